package com.zentalor.android.myprofile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.text.Html;
import android.util.Log;
import androidx.annotation.NonNull;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.models.BannerItem;
import com.zentalor.android.models.CollectionPostCommentItem;
import com.zentalor.android.models.CollectionPostLikeItem;
import com.zentalor.android.models.ContentDetail;
import com.zentalor.android.models.EpisodePostCommentItem;
import com.zentalor.android.models.PlaylistFeedItem;
import com.zentalor.android.models.ShowPostCommentItem;
import com.zentalor.android.models.ShowPostLikeItem;
import com.zentalor.android.models.SmartPlaylistPostCommentItem;
import com.zentalor.android.models.SubscriptionDetail;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Objects;
import android.content.Context;
import android.view.LayoutInflater;
import com.zentalor.android.AppState;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import com.google.gson.JsonObject;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import android.text.Spanned;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Feed screen with pull-to-refresh and paged loading.
public class MyFeedActivity extends AppCompatActivity {

    private static int pageNumber = 1;
    private TextView emptyText;
    private static com.zentalor.android.api2.ZentalorApi apiService;
    private static int totalPages;
    private CustomProgressDialog progressDialog;
    private UserSession userSession;
    private LinearLayout container;
    private FontHelper textFormatter;
    private DatabaseHelper databaseHelper;
    private String accessToken;
    private AppHelper appUtils;
    private EpisodeSession episodeSession;
    private TouchDetectableScrollView scrollView;
    SwipeRefreshLayout swipeRefresh;
    com.paginate.Paginate paginator;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView headerImage;

    private Handler handler;
    private boolean refreshing;
    private boolean authRetried = false;

    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Feedadapter feedAdapter;

    private final List<Object> items = new ArrayList<>();
    private String userId = "";
    private String nextCursor = "";

    private String feedKey = "";

    private Orientation feedOrientation;
    private boolean dataLoaded;

    public String emptyMessage = "empty";
    private int currentPage = 1;

    private boolean hasMore = false;

    private String pendingTitle = "";

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView_networkFeed);
        scrollView = findViewById(R.id.nested_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        headerImage = findViewById(R.id.imgB_back_collapsed);

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyText = findViewById(R.id.txt_feedmsg);
        container = findViewById(R.id.linear_error);
        shimmerLayout = findViewById(R.id.shimmer_view_container);


    }

    private LinearLayoutManager createLayoutManager() {
        // Any orientation other than HORIZONTAL gives a vertical list.
        if (feedOrientation == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
    }

    // Advances to the next page and loads it while pages remain.
    private final Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            // pageNumber is static, so every instance of this screen shares it. onCreate leaves it
            // at 0, so the first run makes it 1.
            pageNumber++;
            // Loads only while pageNumber has not passed currentPage. For example, with pageNumber
            // 0 and currentPage 1, one run loads once, and the next run makes it 2 and skips.
            if (pageNumber <= currentPage) {
                loadFeed(feedKey);
                // Clearing hasMore makes isLoading() false, so Paginate may ask for the next page
                // again.
                hasMore = false;
            }
        }
    };

    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // A refresh sets refreshing, so the first onLoadMore after it posts nothing. The flag
            // is then cleared, so later calls post normally.
            if (!refreshing) {
                hasMore = true;
                // The load waits one second. While it is pending, isLoading() reports true, so
                // Paginate does not call again.
                handler.postDelayed(loadNextPage, 1000L);
            }
            refreshing = false;

        }

        @Override
        public boolean isLoading() {
            return hasMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Checks for equality, not for reaching or passing. When pageNumber is 0 and
            // currentPage is 1, loading is still allowed.
            return pageNumber == currentPage;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feed);
        new StatusBarHelper(this).applyWindowTheme(7);

        textFormatter = new FontHelper(this);
        bindViews();



        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        userSession = new UserSession(this);

        HashMap<String, String> userDetails = userSession.getUserData();
        feedKey = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        progressDialog = new CustomProgressDialog(this);


        appUtils = new AppHelper(this);
        episodeSession = new EpisodeSession(this);

        databaseHelper = new DatabaseHelper(this);

        // pendingTitle changes only when a "username" extra is present. Otherwise it stays empty.
        if (getIntent().getStringExtra("username") != null) {
            pendingTitle = getIntent().getStringExtra("username");
        }

        // The orientation must be set before createLayoutManager() reads it.
        feedOrientation = Orientation.VERTICAL;
        dataLoaded = false;
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        feedAdapter = new Feedadapter(items, feedOrientation, dataLoaded, emptyMessage);


        recyclerView.setAdapter(feedAdapter);

        recyclerView.setAdapter(feedAdapter);
        items.clear();
        hasMore = false;
        // The first page is fetched with pageNumber at 1. It is then set to 0 below, so the first
        // onLoadMore raises it back to 1.
        pageNumber = 1;
        loadFirstPage();

        if (paginator != null) {
            paginator.unbind();
        }

        // onLoadMore posts to this handler, so it must exist before Paginate is built and can call
        // back.
        handler = new Handler();
        handler.removeCallbacks(loadNextPage);

        hasMore = false;
        pageNumber = 0;

        // With a threshold of 2, Paginate asks for more when the list is within two items of its
        // end.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // The loading row takes a single span.
                        return 1;
                    }
                })
                .build();


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1 and marks a refresh, so the next onLoadMore is used up
                // without posting a page load.
                refreshing = true;
                hasMore = false;
                pageNumber = 1;
                feedAdapter.notifyDataSetChanged();

                handler = new Handler();
                handler.removeCallbacks(loadNextPage);
                items.clear();
                loadFirstPage();
                loadFeed(feedKey);
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        textFormatter.applySansRegularFont(emptyText);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

;


    /**
     * Requests page pageNumber of the feed for contentType and appends one item per recognised
     * entry to items. The callback runs after this method has returned, and several calls can be
     * in flight at once; their pages are appended in the order the responses come back, which is
     * not always the order they were requested.
     */
    public void loadFeed(String contentType) {
        // The token is read from the session on every call, not cached, so the retry after a 401
        // or 403 below picks up any token stored since the first attempt. The cast assumes the
        // stored value is a String; any other type throws a ClassCastException here, before any
        // request is sent.
        accessToken = userSession.getUserData().get("access_token");
        apiService.getMyFeeds("No", "No", accessToken, contentType, pageNumber).enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The refresh spinner and loading state are cleared before success is checked, so
                // they stop on every response, successful or not.
                swipeRefresh.setRefreshing(false);
                hideLoading();
                if (response.isSuccessful()) {
                    authRetried = false;
                    // requireNonNull throws a NullPointerException if a successful response has no
                    // body. When the body's status is false, nothing in this branch runs: no items
                    // are added, the list is not refreshed and the empty view is not shown,
                    // although the refresh spinner and loading state above have already been
                    // cleared.
                    if (Objects.requireNonNull(response.body()).getStatus()) {
                        // currentPage holds the server's last page number, not the page just
                        // loaded; loadNextPage and the last-row tests below compare pageNumber
                        // against it. It is refreshed on every successful response, so it follows
                        // the server if the page count changes between requests.
                        currentPage = response.body().getData().getLastPage();
                        int listSize = response.body().getData().getFeeds().size();

                        // A page with no entries shows the empty text and container and hides the
                        // list. This applies to any page, not just the first, so an empty later
                        // page also hides the items appended from earlier pages.
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                String feedType = response.body().getData().getFeeds().get(i).getType();
                                // Entries are dispatched on their type text, which must match a
                                // case label exactly, including case and spaces. A type with no
                                // matching case falls through the switch and adds nothing, so
                                // unknown types are dropped silently. A null type throws a
                                // NullPointerException, because a String switch calls hashCode on
                                // its value.
                                switch (feedType) {
                                    case "Board Update":
                                        // Only this case switches the empty view off and the list
                                        // on while looping. Every other type relies on the calls
                                        // after the loop, which make the list visible again but
                                        // leave the empty text and container untouched.
                                        emptyText.setVisibility(View.GONE);
                                        container.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        String boardLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String boardUpdateTitle = response.body().getData().getFeeds().get(i).getUpdateTitle();
                                        String boardImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String boardEpisodeDesc = response.body().getData().getFeeds().get(i).getEpisodeDesc();
                                        String boardDisplayText = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String boardEpisodeName = response.body().getData().getFeeds().get(i).getEpisodeName();
                                        String boardShowName = response.body().getData().getFeeds().get(i).getShowName();
                                        String boardIdText = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                        String boardShowId = String.valueOf(response.body().getData().getFeeds().get(i).getShowId());
                                        String boardEpisodeId = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());
                                        String boardEpisodeAudio = response.body().getData().getFeeds().get(i).getEpisodeAudio();
                                        String boardListenCount = response.body().getData().getFeeds().get(i).getListenCount();
                                        String boardDuration = response.body().getData().getFeeds().get(i).getDuration();
                                        String boardEpisodeImage = response.body().getData().getFeeds().get(i).getEpisodeImage();

                                        // The last entry of the last page is built with 2 and
                                        // every other entry with 1, so only the final row of the
                                        // whole feed is marked differently. For example, with 10
                                        // entries on a page, pageNumber 3 and a last page of 3,
                                        // only the entry at i = 9 gets 2; on pages 1 and 2 every
                                        // entry gets 1. Because currentPage is set from the same
                                        // response at the top of this callback, the test always
                                        // compares against the newest last-page value.
                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            com.zentalor.android.feeditems.BannerItem boardUpdateItem = new com.zentalor.android.feeditems.BannerItem(boardLastUpdate, feedType, boardUpdateTitle, boardEpisodeDesc, boardIdText, boardDisplayText, boardEpisodeName, boardShowName,
                                                    2, boardShowId, boardEpisodeId, boardEpisodeAudio, boardListenCount, "0", boardDuration, boardEpisodeImage, boardImage);
                                            items.add(boardUpdateItem);
                                        } else {
                                            com.zentalor.android.feeditems.BannerItem boardUpdateItem = new com.zentalor.android.feeditems.BannerItem(boardLastUpdate, feedType, boardUpdateTitle, boardEpisodeDesc, boardIdText, boardDisplayText, boardEpisodeName, boardShowName,
                                                    1, boardShowId, boardEpisodeId, boardEpisodeAudio, boardListenCount, "0", boardDuration, boardEpisodeImage, boardImage);
                                            items.add(boardUpdateItem);
                                        }
                                        break;
                                    case "Follow User":
                                        String lastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String name = response.body().getData().getFeeds().get(i).getName();
                                        String userPhoto = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String username = response.body().getData().getFeeds().get(i).getUsername();
                                        String displayText = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String followerCount = String.valueOf(response.body().getData().getFeeds().get(i).getFollowerCount());

                                        // The followers of this entry are joined into three
                                        // comma-separated strings that stay index-aligned: the nth
                                        // part of each belongs to the same follower. For example,
                                        // followers Ann (a.png, ann) and Bo (b.png, bo) give
                                        // "Ann,Bo", "a.png,b.png" and "ann,bo". With no followers
                                        // all three stay empty strings. A value that itself
                                        // contains a comma would shift the parts against each
                                        // other.
                                        int followedListSize = response.body().getData().getFeeds().get(i).getFollowed().size();
                                        StringBuilder followedBy = new StringBuilder();
                                        StringBuilder followedByname = new StringBuilder();
                                        StringBuilder followedByUser = new StringBuilder();
                                        if (followedListSize > 0) {
                                            for (int j = 0; j < followedListSize; j++) {
                                                if (j == 0) {
                                                    // The first follower starts fresh builders instead
                                                    // of appending, so no leading comma is written. The
                                                    // "" + concatenation turns a null value into the
                                                    // text "null" instead of throwing.
                                                    followedByname = new StringBuilder("" + response.body().getData().getFeeds().get(i).getFollowed().get(j).getName());
                                                    followedBy = new StringBuilder("" + response.body().getData().getFeeds().get(i).getFollowed().get(j).getUserPhoto());
                                                    followedByUser = new StringBuilder("" + response.body().getData().getFeeds().get(i).getFollowed().get(j).getUsername());
                                                } else {
                                                    followedByname.append(",");
                                                    followedByname.append(response.body().getData().getFeeds().get(i).getFollowed().get(j).getName());
                                                    followedBy.append(",");
                                                    followedBy.append(response.body().getData().getFeeds().get(i).getFollowed().get(j).getUserPhoto());
                                                    followedByUser.append(",");
                                                    followedByUser.append(response.body().getData().getFeeds().get(i).getFollowed().get(j).getUsername());
                                                }
                                            }
                                        }

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            // Both branches pass the same fixed title and the same
                                            // fixed first argument; the only difference between
                                            // them is the 1 or 2 marker.
                                            String blogtitle = "The Digital Industrial Revolution";
                                            ActivityItem activityItem = new ActivityItem("BannerItem successfully delivered", lastUpdate, name, username, displayText, blogtitle, followedByname
                                                    .toString(), followedBy.toString(), followedByUser.toString(), followerCount, 2, userPhoto);
                                            items.add(activityItem);
                                        } else {
                                            String blogtitle = "The Digital Industrial Revolution";
                                            ActivityItem activityItem = new ActivityItem("BannerItem successfully delivered", lastUpdate, name, username, displayText, blogtitle, followedByname
                                                    .toString(), followedBy.toString(), followedByUser.toString(), followerCount, 1, userPhoto);
                                            items.add(activityItem);
                                        }
                                        break;
                                    case "Episode Like":
                                    case "Episode Heard":
                                        String mName = response.body().getData().getFeeds().get(i).getName();
                                        String nickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String profilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String mSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int showId = response.body().getData().getFeeds().get(i).getShowId();
                                        String title = response.body().getData().getFeeds().get(i).getShowName();
                                        String audioId = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());
                                        String audiotitle = response.body().getData().getFeeds().get(i).getEpisodeName();
                                        // trim() throws a NullPointerException if the entry has no
                                        // episode description, which ends the loop for the rest of
                                        // the page and also skips the adapter refresh.
                                        String audiosummary = response.body().getData().getFeeds().get(i).getEpisodeDesc().trim();
                                        String audioUrl = response.body().getData().getFeeds().get(i).getEpisodeAudio();
                                        String listenCount = response.body().getData().getFeeds().get(i).getListenCount();
                                        String comment = response.body().getData().getFeeds().get(i).getEpisodeComment();
                                        String mLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String duration = response.body().getData().getFeeds().get(i).getDuration();
                                        String artworkUrl = response.body().getData().getFeeds().get(i).getEpisodeImage();
                                        String mScode = response.body().getData().getFeeds().get(i).getShareUrl();
                                        String audioPath = response.body().getData().getFeeds().get(i).getEpisodeAudio();
                                        String dur = response.body().getData().getFeeds().get(i).getDuration();
                                        int explicit = response.body().getData().getFeeds().get(i).getExplicit();

                                        if (i == listSize - 1 && totalPages == currentPage) {
                                            UserActivityModel activityModel = new UserActivityModel(mLastUpdate, profilepic, nickname, mName, audiosummary, mSummary, audiotitle
                                                    .trim(), audioId, title, listenCount, comment, String.valueOf(showId), audioUrl, duration, artworkUrl, 2, explicit, mScode, audioPath, dur);
                                            items.add(activityModel);
                                        } else {
                                            UserActivityModel activityModel = new UserActivityModel(mLastUpdate, profilepic, nickname, mName, audiosummary, mSummary, audiotitle
                                                    .trim(), audioId, title, listenCount, comment, String.valueOf(showId), audioUrl, duration, artworkUrl, 1, explicit, mScode, audioPath, dur);
                                            items.add(activityModel);
                                        }
                                        break;
                                    case "Show Update":
                                        String bTitle = response.body().getData().getFeeds().get(i).getShowName();
                                        // A Show Update with an empty show name adds nothing.
                                        // equals is called on the name itself, so a null name
                                        // throws a NullPointerException instead of being skipped.
                                        if (!bTitle.equals("")) {
                                            int boardId = response.body().getData().getFeeds().get(i).getShowId();
                                            String boardImageUrl = response.body().getData().getFeeds().get(i).getShowImage();
                                            int episodeListSize = response.body().getData().getFeeds().get(i).getEpisodeData().size();

                                            String audioIds = "";
                                            String mSummary2 = "";
                                            String mLastUpdate2 = "";
                                            String mAudioUrl = "";
                                            String durations = "";
                                            String mEpisodeImage = "";
                                            int idd = 0;
                                            String mTitle = "";

                                            // A Show Update becomes an item only when it carries
                                            // at least one episode; with an empty episode list
                                            // nothing is added and the defaults above are never
                                            // used. Only the first episode (k == 0) fills the
                                            // fields; later episodes are read past without being
                                            // used.
                                            if (episodeListSize > 0) {
                                                for (int k = 0; k < episodeListSize; k++) {

                                                    if (k == 0) {
                                                        idd = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getEpisodeId();
                                                        mTitle = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getEpisodeName();
                                                        mSummary2 = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getDescription();
                                                        mLastUpdate2 = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getLastUpdate();
                                                        audioIds = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getListenCount();
                                                        mAudioUrl = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getAudioUrl();
                                                        durations = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getDuration();
                                                        mEpisodeImage = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getEpisodeImage();

                                                    }
                                                    // Runs once per episode, but mTitle is only set at k
                                                    // == 0, so every log line shows the first episode's
                                                    // title.
                                                    Log.e("feed_page_show", mTitle);
                                                }
                                                if (i == listSize - 1 && pageNumber == currentPage) {
                                                    // Html.fromHtml turns the show name and episode
                                                    // summary into plain text, dropping markup and
                                                    // decoding entities, before they go into the item.
                                                    // The show name is trimmed first, the summary is
                                                    // not.
                                                    NotificationItem notificationItem = new NotificationItem(mLastUpdate2, android.text.Html.fromHtml(bTitle.trim()).toString(), android.text.Html
                                                            .fromHtml(mSummary2).toString(), mTitle, 2, String.valueOf(boardId), boardImageUrl, audioIds, "", mAudioUrl, durations, mEpisodeImage, String.valueOf(idd));
                                                    items.add(notificationItem);
                                                } else {
                                                    NotificationItem notificationItem = new NotificationItem(mLastUpdate2, android.text.Html.fromHtml(bTitle.trim()).toString(), android.text.Html
                                                            .fromHtml(mSummary2).toString(), mTitle, 1, String.valueOf(boardId), boardImageUrl, audioIds, "", mAudioUrl, durations, mEpisodeImage, String.valueOf(idd));
                                                    items.add(notificationItem);
                                                }
                                            }
                                        }
                                        break;
                                    case "Episode Post Like":
                                        String lName = response.body().getData().getFeeds().get(i).getName();
                                        String lNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String lProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String lSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int shId = response.body().getData().getFeeds().get(i).getShowId();
                                        String lTitle = response.body().getData().getFeeds().get(i).getShowName();
                                        String lAudioId = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());
                                        String lAudiotitle = response.body().getData().getFeeds().get(i).getEpisodeName();
                                        // trim() here, and on the descriptions in the like cases
                                        // below, throws a NullPointerException when the entry has
                                        // no description.
                                        String lAudiosummary = response.body().getData().getFeeds().get(i).getDescription().trim();
                                        String lAudioUrl = response.body().getData().getFeeds().get(i).getEpisodeAudio();
                                        String lListenCount = response.body().getData().getFeeds().get(i).getListenCount();
                                        String lComment = response.body().getData().getFeeds().get(i).getEpisodeComment();
                                        String lLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String lDuration = response.body().getData().getFeeds().get(i).getDuration();
                                        String lArtworkUrl = response.body().getData().getFeeds().get(i).getShowImage();
                                        int lExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String shareUrl = response.body().getData().getFeeds().get(i).getShowImage();
                                        String episodeImage = response.body().getData().getFeeds().get(i).getEpisodeImage();
                                        int pId = response.body().getData().getFeeds().get(i).getPostId();
                                        String pComment = response.body().getData().getFeeds().get(i).getPost();
                                        String epId = response.body().getData().getFeeds().get(i).getEpisodePost();

                                        Log.e("episode_like3", shareUrl);

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            BannerItem bannerItem = new BannerItem(lLastUpdate, lProfilepic, lNickname, lName, lAudiosummary, lSummary, lAudiotitle
                                                    .trim(), lAudioId, lTitle, lListenCount, lComment, String.valueOf(shId), lAudioUrl, lDuration, lArtworkUrl, 2, lExplicit, shareUrl, episodeImage, pId, pComment, epId);
                                            items.add(bannerItem);
                                        } else {
                                            BannerItem bannerItem = new BannerItem(lLastUpdate, lProfilepic, lNickname, lName, lAudiosummary, lSummary, lAudiotitle
                                                    .trim(), lAudioId, lTitle, lListenCount, lComment, String.valueOf(shId), lAudioUrl, lDuration, lArtworkUrl, 2, lExplicit, shareUrl, episodeImage, pId, pComment, epId);
                                            items.add(bannerItem);
                                        }
                                        break;
                                    case "Show Post Like":

                                        int feedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String srName = response.body().getData().getFeeds().get(i).getName();
                                        String srNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String srProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String srSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int srPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String srComment = response.body().getData().getFeeds().get(i).getPost();
                                        String srShowId = String.valueOf(response.body().getData().getFeeds().get(i).getShowId());
                                        String srShowName = response.body().getData().getFeeds().get(i).getShowName();
                                        String srDescription = response.body().getData().getFeeds().get(i).getDescription().trim();
                                        String showCategory = response.body().getData().getFeeds().get(i).getShowCategories();
                                        String showImage = response.body().getData().getFeeds().get(i).getShowImage();
                                        String srLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String srSubscriberCount = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                        String srLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String srCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int srExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String srEpisodeImage = response.body().getData().getFeeds().get(i).getEpisodeImage();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            ShowPostLikeItem showPostLikeItem = new ShowPostLikeItem(feedId, srName, srNickname, srProfilepic, srSummary, srPostId, srComment, srShowId.trim(),
                                                    srShowName, srDescription, showCategory, showImage, srLastUpdate, srLikeCount, srCommentCount, srExplicit, srEpisodeImage, srSubscriberCount);
                                            items.add(showPostLikeItem);
                                        } else {
                                            ShowPostLikeItem showPostLikeItem = new ShowPostLikeItem(feedId, srName, srNickname, srProfilepic, srSummary, srPostId, srComment, srShowId.trim(),
                                                    srShowName, srDescription, showCategory, showImage, srLastUpdate, srLikeCount, srCommentCount, srExplicit, srEpisodeImage, srSubscriberCount);
                                            items.add(showPostLikeItem);
                                        }
                                        break;
                                    case "Collection Post Like":
                                        int clctFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String clctName = response.body().getData().getFeeds().get(i).getName();
                                        String clctNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String clctProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String clctSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int clctPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String clctComment = response.body().getData().getFeeds().get(i).getPost();
                                        String clctId = String.valueOf(response.body().getData().getFeeds().get(i).getCollectionId());
                                        String clctTitle = response.body().getData().getFeeds().get(i).getCollectionName();
                                        String clctImage = response.body().getData().getFeeds().get(i).getCollectionImage();
                                        String clctDescription = response.body().getData().getFeeds().get(i).getDescription().trim();
                                        String clctLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String clctYouLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String clctLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int clctExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String clctShareUrl = response.body().getData().getFeeds().get(i).getShareUrl();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            CollectionPostLikeItem likeItem = new CollectionPostLikeItem(clctFeedId, clctName, clctNickname, clctProfilepic, clctSummary, clctPostId, clctComment.trim(),
                                                    clctId, clctTitle, clctDescription, clctImage, clctLastUpdate, clctYouLikeCount, clctLikeCount, clctExplicit, clctShareUrl);
                                            items.add(likeItem);
                                        } else {
                                            CollectionPostLikeItem likeItem = new CollectionPostLikeItem(clctFeedId, clctName, clctNickname, clctProfilepic, clctSummary, clctPostId, clctComment.trim(),
                                                    clctId, clctTitle, clctDescription, clctImage, clctLastUpdate, clctYouLikeCount, clctLikeCount, clctExplicit, clctShareUrl);
                                            items.add(likeItem);
                                        }
                                        break;
                                    case "Playlist Post Like":

                                        int playlistFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String plylstName = response.body().getData().getFeeds().get(i).getName();
                                        String plylstNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String plylstProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String plylstSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int plylstPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String plylstComment = response.body().getData().getFeeds().get(i).getPost();
                                        String plylstId = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                        String plylstTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String plylstImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String plylstBoardOwnerName = response.body().getData().getFeeds().get(i).getBoardOwnerName();
                                        String plylstBoardUserName = response.body().getData().getFeeds().get(i).getBoardUserName();
                                        String plylstDescription = response.body().getData().getFeeds().get(i).getDescription().trim();
                                        String plylstLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String plylstYouLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String plylstLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int plylstExplicit = response.body().getData().getFeeds().get(i).getExplicit();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            ContentDetail contentDetail = new ContentDetail(playlistFeedId, plylstName, plylstNickname, plylstProfilepic, plylstSummary, plylstPostId, plylstComment
                                                    .trim(), plylstId, plylstTitle, plylstDescription, plylstImage, plylstBoardOwnerName, plylstBoardUserName, plylstLastUpdate, plylstYouLikeCount, plylstLikeCount, plylstExplicit);
                                            items.add(contentDetail);
                                        } else {
                                            ContentDetail contentDetail = new ContentDetail(playlistFeedId, plylstName, plylstNickname, plylstProfilepic, plylstSummary, plylstPostId, plylstComment
                                                    .trim(), plylstId, plylstTitle, plylstDescription, plylstImage, plylstBoardOwnerName, plylstBoardUserName, plylstLastUpdate, plylstYouLikeCount, plylstLikeCount, plylstExplicit);
                                            items.add(contentDetail);
                                        }
                                        break;
                                    case "Smart Playlist Post Like":

                                        int smartFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String smartName = response.body().getData().getFeeds().get(i).getName();
                                        String smartNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String smartProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String smartSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int smartPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String smartComment = response.body().getData().getFeeds().get(i).getPost();
                                        String smartId = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                        String smartTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String smartImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String smartBoardOwnerName = response.body().getData().getFeeds().get(i).getBoardOwnerName();
                                        String smartBoardUserName = response.body().getData().getFeeds().get(i).getBoardUserName();
                                        String smartDescription = response.body().getData().getFeeds().get(i).getDescription().trim();
                                        String smartLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String smartYouLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String smartLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int smartExplicit = response.body().getData().getFeeds().get(i).getExplicit();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            SubscriptionDetail subscriptionDetail = new SubscriptionDetail(smartFeedId, smartName, smartNickname, smartProfilepic, smartSummary, smartPostId, smartComment
                                                    .trim(), smartId, smartTitle, smartDescription, smartImage, smartBoardOwnerName, smartBoardUserName, smartLastUpdate, smartYouLikeCount, smartLikeCount, smartExplicit);
                                            items.add(subscriptionDetail);
                                        } else {
                                            SubscriptionDetail subscriptionDetail = new SubscriptionDetail(smartFeedId, smartName, smartNickname, smartProfilepic, smartSummary, smartPostId, smartComment
                                                    .trim(), smartId, smartTitle, smartDescription, smartImage, smartBoardOwnerName, smartBoardUserName, smartLastUpdate, smartYouLikeCount, smartLikeCount, smartExplicit);
                                            items.add(subscriptionDetail);
                                        }
                                        break;
                                    case "Episode Post Comment":

                                        int epsdFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String epsdName = response.body().getData().getFeeds().get(i).getName();
                                        String epsdNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String epsdProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String epsdSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String epsdCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int epsdPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String epsdComment = response.body().getData().getFeeds().get(i).getPost();
                                        String epsdPost = response.body().getData().getFeeds().get(i).getEpisodePost();
                                        int epsdId = response.body().getData().getFeeds().get(i).getEpisodeId();
                                        String epsdTitle = response.body().getData().getFeeds().get(i).getEpisodeName();
                                        String epsdDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        int epsdShowId = response.body().getData().getFeeds().get(i).getShowId();
                                        String epsdShowTitle = response.body().getData().getFeeds().get(i).getShowName();
                                        String epsdImage = response.body().getData().getFeeds().get(i).getShowImage();
                                        String epsdSubLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String epsdLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String epsdCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String epsdListenCount = response.body().getData().getFeeds().get(i).getListenCount();
                                        int epsdExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String epsdAudioUrl = response.body().getData().getFeeds().get(i).getEpisodeAudio();
                                        String epsdImageUrl = response.body().getData().getFeeds().get(i).getDuration();
                                        String epsdShareUrl = response.body().getData().getFeeds().get(i).getShareUrl();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            EpisodePostCommentItem episodePostCommentItem = new EpisodePostCommentItem(epsdFeedId, epsdName, epsdNickname, epsdProfilepic, epsdSummary, epsdCommentCount, epsdPostId, epsdComment, epsdPost
                                                    , epsdId, epsdTitle, epsdDescription, epsdShowId, epsdShowTitle, epsdImage, epsdSubLastUpdate, epsdLikeCount, epsdCommentLikeCount, epsdListenCount, epsdExplicit, epsdAudioUrl, epsdImageUrl, epsdShareUrl);
                                            items.add(episodePostCommentItem);
                                        } else {
                                            EpisodePostCommentItem episodePostCommentItem = new EpisodePostCommentItem(epsdFeedId, epsdName, epsdNickname, epsdProfilepic, epsdSummary, epsdCommentCount, epsdPostId, epsdComment, epsdPost
                                                    , epsdId, epsdTitle, epsdDescription, epsdShowId, epsdShowTitle, epsdImage, epsdSubLastUpdate, epsdLikeCount, epsdCommentLikeCount, epsdListenCount, epsdExplicit, epsdAudioUrl, epsdImageUrl, epsdShareUrl);
                                            items.add(episodePostCommentItem);
                                        }
                                        break;
                                    case "Show Post Comment":

                                        int shwPstFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String shwPstName = response.body().getData().getFeeds().get(i).getName();
                                        String shwPstNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String shwPstProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String shwPstSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String shwPstCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int shwPstPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String shwPstComment = response.body().getData().getFeeds().get(i).getPost();
                                        String shwPstPost = response.body().getData().getFeeds().get(i).getShowPost();
                                        int shwPstId = response.body().getData().getFeeds().get(i).getShowId();
                                        String shwPstTitle = response.body().getData().getFeeds().get(i).getShowName();
                                        String shwPstDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String shwPstCategories = response.body().getData().getFeeds().get(i).getShowCategories();
                                        String shwPstImage = response.body().getData().getFeeds().get(i).getShowImage();
                                        String shwPstSubLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String shwPstSubscriberCount = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                        String shwPstLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String shwPstCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int shwPstExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String shwPstShareUrl = response.body().getData().getFeeds().get(i).getShareUrl();
                                        String shwPstUserType = response.body().getData().getFeeds().get(i).getType();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            ShowPostCommentItem showPostCommentItem = new ShowPostCommentItem(shwPstFeedId, shwPstName, shwPstNickname, shwPstProfilepic, shwPstSummary, shwPstCommentCount, shwPstPostId, shwPstComment, shwPstPost
                                                    , shwPstId, shwPstTitle, shwPstDescription, shwPstCategories, shwPstImage, shwPstSubLastUpdate, shwPstSubscriberCount, shwPstLikeCount, shwPstCommentLikeCount, shwPstExplicit, shwPstShareUrl, shwPstUserType);
                                            items.add(showPostCommentItem);
                                        } else {
                                            ShowPostCommentItem showPostCommentItem = new ShowPostCommentItem(shwPstFeedId, shwPstName, shwPstNickname, shwPstProfilepic, shwPstSummary, shwPstCommentCount, shwPstPostId, shwPstComment, shwPstPost
                                                    , shwPstId, shwPstTitle, shwPstDescription, shwPstCategories, shwPstImage, shwPstSubLastUpdate, shwPstSubscriberCount, shwPstLikeCount, shwPstCommentLikeCount, shwPstExplicit, shwPstShareUrl, shwPstUserType);
                                            items.add(showPostCommentItem);
                                        }
                                        break;
                                    case "Collection Post Comment":

                                        int clctPstFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String clctPstName = response.body().getData().getFeeds().get(i).getName();
                                        String clctPstNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String clctPstProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String clctPstSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String clctPstCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int clctPstPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String clctPstComment = response.body().getData().getFeeds().get(i).getPost();
                                        String clctPstPost = response.body().getData().getFeeds().get(i).getCollectionPost();
                                        int clctPstId = response.body().getData().getFeeds().get(i).getCollectionId();
                                        String clctPstImage = response.body().getData().getFeeds().get(i).getCollectionImage();
                                        String clctPstTitle = response.body().getData().getFeeds().get(i).getCollectionName();
                                        String clctPstDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String clctPstSubLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String clctPstLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String clctPstCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int clctPstExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String clctPstUrl = response.body().getData().getFeeds().get(i).getShareUrl();
                                        String clctPstUserType = response.body().getData().getFeeds().get(i).getType();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            com.zentalor.android.models.CollectionPostCommentItem collectionPostCommentItem = new CollectionPostCommentItem(clctPstFeedId, clctPstName, clctPstNickname, clctPstProfilepic, clctPstSummary, clctPstCommentCount, clctPstPostId, clctPstComment, clctPstPost
                                                    , clctPstId, clctPstImage, clctPstTitle, clctPstDescription, clctPstSubLastUpdate, clctPstLikeCount, clctPstCommentLikeCount, clctPstExplicit, clctPstUrl, clctPstUserType);
                                            items.add(collectionPostCommentItem);
                                        } else {
                                            CollectionPostCommentItem collectionPostCommentItem = new CollectionPostCommentItem(clctPstFeedId, clctPstName, clctPstNickname, clctPstProfilepic, clctPstSummary, clctPstCommentCount, clctPstPostId, clctPstComment, clctPstPost
                                                    , clctPstId, clctPstImage, clctPstTitle, clctPstDescription, clctPstSubLastUpdate, clctPstLikeCount, clctPstCommentLikeCount, clctPstExplicit, clctPstUrl, clctPstUserType);
                                            items.add(collectionPostCommentItem);
                                        }
                                        break;
                                    case "Playlist Post Comment":

                                        int plylstPstFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String plylstPstName = response.body().getData().getFeeds().get(i).getName();
                                        String plylstPstNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String plylstPstProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String plylstPstSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String plylstPstCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int plylstPstPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String plylstPstComment = response.body().getData().getFeeds().get(i).getPost();
                                        String plylstPstPost = response.body().getData().getFeeds().get(i).getPlaylistPost();
                                        int plylstPstId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String plylstPstTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String plylstPstImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String plylstPstBoardOwnerNm = response.body().getData().getFeeds().get(i).getBoardOwnerName();
                                        String plylstPstBoardUserNm = response.body().getData().getFeeds().get(i).getBoardUserName();
                                        String plylstPstDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String plylstPstSubLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String plylstPstLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String plylstPstCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String plylstPstFollowersCount = response.body().getData().getFeeds().get(i).getFollowersCount();
                                        int plylstPstExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String plylstPstUserType = response.body().getData().getFeeds().get(i).getType();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            PlaylistFeedItem playlistFeedItem = new PlaylistFeedItem(plylstPstFeedId, plylstPstName, plylstPstNickname, plylstPstProfilepic, plylstPstSummary, plylstPstCommentCount, plylstPstPostId, plylstPstComment, plylstPstPost
                                                    , plylstPstId, plylstPstTitle, plylstPstImage, plylstPstBoardOwnerNm, plylstPstBoardUserNm, plylstPstDescription, plylstPstSubLastUpdate, plylstPstLikeCount, plylstPstCommentLikeCount, plylstPstFollowersCount, plylstPstExplicit, plylstPstUserType);
                                            items.add(playlistFeedItem);
                                        } else {
                                            PlaylistFeedItem playlistFeedItem = new PlaylistFeedItem(plylstPstFeedId, plylstPstName, plylstPstNickname, plylstPstProfilepic, plylstPstSummary, plylstPstCommentCount, plylstPstPostId, plylstPstComment, plylstPstPost
                                                    , plylstPstId, plylstPstTitle, plylstPstImage, plylstPstBoardOwnerNm, plylstPstBoardUserNm, plylstPstDescription, plylstPstSubLastUpdate, plylstPstLikeCount, plylstPstCommentLikeCount, plylstPstFollowersCount, plylstPstExplicit, plylstPstUserType);
                                            items.add(playlistFeedItem);
                                        }
                                        break;
                                    case "Smart Playlist Post Comment":

                                        int smrtPstFeedId = response.body().getData().getFeeds().get(i).getFeedId();
                                        String smrtPstName = response.body().getData().getFeeds().get(i).getName();
                                        String smrtPstNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String smrtPstProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String smrtPstSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String smrtPstCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        int smrtPstPostId = response.body().getData().getFeeds().get(i).getPostId();
                                        String smrtPstComment = response.body().getData().getFeeds().get(i).getPost();
                                        String smrtPstPost = response.body().getData().getFeeds().get(i).getPlaylistPost();
                                        int smrtPstId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String smrtPstTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String smrtPstImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String smrtPstBoardOwnerNm = response.body().getData().getFeeds().get(i).getBoardOwnerName();
                                        String smrtPstBoardUserNm = response.body().getData().getFeeds().get(i).getBoardUserName();
                                        String smrtPstDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String smrtPstSubLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String smrtPstLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String smrtPstCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String smrtPstFollowersCount = response.body().getData().getFeeds().get(i).getFollowersCount();
                                        int smrtPstExplicit = response.body().getData().getFeeds().get(i).getExplicit();
                                        String smrtPstUserType = response.body().getData().getFeeds().get(i).getType();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            SmartPlaylistPostCommentItem smartPlaylistPostCommentItem = new SmartPlaylistPostCommentItem(smrtPstFeedId, smrtPstName, smrtPstNickname, smrtPstProfilepic, smrtPstSummary, smrtPstCommentCount, smrtPstPostId, smrtPstComment, smrtPstPost
                                                    , smrtPstId, smrtPstTitle, smrtPstImage, smrtPstBoardOwnerNm, smrtPstBoardUserNm, smrtPstDescription, smrtPstSubLastUpdate, smrtPstLikeCount, smrtPstCommentLikeCount, smrtPstFollowersCount, smrtPstExplicit, smrtPstUserType);
                                            items.add(smartPlaylistPostCommentItem);
                                        } else {
                                            SmartPlaylistPostCommentItem smartPlaylistPostCommentItem = new SmartPlaylistPostCommentItem(smrtPstFeedId, smrtPstName, smrtPstNickname, smrtPstProfilepic, smrtPstSummary, smrtPstCommentCount, smrtPstPostId, smrtPstComment, smrtPstPost
                                                    , smrtPstId, smrtPstTitle, smrtPstImage, smrtPstBoardOwnerNm, smrtPstBoardUserNm, smrtPstDescription, smrtPstSubLastUpdate, smrtPstLikeCount, smrtPstCommentLikeCount, smrtPstFollowersCount, smrtPstExplicit, smrtPstUserType);
                                            items.add(smartPlaylistPostCommentItem);
                                        }
                                        break;
                                    case "Subscribe Show":

                                        String shwFeedType = response.body().getData().getFeeds().get(i).getType();
                                        String shwName = response.body().getData().getFeeds().get(i).getName();
                                        String shwNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String shwProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String shwSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int shwId = response.body().getData().getFeeds().get(i).getShowId();
                                        // String.valueOf turns a null name, description or image
                                        // into the text "null", so these three values are never
                                        // null when passed on.
                                        String shwTitle = String.valueOf(response.body().getData().getFeeds().get(i).getShowName());
                                        String shwDescription = String.valueOf(response.body().getData().getFeeds().get(i).getShowDescription());
                                        String shwImage = String.valueOf(response.body().getData().getFeeds().get(i).getShowImage());
                                        String shwLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        int shwFollowStatus = response.body().getData().getFeeds().get(i).getUserFollowStatus();
                                        // Unlike the cases above, this type has no last-row
                                        // marker: both branches build the same item with the same
                                        // arguments.
                                        String shwSubCount = response.body().getData().getFeeds().get(i).getSubscriberCount();

                                        if (i == listSize - 1 && pageNumber == currentPage) {
                                            SubscribeShowItem subscribeShowItem = new SubscribeShowItem(shwFeedType, shwName, shwNickname, shwProfilepic, shwSummary, shwId, shwTitle, shwDescription, shwImage, shwLastUpdate, shwFollowStatus, shwSubCount);
                                            items.add(subscribeShowItem);
                                        } else {
                                            SubscribeShowItem subscribeShowItem = new SubscribeShowItem(shwFeedType, shwName, shwNickname, shwProfilepic, shwSummary, shwId, shwTitle, shwDescription, shwImage, shwLastUpdate, shwFollowStatus, shwSubCount);
                                            items.add(subscribeShowItem);
                                        }
                                        break;
                                    case "Follow Board":
                                        String followType = response.body().getData().getFeeds().get(i).getType();
                                        String fName = response.body().getData().getFeeds().get(i).getName();
                                        String fNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String fProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String fSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int fId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String fPrivacy = String.valueOf(response.body().getData().getFeeds().get(i).getPrivacy());
                                        // As with the show fields above, String.valueOf gives the
                                        // text "null" for a missing board name or description
                                        // instead of passing null on.
                                        String fTitle = String.valueOf(response.body().getData().getFeeds().get(i).getBoardName());
                                        String fDescription = String.valueOf(response.body().getData().getFeeds().get(i).getBoardDescription());
                                        String fImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        int fOwner = response.body().getData().getFeeds().get(i).getBoardOwner();
                                        String fLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String fFollowStatus = response.body().getData().getFeeds().get(i).getFollowStatus();
                                        String fFollowerTotal = response.body().getData().getFeeds().get(i).getFollowerTotal();
                                        String fBoardOwnerName = response.body().getData().getFeeds().get(i).getBoardOwnerName();

                                        // Follow Board and every case after it build a single item
                                        // with no 1 or 2 marker, so none of these types can mark
                                        // the last row of the feed.
                                        FollowBoardItem followBoardItem = new FollowBoardItem(followType, fName, fNickname, fProfilepic, fSummary, fId, fPrivacy, fTitle, fDescription, fImage, fOwner, fLastUpdate, fFollowStatus, fFollowerTotal, fBoardOwnerName);
                                        items.add(followBoardItem);
                                        break;
                                    case "Follow Smartlist":
                                        String followSmartType = response.body().getData().getFeeds().get(i).getType();
                                        String fSmrtName = response.body().getData().getFeeds().get(i).getName();
                                        String fSmrtNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String fSmrtProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String fSmrtSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int fSmrtId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String fSmrtPrivacy = String.valueOf(response.body().getData().getFeeds().get(i).getPrivacy());
                                        String fSmrtTitle = String.valueOf(response.body().getData().getFeeds().get(i).getBoardName());
                                        String fSmrtDescription = String.valueOf(response.body().getData().getFeeds().get(i).getBoardDescription());
                                        String fSmrtImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        int fSmrtOwner = response.body().getData().getFeeds().get(i).getBoardOwner();
                                        String fSmrtLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String fSmrtFollowStatus = response.body().getData().getFeeds().get(i).getFollowStatus();
                                        String fSmrtFollowerTotal = response.body().getData().getFeeds().get(i).getFollowerTotal();
                                        String fSmrtBoardOwnerName = response.body().getData().getFeeds().get(i).getBoardOwnerName();

                                        FollowSmartlistItem followSmartlistItem = new FollowSmartlistItem(followSmartType, fSmrtName, fSmrtNickname, fSmrtProfilepic, fSmrtSummary, fSmrtId, fSmrtPrivacy, fSmrtTitle, fSmrtDescription, fSmrtImage, fSmrtOwner, fSmrtLastUpdate, fSmrtFollowStatus, fSmrtFollowerTotal, fSmrtBoardOwnerName);
                                        items.add(followSmartlistItem);
                                        break;
                                    case "New Episode Post":

                                        String nEptyp = response.body().getData().getFeeds().get(i).getType();
                                        // Entries from here on carry a rank, read from the feed
                                        // and passed straight to the item; nothing in this class
                                        // sorts by it, so display order is still the order the
                                        // server sent.
                                        int newEpisodeRank = response.body().getData().getFeeds().get(i).getRank();
                                        String newEpisodeName = response.body().getData().getFeeds().get(i).getName();
                                        String newEpisodeNickName = response.body().getData().getFeeds().get(i).getUsername();
                                        String newEpisodePic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String newEpisodeDisplayText = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int newEpisodeId = response.body().getData().getFeeds().get(i).getEpisodeId();
                                        String newEpisodeTitle = response.body().getData().getFeeds().get(i).getEpisodeName();
                                        int newEpisodeShowId = response.body().getData().getFeeds().get(i).getShowId();
                                        String newEpisodeShowName = response.body().getData().getFeeds().get(i).getShowName();
                                        String newEpisodeShowImage = response.body().getData().getFeeds().get(i).getShowImage();
                                        String newEpisodePost = response.body().getData().getFeeds().get(i).getPost();
                                        String newEpisodeLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String newEpisodeLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String newEpisodeCommentLikeCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String newEpisodeListenCount = response.body().getData().getFeeds().get(i).getListenCount();
                                        String newEpisodeDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String newEpisodeLike = response.body().getData().getFeeds().get(i).getLike();
                                        int newEpisodeExplicit = response.body().getData().getFeeds().get(i).getExplicit();

                                        NewEpisodePostItem newEpisodePostItem = new NewEpisodePostItem(nEptyp, newEpisodeRank, newEpisodeName, newEpisodeNickName, newEpisodePic, newEpisodeDisplayText, newEpisodeId, newEpisodeTitle, newEpisodeShowId, newEpisodeShowName, newEpisodeShowImage, newEpisodePost, newEpisodeLastUpdate, newEpisodeLikeCount, newEpisodeCommentLikeCount, newEpisodeListenCount, newEpisodeDescription, newEpisodeLike, newEpisodeExplicit);
                                        items.add(newEpisodePostItem);
                                        break;
                                    case "New Show Post":

                                        String newShowfType = response.body().getData().getFeeds().get(i).getType();
                                        int newShowRank = response.body().getData().getFeeds().get(i).getRank();
                                        String newShowName = response.body().getData().getFeeds().get(i).getName();
                                        String newShowNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String newShowProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String newShowuSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int newShowId = response.body().getData().getFeeds().get(i).getShowId();
                                        String newShowuTitle = response.body().getData().getFeeds().get(i).getShowName();
                                        String newShowCategories = response.body().getData().getFeeds().get(i).getShowCategories();
                                        String newShowuImage = response.body().getData().getFeeds().get(i).getShowImage();
                                        String newShowPost = response.body().getData().getFeeds().get(i).getPost();
                                        String newShowuLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String newShowSubCount = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                        String newShowuLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String newShowuCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String newShowuDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String newShowuLike = response.body().getData().getFeeds().get(i).getLike();


                                        NewShowPostItem newShowPostItem = new NewShowPostItem(newShowfType, newShowRank, newShowName, newShowNickname, newShowProfilepic, newShowuSummary, newShowId, newShowuTitle, newShowCategories,
                                                newShowuImage, newShowPost, newShowuLastUpdate, newShowSubCount, newShowuLikeCount, newShowuCommentCount, newShowuDescription, newShowuLike);
                                        items.add(newShowPostItem);
                                        break;
                                    case "New Collection Post":
                                        String newCollectionfType = response.body().getData().getFeeds().get(i).getType();
                                        int newCollectionRank = response.body().getData().getFeeds().get(i).getRank();
                                        String newCollectionName = response.body().getData().getFeeds().get(i).getName();
                                        String newCollectionNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String newCollectionProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String newCollectionDisplaytext = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int newCollectionId = response.body().getData().getFeeds().get(i).getCollectionId();
                                        String newCollectionTitle = response.body().getData().getFeeds().get(i).getCollectionName();
                                        String newCollectionImage = response.body().getData().getFeeds().get(i).getCollectionImage();
                                        String newCollectionTrack = response.body().getData().getFeeds().get(i).getPost();
                                        String newCollectionUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String newCollectionLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String newCollectionCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String newCollectionDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String newCollectionLike = response.body().getData().getFeeds().get(i).getLike();

                                        NewCollectionPostItem newCollectionPostItem = new NewCollectionPostItem(newCollectionfType, newCollectionRank, newCollectionName, newCollectionNickname, newCollectionProfilepic, newCollectionDisplaytext, newCollectionId, newCollectionTitle,
                                                newCollectionImage, newCollectionTrack, newCollectionUpdate, newCollectionLikeCount, newCollectionCommentCount, newCollectionDescription, newCollectionLike);
                                        items.add(newCollectionPostItem);
                                        break;
                                    case "New Playlist Post":
                                        String newPlaylistfType = response.body().getData().getFeeds().get(i).getType();
                                        int newPlaylistRanK = response.body().getData().getFeeds().get(i).getRank();
                                        String newPlaylistName = response.body().getData().getFeeds().get(i).getName();
                                        String newPlaylistNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String newPlaylistProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String newPlaylistDisplaytext = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int newPlaylistId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String newPlaylistTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String newPlaylistImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String newPlaylistPost = response.body().getData().getFeeds().get(i).getPost();
                                        String newPlaylistLastUpdate = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String newPlaylistLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String newPlaylistCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String newPlaylistFollowerCount = response.body().getData().getFeeds().get(i).getFollowersCount();
                                        String newPlaylistLiked = response.body().getData().getFeeds().get(i).getLike();
                                        String newPlaylistDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String newPlaylistOwnerName = response.body().getData().getFeeds().get(i).getBoardOwnerName();

                                        NewPlaylistPostItem newPlaylistPostItem = new NewPlaylistPostItem(newPlaylistfType, newPlaylistRanK, newPlaylistName, newPlaylistNickname, newPlaylistProfilepic, newPlaylistDisplaytext, newPlaylistId, newPlaylistTitle,
                                                newPlaylistImage, newPlaylistPost, newPlaylistLastUpdate, newPlaylistLikeCount, newPlaylistCommentCount, newPlaylistFollowerCount, newPlaylistDescription, newPlaylistLiked, newPlaylistOwnerName);
                                        items.add(newPlaylistPostItem);
                                        break;
                                    case "New Smart Playlist Post":
                                        String newSmartPOstType = response.body().getData().getFeeds().get(i).getType();
                                        int newSmartPostRank = response.body().getData().getFeeds().get(i).getRank();
                                        String newSmartPostName = response.body().getData().getFeeds().get(i).getName();
                                        String newSmartPostNickname = response.body().getData().getFeeds().get(i).getUsername();
                                        String newSmartPostProfilepic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String newSmartPostSummary = response.body().getData().getFeeds().get(i).getDisplayText();
                                        int newSmartPostBoardId = response.body().getData().getFeeds().get(i).getBoardId();
                                        String newSmartPostBoardTitle = response.body().getData().getFeeds().get(i).getBoardName();
                                        String newSmartPostBoardImage = response.body().getData().getFeeds().get(i).getBoardImage();
                                        String newSmartPostPlaylistPost = response.body().getData().getFeeds().get(i).getPost();
                                        String newSmartPostLastupdated = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String newSmartPostLikeCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String newSmartPostCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        String newSmartPostFollowersCount = response.body().getData().getFeeds().get(i).getFollowersCount();
                                        String newSmartPostLike = response.body().getData().getFeeds().get(i).getLike();
                                        String newSmarlistDescription = response.body().getData().getFeeds().get(i).getDescription();
                                        String newSmartPostBoardOwneName = response.body().getData().getFeeds().get(i).getBoardOwnerName();

                                        NewSmartPlaylistPostItem newSmartPlaylistPostItem = new NewSmartPlaylistPostItem(newSmartPOstType, newSmartPostRank, newSmartPostName, newSmartPostNickname, newSmartPostProfilepic, newSmartPostSummary, newSmartPostBoardId, newSmartPostBoardTitle,
                                                newSmartPostBoardImage, newSmartPostPlaylistPost, newSmartPostLastupdated, newSmartPostLikeCount, newSmartPostCommentCount, newSmartPostFollowersCount, newSmarlistDescription, newSmartPostLike, newSmartPostBoardOwneName);
                                        items.add(newSmartPlaylistPostItem);
                                        break;
                                    case "Individual Post":
                                        String type = response.body().getData().getFeeds().get(i).getType();
                                        int Rank = response.body().getData().getFeeds().get(i).getRank();
                                        String name1 = response.body().getData().getFeeds().get(i).getName();
                                        String postUsername = response.body().getData().getFeeds().get(i).getUsername();
                                        String userPic = response.body().getData().getFeeds().get(i).getUserPhoto();
                                        String displayText1 = response.body().getData().getFeeds().get(i).getDisplayText();
                                        String post = response.body().getData().getFeeds().get(i).getPost();
                                        String createdAt = response.body().getData().getFeeds().get(i).getLastUpdate();
                                        String showCount = response.body().getData().getFeeds().get(i).getLikeCount();
                                        String showCommentCount = response.body().getData().getFeeds().get(i).getCommentCount();
                                        // The tag list from the response is handed to the item as
                                        // it is, with no copy made here.
                                        List<PodcastResponse.TagUser> tagUser = response.body().getData().getFeeds().get(i).getTagUsers();
                                        String showYouLike = response.body().getData().getFeeds().get(i).getLike();

                                        FeedItemHolder16 newIndividualFeeds = new FeedItemHolder16(type, Rank, name1, postUsername, userPic, displayText1, post, createdAt, showCount, showCommentCount, showYouLike, tagUser);
                                        items.add(newIndividualFeeds);
                                        break;
                                }
                            }
                            // The adapter is refreshed once, after the whole page has been
                            // appended, so the list is rebound a single time per page rather than
                            // once per entry. notifyDataSetChanged rebinds every row, including
                            // rows from earlier pages.
                            recyclerView.setVisibility(View.VISIBLE);
                            feedAdapter.notifyDataSetChanged();
                        } else {
                            // Reached only when the page has zero entries.
                            emptyText.setVisibility(View.VISIBLE);
                            container.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The progress dialog is dismissed only on the error and failure paths; a
                    // successful response never dismisses it here.
                    progressDialog.dismiss();
                    // Only the listed status codes give any feedback; any other unsuccessful code
                    // just dismisses the dialog and shows nothing. A first 401 or 403 is not
                    // reported: it issues the same request again, for the same contentType and the
                    // same pageNumber, reading the access token from the session again first.
                    // This is tried once until a successful response; a repeated 401 or 403 and
                    // the other listed codes show the response message as a toast.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;
                            loadFeed(contentType);
                        } else
                            appUtils.showToast(response.message() + "");
                    }
                }
            }

            // A transport failure (no response at all) shows the exception message as a toast and
            // stops the refresh spinner. hideLoading is not called on this path, and the request
            // is not retried.
            @Override
            public void onFailure(@NonNull Call<PodcastResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // The + "" guards against a null message, which would otherwise be shown as the
                // text "null" only through the concatenation rather than passed on as null.
                appUtils.showToast(t.getMessage() + "");
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause(){
        shimmerLayout.stopShimmer();
        super.onPause();

    }

    /**
     * Sends a like through likeSharedPost with the current access token. On failure it dismisses
     * progressDialog and shows the error text.
     */
    private void requestFeed( String identifier, int observer, String timeStamp) {
        // The token is read from the session on every call, so a token changed since the last call
        // is used.
        accessToken = userSession.getUserData().get("access_token");
        apiService.likeSharedPost("No", "No", accessToken, identifier, observer, timeStamp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject responseBody = response.body();
                    // Assertions are off unless enabled at run time, so a null body is not stopped
                    // here and reaches the next line.
                    assert responseBody != null;
                    boolean status = responseBody.get("status").getAsBoolean();
                    if (status) {
                        responseBody.get("message").getAsString();
                    }

                } else {
                    int code = response.code();
                    switch (code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // getMessage may be null. Adding "" turns that into the text "null" instead of
                // passing null.
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

    public void loadFirstPage() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of loadFirstPage; it also reveals the list, so recyclerView must be set before
     * this is called.
     */
    public void hideLoading(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes picName under files/show_image and creates the folder on first use. mkdirs returns
     * false when the folder already exists, and that result is ignored. Quality 100 has no effect
     * on PNG, which is lossless. A null bitmap from a failed download writes nothing; any other
     * failure is only printed, so callers get no signal.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "show_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as saveShowImage, under files/user_image.
     */
    private void saveUserImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "user_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as saveShowImage, under files/playlist_image.
     */
    private void savePlaylistImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "playlist_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Afterwards playSingleEpisode is the only play-source flag set to 1. Stored shows and the
     * saved episode are cleared before the new episode is saved; reversing that order would wipe
     * the episode just saved.
     */
    private void playEpisode(PostDetails postModel) {
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;
        databaseHelper.clearShows();
        episodeSession.clear();
        // Numeric values are stored as strings, so a show id of 42 is saved as "42". The current
        // playbackSpeed is stored the same way.
        episodeSession.saveEpisodeWithoutShareLink(postModel.getEpisodeTitle(), String.valueOf(postModel.getEpisodeId()), postModel.getImageUrl(), postModel.getShowTitle(), String.valueOf(postModel.getShowId()), postModel.getAudioUrl(),
                postModel.getDuration(), "", String.valueOf(AppState.progressPercent), "", "0", "0", "0",
                "0",postModel.getAudioUrl());
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = postModel.getShowId();
        AppState.notificationCount = 1;
        AppState.notificationTitle = postModel.getShowId() + "";
        AppState.isSubscribed = true;
        PlayerBottomSheet playerBottomSheet =
                new PlayerBottomSheet(postModel.getEpisodeTitle(), String.valueOf(postModel.getEpisodeId()),
                        postModel.getPublishDate(),postModel.getShowTitle(),String.valueOf(postModel.getShowId()),
                        postModel.getImageUrl(),"0","0","0", Activity_Main.isPlaying,AppState.mainActivity);

        playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
        // playerCallback may be null. It is passed to the sheet as-is and is called here only when
        // non-null.
        if (AppState.mainActivity!= null){

            AppState.mainActivity.onPlayerOpened();
        }
    }

    /**
     * Same flow as requestFeed, using likeSharedIndividualPost, which takes no timestamp.
     */
    private void likeIndividualPost(String identifier, int observer) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.likeSharedIndividualPost("No", "No", accessToken, identifier, observer).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject responseBody = response.body();
                    // As above, this assert does not stop a null body at run time.
                    assert responseBody != null;
                    boolean status = responseBody.get("status").getAsBoolean();
                    if (status) {
                        responseBody.get("message").getAsString();
                    }

                } else {
                    int code = response.code();
                    switch (code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Downloads a 200x200 image in the background and saves it with savePlaylistImage.
     */
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The key is written by fetchBitmap on the background thread and read by onPostExecute on
         * the main thread. AsyncTask makes the write visible to onPostExecute, and the same task
         * instance carries it between the two.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", which assumes imageUrl carries no query
                // string of its own.
                String url = imageUrl + "?w=200&h=200";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                // Any failure, whether network, stream or decode, leaves bitmap null. The null is
                // then passed on to the save call.
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            // Callers must pass two arguments, the image URL and then the file key. With fewer
            // arguments this throws inside doInBackground.
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onBitmapDownloaded(Bitmap bitmap) {
            // The saved name is the key plus "_other.png". bind(NewSmartPlaylistPostItem) checks for a local
            // file using that same suffix.
            savePlaylistImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a 100x100 image in the background and saves it with saveUserImage.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // User avatars are requested at 100x100, half the size the playlist and show tasks
                // ask for.
                String url = imageUrl + "?w=100&h=100";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            // Same naming rule as the playlist task: key plus "_other.png". bind(NewSmartPlaylistPostItem) and
            // bind(FeedItemHolder16) look for exactly this name under user_image.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a 200x200 image in the background and saves it with saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // Show images are requested at 200x200, the same size as playlist images.
                String url = imageUrl + "?w=200&h=200";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    // Downloads a playlist image and caches it in internal storage
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            Bitmap mIcon11 = null;
            try {
                // Asks for a 200x200 rendition by appending w and h as the query string of the
                // link.
                URL url = new URL(link + "?w=200&h=200");
                InputStream in = url.openStream();
                // Any failure, including a stream that does not decode, leaves mIcon11 null. That
                // null is still handed to onPostExecute.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // urls[0] is the image link and urls[1] the cache key, and execute must pass both or
            // this line throws. The key is kept in a field because onPostExecute runs later on the
            // main thread and builds the file name from it.
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // The saved name is the cache key plus "_other.png". This is the same name the bind
            // methods test under getFilesDir() + "/playlist_image", so key "abc" gives
            // "abc_other.png". Change the suffix in one place but not the other and every bind
            // misses the cache and downloads again.
            savePlaylistImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }

    // Downloads a user avatar and caches it in internal storage
    class DownloadUserImage extends AsyncTask<String, Void, Bitmap> {
        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            Bitmap mIcon11 = null;
            try {
                // Avatars ask for 100x100, half the size used for playlist and show images.
                URL url = new URL(link + "?w=100&h=100");
                InputStream in = url.openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            saveUserImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }


    // Downloads a show image and caches it in internal storage
    class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            URL url;
            Bitmap mIcon11 = null;
            try {
                url = new URL(link + "?w=200&h=200");
                InputStream in = url.openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Show images use the same "_other.png" suffix as the other two caches.
            saveShowImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }

    class AddToQueueTask extends AsyncTask {
        HttpURLConnection conn;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * on the main thread. The values are 1 for a final 200, -1 for 404, and 0 for any other
         * code or an I/O failure.
         */
        int url_state = 0;

        /**
         * This runs on the thread that constructs the task, so construct it on the main thread.
         * The dialog shown here is dismissed only in showDownloadResult. A task that is created
         * but never executed, or is cancelled, leaves the dialog on screen.
         */
        AddToQueueTask() {
            MyFeedActivity.this.progressDialog.show();
        }

        // Follows up to three redirects and records whether the episode URL can be downloaded.
        protected PostDetails checkUrl(PostDetails... episodeModels) {
            // episodeModels needs at least one element with a non-null audio URL. Only IOException
            // is caught below, so a NullPointerException or any other runtime exception is not
            // handled here.
            URL url;
            try {
                if (!episodeModels[0].getAudioUrl().contains("https")) {
                    String downloadUrl = episodeModels[0].getAudioUrl().replace("http", "http");
                    episodeModels[0].setAudioUrl(downloadUrl);
                }

                url = new URL(episodeModels[0].getAudioUrl());

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Redirect following is turned off for conn only, so a redirect comes back as a
                // 3xx code and the hops below are checked by hand.
                conn.setInstanceFollowRedirects(false);
                conn.setDoInput(true);
                conn.connect();
                // Only 301, 302, 303 and 307 count as redirects, so a 308 drops straight to the
                // final check and gives url_state 0. At most three hops are followed. A→B→C→D
                // ending in 200 gives 1, but a fourth redirect leaves a 3xx code and gives 0.
                if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                    // A missing or relative Location header makes new URL throw
                    // MalformedURLException. That is an IOException, so it ends below with
                    // url_state 0.
                    url = new URL(conn.getHeaderField("Location"));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                        url = new URL(conn.getHeaderField("Location"));
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                            url = new URL(conn.getHeaderField("Location"));
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.connect();
                        }
                    }
                }
                // HttpURLConnection keeps the response code after the first read, so these
                // repeated calls send no new request.
                if (conn.getResponseCode() == 200) {
                    url_state = 1;
                } else if (conn.getResponseCode() == 404) {
                    url_state = -1;
                } else {
                    Log.d("Donload","Episode Download "+conn.getResponseCode());
                    url_state = 0;
                }


            } catch (IOException e) {
                Log.d("Donload","Episode11 Download "+e.getMessage());
                e.printStackTrace();
                url_state = 0;
            }
            return episodeModels[0];
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Callers must pass a PostDetails[]. Separate arguments would arrive as an Object[],
            // and this cast would throw ClassCastException.
            return checkUrl((PostDetails[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showDownloadResult((PostDetails) o);
        }

        // Queues the episode for download or reports why it can't be downloaded.
        protected void showDownloadResult(PostDetails postModel) {
            // Only a final 200 queues the download. The dialog is dismissed in all three outcomes.
            if (url_state == 1) {
                appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                appUtils.addToDownloadQueue(postModel);
            } else if (url_state == -1) {
                appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                appUtils.showToast(getString(R.string.str_episode_download_error));
            }
            MyFeedActivity.this.progressDialog.dismiss();
        }
    }

    /**
     * Adapter whose row layout depends on the view type. Types 1, 2, 5, 6 and 10 to 15 all inflate
     * feed_playlist_item_new into a FeedItemViewHolder. Type 26 uses feed_individual_post. Types
     * 17/18, 19/20, 22/23 and 24/25 share a layout in pairs, so the holder gets viewType to tell
     * the pair apart.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> ritems;
        private Context context;
        private LayoutInflater inflater;

        /**
         * The caller's list is kept by reference, not copied, so later changes to it show here.
         * RecyclerView only redraws after a notify call. Building an adapter also overwrites the
         * activity's feedOrientation and dataLoaded.
         */
        Feedadapter(List<Object> items, Orientation orientation, boolean dataLoaded, String what) {
            this.ritems = items;
            feedOrientation = orientation;
             MyFeedActivity.this.dataLoaded = dataLoaded;
        }

        @Override
        public int getItemViewType(int position) {
            // The first matching test wins, so if one of these classes extends another, the
            // earlier test decides its code. These numbers must match the cases in
            // onBindViewHolder. Codes 7 to 9 are not used, and FeedItemHolder16 gets 26 while
            // BannerItem gets 16. A null or unlisted item gets 50, which has no case there, so it
            // is left unbound.
            int item;
            if (ritems.get(position) instanceof com.zentalor.android.feeditems.BannerItem) {
                item = 1;

            } else if (ritems.get(position) instanceof UserActivityModel) {
                item = 2;

            } else if (ritems.get(position) instanceof ActivityItem) {
                item = 3;

            } else if (ritems.get(position) instanceof NotificationItem) {
                item = 4;

            } else if (ritems.get(position) instanceof SubscribeShowItem) {
                item = 5;

            } else if (ritems.get(position) instanceof FollowBoardItem) {
                item = 6;

            } else if (ritems.get(position) instanceof FollowSmartlistItem) {
                item = 10;

            } else if (ritems.get(position) instanceof NewEpisodePostItem) {
                item = 11;

            } else if (ritems.get(position) instanceof NewShowPostItem) {
                item = 12;

            } else if (ritems.get(position) instanceof NewCollectionPostItem) {
                item = 13;

            } else if (ritems.get(position) instanceof NewPlaylistPostItem) {
                item = 14;

            } else if (ritems.get(position) instanceof NewSmartPlaylistPostItem) {
                item = 15;

            } else if (ritems.get(position) instanceof FeedItemHolder16) {
                item = 26;

            } else if (ritems.get(position) instanceof BannerItem) {
                item = 16;

            } else if (ritems.get(position) instanceof ShowPostLikeItem) {
                item = 17;

            } else if (ritems.get(position) instanceof CollectionPostLikeItem) {
                item = 18;

            } else if (ritems.get(position) instanceof ContentDetail) {
                item = 19;

            } else if (ritems.get(position) instanceof SubscriptionDetail) {
                item = 20;

            } else if (ritems.get(position) instanceof EpisodePostCommentItem) {
                item = 21;

            } else if (ritems.get(position) instanceof ShowPostCommentItem) {
                item = 22;

            } else if (ritems.get(position) instanceof CollectionPostCommentItem) {
                item = 23;

            } else if (ritems.get(position) instanceof PlaylistFeedItem) {
                item = 24;
            } else if (ritems.get(position) instanceof SmartPlaylistPostCommentItem) {
                item = 25;
            } else {
                item = 50;
            }

            return item;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Only the listed view types produce a holder. Any other value, such as 7, leaves
            // viewHolder null despite the @NonNull return, so getItemViewType must return only
            // these values.
            switch (viewType) {
                case 1:
                    // context and inflater are taken again from each parent. The fields therefore
                    // always hold the context of the most recent parent.
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postFeedst = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postFeedst, viewType);
                    break;

                case 2:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postFeedst1 = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postFeedst1, viewType);
                    break;
                case 3:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view4 = inflater.inflate(R.layout.layout_user_follow_new_design, parent,
                            false);
                    viewHolder = new user_follow_holder1(view4, viewType);
                    break;
                case 4:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view6 = inflater.inflate(R.layout.layout_show_update_new, parent,
                            false);
                    viewHolder = new show_update_holder(view6, viewType);
                    break;
                case 5:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postIndividual = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                    false);
                    viewHolder = new FeedItemViewHolder(postIndividual, viewType);
                    break;

                case 6:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postFeeds = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postFeeds, viewType);
                    break;
                case 10:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postSharedFeed = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postSharedFeed, viewType);
                    break;
                case 11:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postFollowFeed = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postFollowFeed, viewType);
                    break;

                case 12:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postPlaylistFollow = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postPlaylistFollow, viewType);
                    break;
                case 13:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postLike = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postLike, viewType);
                    break;
                case 14:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postEpisodeComment = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                            false);
                    viewHolder = new FeedItemViewHolder(postEpisodeComment, viewType);
                    break;
                case 15:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View postChangeFeed = inflater.inflate(R.layout.feed_playlist_item_new, parent,
                    false);
                    viewHolder = new FeedItemViewHolder(postChangeFeed, viewType);
                    break;

                case 16:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view5 = inflater.inflate(R.layout.layout_user_activity_my_feed_like, parent,
                            false);
                    viewHolder = new user_activity_holder_like(view5, viewType);
                    break;

                case 17:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view7 = inflater.inflate(R.layout.new_show_post_row_like, parent,
                            false);
                    viewHolder = new NewShowPostViewHolder_Show_Like(view7, viewType);
                    break;
                case 18:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view8 = inflater.inflate(R.layout.new_show_post_row_like, parent,
                            false);
                    viewHolder = new NewShowPostViewHolder_Show_Like(view8, viewType);
                    break;

                case 19:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view9 = inflater.inflate(R.layout.layout_follow_board_like, parent,
                            false);
                    viewHolder = new board_follow_holder_playlist_like(view9, viewType);
                    break;
                case 20:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view10 = inflater.inflate(R.layout.layout_follow_board_like, parent,
                            false);
                    viewHolder = new board_follow_holder_playlist_like(view10, viewType);
                    break;

                case 21:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view11 = inflater.inflate(R.layout.episode_comment_user_feed, parent,
                            false);
                    viewHolder = new Episode_Comment_ViewHolder(view11, viewType);
                    break;

                case 22:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view12 = inflater.inflate(R.layout.show_comment_user_feed, parent, false);
                    viewHolder = new Show_Comment_ViewHolder(view12, viewType);
                    break;

                case 23:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view13 = inflater.inflate(R.layout.show_comment_user_feed, parent, false);
                    viewHolder = new Show_Comment_ViewHolder(view13, viewType);
                    break;
                case 24:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view14 = inflater.inflate(R.layout.playlist_comment_user_feed, parent,
                            false);
                    viewHolder = new Playlist_Comment_ViewHolder(view14, viewType);
                    break;
                case 25:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view15 = inflater.inflate(R.layout.playlist_comment_user_feed, parent,
                            false);
                    viewHolder = new Playlist_Comment_ViewHolder(view15, viewType);
                    break;
                case 26:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View view3 = inflater.inflate(R.layout.feed_individual_post, parent, false);
                    viewHolder = new FeedItemViewHolder(view3, viewType);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each holder cast must match the holder class created for that view type, or it
            // throws ClassCastException. Some holder classes serve two types: 17 and 18, 19 and
            // 20, 22 and 23, and 24 and 25.
            switch (holder.getItemViewType()) {
                case 1:
                    com.zentalor.android.feeditems.BannerItem item = (com.zentalor.android.feeditems.BannerItem) ritems.get(position);
                    FeedItemViewHolder bh = (FeedItemViewHolder) holder;
                    bh.bind(item);
                    break;
                case 2:
                    UserActivityModel item2 = (UserActivityModel) ritems.get(position);
                    FeedItemViewHolder bh2 = (FeedItemViewHolder) holder;
                    bh2.bind(item2);
                    break;
                case 3:
                    ActivityItem activityItem = (ActivityItem) ritems.get(position);
                    user_follow_holder1 holder1 = (user_follow_holder1) holder;
                    holder1.bind(activityItem);
                    break;
                case 4:
                    NotificationItem notificationItem = (NotificationItem) ritems.get(position);
                    show_update_holder holder2 = (show_update_holder) holder;
                    holder2.bind(notificationItem);
                    break;
                case 5:
                    SubscribeShowItem subscribeShowItem = (SubscribeShowItem) ritems.get(position);
                    FeedItemViewHolder bh3 = (FeedItemViewHolder) holder;
                    bh3.bind(subscribeShowItem);
                    break;
                case 6:
                    FollowBoardItem followBoardItem = (FollowBoardItem) ritems.get(position);
                    FeedItemViewHolder bh4 = (FeedItemViewHolder) holder;
                    bh4.bind(followBoardItem);
                    break;
                case 10:
                    FollowSmartlistItem followSmartlistItem = (FollowSmartlistItem) ritems.get(position);
                    FeedItemViewHolder bh5 = (FeedItemViewHolder) holder;
                    bh5.bind(followSmartlistItem);
                    break;
                case 11:
                    NewEpisodePostItem newEpisodePostItem = (NewEpisodePostItem) ritems.get(position);
                    FeedItemViewHolder bh7 = (FeedItemViewHolder) holder;
                    bh7.bind(newEpisodePostItem);
                    break;
                case 12:
                    NewShowPostItem newShowPostItem = (NewShowPostItem) ritems.get(position);
                    FeedItemViewHolder bh8 = (FeedItemViewHolder) holder;
                    bh8.bind(newShowPostItem);
                    break;
                case 13:
                    NewCollectionPostItem newCollectionPostItem = (NewCollectionPostItem) ritems.get(position);
                    FeedItemViewHolder bh9 = (FeedItemViewHolder) holder;
                    bh9.bind(newCollectionPostItem);
                    break;
                case 14:
                    NewPlaylistPostItem newPlaylistPostItem = (NewPlaylistPostItem) ritems.get(position);
                    FeedItemViewHolder bh10 = (FeedItemViewHolder) holder;
                    bh10.bind(newPlaylistPostItem);
                    break;
                case 15:
                    NewSmartPlaylistPostItem newSmartPlaylistPostItem = (NewSmartPlaylistPostItem) ritems.get(position);
                    FeedItemViewHolder bh11 = (FeedItemViewHolder) holder;
                    bh11.bind(newSmartPlaylistPostItem);
                    break;
                case 16:
                    BannerItem bannerItem = (BannerItem) ritems.get(position);
                    user_activity_holder_like holder3 = (user_activity_holder_like) holder;
                    holder3.bind(bannerItem);
                    break;
                case 17:
                    ShowPostLikeItem showPostLikeItem = (ShowPostLikeItem) ritems.get(position);
                    NewShowPostViewHolder_Show_Like holder4 = (NewShowPostViewHolder_Show_Like) holder;
                    holder4.bind(showPostLikeItem);
                    break;
                case 18:
                    CollectionPostLikeItem collectionPostLikeItem = (CollectionPostLikeItem) ritems.get(position);
                    NewShowPostViewHolder_Show_Like holder5 = (NewShowPostViewHolder_Show_Like) holder;
                    holder5.bind(collectionPostLikeItem);
                    break;
                case 19:
                    ContentDetail contentDetail = (ContentDetail) ritems.get(position);
                    board_follow_holder_playlist_like holder6 = (board_follow_holder_playlist_like) holder;
                    holder6.bind(contentDetail);
                    break;
                case 20:
                    SubscriptionDetail subscriptionDetail = (SubscriptionDetail) ritems.get(position);
                    board_follow_holder_playlist_like holder7 = (board_follow_holder_playlist_like) holder;
                    holder7.bind(subscriptionDetail);
                    break;
                case 21:
                    EpisodePostCommentItem episodePostCommentItem = (EpisodePostCommentItem) ritems.get(position);
                    Episode_Comment_ViewHolder holder8 = (Episode_Comment_ViewHolder) holder;
                    holder8.bind(episodePostCommentItem);
                    break;
                case 22:
                    ShowPostCommentItem showPostCommentItem = (ShowPostCommentItem) ritems.get(position);
                    Show_Comment_ViewHolder holder9 = (Show_Comment_ViewHolder) holder;
                    holder9.bind(showPostCommentItem);
                    break;
                case 23:
                    CollectionPostCommentItem collectionPostCommentItem = (CollectionPostCommentItem) ritems.get(position);
                    Show_Comment_ViewHolder holder10 = (Show_Comment_ViewHolder) holder;
                    holder10.bind(collectionPostCommentItem);
                    break;
                case 24:
                    PlaylistFeedItem playlistFeedItem = (PlaylistFeedItem) ritems.get(position);
                    Playlist_Comment_ViewHolder holder11 = (Playlist_Comment_ViewHolder) holder;
                    holder11.bind(playlistFeedItem);
                    break;
                case 25:
                    SmartPlaylistPostCommentItem smartPlaylistPostCommentItem = (SmartPlaylistPostCommentItem) ritems.get(position);
                    Playlist_Comment_ViewHolder holder12 = (Playlist_Comment_ViewHolder) holder;
                    holder12.bind(smartPlaylistPostCommentItem);
                    break;
                case 26:
                    FeedItemHolder16 feedItemHolder16 = (FeedItemHolder16) ritems.get(position);
                    FeedItemViewHolder bh13 = (FeedItemViewHolder) holder;
                    bh13.bind(feedItemHolder16);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return ritems.size();
        }

        /**
         * Holder whose fields are bound only through ButterKnife annotations. onCreateViewHolder
         * never creates this holder.
         */
        class board_follow_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo) CardView imgV_playlistLogo;
            @BindView(R.id.txt_episode_name) TextView txt_episodeName;
            @BindView(R.id.txt_userNotificationAction) TextView txt_userActMessage;
            @BindView(R.id.txt_episode_desc_user) TextView txt_episode_desc_user;
            @BindView(R.id.txt_time_posted) TextView txt_timePosted;
            @BindView(R.id.txt_comment_count) TextView txt_commentCount;
            @BindView(R.id.txt_listen_count) TextView txt_listen_count;
            @BindView(R.id.txt_userName) TextView txt_userName;
            @BindView(R.id.imgV_userPic) CircleImageView imgV_userPic;
            @BindView(R.id.collapsing_appbar) ImageView appbar;

            protected board_follow_holder1() {
                super(null);
            }
        }

        /**
         * Same fields and ids as board_follow_holder1. onCreateViewHolder never creates this
         * holder.
         */
        class smart_playlist_follow_holder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo) CardView imgV_playlistLogo;
            @BindView(R.id.txt_episode_name) TextView txt_episodeName;
            @BindView(R.id.txt_userNotificationAction) TextView txt_userActMessage;
            @BindView(R.id.txt_episode_desc_user) TextView txt_episode_desc_user;
            @BindView(R.id.txt_time_posted) TextView txt_timePosted;
            @BindView(R.id.txt_comment_count) TextView txt_commentCount;
            @BindView(R.id.txt_listen_count) TextView txt_listen_count;
            @BindView(R.id.txt_userName) TextView txt_userName;
            @BindView(R.id.imgV_userPic) CircleImageView imgV_userPic;
            @BindView(R.id.collapsing_appbar) ImageView appbar;

            protected smart_playlist_follow_holder() {
                super(null);
            }
        }

        /**
         * Row for a show update. Views bound by annotation are filled by ButterKnife.bind. The
         * rest are looked up by id in the constructor.
         */
        class show_update_holder extends RecyclerView.ViewHolder {
            final View markerView;
            final LinearLayout thirdLine;
            final ImageButton moreButton;
            final RelativeLayout showUpdateLayout;
            final CardView cardView;
            @BindView(R.id.txt_dateShowUpdated) TextView txt_timePosted;
            @BindView(R.id.txt_show_update_count) TextView txt_showUpdate;
            @BindView(R.id.txt_show_name) TextView txt_showName;
            @BindView(R.id.txt_show_message) TextView txt_showMessage;
            @BindView(R.id.txt_show_episode) TextView txt_showEpisode;

            show_update_holder(View view, int viewType) {
                super(view);
                // bind must come after super(view). The inflated layout must contain every
                // @BindView id above, or ButterKnife throws when binding.
                ButterKnife.bind(this, view);
                markerView = view.findViewById(R.id.view_marker);
                // Here cardView_default is read as a CardView. user_follow_holder1 reads the same
                // id as a LinearLayout, so each layout must declare the matching type or the
                // assignment throws ClassCastException.
                cardView = view.findViewById(R.id.cardView_default);
                moreButton = view.findViewById(R.id.imgB_moreOptions);
                thirdLine = view.findViewById(R.id.linear_thirdline);
                showUpdateLayout = view.findViewById(R.id.relative_showUpdate);
            }

            /**
             * Maps item getters onto the row: getId() fills the time text, getType() the update
             * count, getTitle() the show name, getName() the message and getDescription() the
             * episode line. Each getter must return non-null, because isEmpty() is called on it.
             * An empty value hides its view with GONE.
             */
            void bind(NotificationItem item) {
                // The marker shows only when the count is exactly 1. For 0, 2 or more it is
                // INVISIBLE, which keeps its space so rows stay aligned.
                if (item.getCount() == 1) {
                    markerView.setVisibility(View.VISIBLE);
                } else {
                    markerView.setVisibility(View.INVISIBLE);
                }
                if(!item.getId().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getId());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getType().isEmpty()) {
                    txt_showUpdate.setVisibility(View.VISIBLE);
                    txt_showUpdate.setText(item.getType());
                    textFormatter.applySemiBoldFont(txt_showUpdate);
                }else {
                    txt_showUpdate.setVisibility(View.GONE);
                }

                if (!item.getTitle().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(item.getTitle());
                    textFormatter.applySemiBoldFont(txt_showName);
                }else {
                    txt_showName.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_showMessage.setVisibility(View.VISIBLE);
                    txt_showMessage.setText(item.getName());
                    textFormatter.applySansRegularFont(txt_showMessage);
                }else {
                    txt_showMessage.setVisibility(View.GONE);
                }

                if (!item.getDescription().isEmpty()) {
                    txt_showEpisode.setVisibility(View.VISIBLE);
                    txt_showEpisode.setText(item.getDescription());
                    textFormatter.applySansRegularFont(txt_showEpisode);
                }else {
                    txt_showEpisode.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind, so a recycled holder opens the item it
                // currently shows. getShowName() is passed as the episode id, and getPosition() as
                // the image link.
                showUpdateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network check happens at tap time, not bind time, so a row bound
                        // offline still works once the connection is back.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent episodeDetail = new Intent(MyFeedActivity.this,
                                    Activity_EpisodeDetail.class);
                            episodeDetail.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            episodeDetail.putExtra("episodeId", String.valueOf(item.getShowName()));
                            episodeDetail.putExtra("calledByComment", false);
                            episodeDetail.putExtra("episodeImageLink", item.getPosition());
                            startActivity(episodeDetail);
                        } else {
                            // The toast text comes from resources, so it follows the device
                            // language.
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(MyFeedActivity.this, moreButton);
                        // This popup adds menu ids 6 and 5, which pick the matching cases in the
                        // switch below. A new entry needs an id that has a case there.
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        popup.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        popup.show();

                        // One intent is built per tap, before any item is chosen. Case 1 fills and
                        // starts this intent.
                        Intent episodeDetail = new Intent(MyFeedActivity.this,
                                Activity_EpisodeDetail.class);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item2) {
                                switch (item2.getItemId()) {
                                    case 1: {
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            episodeDetail.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            episodeDetail.putExtra("episodeId", String.valueOf(item.getShowName()));

                                            episodeDetail.putExtra("calledByComment", false);
                                            episodeDetail.putExtra("from", "feed");
                                            episodeDetail.putExtra("episodeImageLink", "");
                                            startActivity(episodeDetail);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }

                                    // Queues by episode id from getShowName(), passing the shared
                                    // session, helper and download manager.
                                    case 5: {
                                        // is episode ready to download?
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            // A null getCommentCount() means the episode cannot be
                                            // downloaded, and the audio-file error is shown
                                            // instead. Any non-null value lets the queue call go
                                            // ahead.
                                            if (!(item.getCommentCount() == null)) {
                                                appUtils.queueEpisode("" + item.getShowName(),
                                                        progressDialog, userSession, appUtils, apiService);
                                            } else {
                                                // failure banner
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            // failure banner
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }

                                    case 6: {
                                        // is episode ready to be added to playlist
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            // Same availability rule as the download case: a null
                                            // getCommentCount() shows the audio-file error instead
                                            // of opening the playlist screen.
                                            if (!(item.getCommentCount() == null)) {
                                                Intent addPlaylist = new Intent(MyFeedActivity.this,
                                                        ActivityAddToPlaylist.class);
                                                // The episode id goes out as an Integer extra under
                                                // "episodeID". Other screens in this file pass it as
                                                // a String under "episodeId", so the key and the
                                                // type must match what ActivityAddToPlaylist reads.
                                                // A non-numeric getShowName() throws
                                                // NumberFormatException here.
                                                addPlaylist.putExtra("episodeID", Integer.valueOf(item.getShowName()));
                                                addPlaylist.putExtra("caller", "fromEpisode");
                                                startActivity(addPlaylist);
                                            } else {
                                                // failure banner
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            // failure banner
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }

                                    case 7: {
                                        // is episode ready to be queued
                                        if (AppHelper.isNetworkConnected(
                                                Objects.requireNonNull(MyFeedActivity.this))) {

                                            // The queue type is "1" only when getEpisodeImage()
                                            // equals exactly "true". Any other text, including
                                            // "TRUE", gives "0". getEpisodeImage() must not be
                                            // null, because equals is called on it.
                                            String episodeType = "0";
                                            if (item.getEpisodeImage().equals("true")) {
                                                episodeType = "1";
                                            }

                                            // Integer.parseInt runs on getShowName(),
                                            // getEpisodeId(), getShowId() and getAudio(), so each
                                            // must hold a plain decimal int such as "123". An
                                            // empty or non-numeric value throws
                                            // NumberFormatException, which nothing here catches.
                                            PostDetails ePDObj = new PostDetails(
                                                    Integer.parseInt(item.getShowName()),
                                                    Integer.parseInt(item.getEpisodeId()),
                                                    item.getDescription(),
                                                    item.getCommentCount(),
                                                    item.getTitle(),
                                                    item.getPosition(),
                                                    item.getDuration(),
                                                    episodeType,
                                                    0,
                                                    Integer.parseInt(item.getShowId()),
                                                    Integer.parseInt(item.getAudio()), item.getType());
                                            // The queue task starts only when the built
                                            // PostDetails has a date. Otherwise the audio-file
                                            // error is shown and nothing is queued. AddToQueueTask
                                            // runs off the click, so the menu returns before
                                            // queuing finishes.
                                            if (ePDObj.getDate() != null) {
                                                AddToQueueTask aToQueue = new AddToQueueTask();
                                                aToQueue.execute(new PostDetails[]{ePDObj});
                                            } else {
                                                // failure banner
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            // failure banner
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }

                                    case 8: { // go to show detail
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            Intent showDetail = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                                            // The show screen gets its id from getEpisodeId(), not
                                            // getShowId(), passed as a String extra.
                                            showDetail.putExtra("show_id", String.valueOf(item.getEpisodeId()));
                                            showDetail.putExtra("from", "feed");
                                            startActivity(showDetail);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                    }
                                }
                                // Returning false reports the click as not consumed by this
                                // listener.
                                return false;
                            }
                        });
                        popup.show();
                    }
                });
            }

        }

        /**
         * In this holder, txt_episode_tags is bound as a CardView. onCreateViewHolder never
         * creates this holder.
         */
        class subscribe_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userNotificationAction)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_episode_name)
            TextView txt_episodeName;
            @BindView(R.id.txt_show_name)
            TextView txt_showName;
            @BindView(R.id.txt_time_posted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_comment_count)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_episode_tags)
            CardView imgV_showLogo;
            @BindView(R.id.collapsing_appbar)
            ImageView appbar_feed;

            protected subscribe_show_holder() {
                super(null);
            }
        }

        /**
         * Row for follow activity with up to seven avatars, read from imgV_userPic through
         * imgV_userPic6. findViewById gives null for any id the layout lacks.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {
            final LinearLayout cardLayout;
            final View followBadge;
            final CircleImageView avatarOne, avatarTwo, avatarThree, avatarFour;
            final CircleImageView avatarFive, avatarSix, avatarSeven;
            @BindView(R.id.txt_userNotificationAction) TextView txt_userActMessage;
            @BindView(R.id.txt_userName) TextView txt_userName;
            @BindView(R.id.txt_time_posted) TextView txt_timePosted;

            user_follow_holder1(View view, int viewType) {
                super(view);
                ButterKnife.bind(this, view);
                // cardView_default must be a LinearLayout in layout_user_follow_new_design.
                cardLayout = view.findViewById(R.id.cardView_default);
                followBadge = view.findViewById(R.id.view_marker);
                avatarOne = view.findViewById(R.id.imgV_userPic);
                avatarTwo = view.findViewById(R.id.imgV_userPic1);
                avatarThree = view.findViewById(R.id.imgV_userPic2);
                avatarFour = view.findViewById(R.id.imgV_userPic3);
                avatarFive = view.findViewById(R.id.imgV_userPic4);
                avatarSix = view.findViewById(R.id.imgV_userPic5);
                avatarSeven = view.findViewById(R.id.imgV_userPic6);
            }


            /**
             * Binds one follow entry. Image lists and username lists are comma-separated strings
             * that the code splits here.
             */
            void bind(final ActivityItem item) {
                // Each avatar uses the cached image if present, else it is downloaded and cached
                if (!item.getShareUrl().isEmpty()) {
                    avatarOne.setVisibility(View.VISIBLE);
                    String profileImagePath = item.getShareUrl();
                    String imgName = appUtils.getFileNameFromPath(profileImagePath);
                    // This cache name must match the key the download task saves under: imgName
                    // plus "_other.png". If the two differ, every bind misses the cache and
                    // downloads again. If getFileNameFromPath returns null, both sides become
                    // "null_other.png", so lookup and save still agree.
                    File filePath = new File(getFilesDir() + "/user_image", imgName+"_other.png");
                    if (!filePath.exists()) {
                        // On a cache miss two things happen. The background task fills the file
                        // cache, and ImageLoader draws the image into the view now. Later binds of
                        // the same image take the else branch and read the cached file.
                        new UserImageTask().execute(profileImagePath, ""+imgName);
                        new ImageLoader(context, profileImagePath, avatarOne, "100", "100", 1, 0);
                    } else {
                        avatarOne.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName+"_other.png"));
                    }
                } else {
                    avatarOne.setVisibility(View.GONE);
                }

                // The badge shows only when getCount() is exactly 1.
                if (item.getCount()==1) {
                    followBadge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift between entries with count 1 and others.
                    followBadge.setVisibility(View.INVISIBLE);
                }

                // Empty text hides the view with GONE, so the row collapses instead of leaving a
                // blank line. The same holds for the name below.
                if (!item.getUserName().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUserName());
                    textFormatter.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    txt_userName.setText(item.getName());
                    txt_userName.setText(item.getName());
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                String strSubcriptionDesc = item.getShowName();
                String showName = item.getEpisodeId();
                // getMessage() must hold an integer string, or parseInt throws
                // NumberFormatException while the row is being bound. Only the value 1 adds a name
                // after "started following".
                if (Integer.parseInt(item.getMessage())==1) {
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    // The name after "started following" comes from getEpisodeId(), not from
                    // getShowName().
                    txt_userActMessage.setText("started following " + showName);
                    textFormatter.applySansRegularFont(txt_userActMessage);
                } else {
                    strSubcriptionDesc.split(",36");

                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    textFormatter.applySansRegularFont(txt_userActMessage);
                }

                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every navigation checks connectivity first and shows a toast instead
                        // when offline.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The profile username comes from getEpisodeDesc(), while the image
                            // link passed along is getShareUrl().
                            String username = item.getEpisodeDesc();
                            Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            showdetailIntent.putExtra("username", username);
                            showdetailIntent.putExtra("ImageLink", item.getShareUrl());
                            showdetailIntent.putExtra("from", "feed");
                            startActivity(showdetailIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                avatarOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // avatarOne reuses the name's listener, so both share one network check
                        // and open the same profile.
                        txt_userName.performClick();
                    }
                });

                String mShowImageURLStr = item.getEpisodeName();
                String subscriptionId = item.getShowName();
                // A comma marks a list of followed users. Without one, this is a single user shown
                // in avatarTwo.
                if (mShowImageURLStr.contains(",")) {
                    // String.split drops trailing empty entries, so "a,b," counts as two URLs. A
                    // lone "a," yields one entry and matches none of the branches below.
                    String[] showImgUrl = mShowImageURLStr.split(",");
                    final String[] subscriptionIds = subscriptionId.split(",");
                    final String[] subscriptionDesc = strSubcriptionDesc.split(",");
                    // Every list must have at least as many entries as showImgUrl, or the setTag
                    // and click indexing throws ArrayIndexOutOfBoundsException. For example,
                    // "a,b,c" gives length 3: avatarTwo to avatarFour are shown and avatarFive to
                    // avatarSeven are hidden.
                    if (showImgUrl.length==2) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        // The tag stores the same-index entry from the getShowName() list for this
                        // avatar.
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            // A cache hit decodes the stored file directly, with no network
                            // access.
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        // Holders are recycled, so every unused avatar is hidden explicitly.
                        // Otherwise it would keep the image and visibility of the row it was last
                        // bound to.
                        avatarFour.setVisibility(View.GONE);
                        avatarFive.setVisibility(View.GONE);
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==3) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.GONE);
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==4) {
                        // Four URLs fill avatarTwo to avatarFive, and avatarSix and avatarSeven
                        // are hidden.
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==5) {
                        // Five URLs fill avatarTwo to avatarSix. This branch leaves avatarSeven's
                        // visibility as it was.
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.VISIBLE);
                        avatarSix.setTag(subscriptionIds[4]);
                        String profileImagePath5 = showImgUrl[4];
                        String imgName5 = appUtils.getFileNameFromPath(profileImagePath5);
                        File filePath5 = new File(getFilesDir() + "/user_image", imgName5+"_other.png");
                        if (!filePath5.exists()) {
                            new UserImageTask().execute(profileImagePath5, ""+imgName5);
                            new ImageLoader(context, profileImagePath5, avatarSix, "100", "100", 1, 0);
                        } else {
                            avatarSix.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName5+"_other.png"));
                        }
                    } else if (showImgUrl.length>5) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.VISIBLE);
                        avatarSix.setTag(subscriptionIds[4]);
                        String profileImagePath5 = showImgUrl[4];
                        String imgName5 = appUtils.getFileNameFromPath(profileImagePath5);
                        File filePath5 = new File(getFilesDir() + "/user_image", imgName5+"_other.png");
                        if (!filePath5.exists()) {
                            new UserImageTask().execute(profileImagePath5, ""+imgName5);
                            new ImageLoader(context, profileImagePath5, avatarSix, "100", "100", 1, 0);
                        } else {
                            avatarSix.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName5+"_other.png"));
                        }
                        avatarSeven.setVisibility(View.VISIBLE);
                    }

                    // Position i of showImgUrl, subscriptionIds and subscriptionDesc describe the
                    // same followed user. The last two both come from getShowName(), so each
                    // avatar's tag and the username it opens always agree. The session map must
                    // hold a non-null "username1", or equals() in every listener below throws
                    // NullPointerException.
                    final String loggedInUsername = userSession.getUserData().get("username1");

                    avatarTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                // Hidden avatars cannot be tapped, so this index is read only when
                                // avatarTwo is visible and the lists reach this position.
                                if (loggedInUsername.equals(subscriptionDesc[0])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[0]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[0]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[1])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[1]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[1]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[2])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[2]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[2]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarFive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[3])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[3]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[3]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarSix.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[4])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[4]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[4]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    // avatarSeven has no tag and no index. It opens Activity_UserConnections for
                    // the user from getEpisodeDesc(), with redirect_following "1".
                    avatarSeven.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                String username = item.getEpisodeDesc();
                                Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserConnections.class);
                                showdetailIntent.putExtra("username", username);
                                showdetailIntent.putExtra("redirect_following", "1");
                                startActivity(showdetailIntent);
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                } else {
                    // Without a comma, the whole strings are used as they are: one URL, one tag
                    // and one username. This path always loads through ImageLoader and never
                    // checks the file cache.
                    avatarTwo.setVisibility(View.VISIBLE);
                    avatarTwo.setTag(subscriptionId);
                    new ImageLoader(MyFeedActivity.this, mShowImageURLStr, avatarTwo, "100", "100", 1, 0);
                    avatarThree.setVisibility(View.GONE);
                    avatarFour.setVisibility(View.GONE);
                    avatarFive.setVisibility(View.GONE);
                    avatarSix.setVisibility(View.GONE);
                    avatarSeven.setVisibility(View.GONE);

                    final String loggedInUsername = userSession.getUserData().get("username1");
                    avatarTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                // Tapping your own avatar opens Activity_MyProfile instead of the
                                // public profile screen.
                                if (loggedInUsername.equals(strSubcriptionDesc)) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", strSubcriptionDesc);
                                    showdetailIntent.putExtra("ImageLink", mShowImageURLStr);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }
            }
        }

        /**
         * Holder for the individual post ids with the _indi suffix. Type 26 rows use
         * FeedItemViewHolder instead.
         */
        class Individual_post extends RecyclerView.ViewHolder {
            @BindView(R.id.bottom_action_menu_cl) ConstraintLayout bottom_action_menu_cl;
            @BindView(R.id.comment_count_tv) TextView comment_count_tv;
            @BindView(R.id.comment_iv) ImageView comment_iv;
            @BindView(R.id.constraintLayout_indi) ConstraintLayout constraintLayout_indi;
            @BindView(R.id.content_detail_cl) ConstraintLayout content_detail_cl;
            @BindView(R.id.imgV_userPic_indi) CircleImageView imgV_userPic_indi;
            @BindView(R.id.like_count_tv) TextView like_count_tv;
            @BindView(R.id.like_iv) ImageView like_iv;
            @BindView(R.id.post_date_tv_indi) TextView post_date_tv_indi;
            @BindView(R.id.share_post_desc_tv) TextView share_post_desc_tv;
            @BindView(R.id.txt_userName_indi) TextView txt_userName_indi;
            @BindView(R.id.user_card_indi) ConstraintLayout user_card_indi;

            protected Individual_post() {
                super(null);
            }
        }

        class Playlist_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;


            final ImageView moreOptions;
            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final LinearLayout cardView;
            final ImageView timeIcon;
            final View marker;
            final LinearLayout userActLayout;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;
            TextView boardOwnerName;


            Playlist_Comment_ViewHolder(View itemView, int from) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                moreOptions = (ImageView) itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView) itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = (ImageView) itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = (TextView) itemView.findViewById(R.id.txt_commentCount);
                likeCount = (TextView) itemView.findViewById(R.id.txt_like_count);
                cardView = (LinearLayout) itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView) itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActLayout = (LinearLayout) itemView.findViewById(R.id.cardV_userAct);
                secondLine = (LinearLayout)itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = (RelativeLayout)itemView.findViewById(R.id.relative_subscribe_show);
                boardOwnerName = (TextView)itemView.findViewById(R.id.txt_boardOwnerName);

            }


            /**
             * Fills a holder from a PlaylistFeedItem: playlist and user images, counts, time,
             * activity line, title and description, and the click targets for profile, comments
             * and playlist details.
             */
            void bind(final PlaylistFeedItem item) {

                String imageLink = item.getImageUrl();
                String name = appUtils.getFileNameFromPath(imageLink);
                // The cache key is the file name taken from the image URL plus "_other.png" under
                // the playlist_image folder. A hit loads the stored file directly; a miss starts a
                // download.
                File file = new File(getFilesDir() + "/playlist_image", name+"_other.png");
                if(!file.exists()){
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{imageLink, "" + name});
                    // On a miss the view is handed to ImageLoader while the task's result goes to
                    // savePlaylistImage under the same name, so later binds of this image take the
                    // else branch.
                    com.zentalor.android.imageloader.ImageLoader imageLoader = new com.zentalor.android.imageloader.ImageLoader(context, imageLink, appbar, "100",  "100", 0, 2);
                } else{
                    appbar.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, name+"_other.png"));
                }

                // These getters must return non-null strings, since isEmpty on null throws outside
                // any try block.
                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }
                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                //Show time posted text
                if(!item.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }else{
                    txt_timePosted.setVisibility(View.GONE);
                }

                //Show Board owner name
                boardOwnerName.setText(""+item.getOwnerName());


                //Show user profile pic
                if(!item.getUserImage().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink2 = item.getUserImage();
                    String name2 = appUtils.getFileNameFromPath(imageLink2);
                    File file2 = new File(getFilesDir() + "/user_image", name2+"_other.png");
                    if(!file2.exists()){
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{imageLink2, "" + name2});
                        // Same cache scheme as the playlist image, but under the user_image folder
                        // and through the 100x100 user task.
                        com.zentalor.android.imageloader.ImageLoader imageLoader2 = new com.zentalor.android.imageloader.ImageLoader(context, imageLink2, imgV_userPic, "100",  "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, name2+"_other.png"));
                    }
                }else{
                    imgV_userPic.setVisibility(View.GONE);
                }

                //Show user activity
                if(!item.getUsername().isEmpty()){
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getDisplayName();
                    // The tab and space keep the activity text apart from the display name it is
                    // appended to.
                    String activityText = "\t "+item.getActivityText();
                    Typeface tfb = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface tfl = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan tfbSpan = new CustomTypefaceSpan("", tfb);
                    CustomTypefaceSpan tflSpan = new CustomTypefaceSpan("", tfl);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    SpannableString userNameString = new SpannableString(userName);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span from spreading onto the
                    // activity text appended after it.
                    userNameString.setSpan(tfbSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userNameString.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    stringBuilder.append(userNameString);

                    SpannableString activitystring = new SpannableString(activityText);
                    activitystring.setSpan(tflSpan, 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activitystring.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.user_activity)), 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(activitystring);

                    txt_userName.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }else{
                    txt_userName.setVisibility(View.GONE);
                }

                //Show episode name and episode description
                try{
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // A null description throws here and is only logged. The title is already set
                    // by then, and the description view stays visible.
                    if (item.getDescription().equals("")){
                        txt_episode_desc_user.setVisibility(View.GONE);
                    } else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        textFormatter.applySansRegularFont(txt_episode_desc_user);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                //Show follower count
                int subscribeCount = Integer.parseInt(item.getFollowerCount());
                // Counts of 1 or less take the singular word, e.g. 1 gives "1 Follower" and 2
                // gives "2 Followers".
                if(subscribeCount <= 1){
                    txt_listen_count.setText(subscribeCount +" Follower");
                }else{
                    txt_listen_count.setText(subscribeCount +" Followers");
                }


                //GO to the user details screen
                secondLine.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Only the profile screens are gated on connectivity; the comments and
                        // playlist details screens below open without this check.
                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                //GO to comments screen
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // "Playlist" is the type sent with content_id, where the smart variant
                        // sends "Smart_Playlist".
                        intent.putExtra("type", "Playlist");
                        intent.putExtra("individual_post", false);
                        startActivity(intent);
                    }
                });



                //GO to playlist details screen
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getTitle());
                        // The plain playlist sends an empty description, while the smart variant
                        // sends getBoardDescription.
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageUrl());
                        // 201 is the request code this result comes back under.
                        startActivityForResult(intent, 201);
                    }
                });
            }


            /**
             * Same layout and steps as bind(PlaylistFeedItem) for a SmartPlaylistPostCommentItem. It differs
             * only in the comment type sent and in passing the board description to the details
             * screen.
             */
            void bind(final SmartPlaylistPostCommentItem item) {

                String imageLink = item.getImageUrl();
                String name = appUtils.getFileNameFromPath(imageLink);
                File file = new File(getFilesDir() + "/playlist_image", name+"_other.png");
                if(!file.exists()){
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{imageLink, "" + name});
                    com.zentalor.android.imageloader.ImageLoader imageLoader = new com.zentalor.android.imageloader.ImageLoader(context, imageLink, appbar, "100",  "100", 0, 2);
                } else{
                    appbar.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, name+"_other.png"));
                }


                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }
                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                //Show time posted text
                if(!item.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }else{
                    txt_timePosted.setVisibility(View.GONE);
                }

                //Show Board owner name
                boardOwnerName.setText(""+item.getOwnerName());


                //Show user profile pic
                if(!item.getUserImage().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink2 = item.getUserImage();
                    String name2 = appUtils.getFileNameFromPath(imageLink2);
                    File file2 = new File(getFilesDir() + "/user_image", name2+"_other.png");
                    if(!file2.exists()){
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{imageLink2, "" + name2});
                        com.zentalor.android.imageloader.ImageLoader imageLoader2 = new com.zentalor.android.imageloader.ImageLoader(context, imageLink2, imgV_userPic, "100",  "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, name2+"_other.png"));
                    }
                }else{
                    imgV_userPic.setVisibility(View.GONE);
                }

                //Show user activity
                if(!item.getUsername().isEmpty()){
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getDisplayName();
                    String activityText = "\t "+item.getActivityText();
                    Typeface tfb = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface tfl = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan tfbSpan = new CustomTypefaceSpan("", tfb);
                    CustomTypefaceSpan tflSpan = new CustomTypefaceSpan("", tfl);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    SpannableString userNameString = new SpannableString(userName);
                    userNameString.setSpan(tfbSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userNameString.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    stringBuilder.append(userNameString);

                    SpannableString activitystring = new SpannableString(activityText);
                    activitystring.setSpan(tflSpan, 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activitystring.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.user_activity)), 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(activitystring);

                    txt_userName.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }else{
                    txt_userName.setVisibility(View.GONE);
                }

                //Show episode name and episode description
                try{
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getDescription().equals("")){
                        txt_episode_desc_user.setVisibility(View.GONE);
                    } else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        textFormatter.applySansRegularFont(txt_episode_desc_user);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                //Show follower count
                int subscribeCount = Integer.parseInt(item.getFollowerCount());
                if(subscribeCount <= 1){
                    txt_listen_count.setText(subscribeCount +" Follower");
                }else{
                    txt_listen_count.setText(subscribeCount +" Followers");
                }


                //GO to the user details screen
                secondLine.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                //GO to comments screen
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // "Smart_Playlist" is the type paired with content_id for this item kind.
                        intent.putExtra("type", "Smart_Playlist");
                        intent.putExtra("individual_post", false);
                        startActivity(intent);
                    }
                });



                //GO to playlist details screen
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getTitle());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getBoardDescription());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageUrl());
                        startActivityForResult(intent, 201);
                    }
                });
            }
        }

        /**
         * One holder type serves both show and collection posts. Whether bind(ShowPostCommentItem) or
         * bind(CollectionPostCommentItem) runs decides what it shows.
         */
        class Show_Comment_ViewHolder extends RecyclerView.ViewHolder {

            final LinearLayout defaultCard;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            /**
             * Reused within one bind. It holds the show image file first, then the user image file
             * when the user image link is non-empty.
             */
            File imageFile;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.cv_episode_logo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.circleImgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            final RelativeLayout subscribeLayout;

            final ImageView commentButton;
            final TextView commentCountText;
            final TextView likeCountText;
            final ImageView speedButton;
            final ImageView moreOptionsButton;

            final LinearLayout userActCard;

            final ImageView timeIcon;
            final View marker;


            LinearLayout secondLine;

            Show_Comment_ViewHolder(final View itemView, int viewType) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                defaultCard = itemView.findViewById(R.id.cardView_default);

                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = itemView.findViewById(R.id.txt_commentCount);
                likeCountText = itemView.findViewById(R.id.txt_like_count);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }


            /**
             * Binds a show post. It loads the show and user images from cache or download and sets
             * the time, the name with its activity message, the episode name and description, and
             * the subscriber count. It also wires the tap targets. Like and comment counts are not
             * set here.
             */
            void bind(ShowPostCommentItem item) {

                /********************** Set ShowImage ******************/
                String showImageLink = item.getShowImageLink();
                String showImageFileName = appUtils.getFileNameFromPath(showImageLink);
                // The cache file is <filesDir>/show_image/<name>_other.png. ShowImageTask saves
                // under the same key plus "_other.png", and loadShowImage reads that same name, so
                // the check, the save and the load must change together.
                imageFile = new File(getFilesDir() + "/show_image", "" + showImageFileName + "_other.png");

                // On a cache miss two loads run. ShowImageTask downloads a copy for the disk
                // cache, and ImageLoader fills the view now. Later binds of the same link read the
                // file instead.
                if (!imageFile.exists()) {
                    // The array order is fixed: index 0 is the URL and index 1 the cache key, as
                    // fetchBitmap reads them.
                    new ShowImageTask().execute(new String[]{showImageLink, "" + showImageFileName});
                    new ImageLoader(context, showImageLink, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showImageFileName + "_other.png"));

                /******** Clicking the comment count behaves just like the comment button *********/
                commentCountText.setOnClickListener(view -> commentButton.performClick());

                //SetTimePosted
                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String timePosted = item.getTimePosted();
                    txt_timePosted.setText(timePosted);
                    textFormatter.applySansRegularFont(txt_timePosted);

                } else
                    txt_timePosted.setVisibility(View.GONE);


                /********************** Set userImage ******************/
                if (!item.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserImageLink();
                    String fileName = appUtils.getFileNameFromPath(userImageLink);
                    imageFile = new File(getFilesDir() + "/user_image", "" + fileName + "_other.png");

                    if (!imageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageLink, "" + fileName});
                        new ImageLoader(context, userImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileName + "_other.png"));

                } else
                    imgV_userPic.setVisibility(View.GONE);

                //Set User Name
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String userName = item.getFullName();
                    // The name and the activity message share one TextView, so the tab and space
                    // keep them apart.
                    String activityMessage = "\t " + item.getActivityMessage();

                    // Both typefaces are created from assets on every bind.
                    Typeface semi_bold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan bold_Span = new CustomTypefaceSpan("", semi_bold);
                    CustomTypefaceSpan regular_Span = new CustomTypefaceSpan("", regular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // Each part gets a typeface span and a color span over its whole length. The
                    // name is semi-bold in R.color.bluish, and the message is regular in
                    // R.color.user_activity.
                    SpannableString userText = new SpannableString(userName);
                    userText.setSpan(bold_Span, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userText.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(userText);

                    SpannableString activity = new SpannableString(activityMessage);
                    activity.setSpan(regular_Span, 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(activity);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);


                /********************** Set Episode Name ******************/
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    String episodeName = item.getEpisodeName();
                    txt_episodeName.setText(episodeName);
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The literal string "null" counts as empty. This only hides the view; the
                    // trimmed text is still set below.
                    if (item.getDescription().equals("") || item.getDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);

                    String desc = item.getDescription().trim();
                    txt_episode_desc_user.setText(desc);
                    textFormatter.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set subscriber count
                int count = Integer.parseInt(item.getSubscriberCount());
                // Zero and one both take the singular: 0 gives "0 Subscriber", 1 gives "1
                // Subscriber", 2 gives "2 Subscribers".
                if (count <= 1)
                    txt_listen_count.setText(count + " Subscriber");
                else
                    txt_listen_count.setText(count + " Subscribers");

                //If user name is clicked
                secondLine.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("ImageLink", item.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /********************** If user picture is clicked ******************/
                imgV_userPic.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("ImageLink", item.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /******** Comment Button ********/
                commentButton.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        i.putExtra("content_id", item.getContentId());
                        i.putExtra("type", "Show");
                        i.putExtra("individual_post", false);
                        startActivity(i);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                // Only show comment posts open the comments from here
                subscribeLayout.setOnClickListener(view -> {
                    if (item.getType().equals("Show Post Comment")) {
                        Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        i.putExtra("content_id", item.getContentId());
                        i.putExtra("type", "Show");
                        i.putExtra("individual_post", false);
                        startActivity(i);
                    }
                });

                defaultCard.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                        // Concatenating with "" sends show_id as a String, whatever type getShowId
                        // returns.
                        intent.putExtra("show_id",""+item.getShowId());
                        intent.putExtra("from","discover");
                        intent.putExtra("showImageLink",item.getShowImageLink());
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });
            }

            /**
             * Binds a collection post into the same holder. Unlike bind(ShowPostCommentItem), it fills the like and
             * comment counts and sets no subscriber count. Its subscribe area always opens the
             * comments with type "Collection".
             */
            void bind(CollectionPostCommentItem collection) {
                String fileName;

                //set Image
                String showImageLink = collection.getShowImageLink();
                String showImageFileName = appUtils.getFileNameFromPath(showImageLink);
                imageFile = new File(getFilesDir() + "/show_image", "" + showImageFileName + "_other.png");

                if (!imageFile.exists()) {
                    new ShowImageTask().execute(new String[]{showImageLink, "" + showImageFileName});
                    new ImageLoader(context, showImageLink, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showImageFileName + "_other.png"));

                //Set like and Comment Counts
                if (!collection.getLikeCount().isEmpty()) {
                    String likeCount = "" + collection.getLikeCount();
                    likeCountText.setText(likeCount);
                }

                if (!collection.getCommentCount().isEmpty()) {
                    String commentCount = "" + collection.getCommentCount();
                    commentCountText.setText(commentCount);
                }


                //SetTimePosted
                if (!collection.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String timePosted = collection.getTimePosted();
                    txt_timePosted.setText(timePosted);
                    textFormatter.applySansRegularFont(txt_timePosted);

                } else
                    txt_timePosted.setVisibility(View.GONE);


                /********************** Set userImage ******************/
                if (!collection.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = collection.getUserImageLink();
                    fileName = appUtils.getFileNameFromPath(userImageLink);
                    imageFile = new File(getFilesDir() + "/user_image", "" + fileName + "_other.png");

                    if (!imageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageLink, "" + fileName});
                        new ImageLoader(context, userImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileName + "_other.png"));

                } else
                    imgV_userPic.setVisibility(View.GONE);

                //Set User Name
                if (!collection.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String userName = collection.getFullName();
                    String activityMessage = "\t " + collection.getActivityMessage();

                    Typeface semi_bold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan bold_Span = new CustomTypefaceSpan("", semi_bold);
                    CustomTypefaceSpan regular_Span = new CustomTypefaceSpan("", regular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString userText = new SpannableString(userName);
                    userText.setSpan(bold_Span, 0, userName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userText.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(userText);

                    SpannableString activity = new SpannableString(activityMessage);
                    activity.setSpan(regular_Span, 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(activity);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);


                /********************** Set Episode Name ******************/
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    String episodeName = collection.getEpisodeName();
                    txt_episodeName.setText(episodeName);
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (collection.getDescription().equals("") || collection.getDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);

                    String desc = collection.getDescription().trim();
                    txt_episode_desc_user.setText(desc);
                    textFormatter.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //If user name is clicked
                secondLine.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", collection.getUsername());
                        intent.putExtra("ImageLink", collection.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /********************** If user picture is clicked ******************/
                imgV_userPic.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", collection.getUsername());
                        intent.putExtra("ImageLink", collection.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                // Unlike bind(ShowPostCommentItem), this opens the comments for every collection item, with no type
                // check and no connectivity check.
                subscribeLayout.setOnClickListener(view -> {
                    Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                    i.putExtra("content_id", collection.getContentId());
                    i.putExtra("type", "Collection");
                    i.putExtra("individual_post", false);
                    startActivity(i);
                });

                defaultCard.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                        // The collection id is passed as returned, without the String conversion
                        // used for show_id.
                        intent.putExtra("COLLECTION_ID",collection.getCollectionId());
                        intent.putExtra("showImageLink",collection.getShowImageLink());
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });
            }
        }

        /**
         * Holder for one feed card. Some views come from ButterKnife bindings and the rest from
         * findViewById in the constructor.
         */
        class Episode_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            final TextView commentCountText;
            final LinearLayout cardContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            final ImageView commentButton;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            final ImageView speedButton;
            final ImageView moreOptionsButton;
            final ImageView timeIcon;
            LinearLayout secondLineLayout;

            final LinearLayout userActivityCard;
            final RelativeLayout userActivityLayout;
            final TextView likeCountText;
            final ImageView explicitIcon;
            final View markerView;

            Episode_Comment_ViewHolder(View itemView, int fromType) {
                super(itemView);

                // ButterKnife fills the @BindView fields. The final fields are then looked up
                // directly and must be assigned in this constructor.
                ButterKnife.bind(this, itemView);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = itemView.findViewById(R.id.txt_commentCount);
                likeCountText = itemView.findViewById(R.id.txt_like_count);
                cardContainer = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActivityCard = itemView.findViewById(R.id.cardV_userAct);
                secondLineLayout = itemView.findViewById(R.id.linear_secondline);
                userActivityLayout = itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = itemView.findViewById(R.id.imgV_explicitOrNot);

            }

            /**
             * Holders are recycled, so each optional field sets its visibility in both branches.
             * Otherwise a view hidden or shown for one item would carry over to the next.
             */
            void bind(final EpisodePostCommentItem feedItem) {

                String showImageUrl = feedItem.getImageLink();
                String showImageUrl_text = appUtils.getFileNameFromPath(showImageUrl);

                // The cache name is "<key>_other.png", the same name ShowImageTask passes to
                // saveShowImage. If either side changes, the exists() check never finds the saved
                // file.
                File showImageFile = new File(getFilesDir()+"/show_image/", (showImageUrl_text + "_other.png"));

                // With no cached copy, two things start at once: a background task that only fills
                // the cache, and ImageLoader, which fills the view directly. Later binds of the
                // same image take the cached branch.
                if (!showImageFile.exists()) {
                    // The parameter order is fixed as [url, key], because fetchBitmap reads
                    // params[0] as the URL and params[1] as the cache key.
                    new ShowImageTask().execute(new String[]{showImageUrl, "" + showImageUrl_text});
                    new ImageLoader(context, showImageUrl, linear_mainContainer, "200", "200", 0, 1);
                }
                else {

                    Bitmap showImage = appUtils.loadShowImage(MyFeedActivity.this,
                            showImageUrl_text + "_other.png");

                    linear_mainContainer.setImageBitmap(showImage);
                }

                textFormatter.applyBoldFont(likeCountText);
                textFormatter.applyBoldFont(commentCountText);

                if (!feedItem.getLikeCount().isEmpty()) {
                    likeCountText.setText(feedItem.getLikeCount() + "");
                }

                if (!feedItem.getCommentCount().isEmpty()) {
                    commentCountText.setText(feedItem.getCommentCount() + "");
                }

                if (!feedItem.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(feedItem.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }
                else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!feedItem.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String userImageUrl = feedItem.getUserImageLink();
                    String userImageUrlText = appUtils.getFileNameFromPath(userImageUrl);

                    File f = new File(getFilesDir() + "/user_image/", (userImageUrlText + "_other.png"));

                    if (!f.exists()) {
                        new UserImageTask().execute(new String[]{userImageUrl, "" + userImageUrlText});
                        new ImageLoader(context, userImageUrl, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap showImage = appUtils.loadUserImage(MyFeedActivity.this, userImageUrlText + "_other.png");

                        imgV_userPic.setImageBitmap(showImage);
                    }

                }
                else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if (!feedItem.getUserName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String actionText;

                    String userNameText = feedItem.getDisplayName();

                    // The tab separates the coloured name from the activity message in the single
                    // TextView.
                    actionText = "\t" + feedItem.getActivityMessage();

                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan typeRegular = new CustomTypefaceSpan("", typeFace);
                    CustomTypefaceSpan typeLight = new CustomTypefaceSpan("", typeFace1);

                    // Builds "<display name>\t<activity message>" as one spannable. The name is
                    // semi-bold in bluish and the message is regular in the user_activity colour.
                    // For a name "Ann", the name spans cover 0..3 and the message spans start
                    // fresh on their own string.
                    SpannableStringBuilder commentText = new SpannableStringBuilder();
                    SpannableString mMessage1 = new SpannableString(userNameText);

                    mMessage1.setSpan(typeRegular, 0, userNameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMessage1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userNameText.length(), 0);

                    commentText.append(mMessage1);

                    mMessage1 = new SpannableString(actionText);
                    mMessage1.setSpan(typeLight, 0, actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMessage1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentText.append(mMessage1);
                    txt_userName.setText(commentText, TextView.BufferType.SPANNABLE);
                    textFormatter.applyBoldFont(txt_userName);

                }
                else {
                    txt_userName.setVisibility(View.GONE);
                }

                // A null name or description is caught here, for example trim() on null throws
                // NullPointerException. The exception is printed and binding of the rest of the
                // card continues.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(feedItem.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setText(feedItem.getDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!feedItem.getShowName().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);

                    txt_showName.setText(feedItem.getShowName());
                    textFormatter.applyBoldFont(txt_showName);
                }
                else {
                    txt_showName.setVisibility(View.GONE);
                }

                if (!feedItem.getTotalComments().isEmpty()) {
                    commentCountText.setVisibility(View.VISIBLE);

                    commentCountText.setText(feedItem.getCommentCount());
                    textFormatter.applyBoldFont(commentCountText);
                }
                else {
                    commentCountText.setVisibility(View.GONE);
                }


                int temp = feedItem.getExplicitType();


                // The explicit icon is shown only for types 2 and 3. Every other value hides it.
                if (temp == 2 || temp == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                }
                else {
                    explicitIcon.setVisibility(View.GONE);
                }


                // Tapping the user line or the user picture opens the same profile screen with the
                // same extras. Both check the network first and show a toast when offline.
                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent in = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            in.putExtra("username", feedItem.getUserName());
                            in.putExtra("ImageLink", feedItem.getUserImageLink());
                            in.putExtra("from", "feed");
                            startActivity(in);
                        }
                        else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent in = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            in.putExtra("username", feedItem.getUserName());
                            in.putExtra("ImageLink", feedItem.getUserImageLink());
                            in.putExtra("from", "feed");
                            startActivity(in);
                        }
                        else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                // Opens the comment thread for this content as an episode thread. Unlike the
                // profile taps, there is no network check here.
                userActivityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent in = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        in.putExtra("content_id", feedItem.getContentId());
                        in.putExtra("type", "Episode");
                        in.putExtra("individual_post", false);
                        startActivity(in);
                    }
                });

                cardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        in.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id is sent as a String, so the receiving screen must read it
                        // as one.
                        in.putExtra("episodeId", String.valueOf(feedItem.getEpisodeId()));
                        in.putExtra("calledByComment", false);
                        in.putExtra("from", "feed");
                        in.putExtra("fromHomeToComment", "fromHomeToComment");
                        in.putExtra("episodeImageLink", feedItem.getImageLink());

                        startActivity(in);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The menu item ids are 7 for add to queue and 6 for add to board. The
                        // listener's switch below is keyed on these numbers.
                        PopupMenu popupMenu = new PopupMenu(MyFeedActivity.this, moreOptionsButton);
                        popupMenu.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popupMenu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);


                        popupMenu.show();

                        final Intent in = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case 5:
                                        if (!AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 6:
                                        if (!AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        if (!AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the click as not handled by this
                                // listener.
                                return false;
                            }
                        });
                        popupMenu.show();

                    }
                });

            }

        }

        /**
         * One holder serves both feed row kinds. bind(ContentDetail) fills it from a ContentDetail and
         * bind(SubscriptionDetail) from a SubscriptionDetail, using the same views.
         */
        class board_follow_holder_playlist_like extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.appbar)
            ImageView appbar;
            final ImageView moreOptionsButton;
            final ImageButton commentButton;
            final LinearLayout cardView;
            final ImageView timeIcon;
            final View marker_view;
            final LinearLayout userActivityLayout;

            LinearLayout secondLineLayout;
            final RelativeLayout subscribeLayout;
            TextView boardOwnerName;


            board_follow_holder_playlist_like(View itemView, int viewType) {
                super(itemView);

                // ButterKnife fills the @BindView fields. The remaining views, including the final
                // ones, are looked up by hand below.
                ButterKnife.bind(this, itemView);

                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                cardView = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);

                marker_view = itemView.findViewById(R.id.view_marker);
                userActivityLayout = itemView.findViewById(R.id.cardV_userAct);

                secondLineLayout = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);

                boardOwnerName = itemView.findViewById(R.id.txt_boardOwnerName);
            }


            /**
             * Getter names do not match what they carry in this row. getGenre is the playlist
             * image link and getUrl the posted-time text. getLanguage is the board owner name,
             * getDescription the avatar link and getSlug the profile username. getTitle and
             * getImageUrl are the two parts of the activity line. getDuration is the board name,
             * getSummary its description and getPublished the board id.
             */
            void bind(ContentDetail item) {
                String playlistLogo = item.getGenre();
                String playlistLogo_name = appUtils.getFileNameFromPath(playlistLogo);
                File playlistFile = new File(getFilesDir() + "/playlist_image", playlistLogo_name + "_other.png");
                // On a cache miss, a background task fills the cache while ImageLoader shows the
                // image straight from the link. Later binds with the same key read the file
                // instead.
                if (!playlistFile.exists()) {
                    new MyFeedActivity.PlaylistImageTask().execute(playlistLogo, playlistLogo_name + "");
                    // The ImageLoader is created only for its effect on appbar and is not kept.
                    new ImageLoader(context, playlistLogo, appbar, "100", "100", 1, 0);
                } else {
                    Bitmap bitMap = appUtils.loadPlaylistImage(MyFeedActivity.this, playlistLogo_name + "_other.png");
                    appbar.setImageBitmap(bitMap);
                }

                // getUrl() must not be null. This check sits outside the try block below, so a
                // null would throw out of the whole bind.
                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }

                else
                    txt_timePosted.setVisibility(View.GONE);

                // Concatenating with "" shows a null owner name as the text "null" instead of
                // throwing.
                boardOwnerName.setText(""+item.getLanguage());


                if (!item.getDescription().isEmpty())
                {
                    // Set visible again because a recycled row may have hidden it for an earlier
                    // item with no avatar.
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userLogoLink = item.getDescription();
                    String user_logoName = appUtils.getFileNameFromPath(userLogoLink);
                    File userImageFile = new File(getFilesDir() + "/user_image", user_logoName + "_other.png");
                    if (!userImageFile.exists())
                    {
                        new MyFeedActivity.UserImageTask().execute(userLogoLink, user_logoName + "");
                        new ImageLoader(context, userLogoLink, imgV_userPic, "100", "100", 1, 0);

                    }
                    else
                    {
                        Bitmap bitMap = appUtils.loadUserImage(MyFeedActivity.this, user_logoName + "_other.png");
                        imgV_userPic.setImageBitmap(bitMap);
                    }

                }
                else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String part1 = item.getTitle();

                    // part2 starts with a tab and a space so the message sits apart from the name.
                    // For title "Ann" and message "x" the text is "Ann\t x". Characters 0 to 3 are
                    // semi-bold bluish and 3 to 6 are regular in the user_activity colour.
                    String part2 = "\t " + item.getImageUrl();
                    Typeface semiBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBold);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regular);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString part1Unformatted = new SpannableString(part1);
                    part1Unformatted.setSpan(semiBoldSpan, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part1Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, part1.length(), 0);
                    builder.append(part1Unformatted);

                    SpannableString part2Unformatted = new SpannableString(part2);
                    part2Unformatted.setSpan(regularSpan, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part2Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(part2Unformatted);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                // Failures in this block are caught and printed, so the click listeners below are
                // still bound for the row.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);


                    // The literal text "null" is treated like an empty summary and hides the
                    // description.
                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }


                    txt_episode_desc_user.setText(item.getSummary().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Listeners are set again on every bind and capture this item, so a recycled row
                // opens the profile of the item it shows now. The name line and the avatar open
                // the same profile, and only when a network is connected.
                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent detailsActivity = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);

                        detailsActivity.putExtra("ismyboard", false);
                        detailsActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailsActivity.putExtra("Y", "N");
                        // The board id comes from getPublished, its name from getDuration and its
                        // description from getSummary.
                        detailsActivity.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        detailsActivity.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        detailsActivity.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        detailsActivity.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        detailsActivity.putExtra("playlistImageLink", item.getGenre());
                        // Request code 201 marks this launch when the result comes back to
                        // onActivityResult.
                        startActivityForResult(detailsActivity, 201);

                    }
                });


            }


            /**
             * Mirror of bind(ContentDetail) for a SubscriptionDetail. Keep the two in step, including the
             * cache file names, the getter-to-view mapping and the intent extras.
             */
            void bind(SubscriptionDetail item) {
                String playlistLogo = item.getGenre();
                String playlistLogo_name = appUtils.getFileNameFromPath(playlistLogo);
                File playlistFile = new File(getFilesDir() + "/playlist_image", playlistLogo_name + "_other.png");
                if (!playlistFile.exists()) {
                    new MyFeedActivity.PlaylistImageTask().execute(playlistLogo, playlistLogo_name + "");
                    new ImageLoader(context, playlistLogo, appbar, "100", "100", 1, 0);
                } else {
                    Bitmap bitMap = appUtils.loadPlaylistImage(MyFeedActivity.this, playlistLogo_name + "_other.png");
                    appbar.setImageBitmap(bitMap);
                }

                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }

                else
                    txt_timePosted.setVisibility(View.GONE);

                boardOwnerName.setText(""+item.getLanguage());


                if (!item.getDescription().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userLogoLink = item.getDescription();
                    String user_logoName = appUtils.getFileNameFromPath(userLogoLink);
                    File userImageFile = new File(getFilesDir() + "/user_image", user_logoName + "_other.png");
                    if (!userImageFile.exists())
                    {
                        new MyFeedActivity.UserImageTask().execute(userLogoLink, user_logoName + "");
                        new ImageLoader(context, userLogoLink, imgV_userPic, "100", "100", 1, 0);

                    }
                    else
                    {
                        Bitmap bitMap = appUtils.loadUserImage(MyFeedActivity.this, user_logoName + "_other.png");
                        imgV_userPic.setImageBitmap(bitMap);
                    }

                }
                else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String part1 = item.getTitle();

                    String part2 = "\t " + item.getImageUrl();
                    Typeface semiBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBold);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regular);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString part1Unformatted = new SpannableString(part1);
                    part1Unformatted.setSpan(semiBoldSpan, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part1Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, part1.length(), 0);
                    builder.append(part1Unformatted);

                    SpannableString part2Unformatted = new SpannableString(part2);
                    part2Unformatted.setSpan(regularSpan, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part2Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(part2Unformatted);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }


                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);


                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }


                    txt_episode_desc_user.setText(item.getSummary().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent detailsActivity = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);

                        detailsActivity.putExtra("ismyboard", false);
                        detailsActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailsActivity.putExtra("Y", "N");
                        detailsActivity.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        detailsActivity.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        detailsActivity.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        detailsActivity.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        detailsActivity.putExtra("playlistImageLink", item.getGenre());
                        startActivityForResult(detailsActivity, 201);

                    }
                });

            }

        }

        /**
         * Views with a BindView annotation are filled by ButterKnife, and the rest by findViewById
         * in the constructor. Both sets are ready once construction returns.
         */
        class NewShowPostViewHolder_Show_Like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            final ImageView commentButton;
            final ImageView skipSilenceButton;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            File imageFile;
            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptions;
            final LinearLayout defaultCard;
            final ImageView timeIcon;
            final View marker;
            final LinearLayout userActCard;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;

            NewShowPostViewHolder_Show_Like(View itemView, int type) {
                super(itemView);
                // The annotated fields stay null until this bind runs, so it must come before
                // anything in the bind methods reads them.
                ButterKnife.bind(this, itemView);

                commentButton = itemView.findViewById(R.id.imgB_comment);
                skipSilenceButton = itemView.findViewById(R.id.imgB_speed_skip_silence);

                commentCount = itemView.findViewById(R.id.txt_commentCount);
                likeCount = itemView.findViewById(R.id.txt_like_count);
                moreOptions = itemView.findViewById(R.id.imgB_moreOptions);
                defaultCard = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }

            /**
             * Binds a show post. Images come from disk when cached, and each clickable area opens
             * its own screen with the ids of this item.
             */
            void bind(ShowPostLikeItem item) {
                String imageLink = item.getShowImageUrl();
                final String hashkey = appUtils.getFileNameFromPath(imageLink);

                // The disk copy is the cache. When it is missing, a download to disk starts and
                // ImageLoader fills the view for now. Later binds of the same image read the file
                // instead. A new download starts on each bind until the file exists.
                imageFile = new File(getFilesDir() + "/show_image", hashkey + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageLink, "" + hashkey);
                    new ImageLoader(context, imageLink, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, hashkey + "_other.png"));
                }

                // An empty count leaves the like text as it was. Only a non-empty value is
                // written.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // A tap on the count runs whatever listener the comment button holds at that
                // moment. That is the one set further down in this method, which passes the
                // content id and type.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });
                if (!item.getPostedTime().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getPostedTime());
                    textFormatter.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink1 = item.getUserImageUrl();
                    final String hashkey1 = appUtils.getFileNameFromPath(imageLink1);
                    // The same holder field is reused for the user picture path. After this point
                    // it no longer refers to the show image.
                    imageFile = new File(getFilesDir() + "/user_image", hashkey1 + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(imageLink1, "" + hashkey1);
                        new ImageLoader(context, imageLink1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, hashkey1 + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    // The tab and space keep the activity message apart from the name once the two
                    // are joined. The empty check uses the username, but the text shown is the
                    // full name.
                    String userName = item.getUserFullName(), userActivity = "\t " + item.getActivityMessage();
                    Typeface myFont = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface myFont1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan myTypeface = new CustomTypefaceSpan("", myFont);
                    CustomTypefaceSpan myTypeface1 = new CustomTypefaceSpan("", myFont1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString str1 = new SpannableString(userName);
                    // The exclusive flags keep these spans from stretching over text appended
                    // after the name.
                    str1.setSpan(myTypeface, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(str1);
                    SpannableString str2 = new SpannableString(userActivity);
                    str2.setSpan(myTypeface1, 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str2);
                    // Passing SPANNABLE keeps the font and colour spans on the text.
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
                // Any exception while filling the episode fields is logged, and the rest of the
                // bind still runs.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The description is hidden when it is empty or the literal text "null". The
                    // text is still set below, so the view holds it even while hidden.
                    if (item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The subscriber count must be a plain decimal integer string. An empty or
                // non-numeric value throws NumberFormatException. This sits outside the try block,
                // so the exception leaves the bind method.
                int subscribe_count = Integer.parseInt(item.getSubscriberCount());
                // Zero and one both take the singular form: "0 Subscriber", "1 Subscriber", but "2
                // Subscribers".
                if (subscribe_count <= 1) {
                    txt_listen_count.setText(subscribe_count + " Subscriber");
                } else {
                    txt_listen_count.setText(subscribe_count + " Subscribers");
                }
                // The second line and the picture open the same profile with the same extras. A
                // change to one should be made to the other.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                // A view keeps only one click listener, so this replaces the one set near the top
                // of the method. Taps on the button and on the count both launch with these
                // extras.
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            // The share data extra is passed empty when the comments screen is
                            // opened from the feed.
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Every action from this card first checks the network. Without a
                        // connection it only shows a toast and starts nothing.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            final Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            // The show id is passed as a string. Concatenation turns a numeric id
                            // into text, e.g. 42 becomes "42".
                            intent.putExtra("show_id", item.getId() + "");
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }
            /**
             * This is the collection variant of the card. It sets neither the posted time nor the
             * subscriber count, and its subscribe area opens the collection screen instead of the
             * show screen.
             */
            void bind(CollectionPostLikeItem item) {
                String imageLink = item.getShowImageUrl();
                final String hashkey = appUtils.getFileNameFromPath(imageLink);

                imageFile = new File(getFilesDir() + "/show_image", hashkey + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageLink, "" + hashkey);
                    new ImageLoader(context, imageLink, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, hashkey + "_other.png"));
                }
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink1 = item.getUserImageUrl();
                    final String hashkey1 = appUtils.getFileNameFromPath(imageLink1);
                    imageFile = new File(getFilesDir() + "/user_image", hashkey1 + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(imageLink1, "" + hashkey1);
                        new ImageLoader(context, imageLink1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, hashkey1 + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getUserFullName(), userActivity = "\t " + item.getActivityMessage();
                    Typeface myFont = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface myFont1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan myTypeface = new CustomTypefaceSpan("", myFont);
                    CustomTypefaceSpan myTypeface1 = new CustomTypefaceSpan("", myFont1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString str1 = new SpannableString(userName);
                    str1.setSpan(myTypeface, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(str1);
                    SpannableString str2 = new SpannableString(userActivity);
                    str2.setSpan(myTypeface1, 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str2);
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            final Intent intent = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                            // The collection screen takes the id as an int, unlike the show
                            // screen, which takes a string. "42" becomes 42, and a non-numeric id
                            // throws when tapped.
                            intent.putExtra("COLLECTION_ID",Integer.parseInt(item.getId()));
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

        }

        class user_activity_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            protected user_activity_holder1() {
                super(null);
            }
        }

        class board_update_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_boardName)
            TextView txt_boardName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;
            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;
            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;
            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;
            @BindView(R.id.txt_like_count)
            TextView txt_like_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected board_update_holder1() {
                super(null);
            }
        }

        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            protected NewPlaylistPostViewHolder() {
                super(null);
            }

        }

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }

        }

        class user_activity_holder_like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            ImageView moreOptionsButton;
            ImageButton commentButton;
            LinearLayout defaultCard;
            ImageView timeIcon;
            View markerView;
            LinearLayout userActivityCard;
            LinearLayout secondLine;
            RelativeLayout activityContainer;
            ImageView explicitIcon;

            user_activity_holder_like(View v, int typeOfCard) {
                super(v);
                // The annotated fields stay null until this bind runs against v.
                ButterKnife.bind(this, v);


                moreOptionsButton = v.findViewById(R.id.imgB_moreOptions);
                commentButton = v.findViewById(R.id.imgB_comment);
                defaultCard = v.findViewById(R.id.cardView_default);
                timeIcon = v.findViewById(R.id.imgV_time);
                markerView = v.findViewById(R.id.view_marker);
                userActivityCard = v.findViewById(R.id.cardV_userAct);
                secondLine = v.findViewById(R.id.linear_secondline);
                activityContainer = v.findViewById(R.id.relative_userActivity);
                explicitIcon = v.findViewById(R.id.imgV_explicitOrNot);
            }

            /**
             * Fills the card from a BannerItem whose getters are reused for other meanings. getThumbnail
             * is the episode image URL, getBannerTitle is the user image URL, getLinkUrl is the
             * user name, and getEndDate is the activity message. getCategory is used as the
             * episode id.
             */
            void bind(BannerItem banner) {

                Log.e("episode_like5", banner.getThumbnail());
                String str_episodeImageUrl = banner.getThumbnail();
                String str_ImageName = appUtils.getFileNameFromPath(str_episodeImageUrl);

                File folderFile = new File(MyFeedActivity.this.getFilesDir() + "/show_image", str_ImageName + "_other.png");

                // The image cache is a file under filesDir/show_image named after the URL's file
                // name plus "_other.png". On a miss this starts a background download that writes
                // that file, and it loads the same URL straight into the view so this bind still
                // shows an image. Later binds read the cached file instead.
                if (!folderFile.exists()) {

                    // The argument order is URL, then file key, to match params[0] and params[1]
                    // in fetchBitmap.
                    new ShowImageTask().execute(new String[]{str_episodeImageUrl, str_ImageName + ""});
                    new ImageLoader(context, str_episodeImageUrl, linear_mainContainer, "100", "100", 0, 1);

                } else
                    linear_mainContainer.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, str_ImageName + "_other.png"));

                // An empty banner id hides the time row, and that id is also the text it shows.
                if (!banner.getBannerId().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(banner.getBannerId());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                // An empty banner title hides the user picture. The title is used as the user
                // image URL and is also passed as "ImageLink" to the profile screen.
                if (!banner.getBannerTitle().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String str_userImageUrl = banner.getBannerTitle();
                    String str_UserImageName = appUtils.getFileNameFromPath(str_userImageUrl);

                    File folderFileUser = new File(MyFeedActivity.this.getFilesDir() + "/user_image", str_UserImageName + "_other.png");

                    if (!folderFileUser.exists()) {

                        new UserImageTask().execute(new String[]{str_userImageUrl, str_UserImageName+""});
                        new ImageLoader(context, str_userImageUrl, imgV_userPic, "100", "100", 1, 0);

                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this , str_UserImageName+"_other.png"));
                }
                else {imgV_userPic.setVisibility(View.GONE);}

                // The emptiness of getBannerImage decides whether the name row is shown, but the
                // text comes from getLinkUrl and getEndDate.
                if (!banner.getBannerImage().isEmpty() ){
                    txt_userName.setVisibility(View.VISIBLE);

                    String userActivityName = banner.getLinkUrl();
                    // The leading tab separates the message from the name within the single
                    // TextView.
                    String userActivityMessage = "\t" + banner.getEndDate();
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface typeFaceReg = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan fontSpanBold = new CustomTypefaceSpan("", typeFace);
                    CustomTypefaceSpan fontSpanReg = new CustomTypefaceSpan("", typeFaceReg);

                    // The name and the message are appended as separate spans, so each keeps its
                    // own font and colour. For a 4-character name and the message "\tliked", the
                    // name spans cover 0–4 and the message spans cover 4–10 of the combined text.
                    SpannableStringBuilder nameMsgBuilder = new SpannableStringBuilder();

                    SpannableString forName = new SpannableString(userActivityName);
                    forName.setSpan(fontSpanBold, 0, userActivityName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0,
                            userActivityName.length(),0);

                    nameMsgBuilder.append(forName);

                    SpannableString forMsg = new SpannableString(userActivityMessage);
                    forMsg.setSpan(fontSpanReg, 0, userActivityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forMsg.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, userActivityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameMsgBuilder.append(forMsg);

                    txt_userName.setText(nameMsgBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }
                else
                    txt_userName.setVisibility(View.GONE);

                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(banner.getDescription());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // An empty start date hides the description, but the trimmed text is still
                    // set. The surrounding try logs any exception, such as a null value, and
                    // leaves the remaining fields to be bound.
                    if (banner.getStartDate().equals("")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(banner.getStartDate().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!banner.getSubtitle().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(banner.getSubtitle());
                    textFormatter.applySemiBoldFont(txt_showName);
                }
                else txt_showName.setVisibility(View.GONE);

                // The explicit icon is shown only for view counts 2 and 3.
                if (banner.getViewCount()==2 || banner.getViewCount()==3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                }
                else explicitIcon.setVisibility(View.GONE);

                // Listeners are set again on every bind, so a recycled holder always acts on the
                // banner it was last bound to.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            // Both the second line and the user picture open the same profile with
                            // the same extras. Keep the two handlers in step.
                            i.putExtra("username", banner.getBannerImage());
                            i.putExtra("ImageLink", banner.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", banner.getBannerImage());
                            i.putExtra("ImageLink", banner.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });
                // Opens episode details for the banner's category as the episode id. Unlike the
                // other handlers, this one runs without a network check.
                activityContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", banner.getThumbnail());
                        startActivity(intent);
                    }
                });
                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(MyFeedActivity.this, moreOptionsButton);
                        //adding menu options
                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        popup.show();
                        // Cases 1 and 4 fill this shared intent. Case 6 declares its own intent,
                        // which shadows this one inside that case.
                        final Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    //Playlist
                                    case 6:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            // A null position blocks adding to a playlist and
                                            // shows the audio-file error toast instead. The
                                            // category must be numeric for Integer.valueOf.
                                            if (banner.getPosition() != null){
                                                Intent intent = new Intent(MyFeedActivity.this, ActivityAddToPlaylist.class);
                                                intent.putExtra("episodeID", Integer.valueOf(banner.getCategory()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else{
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 1:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("from", "feed");
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 4:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                                            intent.putExtra("calledByComment", true);
                                            intent.putExtra("from", "feed");
                                            startActivity(intent);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 5:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            if (banner.getPosition() != null)
                                                appUtils.queueEpisode(banner.getCategory() + "", progressDialog, userSession, appUtils, apiService);
                                            else appUtils.showToast(getString(R.string.str_audio_file_error));
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:

                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                                            // Category, colour and tagline must be numeric
                                            // strings. Otherwise Integer.parseInt throws
                                            // NumberFormatException, and nothing in this click
                                            // handler catches it.
                                            PostDetails episodeItem = new PostDetails(
                                                    Integer.parseInt(banner.getCategory()),
                                                    Integer.parseInt(banner.getColour()),
                                                    banner.getDescription(),
                                                    banner.getPosition(),
                                                    banner.getSubtitle(),
                                                    banner.getThumbnail(),
                                                    banner.getLabel(),
                                                    "0",
                                                    0,
                                                    Integer.parseInt(banner.getTagline()),
                                                    Integer.parseInt("0"),
                                                    banner.getBannerId());

                                            // The item is queued only when the built PostDetails
                                            // reports a non-null date. Otherwise the audio-file
                                            // error toast is shown.
                                            if (episodeItem.getDate() != null) {
                                                new AddToQueueTask().execute(new PostDetails[]{episodeItem});
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                            i.putExtra("username", banner.getBannerImage());
                                            i.putExtra("ImageLink", banner.getBannerTitle());
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;

                                }
                                // Returning false reports the menu click as not consumed to
                                // PopupMenu.
                                return false;
                            }
                        });
                        popup.show();
                    }
                });
            }

        }

        class NewEpisodePostViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewEpisodePostViewHolder() {
                super((View) null);
            }
        }

        class NewShowPostViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewShowPostViewHolder() {
                super((View) null);
            }
        }

        class NewCollectionsPostViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.collection_small_logo)
            ImageView collection_small_logo;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.cardView)
            CardView cardView;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewCollectionsPostViewHolder() {
                super((View) null);
            }
        }

        /**
         * One holder type serves both individual content rows and collection rows. findViewById
         * returns null for any id the inflated layout lacks, so fields from the other set may be
         * null.
         */
        class FeedItemViewHolder extends RecyclerView.ViewHolder {

            ImageView playIcon;
            ImageView audioButton;
            CircleImageView userAvatar;
            ImageView contentImageBar;//usebar
            ImageView contentImage;
            TextView createdText;//post_date_tv
            TextView titleText;//txt_userName
            TextView subtitleText;// user_action_tv
            TextView authorText;//content_title_tv1
            TextView countText;//subs_Count
            TextView listenCountText;//listen_count_tv
            TextView likeCountText;//like_count_tv
            TextView commentCount;//comment text
            TextView byText;
            TextView bodyText;//share Desc
            TextView placeholderText;
            TextView contentDuration;//duration
            ImageView subscribeIcon;
            ImageView listenIcon;//listen_iv
            ImageView likeIcon;//like_iv
            ImageView commentButton;
            ConstraintLayout userContainer;
            ConstraintLayout collectionContainer;//content detail
            ConstraintLayout actionContainer;//bottom menu
            ImageButton menuButton;//icon menu

            TextView headlineText;
            TextView captionText;
            CircleImageView authorAvatar;
            CardView indiCard;
            ConstraintLayout indiLayout;
            ConstraintLayout indiUserCard;


            FeedItemViewHolder(View itemView, int feedType) {
                super(itemView);
                /* Individual Content */
                userAvatar = itemView.findViewById(R.id.imgV_userPic);
                contentImageBar = itemView.findViewById(R.id.content_image_iv_usebar);//content_image_iv_usebar
                createdText = itemView.findViewById(R.id.post_date_tv);//post_date_tv
                titleText = itemView.findViewById(R.id.txt_userName);//txt_userName
                subtitleText = itemView.findViewById(R.id.user_action_tv);//user_action_tv
                contentImage = itemView.findViewById(R.id.content_image_iv);//content_image_iv
                audioButton = itemView.findViewById(R.id.content_image_overlay_iv);
                playIcon = itemView.findViewById(R.id.imgV_explicit);
                authorText = itemView.findViewById(R.id.content_title_tv1);
                byText = itemView.findViewById(R.id.content_subtitle_tv);//content_subtitle_tv
                contentDuration = itemView.findViewById(R.id.content_duration_tv);//content_duration_tv
                bodyText = itemView.findViewById(R.id.share_post_desc_tv);//share_post_desc_tv
                placeholderText = itemView.findViewById(R.id.desc_tv);
                countText = itemView.findViewById(R.id.subscriber_count_tv);//subscriber_count_tv
                listenCountText = itemView.findViewById(R.id.listen_count_tv);//listen_count_tv
                likeCountText = itemView.findViewById(R.id.like_count_tv);//like_count_tv
                commentCount = itemView.findViewById(R.id.comment_count_tv);//comment_count_tv
                subscribeIcon = itemView.findViewById(R.id.subscribe_iv);
                listenIcon = itemView.findViewById(R.id.listen_iv);
                likeIcon = itemView.findViewById(R.id.like_iv);//like_iv
                commentButton = itemView.findViewById(R.id.comment_iv);//comment_iv
                userContainer = itemView.findViewById(R.id.user_card_cl);
                collectionContainer = itemView.findViewById(R.id.content_detail_cl);
                actionContainer = itemView.findViewById(R.id.bottom_action_menu_cl);
                menuButton = itemView.findViewById(R.id.imgB_moreOptions);

                /* Individual Collections */

                authorAvatar = itemView.findViewById(R.id.imgV_userPic_indi);
                indiCard = itemView.findViewById(R.id.cardView_indi);
                indiLayout = itemView.findViewById(R.id.constraintLayout_indi);
                indiUserCard = itemView.findViewById(R.id.user_card_indi);
                headlineText = itemView.findViewById(R.id.txt_userName_indi);
                captionText = itemView.findViewById(R.id.post_date_tv_indi);


            }

            /**
             * Binds an episode post. Every visibility is set explicitly on each bind because
             * RecyclerView reuses holders, and a previous bind, such as a playlist row that made
             * userAvatar INVISIBLE, would otherwise leave its state behind.
             */
            void bind(final UserActivityModel item) {


                String episodeImageUrl = item.getEpisodeImage();
                String fileName = appUtils.getFileNameFromPath(episodeImageUrl);
                // The cache file name comes from the image URL, so two URLs that map to the same
                // file name share one cached image.
                File imageFile = new File(getFilesDir() + "/show_image", fileName + "_other.png");

                // On a cache miss, two things happen. The background task saves a copy for later
                // binds, and ImageLoader fills the view now so the row does not wait for the
                // cached file.
                if (!imageFile.exists()) {
                    MyFeedActivity.ShowImageTask showImageTask = new MyFeedActivity.ShowImageTask();
                    showImageTask.execute(episodeImageUrl, "" + fileName);
                    new ImageLoader(context, episodeImageUrl, contentImage, "100", "100", 0, 1);
                } else {
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                }

                // getTimePosted() must not be null. An empty value hides the date instead of
                // showing a blank line.
                if (!item.getTimePosted().isEmpty()) {
                    createdText.setVisibility(View.VISIBLE);
                    createdText.setText(item.getTimePosted());
                } else {
                    createdText.setVisibility(View.GONE);
                }

                // An empty picture URL hides the avatar completely, with no placeholder.
                if (!item.getUserPic().isEmpty()) {

                    userAvatar.setVisibility(View.VISIBLE);
                    String userPictureUrl = item.getUserPic();
                    String filename = appUtils.getFileNameFromPath(userPictureUrl);
                    File userImageFile = new File(getFilesDir() + "/user_image", filename + "_other.png");

                    if (!userImageFile.exists()) {
                        MyFeedActivity.UserImageTask userImageTask = new MyFeedActivity.UserImageTask();
                        userImageTask.execute(userPictureUrl, "" + filename);
                        new ImageLoader(context, userPictureUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, filename + "_other.png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getName());
                subtitleText.setText(item.getUserActMessage());
                authorText.setText(item.getEpisodeName());
                // trim() here and below requires non-null show name, description and duration.
                byText.setText(item.getShowName().trim());
                placeholderText.setText(item.getEpisodeDesc().trim());
                contentDuration.setText(item.getDuration().trim());
                listenCountText.setText("" + item.getListenCount());
                // This row type uses none of these views, so they are hidden on every bind.
                countText.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                subscribeIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                // Only explicit values 2 and 3 show the imgV_explicit icon. Every other value
                // hides it.
                if (item.getExplicit() == 2 || item.getExplicit() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }

                /* To Navigate to User Profile of This Activity If user Profile Pic is clicked */

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked before each navigation. When offline, a toast is
                        // shown and nothing is opened.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent callIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            callIntent.putExtra("username", item.getUserName());
                            callIntent.putExtra("ImageLink", item.getUserPic());
                            callIntent.putExtra("from", "feed");
                            startActivity(callIntent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });


                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            String audioUrl = item.getAudio();
                            // Only null is rejected here. An empty audio string still goes on to
                            // playback.
                            if (audioUrl != null) {
                                String name = item.getEpisodeName();
                                String episodeId = item.getEpisodeId();
                                String explicit = item.getDescription();
                                String showId = item.getShowId();
                                String showName = item.getShowName();
                                String image = item.getEpisodeImage();
                                String duration = item.getDuration();
                                String time = item.getTimePosted();

                                // episodeId and showId must be decimal integer strings. Otherwise
                                // Integer.parseInt throws NumberFormatException inside the click
                                // handler.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId),
                                        Integer.parseInt(showId), name, audioUrl, showName, image, duration, "0", 0, 0, 0, time, explicit);

                                playEpisode(postDetails);
                            } else {
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                            }

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                // One Intent is built per bind and shared by all clicks on this row. Each click
                // writes the same extras again, so repeated clicks start identical screens.
                final Intent episodeDetailIntent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        episodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        episodeDetailIntent.putExtra("episodeId", String.valueOf(item.getEpisodeId()));
                        episodeDetailIntent.putExtra("calledByComment", false);
                        episodeDetailIntent.putExtra("from", "feed");
                        episodeDetailIntent.putExtra("fromHomeToComment", "fromHomeToComment");
                        episodeDetailIntent.putExtra("episodeImageLink", item.getEpisodeImage());
                        startActivity(episodeDetailIntent);
                    }
                });
            }

            /**
             * Binds a playlist post from a BannerItem. Text and images come from the getters
             * exactly as mapped below, so changing a getter here changes which field appears
             * where.
             */
            void bind(final com.zentalor.android.feeditems.BannerItem item) {

                // The show image and the playlist bar image are each loaded only when their URL is
                // non-empty. When a URL is empty, the view keeps whatever a previous bind set.
                if (!item.getShareUrl().isEmpty()) {

                    String playlistImageUrl = item.getShareUrl();
                    String fileName = appUtils.getFileNameFromPath(playlistImageUrl);
                    File imageFile = new File(getFilesDir() + "/show_image", fileName + "_other.png");

                    // Cache miss: the image is downloaded for later binds and shown now through
                    // ImageLoader. Both copies use the 200x200 size.
                    if (!imageFile.exists()) {
                        MyFeedActivity.ShowImageTask showImageTask = new MyFeedActivity.ShowImageTask();
                        showImageTask.execute(playlistImageUrl, "" + fileName);
                        new ImageLoader(context, playlistImageUrl, contentImage, "200", "200", 0, 1);
                    } else {
                        contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                    }

                }

                if (!item.getEpisodeDesc().isEmpty()) {

                    String playlistImageUrl = item.getEpisodeDesc();
                    String fileName = appUtils.getFileNameFromPath(playlistImageUrl);
                    File imageFile = new File(getFilesDir() + "/playlist_image", fileName + "_other.png");

                    // Cached under "playlist_image", the folder PlaylistImageTask saves to by
                    // name.
                    if (!imageFile.exists()) {
                        MyFeedActivity.PlaylistImageTask playlistImageTask = new MyFeedActivity.PlaylistImageTask();
                        playlistImageTask.execute(playlistImageUrl, "" + fileName);
                        new ImageLoader(context, playlistImageUrl, contentImageBar, "200", "200", 0, 2);
                    } else {
                        contentImageBar.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, fileName + "_other.png"));
                    }

                }

                titleText.setText(item.getUserPic());
                subtitleText.setText(item.getEpisodeName());
                createdText.setText(item.getTimePosted());
                authorText.setText(item.getEpisodeId());
                byText.setText(item.getShowName().trim());
                contentDuration.setText(item.getEpisodeImage().trim());

                // getUserName() must not be null. An empty value hides the description view.
                if (!item.getUserName().equals("")) {
                    placeholderText.setVisibility(View.VISIBLE);
                    placeholderText.setText(item.getUserName().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }
                listenCountText.setText("" + item.getCommentCount());
                countText.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                subscribeIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                // INVISIBLE keeps the avatar's space in the layout, unlike the GONE used for the
                // other hidden views.
                userAvatar.setVisibility(View.INVISIBLE);
                menuButton.setVisibility(View.GONE);

                /* To Navigate to Playlist Details of This Activity If user Playlist Pic is clicked */

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            // getName() must be non-null here and a decimal integer for the
                            // parseInt below. Otherwise the click throws.
                            Log.d("BOARD_ID", item.getName());

                            Intent startPlaylistDetails = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                            startPlaylistDetails.putExtra("ismyboard", false);
                            startPlaylistDetails.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            startPlaylistDetails.putExtra("Y", "N");
                            startPlaylistDetails.putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(item.getName()));
                            startPlaylistDetails.putExtra(AppState.playlistBoardNameExtra, item.getUserPic());
                            startPlaylistDetails.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            // The opened screen reports back under request code 201.
                            startActivityForResult(startPlaylistDetails, 201);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The network is checked before opening episode details. When offline,
                        // only a toast is shown.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            final Intent episodeDetailIntent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);

                            episodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            episodeDetailIntent.putExtra("episodeId", String.valueOf(item.getShowId()));
                            episodeDetailIntent.putExtra("calledByComment", false);
                            episodeDetailIntent.putExtra("fromHomeToComment", "");
                            episodeDetailIntent.putExtra("episodeImageLink", item.getShareUrl());
                            startActivity(episodeDetailIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            String audioUrl = item.getAudio();
                            // Only null is rejected. An empty audio string is still passed to
                            // playEpisode.
                            if (audioUrl != null) {
                                String episodeName = item.getEpisodeId();
                                String showId = item.getShowId();
                                String listenCount = item.getListenCount();
                                String showName = item.getShowName();
                                String showImage = item.getShareUrl();
                                String episodeImage = item.getEpisodeImage();
                                String postedTime = item.getTimePosted();

                                // showId and listenCount must both be decimal integer strings, for
                                // example "12" and "340". Anything else, including an empty
                                // string, makes parseInt throw when tapped.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(showId),
                                        Integer.parseInt(listenCount), episodeName, audioUrl, showName, showImage, episodeImage, "0", 0, 0, 0, postedTime, "");

                                playEpisode(postDetails);

                            } else {
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                            }

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
            }

            /**
             * Binds a subscribed show: the cover is cached under show_image, the poster's avatar
             * under user_image, and tapping either area opens the matching screen.
             */
            void bind(final SubscribeShowItem item) {
                String showImageUrl = item.getShowImageUrl();
                String showFileName = appUtils.getFileNameFromPath(showImageUrl);
                String showFilePath = getFilesDir() + "/show_image";
                File showImageFile = new File(showFilePath, showFileName + "_other" + ".png");

                // With no stored copy, two loads start: the task saves a copy for later binds, and
                // ImageLoader fills the view now. Once the file exists, later binds read it from
                // storage and skip the network.
                if (!showImageFile.exists()) {
                    new ShowImageTask().execute(new String[]{showImageUrl, showFileName + ""});
                    new ImageLoader(context, showImageUrl, contentImage, "100", "100", 0, 3);
                } else {
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showFileName + "_other" + ".png"));
                }

                // Holders are recycled, so both branches set visibility; setting only one would
                // let a GONE from an earlier row carry over.
                if (!item.getCreatedAt().isEmpty()) {
                    createdText.setVisibility(View.VISIBLE);
                    createdText.setText(item.getCreatedAt());
                } else {
                    createdText.setVisibility(View.GONE);
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");

                    if (!userImageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getAuthor());
                placeholderText.setText(item.getBody().trim());
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric count,
                // which stops the bind. Round-tripping through int also normalises the text, so
                // "007" shows as "7".
                int count = Integer.parseInt(item.getCount());
                countText.setText("" + count);
                // These views serve other row kinds; hiding them on every bind keeps them off a
                // recycled holder.
                listenCountText.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The profile screen opens only while a network is available; otherwise
                        // the tap just shows a toast.
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            // Extra keys are literal strings, so they must keep the exact spelling
                            // the opened screen reads.
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });



                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            // Concatenating with "" stores the id as a String extra whatever type
                            // getShowId returns.
                            intent.putExtra("show_id",""+item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            /**
             * Binds a followed playlist; its cover is cached under playlist_image and the owner is
             * shown as "By " plus the trimmed owner name.
             */
            void bind(final FollowBoardItem item) {
                new ImageLoader(MyFeedActivity.this, item.getImageUrl(), contentImage, "100", "100", 0, 1);
                String playlistImageUrl = item.getImageUrl();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                String playlistFilePath = getFilesDir() + "/playlist_image";
                File playlistImageFile = new File(playlistFilePath, playlistFileName + "_other" + ".png");
                if (!playlistImageFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{playlistImageUrl, playlistFileName + ""});
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 0);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, playlistFileName + "_other" + ".png"));
                }
                // Avatar handling matches bind(SubscribeShowItem): user_image folder, same "_other.png" name, and
                // GONE when the item has no avatar URL.
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");

                    if (!userImageFile.exists()) {
                        //if image not exists then lets download the image , save it in storage , to use any where offline or somewhere else too!
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        //set your downloaded image directly , if its available in storage
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getOwnerName().trim());
                // An empty description hides the text view instead of showing a blank line.
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                // Same parsing rule as in bind(SubscribeShowItem): a non-numeric count throws
                // NumberFormatException.
                int count = Integer.parseInt(item.getCount());
                countText.setText("" + count);
                createdText.setText(item.getCreatedAt());
                listenCountText.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", item.getOwnerId());
                            intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getDescription());
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            intent.putExtra("playlistImageLink", item.getImageUrl());
                            // Request code 201 is shared with the smart playlist row, so a
                            // returned result cannot be told apart by code alone.
                            startActivityForResult(intent, 201);

                    }
                });
            }

            /**
             * Binds a followed smart playlist. It uses the same cover folder and file naming as
             * bind(FollowBoardItem), and opens the smart playlist details screen.
             */
            void bind(final FollowSmartlistItem item) {
                String playlistImageUrl = item.getImageUrl();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                String playlistFilePath = getFilesDir() + "/playlist_image";
                File playlistImageFile = new File(playlistFilePath, playlistFileName + "_other" + ".png");
                if (!playlistImageFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{playlistImageUrl, playlistFileName + ""});
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 2);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, playlistFileName + "_other" + ".png"));
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");
                    if (!userImageFile.exists()) {
                        //if image not exists then lets download the image , save it in storage , to use any where offline or somewhere else too!
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        //set your downloaded image directly , if its available in storage
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getOwnerName().trim());
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount());

                countText.setText("" + count);
                createdText.setText(item.getCreatedAt());
                listenCountText.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", item.getOwnerId());
                            intent.putExtra("BOARD_ID", item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra("playlistImageLink", item.getImageUrl());
                            // Same request code as the plain playlist row; the board id travels
                            // here under "BOARD_ID" rather than the AppState key.
                            startActivityForResult(intent, 201);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Fills the shared holder for an episode post and sets every click handler. Handlers
             * capture item, so a rebind replaces them.
             */
            void bind(NewEpisodePostItem item) {

                //episode image
                String episodeImage = item.getImageUrl();
                String fileName = appUtils.getFileNameFromPath(episodeImage);

                File file = new File(getFilesDir() + "/show_image", fileName + "_other.png");
                // On a cache miss the image is fetched twice: ShowImageTask stores it for later
                // binds, and ImageLoader shows it now. A rebind before the task ends starts
                // another download.
                if (!file.exists()) {
                    new ShowImageTask().execute(episodeImage, fileName + "");
                    new ImageLoader(context, episodeImage, contentImage, "200", "200", 0, 1);
                } else {
                    // The cached file is keyed only by the name from getFileNameFromPath. An
                    // episode and a show whose images share that name use the same file.
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                }

                //user image
                if (!item.getUserPic().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImage = item.getUserPic();
                    String fileNameUser = appUtils.getFileNameFromPath(userImage);

                    File fileUser = new File(getFilesDir() + "/user_image", fileNameUser + "_other.png");
                    if (!fileUser.exists()) {
                        new UserImageTask().execute(userImage,
                                fileNameUser + "");
                        new ImageLoader(context, userImage, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileNameUser + "_other.png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }


                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value shows the empty
                // icon.
                if (item.getLikedStatus().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getPostId() + "");
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Offline taps only show a toast; the like state and count are left
                        // unchanged.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // Optimistic toggle: the icon and count change at once and
                                // requestFeed is sent only after, without waiting for its result.
                                // The count is clamped so it never shows below zero: "5" liked
                                // becomes 4, "0" becomes -1 and is stored as "0". item.getLikeCount() must
                                // hold a plain integer or parseInt throws.
                                int count = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            }

                            // The type string tells requestFeed this like is for an episode.
                            requestFeed(feedKey, item.getPostId(), "Episode");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            String audioUrl = item.getAudioFile();
                            if (audioUrl != null) {
                                String episodeTitle = item.getEpisodeTitle();
                                String episodeId = String.valueOf(item.getEpisodeNumber());
                                String episodeBody = item.getShowSlug();
                                String showId = String.valueOf(item.getShowId());
                                String showName = item.getShowName();
                                String showImage = item.getImageUrl();
                                String duration = item.getDuration();
                                Log.e("Data", duration);
                                String createdAt = item.getTimeAgo();

                                // Both ids go through String.valueOf and then parseInt, so
                                // item.getEpisodeNumber() and item.getShowId() must print as plain integers or this
                                // throws.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId),
                                        episodeTitle, audioUrl, showName, showImage, duration, "",
                                        0, 0, 0, createdAt, episodeBody);

                                playEpisode(postDetails);

                            } else {
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                            }

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            final Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getPostId());
                            intent.putExtra("type", AppState.episodeContentType);
                            // The comment screen is opened with individual_post false for feed
                            // posts.
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getShowName() + "");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through commentButton so the same network check and extras apply.
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getName());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getEpisodeTitle());
                byText.setText(item.getShowName().trim());

                createdText.setText(item.getTimeAgo());

                listenCountText.setText(item.getListenCount() + "");

                //Set these default for Episode item
                countText.setVisibility(View.GONE);
                contentImageBar.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);

                // Trimmed, so a body of only whitespace counts as empty and the placeholder is
                // shown.
                String body = item.getSummary().trim();

                if (body.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);

                    placeholderText.setText(item.getFallbackText() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    bodyText.setText(body + "");
                }

                // The play icon shows only for getContentType() values 2 and 3.
                if (item.getContentType() == 2 || item.getContentType() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {

                    playIcon.setVisibility(View.GONE);

                }

                if (item.getContentType() == 2 || item.getContentType() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {

                    playIcon.setVisibility(View.GONE);

                }

                // Opens the poster's profile and passes the avatar link along.
                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the episode detail with no network check, unlike the other taps
                        // here.
                        final Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeNumber()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getImageUrl());
                        startActivity(intent);

                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentButton.performClick();

                    }
                });

            }

            /**
             * Same holder filled for a show post. Its id for likes and comments comes from
             * item.getContentId().
             */
            void bind(NewShowPostItem item) {

                //Show Image
                String showImage = item.getShowImage();
                String fileName = appUtils.getFileNameFromPath(showImage);

                File file = new File(getFilesDir() + "/show_image", fileName + "_other.png");
                if (!file.exists()) {
                    new ShowImageTask().execute(showImage,
                            fileName + "");
                    // Shown at 100x100 here, while ShowImageTask saves the file at 200x200.
                    new ImageLoader(context, showImage, contentImage, "100", "100", 0, 3);
                } else {
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                }

                if (!item.getUserPic().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    //User Image
                    String userImage = item.getUserPic();
                    String fileNameUser = appUtils.getFileNameFromPath(userImage);

                    File fileUser = new File(getFilesDir() + "/user_image", fileNameUser + "_other.png");
                    if (!fileUser.exists()) {
                        new UserImageTask().execute(userImage, fileNameUser + "");
                        new ImageLoader(context, userImage, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileNameUser + "_other.png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                if (item.getLikedStatus().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getContentId() + "");
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // Same optimistic toggle as for episodes. The count in item.getLikeCount()
                                // must parse as an integer, and a drop below zero is shown and
                                // stored as "0".
                                int count = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            }

                            // The type string tells requestFeed this like is for a show.
                            requestFeed(feedKey, item.getContentId(), "Show");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            final Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getAuthorName() + "");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getName());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getAuthorName());

                createdText.setText(item.getPostDate());

                //Set these default for Show Item
                listenCountText.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                String body = item.getSummary().trim();
                if (body.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);

                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    bodyText.setText(body + "");
                }

                // parseInt both checks and normalises the total: "007" is shown as "7". A
                // non-numeric value throws while binding.
                int intTotal = Integer.parseInt(item.getEpisodeCount());
                countText.setText(intTotal + "");

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            intent.putExtra("show_id", item.getShowSlug() + "");
                            // Show detail is opened with "from" set to "discover", not "feed" as
                            // in the episode path.
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            // Checks the network before delegating, and commentButton checks it
                            // again.
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            void bind(final NewCollectionPostItem item) {

                new ImageLoader(MyFeedActivity.this, item.getCollectionImage(), contentImage, "100", "100", 0, 1);

                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    final String url = item.getUserImage();
                    final String filename = appUtils.getFileNameFromPath(url);

                    // Download and cache the avatar unless a cached copy already exists
                    if (!new File(getFilesDir() + "/user_image", filename + "_other.png").exists()) {
                        UserImageTask task = new UserImageTask();
                        // Order matters: index 0 is the URL and index 1 is the cache file name.
                        // fetchBitmap reads them by position.
                        task.execute(new String[]{url, "" + filename});
                        // The download above only fills the cache for later binds. This loader
                        // puts the avatar on screen now.
                        new ImageLoader(context, url, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap((appUtils.loadUserImage(MyFeedActivity.this, filename + "_other.png")));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value shows the empty
                // icon.
                if (item.getIsLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the content id as a string.
                likeIcon.setTag(item.getContentId() + "");

                likeIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            int likeCount;

                            // The icon and count change locally before the request is made,
                            // whatever the request's outcome. getLikeCount must hold a decimal
                            // integer here, or parseInt throws.
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // A count never shows below zero. For example, "0" while liked
                                // gives -1, which is shown and stored as "0".
                                likeCountText.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            } else {
                                item.setIsLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            }

                            // The same call is made from the playlist binder with the label
                            // "Playlist". Only the type label differs between the two.
                            requestFeed(feedKey, item.getContentId(), "Collection");

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.collectionContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            startActivity(commentIntent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the count reuses the comment button's handler, so the network check and
                // intent extras live in one place.
                commentCount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getCollectionName());
                createdText.setText(item.getCreatedAt());

                // Collection posts show no item count, flag, share, play or menu controls, so
                // those views are hidden for this kind.
                listenCountText.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                subscribeIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                // Trimmed first, so whitespace-only post text is treated as empty.
                String bodyValue = item.getPostText().trim();

                // Without post text, fall back to the item's description
                if (bodyValue.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText(bodyValue + "");
                }



                userContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent profileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent_collection_detail = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                            // The collection id must be a decimal integer string, because the
                            // detail screen receives it as an int.
                            intent_collection_detail.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent_collection_detail.putExtra("showImageLink", item.getCollectionImage());
                            startActivity(intent_collection_detail);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // The whole action area behaves like the comment button. The network check runs
                // again inside that handler.
                actionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            void bind(final NewPlaylistPostItem item) {


                final String url = item.getPlaylistImage();
                final String filename = appUtils.getFileNameFromPath(url);

                // Download and cache the playlist cover unless a cached copy already exists
                if (!new File(getFilesDir() + "/playlist_image", filename + "_other.png").exists()) {
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{url, "" + filename});
                    new ImageLoader(context, url, contentImage, "100", "100", 0, 2);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, filename + "_other.png"));
                }

                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    final String url2 = item.getUserImage();
                    final String filename2 = appUtils.getFileNameFromPath(url2);

                    if (!new File(getFilesDir() + "/user_image", filename2 + "_other.png").exists()) {
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{url2, "" + filename2});
                        new ImageLoader(context, url2, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap((appUtils.loadUserImage(MyFeedActivity.this, filename2 + "_other.png")));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                if (item.getIsLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getContentId() + "");

                likeIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            int likeCount;

                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            } else {
                                item.setIsLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            }

                            requestFeed(feedKey, item.getContentId(), "Playlist");

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.playlistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            startActivity(commentIntent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getPlaylistName());
                // The owner name is trimmed before the "By " prefix is added.
                byText.setText("By " + item.getOwnerName().trim());
                createdText.setText(item.getCreatedAt());

                listenCountText.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                String bodyValue = item.getPostText().trim();

                // Without post text, fall back to the item's description
                if (bodyValue.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText(bodyValue + "");
                }

                // The item count must be a decimal integer string. The round trip through int
                // normalises the text, so "007" is shown as "7".
                int itemsCount = Integer.parseInt(item.getItemCount());
                countText.setText("" + itemsCount);



                userContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent profileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Unlike the collection branch, this opens the details screen without a network
                // check.
                collectionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getPlaylistImage());
                        // Started for a result; any result handling has to match request code 201.
                        startActivityForResult(intent, 201);
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds data for smart playlist posts.
             * Handles loading images, like/comment interactions, and navigation.
             */
            void bind(NewSmartPlaylistPostItem item) {
                // Load and display playlist image
                String playlistImageUrl = item.getPlaylistImage();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                File localImageFile = new File(
                        getFilesDir() + "/playlist_image",
                        playlistFileName + "_other.png");

                // On a miss the image is shown at once through ImageLoader, and a background task
                // is started to store a local copy. On a hit the stored bitmap is decoded instead
                // and no request is made.
                if (!localImageFile.exists()) {
                    // Concatenating "" turns a null file name into the string "null" rather than
                    // passing null to the task.
                    new ShowImageTask().execute(playlistImageUrl, playlistFileName + "");
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 2);
                } else {
                    Bitmap cachedBitmap = appUtils.loadPlaylistImage(MyFeedActivity.this,
                            playlistFileName + "_other.png");
                    contentImage.setImageBitmap(cachedBitmap);
                }

                // Load and display author avatar
                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);

                    String userImageUrl = item.getUserImage();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    File localUserImage = new File(
                            getFilesDir() + "/user_image",
                            userFileName + "_other.png");

                    if (!localUserImage.exists()) {
                        new UserImageTask().execute(userImageUrl, userFileName + "");
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        Bitmap cachedUserImage = appUtils.loadUserImage(MyFeedActivity.this,
                                userFileName + "_other.png");
                        userAvatar.setImageBitmap(cachedUserImage);
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Update like button state
                if (item.isLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }
                // The post id travels on the like icon as a String tag.
                likeIcon.setTag(item.getId() + "");

                // Handle like button click
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The item and the icon are changed before the request is sent, so the
                            // list reflects the new state immediately. The item copy also keeps
                            // the state when the row is rebound.
                            if (item.isLiked().equals("true")) {
                                // Unlike
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // The count must parse as an integer or the click throws. Unliking
                                // clamps at zero: "0" becomes -1, which is shown and stored as
                                // "0". Liking "4" gives "5".
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            } else {
                                // Like
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            }

                            // Playlist likes go through requestFeed with the "Smart_Playlist"
                            // type. Individual posts use likeIndividualPost instead.
                            requestFeed(feedKey, item.getId(), "Smart_Playlist");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Handle comment button click
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getId());
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            // Playlist comments are opened with individual_post false and the
                            // board name as share data. bind(FeedItemHolder16) sends true and an empty
                            // string.
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, item.getBoardName() + "");
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count reuses the comment button's handler, so the network
                        // check and the extras stay in one place.
                        commentButton.performClick();
                    }
                });

                // Set text content
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getAuthorName().trim());
                createdText.setText(item.getCreatedAt());

                // Hide elements not used in playlist posts
                listenCountText.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                // Handle body/description text
                String bodyText_value = item.getBodyText().trim();
                // The body is tested after trimming, so whitespace-only text counts as empty. In
                // that case the description is shown in placeholderText and the body view is hidden.
                if (bodyText_value.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);

                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    bodyText.setText(bodyText_value + "");
                }

                // getCount must be numeric or binding throws. Parsing and reprinting normalizes
                // the value, for example "007" is shown as "7".
                int totalCount = Integer.parseInt(item.getCount());
                countText.setText(totalCount + "");

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent userProfileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", item.getUsername());
                            userProfileIntent.putExtra("ImageLink", item.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The network is checked here and again inside the comment button's
                            // handler, so offline taps show the toast only once.
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent playlistIntent = new Intent(MyFeedActivity.this,
                                    Activity_Playlist_SmartPlaylist_Details.class);
                            // The details screen is opened as someone else's board and started for
                            // a result under request code 201.
                            playlistIntent.putExtra("ismyboard", false);
                            playlistIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            playlistIntent.putExtra("Y", "N");
                            playlistIntent.putExtra("BOARD_ID", item.getBoardId());
                            playlistIntent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            playlistIntent.putExtra("playlistImageLink", item.getPlaylistImage());
                            startActivityForResult(playlistIntent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds data for individual feed posts.
             * Handles loading images, like/comment interactions, mentions, and navigation.
             */
            void bind(FeedItemHolder16 item) {
                // Load and display author avatar
                if (!item.getAuthorImage().isEmpty()) {
                    authorAvatar.setVisibility(View.VISIBLE);

                    String authorImageUrl = item.getAuthorImage();
                    String authorFileName = appUtils.getFileNameFromPath(authorImageUrl);
                    File localAuthorImage = new File(
                            getFilesDir() + "/user_image",
                            authorFileName + "_other.png");

                    if (!localAuthorImage.exists()) {
                        new UserImageTask().execute(authorImageUrl, authorFileName + "");
                        new ImageLoader(context, authorImageUrl, authorAvatar, "100", "100", 1, 0);
                    } else {
                        Bitmap cachedAuthorImage = appUtils.loadUserImage(MyFeedActivity.this,
                                authorFileName + "_other.png");
                        authorAvatar.setImageBitmap(cachedAuthorImage);
                    }
                } else {
                    authorAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Update like button state
                if (item.isLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }
                likeIcon.setTag(item.getId() + "");

                // Handle like button click
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            if (item.isLiked().equals("true")) {
                                // Unlike
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            } else {
                                // Like
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            }

                            // Unlike the playlist branch, no content type is sent with a post
                            // like.
                            likeIndividualPost(feedKey, item.getId());
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Handle comment button click
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getId());
                            commentIntent.putExtra("type", AppState.individualContentType);
                            commentIntent.putExtra("individual_post", true);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                // Set headline and caption
                headlineText.setText(item.getHeadline());
                captionText.setText(item.getCaption());

                // Handle mentions in body text
                if (item.getTaggedUsers() != null) {
                    String text_val = item.getText();
                    String pattern = "";

                    // Replace user IDs with names and build regex pattern
                    for (int i = 0; i < item.getTaggedUsers().size(); i++) {
                        // Each entry is cast to PodcastResponse.TagUser, so the list must hold
                        // only that type or the cast throws.
                        String userIdStr = ((PodcastResponse.TagUser) item.getTaggedUsers().get(i)).getId() + "";
                        String username = ((PodcastResponse.TagUser) item.getTaggedUsers().get(i)).getName();

                        // The stored text refers to users as "@<userId>". String.replace is
                        // literal and replaces every occurrence, so the text becomes "@<name>"
                        // before the regex runs against names.
                        text_val = text_val.replace("@" + userIdStr, "@" + username);

                        // Only the first name is added without a leading "|". This keeps the
                        // alternation free of an empty branch.
                        if (i == 0) {
                            pattern = pattern + username;
                            Log.e("If_patter", pattern);
                        } else {
                            pattern = pattern + "|" + username;
                            Log.e("else_patter", pattern);
                        }
                    }

                    // Create spannable text with clickable mentions
                    SpannableString spannableText = new SpannableString(text_val);
                    // The names form an alternation inside one group. For tagged users Ann and Bob
                    // the regex is "@(Ann|Bob)". With a non-null but empty list it becomes "@()",
                    // so every bare '@' gets colored and clickable, and a click on it matches no
                    // user.
                    Pattern mentionPattern = Pattern.compile("@(" + pattern + ")");
                    Matcher matcher = mentionPattern.matcher(spannableText);

                    Log.e("If_patter", matcher.toString());

                    while (matcher.find()) {
                        // Apply blue color to mentions
                        spannableText.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#1363f5")),
                                matcher.start(),
                                matcher.end(),
                                0);

                        // group(0) includes the leading '@', which is why the click handler
                        // compares against "@" + name. It is captured as a final local so each
                        // span keeps its own match rather than the matcher's later state.
                        final String mention = matcher.group(0);

                        // Make mentions clickable
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                for (int i = 0; i < item.getTaggedUsers().size(); i++) {
                                    String username = ((PodcastResponse.TagUser) item.getTaggedUsers().get(i)).getName();
                                    String originalUsername = ((PodcastResponse.TagUser) item.getTaggedUsers().get(i)).getUsername();
                                    String profileImage = ((PodcastResponse.TagUser) item.getTaggedUsers().get(i)).getImage();

                                    // The first tagged user whose display name matches wins. Two
                                    // users sharing a name both open the earlier one's profile.
                                    if (mention.equals("@" + username)) {
                                        Intent userProfileIntent = new Intent(MyFeedActivity.this,
                                                Activity_UserProfile_New.class);
                                        userProfileIntent.putExtra("username", originalUsername);
                                        userProfileIntent.putExtra("ImageLink", profileImage);
                                        startActivity(userProfileIntent);
                                        break;
                                    }
                                }
                            }

                            // The empty override keeps the blue ForegroundColorSpan visible and
                            // drops the underline. The default ClickableSpan.updateDrawState would
                            // repaint the mention in the link color and underline it.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        };

                        spannableText.setSpan(clickableSpan, matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    bodyText.setText(spannableText);
                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    // Without this line the mentions stay colored but do nothing.
                    bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // No mentions, just set plain text
                    String text_val = item.getText();
                    bodyText.setText(text_val.trim());
                }

                indiUserCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent userProfileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", item.getAuthorUsername());
                            userProfileIntent.putExtra("ImageLink", item.getAuthorImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }
}
