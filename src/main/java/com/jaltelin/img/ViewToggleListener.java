package com.jaltelin.img;

import android.view.View;

final class ViewToggleListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	ViewToggleListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view)
	{
		// The check happens before showNext. Leaving the grid binds the image listeners,
		// otherwise the page listeners.
		View currentView = localImg.viewFlipper.getCurrentView();
		if(currentView.getId() == localImg.gridView.getId())
		{
			localImg.frontButton.setOnClickListener(localImg.nextImageListener);
			localImg.nextButton.setOnClickListener(localImg.prevImageListener);
		}
		else
		{
			localImg.nextButton.setOnClickListener(localImg.nextPageListener);
			localImg.frontButton.setOnClickListener(localImg.prevPageListener);
		}
		localImg.viewFlipper.showNext();
	}

	
}
