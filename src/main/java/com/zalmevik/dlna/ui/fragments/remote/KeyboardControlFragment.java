/*
 * Provides a text-entry remote: each change to the edit field is sent to the TV through
 * RemoteActivity, and a counter beside the field shows the length. The slider button, or a
 * downward fling that reaches the fragment through a listener registered with the activity, hides
 * the soft keyboard and opens a full-screen direction pad popup. The pad's arrow buttons send
 * repeating key series while held, and its OK button sends Enter. While the keyboard is in use, a
 * background thread keeps the TV-side input active until onStop clears the shared flags.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class KeyboardControlFragment extends Fragment {
	
	private ImageButton	imageButton_slider_button;
	
	private PopupWindow popupWindow_direction;
	
	private Button btn_ok;
	
	private Button btn_up;
	
	private Button btn_down;
	
	private Button btn_left;
	
	private Button btn_right;
	
	private ImageButton imageButton_hide;
	
	private ImageView imageView;
	
	private ImageView imageView_okBottom;
	
	private EditText editText;
	
	private TextView textView;
	
	/**
	 * Text length seen after the previous change, used to notice the field going from one
	 * character to empty.
	 */
	private int textLength;
	
	/**
	 * True once a keep-alive thread has been started, so beapInputMethod starts no second one
	 * until onStop resets it.
	 */
	private boolean Activing=false;
	
	/**
	 * Registered with RemoteActivity so that touches it dispatches reach gestureDetector.
	 */
	private RemoteActivity.MyOnTouchListener myOnTouchListener;
	private Thread imThread;
	private View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_slider_button:
				// The pad opens only when RemoteActivity reports keyboard flag 1.
				if(RemoteActivity.getKeyBoradFlag()==1){
					showdirectionController();
					RemoteActivity.hideSoftKeyBoard(getActivity());
				}
				break;
			case R.id.btn_ok:
				RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ENTER);
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remote_keyborad, container, false);
		findViews(view);
		setonClickListeners();
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The limit notice shows only when the length is exactly 150.
				if(editText.getText().length()==150){
					Toast.makeText(getActivity(), "You can enter up to 150 characters", Toast.LENGTH_SHORT).show();
				}
				
				// Sends the whole text each time, prefixed with the input code and '$'. An empty
				// field is sent only when the previous length was 1: deleting the last character
				// sends the empty value, but setText("") on five characters sends nothing.
				if((editText.getText().length() != 0) || (textLength == 1) )
				{
					RemoteActivity.sendInputContent(remoteKeyCode.KEYCODE_SENDINPUT+"$"+editText.getText());
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				// Records the new length for the next change and shows it as, e.g., 12/150.
				textLength = editText.getText().length();
				textView.setText(String.valueOf(textLength)+"/150");
				// When RemoteActivity has set mrecord to 1, the caret moves to the end of the text
				// once and the flag is cleared.
				if(1 == RemoteActivity.mrecord)
				{
					editText.setSelection(textLength);
					RemoteActivity.mrecord = 0;
				}
			}
		});
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Matches a downward fling of at least 50 px and faster than 600 px/s, and only
				// while keyboard flag is 1.
				if ((e2.getY() - e1.getY()) >= 50 && velocityY > 600 && RemoteActivity.getKeyBoradFlag()==1) {
					// 收起输入法
					RemoteActivity.hideSoftKeyBoard(getActivity());
					// Keeps the field non-editable while the pad shows; closePopWindow restores
					// TYPE_CLASS_TEXT.
					editText.setInputType(InputType.TYPE_NULL);
					showdirectionController();
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		myOnTouchListener = new RemoteActivity.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				return gestureDetector.onTouchEvent(ev);
				
			}
		};
		((RemoteActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
		// Touching the field marks the input method alive, which keeps the keep-alive loop
		// running, and raises the soft keyboard. Returning false lets the EditText still handle
		// the touch.
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RemoteActivity.inputMethodAlive=true;
				RemoteActivity.showSoftKeyBoard(getActivity());
				return false;
			}
		});
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void findViews(View view) {
		imageButton_slider_button = (ImageButton) view.findViewById(R.id.imageButton_slider_button);
		editText = (EditText)view.findViewById(R.id.edit_text);
		textView = (TextView)view.findViewById(R.id.keyboard_length);
	}
	private void setonClickListeners() {
		imageButton_slider_button.setOnClickListener(onclickListener);
	}
	
	private GestureDetector gestureDetector;
	private GestureDetector mGestureDetector;
	private void showdirectionController() {
		// Each call builds a new popup and new views, so the direction button fields always refer
		// to the latest popup.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_directioncontroller, null);
		popupWindow_direction = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow_direction.setFocusable(true);
		popupWindow_direction.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_direction.setAnimationStyle(R.style.SlideUpDownAnimation);
		// Anchored at the top-left of the activity's remote_tab view and sized to fill the screen.
		popupWindow_direction.showAtLocation((View) getActivity().findViewById(R.id.remote_tab), Gravity.TOP | Gravity.LEFT, 0, 0);
		// Every touch in the popup goes to mGestureDetector, whose upward fling (at least 50 px,
		// faster than 600 px/s) closes it.
		popupWindow_direction.setTouchInterceptor(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// 处理手势事件
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			// 处理Fling事件
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if ((e1.getY() - e2.getY()) >= 50 && velocityY < -600) {
					closePopWindow();
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		finddirectionViews(view);
		setdirectionOnClickListener();
		setontouchListeners();
		imageButton_hide.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes on release; returning false keeps the button's own touch handling.
				if(event.getAction() == MotionEvent.ACTION_UP){
					closePopWindow();
				}
				return false;
			}
		});
	}
	
	/**
	 * Shared by the pad's four arrow buttons.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press, shows that arrow's shadow image, starts sending its key as a series and
			// clears the edit field.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_UP,0);
					editText.setText("");
					break;
				case R.id.btn_left:
					RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_LEFT,0);
					editText.setText("");
					break;
				case R.id.btn_right:
					RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_RIGHT,0);
					editText.setText("");
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_DOWN,0);
					editText.setText("");
					break;
				}
			}
			// Release or cancel restores the plain background and stops any series in progress.
			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}
			return false;
		}

		

		private void setBgUnPressed() {
				imageView_okBottom.setBackgroundResource(R.drawable.ok_bottom);
		}

		private void setBgPressed(int id) {
			switch (id) {
			case R.id.btn_up:
				imageView_okBottom.setBackgroundResource(R.drawable.ok_shadow_top);
				break;
			case R.id.btn_left:
				imageView_okBottom.setBackgroundResource(R.drawable.ok_shadow_left);
				break;
			case R.id.btn_right:
				imageView_okBottom.setBackgroundResource(R.drawable.ok_shadow_right);
				break;
			case R.id.btn_down:
				imageView_okBottom.setBackgroundResource(R.drawable.ok_shadow_down);
				break;
			}
		}
	};
	
	protected void closePopWindow() {
		// Dismisses only a popup that is showing; the input type is restored in every case.
		if(popupWindow_direction != null && popupWindow_direction.isShowing()){
			popupWindow_direction.dismiss();
			popupWindow_direction = null;
		}
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
	}
	private void setontouchListeners() {
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);
	}
	private void setdirectionOnClickListener() {
		btn_ok.setOnClickListener(onclickListener);
	}
	
	private void finddirectionViews(View view) {
		
			btn_down = (Button) view.findViewById(R.id.btn_down);
			btn_left = (Button) view.findViewById(R.id.btn_left);
			btn_ok   = (Button) view.findViewById(R.id.btn_ok);
			btn_right = (Button) view.findViewById(R.id.btn_right);
			btn_up = (Button) view.findViewById(R.id.btn_up);
			imageButton_hide = (ImageButton) view.findViewById(R.id.imageButton_hide);
			imageView_okBottom = (ImageView)view.findViewById(R.id.imageView_ok_bottom);
			
	}
	// Puts the TV's current text, passed to initContent, in the edit field.
	private Handler InputMethodHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			editText.setText((String) msg.obj);
		}
	};
	/**
	 * Starts the keep-alive loop, then queues the TV text to the Handler, which sets it on the
	 * looper of the thread that built the fragment. Setting the text also runs afterTextChanged.
	 */
	public void initContent(String tvContent){
		
		beapInputMethod();
		Message msg = new Message();
		msg.obj = tvContent;
		InputMethodHandler.sendMessage(msg);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Clearing both flags lets the keep-alive loop exit after its current sleep, and lets the
		// next beapInputMethod start a new thread.
		Activing=false;
		RemoteActivity.inputMethodAlive=false;
	}
	// Keeps the TV-side input method active while the soft keyboard is in use
	public void beapInputMethod(){

		if(!Activing){
		 imThread=new Thread(){	
				public void run(){
					// Sends the active-input code at once, then every 20 s while inputMethodAlive
					// stays true. If the flag is already false the thread ends at once, but
					// Activing stays true until onStop.
					while(RemoteActivity.inputMethodAlive){
						RemoteActivity.sendInputContent(remoteKeyCode.KEYCODE_ACTIVEINPUT);
						try {
							Thread.sleep(20000);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
					}
				}
			};
			imThread.start();
			Activing=true;
			}
	}
	
}
