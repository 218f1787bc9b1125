/*
 * Describes a titled group of SectionItem entries with a position and subtitle, as a JSON object
 * whose items key Gson reads into an ArrayList.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionGroup {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("items")
    @Expose
    private ArrayList<SectionItem> items;

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list reference, so changes the caller makes to it show up in this group;
     * null if items was never set or was absent from the JSON.
     */
    public ArrayList<SectionItem> getItems() {
        return items;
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

    public void setItems(ArrayList<SectionItem> items) {
        this.items = items;
    }
}
