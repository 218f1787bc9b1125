/*
 * Shows one collection fetched from the server, with its title, date, description, tags and a
 * two-column grid of its shows, and lets the user follow or unfollow each show and share the
 * collection. onCreate binds the views and builds the helpers and the grid adapter, then
 * loadCollection enqueues a Retrofit call. Its callback fills showItems, tagItems and
 * collectionDetail, hides the shimmer placeholders and calls populateCollection. Images are cached
 * as "<id>_other.png" files in a playlist_image folder under the app's files directory; on a cache
 * miss ImageLoadTask downloads and saves the image while ImageLoader fills the view. loadingDialog
 * is created in loadCollection and reused by the follow and unfollow flows, and a shake detector
 * opens Instabug while the screen is resumed.
 */
package com.zentalor.android.bottom_navigation.collections;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.MediaInfo2;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShareInfo;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.widgets.tags.Tag;
import com.zentalor.android.widgets.tags.TagView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_CollectionDetail extends AppCompatActivity implements View.OnClickListener, ShareActionListener {

    private TextView activityTitleView;
    private TextView collectionNameView;
    private TextView collectionDateView;
    private TextView collapsedTitleView;
    private TextView collapsedNameView;
    private TextView collapsedDateView;
    private TextView noShowsText;
    /**
     * Being final and false, this makes onBackPressed reach only its plain finish() branch, so no
     * isRefresh result is sent back.
     */
    private final Boolean refreshOnBack = false;
    private Button visitSourceCollapsedButton;
    private Button visitSourceButton;
    private ImageView shareButton;
    private ImageView collapsedShareButton;
    private ImageButton backCollapsedButton;
    private ImageButton backButton;
    private ImageButton moreOptionsCollapsedButton;
    private ImageButton moreOptionsButton;
    private ImageView collectionLogoView;
    private ImageView collapsedLogoView;
    private RecyclerView showsRecycler;
    /**
     * The same list object is handed to showsAdapter at construction, so adding to it and calling
     * notifyDataSetChanged is how the grid gets new rows.
     */
    private List<ShowItem2> showItems;
    private TextView descriptionTitleView;
    private TextView descriptionView;
    private TextView tagsTitleView;
    private TagView tagContainer;
    private Activity activity;
    private AppHelper appUtils;
    private UserSession sessionManager;
    private DatabaseHelper databaseHelper;
    /**
     * Tag chips shown in tagContainer, appended in the same order as tagItems so that a clicked
     * chip's position indexes the matching tagItems entry.
     */
    private List<Tag> tagModels;
    private ShowsAdapter showsAdapter;
    private List<PostDetails> collectionItems;
    /**
     * For each tag, the title slot holds the tag id and the url slot holds the tag title; the tag
     * click handler reads getUrl at the clicked position.
     */
    private List<MediaInfo2> tagItems;
    private EpisodeSession appPreferences;
    /**
     * Unfollow confirmation, rebuilt on every call to showUnsubscribeDialog and dismissed by
     * either of its buttons.
     */
    private Dialog confirmDialog;
    /**
     * Created only inside loadCollection's connected branch; the follow button, the confirm dialog
     * and the subscribe callbacks all show or dismiss this same instance.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * ShareInfo used as a plain holder with its slots repurposed by loadCollection: title holds
     * the id, subtitle the name, author the date, url the description, caption the source_url and
     * footer the url_slug. Readers such as populateCollection and openSource rely on this mapping.
     */
    private ShareInfo collectionDetail;

    /**
     * Static, so one Retrofit service instance is shared by every instance of this screen; it is
     * rebuilt each time onCreate runs.
     */
    private static ZentalorApi apiService;
    private HashMap<String, String> sessionData;
    private Boolean flagFirst = AppState.isDarkTheme;
    private Boolean flagSecond = AppState.isDarkTheme;
    private String emptyString = "";
    /**
     * These static feedback fields are filled in onCreate and combined into feedbackBody, so all
     * instances of the screen share one copy.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private static String deviceModel, appVersionInfo, deviceInfo, feedbackDate, userEmail;
    /**
     * Read from the COLLECTION_ID intent extra, defaulting to 0 when absent, and sent as the post
     * id to the server and as board_id in share metadata.
     */
    private int collectionId;
    RelativeLayout sourceLayout;
    private String apiToken;
    /**
     * url_slug from the collection response; it becomes the link passed to both share paths and is
     * empty until the load succeeds.
     */
    private String urlSlug = "";
    private String accessToken;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private LinearLayout gradientLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    LinearLayout sourceCollapsedLayout;
    private FontHelper fontHelper;
    String collectionTitle, collectionImage, collectionDescription;
    private String collectionImageUrl;
    private ShimmerFrameLayout shimmerContainer1, shimmerContainer2;
    /**
     * shareFlag comes from the registration session's "flag" entry and, in onClick, selects
     * between the Branch share sheet and ShareOptionsDialog.
     */
    private String redirectUrl, shareFlag;
    ShareOptionsDialog sharePoster;
    LinearLayout shareCoachLayout;
    /**
     * Serves as both the SharedPreferences file name and the boolean key inside it, so the coach
     * mark's first-run state is kept in its own preferences file.
     */
    private final String firstTimeKey = "FIRST_TIME_COLLECTION_DETAIL";
    /**
     * Set true by hideShimmer and cleared by showCoachMark; the load callback checks it before
     * deciding whether to show the coach mark.
     */
    private boolean showHintPending = false;
    private GuideView showcaseView;
    private GuideView.Builder showcaseBuilder;

    /**
     * Adds the app bar collapse listener and applies fonts each time the screen starts; the views
     * must already be bound by onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            // -1 marks "not measured yet"; the real scroll range is captured on the first offset
            // callback and reused afterwards.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed, so with a range of 300 an offset of -300 gives 0 here and means fully
                // collapsed. The compact toolbar then replaces the gradient header.
                if (scrollRange + verticalOffset == 0) {
                    collapsed = true;
                    toolbar.setVisibility(View.VISIBLE);
                    gradientLayout.setVisibility(View.INVISIBLE);
                } else if (collapsed) {
                    collapsed = false;
                    toolbar.setVisibility(View.INVISIBLE);
                    gradientLayout.setVisibility(View.VISIBLE);
                }
                // Re-applies the translucent status bar and black navigation bar on every offset
                // change, the same flags set in onCreate and populateCollection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setNavigationBarColor(Color.BLACK);
                }
            }
        });
        fontHelper.applySemiBoldFont(activityTitleView);
        fontHelper.applySemiBoldFont(collapsedTitleView);
        fontHelper.applySansRegularFont(collectionNameView);
        fontHelper.applySansRegularFont(collapsedNameView);
        fontHelper.applySemiBoldFont(collectionDateView);
        fontHelper.applySemiBoldFont(collapsedDateView);
        fontHelper.applySemiBoldFont(visitSourceButton);
        fontHelper.applySemiBoldFont(visitSourceCollapsedButton);
        fontHelper.applySemiBoldFont(descriptionView);
        fontHelper.applySemiBoldFont(descriptionTitleView);
        fontHelper.applySemiBoldFont(noShowsText);
        fontHelper.applySemiBoldFont(tagsTitleView);
        fontHelper.applySansRegularFont(descriptionView);

    }

    /**
     * Looks up every view this screen touches and wires the click listeners; it has to run after
     * setContentView and before anything that reads these fields.
     */
    private void bindViews() {
        gradientLayout = (LinearLayout) findViewById(R.id.linear_gradientBg);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        showsRecycler = (RecyclerView) findViewById(R.id.recyclerView_ShowsDis);
        shareCoachLayout = (LinearLayout) findViewById(R.id.linear_share_coach);

        activityTitleView = (TextView) findViewById(R.id.txt_activity_title);
        collectionNameView = (TextView) findViewById(R.id.txt_collectionName);
        collectionDateView = (TextView) findViewById(R.id.txt_collection_date);
        collapsedTitleView = (TextView) findViewById(R.id.txt_collections_collapsed);
        collapsedNameView = (TextView) findViewById(R.id.txt_collectionName_collapsed);
        collapsedDateView = (TextView) findViewById(R.id.txt_collection_date_collapsed);
        descriptionView = (TextView) findViewById(R.id.txt_collection_description);


        visitSourceCollapsedButton = (Button) findViewById(R.id.btn_visit_source_collapsed);
        visitSourceButton = (Button) findViewById(R.id.btn_visit_source);

        shareButton = (ImageView) findViewById(R.id.imgB_shareCollection);
        collapsedShareButton = (ImageView) findViewById(R.id.imgB_shareCollection_collapsed);
        backCollapsedButton = (ImageButton) findViewById(R.id.imgB_back_collpased);
        backButton = (ImageButton) findViewById(R.id.imgB_back);
        moreOptionsButton = (ImageButton) findViewById(R.id.imgB_moreOptions);
        moreOptionsCollapsedButton = (ImageButton) findViewById(R.id.imgB_moreOptions_collapsed);


        collectionLogoView = (ImageView) findViewById(R.id.imgV_collectionLogo);

        collapsedLogoView = (ImageView) findViewById(R.id.imgV_collectionLogo_collapsed);


        noShowsText = (TextView) findViewById(R.id.tvNoShows);
        descriptionTitleView = (TextView) findViewById(R.id.txt_collection_description_title);
        descriptionView = (TextView) findViewById(R.id.txt_collection_description);

        tagsTitleView = (TextView) findViewById(R.id.txt_tags_title);
        tagContainer = (TagView) findViewById(R.id.tagContainerLayout);

        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // A tag click returns the tag title, which is stored in tagItems' url slot, as the
                // result intent's data with RESULT_OK and closes the screen, so the calling screen
                // handles the tag. Offline it only shows a toast.
                if (AppHelper.isNetworkConnected(Activity_CollectionDetail.this)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(tagItems.get(position).getUrl()));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }

        });

        // All four buttons route to this activity's onClick, which switches on the view id.
        visitSourceCollapsedButton.setOnClickListener(this);
        visitSourceButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collapsedShareButton.setOnClickListener(this);

        // A TextView only runs marquee scrolling while selected; this turns that on for the
        // collection name.
        collectionNameView.setSelected(true);

        sourceCollapsedLayout = (LinearLayout) findViewById(R.id.linear_source_collapsed);
        sourceLayout = (RelativeLayout) findViewById(R.id.relative_source);
        shimmerContainer1 = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container1);
        shimmerContainer2 = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container2);

    }

    /**
     * The order matters: content view, then bindViews, then helpers and the adapter, then
     * loadCollection, which needs apiService, sessionManager and the adapter to exist. Listeners
     * and the shake detector are set up after the request is enqueued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        bindViews();
        try {
            // Runs only when collectionImageUrl holds a non-empty value; any exception in the
            // cached-image path is printed and skipped so screen setup continues.
            if (collectionImageUrl != null && !collectionImageUrl.equals(null) && !collectionImageUrl.equals("")) {
                String collectionImage = collectionImageUrl;
                String imageId = appUtils.getFileNameFromPath(collectionImage);
                // Cache location is <filesDir>/playlist_image/<id>_other.png, the same path that
                // saveBitmap writes and loadPlaylistImage reads.
                String filePath = this.getFilesDir() + "/playlist_image";
                String fileName = imageId + "_other.png";
                File f = new File(filePath, fileName);
                if (!f.exists()) {
                    // On a cache miss the background task downloads a 200x200 copy into the cache
                    // for later visits, while the ImageLoader instances fill the two logos and the
                    // app bar background now.
                    new ImageLoadTask().execute(new String[]{collectionImage, "" + imageId});
                    new ImageLoader(this, collectionImage, collectionLogoView, "200", "200", 0, 2);
                    new ImageLoader(this, collectionImage, collapsedLogoView, "200", "200", 0, 2);
                    new ImageLoader(this, collectionImage, appBar, collapsingToolbar);
                } else {
                    collectionLogoView.setImageBitmap(appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                    collapsedLogoView.setImageBitmap(appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                    // On a cache hit the cached bitmap is blurred for the app bar background and a
                    // gradient drawable is laid over the collapsing toolbar.
                    Bitmap blurImage = ImageLoader.BlurHelper.blurBitmap(activity, appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                    appBar.setBackground(new BitmapDrawable(activity.getResources(), blurImage));
                    collapsingToolbar.setBackground(activity.getResources().getDrawable(R.drawable.gradient_big));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fontHelper = new FontHelper(this);
        activity = Activity_CollectionDetail.this;
        appUtils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        databaseHelper = new DatabaseHelper(activity);
        appPreferences = new EpisodeSession(Activity_CollectionDetail.this);
        sessionManager = new UserSession(activity);
        sessionData = sessionManager.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        collectionItems = new ArrayList<>();

        RegisterSession session = new RegisterSession(this);
        shareFlag = session.getRegistrationData().get("flag");

        tagItems = new ArrayList<>();
        tagModels = new ArrayList<>();
        showItems = new ArrayList<>();
        collectionId = getIntent().getIntExtra("COLLECTION_ID", 0);
        // With nested scrolling off, the grid scrolls together with the surrounding scroll
        // container instead of on its own.
        showsRecycler.setNestedScrollingEnabled(false);


        // Reassigned before the adapter is built, so the adapter holds this instance and
        // loadCollection's additions reach it.
        showItems = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2); // 2 columns
        showsRecycler.setLayoutManager(mLayoutManager);
        // getItemSpacing currently converts 0 dp, so the decoration adds no gap between cells.
        showsRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsRecycler.setItemAnimator(new DefaultItemAnimator());
        showsAdapter = new ShowsAdapter(this, showItems);
        // The list is empty at this point; rows only appear after loadCollection's callback adds
        // shows and notifies again.
        showsAdapter.notifyDataSetChanged();
        showsRecycler.setAdapter(showsAdapter);

        loadCollection(collectionId);

        // Both "more options" buttons only show a short toast; no menu is opened.
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Activity_CollectionDetail.this, "give click", Toast.LENGTH_SHORT).show();
            }
        });
        moreOptionsCollapsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Activity_CollectionDetail.this, "give click", Toast.LENGTH_SHORT).show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backCollapsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Date currentTime = new Date();
        // hh with a gives a 12-hour clock followed by the AM/PM marker, recorded as the feedback
        // date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDate = formatter.format(currentTime);
        feedbackSubject = feedbackSubject;
        deviceModel = DeviceName.getDeviceName();
        deviceInfo = appUtils.getDeviceInfo();
        appVersionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedbackDate = currentDate;
        userEmail = sessionData.get("email");
        feedbackBody = "";
        // The body starts with a typing prompt and a run of blank lines for the user's text, then
        // a separator line; the device and account details are appended under it.
        feedbackBody = feedbackBody + "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" + "\n"
                + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n"
                + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n"
                + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n"
                + "\n" + "\n" + "________________________" + "\n";


        // The device name, device info, version string, date and the session email are placed
        // below the separator.
        feedbackBody = feedbackBody + deviceModel + "\n" + deviceInfo + "\n" + appVersionInfo + "\n" +
                feedbackDate + "\nUsername: \n" + "Email Id: " + userEmail + "\n" + "\n" + "\n";


        // The accelerometer listener is registered in onResume and removed in onPause and onStop,
        // so shakes are only detected while this screen is in front.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each detected shake sets Instabug's shaking threshold and then opens its
                // reporting UI directly.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // The calling screen must use the same transition name for the shared-element animation
        // onto the app bar to match.
        ViewCompat.setTransitionName(appBar, "detail:header:image");
    }


    /**
     * Fetches the collection by id and fills the header, tags and show grid. Offline it only shows
     * a toast, so the shimmer keeps running and no loadingDialog is created. The access token is
     * re-read from the session for each call.
     */
    private void loadCollection(int id) {
        if (AppHelper.isNetworkConnected(this)) {
            loadingDialog = new CustomProgressDialog(this);
            accessToken = sessionManager.getUserData().get("access_token");
            String filter = "No";
            String auth = "No";
            String token = accessToken;
            String stamp = apiToken;
            String postId = String.valueOf(id);

            // The two "No" values and the access and api tokens are passed as positional arguments
            // to getCollection; the callback runs on the main thread, which is why it can touch
            // views directly.
            Call<JsonObject> call = apiService.getCollection(filter, auth, token, stamp, postId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        // hideShimmer sets showHintPending to true, so on the first successful
                        // response the coach mark check that follows goes ahead.
                        hideShimmer();
                        if (showHintPending) {
                            SharedPreferences sharedPreferences = Activity_CollectionDetail.this.getSharedPreferences(firstTimeKey, MODE_PRIVATE);
                            // The preference defaults to true and is written false with commit()
                            // before the mark is shown, so the coach mark appears once per
                            // preferences file.
                            if (sharedPreferences.getBoolean(firstTimeKey, true)) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean(firstTimeKey, false);
                                editor.commit();
                                showCoachMark();
                            }
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // An HTTP success can still carry "status": false, in which case the
                        // server's message is shown as a toast and nothing is populated.
                        if (response.body().get("status").getAsBoolean()) {
                            redirectUrl = response.body().get("redirect").getAsString();
                            JsonObject collection = response.body().get("data").getAsJsonObject();
                            collectionDetail = new ShareInfo();
                            // Field mapping into collectionDetail: id goes to title, title to
                            // subtitle, date to author, description to url, source_url to caption
                            // and url_slug to footer.
                            collectionTitle = String.valueOf(collection.get("title").getAsString());
                            collectionImage = String.valueOf(collection.get("image").getAsString());
                            collectionDescription = String.valueOf(collection.get("description").getAsString());
                            collectionDetail.setTitle(String.valueOf(collection.get("id").getAsInt()));
                            collectionDetail.setSubtitle(collectionTitle);
                            collectionDetail.setAuthor(String.valueOf(collection.get("date").getAsString()));
                            collectionDetail.setUrl(String.valueOf(collection.get("description").getAsString()));
                            collectionDetail.setCaption(String.valueOf(collection.get("source_url").getAsString()));
                            collectionDetail.setImage(collectionImage);
                            collectionDetail.setFooter(String.valueOf(collection.get("url_slug").getAsString()));
                            urlSlug = collection.get("url_slug").getAsString();
                            // An empty source_url hides both the expanded and collapsed "visit
                            // source" controls.
                            if (!collection.get("source_url").getAsString().equals("")) {
                                sourceCollapsedLayout.setVisibility(View.VISIBLE);
                                visitSourceButton.setVisibility(View.VISIBLE);
                            } else {
                                visitSourceButton.setVisibility(View.GONE);
                                sourceCollapsedLayout.setVisibility(View.GONE);


                            }
                            // Plain tag titles, passed on to populateCollection for conversion
                            // into a String array.
                            ArrayList tagArray = new ArrayList();

                            JsonArray tags = collection.getAsJsonArray("tags").getAsJsonArray();
                            if (tags.size() != 0) {
                                // Each tag is appended to tagItems and tagModels in the same
                                // order, which keeps chip positions aligned with the click
                                // handler's tagItems lookup; a response with no tags leaves the
                                // container untouched.
                                for (int index = 0; index < tags.size(); index++) {
                                    JsonObject tagCurrent = tags.get(index).getAsJsonObject();
                                    MediaInfo2 item = new MediaInfo2();
                                    item.setTitle(String.valueOf(tagCurrent.get("id").getAsString()));
                                    item.setUrl(String.valueOf(tagCurrent.get("title").getAsString()));
                                    tagArray.add(String.valueOf(tagCurrent.get("title").getAsString()));
                                    tagItems.add(item);
                                    Tag tag = new Tag(tagCurrent.get("title").getAsString());
                                    tag.setTextSize(10f);
                                    tag.setSelected(false);
                                    tagModels.add(tag);
                                }
                                tagContainer.setTags(tagModels);
                            }

                            // When the collection has shows the grid is made visible and each one
                            // is appended to the shared list before a single notify; with zero
                            // shows the "no shows" text is shown instead.
                            JsonArray shows = collection.getAsJsonArray("podcasts").getAsJsonArray();
                            if (shows.size() != 0) {
                                showShowsList();
                                for (int index = 0; index < shows.size(); index++) {
                                    JsonObject showCurrent = shows.get(index).getAsJsonObject();
                                    ShowItem2 showItem = new ShowItem2();
                                    showItem.setId(showCurrent.get("id").getAsInt());
                                    showItem.setTitle(showCurrent.get("title").getAsString());
                                    showItem.setImage(showCurrent.get("image").getAsString());
                                    // Episode count and subscribe state are stored as strings;
                                    // bindShowItem later compares them to "1" and "true".
                                    showItem.setEpisodeCount(showCurrent.get("no_of_episode").getAsString());
                                    showItem.setSubscribe(showCurrent.get("subscribe").getAsString());
                                    showItems.add(showItem);
                                }
                                showsAdapter.notifyDataSetChanged();
                            } else {
                                showEmptyState();
                            }
                            populateCollection(tagArray);
                        } else {
                            String message = response.body().get("message").getAsString();
                            appUtils.showToast(message);
                            loadingDialog.dismiss();
                        }
                    } else {
                        // For a non-2xx response, only the listed status codes show the HTTP
                        // message and hide the shimmer; any other code leaves the placeholders
                        // running.
                        loadingDialog.dismiss();
                        if (response.code() == 401 ||
                                response.code() == 403 ||
                                response.code() == 404 ||
                                response.code() == 405 ||
                                response.code() == 422 ||
                                response.code() == 500 ||
                                response.code() == 5000 ||
                                response.code() == 6000 ||
                                response.code() == 429) {
                            appUtils.showToast(response.message() + "");
                            hideShimmer();
                        }
                    }
                    // Dismissed again on every response path, including paths that already
                    // dismissed it.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // Network or parsing failures show the throwable's message and hide the
                    // shimmer before closing the dialog.
                    appUtils.showToast(t.getMessage() + "");
                    hideShimmer();
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            });
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Draws the loaded collection: it applies the image through the same file cache as onCreate,
     * using the image URL from the response, and then copies name, date and description into both
     * the expanded and collapsed header views. It does nothing until collectionDetail is set.
     */
    private void populateCollection(ArrayList tagArray) {
        if (collectionDetail != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            String collectionImage = collectionDetail.getImage();
            String imageId = appUtils.getFileNameFromPath(collectionImage);
            String filePath = this.getFilesDir() + "/playlist_image";
            String fileName = imageId + "_other.png";
            File f = new File(filePath, fileName);
            if (!f.exists()) {
                new ImageLoadTask().execute(new String[]{collectionImage, "" + imageId});
                new ImageLoader(this, collectionImage, collectionLogoView, "200", "200", 0, 2);
                new ImageLoader(this, collectionImage, collapsedLogoView, "200", "200", 0, 2);
                new ImageLoader(this, collectionImage, appBar, collapsingToolbar);


            } else {
                collectionLogoView.setImageBitmap(appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                collapsedLogoView.setImageBitmap(appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                Bitmap blurImage = ImageLoader.BlurHelper.blurBitmap(activity, appUtils.loadPlaylistImage(this, imageId + "_other.png"));
                appBar.setBackground(new BitmapDrawable(activity.getResources(), blurImage));
                collapsingToolbar.setBackground(activity.getResources().getDrawable(R.drawable.gradient_big));

            }
            // getSubtitle holds the collection name, getAuthor the date and getUrl the
            // description, following loadCollection's mapping.
            collectionNameView.setText(collectionDetail.getSubtitle());
            collapsedNameView.setText(collectionDetail.getSubtitle());
            collectionDateView.setText(collectionDetail.getAuthor());
            collapsedDateView.setText(collectionDetail.getAuthor());
            descriptionView.setText(collectionDetail.getUrl());
            buildStringArray(tagArray);
        }
    }

    /**
     * Converts each element of the list to its toString form in a String array of the same length;
     * for example, a list of "News" and "Tech" becomes a two-element array holding "News" and
     * "Tech".
     */
    private void buildStringArray(ArrayList arrayList) {
        String[] items = new String[arrayList.size()];

        for (int i = 0; i < arrayList.size(); i++) {
            items[i] = arrayList.get(i).toString();
        }
    }


    /**
     * Opens the collection's source_url, stored in the caption slot, in a browser through
     * ACTION_VIEW. An empty caption hides both source buttons instead, and nothing happens before
     * the collection has loaded.
     */
    private void openSource() {
        if (AppHelper.isNetworkConnected(this)) {


            if (collectionDetail != null) {

                if (!collectionDetail.getCaption().equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(collectionDetail.getCaption()));
                    startActivity(browserIntent);
                } else {
                    visitSourceButton.setVisibility(View.GONE);
                    visitSourceCollapsedButton.setVisibility(View.GONE);
                }
            }
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the shake listener on stop as well as in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The shimmer is restarted on each resume, including after hideShimmer has set the
        // containers to GONE, in which case it runs out of sight.
        shimmerContainer1.startShimmer();
        shimmerContainer2.startShimmer();
        // SENSOR_DELAY_UI gives a sampling rate meant for UI work, enough for shake detection.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        // Stops the shimmer and the sensor listener before calling super, so no sensor callbacks
        // arrive while paused.
        shimmerContainer1.stopShimmer();
        shimmerContainer2.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Converts a dp value to whole pixels for the current screen density; with the current 0 the
     * result is 0 px, whereas 8 dp on a density of 2.0 would give 16 px.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_visit_source_collapsed:
                openSource();
                break;
            case R.id.btn_visit_source:
                openSource();
                break;
            // The expanded share button checks shareFlag: "11" opens the Branch share sheet with
            // the url slug, and any other value builds a Collection2 from collectionDetail and
            // opens ShareOptionsDialog, which calls back into onShareVia through
            // ShareActionListener.
            case R.id.imgB_shareCollection:

                if (shareFlag.equals("11")) {
                    String branchLink = urlSlug;
                    String setSubject = "Check out the Collection ";
                    String postContent = " on Zentalor.com \n";
                    onShareVia(branchLink, collectionTitle, setSubject, postContent);
                } else if (collectionDetail != null) {
                    Collection2 c = new Collection2(Integer.parseInt(collectionDetail.getId()), 0, collectionDetail.getSubtitle(), collectionDetail.getImage(), collectionDetail.getUrl(), collectionDetail.getFooter(), collectionDetail.getAuthor(), "");
                    sharePoster = new ShareOptionsDialog(this, urlSlug, "", "Check out the Collection ", " on Zentalor.com \n", this);
                    sharePoster.showShareOptionsFor(AppState.collectionContentType, c, collectionId, collectionTitle, collectionImage, collectionDescription, false);
                }

                break;
            // The collapsed share button skips the shareFlag check and goes straight to
            // ShareOptionsDialog, doing nothing until the collection has loaded.
            case R.id.imgB_shareCollection_collapsed:
                if (collectionDetail == null) {
                    break;
                }
                Collection2 c = new Collection2(Integer.parseInt(collectionDetail.getId()), 0, collectionDetail.getSubtitle(), collectionDetail.getImage(), collectionDetail.getUrl(), collectionDetail.getFooter(), collectionDetail.getAuthor(), "");
                sharePoster = new ShareOptionsDialog(this, urlSlug, "", "Check out the Collection ", " on Zentalor.com \n", this);
                sharePoster.showShareOptionsFor(AppState.collectionContentType, c, collectionId, collectionTitle, collectionImage, collectionDescription, false);
                break;

        }
    }

    /**
     * Null- and visibility-checked so it can run from onDestroy even when loadCollection never
     * created the dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity; afterwards a garbage collection is requested.
        dismissLoading();
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home/up item takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Raw RecyclerView.Adapter over the activity's showItems list; holders are cast to
     * ShowViewHolder when bound, and the inner class reads the activity's fontHelper, appUtils,
     * sessionManager and loadingDialog.
     */
    class ShowsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<ShowItem2> showList;

        private ShowsAdapter(Context context, List<ShowItem2> showItems) {
            this.context = context;
            this.showList = showItems;
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoView;
            final TextView nameView;
            final TextView episodeCountView;
            final TextView subscriberCountView;
            /**
             * Raised with bringToFront so it draws above the card and receives its own taps
             * instead of the card's click.
             */
            final ImageButton followButton;
            final CardView cardView;

            ShowViewHolder(View itemView) {
                super(itemView);
                logoView = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                nameView = (TextView) itemView.findViewById(R.id.txt_showName);
                episodeCountView = (TextView) itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountView = (TextView) itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton = (ImageButton) itemView.findViewById(R.id.imgB_followBoard);
                cardView = (CardView) itemView.findViewById(R.id.appbar_feed);
                followButton.bringToFront();
                fontHelper.applySansRegularFont(nameView);
                fontHelper.applySemiBoldFont(episodeCountView);
                fontHelper.applySansRegularFont(subscriberCountView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShowItem((ShowViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        /**
         * Inflates one card_recshows_cust cell without attaching it, letting the RecyclerView
         * attach it itself.
         */
        public ShowViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(itemView);
        }

        /**
         * Binds one cell: cached or downloaded logo, title, episode label, follow icon and two
         * click handlers. The follow state is re-derived from the string subscribe field on every
         * bind.
         */
        public void bindShowItem(ShowViewHolder holder, int itemPosition) {
            final int position = itemPosition;
            final ShowItem2 item = showList.get(itemPosition);
            String showImage = item.getImage();
            String imageId = appUtils.getFileNameFromPath(showImage);
            String filePath = getFilesDir() + "/playlist_image";
            String fileName = imageId + "_other.png";

            File f = new File(filePath, fileName);
            // Each show logo uses the same <id>_other.png file cache as the collection image, so a
            // show image downloaded once is read from disk on later binds.
            if (!f.exists()) {
                new ImageLoadTask().execute(new String[]{showImage, "" + imageId});
                new ImageLoader(this.context, showImage, holder.logoView, "200", "200", 0, 3);
            } else {
                holder.logoView.setImageBitmap(appUtils.loadPlaylistImage(Activity_CollectionDetail.this, imageId + "_other.png"));
            }
            holder.nameView.setText(item.getTitle());
            // String comparison, so only exactly "1" gets the singular label: "1" becomes "1
            // Episode", while "12" or "01" becomes "12 Episodes" or "01 Episodes".
            if (item.getEpisodeCount().equals("1")) {
                holder.episodeCountView.setText(item.getEpisodeCount() + " Episode");
            } else
                holder.episodeCountView.setText(item.getEpisodeCount() + " Episodes");
            holder.subscriberCountView.setVisibility(View.GONE);
            // The "true" string is turned into the boolean flag here, so subscribeShow and
            // unsubscribeShow must update the string as well or a rebind would restore the old
            // icon.
            if (item.getSubscribe().equals("true")) {
                item.setSubscribed(true);
                holder.followButton.setBackgroundResource(R.drawable.right_48);
            } else {
                item.setSubscribed(false);
                holder.followButton.setBackgroundResource(R.drawable.plus_48);
            }
            Drawable icon;
            if (item.isSubscribed()) {
                icon = getResources().getDrawable(R.drawable.right_48);
            } else {
                icon = getResources().getDrawable(R.drawable.plus_48);
            }
            holder.followButton.setBackground(icon);
            // The api token is read when the cell is bound and captured by the follow click
            // handler.
            final String apiToken = sessionManager.getUserData().get("api_token");
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following shows the loading dialog and calls subscribeShow immediately;
                    // unfollowing first asks for confirmation when online. The position captured
                    // at bind time is refreshed by the notifyDataSetChanged calls in the subscribe
                    // callbacks.
                    if (!item.isSubscribed()) {
                        loadingDialog.show();
                        subscribeShow(apiToken, item.getId(), position);
                    } else {
                        if (AppHelper.isNetworkConnected(Activity_CollectionDetail.this)) {
                            showUnsubscribeDialog(
                                    position,
                                    getResources().getString(R.string.unsubscribeshowTitle),
                                    getResources().getString(R.string.unsubscribeshowName),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    showList.get(position));
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_CollectionDetail.this)) {
                        // Opens the show's detail screen, passing the id as a String extra under
                        // show_id along with the image URL.
                        Intent intentShowDetail = new Intent(Activity_CollectionDetail.this, Activity_ShowsDetail.class);
                        intentShowDetail.putExtra("show_id", String.valueOf(item.getId()));
                        intentShowDetail.putExtra("showImageLink", item.getImage());
                        startActivity(intentShowDetail);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }
    }

    /**
     * Toggles the grid and the empty-state text as a pair; loadCollection calls one of the two per
     * successful response.
     */
    private void showShowsList() {
        showsRecycler.setVisibility(View.VISIBLE);
        noShowsText.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        showsRecycler.setVisibility(View.GONE);
        noShowsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (refreshOnBack) {
            Intent intentSend = new Intent();
            intentSend.putExtra("isRefresh", true);
            setResult(RESULT_OK, intentSend);
            finish();
        } else
            finish();
    }

    /**
     * Reuses the "add new board" dialog layout as an unfollow confirmation: the heading, the plain
     * content and the edit text are hidden, and content1 shows the title followed by the show
     * name. Whether a back press or outside tap closes it follows AppState.isAutoPlayEnabled.
     */
    private void showUnsubscribeDialog(int itemPosition, String title, String msg, String okButton, String cancelButton, ShowItem2 item) {
        confirmDialog = new Dialog(this);
        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = (ImageView) confirmDialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView heading = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView content = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoard = (EditText) confirmDialog.findViewById(R.id.etAddNewBoard);
        TextView okButt = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButt = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content1 = (TextView) confirmDialog.findViewById(R.id.txt_content);


        heading.setText(title + "?");
        content.setText(msg);
        heading.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        okButt.setText(okButton);
        cancelButt.setText(cancelButton);

        fontHelper.applySemiBoldFont(heading);
        fontHelper.applySansRegularFont(content);
        fontHelper.applySansRegularFont(newBoard);
        fontHelper.applySemiBoldFont(okButt);
        fontHelper.applySemiBoldFont(cancelButt);
        fontHelper.applySansRegularFont(content1);

        newBoard.setText(item.getTitle());
        newBoard.setEnabled(false);
        newBoard.setBackground(null);
        newBoard.setVisibility(View.GONE);
        content1.setVisibility(View.VISIBLE);
        String text = title + " " + item.getTitle() + " ?";
        Spannable spannablecontent = new SpannableString(text);
        // The blue span starts at title.length() and ends one past the name. For example, title
        // "Unfollow" (8 chars) and name "Abc" give the text "Unfollow Abc ?" with a span from 8 to
        // 12, which colours " Abc".
        spannablecontent.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title + item.getTitle()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content1.setText(spannablecontent, TextView.BufferType.SPANNABLE);
        content1.setMovementMethod(new ScrollingMovementMethod());


        okButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkConnected(Activity_CollectionDetail.this)) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The api token is re-read from a fresh UserSession at confirm time; the
                    // confirm dialog closes and the loading dialog stays up until
                    // unsubscribeShow's callback dismisses it.
                    final String apiToken = new UserSession(Activity_CollectionDetail.this).getUserData().get("api_token");
                    loadingDialog.show();
                    confirmDialog.dismiss();
                    if (AppHelper.isNetworkConnected(Activity_CollectionDetail.this)) {
                        unsubscribeShow(apiToken, item.getId(), itemPosition);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        cancelButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.dismiss();
            }
        });

        // Any loading dialog still showing is closed before the confirmation appears.
        loadingDialog.dismiss();
        confirmDialog.show();
    }

    /**
     * Follows a show on the server and, on success, marks both the boolean and the "true" string
     * on the item at itemPosition before rebinding the grid. Every response path ends by
     * dismissing loadingDialog.
     */
    private void subscribeShow(String apiToken, int show_id, final int itemPosition) {
        accessToken = sessionManager.getUserData().get("access_token");
        String filter = "No";
        String auth = "No";
        String token = accessToken;
        final String stamp = apiToken;
        String postId = String.valueOf(show_id);
        final Call<JsonObject> call = apiService.subscribeShow(filter, auth, token, stamp, postId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject rspnse = response.body();
                    assert rspnse != null;
                    if (rspnse.get("status").getAsBoolean()) {
                        String message = rspnse.get("message").getAsString();
                        // Both fields are set because bindShowItem rebuilds isSubscribed from the
                        // string on rebind.
                        showItems.get(itemPosition).setSubscribed(true);
                        showItems.get(itemPosition).setSubscribe("true");
                        showsAdapter.notifyDataSetChanged();
                        appUtils.showToast(message);
                    } else {
                        // A status of false shows an empty toast rather than a server message.
                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    // Only the listed HTTP codes surface the response message; other failures just
                    // close the dialog.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast(t.getMessage() + "");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Mirror of subscribeShow for unfollowing: on success it writes "false" and the boolean false
     * to the item and rebinds, so the icon switches back to plus_48. Every path dismisses
     * loadingDialog.
     */
    private void unsubscribeShow(String apiToken, int showId, final int itemPosition) {
        accessToken = sessionManager.getUserData().get("access_token");
        String filter = "No";
        String auth = "No";
        String token = accessToken;
        final String stamp = apiToken;
        final String postId = String.valueOf(showId);
        final Call<JsonObject> call = apiService.unsubscribeShow(filter, auth, token, stamp, postId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject rspnse = response.body();
                    assert rspnse != null;
                    if (rspnse.get("status").getAsBoolean()) {
                        String message = rspnse.get("message").getAsString();
                        appUtils.showToast(message);
                        showItems.get(itemPosition).setSubscribe("false");
                        showItems.get(itemPosition).setSubscribed(false);
                        showsAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    } else {
                        appUtils.showToast("");
                        loadingDialog.dismiss();
                    }

                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Branch share path: it describes the collection with its id and image as custom metadata,
     * points every platform URL at branchLink (the url slug), and opens Branch's share sheet. Used
     * directly by onClick when shareFlag is "11" and as the ShareActionListener callback.
     */
    @Override
    public void onShareVia(String branchLink, String title, String body1, String body2) {
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("collection")
                .setTitle(title)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(
                        new ContentMetadata()
                                .addCustomMetadata("board_id", "" + collectionId)
                                .addCustomMetadata("image", collectionImage)
                );

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("content sharing")
                .setCampaign("collection")
                .setStage("Android")
                .addControlParameter("$android_url", branchLink)
                .addControlParameter("$desktop_url", branchLink)
                .addControlParameter("$ios_url", branchLink)
                .addControlParameter("$ipad_url", branchLink);

        // The short URL is generated asynchronously and only logged when created without error; it
        // is not passed to the share sheet below.
        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });

        // The sheet's heading and message include the title; copy and "more" actions use platform
        // icons, and Facebook, email, message and Hangouts are listed first.
        ShareSheetStyle style = new ShareSheetStyle(this, "Check this out!", "Listen " + title + " on Zentalor \n")
                .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy" /* copyButton */,
                        "Added to clipboard" /* copyMessage */)
                .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        branchUniversalObject.showShareSheet(
                this,
                linkProperties,
                style,
                new Branch.BranchLinkShareListener() {
                    // All share listener callbacks are left empty, so share outcomes are not
                    // tracked here.
                    @Override
                    public void onChannelSelected(String channelName) {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }

                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onLinkShareResponse(String channelName, String url, BranchError error) {
                    }

                }
        );
    }

    /**
     * Builds and shows a one-time GuideView hint pointing at the share area, dismissed by a tap
     * outside it, then clears showHintPending so it is not re-triggered.
     */
    private void showCoachMark() {
        showcaseBuilder = new GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_share))
                .setGravity(GuideView.Gravity.center)
                .setDismissType(GuideView.DismissType.outside)
                .setTargetView(shareCoachLayout);
        showcaseBuilder.setGuideListener(new GuideView.GuideListener() {
            @Override
            public void onDismiss(View view) {
                switch (view.getId()) {
                    case R.id.linear_share_coach:
                        break;
                }
            }
        });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
        showHintPending = false;
    }

    /**
     * Stops and hides both shimmer placeholders, and sets showHintPending so the first successful
     * load can decide whether to show the coach mark.
     */
    public void hideShimmer() {
        shimmerContainer1.stopShimmer();
        shimmerContainer1.setVisibility(View.GONE);
        shimmerContainer2.stopShimmer();
        shimmerContainer2.setVisibility(View.GONE);
        showHintPending = true;
    }

    /**
     * Background download into the file cache. params[0] is the image URL and params[1] the cache
     * id; the download runs on a worker thread and onPostExecute saves on the main thread. Each
     * instance handles one image, which is why the id can live in a field between the two steps.
     */
    class ImageLoadTask extends AsyncTask {
        private String imageSuffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            storeImage((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String playlistId) {
            Bitmap img = null;
            try {
                // Appends a 200x200 size query; for example, url U and id x fetch "U?w=200&h=200"
                // and save the result as x_other.png. A URL that already has a query would get a
                // second "?".
                URL url1 = new URL(url + "?" + "w=" + 200 + "&" + "h=" + 200);
                InputStream in1 = url1.openStream();
                // decodeStream yields null when the data is not an image, and an exception is only
                // printed, so either case hands null on to storeImage.
                img = BitmapFactory.decodeStream(in1);
                in1.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return img;
        }

        protected Bitmap loadInBackground(String... params) {
            // Stores the cache id for storeImage before downloading.
            imageSuffix = params[1];
            return downloadBitmap(params[0], imageSuffix);
        }

        protected void storeImage(Bitmap image) {
            saveBitmap(Activity_CollectionDetail.this, image, imageSuffix + "_other.png");
        }
    }

    /**
     * Writes the bitmap as <filesDir>/playlist_image/<filename>, creating the folder if needed. A
     * null bitmap from a failed download writes nothing, so the next bind sees no file and
     * downloads again.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String filename) {
        if (bitmap == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "playlist_image");
            directory.mkdirs();
            File savePath = new File(directory, filename);
            FileOutputStream fos = new FileOutputStream(savePath);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // A failed write is only printed; no partial-file cleanup is done here.
            e.printStackTrace();
        }
    }
}
