/*
 * Collects a name, email, password and confirmation for a new account, checks each field as the
 * user moves through the form, and checks them all again when the create button is tapped. On the
 * tap, valid input is packed into a map, parsed into a JSON object, encrypted with a key from
 * AesCrypto and posted through Retrofit. The reply is decrypted with the same key, which stays in
 * the encryptionKey field between the tap and the callback, and a positive reply can open the
 * email verification screen. When the intent carries a register_type other than "Direct", the name
 * and email come from the intent and are locked. A shake detector opens the Instabug reporter and
 * is registered only between onResume and onPause.
 */
package com.zentalor.android.registration;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup is split across lifecycle callbacks. onCreate binds views, reads the intent and sessions,
 * and wires every listener. onStart creates the cipher and applies fonts. onResume starts shake
 * detection. Each later step assumes the earlier ones have run.
 */
public class Activity_AccountRegister extends AppCompatActivity {

    /**
     * The field is static, so it outlives a single instance. onCreate empties it and then rebuilds
     * the feedback template, so each new activity rewrites the shared value.
     */
    private static String feedbackText = "";
    private ZentalorApi apiService;
    private CustomProgressDialog progressDialog;
    private TextView pageTitle;
    private TextView acc_details;
    private LinearLayout linear_cpassword;
    private LinearLayout linear_password;
    private LinearLayout linear_email;
    private LinearLayout linear_fullName;
    private TextView txt_userfullName;
    private TextView txt_userEmail;
    private TextView txt_userPassword;
    private TextView txt_userCPassword;
    private AesCrypto cipher;

    private EditText edit_fullName;
    private EditText edit_Email;
    private EditText edit_Password;
    private EditText edit_CPassword;
    private CheckBox chck_terms;
    private String emptyText = "";
    private Button btn_create;
    private Toolbar toolbar;
    private ImageView back, emailStatus, editFullNameStatus, editPasswordStatus, editCPasswordStatus;
    private AppHelper validator;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Filled from the "register_type" intent extra. A null value or "Direct" means a plain
     * sign-up. Any other value marks a social sign-up: the name and email are prefilled and
     * locked, and provider_id is added to the request.
     */
    private String registerType = "";
    private String socialId = "";

    private RegisterSession preferences;
    /**
     * Read from RegisterSession's "flag" entry near the end of onCreate. The click handler reads
     * it, and that works because taps are delivered only after onCreate returns. The value "11"
     * adds guest_username to the request.
     */
    private String registerFlag;

    /**
     * Taken from UserSession's "username1" entry and may be null. In that case String.valueOf
     * turns it into the text "null" before it is quoted.
     */
    private String guestUsername;
    CustomProgressDialog loadingDialog;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    /**
     * Set on each create tap just before encryption. The response callback reads the field again
     * to decrypt the reply, so it uses whatever value the field holds when the reply arrives.
     */
    private String encryptionKey;

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke and clears the field error and the email status icon. A
            // check or cross from an earlier validation therefore never sits next to edited text.
            // The icon comes back only when a check runs again.
            edit_Email.setError(null);
            emailStatus.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher namesTextwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same reset as the email watcher, applied to the name field and its icon.
            edit_fullName.setError(null);
            editFullNameStatus.setVisibility(View.INVISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private final TextWatcher passWordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing the password hides both password icons, because any earlier match against
            // the confirmation no longer holds.
            editCPasswordStatus.setVisibility(View.INVISIBLE);
            editPasswordStatus.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private final TextWatcher cPassWordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing the confirmation also hides both icons. afterTextChanged below may then turn
            // them back into check marks.
            editPasswordStatus.setVisibility(View.INVISIBLE);
            editCPasswordStatus.setVisibility(View.INVISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once the confirmation has any text and AppHelper.isEqual reports it equal to the
            // password, both password icons become check marks. The password rules themselves are
            // not checked here; the editor-action and focus handlers apply them.
            if (!s.toString().equals(emptyText)) {
                if (validator.isEqual(edit_Password.getText().toString(), edit_CPassword.getText().toString())) {
                    showSuccessIcon(2);
                    showSuccessIcon(3);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registers at UI rate each time the activity is resumed. sensorManager, shakeSensor and
        // shakeDetector are all created in onCreate, which runs before the first onResume.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops accelerometer readings while the activity is not in front.
        // onStop below repeats the call.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Every
     * later handler assumes these fields are non-null.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        acc_details = findViewById(R.id.txt_account_details);
        txt_userfullName = findViewById(R.id.txt_userfullName);
        txt_userEmail = findViewById(R.id.txt_userEmail);
        txt_userPassword = findViewById(R.id.txt_userPassword);
        txt_userCPassword = findViewById(R.id.txt_userCPassword);

        edit_fullName = findViewById(R.id.editTxt_userfullName);
        edit_Email = findViewById(R.id.editTxt_userEmail);
        edit_Password = findViewById(R.id.editTxt_userPassword);
        edit_CPassword = findViewById(R.id.editTxt_userCPassword);
        btn_create = findViewById(R.id.btn_accInitiate);
        chck_terms = findViewById(R.id.chck_terms);
        emailStatus = findViewById(R.id.imgV_email);
        editFullNameStatus = findViewById(R.id.imgV_fullname);
        editPasswordStatus = findViewById(R.id.imgV_password);
        editCPasswordStatus = findViewById(R.id.imgV_cpassword);
        back = findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image goes through onBackPressed, so the Facebook logout in that method
                // runs here as well.
                onBackPressed();

            }
        });
        linear_cpassword = findViewById(R.id.linear_cpassword);
        linear_password = findViewById(R.id.linear_password);
        linear_email = findViewById(R.id.linear_email);
        linear_fullName = findViewById(R.id.linear_fullname);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The cipher is created here rather than in onCreate, so it is rebuilt each time the
        // activity becomes visible. The click handler and the reply callback use whichever
        // instance is current.
        cipher = new AesCrypto();

        FontHelper fontHelper = new FontHelper(this);
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(acc_details);
        fontHelper.applySansRegularFont(txt_userfullName);
        fontHelper.applySansRegularFont(txt_userEmail);
        fontHelper.applySansRegularFont(txt_userPassword);
        fontHelper.applySansRegularFont(txt_userCPassword);
        fontHelper.applySansRegularFont(chck_terms);

        fontHelper.applyLightFont(edit_fullName);
        fontHelper.applyLightFont(edit_Email);
        fontHelper.applyLightFont(edit_Password);
        fontHelper.applyLightFont(edit_CPassword);
        fontHelper.applyLightFont(edit_CPassword);

        fontHelper.applySemiBoldFont(btn_create);

        // All four status icons start hidden each time the activity becomes visible. The
        // validation handlers reveal them as their checks run.
        emailStatus.setVisibility(View.INVISIBLE);
        editFullNameStatus.setVisibility(View.INVISIBLE);
        editPasswordStatus.setVisibility(View.INVISIBLE);
        editCPasswordStatus.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register);

        // The Retrofit service built here is used by registerAccount to send the encrypted sign-up
        // request.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(Activity_AccountRegister.this);
        validator = new AppHelper(Activity_AccountRegister.this);

        bindViews();

        StatusBarHelper statusbar = new StatusBarHelper(this);
        statusbar.applyWindowTheme(7);

        preferences = new RegisterSession(this);

        UserSession userSession = new UserSession(Activity_AccountRegister.this);
        HashMap<String, String> map = userSession.getUserData();
        // The guest name is read once here and sent only when registerFlag is "11".
        guestUsername = map.get("username1");

        loadingDialog = new CustomProgressDialog(Activity_AccountRegister.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        registerType = getIntent().getStringExtra("register_type");
        socialId = "";
        String socialName = "", socialEmail = "";
        // A null register_type skips the social extras, so socialId keeps the empty string set
        // just above.
        if (registerType != null) {
            if (!registerType.equals("Direct")) {
                socialId = getIntent().getStringExtra("social_id");
                socialName = getIntent().getStringExtra("social_name");
                socialEmail = getIntent().getStringExtra("social_email");
            }
        }

        // LinkMovementMethod makes the anchor in the HTML label respond to taps as a link inside
        // the checkbox text.
        chck_terms.setMovementMethod(LinkMovementMethod.getInstance());
        chck_terms.setText(Html.fromHtml("By Creating an Account with Tunewell, you agree to and accept our <a font-style='bold' href='https://tunewell.example/terms-of-use'>Terms & Conditions</a>"));

        if (registerType != null) {
            if (!registerType.equals("Direct")) {
                edit_fullName.setText(socialName);
                edit_Email.setText(socialEmail);
                // Both fields come from the social account and are disabled so they cannot be
                // edited. The click handler still reads their text.
                edit_Email.setEnabled(false);
                edit_fullName.setEnabled(false);
            }
        }

        btn_create.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a connection the handler only shows a toast: no dialog, no validation
                // and no analytics event.
                if (AppHelper.isNetworkConnected(Activity_AccountRegister.this)) {
                    // The dialog is shown before validation, so every exit below has to close it.
                    // Failed validation and an empty key close it here, and the reply callbacks
                    // close it after a request.
                    progressDialog.show();

                    String name = edit_fullName.getText().toString().trim();
                    String email = edit_Email.getText().toString().trim();
                    String password = edit_Password.getText().toString().trim();
                    String cPassword = edit_CPassword.getText().toString().trim();

                    // validateFields shows its own toast and status icon when it returns false.
                    if (validateFields(name, email, password, cPassword)) {
                        //Accepted All
                        Map<String, String> params = new HashMap<>();
                        // With a null registerType the map holds a null value. The map text then
                        // reads provider=null, which the JSON parser turns into JSONObject.NULL.
                        params.put("provider", registerType == null ? null : JSONObject.quote(registerType));
                        // typed values are quoted and escaped so that the map text parses as JSON
                        params.put("first_name", JSONObject.quote(name));
                        params.put("email", JSONObject.quote(email));
                        params.put("password", JSONObject.quote(password));
                        params.put("password_confirmation", JSONObject.quote(cPassword));

                        if (registerFlag != null)
                            if (registerFlag.equals("11")) {
                                // If no guest name was stored, the value sent is the quoted text
                                // "null".
                                params.put("guest_username", JSONObject.quote(String.valueOf(guestUsername)));
                            }
                        if (registerType != null)
                            if (!registerType.equals("Direct")) {
                                params.put("provider_id", JSONObject.quote(String.valueOf(socialId)));
                            }
                        // The device token is not quoted; the parser reads it as a bare literal.
                        params.put("device_token", "1234567890");

                        // The IP address comes from AppHelper.getActiveIpAddress and is quoted
                        // like the typed values.
                        params.put("ip_address", JSONObject.quote(validator.getActiveIpAddress(Activity_AccountRegister.this)));

                        JSONObject param = null;
                        try {
                            param = new JSONObject(params.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The key is fetched again on every tap. An empty key means no request is
                        // sent, and the dialog is closed without any message.
                        encryptionKey = cipher.getDefaultDecrypted();

                        if (!encryptionKey.equals("")) {
                            String encryptedParam = null;
                            try {
                                assert param != null;
                                // The JSON text is encrypted with the trimmed key, and the
                                // ciphertext is trimmed before it is handed to registerAccount.
                                encryptedParam = cipher.encrypt(param.toString(), encryptionKey.trim());

                                //Register Account apiService
                                registerAccount(encryptedParam.trim());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    // The analytics event fires on every tap made with a connection, whether or
                    // not validation passed, and carries the raw email text.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Register");
                    bundle.putString("emailid", "" + email);
                    mFirebaseAnalytics.logEvent("eventRgstrTapBtnCreateUser", bundle);

                } else {
                    validator.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // preferences is assigned earlier in onCreate, so the null check passes here.
        if (preferences != null)
            registerFlag = preferences.getRegistrationData().get("flag");

        edit_fullName.addTextChangedListener(namesTextwatcher);
        edit_fullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the NEXT action, so the keyboard does not move focus on
                // its own; focus moves only when the input passes. This handler needs at least 4
                // characters, while validateFields accepts 3. For example, "Bob" is rejected here
                // with "Name too short" but passes the tap check.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String name = edit_fullName.getText().toString().trim();

                    if (name.length() != 0 && name.length() >= 4) {
                        edit_Email.requestFocus();
                    } else {
                        if (name.length() == 0)
                            validator.showToast("Name cannot be Blank");
                        else
                            validator.showToast("Name too short");
                        showErrorIcon(0);
                    }
                    return true;
                }
                return false;
            }
        });
        edit_Email.addTextChangedListener(emailTextWatcher);
        edit_Email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String email = edit_Email.getText().toString().trim();

                    // This check needs at least 4 characters plus a pattern match, while
                    // validateFields needs 3. For example, "a@b" fails both: it is too short here
                    // and has no dot in its domain for the pattern.
                    if (email.length() != 0 && email.length() >= 4 && isValidEmail(email)) {
                        edit_Password.requestFocus();
                    } else {
                        if (email.length() == 0)
                            validator.showToast("Email cannot be Blank");
                        else
                            validator.showToast("Email Not Valid");
                        showErrorIcon(1);
                    }
                    return true;
                }
                return false;
            }
        });
        edit_Password.addTextChangedListener(passWordTextWatcher);
        edit_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String password = edit_Password.getText().toString().trim();

                    // The password must have at least 8 characters and pass
                    // AppHelper.isValidPassword. On success the check mark is shown before focus
                    // moves to the confirmation field.
                    if (password.length() != 0 && password.length() >= 8 && validator.isValidPassword(password)) {
                        showSuccessIcon(2);
                        edit_CPassword.requestFocus();
                    } else {
                        if (password.length() == 0)
                            validator.showToast("Password cannot be Blank");
                        else
                            validator.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                        showErrorIcon(2);
                    }

                    return true;
                }
                return false;
            }
        });

        edit_CPassword.addTextChangedListener(cPassWordTextWatcher);
        edit_CPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE on the confirmation needs a non-empty confirmation, a password of at least
                // 8 characters, a confirmation that passes isValidPassword, and equal values. If
                // the values differ, both icons show crosses. If they are equal but fail the
                // rules, only the confirmation gets a cross.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String confirmPassword = edit_CPassword.getText().toString().trim();
                    String password = edit_Password.getText().toString().trim();

                    if (confirmPassword.length() != 0 && password.length() >= 8 && validator.isValidPassword(confirmPassword) && validator.isEqual(password, confirmPassword)) {
                        showSuccessIcon(2);
                        showSuccessIcon(3);
                    } else {
                        if (confirmPassword.length() == 0)
                            validator.showToast("Password cannot be Blank");
                        else {
                            if (!validator.isEqual(password, confirmPassword)) {
                                validator.showToast("Passwords Not Matching");
                                showErrorIcon(2);
                            } else {
                                validator.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                            }
                        }
                        showErrorIcon(3);
                    }
                    return true;
                }
                return false;
            }
        });
        edit_CPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // onFocusChange fires both when the field gains focus and when it loses it. The
                // hasFocus test limits the check to entering the confirmation field, so tapping
                // straight into it still validates the password.
                if (edit_CPassword.hasFocus()) {
                    String password = edit_Password.getText().toString().trim();

                    if (password.length() != 0 && password.length() >= 8 && validator.isValidPassword(password)) {
                        showSuccessIcon(2);
                        edit_CPassword.requestFocus();
                    } else {
                        if (password.length() == 0)
                            validator.showToast("Password cannot be Blank");
                        else
                            validator.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                        showErrorIcon(2);
                    }
                }
            }
        });

        // Each row container passes taps on to its input, so tapping anywhere in the row focuses
        // the field.
        linear_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Email.requestFocus();
            }
        });
        linear_fullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_fullName.requestFocus();
            }
        });
        linear_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Password.requestFocus();
            }
        });
        linear_cpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_CPassword.requestFocus();
            }
        });


        // The format uses a 12-hour clock with an AM/PM marker, in the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        Date date = new Date();

        String currentTime = dateFormat.format(date);
        String deviceModel = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String osVersion = validator.getDeviceInfo();
        String versionCode = "Version Code: " + 103;
        String versionName = " Version : " + "2.9.0";

        feedbackText = "";
        // The template has a typing prompt, a run of blank lines left for the message, and a
        // separator. Under those come the device name, OS details from AppHelper, the version code
        // and name, the current time and a not-logged-in marker.
        feedbackText = feedbackText + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceModel + "\n" + osVersion + "\n" + versionCode + versionName + "\n" + (currentTime) + "\n[NOT LOGGED IN]";

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // Shake detection reads the default accelerometer. onResume registers the detector against
        // this sensor.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each shake sets Instabug's shaking threshold and then opens its reporter.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerAccount(String param) {
        // The request body is the encrypted parameter string, and the reply is read as a String so
        // it can be decrypted below.
        apiService.register("Yes", "Yes", param, "android").enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String strFullName, strEmail;

                    String result = response.body();

                    if (result != null) {
                        // The reply is decrypted with the current encryptionKey. A decrypted value
                        // of "error" skips all handling, and the dialog is then closed at the end
                        // of onResponse with no message.
                        String decryptedResult = cipher.decrypt(result, encryptionKey.trim());

                        if (!decryptedResult.equals("error")) {
                            try {
                                JSONObject jsonObject = new JSONObject(decryptedResult.toString());
                                // getBoolean, getString and getJSONObject throw JSONException when
                                // a key is missing. The exception is caught below, and the dialog
                                // is still closed afterwards.
                                boolean status = jsonObject.getBoolean("status");
                                String message = jsonObject.getString("message");
                                // if get status true last page other wise fail message show
                                if (status) {
                                    strFullName = edit_fullName.getText().toString().trim();
                                    strEmail = edit_Email.getText().toString().trim();
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String email = data.getString("email");

                                    Toast.makeText(Activity_AccountRegister.this, message, Toast.LENGTH_SHORT).show();
                                    // Only a navigate value of "verify_email" leads anywhere. Any
                                    // other value leaves the user on this screen after the toast.
                                    // The verification screen receives the server's email and a
                                    // CALLED_BY marker.
                                    String nextScreen = jsonObject.getString("navigate");
                                    if (nextScreen.equals("verify_email")) {

                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();

                                        Intent intent = new Intent(Activity_AccountRegister.this, Activity_Verify.class);
                                        intent.putExtra("email", email);
                                        intent.putExtra("CALLED_BY", "CALLED_BY_ACTIVITY_ACCOUNT_REGISTER");

                                        startActivity(intent);
                                    }
                                } else {
                                    validator.showToast(message);
                                    Log.e("Error", "onResponse:status false " + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // An unsuccessful HTTP status closes the dialog first, whatever the code.
                    progressDialog.dismiss();
                    // Only these codes show the text from response.message(). Any other code just
                    // dismisses the dialog silently.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        validator.showToast("" + response.message());
                        Log.e("Error", "onResponse:not success " + response.message());
                    }
                }

                // This closes the dialog for every path through a successful response, including a
                // decrypt error, a status of false and a JSON error.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Because the message is built with "" + getMessage(), a throwable without a
                // message shows the text "null".
                progressDialog.dismiss();
                validator.showToast("" + t.getMessage());
                Log.e("Error", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Index 0 to 3 maps to name, email, password and confirmation. Any other value leaves statusIcon
     * null, and setVisibility then throws.
     */
    private void showErrorIcon(int index) {

        ImageView statusIcon = null;
        switch (index) {
            case 0:
                statusIcon = editFullNameStatus;
                break;
            case 1:
                statusIcon = emailStatus;
                break;
            case 2:
                statusIcon = editPasswordStatus;
                break;
            case 3:
                statusIcon = editCPasswordStatus;
                break;
        }
        assert statusIcon != null;
        statusIcon.setVisibility(View.VISIBLE);
        // The getDrawable overload that takes a Theme exists from API 21. Older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
        } else {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
        }
    }

    /**
     * Uses the same index mapping as showErrorIcon but shows the check drawable. An index outside
     * 0 to 3 fails the same way.
     */
    private void showSuccessIcon(int index) {
        ImageView statusIcon = null;
        switch (index) {
            case 0:
                statusIcon = editFullNameStatus;
                break;
            case 1:
                statusIcon = emailStatus;
                break;
            case 2:
                statusIcon = editPasswordStatus;
                break;
            case 3:
                statusIcon = editCPasswordStatus;
                break;
        }
        assert statusIcon != null;
        statusIcon.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48, getApplicationContext().getTheme()));
        } else {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
        }
    }

    // Validating fields
    private boolean validateFields(String name, String email, String password, String cPassword) {

        // Checks run in a fixed order: name, email, password, confirmation, then terms. The first
        // failure shows one toast and at most one cross, and returns false. For example, name "Al"
        // and an empty email report only "Name too short" with the name cross, and the email is
        // never examined.
        if (name.length() != 0 && name.length() >= 3) {
            if (email.length() != 0 && email.length() >= 3 && isValidEmail(email)) {
                if (password.length() != 0 && password.length() >= 8 && validator.isValidPassword(password)) {
                    if (cPassword.length() != 0 && cPassword.length() >= 8 && validator.isValidPassword(cPassword) && validator.isEqual(password, cPassword)) {
                        // The terms checkbox is checked last. Its failure shows a long toast and
                        // sets no icon.
                        if (chck_terms.isChecked()) {
                            return true;
                        } else {
                            Toast.makeText(Activity_AccountRegister.this, "Please Check Terms & Conditions", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        if (cPassword.length() == 0)
                            validator.showToast("Password cannot be Blank");
                        else {
                            if (!validator.isEqual(password, cPassword)) {
                                validator.showToast("Passwords Not Matching");
                                showErrorIcon(2);
                            } else {
                                validator.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                            }
                        }
                        // This runs after the mismatch branch's showErrorIcon(2). The password
                        // icon therefore ends as a check mark, and only the confirmation keeps a
                        // cross.
                        showSuccessIcon(2);
                        showErrorIcon(3);
                        return false;
                    }
                } else {
                    if (password.length() == 0)
                        validator.showToast("Password cannot be Blank");
                    else
                        validator.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                    showErrorIcon(2);
                    return false;
                }
            } else {
                if (email.length() == 0)
                    validator.showToast("Email cannot be Blank");
                else
                    validator.showToast("Email Not Valid");

                showErrorIcon(1);
                return false;
            }
        } else {
            if (name.length() == 0)
                validator.showToast("Name cannot be Blank");
            else
                validator.showToast("Name too short");
            showErrorIcon(0);
            return false;
        }
    }

    // On Options Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home item also goes through onBackPressed, so the logout there runs for
        // every back route.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the Facebook login session is cleared on every exit
        // through back.
        com.facebook.login.LoginManager.getInstance().logOut();
    }
}
