/*
 * Shows a two-tab screen for a playlist board's contributors, built from a ViewPager whose adapter
 * creates a ContributorFragment and a ContributorFollowersFragment, linked to a TabLayout.
 * onCreate first builds the views and the adapter, then attaches them, reads the session tokens
 * and the board id extra, and sets the window flags. The status bar is hidden whenever the app bar
 * is scrolled away from fully expanded. An accelerometer shake detector, registered only between
 * onResume and onPause, opens the Instabug reporter.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.util.HashMap;

public class Activity_Contributor extends AppCompatActivity {

    private TextView boardsTitle, notificationText;
    FontHelper fontHelper;
    private ImageView backButton, addBoardButton;
    private UserSession sessionManager;
    String apiToken, accessToken;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private ViewPager viewPager;
    private ContributorPagerAdapter pagerAdapter;

    private TabLayout tabLayout;
    private int boardId;
    private AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.activity_contributor);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        // fontHelper has to exist before initViews, which applies fonts to the title views.
        fontHelper = new FontHelper(this);
        initViews();
        sessionManager = new UserSession(this);

        HashMap<String, String> user = sessionManager.getUserData();
        // api token
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        // Runs after initViews because pagerAdapter is created there; calling it earlier would
        // attach a null adapter.
        setupViewPager();

        // Defaults to 0 when the launching intent carries no board id; the followers fragment
        // reads the same extra from this activity's intent on its own.
        boardId = getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // verticalOffset is 0 only when the app bar is fully expanded, so any scroll (a negative
        // offset) sets FLAG_FULLSCREEN and hides the status bar until the bar is fully expanded
        // again.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // Can be null on devices without an accelerometer; it is passed straight to
        // registerListener in onResume.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is set on each shake, just before the reporter is shown.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the accelerometer is sampled only while this
        // screen is in the foreground.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }


    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs, and the followers list keeps its loaded pages and ticks.
        viewPager.setOffscreenPageLimit(2);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        boardsTitle = (TextView) findViewById(R.id.txt_boards);
        notificationText = (TextView) findViewById(R.id.profile_Notification);
        backButton = (ImageView) findViewById(R.id.imgV_back);
        addBoardButton = (ImageView) findViewById(R.id.img_add_board);
        fontHelper.applySemiBoldFont(boardsTitle);
        fontHelper.applySemiBoldFont(notificationText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // FragmentPagerAdapter keeps the fragments it has created and calls getItem only the first
        // time a position is needed.
        pagerAdapter = new ContributorPagerAdapter(getSupportFragmentManager());
    }


    /**
     * Attaches the pager adapter and links the tabs to the pager
     */
    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The page count is fixed at two, so the pager only ever asks getItem and getPageTitle for
     * positions 0 and 1.
     */
    class ContributorPagerAdapter extends FragmentPagerAdapter {

        ContributorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ContributorFragment();
            } else if (position == 1) {
                return new ContributorFollowersFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            if (position == 0) {
                // These titles become the tab labels through setupWithViewPager.
                return "Your Followers";
            } else if (position == 1) {
                return "Playlist Followers";
            }
            return null;
        }
    }

}
