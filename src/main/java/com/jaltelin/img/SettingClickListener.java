package com.jaltelin.img;

import android.content.DialogInterface;

final class SettingClickListener implements
		DialogInterface.OnClickListener {
	private PreferenceClickListener settings;
	SettingClickListener(PreferenceClickListener settings) {
		this.settings = settings;
	}

	/**
	 * Any button on this dialog clears the cache of the settings activity.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingActivity.clearCache(settings.activity);
	}

}
