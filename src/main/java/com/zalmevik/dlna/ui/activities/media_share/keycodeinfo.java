package com.zalmevik.dlna.ui.activities.media_share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Handler on a background looper. It queues commands and sends them in order.
 */
public class keycodeinfo extends Handler {
        protected static final String TAG = "keycodeinfo";

		private static ArrayList<CmdCode> mCmds = new ArrayList<CmdCode>();
        public class CmdCode{
		  public    String op_type;
		  public    String para;
		  public    String media_type;
        };

        public keycodeinfo(Looper looper) {
        	super(looper);
        	// Replaces the shared static list, so every instance uses the most recent one.
        	mCmds = new ArrayList<CmdCode>();
        }   
  
        public void sendKeycode(String media_type,String op_type,String para) {         

		    CmdCode cmd = new CmdCode();
		    cmd.op_type=op_type;
			cmd.para=para;
			cmd.media_type=media_type;
		
          // Startnetwork drains the whole list, so extra posts find it empty. It sends outside
          // the lock, so callers wait only while a command is queued or taken.
          synchronized (mCmds) {
		    mCmds.add(cmd);
            this.post(Startnetwork);
          }
        } 

        private  static Runnable Startnetwork = new Runnable() {                            
            @Override
            public void run() {                         
       
			while(true){
			   CmdCode cmd;
			   // Taken off the list before sending, so failures are not retried.
			   synchronized(mCmds) {
			      if(mCmds.size()==0)
			         break;
			      cmd=mCmds.remove(0);
			   }
			   int ret=-1;
			   // "av" goes to PlayListActivity's manager and "pic" to PhotoPlaylistActivity's. Any
			   // other type is dropped with ret -1.
			   if(cmd.media_type.equals("av"))
			      ret=PlayListActivity.dlnaControlManager.SendDlnaControlcmd(cmd.op_type,cmd.para);
			   else if(cmd.media_type.equals("pic"))
				  ret=PhotoPlaylistActivity.dlnaControlManager.SendDlnaControlcmd(cmd.op_type,cmd.para);
			   
        	   Log.w(TAG, "SendDlnaControlcmd op_type:"+cmd.op_type+",para:"+cmd.para);
			   Log.w(TAG, "SendDlnaControlcmd ret:"+ret);
             }
        }
        };    
        
    }
