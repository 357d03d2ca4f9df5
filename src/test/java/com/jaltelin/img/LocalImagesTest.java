/*
 * Robolectric tests of LocalImg, the browser for images in FileCache.favoritesDir, and of
 * ImageViewActivity, the viewer it opens. The helpers fill the folder with numbered PNGs and wait
 * for LocalImg's scanTask before any check. The tests cover paging the grid nine images at a time
 * with wrap-around, the carousel reached through show_style, and the index and path list passed in
 * the viewer intent. They also cover the viewer's browsing, zoom, pan, set-as and delete, and its
 * idle state when its extras are bad.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalImagesTest {

    /** Puts count images in the Favorites folder and opens LocalImg from HomeActivity. */
    private static ActivityController<LocalImg> openLocalImages(int count) throws Exception {
        // Emptied first so the scan finds exactly count files.
        Support.empty(FileCache.favoritesDir);
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "fav" + i + ".png";
        }
        Support.images(new File(FileCache.favoritesDir), names);
        ActivityController<LocalImg> controller = Support.openFromHome(R.id.imageButton4, LocalImg.class);
        LocalImg local = controller.get();
        // The controller is returned only after scanTask is null, so imagePaths is complete.
        Support.until(() -> local.scanTask == null);
        return controller;
    }

    private static ImageViewActivity view(Intent intent) {
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    @Test
    public void localImagesPageTheGridFlipTheCarouselAndOpenTheViewer() throws Exception {
        // Eleven images at nine a page: page one shows 9 and Next shows the 2 left. Next again
        // wraps to page one, and Front from there wraps to the last page.
        LocalImg local = openLocalImages(11).get();
        assertEquals(11, local.imagePaths.size());
        GridView grid = local.gridView;
        assertEquals(9, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
        local.nextButton.performClick();
        assertEquals(2, grid.getAdapter().getCount());
        local.nextButton.performClick();
        assertEquals(9, grid.getAdapter().getCount());
        local.frontButton.performClick();
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 on the second page is image 9 + 1 = 10, and the intent also carries the whole
        // path list.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = shadowOf(local).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("index", -1));
        assertEquals(local.imagePaths, intent.getStringArrayListExtra("data"));

        local.findViewById(R.id.show_style).performClick();
        assertSame(local.linearLayout, local.viewFlipper.getCurrentView());
        assertSame(local.storage, local.linearLayout.getChildAt(0));
        // In the carousel Next lowers selectedIndex from 10 to 9. The last child of storage, the
        // front image, must match that file decoded.
        for (int selected = 10; selected >= 9; selected--) {
            local.nextButton.performClick();
            assertEquals(selected, local.selectedIndex);
            ImageView front = (ImageView) local.storage.getChildAt(local.storage.getChildCount() - 1);
            Bitmap shown = ((BitmapDrawable) front.getDrawable()).getBitmap();
            assertTrue(shown.sameAs(ImageUtils.decodeFile((String) local.imagePaths.get(selected))));
        }
        // Front raises the index with wrap-around over 11 images, going 9, 10, 0, 1. Clicking the
        // carousel then opens the viewer at 1.
        local.frontButton.performClick();
        local.frontButton.performClick();
        local.frontButton.performClick();
        assertEquals(1, local.selectedIndex);
        local.linearLayout.performClick();
        intent = shadowOf(local).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());

        // The grid was left on the two-image page, so Next wraps to the nine-image page.
        local.findViewById(R.id.show_style).performClick();
        assertSame(grid, local.viewFlipper.getCurrentView());
        local.nextButton.performClick();
        assertEquals(9, grid.getAdapter().getCount());
    }

    @Test
    public void pagesHoldNineAndWrapAtTheLastPage() throws Exception {
        LocalImg local = openLocalImages(18).get();
        // Eighteen images make two full pages. Next twice returns to the first item, and Previous
        // from page one wraps to page two, which starts at image 9.
        Object first = local.adapter.getItem(0);
        local.adapter.nextPage();
        assertEquals(9, local.adapter.getCount());
        local.adapter.nextPage();
        assertEquals(first, local.adapter.getItem(0));
        local.adapter.prevPage();
        assertEquals(local.imagePaths.get(9), local.adapter.getItem(0));

        // With no images the page stays empty and paging does not throw.
        local = openLocalImages(0).get();
        assertEquals(0, local.adapter.getCount());
        local.adapter.nextPage();
        assertEquals(0, local.adapter.getCount());
    }

    @Test
    public void viewerBrowsesZoomsPansSetsAsAndDeletes() throws Exception {
        ActivityController<LocalImg> controller = openLocalImages(3);
        LocalImg local = controller.get();
        ArrayList<String> paths = new ArrayList<>(local.imagePaths);
        local.gridView.performItemClick(null, 0, 0);
        ImageViewActivity viewer = view(shadowOf(local).getNextStartedActivity());
        assertNotNull(viewer.imageView.getDrawable());

        // With three images, Front from index 0 wraps to 2, and Next from 2 wraps to 0.
        viewer.findViewById(R.id.local_front).performClick();
        assertEquals(2, viewer.currentIndex);
        viewer.findViewById(R.id.local_next).performClick();
        assertEquals(0, viewer.currentIndex);
        // Zoom in runs a 300 ms animation and lets a drag from (50, 50) to (40, 30) scroll by (10,
        // 20). Moving to the next image resets the scroll and uses a 600 ms animation.
        viewer.findViewById(R.id.zoom_in).performClick();
        assertEquals(300, viewer.imageView.getAnimation().getDuration());
        Support.drag(viewer.imageView, 50, 50, 40, 30);
        assertEquals(10, viewer.imageView.getScrollX());
        assertEquals(20, viewer.imageView.getScrollY());
        viewer.findViewById(R.id.local_next).performClick();
        assertEquals(1, viewer.currentIndex);
        assertEquals(600, viewer.imageView.getAnimation().getDuration());
        assertEquals(0, viewer.imageView.getScrollX());

        // Set as points ACTION_ATTACH_DATA at a file URI of the image on screen.
        viewer.findViewById(R.id.set_as).performClick();
        Intent setAs = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.parse("file://" + paths.get(1)), setAs.getData());

        // Deleting the middle image shows the next one; deleting the last, the one before it.
        viewer.findViewById(R.id.delete).performClick();
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(BaseApp.shouldRefresh);
        assertEquals(1, viewer.currentIndex);
        assertEquals(paths.get(2), viewer.imagePaths.get(1));
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, viewer.currentIndex);
        assertEquals(paths.get(0), viewer.imagePaths.get(0));
        // After a long press on zoom in, one more yes removes the last image, and the view's
        // drawable then holds a null bitmap.
        viewer.findViewById(R.id.zoom_in).performLongClick();
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, viewer.imagePaths.size());
        assertNull(((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap());

        // Resuming LocalImg scans again, and once the scan is done the emptied folder gives an
        // empty list.
        controller.pause().resume();
        Support.until(() -> local.scanTask == null);
        assertEquals(0, local.imagePaths.size());
    }

    @Test
    public void viewerWithBadExtrasOrAMissingFileStaysIdle() {
        // Without index and data extras the viewer sets no zoom listener, and with a path to a
        // missing file it sets no delete listener.
        assertFalse(view(new Intent()).findViewById(R.id.zoom_in).hasOnClickListeners());
        ArrayList<String> missing = new ArrayList<>();
        missing.add(FileCache.favoritesDir + "missing.png");
        Intent intent = new Intent().putExtra("index", 0).putStringArrayListExtra("data", missing);
        assertFalse(view(intent).findViewById(R.id.delete).hasOnClickListeners());
    }
}
