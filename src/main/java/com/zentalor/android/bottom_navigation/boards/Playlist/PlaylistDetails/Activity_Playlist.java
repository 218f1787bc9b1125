/*
 * Shows a tabbed playlist screen: a ViewPager backed by PlaylistPagerAdapter holds
 * MyBoardsFragment and, unless the registration flag equals "11", FollowBoardsFragment, with the
 * TabLayout mirroring those pages. onCreate reads the registration flag and user tokens, builds
 * views and the adapter in initViews, then binds them in setupViewPager, so flag and pagerAdapter
 * must exist before binding. An accelerometer ShakeDetector is registered in onResume and
 * unregistered in onPause, and each shake opens the bug-reporting screen. onResume also closes the
 * screen when AppState.isDebugOverlay or AppState.isSubscribed is set, clearing that flag.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Activity_CreatePlaylist;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import java.util.HashMap;

/**
 * Declared as the interaction listener for both hosted fragment types, so either fragment can call
 * back into this activity.
 */
public class Activity_Playlist extends AppCompatActivity implements FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener {

    private ViewPager viewPager;
    private Activity_Playlist.PlaylistPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    /**
     * Read from UserSession in onCreate; each stays null when the session map has no such key.
     */
    String apiToken,accessToken;
    private TextView txtBoards;
    private TextView profileNotification;
    private ImageView imgBack;
    private UserSession sessionManager;
    FontHelper fontApplier;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private ImageView imgAddBoard;
    /**
     * Compared in PlaylistPagerAdapter.getCount to decide whether the Following tab exists.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.enableFullscreen();

        RegisterSession session = new RegisterSession(this);
        HashMap<String, String> user = session.getRegistrationData();
        // Must be assigned before setupViewPager, because attaching the adapter makes the pager
        // query getCount, which reads flag.
        flag = user.get("flag");

        fontApplier = new FontHelper(this);
        initViews();
        sessionManager = new UserSession(this);
        HashMap<String, String> user_Session = sessionManager.getUserData();
        apiToken = user_Session.get("api_token");
        accessToken = user_Session.get("access_token");

        // Runs after initViews, which creates pagerAdapter and finds viewPager and tabLayout.
        setupViewPager();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("viewpage", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("viewpage", "onPageScrollStateChanged");
            }
        });

        // On API 21 and later, the layout extends under a translucent status bar and the
        // navigation bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity_Playlist.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            Activity_Playlist.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Activity_Playlist.this.getWindow().setNavigationBarColor(Color.BLACK);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // An offset of 0 means the app bar is fully expanded, so the status bar is shown;
                // any collapse (a negative offset) switches to fullscreen.
                if (verticalOffset == 0) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });

        //Shake Listener
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        assert sensorManager != null;
        // Kept for registration in onResume, where the detector is attached to this sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();

        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int Count) {
                // The threshold is set on each shake, immediately before the report UI is shown.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops shake callbacks while paused; onResume
        // registers the detector again.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI delivers readings at the platform's UI-suited rate.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
        new AppHelper(Activity_Playlist.this);
        // finish() is called first, then the flag is reset, so a later instance of this screen is
        // not closed by the same stale flag.
        if (AppState.isDebugOverlay) {
            finish();
            AppState.isDebugOverlay = false;
        }
        if (AppState.isSubscribed) {
            finish();
            AppState.isSubscribed = false;
        }
    }

    private void initViews() {
        // Clearing the flag here keeps a value left over from an earlier screen from finishing
        // this one at its first onResume.
        AppState.isSubscribed = false;
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // A limit of 2 keeps every page of this pager (two at most) alive while swiping, so
        // fragments are not recreated.
        viewPager.setOffscreenPageLimit(2);

        appBarLayout = findViewById(R.id.appbar);

        txtBoards = findViewById(R.id.txt_boards);
        profileNotification = findViewById(R.id.profile_Notification);
        imgBack = findViewById(R.id.imgV_back);
        imgAddBoard = findViewById(R.id.img_add_board);

        fontApplier.applySemiBoldFont(txtBoards);
        fontApplier.applySemiBoldFont(profileNotification);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgAddBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the creation screen with caller "fromEpisode" and showID 0.
                Intent i = new Intent(Activity_Playlist.this, Activity_CreatePlaylist.class);
                i.putExtra("caller", "fromEpisode");
                i.putExtra("showID", 0);
                startActivity(i);
            }
        });

        // Created here but attached only later in setupViewPager.
        pagerAdapter = new Activity_Playlist.PlaylistPagerAdapter(getSupportFragmentManager());
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inner, not static, so getCount can read the outer flag and tabLayout.
     */
    class PlaylistPagerAdapter extends FragmentPagerAdapter {

        PlaylistPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Position 0 gives MyBoardsFragment and 1 gives FollowBoardsFragment; any other position
         * returns null, but getCount limits positions to 0 or 0–1.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;

            if (position == 0) {
                frag = new MyBoardsFragment();
            } else if (position == 1) {
                frag = new FollowBoardsFragment();
            }

            return frag;
        }

        @Override
        public int getCount() {
            // With flag "11" only the My Playlist page exists and the tab strip is hidden; any
            // other value, e.g. "5", gives two pages. The hide runs each time the pager queries
            // the count.
            if(flag.equals("11")) {
                tabLayout.setVisibility(View.GONE);
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These strings become the TabLayout labels through setupWithViewPager; positions
            // other than 0 or 1 yield null.
            String title = null;

            if (position == 0) {
                title = "My Playlist";
            } else if (position == 1) {
                title = "Following";
            }

            return title;
        }
    }
}
