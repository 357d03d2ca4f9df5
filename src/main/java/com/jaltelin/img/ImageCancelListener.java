/*
 * Dialog button handler for the image viewer that only cancels its dialog and leaves the image and
 * files untouched.
 */
package com.jaltelin.img;

import android.content.DialogInterface;

final class ImageCancelListener implements DialogInterface.OnClickListener {
	private ImageViewActivity activity;
	ImageCancelListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
