/*
 * Lets a signed-out user ask for a password reset by email and opens the verification screen once
 * the server accepts it. The button handler in onCreate checks the network and the email, wraps
 * the email in a JSON object and encrypts it with a key from AesCrypto. It then passes the result
 * to requestPasswordReset. That method decrypts the server reply with the same key held in the
 * accessToken field and, on success, moves to Activity_PassVerify. Separately, a shake of the
 * device opens the Instabug bug-reporting screen while the activity is resumed, and onCreate
 * builds a feedback text that carries device and version details.
 */
package com.zentalor.android.login;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.R;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.crypto.AesCrypto;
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

public class Activity_ForgotPassword extends AppCompatActivity {

    private EditText emailInput;
    private AppHelper appHelper;
    /**
     * Rebuilt on each onCreate: a prompt, blank lines for typing, then device name, device info,
     * version and a timestamp.
     */
    private static String feedbackText = "";
    private AesCrypto cryptoHelper;
    private CustomProgressDialog progressDialog;
    /**
     * Key from getDefaultDecrypted, set on each valid click; requestPasswordReset reads it later
     * to decrypt the reply, so it must stay unchanged until the response arrives.
     */
    private String accessToken;
    private ZentalorApi apiService;
    private TextView pageTitleText, changePasswordText, registeredEmailLabel;
    private Button forgotPasswordButton;
    private FontHelper viewStyler;
    private ImageView emailStatusIcon, backButton;
    private Toolbar toolbar;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private FirebaseAnalytics analytics;

    /**
     * False for null or empty input before the platform email pattern is tried.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake detection is live only between onResume and onPause, so a shake on another screen
        // does not open Instabug from here.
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
        // Unregistering again in onStop matches onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitleText = findViewById(R.id.txt_pagetitle);
        changePasswordText = findViewById(R.id.txt_changePassword);
        registeredEmailLabel = findViewById(R.id.txt_registeredEmail);
        emailInput = findViewById(R.id.editTxt_registeredEmail);
        forgotPasswordButton = findViewById(R.id.btn_forgotPassword);
        emailStatusIcon = findViewById(R.id.imgV_registeredEmail);
        backButton = findViewById(R.id.img_back);
        // The toolbar image acts as the back control.
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The crypto helper is created here rather than in onCreate, but onStart always runs
        // before the user can press the button, so the click handler never sees it unset.
        cryptoHelper = new AesCrypto();
        viewStyler.applySemiBoldFont(pageTitleText);
        viewStyler.applySemiBoldFont(changePasswordText);
        viewStyler.applySansRegularFont(registeredEmailLabel);
        viewStyler.applyLightFont(emailInput);
        viewStyler.applyBoldFont(forgotPasswordButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // One API instance serves every reset request made from this screen.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        progressDialog = new CustomProgressDialog(this);
        appHelper = new AppHelper(this);
        viewStyler = new FontHelper(this);
        initViews();

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(5);

        // The status icon appears only after a failed validation and is hidden again on the next
        // edit.
        emailStatusIcon.setVisibility(View.INVISIBLE);

        analytics = FirebaseAnalytics.getInstance(this);

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the dialog is dismissed at once and no request is built.
                if (AppHelper.isNetworkConnected(Activity_ForgotPassword.this)) {
                    // The dialog is shown before validation, so every branch that does not call
                    // requestPasswordReset must dismiss it.
                    progressDialog.show();
                    String email = emailInput.getText().toString().trim();
                    if (validateEmail(email)) {
                        JSONObject obj = null;
                        Map<String, Object> jsonParams = new HashMap<>();
                        jsonParams.put("email", "'" + email + "'");
                        try {
                            obj = new JSONObject(jsonParams.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        accessToken = cryptoHelper.getDefaultDecrypted();
                        // An empty key means nothing can be encrypted, so the request is skipped
                        // and only the dialog is closed.
                        if (!accessToken.equals("")) {
                            try {
                                assert obj != null;
                                String encrypted_string = cryptoHelper.encrypt(obj.toString(), accessToken.trim());
                                // The analytics event is logged right after the call is queued,
                                // before any reply, so it counts attempts, not successes.
                                requestPasswordReset(encrypted_string.trim());
                                Bundle bundle = new Bundle();
                                bundle.putString("item_id", "Login");
                                bundle.putString("emailid", "" + email);
                                analytics.logEvent("eventLgnTapLblForgotPassword", bundle);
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
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    progressDialog.dismiss();
                }
            }
        });

        // Editing the field clears the error and hides the red icon set by validateEmail.
        emailInput.addTextChangedListener(emailWatcher);
        Date date = new Date();
        // Uses a 12-hour clock with an AM/PM marker, in the device's default locale and time zone.
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateText = df2.format(date);

        String deviceName = DeviceName.getDeviceName();

        String deviceInfo = appHelper.getDeviceInfo();

        String version = "2.9.0";
        int versionCode = 103;
        // With the values above this reads "Version Code: 103 Version : 2.9.0".
        String finalVersion = "Version Code: " + versionCode + " Version : " + version;

        // Feedback text with device details
        feedbackText = "";
        // The trailing marker tags the report as coming from a signed-out screen.
        feedbackText += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" + deviceName + "\n" + deviceInfo + "\n" + finalVersion + "\n" + dateText + "\n" + "[NOT LOGGED IN]";

        // ShakeDetector
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // Establishes Sensor.TYPE_ACCELEROMETER as the default sensor
        shakeDetector = new ShakeDetector();
        // The count passed by the detector is not used, so every shake event opens the same
        // reporting screen.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800); // Update Threshold Of Shake Detection Sensor
                Instabug.show(); // Show Instabug
            }
        });
    }

    /**
     * Request For Resetting Password
     *
     * @param inputParam   Contains Input Parameters For Resetting Password
     */
    private void requestPasswordReset(String inputParam) {
        // The session's stored access token is sent with the request. The local name hides the
        // field, so the decryption below must name the field explicitly.
        UserSession session = new UserSession(Activity_ForgotPassword.this);
        Map userDetails = session.getUserData();
        String accessToken = (String) userDetails.get("access_token");

        // The call runs asynchronously. Retrofit delivers onResponse or onFailure back on the main
        // thread, which the UI calls inside them rely on.
        apiService.forgotPassword("Yes", "Yes", accessToken, inputParam).enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseData = response.body();
                    JSONObject obj;
                    if (responseData != null) {
                        // Decrypts with the same key that encrypted the request, read from the
                        // field set during the click.
                        String decrypted_result = cryptoHelper.decrypt(responseData, Activity_ForgotPassword.this.accessToken.trim());
                        // The string "error" from decrypt marks a failed decryption. In that case,
                        // and for a null body, no message is shown and only the dialog is closed
                        // below.
                        if (!decrypted_result.equals("error")) {
                            try {
                                obj = new JSONObject(decrypted_result);
                                boolean status = obj.getBoolean("status");
                                String message = obj.getString("message");
                                if (status) {
                                    appHelper.showToast(message);
                                    // The email used for the next screen comes from the server
                                    // reply under data.email, not from the input field.
                                    String emailID = obj.getJSONObject("data").getString("email");
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Intent i = new Intent(Activity_ForgotPassword.this, Activity_PassVerify.class);
                                    i.putExtra("email", emailID);
                                    // The activity finishes before the verification screen starts,
                                    // so pressing back there skips this screen.
                                    finish();
                                    startActivity(i);
                                } else {
                                    appHelper.showToast(message);
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                    // Covers the failed-status, decryption-error, null-body and JSON-parse-error
                    // paths. On the success path the dialog was already dismissed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Any non-2xx status closes the dialog. The code-specific branches below take
                    // no further action.
                    progressDialog.dismiss();
                    if (response.code() == 401) {

                    } else if (response.code() == 403) {

                    } else if (response.code() == 404) {

                    } else if (response.code() == 405) {

                    } else if (response.code() == 422) {

                    } else if (response.code() == 500) {

                    } else if (response.code() == 5000) {

                    } else if (response.code() == 6000) {

                    } else {

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network or conversion failure only closes the dialog, with no message to the
                // user.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Used To Validate Entered Email Address
     *
     * @param email Email Address Entered During Resetting Password
     * @return Returns true if the email is valid else false
     */
    private boolean validateEmail(String email) {
        // The length-below-3 test already covers length 0. Only a fully empty string gets the
        // blank message. For example, "ab" fails the length test and shows "Email Not Valid", and
        // "abc" fails the pattern and shows the same.
        if (email.length() == 0 || email.length() < 3 || !isValidEmail(email)) {
            if (email.length() == 0) {
                appHelper.showToast("Email cannot be Blank");
            } else {
                appHelper.showToast("Email Not Valid");
            }
            emailStatusIcon.setVisibility(View.VISIBLE);
            // The themed getDrawable overload exists from API 21 on. Older devices use the older
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                emailStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
            } else {
                emailStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only onTextChanged does work. The other two callbacks are required by the interface and left
     * empty.
     */
    private final TextWatcher emailWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            emailInput.setError(null);
            emailStatusIcon.setVisibility(View.INVISIBLE);
        }

        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the toolbar home arrow the same way as the back image.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
