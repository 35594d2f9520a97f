/*
 * Shows a pad-style remote with four direction buttons, an OK button and a text field, and
 * forwards what the user does to the TV through RemoteActivity. Each edit to the field sends the
 * whole current text, tagged with KEYCODE_SENDINPUT, and updates an "n/150" counter. Pressing a
 * direction button sends a key series and clears the field, and releasing it stops the series and
 * restores the pad image. initContent starts a background thread that sends KEYCODE_ACTIVEINPUT
 * every 20 seconds while RemoteActivity.inputMethodAlive is true, then puts the TV's text in the
 * field; onStop clears both flags so that loop ends.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class Pad_KeyBoardControlFgrament extends Fragment{
    
    private static final String TAG = "PadKeyBoardControlFragment";
    private ImageView imageView_okBottom;
    private Button btn_down;
    private Button btn_left;
    private Button btn_ok;
    private Button btn_right;
    private Button btn_up;
    private ImageView imageView;
    private GestureDetector mGestureDetector;
    // Puts the TV's current text, passed to initContent, in the edit field.
    private Handler InputMethodHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            editText.setText((String) msg.obj);
        }
    };
    private Thread imThread;
    /**
     * Set when beapInputMethod starts its thread and cleared only in onStop, so a second call
     * while the fragment is running starts no second thread.
     */
    private boolean Activing = false;
  int inType;
  private InputMethodManager inputMethodManager;
  private TextView textView;
  /**
   * Length of the field as of the previous afterTextChanged; the next change reads it to tell
   * whether a single character was just deleted.
   */
  private int textLength;
  public EditText editText;
  
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.pad_remote_keyborad,container, false);
        findViews(view);
        setonClickListeners();
        setontouchListeners();
        
        // The first two callbacks only log; afterTextChanged does the sending and counting.
        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("test", "ontextchange");
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                Log.d("test", "beforetextchange");
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("test", "aftertextchange");
                // Fires only at exactly 150, so the message appears when the field reaches that
                // length, not while it stays there.
                if(editText.getText().length() == 150){
                    Toast.makeText(getActivity(), "You can enter up to 150 characters", Toast.LENGTH_SHORT).show();
                }
                // Empty text is sent only when the field held one character before: deleting "a"
                // gives length 0 with textLength 1, so the bare prefix and "$" go out, while
                // clearing a longer text to empty sends nothing.
                if (editText.getText().length() != 0 || textLength ==1) {
                    
                    RemoteActivity.sendInputContent(remoteKeyCode.KEYCODE_SENDINPUT + "$" + editText.getText());
                    Log.d(TAG, "currentInput length is "+ Integer.toString(editText.getText().length()));
                    Log.d("sendKeyManager", editText.getText().toString());
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                    // Stored for the next change's check above and shown against the 150 limit.
                    textLength = editText.getText().length();
                    textView.setText(String.valueOf(textLength) + "/150");

                    // mrecord acts as a one-shot request: when it is 1 the cursor is moved to the
                    // end of the text and the flag is reset so later edits leave the cursor alone.
                    if(1 == RemoteActivity.mrecord){
                        editText.setSelection(textLength);
                        RemoteActivity.mrecord = 0;
                    }
                    return;
                
                
                
               
            }
        });
        
        
        editText.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                    // Marks the input method alive, which also keeps the loop in beapInputMethod
                    // running.
                    RemoteActivity.inputMethodAlive = true;
                    RemoteActivity.showSoftKeyBoard(getActivity());
                    Log.d(TAG, "inputmethod is opened by user");
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        return view;
    }
    

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.d(TAG, "onPause");
    }

    private void findViews(View view) {
        btn_down = (Button) view.findViewById(R.id.btn_down);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_up = (Button) view.findViewById(R.id.btn_up);
        imageView_okBottom = (ImageView) view.findViewById(R.id.imageView_ok_bottom);
        
        editText = (EditText) view.findViewById(R.id.edit_text);
        textView = (TextView) view.findViewById(R.id.keyboard_length);
    }
    
    private void setonClickListeners(){
        btn_down.setOnClickListener(onclickListener);
        btn_left.setOnClickListener(onclickListener);
        btn_ok.setOnClickListener(onclickListener);
        btn_right.setOnClickListener(onclickListener);
        btn_up.setOnClickListener(onclickListener);
        
    }
    
    private void setontouchListeners(){
        btn_up.setOnTouchListener(onTouchListener);
        btn_down.setOnTouchListener(onTouchListener);
        btn_right.setOnTouchListener(onTouchListener);
        btn_left.setOnTouchListener(onTouchListener);
    }
    
    private View.OnClickListener  onclickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Only btn_ok acts here; the direction buttons also have this listener but fall to
            // default because their work is done in the touch listener.
            switch (v.getId()) {
            case R.id.btn_ok:
                RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ENTER);
                break;
            case R.id.imageButton_slider_button:
                RemoteActivity.hideSoftKeyBoard(getActivity());
                break;

            default:
                break;
            }
        }
    };
    
    //listen to user touch event and process it
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press, the pad image switches to the shadow for that direction before the series
            // starts.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                setBgPressed(v.getId());
                switch (v.getId()) {
                case R.id.btn_up:
                    RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_UP, 0);
                    // Clearing fires afterTextChanged; per its rule an empty text is sent only if
                    // the field held one character.
                    editText.setText("");
                    break;
                case R.id.btn_left:
                    RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_LEFT, 0);
                    editText.setText("");
                    break;
                case R.id.btn_right:
                    RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_RIGHT, 0);
                    editText.setText("");
                    break;
                case R.id.btn_down:
                    RemoteActivity.sendKeySeries(remoteKeyCode.KEYCODE_DOWN, 0);
                    editText.setText("");
                    break;

                default:
                    break;
                }
            }
            // Release and cancel both end the series, so a touch taken over by a parent view does
            // not leave keys being sent.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setBgUnPressed();            
                RemoteActivity.stopSendKeySeries();
            }
            // Returning false keeps the buttons' own press handling and click listener working.
            return false;
        }
    };
    
    private void setBgUnPressed(){
        // One shared image is used for every direction, so releasing any button restores the same
        // base drawable.
        imageView_okBottom.setBackgroundResource(R.drawable.pad_ok_bottom);
    }
    private void setBgPressed(int id){
        switch (id) {
        case R.id.btn_up:
            imageView_okBottom.setBackgroundResource(R.drawable.pad_ok_shadow_top);
            break;
        case R.id.btn_left:
            imageView_okBottom.setBackgroundResource(R.drawable.pad_ok_shadow_left);
            break;
        case R.id.btn_right:
            imageView_okBottom.setBackgroundResource(R.drawable.pad_ok_shadow_right);
            break;
        case R.id.btn_down:
            imageView_okBottom.setBackgroundResource(R.drawable.pad_ok_shadow_down);
            break;

        default:
            break;
        }
    }
    
    /**
     * Starts the keep-alive first, then posts the text through the handler so setText runs on the
     * looper that created the fragment, whatever thread calls this.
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
        Log.d(TAG, "onStop");
        // With both flags false the keep-alive loop exits after its current sleep, and a later
        // initContent may start a new thread.
        Activing = false;
        RemoteActivity.inputMethodAlive = false;
    }
    
   public void beapInputMethod(){
       // If inputMethodAlive is already false the new thread ends at once, yet Activing stays true
       // until onStop.
       if(!Activing){
           imThread = new Thread(){
               public void run() {
                   // The flag is checked before each send, so up to one 20-second sleep can pass
                   // after it is cleared before the thread ends.
                   while(RemoteActivity.inputMethodAlive){
                       RemoteActivity.sendInputContent(remoteKeyCode.KEYCODE_ACTIVEINPUT);
                        try {
                            Thread.sleep(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
               };
           };
           imThread.start();
           Activing = true;
       }
       
   }
}
