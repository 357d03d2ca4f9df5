/*
 * Background loader for the full-size image shown on an ImagePage. The progress bar is visible
 * from onPreExecute until onPostExecute. In between, doInBackground waits for any thread
 * registered in page.cache for the URL, then decodes the cached file or downloads it, and
 * publishes the bitmap to the image view on the UI thread. It finally starts a DownloadThread for
 * the neighbouring result in the current browsing direction.
 */
package com.jaltelin.img;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;

final class ImageLoadTask extends
		AsyncTask<String, Object, Integer> {
	private ImagePage page;
	ImageLoadTask(ImagePage page) {
		super();
		this.page = page;
	}
	
	@Override
	protected final void onPreExecute() {
		page.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return loadImage(params);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// loadImage publishes only a path and a bitmap; any shorter call is ignored.
		if (values == null || values.length < 2) {
			return;
		}

		String cacheName = (String) values[0];
		Bitmap bitmap = (Bitmap) values[1];
		page.imageView.setImageBitmap(bitmap);
		// The tag records the cache file path of the bitmap now shown.
		page.imageView.setTag(cacheName);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		page.progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	/**
	 * Returns 0 when the argument is missing or has other than one URL, -1 on an Exception, and 1
	 * otherwise, even when no bitmap could be produced.
	 */
	private Integer loadImage(String[] urlList) {
		try {
			if (urlList == null || urlList.length != 1) {
				return 0;
			}

			String url = urlList[0];
			// When page.cache holds a thread for this URL, join waits at most 15 seconds; loading
			// then goes on whether or not that thread has finished.
			Thread downloadThread = (Thread) page.cache.get(url);
			if (downloadThread != null) {
				if (FileCache.debugMode) {
					System.out.println("---waiting...");
				}
				try {
					downloadThread.join(15000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
	
			// The cache name comes from the URL hash; for example, a hashCode of -42 gives
			// objsDir/a42.tg.
			String filepath = FileCache.objsDir + "/" + ImageUtils.buildCacheName(url, ".tg");
			Bitmap bitmap = null;
			File imageFile = new File(filepath);
			// A file of 1000 bytes or less is not decoded and is downloaded again; this covers the
			// empty file left by a failed download.
			if (imageFile.exists() && imageFile.length() > 1000) {
				try {
					bitmap = ImageUtils.decodeFile(filepath);
				} catch (Throwable ex) {
					ex.printStackTrace();
				} 
			}
	
			// A cached file that fails to decode also comes here, and the download overwrites the
			// same path.
			if (bitmap == null) {
				if (!ImageDownloader.downloadFile(url, filepath)) {
					Log.w("TAG", "D fail");
				} else {
					try {
						bitmap = ImageUtils.decodeFile(filepath);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			}
			
			if (bitmap != null) {
				// Delivered to onProgressUpdate as values[0] = path and values[1] = bitmap.
				publishProgress(filepath, bitmap);
			}
	
			// prefetch the neighbouring image in the browsing direction
			if (page.movingForward && page.currentIndex + 1 < page.results.size()) {
				// The bounds checks skip prefetching at either end of results, for example when
				// currentIndex is 0 while moving backward.
				String nextUrl = ((SearchItem) page.results.get(page.currentIndex + 1)).fullImageUrl;
				new DownloadThread(page, nextUrl).start();
			} else if (!page.movingForward && page.currentIndex - 1 >= 0) {
				String nextUrl = ((SearchItem) page.results.get(page.currentIndex - 1)).fullImageUrl;
				new DownloadThread(page, nextUrl).start();
			}
		} catch (Exception ex) {
			// Decode failures are caught earlier, so only other Exceptions reach here and yield
			// -1.
			ex.printStackTrace();
			return -1;
		}
		return 1;
	}

}
