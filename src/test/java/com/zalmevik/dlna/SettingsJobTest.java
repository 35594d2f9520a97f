/*
 * Creates a Pictures folder in external storage before launch and shares it through Settings and
 * Share Folder. It checks that the media server's shared folder is that path and that the header
 * shows the current folder followed by "...".
 */
package com.zalmevik.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.zalmevik.dlna.host.AppHost;
import com.zalmevik.dlna.jni.ShadowJniDlnaDms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	@Test
	public void aFolderSharedFromShareFolderIsWhatTheMediaServerShares() throws Exception {
		AppHost host = new AppHost();
		File root = Environment.getExternalStorageDirectory();
		File pictures = new File(root, "Pictures");
		pictures.mkdirs();
		host.setWifi(true, false);
		host.launch();
		// Gives start time to finish before Settings is pressed.
		host.waitSeconds(7);
		host.click("Settings");
		host.click("Share Folder");
		host.click("Up");
		TextView parent = (TextView) host.top().findViewById(R.id.ParentPathtextView);
		// Up from the starting folder lands on the storage root.
		assertEquals(root.getPath() + "...", parent.getText().toString());

		host.click("Pictures");
		host.click("Share this folder");
		// The share reaches the server after a short delay, hence the 200 ms pause.
		Thread.sleep(200);
		assertEquals(pictures.getPath(), ShadowJniDlnaDms.getSharedFolder());
		host.click("Up");
		assertEquals(root.getPath() + "...", parent.getText().toString());
		host.click("back");
		host.click("About");
		assertTrue(host.screen(), host.screen().contains("AboutActivity"));
	}
}
