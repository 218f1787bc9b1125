/*
 * Runs an endless pulse over a list of image views. Each view fades to half alpha and shrinks to
 * 70% scale, then reverses, with no end. All animators share one AnimatorSet that startPulse
 * builds and starts. Each view's start is staggered, so the pulses ripple across the list.
 */
package com.zentalor.android.chat.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import java.util.List;

public class PulseAnimator {

    private int duration;
    List<ImageView> views;
    private AnimatorSet animatorSet;

    public PulseAnimator(List<ImageView> views, int duration) {
        this.views = views;
        this.duration = duration;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void startPulse() {

        // Each call builds a fresh set and stores it in animatorSet.
        animatorSet = new AnimatorSet();

        int delay = 0;

        for(int i = 0; i < views.size(); i++) {
            ImageView imageView = views.get(i);
            ValueAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.5f);
            ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.7f);
            ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.7f);
            alphaAnim.setDuration(duration);
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
            // INFINITE combined with REVERSE makes each animation swing back and forth between its
            // two values, one duration per direction.
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);

            scaleXAnim.setDuration(duration);
            scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);

            scaleYAnim.setDuration(duration);
            scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

            // The alpha animator anchors each view's group. The two scale animators play with it,
            // so the three stay in step.
            animatorSet.play(alphaAnim).after(delay);
            animatorSet.play(scaleXAnim).with(alphaAnim);
            animatorSet.play(scaleYAnim).with(alphaAnim);
            // This is set on every pass but holds one value, so the whole set waits 500 ms before
            // anything plays.
            animatorSet.setStartDelay(500);

            // The size check avoids dividing by zero for a single view. The stagger spreads one
            // duration across the views: with 3 views and a duration of 900, the offsets are 0,
            // 450 and 900 ms.
            if (views.size() > 1) {
                delay += duration / (views.size() - 1);
            }

        }

        animatorSet.start();
    }

}
