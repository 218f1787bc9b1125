/*
 * Wipes the signed-in user's local data and returns to the landing screen. clearUserData runs from
 * the submit button, or when the agree box becomes checked. It clears stored social logins,
 * deletes cached icon files, stops playback through Activity_Main's static media state, and
 * empties database tables and preference stores. It then deletes the download and profile image
 * files, logs out of Facebook, starts Activity_Landing and finishes both this screen and the main
 * one.
 */
package com.zentalor.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.FeedbackDialogSession;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SecuritySplashScreenActivity extends AppCompatActivity {
    CustomProgressDialog progressDialog;
    AppHelper appHelper;
    FontHelper fontHelper;
    CheckBox agreeCheckBox;
    TextView subtitleView;
    TextView headlineView;
    private String apiToken = "";
    private String accessToken = "";
    private String pendingToken = "";
    private String fcmToken;
    private static ZentalorApi apiService;
    private Button submitButton;
    private UserSession session;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_splash_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

       fontHelper= new FontHelper(this);
       subtitleView=(TextView) findViewById(R.id.textViewSubText);
       headlineView=(TextView) findViewById(R.id.textViewHeadLine);
       fontHelper.applySemiBoldFont(subtitleView);
       fontHelper.applySansRegularFont(headlineView);

       submitButton= (Button) findViewById(R.id.btn_submit);
       submitButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             clearUserData();
           }
       });


        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        session = new UserSession(this);
        HashMap<String, String> userInfo = session.getUserData();
        // The api_token and access_token values are read from the session's stored map before any
        // wipe runs.
        apiToken = userInfo.get("api_token");
        accessToken = userInfo.get("access_token");
        databaseHelper = new DatabaseHelper(this);
        appHelper = new AppHelper(this);
        progressDialog = new CustomProgressDialog(SecuritySplashScreenActivity.this);
        agreeCheckBox = findViewById(R.id.agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box starts the wipe immediately; unchecking it does nothing.
                if (agreeCheckBox.isChecked()){
                    clearUserData();
                }
            }
        });
    }
    public void clearUserData() {
        progressDialog.show();
        // The FCM token is fetched into a field at the start of the wipe.
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        databaseHelper.clearTwitterUsers();
        databaseHelper.clearFacebookUsers();
        // The twitter and facebook preference files are cleared with commit, which writes
        // synchronously before the later steps run.
        SharedPreferences twitterPreferences = getSharedPreferences("twitter", MODE_PRIVATE);
        SharedPreferences facebookPreferences = getSharedPreferences("facebook", MODE_PRIVATE);
        twitterPreferences.edit().clear().commit();
        facebookPreferences.edit().clear().commit();
        // Unregistering throws if the receiver is not currently registered, so any exception is
        // caught and ignored and the wipe continues.
        try {
            if (Activity_Main.notificationDismissReceiver != null) {
                unregisterReceiver(Activity_Main.notificationDismissReceiver);
            }
        } catch (Exception e) {
        }
        // Icon file names come from the download, queue and show rows, so these files must be
        // deleted before clearDownloads, clearQueue and clearShows remove those rows further down.
        List<DownloadEpisode> downloadEpisodes = databaseHelper.getDownloads();
        if (downloadEpisodes.size() != 0) {
            for (DownloadEpisode episode : downloadEpisodes) {
                File iconFile = getFileStreamPath(episode.getIconName() + ".png");
                if (iconFile.exists()) {
                    if (iconFile.delete()) {
                        Log.d("downloads", episode.getIconName() + ".png deleted");
                    }
                }
            }
        }
        List<EpisodeRecord> episodeRecords = databaseHelper.getQueueEpisodes();
        if (episodeRecords.size() != 0) {
            for (EpisodeRecord episode : episodeRecords) {
                File iconFile = getFileStreamPath(episode.getIconName() + ".png");
                if (iconFile.exists()) {
                    if (iconFile.delete()) {
                        Log.d("downloads1", episode.getIconName() + ".png deleted");
                    }
                }
            }
        }
        List<DownloadedShow> downloadedShows = databaseHelper.getShows();
        if (downloadedShows.size() != 0) {
            for (DownloadedShow show : downloadedShows) {
                File iconFile = getFileStreamPath(show.getIconName() + ".png");
                if (iconFile.exists()) {
                    if (iconFile.delete()) {
                        Log.d("downloads2", show.getIconName() + ".png deleted");
                    }
                }
            }
        }
        // Playback is stopped only when Activity_Main reports a connected media browser and active
        // playback, because the transport controls are reached through that browser.
        if (Activity_Main.isMusicConnected()) {
            if (Activity_Main.isPlaying) {
                Activity_Main.mediaBrowser.getTransportControls().stop();
            }
        }
        new EpisodeSession(this).clear();
        AppState.scrollDelta = 0;
        databaseHelper.clearQueue();
        databaseHelper.clearFacebookUsers();
        databaseHelper.clearMyBoardAndEpisodes();
        databaseHelper.clearDownloads();
        databaseHelper.clearShows();
        databaseHelper.clearBoardList();
        databaseHelper.clearResume();
        File filesDir = getFilesDir();
        File file = new File(filesDir + "/ZentalorDownload");
        // Deletes only the direct children of ZentalorDownload; a child that is itself a non-empty
        // directory remains, because File.delete does not remove non-empty directories.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                new File(file, child).delete();
            }
        }
        File fileUser = new File(getFilesDir()+"/user_image");
        if (fileUser.exists()) {
            deleteRecursively(fileUser);
        }

        File iconFile = getApplicationContext().getFileStreamPath("user_image.png");
        // delete returns false when the file is absent, so only an actual deletion is logged.
        if (iconFile.delete()) {
            Log.d("user", "Pic Deleted");
        }
        UserSession userSession=new UserSession(this);
        userSession.clear();
        LoginManager instance = LoginManager.getInstance();
        instance.logOut();
        FeedbackDialogSession feedbackDialogSession = new FeedbackDialogSession(this);
        feedbackDialogSession.clear();
        Intent introIntent = new Intent(getApplicationContext(), Activity_Landing.class);
        introIntent.putExtra("isInnerFlow", false);
        // CLEAR_TOP finishes any activities above an existing landing instance; the main activity
        // is finished explicitly below.
        introIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(introIntent);

        if (Activity_Main.activity != null) {
            Activity_Main.activity.finish();
        }
        finish();
        progressDialog.dismiss();
    }
    /**
     * Works depth first: each child is removed, then the directory is deleted if its listing is
     * now empty, so a child that fails to delete leaves its parent in place. A directory that
     * starts out empty is deleted at once, and a plain file is deleted and its path printed.
     */
    private static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            if (f.list().length == 0) {
                f.delete();
            } else {
            for (String child : f.list())
                deleteRecursively(new File(f, child));
            if (f.list().length == 0) {
                    f.delete();
                }
            }
        }
        else {
            f.delete();
            System.out.println("File is deleted 3: " + f.getAbsolutePath());
        }
    }
}
