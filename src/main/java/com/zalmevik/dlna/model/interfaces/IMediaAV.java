package com.zalmevik.dlna.model.interfaces;

/**
 * Adds a duration, held as a string, to media items.
 */
public interface IMediaAV extends IMedia{

	public void setDuration(String duration);
	public String getDuration();
}
