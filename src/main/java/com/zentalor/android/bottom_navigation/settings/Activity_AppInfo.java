/*
 * Shows a web page titled and addressed by the intent extras ACTIVITY_TITLE and INFO_LINK.
 * onCreate reads the night-mode bits of the current configuration and appends darkMode or
 * normalMode as the last path segment, so the page is requested in the matching mode. The hardware
 * back key and the up item step back through the WebView's history before leaving the screen. An
 * accelerometer ShakeDetector is registered in onResume and unregistered in onPause, and a shake
 * opens the Instabug screen.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.constant_apis.ShakeDetector;

public class Activity_AppInfo extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView pageTitle;
    private ImageButton backButton;
    private WebView webView;
    private FontHelper fontHelper;

    /**
     * Holds only the night-mode bits once onCreate masks it, so it compares directly against
     * UI_MODE_NIGHT_YES.
     */
    private int uiMode;

    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__app_info);
        initViews();
        fontHelper = new FontHelper(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new StatusBarHelper(this).applyWindowTheme(7);

        //adapt theme setup here
        uiMode = getResources().getConfiguration().uiMode;
        // Without the mask the value also carries the UI type bits, and the night check below
        // would fail even in dark mode.
        uiMode &= Configuration.UI_MODE_NIGHT_MASK;

        String theme;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            theme = "darkMode";
        } else {
            theme = "normalMode";
        }

        pageTitle.setText(getIntent().getStringExtra("ACTIVITY_TITLE"));
        // A missing INFO_LINK extra is concatenated as the text null; for a link base in dark mode
        // the request is base/darkMode.
        webView.loadUrl(getIntent().getStringExtra("INFO_LINK") + "/" + theme);

        // UrlLoadingClient keeps followed links in this WebView instead of letting the system pick
        // another app for them.
        webView.setWebViewClient(new UrlLoadingClient());
        webView.getSettings().setJavaScriptEnabled(true);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is set again on every shake, before the Instabug screen is opened;
                // the shake count is not used.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's page history first; only when there is no earlier page
        // does the default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(pageTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes the listener whenever the screen leaves
        // the foreground.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        backButton = findViewById(R.id.imgB_back);
        webView = findViewById(R.id.webView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling onBackPressed directly does not pass through onKeyDown, so this button
                // leaves the screen without stepping back through page history.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
