/*
 * Callback the share dialog calls with a post's title, url, intro and image.
 */
package com.zentalor.android.share_post;

public interface ShareActionListener
{
    public void onShareVia(String title, String url, String intro, String image);
}
