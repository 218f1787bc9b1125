/*
 * Shows a modal loading dialog with no title bar and a transparent background, built from the
 * custom_progress_dialog layout.
 */
package com.zentalor.android.constant_apis;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zentalor.android.R;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(@NonNull Context context) {
        super(context);
        // Window features have to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // Back presses and outside touches do not close it, so every caller must call dismiss
        // itself.
        setCancelable(false);
    }
}
