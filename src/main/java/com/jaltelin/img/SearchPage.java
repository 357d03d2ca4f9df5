package com.jaltelin.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword image search screen. The keyword comes from an intent extra and is shown in a title or
 * an edit box, results fill a grid through SearchResultAdapter over the items list, and SearchTask
 * loads one page at a time. The paging buttons change the page field first and then schedule a
 * reload, cancelling any running task. onPause and onResume use the paused flag to re-run the
 * current page after another screen, and tapping a result opens ImagePage with that item's
 * full-size URL.
 */
public class SearchPage extends Activity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
{
    ArrayAdapter gridAdapter;
    /**
     * -1 means the last page is unknown, so next stays enabled; a value above 0 caps paging.
     */
    int lastPage;
    private Handler handler;
    private InputMethodManager inputMethodManager;
    final List items;
    TextView titleView;
    private GridView resultGrid;
    ProgressBar progressBar;
    private ImageButton searchButton;
    SearchTask loadTask;
    EditText keywordInput;
    String keyword;
    int page;
    int pageCount;
    boolean paused;
    boolean searched;
    /**
     * Static, so it outlives this activity and is shared across instances; onDestroy clears and
     * drops it.
     */
    public static List results;
    private int fromCode;

    public SearchPage()
    {
        items = new ArrayList();
        lastPage = -1;
        searchClickListener = new SearchSubmitListener(this);
        pageCount = 0;
        loadTask = null;
        paused = false;
        searched = false;
        fromCode = 0;
    }

    /**
     * Must run after onCreate, since it uses keywordInput and the input manager, and keyword must
     * not be null because length() is called on it.
     */
    final void showKeywordInput()
    {
        keywordInput.setText(keyword);
        titleView.setVisibility(View.GONE);
        keywordInput.setVisibility(View.VISIBLE);
        keywordInput.requestFocus();
        // Selects the whole keyword so typing replaces it.
        keywordInput.setSelection(0, keyword.length());
        inputMethodManager.showSoftInput(keywordInput, 0);
    }

    private void loadPage(int pageIndex)
    {
        // The running task is cancelled right away, but the next one starts only after a 500 ms
        // delay; two quick taps post two runnables.
        if(loadTask != null)
            loadTask.cancelSearch();
        handler.postDelayed(new PageSearchRunnable(this, pageIndex), 500L);
    }

    final void showTitle()
    {
        titleView.setVisibility(View.VISIBLE);
        keywordInput.setVisibility(View.GONE);
        hideKeyboard();
    }

    final void hideKeyboard()
    {
        inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    static void resetPage(SearchPage searchPage)
    {
        searchPage.page = 1;
    }

    public void onClick(View v)
    {
        // The settings button saves the keyword with "true" and returns before the empty-keyword
        // check below.
        if (v.getId() == R.id.btn_setting)
        {
            if (keyword != null && !keyword.trim().equals(""))
            {
                BaseApp.imageDb.saveKeyword(keyword, "true");
                BaseApp.showToastResource(R.string.toast_add_keyword);
            }else{
                BaseApp.showToastResource(R.string.toast_keyword_empty);
            }
            return;
        }
        // Paging needs a non-blank keyword; a blank or null keyword gets a toast and no load.
        if(keyword == null || keyword.trim().length() <= 0)
        {
            BaseApp.showToastResource(R.string.toast_search_notice);
            return;
        }
        switch(v.getId())
        {
        case R.id.btn_previous:
        	// For example, on page 1 the previous button keeps page at 1 and shows a toast, while
        	// on page 3 it loads page 2.
        	if (page <= 1)
            {
                page = 1;
                BaseApp.showToastResource(R.string.toast_first);
                return;
            }
            loadPage(--page);
            break;

        case R.id.btn_next: // 下一页
        	// With lastPage 5 and page 5, next only shows a toast; with lastPage -1, any page may
        	// be requested.
        	if (lastPage > 0 && page >= lastPage)
            {
                BaseApp.showToastResource(R.string.toast_end);
                return;
            }
            loadPage(++page);
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);
        handler = new Handler();
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        page = 1;
        keywordInput = (EditText)findViewById(R.id.keyword);
        titleView = (TextView)findViewById(R.id.title);
        searchButton = (ImageButton)findViewById(R.id.btn_search);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        resultGrid = (GridView)findViewById(R.id.grid);
        gridAdapter = new SearchResultAdapter(this, items);
        resultGrid.setAdapter(gridAdapter);
        resultGrid.setOnItemClickListener(this);
        searchButton.setOnClickListener(searchClickListener);
        titleView.setOnClickListener(new SearchBoxClickListener(this));
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        Intent intent = getIntent();
        // With no extras, the screen waits for the user to enter a keyword.
        if(intent.getExtras() != null)
        {
            fromCode = intent.getExtras().getInt("fromcode");
            // The runnable is posted for any launch with extras, before the keyword is even
            // checked.
            handler.postDelayed(new PageLoadRunnable(this), 100L);
            String extraKeyword = intent.getExtras().getString("keyword");
            if(extraKeyword != null && extraKeyword.trim().length() > 0)
            {
                keyword = extraKeyword;
                // The branch depends on the keyword box's visibility from the layout. If the box
                // is hidden, the keyword is only put in it for editing; if it is shown, the
                // keyword becomes the title and a search starts.
                if(keywordInput.getVisibility() != View.VISIBLE)
                {
                    showKeywordInput();
                } else
                {
                    titleView.setText(keyword);
                    showTitle();
                    // fromcode 1 stores the keyword with "true" and 2 with "false"; any other code
                    // returns here with the title shown but no search started.
                    if (fromCode == 1)
                    {
                    	BaseApp.imageDb.saveKeyword(extraKeyword,"true");
                    }else if (fromCode == 2) {
                    	BaseApp.imageDb.saveKeyword(extraKeyword, "false");
					}else{
						return;
					}
                   
                    if(loadTask != null)
                        loadTask.cancelSearch();
                    loadTask = new SearchTask(this);
                    // A new search always starts on page 1 and forgets the known last page.
                    page = 1;
                    loadTask.execute(new Integer[] {
                        Integer.valueOf(page)
                    });
                    lastPage = -1;
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    protected void onDestroy()
    {
        if(results != null)
        {
            results.clear();
            results = null;
        }
        if(loadTask != null)
            loadTask.cancelSearch();
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapter, View view, int pos, long id)
    {
        // The title is restored and the keyboard hidden before leaving for the image page.
        showTitle();
        Intent intent = new Intent(this, ImagePage.class);
        intent.putExtra("type", 1);
        SearchItem searchItem = (SearchItem)adapter.getItemAtPosition(pos);
        intent.putExtra("url", searchItem.fullImageUrl);
        intent.putExtra("index", pos);
        startActivity(intent);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any menu selection saves a non-blank keyword with "true", like the settings button.
        if (keyword != null && !keyword.trim().equals(""))
        	BaseApp.imageDb.saveKeyword(keyword,"true");
        return super.onOptionsItemSelected(item);
    }

    protected void onPause()
    {
        // Marks that the screen left the foreground, which onResume uses to decide on a reload.
        paused = true;
        super.onPause();
    }

    protected void onResume()
    {
        // Re-runs the current page after returning from another screen, unless pendingReload
        // asks to keep the results. The flag is cleared on every resume, so it skips one reload
        // only. paused is cleared first, or the new task may see it and stop at once.
        boolean reload = paused;
        paused = false;
        if (reload && keyword != null && searched && !BaseApp.pendingReload)
            (loadTask = new SearchTask(this)).execute(new Integer[] {
                Integer.valueOf(page), Integer.valueOf(pageCount)
            });
        BaseApp.pendingReload = false;
        super.onResume();
    }

    private View.OnClickListener searchClickListener;
    
}
