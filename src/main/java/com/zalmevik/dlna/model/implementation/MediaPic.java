/*
 * A picture item whose own state is its resolution text and a playlist flag. Width and height are
 * parsed from that text on every call, and the resolution is what is shown as the extra note.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

public class MediaPic extends Media implements IMediaPicture {

	private String resolution;
	private boolean addedToPlaylist = false;

	public MediaPic(String id, String title, String extraNote,
			String thumbnailUrl, IDMSComponent parent, String mediaurl) {
		super(id, title, extraNote, thumbnailUrl, parent, mediaurl);
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getExtraNote() {
		// A picture with no resolution set reports "Unknown" here, while getResolution still
		// returns null.
		return resolution == null ? "Unknown" : resolution;
	}

	@Override
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	@Override
	public String getResolution() {
		return resolution;
	}

	/**
	 * Read from a resolution of the form "640x480"; 0 when there is none.
	 */
	@Override
	public int getWidth() {
		return resolutionPart(0);
	}

	@Override
	public int getHeight() {
		return resolutionPart(1);
	}

	/**
	 * Splits on lowercase x only. Example: "640 x 480" gives "640 " and " 480", which trim to 640
	 * and 480; "640X480", "640x" or a part that is not a number all give 0.
	 */
	private int resolutionPart(int index) {
		if (resolution != null) {
			String[] parts = resolution.split("x");
			if (parts.length == 2) {
				try {
					return Integer.parseInt(parts[index].trim());
				} catch (NumberFormatException e) {
				}
			}
		}
		return 0;
	}

	@Override
	public boolean isAddedToPlaylist() {
		return addedToPlaylist;
	}

	@Override
	public void setAddedToPlaylist(boolean addedToPlaylist) {
		this.addedToPlaylist = addedToPlaylist;
	}

	@Override
	public int getDefaultThumbnialRes() {
		return R.drawable.ic_default_photo;
	}
}
