/*
 * Styles the given activity's window: its background drawable, status and navigation bar colors,
 * light status-bar icons and fullscreen flag. Each method branches on API level 21, since bar
 * colors can only be set from that level. On older devices only the background and window flags
 * change.
 */
package com.zentalor.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {
    /**
     * nightMode is recomputed on each applyWindowTheme call and read only inside it.
     */
    private final Activity activity;private int nightMode;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void applyWindowTheme(int statusBarId) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background;
            // Masking uiMode leaves one of UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
            // UI_MODE_NIGHT_UNDEFINED.
            nightMode =activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Any nonzero id, 7 included, gets the white background and a white navigation bar. Id
            // 0 gets background1 with a transparent navigation bar.
            if (statusBarId != 0){
                switch (statusBarId) {
                    case 7:
                        background = activity.getResources().getDrawable(R.drawable.back_normal_white);
                        window.setNavigationBarColor(activity.getResources().getColor(R.color.white));
                        // In night mode no flags are set here, so the status-bar icons keep
                        // whatever visibility flags the decor view already had. Undefined mode is
                        // treated like day.
                        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                        } else if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // setSystemUiVisibility replaces all visibility flags with this one
                            // rather than adding to them.
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        break;
                    default:
                        background = activity.getResources().getDrawable(R.drawable.back_normal_white);
                        window.setNavigationBarColor(activity.getResources().getColor(R.color.white));
                        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                        } else if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        break;
                }
            }else {
                background = activity.getResources().getDrawable(R.drawable.background1);
                window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            }
            // This flag is required for setStatusBarColor to take effect, and the transparent
            // status bar then lets the window background show beneath it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }else {
            Window window = activity.getWindow();
            Drawable background = null;
            // Below API 21 only id 0 sets a drawable. Any other id passes null, leaving the window
            // without a background drawable.
            switch (statusBarId) {
                case 0:
                    background = activity.getResources().getDrawable(R.drawable.background1);
                    break;
            }
            window.setBackgroundDrawable(background);
        }
    }
    public void applyTransparentWindow() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.background1);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            // Unlike applyWindowTheme, this method makes the navigation bar black.
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.black));
            window.setBackgroundDrawable(background);
        }else {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.background1);
            // Below API 21 no bar colors are set, and only the flag and background are applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(background);
        }
    }

    public void enableFullscreen() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both API branches set the same flag, which hides the status bar for this window.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
