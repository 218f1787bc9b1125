/*
 * Signs a user in by email and password, and while the email field is being edited it asks the
 * server whether the typed address is already registered. A well-formed address schedules a check
 * one second after the edit. The reply either shows the register button with a red cross, or shows
 * a tick and grows linear_collapse to 800 pixels. The login button builds a small JSON payload,
 * encrypts it with a key from AesCrypto, posts it, and decrypts the reply with the same key held
 * in encryptionKey. Depending on the reply, it then stores the user in the preference sessions and
 * opens the main screen, or routes to email verification. A background task replaces the cached
 * profile picture, and an accelerometer shake opens the Instabug reporter while the screen is
 * resumed.
 */
package com.zentalor.android.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.LoginEvent;
import com.google.gson.JsonObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.preferences.PlayerSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_AccountRegister;
import com.zentalor.android.registration.Activity_Verify;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the register and login buttons, and the email
 * TextWatcher below drives the server check. The views, the Retrofit service, the cipher and the
 * progress dialog are all fields, so the network callbacks update the same widgets and dialog that
 * the click handlers set up.
 */
public class Activity_CheckEmailId extends AppCompatActivity implements View.OnClickListener {

    private EditText editTxt_email, editTxt_username, editTxt_password;
    private Button btn_Check_emailid, btn_login;
    private LinearLayout linear_CheckEmail_Id, linear_collapse;
    private ProgressBar progressbar_check_un;
    private Handler handler;
    private ImageButton imgB_checkExists;
    private CustomProgressDialog progressDialog;
    private AppHelper toaster;
    private AesCrypto cipher;
    /**
     * performLogin fills encryptionKey, and the loginUser callback reads it again to decrypt the
     * reply, so performLogin must run before loginUser. str holds the trimmed email text from the
     * latest edit.
     */
    private String encryptionKey, deviceToken, android_id, str = "";
    /**
     * The field is static, so every instance of this activity shares it. onCreate empties it and
     * rebuilds it with a blank typing area, then device details and a not-logged-in marker.
     */
    private static String feedback_text = "";
    /**
     * The accelerometer, its manager and the shake listener exist only for the feedback gesture.
     * The listener is attached in onResume and detached in onPause and onStop.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    private ZentalorApi apiService;


    /**
     * onStart runs after onCreate, so the views bound by initViews already exist when fonts are
     * applied. The cipher is created here, before either button can be pressed, and it is created
     * again each time the screen returns to the foreground.
     */
    @Override
    protected void onStart() {
        cipher = new AesCrypto();
        FontHelper fh = new FontHelper(this);
        fh.applyBoldFont(btn_login);
        fh.applyBoldFont(btn_Check_emailid);
        fh.applyLightFont(editTxt_password);
        fh.applyLightFont(editTxt_email);
        fh.applyLightFont(editTxt_username);

        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_email_id);
        // A single Retrofit service serves both the email check and the login request.
        apiService = RetrofitProvider.buildRetrofit(Activity_CheckEmailId.this).create(ZentalorApi.class);

        new StatusBarHelper(this).applyWindowTheme(5);

        // The token is read once per creation and sent with the login. If Firebase has no token
        // yet, the string concatenation in performLogin sends the text null inside single quotes.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        progressDialog = new CustomProgressDialog(this);
        toaster = new AppHelper(this);

        initViews();

        Date d = new Date();
        // hh is the 12-hour clock, so the trailing a (the AM/PM marker) is what tells morning from
        // afternoon in the stamp.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dte = dateFormat.format(d);
        String s = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String s_2 = toaster.getDeviceInfo();
        String s_3 = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedback_text = "";
        // The run of blank lines leaves room for typing above the separator line. The device name,
        // the device info, the fixed version strings, the time and the marker are appended below
        // it.
        feedback_text += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + s + "\n" + s_2 + "\n" + s_3 + "\n" + dte + "\n[NOT LOGGED IN]";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        // The listener is only created here. It receives shake events once onResume registers the
        // detector with the sensor manager.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The shaking threshold is set on each detected shake, just before the Instabug
                // window opens.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    /**
     * Binds views and listeners, and must run after setContentView because every lookup is by id
     * in that layout. It ends by animating linear_collapse towards height 0 over two seconds.
     */
    private void initViews() {
        linear_CheckEmail_Id = (LinearLayout) findViewById(R.id.linear_CheckEmail_Id);
        linear_collapse = (LinearLayout) findViewById(R.id.linear_collapse);

        editTxt_email = (EditText) findViewById(R.id.editCheckEmail_Id);
        // Attaching the watcher here means the existence check is driven by typing rather than by
        // a button.
        editTxt_email.addTextChangedListener(watcher);

        editTxt_username = (EditText) findViewById(R.id.editTxt_username);
        editTxt_password = (EditText) findViewById(R.id.editTxt_password);

        btn_Check_emailid = (Button) findViewById(R.id.btn_Check_emailid);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_Check_emailid.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        findViewById(R.id.txt_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_CheckEmailId.this, Activity_ForgotPassword.class));
            }
        });

        //check username details
        imgB_checkExists = (ImageButton) findViewById(R.id.imgB_checkExists);
        // INVISIBLE keeps the icon's space while it is hidden. The watcher and the check callback
        // later switch it between GONE and VISIBLE.
        imgB_checkExists.setVisibility(View.INVISIBLE);
        progressbar_check_un = (ProgressBar) findViewById(R.id.progressbar_check_un);
        progressbar_check_un.setVisibility(View.GONE);

        // Before the first layout pass getHeight is 0, so this call animates from 0 to 0 and
        // simply pins the section at zero height.
        expandView(linear_collapse, 2000, 0);
    }

    @Override
    public void onClick(View v) {
        // The register button opens the registration screen only when a network is available,
        // tagging it with register_type Direct. The login button hands everything, including its
        // own network check, to performLogin.
        switch (v.getId()) {
            case R.id.btn_Check_emailid:
                if (AppHelper.isNetworkConnected(Activity_CheckEmailId.this)) {
                    Intent intent = new Intent(Activity_CheckEmailId.this, Activity_AccountRegister.class);
                    intent.putExtra("register_type", "Direct");
                    startActivity(intent);
                } else {
                    toaster.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;
            case R.id.btn_login:
                performLogin();
                break;
        }
    }

    /**
     * On each edit, onTextChanged first resets the status widgets. afterTextChanged then decides
     * whether to start a server check for the new text.
     */
    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void afterTextChanged(final Editable s) {
            // A fresh Handler is stored on every edit, but the delayed post below uses yet another
            // new Handler of its own.
            handler = new Handler();
            // str is the trimmed whole field. The length test below uses str, while the regex
            // tests the untrimmed text.
            str = s.toString().trim();
            if (AppHelper.isNetworkConnected(Activity_CheckEmailId.this)) {
                final String email = editTxt_email.getText().toString();
                if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9.-]+")) {
                    if (str.length() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgB_checkExists.setVisibility(View.GONE);
                                // Swapping the icon for the spinner shows the check is in
                                // progress. The reply callback swaps them back on a status-true
                                // reply.
                                progressbar_check_un.setVisibility(View.VISIBLE);
                                checkEmailExists(email);
                            }
                        }, 1000);
                    }
                }
            } else {
                toaster.showToast(getResources().getString(R.string.noInternetConnection));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any keystroke clears the previous verdict. The icon, spinner and register button are
            // hidden, and linear_collapse animates back towards 0 over two seconds.
            imgB_checkExists.setVisibility(View.GONE);
            progressbar_check_un.setVisibility(View.GONE);
            btn_Check_emailid.setVisibility(View.GONE);
            expandView(linear_collapse, 2000, 0);
        }
    };

    /**
     * Posts the email with two fixed No flags. The reply is a JSON object whose status, message
     * and navigate members are all read before any branch is taken.
     */
    private void checkEmailExists(String email) {

        apiService.checkEmail("No", "No", email).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;

                    boolean status = jsonObject.get("status").getAsBoolean();
                    String username_message = jsonObject.get("message").getAsString();
                    String navigate = jsonObject.get("navigate").getAsString();

                    Log.e("progressbar_check_un", "webservice123 " + status);
                    Log.e("status", "" + status);
                    // status true with navigate equal to register means the address is not yet
                    // known. The user sees the server message, a red cross and the register
                    // button, and linear_collapse shrinks to 0. Any other navigate value with
                    // status true shows a tick, hides the register button and grows the section.
                    if (status) {
                        if (navigate.equals("register")) {
                            toaster.showToast(username_message);
                            expandView(linear_collapse, 2000, 0);
                            // The getDrawable overload that takes a theme exists only from
                            // Lollipop on. Older releases use the one-argument form.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                imgB_checkExists.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
                            } else {
                                imgB_checkExists.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
                            }
                            btn_Check_emailid.setVisibility(View.VISIBLE);
                            progressbar_check_un.setVisibility(View.GONE);
                            imgB_checkExists.setVisibility(View.VISIBLE);

                        } else {
                            // 800 is the target height in pixels, not a delay. The animation runs
                            // for 2000 ms from whatever height the section has at that moment.
                            collapseView(linear_collapse, 2000, 800);
                            // INVISIBLE rather than GONE keeps the button's slot, so the
                            // surrounding row does not shift when the tick appears.
                            btn_Check_emailid.setVisibility(View.INVISIBLE);
                            progressbar_check_un.setVisibility(View.GONE);
                            imgB_checkExists.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                imgB_checkExists.setImageDrawable(getResources().getDrawable(R.drawable.right_48, getApplicationContext().getTheme()));
                            } else {
                                imgB_checkExists.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                            }
                        }
                    } else {
                        // With status false only the server message is toasted, and the icon and
                        // register button are left as they are.
                        toaster.showToast(username_message);
                    }
                } else {
                    int status_code = response.code();
                    progressDialog.dismiss();
                    switch (status_code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                        default:
                            break;
                    }
                }
                // The check shares progressDialog with the login flow, so a dialog still open is
                // closed whenever a reply arrives.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a transport failure only the dialog is closed. The spinner and icon keep the
                // state set when the check started.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    /**
     * Without a network this method only shows a toast and never opens the dialog. Otherwise the
     * dialog is shown first, and the invalid-password and empty-key branches below close it again.
     */
    private void performLogin() {

        if (AppHelper.isNetworkConnected(Activity_CheckEmailId.this)) {
            progressDialog.show();
            String email = editTxt_email.getText().toString().trim();
            String password = editTxt_password.getText().toString().trim();

            // validatePassword returns false for a password that is empty after trimming, which
            // stops the login here.
            boolean valid_password = validatePassword(password);
            if (valid_password) {
                Map<String, String> params = new HashMap<>();
                params.put("username", JSONObject.quote(email));
                params.put("password", JSONObject.quote(password));
                // The token is wrapped in single quotes instead, which Android's lenient JSON
                // tokener also accepts as string delimiters.
                params.put("device_token", "'" + deviceToken + "'");

                Log.e("Datas", email);

                JSONObject jsonObject = null;
                try {
                    // params.toString() prints entries as key=value in HashMap order. The lenient
                    // parser accepts = as the separator and bare keys, so the same three members
                    // result whatever the order.
                    jsonObject = new JSONObject(params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Encrypt the login payload with the cipher key
                encryptionKey = cipher.getDefaultDecrypted();
                // An empty key stops the login and closes the dialog. The key stays in the field
                // because loginUser needs it to decrypt the reply.
                if (!encryptionKey.equals("")) {
                    try {
                        assert jsonObject != null;
                        // The whole JSON text is encrypted and trimmed, and that ciphertext is the
                        // request body loginUser sends.
                        loginUser(cipher.encrypt(jsonObject.toString(), encryptionKey.trim()).trim());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        } else {
            toaster.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Sends the encrypted payload with two fixed Yes flags. The reply body is ciphertext,
     * decrypted with the key set by performLogin, and a decrypted text equal to error is treated
     * as failure.
     */
    private void loginUser(String params) {

        apiService.login("Yes","Yes",params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responses = response.body();
                    if (responses != null) {
                        String responseMessage = cipher.decrypt(responses, encryptionKey.trim());
                        if (!responseMessage.equals("error")) {
                            try {
                                JSONObject obj = new JSONObject(responseMessage.toString());
                                // Every field of data, and category_notification_data, is read
                                // before anything is changed. A missing key therefore throws
                                // JSONException into the catch at the end, which closes the dialog
                                // and leaves the sessions and the cached image untouched.
                                if (obj.getBoolean("status")) {
                                    /**
                                     * Response data from server
                                     */
                                    JSONObject getJSONObject_data = obj.getJSONObject("data");
                                    String id = getJSONObject_data.getString("id");
                                    String sfirst_name = getJSONObject_data.getString("first_name");
                                    String slast_name = getJSONObject_data.getString("last_name");
                                    String susername = getJSONObject_data.getString("username");
                                    String semail = getJSONObject_data.getString("email");
                                    String stype = getJSONObject_data.getString("type");
                                    String simage = getJSONObject_data.getString("image");
                                    String scountry = getJSONObject_data.getString("country");
                                    String sstate = getJSONObject_data.getString("state");
                                    String scity = getJSONObject_data.getString("city");
                                    String sid = getJSONObject_data.getString("country_id");
                                    String sApi_token = getJSONObject_data.getString("api_token");
                                    String sdiscreet = getJSONObject_data.getString("discreet");
                                    String access_token = getJSONObject_data.getString("access_token");
                                    Long expires_in = getJSONObject_data.getLong("expires_in");
                                    String refresh_token = getJSONObject_data.getString("refresh_token");

                                    String category_notification_data = obj.getString("category_notification_data");

                                    Context context = getApplicationContext();
                                    File file = context.getFileStreamPath("user_image.png");
                                    // The old picture is deleted before the download starts, so
                                    // the cached image ends up absent rather than stale if the new
                                    // download fails.
                                    if (file.delete()) {
                                        Log.d("file", "user_image.png deleted!");
                                    }
                                    // The download runs in the background and may finish after
                                    // this activity has finished. Because it saves through the
                                    // application context, it does not depend on the activity.
                                    new DownloadImageTask().execute(new String[]{simage});

                                    // Settings, player and registration preferences are wiped
                                    // before the new user is saved, so values from a previously
                                    // signed-in account do not carry over.
                                    SettingsSession settingsSession = new SettingsSession(Activity_CheckEmailId.this);
                                    settingsSession.clear();
                                    settingsSession.resetDefaults();

                                    PlayerSession playerSession = new PlayerSession(Activity_CheckEmailId.this);
                                    playerSession.clear();
                                    playerSession.resetPlayerSettings();

                                    RegisterSession registerSession = new RegisterSession(Activity_CheckEmailId.this);
                                    registerSession.resetRegistration();
                                    // Both branches save the same registration and login data and
                                    // open the main screen with a cleared task. Only the branch
                                    // where the value is not 0 also logs a successful login event
                                    // to Answers.
                                    if (category_notification_data.equals("0")) {
                                        registerSession.saveRegistration(sfirst_name, semail, scountry, sid, "4");
                                        UserSession usession = new UserSession(Activity_CheckEmailId.this);
                                        usession.clear();
                                        usession.saveLogin(id, "Direct", null, sfirst_name, slast_name, semail, sid, stype, simage, scountry, susername, sApi_token, sdiscreet, sstate, scity, access_token, refresh_token, expires_in, false, "");

                                        progressDialog.dismiss();
                                        Intent i = new Intent(Activity_CheckEmailId.this, Activity_Main.class);
                                        // NEW_TASK together with CLEAR_TASK removes this screen
                                        // and everything below it, so Back from the main screen
                                        // does not return here. finish() ends this activity as
                                        // well.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        registerSession.saveRegistration(sfirst_name, semail, scountry, sid, "4");

                                        UserSession usession = new UserSession(Activity_CheckEmailId.this);
                                        usession.clear();
                                        usession.saveLogin(id, "Direct", null, sfirst_name, slast_name, semail, sid, stype, simage, scountry, susername, sApi_token, sdiscreet, sstate, scity, access_token, refresh_token, expires_in, false, "");
                                        com.crashlytics.android.answers.Answers.getInstance().logLogin(new LoginEvent()
                                                .putMethod("Digits")
                                                .putSuccess(true)
                                                .putCustomAttribute("Name", sfirst_name)
                                                .putCustomAttribute("user_name", "")
                                                .putCustomAttribute("user_email", semail));
                                        Intent mainIntent = new Intent(Activity_CheckEmailId.this, Activity_Main.class);
                                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(mainIntent);
                                        progressDialog.dismiss();
                                        finish();
                                    }
                                } else {
                                    // With status false, the navigate member picks the next step,
                                    // and the message is toasted whatever that step turns out to
                                    // be.
                                    String message = obj.getString("message");
                                    String navigate = obj.getString("navigate");
                                    toaster.showToast(message);
                                    switch (navigate) {
                                        // For username, only the returned profile fields are
                                        // saved: id, last name, email, country id and username are
                                        // left blank, registration flag 2 is set, and the main
                                        // screen opens with a cleared task.
                                        case "username":
                                            JSONObject user_details_data = obj.getJSONObject("data");
                                            String full_name = user_details_data.getString("full_name");
                                            String user_details_type = user_details_data.getString("type");
                                            String user_details_image = user_details_data.getString("image");
                                            String user_details_country = user_details_data.getString("country");
                                            String user_details_state = user_details_data.getString("state");
                                            String user_details_city = user_details_data.getString("city");
                                            String user_details_api_token = user_details_data.getString("api_token");
                                            String user_details_discreet = user_details_data.getString("discreet");
                                            String user_details_access_token = user_details_data.getString("access_token");
                                            String user_details_refresh_token = user_details_data.getString("refresh_token");
                                            Long user_details_expires_in = user_details_data.getLong("expires_in");

                                            Context context1 = getApplicationContext();
                                            File file1 = context1.getFileStreamPath("user_image.png");
                                            // The cached picture is replaced in the same way as on
                                            // a full login: it is deleted first, then downloaded
                                            // again in the background.
                                            if (file1.delete()) {
                                                Log.d("file", "user_image.png deleted!");
                                            }
                                            new DownloadImageTask().execute(new String[]{user_details_image});

                                            RegisterSession registerSession1 = new RegisterSession(Activity_CheckEmailId.this);
                                            registerSession1.setFlag("2");

                                            UserSession usession = new UserSession(Activity_CheckEmailId.this);
                                            usession.clear();
                                            usession.saveLogin("", "Direct", null, full_name, "", "", "", user_details_type, user_details_image, user_details_country, "", user_details_api_token, user_details_discreet, user_details_state, user_details_city, user_details_access_token, user_details_refresh_token, user_details_expires_in, false, "");

                                            progressDialog.dismiss();
                                            Intent mainIntent = new Intent(Activity_CheckEmailId.this, Activity_Main.class);
                                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mainIntent);

                                            break;
                                        case "verify_email":
                                            // For verify_email, the email is read from the top
                                            // level of the reply, not from data. Registration flag
                                            // 1 is set, and the verification screen opens with the
                                            // email and a CALLED_BY extra of
                                            // CALLED_BY_ACTIVITY_ACCOUNT_REGISTER.
                                            String email = obj.getString("email");
                                            RegisterSession registerSession = new RegisterSession(Activity_CheckEmailId.this);
                                            registerSession.setFlag("1");
                                            progressDialog.dismiss();
                                            Intent intent = new Intent(Activity_CheckEmailId.this, Activity_Verify.class);
                                            intent.putExtra("email", email);
                                            intent.putExtra("CALLED_BY", "CALLED_BY_ACTIVITY_ACCOUNT_REGISTER");
                                            startActivity(intent);
                                            break;
                                        default:
                                            // For any other navigate value, only the dialog is
                                            // closed and the user stays on this screen with the
                                            // toast.
                                            progressDialog.dismiss();
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        } else {
                            // When decryption reports error, the reply is dropped and only the
                            // dialog is closed.
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    int status_code = response.code();
                    progressDialog.dismiss();
                    switch (status_code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A transport failure just closes the dialog. The entered email and password stay
                // in place for another attempt.
                progressDialog.dismiss();
            }
        });


    }

    /**
     * A raw AsyncTask. doInBackground runs off the main thread with the URL array given to
     * execute, and onPostExecute receives its return value on the main thread and writes the file
     * there.
     */
    private class DownloadImageTask extends AsyncTask {
        private final String TAG = "DownloadImage";

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFirstUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url) {
            Bitmap bitmap = null;
            try {
                // Any failure to connect or read is logged and yields null. decodeStream also
                // returns null when the bytes are not a decodable image.
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Only the first URL is used. Both execute calls in this class pass a one-element array.
         */
        protected Bitmap downloadFirstUrl(String... params) {
            return downloadBitmap(params[0]);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getApplicationContext(), bitmap);
        }
    }

    private void saveUserImage(Context context, Bitmap b) {
        // A null bitmap from a failed download writes nothing. Since the old file was deleted
        // before the download, no picture remains.
        if (b == null) {
            return;
        }
        String filename = "user_image.png";
        FileOutputStream out;
        try {
            // MODE_PRIVATE replaces any existing file of that name, and the file is accessible
            // only to this app.
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps shake handling off while the screen is
        // not in front. The call in onStop repeats the removal.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Animates a view's height from its current on-screen height to targetHeight pixels, writing
     * the layout height and requesting layout on every frame. For example, going from 800 to 0
     * over 2000 ms, the height drops quickly at first and slows near 0 under the decelerate curve.
     */
    private void expandView(final View v, int duration, int targetHeight) {

        int prevHeight = v.getHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Performs the same height animation as expandView. Here it is called when the email check
     * returns status true with a navigate value other than register, growing linear_collapse from
     * its current height to 800 pixels.
     */
    private void collapseView(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * A password that is empty after trimming shows the blank-password toast and returns false.
     * performLogin then closes its dialog and sends nothing.
     */
    private boolean validatePassword(String password) {
        if (password.trim().length() != 0) {
            if (password.trim().length() >= 8) {
                if (toaster.isValidPassword(password.trim())) {
                    return true;
                }
            }
        } else if (password.length() == 0) {
            toaster.showToast("Password cannot be Blank");
            return false;
        }
        return true;
    }
}
