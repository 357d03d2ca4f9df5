/*
 * Drives ImagePage, the viewer for search results, through Robolectric. Each test starts a local
 * HTTP service with Support.searchService, runs a "cat" search on SearchPage, taps a grid cell and
 * builds ImagePage from the intent that the tap started. The checks cover stepping between
 * results, zoom and pan, saving to favoritesDir and the set-as intent. They also cover which full
 * images land in FileCache.objsDir, when they are fetched ahead, and when a cached copy is reused.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePageTest {

    private HttpServer service;

    @After
    public void stopService() {
        // The no-results test starts no service, so this field can be null here.
        if (service != null) {
            service.stop(0);
        }
    }

    /**
     * Gives the path ImagePage uses for a result index: buildCacheName of that result's
     * fullImageUrl with .tg, under objsDir. SearchPage.results must already be filled by a search.
     */
    private static String objPath(int index) {
        String url = ((SearchItem) SearchPage.results.get(index)).fullImageUrl;
        return FileCache.objsDir + "/" + ImageUtils.buildCacheName(url, ".tg");
    }

    /** Searches "cat" and taps the thumbnail at position, as a user does. */
    private static ImagePage open(int position) throws Exception {
        SearchPage search = SearchTest.openSearchPage().get();
        SearchTest.search(search, "cat");
        return open(search, position);
    }

    /**
     * performItemClick runs the grid's listener, and setup then takes the new ImagePage through
     * create, start and resume with the started intent.
     */
    private static ImagePage open(SearchPage search, int position) {
        GridView grid = (GridView) search.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent intent = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePage.class, intent).setup().get();
    }

    private static void showsWhenLoaded(ImagePage page, int index) throws InterruptedException {
        // All three must hold at once: the image tagged, the progress bar gone and page.cache
        // empty. This keeps the asserts that follow from meeting a load still in flight.
        Support.until(() -> objPath(index).equals(page.imageView.getTag())
                && page.progressBar.getVisibility() == View.GONE && page.cache.isEmpty());
        assertEquals(objPath(index), page.imageView.getTag());
        assertEquals(index, page.currentIndex);
    }

    @Test
    public void viewerShowsBrowsesZoomsPansSavesAndSetsAs() throws Exception {
        service = Support.searchService("cat1.png", "cat2.png", "cat3.png");
        ImagePage page = open(0);
        showsWhenLoaded(page, 0);
        // Showing index 0 also stores index 1, so the next image is fetched ahead of time. Over
        // 1000 bytes counts as a real copy, as the last test requires.
        assertTrue(new File(objPath(1)).length() > 1000);

        // At index 0 Previous only toasts toast_first, and at index 2 Next only toasts toast_end;
        // the index stays put both times.
        page.findViewById(R.id.btn_pre).performClick();
        Support.idle();
        assertEquals(BaseApp.appContext.getString(R.string.toast_first), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        showsWhenLoaded(page, 1);
        page.findViewById(R.id.btn_next).performClick();
        showsWhenLoaded(page, 2);
        page.findViewById(R.id.btn_next).performClick();
        Support.idle();
        assertEquals(BaseApp.appContext.getString(R.string.toast_end), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_pre).performClick();
        showsWhenLoaded(page, 1);

        page.findViewById(R.id.zoom_in).performClick();
        page.findViewById(R.id.zoom_in).performClick();
        assertEquals(1.36f, page.zoomScale, 0.001f);
        // A drag from x 100 to x 80 scrolls the view right by 20. The long press on zoom in then
        // resets the scale to 1 and the scroll to 0.
        Support.drag(page.imageView, 100, 50, 80, 50);
        assertEquals(20, page.imageView.getScrollX());
        page.findViewById(R.id.zoom_in).performLongClick();
        assertEquals(1.0f, page.zoomScale, 0.001f);
        assertEquals(0, page.imageView.getScrollX());

        page.findViewById(R.id.btn_save).performClick();
        Support.idle();
        // The saved copy is named by buildCacheName of the cached file's path, not the URL, with a
        // .jpg suffix. Equal byte lengths and the end of the toast show where it went.
        String name = ImageUtils.buildCacheName(objPath(1), ".jpg");
        assertEquals(new File(objPath(1)).length(), new File(FileCache.favoritesDir + name).length());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/Favorites/" + name));

        page.findViewById(R.id.btn_setas).performClick();
        Intent setAs = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.parse("file://" + objPath(1)), setAs.getData());
        assertEquals("image/*", setAs.getType());
    }

    @Test
    public void withNoResultsTheViewerFinishesAtOnce() {
        // With no results the viewer finishes during setup, so this test needs no service.
        SearchPage.results = null;
        assertTrue(Robolectric.buildActivity(ImagePage.class).setup().get().isFinishing());
    }

    @Test
    public void goingBackPrefetchesThePreviousImage() throws Exception {
        service = Support.searchService("cat1.png", "cat2.png", "cat3.png", "cat4.png");
        ImagePage page = open(2);
        showsWhenLoaded(page, 2);
        // Opening index 2 leaves index 0 unfetched. It arrives only after stepping back to 1, so
        // prefetching follows the direction of travel.
        assertFalse(new File(objPath(0)).exists());

        page.findViewById(R.id.btn_pre).performClick();
        showsWhenLoaded(page, 1);
        assertTrue(new File(objPath(0)).length() > 1000);
    }

    @Test
    public void aCachedImageIsUsedOnlyWhenOver1000Bytes() throws Exception {
        service = Support.searchService("cat1.png", "cat2.png");
        SearchPage search = SearchTest.openSearchPage().get();
        SearchTest.search(search, "cat");
        // cat1's cached copy is another whole image; cat2's is too short to count.
        Support.images(new File(FileCache.objsDir), new File(objPath(0)).getName());
        // Kept to prove that the viewer showed this cached copy and left it as it was; cat2's copy
        // of exactly 1000 bytes is instead fetched again.
        byte[] cached = Files.readAllBytes(Paths.get(objPath(0)));
        try (FileOutputStream out = new FileOutputStream(objPath(1))) {
            out.write(new byte[1000]);
        }

        ImagePage page = open(search, 0);
        showsWhenLoaded(page, 0);
        assertArrayEquals(cached, Files.readAllBytes(Paths.get(objPath(0))));
        page.findViewById(R.id.btn_next).performClick();
        showsWhenLoaded(page, 1);
        assertTrue(new File(objPath(1)).length() > 1000);
    }
}
