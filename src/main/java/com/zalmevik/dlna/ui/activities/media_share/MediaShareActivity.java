/*
 * Shows a three-tab browser of shared photos, movies and music, and pushes a chosen item to the
 * selected renderer through the JNI play-control layer. Each tab gets its fragment class, a layout
 * pair picked for tablet or phone, a media type number (photo 0, movie 2, music 1) and the demo
 * flag. pushMedia runs a Recommendation task directly, or first shows a warning dialog when the
 * new item's type differs from the last pushed one. The task shows a progress dialog and starts
 * PushingThread, which cancels the task after up to 40 seconds unless isPushing is cleared first.
 * Control-panel clicks go through sendDLNACommand to commandHandler, which sends remote key codes
 * or pushes again; DMRStatus's last pushed media, the static iconButton and mRecommendationTask
 * are the state these paths share.
 */
package com.zalmevik.dlna.ui.activities.media_share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.jni.JniDlnaGlobal;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.jni.JniDlnaPlayControl.DlnaPlayControlInfo;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.DeviceManager;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;
import com.zalmevik.dlna.model.implementation.SlideShowManager;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.fragments.media_share.ContentFragment;
import com.zalmevik.dlna.ui.fragments.media_share.MediaShareGuideFragment;
import com.zalmevik.dlna.ui.fragments.media_share.MovieFragment;
import com.zalmevik.dlna.ui.fragments.media_share.MusicFragment;
import com.zalmevik.dlna.ui.fragments.media_share.PhotoFragment;

public class MediaShareActivity extends BasePlayControlFragmentActivity {

	private static final String TAG = "MediaShareActivity";
	private static final String TAB_PHOTO = "tab_photo";
	private static final String TAB_MOVIE = "tab_movie";
	private static final String TAB_MUSIC = "tab_music";
	/**
	 * Bundle key under which onSaveInstanceState stores the current tab tag, read back in
	 * onCreate.
	 */
	private static final String TAB_TAG = "tab_tag";

	/**
	 * Managed-dialog id for the slide-show interval chooser; onCreateDialog builds it and
	 * onPrepareDialog refreshes it on each showing.
	 */
	private static final int DIALOG_SLIDE_SHOW_INTERVAL = 3;

	private static final int PUSH_MDIEA_PROGRESS_DIALOG = 4;
	/**
	 * Static, so every instance shares it; PushingThread sets it true when it starts, and
	 * onPostExecute sets it false to end the thread's wait loop early.
	 */
	private static boolean isPushing = false;
	private FragmentTabHost mTabHost;
	private Dialog playWarningDialog;
	/**
	 * Interval in seconds; single-choice clicks and onPrepareDialog set it, and OK stores it times
	 * 1000 in the preferences.
	 */
	protected int mSelectedInterval = 5;

	/**
	 * Held only while the content warning dialog is open, so its Play button can push it;
	 * onPostExecute clears it.
	 */
	private IMedia mediaToPush; // used for recommendation
	/**
	 * Non-null while a push is in flight, which stops a second push from starting; onPostExecute,
	 * onCancelled, onPause and the watchdog each set it back to null.
	 */
	private Recommendation mRecommendationTask;
	/**
	 * Static, so the task can show it after a successful push; visible only when DMRStatus holds a
	 * last pushed media.
	 */
	public static ImageButton iconButton;
	long down_time;
	long up_time;

	int lastX;
	int lastY;

	PushingThread pushing_thread = null;

	/**
	 * Message code 0; the command handler only logs for it.
	 */
	int startDlnaControl = 0;

	public boolean recommendError = false;

	protected ProgressDialog progressDialog;

	/**
	 * Built in onCreate on the main thread, so its callback runs on the UI thread; msg.what
	 * carries the id of the clicked control view.
	 */
	private Handler commandHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// Tablet and phone get different layouts here, and the same test picks each tab's fragment
		// and list item layouts below.
		if (isTabletDevice()) {
			setContentView(R.layout.activity_media_share);
		} else {
			setContentView(R.layout.activity_media_share_phone);
		}

		setUpTopBar();
		TabWidget mTabs = (TabWidget) findViewById(android.R.id.tabs);
		LinearLayout.LayoutParams tabWidgetLp = (LinearLayout.LayoutParams) mTabs
				.getLayoutParams();
		// Both the layout gravity and the widget's own gravity are set so the tab strip and its
		// icons sit in the horizontal centre.
		tabWidgetLp.gravity = Gravity.CENTER_HORIZONTAL;
		mTabs.setGravity(Gravity.CENTER_HORIZONTAL);
		mTabs.setLayoutParams(tabWidgetLp);

		// One set of params is shared by all three tab icons: fixed width and height from
		// dimensions, equal left and right margins.
		LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelOffset(
						R.dimen.width_media_share_tab), getResources()
						.getDimensionPixelOffset(R.dimen.height_media_share_tab));
		iconlp.leftMargin = getResources().getDimensionPixelOffset(
				R.dimen.margin_left_media_share_tab);
		iconlp.rightMargin = iconlp.leftMargin;

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; fragments go into the realtabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		ImageView tabIconPicture = generateImageView(iconlp,
				R.drawable.ic_tab_photo);
		ImageView tabIconMovie = generateImageView(iconlp,
				R.drawable.ic_tab_movie);
		ImageView tabIconMusic = generateImageView(iconlp,
				R.drawable.ic_tab_music);

		Bundle argsPhotoFragment = new Bundle();

		if (isTabletDevice()) {
			argsPhotoFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_photo);
			argsPhotoFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.grid_item_media_share);
		} else {
			argsPhotoFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_photo_phone);
			argsPhotoFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.grid_item_media_share_phone);
		}
		// Type 0 marks photos; the iconButton click uses the same number to open the photo
		// playlist.
		argsPhotoFragment.putInt(ContentFragment.KEY_MEDIA_TYPE, 0);
		argsPhotoFragment.putBoolean(KEY_DEMO, demoMode);

		mTabHost.addTab(mTabHost.newTabSpec(TAB_PHOTO).setIndicator(
				tabIconPicture), PhotoFragment.class, argsPhotoFragment);

		Bundle argsMovieFragment = new Bundle();
		if (isTabletDevice()) {
			argsMovieFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_movie);
			argsMovieFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.list_item_media_share_movie);
		} else {
			argsMovieFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_movie_phone);
			argsMovieFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.list_item_media_share_movie_phone);
		}
		argsMovieFragment.putInt(ContentFragment.KEY_MEDIA_TYPE, 2);
		argsMovieFragment.putBoolean(KEY_DEMO, demoMode);

		mTabHost.addTab(mTabHost.newTabSpec(TAB_MOVIE).setIndicator(
				tabIconMovie), MovieFragment.class, argsMovieFragment);

		Bundle argsMusicFragment = new Bundle();
		if (isTabletDevice()) {
			argsMusicFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_music);
			argsMusicFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.list_item_media_share_music);
		} else {
			argsMusicFragment.putInt(ContentFragment.KEY_FRAGMENT_LAYOUT_ID,
					R.layout.fragment_music_phone);
			argsMusicFragment.putInt(ContentFragment.KEY_LIST_ITEM_LAYOUT_ID,
					R.layout.list_item_media_share_music_phone);
		}
		argsMusicFragment.putInt(ContentFragment.KEY_MEDIA_TYPE, 1);
		argsMusicFragment.putBoolean(KEY_DEMO, demoMode);

		mTabHost.addTab(mTabHost.newTabSpec(TAB_MUSIC).setIndicator(
				tabIconMusic), MusicFragment.class, argsMusicFragment);

		// A saved tab tag restores the tab the user left; a fresh start opens index 1, the movie
		// tab, since tabs are added photo, movie, music.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString(TAB_TAG));
		} else {
			mTabHost.setCurrentTab(1);
		}

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(TAB_MOVIE)
						|| (tabId.equals(TAB_PHOTO))
						|| (tabId.equals(TAB_MUSIC))) {

				} else {
				}
			}
		});

		setupOperationGuide();

		// Play re-pushes the last media when the renderer reports STOPPED, since a play key would
		// do nothing with nothing loaded; in any other state it sends the play key. Logout stops
		// the slide show, empties the photo playlist, forgets the last pushed media and sends
		// stop.
		Callback sendDlnaCommand = new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.d(TAG, "start dlna playback control activity");
					break;
				case R.id.ImageButtonPlay:
					if (DMRStatus.getStatus() != null
							&& DMRStatus.getStatus().equalsIgnoreCase("STOPPED")) {
						if (DMRStatus.getLastPushedMedia() != null) {
							doRecommendationToDmr(DMRStatus.getLastPushedMedia());
						}
					} else {
						if (mKeyManager != null) {
							Log.d(TAG, "send keycode :"
									+ remoteKeyCode.KEYCODE_PLAY);
							mKeyManager.sendKeyCode(remoteKeyCode.KEYCODE_PLAY);
						}
					}

					break;
				case R.id.ImageButtonPause:
					if (mKeyManager != null) {
						mKeyManager.sendKeyCode(remoteKeyCode.KEYCODE_PAUSE);
					}
					break;
				case R.id.ImageButtonLogout:
					SlideShowManager.getUniqueInstance().stopSlideShow();
					PhotoPlaylist.getUniqueInstance().reset();
					DMRStatus.setLastPushedMedia(null);
					if (mKeyManager != null) {
						mKeyManager.sendKeyCode(remoteKeyCode.KEYCODE_STOP);
					}
					setupOperationGuide();
					break;
				case R.id.ImageButtonTimer:
					showDialog(DIALOG_SLIDE_SHOW_INTERVAL);
					break;
				default:
					break;
				}
				// Returning true marks every message as handled, so the Handler's own
				// handleMessage is not called.
				return true;
			}
		};

		commandHandler = new Handler(sendDlnaCommand);
		Message mMessage = commandHandler.obtainMessage();
		mMessage.what = startDlnaControl;
		// The control button is shown only after something has been pushed.
		iconButton = (ImageButton) findViewById(R.id.dlnaControlButton);
		if (DMRStatus.getLastPushedMedia() != null) {
			iconButton.setVisibility(View.VISIBLE);
		} else {
			iconButton.setVisibility(View.GONE);
		}
		// Type 0 opens the photo playlist with the demo flag; types 1 and 2 open PlayListActivity;
		// with no pushed media or any other type it only logs.
		iconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "start dlna playback control activity");
				if (DMRStatus.getLastPushedMedia() != null
						&& DMRStatus.getLastPushedMedia().getType() == 0) {
					Intent intent = new Intent(MediaShareActivity.this,
							PhotoPlaylistActivity.class);
					intent.putExtra(KEY_DEMO, demoMode);
					startActivity(intent);
				} else if (DMRStatus.getLastPushedMedia() != null
						&& (DMRStatus.getLastPushedMedia().getType() == 1 || DMRStatus
								.getLastPushedMedia().getType() == 2)) {
					Intent intent = new Intent(MediaShareActivity.this,
							PlayListActivity.class);
					startActivity(intent);
				}

				if (DMRStatus.getLastPushedMedia() == null) {
					Log.d(TAG, "===lastpuhednedia is null");
				}
			}
		});

	}

	/**
	 * Wires the device-selection button in the top bar to return to the home screen.
	 */
	private void setUpTopBar() {
		// Device selection button.
		ImageButton deviceButton = (ImageButton) findViewById(R.id.imageButton1);
		OnClickListener onTopBarButtonClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.imageButton1:
					goToHomeActivity();
					break;
				default:
					break;
				}
			}
		};
		deviceButton.setOnClickListener(onTopBarButtonClick);
	}

	/**
	 * CLEAR_TOP brings back an existing HomeActivity and removes the activities above it; the
	 * slide animation is set after startActivity and finish so it applies to this transition.
	 */
	protected void goToHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Log.d(TAG, "onPrepareDialog");
		// Runs on every showing of a managed dialog, since the dialog object is created once and
		// reused.
		switch (id) {
		case DIALOG_SLIDE_SHOW_INTERVAL:
			long curInterval = new HisenseDLNAPreferenceManager(
					getApplicationContext()).getDefaultSlideShowInterval();
			// The preference holds milliseconds and the array seconds, so entries are multiplied
			// by 1000; a stored 10000 matches an entry of 10. With no match the third item, index
			// 2, stays checked.
			int[] intervals = getResources().getIntArray(R.array.intervals);

			int checkedItervalPos = 2;
			for (int i = 0; i < intervals.length; i++) {
				Log.d(TAG, "onPrepareDialog111111111");
				if (intervals[i] * 1000 == curInterval) {
					checkedItervalPos = i;
					break;
				}
			}
			((android.app.AlertDialog) dialog).getListView().clearChoices();
			((android.app.AlertDialog) dialog).getListView().setItemChecked(
					checkedItervalPos, true);
			// OK with no choice keeps the checked interval, in seconds as a choice gives it.
			mSelectedInterval = intervals[checkedItervalPos];
			break;
		case PUSH_MDIEA_PROGRESS_DIALOG:
			// A managed dialog is created once and shown again, so onStop can dismiss it.
			progressDialog = (ProgressDialog) dialog;
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_SLIDE_SHOW_INTERVAL:
			long curInterval = new HisenseDLNAPreferenceManager(
					getApplicationContext()).getDefaultSlideShowInterval();
			int[] intervals = getResources().getIntArray(R.array.intervals);

			int checkedItervalPos = 2;

			for (int i = 0; i < intervals.length; i++) {
				if (intervals[i] * 1000 == curInterval) {
					checkedItervalPos = i;
					break;
				}
			}

			// Labels are the seconds with an "s" suffix, so an entry of 5 shows as "5s".
			String[] intervalsInString = new String[intervals.length];

			for (int i = 0; i < intervals.length; i++) {
				intervalsInString[i] = String.format("%ds", intervals[i]);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					MediaShareActivity.this);
			builder.setTitle(R.string.select_interval)
					.setSingleChoiceItems(intervalsInString,
							checkedItervalPos,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A click only records the choice; nothing is stored until OK.
									mSelectedInterval = intervals[which];
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									HisenseDLNAPreferenceManager pref = new HisenseDLNAPreferenceManager(
											getApplicationContext());
									// Saved in milliseconds, the same unit the dialogs compare
									// against when marking the checked item.
									pref.setDefaultSlideShowInterval(mSelectedInterval * 1000);
									dialog.dismiss();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									// Cancel stores nothing; mSelectedInterval keeps the clicked
									// value until onPrepareDialog resets it on the next showing.
									dialog.cancel();
								}
							});

			// Create the AlertDialog
			dialog = builder.create();
			break;
		case PUSH_MDIEA_PROGRESS_DIALOG: {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setMessage(getString(R.string.recommending_media));
			// Not cancelable, so Back cannot close it; it goes away on task end, task cancel, the
			// watchdog or onStop.
			progressDialog.setCancelable(false);

			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog = progressDialog;
			break;
		}

		default: {
			// Any other id goes to the base class.
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}

	/**
	 * Only logs here; called after logout, on resume with nothing pushed, in demo mode and on wifi
	 * changes, and subclasses may override it.
	 */
	protected void setupOperationGuide() {
		Log.d(TAG, "just print info: setupOperationGuide");
	}

	protected ImageView generateImageView(LinearLayout.LayoutParams iconlp,
			int imageResource) {

		// The drawable is set as background so it stretches to the width and height in iconlp.
		ImageView tabIcon = new ImageView(this);
		tabIcon.setBackgroundResource(imageResource);
		tabIcon.setLayoutParams(iconlp);

		return tabIcon;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		removeDMSListeners();

	}

	/**
	 * FragmentTabHost adds each tab's fragment under its tab tag, so the tags find them; a tab
	 * never opened has no fragment and is skipped.
	 */
	private void removeDMSListeners() {
		ContentFragment f = (ContentFragment) getSupportFragmentManager()
				.findFragmentByTag(TAB_PHOTO);
		if (f != null) {
			f.removeDMSListener();
		}

		f = (ContentFragment) getSupportFragmentManager().findFragmentByTag(
				TAB_MUSIC);
		if (f != null) {
			f.removeDMSListener();
		}
		f = (ContentFragment) getSupportFragmentManager().findFragmentByTag(
				TAB_MOVIE);
		if (f != null) {
			f.removeDMSListener();
		}
	}

	/*
	 * pushed media with dmr selected. if context is changed, start alert dialog to ask confirm of
	 * playing new media. Or recommedation on Dmr.
	 */
	public void pushMedia(IMedia pushedMedia) {
		// A null media is ignored; the slide show is stopped before any push or warning.
		if (pushedMedia != null) {

			// always stop slide show first.
			SlideShowManager.getUniqueInstance().stopSlideShow();

			// current pushed media context
			if (DMRStatus.getLastPushedMedia() == null
					|| DMRStatus.getLastPushedMedia().getType() == pushedMedia
							.getType()) {
				// A push already in flight makes this call do nothing, so the new media is dropped
				// rather than queued.
				if (mRecommendationTask == null) {
					mRecommendationTask = new Recommendation();
					mRecommendationTask.execute(pushedMedia);
				}
			} else {
				// show warning dialog
				mediaToPush = pushedMedia;
				showContentWarningDialog();
			}
		}
	}

	/**
	 * Pushes on the caller's thread, here the handler's UI thread, unlike the Recommendation task.
	 * Returns -1 with no playController or no media; 0 records the media as last pushed;
	 * DLNA_RET_RECOMMEND_ERR flags the error and removes the media's server from the device list;
	 * other codes return with no change.
	 */
	protected int doRecommendationToDmr(IMedia pushedMedia) {

		int res = -1;
		if (playController != null && pushedMedia != null) {
			res = JniDlnaPlayControl.doRecommendationToDmr(pushedMedia);
			if (res == 0) {
				DMRStatus.setLastPushedMedia(pushedMedia);
			} else if (res == JniDlnaGlobal.DLNA_RET_RECOMMEND_ERR) {
				Log.d(TAG, "recommend error. currentDevice id is"
						+ pushedMedia.getDeviceID());
				recommendError = true;
				DeviceManager.getUniqueInstance().removeDMSFromList(
						pushedMedia.getDeviceID());
			}
		}

		return res;
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause ");
		super.onPause();
		// The warning dialog is dropped so the next warning builds a new one.
		if (playWarningDialog != null) {
			if (playWarningDialog.isShowing())
				playWarningDialog.dismiss();
			playWarningDialog = null;
		}
		// Cancelling a running push and clearing the reference lets the next pushMedia start
		// again; onCancelled then finds the reference null and skips its dismiss, and onStop
		// closes the progress dialog.
		if ((mRecommendationTask != null)
				&& (mRecommendationTask.getStatus() != Status.FINISHED))
			mRecommendationTask.cancel(true);
		mRecommendationTask = null;
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart ");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume ");
		super.onResume();

	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop ");
		super.onStop();

		// dismiss progress dialog
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			Log.d(TAG, "dismissLoadingProgressDialog");
		}

		// onPrepareDialog sets the reference again when the dialog is next shown, so it is
		// dropped here.
		progressDialog = null;
	}

	@Override
	protected void onResumeFragments() {
		Log.d(TAG, "onResumeFragments ");
		super.onResumeFragments();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState ");
		super.onSaveInstanceState(outState);

		// Read back in onCreate to reopen the same tab.
		outState.putString(TAB_TAG, mTabHost.getCurrentTabTag());
	}

	public void setUpPhotoControlPanel() {
		Log.d(TAG, "just print info for setUpPhotoControlPanel");
	}

	@Override
	protected void onPostResume() {
		Log.d(TAG, "onPostResume");
		super.onPostResume();

		// Outside demo mode a running slide show gets the photo control panel; otherwise a pushed
		// media's type and item go to DLNAControlManager, and with nothing pushed the guide is set
		// up. Demo mode always gets the guide.
		if (!demoMode) {
			if (SlideShowManager.getUniqueInstance().isDoingSlideShow())
				setUpPhotoControlPanel();
			else {
				if (DMRStatus.getLastPushedMedia() != null) {
					DLNAControlManager manager = DLNAControlManager
							.getUniqueInstance(getApplicationContext());
					manager.setPushedMeidaInfo(DMRStatus
							.getLastPushedMedia().getType(), DMRStatus
							.getLastPushedMedia());
				} else {
					setupOperationGuide();
				}
			}
		} else {
			setupOperationGuide();
		}
	}

	@Override
	public void onPlayControlNotify(DlnaPlayControlInfo controlInfo) {
		super.onPlayControlNotify(controlInfo);

		Log.d(TAG, String.format(
				"onPlayControlNotify control info: Device id%s, class :%s, type:%s, param:%s ",
				controlInfo.getDeviceId(), controlInfo.getOpClass(),
				controlInfo.getOpType(), controlInfo.getOpPara()));

		// Only status notices from the current target renderer count; STOPPED, PLAYING and
		// PAUSED_PLAYBACK are copied into DLNAControlManager.curPlayerState, and any other value
		// leaves it unchanged.
		if (controlInfo.getDeviceId().equalsIgnoreCase(
				JniDlnaPlayControl.getTargetDMRID())
				&& controlInfo.getOpClass().equalsIgnoreCase("dlna")
				&& controlInfo.getOpType().equalsIgnoreCase("DLNA_STATUS")) {

			if (controlInfo.getOpPara().equalsIgnoreCase("STOPPED")) {
				Log.d(TAG, "set dlna player state asSTOPPED");
				DLNAControlManager.curPlayerState = "STOPPED";
			}

			else if (controlInfo.getOpPara().equalsIgnoreCase("PLAYING")) {
				Log.d(TAG, "set dlna player state asPLAYING");
				DLNAControlManager.curPlayerState = "PLAYING";
			} else if (controlInfo.getOpPara().equalsIgnoreCase(
					"PAUSED_PLAYBACK")) {
				Log.d(TAG, "set dlna player state asPAUSED_PLAYBACK");
				DLNAControlManager.curPlayerState = "PAUSED_PLAYBACK";
			}
		}

	}

	/**
	 * A click whose message for the same view id is still pending is dropped, so quick repeated
	 * taps send one command; needs onCreate to have built the handler.
	 */
	public void sendDLNACommand(int clickedViewID) {
		if (!commandHandler.hasMessages(clickedViewID))
			commandHandler.sendEmptyMessage(clickedViewID);
	}

	@Override
	public void onBackPressed() {
		// The current tab's fragment handles Back first; only when it returns false does the user
		// go home, and with no fragment found nothing happens.
		ContentFragment f = (ContentFragment) getSupportFragmentManager()
				.findFragmentByTag(mTabHost.getCurrentTabTag());

		if ((f != null) && !f.onBackPressed())
			goToHomeActivity();
	}

	private void showContentWarningDialog() {
		// A dialog still held is shown again instead of being rebuilt; both buttons share
		// onWarningConfirm.
		if (playWarningDialog == null) {
			playWarningDialog = new Dialog(this,
					R.style.TranslucentFullScreen);

			View v = getLayoutInflater().inflate(
					R.layout.activity_play_content_warning, null);

			Button btnPlay = (Button) v.findViewById(R.id.buttonPlay);
			Button btnCancel = (Button) v.findViewById(R.id.buttonCancel);

			btnPlay.setOnClickListener(onWarningConfirm);
			btnCancel.setOnClickListener(onWarningConfirm);

			playWarningDialog.setContentView(v);
		}

		playWarningDialog.show();
	}

	private OnClickListener onWarningConfirm = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonPlay:
				// Play pushes the held media unless a push is already running; both buttons drop
				// the dialog reference so the next warning builds a fresh one.
				if ((mediaToPush != null) && (mRecommendationTask == null)) {
					mRecommendationTask = new Recommendation();
					mRecommendationTask.execute(mediaToPush);
				}

				playWarningDialog.dismiss();
				playWarningDialog = null;
				break;
			case R.id.buttonCancel:
				playWarningDialog.cancel();
				playWarningDialog = null;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onConfirmNoWifiCon() {
		MediaShareGuideFragment f = (MediaShareGuideFragment) getSupportFragmentManager()
				.findFragmentByTag(MediaShareGuideFragment.FRAGMENTTAG);

		// The guide fragment's text is changed only while it is resumed and on screen; otherwise
		// the operation guide is set up again.
		if ((f != null) && f.isResumed() && f.isVisible()) {
			f.setInstructions(getString(R.string.dialog_no_wifi_conn));
		} else {
			setupOperationGuide();
		}
	}

	@Override
	public void onWifiConnected() {
		super.onWifiConnected();

		MediaShareGuideFragment f = (MediaShareGuideFragment) getSupportFragmentManager()
				.findFragmentByTag(MediaShareGuideFragment.FRAGMENTTAG);

		// Same check as onConfirmNoWifiCon, with the normal instruction text.
		if ((f != null) && f.isResumed() && f.isVisible()) {
			f.setInstructions(getString(R.string.media_share_instruction));
		} else {
			setupOperationGuide();
		}

	}

	/*
	 * recommnedation task
	 */
	private class Recommendation extends AsyncTask<IMedia, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute.............");
			// Runs on the UI thread before doInBackground; the watchdog is started only when
			// isPushing shows none is running.
			showDialog(PUSH_MDIEA_PROGRESS_DIALOG);
			if (!isPushing) {
				pushing_thread = new PushingThread();
				pushing_thread.start();
			}
		}

		@Override
		protected Integer doInBackground(IMedia... params) {
			IMedia media = params[0];
			// Integer.MIN_VALUE stands for no media, and onPostExecute treats it like any nonzero
			// code as a failure. Unlike doRecommendationToDmr there is no playController check,
			// and this runs on the task's background thread.
			int res = Integer.MIN_VALUE;

			if (media != null) {
				Log.d(TAG, "start recommend resource");
				res = JniDlnaPlayControl.doRecommendationToDmr(media);
				if (res == 0) {
					DMRStatus.setLastPushedMedia(media);
				} else if (res == JniDlnaGlobal.DLNA_RET_RECOMMEND_ERR) {
					Log.d(TAG, "recommend error. currentDevice id is"
							+ media.getDeviceID());
					recommendError = true;
					DeviceManager.getUniqueInstance().removeDMSFromList(
							media.getDeviceID());
				}
			}

			return res;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onPause or the watchdog may already have cleared the reference and handled the
			// dialog, so dismissal happens only while the task is still registered.
			if (mRecommendationTask != null) {
				dismissDialog(PUSH_MDIEA_PROGRESS_DIALOG); // close progress dialog
				mRecommendationTask = null;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Result 0 shows the control button and a toast placed 300 pixels below centre on
			// tablets and 200 on phones, then refreshes the adapter of the fragment in the tab
			// container for a movie (2) or music (1) push; photos get no refresh.
			if (result == 0) {
				iconButton.setVisibility(View.VISIBLE);
				if (isTabletDevice()) {
					Toast toast = new Toast(MediaShareActivity.this);
					toast.setView(getLayoutInflater().inflate(
							R.layout.pad_media_toast, null));
					toast.setGravity(Gravity.CENTER, 0, 300);
					toast.show();
				} else {
					Toast toast = new Toast(MediaShareActivity.this);
					toast.setView(getLayoutInflater().inflate(
							R.layout.pad_media_toast2, null));
					toast.setGravity(Gravity.CENTER, 0, 200);
					toast.show();
				}
				ContentFragment mFragment;
				if (DMRStatus.getLastPushedMedia() != null) {
					if (DMRStatus.getLastPushedMedia().getType() == 2) {
						mFragment = (MovieFragment) getSupportFragmentManager()
								.findFragmentById(R.id.realtabcontent);
						if ((mFragment != null) && (mFragment.mAdapter != null)) {
							mFragment.mAdapter.notifyDataSetChanged();
						} else {
							Log.d(TAG, "mFragment is null");
						}
					} else if (DMRStatus.getLastPushedMedia().getType() == 1) {
						mFragment = (MusicFragment) getSupportFragmentManager()
								.findFragmentById(R.id.realtabcontent);
						if ((mFragment != null) && (mFragment.mAdapter != null)) {
							mFragment.mAdapter.notifyDataSetChanged();
							Log.d(TAG, "mFragment is not null");
						} else {
							Log.d(TAG, "mFragment is null");
						}
					}
				}
			} else {
				Toast.makeText(MediaShareActivity.this,
						getString(R.string.recommendation_failed),
						Toast.LENGTH_SHORT).show();
			}

			if (mediaToPush != null)
				mediaToPush = null;

			Log.d(TAG, "onPostExecute.............");
			// Clearing the flag lets the watchdog leave its loop at its next check, at most one
			// 5-second sleep later.
			isPushing = false;
			// As in onCancelled, the dialog is closed only if the task was not already cleared
			// elsewhere.
			if (mRecommendationTask != null) {
				dismissDialog(PUSH_MDIEA_PROGRESS_DIALOG); // close progress dialog
				mRecommendationTask = null;
			}
		}

	}

	/**
	 * Watchdog for one push: up to 8 sleeps of 5000 ms, 40 seconds in all, checking isPushing
	 * before each sleep.
	 */
	class PushingThread extends Thread {
		@Override
		public void run() {

			Log.d(TAG, "===========Enter PushingThread!!!szq==========");
			try {
				// The flag is set here, on the new thread, not in onPreExecute.
				isPushing = true;
				Looper.prepare();
				for (int i = 0; i < 8 && isPushing; i++) {
					Log.d(TAG, "ispushing....");
					Thread.sleep(5000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "dismissDialog000000");
			// on the main thread, where onPostExecute also clears the task and the dialog
			runOnUiThread(new Runnable() {
				public void run() {
					// If onPostExecute already ran, the reference is null and nothing happens;
					// otherwise the slow push is cancelled and its progress dialog closed.
					if (mRecommendationTask != null) {
						Log.d(TAG, "dismissDialog1111111111111");
						if (mRecommendationTask.getStatus() != Status.FINISHED)
							mRecommendationTask.cancel(true);
						dismissDialog(PUSH_MDIEA_PROGRESS_DIALOG);
						mRecommendationTask = null;
					}
				}
			});
			// Cleared so a later onPreExecute can start a new watchdog.
			isPushing = false;

			Log.d(TAG, "===========Exit PushingThread!!!==========");
		}

	}
}
