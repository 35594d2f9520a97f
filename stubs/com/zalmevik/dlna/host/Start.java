package com.zalmevik.dlna.host;

import com.zalmevik.dlna.jni.ShadowJniDlnaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app from its launcher under Robolectric, with the stand-in DLNA stack, and
 * prints each screen it reaches. Options (system properties): start.tablet=true for a tablet
 * screen, start.wifi=false to start without Wi-Fi, dlna.tvs for the stand-in TVs, start.files for
 * media files put in the phone's external storage first (";"-separated paths, NAME*N.ext for N
 * files), and start.steps,
 * a ";"-separated list of what the user does: tap:NAME (an id or a text shown; NAME#N is the Nth
 * view inside it), touch:NAME=POINTS
 * (fingers down at the first point, up at the last: "x,y" each, "x,y,x,y" for two fingers),
 * hold:NAME=POINTS (the same, held still before moving), type:NAME=TEXT (typed a character at a
 * time, "<del>" deleting one), scroll:NAME (a list to its end), wait:SECONDS, back, wifi:off, wifi:on,
 * tv-off:ID, tv-on:ID.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("start.tablet")) {
			RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
		}
		AppHost host = new AppHost();
		host.putFiles(System.getProperty("start.files", "").split(";"));
		host.setWifi(!"false".equals(System.getProperty("start.wifi")), false);
		host.launch();
		host.waitSeconds(7);
		System.out.print(host.screen());
		String steps = System.getProperty("start.steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("-- " + step);
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("tap:")) {
				host.click(arg);
			} else if (step.startsWith("touch:") || step.startsWith("hold:")) {
				String[] parts = arg.split("=", 2);
				host.touch(parts[0], step.startsWith("hold:"), parts[1].trim().split(" +"));
			} else if (step.startsWith("type:")) {
				String[] parts = arg.split("=", 2);
				host.type(parts[0], parts[1].replace("<del>", "\b"));
			} else if (step.startsWith("scroll:")) {
				host.scrollToEnd(arg);
			} else if (step.startsWith("wait:")) {
				host.waitSeconds(Double.parseDouble(arg));
			} else if (step.equals("back")) {
				host.back();
			} else if (step.startsWith("wifi:")) {
				host.setWifi(arg.equals("on"), true);
			} else if (step.startsWith("tv-off:") || step.startsWith("tv-on:")) {
				ShadowJniDlnaDevice.setOnline(arg, step.startsWith("tv-on:"));
				host.settle();
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.print(host.screen());
		}
	}
}
