/*
 * Lets the user browse folders under external storage and pick one for the DLNA media server to
 * share. viewFiles refills the _files list that backs the FileAdapter and records _currentPath,
 * and the up button walks toward _rootPath but never above it. Choosing the current folder passes
 * its path to a HandlerThread, which saves it to shared preferences and then calls the native
 * unshare and share. The thread's looper is stopped in onDestroy.
 */
package com.zalmevik.dlna.ui.activities.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaDms;
import com.zalmevik.dlna.model.implementation.DMSImpl;
import com.zalmevik.dlna.ui.activities.setting.fileBrowser.FileActivityHelper;
import com.zalmevik.dlna.ui.activities.setting.fileBrowser.FileAdapter;
import com.zalmevik.dlna.ui.activities.setting.fileBrowser.FileInfo;
import com.zalmevik.dlna.ui.activities.setting.fileBrowser.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareFolderActivity extends BaseFragmentActivity {

	private static final String TAG = "ShareFolderActivity";

	private List<FileInfo> _files = new ArrayList<FileInfo>();
	private LinearLayout linearLayout_parentpath;
	private TextView titleTextView;
	private TextView sharepathTextView;
	private TextView parentPathTextView;
	private Button resetbButton;
	private Button upLevelButton;
	private ImageButton backButton;
	private ListView folderListView;
	private String ShareFolder;
	private HandlerThread ShareThread;
	private Handler setShareFolderHandler;
	private String _rootPath = Environment.getExternalStorageDirectory()
			.getPath();
	private String _currentPath = _rootPath;

	private FileAdapter adapter = null;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isTabletDevice()) {
			setContentView(R.layout.pad_select_share_folder);
		} else {
			setContentView(R.layout.select_share_folder);
		}
		super.onCreate(savedInstanceState);

		// This must run before any click can reach setShareFolder, because that method posts to
		// the handler created here.
		initShareFolderHandler();

		Log.i("test1", "rootpath" + _rootPath);

		linearLayout_parentpath = (LinearLayout) findViewById(R.id.LinearLayout_parentPath);
		titleTextView = (TextView) findViewById(R.id.bar_textview);
		titleTextView.setText("Share Folder");
		sharepathTextView = (TextView) findViewById(R.id.sharedpath_textView);
		resetbButton = (Button) findViewById(R.id.reset_textView);
		upLevelButton = (Button) findViewById(R.id.button_shareFolder_back);
		folderListView = (ListView) findViewById(R.id.FolderlistView);
		parentPathTextView = (TextView) findViewById(R.id.ParentPathtextView);
		backButton = (ImageButton) findViewById(R.id.back);
		parentPathTextView.setText(_rootPath);

		preferences = getSharedPreferences(DMSImpl.PREFERENCE_NAME_HISENSE_DMS, Context.MODE_PRIVATE);
		// Reads the saved share folder, or the SD path from FileUtil if none has been saved yet.
		ShareFolder = preferences.getString(DMSImpl.KEY_SHARED_FOLDER, FileUtil.getSDPath());

		sharepathTextView.setText(ShareFolder);

		adapter = new FileAdapter(this, _files);
		folderListView.setAdapter(adapter);
		Log.i("test1", "current" + _currentPath);

		viewFiles(_currentPath);
		folderListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Only folders are entered; tapping a file does nothing.
						FileInfo f = _files.get(position);
						if (f.IsDirectory) {
							viewFiles(f.Path);
						}
					}
				});

		final View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.button_shareFolder_back:
					Log.d(TAG, "up button click");
					// At the root the button does nothing. Anywhere else the parent folder is
					// listed, so /sdcard/Music/Rock goes to /sdcard/Music.
					if (!_currentPath.equals(_rootPath)) {
						File f = new File(_currentPath);
						String parentPath = f.getParent();
						viewFiles(parentPath);
					}
					break;
				case R.id.reset_textView:
					// The label updates at once, while saving and re-sharing happen later on the
					// background thread.
					sharepathTextView.setText(_currentPath);

					setShareFolder(_currentPath);
					break;
				case R.id.back:
					finish();
					break;
				
				}

			}

		};
		
		parentPathTextView.setOnClickListener(onClick);
		backButton.setOnClickListener(onClick);
		resetbButton.setOnClickListener(onClick);
		upLevelButton.setOnClickListener(onClick);
		sharepathTextView.setOnClickListener(onClick);
	}

	
	private void viewFiles(String filePath) {
		ArrayList<FileInfo> tmp = FileActivityHelper.getFiles(this, filePath);
		// A null result leaves the list, _currentPath and the label unchanged, so a folder that
		// cannot be read is not entered.
		if (tmp == null)
			return;
		_files.clear();
		_files.addAll(tmp);
		// The entries have already been copied into _files, so clearing the returned list does not
		// change what the adapter shows.
		tmp.clear();
		_currentPath = filePath;
		parentPathTextView.setText(_currentPath + "...");
		// _files is the same list the adapter was built with, so notifying after this in-place
		// update is what redraws the rows.
		adapter.notifyDataSetChanged();
	}
	
	private void setShareFolder(String path){
		// The path travels in message.obj, and handleMessage turns it back into a string with
		// toString.
		Message message = setShareFolderHandler.obtainMessage();
		message.obj = path;
		message.sendToTarget();
	}

	// Saves the chosen folder and re-shares it through the DMS on a background thread
	private void initShareFolderHandler() {
		ShareThread = new HandlerThread("ShareFolder_thread");
		ShareThread.start();
		setShareFolderHandler = new Handler(ShareThread.getLooper(),
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						// The preference is committed before the native calls, so the saved folder
						// is updated even if sharing returns an error code.
						synchronized (setShareFolderHandler) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(DMSImpl.KEY_SHARED_FOLDER, msg.obj.toString());
							Log.d(TAG, "set sharefodler is:" + msg.obj);
							editor.commit();
							Log.d(TAG, "start unshare old folder");
							// The old folder is unshared first and then the new path is shared.
							// Both return codes are only logged.
							int ret1 = JniDlnaDms.dlnaDmsFolderUnShare();
							Log.d(TAG, "Unshareret1:" + ret1);
							int ret2 = JniDlnaDms.dlnaDmsFolderShare(msg.obj.toString());
							Log.d(TAG, "reset shareFolder as " + msg.obj.toString()
									+ "shareret2:" + ret2);
							// Returning false lets the Handler's own handleMessage run as well,
							// and for a plain Handler that does nothing.
							return false;
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		if (ShareThread != null) {
			// Quitting the looper ends the background thread and drops any messages still queued.
			ShareThread.getLooper().quit();
		}
		super.onDestroy();
	}
}
