/*
 * On each click, starts the LocalImg screen from the home activity with a plain intent that
 * carries no extras.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class LocalImgOpenListener implements View.OnClickListener
{
	
	private HomeActivity activity;
	
	LocalImgOpenListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
		Intent intent = new Intent(this.activity, LocalImg.class);
		this.activity.startActivity(intent);
	}

	
}
