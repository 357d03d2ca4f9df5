/*
 * On each click, opens the SearchHistory activity from the home activity with a plain intent that
 * carries no extras.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class SearchHistoryOpenListener implements View.OnClickListener
{
	
	private HomeActivity activity;
	
	SearchHistoryOpenListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
		Intent intent = new Intent(this.activity, SearchHistory.class);
		activity.startActivity(intent);
	}

	
}
