/*
 * Ignores long clicks: onLongClick always returns false, so the event is reported as not consumed.
 */
package com.jaltelin.img;

import android.view.View;

final class LocalImgLongClickListener implements View.OnLongClickListener
{

	private LocalImg localImg;
	
	LocalImgLongClickListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		return false;
	}
	
}
