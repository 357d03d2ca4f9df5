/*
 * Robolectric tests of launching the app and of the home screen, plus two pieces of app code run
 * directly: the cache cleaner and the size filters. Each home test builds HomeActivity through
 * create, start and resume. It then checks what first launch leaves behind, or what each button
 * and menu item starts, reading the intents back from the shadow. The cleaner and filter tests set
 * up their own files or static BaseApp flags.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The folder is emptied first, so it holds exactly count files, named f0 upwards.
     */
    private static void fill(String dir, int count) throws Exception {
        Support.empty(dir);
        for (int i = 0; i < count; i++) {
            new File(dir, "f" + i).createNewFile();
        }
    }

    @Test
    public void startsFromTheManifestAndHomeOpensEachScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences settings = home.getSharedPreferences("setting", 0);
        // The first-launch defaults are preferences version 1 and the large size turned on.
        assertEquals(1, settings.getInt("version", -1));
        assertTrue(settings.getBoolean(home.getString(R.string.pref_search_large_key), false));
        assertEquals("tagimage.db", BaseApp.imageDb.getDatabaseName());
        assertTrue(new File(FileCache.thumbsDir).isDirectory() && new File(FileCache.favoritesDir).isDirectory());
        // The flags are in the order safe, large, medium, wallpaper, small, so safe search and
        // small start off.
        assertEquals("01110", BaseApp.filterParams);

        // The banner is the sixth child of the settings button's parent. AdView's a(request) sets
        // the text Ad, so the label shows an ad request was made.
        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(R.id.app_setting).getParent()).getChildAt(5);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        int[] buttons = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.app_setting};
        Class<?>[] screens = {SearchPage.class, SearchFavorite.class, SearchHistory.class, LocalImg.class,
            SettingActivity.class};
        // Buttons and screens pair by index. Each click must start exactly that screen, and
        // reading the started intent takes it off the queue, so each round sees only its own.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeMenuSharesSupportsAndExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // There are three items: 1000 shares, 1001 opens the store page, and 1002 exits and has an
        // icon.
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(1002).getIcon());
        shadowOf(home).clickMenuItem(1000);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.title_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.msg_share), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(home).clickMenuItem(1001);
        assertEquals("market://details?id=com.jaltelin.img", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(home.getString(R.string.msg_support), ShadowToast.getTextOfLatestToast());

        shadowOf(home).clickMenuItem(1002);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cacheCleanerTrimsOnlyFoldersPastTheirLimits() throws Exception {
        fill(FileCache.thumbsDir, 1401);
        fill(FileCache.objsDir, 701);
        fill(FileCache.pagesDir, 700);
        new CacheCleaner((BaseApp) RuntimeEnvironment.getApplication()).run();
        // 1401 thumbs, one past 1400, drop to 466, and 701 objects drop to 560; the 700 pages are
        // left alone.
        assertEquals(466, new File(FileCache.thumbsDir).list().length);
        assertEquals(560, new File(FileCache.objsDir).list().length);
        assertEquals(700, new File(FileCache.pagesDir).list().length);
        // Exactly 1400 thumbs is not past the limit, so none are removed.
        fill(FileCache.thumbsDir, 1400);
        new CacheCleaner((BaseApp) RuntimeEnvironment.getApplication()).run();
        assertEquals(1400, new File(FileCache.thumbsDir).list().length);
        // Leaves the folders empty for later tests.
        Support.empty(FileCache.thumbsDir, FileCache.objsDir, FileCache.pagesDir);
    }

    @Test
    public void filtersListTheSizeCodesInOrderAndFlagEachSetting() {
        BaseApp.safeSearchEnabled = true;
        BaseApp.largeFilterEnabled = false;
        BaseApp.mediumFilterEnabled = true;
        BaseApp.wallpaperFilterEnabled = false;
        BaseApp.smallFilterEnabled = true;
        BaseApp.applyFilters();
        // Medium and small give codes 3 and 1. The codes are 4, 3, 2, 1 for large, medium,
        // wallpaper and small, and they are listed in that order.
        assertEquals("{\"fs\":[\"3\",\"1\"]}", BaseApp.filterJson);
        assertEquals("10101", BaseApp.filterParams);

        BaseApp.largeFilterEnabled = true;
        BaseApp.smallFilterEnabled = false;
        BaseApp.applyFilters();
        assertEquals("{\"fs\":[\"4\",\"3\"]}", BaseApp.filterJson);
        BaseApp.mediumFilterEnabled = false;
        BaseApp.largeFilterEnabled = false;
        BaseApp.applyFilters();
        // With no size on, the list is empty but is still written.
        assertEquals("{\"fs\":[]}", BaseApp.filterJson);
        assertEquals("10000", BaseApp.filterParams);
    }
}
