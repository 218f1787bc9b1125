package com.zentalor.android.chat.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The link preview a "url_preview" message carries as its data: a JSON object with site_name,
 * title, description and image.
 */
public class UrlPreviewData {
    private final String siteName;
    private final String title;
    private final String description;
    private final String imageUrl;

    public UrlPreviewData(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        siteName = data.getString("site_name");
        title = data.getString("title");
        description = data.getString("description");
        imageUrl = data.getString("image");
    }

    public String getSiteName() {
        return siteName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
