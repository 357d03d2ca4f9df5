package com.jaltelin.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows localImg.imagePaths nine at a time. index is the current page and countPage is the last
 * page index.
 */
final class PageAdapter extends ArrayAdapter
{

	private String[] pageUrls;
	private int index;
	private Context context;
	private LocalImg localImg;
	private int countPage;
	
	public PageAdapter(LocalImg localImg, Context context)
	{
		// The page count is fixed here, so the adapter must be built after imagePaths is filled.
		super(context, 0, localImg.imagePaths);
		this.index = 0;
		this.localImg = localImg;
		this.context = context;
		//nine images per page
		int page = this.localImg.imagePaths.size();
		// Zero-based last page: 18 paths give 1, 19 give 2, and 0 paths clamp to 0.
		if(page % 9 != 0)
		{
			this.countPage = page / 9;
		}
		else
		{			
			this.countPage = page / 9 - 1;
		}
		if(countPage < 0)countPage = 0;
		this.loadCurrentPage();
	}
	
	
	/**
	 * Out-of-range positions clamp to the first or last path. Returns null only for an empty page.
	 */
	private String getPageUrl(int position)
	{
		final int max =pageUrls.length;
		if(max == 0)return null;
		if(position > max-1)
		{
			return pageUrls[max-1];
		}
		else if(position < 0)
		{
			return pageUrls[0];
		}
		else
		{
			return pageUrls[position];
		}
	}
	
	
	private void loadCurrentPage()
	{
		// Page 2 of 20 paths covers entries 18 and 19, giving a two-entry array.
		int offset = index * 9;
		int start = 0 + offset;
		int end = start + 9;
		int _max = this.localImg.imagePaths.size();
		end = Math.min(end, _max);
		if(FileCache.debugMode)Log.i("curPage-countPage-start-end",
				index+","+countPage+","+start+","+end);
		String[] results = new String[end - start];
		int j = 0;
		for(int i = start; i < end; i++, j++)
		{
			results[j] = (String)this.localImg.imagePaths.get(i);
		}
		this.pageUrls = results;
	}
	
	
	/**
	 * Wraps from the last page back to 0. prevPage wraps from 0 to countPage.
	 */
	public final void nextPage()
	{
		if(this.index < this.countPage)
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
			this.index = this.countPage;
		}
		this.loadCurrentPage();
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public final int getCount()
	{
		return pageUrls != null ? pageUrls.length : 0;
	}
	
	
	@Override
	public final Object getItem(int position)
	{
		return getPageUrl(position);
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
			// Any failure, including a null path, leaves the image view as it was.
			File file = new File(getPageUrl(position));
			BitmapFactory.Options o = new BitmapFactory.Options();  
	        o.inSampleSize = 6;
	        // The target is 104 × 139 dp, e.g. 156 × 208 px at density 1.5.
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
