/*
 * Runnable that shows a short toast of a string resource through the application context; wrapping
 * it as a Runnable lets it be handed to a Handler or runOnUiThread.
 */
package com.jaltelin.img;

import android.widget.Toast;

final class ToastResRunnable implements Runnable {
	private final int resId;
	ToastResRunnable(int resId) {
		this.resId = resId;
	}

	@Override
	public final void run() {
		Toast.makeText(BaseApp.appContext, resId, Toast.LENGTH_SHORT).show();
	}

}
