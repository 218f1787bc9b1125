/* Stand-in for ShowCaseView's GuideView (com.github.mreram:showcaseview, not served here): a dim
   layer over the whole window that leaves the target view clear and shows a message box next to
   it; a touch outside the message box removes it and tells the listener. */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuideView extends FrameLayout {

    /** Where the message box sits across the screen: centred on the target. */
    public enum Gravity {
        /**
         * This stub has only center, while the library's Gravity also offers auto.
         */
        center
    }

    /** Which touch removes the guide: one outside the message box. */
    public enum DismissType {
        /**
         * This stub has only outside, while the library's DismissType has more values, such as
         * anywhere and targetView.
         */
        outside
    }

    public interface GuideListener {
        void onDismiss(View view);
    }

    private final View target;
    private final DismissType dismissType;
    private final GuideListener guideListener;
    private final TextView messageView;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF targetRect = new RectF();
    private final int[] location = new int[2];
    private boolean showing;

    private GuideView(Context context, View target, String title, DismissType dismissType, GuideListener guideListener) {
        super(context);
        this.target = target;
        this.dismissType = dismissType;
        this.guideListener = guideListener;
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);

        int padding = dp(12);
        messageView = new TextView(context);
        messageView.setText(title);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(padding, padding, padding, padding);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(8));
        messageView.setBackground(box);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateTargetRect() {
        getLocationOnScreen(location);
        int ownX = location[0];
        int ownY = location[1];
        target.getLocationOnScreen(location);
        float left = location[0] - ownX;
        float top = location[1] - ownY;
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTargetRect();
        // The box goes under a target in the upper half of the window and above one in the lower half.
        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();
        int margin = dp(8);
        int x = (int) (targetRect.centerX() - width / 2f);
        x = Math.max(margin, Math.min(x, getWidth() - width - margin));
        int y = targetRect.centerY() < getHeight() / 2f
                ? (int) targetRect.bottom + margin
                : (int) targetRect.top - margin - height;
        messageView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTargetRect();
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(targetRect, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dismissType == DismissType.outside) {
                float x = event.getX();
                float y = event.getY();
                boolean inMessage = x >= messageView.getLeft() && x <= messageView.getRight()
                        && y >= messageView.getTop() && y <= messageView.getBottom();
                if (!inMessage) {
                    dismiss();
                }
            }
        }
        return true;
    }

    /** Puts the guide over the window of the activity that the guide was built with. */
    public void show() {
        if (showing) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    private void dismiss() {
        if (!showing) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        showing = false;
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private DismissType dismissType = DismissType.outside;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Only one placement, centred on the target, is offered. */
        public Builder setGravity(Gravity gravity) {
            // The gravity argument is dropped here, unlike the library, whose builder keeps it to
            // decide where the message is placed.
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, targetView, title, dismissType, guideListener);
        }
    }
}
