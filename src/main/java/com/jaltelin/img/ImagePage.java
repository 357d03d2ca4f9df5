/*
 * Full-screen viewer for one image from the search results kept in SearchPage.results. onCreate
 * picks a URL and gives it to an ImageLoadTask, and a direct URL extra takes priority over the
 * index extra. The prev and next buttons move currentIndex and start a new task each time. Save
 * and set-as work on the local path stored in the image view's tag. Zoom and panning work on
 * imageView through zoomScale and the ImagePanner.
 */
package com.jaltelin.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ImagePage extends Activity implements View.OnClickListener {

    final HashMap cache = new HashMap();
    /**
     * Records whether the latest prev or next step moved forward. It is visible to the package,
     * like the other fields below.
     */
    boolean movingForward = true;

    public ImagePage() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The tag is read as a local file path. When the tag is null, save and set-as do
                // nothing.
                String src = (String) imageView.getTag();
                if (src != null) {
                    try {
                        String name = ImageUtils.buildCacheName(src, ".jpg");
                        // Copies the file into FileCache.favoritesDir under a name built from the
                        // source path with a .jpg ending. If the copy fails, only the stack trace
                        // is printed.
                        ImageUtils.copyFile(src, FileCache.favoritesDir + name);
                        BaseApp.showToast(getString(R.string.toast_saved) + "/sdcard/Favorites/"
                                + name);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_setas:
                src = (String) imageView.getTag();
                if (src != null) {
                    Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaper.setDataAndType(Uri.parse("file://" + src), "image/*");
                    startActivity(wallpaper);
                }
                break;
            case R.id.zoom_in:
                float pre = zoomScale;
                // Each tap adds 0.18 and animates from the old scale to the new one around the
                // parent's centre, so the scale runs 1.0, 1.18, 1.36 and so on. Fill-after keeps
                // the zoom in place.
                zoomScale += 0.18;
                Animation ani = new ScaleAnimation(pre, zoomScale, pre, zoomScale, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                ani.setFillAfter(true);
                ani.setDuration(300);
                imageView.startAnimation(ani);
                break;
            case R.id.btn_pre:
                if (currentIndex <= 0) {
                    BaseApp.showToastResource(R.string.toast_first);
                } else {
                    movingForward = false;
                    loadTask = new ImageLoadTask(this);
                    // Pre-decrement moves currentIndex before the lookup, so currentIndex already
                    // names the image being loaded.
                    loadTask.execute(((SearchItem) results.get(--currentIndex)).fullImageUrl);
                }
                break;
            case R.id.btn_next:
                // When the page was opened by a direct URL, currentIndex may be -1. In that case
                // next loads index 0, and prev shows the first-image toast.
                if (currentIndex >= results.size() - 1) {
                    BaseApp.showToastResource(R.string.toast_end);
                } else {
                    movingForward = true;
                    loadTask = new ImageLoadTask(this);
                    loadTask.execute(((SearchItem) results.get(++currentIndex)).fullImageUrl);
                }
                break;
        }
    }

    private ImageLoadTask loadTask;

    private ImageButton previousButton;

    private ImageButton nextButton;

    private ImageButton saveButton;

    private ImageButton setAsButton;

    private ImageButton zoomInButton;

    ImagePanner panner;

    ProgressBar progressBar;

    ImageView imageView;

    List results;

    int currentIndex;

    float zoomScale = 1.0f;

    private String directUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_page);

        previousButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btn_next);

        saveButton = (ImageButton) findViewById(R.id.btn_save);
        setAsButton = (ImageButton) findViewById(R.id.btn_setas);
        zoomInButton = (ImageButton) findViewById(R.id.zoom_in);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        imageView = (ImageView) findViewById(R.id.image);

        results = SearchPage.results;
        if (results == null || results.size() <= 0) {
            finish();
            return;
        }
        // Reads -1 when the extra is missing.
        currentIndex = getIntent().getIntExtra("index", -1);
        directUrl = getIntent().getStringExtra("url");
        loadTask = new ImageLoadTask(this);
        if (directUrl != null) {
            loadTask.execute(directUrl);
        } else if (currentIndex < results.size()) {
            loadTask.execute(((SearchItem) results.get(currentIndex)).fullImageUrl);
        } else {
            finish();
            return;
        }

        // Listeners are attached only after a load has started. The early finish paths return
        // before they reach this point.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);

        panner = new ImagePanner(imageView);
        imageView.setOnTouchListener(new ImagePageTouchListener(this));
        zoomInButton.setOnLongClickListener(new ImagePageLongClickListener(this));
    }

    // Animates the image back to its original scale and position.
    final void resetZoom() {
        Animation ani = new ScaleAnimation(zoomScale, 1, zoomScale, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        ani.setFillAfter(true);
        ani.setDuration(600);
        imageView.startAnimation(ani);
        imageView.scrollTo(0, 0);
        panner.reset();
        // zoomScale is reset only after the animation is built, because the animation needs the
        // old scale as its start.
        zoomScale = 1.0f;
    }
}
