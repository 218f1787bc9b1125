/*
 * Shows a completion screen whose button starts Activity_Main, and opens Instabug when the
 * accelerometer detects a shake. The shake detector is built in onCreate, registered in onResume
 * and unregistered in onPause, so it listens only while the screen is in the foreground.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.ShakeDetector;

/**
 * Activity whose button opens {@link Activity_Main}.
 */
public class Activity_Done extends AppCompatActivity {

    private TextView doneTextView;
    private TextView personalizeTextView;
    private Button doneButton;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    private void initViews(){
        doneTextView = findViewById(R.id.txt_donetxt);
        personalizeTextView = findViewById(R.id.txt_personlize);
        doneButton = findViewById(R.id.btn_doneCustom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        // Same status bar helper as the other customization screens, called with a different theme
        // number.
        statusBarHelper.applyWindowTheme(5);
        initViews();
        FontHelper fontHelper = new FontHelper(this);
        fontHelper.applySemiBoldFont(doneTextView);
        fontHelper.applySansRegularFont(personalizeTextView);
        fontHelper.applySemiBoldFont(doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no flags and this activity is not finished, so it stays
                // behind Activity_Main in the back stack.
                Intent intent=new Intent(Activity_Done.this,Activity_Main.class);
                startActivity(intent);

            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // This sensor is what onResume registers the shake detector against.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // As on the other screens, each shake sets Instabug's shaking threshold to 800
                // before showing it, and the count is ignored.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops sensor callbacks before the base class handles
        // the pause.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }
}
