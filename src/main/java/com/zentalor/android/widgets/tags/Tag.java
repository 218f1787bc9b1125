package com.zentalor.android.widgets.tags;

/**
 * One label shown by TagView. The text size is in sp.
 */
public class Tag {
    private final String text;
    private float textSize = 14f;
    private boolean enabled = true;
    private boolean selected;
    private boolean deletable;

    public Tag(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * A disabled tag is drawn but does not react to taps.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * TagView draws no delete mark; every caller passes false.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
