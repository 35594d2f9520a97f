/*
 * Runs a photo slide show over the PhotoPlaylist singleton on a background thread that ticks once
 * a second. When the tick count reaches the configured interval, the thread advances the playlist,
 * pushes the picture through JniDlnaPlayControl and records it as the last pushed media. Listeners
 * hear about each picture through PreSlideShowHandler, with a what 0 message before the push and a
 * what 1 message after it. startSlideShow and stopSlideShow share state with the thread only
 * through the static volatile slidethread field and the startSlideShow flag.
 */
package com.zalmevik.dlna.model.implementation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

import java.util.ArrayList;
import java.util.List;

public class SlideShowManager {
    protected static final String TAG = "SlideShowManager";
    
    public interface SlideShowListener
	{
    	public void onPreSlideShow(int position, IMediaPicture picture);
		public void onPictureRecommended(int position);		
	}
	/**
	 * Created on the first addSlideShowListener call; while it is null the thread sends no
	 * messages.
	 */
	public List<SlideShowListener> mRecommendMediaListeners;
	/**
	 * Created when the class loads, so getUniqueInstance needs no locking.
	 */
	private static SlideShowManager uniqueInstance = new SlideShowManager();
	private Handler mSlideShowHandler;
	
	public static SlideShowManager getUniqueInstance()
	{
		return uniqueInstance;
	}
	private SlideShowManager(){
		
	}
	/**
	 * Each tick, the running thread checks whether it is still this value, so setting it to null
	 * or replacing it ends that thread within about a second.
	 */
	public static volatile SlideThread slidethread;
	public static PreSlideShowHandler preslideshowHandler;
	public void addSlideShowListener(SlideShowListener listener)
	{
		if(mRecommendMediaListeners == null)
		{
			mRecommendMediaListeners = new ArrayList<SlideShowListener> ();
		}
		
		mRecommendMediaListeners.add(listener);
	}
	
	public void removeSlideShowListener(SlideShowListener listener)
	{
		if(mRecommendMediaListeners != null && mRecommendMediaListeners.contains(listener))
		{
			mRecommendMediaListeners.remove(listener);
		}
	}
	
	public  void startSlideShow()
	{
		if(preslideshowHandler == null)
		{
			// The no-argument Handler binds to the calling thread's Looper, so listener callbacks
			// run on the thread that first starts a show.
			preslideshowHandler = new PreSlideShowHandler();
		}
		// Restarting from the last index wraps to the beginning: with 3 pictures and position 2,
		// the reset gives -1, so the next getNextItem returns index 0.
		if(PhotoPlaylist.getUniqueInstance().getCurPosition() == PhotoPlaylist.getUniqueInstance().getCount() - 1)
		{
			Log.d(TAG,"reset photo playlist");
			PhotoPlaylist.getUniqueInstance().reset();
		}
		// Only one slide thread at a time; calling this while a show runs does nothing beyond the
		// reset above.
		if(slidethread == null){	
				startSlideShow = false;				
				 Log.d(TAG,"slidethread start=======");
				slidethread = new SlideThread();				
				slidethread.start();				
		}
	}
	
	public void stopSlideShow()
	{
		
		if(slidethread!=null)
		{
			// The thread is not interrupted. It sees that it is no longer slidethread at its next
			// one-second tick and exits.
			slidethread = null;
			startSlideShow = false;
		}
		if(mSlideShowHandler != null)
		{
			mSlideShowHandler.removeCallbacksAndMessages(null);
		}
	}
	class SlideThread extends Thread
	{

		@Override
		public void run() {
		      Log.d(TAG,"===========Enter SlideThread!!!abc==========");		      
		      try
			  {			     
				     startSlideShow = true;
				     long showInterval;
				     int second;
				     int t = 0;				     
				     Looper.prepare(); 
				     // Exits when stopSlideShow clears the flag or slidethread, or when another
				     // thread has taken over.
				     while(startSlideShow && slidethread == this)
				     {
				    	 // Read on every tick, so a changed interval takes effect without
				    	 // restarting the show.
				    	 showInterval = HisenseDLNAPreferenceManager.getCurrentSlideShowInterval();
				    	 second = (int)showInterval/1000;				    	
				    	 
				    	 // With a 5000 ms interval, second is 5. At t 0 a picture is pushed and t
				    	 // is set to 0; the next push comes at t 5, about five seconds later.
				    	 if(t%second==0)
				    	 {
				    		 t=0;
					    	 IMediaPicture picture = PhotoPlaylist.getUniqueInstance().getNextItem();
								int curPos = PhotoPlaylist.getUniqueInstance().getCurPosition();
								Log.d(TAG, "slide show picture.curPos" + curPos);
								// The position stays at -1 only when the playlist is empty, which
								// ends the show and clears slidethread so a later start can create
								// a new thread.
								if(curPos == -1)
								{								
										startSlideShow = false;
										slidethread = null;
										break;
								}								
								// At the end of the list the picture is null and the position
								// stays on the last index, so ticks pass without a push until
								// pictures are added or the show stops.
								if(picture != null)
								{									
									if(mRecommendMediaListeners!=null)
									{
										// The Bundle carries only the position, so the picture is
										// passed through slidePicture.
										slidePicture = picture;
										Message msg = new Message();									 	
									 	Bundle b = new Bundle();	 
									 	b.putInt("curPos", curPos);	 
									 	msg.setData(b);
										preslideshowHandler.sendMessage(msg);								
									}
									Log.d(TAG, "slide show picture." + picture.getGenericTitle());
									int result = JniDlnaPlayControl.doRecommendationToDmr(picture);
									// A nonzero result stops the show, so what 1 messages only
									// ever carry 0.
									if(result!=0)
									{
										startSlideShow = false;
										SlideShowManager.getUniqueInstance().stopSlideShow();
										Log.d(TAG,"=========recommend failed to stop");
										break;
									}
									DMRStatus.setLastPushedMedia(picture);																						
									Log.d(TAG, "slide show picture ret." + result);									
									if(mRecommendMediaListeners!=null)
									{
										slidePicture = picture;
										Message msg = new Message();									 	
										msg.what = 1;
									 	Bundle b = new Bundle();	 
									 	b.putInt("result", result);	 
									 	msg.setData(b);
										preslideshowHandler.sendMessage(msg);																			
									}
								}
				    	 }
				    	 
				    	 else
				    	 {
				    		 Log.d(TAG,"========t:"+t);
				    	 }			    	 
				    	 Log.d(TAG,"showIntervalqqqq:"+showInterval);
						Thread.sleep(1000);	
						t++;
				     }				     
			  }
			  catch(InterruptedException e)
			  {
				  e.printStackTrace();
				  Log.d(TAG,"sliedethread InterruptedException:");
			  }

			  Log.d(TAG,"===========Exit SlideThread!!!==========");
		}
	}
	IMediaPicture slidePicture; 
	protected void postDoSlideShowRunnable() {
		Log.d(TAG, "current slide show interval:" + HisenseDLNAPreferenceManager.getCurrentSlideShowInterval());
		mSlideShowHandler.postDelayed(doSlideShow, HisenseDLNAPreferenceManager.getCurrentSlideShowInterval());
	}
	
	/**
	 * Written by the slide thread and read by callers on other threads, hence volatile.
	 */
	private volatile boolean startSlideShow = false;
	public boolean isDoingSlideShow()
	{
		return startSlideShow;		
		
	}
	
	private Runnable doSlideShow;

	class PreSlideShowHandler extends Handler
    {
    	public PreSlideShowHandler() {			
		}
        public PreSlideShowHandler(Looper l) 
		{
			super(l);
		}

		@Override
        public void handleMessage(Message msg)
        {
        	super.handleMessage(msg);       
    	    Bundle data = msg.getData();//取出Bundle
    	    int curPos = data.getInt("curPos");
    	    // For what 1 messages curPos reads 0, since only "result" was put into the Bundle.
    	    for(SlideShowListener l : mRecommendMediaListeners)
			{
				// what 1 reports the renderer's answer to the picture, what 0 the picture to come.
				if(l != null && msg.what == 1)
				{
					l.onPictureRecommended(data.getInt("result"));
				}
				else if(l != null)
				{
					l.onPreSlideShow(curPos, slidePicture);
				}
			}
    	    
        }	
    }
}
