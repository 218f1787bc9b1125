/*
 * Lets the signed-in user edit their display name, bio and country, and sends the changes to the
 * profile API. onCreate binds the views, reads tokens and the country id from UserSession, fills
 * the fields from intent extras and wires the listeners. The save button checks the name, then
 * calls updateProfile; a successful response writes the new name and location into the session and
 * closes the screen. The country picker sends its choice back through onActivityResult into
 * countryId, which the next save sends. An accelerometer ShakeDetector, registered in onResume and
 * removed in onPause/onStop, opens the bug reporter.
 */
package com.zentalor.android.myprofile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Country;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The view fields are valid only after bindViews has run in onCreate, and every listener and
 * lifecycle method below uses them.
 */
public class Activity_EditProfile extends AppCompatActivity {

    private EditText nameEditText, bioEditText;
    private TextView pageTitle, profileDetails, userFirstNameLabel, bioLabel, userLocationLabel, locationLabel;
    private Toolbar toolbar;
    private Button saveButton;
    private ImageView nameIcon, locationIcon;
    private UserSession session;
    private CustomProgressDialog progressDialog;
    /**
     * The token fields and countryId start from UserSession; countryId is then replaced by the
     * country picker's result, and accessToken is re-read just before each save.
     */
    private String apiToken = "", accessToken, countryId;
    private LinearLayout nameLayout;
    private AppHelper messageHelper;
    private ZentalorApi apiService;

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    /**
     * Both strings are static, so they are shared by every instance of this activity, and
     * feedbackBody is rebuilt from empty on each onCreate.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";

    /**
     * The shake listener is live only while the activity is in the foreground; onPause and onStop
     * both remove it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Shows the red cancel drawable next to the name field, using the theme-aware getDrawable
     * overload on API 21 and above.
     */
    private void showErrorIcon() {
        assert nameIcon != null;
        nameIcon.setVisibility(View.VISIBLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            nameIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48, this.getApplicationContext().getTheme()));
        } else {
            nameIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
        }
    }


    /**
     * Same as showErrorIcon, but with the check drawable, marking the name as accepted.
     */
    private void showSuccessIcon() {
        assert nameIcon != null;
        nameIcon.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            nameIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48, this.getApplicationContext().getTheme()));
        } else {
            nameIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
        }
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pageTitle = (TextView) findViewById(R.id.txt_pagetitle);
        profileDetails = (TextView) findViewById(R.id.txt_profile_details);
        userFirstNameLabel = (TextView) findViewById(R.id.txt_userfirstName);
        bioLabel = (TextView) findViewById(R.id.txt_bio);
        userLocationLabel = (TextView) findViewById(R.id.txt_userLocation);
        locationLabel = (TextView) findViewById(R.id.txt_location);
        bioEditText = (EditText) findViewById(R.id.editTxt_bio);
        nameEditText = (EditText) findViewById(R.id.editTxt_userfirstName);
        saveButton = (Button) findViewById(R.id.btn_accEdit);
        locationIcon = (ImageView) findViewById(R.id.imgV_selectLocation);
        nameIcon = (ImageView) findViewById(R.id.imgV_firstname);
        nameLayout = (LinearLayout) findViewById(R.id.linear_fullname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Built before bindViews because updateProfile depends on apiService being set.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        bindViews();
        setSupportActionBar(this.toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.toolbar.setNavigationIcon(R.drawable.arrow_right_48);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarHelper barHelper = new StatusBarHelper(this);
        barHelper.applyWindowTheme(7);

        this.session = new UserSession(this);
        this.progressDialog = new CustomProgressDialog(this);
        messageHelper = new AppHelper(this);
        // The map is kept in userDetails so the email can be added to the feedback body further
        // down.
        HashMap<String, String> userDetails = this.session.getUserData();
        if (this.session != null) {
            userDetails = this.session.getUserData();
            apiToken = userDetails.get("api_token");
            accessToken = userDetails.get("access_token");
            countryId = userDetails.get("country_id");
        }


        // Fields are prefilled only when the caller passed a full_name extra; otherwise the name,
        // bio and location stay as the layout defines them.
        if (getIntent().getStringExtra("full_name") != null) {

            String fullName = getIntent().getStringExtra("full_name");
            String aboutMe = getIntent().getStringExtra("about_me");

            nameEditText.setText(fullName);
            // Puts the cursor after the prefilled name.
            nameEditText.setSelection(this.nameEditText.length());
            locationLabel.setText(getIntent().getStringExtra("location"));

            // A null or empty about_me leaves the bio field empty and shows a hint instead.
            if (aboutMe != null) {
                if (!aboutMe.equals("")) {
                    bioEditText.setText(aboutMe);
                } else {
                    bioEditText.setHint("Enter Your Bio");
                }

            } else {
                bioEditText.setHint("Enter Your Bio");
            }
        }

        // Tapping anywhere on the name row moves focus into the name field.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameEditText.requestFocus();
            }
        });

        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult checks for; the current countryId is
                // passed so the picker knows the existing choice.
                startActivityForResult(new Intent(Activity_EditProfile.this, Activity_Country.class).putExtra("country_id", countryId), 1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before validation, so each branch that does not reach the
                // network call dismisses it itself; on the network path the updateProfile
                // callbacks dismiss it.
                progressDialog.show();
                String fullName = nameEditText.getText().toString().trim();
                String bioText = bioEditText.getText().toString().trim();

                if (validateName(fullName, bioText)) {
                    if (AppHelper.isNetworkConnected(Activity_EditProfile.this)) {
                        // The trimmed bio text is passed as updateProfile's third argument,
                        // currentLocation.
                        updateProfile(apiToken, fullName, bioText);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        });

        // The watcher is attached after the prefill setText, so prefilling does not trigger it.
        nameEditText.addTextChangedListener(nameWatcher);
        this.nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // On the keyboard's Next action the trimmed name must be at least 4 characters: an
                // empty or shorter name shows a toast and the error icon and keeps focus. A valid
                // name shows the check icon and moves to the bio. Returning true consumes the
                // action in both cases. For example, "Ann" is rejected here, while validateName at
                // save requires only 3 characters.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String name = nameEditText.getText().toString().trim();

                    if (name.length() == 0 || name.length() < 4) {
                        if (name.length() == 0) {
                            messageHelper.showToast("Name cannot be Blank");
                        } else {
                            messageHelper.showToast("Name too short");
                        }
                        showErrorIcon();
                    } else {
                        showSuccessIcon();
                        bioEditText.requestFocus();
                    }
                    return true;

                }

                return false;
            }
        });

        // Builds the text for the feedback report: a 12-hour timestamp with an AM/PM marker, the
        // device model and info, the app version, and the session email.
        Date currentTime = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String formattedDate = formatter.format(currentTime);
        feedbackPrefix = feedbackPrefix + "";

        String device_model = DeviceName.getDeviceName();
        String deviceInfo = messageHelper.getDeviceInfo();
        String appInfo = "Version Code: " + 103 + " Version : " + "2.9.0";



        String emailId = userDetails.get("email");
        feedbackBody = "";
        // The blank lines leave space above the separator for the user to type feedback.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
        feedbackBody += "________________________\n";
        feedbackBody += device_model + "\n";
        feedbackBody += deviceInfo + "\n";
        feedbackBody += appInfo + "\n";
        feedbackBody += formattedDate + "\n";
        feedbackBody += "Username: " + "\n";
        feedbackBody += "Email Id: " + emailId + "\n\n\n";

        // The default accelerometer is looked up once here; onResume registers the detector
        // against it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        assert sensorManager != null;
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Shaking the device opens the Instabug reporter
        shakeDetector = new ShakeDetector();
        // Each shake sets the reporter's shake threshold to 800 and then shows the Instabug
        // reporter.
        shakeDetector
                .setListener(new ShakeDetector.ShakeListener() {
                    @Override
                    public void onShake(int count) {

                        BugReporting.setShakingThreshold(800);
                        Instabug.show();
                    }
                });


    }


    /**
     * Latitude and longitude are always sent as "No". The access token is read fresh from the
     * session rather than from the field, and countryId carries the latest picker choice.
     */
    private void updateProfile(String apiToken, final String fullName, final String currentLocation) {

        String latitude = "No", longitude = "No";

        accessToken = session.getUserData().get("access_token");

        String ipAddress = messageHelper.getActiveIpAddress(Activity_EditProfile.this);
        apiService.editProfile(latitude, longitude, accessToken, apiToken, fullName, currentLocation, ipAddress, countryId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // On HTTP success, the status flag in the body decides the outcome. When it is
                // true, the server message is shown, the first name, country, state and city are
                // copied from data into the session with an empty pin code, and onBackPressed
                // closes the screen.
                if (response != null) {
                    if (response.isSuccessful()) {
                        JsonObject rootObject = response.body();
                        assert rootObject != null;
                        boolean status = rootObject.get("status").getAsBoolean();
                        if (status) {
                            String message = rootObject.get("message").getAsString();
                            messageHelper.showToast(message);
                            JsonObject dataObject = rootObject.getAsJsonObject("data");
                            String first_name = dataObject.get("first_name").getAsString();

                            String tempCountry = dataObject.get("country").getAsString();
                            String tempPinCode = "";
                            String tempState = dataObject.get("state").getAsString();
                            String tempCity = dataObject.get("city").getAsString();

                            session.updateProfileLocation(first_name, tempCountry, tempPinCode, tempState, tempCity);

                            onBackPressed();

                        } else {
                            messageHelper.showToast("");
                        }

                        // Dismisses only if the dialog is still showing, which covers the
                        // status-true path where onBackPressed has already run.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // Any non-2xx response dismisses the dialog and shows the status code; for
                        // example, 422 gives "Unable to update profile (error 422)".
                        progressDialog.dismiss();
                        messageHelper.showToast("Unable to update profile (error " + response.code() + ")");
                        if (response.code() == 401) {

                        } else if (response.code() == 403) {

                        } else if (response.code() == 404) {

                        } else if (response.code() == 405) {

                        } else if (response.code() == 422) {

                        } else if (response.code() == 500) {

                        } else if (response.code() == 5000) {

                        } else if (response.code() == 6000) {

                        } else {
                            int statusCode = response.code();
                        }
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a network or parsing failure the dialog is dismissed and no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with request code 1 changes the label
        // and countryId; a cancelled picker leaves both unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            locationLabel.setText(data.getStringExtra("country"));
            countryId = data.getStringExtra("country_id");
        }
    }

    /**
     * Only the name is checked; the bio parameter is not used. The trimmed name must have at least
     * 3 characters, so "  Jo " trims to "Jo" (length 2), shows "Name too short" and the error
     * icon, and returns false.
     */
    private boolean validateName(String fullName, String bio) {
        String name = fullName.trim();
        if (name.length() == 0 || name.length() < 3) {
            if (name.length() == 0) {
                messageHelper.showToast("Name cannot be Blank");
            } else {
                messageHelper.showToast("Name too short");
            }
            showErrorIcon();
            return false;

        } else {
            return true;
        }
    }

    /**
     * Any edit to the name clears its error and hides the icon, so an earlier verdict disappears
     * until the next Next action or save. It is created with the activity but only runs on text
     * changes, which happen after bindViews.
     */
    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            nameEditText.setError(null);
            nameIcon.setVisibility(View.INVISIBLE);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Fonts are applied on every start, not only the first, and rely on the views already bound in
     * onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FontHelper fontHelper = new FontHelper(this);
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySansRegularFont(profileDetails);
        fontHelper.applySansRegularFont(userFirstNameLabel);
        fontHelper.applySansRegularFont(bioLabel);
        fontHelper.applySansRegularFont(userLocationLabel);

        fontHelper.applyBoldFont(saveButton);

        fontHelper.applyLightFont(bioEditText);
        fontHelper.applyLightFont(locationLabel);
        fontHelper.applyLightFont(nameEditText);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

        }

        return super.onOptionsItemSelected(item);

    }
}
