/*
 * An activity that shows one playlist board. It reads the board's id, name, description, privacy
 * and other flags from the launching intent, then loads the board from the API. After a successful
 * load it attaches a tabbed pager: three tabs when privacy is "N", two otherwise. The header
 * background is a blurred copy of the board image, cached under playlist_image in the app files
 * directory and downloaded by an AsyncTask when missing. The edit button opens a popup that starts
 * editing screens; their results come back through onActivityResult, which can rebuild the pager.
 * A shake detector runs only between onResume and onPause, and a "board_finish" broadcast closes
 * the activity.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Activity_EditPlaylist;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.api.response.BoardDetailResponse2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Activity_Playlist_Playlist_Details extends AppCompatActivity implements View.OnClickListener,
        BoardEpisodesFragment.OnEpisodeFragmentInteractionListener,
        FollowersFragment.FollowersFragmentListener {
    /**
     * Static, so it is shared by every instance of this activity; each onCreate rebuilds it before
     * loadBoard uses it.
     */
    private static ZentalorApi apiService;
    ImageView editButton;
    /**
     * Filled from the "playlistImageLink" extra and passed to ImageLoader while the cached image
     * is still missing.
     */
    String imageLink = "";
    /**
     * Empty until a board load succeeds; only "Y" adds the second popup item in onClick.
     */
    String contributorsEditable = "";
    private Activity hostActivity;
    private AppHelper helper;
    private UserSession preferences;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int boardId;
    private String boardKey;
    private String boardName;
    private String boardDescription;
    private String apiToken;
    private String accessToken;
    /**
     * Comes from the "ismyboard" extra. It sets the first edit button visibility and decides
     * whether a private board closes the screen after loading.
     */
    private boolean isMyBoard = false;
    /**
     * Set only by a result with request code 401 carrying isRefresh; onBackPressed then reports
     * isRefresh to the caller.
     */
    private Boolean refreshNeeded = false;
    private PlaylistPagerAdapter pagerAdapter;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout gradientLayout;
    /**
     * PlaylistPagerAdapter reads isPrivate for its count, items and titles. contributorsFlag comes
     * from the "Y" extra and is forwarded as the shared extra when editing.
     */
    private String isPrivate = "", contributorsFlag = "";
    private BroadcastReceiver finishReceiver;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    /**
     * Static. feedbackBody is rebuilt from an empty string on every onCreate, so the text never
     * builds up across launches.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ", feedbackBody = "";
    /**
     * Must run after setContentView because every view is looked up here. The adapter is created
     * but not attached; setupPager attaches it once the board's privacy is known.
     */
    private void initViews() {

        gradientLayout = findViewById(R.id.linear_gradientBg);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pagerBoardDetails);
        // A limit of 3 keeps every tab's fragment alive, since there are at most three tabs.
        // getFragmentAt depends on this, because it finds fragments through tags recorded when
        // they were instantiated.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PlaylistPagerAdapter(getSupportFragmentManager());

        appBar = findViewById(R.id.appbar);
        collapsingToolbar = findViewById(R.id.collapse_toolbar);

        ImageButton backButton = findViewById(R.id.imgB_back);
        backButton.setOnClickListener(this);
        editButton = findViewById(R.id.imgB_edit);
        editButton.setOnClickListener(this);

        // Defaults to 0 when the extra is missing, and 0 is then sent to the API as the board id.
        boardId = getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        boardName = getIntent().getStringExtra(AppState.playlistBoardNameExtra);
        boardDescription = getIntent().getStringExtra(AppState.playlistBoardDescriptionExtra);
        Log.e("myBoardId",boardId+"");
        // isPrivate stays "" when the extra is absent, until the board load sets it.
        if (getIntent().getStringExtra(AppState.playlistBoardPrivateExtra) !=null){
            isPrivate = getIntent().getStringExtra(AppState.playlistBoardPrivateExtra);
        }
        if (getIntent().getStringExtra("Y") != null) {
            contributorsFlag = getIntent().getStringExtra("Y");
        }
        // Forwarded unchanged to the edit screen.
        boardKey = getIntent().getStringExtra(AppState.smartPlaylistOrNotExtra);

        Log.e("isMyBoardPrivate", isPrivate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // verticalOffset runs from 0 when the bar is fully expanded to minus the total scroll
        // range when it is collapsed. The range is read once, on the first callback. Example: with
        // a range of 300, an offset of -300 gives a sum of 0, so the gradient is hidden. A later
        // offset of -250 shows it again.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean wasCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    wasCollapsed = true;
                    gradientLayout.setVisibility(View.INVISIBLE);
                } else if (wasCollapsed) {
                    wasCollapsed = false;
                    gradientLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_playlist_details);
        // Closes this screen whenever another component sends the "board_finish" broadcast. It is
        // registered here and unregistered in onDestroy, so it is live for the activity's whole
        // life.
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

        // A translucent status bar lets the collapsing header draw beneath it on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        hostActivity = this;
        helper = new AppHelper(hostActivity);
        // The API service, user tokens and preferences must be set before loadBoard below, because
        // fetchPlaylistDetails uses all three.
        apiService = RetrofitProvider.buildRetrofit(hostActivity).create(ZentalorApi.class);
        preferences = new UserSession(hostActivity);
        HashMap<String, String> userData = preferences.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        isMyBoard = getIntent().getBooleanExtra("ismyboard", false);
        imageLink = getIntent().getStringExtra("playlistImageLink");
        String imageUrl = imageLink;
        // The cache file name is the helper's file name for the URL plus "_other.png". saveImage
        // writes the same name, so a later visit takes the else branch and blurs the stored bitmap
        // instead of downloading it.
        String suffix = helper.getFileNameFromPath(imageUrl);
        File file = new File(getFilesDir() + "/playlist_image", suffix + "_" + "other" + ".png");
        if (!file.exists()) {
            PlaylistImageDownloader downloader = new PlaylistImageDownloader();
            downloader.execute(new String[]{imageUrl, "" + suffix});
            new ImageLoader(hostActivity, imageLink, appBar, collapsingToolbar);
        } else {
            Bitmap bitmap = ImageLoader.BlurHelper.blurBitmap(hostActivity, helper.loadPlaylistImage(hostActivity, suffix + "_" + "other" + ".png"));
            appBar.setBackground(new BitmapDrawable(hostActivity.getResources(), bitmap));
        }

        Log.e("ismyBoard", "" + isMyBoard);
        // This is only the first state; a successful board load may hide or show the button again
        // based on the board type.
        if (isMyBoard) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Reads the same extra as boardId, so both hold the same value.
        int myBoardId = getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);

        loadBoard(myBoardId);
        Log.e("IDsOfDetails", myBoardId + "");

        Date c = new Date();
        // hh with the a pattern gives 12-hour time with an AM/PM marker, for example 2024-01-05
        // 03:07:09 PM.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String formattedDate = df.format(c);
        feedbackPrefix = feedbackPrefix;
        String deviceName = DeviceName.getDeviceName();
        String deviceInfo = helper.getDeviceInfo();
        String versionDetails = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userName = userData.get("email");
        feedbackBody = "";
        // The blank lines leave room above a footer that carries the device name, device info,
        // version text, timestamp and the stored email.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" + deviceName + "\n" +
                deviceInfo + "\n" + versionDetails + "\n" + formattedDate +
                "\nUsername: " + "\nEmail Id: " + userName + "\n\n\n";

        // The detector is created here but only receives accelerometer events after onResume
        // registers it.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // A shake opens the Instabug feedback screen
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // Page changes are only logged; tab content is driven entirely by the adapter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("GoEditPlaylist", "Viewpager");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgB_back) {
            finish();
        } else if (v.getId() == R.id.imgB_edit) {
            // The popup needs a network connection. Item 1 is always added. Item 2 appears only
            // once a loaded board reports contributorsEditable "Y", so before the load finishes
            // only one item shows.
            if (AppHelper.isNetworkConnected(this)) {
                PopupMenu popup = new PopupMenu(this, editButton);
                popup.getMenu().add(Menu.NONE, 1, 0, R.string.str_edit_playlist);
                if (contributorsEditable.equals("Y")) {
                    popup.getMenu().add(Menu.NONE, 2, 0, R.string.str_edit_contributors);
                }
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 1:
                                // Passes every current field, including a privacy value that
                                // onActivityResult may have updated, so the edit screen starts
                                // from what this screen shows.
                                Intent intent = new Intent(Activity_Playlist_Playlist_Details.this, Activity_EditPlaylist.class);
                                intent.putExtra(AppState.playlistBoardIdExtra, boardId);
                                intent.putExtra(AppState.playlistBoardNameExtra, boardName);
                                intent.putExtra(AppState.playlistBoardDescriptionExtra, boardDescription);
                                intent.putExtra(AppState.playlistBoardPrivateExtra, isPrivate);
                                intent.putExtra(AppState.playlistBoardSharedExtra, contributorsFlag);
                                intent.putExtra(AppState.fromPlaylistDetailsExtra, "ITS_COME_FROM_PLAYLIST_DETAILS");
                                intent.putExtra(AppState.smartPlaylistOrNotExtra, boardKey);
                                // Request code 10 is the code onActivityResult checks to refresh
                                // the pager after editing.
                                startActivityForResult(intent, 10);
                                break;
                            case 2:
                                Intent intent1 = new Intent(Activity_Playlist_Playlist_Details.this, Activity_EditContributor.class);
                                Log.e("boardId_play",boardId+"");
                                intent1.putExtra(AppState.playlistBoardIdExtra,boardId);
                                startActivity(intent1);
                                break;
                            default:
                                break;
                        }
                        // Returning false does not stop the chosen activity from starting; the
                        // switch has already acted.
                        return false;
                    }
                });
            } else {
                helper.showToast("No internet Connection");
            }
        }
    }

    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in both onStop and onPause, while onResume registers, keeps shake
        // detection limited to when the screen is in the foreground.
        sensorManager.unregisterListener(shakeDetector);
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

    /**
     * Turns the int id into the string form the API call takes.
     */
    private void loadBoard(int boardId) {
        String strBoardId = String.valueOf(boardId);
        fetchPlaylistDetails(apiToken, strBoardId);
    }

    private void fetchPlaylistDetails(String token, String boardId) {
        // The dialog is shown only when connected. Both onResponse and onFailure dismiss it, so it
        // never stays open after a network result.
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);

        if (AppHelper.isNetworkConnected(hostActivity)) {
            progressDialog.show();
            HashMap<String, String> userData = preferences.getUserData();
            // Reads the access token from preferences again just before the request, instead of
            // using the value cached in onCreate.
            accessToken = userData.get("access_token");

            apiService.getBoardWithoutEpisodes("No", "No", accessToken, token, boardId).enqueue(new retrofit2.Callback<BoardDetailResponse2>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<BoardDetailResponse2> call, @NonNull Response<BoardDetailResponse2> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Log.e("playlist_status", "" + response.body().getStatus());
                        if (response.body().getStatus()) {
                            // The tab count follows the board's own privacy, whatever the caller sent.
                            isPrivate = response.body().getData().getPrivacy();
                            setupPager();

                            int boardType = response.body().getData().getType();
                            contributorsEditable = response.body().getData().getContributorsEditable();
                            // Stores the type and contributorsEditable in static AppState fields
                            // that other screens can read.
                            AppState.lastPlayedIndex = boardType;
                            AppState.pendingDeepLink = contributorsEditable;
                            // For type 0 the button is hidden whether contributorsEditable is "N"
                            // or "Y". Type 1 with "Y" shows it. Any other pairing keeps the state
                            // set from isMyBoard; for example, type 1 with "N" on the user's own
                            // board stays visible.
                            if (boardType == 0 && contributorsEditable.equals("N")) {
                                editButton.setVisibility(View.INVISIBLE);
                            }
                            if (boardType == 0 && contributorsEditable.equals("Y")) {
                                editButton.setVisibility(View.INVISIBLE);
                            }
                            if (boardType == 1 && contributorsEditable.equals("Y")) {
                                editButton.setVisibility(View.VISIBLE);
                            }

                            // A private board opened by someone other than its owner closes at
                            // once and returns isRefresh to the caller. The return skips the image
                            // refresh below.
                            if (!isMyBoard) {
                                if (response.body().getData().getPrivacy().equals("Y")) {
                                    helper.showToast(getResources().getString(R.string.this_board_is_private));
                                    Intent intent = new Intent();
                                    intent.putExtra("isRefresh", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                            }

                            // Repeats the cache check with the image URL from the server, which
                            // can differ from the one in the launching intent.
                            String imageUrl = response.body().getData().getImage();
                            String suffix = helper.getFileNameFromPath(imageUrl);
                            File file = new File(getFilesDir() + "/playlist_image", suffix + "_" + "other" + ".png");
                            if (!file.exists()) {
                                PlaylistImageDownloader downloader = new PlaylistImageDownloader();
                                downloader.execute(new String[]{imageUrl, "" + suffix});
                                new ImageLoader(hostActivity, imageLink, appBar, collapsingToolbar);
                            } else {
                                Bitmap bitmap = ImageLoader.BlurHelper.blurBitmap(hostActivity, helper.loadPlaylistImage(hostActivity, suffix + "_" + "other" + ".png"));
                                appBar.setBackground(new BitmapDrawable(hostActivity.getResources(), bitmap));
                            }
                        } else {
                            // A successful HTTP reply with a false status shows the server's
                            // message.
                            String message = response.body().getMessage();
                            helper.showToast(message);
                            Log.e("message", message + " details");
                        }
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        helper.showToast(response.message() + "");
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<BoardDetailResponse2> call, @NonNull Throwable t) {
                    helper.showToast(t.getMessage() + "");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            helper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to pair with the registration in onCreate, then asks
        // the runtime for a garbage collection.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 401 result with isRefresh makes the later back press report a refresh.
        if (requestCode == 401 && data != null) {
            if (data.getBooleanExtra("isRefresh", false)) {
                refreshNeeded = true;
            }
        }
        // Updates the name and privacy without rebuilding the pager, so the tab count changes only
        // on the next setupPager call.
        if (requestCode == 7 && data != null) {
            boardName = data.getStringExtra(AppState.playlistBoardNameExtra);
            isPrivate = data.getStringExtra(AppState.playlistBoardPrivateExtra);

        }

        // After the edit screen returns, the first tab's fragment is looked up before the adapter
        // is reassigned. The fields then take the edited values, setupPager rebuilds the tabs for
        // the new privacy, and calling onResume on that fragment makes it reload.
        if (requestCode == 10 && data != null) {
            if (data.getStringExtra("GoEditPlaylist").equals("GoEditPlaylist")) {
                PlaylistPagerAdapter playlistPagerAdapter1 = (PlaylistPagerAdapter) viewPager.getAdapter();
                Fragment fragment = playlistPagerAdapter1.getFragmentAt(0);
                isPrivate = data.getStringExtra("BOARD_IS_PRIVATE");
                boardName = data.getStringExtra("BOARDNAME");
                boardDescription = data.getStringExtra("BOARDDESC");
                setupPager();
                fragment.onResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without refreshNeeded the screen closes without setting a result here.
        if (refreshNeeded) {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * A raw AsyncTask that is given {url, suffix}. The download runs in the background and
     * onPostExecute saves the bitmap on the main thread. The suffix field carries the file name
     * from the background step to the save.
     */
    class PlaylistImageDownloader extends AsyncTask {
        String suffix = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        protected Bitmap downloadInBackground(String... imgUrls) {
            Bitmap bitmap = null;
            suffix = imgUrls[1];
            bitmap = downloadBitmap(imgUrls[0], suffix);
            return bitmap;
        }

        private Bitmap downloadBitmap(String imageUrl, String suffix) {
            Bitmap bitmap = null;
            try {
                // The resize query is appended to the URL as given; for example ".../a.png"
                // becomes ".../a.png?w=200&h=200". Any exception is printed and leaves the bitmap
                // null.
                URL aURL = new URL(imageUrl + "?" + "w=200&h=200");
                InputStream inputStream = aURL.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Uses the same "_other.png" name that onCreate and fetchPlaylistDetails check, so the
         * next visit finds the cached file.
         */
        protected void saveBitmap(Bitmap bitmap) {
            Context context = Activity_Playlist_Playlist_Details.this;
            saveImage(context, bitmap, suffix + "_" + "other" + ".png");
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
     * Otherwise instantiateItem reuses the existing one by tag, so getItem's visibility changes
     * happen only on first creation. The tags recorded in instantiateItem let getFragmentAt return
     * live fragments.
     */
    public class PlaylistPagerAdapter extends FragmentPagerAdapter {
        Context context;
        FragmentManager fragmentManager;
        private Map<Integer, String> fragmentTags;

        PlaylistPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            fragmentTags = new HashMap<>();
            context = hostActivity;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 hides the pager and later positions show it again, each at the moment its
            // fragment is first made. The Followers tab exists only for privacy "N". Any position
            // outside the count returns null.
            if (isPrivate.equals("N")) {
                if (position == 0) {
                    viewPager.setVisibility(View.GONE);
                    return new PlaylistDetailsFragment();
                } else if (position == 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    return new BoardEpisodesFragment();
                } else if (position == 2) {
                    viewPager.setVisibility(View.VISIBLE);
                    return new FollowersFragment();
                }
            } else {
                if (position == 0) {
                    viewPager.setVisibility(View.GONE);
                    return new PlaylistDetailsFragment();
                } else if (position == 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    return new BoardEpisodesFragment();
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                // The log line calls put a second time with the same tag, so it prints the tag
                // already stored for that position.
                fragmentTags.put(position, tag);
                Log.e("GoEditPlaylist", fragmentTags.put(position, tag) + "");
            }
            return obj;
        }

        @Override
        public int getCount() {
            // Any value other than "N" gives two tabs, including an empty privacy before a load
            // sets it.
            return isPrivate.equals("N") ? 3 : 2;
        }

        /**
         * Returns null for a position that has never been instantiated, because no tag was
         * recorded for it.
         */
        public Fragment getFragmentAt(int position) {
            String tag = fragmentTags.get(position);
            if (tag == null) {
                return null;
            }
            Log.e("GoEditPlaylist", fragmentManager.findFragmentByTag(tag) + "");
            return fragmentManager.findFragmentByTag(tag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same privacy split as getItem, so the tab labels match the
            // fragments.
            if (isPrivate.equals("N")) {
                if (position == 0) {
                    return "Playlist";
                } else if (position == 1) {
                    return "Episodes";
                } else if (position == 2) {
                    return "Followers";
                }
            } else {
                if (position == 0) {
                    return "Playlist";
                } else if (position == 1) {
                    return "Episodes";
                }
            }
            return null;
        }

    }

    /**
     * A null bitmap from a failed download is skipped, so no cache file is written and the next
     * visit downloads again. mkdirs creates playlist_image on first use. PNG is lossless, so the
     * quality value of 100 has no effect. Exceptions are printed and not rethrown.
     */
    private void saveImage(Context context, Bitmap b, String suffix) {
        if (b == null) {
            return;
        }
        FileOutputStream foStream;
        try {
            File dir = new File(context.getFilesDir(), "playlist_image");
            dir.mkdirs();
            File file = new File(dir, suffix);
            foStream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
