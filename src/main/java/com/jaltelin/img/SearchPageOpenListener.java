/*
 * On each click, opens the SearchPage activity from the home activity with a plain intent that
 * carries no extras.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class SearchPageOpenListener implements View.OnClickListener
{
	
	private HomeActivity activity;
	
	SearchPageOpenListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
		Intent intent = new Intent(this.activity, SearchPage.class);        		
		this.activity.startActivity(intent);
	}

	
}
