/*
 * Collects a playlist name, comment and three toggles (private, shared, smart), then either
 * creates a plain playlist through the API, creates a smart playlist tied to a show, or hands the
 * details to AddShowsToSmartPlaylistActivity. The switch listeners share state: they write "Y"/"N"
 * into the one-slot flag arrays, set isSmartPlaylist and show or hide each other's layouts, and
 * submitPlaylist reads that state to pick a route. The intent extras "caller" and "showID" set the
 * mode before any listener runs. The shake detector is registered in onResume and unregistered in
 * onPause.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.AddShowsToSmartPlaylistActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.BoardRecord;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class Activity_CreatePlaylist extends AppCompatActivity implements View.OnClickListener {

    private EditText playlistNameField, commentField;
    private Button cancelButton, submitButton;
    Switch privateSwitch, sharedPlaylistSwitch, smartPlaylistSwitch;
    private LinearLayout smartPlaylistLayout, sharedPlaylistLayout, privateLayout;
    private TextView privateLabel, sharedPlaylistLabel, smartPlaylistLabel, titleView;
    private Toolbar toolbar;
    private ImageView backImage;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    // Flags
    final String FirstTimeKey = "FIRST_TIME_CREATE_PLAYLIST";

    /**
     * Static, so every instance shares one API object, rebuilt each time initViews runs.
     */
    private static ZentalorApi boardApi;
    /**
     * Each array holds one "Y" or "N", starting at "N"; the switch listeners write slot 0 and
     * submitPlaylist sends it unchanged as the private or shared parameter.
     */
    final String[] privateFlags = {"N"}; final String[] sharedFlags = {"N"};
    private FontHelper viewStyler;
    private AppHelper messageHelper;
    private CustomProgressDialog progressDialog;
    private DatabaseHelper localBoardStore;
    private UserSession session;

    String apiToken, accessToken;

    // Coach Mark
    private smartdevelop.ir.eram.showcaseviewlib.GuideView showcaseView; private smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder showcaseBuilder;

    //SmartPlaylist Data
    Boolean isSmartPlaylist = false;
    /**
     * callerSource "fromShow" turns on smart-playlist mode; showId 0 means no show was passed in.
     */
    String callerSource = ""; int showId = 0;
    View dividerView;
    LinearLayout smartPlaylistSwitchLayout;
    private TextView smartPlaylistDescLabel;
    /**
     * Read from registration data; the value "11" forces the private switch on and locks it at the
     * end of onCreate.
     */
    private String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each branch below calls setContentView again, which inflates a fresh hierarchy, so
        // initViews must run after the last call to bind the views actually shown.
        setContentView(R.layout.activity_add_playlist);

        // Coach Mark
        SharedPreferences prevPrefs = getSharedPreferences(FirstTimeKey, MODE_PRIVATE);
        // Defaults to true, so a device with no stored value counts as a first visit.
        boolean isFirstTime = prevPrefs.getBoolean(FirstTimeKey, true);

        flag = new RegisterSession(this).getRegistrationData().get("flag");
        if (isFirstTime) {

            // Coach Mark
            setContentView(R.layout.activity_add_playlist);
            // commit writes synchronously, so the coach mark is not shown again even if the
            // process dies right after.
            SharedPreferences.Editor ed = prevPrefs.edit();
            ed.putBoolean(FirstTimeKey, false);
            ed.commit();

            initViews();
            // initViews must come first because the coach mark targets privateSwitch.
            showPrivateCoachMark();

        } else {
            setContentView(R.layout.activity_add_playlist);
            initViews();
        }
        callerSource = getIntent().getStringExtra("caller");
        showId = getIntent().getIntExtra("showID",0);
        // A nonzero showId turns smart mode on without any switch, so submit goes straight to
        // createSmartPlaylist with that show.
        if (showId!=0){isSmartPlaylist = true;}
        Log.e("Caller",callerSource);
        // In show mode the shared option is hidden; otherwise the smart option is hidden at first,
        // though the private listener can make it visible again.
        if (callerSource.equals("fromShow")){
            titleView.setText("Create Smart Playlist");
            sharedPlaylistLayout.setVisibility(View.GONE);
        }
        else {
            titleView.setText("Create Playlist");
            smartPlaylistLayout.setVisibility(View.GONE);
        }

        // User Session for Api params
        session = new UserSession(this);
        // Both tokens are cached here; the request methods reread access_token from the session
        // right before each call.
        HashMap<String, String> userPrefData = session.getUserData();
        apiToken = userPrefData.get("api_token");
        accessToken = userPrefData.get("access_token");

        // On API 21 and above the layout extends under a translucent status bar and the navigation
        // bar is black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);

        }

        // Turning private on stores "Y", hides the shared option and unchecks shared, which runs
        // the shared listener only if it was checked. Turning it off stores "N", shows both
        // layouts, then hides shared again when smart is on or in show mode.
        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    privateLabel.setTextColor(getResources().getColor(R.color.black));
                    privateFlags[0] = "Y";
                    if (callerSource.equals("fromShow")) {
                        sharedPlaylistLayout.setVisibility(View.GONE);
                        smartPlaylistLayout.setVisibility(View.VISIBLE);
                        sharedPlaylistSwitch.setChecked(false);
                    }
                    else {
                        sharedPlaylistLayout.setVisibility(View.GONE);
                        smartPlaylistLayout.setVisibility(View.VISIBLE);
                        sharedPlaylistSwitch.setChecked(false);
                    }
                }
                else {
                    privateLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    privateFlags[0] = "N";
                    if (callerSource.equals("fromShow")) {
                        sharedPlaylistLayout.setVisibility(View.VISIBLE);
                        smartPlaylistLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        sharedPlaylistLayout.setVisibility(View.VISIBLE);
                        smartPlaylistLayout.setVisibility(View.VISIBLE);
                    }
                    // These checks run after the VISIBLE calls above so that they win: shared
                    // stays hidden whenever smart is on or the caller is "fromShow".
                    if (smartPlaylistSwitch.isChecked()){sharedPlaylistLayout.setVisibility(View.GONE);}
                    if (callerSource.equals("fromShow")) {
                        sharedPlaylistLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Shared and the other two options exclude each other. Turning shared on stores "Y", hides
        // the smart and private layouts and unchecks both switches; turning it off stores "N" and
        // shows those layouts again.
        sharedPlaylistSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedPlaylistLabel.setTextColor(getResources().getColor(R.color.black));
                    sharedFlags[0] = "Y"; smartPlaylistLayout.setVisibility(View.GONE);privateLayout.setVisibility(View.GONE);
                    // setChecked(false) fires the private and smart listeners only for a switch
                    // that was checked, so their layout changes apply only in that case.
                    privateSwitch.setChecked(false);smartPlaylistSwitch.setChecked(false);
                } else {
                    sharedPlaylistLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    sharedFlags[0] = "N";smartPlaylistLayout.setVisibility(View.VISIBLE);privateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps isSmartPlaylist in step with the switch. Turning smart off shows shared again
        // unless private is on or the screen is in show mode, which follows the same order of
        // overrides as the private listener.
        smartPlaylistSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    isSmartPlaylist = true;
                    smartPlaylistLabel.setTextColor(getResources().getColor(R.color.black));
                    smartPlaylistDescLabel.setTextColor(getResources().getColor(R.color.black));
                    sharedPlaylistLayout.setVisibility(View.GONE);
                }
                else {
                    isSmartPlaylist = false;
                    smartPlaylistLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    smartPlaylistDescLabel.setTextColor(getResources().getColor(R.color.create_playlist_hint_color));
                    sharedPlaylistLayout.setVisibility(View.VISIBLE);
                    if (privateSwitch.isChecked()){sharedPlaylistLayout.setVisibility(View.GONE);}
                    if (callerSource.equals("fromShow")) {
                        sharedPlaylistLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Showmode
        if (callerSource.equals("fromShow")){
            if (showId == 0){
            smartPlaylistSwitchLayout.setVisibility(View.VISIBLE);
            smartPlaylistDescLabel.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // Opened as "Create Smart Playlist": the smart switch starts on (its listener sets
            // isSmartPlaylist); turning it off makes a plain playlist.
            smartPlaylistSwitch.setChecked(true);}
            else {
                smartPlaylistSwitchLayout.setVisibility(View.GONE);
                smartPlaylistDescLabel.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }
        else {
            smartPlaylistSwitchLayout.setVisibility(View.GONE);
            smartPlaylistDescLabel.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // Shake sensor
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // The assert only applies when assertions are enabled; otherwise a missing service fails
        // at the next line.
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only created here; the detector receives readings from onResume to onPause.
        shakeDetector = new ShakeDetector();

        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {
                // The Instabug shake threshold is set on every detected shake, just before the
                // reporting UI opens.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        // This runs after the listeners are attached, so setChecked(true) fires the private
        // listener: the flag becomes "Y" and shared is hidden. Disabling the switch keeps the user
        // from turning it off.
        if (flag.equals("11")){privateSwitch.setChecked(true);privateSwitch.setEnabled(false);}

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so shake readings arrive only while this screen is in the
        // foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    // initialize obj
    private void initViews() {
        // Builds the helpers, the Retrofit API and the local database, binds all views, wires the
        // click listener and applies fonts. Every later method relies on these fields being set.
        viewStyler = new FontHelper(this);
        messageHelper = new AppHelper(this);
        boardApi = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        localBoardStore = new DatabaseHelper(this);
        toolbar = findViewById(R.id.toolbar_boards);titleView = findViewById(R.id.txt_boards);

        playlistNameField = findViewById(R.id.et_playlist_name); commentField = findViewById(R.id.et_comment);
        privateLabel = findViewById(R.id.tvPrivate); sharedPlaylistLabel = findViewById(R.id.tvShared_playlist);
        smartPlaylistLabel = findViewById(R.id.tvSmartPlaylist);smartPlaylistDescLabel = findViewById(R.id.tvSmartPlaylistDesc);
        smartPlaylistSwitchLayout = findViewById(R.id.smart_playlist_switch_linear_view);
        privateSwitch = findViewById(R.id.switch_private);sharedPlaylistSwitch = findViewById(R.id.switch_shared_playlist);
        smartPlaylistSwitch = findViewById(R.id.switch_smartList);dividerView = findViewById(R.id.create_playlist_divider_line_view);

        // The back arrow, Cancel and Submit all share this activity's onClick.
        backImage = findViewById(R.id.img_back);backImage.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel); submitButton = findViewById(R.id.btn_submit);
        smartPlaylistLayout = findViewById(R.id.linear_smart_playlist);
        sharedPlaylistLayout = findViewById(R.id.linear_shared_playlist);
        privateLayout = findViewById(R.id.linear_private);

        // OnClick
        cancelButton.setOnClickListener(this); submitButton.setOnClickListener(this);

        // Styling
        viewStyler.applySansRegularFont(playlistNameField);viewStyler.applySansRegularFont(privateLabel);
        viewStyler.applySansRegularFont(sharedPlaylistLabel); viewStyler.applySansRegularFont(smartPlaylistLabel);
        viewStyler.applySansRegularFont(commentField);viewStyler.applySansRegularFont(titleView);viewStyler.applyLightFont(smartPlaylistDescLabel);
        viewStyler.applyBoldFont(cancelButton); viewStyler.applyBoldFont(submitButton);
    }

    // Private coach mark
    private void showPrivateCoachMark() {
        // Shows a guide on the private switch that closes on a touch outside. Its onDismiss checks
        // the target's id and, only in "fromShow" mode where the smart switch is visible, opens
        // the second guide.
        showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_create_playlist_private))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center).
                        setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(privateSwitch).
                setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                            case R.id.switch_private: {
                                if (callerSource.equals("fromShow")){showSmartPlaylistCoachMark();}
                                break;
                            }
                        }
                    }
                });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    // Smart Playlist coach mark
    private void showSmartPlaylistCoachMark() {

        // Second and last guide in the chain, aimed at the smart switch; dismissing it starts
        // nothing else.
        showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_create_playlist_smartplaylist))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center).
                        setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(smartPlaylistSwitch).
                setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                            case R.id.switch_smartList: {
                                break;
                            }
                        }
                    }
                });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    // onClick
    @Override
    public void onClick(View v) {

        // Cancel and the back arrow behave the same as the system back action.
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;

            case R.id.btn_submit:
                submitPlaylist();
                break;

            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    // Submit Api
    private void submitPlaylist() {
        // Both inputs are trimmed before they are sent; the empty check below is made on the field
        // itself.
        String str_playlist_name = playlistNameField.getText().toString().trim();
        String str_comment = commentField.getText().toString().trim();

        if (messageHelper.isEmpty(playlistNameField)) {
            messageHelper.showToast(getResources().getString(R.string.valEnterPlaylistName));
            return;
        }
        // Without a network connection, a toast is shown and no request is made or activity
        // opened.
        if (!AppHelper.isNetworkConnected(this)) {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            return;

        } else {
            // There are three routes. Smart with showId 0 opens AddShowsToSmartPlaylistActivity
            // with request code 7 and passes the name, description, private flag and caller
            // "fromCreatSP". Smart with a show calls createSmartPlaylist. Anything else calls
            // createPlaylist. The shared flag is only sent on the plain route.
            if (isSmartPlaylist){
                if (showId == 0){
                    // To Smart Playlist activity for show add
                    Intent smartPlaylistIntent = new Intent(Activity_CreatePlaylist.this, AddShowsToSmartPlaylistActivity.class);
                    smartPlaylistIntent.putExtra("SP_Name",str_playlist_name);
                    smartPlaylistIntent.putExtra("SP_Desc",str_comment);
                    smartPlaylistIntent.putExtra("SP_isPrivate",privateFlags[0]);
                    smartPlaylistIntent.putExtra("caller","fromCreatSP");
                    startActivityForResult(smartPlaylistIntent,7);
                }
                else {
                    Log.e("str_comment",str_comment + " / " + str_playlist_name + " / " + "");
                    Log.e("Hiii", "Hiii");
                    // The show id is sent as a string, e.g. showId 42 becomes "42".
                    createSmartPlaylist(apiToken, str_playlist_name, privateFlags[0], str_comment,""+showId);
                }
            }
            else {createPlaylist(apiToken, str_playlist_name, str_comment, privateFlags[0], sharedFlags[0]);}}
    }

    // Create Smart Playlist
    public void createSmartPlaylist(final String apiToken, final String name, final String isBoardPrivate,final String content,String show_id){
        // Shows a blocking dialog, refreshes accessToken and sends the request asynchronously. On
        // status true it sets result code 7 with Data "isFromSmartPlaylist" and finishes, so the
        // caller can tell that a smart playlist was made.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        accessToken = session.getUserData().get("access_token");

        Call<JsonObject> call = boardApi.createSmartPlaylist("No", "No", accessToken, apiToken,name,isBoardPrivate,content,show_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            JsonObject responseJson = response.body();

                            // A status of false only closes the dialog; no message is shown on
                            // this path.
                            if (responseJson.get("status").getAsBoolean()) {
                                messageHelper.showToast("Smart Playlist Created and Show Added");
                                Intent intent = new Intent();
                                intent.putExtra("Data","isFromSmartPlaylist");
                                setResult(7,intent);
                                finish();

                            }

                        }
                    }
                 else {
                    progressDialog.dismiss();
                    // Only the listed codes show the HTTP reason phrase as a toast; any other
                    // unsuccessful code just closes the dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000||response.code() == 429) {

                        messageHelper.showToast(response.message() + "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The Throwable's message is concatenated with "" so a null message becomes the
                // text "null" instead of failing.
                messageHelper.showToast(t.getMessage() + "");
                progressDialog.dismiss();
            }
        });
    }
    // Create Playlist
    public void createPlaylist(final String apiToken, final String name, final String content, final String isBoardPrivate, final String isBoardShared) {
        // Sends the plain create request. On status true it raises the AppState foreground flag,
        // stores the returned board locally and finishes; on status false it shows the server's
        // "message".
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        accessToken = session.getUserData().get("access_token");

        Call<JsonObject> call = boardApi.createPlaylist("No", "No", accessToken, apiToken, name, content, isBoardPrivate, isBoardShared);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // The dialog is closed before the response is inspected, so every branch below
                // runs with it already gone.
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        JsonObject responseJson = response.body();

                        if (responseJson.get("status").getAsBoolean()) {
                            AppState.isAppInForeground = true;
                            messageHelper.showToast("Playlist Created!");

                            JsonObject obj = responseJson.get("data").getAsJsonObject();
                            // Every field is read as a string from the "data" object; the fifth
                            // argument is always "0", and the private value is set separately on
                            // the next line.
                            BoardRecord b_item = new BoardRecord(obj.get("id").getAsString(), obj.get("board_name").getAsString(), obj.get("image").getAsString(), obj.get("no_of_episodes").getAsString(), "0", obj.get("last_updated").getAsString(), obj.get("timestamp").getAsString());
                            b_item.setIsPrivate(obj.get("private").getAsString());

                            // The new board is written to the local store before finish, so
                            // screens that read from the database see it at once.
                            localBoardStore.insertMyBoard(b_item);

                            finish();
                        } else {
                            String str_msg = responseJson.get("message").getAsString();
                            messageHelper.showToast(str_msg);

                        }}
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000||response.code() == 429) {
                        messageHelper.showToast(response.message() + "");
                    }


                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast(t.getMessage() + "");
                progressDialog.dismiss();

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request code is accepted. A null intent, such as after a back press from the child
        // screen, leaves id null and this screen stays open.
        String id = intent != null ? intent.getStringExtra("Data") : null;
        // The marker matches the extra set by AddShowsToSmartPlaylistActivity's result, so
        // finishing the child flow also closes this form.
        if ("isFromSmartPlaylist".equals(id)) {
            Log.e("isBoardPrivate","Out");
            finish();//closing this acitvity
        }
    }

}
