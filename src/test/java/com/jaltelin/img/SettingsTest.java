/*
 * Robolectric tests of the settings screen, each opened through the home screen's settings button.
 * The tap helper clicks a preference by its key string and drains the main looper, so the dialogs,
 * the static BaseApp fields and the "setting" preferences file can be checked right after it. The
 * safe-search taps only work in the order given, because each tap flips the box.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity openSettings() {
        SettingActivity settings = Support.openFromHome(R.id.app_setting, SettingActivity.class).get();
        System.gc(); // the preference listeners must outlive a collection
        return settings;
    }

    /** Taps the preference with that key, as its list row does. */
    private static Preference tap(SettingActivity settings, int key) {
        // Keys are string resources, so the id is turned into the key text first; a key that is
        // not found gives null and the click then throws.
        Preference preference = settings.findPreference(settings.getString(key));
        preference.performClick(settings.getPreferenceScreen());
        Support.idle();
        return preference;
    }

    @Test
    public void safeSearchAsksBeforeItGoesOffAndSizesRebuildTheFilter() {
        SettingActivity settings = openSettings();
        CheckBoxPreference safe = (CheckBoxPreference) tap(settings, R.string.pref_safe_search_key);
        assertTrue(safe.isChecked());
        // No alert has been shown yet, so turning safe search on asks nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(BaseApp.safeSearchEnabled);

        // This second tap turns it off, which needs a yes first.
        tap(settings, R.string.pref_safe_search_key);
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(safe.isChecked());
        assertFalse(BaseApp.safeSearchEnabled);
        // The default is true, so reading false here shows the tap wrote the value.
        assertFalse(settings.getSharedPreferences("setting", 0).getBoolean(safe.getKey(), true));

        tap(settings, R.string.pref_safe_search_key);
        // The first tap turns it back on without a question; the second raises the dialog, and No
        // keeps it on.
        tap(settings, R.string.pref_safe_search_key);
        Support.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(safe.isChecked());
        assertTrue(BaseApp.safeSearchEnabled);

        // Cleared first, so the assert below shows that the size tap set it.
        BaseApp.pendingReload = false;
        tap(settings, R.string.pref_search_large_key);
        // After the tap the flags read 1 0 1 1 0 (safe, large, medium, wallpaper, small), so large
        // is off and the list keeps medium 3 and wallpaper 2.
        assertEquals("{\"fs\":[\"3\",\"2\"]}", BaseApp.filterJson);
        assertEquals("10110", BaseApp.filterParams);
        assertTrue(BaseApp.pendingReload);
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCaches() throws Exception {
        String[] caches = {FileCache.pagesDir, FileCache.thumbsDir, FileCache.objsDir};
        for (String dir : caches) {
            new File(dir, "cached").createNewFile();
        }
        SettingActivity settings = openSettings();
        tap(settings, R.string.pref_clear_cache_key);
        // The file is still there, so nothing is deleted before the answer.
        assertTrue(new File(FileCache.objsDir, "cached").exists());
        Support.answer(DialogInterface.BUTTON_POSITIVE);

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Waits up to 20 s for the progress dialog to close, which marks the clearing as done.
        Support.until(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        for (String dir : caches) {
            assertEquals(0, new File(dir).list().length);
        }
    }
}
