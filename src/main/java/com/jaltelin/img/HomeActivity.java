/*
 * Home screen. Joins four feature buttons and a settings button to listener objects, and each
 * listener is given this activity. It also has an options menu to share the app, open its store
 * page, or close this screen.
 */
package com.jaltelin.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // The button IDs map in order: imageButton1 to search, 2 to favorites, 3 to history and 4
        // to local images.
        searchButton = (Button) findViewById(R.id.imageButton1);
        favoriteButton = (Button) findViewById(R.id.imageButton2);
        historyButton = (Button) findViewById(R.id.imageButton3);
        localImagesButton = (Button) findViewById(R.id.imageButton4);
        
        settingsButton = (Button) findViewById(R.id.app_setting);

        searchButton.setOnClickListener(new SearchPageOpenListener(this));
        favoriteButton.setOnClickListener(new SearchFavoriteOpenListener(this));
        historyButton.setOnClickListener(new SearchHistoryOpenListener(this));
        localImagesButton.setOnClickListener(new LocalImgOpenListener(this));

        settingsButton.setOnClickListener(new SettingsOpenListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item IDs 1000 to 1002 here must match the cases in onOptionsItemSelected.
        menu.add(Menu.NONE, 1000, 0, R.string.menu_share).setIcon(
                R.drawable.ic_menu_share);
        menu.add(Menu.NONE, 1001, 1, R.string.menu_support).setIcon(
                R.drawable.ic_menu_info);

        menu.add(Menu.NONE, 1002, 2, R.string.menu_exit).setIcon(R.drawable.ic_menu_exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1000:
                // Shares a plain-text subject and message through a chooser titled with this
                // activity's title. The NEW_TASK flag starts the chosen app in its own task.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_share));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_share));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
                break;
            case 1001:
                try {
                    // Show the store
                    Uri uri = Uri.parse("market://details?id=com.jaltelin.img");
                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.setData(uri);
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goMarket);

                    Toast.makeText(this, R.string.msg_support, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002:
                // Closes only this activity.
                finish();
                break;
        }
        // The superclass method is called after every item is handled, so its default result is
        // what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    private Button searchButton;

    private Button favoriteButton;

    private Button historyButton;

    private Button localImagesButton;

    private Button settingsButton;

}
