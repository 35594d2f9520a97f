package com.zalmevik.dlna.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native DLNA stack's play control (the JNI natives of JniDlnaPlayControl): the
 * stand-in TV. It records every command it gets, in order, as "class type parameter".
 */
@Implements(JniDlnaPlayControl.class)
public class ShadowJniDlnaPlayControl {

	private static final List<String> commands = new ArrayList<String>();
	private static boolean statusCallbackOn = false;

	@Implementation
	protected static int nativeDlnaPlayControlCommandSend(String deviceid, String opclass, String optype, String opparameter) {
		synchronized (commands) {
			commands.add(opclass + " " + optype + " " + opparameter);
		}
		System.out.println("TV " + deviceid + " got: " + opclass + " " + optype + " " + opparameter);
		// The TV opens its input method when asked and says so.
		if ("INPUTMETHOD_CONTROL".equals(opclass) && opparameter != null && opparameter.endsWith("#START_INPUT_METHOD")) {
			answer(deviceid, opclass, "START_INPUT_METHOD", "");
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
}
