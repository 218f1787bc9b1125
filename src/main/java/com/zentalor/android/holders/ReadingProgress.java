/*
 * Holds a position with its title and two flags, bookmarked and done, as a JSON object that Gson
 * maps by the @SerializedName keys.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadingProgress {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("bookmarked")
    @Expose
    private boolean bookmarked;
    @SerializedName("done")
    @Expose
    private boolean done;

    /**
     * Leaves bookmarked and done at false.
     */
    public ReadingProgress(int position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * No constructor sets done, so it starts false and changes through setDone or deserialization.
     */
    public ReadingProgress(int position, String title, boolean bookmarked) {
        this.position = position;
        this.title = title;
        this.bookmarked = bookmarked;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Also false when the JSON omits the done key, since Gson then leaves the default.
     */
    public boolean isDone() {
        return done;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
