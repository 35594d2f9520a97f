/*
 * Feeds the handler XML result strings on the main looper and collects what it forwards to a
 * second handler on the same looper. The first result holds a folder, a picture, a song and a
 * document. It should give one message for each known item, in order, and then a count message.
 * The second result checks that indentation and line breaks around elements don't change the
 * values read.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentResultHandlerTest {

	@Test
	public void parsesEachKnownResourceThenCountsThem() {
		final List<Message> got = new ArrayList<Message>();
		Handler out = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the looper recycles each message once handleMessage
				// returns, which would clear the fields stored here.
				got.add(Message.obtain(msg));
			}
		};
		ContentResultHandler handler = new ContentResultHandler(Looper.getMainLooper(), out);
		handler.obtainMessage(0, "<result>"
				+ "<resource><type>folder</type><id>7</id><name>Trip</name><childcount>3</childcount><parentid>2</parentid></resource>"
				+ "<resource><name>lost</name><type>pic</type><id>8</id><url>http://h/8</url><size>12x</size>"
				+ "<resolution>640x480</resolution><parentid>2</parentid></resource>"
				+ "<resource><type>music</type><id>9</id><name>Song</name><duration>0:03:25.120</duration><artist>A</artist>"
				+ "<album>B</album><genre>C</genre><size>500</size></resource>"
				+ "<resource><type>document</type><id>10</id><name>notes</name></resource>"
				+ "</result>").sendToTarget();
		// Both handlers share the main looper, so one idle runs the parse and then delivers the
		// forwarded messages.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(4, got.size());
		IDMSComponent folder = (IDMSComponent) got.get(0).obj;
		assertEquals(4, folder.getType());
		assertEquals("Trip", folder.getGenericTitle());
		IMediaPicture picture = (IMediaPicture) got.get(1).obj;
		// The picture's name comes before its type and is expected to be lost. Size 12x is
		// expected to read as 0, and resolution 640x480 as width 640.
		assertNull(picture.getGenericTitle());
		assertEquals(0, picture.getMediaSize());
		assertEquals(640, picture.getWidth());
		assertEquals("2", picture.getParentObjectID());
		MediaMusic music = (MediaMusic) got.get(2).obj;
		// Duration 0:03:25.120 keeps only 0:03:25, and the extra note joins album B and artist A
		// as B/A.
		assertEquals("0:03:25", music.getDuration());
		assertEquals("B/A", music.getExtraNote());
		assertEquals("C", music.getGenre());
		// The document gives no message, so the fourth message is the count: what is 0, arg1 is 3
		// for the folder, picture and song, and obj is the parent id 2.
		assertEquals(0, got.get(3).what);
		assertEquals(3, got.get(3).arg1);
		assertEquals("2", got.get(3).obj);

		got.clear();
		handler.obtainMessage(0, "<result>\n  <resource>\n    <type>pic</type>\n    <name>Indented</name>\n"
				+ "    <size>42</size>\n  </resource>\n</result>\n").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		IMediaPicture indented = (IMediaPicture) got.get(0).obj;
		assertEquals("Indented", indented.getGenericTitle());
		assertEquals(42, indented.getMediaSize());
	}
}
