/*
 * Activity that shows local images in a grid filled by a background LocalImgLoadTask and opens
 * ImageViewActivity on a tap. onCreate wires the grid, the layout, the page buttons and the toggle
 * button to listener objects that each receive this activity, then starts the scan. onResume
 * starts another scan when BaseApp.shouldRefresh is set and no task reference is held.
 */
package com.jaltelin.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jaltelin.carousel.FavoriteStore;

import java.util.ArrayList;

public class LocalImg extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	GridView gridView;
	LocalImgLoadTask scanTask;
	PageAdapter adapter;
	/**
	 * Raw list of paths, handed whole to ImageViewActivity on each tap.
	 */
	ArrayList imagePaths;

	private Button styleButton;
	ViewFlipper viewFlipper;
	LinearLayout linearLayout;
	View.OnClickListener nextImageListener;
	View.OnClickListener prevImageListener;
	View.OnClickListener nextPageListener;
	View.OnClickListener prevPageListener;
	ImageButton nextButton, frontButton;
	int selectedIndex;

	FavoriteStore storage;
	Toast toast;

	public LocalImg() {
		imagePaths = new ArrayList();
		selectedIndex = 0;
		scanTask = null;
		toast = null;
	}

	// 清除加载任务的引用
	static void clearScanTask(LocalImg img) {
		// Setting scanTask to null is what lets onResume start a new scan later.
		img.scanTask = null;
	}

	// 初始化界面和相关变量
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.local_page);
		gridView = (GridView) findViewById(R.id.local_grid);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout.setOnClickListener(new ImageViewOpenListener(this));
		linearLayout.setOnLongClickListener(new LocalImgLongClickListener(this));

		nextButton = (ImageButton) findViewById(R.id.local_next);
		frontButton = (ImageButton) findViewById(R.id.local_front);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		styleButton = (Button) findViewById(R.id.show_style);

		// All four navigation listeners are kept in fields, but only the page pair is attached
		// here, to the next and front buttons.
		nextPageListener = new NextPageListener(this);
		prevPageListener = new PrevPageListener(this);
		nextImageListener = new NextImageListener(this);
		prevImageListener = new PrevImageListener(this);

		styleButton.setOnClickListener(new ViewToggleListener(this));
		nextButton.setOnClickListener(nextPageListener);
		frontButton.setOnClickListener(prevPageListener);

		scanTask = new LocalImgLoadTask(this);
		scanTask.execute(new Integer[0]); // 显示图片

	}

	// 对所有元素单击
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImageViewActivity.class);
		// The index is looked up in imagePaths rather than taken from position: indexOf gives the
		// first equal entry, or -1 if the grid item is not in the list.
		intent.putExtra("index", imagePaths.indexOf(adapterview.getItemAtPosition(position)));
		intent.putStringArrayListExtra("data", imagePaths);
		startActivity(intent);
	}

	// 对所有元素长单击
	public boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and every other key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume() {
		if (BaseApp.shouldRefresh && scanTask == null) {
			scanTask = new LocalImgLoadTask(this);
			scanTask.execute(new Integer[0]);
		}
		super.onResume();
	}
}
