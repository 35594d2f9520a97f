package com.zalmevik.dlna.ui.fragments.media_share;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.ImageManager;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMedia;

import junit.framework.Assert;

/**
 * This is a fragment extends ContentFragment. Used to show the movies browsed
 * from DMS.
 * 
 */
public class MovieFragment extends AudioVideoContentFragment {

	/**
	 * Shows the extra note on type 2 rows and highlights the item last pushed to the DMR.
	 */
	public static class MovieContentViewAdapter extends ContentViewAdapter {

		/**
		 * @param context
		 * @param root
		 * @param list_item_layoutId
		 * @param imageManager
		 */
		public MovieContentViewAdapter(Context context, IDMSComponent root,
				int list_item_layoutId, ImageManager imageManager) {
			super(context, root, list_item_layoutId, imageManager);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			// super.getView must return a view tagged with a MediaItemViewHolder.
			Assert.assertNotNull(v);
			MediaItemViewHolder viewHolder = (MediaItemViewHolder) v.getTag();

			// Type 2 rows show the extra note and all others hide it. Both cases set it because
			// rows are recycled.
			switch (mParent.getChild(position).getType()) {
			case 2:
				viewHolder.TextViewExtraNote.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.TextViewExtraNote.setVisibility(View.GONE);
				break;
			}

			// The pushed icon is set in every branch, so a recycled row does not keep it from an
			// earlier position.
			if (DMRStatus.getLastPushedMedia() != null) {
				// The cast assumes every child is an IMedia. The match depends on IMedia's equals.
				if (((IMedia) mParent.getChild(position)).equals(
						DMRStatus.getLastPushedMedia())) {
					// change the background color of this item
					viewHolder.iconPushed.setVisibility(View.VISIBLE);
					viewHolder.movie_item_gray.setBackgroundColor(Color.DKGRAY);
				} else {
					viewHolder.movie_item_gray
							.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.iconPushed.setVisibility(View.GONE);
				}
			} else {
				viewHolder.iconPushed.setVisibility(View.GONE);
			}

			return v;
		}

		@Override
		protected void setBackIcon(ImageView thumbnail) {
			thumbnail.setImageResource(R.drawable.ic_back_video);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zalmevik.dlna.ui.fragments.media_share.ContentFragment#generateContentAdapter()
	 */
	@Override
	protected ContentViewAdapter generateContentAdapter() {
		// Built from the content manager's root, the list item layout and the shared image
		// manager.
		return new MovieContentViewAdapter(getActivity(), mContentManager.root,
				mListItemLayoutID, imageManager);
	}
	
	/**
	 * Responses a click on the item in the list.
	 * 
	 * @param position
	 *            The position of the item clicked.
	 */
	@Override
	protected void onMediaClick(int position) {
		super.onMediaClick(position);
		
	}
}
