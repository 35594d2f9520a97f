/*
 * Keeps the browse state for one media type across the LAN media servers: a root container whose
 * children mirror the servers that DeviceManager reports, plus the folder now shown.
 * setCurrentFolder switches folders, registers a FolderBrowseListener with JniDlnaDmc and requests
 * the first page. Later pages go through loadPage, which posts each request to a per-folder
 * HandlerThread. Browse results reach the PageLoadListener through XmlParsedHandler as content,
 * count and error messages. lastTimeStartLoadIndex is shared by the loader thread and the handler
 * thread, is guarded by lock, and decides which page may be requested next.
 */
package com.zalmevik.dlna.model.implementation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaDmc;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.ui.fragments.media_share.ContentFragment;

import java.util.List;

import junit.framework.Assert;

//Abstract the call with JniDlnaDmc
public class LANContentManager implements DeviceManager.ServersChangedListener {

	private static final String TAG = "LANContentManager";

	/**
	 * The page number sent to the server is startIndex / PAGE_SIZE. A count reply below PAGE_SIZE
	 * marks the folder as fully loaded.
	 */
	public static final int PAGE_SIZE = 100;
	protected PageLoadListener mPageLoadListener;
	protected Handler mMsgHandler;
	protected IDMSComponent mCurrentFolder;
	protected IDMSComponent mCurrentServer;

	protected int mediaType;
    protected JniDlnaDmc dmc;

	public static final int MSG_CONTENT_COUNT = 0;
	public static final int MSG_CONTENT = 1;
	public static final int MSG_BROWSE_ERROR = 2;

	private Object lock = new Object();
	/**
	 * -1 means no page is pending, so any aligned start is accepted. Otherwise it holds the start
	 * of the last page requested. For example, after page 0 only 100 is accepted next, then 200.
	 */
	protected int lastTimeStartLoadIndex = -1;

	protected int pageToLoad = -1;
	public static boolean pageloaded = false;
	private Handler loadPageHandler;
	private Handler pageLoadStartedHandler;
	private IDMSComponent NotifyPageLoaded = null;
	/**
	 * True while loadRemainingPages chains pages. It hides start failures and the per-page
	 * onPageLoaded for full pages.
	 */
	private boolean mLoadAll = false;
	private HandlerThread hThreadLoadPage;

	/**
	 * Runs on hThreadLoadPage. msg.what is the start index, arg1 the media type and obj the folder
	 * object id, so what=200 asks for page 2 of 100 entries. A nonzero return steps the index back
	 * one page (200 becomes 100, 0 stays 0) so the same page can be requested again.
	 */
	Handler.Callback loadPage = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG,
					String.format("Loading page: objid :%s,%d, start index :%d",
							msg.obj.toString(), msg.what / PAGE_SIZE, msg.what));
			int ret = JniDlnaDmc.dlnaDmcBrowseByFolder((String) msg.obj,
					msg.what / PAGE_SIZE, PAGE_SIZE, msg.arg1, null);
			if (ret != 0) {
				setLastTimeStartLoadIndex(msg.what>0?msg.what - PAGE_SIZE:0);
				Log.d(TAG, "load page command sent failed. reset last time start index to:"
						+ getLastTimeStartLoadIndex());
			}

			// setCurrentFolder can set the field to null from another thread, so it is read once
			// into a local. The result code is forwarded as what and the start index as arg1.
			Handler started = pageLoadStartedHandler;
			if (started != null) {
				Message.obtain(started, ret, msg.what, -1)
						.sendToTarget();
			}

			return false;
		}

	};

	/**
	 * Runs on the thread that built pageLoadStartedHandler in loadPage. A what of 0 means the
	 * browse command was sent.
	 */
	Handler.Callback pageLoadStarted = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0)
				mPageLoadListener.onPageLoadingStarted();
			else {
				// if msg.what is not 0, starting the load failed. During a load all
				// the failure is not reported.
				if(!mLoadAll)
				mPageLoadListener.onStartPageLoadingFailed();
			}
			return false;
		}

	};

	public IDMSComponent root;

	/**
	 * root has no id or parent, and each known server becomes a child with object id "0" flagged
	 * as a device. The constructor registers itself with DeviceManager, so removeDMSListener must
	 * be called to undo that.
	 */
	public LANContentManager(int mediatype, PageLoadListener loader) {
		super();
		this.mPageLoadListener = loader;
		mediaType = mediatype;

		root = new DMSContainer(null, null, null, null, null);

        List<IDevice> dmsCollection = DeviceManager.getUniqueInstance()
                .getLANDMS();

        if ((dmsCollection != null) && (dmsCollection.size() > 0)) {
            for (IDevice d : dmsCollection) {
                Log.d(TAG, "Device :" + d.getDeviceID());
                root.add(new DMSContainer("0", d.getDeviceName(), d
                        .getDeviceMacAddress(), d.getDeviceIconUrl(), root)
                        .setDeviceID(d.getDeviceID()).setIsDevice(true));
            }
        }


        DeviceManager.getUniqueInstance().addDMSListener(this);
	}

	public void removeDMSListener() {
		DeviceManager.getUniqueInstance().removeDMSListener(this);
	}

	/**
	 * A null folder is ignored. The previous folder's page thread and browse monitors are torn
	 * down first, so queued page requests for the old folder are dropped. Switching to a different
	 * device creates a new JniDlnaDmc. On a first visit, page 0 is requested here and the index is
	 * set to 0. A folder loaded before gets -1.
	 */
	public void setCurrentFolder(IDMSComponent folder) {

		if (folder != null) {
			
			if (loadPageHandler != null) {
				loadPageHandler.removeCallbacksAndMessages(null);
				pageLoadStartedHandler.removeCallbacksAndMessages(null);
			
				if (loadPageHandler.getLooper() != null) {
					Log.d(TAG, "exit folder browse thread");
					loadPageHandler.getLooper().quit();
				}
				hThreadLoadPage =null;
				loadPageHandler = null;
				pageLoadStartedHandler = null;	

			}
			JniDlnaDmc.clearBrowseMonitor();
			if (folder == root) {
				mCurrentServer = null;
				dmc = null;
				mCurrentFolder = folder;
			} else {
				if (folder.isDevice() && (mCurrentServer != folder)) {
					mCurrentServer = folder;

					Log.d(TAG, "prepare browse media device");
					dmc = new JniDlnaDmc(folder.getDeviceID(), null);
				}

				mCurrentFolder = folder;

				setupFolderBrowseListener();
				Log.d(TAG, "getLoadedBefore?" + mCurrentFolder.getLoadedBefore());
				if (!mCurrentFolder.getLoadedBefore()) {
					Log.d(TAG, "start browse dms folder");
					int ret = JniDlnaDmc.dlnaDmcBrowseByFolder(
							mCurrentFolder.getObjectID(), 0, PAGE_SIZE, mediaType,
							null);
					Log.d(TAG, "browse content ret:" + ret);
					pageToLoad = 0;
					setLastTimeStartLoadIndex(0);

				} else {
					setLastTimeStartLoadIndex(-1);
					pageToLoad = -1;
				}
			}

		}
	}
	
	public IDMSComponent getCurrentServer(){
		return mCurrentServer;
	}

	/**
	 * The old listener is released first so its worker thread quits. The root folder gets no
	 * listener.
	 */
	public void setupFolderBrowseListener() {

		if (folderBrowseListener != null) {
			Log.d(TAG, "release folderBrowserListner");
			folderBrowseListener.release();
			folderBrowseListener = null;
		}

		if (mCurrentFolder != null && mCurrentFolder != root) {
			folderBrowseListener = new FolderBrowseListener(mCurrentFolder,
					new XmlParsedHandler());
			JniDlnaDmc.appendBrowseMonitor(folderBrowseListener);
		}
	}
	
	/**
	 * Registers the current listener again, for example after clearBrowseListener has removed all
	 * monitors.
	 */
	public void reAppendBrowseMonitor(){
		if (folderBrowseListener != null && mCurrentFolder != null
				&& mCurrentFolder != root) {
			JniDlnaDmc.appendBrowseMonitor(folderBrowseListener);
		}
	}

	/**
	 * Additions compare device ids ignoring case and skip duplicates without a callback. Removal
	 * scans backwards with a case-sensitive match and removes only the first hit.
	 */
	@Override
	public void onServersChanged(IDevice changedDevice, boolean isAdded) {
		Log.d(TAG, "onServersChanged " + changedDevice.getDeviceName() + " "
				+ isAdded);
		if (isAdded) {
			boolean toBeAdded = true;
			// Add the device only if it is not in the server list yet.
			for (int i = 0; i < root.getCurrentChildCount(); i++) {
				if (root.getChild(i).getDeviceID()
						.equalsIgnoreCase(changedDevice.getDeviceID())) {
					toBeAdded = false;
					break;
				}
			}

			if (toBeAdded) {
				root.add(new DMSContainer("0", changedDevice.getDeviceName(),
						changedDevice.getDeviceMacAddress(), changedDevice
								.getDeviceIconUrl(), root).setDeviceID(
						changedDevice.getDeviceID()).setIsDevice(true));
				mPageLoadListener.onDMSAdded();
			}

			return;
		} else {
			for (int i = root.getCurrentChildCount() - 1; i >= 0; i--) {
				if (root.getChild(i).getDeviceID()
						.equals(changedDevice.getDeviceID())) {
					root.remove(i);
					mPageLoadListener.onDMSRemoved(changedDevice);
					break;
				}
			}
		}
	}

	/**
	 * The cast holds because the constructor always builds root as a DMSContainer.
	 */
	@Override
	public void onServersCleared() {
		((DMSContainer) root).clear();
		mPageLoadListener.onDeviceCleared();
	}

	public static interface PageLoadListener {
	
		public void onPageLoaded();

		public void onOneMediaContentAdded(IDMSComponent added, IDMSComponent server);

		public void onStartPageLoadingFailed();

		public void onPageLoadingStarted();

		public void onPageLoadFinished();

		public void onPageLoadError();
		
		public void onDMSAdded();
		
		public void onDMSRemoved(IDevice removed);
		
		public void onDeviceCleared();

	}

	/**
	 * For MSG_CONTENT_COUNT, a null object id counts as the current folder. A count of 37 marks
	 * the folder complete, ends load all and calls onPageLoaded. A count of 100 requests the next
	 * page during load all, and otherwise calls onPageLoaded. onPageLoadFinished follows in every
	 * accepted case.
	 */
	public class XmlParsedHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONTENT_COUNT:
				Log.d(TAG, "Fetched content size:" + msg.arg1);
				String counter = (String) msg.obj;
				if (counter == null
						|| counter.equals(mCurrentFolder.getObjectID())) {

					if (msg.arg1 < LANContentManager.PAGE_SIZE) {
						Log.d(TAG, "Load completed:" + msg.arg1);
						mCurrentFolder.setLoadCompleted(true);
						mLoadAll = false;
						mPageLoadListener.onPageLoaded();
					} else if (mLoadAll)
						loadRemainingPages();
					if (msg.arg1 == LANContentManager.PAGE_SIZE && !mLoadAll)
						mPageLoadListener.onPageLoaded();
					mPageLoadListener.onPageLoadFinished();
				}
				break;
			// Content with a null parent id is accepted. mCurrentServer must be set, which holds
			// once a device folder has been chosen.
			case MSG_CONTENT:
				if (msg.obj != null) {
					IDMSComponent content = (IDMSComponent) msg.obj;
					// Ignore content that belongs to another folder.
					if (content.getParentObjectID() == null || content.getParentObjectID().equals(mCurrentFolder.getObjectID())) {
						mPageLoadListener.onOneMediaContentAdded(content, getCurrentServer());
						Log.d(TAG, "setLoaded as true");
						mCurrentServer.setLoaded(true);
						mCurrentFolder.setLoaded(true);
					}
				}
				break;
			case MSG_BROWSE_ERROR:
				// step the last start index back by one page. A load all ends here instead of
				// asking for the failing page again.
				int lastStartIndex = getLastTimeStartLoadIndex();
				setLastTimeStartLoadIndex(lastStartIndex>0?lastStartIndex-PAGE_SIZE:0);
				
				mPageLoadListener.onPageLoaded();
				mLoadAll = false;
				mPageLoadListener.onPageLoadError();

			}
		}
	}

	/**
	 * The request is accepted only for a non-root, incomplete folder, with a nonzero start that is
	 * a multiple of PAGE_SIZE, and either nothing pending or exactly one page after the last
	 * start. Page 0 comes from setCurrentFolder instead. For example, with last = 100, a start of
	 * 200 passes while 100 and 300 are rejected.
	 */
	public void loadPage(final int startIndex) {

		int lastStartIndex = getLastTimeStartLoadIndex();
		Log.d(TAG,
				String.format("Load page: last start:%d, new  start:%d",
						lastStartIndex, startIndex));
		if (mCurrentFolder != null
				&& mCurrentFolder != root
				&& !mCurrentFolder.getLoadCompleted()
				&& (lastStartIndex == -1 || startIndex == lastStartIndex
						+ PAGE_SIZE)
				&& startIndex != 0
				&& (startIndex % PAGE_SIZE == 0) ) {

			Log.d(TAG, "We can start load page now after all those checkings.");
			Log.d(TAG,
					new StringBuilder("currentFolder is null?").append(
							mCurrentFolder != null).toString());
			Log.d(TAG,
					new StringBuilder("mCurrentFolder is root?").append(
							mCurrentFolder != root).toString());
			Log.d(TAG,
					new StringBuilder("mCurrentFolder getLoadCompleted?")
							.append(!mCurrentFolder.getLoadCompleted())
							.toString());
			Log.d(TAG,
					new StringBuilder("requestedStartIndex % PAGE_SIZE?")
							.append(startIndex % PAGE_SIZE == 0).toString());

			// Outside load all, the shared list is emptied for each page. During load all,
			// loadRemainingPages empties it once so the pages accumulate.
			if (!mLoadAll)
				ContentFragment.mDMSComponents.clear();
			// The thread and handlers are created once per folder, and setCurrentFolder quits
			// them. pageLoadStartedHandler binds to the calling thread's looper.
			if (loadPageHandler == null) {
				pageLoadStartedHandler = new Handler(pageLoadStarted);
				hThreadLoadPage = new HandlerThread(
						"loadpage" + mCurrentFolder.getObjectID());
				hThreadLoadPage.start();
				loadPageHandler = new Handler(hThreadLoadPage.getLooper(),
						loadPage);
			}

			// Since what carries the start index, a start already queued is not posted twice. The
			// index is set before posting so the next call expects the following page.
			if (!loadPageHandler.hasMessages(startIndex)) {
				setLastTimeStartLoadIndex(startIndex);
				loadPageHandler.obtainMessage(startIndex, mediaType, -1,
						new String(mCurrentFolder.getObjectID()))
						.sendToTarget();
			}

		}
	}

	public IDMSComponent getCurrentFolder() {
		return mCurrentFolder;
	}

	protected FolderBrowseListener folderBrowseListener;

	/**
	 * Does nothing once the folder is complete. With no pending page, the start comes from the
	 * folder's current child count. Otherwise it is one page past the last start, for example 300
	 * gives 400. XmlParsedHandler calls this again after each full page while mLoadAll is set.
	 */
	public void loadRemainingPages() {
		if (!mCurrentFolder.getLoadCompleted()) {
			if (!mLoadAll) {
				mLoadAll = true;
				ContentFragment.mDMSComponents.clear();
			}
			int startIndex;
			int laststartIndex = getLastTimeStartLoadIndex();
			if (laststartIndex == -1) {
				// no page load in progress: continue after the loaded children.
				startIndex = mCurrentFolder.getCurrentChildCount() - 1;
				Log.d(TAG, "start browse at" + startIndex);
			} else {
				// load the page after the last requested one.
				startIndex = laststartIndex + PAGE_SIZE;
				Log.d(TAG, "laststartIndex is" + laststartIndex
						+ "prepare start browse at" + startIndex);
			}

			loadPage(startIndex);
		}
	}
	public void setLoadAll(boolean loadall) {
		mLoadAll = loadall;
	}

	public boolean isCurrentFolderRoot() {
		return getCurrentFolder() == root;
	}

	/**
	 * Only folders loaded before are reset, so a first visit keeps its page-0 index.
	 */
	public void resetLoadingPageAndIndex() {
		if (mCurrentFolder != null && mCurrentFolder.getLoadedBefore()) {
			setLastTimeStartLoadIndex(-1);
			pageToLoad = -1;
		}
	}

	/**
	 * lock is needed because the loader thread's callback and the handler thread both read and
	 * write the index.
	 */
	private void setLastTimeStartLoadIndex(int index) {
		synchronized (lock) {
			this.lastTimeStartLoadIndex = index;
		}
	}

	private int getLastTimeStartLoadIndex() {
		synchronized (lock) {
			return lastTimeStartLoadIndex;
		}
	}

	public void clearBrowseListener() {
		JniDlnaDmc.clearBrowseMonitor();
	}

	/**
	 * Releases only the listener's threads. The JNI monitor list is cleared separately by
	 * clearBrowseListener.
	 */
	public void releaseBrowser() {
		if (folderBrowseListener != null) {
			Log.d(TAG, "release folderBrowserListner when onDestroyView");
			folderBrowseListener.release();
			folderBrowseListener = null;
		}
	}

	/**
	 * Result XML goes to a ContentResultHandler on a HandlerThread named after the folder title,
	 * created at the first result, together with the XmlParsedHandler. Errors go straight to that
	 * handler as MSG_BROWSE_ERROR.
	 */
	protected static class FolderBrowseListener implements
			JniDlnaDmc.BrowseListener {
		private IDMSComponent mFolder;
		private HandlerThread ht;

		private ContentResultHandler mHandler;
		private Handler mainThreadhandler;

		public FolderBrowseListener(IDMSComponent folder, Handler mainHandler) {
			Assert.assertNotNull(folder);
			Assert.assertNotNull(mainHandler);
			mFolder = folder;
			mainThreadhandler = mainHandler;
		}

		/**
		 * Quits the worker thread and drops pending count messages. Once mainThreadhandler is
		 * null, later error notices are no longer sent.
		 */
		public void release() {
			if (mHandler != null) {
				mHandler.removeMessages(0);
				ht.interrupt();
				ht.getLooper().quit();
				ht = null;
				mHandler = null;
			}
			mainThreadhandler.removeMessages(MSG_CONTENT_COUNT);
			mainThreadhandler = null;
		}

		@Override
		public void onBrowseSuccessNotify(String resultXml) {
			Log.d(TAG, "onBrowseSuccessNotify:" + resultXml);
			if (mHandler == null) {
				ht = new HandlerThread(mFolder.getGenericTitle());
				ht.start();
				mHandler = new ContentResultHandler(ht.getLooper(),
						mainThreadhandler);
			}
			// what 0 matches the removeMessages(0) in release.
			Message.obtain(mHandler, 0,
					resultXml).sendToTarget();
		}

		@Override
		public void onBrowseErrorNotify() {
			Message errorMsg = Message.obtain(mainThreadhandler, MSG_BROWSE_ERROR);
			if (mainThreadhandler != null) {
				errorMsg.sendToTarget();
			}
		}

	}


}
