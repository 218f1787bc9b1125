/* Stand-in for dinuscxj's CircleProgressBar (io.github.dinuscxj:circleprogressbar, not served
   here): the app only finds it in a layout and keeps it, so it is a plain ProgressBar. */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
