/*
 * Launch screen that shows the animated logo, then decides which screen opens next from the saved
 * login state, a stored registration flag, and any notification or deep-link extras in the
 * launching intent. onCreate sets up preferences, the session helpers and the API client, and
 * calls startRouting unless the root check matches. Online, routing waits for the server's version
 * check, which either stores a playlist sync interval and routes after one second, or shows an
 * optional or forced update dialog. Offline, it routes from cached state alone after three
 * seconds. Every route calls finish() and then startActivity, so the splash does not stay in the
 * back stack.
 */
package com.zentalor.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.AppLifeService;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.preferences.FeedbackDialogSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.preferences.WelcomeSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.branch.referral.Branch;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Activity_Splash extends AppCompatActivity {
    /**
     * Log tag built from the fully qualified class name. The version-check callbacks log under
     * their own literal tags instead.
     */
    String tag = Activity_Splash.class.getName();
    /**
     * Preferences file named by AppState.listenPositionPrefsName, opened in onCreate. checkVersion
     * writes the server's playlist_sync interval into it before it schedules routing.
     */
    SharedPreferences preferences;
    /**
     * Login state holder. Every routing runnable calls isLoggedIn() first, and the logged-out and
     * unknown-flag paths call clearAll() on it.
     */
    private UserSession sessionManager;
    /**
     * Chooses the next screen whenever routing ends without a logged-in user or with an
     * unrecognised flag. When getWelcomeScreen() is true, WelcomeActivity opens; otherwise
     * Activity_Landing opens.
     */
    private WelcomeSession welcomeState;
    /**
     * Retrofit interface created in onCreate from RetrofitProvider. Only checkVersion uses it, for
     * the version request.
     */
    private ZentalorApi apiService;
    private AesCrypto aesCrypto;
    /**
     * Helper used for the service-running check in onCreate and for the error toasts shown from
     * checkVersion.
     */
    private AppHelper serviceUtils;
    /**
     * Routing key read from RegisterSession in onCreate; that value replaces this initial one
     * before any runnable can fire. The switches recognise "11", "10", "4" and "3". Any other
     * value takes the default branch, which clears the user session and the registration data.
     */
    private String flag = "-1";
    /**
     * Set in checkVersion so the response callback can tell whether this activity is still alive
     * and not finishing before it builds dialogs or schedules routing.
     */
    private WeakReference<Activity_Splash> activityRef;

    /**
     * Sets up the splash in a fixed order: preferences, the session objects and the API client
     * must exist before startRouting runs, because both its offline runnable and checkVersion read
     * them. Routing, the service toggle and anonymous sign-in all start here. The next screen
     * opens only later, from a delayed runnable or a dialog button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // The Firebase instance token is written into the static AppState.deviceToken on every
        // launch, before any other setup.
        AppState.deviceToken = FirebaseInstanceId.getInstance().getToken() ;
        aesCrypto = new AesCrypto();
        Log.d(tag,"BuildModel  "+Build.MODEL);
        Log.d(tag,"BuildBRAND  "+Build.BRAND);

        // When this splash is not the root of its task and was opened by a launcher MAIN intent,
        // the app already has a running task. Finishing here brings that task forward as it was,
        // instead of running the routing again on top of it. Any other launching intent, such as
        // one without the LAUNCHER category, carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.getAction() != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Opened through the application context. checkVersion later writes playlist_sync into
        // this same file through the preferences field.
        preferences = getApplicationContext().getSharedPreferences(AppState.listenPositionPrefsName, MODE_PRIVATE);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(0);

        sessionManager = new UserSession(this);
        welcomeState = new WelcomeSession(this);
        // The API client is built here, before startRouting, because an online start calls
        // checkVersion at once and that method uses apiService.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        serviceUtils = new AppHelper(this);

        HashMap<String, String> userdata = sessionManager.getUserData();
        try {
            String accessToken = userdata.get("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedbackDialogSession feedbackSessionmanager = new FeedbackDialogSession(Activity_Splash.this);


        // The loaded animation is attached to the logo below. Routing is driven by timers and the
        // version callback, not by this animation's listener, so no step waits for the animation
        // to end.
        Animation animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ImageView logo=findViewById(R.id.logo);
        logo.setAnimation(animFadeOut);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.splash_icon));
        // The flag read here is the only value the routing switches see. checkVersion creates a
        // separate RegisterSession for its own resets.
        RegisterSession registerSession = new RegisterSession(this);
        flag = registerSession.getRegistrationData().get("flag");

        // When isDeviceRooted() returns true, only the toast appears. startRouting is never
        // called, so no version check runs and no next screen is opened from here.
        if (!isDeviceRooted()) {
            startRouting(registerSession);
        } else{
            Toast.makeText(this, "Rooted Device", Toast.LENGTH_SHORT).show();
        }

        // isServiceRunning decides whether AppLifeService is started or stopped. Any exception
        // from the check or from the start or stop call is printed and swallowed, so the rest of
        // onCreate still runs.
        try {
            if (!serviceUtils.isServiceRunning(AppLifeService.class)) {
                startService(new Intent(this, AppLifeService.class));
            } else {
                // If it's running, stop it!
                stopService(new Intent(this, AppLifeService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Anonymous Firebase sign-in runs alongside routing, and nothing in this class waits for
        // it. The listener is registered with this activity, which ties it to the activity's
        // lifecycle.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        task.isSuccessful();
                    }
                });
    }
    /**
     * Each time the splash becomes visible, the Branch SDK is asked for its latest and first
     * referring parameters. The returned values are not kept here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Branch.getInstance().getLatestReferringParams();
        Branch.getInstance().getFirstReferringParams();
    }

    /**
     * Replacing the stored intent matters because the delayed routing runnables call getIntent()
     * when they fire. Without setIntent, a notification delivered to an existing splash would be
     * routed with the old launch extras and data.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * When online, the version check decides what happens next. When offline, routing uses the
     * cached session after 3000 ms. registerSession is captured by the runnable, which clears
     * registration on logout.
     */
    private void startRouting(RegisterSession registerSession) {
        // Connectivity is tested once, here. The installed versionName goes to checkVersion, or
        // "-1" when the package lookup fails, and everything after that depends on the server's
        // reply.
        if (AppHelper.isNetworkConnected(this))
            checkVersion(getAppVersionName());
        else {
            // The offline runnable ignores notification extras and deep-link data. Every logged-in
            // case opens Activity_Main with at most the navigate extra.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Logged-in users are routed by flag. "11" opens Activity_Main as a fresh
                    // task: NEW_TASK combined with CLEAR_TASK removes the activities already in
                    // that task. "10" and "3" do the same and add navigate=normal_flow.
                    if (sessionManager.isLoggedIn()) {
                        switch (flag) {
                            case "11":
                                Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Each branch finishes the splash before starting the target, so
                                // pressing back on the next screen cannot return to this activity.
                                finish();
                                startActivity(intent);
                                break;
                            case "10":
                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("navigate", "normal_flow");
                                finish();
                                startActivity(intent);
                                break;
                            case "4":
                                // Flag "4" is the only offline case that starts Activity_Main with
                                // no task flags and no extras.
                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                finish();
                                startActivity(intent);
                                break;
                            case "3":
                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("navigate", "normal_flow");
                                finish();
                                startActivity(intent);
                                break;
                            // A logged-in user with an unrecognised flag is logged out here: both
                            // sessions are wiped. When the welcome screen is not due, landing
                            // receives navigate="1", which sets this case apart from the
                            // logged-out path's "0".
                            default:
                                sessionManager.clearAll();
                                registerSession.resetRegistration();
                                if (welcomeState.getWelcomeScreen()) {
                                    intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                                    finish();
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                                    intent.putExtra("navigate", "1");
                                    intent.putExtra("isInnerFlow", false);
                                    finish();
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                    else {
                        // The logged-out path clears stored user and registration data first.
                        // Failures while clearing are caught, so the welcome or landing screen
                        // still opens.
                        try {
                        sessionManager.clearAll();
                        registerSession.resetRegistration();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // When getWelcomeScreen() is true, the user goes to WelcomeActivity.
                        // Otherwise Activity_Landing opens with navigate="0" and
                        // isInnerFlow=false.
                        if (welcomeState.getWelcomeScreen()) {
                            Intent intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                            finish();
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                            intent.putExtra("navigate", "0");
                            intent.putExtra("isInnerFlow", false);
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the installed version to checkAppVersion and acts on the JSON reply. A true status
     * stores playlist_sync and routes after 1000 ms, forwarding notification extras. A false
     * status shows an optional or forced update dialog built from data.title, data.description and
     * data.force_update. Error replies and network failures only show a toast and schedule no
     * routing.
     */
    private void checkVersion(final String versionName) {
        // The weak reference lets onResponse skip all UI work when the activity has been destroyed
        // or is finishing, for example after the user left while the request was in flight.
        activityRef = new WeakReference<>(this);
        apiService.checkAppVersion("No","No",versionName,"android").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Both checks are needed: get() returns null once the activity has been collected,
                // and isFinishing() is true while the activity is closing but still referenced. In
                // either state no dialog or routing is started.
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    if (response.isSuccessful()) {
                        Log.d("AppVersion", "inside respons success" + versionName);
                        JsonObject resource = response.body();
                        assert resource != null;
                        // status and market_place are read with getAsBoolean, so the reply must
                        // contain both keys as JSON booleans. Only status decides between routing
                        // and the update dialog.
                        boolean status = resource.get("status").getAsBoolean();
                        boolean market_place = resource.get("market_place").getAsBoolean();
                        // A new RegisterSession is created for each response and is used for the
                        // resets on the logout and unknown-flag paths below. The flag itself still
                        // comes from the field set in onCreate.
                        RegisterSession registerSession = new RegisterSession(Activity_Splash.this);
                        if (status) {
                            Log.d("AppVersion", "inside status" + resource.toString());
                            // The editor is created before the try so that the catch can store the
                            // fallback through the same editor.
                            final SharedPreferences.Editor editor = preferences.edit();
                            try {

                                // playlist_sync is always stored as a positive interval. Values of
                                // zero or below become 10, and a missing or non-numeric value
                                // reaches the catch, which also stores 10. For example, 30 is
                                // stored as 30, 0 and -5 are stored as 10, and an absent key,
                                // where get returns null, ends up as 10.
                                int tempListenSyncTime = resource.get("playlist_sync").getAsInt();
                                if (tempListenSyncTime <= 0)
                                    tempListenSyncTime = 10;
                                editor.putInt("playlist_sync", tempListenSyncTime);
                                // commit() writes synchronously, so the interval is saved before
                                // the routing runnable below is scheduled.
                                editor.commit();
                            } catch (Exception e) {
                                editor.putInt("playlist_sync", 10);
                                editor.commit();
                            }
                             Log.d("handleNotification", "splash 1");

                            // Routing waits 1000 ms here, compared with 3000 ms on the offline
                            // path. The Handler is created on the thread that delivers this
                            // Retrofit callback, which on Android is the main thread, so the
                            // runnable runs there too.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isLoggedIn() is read when the runnable fires, one second
                                    // after the response, not at the moment the response arrives.
                                    if (sessionManager.isLoggedIn()) {
                                        Log.d("handleNotification", "splash 2");
                                        // In this switch, "11" and "4" forward notification
                                        // details and deep-link data to Activity_Main. "10" and
                                        // "3" open it with CLEAR_TOP and navigate=normal_flow. Any
                                        // other flag logs the user out.
                                        switch (flag) {
                                            case "11":
                                                // The launching intent's "type" extra selects which
                                                // notification fields are copied. When it is absent,
                                                // Activity_Main opens without notification extras
                                                // but still receives any deep-link URI.
                                                String type = getIntent().getStringExtra("type");
                                                Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                if (type!=null) {
                                                    // type_noti always carries the raw type, so
                                                    // Activity_Main receives the type even when the
                                                    // switch below matches no case.
                                                    intent.putExtra("type_noti", type);
                                                    switch (type) {
                                                        // Follow notifications, FU and FBU, forward the user
                                                        // name and the image link. The image link is renamed
                                                        // from ImageLink to image.
                                                        case "FU":
                                                        case "FBU":
                                                            intent.putExtra("username", getIntent().getStringExtra("username"));
                                                            intent.putExtra("image", getIntent().getStringExtra("ImageLink"));
                                                            Log.d("handleNotification", "splash 3");
                                                            break;

                                                        case "BNE":
                                                            try {
                                                                // The board id is read from the literal key
                                                                // "BOARD_ID", and defaults to 0 when absent.
                                                                intent.putExtra("BOARD_ID", getIntent().getIntExtra("BOARD_ID", 0));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            break;

                                                        // SNE notifications must carry redirect_to. Exactly
                                                        // "show" forwards the show id and image link. Any
                                                        // other value forwards the episode id and image
                                                        // link, with calledByComment set to the string
                                                        // "false".
                                                        case "SNE":
                                                            intent.putExtra("redirect_to", getIntent().getStringExtra("redirect_to"));
                                                            if (getIntent().getStringExtra("redirect_to")
                                                                    .equals("show")) {
                                                                intent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                                                                intent.putExtra("showImageLink", getIntent().getStringExtra("showImageLink"));

                                                            } else {
                                                                intent.putExtra("epi_id", getIntent().getStringExtra("epi_id"));
                                                                intent.putExtra("calledByComment", "false");
                                                                intent.putExtra("episodeImageLink", getIntent().getStringExtra("episodeImageLink"));
                                                            }
                                                            break;
                                                        // TAG forwards the episode id and the comment id
                                                        // under their incoming key names.
                                                        case "TAG":
                                                            intent.putExtra("episodeId", getIntent().getStringExtra("episodeId"));
                                                            intent.putExtra("comment_id", getIntent().getStringExtra("comment_id"));
                                                            break;

                                                        // Both post comment types rename post_id to
                                                        // content_id and pass post_type through unchanged.
                                                        // POSTCOMMENT also logs the pair.
                                                        case "POSTTAGCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "POSTCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            Log.e("Datas_Splash", getIntent().getStringExtra("post_id")+ " / " +getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "POSTLIKE":
                                                            // The like and individual tag types pass the id,
                                                            // title and type under the AppState share keys.
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            break;
                                                        // The individual comment types add the title under
                                                        // AppState.shareShowDataExtra but keep content_id
                                                        // and post_type as plain keys, a mix of the two key
                                                        // styles above.
                                                        case "INDIVIDUALPOSTCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "INDIVIDUALPOSTTAGCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "INDIVIDUALPOSTTAG":
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            Log.e("CheckService","MainCustom");

                                                            break;
                                                        case "INDIVIDUALPOSTLIKE":
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            break;

                                                        case "GIFTCONTENT":
                                                            // Both gift branches forward is_premium and subtype.
                                                            // Only the id and image keys differ: show_id and
                                                            // showImageLink for a show, epi_id and
                                                            // episodeImageLink for an episode.
                                                            String subtype = getIntent().getStringExtra("subtype");
                                                            // GIFTCONTENT notifications must carry "subtype".
                                                            // Only "s" or "S" routes to a show, and every other value
                                                            // routes to an episode.
                                                            if(subtype.equalsIgnoreCase("s")) {
                                                                intent.putExtra("is_premium", getIntent().getStringExtra("is_premium"));
                                                                intent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                                                                intent.putExtra("showImageLink", getIntent().getStringExtra("showImageLink"));
                                                                intent.putExtra("subtype", getIntent().getStringExtra("subtype"));
                                                            } else {
                                                                intent.putExtra("is_premium", getIntent().getStringExtra("is_premium"));
                                                                intent.putExtra("epi_id", getIntent().getStringExtra("epi_id"));
                                                                intent.putExtra("episodeImageLink", getIntent().getStringExtra("episodeImageLink"));
                                                                intent.putExtra("subtype", getIntent().getStringExtra("subtype"));
                                                            }
                                                            break;
                                                        // Content notifications pass the notification type
                                                        // on as "type" and content_type through unchanged. A
                                                        // missing id becomes "0", and the image is always an
                                                        // empty string. For example, an intent with type
                                                        // c_free, content_type "episode" and no id yields
                                                        // type=c_free, id="0", content_type="episode" and
                                                        // image="".
                                                        case "c_premium":
                                                        case "c_free":
                                                            String type_string = getIntent().getStringExtra("content_type");
                                                            intent.putExtra("type",type);
                                                            if(getIntent().getStringExtra("id") == null){
                                                                intent.putExtra("id","0");
                                                            }else{
                                                                intent.putExtra("id",""+getIntent().getStringExtra("id"));
                                                            }
                                                            intent.putExtra("content_type",type_string);
                                                            intent.putExtra("image","");
                                                            break;

                                                        // The channel comes from "GROUP_CHANNEL_URL". Under
                                                        // flag "4" it is also passed on under "type".
                                                        case "sendbird_msg":
                                                            // The channel URL is forwarded together with
                                                            // ChatFlags.initialized as the Login_Type extra, so
                                                            // Activity_Main receives both the channel and the
                                                            // chat login state.
                                                            intent.putExtra("GROUP_CHANNEL_URL",getIntent().getStringExtra("GROUP_CHANNEL_URL"));
                                                            intent.putExtra("Login_Type", ChatFlags.initialized);
                                                            intent.putExtra("type_noti","sendbird_msg");
                                                            break;
                                                    }
                                                }

                                                // A deep-link URI, if present, is forwarded as the
                                                // intent's data in addition to any notification extras.
                                                Intent deepHomeRegIntent = getIntent();
                                                if (deepHomeRegIntent != null && deepHomeRegIntent.getData() != null ) {
                                                    Uri data_uri = deepHomeRegIntent.getData();
                                                    intent.setData(data_uri);
                                                }

                                                finish();
                                                startActivity(intent);
                                                break;
                                            case "10":
                                                // "10" opens Activity_Main with CLEAR_TOP rather
                                                // than the NEW_TASK and CLEAR_TASK pair used
                                                // offline. CLEAR_TOP closes any activities above an
                                                // existing Activity_Main in this task.
                                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("navigate", "normal_flow");
                                                finish();
                                                startActivity(intent);
                                                break;
                                            case "4":
                                                // Flag "4" reuses the "11" notification mapping with
                                                // small differences. Here INDIVIDUALPOSTCOMMENT and
                                                // INDIVIDUALPOSTTAGCOMMENT carry no title extra,
                                                // while under "11" they do.
                                                type = getIntent().getStringExtra("type");
                                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                if (type!=null) {
                                                    intent.putExtra("type_noti", type);
                                                    switch (type) {
                                                        case "FU":
                                                        case "FBU":
                                                            intent.putExtra("username", getIntent().getStringExtra("username"));
                                                            intent.putExtra("image", getIntent().getStringExtra("ImageLink"));
                                                            Log.d("handleNotification", "splash 3");
                                                            break;

                                                        case "BNE":
                                                            try {
                                                                intent.putExtra("BOARD_ID", getIntent().getIntExtra("BOARD_ID", 0));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            break;

                                                        case "SNE":
                                                            intent.putExtra("redirect_to", getIntent().getStringExtra("redirect_to"));
                                                            if (getIntent().getStringExtra("redirect_to")
                                                                    .equals("show")) {
                                                                intent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                                                                intent.putExtra("showImageLink", getIntent().getStringExtra("showImageLink"));

                                                            } else {
                                                                intent.putExtra("epi_id", getIntent().getStringExtra("epi_id"));
                                                                intent.putExtra("calledByComment", "false");
                                                                intent.putExtra("episodeImageLink", getIntent().getStringExtra("episodeImageLink"));
                                                            }
                                                            break;
                                                        case "TAG":
                                                            intent.putExtra("episodeId", getIntent().getStringExtra("episodeId"));
                                                            intent.putExtra("comment_id", getIntent().getStringExtra("comment_id"));
                                                            break;

                                                        case "POSTTAGCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "POSTCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            Log.e("Datas_Splash", getIntent().getStringExtra("post_id")+ " / " +getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "POSTLIKE":
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "INDIVIDUALPOSTCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id")); intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            Log.e("CheckService","Splash" );
                                                            break;
                                                        case "INDIVIDUALPOSTTAGCOMMENT":
                                                            intent.putExtra("content_id", getIntent().getStringExtra("post_id"));
                                                            intent.putExtra("post_type", getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "INDIVIDUALPOSTTAG":
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title")); intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            Log.e("CheckService","Splash" + getIntent().getStringExtra("post_id") );

                                                            break;
                                                        case "INDIVIDUALPOSTLIKE":
                                                            intent.putExtra(AppState.shareContentIdExtra, getIntent().getStringExtra("post_id"));
                                                            intent.putExtra(AppState.shareShowDataExtra, getIntent().getStringExtra("title"));
                                                            intent.putExtra(AppState.shareTypeExtra, getIntent().getStringExtra("post_type"));
                                                            break;
                                                        case "GIFTCONTENT":
                                                            String subtype = getIntent().getStringExtra("subtype");
                                                            // GIFTCONTENT notifications must carry "subtype".
                                                            // Only "s" or "S" routes to a show, and every other value
                                                            // routes to an episode.
                                                            if(subtype.equalsIgnoreCase("s")) {
                                                                intent.putExtra("is_premium", getIntent().getStringExtra("is_premium"));
                                                                intent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                                                                intent.putExtra("showImageLink", getIntent().getStringExtra("showImageLink"));
                                                                intent.putExtra("subtype", getIntent().getStringExtra("subtype"));
                                                            } else {
                                                                intent.putExtra("is_premium", getIntent().getStringExtra("is_premium"));
                                                                intent.putExtra("epi_id", getIntent().getStringExtra("epi_id"));
                                                                intent.putExtra("episodeImageLink", getIntent().getStringExtra("episodeImageLink"));
                                                                intent.putExtra("subtype", getIntent().getStringExtra("subtype"));
                                                            }
                                                            break;
                                                        case "c_premium":
                                                        case "c_free":
                                                            String type_string = getIntent().getStringExtra("content_type");
                                                            intent.putExtra("type",type);
                                                            if(getIntent().getStringExtra("id") == null){
                                                                intent.putExtra("id","0");
                                                            }else{
                                                                intent.putExtra("id",""+getIntent().getStringExtra("id"));
                                                            }
                                                            intent.putExtra("content_type",type_string);
                                                            intent.putExtra("image","");
                                                            break;

                                                        case "sendbird_msg":
                                                            intent.putExtra("GROUP_CHANNEL_URL",getIntent().getStringExtra("GROUP_CHANNEL_URL"));
                                                            intent.putExtra("Login_Type", ChatFlags.initialized);
                                                            intent.putExtra("type","sendbird_msg");
                                                            break;
                                                    }
                                                }
                                                Intent llIntent = getIntent();
                                                if (llIntent != null && llIntent.getData() != null) {
                                                    Uri data_uri = llIntent.getData();
                                                    intent.setData(data_uri);
                                                }

                                                finish();
                                                startActivity(intent);
                                                break;
                                            case "3":
                                                intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                // On this path "3" is handled exactly like "10".
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("navigate", "normal_flow");
                                                finish();
                                                startActivity(intent);
                                                break;
                                            // The same logout as the offline default branch,
                                            // except that resetRegistration runs on the
                                            // RegisterSession created in onResponse.
                                            default:
                                                sessionManager.clearAll();
                                                registerSession.resetRegistration();
                                                if (welcomeState.getWelcomeScreen()) {
                                                    intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                                                    finish();
                                                    startActivity(intent);
                                                } else {
                                                    intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                                                    intent.putExtra("navigate", "1");
                                                    intent.putExtra("isInnerFlow", false);
                                                    finish();
                                                    startActivity(intent);
                                                }
                                                break;
                                        }
                                    }
                                    else {
                                        // Logged-out routing is the same on all three paths
                                        // (offline, status true and Skip): clear both sessions,
                                        // then open the welcome screen or landing with
                                        // navigate="0".
                                        sessionManager.clearAll();
                                        registerSession.resetRegistration();

                                        if (welcomeState.getWelcomeScreen()) {
                                            Intent intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                                            finish();
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                                            intent.putExtra("navigate", "0");
                                            intent.putExtra("isInnerFlow", false);
                                            finish();
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }, 1000);
                        } else {
                            // A false status means an update is offered. The data object must hold
                            // force_update, title and description as strings, and force_update
                            // decides which dialog appears.
                            JsonObject response_data = resource.get("data").getAsJsonObject();
                            String force_update = response_data.get("force_update").getAsString();
                            String title = response_data.get("title").getAsString();
                            String description = response_data.get("description").getAsString();

                            // Optional update: the user may skip it and continue
                            if (force_update.equals("No")) {
                                // The optional dialog shows the server's title and description
                                // with Download and Skip buttons. Only Skip leads on to routing.
                                new AlertDialog.Builder(Activity_Splash.this,R.style.MyDialogStyle)
                                        .setTitle(title)
                                        .setMessage(description)
                                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Download opens the store listing through an
                                                // ACTION_VIEW intent on a market URI. The splash is
                                                // not finished and no routing is scheduled from this
                                                // button.
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=com.zentalor.android"));
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // After Skip, the user is routed after another 1000 ms,
                                        // using a smaller notification mapping than the
                                        // status-true path.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (sessionManager.isLoggedIn()) {
                                                    // Under flag "4" on this path, only FU, FBU, BNE,
                                                    // SNE and TAG extras are forwarded, and SNE sends no
                                                    // image links. Any other type still reaches
                                                    // Activity_Main as type_noti.
                                                    switch (flag) {
                                                        case "4":
                                                            Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                            String type = getIntent().getStringExtra("type");
                                                            if (type!=null) {
                                                                intent.putExtra("type_noti", type);
                                                                switch (type) {
                                                                    case "FU":
                                                                    case "FBU":
                                                                        intent.putExtra("username", getIntent().getStringExtra("username"));
                                                                        intent.putExtra("image", getIntent().getStringExtra("ImageLink"));
                                                                        break;
                                                                    case "BNE":
                                                                        intent.putExtra("BOARD_ID", getIntent().getIntExtra("BOARD_ID", 0));
                                                                        break;
                                                                    case "SNE":
                                                                        intent.putExtra("redirect_to", getIntent().getStringExtra("redirect_to"));
                                                                        if (getIntent().getStringExtra("redirect_to").equals("show")) {
                                                                            intent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                                                                        } else
                                                                            intent.putExtra("epi_id", getIntent().getStringExtra("epi_id"));
                                                                        break;
                                                                    case "TAG":
                                                                        intent.putExtra("episodeId", getIntent().getStringExtra("episodeId"));
                                                                        intent.putExtra("comment_id", getIntent().getStringExtra("comment_id"));
                                                                        break;
                                                                }
                                                            }
                                                            // On the Skip path, deep-link data is forwarded only
                                                            // under flag "4".
                                                            Intent llIntent = getIntent();
                                                            if (llIntent != null && llIntent.getData() != null) {
                                                                Uri data_uri = llIntent.getData();
                                                                intent.setData(data_uri);
                                                            }

                                                            finish();
                                                            startActivity(intent);
                                                            break;
                                                        // "10" and "3" match the status-true path: CLEAR_TOP
                                                        // with navigate=normal_flow.
                                                        case "10":
                                                            intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            intent.putExtra("navigate", "normal_flow");
                                                            finish();
                                                            startActivity(intent);
                                                            break;
                                                        case "3":
                                                            intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            intent.putExtra("navigate", "normal_flow");
                                                            finish();
                                                            startActivity(intent);
                                                            break;
                                                        // On the Skip path, "11" opens Activity_Main with no
                                                        // extras, no deep-link data and no task flags.
                                                        case "11":
                                                            intent = new Intent(Activity_Splash.this, Activity_Main.class);
                                                            finish();
                                                            startActivity(intent);
                                                            break;
                                                        // Unknown flags log the user out as on the other
                                                        // paths. When the welcome screen is not due, landing
                                                        // receives navigate="1".
                                                        default:
                                                            sessionManager.clearAll();
                                                            registerSession.resetRegistration();
                                                            if (welcomeState.getWelcomeScreen()) {
                                                                intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                                                                finish();
                                                                startActivity(intent);
                                                            } else {
                                                                intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                                                                intent.putExtra("navigate", "1");
                                                                intent.putExtra("isInnerFlow", false);
                                                                finish();
                                                                startActivity(intent);
                                                            }
                                                            break;
                                                    }
                                                }
                                                else {
                                                    sessionManager.clearAll();
                                                    registerSession.resetRegistration();
                                                    if (welcomeState.getWelcomeScreen()) {
                                                        Intent intent = new Intent(Activity_Splash.this, WelcomeActivity.class);
                                                        finish();
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(Activity_Splash.this, Activity_Landing.class);
                                                        intent.putExtra("navigate", "0");
                                                        intent.putExtra("isInnerFlow", false);
                                                        finish();
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        }, 1000);
                                    }
                                })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                            } else {
                                // Forced update: setCancelable(false) blocks back presses and taps
                                // outside the dialog, so the only choices are Download and Exit.
                                new AlertDialog.Builder(Activity_Splash.this, R.style.MyDialogStyle)
                                        .setTitle(title)
                                        .setMessage(description)
                                        .setCancelable(false)
                                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The same store intent as in the optional dialog.
                                                // No routing follows from this button.
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=com.zentalor.android"));
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Exit uses the normal back handling, which finishes the
                                        // splash without routing anywhere.
                                        onBackPressed();
                                    }
                                })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                            }
                        }
                    } else {
                        // Only these codes show response.message(), the HTTP reason phrase, as a
                        // toast; other unsuccessful codes show nothing. Neither case schedules
                        // routing, so the splash stays on screen.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                                || response.code() == 429) {
                            Log.e("Toast1", "" + response.message());
                            serviceUtils.showToast("" + response.message());
                        }

                    }
                }
            }

            // Network failures and failures to convert the reply show the throwable's message as a
            // toast; a null message appears as the text "null". activityRef is not checked here,
            // and no routing is scheduled.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.d("AppVersion", "inside fail");
                Log.e("Toast2", "" + t.getMessage());
                serviceUtils.showToast("" + t.getMessage());
            }
        });


    }

    /**
     * Returns the installed package's versionName, or "-1" when the package lookup throws
     * NameNotFoundException. Concatenating with an empty string turns a null versionName into
     * "null", so the result is never null.
     */
    private String getAppVersionName() {
        String appVer = "-1";

        try {
            appVer = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "" + appVer;
    }

    /**
     * This returns true if any one check matches: the build tags contain "test-keys",
     * /system/app/Superuser.apk exists, or one of three "which su" commands finds su. It is
     * static and reads no activity state.
     */
    public static boolean isDeviceRooted() {
        // Build.TAGS containing test-keys marks a build signed with test keys rather than release
        // keys.
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        try {
            // If Superuser.apk exists under /system/app, the device counts as rooted. Any
            // exception from the file check is ignored, and the command probes still run.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        // The || chain stops at the first probe that exits with status 0. Each probe starts a
        // process and waits for it, so the check runs synchronously on the caller's thread, which
        // from onCreate is the main thread.
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su")
                || canExecuteCommand("which su") ? true : false;
    }

    /**
     * Success here means that the command ran and exited with status 0 ("which su" finds su).
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccesfully;
        try {
            // waitFor blocks until the process exits. An exec failure, such as a missing binary,
            // throws and yields false. which exits with 0 only when it finds su, so a non-zero
            // exit also yields false.
            executedSuccesfully = Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            executedSuccesfully = false;
        }
        return executedSuccesfully;
    }
}
