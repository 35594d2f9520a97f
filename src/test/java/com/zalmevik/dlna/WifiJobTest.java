/*
 * Follows Wi-Fi through the app's life. If it is missing at launch, the no-connection dialog
 * appears. When it comes back with a broadcast, the home screen must appear within seven seconds.
 * A status of Initializing, forced while Settings is open, shows the wait text on return. Losing
 * Wi-Fi once initialised opens the last demo screen, whose Confirm ends the process.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.activities.LastDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiJobTest {

	@Test
	public void wifiBackInitialisesBehindTheDialogThenWifiLostEndsTheApp() {
		AppHost host = new AppHost();
		// No broadcast is sent here, so the dialog can come only from the state the app finds when
		// it starts.
		host.setWifi(false, false);
		host.launch();
		assertTrue(host.screen(), host.screen().contains("No Wi-Fi connection"));
		host.click("Cancel");
		host.setWifi(true, true);
		host.waitSeconds(7);
		assertEquals(HomeActivity.class, host.top().getClass());
		host.click("Settings");
		DLNAStackManager.getUniqueInstance().setInitializationStatus(DLNAStackManager.InitializationStatus.Initializing);
		host.back();
		assertTrue(host.screen(), host.screen().contains("Initializing, please wait"));
		DLNAStackManager.getUniqueInstance().setInitializationStatus(DLNAStackManager.InitializationStatus.Initialized);

		host.setWifi(false, true);
		assertEquals(LastDemoActivity.class, host.top().getClass());
		host.click("Confirm");
		assertTrue(host.screen(), host.screen().contains("process has ended"));
	}
}
