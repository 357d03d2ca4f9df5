/*
 * Places one carousel slot by its depth. The slot is tilted 15 degrees about the Y axis, shifted
 * right and up by its position, faded with depth, and scaled to 65% around the parent's centre.
 * Until startFlip is called, the placement is fixed and takes no time. After startFlip, offset
 * runs from start to end over 300 ms. This moves the slot one place toward the front, and position
 * 0 slides left as it turns flat.
 */
package com.jaltelin.carousel;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
  private boolean isInitial;

  private float startValue;

  private float endValue;

  private Camera camera = new Camera();

  private int width;

  private int height;

  private float slotCount;

  private float index;

  public FlipAnimation(float index, float slotCount) {
    this.index = index;
    this.slotCount = slotCount;

    startValue = endValue = 0.0f;
    setDuration(0);

    isInitial = true;
  }

  private float computeOffset(float delta) {
    // width / 4 is integer division. For example, a parent width of 800 with 5 slots gives a step
    // of 40, so position 2 at delta 1 sits at 80 - 40 = 40, which is where position 1 sits.
    float step = width / 4 / slotCount;
    return (step * index) - (step * delta);
  }

  public final void startFlip(float start, float end) {
    isInitial = false;
    endValue = end;
    startValue = start;
    setDuration(300);
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation t) {
    Matrix m = t.getMatrix();
    camera.save();

    if (isInitial) {
      float shift = width / 4 / slotCount * index;
      camera.rotateY(-15);
      camera.getMatrix(m);
      m.postTranslate(shift, -shift);
      // Alpha falls by 1/(slotCount-1) for each position. With 5 slots, position 4 gets 1 - 0.25 *
      // 4 = 0.
      float k = 1.0f / (slotCount - 1);
      t.setAlpha(1.0f - (k * index));
    } else {
      float offset = startValue + ((endValue - startValue) * interpolatedTime);
      float delta = 0.0f;
      if (index == 0) {
        delta = offset * -(width * 3 / 2);
        float max = 0.8f;
        float from = startValue / max;
        float to = endValue / max;
        float alpha = from + ((to - from) * interpolatedTime);
        // This value is a rotation fraction, not opacity. It runs from start/0.8 to end/0.8 and is
        // capped at 1, so the tilt reaches 0 degrees once offset passes 0.8.
        if (alpha >= 1.0f) alpha = 1.0f;

        camera.rotateY(-15 + alpha * 15);
        camera.getMatrix(m);

        m.postTranslate(delta, 0.0f);
      } else {
        camera.rotateY(-15);

        camera.getMatrix(m);

        float o = computeOffset(offset);
        m.postTranslate(o, -o);

        float k = 1.0f / (slotCount - 1);
        t.setAlpha((offset * k) + (1.0f - (k * index)));
      }
    }
    m.postScale(0.65f, 0.65f, width / 2, height / 2);

    camera.restore();
  }

  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
    // Offsets are worked out from the parent's size, not the slot's. Fill-after keeps the final
    // pose when the flip ends.
    this.width = parentWidth;
    this.height = parentHeight;
    super.initialize(width, height, parentWidth, parentHeight);
    setFillAfter(true);
  }
}
