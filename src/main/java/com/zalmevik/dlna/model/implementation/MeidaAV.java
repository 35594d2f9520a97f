/*
 * Adds a duration string to media items, shared by the music and video types.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMediaAV;

public abstract class MeidaAV extends Media implements IMediaAV {
	private String duration;

	public MeidaAV(String id, String title, String extraNote,
			String thumbnailUrl, IDMSComponent parent, String mediaurl,
			String duration) {
		super(id, title, extraNote, thumbnailUrl, parent, mediaurl);
		this.duration = duration;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	/**
	 * The constructor stores the duration as given, but this setter drops fractional seconds when
	 * there are three colon parts, so "1:02:03.500" becomes "1:02:03". Other shapes are kept
	 * unchanged.
	 */
	@Override
	public void setDuration(String duration) {
		this.duration = duration;
		if (this.duration != null) {
			String[] tmp = duration.split(":");
			if (tmp.length == 3) {
				StringBuilder sb = new StringBuilder();
				sb.append(tmp[0]).append(":").append(tmp[1]).append(":");
				if (tmp[2].contains(".")) {
					sb.append(tmp[2].substring(0, tmp[2].indexOf('.')));
				} else {
					sb.append(tmp[2]);
				}

				this.duration = sb.toString();
			}
		}

	}

}
