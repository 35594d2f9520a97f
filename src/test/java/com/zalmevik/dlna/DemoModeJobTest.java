/*
 * The only TV is offline, so the search ends with "No TV found". From there the test checks that
 * returning doesn't search again, that Rescan does, that Demo opens Home in demo mode, and that
 * Rescan from Select Device searches from SelectDMRActivity.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoModeJobTest {

	@Test
	public void withNoTvFoundDemoOpensHomeInDemoModeAndRescanSearchesAgain() {
		System.setProperty("dlna.tvs", "tv-1/Living Room TV/Stand in TV GV0A40");
		ShadowJniDlnaDevice.setOnline("tv-1", false);
		AppHost host = new AppHost();
		host.setWifi(true, false);
		host.launch();
		// Long enough for the search to give up.
		host.waitSeconds(16);
		assertTrue(host.screen(), host.screen().contains("No TV found"));
		// the check that chose demo mode does not run again when the user comes back
		ShadowJniDlnaDevice.setOnline("tv-1", true);
		host.leaveAndReturn();
		host.waitSeconds(10);
		assertTrue(host.screen(), host.screen().contains("No TV found"));
		// Offline again, so the rescan also finds nothing and Demo stays on offer.
		ShadowJniDlnaDevice.setOnline("tv-1", false);
		host.click("Rescan");
		assertTrue(host.screen(), host.screen().contains("Searching for TVs"));
		host.waitSeconds(11);
		host.click("Demo");
		assertTrue(host.screen(), host.screen().contains("HomeActivity") && host.screen().contains("Demo Mode"));

		host.click("Settings");
		host.click("Select Device");
		// Lets this search end too before leaving and coming back.
		host.waitSeconds(16);
		host.leaveAndReturn();
		host.click("Rescan");
		assertTrue(host.screen(), host.screen().contains("SelectDMRActivity") && host.screen().contains("Searching for TVs"));
	}
}
