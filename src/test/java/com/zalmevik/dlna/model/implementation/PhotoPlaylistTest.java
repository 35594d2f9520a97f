/*
 * Plays four pictures from the shared playlist and removes some by index and some by object. It
 * checks the place kept, that each removed picture loses its playlist flag, and that running past
 * the end gives null.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPlaylistTest {

	private static MediaPic picture(String title) {
		MediaPic picture = new MediaPic(title, title, null, null, null, null);
		// The flag is set so the test can see removal clear it.
		picture.setAddedToPlaylist(true);
		return picture;
	}

	@Test
	public void playsInOrderAndKeepsItsPlaceWhenPicturesAreRemoved() {
		PhotoPlaylist list = PhotoPlaylist.getUniqueInstance();
		MediaPic a = picture("a"), b = picture("b"), c = picture("c"), d = picture("d");
		list.add(a);
		list.add(b);
		list.add(c);
		list.add(d);
		assertEquals("a", list.getNextItem().getGenericTitle());
		assertEquals("b", list.getNextItem().getGenericTitle());
		assertEquals("c", list.getNextItem().getGenericTitle());

		// Removing a, which lies before the current c, is expected to leave the place at 1, still
		// on c.
		list.remove(0);
		assertEquals(1, list.getCurPosition());
		assertFalse(a.isAddedToPlaylist());
		assertEquals("d", list.getNextItem().getGenericTitle());
		assertNull(list.getNextItem());
		list.remove(b);
		assertFalse(b.isAddedToPlaylist());
		assertEquals(2, list.getCurPosition());

		// Emptying the list brings the place to -1 and the count to 0.
		list.remove(1);
		assertEquals(0, list.getCurPosition());
		list.remove(0);
		assertEquals(-1, list.getCurPosition());
		assertEquals(0, list.getCount());
		assertNull(list.getNextItem());
	}
}
