package com.zalmevik.dlna.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native DLNA stack's media server (the JNI natives of JniDlnaDms): the phone's
 * own DMS, sharing one folder at a time.
 */
@Implements(JniDlnaDms.class)
public class ShadowJniDlnaDms {

	public static final String SERVER_ID = "local-dms";
	private static String sharedFolder;

	@Implementation
	protected static synchronized int nativeDlnaDmsFolderShare(String folder) {
		sharedFolder = folder;
		ShadowJniDlnaDevice.announce(serverDevice(), JniDlnaGlobal.DLNA_DEVICE_STATUS_ONLINE);
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static synchronized int nativeDlnaDmsFolderUnShare() {
		JniDlnaDevice.DlnaDeviceInfo server = serverDevice();
		sharedFolder = null;
		if (server != null) {
			ShadowJniDlnaDevice.announce(server, JniDlnaGlobal.DLNA_DEVICE_STATUS_OFFLINE);
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	public static synchronized String getSharedFolder() {
		return sharedFolder;
	}

	static synchronized JniDlnaDevice.DlnaDeviceInfo serverDevice() {
		return sharedFolder == null ? null
				: ShadowJniDlnaDevice.device(SERVER_ID, "This phone", "Media Server", JniDlnaGlobal.DLNA_DEVICE_TYPE_SERVER);
	}
}
