/*
 * A long press on the image page resets its zoom, and returning true consumes the press so no
 * click follows.
 */
package com.jaltelin.img;

import android.view.View;

final class ImagePageLongClickListener
    implements android.view.View.OnLongClickListener
{

    ImagePageLongClickListener(ImagePage imagepage)
    {
        super();
        page = imagepage;
    }

    public final boolean onLongClick(View v)
    {
        page.resetZoom();
        return true;
    }

    private ImagePage page;
}
