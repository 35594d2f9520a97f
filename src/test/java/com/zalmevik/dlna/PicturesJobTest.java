/*
 * Drives the picture flow on three files. Tapping one pushes it and adds it to the playlist, Timer
 * changes the saved slideshow interval, and a second tap removes it. Add all then pushes the
 * folder in order, and the editor deletes the selected picture.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturesJobTest {

	/**
	 * Keeps only push commands and cuts off the 5-character "push " prefix, so "push a001.jpg"
	 * becomes "a001.jpg".
	 */
	private static List<String> pushes() {
		List<String> pushes = new ArrayList<String>();
		for (String command : ShadowJniDlnaPlayControl.getCommands()) {
			if (command.startsWith("push ")) {
				pushes.add(command.substring(5));
			}
		}
		return pushes;
	}

	@Test
	public void addAllShowsTheFolderInOrderAndTheEditorDeletesTheSelected() throws Exception {
		AppHost host = AppHost.started("Pics/a*3.jpg");
		host.click("Media Share");
		host.click("tabs#0");
		host.click("My phone");
		host.click("Pics");
		host.click("a001.jpg");
		assertEquals("[a001.jpg]", pushes().toString());
		assertEquals(1, PhotoPlaylist.getUniqueInstance().getCount());

		host.click("Now playing");
		HisenseDLNAPreferenceManager preferences = new HisenseDLNAPreferenceManager(RuntimeEnvironment.getApplication());
		host.click("Timer");
		host.click("OK");
		// OK with nothing picked leaves the interval at 5000.
		assertEquals(5000, preferences.getDefaultSlideShowInterval());
		host.click("Timer");
		host.click("1s");
		host.click("OK");
		assertEquals(1000, preferences.getDefaultSlideShowInterval());
		host.back();

		host.click("a001.jpg");
		// A second tap on the same picture takes it off the playlist.
		assertEquals(0, PhotoPlaylist.getUniqueInstance().getCount());
		host.click("Add all");
		host.waitSeconds(3.5);
		// The first a001 comes from the earlier single tap; Add all then pushes all three in
		// folder order within 3.5 s at the 1 s interval.
		assertEquals("[a001.jpg, a001.jpg, a002.jpg, a003.jpg]", pushes().toString());

		host.click("Now playing");
		host.click("Pause");
		host.click("Edit");
		host.click("a002.jpg");
		host.click("Delete");
		assertTrue(host.screen(), host.screen().contains("a001.jpg") && !host.screen().contains("a002.jpg"));
		assertEquals(2, PhotoPlaylist.getUniqueInstance().getCount());
		// After a002 is deleted, the remaining two keep their order, so index 1 is a003.
		assertEquals("a003.jpg", PhotoPlaylist.getUniqueInstance().get(1).getGenericTitle());
	}
}
