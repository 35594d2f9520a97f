/*
 * Stores the chosen default renderer and the slide show interval in a private shared-preferences
 * file named "defaultDmr". The renderer's ID, name and description are written together by
 * setDefaultDMR and read back separately, each getter returning null if nothing was saved. The
 * interval is kept both in the preferences and in a static in-memory value that code without a
 * Context can read.
 */
package com.zalmevik.dlna.model.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IPreferenceManager;

public class HisenseDLNAPreferenceManager implements IPreferenceManager {

	private static final String TAG = "DefaultDMRManager";

	/**
	 * Milliseconds; returned by getDefaultSlideShowInterval until an interval has been saved.
	 */
	private static final long DEFAULT_SLIDE_SHOW_INTERVAL = 5000;

	private SharedPreferences mPreference;

	// the preference keys for default dmr id, name, and description
	private static final String PREFERENCE_KEY_DMR_ID = "defaultDmrID";
	private static final String PREFERENCE_KEY_DMR_NAME = "defaultDmrName";
	public static final String PREFERENCE_KEY_DMR_DESCRIPTION = "DefaultDMRDescrption";
	
	// slide show interval preference
	private static final String PREFERENCE_KEY_SLIDE_SHOW_INTERVAL = "interval";
	
	// the preference file name
	private static final String PREFERENCE_NAME = "defaultDmr";
	/**
	 * -1 means no interval set in this process; it is not loaded from preferences, so it stays -1
	 * until setDefaultSlideShowInterval or setCurrentSlideShowInterval runs.
	 */
	private static long current_slide_show_interval = -1;

	public HisenseDLNAPreferenceManager(Context appContext) {
		mPreference = appContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE
				);
	}
	
	public static void setCurrentSlideShowInterval(long interval) {
		current_slide_show_interval = interval;
	}
	
	public static long getCurrentSlideShowInterval() {
		return current_slide_show_interval;
	}

	@Override
	public void setDefaultDMR(IDevice dmr) {
		// set the default dmr
		if (dmr == null) {
			return;
		}
		// A null device has already returned, leaving the old default stored; commit then writes
		// all three keys synchronously, so they are saved before this method returns.
		SharedPreferences.Editor editor = mPreference.edit();
		Log.d(TAG, String.format("Dmr id :%s name:%s", dmr.getDeviceID(), dmr.getDeviceName()));
		editor.putString(PREFERENCE_KEY_DMR_ID, dmr.getDeviceID());
		editor.putString(PREFERENCE_KEY_DMR_NAME, dmr.getDeviceName());
		editor.putString(PREFERENCE_KEY_DMR_DESCRIPTION, dmr.getDeviceDescription());
		editor.commit();

	}

	@Override
	public String getDefaultDMRID() {
		return mPreference.getString(PREFERENCE_KEY_DMR_ID, null);
	}

	@Override
	public void setDefaultSlideShowInterval(long timeInMili) {

		SharedPreferences.Editor editor = mPreference.edit();
		Log.e(TAG, String.format("set slide show interval:%s ", timeInMili));
		editor.putLong(PREFERENCE_KEY_SLIDE_SHOW_INTERVAL, timeInMili);
		// apply writes in the background, while the static in-memory value below is updated at
		// once.
		editor.apply();
		setCurrentSlideShowInterval(timeInMili);
		
	}

	@Override
	public long getDefaultSlideShowInterval() {
		return mPreference.getLong(PREFERENCE_KEY_SLIDE_SHOW_INTERVAL, DEFAULT_SLIDE_SHOW_INTERVAL);
		
	}

	public String getDefalutDMRName() {
		return mPreference.getString(PREFERENCE_KEY_DMR_NAME, null);
	}

	@Override
	public String getDefaultDMRDescription() {
		return mPreference.getString(PREFERENCE_KEY_DMR_DESCRIPTION, null);
	}

}
