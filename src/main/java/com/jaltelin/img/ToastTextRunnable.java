/*
 * Runnable that shows a short toast of a fixed string through the application context, so it can
 * be handed to a Handler or runOnUiThread.
 */
package com.jaltelin.img;

import android.widget.Toast;

final class ToastTextRunnable implements Runnable {
	private final String text;
	ToastTextRunnable(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(BaseApp.appContext, text, Toast.LENGTH_SHORT).show();
	}

}
