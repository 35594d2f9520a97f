/*
 * Drives a remote-control screen for a DLNA renderer. It builds a tabbed layout (basic, mouse and
 * keyboard, plus a channel tab on phones) whose tab strip is hidden and switched by its own
 * buttons through setTab, which slides views in or out by comparing tab indices. Key presses reach
 * the renderer through a static sendKeyManager that fragments reach through the static sendKey
 * methods; these allow one key per 100 ms, and sendKeySeries repeats a key on a thread until
 * stopSendKeySeries clears a shared flag. Entering the keyboard tab asks the renderer to start its
 * input method and shows the soft keyboard, and leaving it closes both. onResume creates a play
 * controller for the stored default renderer, onPause stops the input method and discards the
 * controller, and play-control notifications keep the keyboard open and record the reported player
 * state.
 */
package com.zalmevik.dlna.ui.activities.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.ConnectionManager;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IPreferenceManager;
import com.zalmevik.dlna.ui.activities.DMRDisconnectedWarningActivity;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.fragments.remote.KeyboardControlFragment;
import com.zalmevik.dlna.ui.fragments.remote.Pad_KeyBoardControlFgrament;
import com.zalmevik.dlna.ui.fragments.remote.sendKeyManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

/**
 * Most state here is static (tab host, animations, send manager, throttle times, flags), so the
 * static helpers called from fragments act on whichever instance ran onCreate last.
 */
public class RemoteActivity extends BaseFragmentActivity implements JniDlnaPlayControl.PlayControlListener {
    private static final String TAG = "RemoteActivity";
    
    /**
     * Sleep between repeats in sendKeySeries: 500 ms for speed 0. The 100 ms short value is also
     * the minimum gap sendKey enforces between two sends.
     */
    private static final int SeriesSendDelaylong = 500;
    private static final int SeriesSendDelayShort = 100;
    /**
     * Only the phone tab listener writes this flag. It is 1 while the channel tab is shown and 0
     * after any other tab is chosen, and getChannelFlag exposes it.
     */
    private static int CHANNEL_FLAG = 0;
    /**
     * Only the phone tab listener writes this flag. It is 1 while the keyboard tab is shown and 0
     * otherwise, and getKeyBoradFlag exposes it.
     */
    private static int KEYBORAD_FLAG = 0;
    /**
     * True once the soft keyboard has been asked to show for remote text input.
     * onPlayControlNotify uses it to tell the first notification from later ones, and
     * stopInputMethod or leaving the keyboard tab resets it.
     */
    public static boolean inputMethodAlive = false;
    public static int mrecord = 0;
    private JniDlnaPlayControl playController;
    private boolean activityRunning = false;
    /**
     * time1 holds the time of the last key sendKey actually sent, and time2 the time of the
     * current call. Both start equal at class load.
     */
    private static long time1 = System.currentTimeMillis();
    private static long time2 = time1;
    private static Animation slideLeftIn;
    private static Animation slideLeftOut;
    private static Animation slideRightIn;
    private static Animation slideRightOut;
    private ImageButton imageButton_home;
    private ImageButton imageButton_mute;

    /**
     * Static so that setTab, getTabHost and the Switch helpers work without an instance. It holds
     * the tab host of the instance that last ran onCreate.
     */
    private static TabHost tabHost;

    private Button btn_basic;
    private Button btn_channel;
    private Button btn_keyboard;
    private Button btn_mouse;
    private static int mTabCount;
    /**
     * Loop condition shared by every sendKeySeries thread, so a single stopSendKeySeries call ends
     * all running loops.
     */
    private static boolean sendKeySeriesFlag = false;
    private static sendKeyManager mSendKeyManager;

    /**
     * Holds the code cut from the default renderer's description, or the fallback "DEFUALT". It is
     * passed to getTvinfo to pick which basic and channel layouts are shown.
     */
    private String TVInfo = "TBD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        activityRunning = true;
        
        // The stored default renderer ID goes to DMRStatus before setContentView inflates any
        // fragment.
        IPreferenceManager defaultDMRManager = new HisenseDLNAPreferenceManager(
                getApplicationContext());
        String DMRDeviceId = defaultDMRManager.getDefaultDMRID();
        DMRStatus.setDMRID(DMRDeviceId);

        // Every onCreate replaces the static manager with a new one. onDestroy and
        // onRenderersChanged release it.
        mSendKeyManager = new sendKeyManager();

        // Kept in static fields because setTab is static and needs them.
        slideLeftIn = AnimationUtils
                .loadAnimation(this, R.anim.slide_in_from_left);
        slideLeftOut = AnimationUtils
                .loadAnimation(this, R.anim.slide_out_to_left);
        slideRightIn = AnimationUtils
                .loadAnimation(this, R.anim.slide_in_from_right);
        slideRightOut = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_right);

        // Tablets get three tabs (basic 0, mouse 1, keyboard 2). Phones get four (basic 0, channel
        // 1, mouse 2, keyboard 3). The button handler and SwitchToChannel/SwitchToBasic rely on
        // these indices.
        if(isTabletDevice()){
            setContentView(R.layout.pad_remote_tab);
            tabHost = (TabHost) findViewById(R.id.tabhost);
            btn_basic = (Button) findViewById(R.id.btn_basic);
            btn_keyboard = (Button) findViewById(R.id.btn_keyboard);
            btn_mouse = (Button) findViewById(R.id.btn_mouse);

            // setup() must run before addTab when the TabHost comes from findViewById rather than
            // from a TabActivity.
            tabHost.setup();

            if (null == defaultDMRManager.getDefaultDMRDescription()) {
                //没找到默认的dmr时,显示默认界面
                TVInfo = "DEFUALT";
                Log.d(TAG, "default dmr description is" + defaultDMRManager.getDefaultDMRDescription());
            }else {
                // The description is expected to have at least four space-separated words, the
                // fourth at least five characters long. Characters 3 and 4 of that word are kept;
                // for example, a fourth word "abcXYz" gives "XY".
                TVInfo = defaultDMRManager.getDefaultDMRDescription().split(" ")[3].substring(3, 5);
                Log.d(TAG, "observer tv info is" + TVInfo);
            }
            //tab1
            Fragment mFragment_boxv4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1_pad_boxv4);
            Fragment mFragment_v4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1_pad);
            Fragment mFragment_au = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1_pad_au);


            // The layout declares all three basic-tab fragments. Only the one matching the code
            // becomes the tab content, and the other two are made INVISIBLE. The default branch
            // uses the same content as AU.
            switch (ConnectionManager.tv_info.getTvinfo(TVInfo)){
                case  B4:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.pad_basic_selector))
                            .setContent(R.id.mytab1_pad_boxv4));
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);
                    mFragment_au.getView().setVisibility(View.INVISIBLE);
                    break;
                case A4:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.pad_basic_selector))
                            .setContent(R.id.mytab1_pad));
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment_au.getView().setVisibility(View.INVISIBLE);
                    break;
                case AU:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.pad_basic_selector))
                            .setContent(R.id.mytab1_pad_au));
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);
                    break;
                default:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.pad_basic_selector))
                            .setContent(R.id.mytab1_pad_au));
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    break;
            }
            //tab2
            tabHost.addTab(tabHost
                    .newTabSpec("mouse")
                    .setIndicator("",
                            getResources().getDrawable(R.drawable.remote_bottom_mouse))
                    .setContent(R.id.mytab2_pad));

            //tab3

            tabHost.addTab(tabHost
                    .newTabSpec("keyboard")
                    .setIndicator("",
                            getResources().getDrawable(R.drawable.remote_bottom_keyborad))
                    .setContent(R.id.mytab3_pad));
            // The built-in tab strip is hidden; the btn_* buttons switch tabs through setTab
            // instead.
            tabHost.getTabWidget().setVisibility(View.INVISIBLE);

            mTabCount = tabHost.getChildCount();

            // Runs on every tab change, including those made by setTab. It repaints the button
            // highlights and opens or closes the remote input method.
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    Log.d(TAG, "onTabChanged");

                    // Entering the keyboard tab asks the renderer to start its input method,
                    // clears the local text field, and shows the soft keyboard 500 ms later.
                    if (tabId.equals("keyboard")) {
                        Log.d("test", "iskey");
                        mrecord = 1;
                        btn_basic.setBackgroundResource(R.drawable.pad_basic);
                        btn_mouse.setBackgroundResource(R.drawable.pad_mouse_icon);
                        btn_keyboard.setBackgroundResource(R.drawable.pad_keyborad_icon_selected);
                        startInputMethod();//通知服务端开启inputmethodservice
                        openLinearLayout();
                        showSoftKeyBoard();
                    }
                    // Switching to basic or mouse hides the soft keyboard and tells the renderer
                    // to close its input method.
                    if (tabId.equals("basic")) {
                        btn_basic.setBackgroundResource(R.drawable.pad_basic_selected);
                        btn_mouse.setBackgroundResource(R.drawable.pad_mouse_icon);
                        btn_keyboard.setBackgroundResource(R.drawable.pad_keyborad_icon);

                        hideSoftKeyBoard(RemoteActivity.this);
                        stopInputMethod();//关闭inputmethodservice
                        inputMethodAlive = false;
                    }
                    if (tabId.equals("mouse")) {
                        btn_basic.setBackgroundResource(R.drawable.pad_basic);
                        btn_mouse.setBackgroundResource(R.drawable.pad_mouse_icon_selected);
                        btn_keyboard.setBackgroundResource(R.drawable.pad_keyborad_icon);
                        hideSoftKeyBoard(RemoteActivity.this);
                        stopInputMethod();//关闭inputmethodservice
                        inputMethodAlive = false;
                    }
                }
            });

        }else{

            setContentView(R.layout.remote_tab);
            tabHost = (TabHost) findViewById(R.id.tabhost);
            btn_basic = (Button) findViewById(R.id.btn_basic);
            btn_channel = (Button) findViewById(R.id.btn_channel);
            btn_keyboard = (Button) findViewById(R.id.btn_keyboard);
            btn_mouse = (Button) findViewById(R.id.btn_mouse);

            tabHost.setup();

            if (null == defaultDMRManager.getDefaultDMRDescription()) {
                //没找到默认的dmr时,显示默认界面
                TVInfo = "DEFUALT";
                Log.d(TAG, "default dmr description is" + defaultDMRManager.getDefaultDMRDescription());
            }else {
                // Parsed the same way as in the tablet branch, from the same description.
                TVInfo = defaultDMRManager.getDefaultDMRDescription().split(" ")[3].substring(3, 5);
                Log.d(TAG, "observer tv info is" + TVInfo);
            }
            //tab1-basic
            Fragment mFragment_boxv4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1_boxv4);
            Fragment mFragment_v4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1);
            Fragment mFragment_au = getSupportFragmentManager().findFragmentById(
                    R.id.mytab1_au);

            //tab2-channel
            Fragment mFragment2_boxv4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab2_boxv4);
            Fragment mFragment2_v4 = getSupportFragmentManager().findFragmentById(
                    R.id.mytab2);
            Fragment mFragment2_au = getSupportFragmentManager().findFragmentById(
                    R.id.mytab2_au);

            // Phones also pick a matching channel tab. Each branch adds basic and then channel, so
            // they keep indices 0 and 1, and hides the two unused fragments for each tab.
            switch (ConnectionManager.tv_info.getTvinfo(TVInfo)){
                case B4:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_basic))
                            .setContent(R.id.mytab1_boxv4));
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);
                    mFragment_au.getView().setVisibility(View.INVISIBLE);

                    tabHost.addTab(tabHost
                            .newTabSpec("channel")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_channel))
                            .setContent(R.id.mytab2_boxv4));
                    mFragment2_v4.getView().setVisibility(View.INVISIBLE);
                    mFragment2_au.getView().setVisibility(View.INVISIBLE);
                    break;
                case A4:
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_basic))
                            .setContent(R.id.mytab1));
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment_au.getView().setVisibility(View.INVISIBLE);

                    tabHost.addTab(tabHost
                            .newTabSpec("channel")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_channel))
                            .setContent(R.id.mytab2));
                    mFragment2_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment2_au.getView().setVisibility(View.INVISIBLE);
                    break;
                case AU:
                    Log.d(TAG, "set au layout");
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_basic))
                            .setContent(R.id.mytab1_au));
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);

                    tabHost.addTab(tabHost
                            .newTabSpec("channel")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_channel))
                            .setContent(R.id.mytab2_au));
                    mFragment2_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment2_v4.getView().setVisibility(View.INVISIBLE);
                    break;
                default:
                    Log.d(TAG, "set default layout");
                    tabHost.addTab(tabHost
                            .newTabSpec("basic")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_basic))
                            .setContent(R.id.mytab1_au));
                    mFragment_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment_v4.getView().setVisibility(View.INVISIBLE);

                    tabHost.addTab(tabHost
                            .newTabSpec("channel")
                            .setIndicator("",
                                    getResources().getDrawable(R.drawable.remote_bottom_channel))
                            .setContent(R.id.mytab2_au));
                    mFragment2_boxv4.getView().setVisibility(View.INVISIBLE);
                    mFragment2_v4.getView().setVisibility(View.INVISIBLE);
                    break;
            }
            //tab3-mouse
            tabHost.addTab(tabHost
                    .newTabSpec("mouse")
                    .setIndicator("",
                            getResources().getDrawable(R.drawable.remote_bottom_mouse))
                    .setContent(R.id.mytab3));
            //tab4-keyboard
            tabHost.addTab(tabHost
                    .newTabSpec("keyboard")
                    .setIndicator("",
                            getResources().getDrawable(R.drawable.remote_bottom_keyborad))
                    .setContent(R.id.mytab4));
            tabHost.getTabWidget().setVisibility(View.INVISIBLE);

            mTabCount = tabHost.getChildCount();

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    Log.d(TAG, "onTabChanged");

                    // Besides the highlights, the phone listener sets the two static flags so that
                    // only the shown tab's flag is 1.
                    if (tabId.equals("keyboard")) {
                        mrecord = 1;
                        CHANNEL_FLAG = 0;
                        KEYBORAD_FLAG = 1;
                        Log.i("test", "iskey");

                        btn_basic.setBackgroundResource(R.drawable.phone_basic);
                        btn_channel.setBackgroundResource(R.drawable.phone_channel);
                        btn_mouse.setBackgroundResource(R.drawable.phone_mouse);
                        btn_keyboard.setBackgroundResource(R.drawable.phone_keyboard_selected);
                        startInputMethod();//通知服务端开启inputmethodservice
                        openLinearLayout();
                        showSoftKeyBoard();
                    }
                    if (tabId.equals("basic")) {
                        CHANNEL_FLAG = 0;
                        KEYBORAD_FLAG = 0;
                        btn_basic.setBackgroundResource(R.drawable.phone_basic_selected);
                        btn_channel.setBackgroundResource(R.drawable.phone_channel);
                        btn_mouse.setBackgroundResource(R.drawable.phone_mouse);
                        btn_keyboard.setBackgroundResource(R.drawable.phone_keyboard);
                        hideSoftKeyBoard(RemoteActivity.this);
                        stopInputMethod();//关闭inputmethodservice
                        inputMethodAlive = false;
                    }
                    if (tabId.equals("mouse")) {
                        CHANNEL_FLAG = 0;
                        KEYBORAD_FLAG = 0;
                        btn_basic.setBackgroundResource(R.drawable.phone_basic);
                        btn_channel.setBackgroundResource(R.drawable.phone_channel);
                        btn_mouse.setBackgroundResource(R.drawable.phone_mouse_selected);
                        btn_keyboard.setBackgroundResource(R.drawable.phone_keyboard);
                        hideSoftKeyBoard(RemoteActivity.this);
                        stopInputMethod();//关闭inputmethodservice
                        inputMethodAlive = false;
                    }
                    if (tabId.equals("channel")) {
                        CHANNEL_FLAG = 1;
                        KEYBORAD_FLAG = 0;
                        btn_basic.setBackgroundResource(R.drawable.phone_basic);
                        btn_channel.setBackgroundResource(R.drawable.phone_channel_selected);
                        btn_mouse.setBackgroundResource(R.drawable.phone_mouse);
                        btn_keyboard.setBackgroundResource(R.drawable.phone_keyboard);
                        hideSoftKeyBoard(RemoteActivity.this);
                        stopInputMethod();//关闭inputmethodservice
                        inputMethodAlive = false;
                    }
                }
            });

        }

        // The home and mute buttons are looked up after either branch, since both layouts are
        // expected to provide them.
        imageButton_home = (ImageButton) findViewById(R.id.home);
        imageButton_mute = (ImageButton) findViewById(R.id.mute);

        setonClickListeners();

    }

    /**
     * btn_channel is only looked up in the phone layout, so it only gets a listener there.
     */
    private void setonClickListeners() {
        btn_basic.setOnClickListener(onClickListener);
        if(!isTabletDevice()){
            btn_channel.setOnClickListener(onClickListener);
        }
        btn_keyboard.setOnClickListener(onClickListener);
        btn_mouse.setOnClickListener(onClickListener);
        imageButton_home.setOnClickListener(onClickListener);
        imageButton_mute.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Log.d(TAG, "onClick");

            LinearLayout tab_bar;
            // Button IDs map to tab indices that differ by layout: mouse is 1 on tablets and 2 on
            // phones, and keyboard is 2 and 3. On tablets the pad_tabbar moves to the top for the
            // keyboard tab and back to the bottom otherwise, by changing its FrameLayout gravity
            // in place.
            switch (v.getId()) {
                case R.id.btn_basic:
                    if(isTabletDevice()){
                        tab_bar = (LinearLayout) findViewById(R.id.pad_tabbar);
                        FrameLayout.LayoutParams tab_param = (FrameLayout.LayoutParams) tab_bar.getLayoutParams();
                        tab_param.gravity=Gravity.BOTTOM;
                    }
                    setTab(0);
                    break;
                case R.id.btn_channel:
                    setTab(1);
                    break;
                case R.id.btn_keyboard:
                    if(isTabletDevice()){
                        setTab(2);
                        tab_bar = (LinearLayout) findViewById(R.id.pad_tabbar);
                        FrameLayout.LayoutParams tab_param = (FrameLayout.LayoutParams) tab_bar.getLayoutParams();
                        tab_param.gravity=Gravity.TOP;

                    }else{
                        setTab(3);
                    }
                    break;
                case R.id.btn_mouse:
                    if(isTabletDevice()){
                        setTab(1);
                        tab_bar = (LinearLayout) findViewById(R.id.pad_tabbar);
                        FrameLayout.LayoutParams tab_param = (FrameLayout.LayoutParams) tab_bar.getLayoutParams();
                        tab_param.gravity=Gravity.BOTTOM;
                    }else{
                        setTab(2);
                    }
                    break;
                // CLEAR_TOP reuses an existing HomeActivity in the task and drops the activities
                // above it, and finish removes this screen as well.
                case R.id.home:
                    Intent intent = new Intent(RemoteActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    RemoteActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
                    finish();
                    break;
                case R.id.mute:
                    // Mute goes through sendKey, so it is dropped if another key was sent in the
                    // last 100 ms.
                    sendKey(remoteKeyCode.KEYCODE_MUTE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        activityRunning = false;
        // The shared send manager is released before the base class teardown.
        mSendKeyManager.unsendKeyManager();
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }

    /**
     * The slide direction comes from comparing indices. Moving from 0 to 2 slides the old view out
     * with slideLeftOut and the new one in with slideRightIn. Moving from 2 to 0 uses
     * slideRightOut and slideLeftIn, and staying on the same index plays nothing.
     */
    public static void setTab(int tabID) {
        // 当前页面
        int mCurrentTabID = tabHost.getCurrentTab();

        // No outgoing animation is played when no tab view exists yet.
        if (tabHost.getCurrentView() != null) {
            if (tabID > mCurrentTabID) {
                tabHost.getCurrentView().startAnimation(slideLeftOut);
            } else if (tabID < mCurrentTabID) {
                tabHost.getCurrentView().startAnimation(slideRightOut);
            }
        }

        // The new current view only exists after this switch, so the incoming animation has to
        // come after it.
        tabHost.setCurrentTab(tabID);

        // 加载将要显示的View
        if (tabID > mCurrentTabID) {
            tabHost.getCurrentView().startAnimation(slideRightIn);
        } else if (tabID < mCurrentTabID) {
            tabHost.getCurrentView().startAnimation(slideLeftIn);
        }
        tabHost.setCurrentTab(tabID);

    }

    /**
     * Filled by registerMyOnTouchListener. The 10 is only the starting capacity, not a limit.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
            10);

    /**
     * Each listener sees every event before normal dispatch, in registration order. Their return
     * values are ignored, so none of them can consume the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {

        public boolean onTouch(MotionEvent ev);
    }

    /**
     * Duplicates are not checked: a listener added twice is called twice per event, and each
     * unregister call removes one copy.
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /** 
     * 动态隐藏软键盘 
     * 
     */
    public static void hideSoftKeyBoard(Context context) {
        // The context must be an Activity, because it is cast to one. The keyboard is hidden
        // through the window token of the view with ID edit_text, and nothing happens if that view
        // is not in the layout.
        if (context != null) {
            // 得到InputMethodManager的实例  
            InputMethodManager imm = (InputMethodManager)context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 隐藏软键盘  
                View focusView = ((Activity) context).findViewById(R.id.edit_text);
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 动态显示软键盘
     *
     * @param context
     */
    public static void showSoftKeyBoard(Context context) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it. Nothing is shown when the
        // context is null or edit_text is missing, and the context is cast to Activity.
        if (null == context) {
            Log.d("test", "return1");
            return;
        } else {

            // 得到InputMethodManager的实例  
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 显示软键盘  
                View focusView = ((Activity) context).findViewById(R.id.edit_text);
                if (focusView == null) {
                    Log.d("test", "return2");
                } else {
                    imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    public static TabHost getTabHost() {
        return tabHost;
    }

    /**
     * Throttle: a key goes out only if strictly more than 100 ms have passed since the last key
     * sent here. With the last send at 1000 ms, a call at 1080 is dropped, while a call at 1150 is
     * sent and becomes the new reference time.
     */
    public static void sendKey(String keyCode) {
        time2 = System.currentTimeMillis();
        if (time2 - time1 > SeriesSendDelayShort) {
            time1 = time2;
            mSendKeyManager.sendKeyCode(keyCode);
            Log.i("RemoteActivity", "key is:" + keyCode);
        }
    }

    /**
     * Skips the throttle and leaves time1 unchanged, so it does not delay a following sendKey.
     */
    public static void sendKeyDirect(String keyCode) {
        mSendKeyManager.sendKeyCode(keyCode);
        Log.i("RemoteActivity", "key is:" + keyCode);
    }

    /**
     * No throttle is applied. startInputMethod, stopInputMethod and activeInputMethod send their
     * commands through here.
     */
    public static void sendInputContent(String keyCode) {
        mSendKeyManager.sendInputConetnt(keyCode);
        Log.i("RemoteActivity", "key is:" + keyCode);
    }

    /**
     * Each call starts a new thread that repeats sendKey until the shared flag is cleared. Speed 0
     * sleeps 500 ms, speed 1 sleeps 100 ms, and any other value does not sleep, so only the
     * sendKey throttle spaces the keys. Because sendKey needs strictly more than 100 ms, a speed-1
     * wake-up exactly 100 ms after a send is dropped, and the key goes out on the next pass.
     */
    public static void sendKeySeries(final String keyCode, final int speed) {
        sendKeySeriesFlag = true;

        new Thread() {
            public void run() {

                while (sendKeySeriesFlag) {

                    sendKey(keyCode);
                    try {
                        if (0 == speed) {
                            Thread.sleep(SeriesSendDelaylong);
                        } else if (1 == speed) {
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
     * Running series threads exit at their next loop check, which comes after their current sleep.
     */
    public static void stopSendKeySeries() {
        sendKeySeriesFlag = false;
    }

    public void startInputMethod() {
        new Thread() {
            public void run() {
                // The command is ConnectionManager.localDmsUUID, then a "#", then the start-input
                // key code, sent on a new thread.
                String TarName = ConnectionManager.localDmsUUID + "#" + remoteKeyCode.KEYCODE_STARTINPUT;
                RemoteActivity.sendInputContent(TarName);
            }
        }.start();
    }

    public void stopInputMethod() {
        // Sent on the calling thread, unlike startInputMethod. It is called from onPause and
        // whenever a tab other than keyboard is chosen.
        sendInputContent(remoteKeyCode.KEYCODE_CLOSEINPUT);
        inputMethodAlive = false;
    }

    public void activeInputMethod() {
        sendInputContent(remoteKeyCode.KEYCODE_ACTIVEINPUT);
    }

    public static int getChannelFlag() {
        return CHANNEL_FLAG;
    }

    public static int getKeyBoradFlag() {
        return KEYBORAD_FLAG;
    }

    /**
     * Index 1 is the channel tab in the phone layout and the mouse tab in the tablet layout.
     */
    public static void SwitchToChannel() {
        setTab(1);
    }

    public static void SwitchToBasic() {
        setTab(0);
    }

    /**
     * Create the play controller according to the specified DMR device ID.
     *
     */
    protected void createPlayController(String dmrID) {
        // A null ID fails with a JUnit AssertionFailedError. A controller is made only when none
        // exists, and at the same moment this activity registers as a play-control listener;
        // cleanUpPlayController undoes both.
        Assert.assertNotNull(dmrID);

        if (playController == null) {
            Log.d(TAG, "create play controller");
            playController = new JniDlnaPlayControl(dmrID);
            JniDlnaPlayControl.appendPlayControlMonitor(this);
        }
    }

    /**
     * Cleanup the internal used play controller.
     *
     */
    protected void cleanUpPlayController() {
        Log.d(TAG, "cleanup play controller");
        // This resets the pair made by createPlayController, so an onResume after onPause builds a
        // fresh controller and registers again.
        JniDlnaPlayControl.removePlayControlMonitor(this);
        playController = null;
    }

    @Override
    public void onPlayControlNotify(
            JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {

        Log.i(TAG, "onPlayControlNotify");

        // Both layouts' keyboard fragments are looked up, but only the one matching isTabletDevice
        // is dereferenced.
        Pad_KeyBoardControlFgrament imFragment = (Pad_KeyBoardControlFgrament)getSupportFragmentManager().
                findFragmentById(R.id.mytab3_pad);
        KeyboardControlFragment imFragment_phone = (KeyboardControlFragment)getSupportFragmentManager().
                findFragmentById(R.id.mytab4);

        // The first notification after the keyboard was closed marks it alive and shows the soft
        // keyboard. Every notification calls beapInputMethod on the keyboard fragment.
        if (inputMethodAlive == false) {

            Log.i(TAG, "Open InputMethod");
            inputMethodAlive = true;
            showSoftKeyBoard(this);
            if(isTabletDevice()){
                imFragment.beapInputMethod();
            }else{
                imFragment_phone.beapInputMethod();
            }
        } else {
            if(isTabletDevice()){
                imFragment.beapInputMethod();
            }else{
                imFragment_phone.beapInputMethod();
            }

            Log.d(TAG, "InputMethod has been opened automatically");
        }

        // Player state is recorded only for a "dlna"/"DLNA_STATUS" notice whose device ID is the
        // target renderer or "remote", compared case-insensitively. Other notices only affect the
        // keyboard.
        if ((controlInfo.getDeviceId().equalsIgnoreCase(JniDlnaPlayControl
                .getTargetDMRID()) || controlInfo.getDeviceId()
                .equalsIgnoreCase("remote"))
                && controlInfo.getOpClass().equalsIgnoreCase("dlna")
                && controlInfo.getOpType().equalsIgnoreCase("DLNA_STATUS")) {
            // 设置当前播放状态
            Log.d(TAG, "set current player state" + controlInfo.getOpPara());
            DLNAControlManager.curPlayerState = controlInfo.getOpPara();

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // demoMode comes from the base class and is switched on by onRenderersChanged when the
        // default renderer goes away. While it is set, no controller is created.
        if (false == demoMode) {
            String dmrID = new HisenseDLNAPreferenceManager(getApplication())
                    .getDefaultDMRID();
            // With no stored default renderer, neither DMRStatus nor the controller is touched.
            if (dmrID != null) {
                DMRStatus.setDMRID(dmrID);
                Log.d(TAG, "set local dmr id " + dmrID);
                Log.d(TAG, "creatPlayController");
                createPlayController(dmrID);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Closing the remote input method on pause pairs with the keyboard tab reopening it. The
        // controller released here is recreated in onResume.
        stopInputMethod();
        cleanUpPlayController();
    }

    private void enableInputMethod() {

        // The Timer runs as a daemon, so it does not keep the process alive. The task runs once,
        // 4800 ms later, on the timer's own thread, and marks the keyboard alive before asking it
        // to show.
        Timer imTimer = new Timer(true);

        TimerTask imTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "enable InputMethod automatically");
                inputMethodAlive = true;
                showSoftKeyBoard(RemoteActivity.this);
            }
        };

        imTimer.schedule(imTimerTask, 4800);

    }

    private void openLinearLayout() {

        Log.i(TAG, "openLinearLayout");
        // Both branches clear the same edit_text field, so earlier text is gone when the keyboard
        // tab opens.
        if(isTabletDevice()){
            ((EditText)findViewById(R.id.edit_text)).setText("");
        }else{
            ((EditText) findViewById(R.id.edit_text)).setText("");
        }
    }

    @Override
    public void onRenderersChanged(IDevice dmr, boolean added) {
        Log.d(TAG, "call onrenderchanged from baseFragment");
        // Only removals matter. While ConnectionManager reports refreshDevice, removals are
        // ignored, and only the stored default renderer triggers teardown.
        if (!added) {
            Log.d(TAG, "dmr" + dmr.getDeviceID() + "disconnected");

            if (ConnectionManager.getUniqueInstance().refreshDevice == false) {

                if (dmr.getDeviceID().equals(new HisenseDLNAPreferenceManager(getApplicationContext()).getDefaultDMRID())) {

                    // Releases the send manager, enters demo mode so onResume skips the
                    // controller, and opens a warning screen that FLAG_ACTIVITY_NO_HISTORY keeps
                    // off the back stack.
                    mSendKeyManager.unsendKeyManager();
                    setDemoMode(true);

                    Intent intent = new Intent(RemoteActivity.this, DMRDisconnectedWarningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            }
        }
    }
    private void showSoftKeyBoard() {

        // The Handler binds to the looper of the calling thread, here the UI thread running the
        // tab listener. The show request runs 500 ms after the keyboard tab is entered.
        Handler showSoftKeyBoardHandler = new Handler();
        Runnable showSoftKeyBoardRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "enable InputMethod automatically");
                inputMethodAlive = true;
                showSoftKeyBoard(RemoteActivity.this);
            }
        };
        showSoftKeyBoardHandler.postDelayed(showSoftKeyBoardRunnable, 500);

    }
}
