/*
 * Feeds device online and offline events to the device manager and records what its renderer and
 * server listeners are told. In these cases type 1 is heard only as a renderer, type 0 only as a
 * server, and type 2 as both. A renderer is kept only when its description passes the check that
 * the cases probe.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;

import com.zalmevik.dlna.jni.JniDlnaDevice.DlnaDeviceInfo;

import com.zalmevik.dlna.model.interfaces.IDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

	private static DlnaDeviceInfo device(String id, int type, String description) {
		DlnaDeviceInfo info = new DlnaDeviceInfo();
		info.setDeviceId(id);
		info.setType(type);
		info.setDescription(description);
		return info;
	}

	@Test
	public void keepsOnlyRenderersWithATvDescriptionAndEveryServer() {
		DeviceManager manager = DeviceManager.getUniqueInstance();
		final List<String> told = new ArrayList<String>();
		manager.addRendererListener(new DeviceManager.RenderersChangedListener() {
			public void onRenderersChanged(IDevice dmr, boolean isAdd) { told.add("renderer " + dmr.getDeviceID() + " " + isAdd); }
			public void onRenderersCleared() { }
		});
		manager.addDMSListener(new DeviceManager.ServersChangedListener() {
			public void onServersChanged(IDevice dms, boolean isAdd) { told.add("server " + dms.getDeviceID() + " " + isAdd); }
			public void onServersCleared() { }
		});
		manager.onDeviceOnline(device("tv", 1, "Stand in TV GV0A40"));
		// The same id in a different case counts as already known: nothing is added and no
		// listener hears of it.
		manager.onDeviceOnline(device("TV", 1, "Stand in TV GV0A40"));
		// Compared with the accepted Stand in TV GV0A40, each refused case changes one thing:
		// three words, a last word starting XX, or a seven-character last word.
		manager.onDeviceOnline(device("three-words", 1, "Stand TV GV0A40"));
		manager.onDeviceOnline(device("not-gv", 1, "Stand in TV XX0A40"));
		manager.onDeviceOnline(device("long-word", 1, "Stand in TV GV0A400"));
		manager.onDeviceOnline(device("server", 0, "anything"));
		manager.onDeviceOnline(device("both", 2, "Stand in TV GV0AU0"));

		assertEquals(2, manager.getDMRs().size());
		assertEquals("tv", manager.getDMRs().get(0).getDeviceID());
		assertEquals("both", manager.getDMRs().get(1).getDeviceID());
		assertEquals(2, manager.getLANDMS().size());
		// A type 2 device whose description fails the check is still added as a server.
		manager.onDeviceOnline(device("both-not-tv", 2, "anything"));
		assertEquals("[renderer tv true, server server true, renderer both true, server both true, server both-not-tv true]",
				told.toString());
		told.clear();
		manager.onDeviceOffline(device("both-not-tv", 2, "anything"));

		// Going offline as TV removes the device stored as tv, and the event names it tv. The
		// device both is dropped as a renderer before it is dropped as a server.
		manager.onDeviceOffline(device("TV", 1, "Stand in TV GV0A40"));
		manager.onDeviceOffline(device("both", 2, "Stand in TV GV0AU0"));
		assertEquals(0, manager.getDMRs().size());
		assertEquals(1, manager.getLANDMS().size());
		assertEquals("[server both-not-tv false, renderer tv false, renderer both false, server both false]", told.toString());
	}
}
