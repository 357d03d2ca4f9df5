package com.jaltelin.img;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelin.img.db.SearchHistoryDb;

/**
 * Lists searches flagged as favorites in BaseApp.imageDb. The user can remove one with a long
 * press and a confirm dialog, clear them from the options menu, or tap one through
 * FavoriteItemClickListener. Every reload follows the same order: query a new cursor, wrap it in a
 * FavoriteCursorAdapter, close the old adapter's cursor, then set the new adapter.
 */
public class SearchFavorite extends Activity implements AdapterView.OnItemLongClickListener{
	ListView favoriteList;
	/**
	 * The sort flags start true and are package-visible, so the sort listeners created with this
	 * activity can reach them.
	 */
	boolean sortCount;
	boolean sortTime;
	boolean sortWord;

	private int clearMenuId;
	private Button countButton, timeButton, wordButton;

	public SearchFavorite() {
		sortCount = true;
		sortTime = true;
		sortWord = true;
		clearMenuId = 1;
	}

	// 显示列表并且添加监听器
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search_history);
		favoriteList = (ListView) findViewById(R.id.history_list);
		wordButton = (Button) findViewById(R.id.word);
		countButton = (Button) findViewById(R.id.count);
		timeButton = (Button) findViewById(R.id.time);
		Cursor cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnId, 2);
		final FavoriteCursorAdapter adapter = new FavoriteCursorAdapter(this,
				this, cursor);
		favoriteList.setAdapter(adapter);
		View.OnClickListener wordListener = new FavoriteKeywordSortListener(this);
		View.OnClickListener countListener = new FavoriteCountSortListener(this);
		View.OnClickListener timeListener = new FavoriteTimeSortListener(this);
		AdapterView.OnItemClickListener listener = new FavoriteItemClickListener(this);
		wordButton.setOnClickListener(wordListener);
		countButton.setOnClickListener(countListener);
		timeButton.setOnClickListener(timeListener);
		favoriteList.setOnItemClickListener(listener);
		favoriteList.setOnItemLongClickListener(this);
		// An empty result only shows a toast, and the list stays set with no rows.
		if (cursor.getCount() == 0) {
			BaseApp.showToastResource(R.string.toast_no_favkeyword);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, clearMenuId, 0,
				getResources().getString(R.string.clear_history));
		return true;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {
		RelativeLayout row = (RelativeLayout) view;

		TextView keywordTV, countTV, timeTV;
		String keyword, time;
		int count;
		// Child order 0, 1, 2 must match keyword, count and time in the row layout, or the casts
		// fail.
		keywordTV = (TextView) row.getChildAt(0);
		countTV = (TextView) row.getChildAt(1);
		timeTV = (TextView) row.getChildAt(2);
		keyword = keywordTV.getText().toString();
		// Integer.valueOf throws NumberFormatException if the count text is not a plain integer;
		// bindView writes it with String.valueOf.
		count = Integer.valueOf(countTV.getText().toString());
		time = timeTV.getText().toString();
		if (FileCache.debugMode)
			Log.i("move favorite", keyword + "  " + count + "  " + time);

		// 确认移除收藏的对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView messageView = new TextView(this);

		messageView.setText(getResources().getString(R.string.move_favorite));
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.WHITE);
		builder.setView(messageView);
		// The removal itself happens in FavoriteDeleteListener, which gets the three values read
		// from the row.
		builder.setPositiveButton("MOVE", new FavoriteDeleteListener(this,
				keyword, count, time));
		builder.setNegativeButton("CANCEL", new FavoriteCancelListener(this));
		builder.create();
		builder.show();
		return true;
	}

	// 工具按钮是否删除收藏
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Runs for any selected item; the clear entry is the only item this activity adds to the
		// menu.
		BaseApp.imageDb.deleteFavorite("true");
		Cursor cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnId, 2);
		FavoriteCursorAdapter adapter = new FavoriteCursorAdapter(this, this,
				cursor);
		((FavoriteCursorAdapter) favoriteList.getAdapter()).getCursor().close();
		favoriteList.setAdapter(adapter);
		return super.onOptionsItemSelected(menuitem);
	}

	// 重新载入列表
	protected void onResume() {
		// Runs on every resume, including the first one right after onCreate, so the cursor opened
		// there is replaced at once. The rows then reflect changes made while another screen was
		// shown.
		Cursor cursor = BaseApp.imageDb.queryFavorites(SearchHistoryDb.columnId, 2);
		FavoriteCursorAdapter adapter = new FavoriteCursorAdapter(this, this,
				cursor);
		((FavoriteCursorAdapter) favoriteList.getAdapter()).getCursor().close();
		favoriteList.setAdapter(adapter);
		super.onResume();
	}
}
