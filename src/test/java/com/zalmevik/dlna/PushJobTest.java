/*
 * Pushes a song, then checks from Now playing that the position advances and that Pause, a seek
 * bar tap and Volume reach the TV. It also checks that pushing a video while music plays asks
 * before switching.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmevik.dlna.common.GlobalUtils;
import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;
import com.zalmevik.dlna.ui.activities.media_share.PlayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	@Test
	public void aPushedSongPlaysOnTheTvAndThePlayControlsFollowIt() throws Exception {
		AppHost host = AppHost.started("Music/song.wav", "Videos/clip.mp4");
		host.click("Media Share");
		host.click("tabs#2");
		host.click("My phone");
		host.click("Music");
		host.click("song.wav");
		assertEquals("PLAYING song.wav", ShadowJniDlnaPlayControl.getPlaying());

		host.click("Now playing");
		assertEquals(PlayListActivity.class, host.top().getClass());
		host.waitSeconds(2.5);
		TextView position = (TextView) host.top().findViewById(R.id.FilePos);
		// Two and a half seconds in, the position must have reached at least 1000 as TimeToInt
		// counts it.
		assertTrue(position.getText().toString(), GlobalUtils.TimeToInt(position.getText().toString()) >= 1000);
		host.click("Pause");
		host.waitSeconds(0.5);
		assertEquals("PAUSED_PLAYBACK song.wav", ShadowJniDlnaPlayControl.getPlaying());
		// A tap at x=160 on the seek bar lands on 00:00:30, which both updates the label and sends
		// a REL_TIME seek.
		host.touch("SeekBarVideo", false, "160,10", "160,10");
		host.waitSeconds(0.5);
		assertEquals("00:00:30", position.getText().toString());
		assertTrue(ShadowJniDlnaPlayControl.getCommands().contains("dlna DLNA_SEEK {\"unit\":\"REL_TIME\",\"target\":\"00:00:30\"}"));
		host.click("Volume");
		host.waitSeconds(0.5);
		// The volume bar is expected to read 30 once opened.
		assertEquals(30, ((SeekBar) host.top().findViewById(R.id.SeekBarVolum)).getProgress());

		host.click("Back");
		host.click("tabs#1");
		host.click("My phone");
		host.click("Videos");
		host.click("clip.mp4");
		// The TV is already playing music, so a video asks first; Play confirms and switches.
		assertTrue(host.screen(), host.screen().contains("The TV is playing another kind of media"));
		host.click("Play");
		assertEquals("PLAYING clip.mp4", ShadowJniDlnaPlayControl.getPlaying());
	}
}
