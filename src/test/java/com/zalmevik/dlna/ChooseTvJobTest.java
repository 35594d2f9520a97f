/*
 * With two TVs listed, start stops on the pairing list. Choosing one makes it the current
 * connection, and reopening the list marks that row and lets another TV be chosen.
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.activities.PairDMRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseTvJobTest {

	@Test
	public void aTvChosenFromTheListBecomesTheDefaultAndIsMarked() throws Exception {
		// Entries are separated by ';', and each is id/name/description.
		System.setProperty("dlna.tvs", "tv-1/Living Room TV/Stand in TV GV0A40;tv-2/Bedroom TV/Stand in TV GV0B40");
		AppHost host = AppHost.started();
		assertEquals(PairDMRActivity.class, host.top().getClass());
		host.click("Bedroom TV");
		assertTrue(host.screen(), host.screen().contains("Current connection Bedroom TV"));

		host.click("imageButton1");
		ListView list = (ListView) host.top().findViewById(R.id.list_view_device);
		// Rows follow the listed order, so only row 1, the Bedroom TV chosen above, shows the
		// mark.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.imageViewCurrentDevice).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageViewCurrentDevice).getVisibility());
		host.click("Living Room TV");
		// Picking from the reopened list goes straight back to Home.
		assertEquals(HomeActivity.class, host.top().getClass());
		assertTrue(host.screen(), host.screen().contains("Current connection Living Room TV"));
	}
}
