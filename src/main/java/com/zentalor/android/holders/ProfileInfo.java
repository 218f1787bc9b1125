/*
 * Holds one profile entry that Gson maps to and from JSON, each field bound to the key named in
 * its @SerializedName. Several accessors are aliases that read or write the same field, so a
 * change made through one name shows up through every alias.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileInfo {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    /**
     * Leaves selected at false, its Java default; the six-argument form is the one that sets it.
     */
    public ProfileInfo(String name, String slug, String image, String category, int count) {
        this.name = name;
        this.slug = slug;
        this.image = image;
        this.category = category;
        this.count = count;
    }

    public ProfileInfo(String name, String slug, String image, String category, int count, boolean selected) {
        this.name = name;
        this.slug = slug;
        this.image = image;
        this.category = category;
        this.count = count;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Alias of getSlug: both return slug.
     */
    public String getUsername() {
        return slug;
    }

    public String getImage() {
        return image;
    }

    public String getImageLink() {
        return image;
    }

    /**
     * Returns the category field; there is no separate URL field.
     */
    public String getUrl() {
        return category;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Reads the same selected flag as isSelected, which setSelected and setEnabled both write.
     */
    public boolean getEnabled() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean selected) {
        this.selected = selected;
    }
}
