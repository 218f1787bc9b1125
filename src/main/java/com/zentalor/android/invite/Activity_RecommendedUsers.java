/*
 * Shows a three-tab pager of recommended users under a collapsing app bar, plus an invite message
 * that includes the signed-in user's first name. onCreate reads the session before bindViews,
 * because bindViews builds both the shared and on-screen message from firstName. The invite image
 * sends the message through a share chooser, and the back image leaves the screen. A shake
 * listener is registered in onStart and removed in onStop; on each shake it opens Instabug.
 */
package com.zentalor.android.invite;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "deprecation"})
public class Activity_RecommendedUsers extends AppCompatActivity implements ComponentCallbacks2, View.OnClickListener {

    // Filled from the session in onCreate and read by bindViews to build both forms of the invite
    // message.
    String firstName;
    String apiToken, accessToken;
    FontHelper fontHelper;
    private Context appContext;
    private AppHelper appHelper;
    private UserSession sessionManager;
    private TextView titleText, subtitleText, messageText;
    private ImageView backButton, inviteButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private RecommendedUsersPagerAdapter pagerAdapter;
    private static ZentalorApi apiService;
    private AppBarLayout appBar;
    // Plain-text invite without spans; onClick wraps it in newlines and appends a link before
    // sharing.
    private String inviteMessage;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_users);
        appContext = this;
        appHelper = new AppHelper(this);
        // apiService is static, so every instance of this activity shares one API object, and each
        // onCreate replaces it.
        apiService = RetrofitProvider.buildRetrofit(appContext).create(ZentalorApi.class);

        fontHelper = new FontHelper(this);

        // The session must be read before bindViews, since bindViews calls firstName.length()
        // while styling the message.
        sessionManager = new UserSession(appContext);
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        firstName = user.get("first_name");

        bindViews();
        // this is Instabug Shake code
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                /*
                 * The following method corresponds to the
                 * onShake event.
                 */
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sensorManager != null) {
            // Registration here and removal in onStop mean the detector only receives
            // accelerometer readings while the activity is visible.
            sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    // Besides looking up views, this builds the invite text, attaches the pager adapter and tabs,
    // and sets window flags and the app bar listener.
    private void bindViews() {
        titleText = findViewById(R.id.txt_title);
        subtitleText = findViewById(R.id.txt_sub_title);
        messageText = findViewById(R.id.txt_message);
        backButton = findViewById(R.id.imgV_back);
        inviteButton = findViewById(R.id.imgV_invite);
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPagerContainer);
        tabLayout = findViewById(R.id.tabLayout);
        toolbar = findViewById(R.id.toolbar_recommended);
        appBar = findViewById(R.id.appbar);

        // The font helper is created in onCreate before this method runs, so it is ready here.
        fontHelper.applySemiBoldFont(titleText);
        fontHelper.applySemiBoldFont(subtitleText);
        fontHelper.applyLightFont(messageText);

        // The same wording is built again below as spans for display, so a change to the text must
        // be made in both places.
        inviteMessage = "Hello! I found an awesome podcast app called Castlane. Its a podcast player where you can connect with your friends and other listeners. I am @" + firstName + " on the app; follow me once you join!";

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The displayed message is three pieces joined in order: fixed lead-in, the styled first
        // name, and a fixed ending.
        SpannableString web_textView = new SpannableString("Hello! I found an awesome podcast app called Castlane. Its a podcast player where you can connect with your friends and other listeners. I am ");
        SpannableString web_headline = new SpannableString(firstName);
        Typeface fontFamily = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
        final CustomTypefaceSpan span = new CustomTypefaceSpan("", fontFamily);
        SpannableString end_web_headline = new SpannableString(" on the app; follow me once you join!");
        stringBuilder.append(web_textView);
        // Span offsets are relative to the name alone; for "Ana" they cover 0 to 3, and the
        // builder shifts them when the piece is appended after the lead-in.
        web_headline.setSpan(span, 0, firstName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the name gets the white color, so it stands out from the rest of the message.
        web_headline.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, firstName.length(), 0);
        stringBuilder.append(web_headline);
        stringBuilder.append(end_web_headline);
        // SPANNABLE buffer type keeps the typeface and color spans on the displayed text.
        messageText.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        pagerAdapter = new RecommendedUsersPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with only three pages keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {                    //If SDK >= Lollipop
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appbarlayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any scroll away from that
                // adds the fullscreen flag and hides the status bar until it expands again.
                if (verticalOffset == 0) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });


    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Both images in bindViews use this activity as their listener, so the clicked view's id
        // picks the action.
        switch (v.getId()) {
            case R.id.imgV_back:
                onBackPressed();
                break;

            case R.id.imgV_invite:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody;
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share via");
                    // The message gets a leading newline and a trailing blank line, then the link
                    // and two more newlines are added after it.
                    shareBody = "\n" + inviteMessage + "\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "http://invite.castlane.example/MTmQnKs3FO \n\n");
                    // createChooser lets the user pick which app receives the plain-text invite.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                    //NO-OP
                }
                break;
        }
    }

    // Maps pager positions 0 to 2 to the three tab fragments and their titles.
    class RecommendedUsersPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        Context context;

        private Map<Integer, String> fragmentTags;

        RecommendedUsersPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            this.fragmentTags = new HashMap<>();
            // The context is the activity's own appContext, set in onCreate before bindViews
            // creates this adapter.
            this.context = appContext;
        }

        @Override
        public Fragment getItem(int positions) {
            // FragmentPagerAdapter calls this only when no fragment already exists for the
            // position, so each call returns a fresh instance.
            if (positions == 0) {
                return new SuggestedUsersFragment();
            } else if (positions == 1) {
                return new FacebookFriendsFragment();
            } else if (positions == 2) {
                return new TwitterInviteFragment();
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent returns either the fragment the manager already holds for this position
            // or a new one from getItem; its tag is stored per position, and a later call for the
            // same position overwrites it.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                fragmentTags.put(position, tag);
            }
            return obj;
        }

        @Override
        public int getCount() {
            // Fixes the pages at three, so getItem and getPageTitle are only asked for positions
            // 0, 1 and 2.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem: suggested users first, then the
            // second and third tabs.
            if (position == 0) {
                return "Suggested";
            } else if (position == 1) {
                return "Facebook";
            } else if (position == 2) {
                return "Twitter";
            }

            return null;
        }
    }
}
