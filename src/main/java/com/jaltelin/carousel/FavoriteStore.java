/*
 * Shows image files as a stack of tilted, fading ImageView slots, with at most five slots.
 * setFiles must run first, because it sets up the slots. index is the slot at the front, and
 * wrapIndex turns a depth position into a slot. fileIndex is the file in the backmost slot.
 * animateSlide flips every slot. A forward slide ends in showNext, which moves the front slot to
 * the back with the next file. A backward slide moves the back slot to the front with the earlier
 * file straight away.
 */
package com.jaltelin.carousel;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltelin.img.ImageUtils;

import java.io.File;

public final class FavoriteStore extends FrameLayout {
  private Context context;

  private ImageView slots[];

  private int count;

  private int index;

  private File files[];

  private int fileIndex = 0;

  public FavoriteStore(Context context) {
    super(context);
    this.context = context;
    count = 5;
    index = 0;
  }

  /**
   * Turns a depth position (0 = front) into a slot array index, counting from index and wrapping
   * round. For example, count 5, index 3 and position 4 give 7 % 5 = 2.
   */
  private int wrapIndex(int position) {
    int i = this.index + position;
    if (i >= count) {
      i %= count;
    }
    return i;
  }

  private void loadImages() {
    for (int i = 0; i < count; i++) {
      File file = files[i];
      if (file.exists()) {
        slots[i].setImageBitmap(ImageUtils.decodeFile(file.getPath()));
      } else {
        slots[i].setImageResource(android.R.drawable.alert_dark_frame);
      }
    }
  }

  private void createSlots() {
    slots = new ImageView[count];

    // Adding slots from the last one down makes slot 0 the last child, so it is drawn on top. Each
    // slot gets a flip of zero length that sets its depth offset and fade.
    for (int i = count - 1; i >= 0; i--) {
      ImageView img = new ImageView(context);
      img.setBackgroundColor(Color.TRANSPARENT);
      img.setScaleType(ImageView.ScaleType.CENTER_CROP);
      FlipAnimation anim = new FlipAnimation(i, count);
      img.setBackgroundColor(Color.WHITE);
      img.startAnimation(anim);
      slots[i] = img;
      addView(slots[i]);
    }
  }

  /**
   * Returns the slot just behind index in wrap order. After showNext moves index forward, this is
   * the slot that was at the front.
   */
  private int lastSlotIndex() {
    if (index == 0) {
      return count - 1;
    }
    return index - 1;
  }

  public final void showNext() {
    if (fileIndex < files.length - 1) {
      fileIndex++;
    } else {
      fileIndex = 0;
    }

    // Raising positions count-1 down to 1 leaves position 1 on top and puts the old front slot
    // lowest in drawing order.
    for (int i = count - 1; i > 0; i--) {
      bringChildToFront(slots[wrapIndex(i)]);
    }

    FlipAnimation f = new FlipAnimation(count - 1, count);
    slots[wrapIndex(0)].startAnimation(f);

    if (++index >= count) {
      index = 0;
    }

    File file = files[fileIndex];
    if (file.exists()) {
      slots[lastSlotIndex()].setImageBitmap(ImageUtils.decodeFile(file.getPath()));
    } else {
      slots[lastSlotIndex()].setImageResource(android.R.drawable.alert_dark_frame);
    }
  }

  public final void animateSlide(float end, boolean advance) {
    FlipAnimation[] anims = new FlipAnimation[count];
    for (int i = 0; i < count; i++) {
      anims[i] = new FlipAnimation(i, count);
    }

    if (!advance) {
      bringChildToFront(slots[wrapIndex(count - 1)]);

      FlipAnimation f = new FlipAnimation(0, count);
      slots[index].startAnimation(f);
      // Decrease index
      int i = index - 1;
      if (i < 0) {
        i = count - 1;
      }
      index = i;
      // The back slot now holds the file before the old back one.
      if (fileIndex > 0) {
        fileIndex--;
      } else {
        fileIndex = files.length - 1;
      }

      // The front slot shows the file count-1 places before the back one. For example, with 8
      // files, count 5 and fileIndex 3, this gives 3 - 5 + 1 = -1, which wraps to 7.
      i = fileIndex - count + 1;
      if (i < 0) {
        i = i + files.length;
      }
      File file = files[i];
      if (file.exists()) {
        slots[index].setImageBitmap(ImageUtils.decodeFile(file.getPath()));
      } else {
        slots[index].setImageResource(android.R.drawable.alert_dark_frame);
      }
    }

    for (int i = 0; i < count; i++) {
      // The flip starts at 0 going forward and at 1 going back.
      int start = advance ? 0 : 1;
      anims[i].startFlip(start, end);
    }

    // Only the flip of the front position carries the listener, so showNext runs once per forward
    // slide.
    anims[0].setAnimationListener(new CarouselAnimationListener(this, advance));

    for (int i = 0; i < count; i++) {
      slots[wrapIndex(i)].startAnimation(anims[i]);
    }
  }

  public final void setFiles(File files[]) {
    if (files != null) {
      FileRegistry.setFiles(files);

      this.files = files;

      // Caps the slot count at the number of files. fileIndex then names the file loaded into the
      // backmost slot.
      if (count > this.files.length) {
        count = this.files.length;
      }
      fileIndex = count - 1;

      setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      setBackgroundColor(Color.TRANSPARENT);

      createSlots();

      loadImages();
    }
  }
}
