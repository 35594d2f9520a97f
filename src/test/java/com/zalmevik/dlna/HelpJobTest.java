/*
 * Checks that on a tablet-sized screen Help opens PadHelpActivity and that each tab brings up its
 * own topic text.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

	/**
	 * A 1280x800 dp screen at mdpi is what the assertions expect to open the tablet help.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void theTabletHelpShowsEachTabsTopics() throws Exception {
		AppHost host = AppHost.started();
		host.click("Help");
		assertTrue(host.screen(), host.screen().contains("PadHelpActivity") && host.screen().contains("Wi-Fi: connect"));
		host.click("Remote");
		assertTrue(host.screen(), host.screen().contains("Touchpad: move one finger"));
		host.click("Media Share");
		assertTrue(host.screen(), host.screen().contains("Share Folder: the TV"));
	}
}
