/*
 * Presses controls on each tab of the phone remote and checks the exact commands the TV receives.
 * The command count is taken before each part, so only that part's commands are compared.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteJobTest {

	/**
	 * Waits 300 ms for commands sent off the UI thread, then returns those after index from.
	 */
	static List<String> sent(int from) throws InterruptedException {
		Thread.sleep(300);
		List<String> all = ShadowJniDlnaPlayControl.getCommands();
		return all.subList(from, all.size());
	}

	@Test
	public void eachTabOfThePhoneRemoteReachesTheTv() throws Exception {
		AppHost host = AppHost.started();
		host.click("Remote");
		int n = ShadowJniDlnaPlayControl.getCommands().size();
		host.click("Power");
		host.click("Apps");
		host.click("Netflix");
		assertEquals("[REMOTE_CONTROL 1 KEY_POWER, REMOTE_CONTROL 1 KEY_SNETFLIX]", sent(n).toString());

		host.click("Close");
		host.click("Channel");
		n = ShadowJniDlnaPlayControl.getCommands().size();
		host.click("123");
		host.click("7");
		host.click("Close");
		host.click("Play");
		assertEquals("[REMOTE_CONTROL 1 KEY_7, REMOTE_CONTROL 1 KEY_PLAY]", sent(n).toString());

		host.click("Touchpad");
		n = ShadowJniDlnaPlayControl.getCommands().size();
		// A touch that doesn't move is a tap, sent as the left mouse key going down and then up.
		host.touch("mouse_panel", false, "10,10", "10,10");
		// This touch moves from 10,10 to 20,6, so there is no tap; the move comes through as one
		// REL command.
		host.touch("mouse_panel", false, "10,10", "10,10", "20,6", "20,6");
		host.click("Menu");
		assertEquals("[REMOTE_CONTROL 1 KEY_UDDLEFTMOUSEKEYS, REMOTE_CONTROL 1 KEY_UDULEFTMOUSEKEYS, "
				+ "REMOTE_CONTROL 1 REL_001e_fff4_0000, REMOTE_CONTROL 1 KEY_MENU]", sent(n).toString());

		host.click("Keyboard");
		// Counted from before the touchpad part, since n was not taken again.
		assertTrue(sent(n).contains("INPUTMETHOD_CONTROL 1 notset#START_INPUT_METHOD"));
		n = ShadowJniDlnaPlayControl.getCommands().size();
		host.type("edit_text", "hi\b\b");
		host.click("More keys");
		host.click("OK");
		host.click("Mute");
		// Each keystroke sends the whole text so far, so "hi" followed by two backspaces gives h,
		// hi, h and empty; OK under More keys sends Enter.
		assertEquals("[INPUTMETHOD_CONTROL 1 SEND_EDIT_CONTENT$h, INPUTMETHOD_CONTROL 1 SEND_EDIT_CONTENT$hi, "
				+ "INPUTMETHOD_CONTROL 1 SEND_EDIT_CONTENT$h, INPUTMETHOD_CONTROL 1 SEND_EDIT_CONTENT$, "
				+ "REMOTE_CONTROL 1 KEY_ENTER, REMOTE_CONTROL 1 KEY_MUTE]", sent(n).toString());
	}
}
