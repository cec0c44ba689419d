/*
 * Binds pictures to image views in three steps. On a cache hit the picture is shown at once.
 * Otherwise the stub is shown, and a task on the shared single download thread fetches the bitmap
 * through ShowFullDescriprion.decodeImage. The result is then cached and set on the view through a
 * main-looper Handler. The cache is shared between that thread and the UI thread, and entries are
 * only ever added to it.
 */
package com.SolbeRio.LazyLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.SolbeRio.R;
import com.SolbeRio.ShowFullDescriprion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows R.drawable.stub at once, then the picture fetched off the UI thread. Fetched pictures stay
 * in memory, so a row bound again shows its picture at once.
 */
public class ImageLoader {

	/**
	 * One thread for all loaders: ShowFullDescriprion.decodeImage keeps its result in a static
	 * field, so two downloads must not run at once.
	 */
	private static final ExecutorService downloader = Executors.newSingleThreadExecutor();
	/**
	 * Synchronized because the download thread writes it while the UI thread reads it in
	 * DisplayImage.
	 */
	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Views may only be changed on the main thread, so the download task posts its result through
	 * this Handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Replaces whatever picture the reused view still showed until the download finishes.
		imageView.setImageResource(R.drawable.stub);
		downloader.execute(new Runnable() {
			public void run() {
				// a row bound again while this waited may have fetched it already
				Bitmap cached = cache.get(url);
				final Bitmap fetched = cached != null ? cached : ShowFullDescriprion
						.decodeImage(url);
				// On a failed fetch the stub stays and nothing is cached, so the next bind of this
				// url tries again.
				if (fetched == null) {
					return;
				}
				cache.put(url, fetched);
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}
}
