/*
 * Playback position is a base value plus, only while PLAYING, the ms elapsed since the last
 * change: paused at 2000 ms, sent PLAY at t=1000 and asked at t=4500, it answers
 * {"target":"00:00:05"}. A position query that finds known-length media at or past its end
 * switches to STOPPED at 0, so the end is noticed only when asked. PLAY or PAUSE with nothing
 * pushed, an unknown DLNA type, or a bad SEEK or volume value returns the parameter error. Volume
 * is clamped to 0..VOL_MAX, and each KEY_MUTE flips mute. A push from an unknown server or object
 * is still logged, then returns the recommend error.
 */
package com.zalmevik.dlna.jni;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native DLNA stack's play control (the JNI natives of JniDlnaPlayControl): the
 * stand-in TV. It records every command it gets, in order, as "class type parameter"; it plays
 * what is pushed from the phone's media server and follows the DLNA play commands, keeping play
 * state, media, position, volume and mute, and answers through JniDlnaPlayControl's callback
 * while the status callback is on.
 */
@Implements(JniDlnaPlayControl.class)
public class ShadowJniDlnaPlayControl {

	private static final List<String> commands = new ArrayList<String>();
	private static boolean statusCallbackOn = false;

	private static String state = JniDlnaGlobal.DLNA_STATUS_NO_MEDIA_PRESENT;
	private static String media;
	/** The media's length in ms, or -1 when it can't be read. */
	private static long length = -1;
	/** The position in ms when playing last started or stopped moving, and when that was. */
	private static long position;
	private static long since;
	private static int volume = 30;
	private static int mute = 0;

	@Implementation
	protected static int nativeDlnaPlayControlCommandSend(String deviceid, String opclass, String optype, String opparameter) {
		synchronized (commands) {
			commands.add(opclass + " " + optype + " " + opparameter);
		}
		System.out.println("TV " + deviceid + " got: " + opclass + " " + optype + " " + opparameter);
		// The TV opens its input method when asked and says so.
		if ("INPUTMETHOD_CONTROL".equals(opclass) && opparameter != null && opparameter.endsWith("#START_INPUT_METHOD")) {
			answer(deviceid, opclass, "START_INPUT_METHOD", "");
		} else if ("REMOTE_CONTROL".equals(opclass) && "KEY_MUTE".equals(opparameter)) {
			mute = 1 - mute;
			answer(deviceid, JniDlnaGlobal.OP_CLASS_DLNA, JniDlnaGlobal.OP_TYPE_DLNA_MUTE, String.valueOf(mute));
		} else if (JniDlnaGlobal.OP_CLASS_DLNA.equals(opclass)) {
			return play(deviceid, optype, opparameter);
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	private static synchronized int play(String tv, String type, String parameter) {
		long now = now();
		if (JniDlnaGlobal.OP_TYPE_DLNA_PLAY.equals(type) && media != null) {
			setState(tv, JniDlnaGlobal.DLNA_STATUS_PLAYING, now);
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_PAUSE.equals(type) && media != null) {
			setState(tv, JniDlnaGlobal.DLNA_STATUSPAUSED_PLAYBACK, now);
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_STOP.equals(type)) {
			setState(tv, JniDlnaGlobal.DLNA_STATUS_STOPPED, now);
			position = 0;
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_SEEK.equals(type)) {
			try {
				String[] time = new JSONObject(parameter).getString("target").split(":");
				position = (Integer.parseInt(time[0]) * 3600L + Integer.parseInt(time[1]) * 60L + Integer.parseInt(time[2])) * 1000;
				since = now;
			} catch (JSONException | RuntimeException e) {
				return JniDlnaGlobal.DLNA_RET_ERR_PARAM;
			}
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_SET_VOL.equals(type)) {
			try {
				volume = Math.max(0, Math.min(JniDlnaGlobal.VOL_MAX, Integer.parseInt(parameter)));
			} catch (NumberFormatException e) {
				return JniDlnaGlobal.DLNA_RET_ERR_PARAM;
			}
			answer(tv, JniDlnaGlobal.OP_CLASS_DLNA, JniDlnaGlobal.OP_TYPE_DLNA_VOLE, String.valueOf(volume));
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_GET_VOL.equals(type)) {
			answer(tv, JniDlnaGlobal.OP_CLASS_DLNA, JniDlnaGlobal.OP_TYPE_DLNA_VOLE, String.valueOf(volume));
		} else if (JniDlnaGlobal.OP_TYPE_DLNA_GET_CurPos.equals(type)) {
			long at = positionAt(now);
			if (length >= 0 && at >= length && JniDlnaGlobal.DLNA_STATUS_PLAYING.equals(state)) {
				setState(tv, JniDlnaGlobal.DLNA_STATUS_STOPPED, now);
				position = 0;
				at = 0;
			}
			answer(tv, JniDlnaGlobal.OP_CLASS_DLNA, JniDlnaGlobal.OP_TYPE_DLNA_CURPOS, target(at));
		} else {
			return JniDlnaGlobal.DLNA_RET_ERR_PARAM;
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaPlayControlRecommandRec(String dms_id, String device_id, String title, String img_url,
			String protocal_info, String resource_url, int mediasize, String resouce_type, String objectid, long offset) {
		ShadowJniDlnaDms.Entry entry = ShadowJniDlnaDms.SERVER_ID.equals(dms_id) ? ShadowJniDlnaDms.find(objectid) : null;
		System.out.println("TV " + device_id + " got: push " + title + " " + resource_url);
		synchronized (commands) {
			commands.add("push " + title);
		}
		if (entry == null) {
			return JniDlnaGlobal.DLNA_RET_RECOMMEND_ERR;
		}
		synchronized (ShadowJniDlnaPlayControl.class) {
			media = title;
			String duration = ShadowJniDlnaDms.duration(entry);
			String[] time = duration == null ? null : duration.split(":");
			length = time == null ? -1 : (Integer.parseInt(time[0]) * 3600L + Integer.parseInt(time[1]) * 60L + Integer.parseInt(time[2])) * 1000;
			position = 0;
			setState(device_id, JniDlnaGlobal.DLNA_STATUS_PLAYING, now());
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaPlayControlStatusCallback() {
		statusCallbackOn = true;
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static int nativeDlnaPlayControlUnAttention() {
		statusCallbackOn = false;
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	private static void setState(String tv, String newState, long now) {
		position = positionAt(now);
		since = now;
		state = newState;
		answer(tv, JniDlnaGlobal.OP_CLASS_DLNA, JniDlnaGlobal.OP_TYPE_DLNA_STATUS, state);
	}

	private static long positionAt(long now) {
		return JniDlnaGlobal.DLNA_STATUS_PLAYING.equals(state) ? position + now - since : position;
	}

	private static long now() {
		return System.nanoTime() / 1000000;
	}

	private static String target(long ms) {
		long s = ms / 1000;
		return "{\"target\":\"" + String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) + "\"}";
	}

	static void answer(String deviceId, String opClass, String opType, String opPara) {
		if (!statusCallbackOn) {
			return;
		}
		JniDlnaPlayControl.DlnaPlayControlInfo info = new JniDlnaPlayControl.DlnaPlayControlInfo();
		info.setDeviceId(deviceId);
		info.setOpClass(opClass);
		info.setOpType(opType);
		info.setOpPara(opPara);
		ReflectionHelpers.callStaticMethod(JniDlnaPlayControl.class, "onPlayControlCallBack",
				ClassParameter.from(JniDlnaPlayControl.DlnaPlayControlInfo.class, info),
				ClassParameter.from(int.class, 0));
	}

	/** The commands the TV has got, oldest first. */
	public static List<String> getCommands() {
		synchronized (commands) {
			return new ArrayList<String>(commands);
		}
	}

	/** What the TV shows: its play state and media, e.g. "PLAYING song.wav". */
	public static synchronized String getPlaying() {
		return state + " " + media;
	}
}
