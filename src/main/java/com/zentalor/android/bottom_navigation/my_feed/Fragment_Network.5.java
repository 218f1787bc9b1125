package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.feeditems.BannerItem;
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
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment that loads the networks or community activity feed page by page and turns each raw item
 * into a typed feed item for feedAdapter2. It also downloads and stores images in three sizes
 * through the inner tasks.
 */
@SuppressLint({"ValidFragment"})
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    private TextView emptyText;
    private LinearLayout emptyLayout;
    private FontHelper fontHelper;
    private LinearLayout errorLayout;
    Context context;
    private Dialog confirmDialog;
    private UserSession userSession;
    private EpisodeSession accountStore;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private String accessToken;
    // Static, so every instance of this fragment shares one API client.
    private static ZentalorApi apiService;
    private boolean dataLoaded;
    private TouchDetectableScrollView scrollView;
    private CircleImageView profileImage;
    private RecyclerView feedRecycler;
    SharedPreferences preferences;
    private Fragment_Network.Feedadapter feedAdapter2;
    CardView cardView;
    ProgressBar progressBar;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CustomProgressDialog activityHelper;
    CardView headerCard;
    String feedType2;
    String accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    // Static, so all instances share the current page and it outlives a recreated fragment.
    // loadFeed only reads it.
    private static int pageIndex = 1;
    private static int itemCount = 0;
    String currentUserId;
    FeedHelper feedHelper;
    // Holds the mixed feed item objects in display order. loadFeed only appends to it and never
    // clears it.
    private final List<Object> feedItems = new ArrayList<>();
    private String lastQuery = "";
    private String lastTag = "";
    private String apiToken = "";
    private int currentPage = 1;
    private static ZentalorApi apiService2;
    private static int feedItemCount = 0;
    public String defaultValue = "empty";
    final String feedType3;
    private DatabaseHelper cacheManager;
    Boolean hasMore;
    Boolean isRefreshing;
    Boolean hasMore2;
    Boolean isVisible;
    int pageNumber;
    String itemType;
    String boardName;
    String userName;
    public List<Collection2> feedItems2;
    Boolean isEmpty;
    String boardType;

    // Callback for the host: onRefresh2 to reload, and onProgress to report progress out of
    // maxProgress.
    public interface FeedListener {
        void onRefresh2();

        void onProgress(int progress, int maxProgress);
    }

    // Fetches one page of the feed for the current pageIndex and appends the parsed items to
    // feedItems. The access token is read from the session on every call, so the latest login is
    // used.
    public void loadFeed() {
        // userData is kept because the callback also reads "username1" from it for the document
        // sync.
        HashMap<String, String> userData = this.userSession.getUserData();
        this.accessToken = (String) userData.get("access_token");
        Call<PodcastResponse> getFeedCall;
        // hasMore2 picks the endpoint: true loads the networks feed, false the community feed.
        // Both calls send the same arguments, including the static pageIndex.
        if (this.hasMore2) {
            getFeedCall = apiService.getNetworksFeed("Yes", "Yes", this.accessToken, pageIndex, "android");
        } else {
            getFeedCall = apiService.getCommunityFeed("Yes", "Yes", this.accessToken, pageIndex, "android");
        }
        // The call runs asynchronously; the callback below touches views, so the fragment's views
        // must still exist when it returns.
        getFeedCall.enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The spinner, swipe refresh and dataLoaded flag are reset before the success
                // check. An error response therefore clears the loading state too.
                Fragment_Network.this.progressBar.setVisibility(View.GONE);
                Fragment_Network.this.swipeRefresh.setRefreshing(false);
                Fragment_Network.this.dataLoaded = true;
                hideSkeleton();
                if (response.isSuccessful()) {
                    if (activityHelper != null && activityHelper.isShowing()) {
                        activityHelper.dismiss();
                    }
                    // requireNonNull throws NullPointerException inside the callback when the body
                    // is absent, instead of skipping the parse.
                    if (Objects.requireNonNull(response.body()).getStatus()) {
                        // A first-page response with isVisible false also triggers
                        // loadFeed(feedType2, accessToken2) and loadHomeFeed(). These are other
                        // loads, not a retry of this request. Both isVisible and hasMore2 are
                        // Boolean, so they must be non-null before this point; unboxing null
                        // throws NullPointerException.
                        if (pageIndex == 0 || pageIndex == 1) {
                            if (!isVisible) {
                                loadFeed(feedType2, accessToken2);
                                loadHomeFeed();
                                // fetchCounts runs only when the token is longer than 20
                                // characters. A shorter or empty token skips it, and a null token
                                // throws here.
                                if (accessToken.length() > 20) {
                                    fetchCounts();
                                }
                            }
                        }
                        // Every successful response clears isVisible. From then on, every later
                        // first-page response repeats the extra loads above until isVisible is set
                        // true again.
                        isVisible = false;
                        // The sync runs only when the status code is 0. Any exception here, such
                        // as a null data object, is logged and swallowed, so the items below are
                        // still parsed.
                        try {
                            if (response.body().getData().getStatusCode() == 0) {
                                syncUserDocuments("" + response.body().getData().getUserId(), userData.get("username1"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // itemCount is static, so the last page size is shared by every instance
                        // of this fragment.
                        currentPage = response.body().getData().getCurrentPage();
                        itemCount = response.body().getData().getItems().size();
                        int itemTotal = response.body().getData().getItems().size();
                        // An empty item list shows the empty message and hides the list; nothing
                        // is appended or notified.
                        if (itemTotal > 0) {
                            // The last item of the last page is marked with 2, all others with 1
                            for (int i = 0; i < itemTotal; i++) {
                                String feedActivity = response.body().getData().getItems().get(i).getType();
                                // Switching on a String throws NullPointerException when the type
                                // is null, so every item needs a type. Unknown types fall through
                                // to default and are dropped.
                                switch (feedActivity) {
                                    case "Follow User":
                                        String activityTitle = response.body().getData().getItems().get(i).getLastUpdate();
                                        String userName = response.body().getData().getItems().get(i).getName();
                                        String userImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String userHandle = response.body().getData().getItems().get(i).getUsername();
                                        String userBio = response.body().getData().getItems().get(i).getDisplayText();
                                        String userTotalFollowers = String.valueOf(response.body().getData().getItems().get(i).getFollowerCount());
                                        // getFollowed() must return a list, even an empty one;
                                        // null throws here. With an empty list, the three joined
                                        // strings stay empty.
                                        int userTotalFollowed = response.body().getData().getItems().get(i).getFollowed().size();
                                        String userNames = "";
                                        String userImages = "";
                                        String userHandles = "";
                                        // Followed users are flattened into three comma-joined
                                        // strings in the same order. For example, followed users X
                                        // and Y give userNames "X,Y", with images and handles
                                        // lined up the same way. String concatenation turns a null
                                        // field into the text "null".
                                        if (userTotalFollowed > 0) {
                                            for (int u = 0; u < userTotalFollowed; u++) {
                                                if (u == 0) {
                                                    userNames = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getName();
                                                    userImages = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getUserPhoto();
                                                    userHandles = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getUsername();
                                                } else {
                                                    userNames = userNames + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getName();
                                                    userImages = userImages + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getUserPhoto();
                                                    userHandles = userHandles + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getUsername();
                                                }
                                            }
                                        }
                                        // The marker 2 needs two things: i is the final index of
                                        // this response, and the static pageIndex equals the
                                        // currentPage the server returned. If the server answers a
                                        // different page than the one requested, every item gets
                                        // 1.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new ActivityItem("BannerItem successfully delivered", activityTitle, userName, userHandle, userBio, "The Digital Industrial Revolution", userNames, userImages, userHandles, userTotalFollowers, 2, userImage));
                                        } else {
                                            feedItems.add(new ActivityItem("BannerItem successfully delivered", activityTitle, userName, userHandle, userBio, "The Digital Industrial Revolution", userNames, userImages, userHandles, userTotalFollowers, 1, userImage));
                                        }
                                        break;
                                    case "Show Update":
                                        String showName2 = response.body().getData().getItems().get(i).getShowName();
                                        // A Show Update with an empty show name is skipped
                                        // entirely. A null name throws NullPointerException on
                                        // equals.
                                        if (!showName2.equals("")) {
                                            int showId2 = response.body().getData().getItems().get(i).getShowId();
                                            String showImage2 = response.body().getData().getItems().get(i).getShowImage();
                                            int podcastTotal = response.body().getData().getItems().get(i).getEpisodeData().size();
                                            String listenCount = "";
                                            String episodeDate = "";
                                            String episodeCover = "";
                                            String episodeName = "";
                                            String arrivalTime = "";
                                            String playTime = "";
                                            int podcastId = 0;
                                            String podcastName = "";
                                            // Only the first episode (p == 0) fills the fields;
                                            // later episodes are only logged. With no episodes, no
                                            // item is added for this show.
                                            if (podcastTotal > 0) {
                                                for (int p = 0; p < podcastTotal; p++) {
                                                    if (p == 0) {
                                                        podcastId = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeId();
                                                        podcastName = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeName();
                                                        listenCount = response.body().getData().getItems().get(i).getEpisodeData().get(p).getDisplayText();
                                                        episodeDate = response.body().getData().getItems().get(i).getEpisodeData().get(p).getLastUpdate();
                                                        episodeName = response.body().getData().getItems().get(i).getEpisodeData().get(p).getListenCount();
                                                        episodeCover = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeImage();
                                                        arrivalTime = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeAudio();
                                                        playTime = response.body().getData().getItems().get(i).getEpisodeData().get(p).getDuration();
                                                    }
                                                    Log.e("feed_page_show", podcastName);

                                                }
                                                if (i == itemTotal - 1 && pageIndex == currentPage) {
                                                    // Html.fromHtml turns markup in the show name and
                                                    // display text into plain text before it reaches the
                                                    // item.
                                                    feedItems.add(new NotificationItem(episodeDate, Html.fromHtml(showName2.trim()).toString(), Html.fromHtml(listenCount).toString(), podcastName, 2, String.valueOf(showId2), showImage2, episodeName, "", episodeCover, arrivalTime, playTime, String.valueOf(podcastId)));
                                                } else {
                                                    feedItems.add(new NotificationItem(episodeDate, Html.fromHtml(showName2.trim()).toString(), Html.fromHtml(listenCount).toString(), podcastName, 1, String.valueOf(showId2), showImage2, episodeName, "", episodeCover, arrivalTime, playTime, String.valueOf(podcastId)));
                                                }
                                            }
                                        }
                                        break;
                                    case "Subscribe Show":
                                        String activityType = response.body().getData().getItems().get(i).getType();
                                        String suaName = response.body().getData().getItems().get(i).getName();
                                        String suaHandle = response.body().getData().getItems().get(i).getUsername();
                                        String suaImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String suaBio = response.body().getData().getItems().get(i).getDisplayText();
                                        int showId = response.body().getData().getItems().get(i).getShowId();
                                        // String.valueOf on a null object gives the text "null",
                                        // so these three fields are never null, unlike the fields
                                        // read directly.
                                        String showName = String.valueOf(response.body().getData().getItems().get(i).getShowName());
                                        String showDescription = String.valueOf(response.body().getData().getItems().get(i).getShowDescription());
                                        String showImage = String.valueOf(response.body().getData().getItems().get(i).getShowImage());
                                        String suaDate = response.body().getData().getItems().get(i).getLastUpdate();
                                        int suaFollow = response.body().getData().getItems().get(i).getUserFollowStatus();
                                        String suaSubscribers = response.body().getData().getItems().get(i).getSubscriberCount();
                                        String suaShareUrl = response.body().getData().getItems().get(i).getShareUrl();
                                        // SubscribeShowItem takes no marker argument, so both
                                        // branches build the same item. The last-item rule has no
                                        // effect for this type.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new SubscribeShowItem(activityType, suaName, suaHandle, suaImage, suaBio, showId, showName, showDescription, showImage, suaDate, suaFollow, suaSubscribers, suaShareUrl));
                                        } else {
                                            feedItems.add(new SubscribeShowItem(activityType, suaName, suaHandle, suaImage, suaBio, showId, showName, showDescription, showImage, suaDate, suaFollow, suaSubscribers, suaShareUrl));
                                        }
                                        break;
                                    case "Follow Board":
                                        String activityType2 = response.body().getData().getItems().get(i).getType();
                                        String fbName = response.body().getData().getItems().get(i).getName();
                                        String fbHandle = response.body().getData().getItems().get(i).getUsername();
                                        String fbImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String fbText = response.body().getData().getItems().get(i).getDisplayText();
                                        int fbId = response.body().getData().getItems().get(i).getBoardId();
                                        String fbPrivacy = String.valueOf(response.body().getData().getItems().get(i).getPrivacy());
                                        String fbTitle = String.valueOf(response.body().getData().getItems().get(i).getBoardName());
                                        String fbDesc = String.valueOf(response.body().getData().getItems().get(i).getBoardDescription());
                                        String fbCover = response.body().getData().getItems().get(i).getBoardImage();
                                        int fbOwner = response.body().getData().getItems().get(i).getBoardOwner();
                                        String fbTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String fbFollowers = response.body().getData().getItems().get(i).getFollowStatus();
                                        String fbCollaborators = response.body().getData().getItems().get(i).getFollowerTotal();
                                        String fbOwnerName = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        // FollowBoardItem, FollowSmartlistItem and all the post
                                        // items below take no marker, so they never carry 2, even
                                        // as the final item.
                                        feedItems.add(new FollowBoardItem(activityType2, fbName, fbHandle, fbImage, fbText, fbId, fbPrivacy, fbTitle, fbDesc, fbCover, fbOwner, fbTime, fbFollowers, fbCollaborators, fbOwnerName));
                                        break;
                                    case "Follow Smartlist":
                                        String activityType3 = response.body().getData().getItems().get(i).getType();
                                        String fbkName = response.body().getData().getItems().get(i).getName();
                                        String fbkHandle = response.body().getData().getItems().get(i).getUsername();
                                        String fbkImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String fbkText = response.body().getData().getItems().get(i).getDisplayText();
                                        int fbkId = response.body().getData().getItems().get(i).getBoardId();
                                        String fbkPrivacy = String.valueOf(response.body().getData().getItems().get(i).getPrivacy());
                                        String fbkTitle = String.valueOf(response.body().getData().getItems().get(i).getBoardName());
                                        String fbkDesc = String.valueOf(response.body().getData().getItems().get(i).getBoardDescription());
                                        String fbkCover = response.body().getData().getItems().get(i).getBoardImage();
                                        int fbkOwner = response.body().getData().getItems().get(i).getBoardOwner();
                                        String fbkTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String fbkFollowers = response.body().getData().getItems().get(i).getFollowStatus();
                                        String fbkCollaborators = response.body().getData().getItems().get(i).getFollowerTotal();
                                        String fbkOwnerName = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new FollowSmartlistItem(activityType3, fbkName, fbkHandle, fbkImage, fbkText, fbkId, fbkPrivacy, fbkTitle, fbkDesc, fbkCover, fbkOwner, fbkTime, fbkFollowers, fbkCollaborators, fbkOwnerName));
                                        break;
                                    case "Board Update":
                                        // Of all item types, only a Board Update item hides the
                                        // empty message and makes the list visible again. Other
                                        // types are appended without changing visibility.
                                        emptyText.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.GONE);
                                        feedRecycler.setVisibility(View.VISIBLE);
                                        String lastUpdate = response.body().getData().getItems().get(i).getLastUpdate();
                                        String boardName = response.body().getData().getItems().get(i).getBoardTitle();
                                        String boardCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String boardDesc = response.body().getData().getItems().get(i).getEpisodeDesc();
                                        String collabText = response.body().getData().getItems().get(i).getDisplayText();
                                        String boardLikeIt = response.body().getData().getItems().get(i).getEpisodeName();
                                        String boardListIt = response.body().getData().getItems().get(i).getShowName();
                                        String boardIntLikeIt = String.valueOf(response.body().getData().getItems().get(i).getBoardId());
                                        String boardIntListIt = String.valueOf(response.body().getData().getItems().get(i).getShowId());
                                        String boardIntWatchIt = String.valueOf(response.body().getData().getItems().get(i).getEpisodeId());
                                        String boardWatchIt = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String boardListenCount = response.body().getData().getItems().get(i).getListenCount();
                                        String boardFavouriteCount = response.body().getData().getItems().get(i).getDuration();
                                        String boardOtherCount = response.body().getData().getItems().get(i).getEpisodeImage();
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new BannerItem(lastUpdate, feedActivity, boardName, boardDesc, boardIntLikeIt, collabText, boardLikeIt, boardListIt, 2, boardIntListIt, boardIntWatchIt, boardWatchIt, boardListenCount, "0", boardFavouriteCount, boardOtherCount, boardCover));
                                        } else {
                                            feedItems.add(new BannerItem(lastUpdate, feedActivity, boardName, boardDesc, boardIntLikeIt, collabText, boardLikeIt, boardListIt, 1, boardIntListIt, boardIntWatchIt, boardWatchIt, boardListenCount, "0", boardFavouriteCount, boardOtherCount, boardCover));
                                        }
                                        break;
                                    // Episode Like and Episode Heard share one case and build the
                                    // same UserActivityModel; feedActivity is not passed, so the
                                    // two are not told apart here.
                                    case "Episode Like":
                                    case "Episode Heard":
                                        String podcastActivityName = response.body().getData().getItems().get(i).getName();
                                        String podcastActivityHandle = response.body().getData().getItems().get(i).getUsername();
                                        String podcastActivityImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String podcastActivityText = response.body().getData().getItems().get(i).getDisplayText();
                                        int showPodcastId = response.body().getData().getItems().get(i).getShowId();
                                        String podcastShowName = response.body().getData().getItems().get(i).getShowName();
                                        String showPodcastIntId = String.valueOf(response.body().getData().getItems().get(i).getEpisodeId());
                                        String showPodcastName = response.body().getData().getItems().get(i).getEpisodeName();
                                        // trim() here and on the episode name below throws
                                        // NullPointerException when the value is null, which
                                        // aborts the rest of this page.
                                        String podcastDescription = response.body().getData().getItems().get(i).getEpisodeDesc().trim();
                                        String podcastDuration = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String podcastHours = response.body().getData().getItems().get(i).getListenCount();
                                        String podcastTime = response.body().getData().getItems().get(i).getEpisodeComment();
                                        String podcastDate = response.body().getData().getItems().get(i).getLastUpdate();
                                        String podcastRating = response.body().getData().getItems().get(i).getDuration();
                                        String albumCover = response.body().getData().getItems().get(i).getEpisodeImage();
                                        String podcastShare = response.body().getData().getItems().get(i).getShareUrl();
                                        String podcastAudio = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String podcastAudioDuration = response.body().getData().getItems().get(i).getDuration();
                                        int episodeExplicit = response.body().getData().getItems().get(i).getExplicit();
                                        // This model gets the marker as its sixteenth argument;
                                        // the rest of the fields are passed in the order shown.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new UserActivityModel(podcastDate, podcastActivityImage, podcastActivityHandle, podcastActivityName, podcastDescription, podcastActivityText, showPodcastName.trim(), showPodcastIntId, podcastShowName, podcastHours, podcastTime, String.valueOf(showPodcastId), podcastDuration, podcastRating, albumCover, 2, episodeExplicit, podcastShare, podcastAudio, podcastAudioDuration));
                                        } else {
                                            feedItems.add(new UserActivityModel(podcastDate, podcastActivityImage, podcastActivityHandle, podcastActivityName, podcastDescription, podcastActivityText, showPodcastName.trim(), showPodcastIntId, podcastShowName, podcastHours, podcastTime, String.valueOf(showPodcastId), podcastDuration, podcastRating, albumCover, 1, episodeExplicit, podcastShare, podcastAudio, podcastAudioDuration));
                                        }
                                        break;
                                    case "New Episode Post":
                                        String nepType = response.body().getData().getItems().get(i).getType();
                                        int nepUserId = response.body().getData().getItems().get(i).getRank();
                                        String nepName = response.body().getData().getItems().get(i).getName();
                                        String nepHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nepImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nepText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nepPodcastId = response.body().getData().getItems().get(i).getEpisodeId();
                                        String nepPodcastName = response.body().getData().getItems().get(i).getEpisodeName();
                                        int nepShowId = response.body().getData().getItems().get(i).getShowId();
                                        String nepShowName = response.body().getData().getItems().get(i).getShowName();
                                        String nepCover = response.body().getData().getItems().get(i).getShowImage();
                                        String nepType2 = response.body().getData().getItems().get(i).getPost();
                                        String nepTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nepLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String nepComments = response.body().getData().getItems().get(i).getCommentCount();
                                        String nepListen = response.body().getData().getItems().get(i).getListenCount();
                                        String nepDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nepIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nepSocialId = response.body().getData().getItems().get(i).getShareUrl();
                                        String nepAudio = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String nepDuration = response.body().getData().getItems().get(i).getDuration();
                                        int nepMode = response.body().getData().getItems().get(i).getExplicit();
                                        Log.e("Data123", nepDuration);
                                        feedItems.add(new NewEpisodePostItem(nepType, nepUserId, nepName, nepHandle, nepImage, nepText, nepPodcastId, nepPodcastName, nepShowId, nepShowName, nepCover, nepType2, nepTime, nepLikes, nepComments, nepListen, nepDescription, nepIntLike, nepSocialId, nepAudio, nepDuration, nepMode));
                                        break;
                                    case "New Show Post":
                                        String nspType = response.body().getData().getItems().get(i).getType();
                                        int nspUserId = response.body().getData().getItems().get(i).getRank();
                                        String nspName = response.body().getData().getItems().get(i).getName();
                                        String nspHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nspImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nspText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nspShowId = response.body().getData().getItems().get(i).getShowId();
                                        String nspShowName = response.body().getData().getItems().get(i).getShowName();
                                        String nspNames = response.body().getData().getItems().get(i).getShowCategories();
                                        String nspImage2 = response.body().getData().getItems().get(i).getShowImage();
                                        String nspType2 = response.body().getData().getItems().get(i).getPost();
                                        String nspTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nspFollow = response.body().getData().getItems().get(i).getSubscriberCount();
                                        String nspLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String nspComments = response.body().getData().getItems().get(i).getCommentCount();
                                        String nspDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nspIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nspSocialId = response.body().getData().getItems().get(i).getShareUrl();
                                        int nspMode = response.body().getData().getItems().get(i).getUserFollowStatus();
                                        feedItems.add(new NewShowPostItem(nspType, nspUserId, nspName, nspHandle, nspImage, nspText, nspShowId, nspShowName, nspNames, nspImage2, nspType2, nspTime, nspFollow, nspLikes, nspComments, nspDescription, nspIntLike, nspSocialId, nspMode));
                                        break;
                                    case "New Collection Post":
                                        String ncType2 = response.body().getData().getItems().get(i).getType();
                                        int ncUserId = response.body().getData().getItems().get(i).getRank();
                                        String ncName = response.body().getData().getItems().get(i).getName();
                                        String ncHandle = response.body().getData().getItems().get(i).getUsername();
                                        String ncImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String ncText = response.body().getData().getItems().get(i).getDisplayText();
                                        int ncCollectionId = response.body().getData().getItems().get(i).getCollectionId();
                                        String ncCollectionName = response.body().getData().getItems().get(i).getCollectionName();
                                        String ncCollectionCover = response.body().getData().getItems().get(i).getCollectionImage();
                                        String ncType = response.body().getData().getItems().get(i).getPost();
                                        String ncTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String ncFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String ncLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String ncComments = response.body().getData().getItems().get(i).getDescription();
                                        String ncDescription = response.body().getData().getItems().get(i).getLike();
                                        feedItems.add(new NewCollectionPostItem(ncType2, ncUserId, ncName, ncHandle, ncImage, ncText, ncCollectionId, ncCollectionName, ncCollectionCover, ncType, ncTime, ncFollow, ncLikes, ncComments, ncDescription));
                                        break;
                                    case "New Playlist Post":
                                        String nplpType2 = response.body().getData().getItems().get(i).getType();
                                        int nplpUserId = response.body().getData().getItems().get(i).getRank();
                                        String nplpName = response.body().getData().getItems().get(i).getName();
                                        String nplpHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nplpImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nplpText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nplpPlaylistId = response.body().getData().getItems().get(i).getBoardId();
                                        String nplpPlaylistName = response.body().getData().getItems().get(i).getBoardName();
                                        String nplpPlaylistCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String nplpType = response.body().getData().getItems().get(i).getPost();
                                        String nplpTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nplpFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String nplpLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String nplpComments = response.body().getData().getItems().get(i).getFollowersCount();
                                        String nplpDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nplpIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nplpCollaborators = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new NewPlaylistPostItem(nplpType2, nplpUserId, nplpName, nplpHandle, nplpImage, nplpText, nplpPlaylistId, nplpPlaylistName, nplpPlaylistCover, nplpType, nplpTime, nplpFollow, nplpLikes, nplpComments, nplpDescription, nplpIntLike, nplpCollaborators));
                                        break;
                                    case "New Smart Playlist Post":
                                        String nsplType2 = response.body().getData().getItems().get(i).getType();
                                        int nsplUserId = response.body().getData().getItems().get(i).getRank();
                                        String nsplName = response.body().getData().getItems().get(i).getName();
                                        String nsplHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nsplImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nsplText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nsplPlaylistId = response.body().getData().getItems().get(i).getBoardId();
                                        String nsplPlaylistName = response.body().getData().getItems().get(i).getBoardName();
                                        String nsplPlaylistCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String nsplType = response.body().getData().getItems().get(i).getPost();
                                        String nsplTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nsplFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String nsplLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String nsplComments = response.body().getData().getItems().get(i).getFollowersCount();
                                        String nsplDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nsplIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nsplCollaborators = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new NewSmartPlaylistPostItem(nsplType2, nsplUserId, nsplName, nsplHandle, nsplImage, nsplText, nsplPlaylistId, nsplPlaylistName, nsplPlaylistCover, nsplType, nsplTime, nsplFollow, nsplLikes, nsplComments, nsplDescription, nsplIntLike, nsplCollaborators));
                                        break;
                                    case "Individual Post":
                                        String ipType2 = response.body().getData().getItems().get(i).getType();
                                        int ipUserId = response.body().getData().getItems().get(i).getRank();
                                        String ipName = response.body().getData().getItems().get(i).getName();
                                        String ipHandle = response.body().getData().getItems().get(i).getUsername();
                                        String ipImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String ipText = response.body().getData().getItems().get(i).getDisplayText();
                                        String ipType = response.body().getData().getItems().get(i).getPost();
                                        String ipTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String ipLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String ipComments = response.body().getData().getItems().get(i).getCommentCount();
                                        List<PodcastResponse.TagUser> ipUsers = response.body().getData().getItems().get(i).getTagUsers();
                                        String ipIntLike = response.body().getData().getItems().get(i).getLike();
                                        // Tag users are passed as the list from the response, not
                                        // joined into a string as in the Follow User case.
                                        feedItems.add(new FeedItemHolder16(ipType2, ipUserId, ipName, ipHandle, ipImage, ipText, ipType, ipTime, ipLikes, ipComments, ipIntLike, ipUsers));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The adapter is refreshed once, after the whole page has been
                            // appended, rather than once per item.
                            feedAdapter2.notifyDataSetChanged();
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            feedRecycler.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The progress dialog is closed on error responses as well, so it never stays
                    // open after a failed page.
                    if (activityHelper != null && activityHelper.isShowing()) {
                        activityHelper.dismiss();
                    }
                    loadingDialog.dismiss();
                    // Only the codes listed here show a toast with response.message(); any other value
                    // from response.code() fails silently. loadingDialog is dismissed
                    // unconditionally, so it must be non-null here.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PodcastResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                // A Throwable without a message shows the toast text "null", because of the string
                // concatenation.
                appUtils.showToast("" + t.getMessage());
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    // Downloads a 250x250 version of an image and hands it to saveImageToCache. Run with two
    // arguments: the image URL and the base file name.
    class LargeImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... str) {
            return fetchBitmap(str);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        /**
         * The size is added with a plain '?', so the URL must not carry its own query string. Any
         * exception yields a null bitmap. BitmapFactory also returns null for data it cannot
         * decode, so the save step may receive null.
         */
        private Bitmap downloadBitmap(String url, String file) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=250&h=250").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * str[0] is the URL and str[1] the file name. Fewer than two arguments throws
         * ArrayIndexOutOfBoundsException.
         */
        protected Bitmap fetchBitmap(String... str) {
            // fileName carries the name from the background step to onPostExecute, so each task
            // instance handles exactly one image.
            this.fileName = str[1];
            return downloadBitmap(str[0], this.fileName);
        }

        /**
         * A base name of "42" is saved as "42_other.png". getActivity() returns null once the
         * fragment is detached, and that null is passed on.
         */
        protected void saveBitmap(Bitmap bitmap) {
            saveImageToCache(getActivity(), bitmap, this.fileName + "_other.png");
        }
    }

    // Downloads the image at its full size, with no size query added, and hands it to
    // saveDashboardImage. It takes the same two arguments as LargeImageTask.
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... str) {
            return fetchBitmap(str);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url, String file) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * str[0] is the URL and str[1] the file name; both are required.
         */
        protected Bitmap fetchBitmap(String... str) {
            this.fileName = str[1];
            return downloadBitmap(str[0], this.fileName);
        }

        /**
         * Uses the same "_other.png" suffix as the other tasks; only the save target differs.
         */
        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, this.fileName + "_other.png");
        }
    }

    // Downloads a 200x200 version of an image and hands it to savePlaylistImage. It takes the same
    // two arguments as the other tasks.
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... str) {
            return fetchBitmap(str);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url, String file) {
            Bitmap bitmap = null;
            try {
                // The size is added with a plain '?', so the URL must not already contain a query
                // string.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * str[0] is the URL and str[1] the file name; both are required.
         */
        protected Bitmap fetchBitmap(String... str) {
            this.fileName = str[1];
            return downloadBitmap(str[0], this.fileName);
        }

        /**
         * A base name of "7" is saved as "7_other.png". A failed download passes a null bitmap
         * here.
         */
        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, this.fileName + "_other.png");
        }
    }

}
