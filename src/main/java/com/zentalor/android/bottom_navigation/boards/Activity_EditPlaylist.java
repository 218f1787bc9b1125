/*
 * Edits an existing playlist board. The launching intent supplies the board id, name, description
 * and "Y"/"N" privacy and sharing values; these prefill the form and seed two one-element arrays
 * that the switch listeners then update. The privacy and sharing switches are kept exclusive by
 * unchecking the other switch and hiding its row. Submitting checks the name and connectivity,
 * then sends the fields and session tokens through the asynchronous editBoard call. On a true
 * status the activity returns the edited values to its caller with result code 10 and finishes,
 * while a shake detector is active only between onResume and onPause.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.app.Activity;
import android.content.Context;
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
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.ApiClient;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.preferences.RegisterSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Objects;

/**
 * Handles its own back-arrow, cancel and submit clicks through onClick, which is registered on all
 * three views in initViews.
 */
public class Activity_EditPlaylist extends Activity implements View.OnClickListener {

    /**
     * Tokens from the user session; accessToken is read from the session again just before each
     * edit request.
     */
    String apiToken, accessToken;
    Switch switchPrivate, switchSharedPlaylist, switchSmartList;
    Context context = this;
    private UserSession sessionManager;
    private Toolbar toolbar;
    private EditText etPlaylistName, etComment;
    private Button btnCancel, btnSubmit;
    private TextView tvPrivate, tvSharedPlaylist, tvSmartPlaylist, tvSmartPlaylistDesc;
    private ImageView imgBack;
    private LinearLayout linearSmartPlaylist;
    private FontHelper fontUtils;
    private AppHelper appUtils;
    private CustomProgressDialog progressDialog;
    /**
     * Static, so one Retrofit service is shared by every instance of this activity and is replaced
     * each time initViews runs.
     */
    private static ZentalorApi apiInterface;
    private AppHelper appHelper;
    /**
     * The "N" initial values for isPrivate and isShared are replaced in onCreate by the intent
     * extras; afterwards these fields keep the incoming values, while the arrays below track
     * edits.
     */
    private String boardName, boardDesc, isPrivate = "N", isShared = "N", source, previousScreen;
    private int boardId;
    /**
     * One-element arrays holding the current "Y"/"N" privacy and sharing values; the anonymous
     * listeners write index 0 and validateAndSubmit reads it.
     */
    private String[] privacyStatus;
    private String[] sharedStatus;
    private LinearLayout linearSharedPlaylist, linearPrivate;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    /**
     * Registration flag read from RegisterSession; the value "11" forces the playlist private at
     * the end of onCreate.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_playlist);
        // Must run before the code below, which uses the views, helpers and API service that
        // initViews creates.
        initViews();
        sessionManager = new UserSession(this);
        HashMap<String, String> usersData = sessionManager.getUserData();

        apiToken = usersData.get("api_token");
        accessToken = usersData.get("access_token");

        RegisterSession pref = new RegisterSession(this);
        flag = pref.getRegistrationData().get("flag");

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        // The board id defaults to 0 when the extra is missing, and that value is what editBoard
        // receives as the id string.
        boardId = getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        boardName = getIntent().getStringExtra(AppState.playlistBoardNameExtra);
        boardDesc = getIntent().getStringExtra(AppState.playlistBoardDescriptionExtra);
        isPrivate = getIntent().getStringExtra(AppState.playlistBoardPrivateExtra);
        isShared = getIntent().getStringExtra(AppState.playlistBoardSharedExtra);

        Log.e("isMyBoardShared", isShared);
        source = getIntent().getStringExtra(AppState.smartPlaylistOrNotExtra);
        previousScreen = getIntent().getStringExtra(AppState.fromPlaylistDetailsExtra);

        etPlaylistName.setText(boardName);
        etComment.setText(boardDesc);

        // Seed the editable state from the incoming values, e.g. extras "Y" and "N" give
        // privacyStatus {"Y"} and sharedStatus {"N"}.
        String[] privacy = new String[1];
        privacy[0] = isPrivate;
        privacyStatus = privacy;
        sharedStatus = new String[]{isShared};

        // reflect the current privacy and sharing settings in the UI
        if (isPrivate.equals("N")) {
            // These setChecked calls run before the listeners are attached further down, so they
            // change only the switch state and do not rewrite privacyStatus or sharedStatus.
            tvPrivate.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
            switchPrivate.setChecked(false);

        } else {
            tvPrivate.setTextColor(getResources().getColor(R.color.black));
            switchPrivate.setChecked(true);
            linearSharedPlaylist.setVisibility(View.GONE);
        }

        // A shared value other than "Y" or "N" matches neither check, leaving the shared switch at
        // its layout default.
        if (isShared.equals("Y")) {
            tvSharedPlaylist.setTextColor(getResources().getColor(R.color.black));
            switchSharedPlaylist.setChecked(true);
        }

        if (isShared.equals("N")) {
            tvSharedPlaylist.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
            switchSharedPlaylist.setChecked(false);
        }

        // smartPlaylistOrNotExtra is both the extra key and the value that hides the smart-playlist
        // row. A missing extra leaves the row visible.
        if (source != null) {
            if (source.equals(AppState.smartPlaylistOrNotExtra)) {
                linearSmartPlaylist.setVisibility(View.GONE);
            }
        }
        // A shared board hides the private row; any other non-null value shows it.
        if (isShared != null) {
            if (isShared.equals("Y"))
                linearPrivate.setVisibility(View.GONE);
            else
                linearPrivate.setVisibility(View.VISIBLE);
        }

        // a private playlist cannot be shared and vice versa
        switchPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switch_normalPlaylist, boolean ischecked) {
                // Checking private unchecks shared, and if shared was on, its listener runs,
                // setting sharedStatus to "N" and showing the private row, so private-on after
                // shared-on ends as {"Y"} and {"N"}.
                if (ischecked) {
                    tvPrivate.setTextColor(getResources().getColor(R.color.black));
                    privacyStatus[0] = "Y";
                    linearSharedPlaylist.setVisibility(View.GONE);
                    switchSharedPlaylist.setChecked(false);
                } else {
                    tvPrivate.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    privacyStatus[0] = "N";
                    linearSharedPlaylist.setVisibility(View.VISIBLE);
                }
            }
        });

        switchSharedPlaylist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switch_SharedPlaylist, boolean isChecked) {
                // Unchecking private first runs the privacy listener, which sets privacyStatus to
                // "N" and shows the shared row; the private row is hidden only after that callback
                // returns.
                if (isChecked) {
                    tvSharedPlaylist.setTextColor(getResources().getColor(R.color.black));
                    sharedStatus[0] = "Y";
                    switchPrivate.setChecked(false);
                    linearPrivate.setVisibility(View.GONE);
                } else {
                    tvSharedPlaylist.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    sharedStatus[0] = "N";
                    linearPrivate.setVisibility(View.VISIBLE);
                    if(isShared.equals("N"))
                    {
                        linearPrivate.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        // The sensor and detector are created here, but the detector is registered only while the
        // activity is resumed.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // shaking the device opens the Instabug bug report
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int Count) {

                // The threshold is set on each detected shake, just before the report screen is
                // shown.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        // Placed after the listeners are attached, so checking the switch here runs the privacy
        // listener: privacyStatus becomes "Y", the shared row is hidden and shared is unchecked.
        // Disabling the switch then stops the user from turning privacy off.
        if (flag.equals("11")){
            switchPrivate.setChecked(true);
            switchPrivate.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the detector gets accelerometer events only while the activity is
        // in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so sensor callbacks stop as the activity leaves the
        // foreground.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews() {
        fontUtils = new FontHelper(this);
        appUtils = new AppHelper(this);
        apiInterface = ApiClient.getInstance(this).create(ZentalorApi.class);
        appHelper = new AppHelper(this);
        progressDialog = new CustomProgressDialog(this);

        toolbar = findViewById(R.id.toolbar_boards);
        linearSmartPlaylist = findViewById(R.id.linear_smart_playlist);
        etPlaylistName = findViewById(R.id.et_playlist_name);
        etComment = findViewById(R.id.et_comment);
        tvPrivate = findViewById(R.id.tvPrivate);
        tvSmartPlaylist = findViewById(R.id.tvSmartPlaylist);
        tvSmartPlaylistDesc = findViewById(R.id.tvSmartPlaylistDesc);
        switchPrivate = findViewById(R.id.switch_private);
        switchSmartList = findViewById(R.id.switch_smartList);
        imgBack = findViewById(R.id.img_back);
        // The back arrow, cancel and submit buttons all route to onClick, which dispatches by view
        // id.
        imgBack.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        linearSharedPlaylist = findViewById(R.id.linear_shared_playlist);
        linearPrivate = findViewById(R.id.linear_private);
        tvSharedPlaylist = findViewById(R.id.tvShared_playlist);
        switchSharedPlaylist = findViewById(R.id.switch_shared_playlist);

        fontUtils.applySansRegularFont(etPlaylistName);
        fontUtils.applySansRegularFont(tvPrivate);
        fontUtils.applySansRegularFont(tvSmartPlaylist);
        fontUtils.applySansRegularFont(etComment);
        fontUtils.applyLightFont(tvSmartPlaylistDesc);
        fontUtils.applySemiBoldFont(btnCancel);
        fontUtils.applySemiBoldFont(btnSubmit);
    }

    @Override
    public void onClick(View v) {
        // Back arrow and cancel both leave without saving through onBackPressed; only submit sends
        // a request.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_submit:
                validateAndSubmit();
                break;
        }
    }

    private void validateAndSubmit() {
        // Both values are trimmed, so surrounding spaces are not saved; an empty description is
        // sent as an empty string.
        String playlistName = etPlaylistName.getText().toString().trim();
        String playlistDesc = etComment.getText().toString().trim();

        // Only the name is required; the emptiness check is delegated to AppHelper with the
        // EditText itself.
        if (appUtils.isEmpty(etPlaylistName)) {
            appUtils.showToast(getResources().getString(R.string.valEnterPlaylistName));
        } else if (!AppHelper.isNetworkConnected(this)) {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        } else {
            Log.e("myBoardId", privacyStatus[0] + " / " + sharedStatus[0]);
            // Sends the current switch state from the arrays, not the values that came in with the
            // intent.
            editPlaylist(apiToken, playlistName, playlistDesc, privacyStatus[0], sharedStatus[0]);
        }
    }

    private void editPlaylist(String api_token, final String playlistName, final String playlistDesc, String privacyStat, String isMyBoardShared) {
        progressDialog.show();
        // Re-read here rather than reusing the token cached in onCreate, so the latest stored
        // session value is sent.
        accessToken = sessionManager.getUserData().get("access_token");
        // The request is asynchronous; the progress dialog shown above is dismissed in both
        // callbacks.
        apiInterface.editBoard("No", "No", accessToken, api_token, playlistName, playlistDesc, String.valueOf(boardId), privacyStat, isMyBoardShared).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progressDialog.dismiss();
                // An HTTP success still needs a true status field in the body; a false status
                // shows the server's message and keeps the screen open for another try.
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();

                    boolean status = Objects.requireNonNull(jsonObject).get("status").getAsBoolean();

                    Log.e("EditPlaylist", "sattus" + status);
                    if (status) {
                        // The static flag in AppState is set before this activity finishes, so it
                        // remains readable after this screen is gone.
                        AppState.boardsChanged = true;
                        appUtils.showToast(playlistName + " Edited");

                        jsonObject.get("data").getAsJsonObject();

                        Intent i = new Intent();
                        i.putExtra("GoEditPlaylist", "GoEditPlaylist");
                        i.putExtra("BOARD_IS_PRIVATE", privacyStat);
                        i.putExtra("BOARDNAME", playlistName);
                        i.putExtra("BOARDDESC", playlistDesc);
                        // Result code 10 and these extra keys are what the caller reads. They
                        // differ from the AppState keys used for the incoming extras, and the
                        // shared state is not returned.
                        setResult(10, i);

                        // setResult comes before finish so the caller receives code 10 with these
                        // extras.
                        finish();
                    } else {
                        String message = jsonObject.get("message").getAsString();
                        Log.d("EditPlaylist", "message " + message);
                        appUtils.showToast(message);
                    }
                } else {
                    progressDialog.dismiss();
                    // Each listed code shows the HTTP reason phrase as a toast; a code not listed,
                    // such as 400, shows nothing and only dismisses the dialog.
                    if (response.code() == 401) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 403) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 404) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 405) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 422) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 500) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 5000) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 6000) {
                        appUtils.showToast(response.message() + "");
                    } else if (response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
                // Repeated after every branch, so the dialog is closed however the response was
                // handled.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Covers network and conversion failures; a throwable without a message shows the
                // text "null" because of the string concatenation.
                progressDialog.dismiss();
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

}
