/*
 * Renderer pairing screen that starts in one of three states: the demo fragment when demo mode is
 * already on, the searching animation with timed checks when auto pairing is on, or the renderer
 * list with one delayed demo fallback. Each timed check is posted on mSearchingHandler, and
 * runnableInqueue with runnableDelayTime records the last one posted. This lets onPause drop the
 * handler and onResume post that check again. A check reads DeviceManager's renderer list: one
 * renderer becomes the default and goes home, several go home only if the saved default is among
 * them and otherwise show the list, and none switches to demo mode. While auto pairing, a newly
 * added renderer that matches the saved default goes home at once, as does a pick from the list.
 */
package com.zalmevik.dlna.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DeviceManager;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.ui.activities.stack.ConnectDmrActivity;
import com.zalmevik.dlna.ui.fragments.pair_device.PairDMRDemoFragment;
import com.zalmevik.dlna.ui.fragments.pair_device.SearchingAnimationFragment;
import com.zalmevik.dlna.ui.fragments.pair_device.SelectDMRFragment;

public class PairDMRActivity extends BaseFragmentActivity implements
        SelectDMRFragment.DMRSelectedListener {

    /**
     * Intent extra key; when the extra is absent, onCreate treats auto pairing as on.
     */
    public final static String KEY_AUTO_PAIR = "auto_pair";
    
    private static final String TAG_ANIMATION_FRAGMENT = "animation";
    
    /**
     * Delays in milliseconds. The first check runs 6 s after the animation starts; if no renderer
     * is found, the demo check follows 9 s later, 15 s in all.
     */
    private static final long FIRST_SEARCH_INTERVAL = 6000L;

    private static final long SECOND_SEARCH_INTERVAL = 9000L;
    
    /**
     * Delay for the demo fallback when auto pairing is off and after a rescan.
     */
    private static final long TOTAL_SEARCH_INTERVAL = 10000L;
    
    protected static final String TAG = "PairDMRActivity";

    
    
    /**
     * Intent extra key that makes onBackPressed return to HomeActivity instead of just closing.
     */
    protected static final String LaunchedFromHome = "fromHome";

    private Handler mSearchingHandler;

    private Runnable runnableDemoMode;

    private Runnable runnableNoAutoPairDemoMode;
    
    private Runnable runnableSixSecCheck;

    private boolean isLaunchedFromHome = false;

    private boolean automaticPair = true;

    /**
     * Each runnable sets this to null as it starts, so a check that has already run is not posted
     * again on resume. Null means nothing is pending.
     */
    private Runnable runnableInqueue = null;

    /**
     * onResume posts with this full delay, not the time left: pausing 4 s into a 6 s wait gives a
     * new 6 s wait after resuming.
     */
    private long runnableDelayTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        
        setContentView(R.layout.activity_pair_device);

        // Absent extras default to auto pairing on and not launched from home.
        automaticPair = getIntent().getBooleanExtra(KEY_AUTO_PAIR, true);
        isLaunchedFromHome = getIntent().getBooleanExtra(LaunchedFromHome,
                false);

        TextView mTitle = (TextView) findViewById(R.id.textViewTitle);
        mTitle.setText(getString(R.string.activity_title_select_device));
        
        // Created in onCreate on the main thread, so the posted checks run on the main thread and
        // can commit fragment transactions.
        mSearchingHandler = new Handler();
        
        // Final check, used after the second wait and by rescan. It decides between going home,
        // showing the list and demo mode.
        runnableDemoMode = new Runnable() {
            @Override
            public void run() {
                runnableInqueue = null;
                if (DeviceManager.getUniqueInstance().getDMRs().size() > 0){
                    // Exactly one renderer is saved as the default without asking the user.
                    if (DeviceManager.getUniqueInstance().getDMRs().size() == 1) {
                        new HisenseDLNAPreferenceManager(getApplicationContext())
                                .setDefaultDMR(DeviceManager
                                        .getUniqueInstance().getDMRs().get(0));
                        setDemoMode(false);
                        goToHomeActivity();
                    } else {
                        String defaultDmrid = new HisenseDLNAPreferenceManager(
                                getApplicationContext()).getDefaultDMRID();
                        setDemoMode(false);
                        // With several renderers and no saved default, the user has to choose from
                        // the list.
                        if (defaultDmrid == null) {
                            showDMRList();
                        } else {
                            boolean exist = false;
                            for (IDevice dmr : DeviceManager
                                    .getUniqueInstance().getDMRs()) {
                                // IDs are compared without regard to case, as in
                                // onRenderersChanged.
                                if (dmr.getDeviceID().equalsIgnoreCase(
                                        defaultDmrid)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                goToHomeActivity();
                            } else {
                                showDMRList();
                            }
                        }
                    }
                } else {
                    Log.v(TAG, "about to run FragmentTransaction...");                    
                    // No renderer has been found by the time this check runs, so the screen falls
                    // back to demo mode.
                    setDemoMode(true);
                    showDemoMode();
                }
            }
        };
        
        // Fallback for manual pairing: if renderers were found, nothing happens and the list stays
        // for the user to pick; only an empty list switches to demo mode.
        runnableNoAutoPairDemoMode = new Runnable() {
            @Override
            public void run() {
                runnableInqueue = null;
                if (DeviceManager.getUniqueInstance().getDMRs().size() > 0){
                    
                } else {
                    Log.v(TAG, "about to run FragmentTransaction...");                    
                    setDemoMode(true);
                    showDemoMode();
                }
            }
        };
        
        
        runnableSixSecCheck = new Runnable() {
            @Override
            public void run() {
                runnableInqueue = null;
                // Still nothing found after 6 s, so one more wait is scheduled before the final
                // decision, and it is recorded for pause and resume.
                if (DeviceManager.getUniqueInstance().getDMRs().size() == 0) {
                        mSearchingHandler.postDelayed(
                                runnableDemoMode, SECOND_SEARCH_INTERVAL);
                        runnableInqueue = runnableDemoMode;
                        runnableDelayTime = SECOND_SEARCH_INTERVAL;
                } else {
                    // Same choice as runnableDemoMode when at least one renderer is already
                    // present, so pairing can finish after 6 s instead of 15 s.
                    if (DeviceManager.getUniqueInstance().getDMRs().size() == 1) {
                        new HisenseDLNAPreferenceManager(
                                getApplicationContext()).setDefaultDMR(DeviceManager
                                .getUniqueInstance().getDMRs().get(0));
                        setDemoMode(false);
                        goToHomeActivity();
                    } else {
                        String defaultDmrid = new HisenseDLNAPreferenceManager(
                                getApplicationContext()).getDefaultDMRID();
                        setDemoMode(false);
                        if (defaultDmrid == null) {
                            showDMRList();
                        } else {
                            boolean exist = false;
                            for (IDevice dmr : DeviceManager
                                    .getUniqueInstance().getDMRs()) {
                                if (dmr.getDeviceID().equalsIgnoreCase(
                                        defaultDmrid)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                goToHomeActivity();
                            } else {
                                showDMRList();
                            }
                        }
                    }
                }
            }
            
        };
        

        // demoMode is the inherited flag; if it is already on, no search or timer is started.
        if (demoMode) {
            showDemoMode();
        } else {
            if (automaticPair) {
                showSearchingAnimationFragment();

            } else {
                showDMRList();
                // The list is shown right away, and demo mode is used only if no renderer has
                // appeared within 10 s.
                mSearchingHandler.postDelayed(
                        runnableNoAutoPairDemoMode,
                        TOTAL_SEARCH_INTERVAL
                        );
                runnableInqueue = runnableNoAutoPairDemoMode;
                runnableDelayTime = TOTAL_SEARCH_INTERVAL;
            }
        }

    }
    
    public void goToHomeActivity(){
        // Deregisters this activity from renderer changes before leaving, so onRenderersChanged
        // stops being called for it.
        DeviceManager.getUniqueInstance().removeRendererListener(this);
        Intent intent = new Intent(PairDMRActivity.this,
                HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish keeps the pairing screen off the back stack; the slide override comes after
        // startActivity and finish so it applies to this transition.
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);    
    }
    
    
    public void goToConnectActivity(){
        DeviceManager.getUniqueInstance().removeRendererListener(this);
        Intent intent = new Intent(PairDMRActivity.this,
                ConnectDmrActivity.class);
        // The connect screen leaves no back-stack entry once the user moves on from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);    
    }

    private void showSearchingAnimationFragment() {
        SearchingAnimationFragment mAnimationFragment = SearchingAnimationFragment
                .newInstance();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // The tag lets onWindowFocusChanged find the animation fragment again.
        ft.replace(R.id.fragmentContent, mAnimationFragment,
                TAG_ANIMATION_FRAGMENT);
        ft.commit();
        
        // Starts the first timed check, which runSixSecCheck handles after 6 s, and records it so
        // it can be posted again after a pause.
        mSearchingHandler.postDelayed(runnableSixSecCheck,
                FIRST_SEARCH_INTERVAL);
        runnableInqueue = runnableSixSecCheck;
        runnableDelayTime = FIRST_SEARCH_INTERVAL;
    }

    protected void showDemoMode() {
        // Turns auto pairing off, so renderers added later no longer trigger navigation in
        // onRenderersChanged.
        automaticPair = false;
        PairDMRDemoFragment demoFragment = PairDMRDemoFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // replace removes the animation or list fragment from the container, so the tag lookups in
        // onWindowFocusChanged then find nothing.
        ft.replace(R.id.fragmentContent, demoFragment);
        ft.commit();
    }

    public void showDMRList() {
        SelectDMRFragment selectDmrFragment = (SelectDMRFragment) getSupportFragmentManager()
                .findFragmentByTag(SelectDMRFragment.TAG_DMR_FRAGMENT);
        // If the list is already shown, it is kept as it is rather than replaced, for example when
        // rescan runs while it is visible.
        if (selectDmrFragment == null) {
            selectDmrFragment = SelectDMRFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            ft.replace(R.id.fragmentContent, selectDmrFragment, SelectDMRFragment.TAG_DMR_FRAGMENT);
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {        
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Deregisters this activity from renderer changes, and removeCallbacksAndMessages(null)
        // drops every pending check so none runs after destruction.
        DeviceManager.getUniqueInstance().removeRendererListener(this);
        if (mSearchingHandler != null) {
            mSearchingHandler.removeCallbacksAndMessages(null);
            mSearchingHandler = null;
        }
    }

    @Override
    public void onDmrSelected() {
        Log.d(TAG, "onDMRSelected");
        // A user's pick from the list always leaves demo mode and goes home.
        setDemoMode(false);
        goToHomeActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, starts the animation of whichever of the two fragments is currently
        // present.
        if (hasFocus) {
            SearchingAnimationFragment animationFragment = (SearchingAnimationFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_ANIMATION_FRAGMENT);
            if (animationFragment != null) {
                Log.d(TAG, "start animation in onwindos foucs changed");
                animationFragment.startAnimate();
            }
            SelectDMRFragment selectDMRFragment = (SelectDMRFragment) getSupportFragmentManager()
                    .findFragmentByTag(SelectDMRFragment.TAG_DMR_FRAGMENT);
            if (selectDMRFragment != null) {
                Log.d(TAG, "start animation in onwindos foucs changed");
                selectDMRFragment.startAnimate();
            }
        }
    }

    @Override
    public void onRenderersChanged(final IDevice deviceWrapper, boolean added) {
        Log.d(TAG, "call onrenderchanged from PairDMRActivity");
        // The base handling runs first, then this screen adds its own default-renderer check.
        super.onRenderersChanged(deviceWrapper, added);
        Log.d(TAG, "dmr" + deviceWrapper.getDeviceID() + added);
        // Only while auto pairing; after showDemoMode or with auto pairing off, new renderers just
        // update the list.
        if (automaticPair) {
            if (added) {
                // go home if the added device is the saved default DMR
                String defaultDmrid = new HisenseDLNAPreferenceManager(
                        getApplicationContext()).getDefaultDMRID();
                if (defaultDmrid != null
                        && defaultDmrid.equalsIgnoreCase(deviceWrapper
                                .getDeviceID())) {
                    setDemoMode(false);
                    goToHomeActivity();
                }
            }
        }
    }

    /**
     * Shows the list and schedules the final check for 10 s later, recording it so it survives a
     * pause.
     */
    public void rescan() {
        Log.d(TAG, "rescan");        
        mSearchingHandler.postDelayed(runnableDemoMode,
                TOTAL_SEARCH_INTERVAL);
        runnableInqueue = runnableDemoMode;
        runnableDelayTime = TOTAL_SEARCH_INTERVAL;
        showDMRList();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (mSearchingHandler != null) {
            // Cancels pending checks so no navigation happens in the background. onResume reposts
            // the last one from runnableInqueue, unless it has already run.
            mSearchingHandler.removeCallbacksAndMessages(null);
            mSearchingHandler = null;
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The handler is null only after onPause, so the first resume after onCreate keeps the
        // callbacks already queued and does not post the check twice.
        if (mSearchingHandler == null) {
            mSearchingHandler = new Handler();
            if (runnableInqueue != null) {
                mSearchingHandler.postDelayed(runnableInqueue,
                        runnableDelayTime);
            }
        }
    }

    @Override
    protected void onWifiNotRunning() {
        // no Wi-Fi connection dialog
        showDialog(DIALOG_NO_WIFI_CONN_1);
    }

    @Override
    protected void onCancelNoWifiCon() {
        // Cancels pending checks and clears the record so onResume does not post them again, then
        // switches to demo mode.
        mSearchingHandler.removeCallbacksAndMessages(null);
        runnableInqueue = null;
        setDemoMode(true);
        showDemoMode();
    }

    @Override
    protected void goToWifiSetting() {
        // Opens the system wireless settings screen; NO_HISTORY keeps it off the back stack once
        // the user leaves it.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When opened from home, back returns to HomeActivity with the reverse slide; otherwise
        // this screen simply closes.
        if (isLaunchedFromHome) {
            Intent intent = new Intent(this, HomeActivity.class);
            // Uses the same CLEAR_TOP and right-to-left slide as goToHomeActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            finish();
        }
    }
    
    
}
