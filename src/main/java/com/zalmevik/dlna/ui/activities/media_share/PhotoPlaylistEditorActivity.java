/*
 * Lets the user select pictures in the shared photo playlist and delete them. A grid adapter reads
 * its rows straight from the playlist singleton. A static list of boolean flags, one per playlist
 * position, records which rows are selected; the item click handler, the select-all and delete
 * buttons and the adapter all read or write that list. Between onStart and onStop the activity
 * listens to the playlist to keep the flags sized to it, and between onResume and onPause it holds
 * an ImageManager that the adapter uses to load thumbnails.
 */
package com.zalmevik.dlna.ui.activities.media_share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.implementation.PhotoPlaylist;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;
import com.zalmevik.dlna.ui.fragments.media_share.ContentFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoPlaylistEditorActivity extends BaseFragmentActivity implements PhotoPlaylist.PlayListListener {

    protected static final String TAG = "PhotoPlaylistEditorActivity";

    private PhotoGridViewAdapter mPhotoGridViewAdapter;

    private ImageManager imageManager;

    private GridView mGridView;

    private Button mBtnSelectAll;
    private Button mBtnDelete;

    /**
     * Matched to the playlist by index, so flag i belongs to playlist item i. It is static so the
     * nested adapter can read it, and getView indexes it by position, so it must be at least as
     * long as the playlist count.
     */
    private static List<Boolean> selectedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTabletDevice()) {
            setContentView(R.layout.activity_photo_list_editor);
        } else {
            setContentView(R.layout.activity_photo_list_editor_phone);
        }

        setUpTopBar();
        // Starts with one false flag per playlist item, so nothing is selected when the screen
        // opens.
        selectedState = new ArrayList<Boolean>();
        for (int i = 0; i < PhotoPlaylist.getUniqueInstance().getCount(); i++) {
            selectedState.add(false);
        }

        mGridView = (GridView) findViewById(R.id.gridViewPhotoEditList);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick:" + position);
                // The selection icon was stored as a view tag in getView, so a click updates it
                // directly instead of redrawing the whole grid.
                final ImageView selectedSign = (ImageView) view.getTag(R.id.imageViewPhotoSelected);
                if (selectedState.get(position)) {
                    selectedState.set(position, false);
                    selectedSign.setImageResource(R.drawable.ic_item_unselected);
                } else {
                    selectedState.set(position, true);
                    selectedSign.setImageResource(R.drawable.ic_item_selected);
                }
            }
        });

        // imageManager is still null here; onResume creates it and hands it to the adapter, so
        // until then getView loads no thumbnails.
        mPhotoGridViewAdapter = new PhotoGridViewAdapter(this, imageManager);
        mGridView.setAdapter(mPhotoGridViewAdapter);

        mBtnSelectAll = (Button) findViewById(R.id.buttonSelectAll);
        mBtnDelete = (Button) findViewById(R.id.buttonDelete);

        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonSelectAll:
                        // Marks every flag, then the data change redraws each visible cell with
                        // the selected icon.
                        for (int i = 0; i < selectedState.size(); i++) {
                            selectedState.set(i, true);
                        }
                        mPhotoGridViewAdapter.notifyDataSetChanged();
                        break;
                    case R.id.buttonDelete:
                        // Walks from the end so that removing index i does not shift the indices
                        // still to be checked; with flags set at 1 and 3, removing 3 first leaves
                        // item 1 at index 1. Each playlist removal is mirrored in selectedState to
                        // keep the two lists aligned.
                        for (int i = selectedState.size() - 1; i >= 0; i--) {
                            if (selectedState.get(i)) {
                                PhotoPlaylist.getUniqueInstance().remove(i);
                                selectedState.remove(i);
                                mPhotoGridViewAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        mBtnSelectAll.setOnClickListener(onClick);
        mBtnDelete.setOnClickListener(onClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so playlist callbacks arrive only between start
        // and stop. The refresh picks up changes made while stopped; flags that no longer match
        // the playlist start over unselected.
        PhotoPlaylist.getUniqueInstance().addListener(this);
        if (selectedState.size() != PhotoPlaylist.getUniqueInstance().getCount()) {
            selectedState.clear();
        }
        // Pads the emptied or shorter flag list back up to the playlist count and redraws the
        // grid.
        onPictureAddedToList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageManager == null) {
            // Created here rather than in onCreate because onPause destroys it; tablets pass the
            // larger size value.
            imageManager = new ImageManager(this, isTabletDevice() ? 160 : 120);
        }

        if (mPhotoGridViewAdapter != null) {
            mPhotoGridViewAdapter.setImageManager(imageManager);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops loads and releases the manager, then detaches it from the adapter so getView skips
        // image loading until onResume supplies a new one.
        imageManager.stopDownloading();
        imageManager.destroy();
        imageManager = null;
        mPhotoGridViewAdapter.setImageManager(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PhotoPlaylist.getUniqueInstance().removeListener(this);
    }

    @Override
    public void onPictureAddedToList() {
        // a picture added to the playlist starts unselected
        while (selectedState.size() < PhotoPlaylist.getUniqueInstance().getCount()) {
            selectedState.add(false);
        }
        // Flags already present keep their values, since the loop above only appends at the end.
        mPhotoGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPictureRemovedFromList() {
        Log.d(TAG, "onPictureRemovedFromList");
        mPhotoGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayListCleared() {
        // Empties the flags to match the emptied playlist before the grid redraws with no rows.
        selectedState.clear();
        mPhotoGridViewAdapter.notifyDataSetChanged();
    }

    private void setUpTopBar() {
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("Edit Playlist");
        ImageButton btnBack = (ImageButton) findViewById(R.id.imageButton1);
        ImageButton btnMute = (ImageButton) findViewById(R.id.mute);
        // INVISIBLE rather than GONE, so the hidden mute button still takes its place in the top
        // bar layout.
        btnMute.setVisibility(View.INVISIBLE);
        View.OnClickListener onTopBarButtonClick = new View.OnClickListener() {

            @Override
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
        btnBack.setOnClickListener(onTopBarButtonClick);
    }

    /**
     * Grid adapter with no list of its own: the count and items come straight from the playlist
     * singleton, and each selection icon comes from the outer selectedState.
     */
    public static class PhotoGridViewAdapter extends BaseAdapter {

        private ImageManager mImageManager;
        private LayoutInflater mInflator;

        public PhotoGridViewAdapter(Context context, ImageManager imageManager) {
            mImageManager = imageManager;
            mInflator = LayoutInflater.from(context);
        }

        public void setImageManager(ImageManager imageManager) {
            mImageManager = imageManager;
        }

        @Override
        public int getCount() {
            return PhotoPlaylist.getUniqueInstance().getCount();
        }

        @Override
        public IMediaPicture getItem(int position) {
            return PhotoPlaylist.getUniqueInstance().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ContentFragment.MediaItemViewHolder viewHolder;
            ImageView btnSelectedSign = null;
            // A new cell stores its holder and its selection icon under keyed tags; a recycled
            // convertView gets them back from the same keys without looking the views up again.
            if (convertView == null) {
                v = mInflator.inflate(R.layout.grid_item_photo_editor, null);
                viewHolder = new ContentFragment.MediaItemViewHolder();
                viewHolder.TextViewName = (TextView) v.findViewById(R.id.textViewTitle);
                viewHolder.thumbnail = (ImageView) v.findViewById(R.id.imageViewThumbnail);
                v.setTag(R.id.grid_item_photo_editor, viewHolder);

                btnSelectedSign = (ImageView) v.findViewById(R.id.imageViewPhotoSelected);
                v.setTag(R.id.imageViewPhotoSelected, btnSelectedSign);
            } else {
                v = convertView;
                viewHolder = (ContentFragment.MediaItemViewHolder) v.getTag(R.id.grid_item_photo_editor);

                btnSelectedSign = (ImageView) v.getTag(R.id.imageViewPhotoSelected);
            }

            IMediaPicture media = getItem(position);
            viewHolder.TextViewName.setText(media == null ? "" : media.getGenericTitle());
            btnSelectedSign.setImageResource(selectedState.get(position) ? R.drawable.ic_item_selected
                    : R.drawable.ic_item_unselected);

            // A recycled cell may still show the previous item's picture and scale type, so these
            // are reset before the new item is bound.
            viewHolder.thumbnail.setDrawingCacheEnabled(false);
            viewHolder.thumbnail.setBackgroundResource(0);
            viewHolder.thumbnail.setImageResource(0);
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Picks the image source: the thumbnail URL if present, else the full media URL, else
            // the default icon. A picture with no thumbnail but a media URL loads the media URL
            // with FIT_XY, while the default icon keeps FIT_CENTER.
            if (media == null) {
                viewHolder.thumbnail.setImageResource(R.drawable.ic_default_photo);
            } else if (media.getThumbnailUrl() == null) {
                final String url = media.getMediaURL();
                if (url == null) {
                    viewHolder.thumbnail.setImageResource(R.drawable.ic_default_photo);
                } else {
                    // The URL is set as the view's tag before loading, even when no ImageManager
                    // is attached.
                    viewHolder.thumbnail.setTag(url);
                    if (mImageManager != null) {
                        viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageManager.displayImage(url, viewHolder.thumbnail);
                    }
                }
            } else {
                viewHolder.thumbnail.setTag(media.getThumbnailUrl());
                if (mImageManager != null) {
                    viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageManager.displayImage(media.getThumbnailUrl(), viewHolder.thumbnail);
                }
            }

            return v;
        }
    }
}
