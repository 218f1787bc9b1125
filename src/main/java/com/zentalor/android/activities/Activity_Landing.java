/*
 * Runs the entry screen where a visitor signs up or signs in by email, as a guest, or through
 * Google, Facebook or Twitter. Each social route collects a provider id and token, builds a JSON
 * payload, encrypts it with a key that it stores in the shared cryptoKey field, and passes it to
 * socialLogin. The server's reply is decrypted with that same field, so the key must not change
 * between sending the request and handling its reply. A successful reply resets the settings,
 * player and registration sessions, saves the login in UserSession and opens Activity_Main. A
 * reply asking for registration continues through registerUser and directLogin. The isInnerFlow
 * extra picks the dialog layout and the guest or register user type, and loadingDialog is shared
 * by every flow and dismissed by their callbacks and by onResume.
 */
package com.zentalor.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.LoginEvent;
import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.widget.LoginButton;
import com.facebook.HttpMethod;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.database.ContactItem;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.FacebookFriend;
import com.zentalor.android.preferences.PlayerSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.preferences.WelcomeSession;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.login.Browser;
import com.zentalor.android.login.TwitterHelper;
import com.zentalor.android.registration.Activity_AccountRegister;
import com.zentalor.android.registration.Activity_Verify;

import retrofit2.Response;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Implements the Google connection-failure listener, but the only reaction to a failure is a debug
 * log line.
 */
public class Activity_Landing extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google sign-in intent. onActivityResult sends this code to
     * handleGoogleSignInResult, while the Twitter browser uses request code 1.
     */
    private static final int RC_SIGN_IN = 7;

    /**
     * Empty until socialLogin gets a reply whose navigate value is "register". They then hold the
     * provider details that are handed to registerUser.
     */
    String pendingName = "", pendingEmail = "", pendingProvider = "", pendingProviderId = "";

    /**
     * Static, so it is shared by every instance of the screen. onCreate replaces it with a new
     * helper, and socialLogin closes it after parsing a reply.
     */
    @SuppressLint("StaticFieldLeak")
    private static DatabaseHelper contactManager;
    /**
     * Static. initTwitter fills these from string resources on every call, and loginWithTwitter
     * reads them to configure twitter4j.
     */
    static String consumerKey, consumerSecret;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private TwitterHelper twitterAuth;
    /**
     * The private preference files "twitter" and "facebook". onCreate clears both, and the Twitter
     * and Facebook login paths write the provider id, name and email into them.
     */
    private SharedPreferences twitterPrefs, facebookPrefs;
    private AccessToken twitterAccessToken;
    /**
     * Replaced in several places: twice in onCreate, on the Twitter tap and on the Twitter browser
     * result. Every dismiss or isShowing call acts on whichever instance the field holds at that
     * moment.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * cryptoKey is overwritten by each generateKey call in the login paths and read back when a
     * reply is decrypted. userFlag is read once in onCreate and compared with "11" in
     * registerUser.
     */
    private String twitterAuthUrl, androidId, facebookUserId, cryptoKey, userFlag, guestUsername;
    private AppHelper appHelper;
    private AesCrypto cryptoHelper;
    private UserSession userSession;
    private RegisterSession userPrefs;
    private Context activityContext;
    private GoogleSignInClient googleSignInClient;
    private TextView greetText, welcomeText, getStartedText, signUpUsingText, guestRegText, emailSignUpText;
    private Button loginButton;
    private ImageView mailRegImage, googleRegImage, twitterRegImage, facebookRegImage;
    private ZentalorApi apiService;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    private FirebaseAnalytics analytics;
    /**
     * Static feedback template built in onCreate. A block of blank lines leaves room for the
     * user's text above the device, OS, app version and timestamp lines.
     */
    private static String feedbackText = "";
    /**
     * Read from the intent extra with a default of false, so it is non-null for the rest of the
     * activity once onCreate has started.
     */
    Boolean isInnerFlow;

    int requestCode = 200;

    /**
     * Called from onCreate and again from onStart, so every start replaces twitterAuth and
     * twitterAuthUrl. openTwitterBrowser always uses the URL from the latest call.
     */
    private void initTwitter() {
        consumerKey = getResources().getString(R.string.CONSUMER_KEY);
        consumerSecret = getResources().getString(R.string.CONSUMER_SECRET);
        twitterAuth = new TwitterHelper(consumerKey, consumerSecret);
        twitterPrefs = getSharedPreferences("twitter", Context.MODE_PRIVATE);
        facebookPrefs = getSharedPreferences("facebook", Context.MODE_PRIVATE);
        twitterAuthUrl = twitterAuth.getAuthUrl();
    }

    private void bindViews() {
        greetText = (TextView) findViewById(R.id.txt_greet);
        signUpUsingText = (TextView) findViewById(R.id.txt_signupusing);
        welcomeText = (TextView) findViewById(R.id.txt_welcome);
        getStartedText = (TextView) findViewById(R.id.txt_getstart);
        emailSignUpText = (TextView) findViewById(R.id.txt_signup_email_using);
        loginButton = (Button) findViewById(R.id.btn_loginInitiate);
        mailRegImage = (ImageView) findViewById(R.id.imgV_mailReg);
        googleRegImage = (ImageView) findViewById(R.id.imgV_googleReg);
        facebookRegImage = (ImageView) findViewById(R.id.imgV_fbReg);
        twitterRegImage = (ImageView) findViewById(R.id.imgB_twitterSign);
        facebookLoginButton = (LoginButton) findViewById(R.id.fb_loginBtn);
        guestRegText = (TextView) findViewById(R.id.tViewGuestReg);
    }

    /**
     * Starts the in-app Browser with the auth URL and request code 1. onActivityResult expects the
     * returned intent to carry a "url" extra holding the oauth_verifier.
     */
    private void openTwitterBrowser() {
        Intent intent = new Intent(getApplicationContext(), Browser.class);
        intent.putExtra("url", twitterAuthUrl);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the screen, loads the session data and wires every sign-in control. Per-start work
     * such as fonts and the Twitter helper happens in onStart, and the shake listener is
     * registered in onResume.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate because it chooses the theme, and setTheme only takes effect
        // when it is called before the window content is created.
        isInnerFlow = getIntent().getBooleanExtra("isInnerFlow", false);
        loadingDialog = new CustomProgressDialog(this);

        // The dialog theme and layout are used when this screen is opened from inside the app. The
        // full-screen layout is used otherwise.
        if (isInnerFlow) {
            setTheme(R.style.LandingDialog);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_landing_dialog);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_landing);
        }

        // The SDK check is true on every version after GINGERBREAD. permitAll lifts the thread
        // policy so that blocking calls on the main thread, such as the Twitter requests made from
        // onActivityResult, are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Only the full-screen layout runs InitTask to make the window transparent; the dialog
        // theme keeps its own window.
        if (!isInnerFlow) {
            new Activity_Landing.InitTask().execute(new String[0]);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Stored globally and sent as device_token by the guest and social payloads. If the value
        // is null, String.valueOf turns it into the text "null" in the JSON.
        AppState.deviceToken = FirebaseInstanceId.getInstance().getToken();
        // The secure Android id identifies the device for the guest login in completeRegistration.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        userPrefs = new RegisterSession(Activity_Landing.this);
        // completeRegistration passes "11" as the last argument to saveRegistration, and
        // registerUser only adds guest_username when this flag reads "11".
        userFlag = userPrefs.getRegistrationData().get("flag");

        userSession = new UserSession(this);
        final HashMap<String, String> data = userSession.getUserData();
        // The stored "username1" value becomes guest_username in registerUser when userFlag is
        // "11".
        guestUsername = data.get("username1");

        // Points Mixpanel at the stored user id before any login happens; directLogin identifies
        // the user again after registration.
        AnalyticsTracker.getMixpanel().identify(data.get("user_id"));

        // Sets the user type before any login. Every successful login path sets it again with the
        // same rule: guest for the dialog, register otherwise.
        if (isInnerFlow) {
            userPrefs.setUserType("guest");
        } else {
            userPrefs.setUserType("register");
        }

        // Shared by completeRegistration, socialLogin and directLogin; each enqueues its call so
        // that replies arrive on callbacks.
        apiService = RetrofitProvider.buildRetrofit(Activity_Landing.this).create(ZentalorApi.class);

        bindViews();
        loadingDialog = new CustomProgressDialog(this);
        appHelper = new AppHelper(this);
        cryptoHelper = new AesCrypto();
        analytics = FirebaseAnalytics.getInstance(this);
        // A "navigate" extra of "1" opens the email check screen at once, and this screen stays
        // below it in the back stack.
        String retrieve = getIntent().getStringExtra("navigate");

        if (retrieve != null) {
            if (retrieve.equals("1")) {
                Intent intent = new Intent(Activity_Landing.this, Activity_CheckEmailId.class);
                startActivity(intent);
            }
        }

        // Must run before the clears below, because it creates twitterPrefs and facebookPrefs.
        initTwitter();

        // getWritableDatabase opens or creates the database now, so clearTwitterUsers and the
        // later inserts from the Twitter and Facebook paths find it ready.
        contactManager = new DatabaseHelper(this);
        contactManager.getWritableDatabase();

        // Removes stored Twitter contacts and both provider preference files, so data from an
        // earlier attempt is not mixed into this one.
        contactManager.clearTwitterUsers();
        twitterPrefs.edit().clear().apply();
        facebookPrefs.edit().clear().apply();

        // The dialog flow already runs for a guest, so the guest sign-up link is hidden there.
        if (isInnerFlow) {
            guestRegText.setVisibility(View.GONE);
        }

        // Only the full-screen flow acts on a tap. The button is disabled before finish so that a
        // second tap cannot open the login screen twice, and onResume enables it again.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    if (!isInnerFlow) {
                        loginButton.setEnabled(false);
                        Intent toLoginActivity = new Intent(Activity_Landing.this, Activity_CheckEmailId.class);
                        finish();
                        startActivity(toLoginActivity);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Landing");
                        analytics.logEvent("eventLndgTapBtnHasAccount", bundle);
                    }
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // Opens the email check screen directly, with no network check, unlike the other controls.
        mailRegImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toLoginActivity = new Intent(Activity_Landing.this, Activity_CheckEmailId.class);
                startActivity(toLoginActivity);
            }
        });
        // In the dialog flow this goes to the email check screen. Otherwise it opens account
        // registration with register_type "Direct".
        emailSignUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    Intent intent;
                    if (isInnerFlow) {
                        intent = new Intent(Activity_Landing.this, Activity_CheckEmailId.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(Activity_Landing.this, Activity_AccountRegister.class);
                        intent.putExtra("register_type", "Direct");
                        startActivity(intent);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Landing");
                    analytics.logEvent("eventLndgTapLblEmailRegister", bundle);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        // The Facebook button only reports results if callbackManager receives them.
        // onActivityResult forwards every request code other than RC_SIGN_IN to it.
        callbackManager = CallbackManager.Factory.create();
        // Asks for email because handleFacebookLogin needs it, and for user_friends because
        // fetchFacebookFriends lists friends.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        // Only success continues, into handleFacebookLogin. Cancel and error do nothing and show
        // no message.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(final com.facebook.login.LoginResult loginResult) {
                handleFacebookLogin(loginResult);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
        // The visible image forwards to the LoginButton through performClick, so the SDK login
        // runs and reports to callbackManager.
        facebookRegImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    facebookLoginButton.performClick();

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Landing");
                    analytics.logEvent("eventLndgTapIcnFB", bundle);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // The email_login view is looked up only when isInnerFlow is set, which is when the dialog
        // layout is in use.
        if (isInnerFlow) {
            ImageView emailLogIn = (ImageView) findViewById(R.id.email_login);
            emailLogIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                        Intent intent = new Intent(Activity_Landing.this, Activity_AccountRegister.class);
                        intent.putExtra("register_type", "Direct");
                        startActivity(intent);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        // Requests an ID token and a server auth code with the same web client id, plus email.
        // handleGoogleAccount sends the server auth code as the token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken(getString(R.string.server_client_id_web))
                .requestServerAuthCode(getString(R.string.server_client_id_web))
                .requestEmail().build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Signs out any account that is already cached, so the next sign-in intent lets the user
        // pick an account instead of reusing the last one.
        GoogleSignInAccount alreadyloggedAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (alreadyloggedAccount != null) {
            googleSignInClient.signOut();
        }

        // The Google result returns through onActivityResult under RC_SIGN_IN. No loading dialog
        // is shown for this path.
        googleRegImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Landing");
                    analytics.logEvent("eventLndgTapIcnGoogle", bundle);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        // Shows a new dialog before leaving for the browser. onResume dismisses whatever dialog is
        // showing when the activity comes back.
        twitterRegImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    loadingDialog = new CustomProgressDialog(Activity_Landing.this);
                    loadingDialog.show();
                    openTwitterBrowser();

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Landing");
                    analytics.logEvent("eventLndgTapIcnTwitter", bundle);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // Shows the dialog, if there is one, and logs in as a guest with the device id and the
        // Firebase token.
        guestRegText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    completeRegistration(androidId, AppState.deviceToken);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // Get the current timestamp
        Date today = new Date();
        // hh with the a marker gives a 12-hour clock; for example, 14:05 is written as 02:05:00
        // followed by the locale's PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateToStr = formatter.format(today);

        String deviceInfo = com.jaredrummler.android.device.DeviceName.getDeviceName();

        String osVersion = appHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";

        feedbackText = "";
        // Resets the static text first, so repeated onCreate calls do not append a second copy of
        // the template.
        feedbackText += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n"
                + deviceInfo + "\n"
                + osVersion + "\n"
                + appVersion + "\n"
                + dateToStr + "\n"
                + "[NOT LOGGED IN]";

        // ShakeDetector initialization
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The assert is only a check when assertions are enabled. onResume calls registerListener
        // on sensorManager without a null check.
        assert sensorManager != null;
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each shake sets the Instabug shake threshold to 800 and opens Instabug. The listener is
        // registered in onResume and removed in onStop.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // Logs out any Facebook session so the login dialog runs fresh; onResume does the same on
        // every resume.
        try {
            com.facebook.login.LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is set to false right after it is read, so every launch after the first pass
        // through this code finds false and logs the repeat-launch event.
        WelcomeSession session = new WelcomeSession(this);
        if (!session.getWelcomeScreenAppInstall()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "On App Launch");
            analytics.logEvent("eventUnregisteredRepeatLaunch", bundle);
        }
        session.setWelcomeScreenAppInstall(false);
    }

    /**
     * Guest login keyed on the device id. On status true it saves registration data with type
     * guest. Only a navigate value of "select_category" saves a full login and opens
     * Activity_Main; any other value leaves the user on this screen with the dialog dismissed.
     */
    private void completeRegistration(String androidId, String devicetoken) {
        retrofit2.Call<JsonObject> apiCall;
        apiCall = apiService.guestLogin("No", "No", androidId, devicetoken, "android",
                "en", appHelper.getActiveIpAddress(Activity_Landing.this));

        apiCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Reads status, navigate and the data fields with Gson. Their values are only used
                // when status is true.
                if (response.isSuccessful()) {
                    JsonObject retStr = response.body();
                    loadingDialog.dismiss();
                    if (retStr != null) {
                        boolean status = retStr.get("status").getAsBoolean();
                        String navigate = retStr.get("navigate").getAsString();
                        if (status) {
                            JsonObject data = retStr.get("data").getAsJsonObject();
                            String first_name = data.get("first_name").getAsString();
                            String user_id = data.get("id").getAsString();
                            String username = data.get("username").getAsString();
                            String city = data.get("city").getAsString();
                            String state = data.get("state").getAsString();
                            String country = data.get("country").getAsString();
                            data.get("discreet").getAsString();
                            String provider = data.get("provider").getAsString();
                            String provider_id = data.get("provider_id").getAsString();
                            String email = data.get("email").getAsString();
                            String type = data.get("type").getAsString();
                            String country_id = data.get("country_id").getAsString();
                            String access_token = data.get("access_token").getAsString();
                            String refresh_token = data.get("refresh_token").getAsString();
                            Long expires_in = data.get("expires_in").getAsLong();
                            // The reset before saving means no field from an earlier registration
                            // survives the guest registration.
                            userPrefs.resetRegistration();
                            userPrefs.saveRegistration(first_name, email, country, country_id, "11");
                            userPrefs.setUserType("guest");

                            if (navigate.equals("select_category")) {
                                UserSession userSess = new UserSession(Activity_Landing.this);
                                // clearAll before saveLogin replaces any previous user's session
                                // with the guest session.
                                userSess.clearAll();

                                userSess.saveLogin(user_id, provider, provider_id, first_name, "", "", country_id, type,
                                        "", country, username, "", "N", state, city, access_token, refresh_token, expires_in,
                                        false, "");
                                Intent intent = new Intent(Activity_Landing.this, Activity_Main.class);
                                // NEW_TASK together with CLEAR_TASK removes this screen and
                                // everything below it, so Back from the main screen does not
                                // return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    // Only the listed response codes show the server's message. Any other failing
                    // code dismisses the dialog silently.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }
                }
                // Catches any path above that left the dialog showing.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            // A network or conversion failure shows the throwable's message.
            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appHelper.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Runs on the main thread from onActivityResult, relying on the permissive thread policy. In
     * order, it verifies the credentials, saves the Twitter profile in the preferences, stores the
     * followers in the database, then encrypts and sends the social login. The dialog is dismissed
     * at the end even when the access token is null.
     */
    private void loginWithTwitter() {
        JSONObject data_obj;
        twitterAccessToken = twitterAuth.getAccessToken();
        if (twitterAccessToken != null) {
            // Builds a twitter4j configuration from the consumer pair plus the user's access token
            // and secret, with email included in the verified profile.
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            // Access Token
            String access_token = twitterAccessToken.getToken();
            // Access Token Secret
            String access_token_secret = twitterAccessToken.getTokenSecret();
            builder.setOAuthAccessToken(access_token);
            builder.setOAuthAccessTokenSecret(access_token_secret);
            builder.setIncludeEmailEnabled(true);

            User user = null;
            Twitter twitter = null;
            try {
                twitter = new TwitterFactory(builder.build()).getInstance();
                user = twitter.verifyCredentials();
            } catch (TwitterException e) {
                e.printStackTrace();

            }

            Log.d("Twitter", twitterAccessToken.getScreenName() + " email ID" + user.getEmail());
            // commit writes the preferences synchronously before the follower requests begin.
            SharedPreferences.Editor e = twitterPrefs.edit();
            e.putString("oauth_token", twitterAccessToken.getToken());
            e.putString("oauth_secret", twitterAccessToken.getTokenSecret());
            e.putString("oauth_tw_ID", "" + user.getId());
            e.putString("oauth_tw_name", user.getName());
            e.putString("oauth_tw_emailID", user.getEmail());
            e.commit();
            try {
                // Loads only the first page of follower ids (cursor -1), then makes one showUser
                // request per id. For example, 3 followers cost 1 id request plus 3 profile
                // requests. An exception part way through stops the loop, and followers already
                // inserted stay in the database.
                long[] followersIDs = twitter.getFollowersIDs(twitter.getScreenName(), -1).getIDs();
                if (followersIDs.length > 0) {
                    for (int i = 0; i < followersIDs.length; i++) {
                        User follower = twitter.showUser(followersIDs[i]);
                        String name = follower.getName();
                        String id = "" + follower.getId();
                        String photo = "" + follower.getProfileImageURL();
                        String username = follower.getScreenName();
                        contactManager.insertTwitterUser(new ContactItem(name, id, photo, username));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The payload carries email, device token, provider, provider id, token and secret.
            // String.valueOf writes a null email as the text "null".
            data_obj = null;
            try {
                JSONObject params = new JSONObject();
                params.put("email", String.valueOf(user.getEmail()));
                params.put("device_token", String.valueOf(AppState.deviceToken));
                params.put("provider", "Twitter");
                params.put("provider_id", String.valueOf(user.getId()));
                params.put("token", String.valueOf(access_token));
                params.put("secret", String.valueOf(access_token_secret));
                data_obj = params;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // A new key is stored in the field so that socialLogin's callback can decrypt the
            // reply with it. An empty key skips the request, and the dialog is still dismissed
            // below.
            cryptoKey = cryptoHelper.generateKey();
            if (!cryptoKey.equals("")) {
                try {
                    assert data_obj != null;
                    String string_obj = cryptoHelper.encrypt(data_obj.toString(), cryptoKey.trim());
                    socialLogin(string_obj.trim(), "Twitter", "" + user.getId(), user.getName(), user.getEmail());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // socialLogin only enqueues its call, so this dismiss runs before the reply arrives. The
        // callback dismisses again later.
        loadingDialog.dismiss();
    }


    /**
     * Requests id, name, email and picture for the logged-in user. A null result does nothing. A
     * missing email or one without "@" shows a toast and opens Direct registration. Otherwise the
     * profile is saved and the flow continues to the friends request.
     */
    private void handleFacebookLogin(final com.facebook.login.LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject object, com.facebook.GraphResponse response) {
                if (object != null) {
                    try {
                        facebookUserId = object.getString("id");
                        final String fbName = object.getString("name");
                        try {
                            final String fbEmail = object.getString("email");
                            // The "@" test rejects a non-empty email value that is not an address.
                            // A missing email makes getString throw, which the catch below handles
                            // with the same redirect.
                            if (fbEmail.contains("@")) {
                                SharedPreferences.Editor edi = facebookPrefs.edit();
                                edi.putString("oauth_fb_ID", facebookUserId);
                                edi.putString("oauth_fb_name", fbName);
                                edi.putString("oauth_fb_emailID", fbEmail);
                                edi.commit();
                                Log.e("LANDING FACEBOOK", "onCompleted: " + loginResult);
                                fetchFacebookFriends(loginResult, facebookUserId, fbName, fbEmail);
                            } else {
                                appHelper.showToast("It seems your Email address is not available to use with Facebook Connect. Please register directly using your Email Address");
                                final Intent intent = new Intent(Activity_Landing.this, Activity_AccountRegister.class);
                                intent.putExtra("register_type", "Direct");
                                startActivity(intent);
                            }
                        } catch (final Exception e) {
                            appHelper.showToast("It seems your Email address is not available to use with Facebook Connect. Please register directly using your Email Address");
                            final Intent intent = new Intent(Activity_Landing.this, Activity_AccountRegister.class);
                            intent.putExtra("register_type", "Direct");
                            startActivity(intent);
                        }
                    } catch (final Exception e1) {
                        e1.printStackTrace();
                        appHelper.showToast("It seems your Email address is not available to use with Facebook Connect. Please register directly using your Email Address");
                        final Intent intent = new Intent(Activity_Landing.this, Activity_AccountRegister.class);
                        intent.putExtra("register_type", "Direct");
                        startActivity(intent);
                    }
                }
            }
        });

        // The fields parameter limits the profile reply to these four values; the request runs
        // asynchronously and calls back on completion.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Reads the friends edge of the logged-in user, stores each friend, then encrypts and sends a
     * Facebook social login. Only the first page of the reply is read. Unlike the Twitter payload,
     * this one carries no email; the email is only passed to socialLogin for a later registration.
     */
    private void fetchFacebookFriends(final com.facebook.login.LoginResult loginResult, final String facebookUserId, final String fbName, final String fbEmail) {

        GraphRequest request_friends = new GraphRequest(
                loginResult.getAccessToken(),
                "/" + facebookUserId + "/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(com.facebook.GraphResponse response) {
                        try {
                            // Any exception here, such as a reply without a data array, is caught
                            // by the outer catch, and socialLogin is not called.
                            JSONArray response_array = response.getJSONObject().getJSONArray("data");

                            for (int i = 0; i < response_array.length(); i++) {

                                JSONObject object = (JSONObject) response_array.get(i);
                                String friendName = object.getString("name");
                                String friendID = object.getString("id");
                                Log.e("LANDING LOGIN", "onCompleted: " + friendName);
                                contactManager.insertFacebookUser(new FacebookFriend(friendName, friendID));

                            }

                            // The payload carries device token, provider, provider id and the
                            // Facebook access token.
                            JSONObject data_obj = null;

                            try {
                                JSONObject params = new JSONObject();
                                params.put("device_token", String.valueOf(AppState.deviceToken));
                                params.put("provider", "Facebook");
                                params.put("provider_id", String.valueOf(facebookUserId));
                                params.put("token", String.valueOf(loginResult.getAccessToken().getToken()));
                                data_obj = params;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            // The key is stored in the field before encryption, so the reply
                            // handler in socialLogin decrypts with this same value.
                            cryptoKey = cryptoHelper.generateKey();
                            if (!cryptoKey.equals("")) {
                                try {
                                    assert data_obj != null;
                                    String string_obj = cryptoHelper.encrypt(data_obj.toString(), cryptoKey.trim());
                                    socialLogin(string_obj.trim(), "Facebook", facebookUserId, fbName, fbEmail);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        request_friends.executeAsync();
    }

    /**
     * Sends the server auth code as the token for the backend. The ID token is only checked for
     * presence in a log line. An empty key or an encryption failure dismisses the dialog without
     * sending anything.
     */
    private void handleGoogleAccount(GoogleSignInAccount account) {
        assert account != null;
        Log.d("Registration", "1");

        String googleid = account.getId();
        String perName = account.getDisplayName();
        String perEmail = account.getEmail();
        // getServerAuthCode is only filled because requestServerAuthCode was set in onCreate's
        // sign-in options.
        String mtoken = account.getServerAuthCode();

        JSONObject dataObj = null;
        Log.d("Registration", "2");
        try {
            // Logs only whether an ID token is present, not the token itself.
            Log.e("googletoken", "" + (account.getIdToken() != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject params = new JSONObject();
            params.put("device_token", String.valueOf(AppState.deviceToken));
            params.put("provider", "Google");
            params.put("provider_id", String.valueOf(googleid));
            params.put("token", String.valueOf(mtoken));
            dataObj = params;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Generates the key into the shared field; socialLogin decrypts the reply with it.
        cryptoKey = cryptoHelper.generateKey();
        if (!cryptoKey.equals("")) {
            try {
                assert dataObj != null;
                String jsonObj = cryptoHelper.encrypt(dataObj.toString(), cryptoKey.trim());
                Log.e("google", jsonObj.trim() + " / " + googleid + " / " + perName + " / " + perEmail);
                socialLogin(jsonObj.trim(), "Google", googleid, perName, perEmail);

            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the encrypted payload and decrypts the reply with the current cryptoKey. On status
     * true it resets local sessions, saves the login with provider "Social" and opens
     * Activity_Main. On status false it shows the message if the account is blocked, or starts
     * registerUser with the provider details when navigate is "register". The provider arguments
     * are only used on that registration path.
     */
    private void socialLogin(String str_obj, final String provider, final String providerID, final String providerName, final String providerEmail) {
        retrofit2.Call<String> apiCall;
        apiCall = apiService.socialLogin("Yes", "Yes", str_obj);
        apiCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<String> call, @NonNull Response<String> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    String str = response.body();
                    if (str != null) {
                        // Decrypts with cryptoKey as it is now, so the reply must be handled
                        // before any other login flow replaces the key.
                        str = cryptoHelper.decrypt(str, cryptoKey.trim());
                        if (str.equals("") && str.equals("error")) {
                            loadingDialog.dismiss();
                        } else {
                            try {
                                JSONObject jObj = new JSONObject(str);
                                boolean status = jObj.getBoolean("status");
                                // Closes the shared database helper after the replies that depend
                                // on the stored contacts have been parsed.
                                contactManager.close();
                                Log.e("social_login", " Activity_Landing " + status);
                                if (status) {
                                    JSONObject data = jObj.getJSONObject("data");
                                    String user_id = data.getString("id");
                                    String user_name = data.getString("first_name");
                                    String user_email_id = data.getString("email");
                                    String username = data.getString("username");
                                    String type = data.getString("type");
                                    String image = data.getString("image");
                                    String country = data.getString("country");
                                    String state = data.getString("state");
                                    String city = data.getString("city");
                                    String country_id = data.getString("country_id");
                                    String api_token1 = data.getString("api_token");
                                    String discreet = data.getString("discreet");
                                    String access_token = data.getString("access_token");
                                    String refresh_token = data.getString("refresh_token");
                                    Long expires_in = data.getLong("expires_in");
                                    String navigate = jObj.getString("navigate");

                                    // Deletes the cached profile picture before the new download
                                    // starts, so an older picture is not shown if the download
                                    // fails.
                                    if (getApplicationContext().getFileStreamPath("user_image.png").delete()) {
                                        Log.d("file", "user_image.png deleted!");
                                    }

                                    if (image != null || image != "") {
                                        new ImageDownloadTask().execute(new String[]{image});
                                    }

                                    // Settings, player and registration data are cleared and reset
                                    // to defaults so that no earlier user's preferences carry
                                    // over.
                                    SettingsSession settingsSession = new SettingsSession(Activity_Landing.this);
                                    settingsSession.clear();
                                    settingsSession.resetDefaults();

                                    PlayerSession playerSession = new PlayerSession(Activity_Landing.this);
                                    playerSession.clear();
                                    playerSession.resetPlayerSettings();

                                    // A local RegisterSession that shadows the field; the user
                                    // type and registration below are written through this
                                    // instance.
                                    RegisterSession userPrefs = new RegisterSession(Activity_Landing.this);
                                    userPrefs.resetRegistration();
                                    if (isInnerFlow)
                                        userPrefs.setUserType("guest");
                                    else
                                        userPrefs.setUserType("register");

                                    // Both branches save the same registration (flag "4") and the
                                    // same login, with a null provider id and provider "Social".
                                    // Only this branch adds the "normal_flow" extra, and only the
                                    // other branch records a login event.
                                    if (navigate.equals("select_category") || navigate.equals("recommended_user")) {
                                        boolean sendbirdFlag = data.getBoolean("sendbird_flag");
                                        String sendbirdId = data.getString("sendbird_id");
                                        userPrefs.saveRegistration(user_name, user_email_id, country, country_id, "4");
                                        UserSession userSess = new UserSession(Activity_Landing.this);
                                        userSess.clearAll();
                                        // clearAll before saveLogin wipes any earlier user session
                                        // before the new one is written.
                                        userSess.saveLogin(user_id, "Social", null, user_name, "",
                                                user_email_id, country_id, type, image, country,
                                                username, api_token1, discreet, state, city,
                                                access_token, refresh_token, expires_in, sendbirdFlag, sendbirdId);
                                        Intent intent = new Intent(Activity_Landing.this, Activity_Main.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("navigate", "normal_flow");
                                        // finish before startActivity removes this screen;
                                        // CLEAR_TASK also empties the task below the new activity.
                                        finish();
                                        startActivity(intent);
                                    } else {
                                        boolean sendbirdFlag = data.getBoolean("sendbird_flag");
                                        String sendbirdId = data.getString("sendbird_id");
                                        userPrefs.saveRegistration(user_name, user_email_id, country, country_id, "4");
                                        UserSession userSess = new UserSession(Activity_Landing.this);
                                        userSess.clearAll();
                                        userSess.saveLogin(user_id, "Social", null, user_name, "",
                                                user_email_id, country_id, type, image, country, username,
                                                api_token1, discreet, state, city, access_token, refresh_token,
                                                expires_in, sendbirdFlag, sendbirdId);

                                        // Records a Crashlytics Answers login event carrying the
                                        // user's name, username and email as custom attributes.
                                        com.crashlytics.android.answers.Answers.getInstance()
                                                .logLogin(new LoginEvent().putMethod("Digits").putSuccess(true).putCustomAttribute("Name", user_name)
                                                        .putCustomAttribute("user_name", username).putCustomAttribute("user_email", user_email_id));
                                        Intent intent = new Intent(Activity_Landing.this, Activity_Main.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        finish();
                                        startActivity(intent);
                                    }
                                } else {
                                    // A reply without a blocked field makes getBoolean throw, and
                                    // the JSONException catch dismisses the dialog.
                                    boolean blocked = jObj.getBoolean("blocked");
                                    if (blocked) {
                                        String message = jObj.getString("message");
                                        appHelper.showToast(message);
                                    } else {
                                        String message = jObj.getString("message");
                                        String retrieve = jObj.getString("navigate");
                                        // Any other navigate value only leaves the dialog
                                        // dismissed, with no message shown.
                                        if (retrieve.equals("register")) {
                                            appHelper.showToast(message);
                                            // The "" prefix turns a null into the text "null". For
                                            // example, a null providerEmail becomes "null", which
                                            // fails isValidEmail, so registerUser shows "Email Not
                                            // Valid".
                                            pendingName = "" + providerName;
                                            pendingEmail = "" + providerEmail;
                                            pendingProviderId = "" + providerID;
                                            pendingProvider = "" + provider;
                                            // The IP address is read now and sent as ip_address in
                                            // the registration payload.
                                            registerUser(pendingName, pendingEmail, pendingProvider, pendingProviderId, appHelper.getActiveIpAddress(Activity_Landing.this));
                                        }
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                loadingDialog.dismiss();
                            }
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<String> call, @NonNull Throwable t) {
                appHelper.showToast(t.getMessage() + "");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Validates the name and email, builds the registration payload, encrypts it with a new
     * cryptoKey and passes it to directLogin. A failed validation dismisses the dialog; an empty
     * key sends nothing and shows no message.
     */
    public void registerUser(String name, String email, String provider, String providerId, String ipAddress) {
        JSONObject data_obj;
        if (AppHelper.isNetworkConnected(Activity_Landing.this)) {
            // The same literal is passed as password and confirmation, so the matching check
            // cannot fail; the name and email are what vary.
            if (validateRegistration(name, email, "password@123", "password@123")) {
                data_obj = null;
                try {
                    JSONObject params = new JSONObject();
                    // JSONObject.NULL writes an explicit JSON null when the provider is null,
                    // instead of leaving the key out.
                    params.put("provider", provider != null ? provider : JSONObject.NULL);
                    params.put("first_name", String.valueOf(name));
                    params.put("email", String.valueOf(email));
                    params.put("ip_address", String.valueOf(ipAddress));
                    // provider_id is only sent for a social provider. Direct sign-ups and a null
                    // provider omit it.
                    if (provider != null && !provider.equals("Direct"))
                        params.put("provider_id", String.valueOf(providerId));
                    params.put("device_token", 1234567890);
                    // Adds the stored guest username, so a guest who registers carries that name
                    // over.
                    if (userFlag != null && userFlag.equals("11"))
                        params.put("guest_username", String.valueOf(guestUsername));
                    data_obj = params;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // directLogin decrypts its reply with this key, so it must stay unchanged until
                // that reply is handled.
                cryptoKey = cryptoHelper.generateKey();
                if (!cryptoKey.equals("")) {
                    try {
                        if (data_obj != null) {
                            String jsonObj = cryptoHelper.encrypt(data_obj.toString(), cryptoKey.trim());
                            directLogin(jsonObj.trim(), name, email);
                        } else {
                            appHelper.showToast("Registration Fail");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * Posts the encrypted registration and decrypts the reply with cryptoKey. On status true it
     * saves registration and login data, sets the analytics entry point, then routes on navigate
     * to email verification or the main screen. A failed status shows the server message.
     */
    private void directLogin(String str_obj, final String name_task, final String email_task) {
        retrofit2.Call<String> apiCall;
        apiCall = apiService.register("Yes", "Yes", str_obj, "android");
        apiCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String str = response.body();
                    if (str != null) {
                        // A decrypted value of "error" is skipped without any message; the final
                        // isShowing check still dismisses the dialog.
                        str = cryptoHelper.decrypt(str, cryptoKey.trim());
                        if (!str.equals("error")) {
                            try {
                                JSONObject jObj = new JSONObject(str);
                                boolean status = jObj.getBoolean("status");
                                String message = jObj.getString("message");
                                String navigate = jObj.getString("navigate");
                                if (status) {
                                    // These calls act on the userPrefs field, while the setFlag
                                    // and setUserType calls further down go through a new local
                                    // RegisterSession that shadows it.
                                    userPrefs.resetRegistration();
                                    if (isInnerFlow)
                                        userPrefs.setUserType("guest");
                                    else
                                        userPrefs.setUserType("register");
                                    userPrefs.saveRegistration(name_task, email_task, "", "", "0");
                                    Toast.makeText(Activity_Landing.this, message, Toast.LENGTH_SHORT).show();
                                    JSONObject data = jObj.getJSONObject("data");
                                    String Email = data.getString("email");
                                    // The registration flag is set to "4" here, and later changed
                                    // to "1" for verify_email or set to "4" again for feed.
                                    RegisterSession userPrefs = new RegisterSession(Activity_Landing.this);
                                    userPrefs.setFlag("4");
                                    JSONObject data_object = jObj.getJSONObject("data");
                                    String id = data_object.getString("id");
                                    String provider = data_object.getString("provider");
                                    String provider_id = data_object.getString("provider_id");
                                    String first_name = data_object.getString("first_name");
                                    String username = data_object.getString("username");
                                    String email = data_object.getString("email");
                                    String type = data_object.getString("type");
                                    String image = data_object.getString("image");
                                    String country = data_object.getString("country");
                                    String state = data_object.getString("state");
                                    String city = data_object.getString("city");
                                    String discreet = data_object.getString("discreet");
                                    String api_token = data_object.getString("api_token");
                                    String access_token = data_object.getString("access_token");
                                    String refresh_token = data_object.getString("refresh_token");
                                    Long expires_in = data_object.getLong("expires_in");
                                    // developer_id is optional; an absent key leaves the empty
                                    // string.
                                    String developerID = "";
                                    if (data_object.has("developer_id")) {
                                        developerID = data_object.getString("developer_id");
                                    }

                                    // With developer_id "abc" the entry point becomes "abc"; when
                                    // it is absent or empty, the stored user id is used. The check
                                    // below overwrites it with the user id for any non-guest type,
                                    // so developer_id only survives for guests.
                                    if (!developerID.equals("")) {
                                        AnalyticsTracker.currentEntryPoint = developerID;
                                    } else {
                                        AnalyticsTracker.currentEntryPoint = AnalyticsTracker.getUserId();
                                    }

                                    // getUserType reads the type stored earlier in this callback:
                                    // guest in the dialog flow, register otherwise.
                                    if (userPrefs.getUserType().equals("guest")) {
                                        AnalyticsTracker.getMixpanel().identify(AnalyticsTracker.getUserId());
                                    } else {
                                        AnalyticsTracker.currentEntryPoint = AnalyticsTracker.getUserId();
                                        AnalyticsTracker.getMixpanel().identify(AnalyticsTracker.currentEntryPoint);
                                    }

                                    // clearAll runs before saveLogin, so the saved session holds
                                    // only the new user.
                                    UserSession userSess = new UserSession(Activity_Landing.this);
                                    userSess.clearAll();

                                    if (isInnerFlow)
                                        userPrefs.setUserType("guest");
                                    else
                                        userPrefs.setUserType("register");

                                    // This first save uses the server's provider and provider id,
                                    // with discreet fixed to "N". The select_category branch saves
                                    // again with "Social" and the server's discreet value.
                                    userSess.saveLogin(id, provider, provider_id, first_name, "", email,
                                            "", type, image, country, username,
                                            api_token, "N", state, city, access_token, refresh_token,
                                            expires_in, false, "");

                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }


                                    // verify_email is checked first. It sets the flag to "1" and
                                    // opens verification with the email address and a caller tag,
                                    // leaving this screen in the back stack.
                                    if (jObj.getString("navigate").equals("verify_email")) {
                                        userPrefs.setFlag("1");
                                        Intent i = new Intent(Activity_Landing.this, Activity_Verify.class);
                                        i.putExtra("email", Email);
                                        i.putExtra("CALLED_BY", "CALLED_BY_ACTIVITY_ACCOUNT_REGISTER");
                                        startActivity(i);
                                    } else if (navigate.equals("select_category") || navigate.equals("recommended_user")) {
                                        // Re-saves the registration with country and flag "4", and
                                        // replaces the session saved above.
                                        userPrefs.saveRegistration(first_name, email, country, "", "4");
                                        userSess.clearAll();
                                        userSess.saveLogin(id, "Social", null, first_name, "", email, "",
                                                type, image, country, username, api_token, discreet,
                                                state, city, access_token, refresh_token, expires_in,
                                                false, "");
                                        Intent intent = new Intent(Activity_Landing.this, Activity_Main.class);
                                        // CLEAR_TOP together with finish drops this screen before
                                        // Activity_Main starts.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("navigate", "normal_flow");
                                        finish();
                                        startActivity(intent);
                                    } else {
                                        // Only feed sets the flag again and opens the main screen
                                        // in a cleared task. Any other navigate value stays on
                                        // this screen.
                                        if (navigate.equals("feed")) {
                                            userPrefs.setFlag("4");
                                            Intent intent = new Intent(Activity_Landing.this, Activity_Main.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    }

                                } else {
                                    // A false status shows the server's message; the dialog is
                                    // dismissed by the check at the end of the callback.
                                    appHelper.showToast(message);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }
                }
                // Catches every path above that left the dialog showing, including the decrypted
                // "error" case.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<String> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appHelper.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Fonts are applied on every start, and initTwitter runs again, so twitterAuth and its auth
     * URL are replaced whenever the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FontHelper fontHelper = new FontHelper(this);
        fontHelper.applySansRegularFont(greetText);
        fontHelper.applySansRegularFont(signUpUsingText);
        fontHelper.applySemiBoldFont(welcomeText);
        fontHelper.applySemiBoldFont(getStartedText);
        fontHelper.applySansRegularFont(loginButton);
        activityContext = this;
        // activityContext is recorded before Twitter is set up; initTwitter reloads the consumer
        // pair from resources.
        initTwitter();
    }

    /**
     * Dismisses the dialog so its window is not left attached after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Only logs the failure; the user sees no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("google fail", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Routes sign-in results back into the login flows. RC_SIGN_IN goes to Google; every other
     * code goes to the Facebook callbackManager; code 1 is then handled as the Twitter browser
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Registration", "45" + requestCode + "  " + RC_SIGN_IN);

        // Any result, including a cancelled one, is parsed by GoogleSignIn; failures surface as an
        // ApiException in handleGoogleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else {
            // Code 1 also passes through callbackManager before the Twitter block below.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Only RESULT_OK continues the Twitter login. RESULT_CANCELED shows "Registration Fail",
        // and any other result code does nothing.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                loadingDialog = new CustomProgressDialog(Activity_Landing.this);
                loadingDialog.show();
                // Expects the Browser to return the redirect URL under "url". The oauth_verifier
                // query parameter completes the OAuth exchange.
                Uri uri = Uri.parse(data.getExtras().getString("url"));
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                // fetchAccessToken and applyAccessToken run before loginWithTwitter, which reads
                // the token through getAccessToken.
                twitterAuth.fetchAccessToken(oauthVerifier);
                twitterAuth.applyAccessToken();
                Log.d("Twitter", "Login Successful url " + twitterAuth.getAccessToken().getScreenName());
                // Runs synchronously on the main thread: the Twitter requests complete before this
                // callback returns.
                loginWithTwitter();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(Activity_Landing.this,
                        "Registration Fail",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * getResult throws ApiException for a failed or cancelled sign-in; only the status code is
     * logged and no message is shown.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A successful result goes straight to handleGoogleAccount, which builds and sends the
            // Google payload.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            handleGoogleAccount(account);
        } catch (ApiException e) {
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Runs each time the screen returns to the front, including after the browser and the sign-in
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logging out on every resume means each Facebook attempt starts without a cached session.
        com.facebook.login.LoginManager.getInstance().logOut();
        loginButton.setEnabled(true);
        // Dismisses any dialog left from before leaving the screen, such as the one shown on the
        // Twitter tap.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // SENSOR_DELAY_UI is the rate for the shake listener. It is registered here and removed in
        // onStop, so it stays active while paused but still visible.
        sensorManager.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the shake listener, matching the registration in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null && shakeDetector != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    /**
     * Raw AsyncTask that makes the window transparent. doInBackground returns a Boolean, and
     * onPostExecute passes it to handleResult, which hands it to AsyncTask's own onPostExecute.
     */
    class InitTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return makeWindowTransparent((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            handleResult((Boolean) object);
        }

        /**
         * Returns true when applyTransparentWindow finishes without an exception and false
         * otherwise; the varargs strings are not read.
         */
        protected Boolean makeWindowTransparent(String... strings) {
            Boolean flag = false;
            try {
                StatusBarHelper statusBarHelper = new StatusBarHelper(Activity_Landing.this);
                statusBarHelper.applyTransparentWindow();
                flag = true;
            } catch (Exception e) {
                flag = false;
            }
            return flag;
        }

        /**
         * Calls super.onPostExecute, so the Boolean result does not change anything on screen.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Downloads the profile picture given as the first parameter, then saves it on the main thread
     * in onPostExecute through saveUserImage.
     */
    private class ImageDownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            saveImage((Bitmap) object);
        }

        /**
         * Any exception returns null. For example, an empty image string makes new URL throw, so
         * saveUserImage receives null and writes nothing.
         */
        private Bitmap downloadBitmap(String url) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Only params[0] is read; socialLogin passes a single image URL.
         */
        protected Bitmap fetchBitmap(String... params) {

            return downloadBitmap(params[0]);
        }

        /**
         * Uses the application context, so the file is written even if this activity has finished
         * by the time the download completes.
         */
        protected void saveImage(Bitmap bitmap) {
            saveUserImage(getApplicationContext(), bitmap);
        }
    }

    /**
     * openFileOutput replaces any existing user_image.png. A null bitmap from a failed download
     * returns before the file is opened, so no image is written. The quality value is ignored
     * for PNG because that format is lossless.
     */
    private void saveUserImage(Context con, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream fos = con.openFileOutput(
                    "user_image.png", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks name, email, password and confirmation in that order. The first failure shows one
     * toast and returns false. For example, name "Al" gives "Name too short", and the email is not
     * examined.
     */
    private boolean validateRegistration(String name, String email, String password, String confirm_password) {
        // Names of length 0 to 2 fail. A blank name gets its own message; lengths 1 and 2 get
        // "Name too short".
        if (name.length() == 0 || name.length() < 3) {
            if (name.length() == 0)
                appHelper.showToast("Name cannot be Blank");
            else
                appHelper.showToast("Name too short");
            return false;
        } else if (email.length() == 0 || email.length() < 3 || !isValidEmail(email)) {
            // Emails shorter than 3 characters or not matching the email pattern fail; an empty
            // email gets the blank message.
            if (email.length() == 0)
                appHelper.showToast("Email cannot be Blank");
            else
                appHelper.showToast("Email Not Valid");
            return false;
        } else if (password.length() == 0 || password.length() < 8 || !appHelper.isValidPassword(password)) {
            // Passwords need at least 8 characters and must pass AppHelper.isValidPassword; an
            // empty one gets the blank message.
            if (password.length() == 0)
                appHelper.showToast("Password cannot be Blank");
            else
                appHelper.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
            return false;
        } else if (confirm_password.length() == 0 || confirm_password.length() < 8 || !appHelper.isValidPassword(confirm_password) || !appHelper.isEqual(password, confirm_password)) {
            if (confirm_password.length() == 0) {
                appHelper.showToast("Password cannot be Blank");
            } else if (!appHelper.isEqual(password, confirm_password)) {
                appHelper.showToast("Passwords Not Matching");
            } else {
                appHelper.showToast("Password should be between 8 & 16 characters and be of at least 1 digit and 1 special symbol");
            }
            return false;
        }

        return true;
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern. isEmpty also returns true for null, so a null email
     * returns false without reaching the matcher.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
