/*
 * Robolectric tests of SearchPage and SearchFetcher. Most tests start a local HTTP service with
 * Support.searchService and run searches through the helpers below. They check the stored keyword
 * count, the cached result page and thumbnails, the request line and cookie, blank and empty
 * searches, paging, saving a favorite, and how resuming handles BaseApp.pendingReload. One test
 * serves a fixed HTML page to check how full image addresses are read from result links.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaltelin.img.db.SearchHistoryDb;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private HttpServer service;

    @After
    public void stopService() {
        // Every test here sets service, so stopService needs no null check.
        service.stop(0);
    }

    static ActivityController<SearchPage> openSearchPage() {
        return Support.openFromHome(R.id.imageButton1, SearchPage.class);
    }

    /**
     * Opens the keyword box by clicking the title when the box is hidden, then types, presses
     * search and waits for the new loadTask to end.
     */
    static void search(SearchPage page, String keyword) throws InterruptedException {
        if (page.keywordInput.getVisibility() != View.VISIBLE) {
            page.titleView.performClick();
        }
        page.keywordInput.setText(keyword);
        page.findViewById(R.id.btn_search).performClick();
        Support.finish(page.loadTask);
    }

    /**
     * Idling the main looper for 500 ms of simulated time runs posted work such as toasts. A
     * loadTask is awaited only if the click replaced the earlier one.
     */
    private static void click(SearchPage page, int id) throws InterruptedException {
        SearchTask before = page.loadTask;
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        if (page.loadTask != before) {
            Support.finish(page.loadTask);
        }
    }

    private static String toast(int id) {
        return BaseApp.appContext.getString(id);
    }

    /**
     * Scans every row for the keyword's count; 0 means the keyword was never stored.
     */
    static int count(String keyword) {
        Cursor cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnKeyword, 2);
        while (cursor.moveToNext()) {
            if (keyword.equals(cursor.getString(cursor.getColumnIndex(SearchHistoryDb.columnKeyword)))) {
                return cursor.getInt(cursor.getColumnIndex(SearchHistoryDb.columnCount));
            }
        }
        return 0;
    }

    /**
     * Gives the URL's last segment: a fullImageUrl ending in /cat22.png gives cat22.png.
     */
    private static String shownName(SearchPage page, int position) {
        String url = ((SearchItem) page.gridAdapter.getItem(position)).fullImageUrl;
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Searches and gives what the search stand-in printed meanwhile: its request lines. */
    private static String searchLogged(SearchPage page, String keyword) throws InterruptedException {
        // Output goes to a buffer and is restored in finally, so a failing search never leaves
        // System.out redirected for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            search(page, keyword);
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void searchStoresTheKeywordCachesThePageAndShowsTheThumbnails() throws Exception {
        // Of the three names served, only the two containing cat, in either case, reach the grid.
        service = Support.searchService("cat-black.png", "Cat-white.png", "dog.png");
        SearchPage page = openSearchPage().get();
        String log = searchLogged(page, "cat");

        assertEquals(1, count("cat"));
        String url = ImageDownloader.buildSearchUrl("cat", 1);
        // Page 1 of the results is cached in pagesDir under the name that buildCacheName makes
        // from the search URL.
        assertTrue(new File(FileCache.pagesDir, ImageUtils.buildCacheName(url, ".tg")).isFile());
        // Without safe search the tag carries filterParams, and the cookie holds filterJson plus
        // the sB part.
        assertTrue(log.contains("GET /search/images?p=cat&b=1#tag=" + BaseApp.filterParams
                + " Cookie: yisf=" + BaseApp.filterJson + "; sB=vm=p&v=1"));
        GridView grid = (GridView) page.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            SearchItem item = (SearchItem) grid.getAdapter().getItem(i);
            // Each thumbnail is stored in thumbsDir, and its cell gets a drawable.
            assertEquals(FileCache.thumbsDir, new File(item.localPath).getParent());
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertNotNull(cell.getDrawable());
        }

        // Safe search makes the tag 1 and drops the sB part of the cookie; the second search
        // raises cat's count to 2.
        BaseApp.safeSearchEnabled = true;
        BaseApp.applyFilters();
        log = searchLogged(page, "cat");
        assertEquals(2, count("cat"));
        assertTrue(log.contains("GET /search/images?p=cat&b=1#tag=1"));
        assertFalse(log.contains("sB="));
    }

    @Test
    public void fullImageAddressesGetAnHttpSchemeOnlyWhenTheyHaveNone() throws Exception {
        // Port 0 takes a free port, read back through getAddress. The page holds two ld blocks
        // whose imgres links carry URL-encoded imgurl values.
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", exchange -> {
            byte[] page = ("<div class=\"ld\"><a href=\"/imgres?id=1&amp;imgurl=https%3A%2F%2Fa.example%2F1.png&amp;rurl=x\">"
                    + "<img src=\"t1\"></a></div><div class=\"ld\"><a href=\"/imgres?id=2&amp;imgurl=b.example%2F2.png\">"
                    + "<img src=\"t2\"></a></div>").getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        service.start();
        ArrayList results = SearchFetcher.fetchResults("http://127.0.0.1:" + service.getAddress().getPort() + "/");
        assertEquals("https://a.example/1.png", ((SearchItem) results.get(0)).fullImageUrl);
        assertEquals("http://b.example/2.png", ((SearchItem) results.get(1)).fullImageUrl);
    }

    @Test
    public void blankKeywordStartsNothingAndNoMatchSaysSo() throws Exception {
        service = Support.searchService("dog.png");
        SearchPage page = openSearchPage().get();
        // Whitespace alone counts as blank, so no loadTask starts, and Next before any search only
        // shows the toast_search_notice toast.
        page.keywordInput.setText("  ");
        page.findViewById(R.id.btn_search).performClick();
        assertNull(page.loadTask);
        click(page, R.id.btn_next);
        assertEquals(toast(R.string.toast_search_notice), ShadowToast.getTextOfLatestToast());

        // A search that matches nothing shows the toast_nodata toast and leaves the grid empty.
        search(page, "cat");
        assertEquals(toast(R.string.toast_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.gridAdapter.getCount());
    }

    @Test
    public void pagingLoadsTheNeighbourPagesAndStopsAtEitherEnd() throws Exception {
        // With 35 names the first page holds 30 and the second 14, starting at cat22. So page two
        // begins at the 22nd result, not after the first page's 30.
        String[] names = new String[35];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("cat%02d.png", i + 1);
        }
        service = Support.searchService(names);
        SearchPage page = openSearchPage().get();
        search(page, "cat");
        assertEquals(30, page.gridAdapter.getCount());

        // Previous on page 1 and Next on the last page only show a toast and leave page unchanged.
        click(page, R.id.btn_previous);
        assertEquals(toast(R.string.toast_first), ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.page);

        click(page, R.id.btn_next);
        assertEquals(14, page.gridAdapter.getCount());
        assertEquals("cat22.png", shownName(page, 0));

        click(page, R.id.btn_next);
        assertEquals(toast(R.string.toast_end), ShadowToast.getTextOfLatestToast());
        assertEquals(2, page.page);

        // Previous from page 2 reloads the first page, starting at cat01.
        click(page, R.id.btn_previous);
        assertEquals(30, page.gridAdapter.getCount());
        assertEquals("cat01.png", shownName(page, 0));
    }

    @Test
    public void saveKeywordStoresAFavorite() throws Exception {
        service = Support.searchService("cat.png");
        SearchPage page = openSearchPage().get();
        // Before any search there is no keyword to save, so only the toast_keyword_empty toast
        // shows.
        click(page, R.id.btn_setting);
        assertEquals(toast(R.string.toast_keyword_empty), ShadowToast.getTextOfLatestToast());

        search(page, "cat");
        click(page, R.id.btn_setting);
        assertEquals(toast(R.string.toast_add_keyword), ShadowToast.getTextOfLatestToast());
        Cursor favorites = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnId, 2);
        assertTrue(favorites.moveToFirst());
        assertEquals("cat", favorites.getString(favorites.getColumnIndex(SearchHistoryDb.columnKeyword)));
    }

    @Test
    public void resumeGoesOnLoadingUnlessAReloadIsPending() throws Exception {
        service = Support.searchService("cat1.png", "cat2.png", "cat3.png");
        ActivityController<SearchPage> controller = openSearchPage();
        SearchPage page = controller.get();
        search(page, "cat");
        page.items.clear();
        page.pageCount = 1;

        // A pending reload makes resume skip loading and clear the flag, so items stays empty.
        BaseApp.pendingReload = true;
        controller.pause().resume();
        Support.idle();
        assertEquals(0, page.items.size());
        assertFalse(BaseApp.pendingReload);

        // Without the flag, resume loads again: two items, starting at cat2.png.
        controller.pause().resume();
        Support.until(() -> page.items.size() == 2);
        assertEquals("cat2.png", shownName(page, 0));
    }
}
