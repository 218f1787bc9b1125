/*
 * Connections screen showing Followers and Following tabs in a ViewPager, implementing both
 * fragments' interaction listener interfaces. onCreate reads the caller_connection_following flag
 * before initViews, so the pager can open on the Following tab. It also loads tokens and the email
 * from UserSession and builds a feedback text plus a shake detector that opens Instabug. Several
 * fields are static, so the pager, adapter, callback, flag, redirect target and feedback text are
 * shared across instances and outlive a single screen.
 */
package com.zentalor.android.user_profile;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Activity_UserConnections extends AppCompatActivity implements FollowersFragment.FragmentInteractionListener, FollowingFragment.OnFragmentInteractionListener
{
    /**
     * Static references to the pager and adapter are replaced each time initViews runs.
     */
    static ViewPager viewPager;
    private static ConnectionsPagerAdapter pagerAdapter;
    private static ConnectionsCallback connectionsCallback;
    private TabLayout tabLayout;

    private FontHelper fontHelper;
    private UserSession userSession;
    private String apiToken = "", accessToken;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private ImageButton backButton;

    private AppHelper appHelper;
    private CustomProgressDialog progressDialog;

    /**
     * Public and static. onCreate sets it from the intent, and initViews resets it to false after
     * switching tabs.
     */
    public static boolean followingRequested = false;

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    // Tell about the feedback subject and body..
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";

    /**
     * Static, so a value from an earlier launch stays when a later intent lacks
     * redirect_following.
     */
    private static String redirectTarget = "";
    private static String placeholderText = "";

    /**
     * Returns the shared static callback as it stands, which stays null until something assigns
     * it.
     */
    public static ConnectionsCallback getActiveCallback()
    {
        return connectionsCallback;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // While AppState.maxRetryAttempts equals 1, the screen backs out on every resume.
        if(AppState.maxRetryAttempts == 1)
        {
            onBackPressed();
        }

        // Paired with the unregistration in onPause and onStop, so shakes count only while the
        // screen is visible.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_connections);

        // getExtras must be non-null or this throws, and a missing key reads as false. It must run
        // before initViews, which reads the flag.
        followingRequested = getIntent().getExtras().getBoolean("caller_connection_following");

        // Assign Views
        initViews();

        fontHelper = new FontHelper(this);

        appHelper = new AppHelper(this);
        userSession = new UserSession(this);
        progressDialog = new CustomProgressDialog(this);

        HashMap<String, String> userDetails = userSession.getUserData();
        // Both tokens come from UserSession's map, and a missing key yields null.
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        // Installs the toolbar as the action bar, whose item selections reach
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);

        // These flags let content draw under a translucent status bar, and the navigation bar is
        // painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // A missing username backs out, yet onCreate continues, so the sensor setup below still
        // happens before onResume.
        if(getIntent().getStringExtra("username") != null)
        {
            titleView.setText("Connections");
        }
        else
        {
            onBackPressed();
        }

        if(getIntent().getStringExtra("redirect_following") != null)
        {
            redirectTarget = getIntent().getStringExtra("redirect_following");
        }

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String strDate = df.format(c);

        feedbackPrefix = this.feedbackPrefix;
        String model = DeviceName.getDeviceName();
        String sdkDetails = appHelper.getDeviceInfo();
        String versions = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = userDetails.get("email");

        // Reset first, because the static body may still hold text from a previous instance.
        feedbackBody = "";
        feedbackBody += "\n";
        feedbackBody += "PLEASE TYPE YOUR FEEDBACK BELOW";
        feedbackBody += "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
        feedbackBody += "________________________";
        feedbackBody += "\n";
        feedbackBody += model;
        feedbackBody += "\n";
        feedbackBody += sdkDetails;
        feedbackBody += "\n";
        feedbackBody += versions;
        feedbackBody += "\n";
        feedbackBody += strDate;
        feedbackBody += "\n";
        feedbackBody += "Username: " + "";
        feedbackBody += "\n";
        feedbackBody += "Email Id: " + email;
        feedbackBody += "\n\n\n";

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Java assertions run only when enabled, so a null manager would instead fail at
        // getDefaultSensor.
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Shaking the device opens Instabug
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener()
        {
            @Override
            public void onShake(int count)
            {
                // The threshold is set on each shake, right before Instabug opens.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any item other than home gets the default handling. Home acts like back and reports the
        // event as consumed.
        if(item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }
        else
        {
            onBackPressed();
            return true;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, after onCreate has created fontHelper. The white bar and semi-bold
        // title are reapplied each time the screen returns.
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        fontHelper.applySemiBoldFont(titleView);
    }

    private void initViews()
    {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);

        toolbar = findViewById(R.id.toolbar_connections);
        appBarLayout = findViewById(R.id.appbar);

        pagerAdapter = new ConnectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // With two pages, a limit of 2 keeps both tab fragments retained.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // Position 1 is Following in ConnectionsPagerAdapter. Clearing the flag stops a later
        // initViews from jumping there again.
        if(followingRequested)
        {
            viewPager.setCurrentItem(1);
            followingRequested = false;
        }

        // Looked up last, which is safe because onCreate touches these views only after initViews
        // returns.
        titleView = findViewById(R.id.txt_connections);
        backButton = findViewById(R.id.imgB_back_collapsed);
    }

    /**
     * Two fixed tabs whose titles reach the TabLayout through setupWithViewPager.
     */
    class ConnectionsPagerAdapter extends FragmentPagerAdapter
    {
        ConnectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Position 0 gives Followers and position 1 gives Following. getCount keeps positions to
         * those two.
         */
        @Override
        public Fragment getItem(int position)
        {
            if(position == 0)
            {
                return new FollowersFragment();
            }
            else if(position == 1)
            {
                return new FollowingFragment();
            }
            else
                return null;
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            if(position == 0)
            {
                return "Followers";
            }
            else if(position == 1)
            {
                return "Following";
            }
            else
                return null;
        }
    }

    // Callback
    public interface ConnectionsCallback
    {
        /**
         * Single hook exposed through getActiveCallback; each implementer decides what a refresh
         * does.
         */
        void onRefresh();
    }
}
