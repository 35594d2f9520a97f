/*
 * Holds a second set of remote-control key tokens as public static fields. Every name it shares
 * with remoteKeyCode carries the same string, but this set lacks several of that class's keys,
 * among them search, enter, tools and the input-method tick command, and adds others such as
 * KEY_DPAD, settings, minus, dot, teletext and subtitle.
 */
package com.zalmevik.dlna.common;

public class remoteKeyCode_boxv4
{

	/**
	 * KEY_STOPIP	关闭小窗口
	 */
	public static String KEYCODE_PIP="KEY_STOPIP";
	
	/**
	 * KEY_VOD vudu
	 */
	public static String KEYCODE_VUDU = "KEY_VOD";
	
	/**
	 * KEY_AMAZON amazon
	 */
	public static String KEYCODE_AMAZON = "KEY_AMAZON";
	
	/**
	 * KEY_DPAD 方向键
	 */
	public static String KEYCODE_DPAD = "KEY_DPAD";
	

	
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
	 * KEY_SNETFLIX 应用美国
	 */
	public static String KEYCODE_NETFLIX = "KEY_SNETFLIX";

	/**
	 * KEY_SHISTORYM 历史
	 */
	public static String KEYCODE_HISTORY = "KEY_SHISTORYM";
	
	// 电视按键
	public static String KEYCODE_UP = "KEY_UP";
	public static String KEYCODE_DOWN = "KEY_DOWN";
	public static String KEYCODE_LEFT = "KEY_LEFT";
	public static String KEYCODE_RIGHT = "KEY_RIGHT";
	public static String KEYCODE_OK = "KEY_OK";
	public static String KEYCODE_VOL_UP = "KEY_VOLUMEUP";
	public static String KEYCODE_VOL_DOWN = "KEY_VOLUMEDOWN";
	public static String KEYCODE_CH_UP = "KEY_CHANNELUP";
	public static String KEYCODE_CH_DOWN = "KEY_CHANNELDOWN";
	public static String KEYCODE_MUTE = "KEY_MUTE";
	public static String KEYCODE_HOME = "KEY_HOME";
	public static String KEYCODE_MENU = "KEY_MENU";
	/**
	 * KEYCODE_SETTING stands where remoteKeyCode has KEYCODE_TOOLS and uses its own token,
	 * KEY_SETTING.
	 */
	public static String KEYCODE_SETTING = "KEY_SETTING";
	public static String KEYCODE_RETURN = "KEY_RETURNS";
	/**
	 * As in remoteKeyCode, the letter constants A to D carry the red, green, yellow and blue
	 * tokens.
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
	 * KEYCODE_GUIDE and KEYCODE_EPG near the end both hold KEY_EPG, so either name gives the same
	 * token.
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
	public static String KEYCODE_SENDINPUT = "SEND_EDIT_CONTENT";
	/**
	 * No TICK_INPUT_METHOD constant follows here, unlike remoteKeyCode, so this set has three
	 * input-method commands.
	 */
	public static String KEYCODE_CLOSEINPUT = "CLOSE_INPUT_METHOD";
	public static String KEYCODE_POWER="KEY_POWER";
	public static String KEYCODE_DVR="KEY_PVR";
	/**
	 * These two repeat the strings of KEYCODE_ZOOMIN and KEYCODE_ZOOMOUT above.
	 */
	public static String KEYCODE_ZOOM_IN="KEY_ZOOMIN";
	public static String KEYCODE_ZOOM_OUT="KEY_ZOOMOUT";
	public static String KEYCODE_SCROLL_DOWN="KEY_SCROLLDOWN";
	public static String KEYCODE_SCROLL_UP="KEY_SCROLLUP";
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

	/**
	 * KEY_MINUS
	 */
	public static String KEYCODE_MINUS = "KEY_MINUS";

	/**
	 * KEY_DOT
	 */
	public static String KEYCODE_DOT = "KEY_DOT";


	public static String KEYCODE_EPG = "KEY_EPG";

	/**
	 * The teletext and subtitle tokens exist only in this set, not in remoteKeyCode.
	 */
	public static String KEYCODE_TELETEXT  = "KEY_TELETEXT";

	public static String KEYCODE_SUBTITLE = "KEY_SUBTITLE";

}
