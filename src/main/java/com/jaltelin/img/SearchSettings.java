/*
 * Reads the search options from the private "setting" preferences file, the same file
 * SettingActivity edits. Each getter takes its key from a string resource; the defaults are true
 * for safe, medium and large search and false for small search.
 */
package com.jaltelin.img;

import android.content.Context;
import android.content.SharedPreferences;

public final class SearchSettings {

	public static boolean isSafeSearch(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Each call fetches the preferences again, so a change made in SettingActivity shows up on
		// the next call.
		return pref.getBoolean(context.getString(R.string.pref_safe_search_key), true);
	}

	public static boolean isSmallSearch(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return pref.getBoolean(context.getString(R.string.pref_search_small_key), false);
	}

	public static boolean isMediumSearch(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return pref.getBoolean(context.getString(R.string.pref_search_medium_key), true);
	}

	public static boolean isLargeSearch(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return pref.getBoolean(context.getString(R.string.pref_search_large_key), true);
	}
}
