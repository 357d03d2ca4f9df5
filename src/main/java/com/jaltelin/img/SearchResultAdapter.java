/*
 * Fills each grid cell by reusing the recycled view or inflating page_item, then decodes the
 * item's thumbnail file afresh at cell size on every call.
 */
package com.jaltelin.img;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * SearchPage's grid: one page_item cell per SearchItem, showing the thumbnail at its localPath.
 */
final class SearchResultAdapter extends ArrayAdapter
{

	private Context context;

	SearchResultAdapter(Context context, List items)
	{
		// Resource id 0 does no harm because getView never falls back on the ArrayAdapter's own
		// view creation.
		super(context, 0, items);
		this.context = context;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			view = View.inflate(context, R.layout.page_item, null);
		}
		ImageView imageView = (ImageView)view.findViewById(R.id.img);
		SearchItem item = (SearchItem)getItem(position);
		// The cell is 104 × 139 dp, as in PageAdapter.
		final int width = (int)(104 * BaseApp.uiScale);
		// The cast truncates, so a uiScale of 1.5 gives 156 × 208 pixels.
		final int height = (int)(139 * BaseApp.uiScale);
		imageView.setImageBitmap(ImageUtils.decodeSampled(item.localPath, width, height));
		return view;
	}

}
