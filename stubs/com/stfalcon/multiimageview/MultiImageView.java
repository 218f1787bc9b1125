/* Stand-in for stfalcon's MultiImageView (com.github.stfalcon-studio:MultiImageView, not served
   here): an ImageView whose picture can be cut to a circle, as the app asks with setShape. */
package com.stfalcon.multiimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MultiImageView extends AppCompatImageView {

    public enum Shape {
        CIRCLE
    }

    private final Path clipPath = new Path();
    private Shape shape;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == Shape.CIRCLE) {
            clipPath.reset();
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
