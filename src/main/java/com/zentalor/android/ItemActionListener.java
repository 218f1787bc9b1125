/*
 * Callbacks for dismissal, position selection and binding a PostDetails item to a position.
 */
package com.zentalor.android;

import com.zentalor.android.holders.PostDetails;

public interface ItemActionListener {
    void onDismiss();
    void onPositionSelected(int position);
    void onItemBound(PostDetails item,int position);
}
