/*
 * Helpers shared by the Robolectric tests. They make image files, start the local search server on
 * them, and open screens through the home screen. They also drive the main looper so that posted
 * work, dialogs and AsyncTask results finish before the asserts. The looper helpers all build on
 * idle: until polls with it, finish waits through until, and answer idles after its click.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import imagesearch.SearchServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: image files, the search stand-in on them, and running the app's tasks to the end. */
final class Support {

    /** Writes a noisy PNG (a few KB, so the app's size checks take it as whole) for each name. */
    static File images(File folder, String... names) throws IOException {
        folder.mkdirs();
        // Seeded with the number of names, so the same call writes the same pixels on every run.
        Random random = new Random(names.length);
        for (String name : names) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    image.setRGB(x, y, random.nextInt());
                }
            }
            ImageIO.write(image, "png", new File(folder, name));
        }
        return folder;
    }

    /** The app's folders are kept across tests: each test that uses one starts it empty. */
    static void empty(String... dirs) {
        for (String dir : dirs) {
            // A missing folder lists as null and is skipped; only the entries directly inside are
            // deleted.
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** Starts the search stand-in on new files; the caches start empty. */
    static HttpServer searchService(String... names) throws IOException {
        // Emptied so that pages or images cached from an earlier server don't answer for the new
        // files.
        empty(FileCache.pagesDir, FileCache.thumbsDir, FileCache.objsDir);
        // The server binds a fixed port, so the caller stops it before any other start.
        return SearchServer.start(images(Files.createTempDirectory("service").toFile(), names));
    }

    /** Taps the HomeActivity button and starts the screen that it asks for, as a user does. */
    static <T extends Activity> ActivityController<T> openFromHome(int button, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails the test if the button leads elsewhere. The screen is then built with that same
        // intent, so its extras reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Presses a button of the latest alert dialog and lets its message run. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** A finger down at (fromX, fromY), then moved to (toX, toY). */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Both events share one time, and no ACTION_UP follows, so the gesture stays open.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    static void idle() {
        // Runs the main looper's tasks that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (20 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 2000 rounds of 10 ms make the 20 s. It returns quietly on timeout, so callers assert the
        // state themselves, and the last idle runs anything posted after the final check.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Runs the main looper until the task has delivered its result. */
    static void finish(AsyncTask task) throws InterruptedException {
        // AsyncTask sets FINISHED on the main thread right after onPostExecute or onCancelled,
        // which is why the looper must keep running.
        until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
