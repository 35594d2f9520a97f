/*
 * Browses the folders of media servers page by page in a list, opening each folder on a private
 * looper thread and adding each loaded page back on the UI thread. A click on a type 4 entry posts
 * its position to the browse thread. That thread waits for any pending page add, makes the entry
 * the current folder and posts back to the UI handler to show it; the back entry or the back key
 * climbs one level. Loaded items collect in the shared static list mDMSComponents as item/server
 * pairs until onPageLoaded hands the list to the UI handler, and the volatile addCompleted flag
 * orders the two threads. Subclasses supply the adapter, attach it to the list and handle media
 * clicks.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DMSContainer;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.implementation.LANContentManager;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;

import java.util.ArrayList;

import junit.framework.Assert;

public abstract class ContentFragment extends Fragment implements LANContentManager.PageLoadListener
{
	protected static final String TAG = "ContentFragment";
    protected int mFragmentLayoutID;
	protected int mMediaType;
	protected boolean demoMode;
	protected AbsListView mAbsListView;
	protected ImageManager imageManager;
	protected int mListItemLayoutID;
	protected LANContentManager mContentManager;
	public static final String KEY_FRAGMENT_LAYOUT_ID = "fragment_layout_id";
	public static final String KEY_LIST_ITEM_LAYOUT_ID = "list_item_layout_id";
	public static final String KEY_MEDIA_TYPE = "mediaType";
	
	/**
	 * Shared by every instance because it is static, and replaced by each onActivityCreated; holds
	 * a page as alternating entries, a media item then the server it came from, appended by
	 * onOneMediaContentAdded and read by case 1 of the UI handler.
	 */
	public static ArrayList<IDMSComponent> mDMSComponents = null;
	/**
	 * Written on the UI thread and spun on by the browse thread, hence volatile; false from
	 * onPageLoaded until the UI handler has added that page, true otherwise.
	 */
	public static volatile boolean addCompleted = false;
	/**
	 * Named values for addCompleted: completeAdded means no page is waiting to be added, waitAdded
	 * means one is.
	 */
	public static final boolean completeAdded = true;
	public static final boolean waitAdded = false;
	
	/**
	 * Set in onDestroy so a page message handled after that adds nothing to the folder.
	 */
	private boolean exitBrowse = false;
	public static int brower_file_error = -1;
	
	public ContentViewAdapter mAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Looper thread that runs dmsBrowesr; created once per instance and ended by the quit message
	 * from onDestroy.
	 */
	protected Thread browseThread = null;
	Handler mBrowseDmsHandler;
	Handler mUpdateDMSListHandler;
	/**
	 * Folder currently opened; set by the browse thread, read by the UI handler when adding a page
	 * and by upOneLevel.
	 */
	IDMSComponent currentFolder;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Starts with an empty shared list and no page pending, so the first folder click is not
		// held by the wait in dmsBrowesr.
		mDMSComponents = new ArrayList<IDMSComponent>();
		addCompleted = completeAdded;
		if( browseThread == null){
			browseThread = new Thread(){
				@Override
				public void run(){
					Log.d(TAG, "new thread begin to run");
					// The thread needs its own Looper before a Handler can be bound to it, so
					// mBrowseDmsHandler is assigned here on this thread rather than in
					// onActivityCreated.
					Looper.prepare();
					mBrowseDmsHandler = new Handler(Looper.myLooper(), dmsBrowesr);
					mBrowseDmsHandler.removeMessages(0);
					// Handles browse messages until the code 2 message from onDestroy makes
					// dmsBrowesr quit this looper.
					Looper.loop();
				}
					
			};
			browseThread.start();
		}
		if(mAdapter == null){
			mAdapter = generateContentAdapter(); 
		}
		
		mContentManager.setupFolderBrowseListener();
		// Subclass hook that attaches mAdapter to mAbsListView; mAbsListView comes from
		// onCreateView, which runs before this callback.
		setAbsListAdapter();
        mAbsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Log.d(TAG,"onItemClick:"+position);
				// Checked first, so the back entry that setDataSet puts at index 0 of non-root
				// folders is never browsed into.
				if (mAdapter.isBackIndicator(position))
				{
					Log.d(TAG,"on back");
				    if(PhotoFragment.mBtnAddToAllDevice != null){
				    	if(PhotoFragment.mBtnAddToAllDevice.getVisibility()==View.VISIBLE){
				    		PhotoFragment.mBtnAddToAllDevice.setVisibility(View.GONE);
				    	}
				    }
					upOneLevel();
				}
				else if(mAdapter.getItem(position).getType() == 4){
					Log.d(TAG,"showProgressDialog");
					if(browseThread.isAlive()){
						showLoadingProgressDialog();
					    mBrowseDmsHandler.obtainMessage(0, position).sendToTarget();
					}
				}else if(mAdapter.getItem(position).getType() == 0 || mAdapter.getItem(position).getType() == 1 || mAdapter.getItem(position).getType() == 2) {
					((DMSContainer) mAdapter.mParent).setFirstVisibleItemPosition(mAbsListView.getFirstVisiblePosition());
					onMediaClick(position);
			    }
			}

        });
        
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) 
			{
				Log.d(TAG,String.format("onScroll firstVisibleItem:%d, visibleItemcount:%d, totalItemCount:%d",
						firstVisibleItem, visibleItemCount, totalItemCount));
				// Asks for more only when the last row is visible and the count sits exactly on a
				// page boundary; the value passed is the item count without the back entry at
				// index 0.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && isPageEnd(totalItemCount)) 
				{
					mContentManager.loadPage(totalItemCount-1);
				}
				// The entry at index 1 drives the add-to-all button: hidden when it is a type 4
				// folder and more than two rows exist, shown when it is type 0 and the button is
				// gone.
				if(mAdapter.getCount()>2 && mAdapter.getItem(1).getType() == 4 ){
				    if(PhotoFragment.mBtnAddToAllDevice != null){
				    	if(PhotoFragment.mBtnAddToAllDevice.getVisibility()==View.VISIBLE){
				    		PhotoFragment.mBtnAddToAllDevice.setVisibility(View.GONE);
				    	}
				    }else{
				    	Log.e(TAG,"PhotoFragment.mBtnAddToAllDevice == null");
				    }
				}else if(mAdapter.getCount()>=2 && mAdapter.getItem(1).getType() == 0 && (PhotoFragment.mBtnAddToAllDevice == null || PhotoFragment.mBtnAddToAllDevice.getVisibility() == View.GONE)){
					if(PhotoFragment.mBtnAddToAllDevice != null){
						Log.d(TAG,"PhotoFragment.mBtnAddToAllDevice not null");

					    ((DMSContainer) mAdapter.mParent).setFirstVisibleItemPosition(mAbsListView.getFirstVisiblePosition());

						
				        PhotoFragment.mBtnAddToAllDevice.setVisibility(View.VISIBLE);
				        PhotoFragment.mBtnAddToAllDevice.bringToFront();
					}else{
						Log.d(TAG,"PhotoFragment.mBtnAddToAllDevice == null");
					}
				}
			}

        });
	}

	protected void upOneLevel()
	{
		// The folder being left is marked not loaded, emptied and reset, and the shared page list
		// is cleared, before the view moves up.
		mContentManager.getCurrentFolder().setLoadCompleted(false);
		mDMSComponents.clear();
		((DMSContainer) currentFolder).clear();
		((DMSContainer) currentFolder).resetLoaded();
	    // The parent of the shown folder becomes the current folder in the fragment, the content
	    // manager and the adapter.
	    currentFolder = mAdapter.mParent.getParent();
	    mContentManager.setCurrentFolder(mAdapter.mParent.getParent());
		mAdapter.setDataSet(mAdapter.mParent.getParent());
		mAdapter.notifyDataSetChanged();
		// Restores the scroll position saved on the parent when the child was opened; values below
		// 0 leave the list where it is.
		int firstVisibleItemPosition=((DMSContainer) mAdapter.mParent).getFirstVisibleItemPosition();
	    if(firstVisibleItemPosition>-1){
 	        mAbsListView.setSelection(firstVisibleItemPosition);
	    }
	    if( imageManager != null ){
	    	imageManager.clearQueue();
	    }
	    Log.d(TAG,"current media list size after clear is"+mDMSComponents.size());
	}
	
	protected boolean isPageEnd(int totalItemCount)
	{
		// pages are loaded in blocks of 100 items
		return ((totalItemCount-1)%LANContentManager.PAGE_SIZE == 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		// Arguments are required: the layout ids, media type and demo flag all come from them, and
		// assertNotNull fails without them.
		Bundle args = getArguments();
	    Assert.assertNotNull(args);
	    mFragmentLayoutID = args.getInt(KEY_FRAGMENT_LAYOUT_ID);
	    mListItemLayoutID = args.getInt(KEY_LIST_ITEM_LAYOUT_ID);
	    mMediaType = args.getInt(KEY_MEDIA_TYPE);
	    demoMode = args.getBoolean(BaseFragmentActivity.KEY_DEMO);
	    // Built once per instance with this fragment as its listener, so the callbacks below drive
	    // the page flow.
	    if (mContentManager == null)
	    {
		    mContentManager = new LANContentManager(mMediaType, this);
	    }
	    if(savedInstanceState!=null)
	    	Log.d(TAG,"savedInstanceState fragment_layout "+savedInstanceState.getInt(KEY_FRAGMENT_LAYOUT_ID));
	    	
	    // Created in onCreate, so it is bound to the UI thread's looper; codes posted to it mean 0
	    // refresh, 1 add a page, 2 and 3 show the opened folder, 4 refresh and report the server
	    // offline.
	    mUpdateDMSListHandler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg){
	    		switch(msg.what){
	    		case 0:
	    			if (mAdapter != null) 
		    		{
		    			mAdapter.notifyDataSetChanged();
		    		} 
	    			break;
	    		case 1: 
	    			ArrayList<IDMSComponent> dmscomponents=(ArrayList<IDMSComponent>)msg.obj;
	    			int ArrayNum = dmscomponents.size();
	    			Log.d(TAG, "ArrayNum is "+ArrayNum);
	    			// entries come in pairs: the media item followed by its server
	    			for(int i= 0 ; i < ArrayNum-1;i+=2){
		    			Log.d(TAG, "current folder size are"+currentFolder.getCurrentChildCount());
	    				if(!exitBrowse){
	    				    try{
	    				    	currentFolder.add(dmscomponents.get(i).setParent(currentFolder).setDeviceID(dmscomponents.get(i+1).getDeviceID()));
	    				    } catch (NullPointerException e) {
	    	                    e.printStackTrace();
	                        }
	    				}
	    			}
	    			Log.d(TAG, "add all of the items");
				    // Releases the wait in dmsBrowesr, which may now clear the shared list.
				    addCompleted = true;
	    			if (mAdapter != null) 
		    		{
		    			mAdapter.notifyDataSetChanged();
		    		} 
	    			break;
	    		case 2: 
	    			dismissLoadingProgressDialog();
	    			if(mAdapter!=null){
	    				  // msg.obj is the clicked position; the adapter still shows the old
	    				  // folder here, so getItem returns the folder that was opened.
	    				  mAdapter.setDataSet(mAdapter.getItem((Integer) msg.obj));
	    				  mAdapter.notifyDataSetChanged();
	    			}
	    			break;
	    		case 3:
	    			dismissLoadingProgressDialog();
	    			if(mAdapter!=null){
	    				  mAdapter.setDataSet(mAdapter.getItem((Integer) msg.obj));
	    				  mAdapter.notifyDataSetChanged();
	    			}
	    			// As case 2, but the list also gets a layout weight of 1, which needs the
	    			// list's parent to be a LinearLayout.
	    			LinearLayout.LayoutParams lpContentListView = (LinearLayout.LayoutParams) mAbsListView.getLayoutParams();
	    			lpContentListView.weight = 1;
	    			mAbsListView.setLayoutParams(lpContentListView);
	    			break;
	    		case 4:
	    			if(mAdapter!=null)
	    				mAdapter.notifyDataSetChanged();
	    			if ( null != getActivity()  )
	    			  Toast.makeText(getActivity(), String.format("%s is OFFLINE!", mContentManager.getCurrentServer().getGenericTitle()), Toast.LENGTH_SHORT).show();
	    			break;
	    		default:
	    			break;
	    		}
	    	}
		};
	}
	
	Handler.Callback dmsBrowesr = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			  // Codes 0 and 1 open a folder; code 2 stops the thread.
			  if(msg.what != 2){
				
					// wait until the UI thread has added the previous page
					while(addCompleted != completeAdded);
					Log.d(TAG,"addCompleted");
					Log.d(TAG,  " read current media list size is"+mDMSComponents.size() );
					// This is the same list object onPageLoaded passed to the UI thread, so it is
					// cleared only after the wait above, never while a page is still being added.
					mDMSComponents.clear();
					((DMSContainer) mAdapter.mParent).setFirstVisibleItemPosition(mAbsListView.getFirstVisiblePosition());
					currentFolder = mAdapter.getItem((Integer) msg.obj);
	  		        mContentManager.setCurrentFolder(currentFolder);
					// Message 0 leads to UI code 2, message 1 to UI code 3; the position travels
					// on as obj.
					if(msg.what== 0){
					  Message mBrowseFinish = new  Message();
					  mBrowseFinish.what = 2;
					  mBrowseFinish.obj = msg.obj;
					  mUpdateDMSListHandler.sendMessage(mBrowseFinish);
					}else if(msg.what == 1){
					  Message mBrowseFinish = new  Message();
					  mBrowseFinish.what = 3;
					  mBrowseFinish.obj = msg.obj;
					  mUpdateDMSListHandler.sendMessage(mBrowseFinish);
					}
			  }else{
				   if(msg.what == 2){
	    			  Log.d(TAG, "exit browse thread");
	    			  // Ends Looper.loop in browseThread so the thread finishes.
	    			  Looper.myLooper().quit();
	    		   }
				  
			  }
			    // Returning false lets the Handler also run its own handleMessage, which does
			    // nothing for a plain Handler.
			    return false;
		}
		
	};
    @Override
    public void onDestroy() 
	{
		Log.d(TAG,"onDestroy");
		super.onDestroy();
		if (mBrowseDmsHandler != null && mUpdateDMSListHandler!= null){
			// Pending messages are removed before the quit message is posted, so the quit message
			// is not removed with them.
			mBrowseDmsHandler.removeMessages(0);
			mBrowseDmsHandler.removeCallbacksAndMessages(null);
			mBrowseDmsHandler.obtainMessage(2).sendToTarget();
			
			mUpdateDMSListHandler.removeMessages(0);
			mUpdateDMSListHandler.removeCallbacksAndMessages(null);
			exitBrowse = true;
			// a page dropped above is never added, so the browse thread must not wait for it
			addCompleted = completeAdded;
		}
	}
    @Override
    public void onDestroyView()
    {
    	Log.d(TAG,"onDestroyView");
    	super.onDestroyView();
    	mContentManager.releaseBrowser();
    }
    
    @Override
    public void onStart() 
	{
		Log.d(TAG,"onStart");
		super.onStart();
		// Resets the content manager's page state and redraws each time the fragment starts;
		// mAdapter exists by now since onActivityCreated runs before onStart.
		mContentManager.resetLoadingPageAndIndex();
		mAdapter.notifyDataSetChanged();
	}
    
    @Override
	public void onStop() 
	{
		Log.d(TAG,"onStop");
		super.onStop();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
    	Log.d(TAG,"onCreateView");
        // The layout must hold an AbsListView with id listView1.
        View v = inflater.inflate(mFragmentLayoutID, container, false);
        mAbsListView = (AbsListView) v.findViewById(R.id.listView1);
        return v;
    }
    
    /**
     * Cached row views kept as the row's tag, so each inflated row is searched once.
     */
    public static class MediaItemViewHolder
	{
		public TextView TextViewName;
		public TextView TextViewExtraNote;
		public ImageView iconPushed;
		public LinearLayout movie_item_gray;
		public LinearLayout music_item_gray;
		public ImageView thumbnail;
	}
    
    public abstract static class ContentViewAdapter extends BaseAdapter 
	{
    	IDMSComponent root;
    	private ImageManager mImageManager;
    	private int listItemLayoutID;
    	private LayoutInflater mInflator;
    	/**
    	 * One back entry shared by all adapters, built on first construction with the localized
    	 * back title; identity with this object marks the back row.
    	 */
    	private static IDMSComponent backItem = null;
    	
    	/**
    	 * Folder whose children are shown; starts at root and changes through setDataSet and
    	 * setData.
    	 */
    	IDMSComponent mParent = null;
		public ContentViewAdapter(Context context, IDMSComponent root, int list_item_layoutId, ImageManager imageManager)
		{
			listItemLayoutID = list_item_layoutId;
			mImageManager = imageManager;
			Assert.assertNotNull(root);
			if (backItem == null)
			{
				backItem = new DMSContainer(null, context.getString(R.string.back), null, null, null);
			}
			this.root = root;
		    mParent = root;
			mInflator = LayoutInflater.from(context);
		}
		
		public void setImageManager(ImageManager imageManager)
		{
			mImageManager = imageManager;
		}
		
		/**
		 * Makes parent the shown folder and, unless it is root, puts the back entry at index 0;
		 * the identity check stops a second insert when the folder is shown again.
		 */
		protected void setDataSet(IDMSComponent parent)
		{
			Assert.assertNotNull(parent);
			this.mParent = parent;
			if (this.mParent !=root ){
			  if(this.mParent .getChild(0) != backItem)
			    this.mParent.insert(backItem, 0);
			}
		}
		
		/**
		 * Same steps as setDataSet, but public.
		 */
		public void setData(IDMSComponent parent)
		{
			Assert.assertNotNull(parent);
			
			this.mParent = parent;
			if (this.mParent !=root ){
				  if(this.mParent .getChild(0) != backItem)
			         this.mParent.insert(backItem, 0);
			}
		}

		/**
		 * @param position
		 * @return True if this item is to indicate going back.
		 */
		public boolean isBackIndicator(int position)
		{
			// Compares by identity with the shared back entry.
			return (mParent.getCurrentChildCount()>=0 && mParent.getChild(position) == backItem);
		}
		
		@Override
		public int getCount()
		{
			return this.mParent != null?this.mParent.getCurrentChildCount():0;
		}
		
		@Override
		public IDMSComponent getItem(int position) 
		{
			return this.mParent != null?this.mParent.getChild(position):null;
		}
		
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		protected abstract void setBackIcon(ImageView imageView);
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v;
			final MediaItemViewHolder viewHolder;
			// Inflates a row only when no recycled view is given; otherwise reuses the holder from
			// its tag.
			if(convertView == null){
				v = mInflator.inflate(listItemLayoutID, null);
				
				viewHolder = new MediaItemViewHolder();
				viewHolder.TextViewName = (TextView) v.findViewById(R.id.textViewTitle);
				viewHolder.TextViewExtraNote = (TextView) v.findViewById(R.id.textViewExtraNote);
				viewHolder.thumbnail = (ImageView) v.findViewById(R.id.imageViewThumbnail);
				viewHolder.iconPushed = (ImageView) v.findViewById(R.id.imageMediaPushed);
				viewHolder.movie_item_gray = (LinearLayout) v.findViewById(R.id.movie_item_gray);
				viewHolder.music_item_gray = (LinearLayout) v.findViewById(R.id.music_item_gray);
				
				v.setTag(viewHolder);
				
			}else{
				v = convertView;
				viewHolder = (MediaItemViewHolder) v.getTag();
			}
			viewHolder.TextViewName.setText("");
			if (viewHolder.TextViewExtraNote != null)
			{
				viewHolder.TextViewExtraNote.setText("");
			}
			viewHolder.TextViewName.setText(this.mParent.getChild(position).getGenericTitle());
			if (viewHolder.TextViewExtraNote != null)
			{
				viewHolder.TextViewExtraNote.setText(this.mParent.getChild(position).getExtraNote());
			}
			
			// The tag holds the URL this row now shows, and the item's default icon is set before
			// any image loads.
			viewHolder.thumbnail.setTag(getItem(position).getThumbnailUrl());
			viewHolder.thumbnail.setDrawingCacheEnabled(false);
			viewHolder.thumbnail.setImageResource(this.mParent.getChild(position).getDefaultThumbnialRes());
			// The back row gets the subclass back icon; a type 0 item without a thumbnail URL
			// loads its media URL instead, or a default photo when that is null too; other items
			// without a thumbnail keep the default icon; the rest load their thumbnail URL.
			if(isBackIndicator(position)){
				viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
				setBackIcon(viewHolder.thumbnail);
			}
			else if(this.mParent.getChild(position).getThumbnailUrl() == null){
			    viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			    switch(this.mParent.getChild(position).getType()){
				case 0:
					String url = ((IMedia) this.mParent.getChild(position)).getMediaURL();
					if(url == null){
						viewHolder.thumbnail.setImageResource(R.drawable.ic_default_photo);
				    }else{
				    	viewHolder.thumbnail.setTag(url);
					    viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			            if(mImageManager!=null){
			            	mImageManager.displayImage(url,viewHolder.thumbnail);
			            }
				    }
				default:
					break;						
			    }
			}else{
				viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
				if(mImageManager !=null )
					mImageManager.displayImage(getItem(position).getThumbnailUrl(), viewHolder.thumbnail);
			}
			return v;
		}
	}
    
    @Override
    public void onOneMediaContentAdded(IDMSComponent resource,IDMSComponent currentServer)
	{
		Log.d(TAG, "onOneMediaContentAdded");
		// Each call appends two entries, the item then its server, which case 1 of the UI handler
		// reads back as a pair.
		mDMSComponents.add(resource);
		mDMSComponents.add(currentServer);
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	Log.d(TAG,"onSaveInstanceState");
    	super.onSaveInstanceState(outState);
    }
    
    @Override
	public void onPageLoadingStarted()
	{
	}

	@Override
	public void onStartPageLoadingFailed()
	{
		showToast("Failed start loading page.");
	}

	@Override
	public void onPageLoadFinished() 
	{
	}

	@Override
	public void onPageLoadError() 
	{
		showToast("Error occured during loading page.");
	}
	
	/**
	 * Called from onActivityCreated only while mAdapter is still null.
	 */
	protected abstract ContentViewAdapter generateContentAdapter();
	
	/**
	 * Receives the row position of a clicked type 0, 1 or 2 item.
	 */
	protected abstract void onMediaClick(int position);
	
	public void showToast(final String message)
	{
		if(getActivity()!=null)
	    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	public void showLoadingProgressDialog()
	{
		// Only one dialog exists at a time, and none is shown without an attached activity;
		// dismissLoadingProgressDialog clears the field so the next call builds a new one.
		if(progressDialog == null && (getActivity()!=null))
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait while loading...");
	        progressDialog.setIndeterminate(true);
	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        progressDialog.show();
		}
	}
	
	public void dismissLoadingProgressDialog()
	{
		if(progressDialog!=null)
		{
			Log.d(TAG, "dismissLoadingProgressDialog" );
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onPause()
	{
		Log.d(TAG,"onPause");
		super.onPause();
		mContentManager.clearBrowseListener();
		dismissLoadingProgressDialog();
		imageManager.stopDownloading();
		// Destroyed here and rebuilt in onResume, which runs before every onPause, so the field is
		// set at this point.
		imageManager.destroy();
        imageManager = null;
	}
	
	@Override
	public void onResume()
	{
		Log.d(TAG,"onResume");
		super.onResume();
		mContentManager.reAppendBrowseMonitor();
        if(imageManager ==null){
        	imageManager = new ImageManager(getActivity(), (((BaseFragmentActivity) getActivity()).isTabletDevice())?160:120);
        }
        // The new manager is handed to the adapter so rows load through it.
        if(mAdapter != null){
        	mAdapter.setImageManager(imageManager);
        }
	}
	
	@Override
	public void onDMSAdded()
	{
		Log.d(TAG,"onDMSAdded");
		Message mDMSchanged = new  Message() ;
		mDMSchanged.what =0;
		// Posted to the UI handler as code 0 rather than refreshing the adapter here.
		mUpdateDMSListHandler.sendMessage(mDMSchanged);
	}
	public void removeDMSListener()
	{
		if (null != mContentManager)
		{
			mContentManager.removeDMSListener();
		}		
	}    

	@Override
	public void onDMSRemoved(IDevice device)
	{
		Log.d(TAG,"onDMSRemoved");
		// Only the loss of the server being browsed sends the view back to root; any other removal
		// just refreshes.
		if(mContentManager.getCurrentServer()!=null
				&& device.getDeviceID().equalsIgnoreCase(mContentManager.getCurrentServer().getDeviceID()))
		{
			// When the activity's recommendError flag is set it is cleared and the offline notice
			// goes through UI code 4; otherwise the toast shows here.
			if(((MediaShareActivity)this.getActivity()).recommendError){
				 ((MediaShareActivity)this.getActivity()).recommendError = false;
				 Message mDMSchanged = new  Message() ;
			     mDMSchanged.what =4;
			     mUpdateDMSListHandler.sendMessage(mDMSchanged);
			}else{
			 if ( null != getActivity()  )
			   Toast.makeText(getActivity(), String.format("%s is OFFLINE!", mContentManager.getCurrentServer().getGenericTitle()), Toast.LENGTH_SHORT).show();
			}
			mContentManager.setCurrentFolder(mContentManager.root);
			mAdapter.setDataSet(mContentManager.root);
			Message mDMSchangedAG = new  Message() ;
			mDMSchangedAG.what =0;
			mUpdateDMSListHandler.sendMessage(mDMSchangedAG);
		}else{
			Message mDMSchanged = new  Message() ;
			mDMSchanged.what =0;
			mUpdateDMSListHandler.sendMessage(mDMSchanged);
		}
		
	}
	
	public boolean onBackPressed()
	{
		boolean handled = false;
		// Returns true after climbing one level from a subfolder; false at root lets the caller
		// handle back.
		if(mAdapter.mParent != mAdapter.root)
		{
			upOneLevel();
			handled = true;
		}
		else
		{
			handled = false;
		}
		return handled;
	}

	@Override
	public void onDeviceCleared() {
		if (mContentManager != null)
		{
			mContentManager.setCurrentFolder(mContentManager.root);
			if(mAdapter != null)
			{
				mAdapter.setDataSet(mContentManager.root);
				mAdapter.notifyDataSetChanged();
			}
		}		
	}

	@Override
	public void onPageLoaded() {
		// Set before posting so the browse thread's next open waits until this page is added; the
		// list itself is passed, not a copy.
		addCompleted = waitAdded;
		Log.d(TAG,"send message to update media item");
		Message mContentAdd = new  Message() ;
		mContentAdd.what =1;
		mContentAdd.obj = mDMSComponents;
	    mUpdateDMSListHandler.sendMessage(mContentAdd);

	}

	/**
	 * Called from onActivityCreated to attach mAdapter to mAbsListView.
	 */
	protected abstract void setAbsListAdapter();
}
