/*
 * Shows the premium upgrade screen with a toolbar navigation icon, and opens InAppPurchaseActivity
 * when the purchase button is tapped. onCreate finds the views and creates fontHelper, which
 * onStart then uses to style the title, texts and button, so fonts are reapplied each time the
 * screen starts. An accelerometer ShakeDetector is registered in onResume and unregistered in
 * onPause, and a shake opens the Instabug screen.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.payment.InAppPurchaseActivity;

public class Activity_Premium extends AppCompatActivity {

    private TextView upgradeText, upgradeMoreText, pageTitle;
    private Button purchaseButton;
    private Toolbar toolbar;
    private FontHelper fontHelper;

    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        initViews();
        // initViews must run first, since setSupportActionBar needs the toolbar field to be found.
        setSupportActionBar(toolbar);

        //enable the back button in toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Setting the navigation icon after enabling home-as-up replaces the default up arrow
        // drawable.
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);

        // The transparent window is applied after the toolbar is set up, using the StatusBarHelper
        // created at the top of onCreate.
        statusBarHelper.applyTransparentWindow();

        initViews();
        // The upgrade is bought as a Play subscription.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Premium.this, InAppPurchaseActivity.class));
            }
        });

        // Created in onCreate because onStart, which always follows onCreate, uses it to style the
        // views.
        fontHelper = new FontHelper(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is set again on every shake before the Instabug screen opens; the
                // shake count is unused.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, so the accelerometer listener is removed whenever the
        // screen leaves the foreground.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(upgradeText);
        fontHelper.applySansRegularFont(upgradeMoreText);
        fontHelper.applyBoldFont(purchaseButton);
    }

    /**
     * Only looks up views and keeps no other state, so the second call in onCreate finds the same
     * views again.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        upgradeText = findViewById(R.id.txt_upgrade);
        upgradeMoreText = findViewById(R.id.txt_upgrade_more);
        pageTitle = findViewById(R.id.txt_pagetitle);
        purchaseButton = findViewById(R.id.btn_purchase);
    }
}
