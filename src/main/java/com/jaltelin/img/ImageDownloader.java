/*
 * HTTP helpers for images. downloadFile streams a URL's response body into a local file with
 * Apache HttpClient, and buildSearchUrl forms an image-search URL for a given page. Each download
 * builds a new client but gives it the one static HttpParams, set up once in the static block with
 * a 6-second connect timeout and a 10-second read timeout. downloadFile reports its result only as
 * a boolean and never throws. ImageLoadTask decodes the file itself afterwards.
 */
package com.jaltelin.img;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ImageDownloader {
    private static int connectTimeout = 6000;
    private static int socketTimeout = 10000;
    
	/**
	 * Shared by every client; class initialization runs the static block before the first download
	 * can use these params.
	 */
	private static HttpParams clientParams = new BasicHttpParams();
	
	static {
		HttpConnectionParams.setConnectionTimeout(clientParams, connectTimeout);
	    HttpConnectionParams.setSoTimeout(clientParams, socketTimeout);
	}

	/**
	 * Returns true only for a 200 status with a non-null body copied to the end. The target is
	 * deleted and reopened before the request is sent, so after a failure toFile may remain as an
	 * empty or partial file.
	 */
	public static boolean downloadFile(String url, String toFile) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setParams(clientParams);
		HttpGet getRequest = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			File file = new File(toFile);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			HttpResponse httpResponse = client.execute(getRequest);
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A non-200 status returns false without reading the body; the finally block still
            // shuts the connection manager down.
            if (statusCode != HttpStatus.SC_OK) {
            	if (FileCache.debugMode) {
            		System.out.println("--url:" + url + ", error statusCode=" + statusCode);
            	}
            	fos.close();
            	return false;
            }
            
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				is = entity.getContent();
				if (is != null) {
					// Copies in 4096-byte chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[4096];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} else {
					fos.close();
					return false;
				}
			} else {
				fos.close();
				return false;
			}
		} catch (Throwable ex) {
			// Any Throwable, including timeouts, I/O errors and errors such as OutOfMemoryError,
			// ends here as false.
			if (FileCache.debugMode) {
				System.out.println("--url:" + url);
				ex.printStackTrace();
			}
			if (fos != null) {
				try {
					fos.close();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return false;
		} finally {
			// Runs on every path, including the early returns that already closed fos; closing a
			// FileOutputStream a second time has no effect.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closes the response stream and its connection too.
			client.getConnectionManager().shutdown();
		}
		return true;
	}
	
	/**
	 * page is 1-based and each page is 21 results wide: start = (page - 1) * 21 + 1, so page 1
	 * gives b=1 and page 3 gives b=43.
	 */
	public static String buildSearchUrl(String searchWord, int page) {
		// The word is trimmed and then encoded with the one-argument URLEncoder.encode, which uses
		// the platform default charset.
		String encodedWord = URLEncoder.encode(searchWord.trim());
		String prefix = "http://images.search.yahoo.com/search/images?p=";
		String start = String.valueOf((page - 1) * 21 + 1);
		StringBuilder sb = new StringBuilder();
		// filterParams is placed after "#tag=", in the fragment part of the URL.
		sb.append(prefix).append(encodedWord).append("&b=").append(start)
				.append("#tag=").append(BaseApp.filterParams);
		return sb.toString();
	}
}
