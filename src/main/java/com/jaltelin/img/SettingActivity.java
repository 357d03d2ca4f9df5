/*
 * Preference screen that stores its values in the "setting" file read by SearchSettings. onCreate
 * points the manager at that file before inflating the XML, hooks the clear-cache and safe-search
 * entries to one click listener, and registers a change listener. clearCache shows a progress
 * dialog and hands it to a ClearCacheThread.
 */
package com.jaltelin.img;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity {
	
	Context context;
	Resources resources;
    private Preference.OnPreferenceClickListener clickListener;
    // Held here: SharedPreferences keeps its listeners only weakly.
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    public SettingActivity()
    {
        // Built in the constructor, before onCreate, with this activity as its owner.
        clickListener = new PreferenceClickListener(this);
    }

    // 显示进度对话框并在后台清除缓存
    static void clearCache(SettingActivity activity)
    {
        // Relies on context and resources, which are set only in onCreate, so it must not run
        // before that.
        ProgressDialog dialog = new ProgressDialog(activity.context);
        dialog.setTitle(R.string.clear_cache_title);
        dialog.setMessage(activity.resources.getString(R.string.clear_cache));
        dialog.show();
        new ClearCacheThread(activity, dialog).start();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resources = getResources();
        context = this;
        // Must come before addPreferencesFromResource, or the entries would be read from and saved
        // to the default preferences file instead.
        getPreferenceManager().setSharedPreferencesName("setting");
        addPreferencesFromResource(R.xml.preferences);
        Preference cache = findPreference(resources.getString(R.string.pref_clear_cache_key));
        cache.setOnPreferenceClickListener(clickListener);
        Preference safeSearch = findPreference(resources.getString(R.string.pref_safe_search_key));
        safeSearch.setOnPreferenceClickListener(clickListener);
        SharedPreferences pref = getSharedPreferences("setting", Context.MODE_PRIVATE);
        changeListener = new PreferenceChangeListener(this);
        pref.registerOnSharedPreferenceChangeListener(changeListener);
    }
}
