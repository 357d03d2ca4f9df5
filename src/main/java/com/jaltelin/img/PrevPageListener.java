/*
 * Moves the local image grid to its previous page, and does nothing until LocalImg has built its
 * adapter.
 */
package com.jaltelin.img;

import android.view.View;

final class PrevPageListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	PrevPageListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view)
	{
		if(localImg.adapter != null)
			localImg.adapter.prevPage();
	}

}
