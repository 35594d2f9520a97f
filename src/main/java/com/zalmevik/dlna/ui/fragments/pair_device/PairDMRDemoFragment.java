/*
 * Demo fragment hosted by PairDMRActivity: rescan and go-home requests are forwarded to that
 * activity by casting getActivity().
 */
package com.zalmevik.dlna.ui.fragments.pair_device;

import com.zalmevik.dlna.ui.activities.PairDMRActivity;

public class PairDMRDemoFragment extends DemoFragment {
	
	@Override
	protected void rescan() {
		if (getActivity() != null)
			((PairDMRActivity) getActivity()).rescan();
	}

	@Override
	protected void goHome() {
		((PairDMRActivity) getActivity()).goToHomeActivity();
	}
	
	/**
	 * Takes no arguments; the fragment keeps no state of its own.
	 */
	public static PairDMRDemoFragment newInstance()
	{
		PairDMRDemoFragment f = new PairDMRDemoFragment();
		return f;
	}

}
