/*
 * Keeps its own list of activity controllers as the task stack and moves each one through its
 * lifecycle by hand. An intent with no component, or one aimed at another package, opens no screen
 * and only has its action printed, unlike Android, which would resolve it to a matching activity.
 */
package com.zalmevik.dlna.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the Android system around the app under Robolectric: it starts the manifest's
 * launcher, starts each activity the app asks for and closes each one it finishes, as Android
 * would, switches Wi-Fi, and reads and taps what is on the screen.
 */
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Boolean> noHistory = new ArrayList<Boolean>();
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<ActivityController<? extends Activity>>();
	private final Application app = RuntimeEnvironment.getApplication();

	/** A phone's external storage is mounted. */
	public AppHost() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app started from its launcher with Wi-Fi, the given files shared, and its pairing done. */
	public static AppHost started(String... files) throws IOException {
		AppHost host = new AppHost();
		host.putFiles(files);
		host.setWifi(true, false);
		host.launch();
		host.waitSeconds(7);
		return host;
	}

	/**
	 * Puts media files under the phone's external storage, each path relative to it; "NAME*N.ext"
	 * makes N files. Pictures are real images, ".wav" songs real one-minute sounds, the rest a
	 * few bytes.
	 */
	public void putFiles(String... paths) throws IOException {
		for (String path : paths) {
			if (path.isEmpty()) {
				continue;
			}
			Matcher many = Pattern.compile("(.*)\\*(\\d+)(\\.\\w+)").matcher(path);
			int count = many.matches() ? Integer.parseInt(many.group(2)) : 1;
			for (int i = 1; i <= count; i++) {
				File file = new File(Environment.getExternalStorageDirectory(),
						many.matches() ? String.format("%s%03d%s", many.group(1), i, many.group(3)) : path);
				file.getParentFile().mkdirs();
				String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
				if (ImageIO.getImageWritersBySuffix(ext).hasNext()) {
					BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
					image.setRGB(0, 0, 0xff8800);
					ImageIO.write(image, ext, file);
				} else if (ext.equals("wav")) {
					AudioFormat format = new AudioFormat(1000, 8, 1, true, false);
					AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[60000]), format, 60000),
							AudioFileFormat.Type.WAVE, file);
				} else {
					Files.write(file.toPath(), new byte[] { 0, 0, 0, 24 });
				}
			}
		}
	}

	/** Wi-Fi connected (and enabled) or gone, with the broadcast Android sends on a change. */
	public void setWifi(boolean connected, boolean broadcast) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(connected);
		// With broadcast false only the state changes and no CONNECTIVITY_ACTION is sent, unlike
		// Android, which broadcasts every connectivity change.
		if (broadcast) {
			Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
			intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
			intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
			app.sendBroadcast(intent);
		}
		settle();
	}

	public void launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void start(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			System.out.println("== system screen: " + intent.getAction());
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int flags = intent.getFlags();
		// Android brings the new screen up first and only then destroys the ones it replaces.
		List<ActivityController<? extends Activity>> replaced = new ArrayList<ActivityController<? extends Activity>>();
		int from = stack.size();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
			from = 0;
		} else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					from = i;
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (noHistory.get(noHistory.size() - 1)) {
				below.get().finish();
			}
			if (!stopped.contains(below)) {
				// The screen below is paused and stopped before the new one is created. Android
				// stops it only after the new screen has resumed.
				below.pause().stop();
				stopped.add(below);
			}
		}
		while (stack.size() > from) {
			replaced.add(stack.remove(stack.size() - 1));
			noHistory.remove(noHistory.size() - 1);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		noHistory.add((flags & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		controller.setup();
		for (ActivityController<? extends Activity> old : replaced) {
			destroy(old);
		}
	}

	private void close(int index) {
		noHistory.remove(index);
		destroy(stack.remove(index));
	}

	private void destroy(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		if (!activity.isDestroyed()) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
			if (!stopped.contains(controller)) {
				controller.pause().stop();
			}
			controller.destroy();
		}
		stopped.remove(controller);
	}

	/**
	 * Runs the main looper and lets the app's own threads work until nothing changes: starts
	 * what was asked for, closes what finished, and brings the next screen forward.
	 */
	public void settle() {
		for (int quiet = 0; quiet < 5;) {
			boolean changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				start(next);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
					boolean wasTop = i == stack.size() - 1;
					close(i);
					if (wasTop && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
						stack.get(stack.size() - 1).restart().resume();
					}
					changed = true;
				}
			}
			quiet = changed ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets time pass, on the app's clock and for its own threads alike, settling as it goes. */
	public void waitSeconds(double seconds) {
		long end = System.nanoTime() / 1000000 + (long) (seconds * 1000);
		for (long left = (long) (seconds * 1000); left > 0; left -= 250) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, left)));
			settle();
			long behind = end - left + Math.min(250, left) - System.nanoTime() / 1000000;
			if (behind > 0) {
				try {
					Thread.sleep(behind);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** The user leaves the app for a while (the home key) and comes back to the same screen. */
	public void leaveAndReturn() {
		ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
		controller.pause().stop();
		settle();
		controller.restart().resume();
		settle();
	}

	public void back() {
		if (dialog() != null && dialog().isShowing()) {
			dialog().onBackPressed();
		} else if (top() != null) {
			top().onBackPressed();
		}
		settle();
	}

	public Dialog dialog() {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.isShowing() ? latest : null;
	}

	/**
	 * The windows on the screen, the top-most first: the dialogs and popups the top activity
	 * opened, then the activity itself.
	 */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		if (top() == null) {
			return windows;
		}
		View decor = top().getWindow().getDecorView();
		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (int i = roots.size() - 1; i >= 0; i--) {
			Context owner = roots.get(i).getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (roots.get(i) != decor && owner == top() && roots.get(i).isShown()) {
				windows.add(roots.get(i));
			}
		}
		windows.add(decor);
		return windows;
	}

	private View findShown(String target) {
		if (target.matches(".*#\\d+")) {
			ViewGroup group = (ViewGroup) findShown(target.substring(0, target.lastIndexOf('#')));
			return group.getChildAt(Integer.parseInt(target.substring(target.lastIndexOf('#') + 1)));
		}
		for (View window : windows()) {
			View view = find(window, target);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("nothing to touch: " + target + "\n" + screen());
	}

	/**
	 * Touches the view target with fingers moving through points, 150 ms apart: each point is
	 * "x,y" for one finger or "x,y,x,y" for two; hold waits 600 ms before the first move.
	 */
	public void touch(String target, boolean hold, String... points) {
		View view = findShown(target);
		long down = SystemClock.uptimeMillis();
		long time = down;
		for (int i = 0; i < points.length; i++) {
			String[] p = points[i].split(",");
			int fingers = p.length / 2;
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
			for (int f = 0; f < fingers; f++) {
				props[f] = new MotionEvent.PointerProperties();
				props[f].id = f;
				coords[f] = new MotionEvent.PointerCoords();
				coords[f].x = Float.parseFloat(p[2 * f]);
				coords[f].y = Float.parseFloat(p[2 * f + 1]);
			}
			time += i == 1 && hold ? 600 : i == 0 ? 0 : 150;
			List<Integer> actions = new ArrayList<Integer>();
			if (i == 0) {
				actions.add(MotionEvent.ACTION_DOWN);
				if (fingers > 1) {
					actions.add(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				}
			} else if (i == points.length - 1) {
				if (fingers > 1) {
					actions.add(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				}
				actions.add(MotionEvent.ACTION_UP);
			} else {
				actions.add(MotionEvent.ACTION_MOVE);
			}
			for (int action : actions) {
				int count = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN
						|| (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ? 1 : fingers;
				MotionEvent event = MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
				view.dispatchTouchEvent(event);
				event.recycle();
			}
			try {
				Thread.sleep(160);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		settle();
	}

	/** Scrolls the list target to its last row. */
	public void scrollToEnd(String target) {
		AbsListView list = (AbsListView) findShown(target);
		list.setSelection(list.getCount() - 1);
		settle();
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		settle();
	}

	/** Types text into the field target a character at a time; "\b" deletes the last one. */
	public void type(String target, String text) {
		EditText field = (EditText) findShown(target);
		for (char c : text.toCharArray()) {
			if (c == '\b') {
				field.getText().delete(field.length() - 1, field.length());
			} else {
				field.append(String.valueOf(c));
			}
			settle();
		}
	}

	/** Taps the view whose id name or text is target, on the top-most window that has it. */
	public void click(String target) {
		View view = findShown(target);
		View row = view;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView && !view.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		settle();
	}

	private View find(View view, String target) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return matches(view, target) ? view : null;
	}

	private boolean matches(View view, String target) {
		if (view.getId() > 0 && (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01)
				&& view.getResources().getResourceEntryName(view.getId()).equals(target)) {
			return true;
		}
		return view instanceof TextView && target.equals(String.valueOf(((TextView) view).getText()))
				|| target.equals(String.valueOf(view.getContentDescription()));
	}

	/** The screen as a person sees it: the activity, then each text shown, then a dialog's. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		Activity top = top();
		if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
			return "== the app's process has ended\n";
		}
		s.append("== screen: ").append(top == null ? "(none, the app has closed)" : top.getClass().getSimpleName()).append('\n');
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (i < windows.size() - 1) {
				s.append("   over it:\n");
			}
			texts(windows.get(i), s);
		}
		return s.toString();
	}

	private void texts(View view, StringBuilder s) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			s.append("   ").append(view.isClickable() ? "[" : "\"").append(((TextView) view).getText())
					.append(view.isClickable() ? "]" : "\"").append('\n');
		} else if (view.getContentDescription() != null && view.isClickable()) {
			s.append("   [").append(view.getContentDescription()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), s);
			}
		}
	}
}
