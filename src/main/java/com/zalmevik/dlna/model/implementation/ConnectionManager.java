/*
 * Holds DLNA connection state for one shared instance, most of it in static fields that every
 * caller sees. As a server listener it compares each reported device with the configured
 * deviceName, localIP and deviceType to find the local media server and record its id.
 * startConnectDmr keeps asking the selected renderer for its information through the native
 * play-control command until Connected is set or onConnecting is cleared.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.interfaces.IConnectionManager;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ConnectionManager implements IConnectionManager,
		DeviceManager.ServersChangedListener {
	private static final String TAG = "ConnectionManager";

	public static int deviceType = 0;
	/**
	 * Starts as a non-null placeholder, so onServersChanged searches for the local server only
	 * after onServersCleared has nulled it. Once a match is recorded, the search stops again.
	 */
	public static String localDmsUUID = "notset";
	public static String selectDmrUUID = null;
	public static String selectDmrInfo = null;
	public static boolean onConnecting = false;
	public static boolean Connected = false;

	public IDMSComponent root;
	public String deviceName;
	public String localIP;
	public boolean refreshDevice = false;
	public boolean waitInit = false;
	public boolean waitExit = false;
	public enum tv_info {
		B4,A4,AU,DEFUALT;
		public static tv_info getTvinfo(String tvinfo){
			// valueOf needs the exact constant name: any other string throws
			// IllegalArgumentException, and null throws NullPointerException.
			return tv_info.valueOf(tvinfo);
		}
	}

	private ConnectionManager() {

	}

	public String getLocalDmsUUID() {
		return null;
	}

	/**
	 * set UUID which identify the objective DMS
	 * 
	 * @param UUID
	 */
	public void setLocalDmsUUID(String UUID) {
		localDmsUUID = UUID;
		Log.d(TAG, "set localDmsUUID as " + localDmsUUID);

	}

	public String getDmrUUID() {

		return selectDmrUUID;
	}

	public void setDmrUUID(String UUID) {

		selectDmrUUID = UUID;

	}

	public String getDmrInfo() {

		return selectDmrInfo;
	}

	public void setDmrInfo(String devInfo) {

		selectDmrInfo = devInfo;
	}

	/**
	 * Wait for connnect success when can't get the concrete information of
	 * remote dmr
	 */
	public void startConnectDmr() {
		// The request goes out at least once even when onConnecting is false, then repeats every
		// three seconds on the calling thread. An interrupt only cuts one sleep short.
		do {
			Log.d(TAG, "wait respose from remote dmr");
			sendConnectCMD("GETINFO_CONTROL", "DLNA_GET_INFO", "host#");
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!Connected && onConnecting);
	}

	/**
	 * Leaves onConnecting as it is, so a running startConnectDmr loop keeps polling until that
	 * flag is cleared too.
	 */
	public void clearConnectDmr() {
		selectDmrUUID = null;
		Connected = false;
		selectDmrInfo = null;

	}

	@Override
	public void onServersChanged(IDevice device, boolean added) {
		Log.d(TAG, "onServersfound " + device.getDeviceName() + " " + added);
		if (localDmsUUID == null && parseDevice(device))
			/* If not found Local DMS yet, parse devices */
			setLocalDmsUUID(device.getDeviceID());
	}

	@Override
	public void onServersCleared() {
		localDmsUUID = null;
	}

	@SuppressWarnings("unused")
	private String getLocalIpAddress() {

		try {
			// Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
			// addresses. It returns null when no such address exists or enumeration fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;

	}

	private String parseHostname(String deviceIP) {

		// the address ends at the port separator, whatever its length
		int end = deviceIP.indexOf(':', 7);
		return end < 0 ? deviceIP.substring(7) : deviceIP.substring(7, end);
	}

	private boolean parseDevice(IDevice device) {
		boolean isLocalDms = false;

		String obtaindeviceName = device.getDeviceName();

		// obtain the format "http://xxx.xxx.xxx.xxx:34680",Comparision was
		// needed

		String obtaindeviceIP = parseHostname(device.getHostName());
		Log.d(TAG, "obtain deviceIP is " + obtaindeviceIP);
		int obtaindeviceType = device.getDeviceType();
		Log.d(TAG, "check whether it's the local DMS");

		// All three must match. An unset deviceName or localIP never matches, while a null name
		// from the device throws here.
		if ((obtaindeviceName.equals(deviceName))
				&& (obtaindeviceIP.equals(localIP))
				&& (obtaindeviceType == deviceType)) {
			Log.d(TAG, "Parse device down.Found local DMS");
			isLocalDms = true;
		} else {
			Log.d(TAG, "Not a local DMS.Continue parse");
		}

		return isLocalDms;
	}

	private volatile static ConnectionManager mUniqueInstance = null;

	public static ConnectionManager getUniqueInstance() {
		if (mUniqueInstance == null) {
			synchronized (ConnectionManager.class) {
				if (mUniqueInstance == null)
					mUniqueInstance = new ConnectionManager();
			}
		}
		return mUniqueInstance;
	}

	private int sendConnectCMD(String opclass, String optype, String oppara) {

		// Addresses the renderer id held by JniDlnaPlayControl, not selectDmrUUID.
		return JniDlnaPlayControl.dlnaPlayControlInfoSend(opclass, optype,
				oppara);

	}

}
