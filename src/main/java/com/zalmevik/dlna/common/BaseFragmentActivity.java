/*
 * Base for the app's fragment activities, tying screen lifecycle to Wi-Fi state, the DLNA stack
 * and the chosen renderer. It keeps state that is static and shared by every subclass instance:
 * one Wi-Fi state manager, a flag for whether that manager is running, the demo-mode flag, and a
 * count of created activities. onCreate sends the user to stack initialisation when the stack is
 * not usable, and starts Wi-Fi managing once. Listeners are added in onStart or onResume and
 * removed in the matching onStop or onPause. When the last counted activity is destroyed, Wi-Fi
 * managing stops, native play control is torn down and an uninit message is queued to the stack.
 */
package com.zalmevik.dlna.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.ConnectionManager;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.DeviceManager;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.implementation.SlideShowManager;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.ui.activities.DMRDisconnectedWarningActivity;
import com.zalmevik.dlna.ui.activities.LastDemoActivity;
import com.zalmevik.dlna.ui.activities.PairDMRActivity;
import com.zalmevik.dlna.ui.activities.stack.InitStackActivity;
import com.zalmevik.dlna.ui.dialog.initializingDialog;

/**
 * All fragments based activity should extends this class. All main entity activities
 * will call Init_stack to do stack initialization in this super class.
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements DeviceManager.RenderersChangedListener,
        IWifiStateChangedListener, DLNAStackManager.StackListener {

    private static final String TAG = "BaseFragmentActivity";

    // call the lib module to initialize the native lib
    static {
        // The three libraries load in this order inside one try. If one fails, the ones after it
        // in the list are not loaded, and the error is only logged, so class loading still goes
        // on.
        try {
            System.loadLibrary("avinfo");
            System.loadLibrary("labmdlna");
            System.loadLibrary("HisenseDlna");
        } catch (UnsatisfiedLinkError err) {
            Log.d(TAG, "Couldn't load lib: HisenseDlna - " + err.getMessage());
        }
    }

    /**
     * Dialog ids handled by onCreateDialog. The first offers settings and cancel buttons, the
     * second an OK button, and the third yields no dialog.
     */
    protected static final int DIALOG_NO_WIFI_CONN_1 = 0; // user can go to wifi
                                                          // settings
    protected static final int DIALOG_NO_WIFI_CONN_2 = 1;
    protected static final int DIALOG_NO_WIFI_CONN_3 = 2;

    public static final String KEY_DEMO = "demo";
    /**
     * Shared by all activities. The play-control subclass sets it once the native status callback
     * is registered, and clears it on cleanup so that the next controller registers the callback
     * again.
     */
    protected static boolean registerPlayCallBack = false;

    /**
     * One manager for the whole app, built from the application context rather than from any
     * single activity, and kept across activities.
     */
    private static IWifiStateManager mWifiStateManager;
    /**
     * Makes sure startManaging runs only once across activities. It is cleared when the last
     * activity is destroyed or when Wi-Fi disconnects, so a later onCreate starts managing again.
     */
    private static boolean wifiManaged = false;

    // demoMode
    protected static boolean demoMode = false;
    // using reference counter to indicate how many activities in app's lifetime
    // to control wifistatemanager to manage wifi;
    public static int activityCount = 0;
    /**
     * Created lazily by showInitializingDialog and dropped in onPause, so each resume gets a fresh
     * dialog.
     */
    private com.zalmevik.dlna.ui.dialog.initializingDialog minitializingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The first subclass to be created builds the shared manager, and later ones reuse it.
        if (mWifiStateManager == null) {
            mWifiStateManager = new WifiStateManager(this.getApplicationContext());
        }

        // A must check to make sure the wifi is running and connected.
        if (mWifiStateManager.isWifiRunning()) {
            DLNAStackManager stackManger = DLNAStackManager.getUniqueInstance();
            // Each of these three statuses means the stack cannot be used yet. This activity
            // finishes and InitStackActivity opens in a cleared new task, left out of history. The
            // activity is still counted below, and onDestroy later balances that count.
            if (stackManger.getInitializationStatus() == DLNAStackManager.InitializationStatus.InitializationFailed
                    || stackManger.getInitializationStatus() == DLNAStackManager.InitializationStatus.NotInitialized
                    || stackManger.getInitializationStatus() == DLNAStackManager.InitializationStatus.Uninitializing) {
                this.finish();
                Intent intentIniStack = new Intent(this, InitStackActivity.class);
                intentIniStack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentIniStack);
            }
        } else {
            // Hook for subclasses; the default does nothing.
            onWifiNotRunning();
        }

        // The first activity created starts managing and is passed in as the activity argument.
        if (!wifiManaged) {
            mWifiStateManager.startManaging(this);
            wifiManaged = true;
        }

        // Raised once per onCreate and lowered once per onDestroy, so it counts activities created
        // but not yet destroyed.
        activityCount++;

    }

    /**
     * The flag is static, so the change applies to every activity at once.
     */
    public static void setDemoMode(boolean isDemoMode) {
        demoMode = isDemoMode;
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // The renderer listener is registered only while visible and is removed again in onStop.
        DeviceManager.getUniqueInstance().addRendererListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Stack and Wi-Fi callbacks, which can start other activities, are received only between
        // onResume and onPause.
        DLNAStackManager.getUniqueInstance().removeListener(this);
        mWifiStateManager.removeWifiStateChangeListener(this);
        // Dismiss the dialog before leaving, and drop it so that onResume builds a new one if the
        // stack is still initialising.
        if (minitializingDialog != null && minitializingDialog.isShowing()) {
            minitializingDialog.dismiss();
        }
        minitializingDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        mWifiStateManager.addWifiStateChangeListener(this);
        DLNAStackManager.getUniqueInstance().addListener(this);
        if (isWifiRunning()) {
            // While the stack is initializing or an init or reinit is pending, the app stays
            // in demo mode behind a dialog that cannot be cancelled.
            if ((DLNAStackManager.getUniqueInstance().getInitializationStatus() == DLNAStackManager.InitializationStatus.Initializing)
                    || DLNAStackManager.getUniqueInstance().isInQueue(DLNAStackManager.MSG_INIT)
                    || DLNAStackManager.getUniqueInstance().isInQueue(DLNAStackManager.MSG_REINIT)) {
                setDemoMode(true);
                showInitializingDialog();
            }
        }
    }

    /**
     * The dialog is built as non-cancelable, so the user cannot close it. It goes away when
     * onPause dismisses it, for example when stackInitialized finishes this activity.
     */
    private void showInitializingDialog() {
        if (minitializingDialog == null) {
            minitializingDialog = new com.zalmevik.dlna.ui.dialog.initializingDialog(this);
            minitializingDialog.setCancelable(false);
            minitializingDialog.setCanceledOnTouchOutside(false);
        }
        Log.d(TAG, "show initializingDialog");
        minitializingDialog.show();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        DeviceManager.getUniqueInstance().removeRendererListener(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // When the count reaches zero, no counted activity is left, so shared Wi-Fi managing is
        // stopped and the flag is cleared.
        activityCount--;
        if (activityCount == 0) {
            if (wifiManaged) {
                mWifiStateManager.stopManaging();
                wifiManaged = false;
            }
        }

        // exit the app
        if (activityCount == 0) {
            Log.d(TAG, "activityCount == 0)");
            // Native play-control monitoring is detached and cleared, and the last pushed media is
            // forgotten, before the uninit message is queued. The application context is passed
            // because this activity is going away.
            JniDlnaPlayControl.dlnaPlayControlUnAttention();
            JniDlnaPlayControl.clearPlayControlMonitor();
            DMRStatus.setLastPushedMedia(null);
            DLNAStackManager.getUniqueInstance().sendStackMessage(DLNAStackManager.MSG_UNINIT, getApplicationContext());
        }

    }

    /**
     * Returns false when no activity has yet created the shared manager.
     */
    public boolean isWifiRunning() {
        return mWifiStateManager != null ? mWifiStateManager.isWifiRunning() : false;
    }

    /**
     * Reads the real display size in pixels and passes it to the static check.
     */
    public boolean isTabletDevice() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return isTabletDevice(dm);
    }

    /**
     * The pixel diagonal divided by 160 × density gives a size in density-independent inches, and
     * anything above 6 counts as a tablet. For example, 1080×1920 at density 3 gives about 2203 /
     * 480 ≈ 4.6 (not a tablet), while 1200×1920 at density 1.5 gives about 2264 / 240 ≈ 9.4 (a
     * tablet).
     */
    public static boolean isTabletDevice(DisplayMetrics dm) {
        double diagonaPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        if ((diagonaPixels / (160f * dm.density)) > 6) {
            return true;
        }
        return false;
    }

    @Override
    public void onRenderersChanged(IDevice dmr, boolean added) {
        Log.d(TAG, "call onrenderchanged from baseFragment");
        if (!added) {
            Log.d(TAG, "dmr" + dmr.getDeviceID() + "disconnected");

            // check the refresh flag. If we are refresh the list at that time.
            // we should not switch to demo mode since the bound dmr is
            // invisible when do the refresh.
            if (!ConnectionManager.getUniqueInstance().refreshDevice) {
                HisenseDLNAPreferenceManager preferenceManager = new HisenseDLNAPreferenceManager(getApplicationContext());
                String boundDMRId = preferenceManager.getDefaultDMRID();
                if (dmr.getDeviceID().equals(boundDMRId)) {
                    // Add to notify the user
                    setDemoMode(true);
                    Intent intent = new Intent(BaseFragmentActivity.this, DMRDisconnectedWarningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }

            }

        }
    }

    @Override
    public void onRenderersCleared() {
        setDemoMode(true);
    }

    @Override
    public void onWifiDisconnected() {
        Log.d(TAG, "onWifiDisconnected" + this);

        mWifiStateManager.stopManaging();
        wifiManaged = false;

        Intent intent = new Intent(this, LastDemoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onWifiConnected() {
        Log.d(TAG, "onWifiConnected" + this);
        Intent intentInit = new Intent(this, InitStackActivity.class);
        intentInit.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intentInit);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onWifiReconnected() {
        Log.d(TAG, "onWifiConnected" + this);
        Intent intentUninit = new Intent(this, InitStackActivity.class);
        intentUninit.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intentUninit);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    public void notifyNoConnection() {
        resetAppStatus();
    }

    public void backToDemoPage() {

    }

    /**
     * Static, so callers without an activity can use it. It enters demo mode, clears the stored
     * renderer media, status and id, and stops any slideshow.
     */
    public static void resetAppStatus() {
        setDemoMode(true);
        DMRStatus.setLastPushedMedia(null);
        DMRStatus.setStatus(null);
        DMRStatus.setDMRID(null);
        SlideShowManager.getUniqueInstance().stopSlideShow();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;

        switch (id) {
            case DIALOG_NO_WIFI_CONN_1:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_no_wifi_conn)
                        .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                goToWifiSetting();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onCancelNoWifiCon();
                            }
                        });
                dialog = builder.create();
                break;

            case DIALOG_NO_WIFI_CONN_2:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_no_wifi_conn).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onConfirmNoWifiCon();
                            }
                        });

                dialog = builder.create();
                break;

            case DIALOG_NO_WIFI_CONN_3:
                break;

            default:
                break;
        }

        return dialog;
    }

    /**
     * The four hooks below do nothing by default; subclasses override the ones their dialogs or
     * Wi-Fi handling need.
     */
    protected void goToWifiSetting() {
        return;
    }

    protected void onWifiNotRunning() {
        return;
    }

    protected void onCancelNoWifiCon() {
        return;
    }

    protected void onConfirmNoWifiCon() {
        return;
    }

    @Override
    public void stackInitialized() {
        setDemoMode(false);
        finish();
        Intent intent = new Intent(this, PairDMRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void stackUnitialized() {

    }

    @Override
    public void stackReitialized() {

    }

}
