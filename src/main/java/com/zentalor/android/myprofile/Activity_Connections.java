/*
 * Shows a user's connections as two tabs, Followers and Following, in a ViewPager driven by a
 * FragmentPagerAdapter. onCreate reads an intent flag that initViews uses to choose the starting
 * tab. It also reads stored user data, sets up the window and builds a beta-feedback text from
 * device and user details. A shake of the accelerometer opens Instabug; the detector is registered
 * in onResume and removed in onPause and onStop, so shakes are only picked up while the screen is
 * in front.
 */
package com.zentalor.android.myprofile;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Activity_Connections extends AppCompatActivity implements FollowersFragment.OnFragmentInteractionListener,
        FollowingFragment.OnFragmentInteractionListener {

    Fragment followersFragment, followingFragment;
    /**
     * Static, so it holds across instances; onCreate sets it from the intent before initViews
     * reads it, and initViews clears it after switching tabs.
     */
    public static boolean openFollowing = false;
    private TabLayout tabLayout;
    static ViewPager viewPager;
    private static ConnectionsPagerAdapter pagerAdapter;
    private static ConnectionsCallback listener;
    public static ConnectionsCallback getListener() {
        return listener;
    }

    public interface ConnectionsCallback {
        void onConnectionsChanged();
    }
    // declare variables
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static and rebuilt from scratch on every onCreate, so it reflects the most recently created
     * instance.
     */
    private static String feedbackBody = "";
    private CustomProgressDialog progressDialog;
    private AppHelper appHelper;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private TextView titleView;
    private ImageButton backButton;
    private FontHelper typefaceHelper;
    private String apiToken = "";
    private String accessToken;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI keeps the sampling rate moderate; this relies on onCreate having created
        // sensorManager and shakeDetector first.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI );

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the unregister from onPause; the listener has already been removed by then, so
        // this second call finds nothing left to remove.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setting the layout for activity
        setContentView(R.layout.activity_connections);

        // Must run before initViews, which reads openFollowing to decide whether to open on the
        // Following tab.
        openFollowing = getIntent().getBooleanExtra("caller_connection_following", false);

        // initialise views
        initViews();

        // set up helpers and read the stored user data
        typefaceHelper = new FontHelper(this);
        appHelper = new AppHelper(this);
        UserSession userSession = new UserSession(Activity_Connections.this);
        progressDialog = new CustomProgressDialog(this);
        // Missing keys come back from the map as null, so apiToken, accessToken and userEmail may
        // be null.
        HashMap<String, String> userData = userSession.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");


        // setting up toolbar
        setSupportActionBar(toolbar);

        // setNavigationBarColor needs API 21, which the method's RequiresApi annotation covers.
        // The try block logs any failure so that window styling cannot stop the activity from
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setNavigationBarColor(Color.BLACK);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // onBackPressed does not return from onCreate, so the setup below still runs when the
        // device is offline. This keeps the sensor fields non-null for onResume.
        if (!AppHelper.isNetworkConnected(this)) {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            onBackPressed();
        }

        // performing toolbar back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // hh is a 12-hour clock and a adds the AM/PM marker, so the stamp needs that marker to be
        // unambiguous.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        Date date = new Date();
        String dateStr = dateFormat.format(date);

        //setup email details for report
        feedbackPrefix = feedbackPrefix;
        String deviceType = DeviceName.getDeviceName();//Device Type
        String deviceMake = appHelper.getDeviceInfo();//Device
        String versionCode = "Version Code: " + 103;//Version Code

        String versionName = " Version : " + "2.9.0";//Version

        String userEmail = userData.get("email");//Email

        //set beta feedback and nps
        feedbackBody = "";
        // Blank lines leave room for the user to type above the separator. Below it come device
        // name, device info, version, timestamp and email; a null email is concatenated as the
        // text "null".
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW" + "\n\n\n\n\n\n\n\n" +
                "\n\n\n\n\n\n\n\n" +
                "\n\n\n\n\n\n\n" +
                "\n________________________" +
                "\n" + deviceType +
                "\n" + deviceMake +
                "\n" + versionCode + versionName +
                "\n" + dateStr +
                "\n" + "Username: " +
                "\n" + "Email Id: " + userEmail +
                "\n\n\n";

        //Set up the sensor
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The shake count is ignored. Every shake sets Instabug's shake threshold to 800 and then
        // opens the Instabug UI.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });






    }

    /**
     * Runs after onCreate on every return to the foreground, so typefaceHelper is already set and
     * the styling is reapplied each time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // setting the appbar
        appBar.setBackgroundColor(getResources().getColor(R.color.white));

        // setting the font type
        typefaceHelper.applySemiBoldFont(titleView);
    }

    /**
     * Views are looked up after setContentView in onCreate, so the lookups find the inflated
     * layout.
     */
    private void initViews() {

        // find the views
        tabLayout = findViewById(R.id.tabLayout);
         viewPager = findViewById(R.id.view_pager);
        toolbar = findViewById(R.id.toolbar_connections);
        appBar = findViewById(R.id.appbar);
        pagerAdapter = new ConnectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // There are only two pages, so a limit of 2 keeps both fragments alive and switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Page 1 is Following; clearing the static flag stops a later instance from reopening on
        // that tab without a fresh intent extra.
        if (openFollowing){
            viewPager.setCurrentItem(1);
            openFollowing=false;
        }
        titleView = findViewById(R.id.txt_connections);
        backButton = findViewById(R.id.imgB_back_collapsed);

    }


    /**
     * FragmentPagerAdapter calls getItem only when it has no stored fragment for that position, so
     * the outer fragment fields hold the most recently created instances.
     */
    class ConnectionsPagerAdapter extends FragmentPagerAdapter{

        ConnectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if(position == 0)
            {
                followersFragment = new FollowersFragment();
                return followersFragment;
            }
            else if(position == 1)
            {
                followingFragment = new FollowingFragment();
                return followingFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)
            {
                return "Followers";
            }
            else if(position == 1)
            {
                return "Following";
            }


            return null;
        }
    }


}
