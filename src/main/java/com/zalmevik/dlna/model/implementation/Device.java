/*
 * Wraps a native device-info record together with a status value that can be changed. Most getters
 * delegate straight to the record. The icon getter picks the widest JPEG icon and falls back to
 * the widest PNG icon. A null record fails the constructor's assertion.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaDevice;
import com.zalmevik.dlna.model.interfaces.IDevice;

import junit.framework.Assert;

public class Device implements IDevice {
    private static final String DEVICE_ICON_MIME_TYPE_JPEG = "image/jpeg";
    private static final String DEVICE_ICON_MIME_TYPE_PNG = "image/png";
    private JniDlnaDevice.DlnaDeviceInfo mDlnaDeviceInfo;
    private int mStatus;

    public Device(JniDlnaDevice.DlnaDeviceInfo deviceInfo, int status) {
        // Throws junit's AssertionFailedError on null, so every getter can dereference the record
        // without checks.
        Assert.assertNotNull(deviceInfo);
        mDlnaDeviceInfo = deviceInfo;
        mStatus = status;
    }

    @Override
    public String getDeviceModel() {
        return mDlnaDeviceInfo.getModel();
    }

    @Override
    public String getDeviceDescription() {
        return mDlnaDeviceInfo.getDescription();
    }

    @Override
    public String getDeviceID() {
        return mDlnaDeviceInfo.getDeviceId();
    }

    @Override
    public String getDeviceName() {
        return mDlnaDeviceInfo.getName();
    }

    /**
     * Null entries and null MIME types are skipped, and ties keep the first icon because the test
     * is a strict greater-than. For example, JPEG 48, PNG 120 and JPEG 120 pick JPEG 120; PNG 32
     * and PNG 64 alone pick PNG 64. Returns null when there is no icon array or no JPEG or PNG
     * entry.
     */
    @Override
    public String getDeviceIconUrl() {
        String url = null;
        if(mDlnaDeviceInfo.getIconInfo()!=null){
            JniDlnaDevice.DlnaDeviceIconInfo[] iconInfos = mDlnaDeviceInfo.getIconInfo();
            int maxWidth = Integer.MIN_VALUE;
            JniDlnaDevice.DlnaDeviceIconInfo iconTarget = null;
            for(JniDlnaDevice.DlnaDeviceIconInfo iconInfo : iconInfos){
                if(iconInfo!=null){
                    Log.d("Device",String.format("iconinfo: url:%s, mime:%s, width:%d",iconInfo.getUrl(),iconInfo.getMimeType(),iconInfo.getWidth()));
                    if(iconInfo.getMimeType()!=null && iconInfo.getMimeType().equals(DEVICE_ICON_MIME_TYPE_JPEG) && iconInfo.getWidth() > maxWidth ){
                        maxWidth = iconInfo.getWidth();
                        iconTarget = iconInfo;
                    }
                }
            }

            // PNG icons are considered only when no JPEG icon qualified at all, so a small JPEG
            // beats a larger PNG.
            if(iconTarget == null){
                maxWidth = Integer.MIN_VALUE;
                for(JniDlnaDevice.DlnaDeviceIconInfo iconInfo : iconInfos){
                    if(iconInfo!=null && iconInfo.getMimeType()!=null && iconInfo.getMimeType().equals(DEVICE_ICON_MIME_TYPE_PNG) && iconInfo.getWidth() > maxWidth ){
                        maxWidth = iconInfo.getWidth();
                        iconTarget = iconInfo;
                    }
                }
            }

            if(iconTarget!=null){
                url = iconTarget.getUrl();
            }

        }
        return url;
    }


    @Override
    public String getDeviceMacAddress() {
        // Always returns null; the native record is not consulted.
        return null;
    }

    @Override
    public long getDeviceIPAddress() {
        return mDlnaDeviceInfo.getIp();
    }

    @Override
    public long getDevicePort() {
        return mDlnaDeviceInfo.getPort();
    }

    @Override
    public int getDeviceType() {
        return mDlnaDeviceInfo.getType();
    }

    @Override
    public String getHostName() {
        return mDlnaDeviceInfo.getHostname();
    }

	@Override
	public int getDeviceStatus() {
		return mStatus;
	}

	@Override
	public void setDeviceStatus(int status) {
		// The status is the only mutable part; the device data always reflects the record passed
		// in.
		mStatus = status;
	}

}
