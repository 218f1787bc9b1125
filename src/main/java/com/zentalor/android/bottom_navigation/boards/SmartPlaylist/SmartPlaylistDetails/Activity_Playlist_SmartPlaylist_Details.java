/*
 * Shows one smart playlist's details in a collapsing header above a tabbed pager. It reads the
 * board's id, name, description, privacy flag and image link from the launching intent, and the
 * privacy flag decides whether the pager has two or three tabs. The header background is a blurred
 * copy of the playlist image: a cached PNG in the app's files folder is used if present; otherwise
 * the image is loaded from the network and cached for later. For the user's own board, an edit
 * button opens a popup that starts the edit or remove-shows screens. Results from those screens
 * update the stored fields and may ask the caller to refresh when the user goes back.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivityRemoveShowsFromSmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.Activity_EditSmartPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Activity_Playlist_SmartPlaylist_Details extends AppCompatActivity implements View.OnClickListener
        ,SmartPlaylistEpisodeFragment.OnEpisodeInteractionListener
        , FollowersFragment.OnFollowersFragmentInteractionListener {

    /**
     * Visible only when isMyBoard is true; onCreate hides it otherwise.
     */
    ImageView editButton;
    private boolean isMyBoard = false;
    /**
     * boardId holds an int extra as text, and isPrivate is compared against "N" to pick the tab
     * set.
     */
    private String boardId, boardName, boardDesc, isPrivate;
    private MyBoardsHolder boardHolder;
    private PlaylistPagerAdapter pagerAdapter;
    private Activity activity;
    private String accessToken;
    /**
     * Static, so the value is shared by every instance of this screen.
     */
    private static String feedbackSubject ="BETA-FEEDBACK from ";
    /**
     * Rebuilt from scratch in each onCreate with device, version, time and email details.
     */
    private static String feedbackBody ="";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    AppBarLayout appBar;
    Boolean syncFlag = false;
    private BroadcastReceiver finishReceiver;
    /**
     * Set in onActivityResult and read in onBackPressed to decide whether the caller gets an
     * isRefresh result.
     */
    private Boolean refreshNeeded = false;
    private AppBarLayout appBarContainer;
    private LinearLayout gradientBackground;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private UserSession userSession;
    /**
     * Static, and replaced by a new Retrofit service in each onCreate.
     */
    private static ZentalorApi apiService;
    /**
     * Also used to derive the file name of the cached header image.
     */
    String playlistImageUrl = "";
    private AppHelper appUtils;

    /**
     * Binds the views and reads the intent extras. It must run before setupPager, because it
     * creates the adapter and sets isPrivate, which the adapter reads.
     */
    private void initViews() {
        AppState.isSubscribed = false;
        gradientBackground = (LinearLayout) findViewById(R.id.linear_gradientBg);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 keeps every tab's fragment alive, since there are at most three tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PlaylistPagerAdapter(getSupportFragmentManager());
        appBarContainer = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        ImageButton backArrow = (ImageButton) findViewById(R.id.imgB_back);
        backArrow.setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.imgB_edit);
        editButton.setOnClickListener(this);

        // If BOARD_ID is missing, the int default 0 makes boardId "0".
        boardId = ""+getIntent().getIntExtra("BOARD_ID", 0);
        boardName = getIntent().getStringExtra(AppState.playlistBoardNameExtra);
        boardDesc = getIntent().getStringExtra(AppState.playlistBoardDescriptionExtra);
        isPrivate = getIntent().getStringExtra("Y");
        // A missing extra counts as the user's own board, so the edit button shows.
        isMyBoard = getIntent().getBooleanExtra("ismyboard", true);
        playlistImageUrl = getIntent().getStringExtra("playlistImageLink");

        // boardHolder stays null unless the intent carries this serializable extra.
        if(getIntent().hasExtra("DIRECT_SHARE_FILE")){
            boardHolder = (MyBoardsHolder) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
        }

        appBar = findViewById(R.id.appbar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the gradient when the header is fully collapsed. For example, with
        // totalScrollRange 300, an offset of -300 gives 0 and hides it; a later offset of -250
        // shows it again.
        appBarContainer.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and reused after that.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                if (totalScrollRange + verticalOffset == 0) {
                    wasCollapsed = true;
                    gradientBackground.setVisibility(View.INVISIBLE);
                } else if (wasCollapsed) {
                    wasCollapsed = false;
                    gradientBackground.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartplaylist_smartplaylist_details);
        // Any "board_finish" broadcast closes this screen. The receiver is registered here and
        // unregistered in onDestroy.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                assert action != null;
                if (action.equals("board_finish")) {
                    finish();
                }
            }
        };

        registerReceiver(finishReceiver, new IntentFilter("board_finish"));
        initViews();
        setupPager();
        // On Lollipop and later, the window draws under a translucent status bar, which lets the
        // header image reach the top edge.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);

        }
        activity = this;
        appUtils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        userSession = new UserSession(activity);
        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        // The cache path files/playlist_image/<name>_other.png matches the name that
        // ImageDownloadTask passes to saveBitmap.
        String fileUrl = playlistImageUrl;
        String filename=appUtils.getFileNameFromPath(fileUrl);
        File file = new File(getFilesDir()+"/playlist_image", filename+"_other.png");
        Bitmap bitmap = null;
        // On a cache miss, the image is downloaded in the background for next time and ImageLoader
        // fills the header now. On a hit, the stored image is blurred and set directly.
        if(!(file.exists())){
            new ImageDownloadTask().execute(fileUrl, ""+filename);
            new ImageLoader(activity, playlistImageUrl, appBarContainer, collapsingToolbar);
        }
        else{
            bitmap = ImageLoader.BlurHelper.blurBitmap(activity, appUtils.loadPlaylistImage(activity, filename+"_other.png"));
            appBarContainer.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }

        if (isMyBoard) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        // Create Date object
        Date currentDate = new Date();
        // Format Date for output
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String stringDate = fmt.format(currentDate);
        feedbackSubject = feedbackSubject;
        String DeviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String DeviceInfo = appUtils.getDeviceInfo();
        String VersionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        String UserEmailId = user.get("email");
        feedbackBody = "";
        // The body starts with a prompt and many blank lines so the user can type above the
        // separator and the device details.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW" + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
        feedbackBody = feedbackBody + "________________________" + "\n" + DeviceName + "\n" + DeviceInfo + "\n" + VersionInfo;
        feedbackBody = feedbackBody + "\n" + stringDate + "\nUsername: \nEmail Id: " + UserEmailId + "\n\n\n";
        // The accelerometer is found here, but the shake listener is only registered in onResume
        // and removed in onPause and onStop.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();

        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {
                // Each shake sets Instabug's shaking threshold and then opens the Instabug
                // reporting UI.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back arrow and the edit button are the only views given this
        // listener.
        int id = v.getId();
        switch (id) {
            case R.id.imgB_back:
                onBackPressed();
                break;

            case R.id.imgB_edit:
                PopupMenu popupMenu = new PopupMenu(this, editButton);
                // Items use ids 1 and 2, which the click listener below matches against.
                popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.menuItemEditSmartPlaylist);
                popupMenu.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.menuItemRemoveShows);
                popupMenu.show();

                Intent go = new Intent(Activity_Playlist_SmartPlaylist_Details.this, Activity_EpisodeDetail.class);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 1:
                                // Both menu actions need a network connection; without one, only a
                                // toast is shown.
                                if (AppHelper.isNetworkConnected(Activity_Playlist_SmartPlaylist_Details.this)) {
                                    Intent editIntent = new Intent(Activity_Playlist_SmartPlaylist_Details.this, Activity_EditSmartPlaylist.class);
                                    editIntent.putExtra(AppState.playlistBoardIdExtra, boardId);
                                    editIntent.putExtra(AppState.playlistBoardNameExtra, boardName);
                                    editIntent.putExtra(AppState.playlistBoardDescriptionExtra, boardDesc);
                                    editIntent.putExtra(AppState.playlistBoardPrivateExtra, isPrivate);
                                    Log.d("Playlist", boardId+boardName+isPrivate);
                                    editIntent.putExtra(AppState.fromSmartPlaylistDetailsExtra, "ITS_COME_FROM_SMART_PLAYLIST_DETAILS" );
                                    editIntent.putExtra(AppState.isSmartPlaylistExtra, "ITS_SMARTPLAYLIST" );
                                    // Request code 10 matches the onActivityResult branch that
                                    // rereads the board fields and rebuilds the pager.
                                    startActivityForResult(editIntent, 10);
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;

                            case 2:
                                if (AppHelper.isNetworkConnected(Activity_Playlist_SmartPlaylist_Details.this)) {
                                    Log.d("RemoveSHows", "myBoardId  "+boardId);
                                    Intent removeShowsIntent = new Intent(Activity_Playlist_SmartPlaylist_Details.this, ActivityRemoveShowsFromSmartPlaylist.class);
                                    // boardId was built from an int extra, so parsing it back
                                    // gives that int.
                                    removeShowsIntent.putExtra("boardId", Integer.parseInt(boardId));
                                    startActivity(removeShowsIntent);
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;
                        }
                        // Returning false tells the popup that the click was not consumed.
                        return false;
                    }
                });

                popupMenu.show();
                break;
        }

    }

    /**
     * Setting the adapter again makes the pager rebuild its tabs, so calling this after isPrivate
     * changes updates the tab count.
     */
    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /* *
     *
     * PagerAdapter to handle fragments
     *
     * */
    class PlaylistPagerAdapter extends FragmentPagerAdapter {
        Context context;
        FragmentManager fragmentManager;
        /**
         * Maps a pager position to the tag of the fragment made for it, so getFragmentAt can find
         * the live fragment through the FragmentManager.
         */
        private Map<Integer, String> tagsByPosition;
        PlaylistPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            tagsByPosition = new HashMap<>();
            context = activity;
        }

        /**
         * Position 0 is the detail tab and 1 is the episodes tab; position 2, followers, exists
         * only when isPrivate is "N". Building the position-0 fragment sets the pager to GONE and
         * building the others sets it to VISIBLE, so the fragment built last decides its
         * visibility.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (isPrivate.equals("N")) {
                if (position == 0) {
                    viewPager.setVisibility(View.GONE);
                    fragment = new SmartPlaylistDetailFragment();
                } else if (position == 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    fragment = new SmartPlaylistEpisodeFragment();
                } else if (position == 2) {
                    viewPager.setVisibility(View.VISIBLE);
                    fragment = new FollowersFragment();
                }
            } else {
                if (position == 0) {
                    viewPager.setVisibility(View.GONE);
                    fragment = new SmartPlaylistDetailFragment();
                } else if (position == 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    fragment = new SmartPlaylistEpisodeFragment();
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Any value other than "N", "Y" included, gives two tabs.
            if (isPrivate.equals("N")) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position layout as getItem; a position outside that layout
            // gets a null title.
            String title = null;

            if (isPrivate.equals("N")) {
                if (position == 0) {
                    title = "Playlist";
                } else if (position == 1) {
                    title = "Episodes";
                } else if (position == 2) {
                    title = "Followers";
                }
            } else {
                if (position == 0) {
                    title = "Playlist";
                } else if (position == 1) {
                    title = "Episodes";
                }
            }


            return title;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass either reuses a fragment the manager already holds or adds a new one,
            // so a tag is recorded either way.
            final Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                // record the fragment tag here.
                final Fragment f = (Fragment) obj;
                final String tag = f.getTag();
                tagsByPosition.put(position, tag);
                Log.e("GoEditPlaylist", ""+(tagsByPosition.put(position, tag)));
            }
            return obj;
        }

        /**
         * Returns null for a position whose fragment was never instantiated.
         */
        public Fragment getFragmentAt(int position) {
            final String tag = tagsByPosition.get(position);
            if (tag == null)
                return null;
            Log.e("GoEditPlaylist", ""+(fragmentManager.findFragmentByTag(tag)));
            return fragmentManager.findFragmentByTag(tag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching its registration in
        // onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 401 only raises refreshNeeded when the result carries isRefresh true.
        if (requestCode == 401 && data != null && data.getBooleanExtra("isRefresh", false)) {
            refreshNeeded = true;
        }
        // Request 7 copies the edited name, description and privacy flag, then marks the caller
        // for refresh.
        if (requestCode == 7 && data != null) {
            boardName = data.getStringExtra(AppState.playlistBoardNameExtra);
            boardDesc = data.getStringExtra(AppState.playlistBoardDescriptionExtra);
            isPrivate  = data.getStringExtra(AppState.playlistBoardPrivateExtra);
            refreshNeeded = true;
            Log.d("PlaylistDetails11111", boardName+isPrivate);
        }

        // Request 10 takes the updated fields from the edit screen's result, which it started with
        // that code.
        if(requestCode == 10 && data != null && data.getStringExtra("GoEditPlaylist").equals("GoEditPlaylist")){
            // The tab-0 fragment is found before setupPager, and then onResume is called on it so
            // it redraws with the new values.
            Fragment fragment = ((PlaylistPagerAdapter) viewPager.getAdapter()).getFragmentAt(0);
            isPrivate = data.getStringExtra("BOARD_IS_PRIVATE");
            boardName  = data.getStringExtra("BOARDNAME");
            boardDesc  = data.getStringExtra("BOARDDESC");
            setupPager();
            fragment.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // With refreshNeeded set, the caller gets RESULT_OK and isRefresh true. Otherwise no
        // result is set, so the caller sees the default cancelled result.
        if (refreshNeeded) {
            final Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Takes params as [url, fileName]: it downloads off the main thread, then saves on the main
     * thread in onPostExecute.
     */
    class ImageDownloadTask extends AsyncTask<String,Void,Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadImage(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // After a failed download the bitmap is null, and saveBitmap then writes no file.
            saveImage(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                // A query asking for a 200×200 image is added to the URL. Any exception while
                // opening or decoding leaves the bitmap null.
                URL urlActual = new URL(url+"?w=200&h=200");
                InputStream inputStream = urlActual.openStream();
                bitmap =  BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadImage(String... string) {
            String url = string[0];
            // The file name is kept on the task so that saveImage can use it after the download
            // finishes.
            fileName = string[1];
            return downloadBitmap(url, fileName);
        }

        protected void saveImage(Bitmap bitmap){
            saveBitmap(Activity_Playlist_SmartPlaylist_Details.this, bitmap, fileName+"_other.png");
        }
    }

    // Saves the bitmap as a PNG named picName in the app's playlist_image folder
    private void saveBitmap(Context context, Bitmap bitmap, String picName) {

        try {
            // The folder is created before the null check, so it exists even when no image is
            // written.
            File cacheDir = new File(context.getFilesDir(), "playlist_image");
            cacheDir.mkdirs();
            if (bitmap == null) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, picName));
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos );
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
