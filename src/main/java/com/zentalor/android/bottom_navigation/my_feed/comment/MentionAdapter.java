package com.zentalor.android.bottom_navigation.my_feed.comment;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Drop-down of connections for a mention field. Typing "@" and the start of a name narrows the
 * list; picking an entry puts its text ("@" and the name) into the field.
 */
public class MentionAdapter extends ArrayAdapter<CommentEntry> {

    public MentionAdapter(Context context, ArrayList<CommentEntry> entries) {
        super(context, android.R.layout.simple_dropdown_item_1line, entries);
    }
}
