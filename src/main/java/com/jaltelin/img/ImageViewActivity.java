/*
 * Viewer for images stored on the device. The intent gives a list of file paths under "data" and a
 * starting index. The buttons step through the list with wrap-around, zoom in, open set-as, or ask
 * before deleting the current file. Each image change decodes the file at currentIndex and calls
 * resetZoom.
 */
package com.jaltelin.img;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_in:
                float pre = zoomScale;
                // Uses the same 0.18 step as the search viewer: scale 1.0 becomes 1.18 and then
                // 1.36. The change is animated around the parent's centre and kept by fill-after.
                zoomScale += 0.18;
                Animation ani = new ScaleAnimation(pre, zoomScale, pre, zoomScale, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                ani.setFillAfter(true);
                ani.setDuration(300);
                imageView.startAnimation(ani);
                break;
            case R.id.local_front:
                prevImage();
                break;
            case R.id.delete:
                showDeleteDialog();
                break;
            case R.id.set_as:
                String src = new File((String) imagePaths.get(currentIndex)).getPath();
                if (src != null) {
                    Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaper.setDataAndType(Uri.parse("file://" + src), "image/*");
                    startActivity(wallpaper);
                }
                break;
            case R.id.local_next:
                // Wraps to the first image after the last. For example, with 3 paths, index 2 goes
                // to 0.
                if (currentIndex < imagePaths.size() - 1) {
                    currentIndex++;
                } else {
                    currentIndex = 0;
                }
                File file = new File((String) imagePaths.get(currentIndex));
                Bitmap bitmap = ImageUtils.decodeFile(file.getPath());
                imageView.setImageBitmap(bitmap);
                resetZoom();
                break;
        }
    }

    final void prevImage() {
        // Wraps to the last image before the first. For example, with 3 paths, index 0 goes to 2.
        if (currentIndex > 0) {
            currentIndex--;
        } else {
            currentIndex = imagePaths.size() - 1;
        }
        File file = new File((String) imagePaths.get(currentIndex));
        Bitmap bitmap = ImageUtils.decodeFile(file.getPath());
        imageView.setImageBitmap(bitmap);
        // Zoom is reset on every change, so the new image starts at scale 1 with its scroll at
        // 0,0.
        resetZoom();
    }

    final void showDeleteDialog() {
        // The file is fixed when the dialog is built and passed to ImageDeleteListener along with
        // this activity. So confirming acts on the image that was shown when the dialog opened.
        File file = new File((String) imagePaths.get(currentIndex));
        AlertDialog.Builder mDeleteDialog = new AlertDialog.Builder(this);
        
        mDeleteDialog.setTitle(getResources().getString(R.string.favorite_imge_delete));
        mDeleteDialog.setMessage(getResources().getString(R.string.favorite_sure));
        mDeleteDialog.setPositiveButton(getResources().getString(R.string.ok),new ImageDeleteListener(this,file));
        mDeleteDialog.setNegativeButton(getResources().getString(R.string.cancel), new ImageCancelListener(this));
        mDeleteDialog.create();
        mDeleteDialog.show();
    }

    private ImageButton zoomInButton;

    private ImageButton localFrontButton;

    private ImageButton localNextButton;

    private ImageButton setAsButton;

    private ImageButton deleteButton;

    private float zoomScale = 1.0f;
    int currentIndex = 0;
    ArrayList imagePaths;
    ImageView imageView;
    ImagePanner panner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseApp.shouldRefresh is cleared each time this viewer opens.
        BaseApp.shouldRefresh = false;
        setContentView(R.layout.image_view);
        // A missing index extra reads as -1, which fails the range check below.
        currentIndex = getIntent().getIntExtra("index", -1);
        imagePaths = getIntent().getStringArrayListExtra("data");

        // If the extras are missing or out of range, or the file does not exist, onCreate returns
        // with the layout shown but no image and no buttons wired.
        if (imagePaths == null || currentIndex < 0 || currentIndex >= imagePaths.size()) {
            return;
        }
        File file = new File((String) imagePaths.get(currentIndex));
        if (!file.exists()) {
            return;
        }
        zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
        setAsButton = (ImageButton) findViewById(R.id.set_as);
        localFrontButton = (ImageButton) findViewById(R.id.local_front);
        localNextButton = (ImageButton) findViewById(R.id.local_next);
        deleteButton= (ImageButton) findViewById(R.id.delete);
        imageView = (ImageView) findViewById(R.id.imageView1);
        Bitmap bitmap = ImageUtils.decodeFile(file.getPath());
        imageView.setImageBitmap(bitmap);
        panner = new ImagePanner(imageView);
        imageView.setOnTouchListener(new ImageTouchListener(this));
        localFrontButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        localNextButton.setOnClickListener(this);
        zoomInButton.setOnLongClickListener(new ImageLongClickListener(this));
    }

    final void resetZoom() {
        // Animates from the current zoomScale back to 1 over 600 ms, clears the scroll and the
        // panner, and then sets zoomScale to 1. The order matters because the animation needs the
        // old scale.
        Animation ani = new ScaleAnimation(zoomScale, 1, zoomScale, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        ani.setFillAfter(true);
        ani.setDuration(600);
        imageView.startAnimation(ani);
        imageView.scrollTo(0, 0);
        panner.reset();
        zoomScale = 1.0f;
    }
}
