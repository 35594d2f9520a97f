/*
 * Each displayImage call tags the view with its URL and queues a job on a single worker thread.
 * The job downloads the image to the per-size cache file if the file is missing, decodes it with
 * power-of-two subsampling and posts the bitmap to the main thread. The queue is shared with the
 * executor, so clearQueue can drop the jobs still waiting. destroy ends the worker for good, after
 * which displayImage does nothing.
 */
package com.zalmevik.dlna.model.implementation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalmevik.dlna.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images by URL off the UI thread, scaled to about size pixels, and keeps each one in
 * getCacheDir()/size/url.hashCode(), where DLNAControlManager looks for thumbnails. An image is set
 * only if its view's tag is still that URL, so a recycled row never shows an old image.
 */
public class ImageManager {
	private static final String TAG = "ImageManager";

	private final int mSize;
	private final File mCacheDir;
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * One core thread and an unbounded queue, so loads run one at a time in the order they were
	 * submitted.
	 */
	private ExecutorService mLoader = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, mQueue);

	public ImageManager(Context context, int size) {
		mSize = size;
		mCacheDir = new File(context.getCacheDir(), String.valueOf(size));
		mCacheDir.mkdirs();
	}

	public void displayImage(final String url, final ImageView imageView) {
		if (url == null || mLoader == null) {
			return;
		}
		// The tag is set on the calling thread before queuing, so a later call for another URL
		// overwrites it and the check below drops this bitmap.
		imageView.setTag(url);
		mLoader.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// On a failed download or decode nothing is posted, and the view keeps whatever
				// image it had.
				if (bitmap == null) {
					return;
				}
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File cached = new File(mCacheDir, String.valueOf(url.hashCode()));
		if (!cached.exists()) {
			try {
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(cached);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				Log.d(TAG, "load " + url + " failed: " + e.getMessage());
				// The partial file is removed so the next call downloads again instead of decoding
				// a truncated file.
				cached.delete();
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cached.getPath(), options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while halving once more still leaves both sides at least mSize.
		// Example: 1000x800 with mSize 100 goes 1, 2, 4, 8 and stops because 1000/16 is 62, so the
		// image decodes at about 125x100.
		while (options.outWidth / (options.inSampleSize * 2) >= mSize
				&& options.outHeight / (options.inSampleSize * 2) >= mSize) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(cached.getPath(), options);
	}

	/**
	 * Drops the loads still waiting; the one running finishes.
	 */
	public void clearQueue() {
		mQueue.clear();
	}

	public void stopDownloading() {
		// Same as clearQueue: the running load still completes and may still set its image.
		clearQueue();
	}

	public void destroy() {
		if (mLoader != null) {
			// Interrupts the running load and stops the worker; nulling the field makes later
			// displayImage calls return at once.
			mLoader.shutdownNow();
			mLoader = null;
		}
	}
}
