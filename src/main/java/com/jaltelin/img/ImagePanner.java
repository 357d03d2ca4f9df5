/*
 * Drags an ImageView's content with one finger by tracking the previous touch point and calling
 * scrollTo with an accumulated offset. reset moves everything back to the origin and is also run
 * by the constructor.
 */
package com.jaltelin.img;

import android.view.MotionEvent;
import android.widget.ImageView;

public final class ImagePanner
{
    private float lastX;
    private float lastY;
    private float startX;
    private float startY;
    private int scrollX;
    private int scrollY;
    private float scale;
    private int action;
    private ImageView imageView;

    public ImagePanner(ImageView imageView)
    {
        this.imageView = imageView;
        reset();
    }

    public final void reset()
    {
        scrollX = 0;
        scrollY = 0;
        lastX = 0.0F;
        lastY = 0.0F;
        startX = 0.0F;
        startY = 0.0F;
        scale = 1.0F;
        action = 0;
        if(imageView != null)
            imageView.scrollTo(0, 0);
    }

    public final void handleTouch(MotionEvent event)
    {
        // Every non-move event is remembered, so moves only scroll while the last one was a down.
        if(event.getAction() != MotionEvent.ACTION_MOVE)
        {
            action = event.getAction();
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                lastX = event.getX();
                lastY = event.getY();
            }
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE && action == MotionEvent.ACTION_DOWN)
        {
            // The offset grows by how far the finger moved since the last event, with the sign
            // reversed. For example, going from lastX 100 to x 80 raises scrollX by 20, so the
            // content follows the finger left.
            scrollX = (int)(scrollX + (lastX - event.getX()));
            scrollY = (int)(scrollY + (lastY - event.getY()));
            lastX = event.getX();
            lastY = event.getY();
            imageView.scrollTo(scrollX, scrollY);
        }
    }
}
