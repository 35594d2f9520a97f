/*
 * Connects the native DLNA device layer to Java listeners. dlnaInit binds a shared Handler to a
 * looper and starts the native service. The private onDeviceCallBack methods then wrap each online
 * or offline event in a Message, and DeviceEventHandler passes it to every registered
 * DeviceListener on that looper's thread. The static listener list and the handler are shared by
 * all methods and guarded by locking on the list. Events are dropped until dlnaInit has created
 * the handler, and dlnaUninit clears listeners and queued events before shutting down the native
 * side.
 */
package com.zalmevik.dlna.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;

import java.util.ArrayList;

public class JniDlnaDevice {
	/**
	 * Every access locks on this list object itself. Duplicates are kept, so a listener appended
	 * twice is notified twice per event.
	 */
	private static ArrayList<DeviceListener> mDeviceListeners = new ArrayList<DeviceListener>();
	/**
	 * Created once by the first dlnaInit and never reset, so later init calls keep the thread
	 * chosen the first time.
	 */
	private static DeviceEventHandler mDeviceEventHandler;

	private JniDlnaDevice() {

	}

	private static final String TAG = JniDlnaDevice.class.getSimpleName();

	/**
	 * Runs on the looper it was built with, so listener callbacks happen on that thread, not on
	 * the thread that posted the event.
	 */
	private static class DeviceEventHandler extends Handler {
		public DeviceEventHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			// 调用回调方法，将事件分发
			Log.d(TAG, "BEGIN Handle Device online/ offline message. "
					+ msg.what);

			// Dispatch holds the list lock, so other threads cannot add or remove listeners until
			// every listener has been called.
			synchronized (mDeviceListeners) {
				try {
					// Walking from the end lets a null entry be removed by index without shifting
					// the entries still to be visited.
					for (int i = mDeviceListeners.size() - 1; i >= 0; i--) {
						DeviceListener listener = mDeviceListeners.get(i);
						if (null == listener) {
							mDeviceListeners.remove(i);
							continue;
						} else {
							// Each listener is wrapped in its own try, so an exception, such as a
							// failed cast of msg.obj, skips only that listener.
							try {
								// Only DLNA_DEVICE_STATUS_ONLINE counts as online; any other what,
								// including OFFLINE (1) and UNKNOWN (2), goes to onDeviceOffline.
								if (msg.what == JniDlnaGlobal.DLNA_DEVICE_STATUS_ONLINE) {
									listener.onDeviceOnline((DlnaDeviceInfo) msg.obj);
								} else {
									listener.onDeviceOffline((DlnaDeviceInfo) msg.obj);
								}
							} catch (Exception ee) {
								Log.d(TAG, "msg error: " + ee.getMessage());

							}
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "mDeviceListeners error: " + e.getMessage());
				}
			}

			Log.d(TAG, "END Handle Device online/ offline message. "
					+ msg.what);
		}
	}

	// 设备监听器
	public interface DeviceListener {
		void onDeviceOnline(DlnaDeviceInfo devInfo);

		void onDeviceOffline(DlnaDeviceInfo devInfo);
	}
	
	
	@Override
	protected void finalize() {
		dlnaUninit();
	}	
	
	// add monitor
	public static void appendDeviceMonitor(DeviceListener listener) {
		synchronized (mDeviceListeners) {
			if (null != listener) {
				mDeviceListeners.add(listener);
			}
		}

	}

	/**
	 * ArrayList.remove(Object) drops only the first match, so a listener appended twice stays
	 * registered once.
	 */
	public static void removeDeviceMonitor(DeviceListener listener) {
		synchronized (mDeviceListeners) {
			if (null != listener) {
				mDeviceListeners.remove(listener);
			}
		}
	}

	/**
	 * Also removes queued messages, so events posted before the clear are not delivered to
	 * listeners added afterwards.
	 */
	public static void clearDeviceMonitor() {
		synchronized (mDeviceListeners) {
			if(mDeviceEventHandler != null){
				mDeviceEventHandler.removeCallbacksAndMessages(null);
			}
			mDeviceListeners.clear();
		}
	}

	// 服务初始化
	public static int dlnaInit(String deviceId, int deviceType,
			String friendName, String officialFolder) {
		Log.d(TAG, "dlnaInit");
		try {

			if (mDeviceEventHandler == null) {
				// Prefers the calling thread's looper so callbacks return on the initializing
				// thread; a thread without a looper falls back to the main thread.
				Looper looper = Looper.myLooper();
				if (looper != null) {
					mDeviceEventHandler = new DeviceEventHandler(looper);
				} else {
					looper = Looper.getMainLooper();
					if (looper != null) {
						mDeviceEventHandler = new DeviceEventHandler(looper);
					}
				}
			}

			// The native status is returned unchanged; an Exception thrown in this block returns
			// DLNA_RET_START_FAIL (2) instead.
			return nativeDlnaInit(deviceId, deviceType, friendName,
					officialFolder);
		} catch (Exception e) {
			Log.d(TAG, "dlna init error: " + e.getMessage());
			return JniDlnaGlobal.DLNA_RET_START_FAIL;
		}
	}

	// 服务取消初始化
	public static int dlnaUninit() {
		// 去除设备状态监听
		synchronized (mDeviceListeners) {
			// Queued events are removed and the list emptied first, so nothing already posted is
			// delivered and new events are dropped; the handler is kept for a later dlnaInit.
			if (mDeviceEventHandler != null) {
				mDeviceEventHandler.removeCallbacksAndMessages(null);
			}
			mDeviceListeners.clear();
		}
		
		// Its result is ignored; only nativeDlnaUnInit's status is returned.
		dlnaDeviceUnAttentionForPad();
		
		return nativeDlnaUnInit();
	}

	
	public static int dlnaDeviceUnAttention(){
		return nativeDlnaDeviceUnAttention();
	}
	
	public static int dlnaDeviceUnAttentionForPad(){
		return nativeDlnaDeviceUnAttentionForPad();
	}
	
	public static int dlnaOpenDeviceRefresh(int deviceType) {
		return nativeDlnaOpenDeviceRefresh(deviceType);
	}

	public static int dlnaDeviceRefresh() {
		return nativeDlnaDeviceRefresh();
	}

	// 设置设备上下线回调
	public static int dlnaDeviceStatusCallback() {
		Log.d(TAG, "dlnaDeviceStatusCallback");
		int ret =  nativeDlnaDeviceStatusCallback();
		Log.d(TAG, "dlnaDeviceStatusCallback:"+ret);
		return ret;
	}
	
	
	public static int dlnaDeviceStatusCallbackForPad() {
		Log.d(TAG, "dlnaDeviceStatusCallbackForPad");
		int ret =  nativeDlnaDeviceStatusCallbackForPad();
		Log.d(TAG, "dlnaDeviceStatusCallbackForPad:"+ret);
		return ret;
	}
	
	
	
	private native static int nativeDlnaInit(String deviceId, int deviceType,
			String friendName, String officialfolder);

	private native static int nativeDlnaUnInit();

	private native static int nativeDlnaOpenDeviceRefresh(int Interval);

	private native static int nativeDlnaDeviceRefresh();

	private native static int nativeDlnaDeviceStatusCallback();
	
	private native static int nativeDlnaDeviceStatusCallbackForPad();
	
	private native static int nativeDlnaDeviceUnAttention();
	
	private native static int nativeDlnaDeviceUnAttentionForPad();
	
	private native static int nativeUPNP_DmrRename(String newName);

	private native static int nativeUPNP_DmsRename(String newName);

	/**
	 * Plain holder for one device, filled through setters and handed to listeners as msg.obj; type
	 * takes the DLNA_DEVICE_TYPE_* values.
	 */
	public static class DlnaDeviceInfo {
		// 设备ID
		private String deviceId;
		// 名称
		private String name;
		// 域名
		private String hostName;
		// ip
		private int ip;
		// port
		private int port;
		// DLNA_DEVICE_TYPE_SERVER = 0;
		// DLNA_DEVICE_TYPE_RENDER = 1;
		// DLNA_DEVICE_TYPE_SERVERANDRENDER = 2;
		private int type;

		private String model;
		private String manufacturer;
		private String description;
		
		private DlnaDeviceIconInfo[] iconInfo;
		
		public DlnaDeviceInfo(){
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		public String getHostname() {
			return hostName;
		}

		public void setHostname(String hostName) {
			this.hostName = hostName;
		}

		public long getIp() {
			return ip;
		}

		public void setIp(int ip) {
			this.ip = ip;
		}

		public long getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
		
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public DlnaDeviceIconInfo[] getIconInfo() {
			return this.iconInfo;
		}

		public void setIconInfo(DlnaDeviceIconInfo[] iconInfo) {
			this.iconInfo = iconInfo;
		}
		
		
	}

	public static class DlnaDeviceIconInfo {
		// 图标地址
		private String url;
		// 图标类型/decodetype
		private String mimeType;
		private int width;
		private int height;
		private int depth;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getDepth() {
			return depth;
		}

		public void setDepth(int depth) {
			this.depth = depth;
		}
	}

	/**
	 * No Java method calls this. It puts event in Message.what and devInfo in obj and queues the
	 * message only if a handler and at least one listener exist. devInfo must be non-null because
	 * the log reads it.
	 */
	private static void onDeviceCallBack(DlnaDeviceInfo devInfo, int event) {
		Log.d(TAG,
				String.format("onDeviceCallBack ID:%s, name%s event:%d,IP:%s",
						devInfo.getDeviceId(), devInfo.getName()
						, event,
						String.valueOf(devInfo.getIp())));

		synchronized (mDeviceListeners) {
			Log.d(TAG, "onDeviceCallBack");
			if (mDeviceEventHandler != null && mDeviceListeners.size() > 0) {
				Message m = mDeviceEventHandler.obtainMessage(event, devInfo);
				mDeviceEventHandler.sendMessage(m);
			}
		}
	}
	
	/**
	 * Follows the same posting rule as onDeviceCallBack but logs every field; both use one
	 * handler, so a listener cannot tell which path an event came from.
	 */
	private static void onDeviceCallBackForPad(DlnaDeviceInfo devInfo, int event) {
		Log.d(TAG,
				String.format("onDeviceCallBackForPad ID:%s, name%s event:%d, IP:%s, devInfo.description %s , devInfo.hostName %s, devInfo.manufacturer %s, devInfo.model %s ,devInfo.port %d ,devInfo.type :%d", 
						devInfo.getDeviceId(), devInfo.getName(), event,
						String.valueOf(devInfo.getIp()),
						devInfo.description,  
						devInfo.hostName,
						devInfo.manufacturer,
						devInfo.model,
						devInfo.port,
						devInfo.type						
						)
						);

		synchronized (mDeviceListeners) {
			if (mDeviceEventHandler != null && mDeviceListeners.size() > 0) {
				Message m = mDeviceEventHandler.obtainMessage(event, devInfo);
				mDeviceEventHandler.sendMessage(m);
			}
		}
		
	}

}
