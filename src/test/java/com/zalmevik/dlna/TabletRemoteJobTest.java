/*
 * On a tablet screen, checks that the TV's description picks the remote pad variant and that
 * holding Up repeats KEY_UP only while held. It also checks that a two-finger pinch and scroll on
 * the touchpad reach the TV.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabletRemoteJobTest {

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void theTvsDescriptionPicksTheVariantAndHeldKeysRepeat() throws Exception {
		System.setProperty("dlna.tvs", "tv-1/Living Room TV/Stand in TV GV0AU0");
		AppHost host = AppHost.started();
		host.click("Remote");
		// The description ending in GV0AU0 shows only the _au pad.
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.mytab1_pad_au).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.mytab1_pad).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.mytab1_pad_boxv4).getVisibility());

		int n = ShadowJniDlnaPlayControl.getCommands().size();
		host.touch("Up", false, "5,5", "5,5", "5,5", "5,5", "5,5", "5,5", "5,5", "5,5");
		Thread.sleep(800);
		List<String> all = ShadowJniDlnaPlayControl.getCommands();
		List<String> sent = all.subList(n, all.size());
		assertTrue(sent.toString(), sent.size() >= 2);
		for (String key : sent) {
			assertEquals("REMOTE_CONTROL 1 KEY_UP", key);
		}
		// 700 ms more with no new commands shows the repeat stopped after release.
		Thread.sleep(700);
		assertEquals(all.size(), ShadowJniDlnaPlayControl.getCommands().size());

		host.click("Touchpad");
		n = ShadowJniDlnaPlayControl.getCommands().size();
		// Read as two-finger positions, the first touch widens the gap from 20 to 140, past the
		// pinch threshold, giving one zoom in. The second touch moves both fingers up 40 twice,
		// giving two scroll steps.
		host.touch("mouse_panel", false, "100,100,120,100", "60,100,200,100", "20,100,260,100", "20,100,260,100");
		host.touch("mouse_panel", false, "100,100,200,100", "100,60,200,60", "100,20,200,20", "100,20,200,20");
		Thread.sleep(300);
		all = ShadowJniDlnaPlayControl.getCommands();
		assertEquals("[REMOTE_CONTROL 1 KEY_ZOOMIN, REMOTE_CONTROL 1 REL_0000_0000_0028, REMOTE_CONTROL 1 REL_0000_0000_0028]",
				all.subList(n, all.size()).toString());
	}
}
