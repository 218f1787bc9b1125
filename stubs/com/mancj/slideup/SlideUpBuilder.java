/* Stand-in for SlideUp-Android's SlideUpBuilder (not served here): collects the settings the app
   gives a SlideUp panel and builds it. */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {

    private final View sliderView;
    private final List<SlideUp.Listener> listeners = new ArrayList<>();
    private int startGravity = Gravity.BOTTOM;
    private SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    /** Gravity.BOTTOM slides the panel up from the bottom edge, Gravity.TOP down from the top. */
    public SlideUpBuilder withStartGravity(int gravity) {
        startGravity = gravity;
        return this;
    }

    /** The stand-in writes no log, so this changes nothing. */
    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        return this;
    }

    /** The stand-in offers no swipe gestures on the panel, so this changes nothing. */
    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(sliderView, listeners, startGravity, startState);
    }
}
