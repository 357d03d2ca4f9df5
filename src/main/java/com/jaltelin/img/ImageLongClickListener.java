/*
 * Long-click handler on the image view that opens the delete dialog and returns true to consume
 * the event.
 */
package com.jaltelin.img;

import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {
	private ImageViewActivity activity;
	
	ImageLongClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.showDeleteDialog();
		return true;
	}


}
