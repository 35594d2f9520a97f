package com.zalmevik.dlna.model.interfaces;

/**
 * Item stored on a DMS. getDevice() returns null once its device is unknown, so check before using
 * it.
 */
public interface IMedia extends IDMSComponent{
	
	/**
	 * Get the device this media located.
	 * @return the device. 
	 * if we can't find this device, we return null.
	 */
	public IDevice getDevice();
	
	public String getProtocolInfo();
	
	public void setArtist(String artist);
	public String getArtist();
	public void setAlbum(String album);
	public String getAlbum();
	
	public int getMediaSize();
	public String getMediaURL();
	
	
}
