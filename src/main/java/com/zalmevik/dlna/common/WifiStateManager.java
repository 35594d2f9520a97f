/*
 * Follows Wi-Fi connectivity broadcasts while managed and turns them into DLNA stack init, reinit
 * or uninit messages, or into listener callbacks. startManaging takes a full Wi-Fi lock and a
 * multicast lock, keeps the activity's application context and then registers the receiver;
 * stopManaging releases the locks, unregisters the receiver and clears the context. On a Wi-Fi
 * connect, and only while the stack is neither initialized nor initializing, the current network
 * id is compared with the last one seen to choose between reinit and init. With no listeners
 * registered the class resets app status and messages the stack itself; otherwise the first
 * listener in the list gets the connect, reconnect or disconnect callback.
 */
package com.zalmevik.dlna.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalmevik.dlna.model.implementation.DLNAStackManager;

import java.util.ArrayList;
import java.util.List;

public class WifiStateManager implements IWifiStateManager {

	protected ConnectivityManager connectivityManager;
	private Context mAppContext = null;
	/**
	 * Application context taken in startManaging and passed with each stack message; stopManaging
	 * sets it back to null.
	 */
	private Context activityContext = null;
	private WifiManager mWifiManager = null;
	private static final String TAG = "WifiStateManager";
	/**
	 * Each lock field is non-null only while this object holds that lock; aquireLocks and
	 * releaseLocks use null as the held/free test.
	 */
	private WifiManager.WifiLock wifiLock = null;
	private WifiManager.MulticastLock wifiMultiCastLock = null;
	/**
	 * Guards unregisterWifiStateReceiver, since unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	private boolean mIsWifiStateReceiverRegistered = false; 
	/**
	 * Network id of the last Wi-Fi connect handled; -1 means none yet, which sends the first
	 * connect down the init path, not reinit.
	 */
	private int lastNetWorkId=-1;
	
	//开放给外部管理
	private List<IWifiStateChangedListener> wifiStateChangeListeners = new ArrayList<IWifiStateChangedListener>();
	
	public WifiStateManager(Context context) {
		super();

		mAppContext = context;
		mWifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
	}

	//========================================================================================
	//  制定接口IWifiStateChangedListener，方便其他类管理Wifi状态
	//========================================================================================
	@Override
	public void addWifiStateChangeListener(IWifiStateChangedListener l) {
		// Duplicates are ignored. Order matters: the receiver sends connect, reconnect and
		// disconnect callbacks only to the listener at index 0.
		if(!wifiStateChangeListeners.contains(l)){
				wifiStateChangeListeners.add(l);
		}
	}

	@Override
	public void removeWifiStateChangeListener(IWifiStateChangedListener l) {
		if(wifiStateChangeListeners.contains(l))
			wifiStateChangeListeners.remove(l);
	}
	
	/**
	 * Keeps the application context of the activity, for initialising the DLNA stack, so the
	 * activity itself is not held.
	 * @param context
	 */
	private void setContext(Activity context) {
			activityContext = context == null ? null : context.getApplicationContext();

	}

	/**
	 * aquire to locks to keep wifi connection alive
	 */
	protected void aquireLocks() {
		// A lock is created and acquired only when not already held, so calling startManaging
		// twice still leaves one acquisition per lock.
		if (wifiLock == null) {
			wifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
			// Reference counted, so the lock is freed only when releases match acquires; with the
			// single acquire here, the one release in releaseLocks frees it.
			wifiLock.setReferenceCounted(true);
			wifiLock.acquire();
			Log.i(TAG, "wifi Locked");
		}

		if (wifiMultiCastLock == null) {
			wifiMultiCastLock = mWifiManager.createMulticastLock("DMC_MULTI_CAST_LOCK");
			wifiMultiCastLock.setReferenceCounted(true);
			wifiMultiCastLock.acquire();
			Log.i(TAG, "wifi Multicast Locked");
		}

		return;
	}

	/**
	 * its just easy to release the connection locks
	 */
	protected void releaseLocks() {
		// Fields are nulled after release so a second call does nothing and the next aquireLocks
		// creates fresh locks.
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
			Log.i(TAG, "wifi Lock released");
		}

		if (wifiMultiCastLock != null) {
			wifiMultiCastLock.release();
			wifiMultiCastLock = null;
			Log.i(TAG, "wifi Multicast Lock released");
		}

		return;
	}

	@Override
	public boolean isWifiRunning() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists, is Wi-Fi, is connected, and WifiManager reports
		// Wi-Fi enabled; any failed check gives false.
		return (mConnectivityManager.getActiveNetworkInfo() != null && mConnectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
				&& mConnectivityManager.getActiveNetworkInfo().isConnected() && mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
	}

	/**
	 * registers the receiver that follows wifi connectivity changes
	 */

	protected void registerWifiStateReceiver() {

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.wifi.EXTRA_NETWORK_INFO");
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			//首先取消系统默认在 addWifiStateReceiver时去触发wifi reconnected的方法
		Intent stickyIntent= mAppContext.registerReceiver(null, mFilter);
		// The null-receiver registerReceiver call above registers nothing; it returns the last
		// sticky broadcast matching the filter, and removing it keeps the registration below from
		// delivering that stored state at once.
		if(stickyIntent!=null)
		{
			mAppContext.removeStickyBroadcast(stickyIntent);
		}
		
		mAppContext.registerReceiver(WifiStateReceiver, mFilter);
		mIsWifiStateReceiverRegistered  = true;
	}
    
	//monitor WIFI connectivity beginning

	private BroadcastReceiver WifiStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			Log.d(TAG, "action :" + action + String.valueOf(this));

			NetworkInfo mNetInfo = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      
			int iNetType = mNetInfo.getType();
			// Defaults to false when the extra is missing, so a Wi-Fi broadcast without it is
			// handled as a connect.
			boolean noconnectiviy = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String conectivityAction = intent
					.getStringExtra(ConnectivityManager.CONNECTIVITY_ACTION);
			Log.d(TAG, "conectivityAction :" + conectivityAction);

			// 成功连接到wifi后执行初始化DLNA堆栈的操作
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Broadcasts about non-Wi-Fi networks match neither branch and are ignored.
				if (iNetType == ConnectivityManager.TYPE_WIFI && !noconnectiviy) {

					// onWifiConnected
					Log.d(TAG, "onWifiConnected");
					// Connect handling is skipped while the stack is Initialized or Initializing,
					// so repeated connectivity broadcasts do not start it again.
					if (DLNAStackManager.getUniqueInstance()
							.getInitializationStatus() != DLNAStackManager.InitializationStatus.Initialized
							&& DLNAStackManager.getUniqueInstance()
									.getInitializationStatus() != DLNAStackManager.InitializationStatus.Initializing) {
						WifiInfo wifiInfo=mWifiManager.getConnectionInfo();
						Log.d(TAG,String.format("ssid:%s,networkid:%d",wifiInfo.getSSID(),wifiInfo.getNetworkId()));
						// Example: with lastNetWorkId -1 and id 3, the else branch runs (init) and
						// stores 3; a later connect with id 5 runs this branch (reinit) and stores
						// 5; id 5 again runs init.
						if(lastNetWorkId!=-1&&wifiInfo.getNetworkId()!=lastNetWorkId)
						{//wifi的网络ID发生改变
							Log.d(TAG,"wifi network changed to new");
							if(wifiStateChangeListeners.isEmpty())
							{
								Log.d(TAG,"reinit wifi directly");
								// With no listener, this class drives the stack itself: it resets
								// app status, then posts the reinit message.
								BaseFragmentActivity.resetAppStatus();
								DLNAStackManager.getUniqueInstance().sendStackMessage(DLNAStackManager.MSG_REINIT, activityContext.getApplicationContext());
							}
							else
							{
								Log.d(TAG,"onWifiReconnect listener");
								// Only the first listener is told; any later listeners get no
								// reconnect callback.
								wifiStateChangeListeners.get(0).onWifiReconnected();
							}		
							lastNetWorkId=wifiInfo.getNetworkId();
						}
						else
						{
							Log.d(TAG,"wifi network remain same");
							if(wifiStateChangeListeners.isEmpty())
							{
								Log.d(TAG,"init stack directly");
								BaseFragmentActivity.resetAppStatus();
								DLNAStackManager.getUniqueInstance().sendStackMessage(DLNAStackManager.MSG_INIT, activityContext.getApplicationContext());
							}
							else
							{
								Log.d(TAG,"onWifiConnected listener");
								wifiStateChangeListeners.get(0).onWifiConnected();
							}		
							lastNetWorkId=wifiInfo.getNetworkId();
						}
					}
				} else if (iNetType == ConnectivityManager.TYPE_WIFI
						&& noconnectiviy) {
					// onWifiDisconnected
					Log.d(TAG, "onWifiDisconnected");
					// Every listener gets notifyNoConnection, and this happens before the single
					// uninit or first-listener callback below.
					for(IWifiStateChangedListener l:wifiStateChangeListeners){

						Log.d(TAG, "just notify disconnect");
						l.notifyNoConnection();
					}
					if(wifiStateChangeListeners.isEmpty())
					{
						Log.d(TAG, "Uinit stack directly");
						BaseFragmentActivity.resetAppStatus();
						DLNAStackManager.getUniqueInstance().sendStackMessage(DLNAStackManager.MSG_UNINIT, activityContext.getApplicationContext());
					}
					else
					{
						Log.d(TAG, "onWifiDisconnected listener");
						wifiStateChangeListeners.get(0).onWifiDisconnected();
					}
					
				}

			}
		}

	};

	protected void unregisterWifiStateReceiver() {
		if (mIsWifiStateReceiverRegistered == true) {
			Log.d(TAG, "unregisterwifiStateReceiver");
			mAppContext.unregisterReceiver(WifiStateReceiver);
			mIsWifiStateReceiverRegistered = false;
		}
	}
	
	@Override
	public void startManaging(Activity context) {
		// setContext runs before the receiver is registered, because the handler reads
		// activityContext when it messages the stack.
		aquireLocks();
		setContext(context);
		registerWifiStateReceiver(); 
	}

	@Override
	public void stopManaging() {
		// The context is cleared only after the receiver is unregistered, for the same reason.
		releaseLocks();
		unregisterWifiStateReceiver();
		setContext(null);
	}
}
