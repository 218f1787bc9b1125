/*
 * Holds one language choice: a numeric id, a display title and a short code, set only by Gson or
 * the constructor. Only id and title have getters.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageItem {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("short_code")
    @Expose
    private String shortCode;

    public LanguageItem(int id, String title, String shortCode) {
        this.id = id;
        this.title = title;
        this.shortCode = shortCode;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
