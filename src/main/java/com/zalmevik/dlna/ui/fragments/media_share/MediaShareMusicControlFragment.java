/*
 * Music control screen that uses the audio and video key controls unchanged.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

public class MediaShareMusicControlFragment extends
		MediaShareAVControlFragment {
}
