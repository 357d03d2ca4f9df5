/*
 * Robolectric tests of the keyword lists opened from the home screen: SearchHistory shows every
 * stored keyword, SearchFavorite only the favorites. Both tests fill BaseApp.imageDb through store
 * and read rows back as "keyword count" text. They click the word, count and time headings to flip
 * the sort order, long-press a row to toggle its favorite flag, tap a row to start a SearchPage
 * search, and clear the list from menu item 1.
 */
package com.jaltelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelin.img.db.SearchHistoryDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeywordListsTest {

    /**
     * Leaves four rows: banana 1 and apple 2 as non-favorites, cherry 1 and date 3 as favorites.
     * Saving a keyword again raises its count instead of adding a row.
     */
    private static void store() {
        BaseApp.imageDb.saveKeyword("banana", "false");
        BaseApp.imageDb.saveKeyword("apple", "false");
        BaseApp.imageDb.saveKeyword("apple", "false");
        BaseApp.imageDb.saveKeyword("cherry", "true");
        BaseApp.imageDb.saveKeyword("date", "true");
        BaseApp.imageDb.saveKeyword("date", "true");
        BaseApp.imageDb.saveKeyword("date", "true");
    }

    /**
     * A null convertView builds a fresh row, so reading it never depends on layout having run.
     */
    private static RelativeLayout row(ListView list, int position) {
        return (RelativeLayout) list.getAdapter().getView(position, null, list);
    }

    /** Each row as "keyword count", read from the row's views. */
    private static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RelativeLayout row = row(list, i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /**
     * Taken before a refresh so the test can check that the old cursor was closed.
     */
    private static Cursor shownCursor(Activity activity) {
        return ((CursorAdapter) ((ListView) activity.findViewById(R.id.history_list)).getAdapter()).getCursor();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Matching on the keyword plus a space keeps "date" from matching a longer keyword. If no row
     * matches, it throws with every row listed.
     */
    private static int position(Activity activity, String keyword) {
        List<String> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(keyword + " ")) {
                return i;
            }
        }
        throw new AssertionError(keyword + " not in " + rows);
    }

    /** Long-presses the keyword's row and answers the dialog's positive button. */
    private static void longPressAndAgree(Activity activity, String keyword) {
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        int position = position(activity, keyword);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        Support.answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the keyword's row and starts the SearchPage it asks for. */
    private static SearchPage tap(Activity activity, String keyword) {
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        int position = position(activity, keyword);
        list.performItemClick(row(list, position), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SearchPage.class, intent).setup().get();
    }

    /**
     * Scans every row, ordered by id, for the keyword's favorite flag as stored text; gives null
     * if the keyword is absent.
     */
    private static String favorite(String keyword) {
        Cursor cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId, 2);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(SearchHistoryDb.columnKeyword)).equals(keyword)) {
                return cursor.getString(cursor.getColumnIndex("favorite"));
            }
        }
        return null;
    }

    @Test
    public void historyListsSortsSearchesAddsFavoritesAndClears() throws Exception {
        // With nothing stored, history only shows the toast_history toast.
        Activity history = Support.openFromHome(R.id.imageButton3, SearchHistory.class).get();
        Support.idle();
        assertEquals(history.getString(R.string.toast_history), ShadowToast.getTextOfLatestToast());

        store();
        // Pausing and resuming must query again and close the cursor the list held before.
        ActivityController<SearchHistory> controller = Support.openFromHome(R.id.imageButton3, SearchHistory.class);
        history = controller.get();
        Cursor former = shownCursor(history);
        controller.pause().resume();
        assertTrue(former.isClosed());
        // Unsorted, rows come in the order they were stored, whatever their favorite flag.
        assertEquals(Arrays.asList("banana 1", "apple 2", "cherry 1", "date 3"), rows(history));
        // Each heading click flips its order. Word sorts z to a first, then a to z. Count first
        // puts 3 then 2 on top, then ends with 3 last.
        click(history, R.id.word);
        assertEquals(Arrays.asList("date 3", "cherry 1", "banana 1", "apple 2"), rows(history));
        click(history, R.id.word);
        assertEquals("apple 2", rows(history).get(0));
        click(history, R.id.count);
        assertEquals(Arrays.asList("date 3", "apple 2"), rows(history).subList(0, 2));
        click(history, R.id.count);
        assertEquals("date 3", rows(history).get(3));
        // Pushing cherry's time far back puts it last on the first time click and first on the
        // second.
        BaseApp.imageDb.updateRecord("cherry", 1, "01-01-2000   00:00:00", "true");
        click(history, R.id.time);
        assertEquals("cherry 1", rows(history).get(3));
        click(history, R.id.time);
        assertEquals("cherry 1", rows(history).get(0));

        // Agreeing makes banana a favorite, and its count stays 1.
        longPressAndAgree(history, "banana");
        assertEquals("true", favorite("banana"));
        assertEquals(1, SearchTest.count("banana"));

        // A tapped row opens SearchPage on that keyword and starts its search at once, which
        // raises cherry's count from 1 to 2.
        SearchPage search = tap(history, "cherry");
        assertEquals("cherry", search.keyword);
        assertTrue(search.loadTask != null);
        assertEquals(2, SearchTest.count("cherry"));
        assertEquals("false", favorite("cherry"));
        Support.finish(search.loadTask);

        former = shownCursor(history);
        // Clearing history keeps the favorite rows: banana, made a favorite above, and date
        // remain, and the old cursor is closed.
        shadowOf(history).clickMenuItem(1);
        assertTrue(former.isClosed());
        assertEquals(Arrays.asList("banana 1", "date 3"), rows(history));
    }

    @Test
    public void favoritesListSortsSearchesRemovesAndClears() throws Exception {
        // With nothing stored, favorites only shows the toast_no_favkeyword toast.
        Activity favorites = Support.openFromHome(R.id.imageButton2, SearchFavorite.class).get();
        Support.idle();
        assertEquals(favorites.getString(R.string.toast_no_favkeyword), ShadowToast.getTextOfLatestToast());

        store();
        favorites = Support.openFromHome(R.id.imageButton2, SearchFavorite.class).get();
        // Only cherry and date were stored as favorites, so with two rows each word or count click
        // simply swaps them.
        assertEquals(Arrays.asList("cherry 1", "date 3"), rows(favorites));
        click(favorites, R.id.word);
        assertEquals(Arrays.asList("date 3", "cherry 1"), rows(favorites));
        click(favorites, R.id.word);
        assertEquals(Arrays.asList("cherry 1", "date 3"), rows(favorites));
        click(favorites, R.id.count);
        assertEquals(Arrays.asList("date 3", "cherry 1"), rows(favorites));
        click(favorites, R.id.count);
        assertEquals(Arrays.asList("cherry 1", "date 3"), rows(favorites));
        // With date's time pushed back, time sorting runs the same way as in history: the older
        // row comes last on the first click.
        BaseApp.imageDb.updateRecord("date", 3, "01-01-2000   00:00:00", "true");
        click(favorites, R.id.time);
        assertEquals(Arrays.asList("cherry 1", "date 3"), rows(favorites));
        click(favorites, R.id.time);
        assertEquals(Arrays.asList("date 3", "cherry 1"), rows(favorites));

        // Searching from favorites raises date's count to 4 and keeps it a favorite.
        SearchPage search = tap(favorites, "date");
        assertEquals("date", search.keyword);
        assertTrue(search.loadTask != null);
        assertEquals(4, SearchTest.count("date"));
        assertEquals("true", favorite("date"));
        Support.finish(search.loadTask);

        // Unfavoriting cherry rebuilds the list, which now shows date with its new count of 4.
        longPressAndAgree(favorites, "cherry");
        assertEquals("false", favorite("cherry"));
        assertEquals(Arrays.asList("date 4"), rows(favorites));

        // Clearing favorites deletes those rows outright: afterwards history holds banana, apple
        // and cherry but no date.
        shadowOf(favorites).clickMenuItem(1);
        assertEquals(0, rows(favorites).size());
        assertEquals(Arrays.asList("banana 1", "apple 2", "cherry 1"), rows(Support.openFromHome(R.id.imageButton3, SearchHistory.class).get()));
    }
}
