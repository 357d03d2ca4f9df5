/*
 * Starts the store's forward slide, then advances the selected index by one, wrapping from the
 * last path back to 0. Clicks are ignored while there are no paths or no store.
 */
package com.jaltelin.img;

import android.view.View;

final class NextImageListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	NextImageListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view) 
	{
		if(localImg.imagePaths == null || localImg.imagePaths.size() <= 0 || localImg.storage == null)
			return;
		localImg.storage.animateSlide(1.0F, true);
		if(localImg.selectedIndex < localImg.imagePaths.size() - 1)
		{
			localImg.selectedIndex++;
		}
		else
		{
			localImg.selectedIndex = 0;
		}
	}

	
}
