/*
 * Opens ImageViewActivity at the LocalImg's selected index, passing the full path list as "data"
 * so the viewer receives every local image.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class ImageViewOpenListener implements View.OnClickListener
{
	
	private LocalImg localImg;
	
	ImageViewOpenListener(LocalImg localImg)
	{
		this.localImg = localImg;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(localImg, ImageViewActivity.class);	
		intent.putExtra("index", localImg.selectedIndex);
		intent.putStringArrayListExtra("data", localImg.imagePaths);
		localImg.startActivity(intent);
	}

	
}
