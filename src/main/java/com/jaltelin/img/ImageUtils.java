/*
 * Bitmap and file helpers. Two decoders read an image's bounds first, then decode it downsampled
 * by an integer sample size, and reduce every failure to a null result. The other helpers are a
 * byte-for-byte file copier and a mapper from a URL to a cache file name, which ImageLoadTask uses
 * for its cache paths. Each decoder reopens the file for its second pass rather than rewinding one
 * stream.
 */
package com.jaltelin.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

	/**
	 * Two passes: read bounds only, then decode downsampled to fit BaseApp.shortSide and longSide.
	 * Returns null for a null path or any failure.
	 */
	public static Bitmap decodeFile(String path) {
		if (path != null) {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				InputStream is1 = new FileInputStream(path);
				BitmapFactory.decodeStream(is1, null, o);
				int width = o.outWidth;
				int height = o.outHeight;
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				// Integer division picks the coarser ratio: a 2000x3000 image with shortSide 480
				// and longSide 800 gives max(4, 3) = 4. A result of 0 or 1 decodes at full size,
				// and BitmapFactory rounds other values down to a power of two. A zero bound
				// throws inside the try, so null is returned.
				o2.inSampleSize = Math.max(width / BaseApp.shortSide,
						height / BaseApp.longSide);
				o2.inJustDecodeBounds = false;
				is1.close();

				is1 = new FileInputStream(path);
				Bitmap bitmap = BitmapFactory.decodeStream(is1, null, o2);
				is1.close();
				return bitmap;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Same two-pass decode as decodeFile but with caller-given bounds. For example, 1024x768 into
	 * 200x200 gives max(5, 3) = 5, which decodes at a sample size of 4. A maxWidth or maxHeight of
	 * 0 throws inside the try and returns null.
	 */
	public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
		if (path != null) {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				InputStream is1 = new FileInputStream(path);
				BitmapFactory.decodeStream(is1, null, o);
				int width = o.outWidth;
				int height = o.outHeight;
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = Math.max(width / maxWidth,
						height / maxHeight);
				o2.inJustDecodeBounds = false;
				is1.close();

				is1 = new FileInputStream(path);
				Bitmap bitmap = BitmapFactory.decodeStream(is1, null, o2);
				is1.close();
				return bitmap;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	
	/**
	 * Also returns true when oldPath does not exist.
	 */
	public static boolean copyFile(String oldPath, String newPath) throws IOException {
		File oldfile = new File(oldPath);
		if (oldfile.exists()) {
			InputStream inStream = new FileInputStream(oldPath); 
			File newfile = new File(newPath);
			// An existing target is deleted and a missing one created empty; either way the
			// FileOutputStream below then writes it from the start.
			if (newfile.exists()) {
				newfile.delete();
			} else {
				newfile.createNewFile();
			}

			FileOutputStream fs = new FileOutputStream(newfile);
			byte[] buffer = new byte[1444];
			int byteread = 0;
			try {
				// IOExceptions from reading or writing propagate to the caller after both streams
				// are closed in finally.
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			} finally {
				inStream.close();
				fs.close();
			}
		}
		return true;
	}
	
	/**
	 * Negative hashes get the prefix "a" and are negated, and others get "b", so hashes -5 and 5
	 * give different names. For example, hash 12345 with ".tg" gives "b12345.tg".
	 * Integer.MIN_VALUE stays negative after negation and gives "a-2147483648" plus the suffix.
	 */
	public static String buildCacheName(String url, String suffix) {
		int hashCode = url.hashCode();
		String code = "";
		if (hashCode < 0) {
			code = "a";
			hashCode = 0 - hashCode;
		} else {
			code = "b";
		}
		return code + hashCode +suffix;
	}
}
