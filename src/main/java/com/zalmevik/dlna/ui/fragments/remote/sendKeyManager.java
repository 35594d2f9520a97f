/*
 * Sends remote-control key codes and input-method text to the TV through the static JNI call
 * JniDlnaPlayControl.dlnaPlayControlInfoSend, tagged "REMOTE_CONTROL" or "INPUTMETHOD_CONTROL".
 * Key codes and input text each go through their own HandlerThread, so each kind is sent one at a
 * time in the order queued; key codes beginning with "REL" instead get a new thread per call.
 * Nothing is sent if the DMR id read at construction is null. unsendKeyManager quits both loopers
 * and drops the handlers, and clearSendMessage drops pending messages without stopping them.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.DMRStatus;

public class sendKeyManager {
    
    private static final String TAG = "sendKeyManager";
    private static String REMOTE_CONTROL = "REMOTE_CONTROL";
    private static String INPUTMETHOD_CONTROL = "INPUTMETHOD_CONTROL";
    public sendKeyManager() {
        initHandlers();
    }
    
    /**
     * Field initializers run before the constructor body, so this id is set before initHandlers
     * builds the handlers that test it.
     */
    private String DMRDeviceId = DMRStatus.getDMRID();
    private JniDlnaPlayControl jniDlnaPlayControl = new JniDlnaPlayControl(DMRDeviceId);
    private Handler sendKeyCodeHandler;
    private Handler sendInputMethodHandler;
    
  
    
    
    private void initHandlers(){
        HandlerThread sendInputThread = new HandlerThread("Input_thread");
        sendInputThread.start();
        // The input text is sent as INPUTMETHOD_CONTROL with msg.obj as payload, on the
        // "Input_thread" looper.
        sendInputMethodHandler = new Handler(sendInputThread.getLooper(),new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                if (DMRDeviceId != null) {
                    JniDlnaPlayControl.dlnaPlayControlInfoSend(INPUTMETHOD_CONTROL, "1",
                            msg.obj.toString());
                }
                return false;
            }
        });
        
        HandlerThread sendKeyCodeThread = new HandlerThread("SendKeyCode_thread");
        sendKeyCodeThread.start();
        // Non-mouse key codes are sent as REMOTE_CONTROL, one at a time on the
        // "SendKeyCode_thread" looper.
        sendKeyCodeHandler = new Handler(sendKeyCodeThread.getLooper(), new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                if (DMRDeviceId != null) {
                    Log.d("sendKeyManager", "prepare for native command send");
                    JniDlnaPlayControl.dlnaPlayControlInfoSend(REMOTE_CONTROL, "1",
                            msg.obj.toString());
                    Log.d("sendKeyManager", "last native command send successfully");
                }
                return false;
            }
        });
       
    }
    
    private Thread mthread;

    /**
     * Quitting a looper ends its thread and drops any messages still queued there.
     */
    public void unsendKeyManager(){
        if(sendInputMethodHandler != null && sendInputMethodHandler.getLooper() != null){
            sendInputMethodHandler.getLooper().quit();
        }
        sendInputMethodHandler = null;
        if(sendKeyCodeHandler != null && sendKeyCodeHandler.getLooper() != null){
            sendKeyCodeHandler.getLooper().quit();
        }
        sendKeyCodeHandler = null;
        mthread = null;
    }
    
    //send key command to TV
    public void sendKeyCode(String keycode) {
        if (DMRDeviceId != null) {
            // Relative mouse and scroll commands skip the key queue; each runs on its own new
            // thread, so its order against other sends is not fixed.
            if (keycode.startsWith("REL")){
                Log.i("sendKeyManager","mouse");
                sendkey(keycode,REMOTE_CONTROL);
            }else {
                Message message = new Message();
                message.obj = keycode;
                sendKeyCodeHandler.sendMessage(message);
            }
            
        }
    }
    
    //send content to Inputmethod which is inputed by user
    public void sendInputConetnt(String keycode){
        if (DMRDeviceId != null) {
            Message message = new Message();
            message.obj = keycode;
            // The input handler is checked here because unsendKeyManager sets it to null.
            if(sendInputMethodHandler != null)
            sendInputMethodHandler.sendMessage(message);
        }
        
    }
    
    private void sendkey(final String keyValue,final String opClass) {
        // Any exception from the native call is caught and dropped; the return code is only
        // logged.
        mthread =  new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    if (DMRDeviceId != null) {
                        
                        int ret = JniDlnaPlayControl.dlnaPlayControlInfoSend(opClass, "1",
                                keyValue);
                        Log.d("sendKeyManager","opClass"+opClass);
                        Log.d("sendKeyManager","Ret:"+ret);
                    }
                } catch (Exception e) {
                }
            }
        });
        mthread.start();
    }
    
    public void clearSendMessage(){
        // Messages built in this class have what 0; removeCallbacksAndMessages(null) then clears
        // everything still queued, but a message already being handled finishes.
        sendKeyCodeHandler.removeMessages(0);
        sendKeyCodeHandler.removeCallbacksAndMessages(null);
        sendInputMethodHandler.removeMessages(0);
        sendInputMethodHandler.removeCallbacksAndMessages(null);
    }
    
    
    
}
