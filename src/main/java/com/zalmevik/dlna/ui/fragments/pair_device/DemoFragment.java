/*
 * Shows a rescan button and a demo button and routes both clicks through one listener, leaving
 * subclasses to say what rescanning and going home mean for their host activity. The demo button
 * switches demo mode on globally before going home.
 */
package com.zalmevik.dlna.ui.fragments.pair_device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;

public abstract class DemoFragment extends Fragment
{
	private Button mBtnRescan;
	private Button mBtnDemo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_demo,
				container, false);
		
		mBtnRescan = (Button) v.findViewById(R.id.btn_rescan);

		mBtnDemo = (Button) v.findViewById(R.id.btnDemo);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// One listener serves both buttons and picks the action by view id, so a new button needs
		// both a case here and a setOnClickListener call below.
		View.OnClickListener onclick = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.btn_rescan:
					// Skipped once the fragment is detached, since subclasses reach the host
					// through getActivity().
					if (getActivity() != null)
						rescan();
					break;
				case R.id.btnDemo:
					BaseFragmentActivity.setDemoMode(true);
					goHome();
					break;
				}

			}
		};

		mBtnRescan.setOnClickListener(onclick);
		mBtnDemo.setOnClickListener(onclick);
	}

	protected abstract void rescan();

	protected abstract void goHome();
}
