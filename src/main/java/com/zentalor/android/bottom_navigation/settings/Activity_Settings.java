/*
 * Runs the settings screen. It binds each row, opens sub-screens for seek time, new-episode
 * alerts, download size, cleanup and account edits, and keeps the category-notification and
 * discreet switches in step with server replies. onCreate reads session data (API and access
 * tokens, the registration flag, the email) that later handlers reuse. onResume reloads stored
 * settings and measures the download folder each time the screen returns, and onStart applies
 * fonts. The chat row logs in to SendBird and syncs before the chat screen opens. An OPML file
 * picked from a content picker is read into bytes, copied to the cache if direct reading throws,
 * and uploaded; the shows returned are handed to a list screen.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.icu.util.ULocale;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.handler.SyncCallback;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.OpmlImportResponse;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.holders.ItemStats;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements View.OnClickListener so that the informational rows wired in bindViews share the
 * onClick switch near the end of the class. Every other row gets its own anonymous listener in
 * onCreate or onResume.
 */
public class Activity_Settings extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout seekTimeLayout, changePasswordLayout, changeEmailLayout, changeUsernameLayout, autoCleanLayout, sizeDownloadLayout, newEpisodesLayout, importOpmlLayout, chatLayout;
    private ImageView seekTimeButton, newEpisodesButton, importOpmlButton, sizeDownloadButton, autoCleanButton, changePasswordButton, changeEmailButton, changeUsernameButton, chatButton;
    private Switch catNotifySwitch;
    /**
     * apiToken comes from the user session in onCreate and is passed to every server call.
     * accessToken is re-read from the session before each call. seekTime is refreshed in onResume
     * and sent to the seek-time screen.
     */
    private String apiToken = "", accessToken, seekTime = "";
    private SettingsSession prefs;
    private UserSession userSession;
    private ZentalorApi apiService;
    private Activity activity;
    private CustomProgressDialog progressDialog;
    private ImageButton backButton;

    private FontHelper fontHelper;
    private TextView pageTitle,
            moreTitle, aboutLabel, faqLabel, attributionLabel, rateAppLabel, shareAppLabel,
            privacyLabel, disclaimerLabel, communityLabel, versionNameText, versionCodeText, historyLabel,
            makeDiscreetLabel, makeDiscreetExpLabel, privacySettingsTitle;
    /**
     * Read from the registration data in onCreate before bindViews runs. bindViews compares it to
     * "11" to hide the account, privacy and chat sections, so it must not be null at that point.
     */
    private String flag;
    /**
     * Rebuilt as a fresh list at the start of every OPML import and filled only from a successful
     * server reply.
     */
    ArrayList<ItemStats> opmlShows;
    private AppHelper messageHelper;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Registered with the accelerometer in onResume and unregistered in onPause and onStop, so
     * shakes are only detected while the screen is in the foreground.
     */
    private ShakeDetector shakeListener;
    private TextView discreetTypeLabel;
    private Switch discreetSwitch;
    private TextView settingsTitle;
    private TextView downloadsTitle;
    private TextView playerSettingTitle;
    private TextView seekTimeLabel;
    private TextView seekTimeValue;
    private TextView notificationsTitle;
    private TextView feedsOpmlTitle;
    private TextView newEpisodesLabel;
    private TextView importOpmlLabel;
    private TextView newEpisodesCatLabel;
    private TextView usageTitle;
    private TextView sizeDownloadLabel;
    private TextView sizeDownloadValue;
    private TextView autoCleanLabel;
    private TextView autoCleanStatus;
    private TextView accountSettingsTitle;
    private TextView changePasswordLabel;
    private TextView changeEmailLabel;
    private TextView changeUsernameLabel;
    /**
     * Mirrors the session's "discreet_mode" value. "N" is shown as Public and any other value as
     * Discreet; the confirmation dialogs flip it before it is sent to the server.
     */
    private String discreetMode = "";

    /**
     * Static, so these strings outlive any single activity instance. onCreate resets feedbackBody
     * to empty and rebuilds it each time the screen is created.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";

    /**
     * Chooses a path helper by API level: below 11 (Honeycomb), 11 to 18, and 19 (KitKat) and
     * above. The result can be null, and getFileName and importOpml both handle that case.
     */
    public static String getFilePathFromUri(final Uri uri, final Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? RealPathUtil.getRealPathBelowApi11(context, uri)
                : Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? RealPathUtil.getRealPathApi11To18(context, uri)
                : RealPathUtil.getRealPathApi19(context, uri);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there would return
        // null without it.
        setContentView(R.layout.activity_settings);
        activity = this;
        fontHelper = new FontHelper(activity);
        // One Retrofit service is built per activity instance and reused by the notification,
        // discreet and OPML upload calls.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        prefs = new SettingsSession(activity);
        userSession = new UserSession(activity);
        // The user map supplies api_token, access_token and email here. Later handlers re-read
        // first_name, last_name, access_token and discreet_mode from the session rather than from
        // this snapshot.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        progressDialog = new CustomProgressDialog(activity);
        messageHelper = new AppHelper(activity);
        RegisterSession session = new RegisterSession(this);
        HashMap<String, String> user1 = session.getRegistrationData();

        // Must be read before bindViews, because that method calls flag.equals directly.
        flag = user1.get("flag");


        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        // The argument selects a window theme inside StatusBarHelper; its meaning is not shown
        // here.
        statusBarHelper.applyWindowTheme(7);

        // A single intent is shared by all sub-screen buttons. Each click overwrites the "type"
        // extra, but extras set by earlier clicks, such as seek_time, stay on the intent for later
        // launches.
        final Intent fragmentIntent = new Intent(activity, Activity_SettingFragments.class);

        seekTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type codes sent to Activity_SettingFragments, by button: "0" seek time, "1" new
                // episodes, "2.1" download size, "2.2" auto cleanup, "3.1" password, "3.2" email,
                // "3.3" username.
                fragmentIntent.putExtra("type", "0");
                fragmentIntent.putExtra("seek_time", seekTime);
                startActivity(fragmentIntent);
            }
        });

        // Each row layout forwards to its icon with performClick, so the row and the icon follow
        // one path, including any network check.
        seekTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTimeButton.performClick();
            }
        });

        newEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-episodes screen is opened only when a network is available; otherwise a
                // no-connection toast is shown and nothing is launched.
                if (AppHelper.isNetworkConnected(activity)) {
                    fragmentIntent.putExtra("type", "1");
                    startActivity(fragmentIntent);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChatWithLogin();
            }
        });

        importOpmlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filePickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                filePickerIntent.setType("*/*");
                startActivityForResult(filePickerIntent, 200);
            }
        });

        newEpisodesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEpisodesButton.performClick();
            }
        });

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatButton.performClick();
            }
        });

        importOpmlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importOpmlButton.performClick();
            }
        });

        sizeDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentIntent.putExtra("type", "2.1");
                startActivity(fragmentIntent);
            }
        });

        sizeDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeDownloadButton.performClick();
            }
        });

        autoCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentIntent.putExtra("type", "2.2");
                startActivity(fragmentIntent);
            }
        });

        autoCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCleanButton.performClick();
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three account edits (password, email, username) check the network first,
                // like the new-episodes button.
                if (AppHelper.isNetworkConnected(activity)) {
                    fragmentIntent.putExtra("type", "3.1");
                    startActivity(fragmentIntent);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordButton.performClick();
            }
        });

        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(activity)) {
                    fragmentIntent.putExtra("type", "3.2");
                    startActivity(fragmentIntent);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        changeEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmailButton.performClick();
            }
        });

        changeUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(activity)) {
                    fragmentIntent.putExtra("type", "3.3");
                    startActivity(fragmentIntent);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        changeUsernameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUsernameButton.performClick();
            }
        });

        // The collapsed-toolbar back icon behaves exactly like the system back action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Date date = new Date();
        // "hh" is the 12-hour clock, so the trailing "a" am/pm marker is what tells morning from
        // evening. For example, 14:05:09 formats as "02:05:09 PM".
        String dateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);
        feedbackPrefix = feedbackPrefix;
        String deviceName = DeviceName.getDeviceName();
        String osVersion = messageHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = user.get("email");
        feedbackBody = "";
        // The body starts with a prompt, then a block of blank lines for the user's text, then a
        // rule line followed by device name, OS info, app version, timestamp and the session
        // email.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceName + "\n" + osVersion + "\n" + appVersion + "\n" + dateTime + "\nUsername: \nEmail Id: " + email + "\n\n\n";

        // shaking the device opens the Instabug reporter
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // Only the default accelerometer is used. onResume registers the shake listener against
        // this sensor at UI delay.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeDetector();
        // The count passed to onShake is not used. Every reported shake sets Instabug's shaking
        // threshold to 800 and opens its reporter.
        shakeListener.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    // log in to SendBird first if no chat user is stored yet, then open the chat
    private void openChatWithLogin() {
        // The stored connected flag decides the path. If it is set, only a reconnect is needed.
        // Otherwise a user id is built from "prod_" plus the session user id, and the nickname
        // from the capitalized first and last names. Both are saved to SendBirdPrefs before login
        // so that connectChatAndOpen can reuse them later.
        if (SendBirdPrefs.isConnected()) {
            connectChatAndOpen();
        } else {
            String userId = "prod_" + userSession.getUserId();
            String nickname = messageHelper.capitalizeWords(userSession.getUserData().get("first_name") + " " + userSession.getUserData().get("last_name"));
            String chatToken = userSession.getChatAccessToken();
            SendBirdPrefs.setUserId(userId);
            SendBirdPrefs.setNickname(nickname);
            loginToChat(userId, nickname, chatToken);
        }
    }

    /**
     * Reconnects only when SendBird's connection state is not OPEN, using the id, nickname and
     * profile picture stored in SendBirdPrefs. A progress dialog is shown during the attempt. A
     * connect error is only printed, and the chat screen opens either way.
     */
    private void connectChatAndOpen() {
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            progressDialog.show();
            SendBirdConnector.connect(activity, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(),
                    SendBirdPrefs.getProfilePic(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    progressDialog.dismiss();
                    if (e != null) {
                        e.printStackTrace();
                    }
                    startChatActivity();
                }
            });
        } else {
            startChatActivity();
        }
    }

    /**
     * Connects with the chat token. On success, the sync manager starts for the returned user, and
     * only when the sync completes without error are the id, nickname and connected flag saved.
     * Then connectChatAndOpen runs, finds the connection OPEN and opens the chat. A login error
     * clears the connected flag; a sync error just returns. In both cases no chat screen opens.
     */
    private void loginToChat(String userId, String nickname, String chatToken) {
        progressDialog.show();
        SendBirdConnector.connect(activity, userId, nickname, chatToken, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final User user, SendBirdException e) {
                progressDialog.dismiss();
                if (e == null) {
                    ChatUtils.startSyncManager(activity, user.getUserId(), new SyncCallback() {
                        @Override
                        public void onCompleted(SendBirdException syncError) {
                            if (syncError != null) {
                                syncError.printStackTrace();
                                return;
                            }
                            SendBirdPrefs.setUserId(user.getUserId());
                            SendBirdPrefs.setNickname(user.getNickname());
                            SendBirdPrefs.setConnected(true);
                            connectChatAndOpen();
                        }
                    });
                } else {
                    SendBirdPrefs.setConnected(false);
                }
            }
        });
    }

    /**
     * Passes GROUP_CHANNEL_URL through from the intent that launched this settings screen, so a
     * channel given here reaches the chat. Login_Type is always set to ChatFlags.initialized.
     */
    public void startChatActivity() {
        Intent intent = new Intent(activity, ChatActivity.class);
        if (getIntent().hasExtra("GROUP_CHANNEL_URL")) {
            intent.putExtra("GROUP_CHANNEL_URL", getIntent().getStringExtra("GROUP_CHANNEL_URL"));
        }
        intent.putExtra("Login_Type", ChatFlags.initialized);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here as well as in onPause keeps the listener off until the next onResume
        // registers it again.
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled here, and it acts as back; every other item goes
        // to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Looks up every view from activity_settings, attaches this activity as the click listener for
     * the informational rows, hides the disclaimer and community rows, and shows the version. It
     * depends on setContentView having run and on flag being non-null.
     */
    private void bindViews() {
        seekTimeButton = findViewById(R.id.imgB_seekTime);
        newEpisodesButton = findViewById(R.id.imgB_newEpisodes);
        chatButton = findViewById(R.id.imgB_chat);
        importOpmlButton = findViewById(R.id.imgB_import_opml);
        sizeDownloadButton = findViewById(R.id.imgB_sizeDownload);
        autoCleanButton = findViewById(R.id.imgB_autoClean);
        changePasswordButton = findViewById(R.id.imgB_changePassword);
        changeEmailButton = findViewById(R.id.imgB_changeEmail);
        changeUsernameButton = findViewById(R.id.imgB_changeUsername);
        backButton = findViewById(R.id.imgB_back_collapsed);
        discreetSwitch = findViewById(R.id.switch_isDiscreet);
        settingsTitle = findViewById(R.id.txt_settings);
        downloadsTitle = findViewById(R.id.txt_downloads);
        playerSettingTitle = findViewById(R.id.txt_playerSetting);
        seekTimeLabel = findViewById(R.id.txt_seekTime);
        seekTimeValue = findViewById(R.id.txt_seekTime_count);
        notificationsTitle = findViewById(R.id.txt_notifications);
        feedsOpmlTitle = findViewById(R.id.txt_feeds_opml);
        newEpisodesLabel = findViewById(R.id.txt_newEpisodes);
        importOpmlLabel = findViewById(R.id.txt_import_opml);
        newEpisodesCatLabel = findViewById(R.id.txt_newEpisodesCat);
        usageTitle = findViewById(R.id.txt_usage);
        sizeDownloadLabel = findViewById(R.id.txt_sizeDownload);
        sizeDownloadValue = findViewById(R.id.txt_sizeDownload_count);
        autoCleanLabel = findViewById(R.id.txt_autoClean);
        autoCleanStatus = findViewById(R.id.txt_autoClean_status);
        accountSettingsTitle = findViewById(R.id.txt_accountSettings);
        changePasswordLabel = findViewById(R.id.txt_changePassword);
        changeEmailLabel = findViewById(R.id.txt_changeEmail);
        changeUsernameLabel = findViewById(R.id.txt_changeUsername);
        makeDiscreetLabel = findViewById(R.id.txt_makeDiscreet);
        makeDiscreetExpLabel = findViewById(R.id.txt_makeDiscreet_exp);
        moreTitle = findViewById(R.id.txt_more);
        aboutLabel = findViewById(R.id.txt_aboutZentalor);
        faqLabel = findViewById(R.id.txt_faq);
        attributionLabel = findViewById(R.id.txt_attribution);
        rateAppLabel = findViewById(R.id.txt_rateApp);
        shareAppLabel = findViewById(R.id.txt_shareApp);
        privacyLabel = findViewById(R.id.txt_privacy);
        disclaimerLabel = findViewById(R.id.txt_disclaimer);
        communityLabel = findViewById(R.id.txt_community);
        versionNameText = findViewById(R.id.txt_versionName);
        versionCodeText = findViewById(R.id.txt_versionCode);
        historyLabel = findViewById(R.id.txt_History);
        discreetTypeLabel = findViewById(R.id.txt_makeDiscreet_type);
        privacySettingsTitle = findViewById(R.id.txt_privacySettings);
        seekTimeLayout = findViewById(R.id.linear_seekTime);
        LinearLayout disclaimerLayout = findViewById(R.id.linear_disclaimer);
        LinearLayout communityLayout = findViewById(R.id.linear_community);
        LinearLayout termsLayout = findViewById(R.id.linear_terms);
        LinearLayout privacyLayout = findViewById(R.id.linear_privacy);
        LinearLayout shareAppLayout = findViewById(R.id.linear_shareApp);
        LinearLayout rateAppLayout = findViewById(R.id.linear_rateApp);
        LinearLayout attributionLayout = findViewById(R.id.linear_attribution);
        LinearLayout faqLayout = findViewById(R.id.linear_faq);
        LinearLayout aboutLayout = findViewById(R.id.linear_aboutZentalor);
        changePasswordLayout = findViewById(R.id.linear_changePassword);
        changeEmailLayout = findViewById(R.id.linear_changeEmail);
        changeUsernameLayout = findViewById(R.id.linear_changeUsername);
        autoCleanLayout = findViewById(R.id.linear_autoClean);
        sizeDownloadLayout = findViewById(R.id.linear_sizeDownload);
        newEpisodesLayout = findViewById(R.id.linear_newEpisodes);
        chatLayout = findViewById(R.id.linear_chat);
        importOpmlLayout = findViewById(R.id.linear_import_opml);
        pageTitle = findViewById(R.id.txt_pagetitle);
        LinearLayout accountSettingsLayout = findViewById(R.id.linear_accountSettings);
        LinearLayout privacySettingsLayout = findViewById(R.id.linear_privacySettings);
        catNotifySwitch = findViewById(R.id.swipe_catNotify);
        // These nine rows all route to onClick(View) below, which tells them apart by view id.
        aboutLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        attributionLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        disclaimerLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        // Hidden rows keep their listeners, so making them visible again is enough to bring back
        // their links.
        disclaimerLayout.setVisibility(View.GONE);
        communityLayout.setVisibility(View.GONE);
        showVersion();
        // For this registration flag, the account settings, privacy settings and chat rows are
        // removed from the layout; every other flag shows them.
        if (flag.equals("11")) {
            accountSettingsLayout.setVisibility(View.GONE);
            privacySettingsLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads this package's own PackageInfo and writes its versionName into versionCodeText. A
     * NameNotFoundException only prints its stack trace and leaves the text unchanged.
     */
    private void showVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            versionCodeText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the screen, so values changed in a sub-screen are shown again. It
     * also replaces the listeners on both switches each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        HashMap<String, String> settings = prefs.getSettings();
        seekTime = settings.get("seek_time");
        String newEpisodesCat = settings.get("new_episodes_cat");
        String autoCleanup = settings.get("auto_cleanup");
        // Downloads are stored under the app's internal files directory in a "ZentalorDownload"
        // folder, and the whole tree is summed by getFolderSize.
        File downloadDir = new File(activity.getFilesDir() + "/ZentalorDownload");
        if (downloadDir.exists()) {
            long size = getFolderSize(downloadDir);
            // A size of zero must skip the formatting branch, because log10(0) is negative
            // infinity and would produce an invalid array index.
            if (size > 0L) {
                String[] units = {"B", "KB", "MB", "GB", "TB"};
                double sizeValue = size;
                // The unit index counts powers of 1000 from the digit count, while the divisor is
                // a power of 1024. Java's precedence makes the shift read as 1 << (unitIndex *
                // 10). For 1,500,000 bytes: log10 is about 6.18, divided by 3 that is 2.06, so the
                // index is 2 (MB). The divisor is 1,048,576, which gives "1.4 MB".
                int unitIndex = (int) (Math.log10(sizeValue) / 3.0);
                double divisor = 1 << unitIndex * 10;
                DecimalFormat format = new DecimalFormat("#,##0.#");
                String sizeText = format.format(sizeValue / divisor) + " " + units[unitIndex];
                // The formatted text is saved to prefs so it can be read elsewhere; it is not
                // recomputed from the prefs here.
                prefs.setSizeDownload(String.valueOf(sizeText));
                sizeDownloadValue.setText(sizeText);
            } else {
                prefs.setSizeDownload("0 MB");
                sizeDownloadValue.setText("0 MB");
            }
        } else {
            // When the folder does not exist, the label shows "0 MB" but the stored size is left
            // as it was.
            sizeDownloadValue.setText("0 MB");
        }
        seekTimeValue.setText(seekTime + " sec");
        // "0" shows OFF, and "1", "2", "3", "5" or "10" show "<n> Episode Per Show". Any other
        // value, or a missing one, leaves the label as the layout set it.
        if (autoCleanup != null) {
            if (!autoCleanup.equals("0")) {
                if (autoCleanup.equals("1")) {
                    autoCleanStatus.setText(autoCleanup + " Episode Per Show");
                }
                if (autoCleanup.equals("2")) {
                    autoCleanStatus.setText(autoCleanup + " Episode Per Show");
                }
                if (autoCleanup.equals("3")) {
                    autoCleanStatus.setText(autoCleanup + " Episode Per Show");
                }
                if (autoCleanup.equals("5")) {
                    autoCleanStatus.setText(autoCleanup + " Episode Per Show");
                }
                if (autoCleanup.equals("10")) {
                    autoCleanStatus.setText(autoCleanup + " Episode Per Show");
                }
            } else {
                autoCleanStatus.setText("OFF");
            }
        }
        if (newEpisodesCat != null) {
            // "1" means on; any other non-null value turns the switch off, and null leaves it
            // untouched.
            if (newEpisodesCat.equals("1")) {
                catNotifySwitch.setChecked(true);
            } else {
                catNotifySwitch.setChecked(false);
            }
        }
        // By the time onClick runs, the Switch has already toggled itself, so isChecked is the
        // state the user asked for. It is sent as 1 or 0. The switch is then set again from the
        // server reply.
        catNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(activity)) {
                    if (catNotifySwitch.isChecked()) {
                        progressDialog.show();
                        setCategoryNotification(apiToken, 1);
                    } else {
                        progressDialog.show();
                        setCategoryNotification(apiToken, 0);
                    }
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    // revert the switch, the change was not sent
                    if (catNotifySwitch.isChecked()) {
                        catNotifySwitch.setChecked(false);
                    } else {
                        catNotifySwitch.setChecked(true);
                    }
                }
            }
        });
        // The switch and label are set from the session here. The click listener below also reads
        // discreetMode, so both must be set before any tap.
        discreetMode = userSession.getUserData().get("discreet_mode");
        if (discreetMode.equals("N")) {
            discreetSwitch.setChecked(false);
            discreetTypeLabel.setText("Public");
        } else {
            discreetSwitch.setChecked(true);
            discreetTypeLabel.setText("Discreet");
        }
        // As with the notification switch, the checked state has already flipped when this runs.
        // The dialog shown depends on that new state: checked asks for Discreet, unchecked asks
        // for Public. Offline taps show a toast but do not revert the switch.
        discreetSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Settings.this)) {
                    if (discreetSwitch.isChecked()) {
                        new AlertDialog.Builder(Activity_Settings.this, R.style.MyDialogStyle)
                                .setTitle("Confirmation").setCancelable(false)
                                .setMessage("Do you want to set Account to Discreet?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored mode is flipped rather than read from the switch, and
                                // the reply in setDiscreetMode then sets the final switch and
                                // label from the server's value.
                                if (discreetMode.equals("N")) {
                                    discreetMode = "Y";
                                } else {
                                    discreetMode = "N";
                                }
                                progressDialog.show();
                                setDiscreetMode(apiToken, discreetMode);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining puts the switch back to its state before the tap. The
                                // dialog is not cancelable, so one of the two buttons always runs.
                                discreetSwitch.setChecked(false);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
                    } else {
                        new AlertDialog.Builder(Activity_Settings.this, R.style.MyDialogStyle)
                                .setTitle("Confirmation").setCancelable(false)
                                .setMessage("Do you want to set Account to Public?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (discreetMode.equals("N")) {
                                    discreetMode = "Y";
                                } else {
                                    discreetMode = "N";
                                }
                                progressDialog.show();
                                setDiscreetMode(apiToken, discreetMode);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                discreetSwitch.setChecked(true);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
                    }
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
    }

    /**
     * Recursively sums the byte lengths of all regular files under the directory. Subdirectories
     * contribute their own totals, so for a tree of 10 B and 20 B files plus a subfolder holding 5
     * B, it returns 35.
     */
    private long getFolderSize(File directory) {
        File[] files = directory.listFiles();
        long size = 0L;
        for (File child : files) {
            if (child.isFile()) {
                size += child.length();
            } else {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Runs after onCreate, so every TextView used here has already been bound by bindViews.
     * Section titles and values get the semi-bold font, and labels get the regular one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(settingsTitle);
        fontHelper.applySemiBoldFont(downloadsTitle);
        fontHelper.applySemiBoldFont(playerSettingTitle);
        fontHelper.applySemiBoldFont(notificationsTitle);
        fontHelper.applySemiBoldFont(feedsOpmlTitle);
        fontHelper.applySemiBoldFont(usageTitle);
        fontHelper.applySemiBoldFont(accountSettingsTitle);
        fontHelper.applySemiBoldFont(moreTitle);
        fontHelper.applySemiBoldFont(privacySettingsTitle);
        fontHelper.applySemiBoldFont(seekTimeValue);
        fontHelper.applySemiBoldFont(sizeDownloadValue);
        fontHelper.applySemiBoldFont(autoCleanStatus);
        fontHelper.applySansRegularFont(seekTimeLabel);
        fontHelper.applySansRegularFont(newEpisodesLabel);
        fontHelper.applySansRegularFont(importOpmlLabel);
        fontHelper.applySansRegularFont(newEpisodesCatLabel);
        fontHelper.applySansRegularFont(sizeDownloadLabel);
        fontHelper.applySansRegularFont(autoCleanLabel);
        fontHelper.applySansRegularFont(changePasswordLabel);
        fontHelper.applySansRegularFont(changeEmailLabel);
        fontHelper.applySansRegularFont(changeUsernameLabel);
        fontHelper.applySansRegularFont(aboutLabel);
        fontHelper.applySansRegularFont(faqLabel);
        fontHelper.applySansRegularFont(attributionLabel);
        fontHelper.applySansRegularFont(rateAppLabel);
        fontHelper.applySansRegularFont(shareAppLabel);
        fontHelper.applySansRegularFont(privacyLabel);
        fontHelper.applySansRegularFont(disclaimerLabel);
        fontHelper.applySansRegularFont(communityLabel);
        fontHelper.applySansRegularFont(versionNameText);
        fontHelper.applySansRegularFont(versionCodeText);
        fontHelper.applySansRegularFont(historyLabel);
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySansRegularFont(makeDiscreetLabel);
        fontHelper.applySansRegularFont(makeDiscreetExpLabel);
        fontHelper.applySansRegularFont(discreetTypeLabel);
    }

    /**
     * Re-reads the access token from the session before each request and sends the enabled value,
     * 1 or 0. Retrofit enqueue runs the request off the main thread and delivers these callbacks
     * on it, which is why views are touched directly in them.
     */
    private void setCategoryNotification(String apiToken, final int enabled) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.updateNewEpisodesNotification("No", "No", accessToken, apiToken, enabled).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    assert body != null;
                    // Only a reply whose "status" is true changes anything: the server's message
                    // is toasted, the switch is set to the requested value, and "1" or "0" is
                    // saved as new_episodes_cat.
                    if (body.get("status").getAsBoolean()) {
                        String message = body.get("message").getAsString();
                        messageHelper.showToast(message);
                        if (enabled == 1) {
                            catNotifySwitch.setChecked(true);
                        } else {
                            catNotifySwitch.setChecked(false);
                        }
                        prefs.setNewEpisodesCat(String.valueOf(enabled));
                    } else {
                        messageHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    // For an unsuccessful HTTP reply, only these listed codes show the HTTP status
                    // message; any other code only closes the progress dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
                // A final check that closes the progress dialog on every onResponse path,
                // including the successful ones where it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the requested mode ("Y" or "N"). The server's "discreet" field, not the requested
     * value, is stored in the session and decides the switch and label.
     */
    private void setDiscreetMode(String apiToken, String mode) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.updateDiscreet("No", "No", accessToken, apiToken, mode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    assert body != null;
                    if (body.get("status").getAsBoolean()) {
                        String message = body.get("message").getAsString();
                        String discreet = body.get("discreet").getAsString();
                        messageHelper.showToast(message);
                        userSession.setDiscreetMode(discreet);
                        // "Y" shows the switch on with the Discreet label; any other returned
                        // value shows Public.
                        if (discreet.equals("Y")) {
                            discreetSwitch.setChecked(true);
                            discreetTypeLabel.setText("Discreet");
                        } else {
                            discreetTypeLabel.setText("Public");
                            discreetSwitch.setChecked(false);
                        }
                    } else {
                        messageHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One network check guards every row; offline, no row opens anything. The info intent is
        // built up front but only the informational cases use it.
        if (AppHelper.isNetworkConnected(activity)) {
            Intent intent = new Intent(activity, Activity_AppInfo.class);
            switch (view.getId()) {
                // Each informational row opens Activity_AppInfo with three extras: CALLED_BY names
                // the section, ACTIVITY_TITLE gives a localized title, and INFO_LINK gives the
                // page address.
                case R.id.linear_aboutZentalor: {
                    intent.putExtra("CALLED_BY", "INFO_ABOUT");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_about_zentalor));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/about_us");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_attribution: {
                    intent.putExtra("CALLED_BY", "INFO_ATTRIBUTIONS");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_attributions));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/attributions");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_community: {
                    intent.putExtra("CALLED_BY", "INFO_COMMUNITY");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_community));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/community_guidelines");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_disclaimer: {
                    intent.putExtra("CALLED_BY", "INFO_DISCLAIMER");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_copyright));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/copyright_policy");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_faq: {
                    intent.putExtra("CALLED_BY", "INFO_FAQS");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_faq_s));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/faqs");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_privacy: {
                    intent.putExtra("CALLED_BY", "INFO_PRIVACY_POLICY");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_privacy_policy));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/privacy_policy");
                    startActivity(intent);
                    break;
                }
                case R.id.linear_rateApp: {
                    // Rating uses ACTION_VIEW on a market: details URI for the app id, and it
                    // still goes through the network check above.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("market://details?id=com.zentalor.android"));
                    startActivity(rateIntent);
                    break;
                }
                case R.id.linear_shareApp:
                    // Sharing sends a plain-text store link built from getPackageName() through
                    // the system chooser, so the link follows this build's package id.
                    ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle("Chooser title")
                            .setText("http://play.google.com/store/apps/details?id=" + getPackageName()).startChooser();
                    break;
                case R.id.linear_terms: {
                    intent.putExtra("CALLED_BY", "INFO_TERMS_OF_USE");
                    intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_term_of_use));
                    intent.putExtra("INFO_LINK", "https://app.podcasts.example/api/terms_of_use");
                    startActivity(intent);
                    break;
                }
                // Views that are not among these ids are ignored.
                default:
                    break;
            }
        } else {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK starts an import. A cancelled picker, or any other
        // request code, shows the "Select Opml File Only" toast.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The import path runs only on API 23 and above. On older versions a successful pick
            // does nothing, and no progress dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // The progress dialog is recreated if it is null, so the upload callbacks in
                    // importOpml always have a dialog to dismiss.
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        progressDialog = new CustomProgressDialog(activity);
                        progressDialog.show();
                    }
                    if (data != null) {
                        try {
                            // The first attempt reads the picked URI's stream into memory and
                            // uploads it directly.
                            importOpml(getBytes(getContentResolver().openInputStream(data.getData())), data.getData());
                        } catch (Exception e) {
                            // fall back to a copy in the app's cache directory
                            File file = generateFileName(getFileName(activity, data.getData()), getDocumentCacheDir(activity));
                            // generateFileName returns null when the display name is unknown or
                            // the file cannot be created; in that case no upload is attempted.
                            if (file != null) {
                                file.getAbsolutePath();
                                // The picked content is written to a uniquely named file in
                                // cache/documents. That file is then read back and uploaded with a
                                // file URI, so getFilePathFromUri can supply a real path.
                                FileOutputStream outputStream = new FileOutputStream(file);
                                outputStream.write(getBytes(getContentResolver().openInputStream(data.getData())));
                                outputStream.close();
                                importOpml(getBytes(getContentResolver().openInputStream(Uri.fromFile(new File(file.getAbsolutePath())))),
                                        Uri.fromFile(file));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from the fallback copy, closes the progress
                    // dialog and tells the user to pick an OPML file.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    messageHelper.showToast("Select Opml File Only");
                }
            }
        } else {
            messageHelper.showToast("Select Opml File Only");
        }
    }

    /**
     * When the resolver reports no MIME type, the name comes from the resolved file path. If there
     * is no path, on API 24 and above it comes from ULocale.getName applied to the URI string.
     * Otherwise the first row's "_display_name" column is queried. The result is null if the
     * cursor is null, or if no path is found below API 24.
     */
    public static String getFileName(@NonNull Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        String fileName = null;
        if (mimeType == null && context != null) {
            String path = getFilePathFromUri(uri, context);
            if (path == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = ULocale.getName(uri.toString());
                }
            } else {
                fileName = new File(path).getName();
            }
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("_display_name");
                cursor.moveToFirst();
                fileName = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Uses a "documents" subfolder of the app cache and creates it on first use; the result of
     * mkdirs is not checked.
     */
    public static File getDocumentCacheDir(@NonNull Context context) {
        File directory = new File(context.getCacheDir(), "documents");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    // creates a new empty file in the directory, appending "(n)" to the name while it is taken
    @Nullable
    public static File generateFileName(@Nullable String name, File directory) {
        // A null name yields null at once, and the caller treats that as "no copy possible".
        if (name == null) {
            return null;
        }
        File file = new File(directory, name);
        if (file.exists()) {
            String extension = "";
            // The extension is split at the last dot only when the dot is not the first character.
            // "show.opml" tries "show(1).opml", "show(2).opml" and so on, while ".opml" has its
            // dot at index 0 and becomes ".opml(1)".
            int dotIndex = name.lastIndexOf('.');
            int index = 0;
            if (dotIndex > 0) {
                String baseName = name.substring(0, dotIndex);
                extension = name.substring(dotIndex);
                name = baseName;
            }
            while (file.exists()) {
                index++;
                String newName = name + "(" + index + ")" + extension;
                file = new File(directory, newName);
            }
        }
        boolean created;
        try {
            // createNewFile returns false if the file appeared after the exists loop. Both that
            // case and an IOException give null, so a non-null return is always a newly created
            // empty file.
            created = file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        if (!created) {
            return null;
        }
        return file;
    }

    public void importOpml(byte[] fileBytes, Uri uri) {
        // Earlier import results are discarded here, before the upload, so a failed upload leaves
        // an empty list.
        opmlShows = new ArrayList<>();
        accessToken = userSession.getUserData().get("access_token");
        String path = getFilePathFromUri(uri, this);
        // The file is used only for its name in the multipart part. If both the path and the
        // display name are null, String.valueOf turns the null into the text "null", which becomes
        // the part's name.
        File file = new File(path != null ? path : String.valueOf(getFileName(this, uri)));
        // The whole file is already in memory as fileBytes. It is sent as the form field "file",
        // with the derived file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileBytes);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        apiService.uploadOpml("No", "No", accessToken, apiToken, filePart).enqueue(new Callback<OpmlImportResponse>() {
            @Override
            public void onResponse(Call<OpmlImportResponse> call, Response<OpmlImportResponse> response) {
                // The progress dialog is closed first, so every branch below runs with it
                // dismissed.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response != null) {
                        if (response.body().isSuccess()) {
                            if (response.body().getData().getShows().size() > 0) {
                                // Each returned show is copied into an ItemStats (id, title,
                                // image, subscribed flag, episode count). The list is passed as a
                                // Serializable extra, so ItemStats must be serializable for the
                                // intent to be delivered.
                                for (int i = 0; i < response.body().getData().getShows().size(); i++) {
                                    ItemStats item = new ItemStats();
                                    item.setId(response.body().getData().getShows().get(i).getId());
                                    item.setTitle(response.body().getData().getShows().get(i).getTitle());
                                    item.setImage(response.body().getData().getShows().get(i).getImage());
                                    item.setSubscribed(response.body().getData().getShows().get(i).getSubscribed());
                                    item.setEpisodeCount(response.body().getData().getShows().get(i).getEpisodeCount());
                                    opmlShows.add(item);
                                }
                                Intent intent = new Intent(Activity_Settings.this, Activity_OPMLShows.class);
                                intent.putExtra("opmlShowList", opmlShows);
                                startActivity(intent);
                            } else {
                                // A successful reply with zero shows opens nothing and shows only
                                // a toast.
                                messageHelper.showToast("File Not Contain Any Podcast");
                            }
                        } else {
                            // When the server reports failure, its own message is shown to the
                            // user.
                            String message = response.body().getMessage();
                            messageHelper.showToast(message);
                        }
                    } else {
                        messageHelper.showToast("Failed");
                    }
                } else {
                    progressDialog.dismiss();
                    // The same status-code filter as the other calls: only these codes show the
                    // HTTP message.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<OpmlImportResponse> call, Throwable t) {
                // A network failure is logged under the "failure" tag and its message is shown as
                // a toast.
                Log.d("failure", "message = " + t.getMessage());
                progressDialog.dismiss();
                messageHelper.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns everything in one array. Only a
     * read result of -1 ends the loop, so a 2,500-byte stream takes three writes: 1024, 1024 and
     * 452 bytes.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return outputStream.toByteArray();
            }
            outputStream.write(buffer, 0, read);
        }
    }

}
