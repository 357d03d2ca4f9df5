/*
 * Starts the store's backward slide, then moves the selected index back by one, wrapping from 0 to
 * the last path. Clicks are ignored while there are no paths or no store.
 */
package com.jaltelin.img;

import android.view.View;

final class PrevImageListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	PrevImageListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view)
	{
		if(localImg.imagePaths == null || localImg.imagePaths.size() <= 0 || localImg.storage == null)
			return;
		localImg.storage.animateSlide(0.0F, false);
		if(localImg.selectedIndex > 0)
		{
			localImg.selectedIndex--;
		}
		else
		{
			localImg.selectedIndex = localImg.imagePaths.size() - 1;			
		}
	}

	
}
