/* Stand-in for com.chauthai.swipereveallayout's SwipeRevealLayout (not served here): a row of two
   children, the first lying behind the second at its right edge. Dragging the second (main) child
   to the left reveals the first; it settles open or closed, and a SwipeListener hears of it. */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Told by ViewBinderHelper's rows when a row has come to rest open or closed. */
    interface DragStateChangeListener {
        void onStateChanged(SwipeRevealLayout view, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private DragStateChangeListener dragStateChangeListener;
    private View mainView;
    private View secondaryView;
    private boolean open;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes are never read in this stub, so a layout's dragEdge and mode settings have no
     * effect. The main view always slides left over a secondary view pinned at the right, whereas
     * the library takes its drag edge and mode from those attributes.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return secondaryView == null ? 0 : secondaryView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(openLeft(), Math.min(left, closedLeft()));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                int range = closedLeft() - openLeft();
                if (swipeListener != null && range > 0) {
                    swipeListener.onSlide(SwipeRevealLayout.this, (closedLeft() - left) / (float) range);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen;
                // Any nonzero release speed decides the direction in this stub. The library
                // compares the speed with a minimum fling velocity before falling back to the
                // halfway point.
                if (xvel < 0) {
                    toOpen = true;
                } else if (xvel > 0) {
                    toOpen = false;
                } else {
                    toOpen = releasedChild.getLeft() < (closedLeft() + openLeft()) / 2;
                }
                dragHelper.settleCapturedViewAt(toOpen ? openLeft() : closedLeft(), releasedChild.getTop());
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && mainView != null) {
                    if (mainView.getLeft() == openLeft()) {
                        setOpen(true);
                    } else if (mainView.getLeft() == closedLeft()) {
                        setOpen(false);
                    }
                }
            }
        });
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        return getPaddingLeft() - (secondaryView == null ? 0 : secondaryView.getWidth());
    }

    private void setOpen(boolean nowOpen) {
        if (open == nowOpen) {
            return;
        }
        open = nowOpen;
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onStateChanged(this, open);
        }
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    boolean isOpened() {
        return open;
    }

    /** Slides the main view back over the hidden one, at once or animated. */
    public void close(boolean animation) {
        moveTo(false, animation);
    }

    /**
     * Package-private in this stub, as is isOpened(). In the library, open(boolean) and isOpened()
     * are public, so code outside this package can call them there but not here.
     */
    void open(boolean animation) {
        moveTo(true, animation);
    }

    private void moveTo(boolean toOpen, boolean animation) {
        if (mainView == null) {
            open = toOpen;
            return;
        }
        int left = toOpen ? openLeft() : closedLeft();
        if (animation) {
            dragHelper.smoothSlideViewTo(mainView, left, mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainView.offsetLeftAndRight(left - mainView.getLeft());
            setOpen(toOpen);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        if (secondaryView != null) {
            secondaryView.layout(right - secondaryView.getMeasuredWidth(), top,
                    right, top + secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            int left = dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE ? mainView.getLeft()
                    : open ? openLeft() : closedLeft();
            mainView.layout(left, top, left + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
        }
    }
}
