/*
 * Edits an existing playlist's name, comment and privacy. Values from the launching Intent
 * pre-fill the form, and a server edit call sends the result. A submit click goes through
 * submitForm, which validates and checks the network, then to sendUpdate, which calls
 * editSmartPlaylist asynchronously. On a successful status, the edited values go back to the
 * caller as result code 10 and the screen closes. The privacy choice is kept in a one-element
 * array, which the private switch's listener writes and the submit path reads. The shake-to-report
 * listener is registered in onResume and removed in onPause.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Objects;

public class Activity_EditSmartPlaylist extends AppCompatActivity implements View.OnClickListener {

    private String playlistId, playlistName, boardComment, callerType, extraInfo, flag;
    private String isPrivate = "N";
    Switch privateSwitch, smartSwitch;

    /**
     * The field holds a one-element array, and the anonymous switch listener updates its single
     * slot in place. submitForm then reads the current choice from index 0.
     */
    private String[] privacyFlag;

    // Loading Indicator
    private CustomProgressDialog progressDialog;

    //API Call
    private static ZentalorApi apiService;

    // API Header Values
    String accessToken, apiToken;
    String defaultText = "";

    private Toolbar toolbar;

    private EditText playlistNameInput, commentInput;

    private Button cancelButton, submitButton;

    private TextView privateLabel, smartLabel, smartDescLabel;
    private ImageView backButton;

    private LinearLayout smartPlaylistLayout;

    private UserSession sessionManager;

    private FontHelper viewHelper;
    private AppHelper messageHelper;

    private DatabaseHelper databaseHelper;

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_smart_playlist);

        // Must run before the Intent values are applied below, since it looks up every view and
        // creates apiService and the helpers.
        initViews();

        new StatusBarHelper(this)
                .applyWindowTheme(7);

        sessionManager = new UserSession(this);
        HashMap<String, String> userDeatils = sessionManager.getUserData();
        apiToken = userDeatils.get("api_token");
        accessToken = userDeatils.get("access_token");

        RegisterSession registerSession = new RegisterSession(this);
        HashMap<String, String> registeredData = registerSession.getRegistrationData();
        flag = registeredData.get("flag");

        // All six values arrive as string extras, keyed by constants on AppState.
        playlistId = getIntent().getStringExtra(AppState.playlistBoardIdExtra);
        playlistName = getIntent().getStringExtra(AppState.playlistBoardNameExtra);
        boardComment = getIntent().getStringExtra(AppState.playlistBoardDescriptionExtra);
        isPrivate = getIntent().getStringExtra(AppState.playlistBoardPrivateExtra);
        callerType = getIntent().getStringExtra(AppState.isSmartPlaylistExtra);
        extraInfo = getIntent().getStringExtra(AppState.fromSmartPlaylistDetailsExtra);

        playlistNameInput.setText(playlistName);
        commentInput.setText(boardComment);
        // Only "Y" and "N" change the switch. With any other value, the switch keeps its layout
        // state and the label keeps its default colour.
        if (isPrivate.equals("Y")) {
            privateSwitch.setChecked(true);
            privateLabel.setTextColor(getResources().getColor(R.color.black));
        }
        if(isPrivate.equals("N")) {
            privateLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
            privateSwitch.setChecked(false);
        }
        // Starts from the switch as the extra set it; the privateSwitch listener changes it.
        privacyFlag = new String[]{privateSwitch.isChecked() ? "Y" : "N"};

        // The smart-playlist section is hidden only when the value passed under
        // isSmartPlaylistExtra equals that same constant string.
        if((callerType != null) && (callerType.equals(AppState.isSmartPlaylistExtra))) {
            smartPlaylistLayout.setVisibility(View.GONE);
        }

        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean

            b) {
                if(b) {
                    privateLabel.setTextColor(getResources().getColor(R.color.black));
                    privacyFlag[0] = "Y";
                } else {
                    privateLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    privacyFlag[0] = "N";
                }
            }
        });

        // The smart switch only recolours its two labels; its state is not read by submitForm or
        // sent to the server.
        smartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean
                    b) {
                if(b) {
                    smartLabel.setTextColor(getResources().getColor(R.color.black));
                    smartDescLabel.setTextColor(getResources().getColor(R.color.black));
                } else {
                    smartLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    smartDescLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                }
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // The privateSwitch listener is already attached, so this setChecked(true) fires it
        // whenever the switch was off. It recolours the label and sets privacyFlag[0] to "Y"
        // before the switch is locked. Example: an extra of "N" with flag "11" still submits "Y".
        if(flag.equals("11")) {
            privateSwitch.setChecked(true);
            privateSwitch.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the accelerometer is watched only while this
        // screen is in the foreground.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews() {
        viewHelper = new FontHelper(this);

        messageHelper = new AppHelper(this);

        // apiService is static, so every new instance of this activity rebuilds it and replaces
        // the shared value.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        databaseHelper = new DatabaseHelper(this);

        progressDialog = new CustomProgressDialog(this);

        toolbar = findViewById(R.id.toolbar_boards);

        smartPlaylistLayout = findViewById(R.id.linear_smart_playlist);

        playlistNameInput = findViewById(R.id.et_playlist_name);
        commentInput = findViewById(R.id.et_comment);

        privateLabel = findViewById(R.id.tvPrivate);
        smartLabel = findViewById(R.id.tvSmartPlaylist);
        smartDescLabel = findViewById(R.id.tvSmartPlaylistDesc);

        privateSwitch = findViewById(R.id.switch_private);
        smartSwitch = findViewById(R.id.switch_smartList);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        viewHelper.applySansRegularFont(playlistNameInput);
        viewHelper.applySansRegularFont(privateLabel);
        viewHelper.applySansRegularFont(smartLabel);
        viewHelper.applySansRegularFont(commentInput);
        viewHelper.applyLightFont(smartDescLabel);
        viewHelper.applyBoldFont(cancelButton);
        viewHelper.applyBoldFont(submitButton);
    }

    @Override
    public void onClick(View view) {
        // The back and cancel buttons both just go back; only submit starts a request.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.btn_submit:
                submitForm();
                break;

            case R.id.btn_cancel:
               onBackPressed();
                break;
        }
    }

    private void submitForm() {
        // Both values are trimmed before sending. Example: "  Road Mix  " is sent as "Road Mix".
        String boardNameStr = playlistNameInput.getText().toString().trim();
        String commentStr = commentInput.getText().toString().trim();

        // validate playlistName and make a call to API
        if (messageHelper.isEmpty(playlistNameInput)) {
            messageHelper.showToast(getResources().getString(R.string.valEnterPlaylistName));
        } else {
            // When there is no connection, only a toast is shown and no request is queued.
            if (AppHelper.isNetworkConnected(this)) {
                // privacyFlag[0] is read at click time, so the last toggle of the private switch
                // is what gets sent.
                sendUpdate(apiToken, boardNameStr, commentStr, playlistId, privacyFlag[0]);
            } else {
                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    }

    private void sendUpdate(String token, String name, String cmnt, String playlistId, String privateFlag) {
        // Each path of the callback dismisses this dialog, including non-2xx responses and
        // onFailure.
        progressDialog.show();

        HashMap<String, String> userDetails = sessionManager.getUserData();
        // The access token is read again from the session just before the call, rather than using
        // the copy loaded in onCreate.
        accessToken = userDetails.get("access_token");

        apiService.editSmartPlaylist("No", "No", accessToken, token, name, cmnt, playlistId, privateFlag).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    JsonObject resp = response.body();
                    // The body must carry a boolean "status"; a false status sends the user to the
                    // server's "message" branch below.
                    boolean status = Objects.requireNonNull(resp).get("status").getAsBoolean();
                    Log.e("EditPlaylist", "sattus" + status);
                    if (status) {
                        // The success branch sets this shared flag to true before the screen
                        // finishes.
                        AppState.isFirstLaunch = true;
                        messageHelper.showToast(name + " Edited");
                        resp.get("data").getAsJsonObject();
                        Log.e("EditPlaylist", "boardName " + name);
                        Log.e("EditPlaylist", "isBoardPrivate " + privateFlag);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("GoEditPlaylist", "GoEditPlaylist");
                        returnIntent.putExtra("BOARD_IS_PRIVATE", privateFlag);
                        returnIntent.putExtra("BOARDNAME", name);
                        returnIntent.putExtra("BOARDDESC", cmnt);
                        // Result code 10 returns the sent name, comment and privacy flag to the
                        // launching screen, along with the "GoEditPlaylist" marker.
                        setResult(10, returnIntent);
                        finish();
                    } else {
                        String message = resp.get("message").getAsString();
                        Log.d("EditPlaylist", "message " + message);
                        messageHelper.showToast(message);
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401) {
                        String message = "";
                    } else if (response.code() == 403) {
                        String message = "";
                    } else if (response.code() == 404) {
                        String message = "";
                    } else if (response.code() == 405) {
                        String message = "";
                    } else if (response.code() == 422) {
                        String message = "";
                    } else if (response.code() == 500) {
                        String message = "";
                    } else if (response.code() == 5000) {
                        String message = "";
                    } else if (response.code() == 6000) {
                        String message = "";
                    } else {
                        String message = "";
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a transport failure, only the dialog is dismissed; the form stays open with
                // its values so it can be submitted again.
                progressDialog.dismiss();
            }
        });
    }
}
