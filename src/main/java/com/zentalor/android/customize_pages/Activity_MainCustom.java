/*
 * Runs an onboarding wizard in a pager that cannot be swiped, so pages change only through
 * setCurrentItem calls here or in its fragments. The "navigate" intent extra and the registration
 * "flag" decide how many pages there are and what page 0 shows. The static id lists hold what the
 * user picks across pages and are cleared when back is pressed on the first page. The adapter
 * records each fragment's tag so that selecting a page can call that fragment's onResume. A shake
 * detector that opens bug reporting listens only between onResume and onPause.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.constant_apis.NonSwipeableViewPager;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.RegisterSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragments check in onAttach that their host implements their listener interface, and
 * CategoryInterestFragment throws if it does not.
 */
public class Activity_MainCustom extends AppCompatActivity implements CategoryInterestFragment.OnFragmentInteractionListener,
        RecShowsFragment.OnFragmentInteractionListener, SuggestedUsersFragment.OnFragmentInteractionListener
{
    private StatusBarHelper statusBarHelper;

    //shaking SDK instabug
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * This is static so that fragments can move the wizard forward, for example by calling
     * setCurrentItem(1) from the category step.
     */
    public static NonSwipeableViewPager viewPager;
    /**
     * Shared with the wizard fragments, which add and remove the selected ids as text.
     */
    public static final ArrayList<String> selectedCategoryIds = new ArrayList<>();
    public static final ArrayList<String> selectedTopicIds = new ArrayList<>();
    public static final ArrayList<String> selectedSourceIds = new ArrayList<>();
    public static final ArrayList<String> selectedFeedIds = new ArrayList<>();
    public static final ArrayList<String> selectedAuthorIds = new ArrayList<>();
    /**
     * Holds the "navigate" extra, which is compared with "recommended_user" in getCount, getItem
     * and onPageSelected.
     */
    private String navigateTarget;
    /**
     * Holds the registration "flag"; the value "10" cuts the wizard to two pages in getCount.
     */
    String sourceFlag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincustom);
        statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        RegisterSession session = new RegisterSession(Activity_MainCustom.this);
        HashMap<String, String> user = session.getRegistrationData();
        // This is read before the adapter is set, because getCount depends on it.
        sourceFlag = user.get("flag");


        viewPager = findViewById(R.id.viewPager);


        // This has to be read before setAdapter, because the adapter calls getCount and getItem,
        // which use navigateTarget.
        navigateTarget = getIntent().getStringExtra("navigate");

        final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returns null for a position whose fragment has not yet passed through
                // instantiateItem.
                Fragment fragment = pagerAdapter.getFragmentAt(position);
                if (fragment != null) {
                    // Runs the fragment's resume work, such as restarting the shimmer, when its
                    // page comes into view.
                    fragment.onResume();
                }

                // Picks the status bar theme for each page; page 0 uses the same theme as the
                // suggested-users page when it shows SuggestedUsersFragment.
                switch(position)
                {
                    case 0:
                        if (navigateTarget.equals("recommended_user"))
                        {
                            statusBarHelper.applyWindowTheme(4);
                        }
                        else
                        {
                            statusBarHelper.applyWindowTheme(1);
                        }
                        break;
                    case 1:
                        statusBarHelper.applyWindowTheme(6);
                        break;
                    case 2:
                        statusBarHelper.applyWindowTheme(4);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //shaking SDK instabug
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        // Each detected shake sets the shake threshold and then opens the bug reporting screen.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the accelerometer is read only while this
        // screen is in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Back moves to the previous page without animation. Only on page 0 does it leave the
        // wizard.
        if (viewPager.getCurrentItem() != 0)
        {
            // Go to the previous step in the wizard
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
        }
        else
        {
            // Call the base implementation to exit the wizard
            super.onBackPressed();
            // ...and then go back to the landing screen

            selectedCategoryIds.clear();
            selectedTopicIds.clear();
            selectedFeedIds.clear();
            selectedAuthorIds.clear();
            selectedSourceIds.clear();
            // Clearing all five lists before going to the landing screen means a new wizard starts
            // with no ids selected.
            startActivity(new Intent(Activity_MainCustom.this, Activity_Landing.class));
        }
    }



    // An adapter for the wizard's pages
    class MainPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Kept so getFragmentAt can find fragments by the tags the base adapter gives them.
         */
        private final FragmentManager fragmentManager;
        /**
         * Maps each page position to the tag recorded in instantiateItem.
         */
        private final Map<Integer, String> fragmentTags;

        MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentManager = fm; fragmentTags = new HashMap<>();
        }

        /**
         * Page 0 shows SuggestedUsersFragment for "recommended_user" and CategoryInterestFragment
         * otherwise. Positions outside 0 to 2 return null.
         */
        @Override public Fragment getItem(int i)
        {
            Fragment fragment = null;

            switch (i)
            {
                case 0:
                    if (navigateTarget.equals("recommended_user"))
                    {
                        fragment = new SuggestedUsersFragment();
                    }
                    else
                    {
                        fragment = new CategoryInterestFragment();
                    }
                    break;

                case 1:
                    fragment = RecShowsFragment.newInstance();
                    break;
                case 2:
                    fragment = new SuggestedUsersFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {

            // For example, navigate "recommended_user" gives 1 page, flag "10" gives 2 pages with
            // no suggested-users step, and anything else gives 3.
            if (navigateTarget.equals("recommended_user"))
            {
                return 1;
            }
            else if(sourceFlag.equals("10"))
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }

        /**
         * Positions other than 0 to 2 get a null title.
         */
        @Override public CharSequence getPageTitle(int position)
        {
            String title = null;
            switch (position)
            {
                case 0:
                    title = "Network";
                    break;
                case 1:
                    title = "For You";
                    break;
                case 2:
                    title = "Trending";
                    break;
            }
            return title;
        }

        /**
         * The base class either reuses or creates the fragment for this position. Its tag is
         * stored so the page listener can reach it later.
         */
        @Override @NonNull public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object instanceof Fragment) {
                String tag = ((Fragment) object).getTag();
                fragmentTags.put(position, tag);
            }
            return object;
        }

        /**
         * Returns null if the position was never instantiated or if no fragment has that tag.
         */
        Fragment getFragmentAt(int position) {
            String tag = fragmentTags.get(position);
            return tag != null ? fragmentManager.findFragmentByTag(tag) : null;
        }

    }

}
