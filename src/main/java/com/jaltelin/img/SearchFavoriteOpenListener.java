/*
 * On each click, opens the SearchFavorite activity from the home activity with a plain intent that
 * carries no extras.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class SearchFavoriteOpenListener implements View.OnClickListener
{
	
	private HomeActivity activity;
	
	SearchFavoriteOpenListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		Intent intent = new Intent(this.activity, SearchFavorite.class);
		this.activity.startActivity(intent);
    }

	
}
