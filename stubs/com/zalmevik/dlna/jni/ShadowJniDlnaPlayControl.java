package com.zalmevik.dlna.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

	/** The commands the TV has got, oldest first. */
	public static List<String> getCommands() {
		synchronized (commands) {
			return new ArrayList<String>(commands);
		}
	}
}
