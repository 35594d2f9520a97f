/*
 * Holds string tokens for remote-control key commands as public static fields, each key named by a
 * Java constant. The groups cover app and feature keys, TV navigation and media keys, mouse and
 * zoom keys, input-method commands, and power, scroll and digit keys.
 */
package com.zalmevik.dlna.common;

public class remoteKeyCode
{
	/**
	 * KEY_STOPIP	关闭小窗口
	 */
	public static String KEYCODE_PIP="KEY_STOPIP";
	/**
	 * KEY_SLINKM	启动移动浏览器
	 */
	public static String KEYCODE_LINK ="KEY_SLINKM";
	
	/**
	 * KEY_SCHROME	启动chrome浏览器
	 */
	public static String KEYCODE_CHROME ="KEY_SCHROME";
	
	/**
	 * KEY_3DS	启动3D
	 */
	public static String KEYCODE_3D ="KEY_3DS";
	
	/**
	 * KEY_SSOCIALTV	启动社交电视
	 */
	public static String KEYCODE_SOCIAL_TV ="KEY_SSOCIALTV";
	
	/**
	 * KEY_SMEDIAAPP	启动海看互联电视
	 */
	public static String KEYCODE_HIMEDIA ="KEY_SMEDIAAPP";
	
	/**
	 * KEY_SOURCES 输入源切换
	 */
	public static String KEYCODE_INPUT ="KEY_SOURCES";

	/**
	 * KEY_SDTVAPP 直播电视
	 */
	public static String KEYCODE_LIVETV ="KEY_SDTVAPP";
	
	/**
	 * KEY_STVMOV 电影
	 */
	public static String KEYCODE_TV_MOVIES = "KEY_STVMOV";
	
	/**
	 * KEY_SNETFLIX 应用美国
	 */
	public static String KEYCODE_NETFLIX = "KEY_SNETFLIX";
	
	/**
	 * KEY_FAVORITESS 收藏
	 */
	public static String KEYCODE_FAVORITE = "KEY_FAVORITESS";

	/**
	 * KEY_SHISTORYM 历史
	 */
	public static String KEYCODE_HISTORY = "KEY_SHISTORYM";
	
	public static String KEYCODE_SEARCH = "KEY_SEARCH";

	// 电视按键
	public static String KEYCODE_UP = "KEY_UP";
	public static String KEYCODE_DOWN = "KEY_DOWN";
	public static String KEYCODE_LEFT = "KEY_LEFT";
	public static String KEYCODE_RIGHT = "KEY_RIGHT";
	public static String KEYCODE_OK = "KEY_OK";
	/**
	 * KEY_ENTER is a separate token from KEY_OK; both are kept here.
	 */
	public static String KEYCODE_ENTER = "KEY_ENTER";
	public static String KEYCODE_VOL_UP = "KEY_VOLUMEUP";
	public static String KEYCODE_VOL_DOWN = "KEY_VOLUMEDOWN";
	public static String KEYCODE_CH_UP = "KEY_CHANNELUP";
	public static String KEYCODE_CH_DOWN = "KEY_CHANNELDOWN";
	public static String KEYCODE_MUTE = "KEY_MUTE";
	public static String KEYCODE_HOME = "KEY_HOME";
	public static String KEYCODE_MENU = "KEY_MENU";
	/**
	 * Java names mostly follow the token but not always, as here and in KEYCODE_RETURN for
	 * KEY_RETURNS, so look values up by constant rather than building the string.
	 */
	public static String KEYCODE_TOOLS = "KEY_STOOLSM";
	public static String KEYCODE_RETURN = "KEY_RETURNS";
	/**
	 * The letter constants A to D carry the color key tokens: A is KEY_RED, B KEY_GREEN, C
	 * KEY_YELLOW, D KEY_BLUE.
	 */
	public static String KEYCODE_A = "KEY_RED";
	public static String KEYCODE_B = "KEY_GREEN";
	public static String KEYCODE_C = "KEY_YELLOW";
	public static String KEYCODE_D = "KEY_BLUE";
	public static String KEYCODE_RECORD = "KEY_RECORD";
	public static String KEYCODE_STOP = "KEY_STOP";
	public static String KEYCODE_PREVIOUS = "KEY_PREVIOUS";
	public static String KEYCODE_NEXT = "KEY_NEXT";
	public static String KEYCODE_FAST_BACKWARD = "KEY_BACKS";
	public static String KEYCODE_PLAY = "KEY_PLAY";
	public static String KEYCODE_PAUSE = "KEY_PAUSE";
	public static String KEYCODE_FAST_FORWARD = "KEY_FORWARDS";	

	/**
	 * KEYCODE_GUIDE carries the KEY_EPG token.
	 */
	public static String KEYCODE_GUIDE = "KEY_EPG";

	//=======================================================代办，需要确认值的正确性
	// 鼠标按键
	public static String KEYCODE_ZOOMIN = "KEY_ZOOMIN";
	public static String KEYCODE_ZOOMOUT = "KEY_ZOOMOUT";
	/**
	 * The down and up tokens differ only in UDD versus UDU.
	 */
	public static String KEYCODE_MOUSEDOWN = "KEY_UDDLEFTMOUSEKEYS";
	public static String KEYCODE_MOUSEUP = "KEY_UDULEFTMOUSEKEYS";
	// 输入法按键
	public static String KEYCODE_STARTINPUT = "START_INPUT_METHOD";
	/**
	 * The input-method commands drop the KEY_ prefix that the other tokens use.
	 */
	public static String KEYCODE_SENDINPUT = "SEND_EDIT_CONTENT";
	public static String KEYCODE_CLOSEINPUT = "CLOSE_INPUT_METHOD";
	public static String KEYCODE_ACTIVEINPUT = "TICK_INPUT_METHOD";
	public static String KEYCODE_POWER="KEY_POWER";
	public static String KEYCODE_DVR="KEY_PVR";
	/**
	 * KEYCODE_ZOOM_IN and KEYCODE_ZOOM_OUT repeat the strings of KEYCODE_ZOOMIN and
	 * KEYCODE_ZOOMOUT, so either pair yields equal tokens.
	 */
	public static String KEYCODE_ZOOM_IN="KEY_ZOOMIN";
	public static String KEYCODE_ZOOM_OUT="KEY_ZOOMOUT";
	public static String KEYCODE_SCROLL_DOWN="KEY_SCROLLDOWN";
	public static String KEYCODE_SCROLL_UP="KEY_SCROLLUP";
	/**
	 * Digit constants map one to one onto KEY_0 through KEY_9.
	 */
	public static String KEYCODE_1="KEY_1";
	public static String KEYCODE_2="KEY_2";
	public static String KEYCODE_3="KEY_3";
	public static String KEYCODE_4="KEY_4";
	public static String KEYCODE_5="KEY_5";
	public static String KEYCODE_6="KEY_6";
	public static String KEYCODE_7="KEY_7";
	public static String KEYCODE_8="KEY_8";
	public static String KEYCODE_9="KEY_9";
	public static String KEYCODE_0="KEY_0";
	
	/**
	 * KEY_ALLAPP 搜狐应用初始页面
	 */
	public static String KEYCODE_ALLAPP = "KEY_ALLAPP";
}
