/*
 * Keeps the singleton's two live device lists, renderers (DMR) and servers (DMS), in step with
 * online and offline callbacks from the native DLNA layer, and tells registered listeners of each
 * change. startMonitorLANDevice registers the manager with JniDlnaDevice, whose events reach
 * onDeviceOnline and onDeviceOffline. Those route each device by its type code to one or both
 * lists, locking each list while it changes. Renderers are kept only when isGoogleTV accepts their
 * description. clearDevices posts messages to a main-looper handler so cleared notifications reach
 * listeners on the UI thread, while add and remove notifications run on the caller's thread.
 */
package com.zalmevik.dlna.model.implementation;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaDevice;
import com.zalmevik.dlna.jni.JniDlnaDevice.DlnaDeviceInfo;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceManager implements IDeviceManager,
		JniDlnaDevice.DeviceListener {
	// DMR
	protected static final int DMR = 0;
	// DMS
	protected static final int DMS = 1;

	/**
	 * isAdd is true when a renderer joined mDMRs and false when it left; onRenderersCleared
	 * follows clearDevices on the main looper.
	 */
	public interface RenderersChangedListener {
		// DMR
		void onRenderersChanged(IDevice dmr, boolean isAdd);

		void onRenderersCleared();
	}

	/**
	 * isAdd is true when a server joined mDMSes and false when it left; onServersCleared follows
	 * clearDevices on the main looper.
	 */
	public interface ServersChangedListener {
		// DMS
		void onServersChanged(IDevice dms, boolean isAdd);

		void onServersCleared();
	}

	private static final String TAG = "DeviceManager";
	// dmr and dms collection
	private List<IDevice> mDMRs = new ArrayList<IDevice>();

	private List<IDevice> mDMSes = new ArrayList<IDevice>();

	private List<RenderersChangedListener> mDMRListeners = new ArrayList<RenderersChangedListener>();

	private List<ServersChangedListener> mDMSListeners = new ArrayList<ServersChangedListener>();
	/**
	 * Created lazily under instanceLock, so concurrent first calls to getUniqueInstance share one
	 * instance.
	 */
	private static DeviceManager mUniqueInstance;
	private static final Object instanceLock = new Object();
	/**
	 * Non-null while a refresh is pending; refreshDevices starts no new task until onPostExecute
	 * resets it to null.
	 */
	private RefreshTask refreshTask;
	/**
	 * Stays null if Looper.getMainLooper returned null.
	 */
	private Handler clearDeviceHandler;

	private DeviceManager() {
		/*
		 * Bind the handler to the main looper so that clear notifications
		 * reach the listeners on the UI thread
		 */
		Looper looper = Looper.getMainLooper();
		if (looper != null) {
			clearDeviceHandler = new Handler(looper, clearDevicesCallback);
		}
	}

	public static DeviceManager getUniqueInstance() {
		synchronized (instanceLock) {
			if (mUniqueInstance == null) {
				mUniqueInstance = new DeviceManager();

			}
			return mUniqueInstance;
		}
	}

	// start monitor LAN devices
	public void startMonitorLANDevice() {
		// From here on the native layer delivers device events to this object's DeviceListener
		// methods.
		JniDlnaDevice.appendDeviceMonitor(this);
	}

	public void stopMonitorLANDevice() {
		JniDlnaDevice.removeDeviceMonitor(this);
	}

	@Override
	public List<IDevice> getDMRs() {
		// Returns the live list itself, not a copy, so callers see later additions and removals;
		// the lock is held only while returning.
		synchronized (mDMRs) {
			return mDMRs;
		}

	}

	@Override
	public List<IDevice> getLANDMS() {
		synchronized (mDMSes) {
			return mDMSes;
		}
	}

	@Override
	public void onDeviceOnline(DlnaDeviceInfo devInfo) {
		Log.d(TAG,
				String.format("onDeviceOnline ID:%s, name%s :type:%d",
						devInfo.getDeviceId(), devInfo.getName(),
						devInfo.getType()));

		/*
		 * check the online device's description, if it is a Google TV
		 * renderer, add it to the renderer list, otherwise ignore it. Servers
		 * are always added.
		 */
		if (devInfo.getType() == 1) {
			// Type 1 goes to renderers only (when isGoogleTV passes), type 0 to servers only, type
			// 2 to both; any other type is ignored.
			synchronized (mDMRs) {
				if (isGoogleTV(devInfo)) {
					addDeviceToCollection(devInfo, mDMRs);
					Log.d(TAG, "online device is GTV");

				} else {
					Log.d(TAG, "online device is not GTV");
				}
			}
		} else if (devInfo.getType() == 0) {
			synchronized (mDMSes) {
				addDeviceToCollection(devInfo, mDMSes);
			}
		} else if (devInfo.getType() == 2) {

			// DMR
			synchronized (mDMRs) {
				if (isGoogleTV(devInfo)) {
					addDeviceToCollection(devInfo, mDMRs);
				}
			}
			// DMS
			synchronized (mDMSes) {
				addDeviceToCollection(devInfo, mDMSes);
			}
		}

	}

	/**
	 * Matches by device ID ignoring case; an already listed device is set to status 0 and returned
	 * with no notification, so repeated online events neither duplicate entries nor re-notify
	 * listeners. Otherwise a new Device with status 0 is appended and that list's listeners are
	 * told. Every caller here holds the list's lock.
	 */
	private IDevice addDeviceToCollection(DlnaDeviceInfo devInfo,
			List<IDevice> deviceCollection) {
		IDevice d;
		// check whether the device is added( the status maybe left
		// online/offline)
		for (Iterator<IDevice> iterator = deviceCollection.iterator(); iterator
				.hasNext();) {
			d = iterator.next();
			if (d.getDeviceID().equalsIgnoreCase(devInfo.getDeviceId())) {
				d.setDeviceStatus(0);
				Log.d(TAG,
						"the divice" + d.getDeviceID() + "is already added");
				return d;
			}
		}

		// The notification follows the list the device joined: renderers or servers.
		Device dmr = new Device(devInfo, 0);
		deviceCollection.add(dmr);
		if (deviceCollection == mDMRs) {
			Log.d(TAG, "new deivce on line, notify listener");
			notifyDMRChanged(dmr, true);
		} else {
			notifyDMSChanged(dmr, true);
		}

		return dmr;
	}

	@Override
	public void onDeviceOffline(DlnaDeviceInfo devInfo) {
		Log.d(TAG,
				String.format("onDeviceOffline ID:%s, name%s",
						devInfo.getDeviceId(), devInfo.getName()));
		// delete the offline device from the devices collection
		if (devInfo.getType() == 1) {
			synchronized (mDMRs) {
				if (isGoogleTV(devInfo)) {
					removeDeviceFromList(devInfo, mDMRs);
					// device offline
					Log.d(TAG, "offline device is GTV");
				} else {
					// device offline
					Log.d(TAG, "offline device is not GTV");
				}
			}
		} else if (devInfo.getType() == 0) {
			synchronized (mDMSes) {
				removeDeviceFromList(devInfo, mDMSes);
			}
		} else {
			// DMR
			synchronized (mDMRs) {
				if (isGoogleTV(devInfo)) {
					removeDeviceFromList(devInfo, mDMRs);
				}
			}
			// DMS
			synchronized (mDMSes) {
				removeDeviceFromList(devInfo, mDMSes);
			}
		}

	}

	/**
	 * Scans from the end so removing by index cannot skip entries; the first case-insensitive ID
	 * match is set to status 1, removed, reported to that list's listeners and returned. Returns
	 * null for a null or empty list or when nothing matches.
	 */
	protected IDevice removeDeviceFromList(DlnaDeviceInfo devInfo,
			List<IDevice> deviceCollection) {

		if (deviceCollection == null || deviceCollection.size() <= 0)
			return null;
		for (int i = deviceCollection.size() - 1; i >= 0; i--) {
			IDevice d = deviceCollection.get(i);
			if (d.getDeviceID().equalsIgnoreCase(devInfo.getDeviceId())) {
				d.setDeviceStatus(1);
				deviceCollection.remove(i);

				// Identity comparison picks the listener set; any list other than mDMRs is treated
				// as the server list.
				if (deviceCollection == mDMRs) {
					notifyDMRChanged(d, false);
				} else {
					notifyDMSChanged(d, false);
				}
				return d;
			}
		}

		return null;
	}

	public void addRendererListener(RenderersChangedListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice, and one remove
		// call drops only one occurrence.
		mDMRListeners.add(listener);
	}

	public void removeRendererListener(RenderersChangedListener listener) {
		if (mDMRListeners.contains(listener)) {
			mDMRListeners.remove(listener);
		}
	}

	public void addDMSListener(ServersChangedListener listener) {
		mDMSListeners.add(listener);
	}

	public void removeDMSListener(ServersChangedListener listener) {
		if (mDMSListeners.contains(listener)) {
			mDMSListeners.remove(listener);
		}
	}

	public void notifyDMRChanged(IDevice dmr, boolean online) {
		// Runs synchronously on the caller's thread; from onDeviceOnline and onDeviceOffline that
		// is inside the changed list's lock.
		for (RenderersChangedListener listener : mDMRListeners) {
			listener.onRenderersChanged(dmr, online);
		}
	}

	public void notifyDMSChanged(IDevice dms, boolean online) {
		for (ServersChangedListener listener : mDMSListeners) {
			listener.onServersChanged(dms, online);
		}
	}

	public void clearDevices() {
		// The list is emptied without per-device offline notifications; listeners instead get one
		// cleared call per list, delivered later on the main looper.
		synchronized (mDMRs) {
			mDMRs.clear();
			clearDeviceHandler.sendEmptyMessage(DMR);
		}
		synchronized (mDMSes) {
			mDMSes.clear();
			clearDeviceHandler.sendEmptyMessage(DMS);
		}
	}

	public void refreshDevices() {
		Log.d(TAG, "refreshDevices ");
		// Only one refresh runs at a time and calls made while a task is pending are dropped;
		// onPostExecute, which AsyncTask runs on the UI thread, clears refreshTask so a later call
		// can start again.
		if (refreshTask == null) {
			Log.d(TAG, "start refresh task. ");

			refreshTask = new RefreshTask();
			refreshTask.execute();
		}
	}

	/*
	 * UI Thread handler callback used to call listener's clear device status
	 * notification.
	 */
	private Callback clearDevicesCallback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.what carries DMR or DMS from clearDevices; returning true marks the message
			// handled.
			switch (msg.what) {
			case DMR:
				for (RenderersChangedListener listener : mDMRListeners) {
					listener.onRenderersCleared();
				}
				break;
			case DMS:
				for (ServersChangedListener listener : mDMSListeners) {
					listener.onServersCleared();
				}
				break;
			default:
				break;
			}
			return true;
		}

	};

	private class RefreshTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			Log.d(TAG, "RefreshDevice task do in background");
			// Runs on AsyncTask's worker thread; the returned 0 is not used by onPostExecute.
			JniDlnaDevice.dlnaDeviceRefresh();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d(TAG, "RefreshDevice task onPostExecute");
			refreshTask = null;
		}
	}

	private boolean isGoogleTV(DlnaDeviceInfo devInfo) {
		String renderDescription = devInfo.getDescription();
		String[] renderInfo = renderDescription.split(" ");
		Log.d(TAG, "dev description are" + renderDescription);

		// Accepts a description of exactly four space-separated parts whose fourth part is six
		// characters starting with "GV"; for example "a b c GV1234" splits into 4 parts and
		// passes, while "a b GV1234" has 3 and fails.
		if (renderInfo.length == 4 && renderInfo[3].length() == 6
				&& renderInfo[3].substring(0, 2).equals("GV")) {
			return true;
		}
		return false;

	}

	public void removeDMSFromList(String deviceID) {
		synchronized (mDMSes) {
			if(mDMSes == null || mDMSes.size()<=0 || deviceID == null)
			{
				return ;
			}
			// Unlike removeDeviceFromList, keeps scanning after a match, so every entry with that
			// ID is set to status 1, removed and reported offline; a null ID or empty list returns
			// at once.
			for (int i = mDMSes.size() - 1; i >= 0; i--) {
				IDevice d = mDMSes.get(i);
				if (d.getDeviceID().equalsIgnoreCase(deviceID)) {
					d.setDeviceStatus(1);
					mDMSes.remove(i);
					notifyDMSChanged(d, false);

				}
			}

		}
	}
}
