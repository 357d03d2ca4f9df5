/*
 * Dialog button handler that ticks the CheckBoxPreference it was given. It ignores the which
 * argument, so every button it is attached to has the same effect.
 */
package com.jaltelin.img;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

final class CheckPreferenceListener implements
		DialogInterface.OnClickListener {
	private PreferenceClickListener settings;
	private final CheckBoxPreference preference;
	CheckPreferenceListener(PreferenceClickListener settings,
			CheckBoxPreference preference) {
		this.settings = settings;
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The settings reference is not read here; only the preference changes.
		preference.setChecked(true);
	}

}
