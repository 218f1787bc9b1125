/*
 * Shows a user's profile screen with a two-tab pager under a collapsing app bar. onCreate reads
 * session tokens, builds the views, then sets the app bar's background from a playlist image: it
 * reuses a PNG cached in the app's files directory, or else starts a background download that
 * writes that cache. A shake detector, registered in onResume and unregistered in onPause, opens
 * the Instabug reporter. onStart adds an offset listener that hides the gradient overlay while the
 * app bar is fully collapsed. The inner download task and pager adapter use the activity's
 * saveBitmap and context.
 */
package com.zentalor.android.user_profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Activity_UserProfile_New extends AppCompatActivity {

    private Context context;
    private AppHelper appHelper;
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a client built from
     * the current activity.
     */
    private static ZentalorApi apiService;
    FontHelper fontHelper;
    private UserSession sessionPrefs;
    String apiToken, accessToken, username;
    private TextView titleText;
    private ImageView backButton;
    LinearLayout gradientBackground;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout recommendedToolbar;
    private ProfilePagerAdapter pagerAdapter;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_new);
        context=this;
        appHelper=new AppHelper(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        fontHelper= new FontHelper(this);
        sessionPrefs=new UserSession(context);
        // The tokens and username are read by the keys "api_token", "access_token" and
        // "username1"; a missing key leaves the field null.
        HashMap<String,String> params2=sessionPrefs.getUserData();
        apiToken=params2.get("api_token");
        accessToken=params2.get("access_token");
        username=params2.get("username1");


        // Must run before the image code below, because appBar and collapsingToolbar are only
        // assigned inside initViews.
        initViews();

        // Kept in a field because onResume and onPause register and unregister the same detector
        // on this manager and sensor.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
               // The threshold is set again on every shake, just before the reporter is shown.
               BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        // If the extra is absent, getStringExtra returns null and equals throws; the catch then
        // leaves imageLink at its initial empty string, as an empty extra does.
        try{
            if(!getIntent().getStringExtra("ImageLink").equals("")) {
                imageLink = getIntent().getStringExtra("ImageLink");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        String url = imageLink;
        // The cache path here must match the one saveBitmap writes: a base name of "cover" maps to
        // files/playlist_image/cover_other.png.
        String fileName=appHelper.getFileNameFromPath(url);
        File savedFile = new File(getFilesDir() + "/playlist_image",fileName+"_other.png");

        // On a cache miss, the download runs in the background and only writes the cache for later
        // visits. The current screen instead passes the link to ImageLoader along with the app bar
        // and toolbar.
        if (!savedFile.exists()) {
            new DownloadImageTask().execute(url,""+fileName);
                if (!imageLink.equals("")) {

                new ImageLoader(context,imageLink,appBar, collapsingToolbar);
            }
        } else {

            // On a cache hit, the bitmap is loaded and blurred on the main thread and set directly
            // as the app bar background.
            Bitmap bitmap = appHelper.loadPlaylistImage(context,fileName+"_other.png");
            Bitmap d = ImageLoader.BlurHelper.blurBitmap(context, bitmap);

            appBar.setBackground(new BitmapDrawable(context.getResources(), d));


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI sets how often accelerometer samples reach the shake detector while the
        // screen is visible.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistering here stops shake events while the activity is not in the foreground.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews(){
        titleText=findViewById(R.id.txt_title);
        backButton = findViewById(R.id.imgV_back);
        gradientBackground = findViewById(R.id.linear_gradientBg);
        collapsingToolbar=findViewById(R.id.collapse_toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.viewPagerUserProfile);
        tabLayout = findViewById(R.id.tabLayout);
        recommendedToolbar = findViewById(R.id.toolbar_recommended);
        appBar=findViewById(R.id.appbar);
        fontHelper.applySemiBoldFont(titleText);
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both tab fragments alive as the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStart(){
        super.onStart();


        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // These fields belong to this one listener instance and persist across its offset
            // callbacks.
            boolean isCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first callback, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. With a range of 300 and an offset of -300 the sum is 0, so the
                // overlay hides. The isCollapsed flag means it is shown again only once, on the
                // first offset after leaving the collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    isCollapsed = true;
                    gradientBackground.setVisibility(View.INVISIBLE);
                } else if(isCollapsed){
                    isCollapsed = false;
                    gradientBackground.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Returns without writing for a null bitmap, which is what downloadBitmap yields after any
     * failure. Write errors are printed and swallowed, leaving no cache file or a partial one.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            File cw = new File(context.getFilesDir(),"playlist_image");
            cw.mkdirs();
            File savedFile=new File(cw,name);

            FileOutputStream fos = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects params in the order [0] image URL and [1] base file name. fileSuffix is set in the
     * background step and read in onPostExecute on the main thread.
     */
    class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        String fileSuffix="";
        @Override
        protected Bitmap doInBackground(String... param) {
            return fetchBitmap(param);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveDownloadedBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url,String filename) {
            Bitmap img=null;
            try {
                // Requests a 200 by 200 variant by appending a query, so ".../a.png" becomes
                // ".../a.png?w=200&h=200". Any exception yields null.
                java.net.URL imageUrl = new URL(url+"?w=200"+"&h=200");
                InputStream in = imageUrl.openStream();
                img= BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return img;
        }

        protected Bitmap fetchBitmap(String... param) {
            // fileSuffix must be stored before the download, since saveDownloadedBitmap builds the
            // cache name from it after the task finishes.
            fileSuffix=param[1];
            return downloadBitmap(param[0],fileSuffix);}

        protected void saveDownloadedBitmap(Bitmap bitmap) {
            saveBitmap(Activity_UserProfile_New.this,bitmap,fileSuffix+"_other.png");
        }
    }

    /**
     * Adapter for tabs
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        private Map<Integer, String> tagByPosition;

        Context context;
        ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            tagByPosition = new HashMap<>();
            context=Activity_UserProfile_New.this.context;

        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 are ever requested, because getCount returns 2; any other
            // position yields null.
            if (position==0)
                return new UserProfileFragment();
            else if(position==1)
                return new Fragment_UProfile_Activity();
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses the fragment already attached for this position or
            // creates one through getItem. Its tag is recorded so the fragment can be looked up by
            // position.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                tagByPosition.put(position, tag);
                // The second put returns the previous value, which is the tag stored just above,
                // so the log prints that same tag.
                Log.e("GoEditPlaylist", "" + tagByPosition.put(position, tag));
            }
            return obj;
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases handled by getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // tabLayout.setupWithViewPager uses these strings as the tab labels.
            if (position ==0)
                return "Overview";
            else if (position==1)
                return "Activity";

            return null;
        }
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    /**
     * Starts empty, which keeps the empty-link check in onCreate from running ImageLoader when no
     * link was passed.
     */
    String imageLink="";

}
