/*
 * Lists the search history from BaseApp.imageDb with keyword, count and time columns. Tapping a
 * row opens SearchPage for that keyword, a long press offers to mark the row as a favorite, and
 * the options menu clears records. Each reload queries a new cursor, builds a
 * SearchHistoryAdapter, closes the old adapter's cursor and only then sets the new adapter.
 */
package com.jaltelin.img;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

// 显示列表和添加监听器的类
public class SearchHistory extends Activity implements AdapterView.OnItemLongClickListener {

	/**
	 * Package-visible so AddFavoriteDialogListener can replace its adapter after marking a
	 * favorite.
	 */
	ListView historyList;

	private Button keywordButton,countButton,timeButton;

	/**
	 * The sort flags start true and are package-visible for the sort listeners built with this
	 * activity.
	 */
	boolean sortWord;
	boolean sortCount;
	boolean sortTime;
	private int clearMenuId;

	public SearchHistory(){
		sortWord = true;
		sortCount = true;
		sortTime = true;
		clearMenuId = 1;
	}

	// 显示列表并且添加监听器
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search_history);
		this.historyList = (ListView)findViewById(R.id.history_list);

		keywordButton = (Button)findViewById(R.id.word);
		countButton = (Button)findViewById(R.id.count);
		timeButton = (Button)findViewById(R.id.time);

		Cursor cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId,2);	
		SearchHistoryAdapter adapter = new SearchHistoryAdapter( this ,this, cursor);
		historyList.setAdapter(adapter);

		View.OnClickListener keywordListener = new HistoryKeywordSortListener(this);
		View.OnClickListener countListener = new HistoryCountSortListener(this);
		View.OnClickListener timeListener = new HistoryTimeSortListener(this);
		AdapterView.OnItemClickListener listener = new SearchHistoryItemClickListener(this);
		keywordButton.setOnClickListener(keywordListener);
		countButton.setOnClickListener(countListener);
		timeButton.setOnClickListener(timeListener);
		historyList.setOnItemClickListener(listener);
		historyList.setOnItemLongClickListener(this);

		// An empty history only raises a toast; the list is still set.
		if (cursor.getCount() == 0){	
			BaseApp.showToastResource(R.string.toast_history);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, clearMenuId, 0, 
				getResources().getString(R.string.clear_history_favorite));
		return true;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {
		RelativeLayout row = (RelativeLayout) view;

		TextView keywordTV, countTV, timeTV;
		String keyword, time;
		int count;
		// Child indices 0, 1 and 2 must be keyword, count and time in the row layout, because the
		// casts and Integer.valueOf rely on them.
		keywordTV = (TextView)row.getChildAt(0);
		countTV = (TextView)row.getChildAt(1);
		timeTV = (TextView)row.getChildAt(2);

		keyword = keywordTV.getText().toString();
		count = Integer.valueOf(countTV.getText().toString());
		time = timeTV.getText().toString();

		if (FileCache.debugMode) {
			Log.i("add favorite", keyword + "  " + count + "  " +time);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView messageView = new TextView(this);
		messageView.setText(getResources().getString(R.string.add_favorite));
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.WHITE);
		builder.setView(messageView);

		// The OK listener receives the row values and updates that record; the cancel listener
		// only cancels the dialog.
		DialogInterface.OnClickListener listener = new AddFavoriteDialogListener(this,keyword,count, time);
		DialogInterface.OnClickListener cancelListener = new CancelDialogListener(this);

		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("CANCEL", cancelListener);

		builder.create();
		builder.show();


		return true;
	}

	// 工具按钮是否删除收藏
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Passes "false", the opposite of the value AddFavoriteDialogListener writes for a
		// favorite. It runs for any menu item, since the clear entry is the only one added here.
		BaseApp.imageDb.deleteFavorite("false");
		Cursor cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId,2);
		SearchHistoryAdapter adapter = new SearchHistoryAdapter( this ,this, cursor);
		((SearchHistoryAdapter) historyList.getAdapter()).getCursor().close();
		historyList.setAdapter(adapter);
 
		return super.onOptionsItemSelected(menuitem);
	}

	// 重新载入列表
	protected void onResume() {

		// Runs on each resume, the first one included, so the cursor from onCreate is closed and
		// replaced straight away and the rows reflect changes made on other screens.
		Cursor cursor = BaseApp.imageDb.queryOrdered(SearchHistoryDb.columnId,2);	
		SearchHistoryAdapter adapter = new SearchHistoryAdapter( this ,this, cursor);
		((SearchHistoryAdapter) historyList.getAdapter()).getCursor().close();
		historyList.setAdapter(adapter);
		super.onResume();
	}
}
