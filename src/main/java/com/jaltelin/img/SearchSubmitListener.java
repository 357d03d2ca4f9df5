/*
 * The first click reveals the keyword input. A click while it is visible takes the text as the
 * keyword and shows it as the title. A non-blank keyword is then saved to history, and a new
 * SearchTask starts after any running one is cancelled.
 */
package com.jaltelin.img;

import android.view.View;

final class SearchSubmitListener implements View.OnClickListener
{
	
	private SearchPage searchPage;
	
	SearchSubmitListener(SearchPage searchPage)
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
		else
		{			
			searchPage.keyword = searchPage.keywordInput.getText().toString();
			searchPage.titleView.setText(searchPage.keyword);
			searchPage.showTitle();
			if(searchPage.keyword.trim().length() > 0)
			{
				BaseApp.imageDb.saveKeyword(searchPage.keyword, "false");
				if(searchPage.loadTask != null)searchPage.loadTask.cancelSearch();
				searchPage.loadTask = new SearchTask(searchPage);
				// The page is reset before execute because searchPage.page is read when the
				// argument array is built on the next line.
				SearchPage.resetPage(searchPage);
				searchPage.loadTask.execute(new Integer[]{searchPage.page});
				searchPage.lastPage = -1;
			}
		}
	}

	
}
