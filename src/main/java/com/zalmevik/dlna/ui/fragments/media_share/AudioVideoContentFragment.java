/*
 * Handles clicks in audio and video list fragments by recording the clicked item with the shared
 * control manager and having the hosting activity push it.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.widget.ListView;

import com.zalmevik.dlna.model.implementation.DLNAControlManager;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.model.interfaces.IMediaAV;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;

public abstract class AudioVideoContentFragment extends ContentFragment{

	@Override
	protected void onMediaClick(int position) {
		
		  // Only audio and video items (types 1 and 2) are pushed to the renderer
		  if (!demoMode && (mAdapter.mParent.getChild(position).getType() == 1 || mAdapter.mParent.getChild(position).getType() == 2)) {
	        	IMedia media = (IMedia) mAdapter.getItem(position);
                // Records the item and its type on the manager's single instance before the push.
                DLNAControlManager.getUniqueInstance(getActivity()).setPushedMeidaInfo(media.getType(), (IMediaAV) media);
	        	// getActivity() is null once the fragment is detached, so the push is skipped
	        	// then.
	        	if (media != null && getActivity() != null)
					((MediaShareActivity) getActivity()).pushMedia(media);
			}
	}

	/**
	 * The list view held by the parent must be a ListView for this cast to succeed.
	 */
	@Override
	protected void setAbsListAdapter() {
		((ListView) mAbsListView).setAdapter(mAdapter);
	}


}
