/*
 * Checks the play-control manager in both directions: which device replies it relays to its
 * listeners and in what form, and how it rewrites command parameters before they go out. It also
 * checks that pushing a song whose server is unknown is refused, and the time conversions in
 * GlobalUtils. The shadow play control records each outgoing command as class, type and parameter.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;

import com.zalmevik.dlna.common.GlobalUtils;
import com.zalmevik.dlna.jni.JniDlnaGlobal;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.jni.JniDlnaPlayControl.DlnaPlayControlInfo;
import com.zalmevik.dlna.jni.ShadowJniDlnaPlayControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DLNAControlManagerTest {

	private static DlnaPlayControlInfo reply(String device, String opClass, String type, String para) {
		DlnaPlayControlInfo info = new DlnaPlayControlInfo();
		info.setDeviceId(device);
		info.setOpClass(opClass);
		info.setOpType(type);
		info.setOpPara(para);
		return info;
	}

	@Test
	public void relaysRepliesOfItsTvWithPositionsTakenOutOfTheirJson() {
		new JniDlnaPlayControl("tv-1");
		DLNAControlManager manager = DLNAControlManager.getUniqueInstance(RuntimeEnvironment.getApplication());
		final List<String> got = new ArrayList<String>();
		DLNAControlManager.appendDlnaControlMonitor(new DLNAControlManager.DlnaControlRespondListener() {
			public void onDlnaControlResponseNotify(String type, String para) {
				got.add(type + "=" + para);
			}
		});
		// With a play control for tv-1 in place, TV-1 is accepted like tv-1 and its JSON target
		// 00:02:10 is relayed. A bare 00:02:10 is relayed as TBD, and tv-2 is dropped. From
		// remote, class dlna is relayed and sets the player state, while class other is dropped.
		manager.onPlayControlNotify(reply("TV-1", "dlna", "DLNA_CURPOS", "{\"target\":\"00:02:10\"}"));
		manager.onPlayControlNotify(reply("tv-1", "dlna", "DLNA_CURPOS", "00:02:10"));
		manager.onPlayControlNotify(reply("tv-2", "dlna", "DLNA_STATUS", "STOPPED"));
		manager.onPlayControlNotify(reply("remote", "dlna", "DLNA_STATUS", "PLAYING"));
		manager.onPlayControlNotify(reply("remote", "other", "DLNA_STATUS", "STOPPED"));
		assertEquals("[DLNA_CURPOS=00:02:10, DLNA_CURPOS=TBD, DLNA_STATUS=PLAYING]", got.toString());
		assertEquals("PLAYING", manager.getCurPlayerState());
	}

	@Test
	public void wrapsASeekAsRelativeTimeAndSendsTheVolumeAsItIs() {
		new JniDlnaPlayControl("tv-1");
		DLNAControlManager manager = DLNAControlManager.getUniqueInstance(RuntimeEnvironment.getApplication());
		// The seek time goes out wrapped as a REL_TIME JSON target and the volume 40 goes out as
		// given. The pause's parameter is replaced by TBD.
		manager.SendDlnaControlcmd("DLNA_SEEK", "00:01:30");
		manager.SendDlnaControlcmd("DLNA_SET_VOLE", "40");
		manager.SendDlnaControlcmd("DLNA_PAUSE", "ignored");
		assertEquals("[dlna DLNA_SEEK {\"unit\":\"REL_TIME\",\"target\":\"00:01:30\"}, dlna DLNA_SET_VOLE 40, dlna DLNA_PAUSE TBD]",
				ShadowJniDlnaPlayControl.getCommands().toString());
	}

	@Test
	public void aPushFromAnUnknownServerIsRefused() {
		new JniDlnaPlayControl("tv-1");
		MediaMusic song = new MediaMusic("3", "song.wav", null, null, null, "http://127.0.0.1:1/3", "0:01:00", null);
		// Device gone is not a server known here, so the push is expected to fail with the
		// recommend error.
		song.setDeviceID("gone");
		assertEquals(JniDlnaGlobal.DLNA_RET_RECOMMEND_ERR, JniDlnaPlayControl.doRecommendationToDmr(song));
	}

	@Test
	public void convertsBetweenClockTimeAndMilliseconds() {
		// 01:02:03 is (3600 + 120 + 3) × 1000 = 3723000 ms. A two-part time or null gives 0.
		assertEquals(3723000, GlobalUtils.TimeToInt("01:02:03"));
		assertEquals(0, GlobalUtils.TimeToInt("02:03"));
		assertEquals(0, GlobalUtils.TimeToInt(null));
		// Converting back to a clock drops the 999 ms left over. 360000000 ms is 100 hours and is
		// shown in three digits rather than wrapped.
		assertEquals("01:02:03", GlobalUtils.IntToTime(3723999));
		assertEquals("100:00:00", GlobalUtils.IntToTime(360000000));
	}
}
