package com.zentalor.android.bottom_navigation.my_feed.comment;

/**
 * One of the user's connections, offered as an @-mention while writing a comment or a post.
 */
public class CommentEntry {

    private int id;
    private String image;
    private String name;
    private String username;

    public CommentEntry(String image, String name, String username) {
        this.image = image;
        this.name = name;
        this.username = username;
    }

    public CommentEntry(int id, String image, String name, String username) {
        this(image, name, username);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The username with a leading "@". The senders strip the "@" again before sending.
     */
    public String getMentionTag() {
        return "@" + username;
    }

    /**
     * The text a mention field shows for this entry and receives when it is picked: "@" and the
     * display name, which the senders then replace with "@" and the user's id.
     */
    @Override
    public String toString() {
        return "@" + name;
    }
}
