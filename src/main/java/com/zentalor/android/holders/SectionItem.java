/*
 * One entry inside a SectionGroup's items list, holding a position, title and subtitle bound to
 * JSON keys by Gson.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionItem {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    /**
     * Returns 0 when the JSON had no position key, since the field keeps its int default.
     */
    public int getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
