/*
 * Screen with a collapsing app bar and two tabs, Playlist and Smart Playlist, each backed by a
 * fragment that BoardsPagerAdapter creates for the ViewPager. onCreate lays out views through
 * initViews and checks for a username extra. It then assembles a feedback text block from device
 * and session data and wires an accelerometer shake detector that opens Instabug. The shake
 * listener is registered in onResume and removed in onPause and onStop, so it reacts only while
 * the screen is in the foreground.
 */
package com.zentalor.android.user_profile;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Activity_UserBoards extends AppCompatActivity
{
    // Declare variables
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BoardsPagerAdapter pagerAdapter;

    /**
     * The field initialiser runs at construction, so this holds the activity itself; the adapter
     * copies it when built.
     */
    private Context context = this;

    AppHelper appHelper;
    private UserSession userSession;

    private TextView titleView;
    private ImageButton backButton;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private String username = "";

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    // Tell about the feedback subject and body..
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static, so every instance shares it, and each onCreate rebuilds it from scratch.
     */
    private static String feedbackBody = "";

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. onCreate
     * calls it before titleView is used.
     */
    private void initViews()
    {
        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);

        titleView = findViewById(R.id.txt_pagetitle);
        backButton = findViewById(R.id.imgB_back);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Set Tab Layout
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);

        // The support fragment manager ties the tab fragments to this activity's lifecycle.
        pagerAdapter = new BoardsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // setNavigationBarColor needs API 21, hence the guard. The two flags let content draw
        // under a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // Fullscreen unless the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
            {
                // Offset 0 means the bar is fully expanded, which clears fullscreen. Any scroll,
                // such as offset -40, hides the status bar.
                if (offset == 0)
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else
                {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_boards);

        // Status bar
        StatusBarHelper statusBarHelper = new StatusBarHelper(Activity_UserBoards.this);
        statusBarHelper.applyWindowTheme(7);

        initViews();

        appHelper = new AppHelper(this);
        userSession = new UserSession(this);

        HashMap<String, String> userDetails = userSession.getUserData();

        // Without a username extra the activity backs out, but onCreate keeps running. The sensor
        // fields below are therefore still set before onResume uses them.
        if(getIntent().getStringExtra("username") != null)
        {
            titleView.setText("Playlist");
        }
        else
        {
            onBackPressed();
        }

        Date c = new Date();
        // The hh pattern with the a marker gives a 12-hour time followed by AM or PM.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String strDate = df.format(c);

        feedbackPrefix = this.feedbackPrefix;
        String model = DeviceName.getDeviceName();
        String sdkDetails = appHelper.getDeviceInfo();
        String versions = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = userDetails.get("email");
        // Reset before appending, since the static string may still hold a previous instance's
        // text.
        feedbackBody = "";
        feedbackBody += "\n";
        feedbackBody += "PLEASE TYPE YOUR FEEDBACK BELOW";
        // The blank lines leave room for typing between the prompt and the separator that precedes
        // the device details.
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
    protected void onResume()
    {
        super.onResume();

        // While AppState.maxRetryAttempts equals 1, the screen backs out on every resume.
        if(AppState.maxRetryAttempts == 1)
        {
            onBackPressed();
        }

        // SENSOR_DELAY_UI sets the accelerometer sampling rate the shake detector sees. This pairs
        // with the unregistration in onPause.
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
        // Repeats the unregistration done in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    // Page Adapter
    class BoardsPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Maps each page position to the tag the FragmentManager gave its fragment;
         * instantiateItem fills it.
         */
        private Map<Integer, String> pageTags;
        FragmentManager fragmentManager;
        Context context;

        BoardsPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentManager = fm;

            pageTags = new HashMap<>();
            context = Activity_UserBoards.this.context;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists for that position yet.
         * getCount limits positions to 0 and 1, so the pager does not reach the null case.
         */
        @Override
        public Fragment getItem(int position)
        {
            if(position == 0)
            {
                return new UserPlaylistFragment();
            }
            else if(position == 1)
            {
                return new SmartPlaylistFragment();
            }
            else
                return null;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {
            // super either reattaches the fragment found by tag or creates one through getItem,
            // and either way its tag is recorded.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment)
            {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                pageTags.put(position, tag);
                // HashMap.put returns the previous value, which the line above just stored, so
                // this logs the same tag.
                Log.e("GoEditPlaylist", "" + pageTags.put(position, tag));
            }
            return obj;
        }

        @Override
        public int getCount()
        {
            // Fixed at two, matching the positions handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            if(position == 0)
            {
                return "Playlist";
            }
            else if(position == 1)
            {
                return "Smart Playlist";
            }
            else
                return null;
        }
    }
}
