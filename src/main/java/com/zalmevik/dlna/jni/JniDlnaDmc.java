/*
 * Sends media browse requests to native methods and returns the results to Java listeners. The
 * constructor stores a device ID and password in static fields and binds the shared
 * BrowseEventHandler to a looper. The static browse methods then use those values, and
 * onBrowseCallBack posts each result, which the handler passes to every BrowseListener. Before any
 * instance exists, ID and password are null and results are dropped.
 */
package com.zalmevik.dlna.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;

import java.util.ArrayList;

// 服务控制器
public class JniDlnaDmc {
	private static final String TAG = JniDlnaDmc.class.getSimpleName();

	// 绑定设备ID
	protected static String mDeviceId;
	// 绑定密码
	protected static String mPassword;

	/**
	 * Guarded by locking on itself; appendBrowseMonitor skips duplicates, so each listener gets
	 * one call per result.
	 */
	private static ArrayList<BrowseListener> mBrowseListeners = new ArrayList<BrowseListener>();
	/**
	 * Replaced by every constructor call, so results go to the looper of the most recently
	 * constructed instance.
	 */
	private static BrowseEventHandler mBrowseEventHandler;

	private JniDlnaDmc() {
	}

	private native static int nativeDlnaDmcBrowseByType(String deviceId,
			String password, int index, int count, int type, String filter);

	private native static int nativeDlnaDmcBrowseByFolder(String deviceId,
			String password, String folder, int index, int count, int type,
			String filter);
	
	
	// 搜索回调
	public interface BrowseListener {
		void onBrowseSuccessNotify(String resultXml);

		void onBrowseErrorNotify();
	}

	private static class BrowseEventHandler extends Handler {
		public BrowseEventHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			// 调用回调方法，将事件分发
			Log.d(TAG,
					"BEGIN Handle Browse return message. "
							+ msg.what);

			synchronized (mBrowseListeners) {
				try {
					Log.d(TAG,"browselistener count:"+mBrowseListeners.size());
					// Reverse order lets null entries be removed by index mid-loop.
					for (int i = mBrowseListeners.size() - 1; i >= 0; i--) {
						BrowseListener listener = mBrowseListeners.get(i);
						if (null == listener) {
							mBrowseListeners.remove(i);
							continue;
						} else {
							try {
								// SUCCESS passes msg.obj as the result XML; NULL calls
								// onBrowseErrorNotify; any other code reaches no listener.
								if (msg.what == JniDlnaGlobal.DLNA_BROWSE_STATUS_SUCCESS) {
									listener.onBrowseSuccessNotify((String) msg.obj);
								} else if (msg.what == JniDlnaGlobal.DLNA_BROWSE_STATUS_NULL) {
									listener.onBrowseErrorNotify();
								}
							} catch (Exception ee) {
								Log.d(TAG, "msg error: " + ee.getMessage());

							}
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "mBrowseListeners error: " + e.getMessage());
				}
			}

			Log.d(TAG,
					"END Handle Device return message. "
							+ msg.what);
		}
	}

	// add monitor
	public static void appendBrowseMonitor(BrowseListener listener) {
		synchronized (mBrowseListeners) {
			if (null != listener && !mBrowseListeners.contains(listener)) {
				mBrowseListeners.add(listener);
			}
		}

	}

	public static void removeBrowseMonitor(BrowseListener listener) {
		synchronized (mBrowseListeners) {
			if (null != listener) {
				mBrowseListeners.remove(listener);
			}
		}
	}
	
	public static void clearBrowseMonitor() {
		synchronized (mBrowseListeners) {
			Log.d(TAG, "clear browseHandler");
			if (mBrowseEventHandler != null) {
				mBrowseEventHandler.removeCallbacksAndMessages(null);
			}
			mBrowseListeners.clear();
		}
	}

	// 绑定设备
	public JniDlnaDmc(String deviceId, String password) {
		mDeviceId = deviceId;
		mPassword = password;

		Looper looper = Looper.myLooper();
		if (looper != null) {
			Log.d(TAG, "create new jni dmc instance use mylooper");
			mBrowseEventHandler = new BrowseEventHandler(looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				Log.d(TAG, "create new jni dmc instance use Mainlooper");
				mBrowseEventHandler = new BrowseEventHandler(looper);
			}
		}

	}

	// 获取媒体列表
	public static int dlnaDmcBrowseByType(int index, int count, int type,
			String filter) {
		return nativeDlnaDmcBrowseByType(mDeviceId, mPassword, index, count,
				type, filter);
	}

	// 获取当前文件夹下的媒体列表
	public static int dlnaDmcBrowseByFolder(String folder, int index,
			int count, int type, String filter) {
		// The password is logged as *** or as an empty string when null, never in clear.
		Log.d(TAG, String.format("dlnaDmcBrowseByFolder deviceid:%s password:%s currentPage:%d,pagesize:%d,contenttype:%d,filter:%s folder:%s", 
				mDeviceId == null ? "":mDeviceId, mPassword == null?"":"***", index, count, type, filter, folder));
		return nativeDlnaDmcBrowseByFolder(mDeviceId, mPassword, folder, index,
				count, type, filter);
	}
	
	/**
	 * No Java method calls this; it drops the result when there is no handler or no listener,
	 * otherwise queues it with event as Message.what.
	 */
	private static void onBrowseCallBack(String resultXml, int event) {
		Log.d(TAG, "onBrowseCallback:" + resultXml);
		synchronized (mBrowseListeners) {
			if ((mBrowseEventHandler != null) && mBrowseListeners.size() > 0) {
				Message m = mBrowseEventHandler.obtainMessage(event, resultXml);
				mBrowseEventHandler.sendMessage(m);
			}
		}
	}

}
