/*
 * Handles clicks on two settings. Clear-cache opens an OK/Cancel dialog whose OK runs
 * SettingClickListener. Turning safe search off opens an over-18 dialog whose Yes and No go to
 * UncheckPreferenceListener and CheckPreferenceListener. All other preferences fall through and
 * return false.
 */
package com.jaltelin.img;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener 
{	
	
	final SettingActivity activity;
	
	PreferenceClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) 
	{
		if(activity.resources.getString(R.string.pref_clear_cache_key).equals(preference.getKey()))
		{
			(new AlertDialog.Builder(activity.context))
			.setTitle(R.string.clear_cache_title)
			.setMessage(R.string.clear_cache_confirm)
			.setPositiveButton("OK", new SettingClickListener(this))
			.setNegativeButton("Cancel", null)
			.create()			
			.show();
		}
		else if(activity.resources.getString(R.string.pref_safe_search_key).equals(preference.getKey()))
		{
			final CheckBoxPreference check = (CheckBoxPreference)preference;			
			// The checkbox already holds its new state here, so "not checked" means the user just
			// turned safe search off. Returning true marks the click handled, and turning it on
			// needs no confirmation.
			if(!check.isChecked())
			{
				(new AlertDialog.Builder(activity.context))
				.setTitle(R.string.over18_title)
				.setMessage(R.string.over18_confirm)
				.setPositiveButton("Yes", new UncheckPreferenceListener(this, check))
				.setNegativeButton("No",new CheckPreferenceListener(this, check))
				.create()			
				.show();
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}

}
