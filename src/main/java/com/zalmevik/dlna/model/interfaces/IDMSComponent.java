package com.zalmevik.dlna.model.interfaces;

/**
 * Declares one node in a media server's content tree: navigation to the parent and to children by
 * index, object and parent object IDs, a device ID, and display data such as title, thumbnail and
 * media URL. It also holds flags that record whether the node still needs browsing and whether its
 * children have loaded.
 */
public interface IDMSComponent {
	public int getType();
	public String getExtraNote();
	public IDMSComponent setIsDevice(boolean value);
	public boolean isDevice();
	public IDMSComponent getParent();
	public int getCurrentChildCount();
	public int getDefaultThumbnialRes();
	public String getThumbnailUrl();
	public IDMSComponent getChild(int location);
	public int getIndex(IDMSComponent child);
	public IDMSComponent setParent(IDMSComponent parent);
	public void setMediaUrl(String url);
	public void setProtocolInfo(String info);
	public void setThumbnailUrl(String url);
	public void setTitle(String title);
	public void setSize(int size);
	public void setID(String id);
	public String getObjectID();
	public void setParentObjectID(String id);
	public String getParentObjectID();
	public void setNeedBrowse(boolean needBrowse);
	public boolean getNeedBrowse();
	public void add(IDMSComponent object);
	public void setLoadCompleted(boolean complete);
	public boolean getLoadCompleted();
	public void setLoaded(boolean loaded);
	public boolean getLoadedBefore();
	public void insert(IDMSComponent object,int index);
	public void remove(int index);
	public IDMSComponent setDeviceID(String id);
	public String getDeviceID();
	public String getGenericTitle();
}
