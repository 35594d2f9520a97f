/*
 * Builds a phone with files in four folders and checks four things: each media tab lists only its
 * own kind, a picture shows its size and thumbnail, a large folder loads more entries on
 * scrolling, and Add all works while the folder loads.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaShareJobTest {

	@Test
	public void theSharedFilesShowInTheirTabs() throws Exception {
		// A name like "p*120.jpg" makes 120 numbered files, from p001.jpg on.
		AppHost host = AppHost.started("Pictures/beach.jpg", "Music/song.wav", "Videos/clip.mp4", "Many/p*120.jpg");
		host.click("Media Share");
		host.click("My phone");
		host.click("Videos");
		assertTrue(host.screen(), host.screen().contains("clip.mp4"));
		host.click("Back");
		host.click("Music");
		// The Music folder opened from the video tab hides the song; tabs#2 shows it.
		assertTrue(host.screen(), !host.screen().contains("song.wav"));

		host.click("tabs#2");
		host.click("My phone");
		host.click("Music");
		assertTrue(host.screen(), host.screen().contains("song.wav"));

		host.click("tabs#0");
		host.click("My phone");
		host.click("Pictures");
		assertTrue(host.screen(), host.screen().contains("beach.jpg") && host.screen().contains("64x48"));
		AbsListView grid = (AbsListView) host.top().findViewById(R.id.listView1);
		ImageView thumbnail = (ImageView) grid.getChildAt(1).findViewById(R.id.imageViewThumbnail);
		// Thumbnails load on a worker thread, so the test polls up to 30 times, 0.1 s apart, until
		// the bitmap is 64 wide.
		for (int i = 0; i < 30 && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() != 64; i++) {
			host.waitSeconds(0.1);
		}
		assertEquals(64, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

		host.click("Back");
		host.click("Many");
		// Only part of the folder is in the grid at first; reaching the end raises the count from
		// 101 to 121.
		assertEquals(101, grid.getCount());
		host.scrollToEnd("listView1");
		host.waitSeconds(1);
		assertEquals(121, grid.getCount());

		// "add all" on a folder still loading keeps the picture tapped before it
		host.back();
		host.click("Many");
		host.click("p001.jpg");
		host.click("Add all");
		host.waitSeconds(3);
		// 120 equals the folder's size, so the tapped picture is counted once, neither dropped nor
		// doubled.
		assertEquals(120, PhotoPlaylist.getUniqueInstance().getCount());
	}
}
