/*
 * Describes a labelled link with a type string and a URL. Gson or the setters fill it, and the
 * getters return each field unchanged. Which type values exist is not fixed here; the field holds
 * any string the JSON sends.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkInfo {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
