/*
 * Lays out each Tag as a rounded TextView and places them in rows that wrap when the next label
 * would pass the right edge. addTagView keeps the tags list and the child views in the same order,
 * so a tag's index in tags is also its child index and its reported position. onMeasure and
 * onLayout apply the same wrapping rule: the first sizes the group from the rows and the second
 * places the children on them.
 */
package com.zentalor.android.widgets.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out Tags as rounded labels in rows, wrapping to a new row when one is full. A tap on an
 * enabled tag is reported with the tag and its position in the order the tags were added.
 */
public class TagView extends ViewGroup {
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    /**
     * Gap in pixels, used both between labels in a row and between rows; taken once from 6 dp, so
     * it does not follow later display changes.
     */
    private final int spacing;

    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces the tags shown.
     */
    public void setTags(List<Tag> newTags) {
        // Both tags and the child views are cleared so positions start again at 0; if tags were
        // kept, new labels would be numbered after the old ones.
        tags.clear();
        removeAllViews();
        addTags(newTags);
    }

    /**
     * Adds the tags after those already shown.
     */
    public void addTags(List<Tag> newTags) {
        for (Tag tag : newTags) {
            addTagView(tag);
        }
    }

    private void addTagView(final Tag tag) {
        // The index is taken before the add, so the first tag gets 0 and the third gets 2; the
        // click listener reports this captured value.
        final int position = tags.size();
        tags.add(tag);
        TextView label = new TextView(getContext());
        label.setText(tag.getText());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.getTextSize());
        label.setTextColor(Color.DKGRAY);
        label.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        // The selected state is read only here, so changing a Tag after it is added does not
        // redraw its label until it is added again.
        background.setColor(tag.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        background.setStroke(dp(1), Color.GRAY);
        label.setBackground(background);
        label.setSelected(tag.isSelected());
        label.setEnabled(tag.isEnabled());
        // A disabled tag gets no listener, so a tap on it reports nothing.
        if (tag.isEnabled()) {
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after the tags
                    // were added still receives taps.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position);
                    }
                }
            });
        }
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A label wraps only when its row already holds one, so a label wider than the row
            // sits alone rather than leaving an empty row. For example, with maxWidth 100, spacing
            // 6 and widths 40, 40, 30: x becomes 46, then 92, and 92 + 30 > 100 moves the third
            // label down.
            if (x > 0 && x + childWidth > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth + spacing;
            // The gap added after the last label is taken off so it does not widen the group.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // Outside EXACTLY the content width is asked for, and resolveSize keeps it within an
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same rule as onMeasure, offset by the left padding, so the rows laid out match the
            // height that was measured.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
