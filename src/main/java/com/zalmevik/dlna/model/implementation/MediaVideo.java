/*
 * Video item with type code 2, whose extra note shows its duration.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;

public class MediaVideo extends MeidaAV {

	public MediaVideo(String id, String title, String extraNote,
			String thumbnailUrl, IDMSComponent folder, String mediaurl, String duration) {
		super(id, title, extraNote, thumbnailUrl, folder, mediaurl, duration);
	}

	@Override
	public int getType() {
		return 2;
	}

	/**
	 * The stored extraNote is not used, and a null duration shows "Unknown".
	 */
	@Override
	public String getExtraNote() {
		return String.format("%s",
				this.getDuration() == null ? "Unknown" : this.getDuration());
	}

	@Override
	public int getDefaultThumbnialRes() {
		return R.drawable.ic_default_video;
	}
}
