/*
 * Forwards every touch event on the image page to its panner and returns true, so the view keeps
 * getting the gesture's move and up events.
 */
package com.jaltelin.img;

import android.view.MotionEvent;
import android.view.View;

final class ImagePageTouchListener
    implements android.view.View.OnTouchListener
{

    ImagePageTouchListener(ImagePage imagepage)
    {
        super();
        page = imagepage;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        page.panner.handleTouch(event);
        return true;
    }

    private ImagePage page;
}
