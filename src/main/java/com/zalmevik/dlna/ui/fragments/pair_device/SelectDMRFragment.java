/*
 * Lists the renderers known to the device manager, marks the saved default one with an icon and
 * lets the user pick a new default. The adapter wraps the list returned by getDMRs instead of
 * building its own. Renderer change callbacks only post a message to a Handler, which calls
 * notifyDataSetChanged on the thread that created it in onCreate. Listening and the searching
 * animation both run from onResume to onPause. The host activity must implement
 * DMRSelectedListener, which is told after each selection.
 */
package com.zalmevik.dlna.ui.fragments.pair_device;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.ConnectionManager;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.DeviceManager;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.model.interfaces.IPreferenceManager;

import java.util.List;

public class SelectDMRFragment extends Fragment implements
		DeviceManager.RenderersChangedListener
{
	private ListView mDeviceListView;

	private static final String KEY_DMRID = "dmrid";

	protected static final String TAG = "SelectDMRFragment";
	public static final String TAG_DMR_FRAGMENT = "dmr";

	private static int runCount = 0;

	private DeviceListViewAdapter mAdapter;

	private DMRSelectedListener mDMRSelectedListener;

	/**
	 * Callback the host activity implements, so it can react once the user has picked a renderer.
	 */
	public interface DMRSelectedListener
	{
		public void onDmrSelected();
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip repeated findViewById
	 * calls.
	 */
	public static class DeviceViewHolder
	{
		public TextView TextViewName;

		public TextView TextViewMacAddress;

		public ImageView ImageViewCurrentDevice;
	}

	public static SelectDMRFragment newInstance()
	{
		SelectDMRFragment f = new SelectDMRFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Asks for a fresh device scan and raises the connection manager's refresh flag, which
		// onPause lowers again.
		DeviceManager.getUniqueInstance().refreshDevices();
		ConnectionManager.getUniqueInstance().refreshDevice = true;
		Log.d(TAG, "refreshDevices");
		// Refreshes the device list on the UI thread when renderers change
		mUpdateDMRListHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Both renderer callbacks send only what == 0; any other code is ignored.
				switch (msg.what)
				{
				case 0:
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreateView");
		View v = inflater.inflate(
				R.layout.fragment_pair_dmr_layout,
				container, false);

		mDeviceListView = (ListView) v.findViewById(R.id.list_view_device);
		

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The saved default ID is read before the adapter is built, so the first draw already
		// marks the current renderer.
		String defaultDMRID = new HisenseDLNAPreferenceManager(getActivity().getApplicationContext())
				.getDefaultDMRID();
		mAdapter = new DeviceListViewAdapter(getActivity(),
				DeviceManager.getUniqueInstance().getDMRs());
		mAdapter.setDefaultDMRID(defaultDMRID);
		mDeviceListView.setAdapter(mAdapter);

		// Throws ClassCastException if the host activity does not implement DMRSelectedListener.
		mDMRSelectedListener = (DMRSelectedListener) getActivity();
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						Log.d(TAG, "onItemClick:"+position);
						// A click that arrives after detach is ignored, because the preference
						// manager needs the application context.
						if (getActivity() != null)
						{
							IPreferenceManager defaultDMRManager = new HisenseDLNAPreferenceManager(getActivity().getApplicationContext());
							defaultDMRManager
									.setDefaultDMR(mAdapter.getItem(position));
							// The status ID is read back from the preference manager after saving,
							// so DMRStatus holds whatever was stored.
							DMRStatus.setDMRID(defaultDMRManager.getDefaultDMRID());
							// The adapter takes the clicked item's own ID and redraws, which moves
							// the check icon to that row.
							mAdapter.setDefaultDMRID(mAdapter.getItem(position).getDeviceID());
							mAdapter.notifyDataSetChanged();
							if (mDMRSelectedListener != null) {
								mDMRSelectedListener.onDmrSelected();
							}
						}
				}
			});

	}

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
		// Redraws in case renderers changed while paused, when no listener was registered.
		mAdapter.notifyDataSetChanged();
		Log.d(TAG, "dmr collection size :"+mAdapter.mDeviceCollection.size());
		
		
		startAnimate();
		

		// Removed again in onPause, so change callbacks arrive only while the fragment is resumed.
		DeviceManager.getUniqueInstance().addRendererListener(this);
	}

	@Override
	public void onPause()
	{
		Log.d(TAG, "onPause");
		super.onPause();
		stopAnimate();

		// Clears the refresh flag set in onCreate and stops listening, so no list updates are
		// posted while paused.
		ConnectionManager.getUniqueInstance().refreshDevice = false;
		DeviceManager.getUniqueInstance().removeRendererListener(this);
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	public static final class DeviceListViewAdapter extends BaseAdapter
	{

		private LayoutInflater mInflator;
		
		private String defaultDMRID;
		public void setDefaultDMRID(String dmrID)
		{
			defaultDMRID = dmrID;
		}

		private List<IDevice> mDeviceCollection = null;

		public DeviceListViewAdapter(Context context,
				List<IDevice> deviceCollection)
		{
			mDeviceCollection = deviceCollection;
			mInflator = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, giving zero rows.
			return mDeviceCollection != null ? mDeviceCollection.size() : 0;
		}

		@Override
		public IDevice getItem(int position)
		{
			return mDeviceCollection != null ? mDeviceCollection.get(position)
					: null;
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as its ID, so an ID follows the position and not the device
			// when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v;
			DeviceViewHolder viewHolder;

			if (convertView == null)
			{
				// Inflated without a parent, so layout params on the row's root element in XML are
				// not applied.
				v = mInflator.inflate(R.layout.dmr_list_item,
						null);
				viewHolder = new DeviceViewHolder();

				viewHolder.TextViewName = (TextView) v
						.findViewById(R.id.textViewDeviceName);
				viewHolder.ImageViewCurrentDevice = (ImageView) v
						.findViewById(R.id.imageViewCurrentDevice);

				v.setTag(viewHolder);
				// Keeps the row from consuming taps itself, so the ListView's item click listener
				// receives them.
				v.setClickable(false);
			} else
			{
				v = convertView;
				viewHolder = (DeviceViewHolder) v.getTag();
			}

			viewHolder.TextViewName.setText(getItem(position).getDeviceName());
			
			// Matching ignores case, so a stored default of "uuid:ab" still marks a device whose
			// ID is "UUID:AB"; a null default leaves every icon hidden.
			if (defaultDMRID != null && getItem(position)
					.getDeviceID().equalsIgnoreCase(defaultDMRID) )
			{
				viewHolder.ImageViewCurrentDevice.setVisibility(View.VISIBLE);
			} else
			{
				// INVISIBLE rather than GONE keeps the icon's space, so names line up in every
				// row.
				viewHolder.ImageViewCurrentDevice.setVisibility(View.INVISIBLE);
			}

			return v;
		}

	}

	@Override
	public void onRenderersChanged(IDevice dmr, boolean added)
	{
		Log.d(TAG, "call onrenderchanged from SelectDMRFragment");
		Log.d(TAG,"dmr"+dmr.getDeviceID()+"added");
		
		// The callback only posts a message, so the adapter is touched only on the thread that
		// created the Handler.
		Message mDMRchanged = new Message();
		mDMRchanged.what = 0;
		mUpdateDMRListHandler.sendMessage(mDMRchanged);
	}
	Handler mUpdateDMRListHandler;
	public void startAnimate(){
		// Looks up the image in the activity rather than in this fragment's view; its background
		// must be an AnimationDrawable, or the cast fails.
		ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewSearchingDevice);
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
		// Stopping first makes start() begin again from frame zero.
		frameAnimation.stop();
		frameAnimation.start();
	}
	
	public void stopAnimate(){
		ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewSearchingDevice);	
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
		if(frameAnimation.isRunning()){
			frameAnimation.stop();
		}
		
	}

	@Override
	public void onRenderersCleared()
	{
		// A full clear triggers the same redraw as a single change, and the redraw shows whatever
		// the wrapped list now holds.
		Message mDMRchanged = new Message();
		mDMRchanged.what = 0;
		mUpdateDMRListHandler.sendMessage(mDMRchanged);
	}

}
