package com.zalmevik.dlna.model.interfaces;

/**
 * A DLNA device on the LAN. Its ID is the key used to match media to devices. The IP address fills
 * the low 32 bits of a long with the first octet highest, so values above 0x7FFFFFFF stay
 * positive; the port is a long as well.
 */
public interface IDevice {
	
	/**
	 * Get the device ID to identify this device.
	 * @return the device ID
	 */
	public String getDeviceID();
	
	/**
	 * set the device status
	 * @param status - the specified status.
	 */
	public void setDeviceStatus(int status);
	
	/**
	 * Get the device status.
	 * @return the current status.
	 */
	public int getDeviceStatus();
	
	/**
	 * Get the IP address of this device.
	 * the coding format is as follow:
	 * | MSB										LSB |
	 * |WORD1					||				WORD2 |
	 * |BYTE1-BYTE2||BYTE3-BYTE4||BYTE5-BYTE6||BYTE7-BYTE8|
	 * e.g.0xC0A80101 represents 192.168.1.1
	 * @return the IP addressand the long value
	 */
	public long getDeviceIPAddress();
	
	/**
	 * Get the port number of this device.
	 * @return the port number of this device.
	 */
	public long getDevicePort();
	
	/**
	 * get the description of this device,
	 * with this info, we can load this device with upnp parser.
	 * @return the description.
	 */
	public String getDeviceDescription();
	
	/**
	 * Get the icon url of this device.
	 * @return the icon url.
	 */
	public String getDeviceIconUrl();
	
	/**
	 * Get the device name of this device.
	 * @return the device name of this device.
	 */
	public String getDeviceName();
	/**
	 * Get the host name of this device.
	 * @return the host name of this device.
	 */
	public String getHostName();
	/**
	 * Get the device model of this device.
	 * @return the device model of this device.
	 */
	public String getDeviceModel();
	/**
	 * Get the MAC address of this device.
	 * @return the MAC address of this device.
	 */
	public String getDeviceMacAddress();
	
	/**
	 * Get the device type of this device.
	 * @return the device type of this device.
	 */
	public int getDeviceType();
}
