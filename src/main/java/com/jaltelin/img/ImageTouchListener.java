package com.jaltelin.img;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
	private ImageViewActivity activity;
	
	ImageTouchListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true so every touch event is consumed after reaching the panner.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.panner.handleTouch(event);
		return true;
	}

}
