/*
 * Shows a no-connection screen whose single button restarts the main screen in a fresh task. On
 * creation it shows a no-internet toast, registers itself with AppController as the connectivity
 * listener and turns on Firestore's local persistence. While the screen is started, a
 * ConnectionReceiver is registered for connectivity broadcasts, and onConnectivityChanged relabels
 * the button for the online or offline state. canNavigate, reset by enableButtonAfterDelay, stops
 * rapid taps from launching the main screen twice, and the back key is ignored until a network is
 * available.
 */
package com.zentalor.android.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.AppController;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.preferences.UserSession;

public class Activity_Offline extends AppCompatActivity implements ConnectionReceiver.ConnectivityListener{
    AppHelper appHelper;
    FirebaseFirestore firestore;
    private Button offlineButton;
    private UserSession session;
    /**
     * Guards the button: it is cleared on the first tap and set back about a second later by
     * enableButtonAfterDelay.
     */
    private boolean canNavigate = true;
    ConnectionReceiver connectionReceiver=null;
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_screen);
        super.onCreate(savedInstanceState);
        connectionReceiver = new ConnectionReceiver();
        appHelper = new AppHelper(Activity_Offline.this);
        session = new UserSession(Activity_Offline.this);
        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        AppController.getInstance().setConnectivityListener(this);
        firestore = FirebaseFirestore.getInstance();
        // Persistence lets Firestore serve cached data while offline. These settings must be
        // applied before the shared instance is used for anything else, or Firestore throws.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        firestore.setFirestoreSettings(settings);
        offlineButton = findViewById(R.id.offlineBt);
        offlineButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                if (canNavigate) {
                    canNavigate = false;
                    Intent i = new Intent(Activity_Offline.this, Activity_Main.class);
                    // NEW_TASK combined with CLEAR_TASK drops every activity in the task, so the
                    // main screen starts as the task's root.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("callFromoffline", "callFromoffline");
                    startActivity(i);
                    finish();
                }
                // Runs on every tap, even a blocked one, so each tap starts its own reset timer.
                enableButtonAfterDelay();
            }
        });
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        boolean inBackground = false;
        // Reads this process's importance only to log whether the app is in the foreground or the
        // background.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        inBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (inBackground) {
            Log.e("Offline123", "Your application is in background state");
        } else {
            Log.e("Offline123", "Application is in forground state");
        }
        // The button text follows the reported state; the toast appears only when the state is
        // connected.
        if (isConnected) {
            Toast.makeText(this, "You are online now! ", Toast.LENGTH_SHORT).show();
            offlineButton.setText("GO ONLINE");
        } else {
            offlineButton.setText("GO OFFLINE");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {
        // Back is swallowed while there is no network, so the user cannot leave this screen while
        // offline.
        if (AppHelper.isNetworkConnected(Activity_Offline.this)) {
            super.onBackPressed();
        }
    }

    // Allows navigating again once the counter, ticking every second, reaches 3.
    public void enableButtonAfterDelay() {
        // Trace: the first run is immediate and raises the counter to 2; the next runs a second
        // later and raises it to 3, which sets canNavigate and removes the pending repeat. Taps
        // are therefore re-enabled after about one second. The one-element array lets the inner
        // Runnable change the count.
        final int[] seconds = {1};
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                seconds[0]++;
                handler.postDelayed(this, 1000);
                if (seconds[0] == 3) {
                    canNavigate = true;
                    handler.removeCallbacks(this);
                }
            }
        };

        handler.post(runnable);
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("FragmentMain","onStart: ");
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered on every onStart for CONNECTIVITY_ACTION and unregistered in onStop. The
        // receiver is created once in onCreate.
        registerReceiver(connectionReceiver, intentFilter);
    }
    @Override
    protected void onStop() {
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(connectionReceiver);
        super.onStop();
    }
    @Override
    protected void onResume() {
        Log.e("FragmentMain","onResume: ");
        super.onResume();
        isPaused = false;
    }
    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }
}
