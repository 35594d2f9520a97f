/*
 * Checks when the content manager asks the shadow DMC to browse a folder page. Requests are read
 * from the list the shadow keeps for the whole run.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;

import com.zalmevik.dlna.jni.ShadowJniDlnaDmc;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.ui.fragments.media_share.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LANContentManagerTest {

	private static List<String> browsed(int from) throws InterruptedException {
		// The pause gives the manager time to send its requests. from skips the requests already
		// read.
		Thread.sleep(200);
		List<String> all = ShadowJniDlnaDmc.getRequests();
		return all.subList(from, all.size());
	}

	@Test
	public void loadsOnlyTheNextWholePageOfAnUnfinishedFolder() throws Exception {
		ContentFragment.mDMSComponents = new ArrayList<IDMSComponent>();
		LANContentManager manager = new LANContentManager(0, new LANContentManager.PageLoadListener() {
			public void onPageLoaded() { }
			public void onOneMediaContentAdded(IDMSComponent added, IDMSComponent server) { }
			public void onStartPageLoadingFailed() { }
			public void onPageLoadingStarted() { }
			public void onPageLoadFinished() { }
			public void onPageLoadError() { }
			public void onDMSAdded() { }
			public void onDMSRemoved(IDevice removed) { }
			public void onDeviceCleared() { }
		});
		// With no folder set, this asks for nothing. Setting folder 5 then asks for its page 0.
		manager.loadPage(100);
		DMSContainer folder = new DMSContainer("5", "Many", null, null, manager.root);
		manager.setCurrentFolder(folder);
		assertEquals("[5 page 0]", browsed(0).toString());

		// Once page 0 has been asked for, 150, 200 and 0 ask for nothing. After that, 100 asks for
		// page 1 only once, and 200 asks for page 2.
		manager.loadPage(150);
		manager.loadPage(200);
		manager.loadPage(0);
		assertEquals("[]", browsed(1).toString());
		manager.loadPage(100);
		manager.loadPage(100);
		manager.loadPage(200);
		assertEquals("[5 page 1, 5 page 2]", browsed(1).toString());

		// Once the folder is marked complete, and again after moving to the root, no further page
		// is asked for, so the total stays at three.
		folder.setLoadCompleted(true);
		manager.loadPage(300);
		manager.setCurrentFolder(manager.root);
		manager.loadPage(100);
		assertEquals(3, ShadowJniDlnaDmc.getRequests().size());
	}
}
