package com.zalmevik.dlna.model.interfaces;

/**
 * Stores the default slide show interval and the default renderer, which is read back by ID and
 * description.
 */
public interface IPreferenceManager {
	public long getDefaultSlideShowInterval();
	public void setDefaultSlideShowInterval(long interval);
	
	public void setDefaultDMR(IDevice dmr);
	public String getDefaultDMRID();
	public String getDefaultDMRDescription();
}
