/*
 * Shows the user's playlists in a tabbed pager whose first page lists their own playlists and
 * whose second lists followed boards. When the registration flag is "11", only the first page is
 * offered and the tab strip is hidden. onCreate reads that flag before the pager adapter is
 * attached, because the adapter's page count depends on it. onCreate also sets up the window
 * styling, a fullscreen toggle driven by the collapsing app bar, and a shake detector that opens
 * the bug-report screen.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.zentalor.android.bottom_navigation.boards.Activity_CreatePlaylist;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import java.util.HashMap;

public class ActivitySmartPlaylist extends AppCompatActivity implements SmartPlaylistFragment.OnFragmentInteractionListener, FollowBoardsFragment.OnFragmentInteractionListener {

    FontHelper viewHelper;
    String apiToken, accessToken;
    private ViewPager viewPager;
    private PlaylistPagerAdapter pagerAdapter;
    private AppBarLayout appBar;
    private TabLayout tabLayout;
    private TextView boardsTitle, notificationText;
    private ImageView backButton;
    private UserSession sessionManager;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    private ImageView addBoardButton;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_playlist);

        new StatusBarHelper(this).enableFullscreen();

        RegisterSession registerSession = new RegisterSession(this);
        HashMap<String, String> registeredData = registerSession.getRegistrationData();
        // Must be read before setupViewPager, because PlaylistPagerAdapter.getCount dereferences
        // flag as soon as the adapter is set.
        flag = registeredData.get("flag");

        viewHelper = new FontHelper(this);

        // initViews builds pagerAdapter, which setupViewPager attaches below, so this call must
        // come first.
        initViews();

        sessionManager = new UserSession(this);
        HashMap<String, String> users = sessionManager.getUserData();
        apiToken = users.get("api_token");
        accessToken = users.get("access_token");

        setupViewPager();

        // Every callback only logs, so page changes trigger no other behaviour.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("viewpager", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("viewpager", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("viewpager", "onPageScrollStateChanged");
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 0xff000000 is opaque black in ARGB, with alpha 0xff.
            window.setNavigationBarColor(0xff000000);
        }

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, so the status bar shows. Any
                // collapse, however small, makes the window fullscreen.
                if (verticalOffset == 0)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                else
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is applied on every shake, just before the report screen opens.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper appHelper = new AppHelper(this);
        // Some other screen raises this flag while this one is paused; when it is seen on return,
        // this screen closes and the flag is reset for the next use.
        if (AppState.isSubscribed) {
            finish();
            AppState.isSubscribed = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    private void initViews() {
        // Clearing the flag at creation stops a leftover value from closing the screen on its
        // first onResume.
        AppState.isSubscribed = false;

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
        // A limit of 2 covers both possible pages, so neither fragment is destroyed when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(2);
        appBar = findViewById(R.id.appbar);
        boardsTitle = findViewById(R.id.txt_boards);
        notificationText = findViewById(R.id.profile_Notification);
        backButton = findViewById(R.id.imgV_back);
        addBoardButton = findViewById(R.id.img_add_board);

        viewHelper.applySemiBoldFont(boardsTitle);
        viewHelper.applySemiBoldFont(notificationText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent boardIntent = new Intent(ActivitySmartPlaylist.this, Activity_CreatePlaylist.class);
                boardIntent.putExtra("caller", "fromShow");
                // showID is sent as 0 together with caller "fromShow"; Activity_CreatePlaylist
                // reads both extras.
                boardIntent.putExtra("showID", 0);
                startActivity(boardIntent);
            }
        });

        pagerAdapter = new PlaylistPagerAdapter(getSupportFragmentManager());
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's page titles, so the tab count follows getCount.
        tabLayout.setupWithViewPager(viewPager);
    }

    class PlaylistPagerAdapter extends FragmentPagerAdapter {
        PlaylistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Only positions 0 and 1 map to fragments; getCount never exceeds 2, so the null
            // branch is not reached by the pager.
            return i == 0 ? new SmartPlaylistFragment() : i == 1 ? new FollowBoardsFragment() : null;
        }

        @Override
        public int getCount() {
            // The pager and tab setup call this method, and it has a side effect: with flag "11"
            // it hides the tab strip and reports one page, so only My Playlist is reachable.
            // Example: flag "11" gives 1 page with no tabs; any other value gives 2 tabbed pages.
            if (flag.equals("11")) {
                tabLayout.setVisibility(View.GONE);
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are the tab labels that setupWithViewPager pulls from the adapter.
            switch (position) {
                case 0:
                    return "My Playlist";
                case 1:
                    return "Following";
                default:
                    return null;
            }
        }
    }
}
