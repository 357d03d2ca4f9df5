/*
 * Reacts to any settings change by flagging BaseApp for a reload. The safe-search key rereads only
 * the safe-search flag. Any key beginning with "pref_search_" rereads the large, medium, small and
 * wallpaper flags. Both branches then call BaseApp.applyFilters.
 */
package com.jaltelin.img;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{

	private SettingActivity activity;
	
	PreferenceChangeListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) 
	{
		// This is set before the null check, so a change reported with a null key still triggers a
		// reload.
		BaseApp.pendingReload = true;
		if(key == null)return;
		if(activity.resources.getString(R.string.pref_safe_search_key).equals(key))
		{
		    BaseApp.safeSearchEnabled = SearchSettings.isSafeSearch(this.activity.context);
		    BaseApp.applyFilters();
		}
		else if(key.indexOf("pref_search_") == 0)
		{
			BaseApp.largeFilterEnabled = SearchSettings.isLargeSearch(this.activity.context);
			BaseApp.mediumFilterEnabled = SearchSettings.isMediumSearch(this.activity.context);
			BaseApp.smallFilterEnabled = SearchSettings.isSmallSearch(this.activity.context);
			// The wallpaper flag is read straight from the "setting" preferences file and defaults
			// to true when unset.
			SharedPreferences prefs = activity.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			BaseApp.wallpaperFilterEnabled = prefs.getBoolean(activity.context.getString(R.string.pref_search_wallpaper_key), true);
			BaseApp.applyFilters();
		}
	}

	
}
