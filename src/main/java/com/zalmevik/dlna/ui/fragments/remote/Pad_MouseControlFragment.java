/*
 * Turns gestures on a touch panel, plus home, menu and return buttons, into remote-control
 * commands for the TV. MousePanel reports a gesture type with each event to processMouseEvent,
 * which tracks drag mode and the last touch point and then sends a click, keys or a relative move.
 * cursor, drag and scroll share the last position (x1, y1), the latest point (x2, y2) and the last
 * send time, and each sends at most once per timegap. Movement deltas are encoded by
 * MouseMoveparameter and MouseScrollparameter as "REL_xxxx_yyyy_zzzz" strings of four hex digits,
 * with negative values stored as 65536 minus their size.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;


public class Pad_MouseControlFragment extends Fragment{
    
    private Button btn_home;
    private Button btn_menu;
    private Button btn_return;
    MousePanel mousePanel;
    /**
     * True once a mouse-down has been sent for the current drag; cleared when the drag ends, which
     * sends mouse-up.
     */
    private boolean dragdwon = false;
    /**
     * Minimum gap in milliseconds between two sends from cursor, drag or scroll.
     */
    private int timegap = 150;
    
    
    //send click commands to TV
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_return:
                RemoteActivity.sendKey(remoteKeyCode.KEYCODE_RETURN);
                break;
            case R.id.btn_home:
                RemoteActivity.sendKey(remoteKeyCode.KEYCODE_HOME);
                break;
            case R.id.btn_menu:
                RemoteActivity.sendKey(remoteKeyCode.KEYCODE_MENU);
                break;
            default:
                break;
            }
            
        }
    };
    
   
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pad_remote_mouse,container, false);
        findViews(view);
        setonClickListeners();
        // The panel's events all go to processMouseEvent through this listener.
        mousePanel.setOnMouseListener(mouseListener);
        return view;
    }
    
    private void findViews(View view){
        mousePanel = (MousePanel) view.findViewById(R.id.mouse_panel);
        btn_home = (Button) view.findViewById(R.id.btn_home);
        btn_menu = (Button) view.findViewById(R.id.btn_menu);
        btn_return = (Button) view.findViewById(R.id.btn_return);
    }
    
    private void setonClickListeners(){
        btn_home.setOnClickListener(onClickListener);
        btn_menu.setOnClickListener(onClickListener);
        btn_return.setOnClickListener(onClickListener);
    }
    
    private OnMouseListener mouseListener = new OnMouseListener() {
        
        @Override
        public void onEvent(int type, EnhanceMotionEvent enhanceEvent) {
            processMouseEvent(type,enhanceEvent);
        }
    };
   /**
    * Last sent position (x1, y1) and newest touch point (x2, y2), shared by cursor, drag and
    * scroll.
    */
   private float x1 = 0;
private float  y1 = 0;
private float x2 = 0;
private float y2 = 0;
/**
 * Last send time; cursor, drag and scroll all compare with and update it, so a send by one of them
 * delays the others too.
 */
private long time1 = System.currentTimeMillis();
private long time2 = time1;
/**
 * operMode is MODE_DRAG while a drag gesture is in progress, MODE_NONE otherwise.
 */
int  MODE_NONE = -1;

int  MODE_DRAG = 0;
int  operMode = MODE_NONE;
private void processMouseEvent(int type,EnhanceMotionEvent enhanceEvent){
    // A new touch sets the start point that the first move is measured from.
    if(enhanceEvent.event.getAction() == MotionEvent.ACTION_DOWN){
        x1=enhanceEvent.event.getX();
        y1=enhanceEvent.event.getY();
    }
    // On any action other than down or move, such as up, the start point is moved to the last
    // point read so no stale delta remains.
    if(enhanceEvent.event.getAction() != MotionEvent.ACTION_DOWN && enhanceEvent.event.getAction() != MotionEvent.ACTION_MOVE){
        x1=x2;
        y1=y2;
    }
    // A drag ends on the first non-down, non-move action: mouse-up is sent straight away and drag
    // state is reset, before the switch handles the gesture.
    if(operMode==MODE_DRAG  && enhanceEvent.event.getAction() != MotionEvent.ACTION_DOWN && enhanceEvent.event.getAction() != MotionEvent.ACTION_MOVE){
        operMode = MODE_NONE;
        dragdwon = false;
        RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEUP);
        Log.d("test", "drag just up");
    }
    // gesture type reported by the mouse panel
    switch (type){
    case MousePanel.TYPE_MOVE:
        Log.d("test", "move");
        cursor(enhanceEvent);
        break;
    case MousePanel.TYPE_CLICK:
        Log.d("test", "click");
        // A tap is sent as a mouse-down directly followed by a mouse-up.
        RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEDOWN);
        RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEUP);
        break;
    case MousePanel.TYPE_SCROLL_UP:
        scroll(enhanceEvent);
        Log.d("test", "shangjuan");
        break;
    case MousePanel.TYPE_SCROLL_DOWN:
        scroll(enhanceEvent);
        Log.d("test", "xiajuan");
        break;
    // Horizontal scrolls become left and right key presses, not wheel amounts.
    case MousePanel.TYPE_SCROLL_LEFT:
        RemoteActivity.sendKey(remoteKeyCode.KEYCODE_LEFT);
        Log.d("test", "shuipingzuojuan");
        break;
    case MousePanel.TYPE_SCROLL_RIGHT:
        Log.d("test", "shuipingyoujuan");
        RemoteActivity.sendKey(remoteKeyCode.KEYCODE_RIGHT);
        break;
       //send zoomout command to TV
    case MousePanel.TYPE_ZOOM_OUT:
        Log.d("test", "zoom out");
        RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ZOOMOUT);
        break;
       //send zoomin command to TV
    case MousePanel.TYPE_ZOOM_IN:
        Log.d("test", "zoom in");
        RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ZOOMIN);
        break;
    case MousePanel.TYPE_DRAG:
        //change the drag mode only one time
        Log.i("test","drag");
        // Enters drag mode once; the mouse-down itself is sent by drag on the first throttled
        // move.
        if(operMode!=MODE_DRAG){
             operMode  = MODE_DRAG;
             };
        drag(enhanceEvent);
       
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE){
                   drag(enhanceEvent);
                    //send drag move command to TV
                    Log.d("test", "drag in move status");
        }
        break;
    default:
        break;
    }
}
//move mouse
private void cursor(EnhanceMotionEvent enhanceEvent){
    // Moves between sends are not forwarded, so x1 and y1 stay put and the delta grows until more
    // than timegap has passed, then the whole delta is sent.
    if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE){
        x2=enhanceEvent.event.getX();
        y2=enhanceEvent.event.getY();
        time2 = System.currentTimeMillis();
        // The cursor delta is tripled: a finger move from x 100 to 110 gives disX 30, encoded as
        // "001e".
        int disX = (int) ((x2-x1)*3);
        int disY = (int) ((y2-y1)*3);
        if(time2 - time1 > timegap){
            time1 = time2;
            //Send Mouse move to remote
           String mousemoveKeycode =  MouseMoveparameter(disX,disY);
           RemoteActivity.sendKey(mousemoveKeycode);
           x1 = x2;
           y1 = y2;
        }
           
    }
}


//drag mouse
private void drag(EnhanceMotionEvent enhanceEvent){
    // Same throttling as cursor, but with the raw delta, not tripled.
    if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE){
        x2=enhanceEvent.event.getX();
        y2=enhanceEvent.event.getY();
        time2 = System.currentTimeMillis();
        int disX = (int) (x2-x1);
        int disY = (int) (y2-y1);
        Log.d("test", "prepare send out drag data");
        if(time2 - time1 > timegap){
            time1 = time2;
            // The mouse-down goes out only with the first throttled drag move, and after that only
            // relative moves.
            if(dragdwon != true){
                RemoteActivity.sendKey(remoteKeyCode.KEYCODE_MOUSEDOWN);
                dragdwon = true;
            }
            
            RemoteActivity.sendKeyDirect(MouseMoveparameter(disX,disY));
            Log.d("test", "finish send out drag data");
            x1 = x2;
            y1 = y2;
        }
        
    }
}
//scroll mouse
private void scroll(EnhanceMotionEvent enhanceEvent){
    // Only the vertical delta counts; x2 is read but only copied into x1.
    if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE){
        x2=enhanceEvent.event.getX();
        y2=enhanceEvent.event.getY();
        time2 = System.currentTimeMillis();
        int disY = (int) (y2-y1);
        if(time2-time1>timegap){
            time1 = time2;
            // A zero delta sends nothing and leaves the start point unchanged.
            if(disY!=0){
            //scroll command send out
                String mousescrollKeycode = MouseScrollparameter(disY);
            RemoteActivity.sendKey(mousescrollKeycode);
            x1 = x2;
            y1 = y2;
            }
        }
        
    }
    
}
//build the relative move command used for cursor move and drag
private String MouseMoveparameter(int disX, int disY){
    // Each axis is four hex digits: non-negative values are zero-padded, negative ones become
    // 65536 minus their size, and the last field stays "0000". Example: (5, -3) gives
    // "REL_0005_fffd_0000".
    String movedata = null;
    if(disX>=0 && disY >=0){
        movedata="REL"+"_"+ToMouseMoveParameter(Integer.toHexString(Math.abs(disX)).toString())
                +"_"+ToMouseMoveParameter(Integer.toHexString(Math.abs(disY)).toString())+"_"+"0000";
    }else if(disX<0 && disY >=0){
        // For sizes from 1 to 61440, 65536 minus the size is already four hex digits, so no
        // padding is needed.
        movedata="REL"+"_"+Integer.toHexString(65536-Math.abs(disX)).toString()+"_"
                 +ToMouseMoveParameter(Integer.toHexString(Math.abs(disY)).toString())+"_"+"0000";
    }else if((disX <0 && disY <0)){
        movedata="REL"+"_"+Integer.toHexString(65536-Math.abs(disX)).toString()+"_"
                 +Integer.toHexString(65536-Math.abs(disY)).toString()+"_"+"0000";        
    }else if(disX >=0 && disY <0){
        movedata="REL"+"_"+ToMouseMoveParameter(Integer.toHexString(Math.abs(disX)).toString())+"_"
                +Integer.toHexString(65536-Math.abs(disY)).toString()+"_"+"0000";
    }
    
    return movedata;
    
}

//build the scroll command, the scroll amount goes into the last field
private String MouseScrollparameter(int disY){
    // disY 10 gives "REL_0000_0000_fff6"; disY -10 gives "REL_0000_0000_000a", written in hex.
    // Zero returns null, which scroll() never passes in.
    String scrolldata = null;
    if (disY >0){
         scrolldata = "REL"+"_"+"0000"+"_"+"0000"+"_"+Integer.toHexString(65536-Math.abs(disY)).toString();
    }else if(disY < 0){
        scrolldata = "REL"+"_"+"0000"+"_"+"0000"+"_"+ToMouseMoveParameter(Integer.toHexString(Math.abs(disY)));
    }
   
    return scrolldata;
}

//when movement is smaller than 0x1000 ,it should be process by this method
private String ToMouseMoveParameter(String parameter) {
    // Left-pads a hex string to four digits, as in "1e" to "001e"; strings of four or more digits
    // come back unchanged.
    if (parameter.length() == 1) {
        parameter = "000"+parameter;
    }else if (parameter.length() == 2) {
        parameter = "00"+parameter;
    }else if (parameter.length() == 3) {
        parameter = "0"+parameter;
    }
    return parameter;
}
}
