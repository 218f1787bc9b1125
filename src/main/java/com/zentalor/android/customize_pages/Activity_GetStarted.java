/*
 * Onboarding screen whose start button clears the task and launches Activity_Main with a
 * "navigate" extra of "normal_flow". onCreate wires the button, builds a feedback text from
 * device, build and session details, and creates a shake detector that opens Instabug. The
 * detector is registered in onResume and unregistered in onPause and onStop. Fonts are applied in
 * onStart, after onCreate has created fontHelper.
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
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Onboarding screen with a single button that opens
 * {@link com.zentalor.android.activities.Activity_Main}.
 * Shaking the device opens Instabug via {@link ShakeDetector}.
 */
public class Activity_GetStarted extends AppCompatActivity {
    /**
     * Static, so shared by every instance; feedbackBody is overwritten in each onCreate.
     */
    private static  String feedbackPrefix = "BETA-FEEDBACK from ";
    private static  String feedbackBody = "";
    private TextView doneTextView;
    private TextView personalizeTextView;
    private Button startButton;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private AppHelper appHelper;
    private FontHelper fontHelper;

    private void initViews(){
        doneTextView = findViewById(R.id.txt_donetxt);
        personalizeTextView = findViewById(R.id.txt_personlize);
        startButton = findViewById(R.id.btn_customInitiate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyTransparentWindow();
        initViews();
        fontHelper = new FontHelper(this);
        appHelper = new AppHelper(this);

        // Only the "email" entry of the session map is used, in the feedback text below.
        UserSession sessionManager = new UserSession(this);
        HashMap<String, String> userDetail = sessionManager.getUserData();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Activity_GetStarted.this, Activity_Main.class);
                mainIntent.putExtra("navigate","normal_flow");
                // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
                // so pressing back from Activity_Main does not return here.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // finish() only marks this activity to close, so startActivity on the next line
                // still runs from it.
                finish();
                startActivity(mainIntent);
            }
        });


        //Get date
        Date date = new Date();
        // The pattern uses a 12-hour clock with an AM/PM marker and the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateTimeString = formatter.format(date);
        feedbackPrefix = feedbackPrefix;
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String buildInfo = appHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = userDetail.get("email");
        feedbackBody = "";
        // Blank lines leave space for typed feedback above the separator, and device, build,
        // version, timestamp and email follow it.
        feedbackBody = feedbackBody + "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" +
                "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" +
                deviceName + "\n" + buildInfo + "\n" + appVersion + "\n" + currentDateTimeString +
                "\n" + "Username: " + "\n" +
                "Email Id: " + userEmail + "\n\n\n";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each shake sets Instabug's shaking threshold to 800, then shows its UI; the
                // shake count is ignored.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the unregister already done in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI asks for a sampling rate suited to user interface updates.
        sensorManager.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so fonts are re-applied each time the screen becomes visible;
        // fontHelper must already exist from onCreate.
        fontHelper.applySemiBoldFont(doneTextView);
        fontHelper.applySansRegularFont(personalizeTextView);
        fontHelper.applySemiBoldFont(startButton);
    }
}
