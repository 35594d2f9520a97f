/*
 * Runs the DLNA stack as a single shared instance, with a private "stack" HandlerThread that
 * handles MSG_INIT, MSG_UNINIT and MSG_REINIT one at a time. initStack creates the media server
 * settings object and, on first run only, copies asset XML files and icons into its directory. It
 * then calls native init and, on success, starts folder sharing on a separate thread, starts LAN
 * device monitoring and notifies listeners. unInitStack undoes this and can arm a delayed process
 * kill that is cancelled once native uninit returns. The status field is guarded by
 * InitializationStatusLock, and the init and uninit bodies run under stackLock so they never
 * overlap.
 */
package com.zalmevik.dlna.model.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaDevice;
import com.zalmevik.dlna.jni.JniDlnaDms;
import com.zalmevik.dlna.model.interfaces.IDMS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DLNAStackManager {

    private final static String TAG = "DLNAStackManager";
    private static final String DevXmlDir = "/MediaServer";

    public static final int MSG_INIT = 0;
    public static final int MSG_UNINIT = 1;
    public static final int MSG_REINIT = 2;
    /**
     * Held for the whole body of initStack and unInitStack, so a native init and a native uninit
     * cannot run at the same time.
     */
    public final static Object stackLock = new Object();
    /**
     * Bound to the "stack" HandlerThread's looper, so queued init, uninit and reinit requests run
     * one after another off the caller's thread.
     */
    private Handler stackHandler;

    private IDMS mDMS;
    private Thread shareThread;

    /**
     * Volatile so the double-checked locking in getUniqueInstance never hands out a partly built
     * instance.
     */
    private static volatile DLNAStackManager mUniqueInstance = null;

    /**
     * Adding a listener that is already registered has no effect, so each listener is called at
     * most once per event.
     */
    public void addListener(StackListener l){
        synchronized (stackListeners) {
            if (!stackListeners.contains(l)) stackListeners.add(l);
        }
    }

    public void removeListener(StackListener l) {
        synchronized (stackListeners) {
            if (stackListeners.contains(l)) stackListeners.remove(l);
        }
    }

    /**
     * Callbacks run on the thread that called initStack, which is the stack thread when it is
     * driven by messages, and they run while the listener list is locked.
     */
    private void notifyInitialized() {
        synchronized (stackListeners) {
            for (StackListener l : stackListeners) l.stackInitialized();
        }
    }

    private void notifyUninitialized() {
        synchronized (stackListeners) {
            for (StackListener l : stackListeners) l.stackUnitialized();
        }
    }

    private void notifyReinitialized() {
        synchronized (stackListeners) {
            for (StackListener l : stackListeners) l.stackReitialized();
        }
    }

    /**
     * For MSG_INIT and MSG_REINIT, obj must be a Context because the handler casts it; MSG_UNINIT
     * ignores obj.
     */
    public void sendStackMessage(int what, Object obj){
        Message.obtain(stackHandler,what,obj).sendToTarget();
    }

    private DLNAStackManager() {
        HandlerThread ht = new HandlerThread("stack");
        ht.start();

        stackHandler = new Handler(ht.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INIT:
                        initStack((Context)msg.obj);
                        break;
                    case MSG_UNINIT:
                        Log.d(TAG, "handle unint message");
                        unInitStack(true);
                        break;
                    // notifyReinitialized fires even when initStack did nothing, for example
                    // because the status was already Initialized, or when init failed.
                    case MSG_REINIT:
                        initStack((Context)msg.obj);
                        notifyReinitialized();
                        break;
                }
                return true;
            }
        });
    }

    public static DLNAStackManager getUniqueInstance() {
        if (mUniqueInstance == null) {
            synchronized (DLNAStackManager.class) {
                if (mUniqueInstance == null) {
                    mUniqueInstance = new DLNAStackManager();
                }
            }
        }
        return mUniqueInstance;
    }

    private List<StackListener> stackListeners = new ArrayList<StackListener>();

    /**
     * Transitions: NotInitialized, InitializationFailed or Uninitializing go to Initializing, then
     * to Initialized or InitializationFailed; Initialized or Initializing go to Uninitializing,
     * then to NotInitialized.
     */
    public static enum InitializationStatus {
        NotInitialized, Initializing, Initialized, Uninitializing, InitializationFailed
    }

    public static final Object InitializationStatusLock = new Object();
    InitializationStatus initializationStatus = InitializationStatus.NotInitialized;

    public InitializationStatus getInitializationStatus() {
        synchronized (InitializationStatusLock) {
            return initializationStatus;
        }
    }

    public void setInitializationStatus(InitializationStatus status) {
        synchronized (InitializationStatusLock) {
            initializationStatus = status;
        }
    }

    /**
     * Returns the native init code, where 0 means success, or 0 without doing anything when the
     * status is Initializing or Initialized.
     */
    public int initStack(Context appContext) {
        int ret = 0;
        Log.d(TAG, "initStack");
        if (getInitializationStatus() == InitializationStatus.InitializationFailed
                || getInitializationStatus() == InitializationStatus.NotInitialized
                || getInitializationStatus() == InitializationStatus.Uninitializing) {
            setInitializationStatus(InitializationStatus.Initializing);

            synchronized (stackLock) {
                // An existing DMS object is reused; unInitStack sets it to null, so the next init
                // builds a fresh one that re-reads preferences.
                if (mDMS == null) {
                    mDMS = new DMSImpl(appContext);
                }
                SharedPreferences xmlPreferences = appContext.getSharedPreferences("xmlstorage", Context.MODE_PRIVATE);
                // A "count" of 0 marks the first run. The counter is raised whether or not preInit
                // succeeded, so later runs always take the else branch and skip the copy.
                int xmlCopied = xmlPreferences.getInt("count", 0);
                if (xmlCopied == 0) {
                    boolean flag = preInit(appContext);
                    if(flag == false)
                    {
                        Log.d(TAG, "preInit failed---------");
                    }
                    SharedPreferences.Editor editor = xmlPreferences.edit();
                    xmlCopied++;
                    editor.putInt("count", xmlCopied);
                    editor.commit();
                    Log.d(TAG, "get Dms name is" + mDMS.getDMSName());
                    // The device model is passed to native init only on the run that copied the
                    // files; later runs pass an empty string.
                    ret = doInit(appContext, mDMS.getDMSName());
                    Log.d(TAG, "has been copied xml and pic to device folder");
                } else {
                    Log.d(TAG, "do not need copy xml and pic");
                    ret = doInit(appContext, "");
                }

                // The device list is cleared whatever the native init returned.
                DeviceManager.getUniqueInstance().clearDevices();
                if (ret == 0) {
                    // Sharing runs on its own thread so the stack thread is not blocked by the
                    // native share call.
                    startShareInAnotherThread();
                    JniDlnaDevice.dlnaDeviceStatusCallbackForPad();
                    DeviceManager.getUniqueInstance().startMonitorLANDevice();
                    // The status is set before listeners are notified, so a listener that queries
                    // the status sees Initialized.
                    setInitializationStatus(InitializationStatus.Initialized);
                    notifyInitialized();
                    Log.d(TAG, "initStack end.");
                } else {
                    setInitializationStatus(InitializationStatus.InitializationFailed);
                }
            }
        }
        return ret;
    }

    /*
     * Uninitializes the DLNA stack. If kill is set, the process is killed
     * after KillerDelay unless the uninit returns first.
     */
    Handler killHandler;

    /**
     * Acts only when the status is Initialized or Initializing and returns the native uninit code;
     * otherwise it returns 0 and does nothing.
     */
    public int unInitStack(boolean kill) {
        Log.d(TAG, "unInitStack");
        int ret = 0;
        if (getInitializationStatus() == InitializationStatus.Initialized
                || getInitializationStatus() == InitializationStatus.Initializing) {
            setInitializationStatus(InitializationStatus.Uninitializing);
            synchronized (stackLock) {
                JniDlnaDevice.dlnaDeviceUnAttentionForPad();
                DeviceManager.getUniqueInstance().clearDevices();
                DeviceManager.getUniqueInstance().stopMonitorLANDevice();
                if (kill) {
                    // The timer is posted to the main looper, so it can still fire while this
                    // thread is blocked inside dlnaUninit.
                    if(Looper.getMainLooper() != null) {
                        killHandler = new Handler(Looper.getMainLooper());
                        killHandler.postDelayed(killprocess, KillerDelay);
                    }
                }
                ret = JniDlnaDevice.dlnaUninit();
                mDMS = null;
                if (killHandler != null) {
                    // If dlnaUninit returns within KillerDelay, the pending kill is dropped.
                    // killHandler stays set after a kill run, so later calls also remove from it.
                    killHandler.removeCallbacks(killprocess);
                }
                setInitializationStatus(InitializationStatus.NotInitialized);
                Log.d(TAG, "notify stack unit ok");
                notifyUninitialized();
            }
        }
        return ret;
    }

    /**
     * Delay in milliseconds, 10 seconds, before the kill runnable runs.
     */
    private final static long KillerDelay = 10000;
    Runnable killprocess = new Runnable() {
        @Override
        public void run() {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * Returns -1 when there is no DMS, 0 when no shared folder is set, and otherwise the native
     * share result. mDMS is read once into a local variable because unInitStack may set it to null
     * from another thread.
     */
    public int startShare() {
        int ret = -1;
        IDMS dms = mDMS;
        if (dms != null) {
            ret = 0;
            if (dms.getSharedFolder() != null) {
                Log.d(TAG, "startShare");
                Log.d(TAG, "shareFolder is " + dms.getSharedFolder());
                ret = JniDlnaDms.dlnaDmsFolderShare(dms.getSharedFolder());
                Log.d(TAG, "startShare end");
            }
        }
        return ret;
    }

    public int stopShare() {
        Log.d(TAG, "stopShare");
        // interrupt only sets the thread's flag; the native unshare below is called whether or not
        // a share thread existed.
        if (shareThread != null) {
            shareThread.interrupt();
            shareThread = null;
        }
        int ret = JniDlnaDms.dlnaDmsFolderUnShare();
        Log.d(TAG, String.format("stopshare ret:%d", ret));
        return ret;
    }

    /**
     * A live earlier share thread is interrupted and dropped before the new one starts; startShare
     * itself does not check the flag.
     */
    public void startShareInAnotherThread() {
        if (shareThread != null  && shareThread.isAlive()) {
            shareThread.interrupt();
            shareThread = null;
        }
        shareThread = new Thread() {
            @Override
            public void run() {
                startShare();
            }
        };
        shareThread.start();
    }

    /**
     * Works on the stack thread's queue, for example to drop a pending MSG_INIT before queuing an
     * uninit.
     */
    public void removeMessages(int what) {
        stackHandler.removeMessages(what);
    }

    public boolean isInQueue(int what){
        return stackHandler.hasMessages(what);
    }

    /**
     * Copies the eight XML assets in array order and returns false at the first file that fails,
     * so later files are not attempted.
     */
    private boolean copyXml(Context appContext) {

        boolean success = false;
        boolean ret = false;
        String xmlName[] = {"avt.xml", "cd.xml", "cm.xml", "hisense_lan_control.xml", "MediaReceiverRegistrars.xml",
                "rc.xml", "rendererdevicedesc.xml", "serverdevicedesc.xml"};
        int xmlNum = 0;
        while (xmlNum <= 7) {
            ret = docopyXml(appContext, xmlName[xmlNum++]);
            if (ret == false) {
                return ret;
            } else {
                success = true;
            }
        }
        return success;

    }

    /**
     * Copies text line by line into the MediaServer subfolder of the DMS directory, ending each
     * line with the platform newline. Needs mDMS to be set and that folder to exist, both of which
     * preInit provides.
     */
    private boolean docopyXml(Context appContext, String xmlName) {
        try {
            InputStream in = appContext.getAssets().open(xmlName);

            BufferedReader BufferRead = new BufferedReader(new InputStreamReader(in));
            File fout = new File(mDMS.getDMSReadWriteDir() + DevXmlDir, xmlName);
            BufferedWriter BufferWriter = new BufferedWriter(new FileWriter(fout));
            String Line = "";
            while (true) {
                Line = BufferRead.readLine();
                if (Line == null) break;
                BufferWriter.write(Line);
                BufferWriter.newLine();
            }
            in.close();
            BufferRead.close();

            BufferWriter.flush();
            BufferWriter.close();
            return true;
        } catch (IOException ex) {
            Log.d(TAG, "xml io exception");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the five image assets in order and stops with false at the first failure.
     */
    private boolean copyPic(Context appContext) {

        boolean success = false;
        boolean ret = false;
        String picName[] = {"icon.jpeg", "icon.png", "icon2.jpeg", "icon2.png", "mingus_32x32.png"};
        int picNum = 0;
        while (picNum <= 4) {
            ret = docopyPic(appContext, picName[picNum++]);
            if (ret == false) {
                return ret;
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Sizes a single buffer from available(), does one read, and writes the number of bytes that
     * read returned. Any IOException makes it return false.
     */
    private boolean docopyPic(Context appContext, String picName) {

        boolean success = false;

        try {
            OutputStream out = new FileOutputStream(mDMS.getDMSReadWriteDir() + DevXmlDir + "/" + picName);

            InputStream in = appContext.getAssets().open(picName);

            int len = in.available();
            byte[] writeBuff = new byte[len];

            len = in.read(writeBuff);
            out.write(writeBuff, 0, len);
            out.close();
            in.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Creates the MediaServer folder if needed, then copies the XML files and, only if all of them
     * succeed, the images. Returns true only when both copies succeed.
     */
    public boolean preInit(Context appContext) {
        boolean success = false;

        File file = new File(mDMS.getDMSReadWriteDir() + DevXmlDir);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            Log.d(TAG, "makedirs:" + String.valueOf(ret) + mDMS.getDMSReadWriteDir()
                    + DevXmlDir);
        }

        boolean ret = copyXml(appContext);
        if (!ret) {
            Log.d(TAG, "failed to copy dev xml--------");
            return success;
        } else {
            ret = copyPic(appContext);
            if (!ret) {
                Log.d(TAG, "failed to copy pic--------");
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Passes devModel and the DMS read-write directory to native init and returns its code
     * unchanged.
     */
    private int doInit(Context appContext, String devModel) {

        int ret = JniDlnaDevice.dlnaInit("11111", 0, devModel, mDMS.getDMSReadWriteDir());
        Log.d(TAG, String.format("dlnaInit result %d", ret));
        Log.d(TAG, String.format("local dms device name:%s dmsdir %s",
                devModel, mDMS.getDMSReadWriteDir()));
        return ret;
    }

    /**
     * Callbacks are invoked while the listener list is locked; stackReitialized follows each
     * MSG_REINIT.
     */
    public interface StackListener{
        public void stackInitialized();
        public void stackUnitialized();
        public void stackReitialized();
    }

}
