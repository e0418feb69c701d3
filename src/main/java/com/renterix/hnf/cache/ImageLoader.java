/*
 * Loads a URL's picture into an ImageView through three levels: this loader's LruCache, then a
 * file on disk named by the URL's hash, then a download through HttpUtils. DisplayImage records
 * the wanted URL for each view and checks memory on the caller's thread. On a miss, a worker from
 * the shared pool reads the file or the network, fills the memory cache and posts to the main
 * thread, where the view takes the bitmap only if it still wants that URL.
 */
package com.renterix.hnf.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.renterix.hnf.util.HttpUtils;
import com.renterix.hnf.util.imageLoader.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL into ImageViews. Each loader keeps its own memory cache; the file cache
 * (one file per URL hash under FileManager.getSaveFilePath()) and the three worker threads are
 * shared by all loaders.
 */
public class ImageLoader {

	/**
	 * Daemon threads, so pending loads never keep the process alive.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};
	/** The URL each view waits for; a recycled row's view only takes its latest URL. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		cacheDir.mkdirs();
	}

	/**
	 * Shows the picture at url in imageView: at once from memory, otherwise later on the main
	 * thread after a worker has read the file cache or, unless onlyFromCache, the network. A view
	 * that has been handed another URL meanwhile is left alone; a failed load changes nothing.
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean onlyFromCache) {
		// Recorded before the memory check, so even a cache hit cancels a pending load for an
		// older URL on this view.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, onlyFromCache);
				if (bitmap == null)
					return;
				// Cached even when the view has moved on, so the next request for this URL is
				// served from memory.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap load(String url, boolean onlyFromCache) {
		// The file name is the decimal String.hashCode() of the URL, which may be negative.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that fails to decode falls through to a fresh download, which overwrites it.
			if (bitmap != null)
				return bitmap;
		}
		if (onlyFromCache)
			return null;
		InputStream in = HttpUtils.getStreamFromURL(url);
		if (in == null)
			return null;
		try {
			byte[] data = in.readAllBytes();
			in.close();
			// a cache folder that cannot be written only costs the next download
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bytes are saved before decoding; decodeByteArray returns null for data that is
			// not a picture, and DisplayImage then skips it.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
