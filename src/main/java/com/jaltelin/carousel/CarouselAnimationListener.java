/*
 * Listens to the front slot's flip started by FavoriteStore.animateSlide. When that flip ends
 * after a forward slide, it calls showNext, so the carousel moves its front slot to the back and
 * loads the next file into it.
 */
package com.jaltelin.carousel;

import android.view.animation.Animation;

final class CarouselAnimationListener implements Animation.AnimationListener {
  private FavoriteStore carousel;

  private final boolean advance;

  CarouselAnimationListener(FavoriteStore carousel, boolean advance) {
    this.carousel = carousel;
    this.advance = advance;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    if (this.advance) {
      carousel.showNext();
    }
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
