/*
 * Saves Bedroom TV as the default before launch and checks that, even with two TVs found, start
 * skips the pairing list and opens Home connected to it.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.JniDlnaDevice;
import com.zalmevik.dlna.model.implementation.Device;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedDefaultPairingTest {

	@Test
	public void theSavedDefaultAmongSeveralTvsOpensHomeInsteadOfTheList() throws Exception {
		JniDlnaDevice.DlnaDeviceInfo saved = new JniDlnaDevice.DlnaDeviceInfo();
		saved.setDeviceId("TV-2");
		saved.setName("Bedroom TV");
		saved.setDescription("Stand in TV GV0B40");
		// Saved before the property is set and the app starts, so it is already stored at launch.
		new HisenseDLNAPreferenceManager(RuntimeEnvironment.getApplication()).setDefaultDMR(new Device(saved, 0));
		System.setProperty("dlna.tvs", "tv-1/Living Room TV/Stand in TV GV0A40;tv-2/Bedroom TV/Stand in TV GV0B40");
		AppHost host = AppHost.started();
		// Unlike ChooseTvJobTest, where the same two TVs with no saved default open the pairing
		// list.
		assertEquals(HomeActivity.class, host.top().getClass());
		assertTrue(host.screen(), host.screen().contains("Current connection Bedroom TV"));
	}
}
