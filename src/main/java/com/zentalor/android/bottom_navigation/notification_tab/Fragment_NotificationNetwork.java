/*
 * Shows the signed-in user's notifications as an endlessly scrolling list split into sections, and
 * opens the matching screen when a row is tapped. The Paginate callbacks and a delayed runnable
 * advance pageCounter and call loadNotifications. Its Retrofit callback stores the total page
 * count in page, turns each server entry into a NotificationModel by copying the fields its type
 * needs, flags the first item of each time category, and appends it to the notifications list.
 * That one list instance is read both by NotificationAdapter, which binds titles, cached or
 * downloaded images, styled text and tap handling per type, and by the header callback that
 * HeaderItemDecoration uses to draw TODAY, THIS WEEK and EARLIER labels. Swipe-to-refresh resets
 * the counters and requests page 1 again, whose response replaces the list, while background image
 * tasks save bitmaps under the app's files directory so later binds read them from disk.
 */
package com.zentalor.android.bottom_navigation.notification_tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.NotificationListResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.NotificationModel;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Must be hosted by an activity that implements FragmentInteractionListener, because onAttach
 * throws otherwise. onCreateView has to run before any request, since loadNotifications,
 * markAsRead and the adapter all use the api client, session, helpers and views it sets up.
 */
public class Fragment_NotificationNetwork extends Fragment {
    /**
     * Static, so every instance of the fragment shares one client; each onCreateView builds a new
     * one from the current activity and overwrites it, and both loadNotifications and markAsRead
     * use whichever was stored last.
     */
    private static ZentalorApi api;
    /**
     * Set in onAttach when the host implements the interface and cleared in onDetach; the shown
     * code reads it nowhere else.
     */
    private FragmentInteractionListener listener;
    /**
     * Host activity captured in bindViews; the helpers, the network checks and most intents take
     * it as their context, so it holds the activity seen at the latest onCreateView.
     */
    private Activity activity;
    /**
     * Built in onCreateView; both request callbacks dismiss it on their response and failure
     * paths.
     */
    CustomProgressDialog progressDialog;
    /**
     * Helper used for toasts, network checks, file names derived from image URLs and reading
     * cached images back from disk.
     */
    private AppHelper appHelper;
    /**
     * Session store read for the two tokens and, in onResume, for the profile image URL; each
     * request re-reads the access token from it.
     */
    UserSession userSession;
    /**
     * Main-thread handler that onLoadMore posts loadMoreRunnable to; the refresh listener clears
     * its pending posts and then swaps in a new one.
     */
    private Handler handler;
    /**
     * Decoration built in onCreateView that draws the section labels over the list, using a
     * callback that reads the shared notifications list.
     */
    HeaderItemDecoration headerDecoration;
    private FontHelper fontHelper;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Empty-state text, made visible together with errorLayout when a successful page holds no
     * notifications and hidden again when a page has items.
     */
    private TextView noNotiText;
    private LinearLayout errorLayout;
    /**
     * Single-column list; with Paginate attached it asks for more pages as the user scrolls near
     * the end.
     */
    private RecyclerView recyclerView;
    /**
     * Adapter over notifications; it is notified once after each page is merged and again after a
     * mark-as-read succeeds.
     */
    private NotificationAdapter adapter;
    /**
     * The one list shared by the adapter and the header callback; it is assigned only in
     * onCreateView, then cleared when page 1 arrives and appended to for every page, so both
     * readers always see the same rows.
     */
    private List<NotificationModel> notifications;
    /**
     * Total pages reported by the last successful response. It starts at 1 so the first onLoadMore
     * passes its pageCounter <= page check, and the refresh listener sets it back to 1. For
     * example, after a response reporting three pages, hasLoadedAllItems turns true once
     * pageCounter reaches 3.
     */
    private int page=1;
    /**
     * Set when the first category 1 item in the current list has been flagged as its section's
     * first. These three flags are reset only when page 1 arrives, so they carry across later
     * pages and a category that continues onto the next page gets no second header flag.
     */
    private Boolean todayHeaderShown=false;
    private Boolean weekHeaderShown=false;
    private Boolean earlierHeaderShown=false;

    /**
     * API token read once from the session in onCreateView and sent with every list and mark-read
     * request; unlike the access token it is not re-read per request.
     */
    private String apiToken;
    /**
     * Access token, re-read from the session just before each request so the value the session
     * currently holds is the one sent.
     */
    private String accessToken;
    /**
     * Reported to Paginate through isLoading; onLoadMore sets it and loadMoreRunnable clears it
     * after making its own request, so Paginate does not trigger another load in between.
     */
    private boolean loading = false;
    /**
     * Whether the one immediate retry after a 401 or 403 has been used; any successful HTTP
     * response clears it so a later 401 or 403 may retry again.
     */
    private boolean authRetried = false;
    /**
     * Number of the most recently requested page, where 0 means none yet. It is advanced before
     * each request and compared against page by every pagination check.
     */
    private int pageCounter = 0;

    /**
     * Placeholder animation shown while the first page or a refresh loads; onResume and
     * showShimmer start it, and hideShimmer stops and hides it.
     */
    private ShimmerFrameLayout shimmerView;
    /**
     * Collapsed-toolbar profile picture; tapping it opens the user's own profile, and onResume
     * loads it from the session's image URL.
     */
    private CircleImageView profileImage;
    LinearLayout linearTopView;

    /**
     * Posted three seconds after onLoadMore. It advances pageCounter a second time and, if that
     * page still exists, requests it and clears loading, so one onLoadMore can fetch two pages.
     * Example with page 3 and pageCounter 0: onLoadMore requests page 1, then this run requests
     * page 2 and sets loading to false.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Incremented before the check, so when the counter passes page nothing is requested
            // and loading keeps its value. With page 1, the counter becomes 2 here and
            // hasLoadedAllItems then reports true.
            pageCounter=pageCounter+1;
            if(pageCounter <= page)
            {
                loadNotifications(apiToken,pageCounter);
                // Cleared as soon as the request is enqueued; the response is not awaited before
                // Paginate may trigger again.
                loading=false;
            }
        }
    };

    /**
     * Paginate polls isLoading and hasLoadedAllItems while the list scrolls and calls onLoadMore
     * when the end comes within the trigger threshold; these three methods read and update
     * pageCounter, page and loading.
     */
    private final com.paginate.Paginate.Callbacks paginateCallbacks = new com.paginate.Paginate.Callbacks(){
        // loads the next page
        @Override
        public void onLoadMore() {
            // Keeps requests within the known total. The refresh listener also calls this method
            // directly with pageCounter 0 and page 1, so the check passes and page 1 is requested
            // without waiting for a scroll.
            if(pageCounter <= page) {
                pageCounter=pageCounter+1;
                // Set before the request so Paginate sees a load in progress and stops calling
                // onLoadMore until loadMoreRunnable clears it.
                loading = true;
                loadNotifications(apiToken,pageCounter);
                // 3*1000 is a delay of 3000 milliseconds; the runnable then runs on the handler's
                // main thread and requests the following page if the total allows.
                handler.postDelayed(loadMoreRunnable, 3*1000);
            }
        }

        // a page request is in progress
        @Override
        public boolean isLoading() {
            // True from onLoadMore until loadMoreRunnable makes its request, and false after a
            // reset in onCreateView or a refresh.
            return loading;
        }

        // all pages have been loaded
        @Override
        public boolean hasLoadedAllItems() {
            // page is the total page count from the last successful response, so this turns true
            // once the page counter reaches or passes that total.
            return pageCounter>=page;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Must run before anything that needs the views or the activity; onCreateView calls it first
     * for that reason.
     */
    private void bindViews(View view) {
        // Captured while the view is being created, when the fragment is attached and
        // getActivity() returns its host.
        activity=getActivity();
        // Each id must exist in the fragment_notification_network layout; findViewById returns
        // null for a missing id and the first use of that field would then throw.
        swipeRefresh=view.findViewById(R.id.swipeRefresh);
        noNotiText=view.findViewById(R.id.tvNoNoti);
        errorLayout=view.findViewById(R.id.linear_error);
        recyclerView=view.findViewById(R.id.rvNoti);
        linearTopView=view.findViewById(R.id.linearLayoutTopView);
        profileImage=view.findViewById(R.id.profile_image_collapse);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_notification_network, container, false);
        // Must come before the next lines, which pass the activity set by bindViews to FontHelper,
        // AppHelper, the progress dialog and the session.
        bindViews(view);
        fontHelper=new FontHelper(activity);
        appHelper = new AppHelper(activity);
        // Builds the Retrofit client for the list and mark-read calls and stores it in the static
        // field.
        api = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(activity);
        userSession=new UserSession(activity);
        // Session map read once here; the api_token and access_token keys give the two tokens sent
        // with requests, and either is null if the session lacks it.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken=user.get("access_token");

        // Created once; the same instance goes to the adapter and to createHeaderCallback, so both
        // read the rows loadNotifications adds.
        notifications=new ArrayList<>();

        adapter = new NotificationAdapter(activity, notifications);
        // A grid with one span lays items out as a single column; the loading row's span lookup
        // further down also returns 1 so it fills that column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing comes from getDividerSpacing, which converts 0 dp, so this decoration adds no
        // gap between rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // set the adapter
        recyclerView.setAdapter(adapter);
        // Header height is the header dimension in pixels, and sticky true keeps the label of the
        // section at the top pinned to the top edge. The callback reads categories from the same
        // notifications list the adapter shows.
        headerDecoration = new HeaderItemDecoration(getResources().getDimensionPixelSize(R.dimen.header), true, createHeaderCallback(notifications), fontHelper);
        recyclerView.addItemDecoration(headerDecoration);

        // Created on the thread running onCreateView, the main thread, so the posted runnable and
        // the views it touches stay on that thread.
        handler = new Handler();
        //Initialize loading state
        handler.removeCallbacks(loadMoreRunnable);
        // Starting from pageCounter 0 makes the first onLoadMore request page 1, and loading false
        // lets Paginate call it.
        loading = false;
        pageCounter=0;

        // endless scrolling for the list
        com.paginate.Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    // One span, matching the single-column grid, so the loading row spans the full
                    // width.
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        // Pull-to-refresh restarts pagination from page 1; the page-1 response then clears the
        // list and the header flags before adding the new items.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The placeholder shows while the new first page loads; hideShimmer ends it when
                // the request completes or cannot be sent.
                showShimmer();
                // Setting page back to 1 satisfies onLoadMore's guard for pageCounter 0 and keeps
                // hasLoadedAllItems false until the page-1 response stores the real total.
                page=1;
                // removeCallbacks only affects runnables posted through the same Handler
                // instance, so the runs posted earlier are removed before a new Handler replaces
                // the field.
                handler.removeCallbacks(loadMoreRunnable);
                // From here on onLoadMore posts loadMoreRunnable to this new handler.
                handler = new Handler();
                //Initialize loading state
                loading = false;
                pageCounter=0;
                // Called directly so the refresh does not wait for a scroll event to make Paginate
                // ask for data.
                paginateCallbacks.onLoadMore();
            }
        });

        // The refresh spinner cycles through these four platform colours while it is showing.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Tapping the collapsed profile picture opens the user's own profile screen; no extras are
        // passed.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),Activity_MyProfile.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Converts a dp value to pixels with the screen's density and rounds the result; the value
     * passed is 0 dp, so the result is 0 on every device.
     */
    private int getDividerSpacing() {
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0,
                        getResources().getDisplayMetrics()
                )
        );
    }

    /**
     * Requests one page asynchronously and merges it into notifications in the Retrofit callback,
     * which runs on the main thread so views are updated directly. The pageCounter parameter
     * shadows the field, so the callback compares against the page that was requested rather than
     * whatever the field holds when the response arrives. Offline, nothing is sent; the
     * placeholder and spinner stop and a no-internet toast appears.
     */
    private void loadNotifications(String apitoken,int pageCounter) {
        if (AppHelper.isNetworkConnected(activity)) {
            // The access token is taken fresh from the session for every request, including the
            // retry after a 401 or 403.
            HashMap<String, String> user = userSession.getUserData();
            accessToken=(user.get("access_token"));
            // The page number is sent as its decimal string, for example page 2 as "2"; the two
            // leading "No" arguments are passed unchanged on both calls in this file.
            retrofit2.Call<NotificationListResponse> call = api.getNotifications("No","No",accessToken,apitoken,String.valueOf(pageCounter));
            // enqueue runs the call off the main thread and delivers onResponse or onFailure back
            // on it.
            call.enqueue(new retrofit2.Callback<NotificationListResponse>() {

                @Override
                public void onResponse(@NonNull retrofit2.Call<NotificationListResponse> call, @NonNull Response<NotificationListResponse> response) {
                    // A 2xx HTTP status; the server's own status flag in the body is checked next.
                    if (response.isSuccessful()) {
                        authRetried = false;
                        // requireNonNull throws a NullPointerException if a 2xx response carries
                        // no body; every later body access repeats the same check.
                        if (Objects.requireNonNull(response.body()).getStatus()) {
                            // Storing the total here is what lets hasLoadedAllItems turn true and
                            // both guards stop; after a refresh the value stays 1 until this line
                            // runs again.
                            page = Objects.requireNonNull(response.body()).getData().getTotalPages();
                            int size = Objects.requireNonNull(response.body()).getData().getNotifications().size();
                            // A page with no items switches to the empty-state views and merges
                            // nothing into the list.
                            if (size!=0) {
                                // Logs the item count of each non-empty page under the
                                // Notification tag.
                                Log.d("Notification",size+"");
                                // Leaves any empty state an earlier response had shown.
                                noNotiText.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Page 1 starts a fresh list, as after a refresh: the old rows and
                                // the three header flags are cleared so the first item of each
                                // category in the new data can be flagged again. Later pages
                                // append and keep the flags.
                                if(pageCounter==1){
                                    notifications.clear();
                                    todayHeaderShown=false;
                                    weekHeaderShown=false;
                                    earlierHeaderShown=false;
                                }
                                // Builds one NotificationModel per server entry in server order,
                                // so list order follows the response; which setters run depends on
                                // the entry's type string.
                                for (int i = 0; i < size; i++) {
                                    NotificationModel notificationModel = new NotificationModel();
                                    // The id is set before the type switch, so even a type no case
                                    // matches gets an id; such a model keeps its other fields
                                    // unset and is still added. Switching on a null String throws
                                    // a NullPointerException, so every entry needs a type.
                                    notificationModel.setId(response.body().getData().getNotifications().get(i).getId());

                                    switch (Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType()) {
                                        // Board Update copies both display texts, the board, show
                                        // and episode fields and the time; the board title is
                                        // stored as board title and again as board name, which
                                        // bind prints as the first text part.
                                        case "Board Update":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setBoardId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardId());
                                            notificationModel.setBoardTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardTitle());
                                            notificationModel.setBoardImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardImage());
                                            notificationModel.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowId());
                                            notificationModel.setShowName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowName());
                                            notificationModel.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeId());
                                            notificationModel.setEpisodeName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeName());
                                            notificationModel.setBoardName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardTitle());
                                            // Episode audio is copied only for this type and for
                                            // Playlist Contributor Episode.
                                            notificationModel.setEpisodeAudio(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeAudio());
                                            break;
                                        // Show Update copies the show's fields and episode count;
                                        // the display texts and the episode id, name and time
                                        // depend on the checks below.
                                        case "Show Update":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowId());
                                            notificationModel.setShowName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowName());
                                            notificationModel.setShowImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowImage());
                                            notificationModel.setEpisodeCount(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeCount());

                                            // With more than one episode the display texts are
                                            // kept as sent; with one or none each is prefixed with
                                            // a line break. Example: an episode count of 1 and a
                                            // display text abc store a newline followed by abc.
                                            if(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeCount() > 1)
                                            {
                                                notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                                notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            }
                                            else {
                                                notificationModel.setDisplayText("\n" + Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                                notificationModel.setDisplayText2("\n" + Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            }

                                            // Only the first entry of the episode data is used. A
                                            // null or empty list leaves the episode fields and the
                                            // time unset.
                                            if(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData()!=null && Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().size()!= 0) {
                                                notificationModel.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().get(0).getEpisodeId());
                                                notificationModel.setEpisodeName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().get(0).getEpisodeName());
                                                notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            }

                                            break;
                                        // Category Update takes its display text, episode id and
                                        // name from the first episode data entry; when that list
                                        // is null or empty, the display text, episode fields and
                                        // time stay unset.
                                        case "Category Update":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowId());
                                            notificationModel.setShowName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowName());
                                            notificationModel.setShowImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowImage());
                                            if(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData()!=null && Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().size()!= 0) {
                                                notificationModel.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().get(0).getEpisodeId());
                                                notificationModel.setEpisodeName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().get(0).getEpisodeName());
                                                notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeData().get(0).getDisplayText());
                                                notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            }
                                            break;
                                        // Playlist Contributor stores the contributor's name,
                                        // username and photo with the board id, name and image;
                                        // bind prints display text, username and board name, and a
                                        // tap opens the board by id.
                                        case "Playlist Contributor":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setBoardId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardId());
                                            notificationModel.setBoardName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardName());
                                            notificationModel.setBoardImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardImage());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            break;
                                        // Playlist Contributor Episode keeps the board, show and
                                        // episode fields plus the explicit flag; its row shows the
                                        // board image and a tap opens the board.
                                        case "Playlist Contributor Episode":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getId());
                                            notificationModel.setBoardId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardId());
                                            notificationModel.setBoardTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardTitle());
                                            notificationModel.setBoardImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardImage());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowId());
                                            notificationModel.setShowName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getShowName());
                                            notificationModel.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeId());
                                            notificationModel.setEpisodeName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeName());
                                            notificationModel.setEpisodeAudio(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeAudio());
                                            notificationModel.setExplicit(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getExplicit());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            break;
                                        // Follow User keeps the follower's name, username and
                                        // photo; a tap passes displayText2 to the profile screen
                                        // as its username extra.
                                        case "Follow User":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        // Episode Comment keeps the episode id and the comment id,
                                        // both sent to the episode detail screen on a tap, plus
                                        // the commenter's name, username and photo.
                                        case "Episode Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            notificationModel.setCommentId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getCommentId());
                                            break;
                                        // Follow Board keeps the follower's details, the board id,
                                        // title and image, and an episode name; a tap opens the
                                        // follower's profile, not the board.
                                        case "Follow Board":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            notificationModel.setBoardId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardId());
                                            notificationModel.setBoardTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardTitle());
                                            notificationModel.setBoardImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getBoardImage());
                                            notificationModel.setEpisodeName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getEpisodeName());
                                            break;
                                        // This and each following Like, Comment and Tag case
                                        // through Individual Post Tag copy the same set: both
                                        // texts, time, read status, time status, the post id and
                                        // the actor's name, username and photo. The post id
                                        // becomes the content_id extra when the row is tapped.
                                        case "Show Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Episode Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Collection Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Playlist Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Smart Playlist Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Individual Post Like":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            break;
                                        // Comment notifications are copied the same way as likes;
                                        // only the content type the tap sends differs between
                                        // cases.
                                        case "Show Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Episode Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Collection Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Playlist Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Smart Playlist Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Individual Post Comment":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        // Comment Tag cases copy the same fields as the comment
                                        // cases, and a tap opens the same comment screen with the
                                        // post id.
                                        case "Show Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Episode Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Collection Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Playlist Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Smart Playlist Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;
                                        case "Individual Post Comment Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;

                                        // Individual Post Tag copies the same fields as the
                                        // comment tags; its tap marks the post as individual.
                                        case "Individual Post Tag":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setPostId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getPostId());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setDisplayText2(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText2());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            break;

                                        // Gifting Content keeps the sender's details and the
                                        // gifted content's id and type; its image is the sender's
                                        // photo.
                                        case "Gifting Content":
                                            notificationModel.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                            notificationModel.setId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getId());
                                            notificationModel.setName(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getName());
                                            notificationModel.setUsername(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUsername());
                                            notificationModel.setUserPhoto(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getUserPhoto());
                                            notificationModel.setDisplayText(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getDisplayText());
                                            notificationModel.setLastUpdate(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getLastUpdate());
                                            notificationModel.setReadStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getReadStatus());
                                            notificationModel.setTimeStatus(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTimeStatus());
                                            // The content id is stored as the board id as well as
                                            // the content id; the gift tap itself reads getGiftId
                                            // and getGiftType from the model.
                                            notificationModel.setBoardId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getContentId());
                                            notificationModel.setContentType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getContentType());
                                            notificationModel.setContentId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getContentId());
                                            break;
                                    }

                                    // getCategory comes from NotificationModel; values 1, 2 and 3
                                    // are the sections the header callback labels TODAY, THIS WEEK
                                    // and EARLIER. The first item of each category in the list
                                    // gets that section's header flag, and for sections 2 and 3 a
                                    // divider too. Example: categories 1, 1, 2, 3 flag items 0, 2
                                    // and 3; any other value sets no flag.
                                    switch (notificationModel.getCategory()) {
                                        case 1:
                                            // The first today item in the list is flagged; the
                                            // flag persists across later pages until page 1 resets
                                            // it.
                                            if (!todayHeaderShown) {
                                                todayHeaderShown = true;
                                                notificationModel.setHeaderFirst(true);
                                            } else {
                                                notificationModel.setHeaderFirst(false);
                                            }
                                            // Today items, first or not, get no divider and no
                                            // footer.
                                            notificationModel.setShowDivider(false);
                                            notificationModel.setShowFooter(false);
                                            break;
                                        case 2:
                                            if (!weekHeaderShown) {
                                                weekHeaderShown = true;
                                                // The first this-week item gets its header flag and
                                                // a divider; later ones in the same section get
                                                // neither.
                                                notificationModel.setHeaderSecond(true);
                                                notificationModel.setShowDivider(true);
                                                notificationModel.setShowFooter(false);
                                            } else {
                                                notificationModel.setHeaderSecond(false);
                                                notificationModel.setShowDivider(false);
                                                notificationModel.setShowFooter(false);
                                            }
                                            break;
                                        case 3:
                                            if (!earlierHeaderShown) {
                                                earlierHeaderShown = true;
                                                // The first earlier item gets its header flag and a
                                                // divider, in the same way as the this-week section.
                                                notificationModel.setHeaderThird(true);
                                                notificationModel.setShowDivider(true);
                                                notificationModel.setShowFooter(false);
                                            } else {
                                                notificationModel.setHeaderThird(false);
                                                notificationModel.setShowDivider(false);
                                                notificationModel.setShowFooter(false);
                                            }
                                            break;
                                    }

                                    if (i == notifications.size() - 1) {
                                        notificationModel.setShowDivider(false);
                                        notificationModel.setShowFooter(true);
                                    }

                                    // Appended after every flag is set, so the model is complete
                                    // before the adapter is notified.
                                    notifications.add(notificationModel);

                                }

                                // One notifyDataSetChanged after the whole page is merged; it
                                // rebinds every row and makes the decoration recompute header
                                // offsets.
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                // Empty-state views for a successful response with no items.
                                noNotiText.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // Server status false: the message from the data object is shown as a
                            // toast and the list is left unchanged.
                            String errorCode = Objects.requireNonNull(response.body()).getData().getMessage();
                            appHelper.showToast(errorCode);
                        }
                    } else {
                        // Non-2xx path; the codes listed below lead to either the one retry or a
                        // toast, any other code shows nothing here, and the steps after this block
                        // still hide the placeholder.
                        progressDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429){
                            if((response.code() == 401 || response.code() == 403) && !authRetried){
                                // 401 and 403 send the same page again at once, once until a
                                // successful response. The retry re-reads the access token from
                                // the session but reuses apitoken.
                                authRetried = true;
                                loadNotifications(apitoken,pageCounter);
                            }
                            else {
                                // Toast with the HTTP reason phrase; for a 401 or 403 this is
                                // reached only after the one retry has been used.
                                appHelper.showToast(""+response.message());
                            }
                            // Stops the spinner at once; hideShimmer after the block stops it as
                            // well.
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                        }
                    }
                    // Runs after both the success and error branches, so the placeholder and
                    // refresh spinner end and the list becomes visible.
                    progressDialog.dismiss();
                    hideShimmer();
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<NotificationListResponse> call, @NonNull Throwable t) {
                    // Network errors and failures to convert the body land here; the message is
                    // shown as a toast, and the "" + form turns a null message into the text null.
                    progressDialog.dismiss();
                    appHelper.showToast(""+t.getMessage());
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                }
            });
        }
        else {
            // Offline: no request is sent; the placeholder and spinner stop and a no-internet
            // toast is shown.
            hideShimmer();
            swipeRefresh.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Last label computed by getHeaderText, starting empty. It is returned unchanged when the
     * position is negative or the lookup throws, so such a position gets the previous label.
     */
    String sectionLabel="";
    /**
     * items is the same list the adapter shows, so header decisions follow the rows currently
     * bound.
     */
    private HeaderItemDecoration.HeaderCallback createHeaderCallback(final List<NotificationModel> items) {
        return new HeaderItemDecoration.HeaderCallback() {
            @Override
            public boolean isHeader(int itemPosition) {
                // The first row always starts a section, whatever its category.
                if (itemPosition == 0) {
                    return true;
                }

                // A row starts a section when its category differs from the row above. Example:
                // categories 1, 1, 2 give false for position 1 and true for position 2. A position
                // outside the list, such as -1 during removal or the loading row past the end,
                // throws inside the try and yields false.
                int type = 0;
                int typeLast = 0;
                try {
                    type = items.get(itemPosition).getCategory();
                    typeLast = items.get(itemPosition - 1).getCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return type != typeLast;
            }

            @Override
            public CharSequence getHeaderText(int itemPosition) {
                // Maps the row's category to its label: 2 gives THIS WEEK, 3 gives EARLIER, and 1
                // or any other value gives TODAY.
                if (itemPosition >= 0) {
                    try {
                        switch (items.get(itemPosition).getCategory()) {
                            case 1:
                                sectionLabel = "TODAY";
                                break;
                            case 2:
                                sectionLabel = "THIS WEEK";
                                break;
                            case 3:
                                sectionLabel = "EARLIER";
                                break;
                            default:
                                sectionLabel = "TODAY";
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returns the shared field, so a caught exception or negative position yields the
                // label from the previous call, or an empty label on the very first.
                return sectionLabel;
            }
        };
    }
    /**
     * Inner, non-static adapter, so it reaches the fragment's appHelper, fontHelper, userSession,
     * api, notifications and resources directly; its methods need the fragment attached, since
     * Fragment.getResources throws otherwise.
     */
    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

        private final Context context;
        /**
         * Same list instance as the fragment's notifications; the adapter never copies it.
         */
        private final List<NotificationModel> items;

        /**
         * Private, so only the fragment creates it, with the host activity as context.
         */
        private NotificationAdapter(Context context, List<NotificationModel> items) {
            this.context = context;
            // Keeps the reference, so rows added to the fragment's list appear here once the
            // adapter is notified.
            this.items = items;
        }

        /**
         * Holds a row's views, found once when the holder is created; fonts for the time and title
         * texts are applied here so rebinding does not repeat it.
         */
        class NotificationViewHolder extends RecyclerView.ViewHolder{
            final RelativeLayout followUserUi;
            final LinearLayout secondLine,readStatusLayout;
            final ImageView userPic;
            final TextView dataText, lastUpdateText;
            final TextView updateTitleText;
            final View separatorUpper,separatorLower;
            View separatorAbove;
            /**
             * The whole card is the tap target for marking read and navigation.
             */
            final CardView cardView;
            CircleImageView userPicCircular;

            NotificationViewHolder(View itemView) {
                super(itemView);
                followUserUi=itemView.findViewById(R.id.followUserUi);
                secondLine=itemView.findViewById(R.id.linear_secondline);
                readStatusLayout=itemView.findViewById(R.id.linear_ReadStatus);
                userPic = itemView.findViewById(R.id.imgV_userPic);
                dataText = itemView.findViewById(R.id.txt_data);
                lastUpdateText = itemView.findViewById(R.id.txt_lastUpdate);
                updateTitleText = itemView.findViewById(R.id.txt_update_title);
                separatorUpper=itemView.findViewById(R.id.viewSeparatorUpper);
                separatorLower=itemView.findViewById(R.id.viewSeparatorLower);
                separatorAbove=itemView.findViewById(R.id.viewSeparatorAbove);
                cardView=itemView.findViewById(R.id.cardviewlayout);
                userPicCircular=itemView.findViewById(R.id.imgV_userPicCircular);
                // Fonts are set once per holder; bind only changes text, images and visibility.
                fontHelper.applyLightFont(lastUpdateText);
                fontHelper.applySemiBoldFont(updateTitleText);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            // Delegates to bind, which does all per-row work.
            bind(holder, position);
        }

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delegates to createHolder; every row uses the same card layout whatever the
            // viewType.
            return createHolder(parent, viewType);
        }

        @NonNull
        public NotificationViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot false: the RecyclerView attaches the row itself, and the parent is
            // passed only so the layout params are built for it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notification_network, parent, false);
            return new NotificationViewHolder(view);
        }

        /**
         * Binds one row in four steps: separator and read-status background, then per-type title,
         * image and text, then time text, then the tap handler. Holders are recycled, so each step
         * sets the views it touches for the types it handles; a type a switch does not list leaves
         * that view as the previous row left it.
         */
        public void bind(@NonNull NotificationViewHolder holder, int position) {

            // position indexes the shared list directly; RecyclerView passes positions below
            // getItemCount.
            final NotificationModel notificationModel=items.get(position);

            /*notification types
            * Follow User
            * Episode Comment
            * Follow Board
            * Board Update
            * Show Update
            * Category Update
            * Show Post Like
            * Episode Post Like
            * Collection Post Like
            * Playlist Post Like
            * Smart Playlist Post Like
            * Individual Post Like
            * Show Post Comment
            * Episode Post Comment
            * Collection Post Comment
            * Playlist Post Comment
            * Smart Playlist Post Comment
            * Individual Post Comment
            * Show Post Comment Tag
            * Episode Post Comment Tag
            * Collection Post Comment Tag
            * Playlist Post Comment Tag
            * Smart Playlist Post Comment Tag
            * Individual Post Comment Tag
            * Individual Post Tag
            * Playlist Contributor
            * Playlist Contributor Episode
            * Gifting Content
            * */

            if(notificationModel.isHeaderVisible()!=null) {
                // isHeaderVisible returns a Boolean that may be null; in that case the separator
                // keeps whatever visibility the recycled holder had.
                if (notificationModel.isHeaderVisible()) {
                    holder.separatorUpper.setVisibility(View.VISIBLE);
                } else {
                   holder.separatorUpper.setVisibility(View.GONE);
                }
            }


            //set card background depending on the read status
            if(notificationModel.getReadStatus()==0){
                // Read status 0 means unread and gets the highlight colour, and any other value
                // gets white. Tapping an unread row marks it read and, once the server agrees,
                // sets 1 and rebinds.
                holder.readStatusLayout.setBackgroundColor(getResources().getColor(R.color.backgroundColorReadStatus));
            }
            else {
                holder.readStatusLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // Log.e throws a NullPointerException for a null message, so the try keeps a null type
            // from ending the bind.
            try {
                Log.e("type", notificationModel.getType());
            }
            catch (Exception e){
                e.printStackTrace();
            }

            //this shows the update title
            if(notificationModel.getType()!=null) {
                switch (notificationModel.getType()) {
                    case "Show Update":
                        // Update types show a title line; the two Playlist Contributor types reuse
                        // the board-update string, and any other non-null type hides the line so a
                        // recycled row loses an old title.
                        holder.updateTitleText.setVisibility(View.VISIBLE);
                        holder.updateTitleText.setText(getResources().getString(R.string.noti_show_update));
                        break;
                    case "Board Update":
                        holder.updateTitleText.setVisibility(View.VISIBLE);
                        holder.updateTitleText.setText(getResources().getString(R.string.noti_board_update));
                        break;
                    case "Category Update":
                        holder.updateTitleText.setVisibility(View.VISIBLE);
                        holder.updateTitleText.setText(getResources().getString(R.string.noti_category_update));
                        break;
                    case "Playlist Contributor":
                        holder.updateTitleText.setVisibility(View.VISIBLE);
                        holder.updateTitleText.setText(getResources().getString(R.string.noti_board_update));
                        break;
                    case "Playlist Contributor Episode":
                        holder.updateTitleText.setVisibility(View.VISIBLE);
                        holder.updateTitleText.setText(getResources().getString(R.string.noti_board_update));
                        break;
                    default:
                        holder.updateTitleText.setVisibility(View.GONE);
                        break;
                }

                //this shows notification image
                switch (notificationModel.getType()){
                    case "Show Update":
                    case "Category Update":
                        // Show and category rows use the square image view and hide the round one;
                        // the show image is cached under show_image at the 200 by 200 size the
                        // task requests.
                        holder.userPicCircular.setVisibility(View.GONE);
                        holder.userPic.setVisibility(View.VISIBLE);
                        String show_url = notificationModel.getShowImage();
                        String show_suffix = appHelper.getFileNameFromPath(show_url);
                        // Same folder and name that saveShowImage writes: files directory,
                        // show_image, name plus _other.png.
                        File file = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/show_image", show_suffix + "_other.png");
                        // Until the task has saved the file, each bind of a row with this image
                        // starts another download.
                        if(!file.exists()) {
                            ShowImageTask showImageTask = new ShowImageTask();
                            // execute runs these tasks one at a time on AsyncTask's default serial
                            // executor, so downloads for many uncached rows queue behind each
                            // other.
                            showImageTask.execute(new String[]{show_url,""+show_suffix});
                            ImageLoader imageLoader=new ImageLoader(context,show_url,holder.userPic,"100","100",0, 3);
                        }
                        else {
                            // Cached copy, read back through appHelper using the same name the
                            // save step wrote.
                            holder.userPic.setImageBitmap(appHelper.loadShowImage(Fragment_NotificationNetwork.this.getContext(), show_suffix + "_other.png"));
                        }

                        break;
                    // Board rows cache the board image under playlist_image, the folder
                    // PlaylistImageTask saves to.
                    case "Board Update":
                        holder.userPicCircular.setVisibility(View.GONE);
                        holder.userPic.setVisibility(View.VISIBLE);
                        String url = notificationModel.getBoardImage();
                        String suffix = appHelper.getFileNameFromPath(url);
                        File file2 = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/playlist_image", suffix + "_other.png");
                        if(!file2.exists()) {
                            PlaylistImageTask playlistImageTask = new PlaylistImageTask();
                            playlistImageTask.execute(new String[]{url, "" + suffix});
                            ImageLoader imageLoader=new ImageLoader(context,url,holder.userPic,"100","100",0, 2);
                        }
                        else {
                            holder.userPic.setImageBitmap(appHelper.loadPlaylistImage(Fragment_NotificationNetwork.this.getContext(), suffix + "_other.png"));
                        }
                        break;
                    // Contributor rows show the contributor's photo in the round view, cached
                    // under user_image at 100 by 100.
                    case "Playlist Contributor":
                        holder.userPicCircular.setVisibility(View.VISIBLE);
                        holder.userPic.setVisibility(View.GONE);
                        String user_url = notificationModel.getUserPhoto();
                        String user_suffix = appHelper.getFileNameFromPath(user_url);
                        File user_file = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/user_image", user_suffix + "_other.png");
                        if(!user_file.exists()) {
                            UserImageTask userImageTask = new UserImageTask();
                            userImageTask.execute(new String[]{user_url,""+user_suffix});
                            ImageLoader imageLoader=new ImageLoader(context,user_url,holder.userPicCircular,"100","100",1, 0);
                        }
                        else {
                            holder.userPicCircular.setImageBitmap(appHelper.loadUserImage(Fragment_NotificationNetwork.this.getContext(), user_suffix + "_other.png"));
                        }
                        break;
                    // Contributor-episode rows show the board image in the square view and share
                    // the playlist_image cache with board rows, so a board's image saved by one
                    // row type is read by the other.
                    case "Playlist Contributor Episode":
                        holder.userPicCircular.setVisibility(View.GONE);
                        holder.userPic.setVisibility(View.VISIBLE);
                        String playlist_url = notificationModel.getBoardImage();
                        String playlist_suffix = appHelper.getFileNameFromPath(playlist_url);
                        File playlist_image = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/playlist_image", playlist_suffix + "_other.png");
                        if(!playlist_image.exists()) {
                            PlaylistImageTask playlistImageTask = new PlaylistImageTask();
                            playlistImageTask.execute(new String[]{playlist_url, "" + playlist_suffix});
                            ImageLoader imageLoader=new ImageLoader(context,playlist_url,holder.userPic,"100","100",0, 2);
                        }
                        else {
                            holder.userPic.setImageBitmap(appHelper.loadPlaylistImage(Fragment_NotificationNetwork.this.getContext(), playlist_suffix + "_other.png"));
                        }
                        break;
                    // These types show the actor's photo in the round view from the user_image
                    // cache; the download requests 100 by 100.
                    case "Follow User":
                    case "Episode Comment":
                    case "Follow Board":
                    case "Show Post Like":
                    case "Episode Post Like":
                    case "Collection Post Like":
                    case "Playlist Post Like":
                    case "Smart Playlist Post Like":
                    case "Individual Post Like":
                    case "Show Post Comment":
                    case "Episode Post Comment":
                    case "Collection Post Comment":
                    case "Playlist Post Comment":
                    case "Smart Playlist Post Comment":
                    case "Individual Post Comment":
                    case "Show Post Comment Tag":
                    case "Episode Post Comment Tag":
                    case "Collection Post Comment Tag":
                    case "Playlist Post Comment Tag":
                    case "Smart Playlist Post Comment Tag":
                    case "Individual Post Comment Tag":
                    case "Individual Post Tag":
                        holder.userPicCircular.setVisibility(View.VISIBLE);
                        holder.userPic.setVisibility(View.GONE);
                        String user_url2 = notificationModel.getUserPhoto();
                        String user_suffix2 = appHelper.getFileNameFromPath(user_url2);
                        File user_image = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/user_image", user_suffix2 + "_other.png");
                        if(!user_image.exists()) {
                            UserImageTask userImageTask = new UserImageTask();
                            userImageTask.execute(new String[]{user_url2,""+user_suffix2});
                            ImageLoader imageLoader=new ImageLoader(context,user_url2,holder.userPicCircular,"100","100",1, 0);
                        }
                        else {
                            holder.userPicCircular.setImageBitmap(appHelper.loadUserImage(Fragment_NotificationNetwork.this.getContext(),user_suffix2+"_other.png"));
                        }
                        break;
                    // Gifting rows show the sender's photo the same way as the social types above.
                    case "Gifting Content":
                        holder.userPicCircular.setVisibility(View.VISIBLE);
                        holder.userPic.setVisibility(View.GONE);
                        String user_url3 = notificationModel.getUserPhoto();
                        String user_suffix3 = appHelper.getFileNameFromPath(user_url3);
                        File user_image3 = new File(Fragment_NotificationNetwork.this.getContext().getFilesDir() + "/user_image", user_suffix3 + "_other.png");
                        if(!user_image3.exists()) {
                            UserImageTask userImageTask = new UserImageTask();
                            userImageTask.execute(new String[]{user_url3,""+user_suffix3});
                            ImageLoader imageLoader=new ImageLoader(context,user_url3,holder.userPicCircular,"100","100",1, 0);
                        }
                        else {
                            holder.userPicCircular.setImageBitmap(appHelper.loadUserImage(Fragment_NotificationNetwork.this.getContext(),user_suffix3+"_other.png"));
                        }
                        break;
                }



                //this sets notification text
                switch (notificationModel.getType()) {
                    case "Follow User":
                    case "Episode Comment":
                    case "Follow Board":
                        // Display text then username. Example: a display text of 9 characters
                        // makes text1 10 long, so its spans cover 0 to 10 and the username follows
                        // from position 10 once appended.
                        String text1 = notificationModel.getDisplayText() + " ";
                        String text2 = notificationModel.getUsername() + " ";
                        // Typefaces are loaded from the asset files named here on each bind of
                        // these rows; createFromAsset throws if the asset cannot be found.
                        Typeface typeface1= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface2= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        CustomTypefaceSpan customTypefaceSpan1 = new CustomTypefaceSpan("", typeface1);
                        CustomTypefaceSpan customTypefaceSpan2 = new CustomTypefaceSpan("", typeface2);
                        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
                        SpannableString spannableString4 = new SpannableString(text1);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
                        // inserted at its ends; the colour span uses flag 0 over the same range.
                        spannableString4.setSpan(customTypefaceSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text1.length(), 0);
                        spannableStringBuilder.append(spannableString4);
                        SpannableString spannableString5 = new SpannableString(text2);
                        spannableString5.setSpan(customTypefaceSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString5);
                        // BufferType.SPANNABLE stores the text so its spans can be changed later.
                        holder.dataText.setText(spannableStringBuilder , TextView.BufferType.SPANNABLE);
                        break;
                    case "Show Update":
                        // Show rows print getCount and getUpdateText from the model rather than
                        // the display texts.
                        String showText1 = notificationModel.getCount() + " ";
                        String showText2 = notificationModel.getUpdateText();
                        notificationModel.getBoardName2();
                        Typeface typefaceShow1= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typefaceShow2= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        CustomTypefaceSpan showSpan1 = new CustomTypefaceSpan("", typefaceShow1);
                        CustomTypefaceSpan showSpan2 = new CustomTypefaceSpan("", typefaceShow2);
                        SpannableStringBuilder showBuilder=new SpannableStringBuilder();
                        SpannableString showString1 = new SpannableString(showText1);
                        showString1.setSpan(showSpan1, 0, showText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, showText1.length(), 0);
                        showBuilder.append(showString1);
                        SpannableString showString2 = new SpannableString(showText2);
                        showString2.setSpan(showSpan2, 0, showText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, showText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showBuilder.append(showString2);
                        holder.dataText.setText(showBuilder , TextView.BufferType.SPANNABLE);
                        break;
                    // Category rows print the same count and update text as show rows.
                    case "Category Update":
                        String categoryText1 = notificationModel.getCount() + " ";
                        String categoryText2 = notificationModel.getUpdateText();
                        Typeface typefaceCategory1= Typeface.createFromAsset(getActivity().getAssets(),"font/nunito_semi_bold.ttf");
                        Typeface typefaceCategory2= Typeface.createFromAsset(getActivity().getAssets(),"font/nunito_sans_regular.ttf");
                        CustomTypefaceSpan categorySpan1 = new CustomTypefaceSpan("", typefaceCategory1);
                        CustomTypefaceSpan categorySpan2 = new CustomTypefaceSpan("", typefaceCategory2);
                        SpannableStringBuilder categoryBuilder=new SpannableStringBuilder();
                        SpannableString categoryString1 = new SpannableString(categoryText1);
                        categoryString1.setSpan(categorySpan1, 0, categoryText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        categoryString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, categoryText1.length(), 0);
                        categoryBuilder.append(categoryString1);
                        SpannableString categoryString2 = new SpannableString(categoryText2);
                        categoryString2.setSpan(categorySpan2, 0, categoryText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        categoryString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, categoryText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        categoryBuilder.append(categoryString2);
                        holder.dataText.setText(categoryBuilder , TextView.BufferType.SPANNABLE);
                        break;
                    // Board rows have three parts: board name, update text, and getBoardName2 in
                    // the show-name colour.
                    case "Board Update":
                        String boardText1 = notificationModel.getBoardName() + " ";
                        String boardText2 = notificationModel.getUpdateText() + " ";
                        String boardText3 = notificationModel.getBoardName2();
                        Log.e("board",boardText3);
                        Typeface typeface3= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface4= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        Typeface typeface5= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        CustomTypefaceSpan customTypefaceSpan3 = new CustomTypefaceSpan("", typeface3);
                        CustomTypefaceSpan customTypefaceSpan4 = new CustomTypefaceSpan("", typeface4);
                        CustomTypefaceSpan customTypefaceSpan5 = new CustomTypefaceSpan("", typeface5);
                        SpannableStringBuilder spannableStringBuilder2=new SpannableStringBuilder();
                        SpannableString spannableString6 = new SpannableString(boardText1);
                        spannableString6.setSpan(customTypefaceSpan3, 0, boardText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, boardText1.length(), 0);
                        spannableStringBuilder2.append(spannableString6);
                        SpannableString spannableString7 = new SpannableString(boardText2);
                        spannableString7.setSpan(customTypefaceSpan4, 0, boardText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString7.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, boardText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder2.append(spannableString7);
                        SpannableString spannableString8 = new SpannableString(boardText3);
                        spannableString8.setSpan(customTypefaceSpan5, 0, boardText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString8.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showNameColor)), 0, boardText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder2.append(spannableString8);
                        holder.dataText.setText(spannableStringBuilder2 , TextView.BufferType.SPANNABLE);
                        break;
                    // Contributor rows print the display text, the username, then the board name
                    // in the show-name colour.
                    case "Playlist Contributor":
                        String boardText6 = notificationModel.getDisplayText() + " ";
                        String boardText5 = notificationModel.getUsername() + " ";
                        String boardText4 = notificationModel.getBoardName();
                        Typeface typeface6= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface7= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        Typeface typeface8= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        CustomTypefaceSpan customTypefaceSpan6 = new CustomTypefaceSpan("", typeface6);
                        CustomTypefaceSpan customTypefaceSpan7 = new CustomTypefaceSpan("", typeface7);
                        CustomTypefaceSpan customTypefaceSpan8 = new CustomTypefaceSpan("", typeface8);
                        SpannableStringBuilder spannableStringBuilder3=new SpannableStringBuilder();
                        SpannableString spannableString9 = new SpannableString(boardText6);
                        spannableString9.setSpan(customTypefaceSpan6, 0, boardText6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString9.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, boardText6.length(), 0);
                        spannableStringBuilder3.append(spannableString9);
                        SpannableString spannableString10 = new SpannableString(boardText5);
                        spannableString10.setSpan(customTypefaceSpan7, 0, boardText5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString10.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, boardText5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder3.append(spannableString10);
                        SpannableString spannableString11 = new SpannableString(boardText4);
                        spannableString11.setSpan(customTypefaceSpan8, 0, boardText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString11.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showNameColor)), 0, boardText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder3.append(spannableString11);
                        holder.dataText.setText(spannableStringBuilder3 , TextView.BufferType.SPANNABLE);
                        break;
                    // Contributor-episode rows print the episode title followed by the username.
                    case "Playlist Contributor Episode":
                        String boardText8 = notificationModel.getEpisodeTitle() + " ";
                        String boardText7 = notificationModel.getUsername() + " ";
                        Typeface typeface9= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface10= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        Typeface typeface11= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        CustomTypefaceSpan customTypefaceSpan9 = new CustomTypefaceSpan("", typeface9);
                        CustomTypefaceSpan customTypefaceSpan10 = new CustomTypefaceSpan("", typeface10);
                        CustomTypefaceSpan customTypefaceSpan11 = new CustomTypefaceSpan("", typeface11);
                        SpannableStringBuilder spannableStringBuilder4=new SpannableStringBuilder();
                        SpannableString spannableString12 = new SpannableString(boardText8);
                        spannableString12.setSpan(customTypefaceSpan9, 0, boardText8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString12.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, boardText8.length(), 0);
                        spannableStringBuilder4.append(spannableString12);
                        SpannableString spannableString13 = new SpannableString(boardText7);
                        spannableString13.setSpan(customTypefaceSpan10, 0, boardText7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString13.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, boardText7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder4.append(spannableString13);
                        holder.dataText.setText(spannableStringBuilder4 , TextView.BufferType.SPANNABLE);
                        break;
                    // Each like, comment and tag row prints the display text then the username in
                    // the shared two-part style.
                    case "Show Post Like":
                    case "Episode Post Like":
                    case "Collection Post Like":
                    case "Playlist Post Like":
                    case "Smart Playlist Post Like":
                    case "Individual Post Like":
                    case "Show Post Comment":
                    case "Episode Post Comment":
                    case "Collection Post Comment":
                    case "Playlist Post Comment":
                    case "Smart Playlist Post Comment":
                    case "Individual Post Comment":
                    case "Show Post Comment Tag":
                    case "Episode Post Comment Tag":
                    case "Collection Post Comment Tag":
                    case "Playlist Post Comment Tag":
                    case "Smart Playlist Post Comment Tag":
                    case "Individual Post Comment Tag":
                    case "Individual Post Tag":
                        String text6 = notificationModel.getDisplayText() + " ";
                        String text5 = notificationModel.getUsername() + " ";
                        Typeface typeface12= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface13= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        CustomTypefaceSpan customTypefaceSpan12 = new CustomTypefaceSpan("", typeface12);
                        CustomTypefaceSpan customTypefaceSpan13 = new CustomTypefaceSpan("", typeface13);
                        SpannableStringBuilder spannableStringBuilder5=new SpannableStringBuilder();
                        SpannableString spannableString14 = new SpannableString(text6);
                        spannableString14.setSpan(customTypefaceSpan12, 0, text6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString14.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text6.length(), 0);
                        spannableStringBuilder5.append(spannableString14);
                        SpannableString spannableString15 = new SpannableString(text5);
                        spannableString15.setSpan(customTypefaceSpan13, 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString15.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder5.append(spannableString15);
                        holder.dataText.setText(spannableStringBuilder5 , TextView.BufferType.SPANNABLE);
                        break;
                    // Gifting rows print the display text then the username; both parts use the
                    // regular typeface.
                    case "Gifting Content":
                        String text11 = notificationModel.getDisplayText() + " ";
                        String text12 = notificationModel.getUsername() + " ";
                        Typeface typeface18= Typeface.createFromAsset(getActivity().getAssets(),"nunito_semi_bold.ttf");
                        Typeface typeface19= Typeface.createFromAsset(getActivity().getAssets(),"nunito_sans_regular.ttf");
                        CustomTypefaceSpan customTypefaceSpan18 = new CustomTypefaceSpan("", typeface18);
                        CustomTypefaceSpan customTypefaceSpan19 = new CustomTypefaceSpan("", typeface19);
                        SpannableStringBuilder spannableStringBuilder10=new SpannableStringBuilder();
                        SpannableString spannableString29 = new SpannableString(text11);
                        spannableString29.setSpan(customTypefaceSpan19, 0, text11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString29.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text11.length(), 0);
                        spannableStringBuilder10.append(spannableString29);
                        SpannableString spannableString30 = new SpannableString(text12);
                        spannableString30.setSpan(customTypefaceSpan19, 0, text12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString30.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder10.append(spannableString30);
                        holder.dataText.setText(spannableStringBuilder10 , TextView.BufferType.SPANNABLE);
                        break;
                }
            }

            //show last update (time)
            holder.lastUpdateText.setText(notificationModel.getLastUpdate());

            //on click listeners are set here
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline taps neither mark the row read nor navigate; a toast explains
                    // instead.
                    if (AppHelper.isNetworkConnected(activity)) {

                        //an unread notification is marked as read
                        if(notificationModel.getReadStatus()==0) {
                            markAsRead(position,notificationModel.getId());
                        }


                        // A null type skips navigation; a type with no case below does nothing
                        // after the mark-read request.
                        if (notificationModel.getType() != null) {

                            Intent intent, detailIntent;

                            switch (notificationModel.getType()) {
                                // Both follow types open the follower's profile, passing
                                // displayText2 as the username and the user photo URL.
                                case "Follow User":
                                case "Follow Board":
                                    intent = new Intent(activity, Activity_UserProfile_New.class);
                                    intent.putExtra("username", notificationModel.getDisplayText2());
                                    intent.putExtra("ImageLink", notificationModel.getUserPhoto());
                                    startActivity(intent);
                                    break;
                                // Show updates open the episode detail screen for the episode id
                                // copied from the first episode data entry; the id is sent as a
                                // String.
                                case "Show Update":
                                    detailIntent = new Intent(activity, Activity_EpisodeDetail.class);
                                    detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                    detailIntent.putExtra("episodeId", String.valueOf(notificationModel.getEpisodeId()));
                                    detailIntent.putExtra("calledByComment", false);
                                    detailIntent.putExtra("episodeImageLink", "");
                                    startActivity(detailIntent);
                                    break;
                                // Category updates open the show detail screen with the show id
                                // and show image.
                                case "Category Update":
                                    intent = new Intent(activity, Activity_ShowsDetail.class);
                                    intent.putExtra("show_id", String.valueOf(notificationModel.getShowId()));
                                    intent.putExtra("showImageLink", notificationModel.getShowImage());
                                    startActivity(intent);
                                    break;
                                // Board updates open the playlist details screen with the board
                                // id, the name copied from the board title, and the board image.
                                case "Board Update":
                                    intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                                    intent.putExtra("ismyboard", false);
                                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                    intent.putExtra("Y", "N");
                                    intent.putExtra(AppState.playlistBoardIdExtra, notificationModel.getBoardId());
                                    intent.putExtra(AppState.playlistBoardNameExtra, notificationModel.getBoardName());
                                    intent.putExtra("playlistImageLink", notificationModel.getBoardImage());
                                    startActivity(intent);
                                    break;
                                // Episode comments open the episode detail screen with the comment
                                // id as well as the episode id.
                                case "Episode Comment":
                                    detailIntent = new Intent(activity, Activity_EpisodeDetail.class);
                                    detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                    detailIntent.putExtra("episodeId", String.valueOf(notificationModel.getEpisodeId()));
                                    detailIntent.putExtra("comment_id", String.valueOf(notificationModel.getCommentId()));
                                    detailIntent.putExtra("calledByComment", false);
                                    detailIntent.putExtra("episodeImageLink", "");
                                    startActivity(detailIntent);
                                    break;
                                // Like taps open the post's comment screen with the post id as
                                // content_id and an AppState content-type constant.
                                case "Show Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", AppState.showContentType);
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getCount());
                                    startActivity(intent);
                                    break;
                                case "Episode Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", AppState.episodeContentType);
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getCount());
                                    startActivity(intent);
                                    break;
                                case "Collection Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getCount());
                                    intent.putExtra("type", AppState.collectionContentType);
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getCount());
                                    startActivity(intent);
                                    break;
                                case "Playlist Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getBoardName());
                                    intent.putExtra("type", AppState.playlistContentType);
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getCount());
                                    startActivity(intent);
                                    break;
                                case "Smart Playlist Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra(AppState.shareShowDataExtra, "" + notificationModel.getBoardName());
                                    intent.putExtra("type", AppState.smartPlaylistContentType);
                                    intent.putExtra("individual_post", false);
                                    startActivity(intent);
                                    break;
                                // Individual Post Like sets individual_post true; the type extra
                                // is still sent.
                                case "Individual Post Like":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    intent.putExtra("type", AppState.smartPlaylistContentType);
                                    intent.putExtra("individual_post", true);
                                    startActivity(intent);
                                    break;
                                // Comment and comment-tag taps pass the type as a literal string
                                // instead of an AppState constant, with an empty share extra.
                                case "Show Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Show");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Episode Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Episode");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Collection Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Collection");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Playlist Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Playlist");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Smart Playlist Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Smart_Playlist");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Individual Post Comment":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "");
                                    intent.putExtra("individual_post", true);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Show Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Show");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Episode Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Episode");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Collection Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Collection");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Playlist Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Playlist");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Smart Playlist Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Smart_Playlist");
                                    intent.putExtra("individual_post", false);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Individual Post Comment Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra("type", "Smart_Playlist");
                                    intent.putExtra("individual_post", true);
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    startActivity(intent);
                                    break;
                                case "Individual Post Tag":
                                    intent = new Intent(getActivity(), FeedCommentActivity.class);
                                    intent.putExtra("content_id", notificationModel.getPostId());
                                    intent.putExtra(AppState.shareShowDataExtra,"");
                                    intent.putExtra("type", AppState.smartPlaylistContentType);
                                    intent.putExtra("individual_post", true);
                                    startActivity(intent);
                                    break;
                                // Both contributor types open the board's playlist details by
                                // board id only.
                                case "Playlist Contributor":
                                    detailIntent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                                    detailIntent.putExtra("ismyboard", false);
                                    detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                    detailIntent.putExtra("Y", "N");
                                    detailIntent.putExtra(AppState.playlistBoardIdExtra, notificationModel.getBoardId());
                                    detailIntent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                                    startActivity(detailIntent);
                                    break;
                                case "Playlist Contributor Episode":
                                    detailIntent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                                    detailIntent.putExtra("ismyboard", false);
                                    detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                    detailIntent.putExtra("Y", "N");
                                    detailIntent.putExtra(AppState.playlistBoardIdExtra, notificationModel.getBoardId());
                                    detailIntent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                                    startActivity(detailIntent);
                                    break;
                                // Gifting repeats the network check, then opens the series screen
                                // when the gift type is s and the premium episode screen
                                // otherwise; both receive the gift id.
                                case "Gifting Content":
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        Log.d("getContent_id", notificationModel.getGiftId() + "");
                                        // equalsIgnoreCase accepts s or S; any other gift type
                                        // opens the premium episode screen.
                                        if (notificationModel.getGiftType().equalsIgnoreCase("s")) {
                                            intent = new Intent(getActivity(), Series_DetailsActivity.class);
                                            intent.putExtra("show_id", notificationModel.getGiftId());
                                            intent.putExtra("is_premium", true);
                                            intent.putExtra("showImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            detailIntent = new Intent(getActivity(), Premium_EpisodeDetailsActivity.class);
                                            detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                            detailIntent.putExtra("episodeId", notificationModel.getGiftId());
                                            detailIntent.putExtra("is_premium", true);
                                            detailIntent.putExtra("episodeImageLink", "");
                                            startActivity(detailIntent);
                                        }
                                    } else {
                                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                            }
                        }
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });


        }
        @Override
        public int getItemCount() {
            // Counts only the notifications; the loading row at the end comes from Paginate, not
            // from this adapter.
            return items.size();
        }

        /**
         * Tells the server that notificationId was read and, on success, marks the row at position
         * read and lowers the unread badge text by one. The badge text must be "0", "99+" or a
         * plain integer, since other text makes parseInt throw.
         */
        private void markAsRead(int position, int notificationId) {
            HashMap<String, String> user = userSession.getUserData();
            // Fresh access token for this call as well.
            accessToken=(user.get("access_token"));
            // Sends the id and the value 1 as strings, with the same two "No" arguments and tokens
            // as the list request.
            retrofit2.Call<JsonObject> call=api.markNotificationRead("No","No",accessToken,apiToken,String.valueOf(notificationId),String.valueOf(1));
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject data=response.body();
                        assert data != null;
                        // Expects a boolean status member in the body; a missing member makes get
                        // return null and getAsBoolean then throw.
                        if(data.get("status").getAsBoolean()){
                            // Marks the model read locally so the next bind drops the unread
                            // colour, without refetching the list.
                            notifications.get(position).setReadStatus(1);
                            // Rebinds all rows so the one just marked loses its highlight.
                            adapter.notifyDataSetChanged();
                            // Badge text examples: "5" becomes "4"; "0" stays as it is, so the
                            // count never goes below zero; "99+" is left unchanged and only
                            // logged.
                            if(!AppState.cartCountText.equals("0")) {
                                if(AppState.cartCountText.equals("99+")){
                                    Log.d("NOtification","badge");
                                }
                                else {
                                    AppState.cartCountText = String.valueOf(Integer.parseInt(AppState.cartCountText) - 1);
                                }
                            }
                        }
                    } else {
                        // Non-2xx: the listed codes show the HTTP reason phrase as a toast, other
                        // codes show nothing, and the read flag is left unchanged.
                        progressDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        {
                            appHelper.showToast(""+response.message());
                        }
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    // A network failure leaves the row unread locally, so a later tap sends the
                    // request again.
                    appHelper.showToast(""+t.getMessage());
                }
            });
        }
    }

    /**
     * Reserves headerHeight pixels above each row that starts a section and draws one shared
     * header view there, over the rows, with the label from the callback. Static, so it holds no
     * reference to the fragment; everything it uses comes through the constructor.
     */
    public static class HeaderItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Top offset in pixels added above header rows; placement of the drawn label uses the
         * header view's own measured height.
         */
        private final int headerHeight;
        /**
         * When true a header cannot be drawn above the list's top edge, so the label of the
         * section at the top stays visible.
         */
        private final boolean sticky;

        private final HeaderCallback callback;

        /**
         * Created, measured and laid out on the first draw, then reused for every header by
         * changing its text and moving the canvas.
         */
        private View headerView;
        private TextView headerText;
        private FontHelper fontHelper;

        public HeaderItemDecoration(int headerHeight, boolean sticky, @NonNull HeaderCallback callback, FontHelper fontHelper) {
            this.headerHeight = headerHeight;
            this.sticky = sticky;
            this.callback = callback;
            this.fontHelper=fontHelper;
        }

        /**
         * Runs per row during layout; header rows get extra top space so the drawn label does not
         * cover them.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The default implementation sets all four offsets to zero, so only the top offset
            // below is ever added.
            super.getItemOffsets(outRect, view, parent, state);

            // Can be -1 for a row being removed; isHeader then returns false and no space is
            // added.
            int itemPosition = parent.getChildAdapterPosition(view);

            if (callback.isHeader(itemPosition)) {
                outRect.top = headerHeight;
            }
        }

        /**
         * Draws after the rows so the labels appear on top. Walks the visible rows from the top
         * and draws a header for the first one and for any row where the label changes or the
         * callback reports a section start.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            // Measured once, against the list's size at the first draw.
            if (headerView == null) {
                headerView = createHeaderView(parent);
                // The label view inside view_header; its text is replaced before each draw.
                headerText = (TextView) headerView.findViewById(R.id.tv_header);
                measureAndLayout(headerView, parent);
            }

            // Starting from an empty label makes the topmost visible row draw a header, which is
            // how the current section's label stays pinned. Example: visible labels TODAY, TODAY,
            // THIS WEEK draw headers at rows 0 and 2 only.
            CharSequence previousHeader = "";
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                final int itemPosition = parent.getChildAdapterPosition(child);

                // Asked for every visible row, so a row at position -1 gets the previous label.
                CharSequence title = callback.getHeaderText(itemPosition);
                // The single header view is retitled before each draw, since it is reused for
                // every label.
                headerText.setText(title);
                fontHelper.applySemiBoldFont(headerText);
                if (!previousHeader.equals(title) || callback.isHeader(itemPosition)) {
                    drawHeader(c, child, headerView);
                    previousHeader = title;
                }
            }

        }

        /**
         * Moves the canvas so the header's bottom meets the row's top, draws it, then restores the
         * canvas for the next header.
         */
        private void drawHeader(Canvas c, View child, View headerView) {
            // The save and restore pair keeps this translation from affecting later drawing on the
            // same canvas.
            c.save();
            if (sticky) {
                // Example: a row at top 30 with a 48 pixel header gives -18, so a non-sticky
                // header is cut off at the top while a sticky one is clamped to 0 and stays fully
                // visible.
                c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
            } else {
                c.translate(0, child.getTop() - headerView.getHeight());
            }
            // Paints the laid-out view at the translated origin.
            headerView.draw(c);
            c.restore();
        }

        /**
         * Inflated with the list as parent only to build matching layout params; it is never
         * attached, so it must be measured and laid out by hand.
         */
        private View createHeaderView(RecyclerView parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_header, parent, false);
        }

        /**
         * Gives the detached header a size: width from the list width minus its horizontal padding
         * according to the view's width param, height from its height param with no limit from the
         * list, then lays it out at the origin. Without this the view has zero height and drawing
         * shows nothing.
         */
        private void measureAndLayout(View headerView, ViewGroup parent) {
            // EXACTLY with the list width fixes the width available, while UNSPECIFIED lets the
            // height follow the content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    headerView.getLayoutParams().height);

            headerView.measure(childWidth, childHeight);
            // Layout at 0,0; drawHeader positions it by translating the canvas instead of moving
            // the view.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }

        /**
         * Supplies section starts and labels by adapter position; the fragment's implementation
         * reads the notifications list.
         */
        public interface HeaderCallback {
            boolean isHeader(int itemPosition);
            CharSequence getHeaderText(int itemPosition);
        }

    }

    /**
     * Downloads one user image off the main thread and saves it under user_image for later binds.
     * execute takes the URL and the file name stem as two strings; the stem is kept in the field
     * because onPostExecute receives only the bitmap. Each instance can be executed once.
     */
    class UserImageTask extends AsyncTask {
        String suffix="";

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread; the Object array is the String array passed to execute.
            return loadImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the main thread with the decoded bitmap, or with null if the download
            // failed.
            onImageLoaded((Bitmap) object);
        }

        private Bitmap downloadBitmap(String url,String suffix) {
            Bitmap bm = null;
            try {
                // Requests a 100 by 100 copy by adding w and h query parameters; any exception,
                // including a bad or null URL, is logged and yields null.
                URL aURL = new URL(url+"?w=100&h=100");
                // openStream performs the request synchronously here, on the worker thread.
                InputStream is = aURL.openStream();

                // decodeStream returns null if the bytes cannot be decoded as an image.
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * ss[0] is the URL and ss[1] is the stem the saved file is named after.
         */
        protected Bitmap loadImage(String... ss) {
            // AsyncTask makes writes in doInBackground visible to onPostExecute, so the save step
            // sees the stem set here.
            suffix = ss[1];
            return downloadBitmap(ss[0],suffix);
        }

        protected void onImageLoaded(Bitmap image) {
            // A null bitmap still reaches saveUserImage, which returns before opening the file, so
            // nothing is written and the next bind tries the download again. If the fragment has
            // gone, getActivity() is null and the failure ends in saveUserImage's catch.
            saveUserImage(getActivity(), image, suffix + "_other.png");
        }
    }

    /**
     * Same flow as UserImageTask for show images, at 200 by 200, saved under show_image.
     */
    class ShowImageTask extends AsyncTask {
        String suffix="";

        @Override
        protected Object doInBackground(Object[] objects) {
            // Worker-thread entry; the array holds the URL and the stem.
            return loadImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            onImageLoaded((Bitmap) object);
        }

        private Bitmap downloadBitmap(String url,String suffix) {
            Bitmap bm = null;
            try {
                // 200 by 200, as in PlaylistImageTask; the user image task asks for 100 by 100.
                URL aURL = new URL(url+"?w=200&h=200");
                InputStream is = aURL.openStream();

                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap loadImage(String... ss) {
            // Stem kept for the save step in onPostExecute.
            suffix = ss[1];
            return downloadBitmap(ss[0],suffix);
        }

        protected void onImageLoaded(Bitmap image) {
            // Writes the show image to the path bind checks for, under show_image.
            saveShowImage(getActivity(), image, suffix + "_other.png");
        }
    }

    /**
     * Same flow for board images, saved under playlist_image, which board and contributor-episode
     * rows both read.
     */
    class PlaylistImageTask extends AsyncTask {
        String suffix="";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            onImageLoaded((Bitmap) object);
        }

        private Bitmap downloadBitmap(String url,String suffix) {
            Bitmap bm = null;
            try {
                // Same 200 by 200 request as the show image task.
                URL aURL = new URL(url+"?w=200&h=200");
                InputStream is = aURL.openStream();

                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap loadImage(String... ss) {
            suffix = ss[1];
            return downloadBitmap(ss[0],suffix);
        }

        protected void onImageLoaded(Bitmap image) {
            // Writes to the playlist_image path that both board row types check.
            savePlaylistImage(getActivity(), image, suffix + "_other.png");
        }
    }

    /**
     * Rejects a host that does not implement FragmentInteractionListener by throwing, which ends
     * the attach.
     */
    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the activity.
        listener = null;
    }

    /**
     * Empty marker interface; its only effect is the type check in onAttach.
     */
    public interface FragmentInteractionListener {
    }

    /**
     * Writes the bitmap as PNG to user_image/name under the files directory, creating the folder
     * if needed; a null bitmap writes nothing. Errors are logged and dropped, so a failed save
     * means the next bind downloads again.
     */
    private void saveUserImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            // Same folder bind builds from getFilesDir plus /user_image.
            File cacheDir = new File(context.getFilesDir(), "user_image");
            // mkdirs returns false when the folder already exists; the result is not checked and
            // the write proceeds.
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, name));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // Any failure, including a null context after the fragment detaches, is logged and
            // nothing is saved.
            e.printStackTrace();
        }
    }

    /**
     * Same as saveUserImage but into show_image, the folder show and category rows read.
     */
    private void saveShowImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "show_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveUserImage but into playlist_image, the folder both board row types read.
     */
    private void savePlaylistImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "playlist_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the placeholder animation and reloads the profile picture each time the fragment
     * resumes, so a picture changed elsewhere appears on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        shimmerView.startShimmer();
        // Null when the session has no image key; trim removes whitespace around the stored URL.
        String user_url = userSession.getUserData().get("image");
        if (user_url != null) {
            // Hands the trimmed URL and the round profile view to ImageLoader, with the other
            // arguments as they stand.
            ImageLoader imageLoader=new ImageLoader(getContext(), user_url.trim(),profileImage,"100","100",1, 0);
        }
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so the animation does not keep running while the fragment
        // is paused.
        shimmerView.stopShimmer();
        super.onPause();
    }

    /**
     * Starts and shows the placeholder; the refresh listener calls it when a refresh begins.
     */
    public void showShimmer()
    {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a load: stops and hides the placeholder, ends the refresh spinner and shows the list.
     */
    public void hideShimmer()
    {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
