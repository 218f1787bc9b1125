/* Stand-in for SlideUp-Android's SlideUp (com.github.mancj:SlideUp-Android, not served here): a
   panel view that slides in from its gravity edge on show() and out (then GONE) on hide(), telling
   its listeners the slide in percent (0 shown, 100 hidden) and the visibility changes. Swipe
   gestures on the panel are not offered. */
package com.mancj.slideup;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import java.util.List;

/**
 * Unlike the library, which offers further calls such as showImmediately and hideImmediately and
 * lets the slide duration be set, this stub exposes only show, hide and isVisible, and its slide
 * always takes 300 ms.
 */
public class SlideUp {

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Visibility, Slide {
        }
    }

    private final View sliderView;
    private final List<Listener> listeners;
    private final int startGravity;
    private float percent;
    private ValueAnimator animator;

    SlideUp(View sliderView, List<Listener> listeners, int startGravity, State startState) {
        this.sliderView = sliderView;
        this.listeners = listeners;
        this.startGravity = startGravity;
        if (startState == State.HIDDEN) {
            percent = 100;
            sliderView.setVisibility(View.GONE);
        } else {
            percent = 0;
            sliderView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isVisible() {
        return sliderView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (sliderView.getVisibility() != View.VISIBLE) {
            sliderView.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
        }
        slideTo(0);
    }

    public void hide() {
        slideTo(100);
    }

    private void slideTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f && target == 100 && sliderView.getVisibility() != View.GONE) {
                    sliderView.setVisibility(View.GONE);
                    notifyVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void setPercent(float value) {
        percent = value;
        float distance = sliderView.getHeight() * value / 100f;
        sliderView.setTranslationY(startGravity == Gravity.TOP ? -distance : distance);
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(value);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }
}
