/*
 * On each click, opens the SettingActivity screen from the home activity with a plain intent that
 * carries no extras.
 */
package com.jaltelin.img;

import android.content.Intent;
import android.view.View;

final class SettingsOpenListener implements View.OnClickListener
{
	
	private HomeActivity activity;
	
	SettingsOpenListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		//Settings
		Intent intent = new Intent(this.activity, SettingActivity.class);
		this.activity.startActivity(intent);
	}

	
}
