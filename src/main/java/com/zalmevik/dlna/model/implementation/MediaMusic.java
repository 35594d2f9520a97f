/*
 * Music item with type code 1. The album is set at construction, a genre can be added, and the
 * extra note is built from album and artist.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMediaMusic;

public class MediaMusic extends  MeidaAV implements IMediaMusic {

	private String genre;
	
	public MediaMusic(String id, String title, String extraNote,
			String thumbnailUrl, IDMSComponent parent, String mediaurl, 
			String duration, String album) {
		super(id, title, extraNote, thumbnailUrl, parent, mediaurl, duration);
		this.album = album;
	}

	@Override
	public int getType() {
		return 1;
	}

	/**
	 * The stored extraNote is not used. For example, a null album with artist "X" gives
	 * "Unknown/X".
	 */
	@Override
	public String getExtraNote() {
		return String.format("%s/%s", 
				this.getAlbum() == null ? "Unknown" : this.getAlbum(),
						this.getArtist() == null ? "Unknown" : this.getArtist());
	}

	@Override
	public void setGenre(String genre) {
		this.genre = genre;
	}

	@Override
	public String getGenre() {
		return genre;
	}
	
	@Override
	public int getDefaultThumbnialRes(){
		return R.drawable.ic_default_music;
	}

}
