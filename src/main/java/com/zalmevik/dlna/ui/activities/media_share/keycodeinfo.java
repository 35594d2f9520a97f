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

        CmdCode tmpCmd = new CmdCode();		
  
        public keycodeinfo(Looper looper) {
        	super(looper);
        	// Replaces the shared static list, so every instance uses the most recent one.
        	mCmds = new ArrayList<CmdCode>();
        }   
  
        public void sendKeycode(String media_type,String op_type,String para) {         

		    CmdCode tmpCmd = new CmdCode();
		    tmpCmd.op_type=op_type;
			tmpCmd.para=para;
			tmpCmd.media_type=media_type;
		
          // Startnetwork drains the whole list, so extra posts find it empty. It sends outside
          // the lock, so callers wait only while a command is queued or taken.
          synchronized (mCmds) {
		    mCmds.add(tmpCmd);
            this.post(Startnetwork);
          }
        } 

        private  static Runnable Startnetwork = new Runnable() {                            
            @Override
            public void run() {                         
       
			while(true){
			   CmdCode cetmpCmd;
			   // Taken off the list before sending, so failures are not retried.
			   synchronized(mCmds) {
			      if(mCmds.size()==0)
			         break;
			      cetmpCmd=mCmds.remove(0);
			   }
			   int ret=-1;
			   // "av" goes to PlayListActivity's manager and "pic" to PhotoPlaylistActivity's. Any
			   // other type is dropped with ret -1.
			   if(cetmpCmd.media_type.equals("av"))
			      ret=PlayListActivity.dlnaControlManager.SendDlnaControlcmd(cetmpCmd.op_type,cetmpCmd.para);
			   else if(cetmpCmd.media_type.equals("pic"))
				  ret=PhotoPlaylistActivity.dlnaControlManager.SendDlnaControlcmd(cetmpCmd.op_type,cetmpCmd.para);
			   
        	   Log.w(TAG, "SendDlnaControlcmd op_type:"+cetmpCmd.op_type+",para:"+cetmpCmd.para);
			   Log.w(TAG, "SendDlnaControlcmd ret:"+ret);
             }
        }
        };    
        
    }
