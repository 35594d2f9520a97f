/*
 * Shows the shared photo playlist in a horizontal gallery, pushes the selected picture to the
 * current renderer, and drives or follows a slideshow. Gallery selections, manual or from the
 * slideshow listener, post a message to a background handler thread, which calls the native
 * recommend function and reports failures back to a main-thread handler as a toast. The adapter
 * reads its items live from the PhotoPlaylist singleton, so playlist listener callbacks only need
 * to refresh it. onStart builds the handler thread, listeners and play controller, and onStop
 * tears them down. onResume creates the thumbnail loader and onPause destroys it, so the adapter
 * only loads images between those two calls.
 */
package com.zalmevik.dlna.ui.activities.media_share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;
import com.zalmevik.dlna.model.implementation.SlideShowManager;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;
import com.zalmevik.dlna.ui.fragments.media_share.ContentFragment;

public class PhotoPlaylistActivity extends BasePlayControlFragmentActivity implements
        SlideShowManager.SlideShowListener, PhotoPlaylist.PlayListListener {
    protected static final String TAG = "PhotoPlaylistActivity";

    /**
     * Id passed to showDialog; onCreateDialog and onPrepareDialog switch on it to build and
     * refresh the interval chooser.
     */
    private static final int DIALOG_SLIDE_SHOW_INTERVAL = 0;

    /* Data Source Management */
    private PhotoGalleryAdapter adapter;

    /* View Components */
    private Gallery gallery;

    private Button buttonPlay, buttonPause, buttonLogout, buttonTimer,
            buttonEdit;

    /* Asynchronous Operations Supported by Separate Threads */
    private ImageManager imageManager;

    /**
     * Callbacks are kept across stop/start so each onStart can wrap the same callback in a new
     * Handler; recommendation runs on the worker thread, recommendationFailed on the main thread.
     */
    private Handler.Callback recommendation, recommendationFailed;

    /**
     * Posts to the "recommendPic" worker thread; null between onStop and the next onStart.
     */
    private Handler mRecommendationHandler;

    private HandlerThread mRecommendationHandlerThread;

    /**
     * Created in onStart on the main thread, so its toast is shown on the UI thread even though
     * the worker triggers it.
     */
    private Handler mRecommendationResultHandler;

    /* Business Logic */
    private long mSelectedInterval = 5;

    /**
     * -1 means nothing has been recommended yet, so the first selection of position 0 is never
     * skipped as a repeat.
     */
    private int lastSelectedPos = -1;

    private IMediaPicture lastSelectedMedia = null;
    /**
     * Static, so it is shared by every instance of this activity; onCreate and each onStart
     * reassign it, and onStop cleans up its play controller.
     */
    public static DLNAControlManager dlnaControlManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (isTabletDevice()) {
            setContentView(R.layout.activity_photo_play_list);
        }
        else {
            setContentView(R.layout.activity_photo_play_list_phone);
        }
        setUpTopBar();
        gallery = (Gallery) findViewById(R.id.galleryPhotos);

        // the adapter reads its items from the shared photo playlist
        adapter = new PhotoGalleryAdapter(this, imageManager);
        gallery.setAdapter(adapter);
        // With callbacks off during a fling, the gallery reports the selection only when it
        // settles, not for each item it passes.
        gallery.setCallbackDuringFling(false);
        // this is to stop slideshow as long as user starts a manual scroll
        gallery.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SlideShowManager.getUniqueInstance().stopSlideShow();
                }
                // Returning false leaves the event unconsumed, so the gallery still scrolls after
                // the slideshow is stopped.
                return false;
            }
        });

        AdapterView.OnItemSelectedListener onGalleryItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made while the slideshow runs are ignored here; those pictures are
                // pushed by the slideshow itself.
                if (!SlideShowManager.getUniqueInstance().isDoingSlideShow()) {
                    Log.d(TAG, "selected position:" + position);
                    // if this position is already set for recommendation
                    // and
                    // media is still the same as the last it is not necessary
                    // to set it
                    // for recommendation again
                    IMediaPicture media = adapter.getItem(position);
                    // The media is compared by reference, so a picture replaced at the same
                    // position is still pushed again.
                    if (position != lastSelectedPos || media != lastSelectedMedia) {
                        lastSelectedPos = position;
                        lastSelectedMedia = media;
                        if (media != null) {
                            // what=0, arg1=position, arg2=-1 and obj=media; the recommendation
                            // callback reads arg1 as the new current position and obj as the
                            // picture to push.
                            Message.obtain(mRecommendationHandler, 0, position, -1, media)
                                    .sendToTarget();

                            // Checked before position 0, so a playlist with one picture shows the
                            // last-picture message, not the first-picture one.
                            if (position == adapter.getCount() - 1) {
                                Toast.makeText(
                                        PhotoPlaylistActivity.this,
                                        getString(R.string.last_picture_message),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                            else if (position == 0) {
                                Toast.makeText(PhotoPlaylistActivity.this,
                                        getString(R.string.first_picture_message),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        };

        buttonPlay = (Button) findViewById(R.id.buttonPlay);
        buttonPause = (Button) findViewById(R.id.buttonPause);
        buttonLogout = (Button) findViewById(R.id.buttonLogout);
        buttonTimer = (Button) findViewById(R.id.buttonTimer);
        buttonEdit = (Button) findViewById(R.id.buttonEdit);
        View.OnClickListener onPictureControlButtonClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonEdit:
                        
                        Intent intent = new Intent(PhotoPlaylistActivity.this,
                                PhotoPlaylistEditorActivity.class);
                        // NO_HISTORY drops the editor from the back stack once the user leaves it;
                        // CLEAR_TOP clears any activities above an existing instance of it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.buttonPlay:
                        SlideShowManager.getUniqueInstance().startSlideShow();
                        break;
                    case R.id.buttonPause:
                        SlideShowManager.getUniqueInstance().stopSlideShow();
                        break;
                    case R.id.buttonLogout:
                        Log.d(TAG, "Exiting.");

                        // Stopping the slideshow before resetting the playlist keeps it from
                        // advancing through a playlist that is being emptied.
                        SlideShowManager.getUniqueInstance().stopSlideShow();
                        PhotoPlaylist.getUniqueInstance().reset();
                        // The return key goes to the remote device, and this screen finishes only
                        // when a key manager exists.
                        if (mKeyManager != null) {
                            mKeyManager
                                    .sendKeyCode(remoteKeyCode.KEYCODE_RETURN);
                            PhotoPlaylistActivity.this.finish();
                        }
                        break;
                    case R.id.buttonTimer:

                        showDialog(DIALOG_SLIDE_SHOW_INTERVAL);
                        break;

                }
            }

        };
        buttonEdit.setOnClickListener(onPictureControlButtonClick);
        buttonTimer.setOnClickListener(onPictureControlButtonClick);

        // In demo mode only Edit and Timer are wired; selections are not pushed, and play, pause
        // and logout do nothing.
        if (!demoMode) {
            gallery.setOnItemSelectedListener(onGalleryItemSelectedListener);

            buttonPlay.setOnClickListener(onPictureControlButtonClick);
            buttonPause.setOnClickListener(onPictureControlButtonClick);
            buttonLogout.setOnClickListener(onPictureControlButtonClick);

            // A new screen starts the slideshow; if one is already running, the gallery jumps to
            // the playlist's current position instead.
            if (!SlideShowManager.getUniqueInstance().isDoingSlideShow()) {
                SlideShowManager.getUniqueInstance().startSlideShow();
            }
            else {
                int pos = PhotoPlaylist.getUniqueInstance().getCurPosition();
                // The bounds check guards against a stored position that is stale after pictures
                // were removed.
                if (pos >= 0 && pos < PhotoPlaylist.getUniqueInstance().getCount()
                        && pos != gallery.getSelectedItemPosition()) {
                    gallery.setSelection(pos, true);
                }
            }
        }
        // Create dlna play controller
        dlnaControlManager = DLNAControlManager.getUniqueInstance(getApplicationContext());
        // Play controller targets the current DMR. onStop cleans it up and onStart makes it again.
        dlnaControlManager.createDLNAPlayController(dlnaControlManager.
                getCurrentdmrID());
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        if (recommendationFailed == null) {
            recommendationFailed = new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    Toast.makeText(PhotoPlaylistActivity.this,
                            getString(R.string.recommendation_failed),
                            Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }

            };
        }
        // Built on the thread running onStart, the main thread, so it posts back to the UI looper.
        mRecommendationResultHandler = new Handler(recommendationFailed);

        if (recommendation == null) {
            recommendation = new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Runs on the worker thread; the playlist's current position is set before the
                    // push, whether or not the push succeeds.
                    PhotoPlaylist.getUniqueInstance().setCurPos(msg.arg1);
                    IMediaPicture media = (IMediaPicture) msg.obj;
                    if (media != null) {
                        // A return of 0 is the only value treated as success; any other code
                        // triggers the failure toast.
                        int result = JniDlnaPlayControl.doRecommendationToDmr(media);
                        if (result == 0) {
                            Log.d(TAG, "recommended media:" + media.getGenericTitle());
                            DMRStatus.setLastPushedMedia(media);
                        }
                        else
                            // inform user about network error
                            if (mRecommendationResultHandler != null) {
                                // The null check covers a push that finishes after onStop has
                                // cleared the result handler.
                                mRecommendationResultHandler.sendEmptyMessage(0);
                            }
                    }
                    return true;
                }
            };
        }

        // A new thread is started on every onStart because onStop quits the previous one's looper.
        mRecommendationHandlerThread = new HandlerThread(
                "recommendPic");
        mRecommendationHandlerThread.start();
        mRecommendationHandler = new Handler(
                mRecommendationHandlerThread.getLooper(), recommendation);

        // Registered here and removed in onStop, so slideshow and playlist changes update the
        // gallery only while the screen is visible.
        SlideShowManager.getUniqueInstance().addSlideShowListener(this);
        PhotoPlaylist.getUniqueInstance().addListener(this);
        // Refreshes the gallery with any playlist edits made while stopped, for example in the
        // editor screen.
        adapter.notifyDataSetChanged();
        dlnaControlManager = DLNAControlManager.getUniqueInstance(getApplicationContext());
        dlnaControlManager.createDLNAPlayController(dlnaControlManager.getCurrentdmrID());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loader is destroyed on every pause; clearing it from the adapter makes getView skip
        // thumbnail loading until onResume supplies a new one.
        imageManager.stopDownloading();
        imageManager.destroy();
        imageManager = null;
        adapter.setImageManager(null);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        SlideShowManager.getUniqueInstance().removeSlideShowListener(this);
        PhotoPlaylist.getUniqueInstance().removeListener(this);

        // cleanup to avoid leaks
        if (mRecommendationHandler != null) {
            // Passing null removes every pending message, so queued pushes are dropped rather than
            // run after the screen stops.
            mRecommendationHandler.removeCallbacksAndMessages(null);
            if (mRecommendationHandler.getLooper() != null) {
                // Quitting the looper ends the worker thread; onStart starts a fresh one.
                mRecommendationHandler.getLooper().quit();
            }
            mRecommendationHandler = null;
        }
        mRecommendationHandlerThread = null;

        if (mRecommendationResultHandler != null) {
            mRecommendationResultHandler.removeCallbacksAndMessages(null);
            mRecommendationResultHandler = null;
        }
        dlnaControlManager.cleanUpDLNAPlayController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Thumbnail size on tablets scales with screen width: a width of 1280 gives 1280*537/800 =
        // 859 after integer division. Phones always use 160.
        if (imageManager == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int desiredSize;
            if (isTabletDevice()) {
                desiredSize = metrics.widthPixels * 537 / 800;
            }
            else {
                desiredSize = 160;
            }

            imageManager = new ImageManager(this, desiredSize);
        }
        if (adapter != null) {
            adapter.setImageManager(imageManager);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        Log.d(TAG, "onPrepareDialog");
        // Runs each time showDialog is called, because the dialog built by onCreateDialog is
        // cached and would otherwise keep its old checked item.
        switch (id) {
            case DIALOG_SLIDE_SHOW_INTERVAL:
                long currentInterval = new HisenseDLNAPreferenceManager(
                        getApplicationContext()).getDefaultSlideShowInterval();
                int[] intervals = getResources().getIntArray(R.array.intervals);
                int checkedItervalPos = 2;
                for (int i = 0; i < intervals.length; i++) {
                    // The preference holds milliseconds and the array seconds: a stored 10000
                    // matches an entry of 10. With no match, index 2 stays checked.
                    if (intervals[i] * 1000 == currentInterval) {
                        checkedItervalPos = i;
                        break;
                    }
                }

                ((AlertDialog) dialog).getListView().clearChoices();
                ((AlertDialog) dialog).getListView().setItemChecked(
                        checkedItervalPos, true);
                // OK with no choice keeps the checked interval, in seconds as a choice gives it.
                mSelectedInterval = intervals[checkedItervalPos];
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the dialog only once per activity; onPrepareDialog refreshes it on later shows.
        Dialog dialog;
        switch (id) {
            case DIALOG_SLIDE_SHOW_INTERVAL:

                long currentInterval = new HisenseDLNAPreferenceManager(
                        getApplicationContext()).getDefaultSlideShowInterval();
                final int[] intervals = getResources().getIntArray(R.array.intervals);
                int checkedItervalPos = 2;
                for (int i = 0; i < intervals.length; i++) {
                    if (intervals[i] * 1000 == currentInterval) {
                        checkedItervalPos = i;
                        break;
                    }
                }
                String intervalsInString[] = new String[intervals.length];
                for (int i = 0; i < intervals.length; i++) {
                    // Labels are the seconds value with an "s" suffix, so an entry of 5 reads
                    // "5s".
                    intervalsInString[i] = String.format("%ds", intervals[i]);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_interval)
                        .setSingleChoiceItems(intervalsInString,
                                checkedItervalPos,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Only records the choice; nothing is saved until OK is
                                        // pressed, so Cancel leaves the preference unchanged.
                                        mSelectedInterval = intervals[which];
                                    }
                                })
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        // Converts back to milliseconds, the unit the preference
                                        // comparison uses, so a choice of 5 is saved as 5000.
                                        new HisenseDLNAPreferenceManager(
                                                getApplicationContext()).
                                                setDefaultSlideShowInterval(mSelectedInterval * 1000);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.cancel();
                                    }
                                });
                dialog = builder.create();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /*
     * PRIVATE METHODS
     */
    private void setUpTopBar() {
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // The title is a fixed literal, not a string resource.
        textViewTitle.setText("Playlist");
        ImageButton leftButton = (ImageButton) findViewById(R.id.imageButton1);
        ImageButton muteButton = (ImageButton) findViewById(R.id.mute);
        // Made invisible rather than gone, so it still takes space and the bar layout stays the
        // same.
        muteButton.setVisibility(View.INVISIBLE);

        View.OnClickListener onTopBarButtonClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageButton1:
                        onBackPressed();
                        break;
                }
            }

        };
        leftButton.setOnClickListener(onTopBarButtonClick);
    }

    /*
     * OVERRIDE METHODS
     */

    @Override
    public void onBackPressed() {
        // Finishes without stopping the slideshow or resetting the playlist, unlike Logout, so a
        // running slideshow carries on when this screen is reopened.
        finish();
    }

    /***************************************************************************
     * PHOTO PLAYLIST LISTENER IMPLEMENTATION
     **************************************************************************/

    @Override
    public void onPictureRecommended(int result) {
        // Any non-zero result is treated as a failure and shown as the same toast the
        // worker-thread path uses.
        if (result != 0) {
            // warn the user that the recommendation failed
            Toast.makeText(this, getString(R.string.recommendation_failed), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /***************************************************************************
     * SLIDE SHOW LISTENER
     **************************************************************************/
    @Override
    public void onPreSlideShow(int positionInList, IMediaPicture picture) {
        Log.d(TAG, "Set selection:" + positionInList + " " + picture.getGenericTitle());
        // Moves the gallery only when the slideshow position differs; the selection listener
        // ignores this change while the slideshow runs, so the picture is not pushed twice.
        if (gallery.getSelectedItemPosition() != positionInList) {
            gallery.setSelection(positionInList, true);
            gallery.startLayoutAnimation();
        }
    }

    /***************************************************************************
     * PLAY LIST LISTENER
     **************************************************************************/
    @Override
    public void onPictureAddedToList() {
        // The adapter reads the playlist singleton directly, so a refresh is all that is needed
        // after any add, remove or clear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPictureRemovedFromList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayListCleared() {
        adapter.notifyDataSetChanged();
    }

    /***************************************************************************
     * GALLERY ADAPTER CLASS
     **************************************************************************/
    public static class PhotoGalleryAdapter extends BaseAdapter {

        private LayoutInflater mInflator;

        /**
         * Null before the first onResume and after each onPause; getView then shows the title but
         * no thumbnail.
         */
        private ImageManager mImageManager;

        public PhotoGalleryAdapter(Context c, ImageManager imageManager) {
            mInflator = LayoutInflater.from(c);
            mImageManager = imageManager;
        }

        public void setImageManager(ImageManager imageManager) {
            mImageManager = imageManager;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "getView " + position);
            View v = convertView;
            // The holder type is reused from ContentFragment; the extra-note field is left null
            // because this layout has no such view.
            final ContentFragment.MediaItemViewHolder viewHolder;

            // A null convertView means a new item view, so it is inflated and given a holder;
            // otherwise the recycled view's holder is reused.
            if (v == null) {
                v = mInflator.inflate(R.layout.photo_gallery_item, null);

                viewHolder = new ContentFragment.MediaItemViewHolder();
                viewHolder.TextViewName = (TextView) v.findViewById(R.id.textViewTitle);
                viewHolder.TextViewExtraNote = null;
                viewHolder.thumbnail = (ImageView) v.findViewById(R.id.imageViewThumbnail);
                v.setTag(viewHolder);
            }
            else {
                viewHolder = (ContentFragment.MediaItemViewHolder) v.getTag();
            }

            // reset content of view
            viewHolder.TextViewName.setText("");

            final IMediaPicture media = getItem(position);

            if (media != null) {
                viewHolder.TextViewName.setText(media.getGenericTitle());
                // Background and image are cleared so a recycled view does not show the previous
                // picture while the new one loads.
                viewHolder.thumbnail.setDrawingCacheEnabled(false);
                viewHolder.thumbnail.setBackgroundResource(0);
                viewHolder.thumbnail.setImageResource(0);
                // The thumbnail is tagged with its own media URL each time the view is bound.
                viewHolder.thumbnail.setTag(media.getMediaURL());
                viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Items with no URL, or views bound while no loader is set, keep an empty image.
                if (media.getMediaURL() != null && mImageManager != null) {
                    mImageManager.displayImage(media.getMediaURL(), viewHolder.thumbnail);
                }
            }

            return v;
        }

        @Override
        public int getCount() {
            return PhotoPlaylist.getUniqueInstance().getCount();
        }

        @Override
        public IMediaPicture getItem(int position) {

            // May return null; getView and the selection listener both check for it.
            return PhotoPlaylist.getUniqueInstance().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when pictures are added or removed.
            return position;
        }

    }

    @Override
    public void notifyNoConnection() {
        super.notifyNoConnection();
    }

    @Override
    protected void onConfirmNoWifiCon() {
        super.onConfirmNoWifiCon();
        // Stops a running slideshow once the missing-Wi-Fi notice is confirmed, so it stops
        // advancing without a network.
        if (SlideShowManager.getUniqueInstance().isDoingSlideShow()) {
            SlideShowManager.getUniqueInstance().stopSlideShow();
        }
    }
}
