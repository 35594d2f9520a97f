/*
 * With one TV found, start goes straight to Home showing its name, and Mute sends exactly one
 * command, KEY_MUTE.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;
import com.zalmevik.dlna.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void oneTvFoundOpensHomeWithItsNameAndItsMute() throws Exception {
		AppHost host = AppHost.started();
		assertEquals(HomeActivity.class, host.top().getClass());
		assertTrue(host.screen(), host.screen().contains("Current connection Living Room TV"));
		host.click("Mute");
		// Gives the command time to arrive; the whole list is compared, so nothing else may have
		// been sent.
		Thread.sleep(300);
		assertEquals("[REMOTE_CONTROL 1 KEY_MUTE]", ShadowJniDlnaPlayControl.getCommands().toString());
	}
}
