/*
 * Verifies a four-digit code for the email passed in by the previous screen and, when the
 * decrypted server reply asks for it, opens Activity_ResetPass. Every keystroke goes to one hidden
 * field. onTextChanged and onKey mirror that field's text into four visible boxes, and focus on
 * any box is sent back to the hidden field. Request bodies are built as JSON and encrypted with a
 * key fetched from AesCrypto at click time. That key is kept in a field so the Retrofit callbacks
 * can decrypt the reply with it. A resend link repeats the email request, a progress dialog covers
 * each call, and shaking the device while the screen is resumed opens the Instabug report screen.
 */
package com.zentalor.android.login;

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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zentalor.android.registration.Activity_Username;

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
 * The activity is its own TextWatcher, focus listener and key listener, so registerListeners hands
 * this one instance to every PIN field. Each callback then tells the fields apart by view id or by
 * the hidden field's text length.
 */
public class Activity_PassVerify extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    private Toolbar toolbar;
    private EditText pinFirstEditText;
    private EditText pinSecondEditText;
    private EditText pinThirdEditText;
    private EditText pinForthEditText;
    /**
     * Holds the code the user really typed. The four visible boxes only mirror its characters and
     * are rewritten by onTextChanged, so their text is derived state.
     */
    private EditText pinHiddenEditText;
    private Button submitButton;
    private AppHelper appHelper;
    private ImageView otpValidIcon;
    private TextView otpRequestText;
    private TextView pageTitleText;
    private TextView resendMailText;
    private TextView mailRetryText;
    private FontHelper viewHelper;
    /**
     * Read from the launching intent's "email" extra, and placed in both the verify and the resend
     * request bodies.
     */
    private String email;
    /**
     * Fetched from AesCrypto on each click and read again inside the network callbacks to decrypt
     * the reply, so a reply is decrypted with the key from the latest click.
     */
    private String token;
    private AesCrypto cryptoHelper;
    private CustomProgressDialog loadingDialog;
    private ZentalorApi otpApi;
    private ImageView backButton;
    private static String feedbackMessage = "";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * The field is made focusable in both touch and non-touch mode before requestFocus, because
     * requestFocus does nothing on a view that cannot take focus. A null field is ignored.
     */
    private static void focusField(EditText field) {
        if (field == null) {
            return;
        }

        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shake detector is registered only between onResume and onPause, so shaking the
        // device while this screen is in the background opens nothing.
        sensorManager.registerListener(shakeDetector, accelerometer,	SensorManager.SENSOR_DELAY_UI);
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

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pinFirstEditText = findViewById(R.id.pin_first_edittext);
        pinSecondEditText = findViewById(R.id.pin_second_edittext);
        pinThirdEditText = findViewById(R.id.pin_third_edittext);
        pinForthEditText = findViewById(R.id.pin_forth_edittext);
        pinHiddenEditText = findViewById(R.id.pin_hidden_edittext);
        // setRawInputType picks the keyboard kind without installing an input filter. Once focus
        // is redirected, the typing itself lands in the hidden field.
        pinFirstEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pinSecondEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pinThirdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pinForthEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        submitButton = findViewById(R.id.btn_accInitiate);
        otpValidIcon = findViewById(R.id.imgV_otpValid);
        backButton = findViewById(R.id.img_back);
        otpRequestText = findViewById(R.id.txt_otp_request);
        pageTitleText = findViewById(R.id.txt_pagetitle);
        resendMailText = findViewById(R.id.txt_resend_mail);
        mailRetryText= findViewById(R.id.txt_mail_retry);
        // This listener opens Activity_Username. onCreate calls setOnClickListener on the same
        // button after bindViews, and a view keeps only its latest click listener, so the verify
        // handler set there is the one that runs.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_PassVerify.this, Activity_Username.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Gives all four boxes the inactive drawable on each onStart, so no box is highlighted until
     * onTextChanged chooses one.
     */
    private void setPinBackgrounds() {
        setBackgroundSafely(pinFirstEditText, getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundSafely(pinSecondEditText, getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundSafely(pinThirdEditText, getResources().getDrawable(R.drawable.background_edittext2));
        setBackgroundSafely(pinForthEditText, getResources().getDrawable(R.drawable.background_edittext2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_verify);
        // One Retrofit interface instance serves both the verify call and the resend call.
        otpApi = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(this);
        appHelper = new AppHelper(this);
        bindViews();
        viewHelper = new FontHelper(this);
        StatusBarHelper statusBarHelper = new StatusBarHelper(
                this);
        statusBarHelper.applyWindowTheme(7);
        otpValidIcon.setVisibility(View.GONE);
        email = getIntent().getStringExtra("email");
        if (email == null) {
            onBackPressed();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and every branch below dismisses it again, either
                // here or in the network callbacks.
                loadingDialog.show();
                String digit1 = pinFirstEditText.getText().toString();
                String digit2 = pinSecondEditText.getText().toString();
                String digit3 = pinThirdEditText.getText().toString();
                String digit4 = pinForthEditText.getText().toString();
                // The digits are joined in box order, so boxes holding 5, 2, 7 and 1 give "5271".
                String otp = digit1 + digit2 + digit3 + digit4;

                // isPinComplete only checks that each box is non-empty, and it shows the red icon
                // itself when a box is empty.
                if (isPinComplete(digit1, digit2, digit3, digit4)) {
                    JSONObject jsonObject = null;
                    // The map's toString gives text of the form {email=..., otp="5271"} with no
                    // fixed key order, which is then re-parsed into a JSONObject. quote wraps the
                    // code in double quotes so it is read as text. If parsing throws, jsonObject
                    // stays null.
                    Map params = new HashMap();
                    params.put("email",email);
                    params.put("otp",JSONObject.quote(otp));
                    try {
                        jsonObject = new JSONObject(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The key is fetched on every click. An empty key ends the click with only the
                    // dialog dismissed, and no request is sent.
                    token = cryptoHelper.getDefaultDecrypted();

                    if (!token.equals("")) {
                        try {
                            assert jsonObject != null;
                            // The body is the JSON text encrypted with the trimmed key, and
                            // verifyOtp's callback decrypts the reply with the same trimmed key.
                            String realBody = cryptoHelper.encrypt(jsonObject.toString(),token.trim());
                            verifyOtp(realBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    appHelper.showToast("Please Enter OTP");
                    loadingDialog.dismiss();
                }
            }
        });

        resendMailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend checks connectivity before doing anything, and shows the no-internet
                // string when there is none.
                if (AppHelper.isNetworkConnected(Activity_PassVerify.this)) {
                    loadingDialog.show();
                    JSONObject jsonObject = null;
                    Map params = new HashMap();
                    // The resend body carries only the email. It is built, keyed and encrypted the
                    // same way as the verify body.
                    params.put("email",email);
                    try {
                        jsonObject = new JSONObject(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    token = cryptoHelper.getDefaultDecrypted();

                    if (!token.equals("")) {
                        try {
                            assert jsonObject != null;
                            String realBody = cryptoHelper.encrypt(jsonObject.toString(),token.trim());
                            resendOtp(realBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    loadingDialog.dismiss();
                }
            }
        });

        Date curDate = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(curDate);
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String deviceInfo = appHelper.getDeviceInfo();
        String versionName = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedbackMessage = "";
        feedbackMessage = feedbackMessage + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceName + "\n" + deviceInfo + "\n" + versionName + "\n" + date + "\n" + "[NOT LOGGED IN]";

        // ShakeDetector initialization
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // The sensor objects are created here in onCreate, which runs before onResume registers
        // the detector with them.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each detected shake sets Instabug's shaking threshold and then opens its reporting UI.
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
        // A new AesCrypto is created on every onStart. The click handlers and the callbacks all
        // read this field, so they use whichever instance is current.
        cryptoHelper = new AesCrypto();
        AppState appState = new AppState();
        viewHelper.applySansRegularFont(otpRequestText);
        viewHelper.applySansRegularFont(mailRetryText);
        viewHelper.applySemiBoldFont(resendMailText);
        viewHelper.applyBoldFont(submitButton);
        viewHelper.applySemiBoldFont(pageTitleText);
        viewHelper.applySansRegularFont(pinFirstEditText);
        viewHelper.applySansRegularFont(pinSecondEditText);
        viewHelper.applySansRegularFont(pinThirdEditText);
        viewHelper.applySansRegularFont(pinForthEditText);
        setPinBackgrounds();
        // Listeners are attached here because the views were already bound in onCreate.
        registerListeners();
    }

    /**
     * Sends the encrypted body together with the access token stored in UserSession. A successful
     * reply is decrypted with the shared key, and an empty result skips parsing. status true with
     * navigate "forgot_password_reset" opens Activity_ResetPass with the email the server
     * returned. status false shows the server message and the red cancel icon.
     */
    private void verifyOtp(String realBody) {
        UserSession session = new UserSession(this);
        HashMap<String, String> userData = session.getUserData();
        String accessToken = userData.get("access_token");
        otpApi.verifyForgotPasswordEmail("Yes","Yes",accessToken,realBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String encryptedToken = response.body();
                    String decryptText = cryptoHelper.decrypt(encryptedToken,token.trim());
                    if (!decryptText.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(decryptText);
                            // message is read before status is checked, so a reply without message
                            // throws JSONException and neither branch below runs.
                            String message = obj.getString("message");
                            if (obj.getBoolean("status")) {
                                String email = obj.getString("email");
                                String navigateScreen = obj.getString("navigate");
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // Any other navigate value keeps the user on this screen with the
                                // dialog already dismissed.
                                if (navigateScreen.equals("forgot_password_reset")){
                                        Intent intent = new Intent(Activity_PassVerify.this,Activity_ResetPass.class);
                                        intent.putExtra("email",email);
                                        // finish runs before startActivity, so this screen leaves
                                        // the back stack and Back from the reset screen does not
                                        // return to code entry. The new activity still starts.
                                        finish();
                                        startActivity(intent);
                                }

                            } else {
                                appHelper.showToast(message);
                                otpValidIcon.setVisibility(View.VISIBLE);
                                // The getDrawable overload that takes a Theme exists from API 21,
                                // so older devices use the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    otpValidIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
                                } else {
                                    otpValidIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This check sits outside the try, so the dialog is dismissed even when the
                    // decrypted text is empty or JSON parsing fails.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                else {
                    // A reply with a non-2xx status only dismisses the dialog, and the user sees
                    // no message.
                    loadingDialog.dismiss();
                    int errorCode = response.code();
                    switch (errorCode) {
                        case 401:
                            break;
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network or conversion failures likewise only dismiss the dialog.
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Asks the server to send the code again, with the same headers and access token as verifyOtp.
     * A successful reply is decrypted with the shared key. status true toasts the server's
     * message, and status false toasts "Try Again". The dialog is dismissed on every path.
     */
    private void resendOtp(String realBody) {
        UserSession session = new UserSession(this);
        HashMap<String, String> userData = session.getUserData();
        String accessToken = userData.get("access_token");
        otpApi.forgotPassword("Yes","Yes",accessToken,realBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String encryptedToken = response.body();
                    String decryptText = cryptoHelper.decrypt(encryptedToken,token.trim());
                    if (!decryptText.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(decryptText);
                            if (obj.getBoolean("status")) {
                                String successMessage = obj.getString("message");
                                Toast.makeText(Activity_PassVerify.this, successMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Activity_PassVerify.this, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    loadingDialog.dismiss();
                }
                else {
                    loadingDialog.dismiss();
                    int errorCode = response.code();
                    switch (errorCode) {
                        case 401:
                            break;
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This fires only for the hidden field. It resets all four backgrounds, then uses the new
     * length to copy the newest character into its box and highlight the next box. For example,
     * typing 5, 2, 7, 1 gives lengths 1 to 4. Box one gets "5" and box two is highlighted, then
     * box two gets "2", box three gets "7", and box four gets "1" with the keyboard hidden.
     * Lengths over four match no case.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setInactiveBackground(pinFirstEditText);
        setInactiveBackground(pinSecondEditText);
        setInactiveBackground(pinThirdEditText);
        setInactiveBackground(pinForthEditText);
        switch (s.length()) {
            case 0:
                setActiveBackground(pinFirstEditText);
                pinFirstEditText.setText("");
                break;
            // Length 1 also clears boxes two to four, so deleting back to one character leaves no
            // stale digits in those boxes.
            case 1:
                setActiveBackground(pinSecondEditText);
                pinFirstEditText.setText(s.charAt(0) + "");
                pinSecondEditText.setText("");
                pinThirdEditText.setText("");
                pinForthEditText.setText("");
                break;
            case 2:
                setActiveBackground(pinThirdEditText);
                pinSecondEditText.setText(s.charAt(1) + "");
                pinThirdEditText.setText("");
                pinForthEditText.setText("");
                break;
            case 3:
                setActiveBackground(pinForthEditText);
                pinThirdEditText.setText(s.charAt(2) + "");
                break;
            case 4:
                // After the fourth digit no box is highlighted and the soft keyboard is dismissed.
                setInactiveBackground(pinForthEditText);
                pinForthEditText.setText(s.charAt(3) + "");
                hideKeyboard(pinForthEditText);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard through the field's window token. A null field is ignored.
     */
    private void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The red icon is hidden on any focus change, gained or lost. INVISIBLE keeps its layout
        // space, unlike the GONE set in onCreate.
        otpValidIcon.setVisibility(View.INVISIBLE);
        // Whichever visible box gains focus hands focus and the keyboard to the hidden field, so
        // input always lands in one place.
        switch (view.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    focusField(pinHiddenEditText);
                    showKeyboard(pinHiddenEditText);
                }
                break;
            case R.id.pin_second_edittext:
                if (hasFocus) {
                    focusField(pinHiddenEditText);
                    showKeyboard(pinHiddenEditText);

                }
                break;
            case R.id.pin_third_edittext:
                if (hasFocus) {
                    focusField(pinHiddenEditText);
                    showKeyboard(pinHiddenEditText);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    focusField(pinHiddenEditText);
                    showKeyboard(pinHiddenEditText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the hidden field to a plain number input type before asking the input method to show,
     * so a numeric keyboard is offered. A null field is ignored.
     */
    private void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Changes the background of the <editText> to look like it's focused.
     */
    private void setActiveBackground(EditText editText) {
        setBackgroundSafely(editText, getResources().getDrawable(R.drawable.background_edittext1));
    }

    /**
     * Delete on the hidden field is handled by hand. On key down it clears the box at the current
     * length, drops the last character from the hidden text and returns true, so default handling
     * does not delete a second character. For example, hidden "527" clears box three and becomes
     * "52". onTextChanged then rewrites box two, clears boxes three and four and highlights box
     * three. Key-up events, other keys and other views return false.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        switch (pinHiddenEditText.getText().length()) {
                            case 1:
                                pinFirstEditText.setText("");
                                break;
                            case 2:
                                pinSecondEditText.setText("");
                                break;
                            case 3:
                                pinThirdEditText.setText("");
                                break;
                            case 4:
                                pinForthEditText.setText("");
                                break;
                            default:
                                break;
                        }
                        if (pinHiddenEditText.length() > 0) {
                            pinHiddenEditText.setText(pinHiddenEditText.getText().subSequence(0, pinHiddenEditText.length() - 1));
                            // setText does not leave the cursor at the end, so the posted call
                            // moves it there after the change is handled, and the next digit is
                            // appended.
                            pinHiddenEditText.post(new Runnable() {
                                @Override
                                public void run() {
                                    pinHiddenEditText.setSelection(pinHiddenEditText.getText().toString().length());
                                }
                            });
                        }
                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * Text changes are watched only on the hidden field, and focus redirection is set on the four
     * boxes. The key listener goes on all five fields, but onKey acts only for the hidden field's
     * id.
     */
    private void registerListeners() {
        pinHiddenEditText.addTextChangedListener(Activity_PassVerify.this);
        pinFirstEditText.setOnFocusChangeListener(Activity_PassVerify.this);
        pinSecondEditText.setOnFocusChangeListener(Activity_PassVerify.this);
        pinThirdEditText.setOnFocusChangeListener(Activity_PassVerify.this);
        pinForthEditText.setOnFocusChangeListener(Activity_PassVerify.this);
        pinFirstEditText.setOnKeyListener(Activity_PassVerify.this);
        pinSecondEditText.setOnKeyListener(Activity_PassVerify.this);
        pinThirdEditText.setOnKeyListener(Activity_PassVerify.this);
        pinForthEditText.setOnKeyListener(Activity_PassVerify.this);
        pinHiddenEditText.setOnKeyListener(Activity_PassVerify.this);
    }

    /**
     * This is the unhighlighted look of a box, the counterpart of setActiveBackground.
     */
    private void setInactiveBackground(EditText editText) {
        setBackgroundSafely(editText, getResources().getDrawable(R.drawable.background_edittext2));

    }

    /**
     * Sets the drawable as background of the view.
     */
    private void setBackgroundSafely(View view, Drawable drawable) {
        // A null view or a null drawable is skipped instead of being passed to setBackground.
        if (view == null || drawable == null) {
            return;
        }

        view.setBackground(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home button acts like Back. Other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when each box holds at least one character, and does not check that the
     * characters are digits. When any box is empty, for example "5", "2", "", "", it shows the red
     * cancel icon and then returns false.
     */
    private boolean isPinComplete(String digit1, String digit2, String digit3, String digit4) {
        if (digit1.length() == 0 || digit2.length() == 0 || digit3.length() == 0 || digit4.length() == 0) {
            otpValidIcon.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                otpValidIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, getApplicationContext().getTheme()));
            } else {
                otpValidIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
            }
            return false;

        } else {
            return true;
        }
    }

}
