/*
 * An EditText that keeps its compound drawables and turns a finger-down on one of them into a
 * DrawableClickListener callback naming its side. setCompoundDrawables stores the four drawables
 * that onTouchEvent later hit-tests, and setDrawableClickListener supplies the receiver. On
 * ACTION_DOWN the drawables are tried in the order bottom, top, left, right, and the first hit
 * wins. Bottom and top hits still pass the event to normal EditText handling. A left or right hit
 * with a listener set cancels the event instead.
 */
package com.zentalor.android.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable rightDrawable;
    private Drawable leftDrawable;
    /**
     * May stay null; each branch checks it before calling, so without a listener no callback is
     * made.
     */
    private DrawableClickListener listener;

   public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Every argument replaces the stored copy, a null one clears it, and super receives all
        // four as given.
        leftDrawable = left;
        rightDrawable = right;
        topDrawable = top;
        bottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Bottom is tested before top, so a touch inside both reports BOTTOM. After the
            // callback the event still goes to super, so normal EditText handling runs.
            if (null != bottomDrawable && hitsCentredDrawable(bottomDrawable, x, y, false)) {
                if (null != listener) {
                    listener.onDrawableClick(DrawableClickListener.DrawablePosition.BOTTOM);
                }
                return super.onTouchEvent(event);
            }

            if (null != topDrawable && hitsCentredDrawable(topDrawable, x, y, true)) {

                if (null != listener) {
                    listener.onDrawableClick(DrawableClickListener.DrawablePosition.TOP);
                }
                return super.onTouchEvent(event);
            }

            if (null != leftDrawable) {
                Rect bounds = leftDrawable.getBounds();
                // This is 13 dp in pixels, rounded to nearest: at density 2.0 it is (int)(26 +
                // 0.5) = 26.
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int touchX = x;
                int touchY = y;
                boolean tappedX = bounds.contains(x, y);
                // At density 2, a tap at (30, 50) outside the bounds becomes (4, 24), then touchY
                // is lowered to 4, so (4, 4) is tested. A tap at (10, 50) gives -16, so x stays 10
                // and (10, 10) is tested.
                if (!tappedX) {
                    // Widen the touch area around the drawable.
                    touchX = x - extraTapArea;
                    touchY = y - extraTapArea;
                    if (touchX <= 0) touchX = x;
                    if (touchY <= 0) touchY = y;
                    if (touchX < touchY) touchY = touchX;
                }
                if (bounds.contains(touchX, touchY) && listener != null) {
                    listener.onDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
                    // The event is marked cancelled and not passed to super, so the tap does not
                    // also act on the text.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;

                }
            }

            if (null != rightDrawable) {
                Rect bounds = rightDrawable.getBounds();
                // This is a fixed 13 px, not scaled by density as the left margin is.
                int extraTapArea = 13;
                // Drawable bounds are local, so measure from the right edge of the view.
                int touchX = getWidth() - (x + extraTapArea);
                int touchY = y - extraTapArea;
                // With width 400, a tap at x = 370 gives touchX 17. At x = 395 it gives -8, which
                // becomes 5. A y of 13 or less is used as is.
                if (touchX <= 0) touchX += extraTapArea;
                if (touchY <= 0) touchY = y;
                if (bounds.contains(touchX, touchY)) {
                    if (null != listener) {
                        listener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
                // Once a right drawable exists, this branch returns whether or not it was hit, so
                // the last return serves only other actions or views without one.
                return super.onTouchEvent(event);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;

        super.finalize();
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setDrawableClickListener(DrawableClickListener listener) {
        this.listener = listener;
    }

    /**
     * Places the drawable centred horizontally between the compound paddings, at the top or bottom
     * padding edge, then shifts the touch into its own bounds. Example: width 400, paddings 40 and
     * 60, drawable 50 wide: space 300, left 40 + 125 = 165.
     */
    private boolean hitsCentredDrawable(Drawable d, int x, int y, boolean atTop) {
        Rect b = d.getBounds();
        int space = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int left = getCompoundPaddingLeft() + (space - b.width()) / 2;
        int top = atTop ? getPaddingTop() : getHeight() - getPaddingBottom() - b.height();
        return b.contains(x - left, y - top);
    }

}
