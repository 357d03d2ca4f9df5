/*
 * Splits LocalImg's image paths into pages for a grid. The constructor fixes lastPage from the
 * path count at construction time. loadCurrentPage copies the slice for the current index into
 * pagePaths. nextPage and prevPage change the index, reload the slice and notify the grid.
 * getCount, getItem and getView read only pagePaths, not the full list handed to the superclass.
 */
package com.jaltelin.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows localImg.imagePaths nine at a time. index is the current page and lastPage is the last
 * page index.
 */
final class PageAdapter extends ArrayAdapter
{

	private String[] pagePaths;
	private int index;
	private Context context;
	private LocalImg localImg;
	private int lastPage;
	
	public PageAdapter(LocalImg localImg, Context context)
	{
		super(context, 0, localImg.imagePaths);
		this.index = 0;
		this.localImg = localImg;
		this.context = context;
		//nine images per page
		int count = this.localImg.imagePaths.size();
		// With 18 paths, lastPage is 18/9-1 = 1 (pages 0 and 1). With 19 paths it is 19/9 = 2.
		// With 0 paths it is -1, which the next line clamps to 0.
		if(count % 9 != 0)
		{
			this.lastPage = count / 9;
		}
		else
		{			
			this.lastPage = count / 9 - 1;
		}
		if(lastPage < 0)lastPage = 0;
		this.loadCurrentPage();
	}
	
	
	/**
	 * Positions past either end are clamped to the first or last path of the slice. Null is
	 * returned only when the slice is empty.
	 */
	private String getPagePath(int position)
	{
		final int max =pagePaths.length;
		if(max == 0)return null;
		if(position > max-1)
		{
			return pagePaths[max-1];
		}
		else if(position < 0)
		{
			return pagePaths[0];
		}
		else
		{
			return pagePaths[position];
		}
	}
	
	
	private void loadCurrentPage()
	{
		// For index 2 with 20 paths, start is 18 and end is min(27, 20) = 20, so the slice holds
		// two paths.
		int start = index * 9;
		int end = start + 9;
		int total = this.localImg.imagePaths.size();
		end = Math.min(end, total);
		if(FileCache.debugMode)Log.i("curPage-countPage-start-end",
				index+","+lastPage+","+start+","+end);
		String[] paths = new String[end - start];
		int j = 0;
		for(int i = start; i < end; i++, j++)
		{
			paths[j] = (String)this.localImg.imagePaths.get(i);
		}
		this.pagePaths = paths;
	}
	
	
	/**
	 * Wraps from the last page back to 0. prevPage wraps from 0 to lastPage.
	 */
	public final void nextPage()
	{
		if(this.index < this.lastPage)
		{
			this.index++;
		}
		else
		{
			this.index = 0;
		}
		this.loadCurrentPage();
		this.notifyDataSetChanged();
	}
	
	public final void prevPage()
	{
		if(this.index > 0)
		{
			this.index--;
		}
		else
		{
			this.index = this.lastPage;
		}
		this.loadCurrentPage();
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public final int getCount()
	{
		return pagePaths != null ? pagePaths.length : 0;
	}
	
	
	@Override
	public final Object getItem(int position)
	{
		return getPagePath(position);
	}
	
	
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			view = View.inflate(context, R.layout.page_item, null);
		}
		try
		{
			ImageView imageView = (ImageView)view.findViewById(R.id.img);
			// When the slice is empty, getPagePath returns null and new File(null) throws. The
			// catch below then leaves the reused view's old image in place.
			File file = new File(getPagePath(position));
	        // The decode target is 104x139 scaled by uiScale. At a scale of 2 that is 208x278.
	        final int width = (int)(104 * BaseApp.uiScale);
	        final int height = (int)(139 * BaseApp.uiScale);
	        final Bitmap img = ImageUtils.decodeSampled(file.getPath(), width, height);
	        imageView.setImageBitmap(img);
		}
		catch(Exception e)
		{
			
		}
		return view;
	}

	
}
