/*
 * Runs the screen where a user types a four-digit code sent to their email and submits it to the
 * server, either to finish account registration or to confirm a changed email from account
 * settings. Digits are typed into one hidden field. A text watcher copies each character into four
 * visible boxes, focus moves from the boxes back to the hidden field, and a key listener handles
 * backspace. The verify handler joins the boxes into a pin and picks a request by the CALLED_BY
 * intent extra. For registration and resend, it encrypts the body with a key from AesCrypto and
 * keeps that key in a field, so the response callbacks can decrypt with it. Responses update a
 * status icon, the user and registration sessions, and navigation, while a shake detector,
 * registered only while resumed, opens the bug-report screen.
 */
package com.zentalor.android.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the watcher, focus and key listener interfaces itself, so registerListeners can pass
 * this to the hidden field and the four boxes; the callbacks tell which view fired by its view id.
 */
@SuppressWarnings({"ALL", "unchecked", "deprecation"})
public class Activity_Verify extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    // Static feedback template, rebuilt in each onCreate: a prompt, blank lines for the user to
    // type in, then device name, device info, a version line, the local time and a not-logged-in
    // marker. Being static, the text outlives this activity instance.
    private static String var_user_feedback = "";
    // The four visible boxes only display digits; pin_hidden_edittext holds the real input, and
    // its length decides which box is filled or highlighted.
    private EditText pin_first_edittext, pin_second_edittext, pin_third_edittext, pin_forth_edittext,
            pin_hidden_edittext;
    private CustomProgressDialog customProgressDialog;
    private FontHelper fontHelper;
    private ImageView img_valid_status;
    private TextView txt_otp_request, txt_page_title, txt_resend_mail, txt_mail_retry;
    private Button btn_verify;
    private AppHelper appHelper;

    // email comes from the launching intent and is sent in every request; accessToken is read from
    // UserSession only on the account-settings path.
    private String email, accessToken;
    private ZentalorApi zentalorApis;
    // Default key decrypted by AesCrypto just before each encrypted request; the registration and
    // resend callbacks decrypt their responses with whatever value this field holds when they run.
    private String cipher_key;
    private AesCrypto aesCrypto;
    // session and user are set only on the account-settings path, and submitEmailVerification
    // relies on session being set before its callback stores the new email.
    private UserSession session;
    private HashMap<String, String> user;
    private FirebaseAnalytics firebaseAnalytics;
    private Toolbar toolbar;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    // Also makes the view focusable in touch mode, since requestFocus does nothing in touch mode
    // on a view that is only focusable by keyboard. A null view is ignored.
    private static void focus(EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shake detector listens only between onResume and onPause, so shakes while the screen
        // is in the background do not open the report screen.
        sensorManager.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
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

    // Looks up all views from the inflated layout, so it must run after setContentView; the number
    // input types make the keyboard numeric for the four boxes.
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pin_first_edittext = (EditText) findViewById(R.id.pin_first_edittext);
        pin_second_edittext = (EditText) findViewById(R.id.pin_second_edittext);
        pin_third_edittext = (EditText) findViewById(R.id.pin_third_edittext);
        pin_forth_edittext = (EditText) findViewById(R.id.pin_forth_edittext);
        pin_hidden_edittext = (EditText) findViewById(R.id.pin_hidden_edittext);
        pin_first_edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pin_second_edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pin_third_edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pin_forth_edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        btn_verify = (Button) findViewById(R.id.btn_accInitiate);
        img_valid_status = (ImageView) findViewById(R.id.imgV_otpValid);
        txt_otp_request = (TextView) findViewById(R.id.txt_otp_request);
        txt_page_title = (TextView) findViewById(R.id.txt_pagetitle);
        txt_resend_mail = (TextView) findViewById(R.id.txt_resend_mail);
        txt_mail_retry = (TextView) findViewById(R.id.txt_mail_retry);
        ImageView img_vw_back = findViewById(R.id.img_back);
        img_vw_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // onCreate sets a new listener on this button right after bindViews returns, so this jump
        // to Activity_Username is replaced by the verifying handler.
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Verify.this, Activity_Username.class);
                startActivity(intent);
            }
        });
    }

    // Gives every box the normal background; called in onStart, and the same reset opens every
    // text change before one box is highlighted again.
    private void resetPinBackgrounds() {
        setBackgroundCompat(pin_first_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_second_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_third_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_forth_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is wrapped in VerifyLayout so its onMeasure can set the first box's
        // background on each measure pass.
        setContentView(new VerifyLayout(this, null));
        zentalorApis = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        customProgressDialog = new CustomProgressDialog(this);
        appHelper = new AppHelper(this);
        bindViews();
        fontHelper = new FontHelper(this);
        // Keeps the keyboard closed on entry; it opens only when a box gains focus and focus moves
        // to the hidden field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new StatusBarHelper(this).applyWindowTheme(7);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The status icon stays hidden until a pin is validated or a response arrives.
        img_valid_status.setVisibility(View.GONE);
        email = getIntent().getStringExtra("email");
        // Without an email nothing can be verified, so the screen goes back; onCreate still
        // continues and sets up the listeners below.
        if (email == null) {
            onBackPressed();
        }

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each verify tap, the handler needs network and joins the four boxes in order;
                // boxes 4, 0, 7, 1 give pin "4071". A request is sent only when each box holds a
                // character.
                if (AppHelper.isNetworkConnected(Activity_Verify.this)) {
                    String s1 = pin_first_edittext.getText().toString();
                    String s2 = pin_second_edittext.getText().toString();
                    String s3 = pin_third_edittext.getText().toString();
                    String s4 = pin_forth_edittext.getText().toString();
                    String pin = s1 + s2 + s3 + s4;

                    if (validatePin(s1, s2, s3, s4)) {

                        JSONObject jsonobj = null;
                        Map<String, String> params = new HashMap<>();
                        params.put("email", email);
                        // Quoting the pin keeps the OTP a JSON string when the map's text form is
                        // parsed back into a JSONObject below, so the parser does not read it as a
                        // number.
                        params.put("otp", JSONObject.quote(pin));
                        params.put("device_token", "1234567890");

                        try {
                            // HashMap.toString gives text like {email=..., otp="4071",
                            // device_token=...}, which org.json accepts because it allows = as the
                            // key separator. A parse error leaves jsonobj null.
                            jsonobj = new JSONObject(params.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An empty key means AesCrypto gave no key, and then no request is sent.
                        cipher_key = aesCrypto.getDefaultDecrypted();
                        if (!cipher_key.equals("")) {
                            try {
                                // The launching screen decides the request: account settings sends
                                // the plain pin with the user's saved access token, and
                                // registration sends the encrypted JSON. If CALLED_BY is absent,
                                // getStringExtra returns null and the equals call throws inside
                                // this try, so the exception is printed and nothing is sent.
                                if (getIntent().getStringExtra("CALLED_BY").
                                        equals("CALLED_BY_FRAGMENT_ACCOUNT_SETTINGS")) {

                                    session = new UserSession(Activity_Verify.this);
                                    user = session.getUserData();
                                    accessToken = user.get("access_token");
                                    submitEmailVerification(pin, accessToken);

                                } else if (getIntent().getStringExtra("CALLED_BY").
                                        equals("CALLED_BY_ACTIVITY_ACCOUNT_REGISTER")) {
                                    assert jsonobj != null;
                                    String encryptedParam = aesCrypto.encrypt(jsonobj.toString(), cipher_key.trim());
                                    submitAccountRegistration(encryptedParam);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // An empty box gets this toast as well as the red icon that validatePin
                        // already set.
                        appHelper.showToast("Enter Valid OTP");
                        customProgressDialog.dismiss();
                    }

                    // The analytics event is logged on every tap made with network, whether or not
                    // the pin passed validation.
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "Register - OTP");
                    bundle.putString("emailid", "" + email);
                    firebaseAnalytics.logEvent("eventRgstrOTPTapBtnVerify", bundle);
                } else
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });


        // Resend sends only the email, encrypted with the default key. The progress dialog opens
        // here and is closed by resendOtp's callbacks, or right away when there is no key.
        txt_resend_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Activity_Verify.this)) {

                    customProgressDialog.show();

                    JSONObject jsonobj = null;
                    Map<String, String> resend = new HashMap<>();
                    resend.put("email", email);
                    try {
                        // Same map-to-text conversion as for verify, giving text like {email=...}
                        // that org.json parses into a one-field object.
                        jsonobj = new JSONObject(resend.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    cipher_key = aesCrypto.getDefaultDecrypted();

                    if (!cipher_key.equals("")) {
                        try {
                            assert jsonobj != null;
                            String encryptedParam = aesCrypto.encrypt(jsonobj.toString(), cipher_key.trim());
                            resendOtp(encryptedParam);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        customProgressDialog.dismiss();
                    }

                    Bundle bundle = new Bundle();

                    bundle.putString("item_id", "Register - OTP");
                    bundle.putString("emailid", "" + email);
                    firebaseAnalytics.logEvent("eventRgstrOTPTapBtnResend", bundle);


                } else
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });


        Date d = new Date();
        // hh with a gives a 12-hour clock with an AM/PM marker, so 14:05 is written as 02:05:00
        // followed by the marker.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(d);
        String deviceName = DeviceName.getDeviceName();
        String deviceInformation = appHelper.getDeviceInfo();
        String versionName = "Version Code: " + 103 + " Version : " + "2.9.0";
        var_user_feedback = "";
        var_user_feedback = var_user_feedback + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" +
                deviceName + "\n" +
                deviceInformation + "\n" +
                versionName + "\n" +
                formattedDate + "\n" +
                "[NOT LOGGED IN]";


        // The sensor fields are set here once because onResume registers with them every time the
        // screen resumes.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // On each shake the report threshold is set and the bug-report UI is shown; the count
        // passed in is not used.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // AesCrypto is created in onStart, so it exists before any click handler can run, and a
        // new instance replaces it on each restart.
        aesCrypto = new AesCrypto();
        new AppState();
        fontHelper.applySansRegularFont(txt_otp_request);
        fontHelper.applySansRegularFont(txt_mail_retry);
        fontHelper.applySemiBoldFont(txt_resend_mail);
        fontHelper.applySemiBoldFont(btn_verify);
        fontHelper.applySemiBoldFont(txt_page_title);
        fontHelper.applySansRegularFont(pin_first_edittext);
        fontHelper.applySansRegularFont(pin_second_edittext);
        fontHelper.applySansRegularFont(pin_third_edittext);
        fontHelper.applySansRegularFont(pin_forth_edittext);
        // Fonts and backgrounds are reapplied and listeners attached each time the activity
        // becomes visible.
        resetPinBackgrounds();
        registerListeners();
    }

    //Submit Register of a user to the system after verification.
    private void submitAccountRegistration(String json) {
        // The access token is whatever UserSession holds. The body is the encrypted pin JSON, and
        // the reply is an encrypted string decrypted with cipher_key as set by the verify tap.
        UserSession sessionManager = new UserSession(this);
        String access_token = sessionManager.getUserData().get("access_token");

        zentalorApis.verifyEmail("Yes", "Yes", access_token, json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String encryptedJson = response.body();

                    // An empty result means the reply could not be decrypted, and nothing is
                    // shown; the dialog is still dismissed at the end of onResponse.
                    String decryptedDate = aesCrypto.decrypt(encryptedJson, cipher_key.trim());

                    if (!decryptedDate.equals("")) {
                        try {

                            JSONObject myResponseJson = new JSONObject(decryptedDate);
                            // status true means the code was accepted and the data object carries
                            // the new account. A missing key makes getString throw JSONException,
                            // which is printed and leaves the screen unchanged.
                            if (myResponseJson.getBoolean("status")) {

                                RegisterSession regSession = new RegisterSession(Activity_Verify.this);

                                HashMap<String, String> flag = regSession.getRegistrationData();
                                String getflag = flag.get("flag");

                                JSONObject data_obj = myResponseJson.getJSONObject("data");

                                String id = data_obj.getString("id");
                                String provider = data_obj.getString("provider");
                                String provider_id = data_obj.getString("provider_id");
                                String name = data_obj.getString("first_name");
                                String username = data_obj.getString("username");
                                // This local email shadows the field, so the address saved below
                                // is the one the server returned.
                                String email = data_obj.getString("email");
                                String type = data_obj.getString("type");
                                String profile_pic_url = data_obj.getString("image");
                                String s3_key = data_obj.getString("country");
                                String urls3 = data_obj.getString("state");
                                String country_name = data_obj.getString("city");
                                String country_code = data_obj.getString("country_id");
                                String api_token = data_obj.getString("api_token");
                                String access_token = data_obj.getString("access_token");
                                String refresh_token = data_obj.getString("refresh_token");
                                Long expires_in = data_obj.getLong("expires_in");
                                String gift_user_id = "";

                                // developer_id is optional; when present it becomes the analytics
                                // entry point and is stored in the session, otherwise the
                                // tracker's user id is used.
                                if (data_obj.has("developer_id")) {
                                    gift_user_id = data_obj.getString("developer_id");
                                }
                                UserSession userSession = new UserSession(Activity_Verify.this);
                                // The session is wiped before saving so no values from an earlier
                                // login remain next to the new account.
                                userSession.clearAll();

                                // Arguments are positional, so their order must match saveLogin's
                                // parameters; the literals "", "N", false and "" fill fields the
                                // response does not supply.
                                userSession.saveLogin(id, provider, provider_id, name, "", email, country_code, type, profile_pic_url,
                                        s3_key, username, api_token, "N", urls3, country_name, access_token,
                                        refresh_token, expires_in, false, "");

                                if (!gift_user_id.equals("")) {
                                    AnalyticsTracker.currentEntryPoint = gift_user_id;
                                    userSession.setDeveloperId(gift_user_id);
                                } else
                                    AnalyticsTracker.currentEntryPoint = AnalyticsTracker.getUserId();

                                AnalyticsTracker.getMixpanel().identify(AnalyticsTracker.currentEntryPoint);

                                img_valid_status.setVisibility(View.VISIBLE);
                                // From Lollipop, getDrawable takes a theme; older versions use the
                                // deprecated one-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    img_valid_status.setImageDrawable(getResources().getDrawable(R.drawable.right_48, getApplicationContext().getTheme()));
                                } else {
                                    @SuppressWarnings("deprecation")
                                    Drawable drawable = getResources().getDrawable(R.drawable.right_48);
                                    img_valid_status.setImageDrawable(drawable);
                                }
                                // navigate "feed" stores registration flag "4" and opens
                                // Activity_Main. Any other value stores "3" and passes navigate on
                                // as an extra. Both clear the task, so back does not return to
                                // this screen.
                                String navigate = myResponseJson.getString("navigate");

                                if (navigate.equals("feed")) {
                                    regSession.setFlag("4");
                                    Intent newScreen = new Intent(Activity_Verify.this, Activity_Main.class);
                                    newScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(newScreen);

                                } else {
                                    regSession.setFlag("3");
                                    Intent newScreen = new Intent(Activity_Verify.this, Activity_Main.class);
                                    newScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    newScreen.putExtra("navigate", navigate);
                                    startActivity(newScreen);
                                }
                            } else {
                                // Rejected code: the server's message is shown as a toast along
                                // with the red icon.
                                String message = myResponseJson.getString("message");
                                Toast.makeText(Activity_Verify.this, message, Toast.LENGTH_SHORT).show();
                                img_valid_status.setVisibility(View.VISIBLE);

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    img_valid_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
                                } else {
                                    @SuppressWarnings("deprecation")
                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_cancel_red_48);
                                    img_valid_status.setImageDrawable(drawable);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    customProgressDialog.dismiss();
                    // Only these status codes show the HTTP reason phrase; any other failed code
                    // just closes the dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        String apiResponse = "" + response.message();
                        appHelper.showToast(apiResponse);
                    }
                }
                // Dismissing here covers every path of a successful response, including empty
                // decryption and JSON errors.
                customProgressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network or conversion failures show the exception's message, which reads "null"
                // when there is none.
                customProgressDialog.dismiss();
                appHelper.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * verifies the OTP sent to the Email of User and stores the email in the session when it is accepted.
     */
    private void submitEmailVerification(String pin, String accessToken) {
        // Unlike the registration path, the pin is sent in plain form and the reply arrives as a
        // Gson JsonObject with message and status fields, so no decryption is needed.
        zentalorApis.verifyAccountEmail("Yes", "No", accessToken, pin).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String apiResponse;
                    // isSuccessful covers all 2xx codes; any success code other than 200, such as
                    // 201, shows a generic toast and leaves the screen.
                    if (response.code() == 200) {
                        String string = response.body().get("message").getAsString();
                        boolean status = response.body().get("status").getAsBoolean();

                        apiResponse = string;
                        if (status) {
                            img_valid_status.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                img_valid_status.setImageDrawable(getResources().getDrawable(R.drawable.right_48, getApplicationContext().getTheme()));
                            } else {
                                @SuppressWarnings("deprecation")
                                Drawable drawable = getResources().getDrawable(R.drawable.right_48);
                                img_valid_status.setImageDrawable(drawable);
                            }
                            appHelper.showToast(apiResponse);
                            // session was set by the verify tap on this path, so the email from
                            // the intent is saved as confirmed and the screen closes.
                            session.setEmail(email);
                            finish();
                        } else {
                            appHelper.showToast(apiResponse);
                            img_valid_status.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                img_valid_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
                            } else {
                                @SuppressWarnings("deprecation")
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_cancel_red_48);
                                img_valid_status.setImageDrawable(drawable);
                            }
                        }
                    } else {
                        appHelper.showToast("Something went Wrong..Trg Again Later");
                        onBackPressed();
                    }
                } else {
                    customProgressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        String apiResponse = "" + response.message();
                        appHelper.showToast(apiResponse);
                    }
                }
                customProgressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                customProgressDialog.dismiss();
                appHelper.showToast("" + t.getMessage());
            }
        });
    }

    // Posts the encrypted email; the reply is decrypted with cipher_key as set by the resend tap,
    // and its message is shown as a toast.
    private void resendOtp(String params) {
        UserSession sessionManager = new UserSession(this);
        String access_token = sessionManager.getUserData().get("access_token");

        zentalorApis.resendOtp("Yes", "Yes", access_token, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String encryptedJson = response.body();


                    String decryptedDate = aesCrypto.decrypt(encryptedJson, cipher_key.trim());

                    if (!decryptedDate.equals("")) {
                        try {
                            JSONObject myResponseJson = new JSONObject(decryptedDate);
                            // status false shows a fixed "Try Again" instead of a server message.
                            if (myResponseJson.getBoolean("status")) {
                                String message = myResponseJson.getString("message");
                                Toast.makeText(Activity_Verify.this, message, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(Activity_Verify.this, "Try Again", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    customProgressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        String apiResponse = "" + response.message();
                        appHelper.showToast(apiResponse);
                    }
                }

                // The isShowing check is there because the failure branch above may already have
                // dismissed the dialog.
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                customProgressDialog.dismiss();
                appHelper.showToast("" + t.getMessage());
            }
        });
    }

    // Not used; all copying into the boxes happens in onTextChanged.
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    // Called only for the hidden field, the only field with this watcher. For a new length n, the
    // nth character fills box n, box n+1 is highlighted, and the boxes after it are cleared. With
    // "40" typed, adding 7 gives length 3, so the third box shows 7 and the fourth is cleared and
    // highlighted. Setting box text does not call back into here because the boxes have no
    // watcher.
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        setBackgroundCompat(pin_first_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_second_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_third_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundCompat(pin_forth_edittext,
                getResources().getDrawable(R.drawable.background_edittext2));
        // Length 0 highlights and clears the first box; length 4 fills the last box and closes the
        // keyboard. Lengths above 4 match no case, so only the background reset above runs.
        switch (charSequence.length()) {
            case 0:
                markPinFocused(pin_first_edittext);
                pin_first_edittext.setText("");
                break;
            case 1:
                markPinFocused(pin_second_edittext);
                pin_first_edittext.setText("" + charSequence.charAt(0));
                pin_second_edittext.setText("");
                pin_third_edittext.setText("");
                pin_forth_edittext.setText("");
                break;
            case 2:
                markPinFocused(pin_third_edittext);
                pin_second_edittext.setText("" + charSequence.charAt(1));
                pin_third_edittext.setText("");
                pin_forth_edittext.setText("");
                break;
            case 3:
                markPinFocused(pin_forth_edittext);
                pin_third_edittext.setText("" + charSequence.charAt(2));
                pin_forth_edittext.setText("");
                break;
            case 4:
                markPinNormal(pin_forth_edittext);
                pin_forth_edittext.setText("" + charSequence.charAt(3));
                hideKeyboard(pin_forth_edittext);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // The keyboard is closed through the field's window token; a null field is ignored.
    private void hideKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // A visible box that gains focus passes focus to the hidden field and opens the number
    // keyboard, so all typing goes into one field. Any focus change, gained or lost, hides the
    // status icon but keeps its space.
    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();

        img_valid_status.setVisibility(View.INVISIBLE);
        switch (id) {
            case R.id.pin_first_edittext:
                if (b) {
                    focus(pin_hidden_edittext);
                    showKeyboard(pin_hidden_edittext);
                }
                break;
            case R.id.pin_forth_edittext:
                if (b) {
                    focus(pin_hidden_edittext);
                    showKeyboard(pin_hidden_edittext);
                }
                break;

            case R.id.pin_second_edittext:
                if (b) {
                    focus(pin_hidden_edittext);
                    showKeyboard(pin_hidden_edittext);
                }
                break;
            case R.id.pin_third_edittext:
                if (b) {
                    focus(pin_hidden_edittext);
                    showKeyboard(pin_hidden_edittext);
                }
                break;
        }
    }

    // The number input type is set before the keyboard opens, so it opens as a numeric keyboard.
    private void showKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        imm.showSoftInput(editText, 0);
    }

    private void markPinFocused(EditText editText) {
        setBackgroundCompat(editText, getResources().getDrawable(R.drawable.background_edittext1));
    }

    // Only backspace on the hidden field is handled; keys on the visible boxes and all other keys
    // return false and pass on.
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.pin_hidden_edittext:
                    // Backspace on the hidden field clears the last entered digit
                    if (i == KeyEvent.KEYCODE_DEL) {
                        // The current length names the last filled box, so length 3 clears the
                        // third box. Then one character is cut from the hidden field, which fires
                        // onTextChanged with the shorter length to set the highlights. The cursor
                        // is moved to the end after setText through post. Returning true consumes
                        // the key, so the field does not delete a second character itself. At
                        // length 0 nothing changes, but the key is still consumed.
                        switch (pin_hidden_edittext.getText().length()) {
                            case 1:
                                pin_first_edittext.setText("");
                                break;
                            case 2:
                                pin_second_edittext.setText("");
                                break;
                            case 3:
                                pin_third_edittext.setText("");
                                break;
                            case 4:
                                pin_forth_edittext.setText("");
                                break;
                        }
                        if (pin_hidden_edittext.length() > 0) {
                            pin_hidden_edittext.setText(pin_hidden_edittext.getText().subSequence(0,
                                    pin_hidden_edittext.length() - 1));
                            pin_hidden_edittext.post(new Runnable() {
                                @Override
                                public void run() {
                                    pin_hidden_edittext.setSelection(pin_hidden_edittext.getText().toString().length());
                                }
                            });
                        }
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    // Only the hidden field gets the text watcher; the four boxes get the focus listener, and all
    // five views get the key listener.
    private void registerListeners() {
        pin_hidden_edittext.addTextChangedListener(this);
        pin_first_edittext.setOnFocusChangeListener(this);
        pin_second_edittext.setOnFocusChangeListener(this);
        pin_third_edittext.setOnFocusChangeListener(this);
        pin_forth_edittext.setOnFocusChangeListener(this);

        pin_first_edittext.setOnKeyListener(this);
        pin_second_edittext.setOnKeyListener(this);
        pin_third_edittext.setOnKeyListener(this);
        pin_forth_edittext.setOnKeyListener(this);
        pin_hidden_edittext.setOnKeyListener(this);
    }

    private void markPinNormal(EditText editText) {
        setBackgroundCompat(editText, getResources().getDrawable(R.drawable.background_edittext2));
    }

    // setBackground exists from Jelly Bean on; older versions use the deprecated
    // setBackgroundDrawable. A null view or drawable leaves the background as it was.
    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(View view, Drawable background) {
        if (view == null || background == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    // The toolbar home button acts as back.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Checks only that each box holds a character, not which character. On any empty box it shows
    // the red icon and returns false; 4, empty, 7, 1 fails.
    private boolean validatePin(String s1, String s2, String s3, String s4) {
        if (s1.length() == 0 || s2.length() == 0 || s3.length() == 0 || s4.length() == 0) {
            img_valid_status.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                img_valid_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
            } else {
                @SuppressWarnings("deprecation")
                Drawable drawable = getResources().getDrawable(R.drawable.icon_cancel_red_48);
                img_valid_status.setImageDrawable(drawable);
            }
            return false;
        }
        return true;
    }

    // Non-static inner class, so onMeasure can read the activity's pin fields; it inflates the
    // verify layout into itself.
    public class VerifyLayout extends LinearLayout {

        public VerifyLayout(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.activity_verify, this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // When the offered height is not more than the current height, so the view keeps or
            // loses height, the first box is highlighted if nothing has been typed and given the
            // normal background otherwise. Before the first layout getHeight is 0, so then this
            // runs only for an offered height of 0. It relies on bindViews having set the pin
            // fields.
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualheight = getHeight();

            if (actualheight >= proposedheight) {
                if (pin_hidden_edittext.length() == 0) {
                    markPinFocused(pin_first_edittext);
                } else
                    markPinNormal(pin_first_edittext);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
