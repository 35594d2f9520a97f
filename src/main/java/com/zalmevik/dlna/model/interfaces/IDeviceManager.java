package com.zalmevik.dlna.model.interfaces;

import java.util.List;

/**
 * Neither list is ever null. When no device is present, check isEmpty() rather than null.
 */
public interface IDeviceManager {
	/**
	 * Get the DMR device list in LAN.
	 * @return the DMR device list.
	 * if no one DMR device is in LAN, this property returns a empty list.
	 * NOT null.
	 */
	public List<IDevice> getDMRs();
	/**
	 * Get the DMS device list in LAN.
	 * @return the DMS device list.
	 * if no one DMS device is in LAN, this property return a empty list.
	 * NOT null.
	 */
	public List<IDevice> getLANDMS();
}
