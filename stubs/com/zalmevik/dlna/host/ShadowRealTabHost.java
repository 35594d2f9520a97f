package com.zalmevik.dlna.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the stand-in for the Android system: Robolectric's own TabHost and TabSpec shadows keep
 * the tabs in a list and never show or hide their content. These replace them with nothing of
 * their own, so Android's TabHost runs as it is.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
