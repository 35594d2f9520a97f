/*
 * Adds renderer control to the base activity: it sends remote key codes through a key manager and
 * listens to native play-control notifications for the stored renderer. onCreate builds a handler
 * and a click listener that turn button taps into key commands. onStart creates the key manager
 * unless the app is in demo mode, and onStop releases it. onResume creates the native controller
 * and registers this activity as a monitor, and onPause undoes that. Notifications update the
 * shared DMRStatus, and a background thread can repeat one key until a lock-guarded flag is
 * cleared.
 */
package com.zalmevik.dlna.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.ui.fragments.remote.sendKeyManager;

import junit.framework.Assert;

/**
 * Base activity for some activities which need to send key commands and listen to the dmr status
 * change.
 * 
 *
 */
public class BasePlayControlFragmentActivity extends BaseFragmentActivity implements
        JniDlnaPlayControl.PlayControlListener {

    private static final String TAG = "BasePlayControlFragmentActivity";

    /**
     * Null in demo mode and after onStop. The handler and the key-series thread both check for
     * null before use.
     */
    protected sendKeyManager mKeyManager;
    /**
     * Created in onResume for the stored renderer id and set to null in onPause.
     */
    protected JniDlnaPlayControl playController;
    /**
     * Built in onCreate on the main thread, so taps are processed on the main looper. Each
     * message's what is the id of the view that was tapped.
     */
    protected Handler commandHandler;

    /**
     * Guards sendKeySeriesFlag, which the background thread in sendKeySeries reads while the UI
     * thread changes it.
     */
    protected Object sendKeySeriesLock = new Object();
    protected boolean sendKeySeriesFlag = false;
    // control commands in the base play controll fragment activity
    protected ImageButton muteButton;

    /**
     * Pauses in milliseconds between repeated keys: speed 0 uses 500 and speed 1 uses 100.
     */
    protected final static int SeriesSendDelaylong = 500;
    protected final static int SeriesSendDelayShort = 100;

    // listener for common actions
    protected View.OnClickListener onControlBtnClick;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // force to refresh the interval setting.
        HisenseDLNAPreferenceManager preferenceManager = new HisenseDLNAPreferenceManager(
                getApplicationContext());
        // Copies the stored slideshow interval into the static current value each time such an
        // activity is created.
        HisenseDLNAPreferenceManager.setCurrentSlideShowInterval(preferenceManager
                .getDefaultSlideShowInterval());

        // Only the mute id maps to a key code. Other ids are consumed with no action, because the
        // callback always returns true.
        Handler.Callback sendDlnaCommand = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case R.id.mute:
                        if (mKeyManager != null) {
                            mKeyManager.sendKeyCode(remoteKeyCode.KEYCODE_MUTE);
                        }
                        break;
                }
                return true;
            }
        };

        commandHandler = new Handler(sendDlnaCommand);

        onControlBtnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // drop the command if the same one is still pending
                if (!commandHandler.hasMessages(v.getId())) {
                    // The view id becomes the message's what, which the callback above maps to a
                    // key code.
                    commandHandler.obtainMessage(v.getId()).sendToTarget();

                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Looked up on every start. It stays null when the layout has no mute view, and the null
        // check below handles that.
        muteButton = (ImageButton) findViewById(R.id.mute);

        // In demo mode there is no key manager and the mute button gets no listener. The key
        // manager reads DMRStatus' id, so it is set first.
        if (!demoMode) {
            DMRStatus.setDMRID(new HisenseDLNAPreferenceManager(getApplicationContext()).getDefaultDMRID());
            mKeyManager = new sendKeyManager();
        }

        // register click listeners.
        if (!demoMode) {
            if (muteButton != null) {
                muteButton.setOnClickListener(onControlBtnClick);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // In demo mode no key manager was made, so nothing is released.
        if (mKeyManager != null) {
            mKeyManager.unsendKeyManager();
            mKeyManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The stored id is read again on every resume. When none is stored, no controller is
        // created and DMRStatus keeps its previous id.
        if (!demoMode) {
            // set DMR id.
            HisenseDLNAPreferenceManager preferenceManager = new HisenseDLNAPreferenceManager(
                    getApplicationContext());
            String dmrID = preferenceManager.getDefaultDMRID();
            if (dmrID != null) {
                DMRStatus.setDMRID(dmrID);
                Log.d(TAG, "set local dmr id " + dmrID);

                // obtain a DMR playControl handler
                Log.d(TAG, "creatPlayController");
                createPlayController(dmrID);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        cleanUpPlayController();
    }

    /**
     * Precondition: the id is non-null, or the junit assertion fails. Only one controller exists
     * at a time. The native status callback is registered only while the shared flag is clear, and
     * this activity is added as a monitor once for each controller it creates.
     */
    protected void createPlayController(String dmrID) {
        Assert.assertNotNull(dmrID);
        if (playController == null) {
            Log.d(TAG, "create play controller");
            playController = new JniDlnaPlayControl(dmrID);
            if (!registerPlayCallBack) {
                Log.d(TAG, "register render event call back");
                registerPlayCallBack = true;
                JniDlnaPlayControl.dlnaPlayControlStatusCallback();
            }
            JniDlnaPlayControl.appendPlayControlMonitor(this);
        }
    }

    /**
     * Removes this activity as a monitor and clears the shared flag, so the next
     * createPlayController registers the native status callback again.
     */
    protected void cleanUpPlayController() {
        Log.d(TAG, "cleanup play controller");
        JniDlnaPlayControl.removePlayControlMonitor(this);
        registerPlayCallBack = false;

        // clear the value.
        playController = null;
    }

    @Override
    public void onPlayControlNotify(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
        Log.d(TAG,
                String
                        .format(
                                "onPlayControlNotify control info: Device id%s, class :%s, type:%s, param:%s ",
                                controlInfo.getDeviceId(), controlInfo.getOpClass(), controlInfo
                                        .getOpType(), controlInfo.getOpPara()));
        if (controlInfo.getDeviceId().equalsIgnoreCase(JniDlnaPlayControl.getTargetDMRID())) {
            if (controlInfo.getOpClass().equalsIgnoreCase("dlna")) {
                // update the DMRstatus first;
                if (DMRStatus.getDMRID() == null) {
                    DMRStatus.setDMRID(JniDlnaPlayControl.getTargetDMRID());
                }

                if (controlInfo.getOpType().equalsIgnoreCase("DLNA_STATUS")) {
                    DMRStatus.setStatus(controlInfo.getOpPara());
                    // update play control manger playerstate
                    DLNAControlManager.curPlayerState = controlInfo.getOpPara();
                } else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_ VOLE")) {
                    DMRStatus.setCurrentVol(Integer.parseInt(controlInfo.getOpPara()));
                } else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_MUTE")) {
                    DMRStatus.setCurrentMute(Integer.parseInt(controlInfo.getOpPara()));
                } else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_DURATION")) {
                } else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_CURPOS")) {
                }

            }
        }
    }

    /**
     * Sets the flag, then starts a thread that sends the key on each pass until stopSendKeySeries
     * clears the flag. For example, holding for one second at speed 1 sends about ten keys. The
     * key manager is copied to a local on each pass, so a null from onStop between the check and
     * the use cannot slip through. An interrupt is printed and the loop goes on.
     */
    public void sendKeySeries(final String keyCode, final int speed) {
        startSendKeySerires();

        new Thread() {
            @Override
            public void run() {
                while (getSendKeySeriesFlag()) {
                    sendKeyManager keyManager = mKeyManager;
                    if (keyManager != null) {
                        keyManager.sendKeyCode(keyCode);
                    }
                    try {
                        if (speed == 0) {
                            Thread.sleep(SeriesSendDelaylong);
                        } else if (speed == 1) {
                            Thread.sleep(SeriesSendDelayShort);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Each running series thread stops at its next flag check, after finishing its current sleep.
     * Several threads share this one flag, so a single call stops all of them.
     */
    public void stopSendKeySeries() {
        synchronized (sendKeySeriesLock) {
            sendKeySeriesFlag = false;
        }
    }

    public void startSendKeySerires() {
        synchronized (sendKeySeriesLock) {
            sendKeySeriesFlag = true;
        }
    }

    public boolean getSendKeySeriesFlag() {
        synchronized (sendKeySeriesLock) {
            return sendKeySeriesFlag;
        }
    }

}
