/*
 * Drives a remote renderer's playback of the last pushed media item: it shows the item's
 * thumbnail, title and duration, and turns button and seek-bar actions into DLNA control commands.
 * Commands go through keycodeinfo, whose sender runs on a HandlerThread created in onCreate, so
 * sends run off the UI thread. Responses come in through onDlnaControlResponseNotify and are
 * wrapped in a Message for MyHandler, which updates the volume bar, the player state and the
 * position. While resumed, a polling thread asks for the current position every 2 seconds when the
 * state is PLAYING and the video bar is not being dragged. onDestroy quits the command looper and
 * unregisters the listener, so commands must not be sent after it.
 */
package com.zalmevik.dlna.ui.activities.media_share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.GlobalUtils;
import com.zalmevik.dlna.jni.JniDlnaGlobal;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.interfaces.IMediaAV;

public class PlayListActivity extends Activity implements DLNAControlManager.DlnaControlRespondListener{
    public static final String TAG="PlayListActivity";

    /**
     * Static so the response callback can reach it; it is created on the UI thread at the end of
     * onCreate, so its messages are handled there.
     */
    public static MyHandler myHandler; 

	String playerstate="";
	private TextView textfilename;
	private TextView filepos;
	private TextView filesize;
	private SeekBar sbvideo;
	private SeekBar sbvolume;

	private ImageView fileImage;
	private Button btnplay;
	private Button btnpause;
	private Button btnstop;
	private Button btnvolume;
	private  RelativeLayout relativeLayoutVolume; 
	/**
	 * The poller compares this field with itself to see when onResume has replaced it; volatile
	 * makes the new reference visible to the old thread.
	 */
	private volatile GetCurPosThread getCurPosThread ;
    private InitViewThread initviewthread;
    
	/**
	 * 1 keeps the poller looping; onStop and onDestroy set 0.
	 */
	private int requestCurPos = 0;

	/**
	 * True while the user drags the video bar; it stops both position polling and incoming
	 * DLNA_CURPOS updates from moving the thumb under the finger.
	 */
	private Boolean  isDragsbvideo=false; 
	boolean volumbar_hide;
	
	/**
	 * Static because keycodeinfo's sender reads it to send every "av" command.
	 */
	public static DLNAControlManager dlnaControlManager;
    IMediaAV imediaav; 
	int AVTotalSize=0;
	/**
	 * Counts polls that saw the pushing flag set; it resets only once it passes 10.
	 */
	int ispushingtime=0;
	private keycodeinfo m_sendControl;
	DLNAControlManager.avMediaInfo avmediaifndo;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate ===================");
		
		// Clears the shared pushing flag so a value left by an earlier screen does not block the
		// Play button.
		GlobalUtils.AVisPushing=false;
		super.onCreate(savedInstanceState);
		if (isTabletDevice()) {
			setContentView(R.layout.activity_playlist);
		}else{
			setContentView(R.layout.activity_playlist_phone);
		}
		setUpTopBar();

		imediaav=(IMediaAV)DMRStatus.getLastPushedMedia();
		
		dlnaControlManager = DLNAControlManager.getUniqueInstance(getApplicationContext());
		
		String currentdmrid=dlnaControlManager.getCurrentdmrID();
		// The controller is created for the current renderer before this activity registers for
		// responses and reads the player state.
		dlnaControlManager.createDLNAPlayController(currentdmrid);
		DLNAControlManager.appendDlnaControlMonitor(this);
		requestCurPos=1;
		playerstate=dlnaControlManager.getCurPlayerState();
		Log.d(TAG, "onCreate =============playerstate:"+playerstate);
		volumbar_hide=true;

		fileImage = (ImageView)findViewById(R.id.imageView1);
		
	    textfilename = (TextView) findViewById(R.id.TextFileName);
		sbvideo = (SeekBar) findViewById(R.id.SeekBarVideo);
		sbvideo.setOnSeekBarChangeListener(new SeekBarListener());


		filepos = (TextView) findViewById(R.id.FilePos);
		filesize = (TextView) findViewById(R.id.FileSize);
		
	    // The thread only posts INIT_UI to RefreshUI, so InitView runs on the UI thread after
	    // onCreate returns, when all the views below are assigned.
	    initviewthread=new InitViewThread();
	    initviewthread.start();
		btnplay = (Button) findViewById(R.id.btnplay);		
		btnplay.setOnClickListener(PlayFunc);

		btnpause = (Button) findViewById(R.id.btnpause);
		btnpause.setOnClickListener(PauseFunc);
		
		btnstop = (Button) findViewById(R.id.btnstop);
		btnstop.setOnClickListener(StopFunc);
		
		btnvolume = (Button) findViewById(R.id.btnvolume);
		btnvolume.setOnClickListener(VolumeFunc);
		
		relativeLayoutVolume=(RelativeLayout)findViewById(R.id.RelativeLayout3);

		sbvolume = (SeekBar) findViewById(R.id.SeekBarVolum);
		sbvolume.setMax(100);
		sbvolume.setProgress(0);
		sbvolume.setOnSeekBarChangeListener(new SeekBarListener());

		// Must run before any click or poll calls m_sendControl.
		initcmdthread();
		
		myHandler =new MyHandler();     
		
	}
	
	@Override 
    public void onDlnaControlResponseNotify(String op_type, String para) {
		Log.d(TAG, "onDlnaControlResponseNotify:"+op_type+","+para);
        Message msg = new Message();  
        Bundle b = new Bundle(); 
        b.putString("op_type", op_type);
        b.putString("para", para);

        msg.setData(b);  

        // MyHandler touches views, so the response is handed over as a Message; op_type and para
        // travel in the Bundle.
        myHandler.sendMessage(msg); 
		
	}

	/**
	 * Type 1 and unknown types use the default icon; type 2 loads its thumbnail URL through
	 * dlnaControlManager.getBitmap and falls back to the default when the URL or the bitmap is
	 * null. Every path adds the shadow and stretches to FIT_XY.
	 */
	public void setImage(ImageView imageView) {
		Bitmap myBitmap;
		
		if(imediaav==null)
		{
			myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_music_unselected);
			Bitmap mBitmap=DrawShadowImg(myBitmap);
			imageView.setImageBitmap(mBitmap); 
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e(TAG, "setImage imediaav is null");
			return;
		}
		else
			Log.i(TAG, "setImage mediatype:"+imediaav.getType());
		
		if (imediaav.getType()==1) {
			myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_music_unselected);
		}
		else if (imediaav.getType()==2) {
			String fileURL=imediaav.getThumbnailUrl();

			Log.i(TAG, "fileURL:"+fileURL);
			if(fileURL==null){
				Log.d(TAG, " ===mediaThumnailUrl null"); 
				myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_music_unselected);
			}
			else
			{
				myBitmap=dlnaControlManager.getBitmap(fileURL);
				if(myBitmap==null){
					Log.d(TAG, " ===dlnaControlManager.getBitmap null"); 
					myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_music_unselected);
				}
			}
		}
		else
			myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_music_unselected);
				
		Bitmap mBitmap=DrawShadowImg(myBitmap);
		imageView.setImageBitmap(mBitmap); 		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}
    
   /**
    * extractAlpha with an OUTER blur of radius 4 yields only the glow around the image, and
    * offsetXY receives where that mask sits relative to the image, e.g. (-4,-4); drawing the image
    * at the negated offset, (4,4), centres it inside the glow. On any exception the input is
    * returned unchanged.
    */
   public Bitmap DrawShadowImg(Bitmap bitmap){
   Bitmap bitmap1 = null;
   try{
	   BlurMaskFilter blurFilter = new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.OUTER);
	   Paint shadowPaint = new Paint();
	   shadowPaint.setMaskFilter(blurFilter);
	   int []offsetXY = new int[2];
	   Bitmap shadowImage = bitmap.extractAlpha(shadowPaint, offsetXY); 

	   // extractAlpha returns an alpha-only bitmap; a mutable ARGB_8888 copy is needed so the
	   // Canvas can draw the coloured image onto it.
	   bitmap1 = shadowImage.copy(Bitmap.Config.ARGB_8888,true);
	   Canvas c = new Canvas(bitmap1);
	   c.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);
   }catch(Exception e){
     e.printStackTrace();
     bitmap1=bitmap;
   }
   return bitmap1;
  }
	

	private static final int INIT_UI = 0;
	/**
	 * The bar's max is the duration run through TimeToInt, the same conversion used for
	 * DLNA_CURPOS and for seeking, so all three share one unit. A null media item gives "unknow"
	 * and a zero-length bar.
	 */
	public void InitView() {
		setImage(fileImage);

	    if(imediaav==null){
	    		textfilename.setText("unknow");
			AVTotalSize=0;
	    		Log.e(TAG, "InitView: imediaav is null");
	    }
	    else{
			textfilename.setText(imediaav.getGenericTitle());
			AVTotalSize= GlobalUtils.TimeToInt(imediaav.getDuration()); 
	    }
     
		filepos.setText("00:00:00");
		
		Log.d(TAG, "AVTotalSize:====="+AVTotalSize);
		filesize.setText(GlobalUtils.IntToTime(AVTotalSize));

		sbvideo.setMax(AVTotalSize);
		sbvideo.setProgress(0);
		// Hidden to match volumbar_hide being true from onCreate.
		relativeLayoutVolume.setVisibility(View.GONE);
	}

	private View.OnClickListener PlayFunc = new View.OnClickListener() {

		// The state is read again on each press. PAUSED_PLAYBACK resumes with DLNA_PLAY; STOPPED
		// pushes the media again on a new thread unless a push is under way, which shows a toast
		// instead; any other state, such as PLAYING, does nothing.
		public void onClick(View v) {
		    playerstate=dlnaControlManager.getCurPlayerState();
			Log.d(TAG, "current playerstate11:====="+playerstate);
			
			if("PAUSED_PLAYBACK".equals(playerstate))
			{
				m_sendControl.sendKeycode("av","DLNA_PLAY","");
				
			}
			else if ("STOPPED".equals(playerstate)) {
				Log.e(TAG, "play state:"+GlobalUtils.AVisPushing);
				if(GlobalUtils.AVisPushing==false)
				{
					RecommendationToDmrThread recommendThread = new RecommendationToDmrThread();
			        recommendThread.start();
				}
				else
				{ 
				 Toast.makeText(getApplicationContext(), "Last MediaFile is Pushing", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private View.OnClickListener PauseFunc = new View.OnClickListener() {
		public void onClick(View v) {
			playerstate=dlnaControlManager.getCurPlayerState();
			Log.d(TAG, "current playerstate22:====="+playerstate);
        		m_sendControl.sendKeycode("av","DLNA_PAUSE","");
		}
	};

	private View.OnClickListener StopFunc = new View.OnClickListener() {

		public void onClick(View v) {
			playerstate=dlnaControlManager.getCurPlayerState();
			Log.d(TAG, "current playerstate33:====="+playerstate);
			m_sendControl.sendKeycode("av","DLNA_STOP","");
			// The state is set locally at once rather than waiting for DLNA_STATUS, so an
			// immediate Play press takes the re-push path.
			DLNAControlManager.setCurPlayerState("STOPPED");
		}
	};

	private View.OnClickListener VolumeFunc = new View.OnClickListener() {

		// Opening the panel asks for the current volume, which arrives as OP_TYPE_DLNA_VOLE and
		// sets the bar; closing sends nothing.
		public void onClick(View v) {
			if(volumbar_hide)
			{ 		    
				m_sendControl.sendKeycode("av","DLNA_GET_VOLE","");
				relativeLayoutVolume.setVisibility(View.VISIBLE);
				volumbar_hide=false;
			}
			else
			{
				relativeLayoutVolume.setVisibility(View.GONE);
				volumbar_hide=true;
			}
		}
	};


	/**
	 * Built on the UI thread without a Looper argument, so it is bound to the main looper.
	 */
	private Handler RefreshUI = new Handler() {
		public void handleMessage(Message msg) {

			if(msg.what == INIT_UI)
			{
				InitView();
				
				Log.d(TAG, "RefreshUI Handle to initview");
			}
		}
	};
	
	class InitViewThread extends Thread {
		public void run() {
				Log.e(TAG, "=========InitViewThread");
				Message msg = new Message();
				msg.what = INIT_UI;
				RefreshUI.sendMessage(msg);
		}
	}
    /**
     * AVisPushing is set around doRecommendationToDmr so Play presses in the meantime show a toast
     * instead of starting a second push; the pushed media info is replaced only when its type
     * differs from the current one.
     */
    class RecommendationToDmrThread extends Thread {
		public void run() {
				Log.e(TAG, "=========RecommendationToDmrThread");
				if(imediaav==null){
					Log.e(TAG, "RecommendationToDmrThread: imediaav is null");
					return;
				}
	        	Log.d(TAG, "mdediatype1:"+imediaav.getType());
	        	Log.d(TAG, "mdediatype2:"+DLNAControlManager.avMediaInfo.mediaType);	
	        	GlobalUtils.AVisPushing=true;
				if(imediaav.getType()!=DLNAControlManager.avMediaInfo.mediaType)
        	    	dlnaControlManager.setPushedMeidaInfo(imediaav.getType(),imediaav);
	            int ret1=dlnaControlManager.doRecommendationToDmr();
	        	GlobalUtils.AVisPushing=false;
				Log.e(TAG, "doRecommendationToDmr result:"+ret1);	
		}
	}
		
	// For getting the CurPos Periodly.
	class GetCurPosThread extends Thread {

		@Override
		public void run() {
			Log.d(TAG, "===========Enter GetCurPosThread!!!xyz==========");

			try {
			   Looper.prepare();
			   // Leaves when polling is switched off or a newer poller has replaced this one, at
			   // most one 2 s sleep later.
			   while (requestCurPos == 1 && getCurPosThread == this) {
					if(playerstate==null)
						Log.d(TAG, "==========playerstate is null ==========");
					else if(playerstate.equals("PLAYING") && isDragsbvideo==false){
						Log.d(TAG, "==========sleep ns xyz==========");
						m_sendControl.sendKeycode("av","DLNA_GET_CurPos","");
					}
					else
					     Log.d(TAG, "==========playerstate is  "+playerstate);
				
					if(GlobalUtils.AVisPushing==true){
					    ispushingtime++;
						Log.d(TAG, "==========AVisPushing time:"+ispushingtime);
					}	
					// The counter grows only while the flag is set, so after 11 such polls, about
					// 22 s, the flag is forced false and Play can push again.
					if(ispushingtime>10){
					    GlobalUtils.AVisPushing=false;
					    ispushingtime=0;
					    Log.d(TAG, "==========AVisPushing:false");
					}
					Thread.sleep(2000);
			  }
			} catch (InterruptedException e) {
				e.printStackTrace();			
			}	
		 Log.d(TAG, "===========Exit GetCurPosThread!!!==========");
		}
	}


	class MyHandler extends Handler {      
		public MyHandler() {      
		}      
		  
		public MyHandler(Looper L) {      
		      super(L);      
		}  
		 
		@Override      
		public void handleMessage(Message msg) {      

			super.handleMessage(msg);  
			
			Bundle b = msg.getData();  
			String result_optype = b.getString("op_type");
			String result_para = b.getString("para");

			Log.d(TAG, "handleMessage result:"+result_optype+","+result_para);
			// The bar max is 100; the volume arrives as a decimal number.
			if(result_optype.equals(JniDlnaGlobal.OP_TYPE_DLNA_VOLE)){    
				if(result_para!=null && result_para.length()>0){
					int value = Integer.parseInt(result_para);
				    
					Log.d(TAG, "handleMessage result:"+result_optype+",volum:"+value);
					sbvolume.setProgress(value);
				}
			}
			else if(result_optype.equals("DLNA_STATUS")){
				playerstate=result_para;	
				// A stopped player shows position zero so the bar does not keep the last polled
				// value.
				if(result_para.equals("STOPPED"))
				{
					filepos.setText("00:00:00");
					sbvideo.setProgress(0);
					Log.d(TAG, "Player has stopped, to seek to 0");
				}	

			}
			else if(result_optype.equals("DLNA_CURPOS")){
			    if(isDragsbvideo==false){
					String curpos=result_para;
				    // The position arrives as "hh:mm:ss"; the bar counts milliseconds.
				    int icurpos=GlobalUtils.TimeToInt(curpos);
					sbvideo.setProgress(icurpos);
					filepos.setText(GlobalUtils.IntToTime(icurpos));
			    }
			}

		} 
		      
	} 


	@Override
	public void onResume() {
		Log.d(TAG, "onResume ===================");
    	// A new poller starts on every resume; an older one stops within 2 s.
    	requestCurPos=1;
		// onResume also runs after onCreate, so the first poller starts here.
		getCurPosThread = new GetCurPosThread();
		getCurPosThread.start();
        super.onResume();
    }
	
    @Override
	public void onStop() {
		Log.d(TAG, "onStop ===================");
		// The poller ends within one 2 s sleep; the next onResume starts a fresh one.
		requestCurPos=0;
		GlobalUtils.AVisPushing=false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy================");
		requestCurPos=0;
		GlobalUtils.AVisPushing=false;
		dlnaControlManager.cleanUpDLNAPlayController();
		// Quitting the looper discards sends still posted to it, and the HandlerThread then ends.
		m_sendControl.getLooper().quit();

        DLNAControlManager.removeDlnaControlMonitor(this);			
		super.onDestroy();
	}
	 
	private void initcmdthread() {
	     // getLooper blocks until the new thread has prepared its looper, so m_sendControl is
	     // ready when this returns.
	     HandlerThread asyhandlerThread = new HandlerThread("handler_sendkey_thread");
	     asyhandlerThread.start();
	     m_sendControl=new   keycodeinfo(asyhandlerThread.getLooper());
	}	
	
	/**
	 * One class serves both bars, told apart by view id; onProgressChanged only logs, so nothing
	 * is sent while dragging.
	 */
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
		{
			Log.d(TAG, "SeekBar onProgressChanged");					
        }
 
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) 
		{
			Log.d(TAG, "SeekBar onStartTrackingTouch");	
			 if(seekBar.getId() == R.id.SeekBarVideo)
			 {  	
			 	isDragsbvideo=true;
			 }
        }
 
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) 
		{
        	Log.w(TAG, "SeekBar onStopTrackingTouch");	
        	if(seekBar.getId() == R.id.SeekBarVideo)
			        {
        		    Log.w(TAG, "Seek_Pos");
				// Only the position at release is sent, as a single seek.
				int CurrentPosition=seekBar.getProgress();
				sbvideo.setProgress(CurrentPosition);
				// Sent as "hh:mm:ss", the relative time that SendDlnaControlcmd wraps.
				m_sendControl.sendKeycode("av","DLNA_SEEK",GlobalUtils.IntToTime(CurrentPosition));			
				filepos.setText(GlobalUtils.IntToTime(CurrentPosition));
				// Cleared after the seek is queued so polling and position updates resume.
				isDragsbvideo=false;
			}
			 else if(seekBar.getId() == R.id.SeekBarVolum )
			 {
				int CurrentPosition=seekBar.getProgress();
				// The volume bar runs 0 to 100 and is sent as a decimal string, e.g. 35 as "35".
				m_sendControl.sendKeycode("av","DLNA_SET_VOLE",String.valueOf(CurrentPosition));
			   Log.d(TAG, "SeekBarVolum to:" + CurrentPosition);				
			 }			   
       }
    }
	private void setUpTopBar() {
		Button leftButton = (Button) findViewById(R.id.imageButton1);

		View.OnClickListener onTopBarButtonClick = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.imageButton1:
					onBackPressed();
					break;
				default:
					break;
				}
			}
		};

		leftButton.setOnClickListener(onTopBarButtonClick);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Measures the real display metrics and passes them on to pick the tablet or phone layout.
	 */
	private boolean isTabletDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return isTabletDevice(dm);
	}

	/**
	 * A diagonal over 6 inches counts as a tablet. For example, 1080x1920 at density 3 gives about
	 * 2203 px / 480 ≈ 4.6, a phone; 1600x2560 at density 2 gives about 3019 px / 320 ≈ 9.4, a
	 * tablet.
	 */
	private boolean isTabletDevice(DisplayMetrics dm) {
		double diagonaPixels = Math.sqrt(Math.pow(dm.widthPixels, 2)+ Math.pow(dm.heightPixels, 2)); /* In pixels. */
		double diagonalDpi = diagonaPixels/ (160 * dm.density); /* 160 because we're assuming 160dpi represents 1 inch */
		return diagonalDpi > 6;
	}
	
}
