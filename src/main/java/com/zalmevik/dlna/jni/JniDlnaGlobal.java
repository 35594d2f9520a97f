/*
 * Holds the int and String constants used with the JNI classes. They include status codes returned
 * by wrapper methods, event codes that become Message.what in the device and browse handlers,
 * device and resource type codes, playback state names, operation identifiers and XML tag names.
 * Groups reuse the same numbers; 0 is DLNA_RET_OK, DLNA_DEVICE_STATUS_ONLINE and
 * DLNA_BROWSE_STATUS_SUCCESS alike. A value therefore has meaning only together with the method or
 * handler it came from.
 */
package com.zalmevik.dlna.jni;

public class JniDlnaGlobal {
	
	// 服务错误码
	public static final int DLNA_RET_OK = 0;
	/**
	 * JniDlnaDevice.dlnaInit returns DLNA_RET_START_FAIL (2) itself when an exception is thrown;
	 * the other wrappers return the native int as is.
	 */
	public static final int DLNA_RET_FAIL = 1;
	public static final int DLNA_RET_START_FAIL = 2;
	public static final int DLNA_RET_NOT_RUNNING = 3;
	public static final int DLNA_RET_ERR_NOT_INIT = 4;
	public static final int DLNA_RET_ERR_NET = 5;
	public static final int DLNA_RET_ERR_DEVICE_ID = 6;
	public static final int DLNA_RET_ERR_USER_ID = 7;
	public static final int DLNA_RET_ERR_PASSWORD = 8;
	public static final int DLNA_RET_ERR_PARAM = 9;
	public static final int DLNA_RET_ERR_NO_BINDING = 10;
	public static final int DLNA_RET_ALREADY_RUNNING = 11;
	public static final int DLNA_RET_ERR_DISCONNECT = 12;
	public static final int DLNA_RET_NO_SERVER_AVILABILE = 13;
	public static final int DLNA_RET_NO_RENDER_AVILABELE = 14;
	public static final int DLNA_RET_RECOMMEND_ERR = 15;
	
	// 设备回调类型
	public static final int DLNA_DEVICE_STATUS_ONLINE = 0;
	/**
	 * The device handler tests only for ONLINE, so OFFLINE and UNKNOWN both reach onDeviceOffline.
	 */
	public static final int DLNA_DEVICE_STATUS_OFFLINE = 1;
	public static final int DLNA_DEVICE_STATUS_UNKNOWN = 2;

	//媒体搜索回调
	public static final int DLNA_BROWSE_STATUS_SUCCESS = 0;
	/**
	 * The browse handler calls onBrowseErrorNotify for this code and no listener method for any
	 * value other than 0 and 1.
	 */
	public static final int DLNA_BROWSE_STATUS_NULL = 1;
	
	// 设备类型常量
	public static final int DLNA_DEVICE_TYPE_SERVER = 0;
	/**
	 * These are the values stored in DlnaDeviceInfo.type.
	 */
	public static final int DLNA_DEVICE_TYPE_RENDER = 1;
	public static final int DLNA_DEVICE_TYPE_SERVERANDRENDER = 2;
	public static final int DLNA_DEVICE_TYPE_NULL = 3;
	public static final int DLNA_DEVICE_TYPE_UNKNOWN = 4;
	
	
	//用户回调类型
	public static final int DLNA_USER_STATUS_ONLINE = 0;
	public static final int DLNA_USER_STATUS_OFFLINE = 1;
	public static final int DLNA_USER_STATUS_UNKNOWN = 2;	
	
	
	/**
	 * Codes run without gaps from 0 to 10, then jump to 20 for the last one.
	 */
	public static final int DLNA_RESOURCE_TYPE_PHOTO = 0;		
	public static final int DLNA_RESOURCE_TYPE_MUSIC = 1;
	public static final int DLNA_RESOURCE_TYPE_VIDEO = 2;
	public static final int DLNA_RESOURCE_TYPE_DOCUMENT = 3;
	public static final int DLNA_RESOURCE_TYPE_FOLDER = 4;
	public static final int DLNA_RESOURCE_TYPE_QIYI = 5;   //爱奇艺
	public static final int DLNA_RESOURCE_TYPE_LESHI = 6;  //乐视
	public static final int DLNA_RESOURCE_TYPE_HUAN = 7;
	public static final int DLNA_RESOURCE_TYPE_UNSHARE = 8;
	public static final int DLNA_RESOURCE_TYPE_BESTV = 9;
	public static final int DLNA_RESOURCE_TYPE_UNKOWN = 10;   //unkown
	public static final int DLNA_RESOURCE_TYPE_CLASSIC = 20;   //经典
	
	// 设备播放状态
	public static final String DLNA_STATUS_PLAYING = "PLAYING";
	/**
	 * String constants compare only on exact spelling, so case and underscores must match.
	 */
	public static final String DLNA_STATUS_STOPPED = "STOPPED";
	public static final String DLNA_STATUS_NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
	public static final String DLNA_STATUS_TRANSITIONING = "TRANSITIONING";
	public static final String DLNA_STATUS_PAUSED_RECORDING = "PAUSED_RECORDING";
	public static final String DLNA_STATUS_RECORDING = "RECORDING";	
	public static final String DLNA_STATUSPAUSED_PLAYBACK = "PAUSED_PLAYBACK";
	
	
	//VOL参数
	public static final int VOL_MAX = 99;
	/**
	 * VOL_MAX matches the test volume in OP_PARAM_VOL, "99".
	 */
	public static final int VOL_STEP = 20;
	
	// DLNA功能标识
	public static final String OP_CLASS_DLNA = "dlna";

	public static final String OP_TYPE_DLNA_VOLE = "DLNA_ VOLE";
	public static final String OP_TYPE_DLNA_MUTE = "DLNA_MUTE";	
	public static final String OP_TYPE_DLNA_PLAY = "DLNA_PLAY";
	public static final String OP_TYPE_DLNA_PAUSE = "DLNA_PAUSE";
	public static final String OP_TYPE_DLNA_STOP = "DLNA_STOP";
	public static final String OP_TYPE_DLNA_SEEK = "DLNA_SEEK";
	public static final String OP_TYPE_DLNA_STATUS = "DLNA_STATUS";			
	public static final String OP_TYPE_DLNA_GET_CurPos = "DLNA_GET_CurPos";											
	public static final String OP_TYPE_DLNA_CURPOS = "DLNA_CURPOS";						
	public static final String OP_TYPE_DLNA_GET_VOL = "DLNA_GET_VOLE";
	public static final String OP_TYPE_DLNA_SET_VOL = "DLNA_SET_VOLE";		
	public static final String OP_TYPE_DLNA_GET_MUTE = "DLNA_GET_MUTE";
	public static final String OP_TYPE_DLNA_SET_MUTE = "DLNA_SET_MUTE";		
	public static final String OP_TYPE_DLNA_DUATION = "DLNA_DURATION";
	public static final String OP_TYPE_DLNA_GET_Duration = "DLNA_GET_Duration";	
	
	// 测试功能标识
	public static final String OP_CLASS_TEST = "test";
	
	// 测试VOL数值
	public static final String OP_PARAM_VOL = "99";
	public static final String OP_PARAM_MUTE = "0";
	
	
	//xml tag
	public static final String XML_TAG_ID = "id";
	/**
	 * XML names are case-sensitive, so the casing shown must be kept, such as lower-case parentid
	 * next to camel-case protocolInfo.
	 */
	public static final String XML_TAG_PARENT_ID = "parentid";
	public static final String XML_TAG_NAME = "name";
	public static final String XML_TAG_TYPE = "type";
	public static final String XML_TAG_CHILD_COUNT = "childcount";
	public static final String XML_TAG_URL = "url";
	public static final String XML_TAG_RESOURCE = "resource";
	//pic
	public static final String XML_TAG_PIC = "pic";
	/**
	 * The thumbnail tag is imgurl, not a name built from THUMBNAILURL.
	 */
	public static final String XML_TAG_THUMBNAILURL = "imgurl";
	//music
	public static final String XML_TAG_MUSIC = "music";
	public static final String XML_TAG_DURATION = "duration";
	public static final String XML_TAG_ARTIST = "artist";
	public static final String XML_TAG_GENRE = "genre";
	public static final String XML_TAG_ALBUM = "album";
	//video
	public static final String XML_TAG_VIDEO = "video";
	public static final String XML_TAG_RESOLUTION = "resolution";
	public static final String XML_TAG_PROTOCOLINFO="protocolInfo";
	//folder
	public static final String XML_TAG_FOLDER = "folder";
	
	public static final String XML_TAG_SIZE = "size";
}
