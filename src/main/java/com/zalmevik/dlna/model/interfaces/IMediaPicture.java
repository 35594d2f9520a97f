package com.zalmevik.dlna.model.interfaces;

/**
 * Picture media with resolution and size, plus a flag that PhotoPlaylist clears when it removes
 * the picture.
 */
public interface IMediaPicture extends IMedia{
	public void setResolution(String resolution);
	public String getResolution();
	public int getWidth();
	public int getHeight();
	
	public boolean isAddedToPlaylist();
	public void setAddedToPlaylist(boolean addedToPlaylist);
}
