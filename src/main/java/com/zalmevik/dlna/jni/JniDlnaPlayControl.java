/*
 * Wraps native DLNA play-control calls and delivers their status notifications to registered
 * listeners. The target renderer id lives in a static field that the constructor sets, so each
 * static send method addresses whichever device the last constructor call named. Notifications
 * passed to onPlayControlCallBack are queued on one static Handler and handed to every listener on
 * that handler's looper thread. doRecommendationToDmr sends a stop command first and then pushes a
 * media item to that renderer.
 */
package com.zalmevik.dlna.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.interfaces.IMedia;

import java.util.ArrayList;

import junit.framework.Assert;

public class JniDlnaPlayControl {
private static final String TAG = "JniDlnaPlayControl";
	
	/**
	 * Only the first constructor call creates the handler, so notifications run on the looper of
	 * the thread that built the first instance. A thread without a looper falls back to the main
	 * looper.
	 */
	public JniDlnaPlayControl(String dmr_id)
	{
		mDeviceId = dmr_id;

		if (mPlayControlStatusHandler == null)
		{
			Looper looper = Looper.myLooper();
			if(looper != null) {
				mPlayControlStatusHandler = new PlayControlStatusHandler(looper);
			} else {
				looper = Looper.getMainLooper();
				if(looper !=null)
					mPlayControlStatusHandler = new PlayControlStatusHandler(looper);
			}
		}
	}
	/*************Core JNI Function **************/
	private native static int nativeDlnaPlayControlCommandSend(String deviceid,String opclass,String optype,String opparameter);
	/**
	 * Each native call returns an int status, and the public wrappers below pass it straight back
	 * to their callers.
	 */
	private static native int nativeDlnaPlayControlRecommandRec(String dms_id,String device_id,String title,String img_url, 
				                       String protocal_info, String resource_url, int mediasize, String resouce_type,String objectid,long offset);
	private native static int nativeDlnaPlayControlUnAttention();
	private native static int nativeDlnaPlayControlStatusCallback();
	/******************************************/
	protected static String mDeviceId;
	/****************Application Function*****************/
	public static String getTargetDMRID() {
		return mDeviceId; 
	}
	/**
	 * The device id comes from mDeviceId, which stays null until a constructor taking an id has
	 * run.
	 */
	public static int dlnaPlayControlInfoSend(String opclass,String optype,String opparameter){
		return 	nativeDlnaPlayControlCommandSend(mDeviceId,opclass, optype, opparameter);}
	
	public static int dlnaPlayControlRecommandRec(String dms_id,String title,String img_url,String protocol_info,String resource_url,int mediasize,String resouce_type,String objectid,long offset){
		
		return nativeDlnaPlayControlRecommandRec(dms_id,mDeviceId, 
                title, img_url, protocol_info, resource_url, 
                mediasize, resouce_type, objectid, offset);
		}
	public static int dlnaPlayControlUnAttention(){return nativeDlnaPlayControlUnAttention();}
	public static int dlnaPlayControlStatusCallback(){return nativeDlnaPlayControlStatusCallback();}
	
	/**
	 * Guarded by locking the list itself; the handler holds the same lock while it runs listeners,
	 * so add and remove from other threads wait for any delivery in progress.
	 */
	private static ArrayList<PlayControlListener> mPlayControlListeners = new ArrayList<PlayControlListener>();
	private static PlayControlStatusHandler mPlayControlStatusHandler;
	/****************PlayControl Monitor Interface.*****************/
	public interface PlayControlListener
	{	
		void onPlayControlNotify(DlnaPlayControlInfo info);
	}
	
	public static void appendPlayControlMonitor(PlayControlListener l) {
		
		synchronized (mPlayControlListeners) {
			if(l != null) {
					Log.d(TAG,"creat PlayControllistener");
				mPlayControlListeners.add(l);
			}
		}
	}
	
	public static void removePlayControlMonitor(PlayControlListener l) {
		synchronized (mPlayControlListeners) {
			if (l != null) {
				mPlayControlListeners.remove(l);
			}
		}
	}
	
	public static void clearPlayControlMonitor(){

		synchronized (mPlayControlListeners) {		
			if (mPlayControlStatusHandler != null)
			{
				// A null token removes every queued notification, so nothing posted before the
				// clear reaches listeners registered later.
				mPlayControlStatusHandler.removeCallbacksAndMessages(null);
			}
			mPlayControlListeners.clear();
		}
	}
	/******************JNI Monitor callback*****************/
	private static void onPlayControlCallBack(DlnaPlayControlInfo playcontrol_info, int what)
	{	
		// The info must not be null, because its fields are read for this log line before anything
		// else.
		Log.d(TAG, String.format("onPlayControlCallBack. device id :%s,opclass:%s,optype:%s, opparam:%s", 
				playcontrol_info.deviceId, playcontrol_info.opClass, playcontrol_info.opType, playcontrol_info.opPara));
				
		synchronized (mPlayControlListeners) {	
			// With no handler or no listeners the notification is dropped, not queued. The code
			// travels as Message.what and the info as Message.obj.
			if (mPlayControlStatusHandler != null && mPlayControlListeners.size() > 0)
			{
				Message m = mPlayControlStatusHandler.obtainMessage(what, playcontrol_info);
				mPlayControlStatusHandler.sendMessage(m);
			}
		}
	}
	/***********PlayControl Infomation storage************/
	public static class DlnaPlayControlInfo {
		private String deviceId;
		private String opClass;
		private String opType;
		private String opPara;
		
		public String getDeviceId() {
			return deviceId;
		}
		
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		
		public String getOpClass() {
			return opClass;
		}

		public void setOpClass(String opClass) {
			this.opClass = opClass;
		}
		
		public String getOpType() {
			return opType;
		}
		
		public void setOpType(String opType) {
			this.opType = opType;
		}
		
		public String getOpPara() {
			return opPara;
		}
		
		public void setOpPara(String opPara) {
			this.opPara = opPara;
		}
	}
	
	private static class PlayControlStatusHandler extends Handler {
		public PlayControlStatusHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
					
			Log.d(TAG, "BEGIN Handle PlayControl return message. " + msg.what);
		
			synchronized (mPlayControlListeners) {
				try {
					// Walking from the end lets null entries be removed by index without skipping
					// the element that shifts into the freed slot. It also means listeners added
					// as A then B are notified B first, then A.
					for (int i = mPlayControlListeners.size() - 1; i >= 0; i--)
					{
						PlayControlListener monitor = mPlayControlListeners.get(i);
						if (monitor == null) {
							mPlayControlListeners.remove(i);
							continue;
						} else {
							try {
								// A listener that throws is logged, and the remaining listeners
								// still run.
								monitor.onPlayControlNotify((DlnaPlayControlInfo) msg.obj);
							} catch (Exception ex) {
								Log.d(TAG, "msg error: " + ex.getMessage());
							}
						}
					}
				} catch (Exception ex) {
					Log.d(TAG, "mPlayControlListeners error: " + ex.getMessage());
				}
			
				Log.d(TAG, "END Handle Device return message. " + msg.what);
			}
		}
	}

	/**********************Recommand resource to dmr*********************/
	public static int doRecommendationToDmr(IMedia pushedMedia) {
		
		// A null media fails this assertion before any command is sent.
		Assert.assertNotNull(pushedMedia);

        Log.d(TAG, String.format("Recommend media to dmr: dms id:%s,title:%s,thumbnail url: %s, protocol info: %s, meida url:%s,media size:%s, type:%s,objectid:%s,offset %s",
                pushedMedia.getDeviceID(),
                pushedMedia.getGenericTitle(),
                pushedMedia.getThumbnailUrl(),
                pushedMedia.getProtocolInfo(),
                pushedMedia.getMediaURL(),
                pushedMedia.getMediaSize(),
                "012", 
                pushedMedia.getObjectID(), 
                0));
		
        // The stop result is only logged, and the recommendation is sent whether or not the stop
        // succeeded.
        int ret = JniDlnaPlayControl.dlnaPlayControlInfoSend(
        		    "dlna", 
        		    "DLNA_STOP",
        		    null);
        Log.d(TAG, "stop playback :"+ret);
        
		// The resource type string and the zero offset are fixed, matching the log line above.
		// Only this call's result is returned.
		ret = JniDlnaPlayControl.dlnaPlayControlRecommandRec(
        			pushedMedia.getDeviceID(), 
                    pushedMedia.getGenericTitle(), 
                    pushedMedia.getThumbnailUrl(), 
                    pushedMedia.getProtocolInfo(), 
                    pushedMedia.getMediaURL(), 
                    pushedMedia.getMediaSize(), 
                    "012", 
                    pushedMedia.getObjectID(), 
                    0);
			
		
		Log.d(TAG, "recommend resource result:"+ret);

        return ret;
	}
	
	private static volatile JniDlnaPlayControl mUniqueInstance = null;
	/**
	 * Only the call that creates the instance passes dmr_id to the constructor, so later calls
	 * ignore their argument.
	 */
	public static JniDlnaPlayControl getUniqueInstance(String dmr_id) {	
		if(mUniqueInstance == null) {
			synchronized(JniDlnaPlayControl.class){
				if(mUniqueInstance == null)
					mUniqueInstance = new JniDlnaPlayControl(dmr_id);
			}
		}
		return mUniqueInstance;
	}
	private JniDlnaPlayControl(){
		
	}
}
