package com.zalmevik.dlna.jni;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native DLNA stack's device service (the JNI natives of JniDlnaDevice). The TVs
 * on the network come from the system property dlna.tvs: entries "id/name/description" separated
 * by ";" (empty for none). Once device callbacks are on, and on each refresh, each TV that is
 * online, and the phone's own media server while a folder is shared, is announced through
 * JniDlnaDevice's private callback, as the native code does.
 */
@Implements(JniDlnaDevice.class)
public class ShadowJniDlnaDevice {

	public static final String DEFAULT_TVS = "tv-1/Living Room TV/Stand in TV GV0A40";

	private static final Map<String, JniDlnaDevice.DlnaDeviceInfo> tvs = new LinkedHashMap<String, JniDlnaDevice.DlnaDeviceInfo>();
	private static final List<String> offline = new ArrayList<String>();
	private static boolean callbacksOn = false;

	@Implementation
	protected static int nativeDlnaInit(String deviceId, int deviceType, String friendName, String officialfolder) {
		synchronized (tvs) {
			tvs.clear();
			for (String entry : System.getProperty("dlna.tvs", DEFAULT_TVS).split(";")) {
				String[] parts = entry.split("/");
				if (parts.length == 3) {
					tvs.put(parts[0], device(parts[0], parts[1], parts[2], JniDlnaGlobal.DLNA_DEVICE_TYPE_RENDER));
				}
			}
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaUnInit() {
		callbacksOn = false;
		ShadowJniDlnaDms.nativeDlnaDmsFolderUnShare();
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaDeviceStatusCallbackForPad() {
		callbacksOn = true;
		// The caller registers its monitor only after this returns, so announce on its next turn.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			new Handler(looper).post(new Runnable() {
				@Override
				public void run() {
					announceAll();
				}
			});
		} else {
			announceAll();
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaDeviceUnAttentionForPad() {
		callbacksOn = false;
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaDeviceRefresh() {
		announceAll();
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	/** Takes a stand-in TV off the network (online false) or brings it back. */
	public static void setOnline(String tvId, boolean online) {
		JniDlnaDevice.DlnaDeviceInfo tv;
		synchronized (tvs) {
			tv = tvs.get(tvId);
			offline.remove(tvId);
			if (!online) {
				offline.add(tvId);
			}
		}
		if (tv != null) {
			announce(tv, online ? JniDlnaGlobal.DLNA_DEVICE_STATUS_ONLINE : JniDlnaGlobal.DLNA_DEVICE_STATUS_OFFLINE);
		}
	}

	static void announceAll() {
		List<JniDlnaDevice.DlnaDeviceInfo> online = new ArrayList<JniDlnaDevice.DlnaDeviceInfo>();
		synchronized (tvs) {
			for (JniDlnaDevice.DlnaDeviceInfo tv : tvs.values()) {
				if (!offline.contains(tv.getDeviceId())) {
					online.add(tv);
				}
			}
		}
		JniDlnaDevice.DlnaDeviceInfo server = ShadowJniDlnaDms.serverDevice();
		if (server != null) {
			online.add(server);
		}
		for (JniDlnaDevice.DlnaDeviceInfo device : online) {
			announce(device, JniDlnaGlobal.DLNA_DEVICE_STATUS_ONLINE);
		}
	}

	static void announce(JniDlnaDevice.DlnaDeviceInfo device, int event) {
		if (callbacksOn) {
			ReflectionHelpers.callStaticMethod(JniDlnaDevice.class, "onDeviceCallBackForPad",
					ClassParameter.from(JniDlnaDevice.DlnaDeviceInfo.class, device),
					ClassParameter.from(int.class, event));
		}
	}

	static JniDlnaDevice.DlnaDeviceInfo device(String id, String name, String description, int type) {
		JniDlnaDevice.DlnaDeviceInfo info = new JniDlnaDevice.DlnaDeviceInfo();
		info.setDeviceId(id);
		info.setName(name);
		info.setDescription(description);
		info.setType(type);
		info.setHostname("localhost");
		info.setIp(0x0100007f);
		return info;
	}
}
