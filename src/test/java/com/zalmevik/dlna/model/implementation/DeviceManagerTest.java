package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;

import com.zalmevik.dlna.jni.JniDlnaDevice.DlnaDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		manager.onDeviceOnline(device("tv", 1, "Stand in TV GV0A40"));
		manager.onDeviceOnline(device("TV", 1, "Stand in TV GV0A40"));
		manager.onDeviceOnline(device("three-words", 1, "Stand TV GV0A40"));
		manager.onDeviceOnline(device("not-gv", 1, "Stand in TV XX0A40"));
		manager.onDeviceOnline(device("long-word", 1, "Stand in TV GV0A400"));
		manager.onDeviceOnline(device("server", 0, "anything"));
		manager.onDeviceOnline(device("both", 2, "Stand in TV GV0AU0"));

		assertEquals(2, manager.getDMRs().size());
		assertEquals("tv", manager.getDMRs().get(0).getDeviceID());
		assertEquals("both", manager.getDMRs().get(1).getDeviceID());
		assertEquals(2, manager.getLANDMS().size());

		manager.onDeviceOffline(device("TV", 1, "Stand in TV GV0A40"));
		manager.onDeviceOffline(device("both", 2, "Stand in TV GV0AU0"));
		assertEquals(0, manager.getDMRs().size());
		assertEquals(1, manager.getLANDMS().size());
	}
}
