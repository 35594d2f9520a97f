package com.zalmevik.dlna.model.interfaces;

/**
 * Extends timed media with a genre, stored as a string.
 */
public interface IMediaMusic extends IMediaAV{
	public void setGenre(String genre);
	public String getGenre();
}
