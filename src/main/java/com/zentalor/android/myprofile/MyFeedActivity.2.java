package com.zentalor.android.myprofile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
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
import com.zentalor.android.models.Orientation;
import com.zentalor.android.models.PlaylistFeedItem;
import com.zentalor.android.models.ShowPostCommentItem;
import com.zentalor.android.models.ShowPostLikeItem;
import com.zentalor.android.models.SmartPlaylistPostCommentItem;
import com.zentalor.android.models.SubscriptionDetail;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFeedActivity extends AppCompatActivity {

    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;
    /**
     * Static, so every instance of this activity shares one api object.
     */
    private static ZentalorApi downloadManager;
    /**
     * Both values are static, so they are shared by every instance of this activity in the process
     * and outlive any single instance. pageNumber starts at 1 and is only ever raised by
     * loadNextPage; nothing in this class resets it, so a new instance goes on from the page the
     * last one reached.
     */
    private static int pageNumber = 1, totalPages;
    private FontHelper textFormatter;
    private boolean dataLoaded;
    private DatabaseHelper dataManager;
    private UserSession badgeHelper;
    private AppHelper appUtils;
    private CustomProgressDialog apiHelperB;
    private EpisodeSession adapterHelper;
    private ShimmerFrameLayout shimmerLayout;
    private Orientation feedModel;
    /**
     * Backing list for feedAdapter. It holds items of many unrelated classes, which is why it is
     * typed as Object, and its order is the display order. loadFeed only ever appends to it and
     * nothing here clears it, so pages accumulate in the order their responses arrive.
     */
    private final List<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout container;
    private TextView emptyText;
    private TouchDetectableScrollView scrollView;
    private String accessToken;
    private Handler handler;
    private Feedadapter feedAdapter;
    private String userId = "";
    private String nextCursor = "";
    private String feedKey = "";
    /**
     * Starts at 1 and is replaced by the server's last page number after each successful response;
     * until the first response, loadNextPage treats page 1 as the last page.
     */
    private int currentPage = 1;
    private boolean hasMore = false;
    public String emptyMessage = "empty";
    private String pendingTitle = "";
    private boolean refreshing = false;
    private ImageView headerImage;

    /**
     * Runs when the next page is wanted. pageNumber is raised before the check, so it names the
     * page about to be requested. For example, with a last page of 3 and pageNumber at 2, it
     * becomes 3 and page 3 is fetched; on the next run it becomes 4, fails the check, and no
     * request is made. pageNumber is still raised on that failed run, so it keeps climbing past
     * the last page on every call.
     */
    private final Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            pageNumber++;
            if (pageNumber <= currentPage) {
                loadFeed(feedKey);
                // The request above only enqueues, so hasMore is cleared straight away, before any
                // response arrives, not when the page has loaded.
                hasMore = false;
            }
        }
    };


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
        accessToken = (String) badgeHelper.getUserData().get("access_token");
        downloadManager.getMyFeeds("No", "No", accessToken, contentType, pageNumber).enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The refresh spinner and loading state are cleared before success is checked, so
                // they stop on every response, successful or not.
                swipeRefresh.setRefreshing(false);
                hideLoading();
                if (response.isSuccessful()) {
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
                                            ActivityItem activityItem = new ActivityItem("BannerItem successfully delivered", lastUpdate, name, username, displayText, blogtitle, followedBy
                                                    .toString(), followedByname.toString(), followedByUser.toString(), followerCount, 2, userPhoto);
                                            items.add(activityItem);
                                        } else {
                                            String blogtitle = "The Digital Industrial Revolution";
                                            ActivityItem activityItem = new ActivityItem("BannerItem successfully delivered", lastUpdate, name, username, displayText, blogtitle, followedBy
                                                    .toString(), followedByname.toString(), followedByUser.toString(), followerCount, 1, userPhoto);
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
                                                        mSummary2 = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getEpisodeDescription();
                                                        mLastUpdate2 = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getLastUpdate();
                                                        audioIds = response.body().getData().getFeeds().get(i).getEpisodeData().get(k).getAudioId();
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
                    apiHelperB.dismiss();
                    // Only the listed status codes give any feedback; any other unsuccessful code
                    // just dismisses the dialog and shows nothing. 401 and 403 are not reported at
                    // all: they issue the same request again, for the same contentType and the
                    // same pageNumber, reading the access token from the session again first.
                    // Nothing here counts these attempts, so the request repeats for as long as
                    // the server keeps answering 401 or 403. The other listed codes show the
                    // response message as a toast.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        if (response.code() == 401 || response.code() == 403)
                            loadFeed(contentType);
                        else
                            appUtils.showToast(response.message() + "");
                    }
                }
            }

            // A transport failure (no response at all) shows the exception message as a toast and
            // stops the refresh spinner. hideLoading is not called on this path, and the request
            // is not retried.
            @Override
            public void onFailure(@NonNull Call<PodcastResponse> call, @NonNull Throwable t) {
                apiHelperB.dismiss();
                // The + "" guards against a null message, which would otherwise be shown as the
                // text "null" only through the concatenation rather than passed on as null.
                appUtils.showToast(t.getMessage() + "");
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Downloads one image on a background thread and hands it to saveUserImage on the main thread.
     * Expects two arguments: the image url first and a file name second; fewer than two throw an
     * ArrayIndexOutOfBoundsException in doInBackground.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            // Runs off the main thread; any download or decode failure is caught inside and comes
            // back as a null bitmap rather than an exception.
            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after doInBackground, and also when the result is null, so
            // the save step receives a null bitmap whenever the download failed.
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=" + 100 + "&h=" + 100).openStream();
                // decodeStream returns null when the bytes are not an image it can decode, without
                // throwing.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * The file name is kept in a field because onImageDownloaded runs later on another thread
         * and needs it; a task instance can only be executed once, so the field is not shared
         * between downloads.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            // The saved name is the given file name plus a fixed suffix, for example "42" becomes
            // "42_other.png". The same suffix is used by all three image tasks, so they are told
            // apart only by the save method each one calls.
            saveUserImage(MyFeedActivity.this, bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as UserImageTask, but it asks for a 200 by 200 image and passes the result to
     * saveShowImage. The url must again have no query string of its own, and two arguments are
     * required.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=" + 200 + "&h=" + 200).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Stores the file name for onImageDownloaded before downloading; params[0] is the url and
         * params[1] the file name.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as ShowImageTask, with the same 200 by 200 size, but the result goes to
     * savePlaylistImage. Two arguments are required, url first, then file name.
     */
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // Appends "?w=200&h=200" to the url, so the url must not already contain a query
                // string.
                InputStream in = new URL(url + "?w=" + 200 + "&h=" + 200).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Stores the file name for onImageDownloaded before downloading; params[0] is the url and
         * params[1] the file name.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            savePlaylistImage(MyFeedActivity.this, bitmap, fileName + "_other.png");
        }
    }

}
