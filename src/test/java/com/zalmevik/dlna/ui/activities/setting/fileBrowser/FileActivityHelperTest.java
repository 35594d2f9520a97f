/*
 * Runs getFiles on a temporary folder with plain JUnit, without Robolectric. Entries must come
 * back folders first, then files, each group sorted by name, with Path holding the full path. A
 * folder that doesn't exist must give null.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;

public class FileActivityHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsFoldersFirstThenFilesEachByName() throws Exception {
		// Directory listings have no set order, so the expected order must come from the helper
		// itself.
		folder.newFile("b.jpg");
		folder.newFolder("Zoo");
		folder.newFile("a.mp3");
		folder.newFolder("Album");
		ArrayList<FileInfo> files = FileActivityHelper.getFiles(null, folder.getRoot().getPath());
		StringBuilder names = new StringBuilder();
		for (FileInfo f : files) {
			names.append(f.Name).append(f.IsDirectory ? "/ " : " ");
		}
		assertEquals("Album/ Zoo/ a.mp3 b.jpg ", names.toString());
		assertEquals(new File(folder.getRoot(), "Album").getPath(), files.get(0).Path);
	}

	@Test
	public void givesNullForAFolderThatCannotBeListed() {
		assertNull(FileActivityHelper.getFiles(null, new File(folder.getRoot(), "missing").getPath()));
	}
}
