/*
 * Lets a user set a new password, and works by validating two password fields, marking each with a
 * red or green icon and showing a toast for any rule it breaks. Validation runs on the keyboard's
 * Next and Done actions, when the confirm field gains focus, and when the reset button is pressed.
 * A valid reset puts the intent's email and both passwords into JSON, encrypts it with a key from
 * AesCrypto, and posts it with the session's access token; the encrypted reply is decrypted with
 * the same key. A shake detector, registered only while the activity is resumed, opens the
 * Instabug feedback screen.
 */
package com.zentalor.android.login;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class Activity_ResetPass extends AppCompatActivity {

    /* Components of UI */
    private EditText newPasswordInput, confirmPasswordInput;
    private ImageView confirmPasswordIcon, newPasswordIcon;
    private Button resetButton;
    private TextView pageTitle, resetPasswordTitle, newPasswordLabel, confirmPasswordLabel;
    private Toolbar toolbar;

    /* Shaking Gesture feature Components */
    private static String feedbackText = "";
    /**
     * Created in onCreate so that onResume, which always runs after it, can register the shake
     * listener.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    private CustomProgressDialog progressDialog;
    /**
     * Set on each valid reset click and read again in the response callback to decrypt the reply,
     * so both ends of one request use the same key.
     */
    private String encryptionKey;
    private AppHelper appUtils;
    private FontHelper viewStyler;
    private AesCrypto encryptor;
    private ZentalorApi apiService;
    /**
     * Filled from the launching intent's "email" extra and sent as the account to reset.
     */
    private String email = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Listen for shake gestures while the activity is in the foreground
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering when paused stops accelerometer events while the screen is not in the
        // foreground; onResume registers the listener again.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the unregister from onPause, which always runs before onStop.
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there.
     */
    private void bindViews() {

        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        resetPasswordTitle = findViewById(R.id.txt_resetPassword);
        newPasswordLabel = findViewById(R.id.txt_newPassword);
        confirmPasswordLabel = findViewById(R.id.txt_confirmPassword);
        newPasswordInput = findViewById(R.id.editTxt_newPassword);
        confirmPasswordInput = findViewById(R.id.editTxt_confirmPassword);
        resetButton = findViewById(R.id.btn_resetPassword);
        confirmPasswordIcon = findViewById(R.id.imgV_confirmPassword);
        newPasswordIcon = findViewById(R.id.imgV_newPassword);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new encryptor is made on every start; the key it supplies is fetched again on each
        // click rather than here.
        encryptor = new AesCrypto();

        AppState appState = new AppState();

        // The null check keeps one dialog across stop and start cycles instead of creating a new
        // one each time.
        if (progressDialog == null) progressDialog = new CustomProgressDialog(this);

        // viewStyler is created in onCreate, which runs before onStart, so it is set by the time
        // fonts are applied here.
        viewStyler.applySemiBoldFont(pageTitle);
        viewStyler.applySemiBoldFont(resetPasswordTitle);
        viewStyler.applySansRegularFont(newPasswordLabel);
        viewStyler.applySansRegularFont(confirmPasswordLabel);

        viewStyler.applyLightFont(newPasswordInput);
        viewStyler.applyLightFont(confirmPasswordInput);
        viewStyler.applySemiBoldFont(resetButton);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);

        // The API client is built once per activity and used by resetPassword for the request.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        viewStyler = new FontHelper(this);
        appUtils = new AppHelper(this);

        bindViews();

        // The toolbar's up arrow sends android.R.id.home, which onOptionsItemSelected handles as
        // back.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);

        // Keeps the soft keyboard hidden when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        StatusBarHelper statusBar = new StatusBarHelper(this);
        statusBar.applyWindowTheme(5);

        /** Reset password icon should be initially empty **/
        confirmPasswordIcon.setVisibility(View.INVISIBLE);
        newPasswordIcon.setVisibility(View.INVISIBLE);

        // With no extra the user only sees a toast; the screen stays open and the fields stay
        // usable.
        email = this.getIntent().getStringExtra("email");

        if (email == null) {
            appUtils.showToast("Please Verify OTP again");
        }


        // Any edit to the new password hides both icons, so a tick or cross never describes old
        // text.
        newPasswordInput.addTextChangedListener(clearIconsWatcher);

        // On Next, an empty password gets the blank message and any other text that is under 8
        // characters or fails isValidPassword gets the rules message; for example "abc" is not
        // empty, so it gets the rules message and a red cross. A valid password gets a tick and
        // focus moves to the confirm field. Returning true marks the action as handled.
        newPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    String newPassword = newPasswordInput.getText().toString().trim();
                    if (newPassword.length() == 0 || newPassword.length() < 8 || !appUtils.isValidPassword(newPassword)) {

                        if (newPassword.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");

                        }

                        showErrorIcon(0);

                    } else {

                        showSuccessIcon(0);
                        confirmPasswordInput.requestFocus();
                    }

                    return true;
                }

                return false;
            }

        });

        // This watcher re-checks the match on every keystroke in the confirm field.
        confirmPasswordInput.addTextChangedListener(passwordWatcher);

        // On Done, the checks run in order: blank new password, then mismatch, then rules. A
        // mismatch marks both fields red (index 0 here, index 1 below); other failures mark only
        // the confirm field. For example, new "Abcdef1!" with confirm "Abcdef1?" gives "Passwords
        // Not Matching" and two crosses. The confirm text is checked only for length and equality,
        // because equality with a valid new password implies it meets the rules too.
        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String newPassword = newPasswordInput.getText().toString().trim();
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();

                    if (newPassword.length() == 0 || confirmPassword.length() < 8 || !appUtils.isValidPassword(newPassword) || !appUtils.isEqual(confirmPassword, newPassword)) {

                        if (newPassword.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else if (!appUtils.isEqual(confirmPassword, newPassword)) {
                            appUtils.showToast("Passwords Not Matching");
                            showErrorIcon(0);

                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                        }

                        showErrorIcon(1);

                    } else {

                        showSuccessIcon(0);
                        showSuccessIcon(1);
                    }

                    return true;
                }

                return false;
            }
        });

        // Reads hasFocus from the field, so it acts only when the confirm field gains focus and
        // ignores losing it. The Next action's requestFocus also lands here; the password has just
        // passed at that point, so only the tick is drawn again.
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (confirmPasswordInput.hasFocus()) {
                    String newPassword = newPasswordInput.getText().toString().trim();

                    if (newPassword.length() == 0 || newPassword.length() < 8 || !appUtils.isValidPassword(newPassword)) {

                        if (newPassword.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
                        }

                        showErrorIcon(0);


                    } else {

                        showSuccessIcon(0);
                        confirmPasswordInput.requestFocus();
                    }
                }
            }
        });

        // The network check comes first; with no connection nothing is validated and only the
        // no-internet toast appears.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppHelper.isNetworkConnected(Activity_ResetPass.this)) {

                    String newPassword = newPasswordInput.getText().toString().trim();
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();

                    JSONObject postData;

                    if (validatePasswords(newPassword, confirmPassword)) {

                        Map<String, String> postParams = new HashMap<>();

                        postParams.put("email", email);
                        postParams.put("password", newPassword);
                        postParams.put("password_confirmation", confirmPassword);

                        postData = new JSONObject(postParams);

                        // If the key comes back empty, the click ends silently: no dialog and no
                        // request.
                        encryptionKey = encryptor.getDefaultDecrypted();
                        if (!encryptionKey.equals("")) {

                            try {
                                assert postData != null;
                                String jsonData = encryptor.encrypt(postData.toString(), encryptionKey.trim());

                                // The dialog is shown only once encryption has succeeded, and each
                                // outcome handled in the response callback dismisses it.
                                progressDialog.show();

                                resetPassword(jsonData.trim());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }


                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }

            }
        });

        /** Shaking Gesture feature code */
        Date currentTime = new Date();
        // The "hh" pattern with "a" gives a 12-hour time followed by an AM/PM marker.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String strDate = mdformat.format(currentTime);
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String osVersion = appUtils.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedbackText = "";
        // Builds a feedback template: space for the user's text, then a divider line, then device
        // name, OS info, app version, timestamp and a not-logged-in tag.
        feedbackText = feedbackText + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceName + "\n" + osVersion + "\n" + appVersion + "\n" + strDate + "\n[NOT LOGGED IN]";

        // The sensor setup happens here so the detector and sensor exist before the first onResume
        // registers them.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The shake count is ignored; each shake the detector reports sets the library's shake
        // threshold and shows Instabug, and any exception is only printed.
        shakeDetector.setListener(count -> {
            /* To shake and enable feedback */
            try {

                BugReporting.setShakingThreshold(800);
                Instabug.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    private final TextWatcher clearIconsWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmPasswordIcon.setVisibility(View.INVISIBLE);
            newPasswordIcon.setVisibility(View.INVISIBLE);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * TextWatcher calls onTextChanged before afterTextChanged, so both icons are hidden first and
     * ticks come back only if the texts then match. For example, with new "Abcdef1!", typing the
     * last "!" of the same text in the confirm field shows both ticks.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // The local named email holds the confirm field's text. An empty confirm field leaves
            // both icons hidden.
            String email = s.toString();
            if (!email.equals("")) {
                // Compares the untrimmed texts and checks only that they are equal; the password
                // rules are not applied here.
                if (appUtils.isEqual(newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString())) {
                    showSuccessIcon(0);
                    showSuccessIcon(1);

                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newPasswordIcon.setVisibility(View.INVISIBLE);
            confirmPasswordIcon.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Returns false at the first failing field, checking the new password before the confirm
     * password. When only the confirm field fails, the new password gets a tick and the confirm
     * field a cross. For example, new "Abcdef1!" with an empty confirm field shows the blank
     * message, a tick, a cross and returns false.
     */
    private boolean validatePasswords(String newPassword, String confirmPassword) {

        boolean valid = true;

        if (newPassword.length() == 0 || newPassword.length() < 8 || !appUtils.isValidPassword(newPassword)) {

            if (newPassword.length() == 0) {
                appUtils.showToast("Password cannot be Blank");
            } else {
                appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
            }
            showErrorIcon(0);

            valid = false;

        } else if (confirmPassword.length() == 0 || confirmPassword.length() < 8 || !appUtils.isValidPassword(confirmPassword) || !appUtils.isEqual(newPassword, confirmPassword)) {

            if (confirmPassword.length() == 0) {
                appUtils.showToast("Password cannot be Blank");
            } else if (!appUtils.isEqual(newPassword, confirmPassword)) {
                appUtils.showToast("Passwords Not Matching");
                showErrorIcon(1);

            } else {
                appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
            }

            showSuccessIcon(0);
            showErrorIcon(1);
            valid = false;

        }

        return valid;
    }

    /**
     * Sends the already encrypted body with the session's access token. Retrofit runs the call in
     * the background and delivers the callback on the main thread, so the UI can be changed there
     * directly.
     */
    private void resetPassword(String encryptedPostData) {

        UserSession userSession = new UserSession(Activity_ResetPass.this);
        /* Fetch user details from Session */
        Map<String, String> user = userSession.getUserData();

        // The token is read from the map that UserSession returns under the "access_token" key.
        String accessToken = user.get("access_token");

        // The two "Yes" arguments are passed as they stand to the API method.
        Call<String> passwordResetInstance = apiService.resetPassword("Yes", "Yes", accessToken, encryptedPostData);
        passwordResetInstance.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String encryptedData;
                if (response.isSuccessful()) {
                    encryptedData = response.body();


                    if (encryptedData != null) {
                        // Decrypts with the key stored on the click; the exact string "error" from
                        // decrypt is treated as a failure.
                        String decryptedResponse = encryptor.decrypt(encryptedData, encryptionKey.trim());

                        if (!decryptedResponse.equals("error")) {
                            try {
                                JSONObject jsonObject = new JSONObject(decryptedResponse);

                                boolean status = jsonObject.getBoolean("status");
                                String message = jsonObject.getString("message");

                                // A true status with "navigate" equal to "login" shows the
                                // server's message and goes back; a true status with any other
                                // navigate value only closes the dialog.
                                if (status) {
                                    progressDialog.dismiss();
                                    /* Go back to the login screen when the server asks for it */
                                    if (jsonObject.getString("navigate").equals("login")) {
                                        appUtils.showToast(message);
                                        onBackPressed();
                                    }


                                } else {
                                    // A false status shows the server's message as a long toast.
                                    progressDialog.dismiss();
                                    Toast.makeText(Activity_ResetPass.this, message, Toast.LENGTH_LONG)
                                            .show();

                                }


                            } catch (JSONException e) {
                                // A missing or wrongly typed field in the reply only closes the
                                // dialog; the user sees no message.
                                progressDialog.dismiss();

                            }

                        } else {
                            progressDialog.dismiss();

                        }

                    } else {
                        progressDialog.dismiss();

                    }


                } else {
                    // Any non-2xx reply closes the dialog; none of the listed codes shows anything
                    // further.
                    progressDialog.dismiss();
                    /* Error codes are not handled separately */
                    if (response.code() == 401) {


                    } else if (response.code() == 403) {

                    } else if (response.code() == 404) {

                    } else if (response.code() == 405) {

                    } else if (response.code() == 422) {

                    } else if (response.code() == 500) {

                    } else if (response.code() == 5000) {

                    } else if (response.code() == 6000) {

                    } else {
                        response.code();
                    }

                }


            }

            // Network or conversion failures also only close the dialog, with no message to the
            // user.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Index 0 is the new password icon and 1 the confirm icon; any other index leaves imageView
     * null. Shows the red cross, using the theme-aware getDrawable from API 21 and the
     * one-argument form on older versions.
     */
    private void showErrorIcon(int index) {
        ImageView imageView = null;
        if (index == 0) {
            imageView = newPasswordIcon;
        } else if (index == 1) {
            imageView = confirmPasswordIcon;
        }
        assert imageView != null;

        imageView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
        }

    }

    /**
     * Uses the same index mapping and version split as showErrorIcon, but draws the tick.
     */
    private void showSuccessIcon(int index) {
        ImageView imageView = null;

        if (index == 0) {
            imageView = newPasswordIcon;
        } else if (index == 1) {
            imageView = confirmPasswordIcon;
        }
        assert imageView != null;
        imageView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.right_48, getApplicationContext().getTheme()));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
        }

    }

    /**
     * The toolbar's up arrow closes the screen the same way as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
