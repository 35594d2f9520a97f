/*
 * Starts the app with Wi-Fi, takes device tv-1 offline and expects the disconnection warning on
 * top, whose OK leads back to the home screen. Backing out of the home screen must then leave no
 * screen open, the stack NotInitialized and no shared folder set.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaDevice;
import com.zalmevik.dlna.jni.ShadowJniDlnaDms;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;
import com.zalmevik.dlna.ui.activities.DMRDisconnectedWarningActivity;
import com.zalmevik.dlna.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvLostAndExitJobTest {

	@Test
	public void theDefaultTvGoingOfflineWarnsAndClosingTheLastScreenUninitialises() throws Exception {
		AppHost host = AppHost.started();
		ShadowJniDlnaDevice.setOnline("tv-1", false);
		host.settle();
		assertEquals(DMRDisconnectedWarningActivity.class, host.top().getClass());
		host.click("OK");
		assertEquals(HomeActivity.class, host.top().getClass());

		host.back();
		// The second of waiting lets the work that back sets off, on the main looper or on the
		// app's own threads, finish before the checks run.
		host.waitSeconds(1);
		assertNull(host.top());
		assertEquals(DLNAStackManager.InitializationStatus.NotInitialized,
				DLNAStackManager.getUniqueInstance().getInitializationStatus());
		assertNull(ShadowJniDlnaDms.getSharedFolder());
	}
}
