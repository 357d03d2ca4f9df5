/*
 * Tapping the search box reveals the keyword input when it is hidden. Taps while it is already
 * visible do nothing.
 */
package com.jaltelin.img;

import android.view.View;

final class SearchBoxClickListener implements View.OnClickListener
{
	
	private SearchPage searchPage;
	
	SearchBoxClickListener(SearchPage searchPage)
	{
		this.searchPage = searchPage;
	}

	@Override
	public final void onClick(View view)
	{
		if(searchPage.keywordInput.getVisibility() != View.VISIBLE)
		{
			searchPage.showKeywordInput();
		}
	}

	
}
