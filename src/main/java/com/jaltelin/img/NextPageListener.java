/*
 * Moves the local image grid to its next page, and does nothing until LocalImg has built its
 * adapter.
 */
package com.jaltelin.img;

import android.view.View;

final class NextPageListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	NextPageListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view)
	{
		if(localImg.adapter != null)
			localImg.adapter.nextPage();
	}

}
