/*
 * Holds static state for the whole app: the image-size search filters and their encoded forms, the
 * screen size and UI scale, the search history database, and a main-thread handler for toasts.
 * onCreate fills these in a fixed order. First come the handler and context, then the screen size,
 * then default settings on first run and the database. Next it reads the filter flags and calls
 * applyFilters. Last, it may start a cache-cleaning thread and then makes sure the cache folders
 * exist.
 */
package com.jaltelin.img;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.jaltelin.img.db.SearchHistoryDb;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseApp extends Application {

    public BaseApp() {
    }

    public static SearchHistoryDb imageDb;

    public static boolean pendingReload;

    public static boolean shouldRefresh;

    /**
     * This default holds only until applyFilters runs in onCreate.
     */
    public static String filterJson = "{\"fs\":[\"1\"]}";

    public static String filterParams = "";

    public static boolean safeSearchEnabled = false;

    public static boolean largeFilterEnabled = false;

    public static boolean mediumFilterEnabled = true;

    public static boolean wallpaperFilterEnabled = true;

    public static boolean smallFilterEnabled = true;

    /**
     * Rebuilds the JSON size filter and the 0/1 flag string from the current settings.
     */
    public static void applyFilters() {
        boolean hasFilter;
        String json;
        
        hasFilter = false;

        // Each enabled size adds its code, with a comma first if an earlier code was added. For
        // example, medium, wallpaper and small give {"fs":["3","2","1"]}, and no enabled size
        // gives {"fs":[]}.
        json = "{\"fs\":[";
        if (largeFilterEnabled) {
            hasFilter = true;

            json += "\"4\"";
        }

        if (mediumFilterEnabled) {
            if (hasFilter) {
                json += ",";
            }

            hasFilter = true;

            json += "\"3\"";
        }

        if (wallpaperFilterEnabled) {
            if (hasFilter) {
                json += ",";
            }

            hasFilter = true;

            json += "\"2\"";
        }

        if (smallFilterEnabled) {
            if (hasFilter) {
                json += ",";
            }

            // Small comes last, so it does not need to set hasFilter.
            json += "\"1\"";
        }

        json += "]}";

        filterJson = json;

        // The five flags, in the order safe, large, medium, wallpaper, small, are joined and then
        // turned into digits. For example, false, false, true, true, true becomes
        // falsefalsetruetruetrue and then 00111.
        filterParams = "" + safeSearchEnabled + largeFilterEnabled + mediumFilterEnabled
                + wallpaperFilterEnabled + smallFilterEnabled;
        filterParams = filterParams.replace("false", "0");
        filterParams = filterParams.replace("true", "1");

        if (FileCache.debugMode) {
            System.out.println("----filter:" + filterJson + "," + filterParams);
        }
    }

    private static Handler handler;

    static Context appContext;

    public static void showToastResource(int messageId) {
        // Posts to the handler made in onCreate. This can be done from any thread, but not before
        // onCreate has run.
        handler.post(new ToastResRunnable(messageId));
    }

    public static void showToast(String message) {
        handler.post(new ToastTextRunnable(message));
    }

    public static String currentTimestamp() {
        // A new formatter is made on each call, because SimpleDateFormat instances must not be
        // shared across threads without locking.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyy   HH:mm:ss");
        Date date = new Date();

        return formatter.format(date);
    }

    public static float uiScale = 1F;

    public static int shortSide, longSide;

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();

        appContext = getBaseContext();

        // Detect device & scale
        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        boolean isPortrait = display.getWidth() < display.getHeight();
        shortSide = isPortrait ? display.getWidth() : display.getHeight();
        longSide = isPortrait ? display.getHeight() : display.getWidth();
        // A long side above 600 pixels raises uiScale to 1.3. For example, a 480x800 display in
        // portrait gives shortSide 480 and longSide 800, so the scale goes up.
        if (longSide > 600) {
            uiScale = 1.3F;
        }

        SharedPreferences prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
        int version = prefs.getInt("version", -1);
        // A missing version reads as -1, so the defaults are written once, and version 1 records
        // that this is done.
        if (version <= 0) { // Set defaults
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.pref_safe_search_key), false);
            editor.putBoolean(getString(R.string.pref_search_medium_key), true);
            editor.putBoolean(getString(R.string.pref_search_large_key), true);
            editor.putBoolean(getString(R.string.pref_search_wallpaper_key), true);
            editor.putBoolean(getString(R.string.pref_autoclear_cache_key), true);
            editor.putInt("version", 1).commit();
        }
        imageDb = new SearchHistoryDb(this, "tagimage.db");

        safeSearchEnabled = SearchSettings.isSafeSearch(this);
        largeFilterEnabled = SearchSettings.isLargeSearch(this);
        mediumFilterEnabled = SearchSettings.isMediumSearch(this);
        // The wallpaper flag is read straight from the settings with a default of true, while the
        // other flags are read through SearchSettings.
        wallpaperFilterEnabled = prefs.getBoolean(getString(R.string.pref_search_wallpaper_key), true);
        smallFilterEnabled = SearchSettings.isSmallSearch(this);
        // Must come after the flag reads, so that filterJson and filterParams match the saved
        // settings.
        applyFilters();

        if (prefs.getBoolean(getString(R.string.pref_autoclear_cache_key), true)) {
            new CacheCleaner(this).start();
        }

        FileCache.ensureDirs();
    }
}
