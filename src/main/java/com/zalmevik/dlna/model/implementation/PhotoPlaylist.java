package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide playlist feeding the slide show. It listens to DeviceManager so that pictures from
 * a server that goes away are dropped.
 */
public class PhotoPlaylist implements DeviceManager.ServersChangedListener{

	public interface PlayListListener{
		public void onPictureAddedToList();
		public void onPictureRemovedFromList();
		public void onPlayListCleared();		
	}
	
	/**
	 * -1 means nothing has been shown yet. getNextItem increments before reading, so its first
	 * call returns index 0.
	 */
	private int curPos = -1;
	private List<IMediaPicture> mPhotoList;

	private List<PlayListListener> listeners = new ArrayList<PlayListListener>();
	private static PhotoPlaylist uniqueInstance;
	
	/**
	 * get the unique instance of the photo play list.
	 * @return
	 */
	public static synchronized PhotoPlaylist getUniqueInstance()
	{
		if(uniqueInstance == null)
		{
			uniqueInstance = new PhotoPlaylist();
		}
		return uniqueInstance;
	}
	
	private PhotoPlaylist(){
		mPhotoList = new ArrayList<IMediaPicture>();
		Log.d("PhotoPlaylist", "Add to dms listeners.");
		DeviceManager.getUniqueInstance().addDMSListener(this);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		DeviceManager.getUniqueInstance().removeDMSListener(this);
		mPhotoList.clear();
		for(PlayListListener l : listeners)
		{
			if(l != null)
			{
				l.onPlayListCleared();
			}
		}
	}
	
	public synchronized void addListener(PlayListListener l)
	{
		if(l != null)
		{
		    listeners.add(l);
		}
	}
	
	public synchronized void removeListener(PlayListListener l)
	{
		if(listeners.contains(l))
		{
		    listeners.remove(l);
		}
	}
	
	/**
	 * add a media file to playlist.
	 * @param media
	 */
	public synchronized void add(IMediaPicture media)
	{
		if(media != null)
		{
			mPhotoList.add(media);
			for(PlayListListener l : listeners)
			{
				if(l != null)
				{
					l.onPictureAddedToList();
				}
			}
		}
	}
	
	/**
	 * remove a media file from playlist.
	 * @param media
	 */
	public synchronized void remove(IMediaPicture media)
	{
		// Unlike remove(int), this leaves curPos as it is and notifies no listener.
		if(media != null && mPhotoList != null)
		{
			media.setAddedToPlaylist(false);
			mPhotoList.remove(media);
		}
	}
	
	/**
	 * Check if the play list is empty.
	 * @return true if it is not empty.
	 */
	public synchronized boolean isNotEmpty()
	{
		if(mPhotoList != null && mPhotoList.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * get the next media picture to play.
	 * @return - the picture.
	 */
	public synchronized IMediaPicture getNextItem()
	{
		// Gives null once curPos is on the last index, leaving curPos there; reset() starts the
		// list over.
		if(mPhotoList != null && mPhotoList.size()!= 0 && curPos < mPhotoList.size() -1)
		{
			curPos++;
			return mPhotoList.get(curPos);
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Get the current position of the photo play list.
	 * @return
	 */
	public synchronized int getCurPosition() {
		return curPos;
	}
	
	/**
	 * get the count this media list.
	 * @return the count
	 */
	public synchronized int getCount()
	{
		return mPhotoList != null ? mPhotoList.size() : 0;
	}
	
	/**
	 * get the media at the specified postion.
	 * @param position - the specified position.
	 * @return the media. 
	 * if the media is not found or the list is empty.
	 * null is returned.
	 */
	public synchronized IMediaPicture get(int position)
	{
		// Any out-of-range position, negative included, yields null instead of an exception.
		return mPhotoList != null && position < mPhotoList.size() && position >= 0 ? mPhotoList.get(position) : null;
	}
	
	public synchronized void reset()
	{
		curPos = -1;
	}
	
	public synchronized void setCurPos(int position)
	{
		this.curPos = position;
	}
	
	/**
	 * remove a media picture from the play list by the specified position.
	 * @param position - the specified position.
	 */
	public synchronized void remove(int position)
	{
		Log.d("PhotoPlaylist", "remove " + position);
		if(mPhotoList == null || position >= mPhotoList.size() || position < 0)
		{
			return;
		}
		// Removing an item before the current one shifts later items left, so curPos moves with
		// its picture. For example, with curPos 3, removing 1 leaves curPos at 2.
		if(curPos > position)
		{
			curPos--;
		}
		else
		{
			//do nothing. the curpos should keep the same.
		}
		mPhotoList.get(position).setAddedToPlaylist(false);
		mPhotoList.remove(position);
		// Keeps curPos inside the shorter list. When the list becomes empty, this sets it to -1.
		if(curPos >= mPhotoList.size())
		{
			curPos = mPhotoList.size() - 1;
		}
		for(PlayListListener l : listeners)
		{
			if(l != null)
			{
				l.onPictureRemovedFromList();
			}
		}
	}

	@Override
	public synchronized void onServersChanged(IDevice device, boolean added) {
		Log.d("PhotoPlaylist", "onServersChanged.");
		if(mPhotoList.size() <= 0)
		{
			return;
		}
		if(!added)
		{
			// Walking backwards keeps indexes still to be visited valid after remove(i) shifts the
			// tail.
			for(int i = mPhotoList.size() - 1; i >= 0 ; i--)
			{
				if(mPhotoList.get(i).getDeviceID().equalsIgnoreCase(device.getDeviceID()))
				{
					remove(i);
					for(PlayListListener l : listeners)
					{
						if(l != null)
						{
							l.onPictureRemovedFromList();
						}
					}
				}
			}
		}
	}

	@Override
	public synchronized void onServersCleared() {
		if(mPhotoList != null)
		{
			mPhotoList.clear();
			for(PlayListListener l : listeners)
			{
				if(l != null)
				{
					l.onPlayListCleared();
				}
			}
		}
		
		// An emptied list also sends the position back to the start.
		reset();
	}
	
	/**
	 * Leaves curPos and the listeners untouched.
	 */
	public synchronized void clearPhotoList() {
		if(mPhotoList != null)
		{
			Log.d("PhotoPlaylist", "clear photo list");
			mPhotoList.clear();
		}
	}
}
