/*
 * When run, hides the SearchPage's soft keyboard and does nothing else.
 */
package com.jaltelin.img;

final class PageLoadRunnable implements Runnable
{

	private SearchPage searchPage;
	
	PageLoadRunnable(SearchPage searchPage)
	{
		this.searchPage = searchPage;
	}
	
	@Override
	public final void run()
	{		
		this.searchPage.hideKeyboard();
	}

	
}
