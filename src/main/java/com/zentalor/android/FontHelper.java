/*
 * Applies typefaces from the app's assets to buttons and text views. Each of the four methods
 * picks a font file and creates a Typeface from the activity's assets on every call. It then
 * stores that Typeface in the shared AppState.appTypeface and sets it on the view. Views of any
 * other type, and null, are left unchanged.
 */
package com.zentalor.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontHelper {
    /**
     * The activity is used only for getAssets and is kept for the helper's whole lifetime.
     */
    private final Activity activity;

    public FontHelper(Activity activity) {
        this.activity = activity;
        // This clears the shared typeface, so AppState.appTypeface holds null until an apply
        // method runs on this or another helper.
        AppState.appTypeface = null;
    }

    public void applyLightFont(View view) {
        // Button is itself a TextView subclass, so it is tested first. Both branches set the font
        // the same way.
        if (view instanceof Button) {
            Button button = (Button) view;
            // createFromAsset reads and parses the font file on each call, so the name must match
            // a file in the app's assets.
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_light.ttf");
            button.setTypeface(AppState.appTypeface);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_light.ttf");
            textView.setTypeface(AppState.appTypeface);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_light.ttf");
            editText.setTypeface(AppState.appTypeface);
        }
    }

    public void applyBoldFont(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            // This follows the same flow as applyLightFont with the bold file. Each call replaces
            // the shared typeface, so it reflects only the most recent call of any method.
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_bold.ttf");
            button.setTypeface(AppState.appTypeface);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_bold.ttf");
            textView.setTypeface(AppState.appTypeface);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_bold.ttf");
            editText.setTypeface(AppState.appTypeface);
        }
    }

    public void applySemiBoldFont(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            // This uses the semi-bold file and is otherwise identical in order and effects to the
            // methods above.
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_semi_bold.ttf");
            button.setTypeface(AppState.appTypeface);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_semi_bold.ttf");
            textView.setTypeface(AppState.appTypeface);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_semi_bold.ttf");
            editText.setTypeface(AppState.appTypeface);
        }
    }

    public void applySansRegularFont(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            // This applies the regular weight of the sans family in the same way.
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_sans_regular.ttf");
            button.setTypeface(AppState.appTypeface);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_sans_regular.ttf");
            textView.setTypeface(AppState.appTypeface);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            AppState.appTypeface = Typeface.createFromAsset(activity.getAssets(), "nunito_sans_regular.ttf");
            editText.setTypeface(AppState.appTypeface);
        }
    }
}
