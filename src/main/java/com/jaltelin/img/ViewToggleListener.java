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
		// The check happens before showNext. Leaving the grid binds the long-click and top
		// listeners, otherwise the next and front listeners.
		View currentView = localImg.viewFlipper.getCurrentView();
		if(currentView.getId() == localImg.gridView.getId())
		{
			localImg.frontButton.setOnClickListener(localImg.longClickListener);
			localImg.nextButton.setOnClickListener(localImg.topClickListener);
		}
		else
		{
			localImg.nextButton.setOnClickListener(localImg.nextClickListener);
			localImg.frontButton.setOnClickListener(localImg.frontClickListener);
		}
		localImg.viewFlipper.showNext();
	}

	
}
