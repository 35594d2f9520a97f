package com.zalmevik.dlna.ui.fragments.media_share;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMedia;

import junit.framework.Assert;

/**
 * This is a fragment extends ContentFragment. Used to show the music browsed
 * from DMS.
 * 
 */
public class MusicFragment extends AudioVideoContentFragment {

	
	/**
	 * Same pattern as the movie adapter, but the extra note shows for type 1 and music_item_gray
	 * carries the highlight.
	 */
	public static class MusicContentViewAdapter extends
			ContentViewAdapter {

		/**
		 * Constructor
		 * @param context
		 *            the application context
		 * @param root
		 *            the root component fetched from jni DMS.
		 * @param viewLayoutId
		 *            the layout id of a list item.
		 * @param imageManager
		 *            the image loader.
		 */
		public MusicContentViewAdapter(Context context, IDMSComponent root,
				int viewLayoutId, ImageManager imageManager) {
			super(context, root, viewLayoutId, imageManager);
		}

		/* (non-Javadoc)
		 * @see com.zalmevik.dlna.ui.fragments.media_share.ContentFragment.ContentViewAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			// super.getView must return a view tagged with a MediaItemViewHolder.
			Assert.assertNotNull(v);
			MediaItemViewHolder viewHolder = (MediaItemViewHolder) v.getTag();
			
		    // Visibility is set for every type because recycled rows keep their previous state.
		    switch (mParent.getChild(position).getType()) {
			case 1:
				viewHolder.TextViewExtraNote.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.TextViewExtraNote.setVisibility(View.GONE);
				break;
			}
			
			// The pushed icon is set in every branch so a recycled row does not carry an old mark.
			if (DMRStatus.getLastPushedMedia()!=null) {
				// Cast assumes every child is an IMedia. Matching relies on IMedia's equals, not
				// identity.
				if (((IMedia) mParent.getChild(position)).equals(DMRStatus.getLastPushedMedia())) {
					//change the background color of this item
					viewHolder.iconPushed.setVisibility(View.VISIBLE);
					viewHolder.music_item_gray.setBackgroundColor(Color.DKGRAY);
					Log.d("ContentFragment", "the file has been pushed already");
				}else {
					viewHolder.music_item_gray.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.iconPushed.setVisibility(View.GONE);
				}
			}else {
				viewHolder.music_item_gray.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.iconPushed.setVisibility(View.GONE);
			}
			
			return v;
		}

		@Override
		protected void setBackIcon(ImageView thumbnail) {
			thumbnail.setImageResource(R.drawable.ic_back_music);
		}
	}

	@Override
	protected ContentViewAdapter generateContentAdapter() {
		// Same inputs as the movie adapter: content root, item layout and the shared image
		// manager.
		return new MusicContentViewAdapter(getActivity(), mContentManager.root,
				mListItemLayoutID, imageManager);
	}
}
