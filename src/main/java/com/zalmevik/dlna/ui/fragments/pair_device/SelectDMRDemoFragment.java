/*
 * Demo fragment hosted by SelectDMRActivity: rescan and go-home requests are forwarded to that
 * activity by casting getActivity().
 */
package com.zalmevik.dlna.ui.fragments.pair_device;

import com.zalmevik.dlna.ui.activities.setting.SelectDMRActivity;

public class SelectDMRDemoFragment extends DemoFragment {
	
	@Override
	protected void rescan() {
		if (getActivity() != null)
			((SelectDMRActivity) getActivity()).rescan();
	}

	@Override
	protected void goHome() {
		((SelectDMRActivity) getActivity()).goToHomeActivity();
	}
	
	/**
	 * Takes no arguments; the fragment keeps no state of its own.
	 */
	public static SelectDMRDemoFragment newInstance()
	{
		SelectDMRDemoFragment f = new SelectDMRDemoFragment();
		return f;
	}

}
