/*
 * Static wrappers that share and unshare a folder through native methods; only the share call is
 * synchronized on the class.
 */
package com.zalmevik.dlna.jni;

public class JniDlnaDms {

	private static String TAG = JniDlnaDms.class.getSimpleName();
	
	public static synchronized int dlnaDmsFolderShare(String folder) {
		return nativeDlnaDmsFolderShare(folder);
	}
	
	public static int dlnaDmsFolderUnShare() {
		return nativeDlnaDmsFolderUnShare();
	}

	private native static int nativeDlnaDmsFolderShare(String folder);
	private native static int nativeDlnaDmsFolderUnShare();

}
