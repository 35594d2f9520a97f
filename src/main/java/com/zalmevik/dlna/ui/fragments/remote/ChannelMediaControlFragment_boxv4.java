/*
 * Builds the channel and media page of the box remote and turns taps on its buttons into key codes
 * sent through static RemoteActivity methods. Direction, volume and channel buttons use a touch
 * listener that starts a repeating key series on press, stops it on release or cancel, and
 * highlights the pressed area meanwhile. The other buttons send one key per click. A slider button
 * flips a ViewFlipper between a hidden and a shown direction pad, and a static flag records which
 * one is showing. A digits button opens a full-screen popup keypad whose buttons share the same
 * click listener. One gesture detector gets events both from the activity and from the popup, and
 * a fast upward fling closes the popup and can hide the pad.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class ChannelMediaControlFragment_boxv4 extends Fragment {

    private Button btn_left_up;
    private Button btn_left_down;
    private Button btn_right_down;
    private Button btn_right_up;

    private Button btn_up;
    private Button btn_down;
    private Button btn_left;
    private Button btn_right;
    private Button btn_ok;

    private ImageButton imageButton_vol_up;
    private ImageButton imageButton_vol_down;
    private ImageButton imageButton_ch_up;
    private ImageButton imageButton_ch_down;
    private ImageButton imageButton_digits;
    private ImageButton imageButton_record;
    private ImageButton imageButton_play;
    private ImageButton imageButton_pause;
    private ImageButton imageButton_stop;
    private ImageButton imageButton_fast_backward;
    private ImageButton imageButton_fast_forward;
    private ImageButton imageButton_privious;
    private ImageButton imageButton_next;

    private Button btn_input;
    private Button btn_last;
    private Button btn_gudie;
    private Button btn_3D;

    private ImageButton imageButton_sliderButton;

    private ImageView imageView_shadow;
    private LinearLayout vol_layout;
    private LinearLayout ch_layout;
    private LinearLayout Input_layout;

    private ViewFlipper viewFlipper;

    private LinearLayout viewfliper_LinearLayout;
    private TextView tx_01;
    private TextView tx_02;
    private TextView tx_03;

    // popup_digits
    private Button btn__digits_1;
    private Button btn__digits_2;
    private Button btn__digits_3;
    private Button btn__digits_4;
    private Button btn__digits_5;
    private Button btn__digits_6;
    private Button btn__digits_7;
    private Button btn__digits_8;
    private Button btn__digits_9;
    private Button btn__digits_0;
    private Button btn__digits_ok;
    private Button btn__digits_reduce;

    // popup_items
    private PopupWindow popupWindow_digits;
    private ImageButton imageButton_digits_back;

    /**
     * 0 means the direction pad is hidden and 1 means it is shown. Being static, it is shared by
     * every instance; each new view sets it back to 0.
     */
    private static int HideorShowFlag = 0;
    /**
     * Created in onCreateView and shared by the activity-level listener and the popup's touch
     * interceptor, so a fling is recognised the same way whether or not the keypad is open.
     */
    private GestureDetector mGestureDetector;
    /**
     * Kept as a field so the same instance is the one registered with the hosting activity.
     */
    private RemoteActivity.MyOnTouchListener myOnTouchListener;

    /**
     * Press-and-hold handler for the four direction buttons and the volume and channel rockers.
     * ACTION_DOWN highlights the button and starts a key series. The direction keys pass 0 as the
     * second argument and the volume and channel keys pass 1. An id not listed in the switch only
     * falls through to the release branch.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBgPressed(v.getId());
                switch (v.getId()) {
                    case R.id.btn_up:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP, 0);
                        break;
                    case R.id.btn_left:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_LEFT, 0);
                        break;
                    case R.id.btn_right:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT, 0);
                        break;
                    case R.id.btn_down:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN, 0);
                        break;
                    case R.id.imageButton_vol_up:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_UP, 1);
                        break;
                    case R.id.imageButton_vol_down:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_DOWN, 1);
                        break;
                    case R.id.imageButton_ch_up:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_UP, 1);
                        break;
                    case R.id.imageButton_ch_down:
                        RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_DOWN, 1);
                        break;
                }
            }
            // ACTION_CANCEL is handled like ACTION_UP so that a gesture taken away from the
            // button, for example by a parent, still stops the repeating series and clears the
            // highlight. Otherwise the key could keep being sent.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setBgUnPressed();
                // Called without checking which button was pressed, so it relies on only one
                // series running at a time.
                RemoteActivity.stopSendKeySeries();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling, such
            // as its pressed state, still runs after this listener.
            return false;
        }
    };

    /**
     * Single click handler for the corner buttons, OK, guide, the media transport buttons, the
     * slider and every keypad button in the popup. Each id maps to one sendKey call, except the
     * digits button, which opens the keypad, and the slider, which toggles the pad. Both the pad's
     * OK and the keypad's OK send KEYCODE_OK. Ids with no case do nothing.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_digits_1:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_1);
                    break;
                case R.id.btn_digits_2:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_2);
                    break;
                case R.id.btn_digits_3:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_3);
                    break;
                case R.id.btn_digits_4:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_4);
                    break;
                case R.id.btn_digits_5:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_5);
                    break;
                case R.id.btn_digits_6:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_6);
                    break;
                case R.id.btn_digits_7:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_7);
                    break;
                case R.id.btn_digits_8:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_8);
                    break;
                case R.id.btn_digits_9:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_9);
                    break;
                case R.id.btn_digits_reduce:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_MINUS);
                    break;
                case R.id.btn_digits_0:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_0);
                    break;
                case R.id.btn_digits_ok:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
                    break;

                case R.id.btn_left_up:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
                    break;
                case R.id.btn_right_up:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_SETTING);
                    break;
                case R.id.btn_left_down:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_RETURN);
                    break;
                case R.id.btn_right_down:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_MENU);
                    break;

                case R.id.btn_ok:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
                    break;
                case R.id.imageButton_digits:
                    showdigits();
                    break;
                case R.id.btn_gudie:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_GUIDE);
                    break;
                case R.id.imageButton_slider_button:
                    // The static flag decides the direction. With 0 the pad is shown, with 1 it is
                    // hidden. Any other value would leave the click with no effect, but only 0 and
                    // 1 are ever assigned.
                    if (HideorShowFlag == 0) {
                        showdirectionController();
                    } else if (HideorShowFlag == 1) {
                        hidedirectionController();
                    }
                    break;
                case R.id.imageButton_record:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_RECORD);
                    break;
                case R.id.imageButton_play:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PLAY);
                    break;
                case R.id.imageButton_pause:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PAUSE);
                    break;
                case R.id.imageButton_stop:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_STOP);
                    break;
                case R.id.imageButton_fast_backwrad:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_BACKWARD);
                    break;
                case R.id.imageButton_fast_forward:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_FORWARD);
                    break;
                case R.id.imageButton_previous:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PREVIOUS);
                    break;
                case R.id.imageButton_next:
                    RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NEXT);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.remote_channel_boxv4, container, false);
        // a new flipper shows its first child, the hidden pad
        HideorShowFlag = 0;

        // findviews must run before both listener setups, because they dereference the fields it
        // fills. A layout that lacks one of the ids would make the later setOnClickListener or
        // setOnTouchListener call throw a NullPointerException.
        findviews(view);
        setOnTouchListener();
        setOnClickLisenters();

        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Fires only for an upward swipe that is long enough and fast enough. e1 is the
                // starting point, so e1.getY() - e2.getY() is the upward distance in pixels, and a
                // negative velocityY means upward motion. Example: a start at y=800 and an end at
                // y=700 gives 100 >= 50, and velocityY = -900 is below -600, so it fires. A swipe
                // of the same length at -400 does not.
                if (e1.getY() - e2.getY() >= 50 && velocityY < -600) {
                    closePopWindow();
                    // The pad is hidden only if it is currently shown and
                    // RemoteActivity.getChannelFlag() returns 1. The popup is closed in either
                    // case.
                    if (HideorShowFlag == 1 && RemoteActivity.getChannelFlag() == 1)
                    {
                        hidedirectionController();
                    }
                }
                // Returns the base listener's result, so the fling is not reported as consumed by
                // this detector.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // Passes every event it receives to the gesture detector and returns the detector's
        // result.
        myOnTouchListener = new RemoteActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        ((RemoteActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
        return view;
    }

    /**
     * Fills the view fields from the inflated page. It must run before any listener setup or state
     * change that touches these fields.
     */
    private void findviews(View view) {

        imageButton_vol_up = (ImageButton) view.findViewById(R.id.imageButton_vol_up);
        imageButton_vol_down = (ImageButton) view.findViewById(R.id.imageButton_vol_down);
        imageButton_ch_up = (ImageButton) view.findViewById(R.id.imageButton_ch_up);
        imageButton_ch_down = (ImageButton) view.findViewById(R.id.imageButton_ch_down);
        imageButton_digits = (ImageButton) view.findViewById(R.id.imageButton_digits);
        imageButton_record = (ImageButton) view.findViewById(R.id.imageButton_record);
        imageButton_play = (ImageButton) view.findViewById(R.id.imageButton_play);
        imageButton_pause = (ImageButton) view.findViewById(R.id.imageButton_pause);
        imageButton_stop = (ImageButton) view.findViewById(R.id.imageButton_stop);
        imageButton_fast_backward = (ImageButton) view.findViewById(R.id.imageButton_fast_backwrad);
        imageButton_fast_forward = (ImageButton) view.findViewById(R.id.imageButton_fast_forward);
        imageButton_privious = (ImageButton) view.findViewById(R.id.imageButton_previous);
        imageButton_next = (ImageButton) view.findViewById(R.id.imageButton_next);
        imageButton_sliderButton = (ImageButton) view.findViewById(R.id.imageButton_slider_button);

        btn_left_up = (Button) view.findViewById(R.id.btn_left_up);
        btn_left_down = (Button) view.findViewById(R.id.btn_left_down);
        btn_right_down = (Button) view.findViewById(R.id.btn_right_down);
        btn_right_up = (Button) view.findViewById(R.id.btn_right_up);
        btn_up = (Button) view.findViewById(R.id.btn_up);
        btn_down = (Button) view.findViewById(R.id.btn_down);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        imageView_shadow = (ImageView) view.findViewById(R.id.imageView_shadow);
        vol_layout = (LinearLayout) view.findViewById(R.id.vol_layout);
        ch_layout = (LinearLayout) view.findViewById(R.id.ch_layout);

        Input_layout = (LinearLayout) view.findViewById(R.id.Input_layout);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        btn_input = (Button) view.findViewById(R.id.btn_input);
        btn_last = (Button) view.findViewById(R.id.btn_last);
        btn_gudie = (Button) view.findViewById(R.id.btn_gudie);
        btn_3D = (Button) view.findViewById(R.id.btn_3d);
        viewfliper_LinearLayout = (LinearLayout) view.findViewById(R.id.view_fliper_linearLayout);
        tx_01 = (TextView) view.findViewById(R.id.tx_1);
        tx_02 = (TextView) view.findViewById(R.id.tx_2);
        tx_03 = (TextView) view.findViewById(R.id.tx_3);
    }

    /**
     * Every button here shares the one click listener, which dispatches on the view id.
     */
    private void setOnClickLisenters() {
        imageButton_sliderButton.setOnClickListener(OnClickListener);
        imageButton_digits.setOnClickListener(OnClickListener);
        imageButton_play.setOnClickListener(OnClickListener);
        imageButton_record.setOnClickListener(OnClickListener);
        imageButton_pause.setOnClickListener(OnClickListener);
        imageButton_stop.setOnClickListener(OnClickListener);
        imageButton_fast_backward.setOnClickListener(OnClickListener);
        imageButton_fast_forward.setOnClickListener(OnClickListener);
        imageButton_privious.setOnClickListener(OnClickListener);
        imageButton_next.setOnClickListener(OnClickListener);

        btn_input.setOnClickListener(OnClickListener);
        btn_last.setOnClickListener(OnClickListener);
        btn_3D.setOnClickListener(OnClickListener);
        btn_gudie.setOnClickListener(OnClickListener);

        btn_left_up.setOnClickListener(OnClickListener);
        btn_left_down.setOnClickListener(OnClickListener);
        btn_right_down.setOnClickListener(OnClickListener);
        btn_right_up.setOnClickListener(OnClickListener);
        btn_ok.setOnClickListener(OnClickListener);
    }

    /**
     * The volume, channel and direction buttons get only the touch listener, never the click
     * listener, so each of these keys is sent through the press-and-release series path.
     */
    private void setOnTouchListener() {
        imageButton_ch_down.setOnTouchListener(onTouchListener);
        imageButton_ch_up.setOnTouchListener(onTouchListener);
        imageButton_vol_down.setOnTouchListener(onTouchListener);
        imageButton_vol_up.setOnTouchListener(onTouchListener);
        btn_left.setOnTouchListener(onTouchListener);
        btn_right.setOnTouchListener(onTouchListener);
        btn_down.setOnTouchListener(onTouchListener);
        btn_up.setOnTouchListener(onTouchListener);
    }

    /**
     * Resets all three highlight targets at once, whichever button was pressed. Release events
     * from any button therefore restore the same default backgrounds.
     */
    private void setBgUnPressed() {
        ch_layout.setBackgroundResource(R.drawable.channel_page_button);
        vol_layout.setBackgroundResource(R.drawable.channel_page_button);
        imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
    }

    /**
     * Each direction shows its own shadow on the OK ring. Volume and channel set a top or bottom
     * highlight on their own layout. An unlisted id changes nothing.
     */
    private void setBgPressed(int id) {
        switch (id) {
            case R.id.btn_up:
                imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_top);
                break;
            case R.id.btn_left:
                imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_left);
                break;
            case R.id.btn_right:
                imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_right);
                break;
            case R.id.btn_down:
                imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_down);
                break;
            case R.id.imageButton_vol_up:
                vol_layout.setBackgroundResource(R.drawable.top_selected);
                break;
            case R.id.imageButton_vol_down:
                vol_layout.setBackgroundResource(R.drawable.bottom_selected);
                break;
            case R.id.imageButton_ch_up:
                ch_layout.setBackgroundResource(R.drawable.top_selected);
                break;
            case R.id.imageButton_ch_down:
                ch_layout.setBackgroundResource(R.drawable.bottom_selected);
                break;
        }
    }

    /**
     * The animations are set before showNext so that this transition uses them. The flipper gets
     * weight 6.42 while the labels are hidden, against 5.72 when they are shown.
     */
    private void showdirectionController() {
        viewFlipper.setOutAnimation(getActivity(), R.anim.fliper_push_out);
        viewFlipper.setInAnimation(getActivity(), R.anim.pop_slide_down);
        tx_01.setVisibility(View.GONE);
        tx_02.setVisibility(View.GONE);
        tx_03.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) viewfliper_LinearLayout.getLayoutParams()).weight = 6.42f;
        // Both show and hide advance with showNext, so the flipper itself does not record which
        // state is visible. HideorShowFlag must be updated alongside every showNext call, or the
        // slider and fling logic would go out of step with the screen.
        viewFlipper.showNext();

        HideorShowFlag = 1;
        // Swaps the slider's look so that the next tap reads as a hide action.
        imageButton_sliderButton.setBackgroundResource(R.drawable.slider_hide_selector);
    }

    /**
     * Mirror of showdirectionController. It uses reversed animations, restores the labels and sets the weight back to 5.72.
     */
    private void hidedirectionController() {
        viewFlipper.setOutAnimation(getActivity(), R.anim.pop_slide_up);
        viewFlipper.setInAnimation(getActivity(), R.anim.fliper_push_in);

        // Unlike the show path, this flips first and then restores the labels and the weight. The
        // animations still apply because they were set before showNext.
        viewFlipper.showNext();
        tx_01.setVisibility(View.VISIBLE);
        tx_02.setVisibility(View.VISIBLE);
        tx_03.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) viewfliper_LinearLayout.getLayoutParams()).weight = 5.72f;
        HideorShowFlag = 0;
        imageButton_sliderButton.setBackgroundResource(R.drawable.slider_button_selector);
    }

    /**
     * Each call inflates a fresh keypad and a fresh PopupWindow and stores it in
     * popupWindow_digits, replacing any reference held before.
     */
    private void showdigits() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_digits, null);
        // FILL_PARENT for both dimensions makes the keypad cover the whole window. It is placed at
        // offset 0,0 from the top-left below.
        popupWindow_digits = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Focusable, so the popup takes key and touch focus from the page while it is open.
        popupWindow_digits.setFocusable(true);
        popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
        // Uses the activity's remote_tab view only as a window token for placement. If that view
        // is missing the call fails, so the digits button works only inside that activity layout.
        popupWindow_digits.showAtLocation((View) getActivity().findViewById(R.id.remote_tab), Gravity.LEFT | Gravity.TOP, 0, 0);

        // The keypad views have to be looked up in the popup's own view, since they are not in the
        // fragment's layout. This must run before the two setup steps that follow, which use these
        // fields.
        finddigitsViews(view);
        setdigitsOnClickListener();
        imageButton_digits_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on ACTION_UP rather than on ACTION_DOWN, so the popup goes away when the
                // finger lifts. Returning false still lets the back button handle the touch
                // itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    closePopWindow();
                }
                return false;
            }
        });

        // Sends touches inside the popup to the same gesture detector, so an upward fling over the
        // keypad closes it as well. The detector's result decides whether the popup's own views
        // still receive the event.
        popupWindow_digits.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }

        });

    }

    /**
     * Looks up the keypad buttons in the popup's view. It is called again for every new popup, so
     * these fields always point at the most recently opened keypad.
     */
    private void finddigitsViews(View view) {
        btn__digits_0 = (Button) view.findViewById(R.id.btn_digits_0);
        btn__digits_1 = (Button) view.findViewById(R.id.btn_digits_1);
        btn__digits_2 = (Button) view.findViewById(R.id.btn_digits_2);
        btn__digits_3 = (Button) view.findViewById(R.id.btn_digits_3);
        btn__digits_4 = (Button) view.findViewById(R.id.btn_digits_4);
        btn__digits_5 = (Button) view.findViewById(R.id.btn_digits_5);
        btn__digits_6 = (Button) view.findViewById(R.id.btn_digits_6);
        btn__digits_7 = (Button) view.findViewById(R.id.btn_digits_7);
        btn__digits_8 = (Button) view.findViewById(R.id.btn_digits_8);
        btn__digits_9 = (Button) view.findViewById(R.id.btn_digits_9);
        btn__digits_reduce = (Button) view.findViewById(R.id.btn_digits_reduce);
        btn__digits_ok = (Button) view.findViewById(R.id.btn_digits_ok);
        imageButton_digits_back = (ImageButton) view.findViewById(R.id.imageButton_digits_back);
    }

    /**
     * Reuses the fragment's click listener, which tells keypad buttons apart from page buttons by
     * their distinct ids.
     */
    private void setdigitsOnClickListener() {
        btn__digits_0.setOnClickListener(OnClickListener);
        btn__digits_1.setOnClickListener(OnClickListener);
        btn__digits_2.setOnClickListener(OnClickListener);
        btn__digits_3.setOnClickListener(OnClickListener);
        btn__digits_4.setOnClickListener(OnClickListener);
        btn__digits_5.setOnClickListener(OnClickListener);
        btn__digits_6.setOnClickListener(OnClickListener);
        btn__digits_7.setOnClickListener(OnClickListener);
        btn__digits_8.setOnClickListener(OnClickListener);
        btn__digits_9.setOnClickListener(OnClickListener);
        btn__digits_reduce.setOnClickListener(OnClickListener);
        btn__digits_ok.setOnClickListener(OnClickListener);

    }

    /**
     * Safe to call at any time. It does nothing if no popup was ever opened, if one was already
     * closed here, or if the popup is no longer showing. Clearing the field makes a repeated call
     * a no-op.
     */
    private void closePopWindow() {
        if (popupWindow_digits != null && popupWindow_digits.isShowing()) {
            popupWindow_digits.dismiss();
            popupWindow_digits = null;
        }
    }
}
