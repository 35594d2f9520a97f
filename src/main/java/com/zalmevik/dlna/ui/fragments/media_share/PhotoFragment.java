/*
 * Shows the media servers and their photo folders, and builds the shared photo playlist from them.
 * A server list and a photo grid share one LinearLayout, and each screen switch gives one of them
 * layout weight 1 and the other 0, binding or dropping the device adapter to match. Tapping a
 * server passes its position to the inherited browse handler. Tapping a photo pushes it to the
 * renderer and toggles it in the playlist, while the add-all button adds every photo in the
 * folder, waiting in an AsyncTask when pages are still loading. Server add and remove callbacks
 * become messages for a handler that rebuilds the server view.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;
import com.zalmevik.dlna.model.implementation.SlideShowManager;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;
import com.zalmevik.dlna.ui.activities.media_share.PhotoPlaylistActivity;

import junit.framework.Assert;

public class PhotoFragment extends ContentFragment {
	protected static final String TAG = "PhotoFragment";
	protected static final int RC_PLAY_PHOTO = 1;
	/**
	 * True while an add-all waits for the folder to finish loading; the add-all button and the
	 * page-loading callbacks both check it.
	 */
	private boolean inAddAll = false;
	private Dialog playWarningDialog;

	/**
	 * Grid adapter that adds a playlist marker on top of the base content row.
	 */
	public static class PhotoContentViewAdapter extends ContentViewAdapter {

		public PhotoContentViewAdapter(Context context, IDMSComponent root,
				int list_item_layoutId, ImageManager imageManager) {
			super(context, root, list_item_layoutId, imageManager);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			Assert.assertNotNull(v);

			ImageView imgBtnPlusIcon = (ImageView) v
					.findViewById(R.id.imageViewPhotoAdded);

			// Layouts without the marker view leave the base row untouched.
			if (imgBtnPlusIcon != null) {
				// Only type 0 children are cast to IMediaPicture and get the added or not-added
				// icon. Other children hide the marker with INVISIBLE, so it keeps its space and
				// rows stay aligned.
				if (mParent.getChild(position).getType() == 0) {
					if (((IMediaPicture) mParent.getChild(position))
							.isAddedToPlaylist()) {
						imgBtnPlusIcon
								.setImageResource(R.drawable.ic_photo_added_true);
					} else {
						imgBtnPlusIcon
								.setImageResource(R.drawable.ic_photo_added_false);
					}
					imgBtnPlusIcon.setVisibility(View.VISIBLE);
				} else {
					imgBtnPlusIcon.setVisibility(View.INVISIBLE);
				}

			}
			return v;
		}

		/**
		 * The back entry in the grid uses the photo-specific back icon.
		 */
		@Override
		protected void setBackIcon(ImageView thumbnail) {

			thumbnail.setImageResource(R.drawable.ic_back_photo);

		}

	}

	/**
	 * Lists the children of the content root, the servers, using the same MediaItemViewHolder row
	 * fields as the content adapter.
	 */
	public static class DeviceViewAdapter extends BaseAdapter {

		IDMSComponent root;
		private LayoutInflater mInflator;
		private int listItemLayoutID;
		private ImageManager mImageManager;

		public DeviceViewAdapter(Context context, IDMSComponent root,
				int list_item_layoutId, ImageManager imageManager) {

			listItemLayoutID = list_item_layoutId;
			mImageManager = imageManager;
			Assert.assertNotNull(root);
			this.root = root;
			mInflator = LayoutInflater.from(context);
			Log.d(TAG, "===============00000000000000");
			// Building a device adapter hides the static add-all button, so the button is gone
			// whenever the server list is rebuilt. This needs onCreateView to have set that field
			// first.
			if (mBtnAddToAllDevice.getVisibility() == View.VISIBLE)
				mBtnAddToAllDevice.setVisibility(View.GONE);
		}

		public void setImageManager(ImageManager imageManager) {
			mImageManager = imageManager;
		}

		@Override
		public int getCount() {

			// Returns 0 for a null root, although the constructor asserts it is not null.
			return (root != null) ? root.getCurrentChildCount() : 0;
		}

		@Override
		public IDMSComponent getItem(int position) {

			return (root != null) ? root.getChild(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.d(TAG, "Device get view:" + position);
			View v;
			MediaItemViewHolder viewHolder;
			// Rows are inflated once and then recycled, and the holder kept in the view tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				v = mInflator.inflate(listItemLayoutID, null);
				viewHolder = new MediaItemViewHolder();
				viewHolder.TextViewName = (TextView) v
						.findViewById(R.id.textViewTitle);
				viewHolder.TextViewExtraNote = (TextView) v
						.findViewById(R.id.textViewExtraNote);
				viewHolder.thumbnail = (ImageView) v
						.findViewById(R.id.imageViewThumbnail);
				v.setTag(viewHolder);
			} else {

				v = convertView;
				viewHolder = (MediaItemViewHolder) v.getTag();
			}

			// Text is cleared and then set again, so a recycled row never keeps a value from the
			// server it showed before. The extra-note view is optional in the layout and is
			// checked for null each time.
			viewHolder.TextViewName.setText("");
			if (viewHolder.TextViewExtraNote != null) {
				viewHolder.TextViewExtraNote.setText("");
			}

			viewHolder.TextViewName
					.setText(root.getChild(position).getGenericTitle());
			if (viewHolder.TextViewExtraNote != null) {
				viewHolder.TextViewExtraNote.setText(root.getChild(position)
						.getExtraNote());
			}

			// The tag records which URL this thumbnail now belongs to. The default image is set
			// before any load, so a recycled row shows the placeholder rather than another
			// server's picture until displayImage finishes. With no URL or no image manager, the
			// placeholder stays.
			viewHolder.thumbnail.setTag(root.getChild(position)
					.getThumbnailUrl());
			viewHolder.thumbnail.setDrawingCacheEnabled(false);
			viewHolder.thumbnail.setBackgroundResource(0);
			viewHolder.thumbnail.setImageResource(root.getChild(position)
					.getDefaultThumbnialRes());
			viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			if (root.getChild(position).getThumbnailUrl() != null
					&& mImageManager != null) {
				mImageManager.displayImage(root.getChild(position)
						.getThumbnailUrl(), viewHolder.thumbnail);
			}

			return v;
		}

	}

	private View.OnClickListener mOnButtonClickListener;
	private ListView mDeviceListView;
	private DeviceViewAdapter deviceAdapter;
	/**
	 * Static so the static DeviceViewAdapter can reach it; it refers to the button of the most
	 * recently created view.
	 */
	public static Button mBtnAddToAllDevice;
	private AddAllTask mAddAllTask;
	private ImageButton mBtnPhotoCtrl;
	Handler mUpdateDMSHandler;
	private Handler addAllHandler;
	/**
	 * True until a photo is added after entering a folder. The first add clears the playlist, so
	 * each new folder starts a fresh list.
	 */
	private boolean noMediaAdded = true;
	/**
	 * Id of the button that opened the play warning dialog; the dialog's Play handler acts only
	 * when it equals the DLNA control button.
	 */
	private int mclickedButtonId = 0;

	// Polls until the current folder is fully loaded, then adds all photos
	Runnable loadAllcompletedRunnable = new Runnable() {

		@Override
		public void run() {
			if (mContentManager.getCurrentFolder().getLoadCompleted()) {
				inAddAll = false;
				addAllPhotosToPlayQueue();
				dismissLoadingProgressDialog();
			} else {
				addAllHandler.postDelayed(loadAllcompletedRunnable, 1000);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View v = super.onCreateView(inflater, container, savedInstanceState);
		Assert.assertNotNull(v);

		mOnButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.dlnaControlButton:
					mclickedButtonId = R.id.dlnaControlButton;
					// If the last media pushed to the renderer is not a photo (type other than 0),
					// the user is warned before switching to the photo playlist. With nothing
					// pushed yet, the playlist opens at once.
					if (getActivity() != null
							&& DMRStatus.getLastPushedMedia() != null
							&& DMRStatus.getLastPushedMedia().getType() != 0) {
						showContentWarningDialog();

					} else
						viewPhotoList();
					break;
				// When the folder is still loading, addAll returns before any photos are added, and
				// the add-all task starts the slide show once it has added them.
				case R.id.buttonAddAll:
					addAll();
					MediaShareActivity.iconButton.setVisibility(View.VISIBLE);
					// AsyncTask.execute runs onPreExecute on the calling thread before it returns.
					// So when addAll starts the task, inAddAll is already true here.
					if (!inAddAll)
						doSlideShow();
					break;
				default:
					break;
				}

			}
		};

		mDeviceListView = (ListView) v.findViewById(R.id.listViewDevice);
		mBtnAddToAllDevice = (Button) v.findViewById(R.id.buttonAddAll);
		mBtnAddToAllDevice.setOnClickListener(mOnButtonClickListener);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		noMediaAdded = true;
		// Created without a Looper argument, the Handler binds to the thread running onCreate, and
		// the server callbacks reach the views through it. Message 0 only refreshes the server
		// list; 1 and 2 return to the server list after the current server disappears.
		mUpdateDMSHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // refresh device list
				{
					if (deviceAdapter != null) {
						deviceAdapter.notifyDataSetChanged();
					}

					break;
				}
				// Hides the grid and shows the server list, building its adapter with the tablet
				// or phone row layout if needed. It then resets the current folder and content
				// adapter to the root, so the grid holds nothing from the lost server. For this
				// case, onDMSRemoved shows the offline toast before sending.
				case 1: {
					// remove
					android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mAbsListView
							.getLayoutParams();
					lp.weight = 0f;
					mAbsListView.setLayoutParams(lp);

					if (deviceAdapter == null && getActivity() != null) {
						if (((BaseFragmentActivity) getActivity())
								.isTabletDevice())
							deviceAdapter = new DeviceViewAdapter(
									getActivity(),
									mContentManager.root,
									R.layout.list_item_media_share_device,
									imageManager);
						else
							deviceAdapter = new DeviceViewAdapter(
									getActivity(),
									mContentManager.root,
									R.layout.list_item_media_share_device_phone,
									imageManager);
					}

					mDeviceListView.setAdapter(deviceAdapter);
					android.widget.LinearLayout.LayoutParams lpDeviceListView = (android.widget.LinearLayout.LayoutParams) mDeviceListView
							.getLayoutParams();
					lpDeviceListView.weight = 1f;
					mDeviceListView.setLayoutParams(lpDeviceListView);
					Log.d(TAG, "update dms list after dms removed");
					mContentManager.setCurrentFolder(mContentManager.root);
					mAdapter.setDataSet(mContentManager.root);
					mAdapter.notifyDataSetChanged();

					if (deviceAdapter != null) {
						deviceAdapter.notifyDataSetChanged();
					}

					break;
				}
				// Same steps as message 1, except that this handler shows the offline toast
				// itself. onDMSRemoved sends 2 when the activity's recommendError flag was set.
				case 2: //selected is removed
				{
					if (getActivity() != null)
						Toast.makeText(
								getActivity(),
								String.format(
										"%s is OFFLINE!",
										mContentManager.getCurrentServer()
												.getGenericTitle()),
								Toast.LENGTH_SHORT).show();
					

					android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mAbsListView
							.getLayoutParams();
					lp.weight = 0f;
					mAbsListView.setLayoutParams(lp);

					if (deviceAdapter == null && getActivity() != null) {
						if (((BaseFragmentActivity) getActivity())
								.isTabletDevice())
							deviceAdapter = new DeviceViewAdapter(
									getActivity(),
									mContentManager.root,
									R.layout.list_item_media_share_device,
									imageManager);
						else
							deviceAdapter = new DeviceViewAdapter(
									getActivity(),
									mContentManager.root,
									R.layout.list_item_media_share_device_phone,
									imageManager);
					}

					mDeviceListView.setAdapter(deviceAdapter);
					android.widget.LinearLayout.LayoutParams lpDeviceListView = (android.widget.LinearLayout.LayoutParams) mDeviceListView
							.getLayoutParams();
					lpDeviceListView.weight = 1f;
					mDeviceListView.setLayoutParams(lpDeviceListView);
					Log.d(TAG, "update dms list after dms removed");
					mContentManager.setCurrentFolder(mContentManager.root);
					mAdapter.setDataSet(mContentManager.root);
					mAdapter.notifyDataSetChanged();

					if (deviceAdapter != null) {
						deviceAdapter.notifyDataSetChanged();
					}
					break;
				}
				}

			}

		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

		// With no current folder or at the root, the server list is shown. Otherwise a folder is
		// open, so the list is hidden with weight 0, its adapter is dropped and the grid takes the
		// space.
		if (mContentManager.getCurrentFolder() == null
				|| mContentManager.getCurrentFolder() == mContentManager.root) {
			if (deviceAdapter == null) {
				if (((BaseFragmentActivity) getActivity()).isTabletDevice())
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device,
							imageManager);
				else
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device_phone,
							imageManager);
			}
			mDeviceListView.setAdapter(deviceAdapter);

		} else {
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mDeviceListView
					.getLayoutParams();
			lp.weight = 0f;
			mDeviceListView.setLayoutParams(lp);
			mDeviceListView.setAdapter(null);
			deviceAdapter = null;

			android.widget.LinearLayout.LayoutParams lpContentListView = (android.widget.LinearLayout.LayoutParams) mAbsListView
					.getLayoutParams();
			lpContentListView.weight = 1f;
			mAbsListView.setLayoutParams(lpContentListView);
		}

		// Tapping a server collapses the list and drops its adapter before browsing, so later
		// device callbacks, which test deviceAdapter for null, leave it alone. A progress dialog
		// is shown, and the position goes as the object of message 1 to the inherited browse
		// handler.
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mDeviceListView
						.getLayoutParams();
				lp.weight = 0f;
				mDeviceListView.setLayoutParams(lp);
				mDeviceListView.setAdapter(null);
				deviceAdapter = null;

				showLoadingProgressDialog();

				mBrowseDmsHandler.obtainMessage(1,
						Integer.valueOf(position)).sendToTarget();

			}
		});

	}

	@Override
	protected void upOneLevel() {

		// When the current folder is a device, one level up is the server list, so its panel and
		// adapter are restored before the base class moves the folder.
		if (mContentManager.getCurrentFolder().isDevice()) {
			Log.d(TAG, "back to device page");
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mAbsListView
					.getLayoutParams();
			lp.weight = 0f;
			mAbsListView.setLayoutParams(lp);

			android.widget.LinearLayout.LayoutParams lpDeviceListView = (android.widget.LinearLayout.LayoutParams) mDeviceListView
					.getLayoutParams();
			lpDeviceListView.weight = 1f;
			mDeviceListView.setLayoutParams(lpDeviceListView);

			if (deviceAdapter == null && getActivity() != null) {
				if (((BaseFragmentActivity) getActivity()).isTabletDevice())
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device, imageManager);
				else
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device_phone,
							imageManager);
			}
			mDeviceListView.setAdapter(deviceAdapter);
		}

		// Leaving a folder re-arms the clear-on-first-add rule for the next folder.
		noMediaAdded = true;
		Log.d(TAG, "set current folder browse false");

		super.upOneLevel();
	}

	@Override
	public void onDMSAdded() {
		// Refreshes only while the server list is on screen, which a non-null deviceAdapter
		// signals.
		if (deviceAdapter != null) {
			Message mDMSchanged = new Message();
			mDMSchanged.what = 0;
			mUpdateDMSHandler.sendMessage(mDMSchanged);

		}
	}

	@Override
	public void onDMSRemoved(IDevice device) {
		// Device IDs are compared ignoring case. Only the loss of the current server changes
		// screens; any other removal just refreshes a visible server list.
		if (mContentManager.getCurrentServer() != null && device.getDeviceID()
				.equalsIgnoreCase(mContentManager.getCurrentServer().getDeviceID()) ) {

			// The recommendError flag is consumed here by resetting it to false, and it selects
			// message 2, whose handler shows the toast. Otherwise the toast is shown now and
			// message 1 is sent.
			if (((MediaShareActivity)getActivity()).recommendError )
			{
				((MediaShareActivity)getActivity()).recommendError =false;
				Message mDMSchanged = new Message();
				mDMSchanged.what = 2;
				mUpdateDMSHandler.sendMessage(mDMSchanged);
			}
			else
			{
				if (getActivity() != null)
					Toast.makeText(getActivity(),String.format("%s is OFFLINE!", mContentManager.getCurrentServer().getGenericTitle()),
							Toast.LENGTH_SHORT).show();

				Message mDMSchanged = new Message();
				mDMSchanged.what = 1;
				mUpdateDMSHandler.sendMessage(mDMSchanged);
			}
			
		} else {
			if (deviceAdapter != null) {
				Message mDMSchanged = new Message();
				mDMSchanged.what = 0;
				mUpdateDMSHandler.sendMessage(mDMSchanged);
			}
		}
	}

	@Override
	public void onDeviceCleared() {
		// move to dms page

		super.onDeviceCleared();

		// After the base class clears devices, the server list is redrawn. When both views exist,
		// the list gets full weight again and the grid is hidden.
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}

		if (mAbsListView != null && mDeviceListView != null) {
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mAbsListView
					.getLayoutParams();
			lp.weight = 0f;
			mAbsListView.setLayoutParams(lp);

			android.widget.LinearLayout.LayoutParams lpDeviceListView = (android.widget.LinearLayout.LayoutParams) mDeviceListView
					.getLayoutParams();
			lpDeviceListView.weight = 1f;
			mDeviceListView.setLayoutParams(lpDeviceListView);

			if (deviceAdapter == null && getActivity() != null) {
				if (((BaseFragmentActivity) getActivity()).isTabletDevice())
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device, imageManager);
				else
					deviceAdapter = new DeviceViewAdapter(getActivity(),
							mContentManager.root,
							R.layout.list_item_media_share_device_phone,
							imageManager);
			}
			mDeviceListView.setAdapter(deviceAdapter);

		}
	}

	/**
	 * At the root or with no folder, nothing is added. A fully loaded folder is added at once;
	 * otherwise the remaining pages are requested and an AddAllTask waits for them.
	 */
	protected void addAll() {
		if (mContentManager.getCurrentFolder() == null
				|| mContentManager.isCurrentFolderRoot()) {
			return; 
		}

		if (mContentManager.getCurrentFolder().getLoadCompleted()) {
			Log.d(TAG, "add all directly.");
			if (noMediaAdded) {
				PhotoPlaylist.getUniqueInstance().clearPhotoList();
				noMediaAdded = false;
			}
			addAllPhotosToPlayQueue();
		} else {
			Log.d(TAG, "add all after fetching remaining pages.");
			mContentManager.loadRemainingPages();
			mAddAllTask = new AddAllTask();
			mAddAllTask.execute(mContentManager.getCurrentFolder());

		}

	}

	/**
	 * Waits off the UI thread for the folder to finish loading, then on the UI thread adds every
	 * photo and starts the slide show. inAddAll and the progress dialog cover the wait.
	 */
	public class AddAllTask extends AsyncTask<IDMSComponent, Void, Void> {

		@Override
		protected void onPreExecute() {
			inAddAll = true;
			showLoadingProgressDialog();

		}

		@Override
		protected void onPostExecute(Void result) {
			dismissLoadingProgressDialog();
			inAddAll = false;
			// As on the direct path in addAll, only the first add after entering a folder clears
			// the playlist.
			if (noMediaAdded) {
				PhotoPlaylist.getUniqueInstance().clearPhotoList();
			}
			addAllPhotosToPlayQueue();
			noMediaAdded = false;
			doSlideShow();
		}

		@Override
		protected Void doInBackground(IDMSComponent... params) {
			// This loop ends when the folder reports its load as complete, or when cancel(true)
			// interrupts it. After a cancel, onPostExecute is not called.
			while (!mContentManager.getCurrentFolder().getLoadCompleted()) {
				try {
					Thread.sleep(1000);
					Log.d(TAG, "wait backGround task over");
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}
	}

	/**
	 * Walks the items the grid adapter holds now and adds each type 0 picture not yet marked, so a
	 * repeat call adds no duplicates. For example, with one folder entry and four photos, one of
	 * them already added, three are added and the folder entry is skipped. The final notify
	 * redraws the markers.
	 */
	protected void addAllPhotosToPlayQueue() {
		for (int i = 0; i < mAdapter.getCount(); i++) {

			if (mAdapter.getItem(i).getType() == 0) {
				IMediaPicture media = (IMediaPicture) mAdapter.getItem(i);
				if (media != null) {
					if (!media.isAddedToPlaylist()) {
						PhotoPlaylist.getUniqueInstance().add(media);
						media.setAddedToPlaylist(true);
					}

				}
			}

		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// Marks the current folder as not fully loaded, so a later add-all there takes the waiting
		// path, and empties the shared playlist.
		if (mContentManager.getCurrentFolder() != null)
			mContentManager.getCurrentFolder().setLoadCompleted(false);
		PhotoPlaylist.getUniqueInstance().clearPhotoList();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");

		super.onPause();

		// The warning dialog is closed and forgotten on pause, so showContentWarningDialog builds
		// a new one next time.
		if (playWarningDialog != null) {

			if (playWarningDialog.isShowing()) {

				playWarningDialog.cancel();
			}
			playWarningDialog = null;
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");

		super.onResume();
		// Gives the server adapter the fragment's current image manager, which its getView uses to
		// load thumbnails.
		if (deviceAdapter != null)
			deviceAdapter.setImageManager(imageManager);

	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");

		super.onStop();

		// cancel(true) interrupts the sleeping doInBackground, and a cancelled task never reaches
		// onPostExecute. The flag, the load-all setting and any posted add-all callbacks are
		// therefore reset here.
		dismissLoadingProgressDialog();
		if (mAddAllTask != null) {
			Log.d(TAG, "cancelling mAddAllTask");
			if (mAddAllTask.getStatus() != AsyncTask.Status.FINISHED) {
				Log.d(TAG, "cancel addAll task");
				mAddAllTask.cancel(true);
			}
			mAddAllTask = null;
		}

		inAddAll = false;
		mContentManager.setLoadAll(false);
		if (addAllHandler != null)
			addAllHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onMediaClick(int position) {
		Log.d(TAG, "onListItemClick");

		// Tapping a photo already in the playlist only removes it. Tapping one that is not records
		// it with the control manager, pushes it through the activity and adds it, clearing the
		// playlist first if it is the first add in this folder. The control icon is shown once a
		// pushed media is on record.
		if (mAdapter.getItem(position).getType() == 0) {
			IMediaPicture media = (IMediaPicture) mAdapter.getItem(position);
			if (media != null) {
				if (media.isAddedToPlaylist()) {
					PhotoPlaylist.getUniqueInstance().remove(media);
					media.setAddedToPlaylist(false);
				} else {
					DLNAControlManager.getUniqueInstance(getActivity())
							.setPushedMeidaInfo(media.getType(), media);

					((MediaShareActivity) getActivity()).pushMedia(media);

					if (noMediaAdded) {
						PhotoPlaylist.getUniqueInstance().clearPhotoList();
						noMediaAdded = false;
					}
					PhotoPlaylist.getUniqueInstance().add(media);
					media.setAddedToPlaylist(true);
					if (DMRStatus.getLastPushedMedia() != null)
						MediaShareActivity.iconButton
								.setVisibility(View.VISIBLE);

				}

				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The cast holds only for layouts whose content view is a GridView.
	 */
	@Override
	protected void setAbsListAdapter() {
		((GridView) mAbsListView).setAdapter(mAdapter);
	}

	@Override
	protected ContentViewAdapter generateContentAdapter() {
		return new PhotoContentViewAdapter(getActivity(), mContentManager.root,
				mListItemLayoutID, imageManager);
	}

	@Override
	public void onOneMediaContentAdded(IDMSComponent resource,
			IDMSComponent currentServer) {
		super.onOneMediaContentAdded(resource, currentServer);
	}

	@Override
	public void onPageLoadingStarted() {
		// While add-all waits, page callbacks skip the base class, leaving the dialog shown in
		// onPreExecute to AddAllTask.
		if (!inAddAll)
			super.onPageLoadingStarted();
	}

	@Override
	public void onPageLoadFinished() {
		if (!inAddAll)
			super.onPageLoadFinished();

	}

	@Override
	public void onPageLoadError() {
		super.onPageLoadError();
		// the folder will not finish loading, so an "add all" waiting for it ends
		if (mAddAllTask != null) {
			dismissLoadingProgressDialog();
			mAddAllTask.cancel(true);
			mAddAllTask = null;
			inAddAll = false;
		}
	}

	/**
	 * Opens the playlist screen and passes the demo flag on.
	 */
	protected void viewPhotoList() {

		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(),
					PhotoPlaylistActivity.class);
			intent.putExtra(BaseFragmentActivity.KEY_DEMO, demoMode);
			startActivity(intent);
		}

	}

	/**
	 * Does nothing for an empty playlist. In demo mode it only sets up the control panel;
	 * otherwise it stops the slide show and then starts it.
	 */
	protected void doSlideShow() {
		if (PhotoPlaylist.getUniqueInstance().isNotEmpty()) {
			((MediaShareActivity) getActivity()).setUpPhotoControlPanel();

			if (!demoMode) {
				SlideShowManager.getUniqueInstance().stopSlideShow();
				SlideShowManager.getUniqueInstance().startSlideShow();
			}
		}
	}

	private View.OnClickListener onWarningConfirm = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Play starts the slide show and opens the playlist only when the DLNA control button
			// opened the dialog. Play dismisses and Cancel cancels, and both drop the reference.
			switch (v.getId()) {
			case R.id.buttonPlay: {
				if (mclickedButtonId == R.id.dlnaControlButton) {
					doSlideShow();
					viewPhotoList();
				}
				playWarningDialog.dismiss();
				playWarningDialog = null;
			}
				break;
			case R.id.buttonCancel: {
				playWarningDialog.cancel();
				playWarningDialog = null;

			}
				break;
			}
		}
	};

	private void showContentWarningDialog() {

		// The dialog is built once and reused while the reference is kept; onPause and both dialog
		// buttons clear it.
		if (playWarningDialog == null) {
			playWarningDialog = new Dialog(getActivity(),
					R.style.TranslucentFullScreen);

			View v = getActivity().getLayoutInflater().inflate(
					R.layout.activity_play_content_warning, null);

			Button btnPlay = (Button) v.findViewById(R.id.buttonPlay);
			Button btnCancel = (Button) v.findViewById(R.id.buttonCancel);
			btnPlay.setOnClickListener(onWarningConfirm);
			btnCancel.setOnClickListener(onWarningConfirm);

			playWarningDialog.setContentView(v);
		}

		playWarningDialog.show();
	}

}
