/*
 * Base for single media items in the browse tree. It holds ids, title, URLs, size, protocol info,
 * album, artist and parent links, and answers the container side of IDMSComponent as a leaf with
 * no children.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IMedia;

public abstract class Media implements IMedia {
	protected String id;
	protected String title;
	protected String extraNote;
	protected String thumbnailUrl;
	protected IDMSComponent parent;
	protected String mediaUrl;
	protected int mediasize;
	protected String protocolInfo;
	protected String mDeviceID;
	protected String album;
	private String artist;
	protected String parentObjectID;



	public Media(String id, String title, String extraNote,
			String thumbnailUrl, IDMSComponent parent, String mediaurl) {
		super();
		this.id = id;
		this.title = title;
		this.extraNote = extraNote;
		this.thumbnailUrl = thumbnailUrl;
		this.parent = parent;
		this.mediaUrl = mediaurl;

	}

	@Override
	public String getGenericTitle() {
		return this.title;
	}

	@Override
	public String getExtraNote() {
		return this.extraNote;
	}

	@Override
	public String getThumbnailUrl() {
		return this.thumbnailUrl;
	}

	/**
	 * Items have no children. add, remove and insert do nothing, getChild returns null, the count
	 * is 0 and getIndex returns -1.
	 */
	@Override
	public void add(IDMSComponent compoment) {

	}

	@Override
	public void remove(int index) {

	}

	@Override
	public IDMSComponent getChild(int index) {
		return null;
	}

	@Override
	public int getCurrentChildCount() {
		return 0;
	}

	@Override
	public IDMSComponent getParent() {
		return parent;
	}

	@Override
	public abstract int getType();

	@Override
	public String getObjectID() {
		return id;
	}

	/**
	 * The load flags (loaded before, load completed, need browse) always read false and their
	 * setters do nothing, so LANContentManager's setLoaded calls have no effect on an item.
	 */
	@Override
	public boolean getLoadedBefore() {
		return false;
	}
	
	/**
	 * No device object is kept. Only the id from setDeviceID is stored.
	 */
	@Override
	public IDevice getDevice(){
		return null;
	}

	@Override
	public String getMediaURL() {
		return mediaUrl;
	}

	@Override
	public String getProtocolInfo() {
		return protocolInfo;
	}

	@Override
	public int getMediaSize() {
		return mediasize;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;

	}



	@Override
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	@Override
	public void setSize(int size) {
		mediasize = size;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	@Override
	public void setThumbnailUrl(String url) {
		this.thumbnailUrl = url;
	}

	@Override
	public void setProtocolInfo(String protocolInfo) {
		this.protocolInfo = protocolInfo;
	}

	@Override
	public void setLoaded(boolean b) {
	}

	@Override
	public String getDeviceID() {
		return mDeviceID;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	@Override
	public IDMSComponent setDeviceID(String deviceID) {
		mDeviceID = deviceID;
		return this;
	}

	@Override
	public void insert(IDMSComponent file, int currentLastItemIndex) {

	}

	@Override
	public boolean isDevice() {
		return false;
	}

	/**
	 * The argument is ignored, so isDevice stays false.
	 */
	@Override
	public IDMSComponent setIsDevice(boolean isDevice) {
		return this;
	}

	@Override
	public boolean getLoadCompleted() {
		return false;
	}

	@Override
	public void setLoadCompleted(boolean completed) {
		return;
	}

	@Override
	public boolean getNeedBrowse() {
		return false;
	}

	@Override
	public void setNeedBrowse(boolean need) {
		return;
	}

	@Override
	public IDMSComponent setParent(IDMSComponent currentFolder) {
		this.parent = currentFolder;
		return this;
	}

	@Override
	public int getIndex(IDMSComponent folder) {
		return -1;
	}

	@Override
	public void setAlbum(String album) {
		this.album = album;
	}

	@Override
	public String getAlbum() {
		return this.album;
	}
	
	@Override
	public String getParentObjectID(){
		return parentObjectID;
	}
	
	@Override
	public void setParentObjectID(String parentObjectID){
		this.parentObjectID = parentObjectID;
	}

	@Override
	public String getArtist() {
		return artist;
	}

	@Override
	public void setArtist(String artist) {
		this.artist = artist;
	}


}
