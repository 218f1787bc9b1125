package com.zentalor.android.user_profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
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
import retrofit2.Response;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.paginate.Paginate;
import retrofit2.Callback;
import retrofit2.Call;
import android.content.Context;
import android.view.LayoutInflater;
import com.zentalor.android.R;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.models.BannerItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import com.google.gson.JsonObject;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.BindView;
import com.zentalor.android.AppState;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.player.PlayerBottomSheet;
import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.PopupMenu;
import butterknife.ButterKnife;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import android.text.Spanned;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import android.annotation.SuppressLint;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that lists one user's activity feed. loadProfileFeed fetches one page and appends one
 * typed item per feed entry to feedItems, which feedAdapter renders in server order.
 */
public class Fragment_UProfile_Activity extends Fragment {


    private String logTag = "Fragment_UProfile_Activity";

    private RecyclerView feedRecyclerView;
    private Feedadapter feedAdapter;

    /**
     * Holds items of many unrelated classes, one per handled feed entry, in the order the server
     * sent them. The element type is Object because each feed type maps to its own model class.
     */
    private List<Object> feedItems = new ArrayList<>();
    private LinearLayout contentLayout;

    /**
     * This is static, so every instance of this fragment shares the same page number. It keeps its
     * value for as long as the process lives, even when the fragment is recreated. The request and
     * the last-page checks both read it.
     */
    private static int pageIndex = 1;
    /**
     * This is static and read by the Episode Like and Episode Heard check. Until something assigns
     * it, it holds the int default of 0.
     */
    private static int downloadCount;

    private Handler handler;

    private String lastId = "", lastCursor = "";

    private boolean isLoading, hasLoaded = false;

    private ShimmerFrameLayout shimmerContainer;
    private String userId = "";
    private TouchDetectableScrollView scrollView;
    /**
     * Starts at 1 and is replaced by the server's last page number on each parsed response.
     */
    private int currentPage = 1;

    public String emptyState = "empty";
    private TextView emptyText;
    private String profileUsername = "";

    String searchText = "";

    /**
     * This is static, so the client is shared by every instance and must be set before any
     * instance calls loadProfileFeed.
     */
    private static ZentalorApi apiClient;
    private CustomProgressDialog progressDialog;
    private String accessToken;
    private AppHelper utils;
    private UserSession userSession;

    private DatabaseHelper databaseHelper;

    private int columnCount;
    private Orientation layoutOrientation;
    private EpisodeSession episodeSession;

    View rootView;
    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;

    private FontHelper fontHelper;

    /**
     * Requests page pageIndex of profileUsername's feed and appends the result to feedItems
     * asynchronously. userSession, apiClient, swipeRefresh, emptyText, contentLayout,
     * feedRecyclerView, feedAdapter, progressDialog and utils are all used without null checks and must
     * be initialised before the call. appContext is passed through as a request argument and
     * reused on a resend.
     */
    public void loadProfileFeed(String appContext) {

        // The token is read from the session on every call, so a resend after 401 or 403 uses
        // whatever the session holds at that moment. The cast throws ClassCastException if the
        // stored value is not a String.
        accessToken = userSession.getUserData().get("access_token");

        // The page sent is the shared static pageIndex, so it must be set before calling. The
        // username sent is profileUsername.
        apiClient.getUserFeeds("No", "No", accessToken, appContext, profileUsername, pageIndex).enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The refresh indicator and loading view are cleared first, so they stop on every
                // response path: parsed pages, empty pages and the error branch alike.
                swipeRefresh.setRefreshing(false);
                hideShimmer();


                if (response.isSuccessful()) {
                    // requireNonNull throws NullPointerException when response.body() is null, so an
                    // empty body ends the callback with an exception. When isSuccess() is false,
                    // nothing further happens: the list and visibility stay as they were and no
                    // toast is shown.
                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        // currentPage is overwritten with the server's last page number, not the
                        // number of the page just fetched. Every "pageIndex == currentPage" check
                        // below compares the requested page against this total. For example, if
                        // pageIndex is 2 and the last page is 5, nothing in this response is
                        // flagged 2.
                        currentPage = response.body().getData().getLastPage();
                        PodcastResponse.PodcastPage datas = response.body().getData();
                        if (datas != null) {
                            if (response.body().getData().getFeeds() != null) {
                                // A non-empty list fills feedItems; an empty one switches to the
                                // empty state below.
                                int size = response.body().getData().getFeeds().size();
                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {

                                        String type = response.body().getData().getFeeds().get(i).getType();
                                        // A String switch throws NullPointerException when type is
                                        // null. A type with no case here adds nothing, so
                                        // feedItems can grow by fewer than size entries. The case
                                        // labels must match the server's type text exactly,
                                        // including case and spaces.
                                        switch (type) {
                                            case "Follow User":


                                                String date_time1 = response.body().getData().getFeeds().get(i).getDateTime();
                                                String header1 = response.body().getData().getFeeds().get(i).getName();
                                                String avatar = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc1 = response.body().getData().getFeeds().get(i).getUsername();
                                                String activity_text1 = response.body().getData().getFeeds().get(i).getActivityText();
                                                // String.valueOf turns the count into text, for
                                                // example 12 becomes "12".
                                                String follow_count1 = String.valueOf(response.body().getData().getFeeds().get(i).getFollowCount());
                                                // getProfiles() is dereferenced without a check, so
                                                // a null profile list throws NullPointerException.
                                                // With an empty list, all three joined strings stay
                                                // empty.
                                                int profile_size1 = response.body().getData().getFeeds().get(i).getProfiles().size();
                                                StringBuilder name_list = new StringBuilder();
                                                StringBuilder avatar_list = new StringBuilder();
                                                StringBuilder username_list = new StringBuilder();

                                                // Joins the profiles' fields into parallel
                                                // comma-separated strings, so position n in each
                                                // string belongs to the same profile. Example:
                                                // profiles (Ann, a.png, ann1) and (Bo, b.png, bo2)
                                                // give "Ann,Bo", "a.png,b.png" and "ann1,bo2". A
                                                // null value becomes the text "null", both through
                                                // "" + at k == 0 and through append afterwards.
                                                if (profile_size1 > 0) {
                                                    for (int k = 0; k < profile_size1; k++) {

                                                        // Index 0 starts each builder fresh; every later
                                                        // index adds a comma before its value, so no string
                                                        // has a leading or trailing comma.
                                                        if (k == 0) {
                                                            name_list = new StringBuilder("" + response.body().getData().getFeeds().get(i).getProfiles().get(k).getName());
                                                            avatar_list = new StringBuilder("" + response.body().getData().getFeeds().get(i).getProfiles().get(k).getAvatar());
                                                            username_list = new StringBuilder("" + response.body().getData().getFeeds().get(i).getProfiles().get(k).getUsername());
                                                        } else {
                                                            name_list.append(",");
                                                            name_list.append(response.body().getData().getFeeds().get(i).getProfiles().get(k).getName());

                                                            avatar_list.append(",");
                                                            avatar_list.append(response.body().getData().getFeeds().get(i).getProfiles().get(k).getAvatar());

                                                            username_list.append(",");
                                                            username_list.append(response.body().getData().getFeeds().get(i).getProfiles().get(k).getUsername());

                                                        }
                                                    }
                                                }
                                                // Only the last entry of this response gets 2, and
                                                // only when pageIndex equals the last page the
                                                // server reported; every other entry gets 1.
                                                // Example: with a last page of 3 and 10 feeds on
                                                // page 3, only index 9 gets 2, while pages 1 and 2
                                                // give all ten entries 1. If the final entry is of a
                                                // type that is skipped or always built without this
                                                // flag, no entry on the page gets 2.
                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    feedItems.add(new ActivityItem("BannerItem successfully delivered",
                                                            date_time1,
                                                            header1,
                                                            desc1,
                                                            activity_text1,
                                                            "The Digital Industrial Revolution",
                                                            name_list.toString(),
                                                            avatar_list.toString(),
                                                            username_list.toString(),
                                                            follow_count1,
                                                            2,
                                                            avatar
                                                    ));
                                                } else {
                                                    feedItems.add(new ActivityItem("BannerItem successfully delivered",
                                                            date_time1,
                                                            header1,
                                                            desc1,
                                                            activity_text1,
                                                            "The Digital Industrial Revolution",
                                                            name_list.toString(),
                                                            avatar_list.toString(),
                                                            username_list.toString(),
                                                            follow_count1,
                                                            1,
                                                            avatar));
                                                }
                                                break;

                                            case "Show Update":
                                                String show = response.body().getData().getFeeds().get(i).getShowName();
                                                // An empty show name drops the whole entry, and a
                                                // null name throws NullPointerException here. An
                                                // entry is added only when the name is non-empty and
                                                // there is at least one episode.
                                                if (!show.equals("")) {
                                                    int show_id = response.body().getData().getFeeds().get(i).getShowId();
                                                    String show_cover_image = response.body().getData().getFeeds().get(i).getShowCoverImage();

                                                    int batch_size = response.body().getData().getFeeds().get(i).getEpisodes().size();
                                                    String desc = "";
                                                    String date_time = "";
                                                    String key = "";
                                                    String cover_image = "";
                                                    String audio_url = "";
                                                    String date_format = "";

                                                    int episode_id = 0;
                                                    String episode_name = "";
                                                    if (batch_size > 0) {
                                                        // Only the first episode (j == 0) supplies the
                                                        // item's fields; later episodes in the batch are
                                                        // only logged. Example: a Show Update with 3
                                                        // episodes adds one NotificationItem built from
                                                        // episode 0. With an empty episode list, nothing is
                                                        // added.
                                                        for (int j = 0; j < batch_size; j++) {

                                                            if (j == 0) {
                                                                episode_id = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getEpisodeId();
                                                                episode_name = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getEpisodeName();
                                                                desc = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getDescription();
                                                                date_time = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getDateTime();
                                                                key = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getKey();
                                                                cover_image = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getCoverImage();
                                                                audio_url = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getAudioUrl();
                                                                date_format = response.body().getData().getFeeds().get(i).getEpisodes().get(j).getDateFormat();
                                                            }
                                                            // episode_name keeps the first episode's name, so
                                                            // this logs that same name once per episode in the
                                                            // batch.
                                                            Log.e("feed_page_show", episode_name);
                                                        }
                                                        if (i == size - 1 && pageIndex == currentPage) {
                                                            feedItems.add(new NotificationItem(
                                                                    date_time,
                                                                    Html.fromHtml(show.trim()).toString(),
                                                                    Html.fromHtml(desc).toString(),
                                                                    episode_name,
                                                                    2,
                                                                    String.valueOf(show_id),
                                                                    show_cover_image,
                                                                    key,
                                                                    "",
                                                                    cover_image,
                                                                    audio_url,
                                                                    date_format,
                                                                    String.valueOf(episode_id)
                                                            ));
                                                        } else {
                                                            feedItems.add(new NotificationItem(
                                                                    date_time,
                                                                    Html.fromHtml(show.trim()).toString(),
                                                                    Html.fromHtml(desc).toString(),
                                                                    episode_name,
                                                                    1,
                                                                    String.valueOf(show_id),
                                                                    show_cover_image,
                                                                    key,
                                                                    "",
                                                                    cover_image,
                                                                    audio_url,
                                                                    date_format,
                                                                    String.valueOf(episode_id)
                                                            ));
                                                        }
                                                    }
                                                }


                                                break;
                                            case "Board Update":

                                                // Each Board Update entry hides the empty state and
                                                // shows the list at once, before the item is built.
                                                // Other types leave visibility alone until the loop
                                                // finishes.
                                                emptyText.setVisibility(View.GONE);
                                                contentLayout.setVisibility(View.GONE);

                                                feedRecyclerView.setVisibility(View.VISIBLE);

                                                String lastupdatedboard = response.body().getData().getFeeds().get(i).getDateTime();
                                                String title = response.body().getData().getFeeds().get(i).getTitle();
                                                String bannerimg = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String desc_bd = response.body().getData().getFeeds().get(i).getDescription();
                                                String types = response.body().getData().getFeeds().get(i).getActivityText();
                                                String header1_bd = response.body().getData().getFeeds().get(i).getEpisodeName();
                                                String sub_header1 = response.body().getData().getFeeds().get(i).getShowName();
                                                // The ids are turned into text with String.valueOf,
                                                // for example 42 becomes "42".
                                                String board_id = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                                String show_id1 = String.valueOf(response.body().getData().getFeeds().get(i).getShowId());
                                                String episode_id1 = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());

                                                String audio_url1 = response.body().getData().getFeeds().get(i).getAudioUrl();
                                                String key1 = response.body().getData().getFeeds().get(i).getKey();
                                                String date_format1 = response.body().getData().getFeeds().get(i).getDateFormat();
                                                String cover_image1 = response.body().getData().getFeeds().get(i).getCoverImage();

                                                if (i == size - 1 && pageIndex == currentPage) {

                                                    feedItems.add(new com.zentalor.android.feeditems.BannerItem(lastupdatedboard,
                                                            type,
                                                            title,
                                                            desc_bd,
                                                            board_id,
                                                            types,
                                                            header1_bd,
                                                            sub_header1,
                                                            2,
                                                            show_id1,
                                                            episode_id1,
                                                            audio_url1,
                                                            key1,
                                                            "0",
                                                            date_format1,
                                                            cover_image1,
                                                            bannerimg));
                                                } else {
                                                    feedItems.add(new com.zentalor.android.feeditems.BannerItem(lastupdatedboard,
                                                            type,
                                                            title,
                                                            desc_bd,
                                                            board_id,
                                                            types,
                                                            header1_bd,
                                                            sub_header1,
                                                            1,
                                                            show_id1,
                                                            episode_id1,
                                                            audio_url1,
                                                            key1,
                                                            "0",
                                                            date_format1,
                                                            cover_image1,
                                                            bannerimg
                                                    ));
                                                }

                                                break;
                                            case "Episode Like":
                                            case "Episode Heard":
                                                // The getName() value is stored under the name
                                                // avatar1 and passed in that argument position.
                                                String avatar1 = response.body().getData().getFeeds().get(i).getName();
                                                String username1 = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo1 = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String types1 = response.body().getData().getFeeds().get(i).getActivityText();
                                                int show_id_i = response.body().getData().getFeeds().get(i).getShowId();
                                                String bannerimg1 = response.body().getData().getFeeds().get(i).getShowName();
                                                String sub_header1_i = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());
                                                String desc1_sub = response.body().getData().getFeeds().get(i).getEpisodeName();

                                                // trim() throws NullPointerException when the
                                                // description is null. The same holds for every
                                                // getItemDescription().trim() and getPost().trim()
                                                // call below.
                                                String desc1_i = response.body().getData().getFeeds().get(i).getDescription().trim();
                                                String audioUrl = response.body().getData().getFeeds().get(i).getAudioUrl();
                                                String icon = response.body().getData().getFeeds().get(i).getKey();
                                                String duration_i = response.body().getData().getFeeds().get(i).getDuration();

                                                String date_time_i = response.body().getData().getFeeds().get(i).getDateTime();

                                                String size_i = response.body().getData().getFeeds().get(i).getDateFormat();
                                                String imageLinks = response.body().getData().getFeeds().get(i).getCoverImage();
                                                String link = response.body().getData().getFeeds().get(i).getShareLink();
                                                String audioUrl_user = response.body().getData().getFeeds().get(i).getAudioUrl();
                                                String size_user = response.body().getData().getFeeds().get(i).getDateFormat();
                                                int explicit = response.body().getData().getFeeds().get(i).getExplicit();

                                                // this type compares against downloadCount rather than pageIndex
                                                if (i == size - 1 && downloadCount == currentPage) {

                                                    feedItems.add(new UserActivityModel(
                                                            date_time_i,
                                                            profile_photo1,
                                                            username1,
                                                            avatar1,
                                                            desc1_i,
                                                            types1,
                                                            desc1_sub.trim(),
                                                            sub_header1_i,
                                                            bannerimg1,
                                                            icon,
                                                            duration_i,
                                                            String.valueOf(show_id_i),
                                                            audioUrl, size_i,
                                                            imageLinks,
                                                            2,
                                                            explicit,
                                                            link,
                                                            audioUrl_user,
                                                            size_user));
                                                } else {
                                                    feedItems.add(new UserActivityModel(
                                                            date_time_i,
                                                            profile_photo1,
                                                            username1,
                                                            avatar1,
                                                            desc1_i,
                                                            types1,
                                                            desc1_sub.trim(),
                                                            sub_header1_i,
                                                            bannerimg1,
                                                            icon,
                                                            duration_i,
                                                            String.valueOf(show_id_i),
                                                            audioUrl,
                                                            size_i,
                                                            imageLinks,
                                                            1,
                                                            explicit,
                                                            link,
                                                            audioUrl_user,
                                                            size_user));
                                                }

                                                break;
                                            case "Episode Post Like":
                                                String avatar1_epi = response.body().getData().getFeeds().get(i).getName();
                                                String username1_epi = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo1_epi = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String types1_epi = response.body().getData().getFeeds().get(i).getActivityText();
                                                int show_id_epi = response.body().getData().getFeeds().get(i).getShowId();
                                                String bannerimg1_epi = response.body().getData().getFeeds().get(i).getShowName();
                                                String sub_header1_i_epi = String.valueOf(response.body().getData().getFeeds().get(i).getEpisodeId());
                                                String desc1_sub_epi = response.body().getData().getFeeds().get(i).getEpisodeName();

                                                String desc1_i_epi = response.body().getData().getFeeds().get(i).getItemDescription().trim();
                                                String audioUrl_epi = response.body().getData().getFeeds().get(i).getAudioUrl();
                                                String icon_epi = response.body().getData().getFeeds().get(i).getKey();
                                                String duration_epi = response.body().getData().getFeeds().get(i).getDuration();

                                                String date_time_i_epi = response.body().getData().getFeeds().get(i).getDateTime();

                                                String size_i_epi = response.body().getData().getFeeds().get(i).getDateFormat();
                                                String imageLinks_epi = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                int explicit_epi = response.body().getData().getFeeds().get(i).getExplicit();
                                                int post_id_epi = response.body().getData().getFeeds().get(i).getPostId();

                                                String episode_post_epi = response.body().getData().getFeeds().get(i).getEpisodeComment();
                                                String post_epi = response.body().getData().getFeeds().get(i).getPost();
                                                String imageUrlshare = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                String cover_image_epi = response.body().getData().getFeeds().get(i).getCoverImage();
                                                Log.e("episode_like3", imageUrlshare);
                                                // Same last-entry rule as above, checked against
                                                // pageIndex.
                                                if (i == size - 1 && pageIndex == currentPage) {

                                                    feedItems.add(new BannerItem(
                                                            date_time_i_epi,
                                                            profile_photo1_epi,
                                                            username1_epi,
                                                            avatar1_epi,
                                                            desc1_i_epi,
                                                            types1_epi,
                                                            desc1_sub_epi.trim(),
                                                            sub_header1_i_epi,
                                                            bannerimg1_epi,
                                                            icon_epi,
                                                            duration_epi,
                                                            String.valueOf(show_id_epi),
                                                            audioUrl_epi,
                                                            size_i_epi,
                                                            imageLinks_epi,
                                                            2,
                                                            explicit_epi,
                                                            imageUrlshare,
                                                            cover_image_epi,
                                                            post_id_epi,
                                                            post_epi,
                                                            episode_post_epi));
                                                } else {
                                                    feedItems.add(new BannerItem(
                                                            date_time_i_epi,
                                                            profile_photo1_epi,
                                                            username1_epi,
                                                            avatar1_epi,
                                                            desc1_i_epi,
                                                            types1_epi,
                                                            desc1_sub_epi.trim(),
                                                            sub_header1_i_epi,
                                                            bannerimg1_epi,
                                                            icon_epi,
                                                            duration_epi,
                                                            String.valueOf(show_id_epi),
                                                            audioUrl_epi,
                                                            size_i_epi,
                                                            imageLinks_epi,
                                                            2,
                                                            explicit_epi,
                                                            imageUrlshare,
                                                            cover_image_epi,
                                                            post_id_epi,
                                                            post_epi,
                                                            episode_post_epi));
                                                }
                                                break;
                                            case "Show Post Like":
                                                int user_id_sl = response.body().getData().getFeeds().get(i).getUserId();

                                                String avatar_sl = response.body().getData().getFeeds().get(i).getName();
                                                String username_sl = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_sl = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_shows = response.body().getData().getFeeds().get(i).getActivityText();
                                                int post_id_sl = response.body().getData().getFeeds().get(i).getPostId();
                                                String postShow = response.body().getData().getFeeds().get(i).getPost();

                                                String show_id_sl = String.valueOf(response.body().getData().getFeeds().get(i).getShowId());
                                                String show_name_sl = response.body().getData().getFeeds().get(i).getShowName();
                                                String show_description_sl = response.body().getData().getFeeds().get(i).getItemDescription().trim();

                                                String show_categories_sl = response.body().getData().getFeeds().get(i).getShowCategories();
                                                String show_cover_img_sl = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                String show_su_sl = response.body().getData().getFeeds().get(i).getDateTime();
                                                String likes = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                                String postLike = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_sl = response.body().getData().getFeeds().get(i).getExplicit();
                                                String show_url = response.body().getData().getFeeds().get(i).getCoverImage();

                                                if (i == size - 1 && pageIndex == currentPage) {

                                                    // Both branches pass identical arguments, so the
                                                    // last-entry check has no effect on the
                                                    // ShowPostLikeItem that is built.
                                                    feedItems.add(new ShowPostLikeItem(user_id_sl, avatar_sl, username_sl, profile_photo_sl, desc_shows, post_id_sl, postShow, show_id_sl.trim(), show_name_sl, show_description_sl,
                                                            show_categories_sl, show_cover_img_sl, show_su_sl, postLike, postcomment, explicit_sl, show_url, likes
                                                    ));
                                                } else {
                                                    feedItems.add(new ShowPostLikeItem(user_id_sl, avatar_sl, username_sl, profile_photo_sl, desc_shows, post_id_sl, postShow, show_id_sl.trim(), show_name_sl, show_description_sl,
                                                            show_categories_sl, show_cover_img_sl, show_su_sl, postLike, postcomment, explicit_sl, show_url, likes
                                                    ));
                                                }

                                                break;
                                            case "Collection Post Like":
                                                int user_id_cpl = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_cpl = response.body().getData().getFeeds().get(i).getName();
                                                String username_cpl = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_cpl = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_coll = response.body().getData().getFeeds().get(i).getActivityText();
                                                int post_id_cpl = response.body().getData().getFeeds().get(i).getPostId();
                                                String postCollection = response.body().getData().getFeeds().get(i).getPost();

                                                String collection_id_cpl = String.valueOf(response.body().getData().getFeeds().get(i).getCollectionId());
                                                String collection_name_cpl = response.body().getData().getFeeds().get(i).getCollectionName();
                                                String collection_cover_img_cpl = response.body().getData().getFeeds().get(i).getCollectionCoverImage();
                                                String desc_cpl = response.body().getData().getFeeds().get(i).getItemDescription().trim();

                                                String cpl_date_time = response.body().getData().getFeeds().get(i).getDateTime();
                                                String postLike_cpl = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_cpl = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_cpl = response.body().getData().getFeeds().get(i).getExplicit();
                                                String link_cpl = response.body().getData().getFeeds().get(i).getShareLink();

                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    // Both branches pass the same arguments; the post
                                                    // text is trimmed before it is stored.
                                                    feedItems.add(new CollectionPostLikeItem(user_id_cpl, avatar_cpl, username_cpl, profile_photo_cpl, desc_coll, post_id_cpl,
                                                            postCollection.trim(), collection_id_cpl, collection_name_cpl, desc_cpl,
                                                            collection_cover_img_cpl, cpl_date_time, postLike_cpl, postcomment_cpl, explicit_cpl, link_cpl));
                                                } else {
                                                    feedItems.add(new CollectionPostLikeItem(user_id_cpl, avatar_cpl, username_cpl, profile_photo_cpl, desc_coll, post_id_cpl,
                                                            postCollection.trim(), collection_id_cpl, collection_name_cpl, desc_cpl,
                                                            collection_cover_img_cpl, cpl_date_time, postLike_cpl, postcomment_cpl, explicit_cpl, link_cpl));
                                                }

                                                break;
                                            case "Playlist Post Like":
                                                int user_id_pl = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_pl = response.body().getData().getFeeds().get(i).getName();
                                                String username_pl = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_pl = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_pl = response.body().getData().getFeeds().get(i).getActivityText();
                                                int post_id_pl = response.body().getData().getFeeds().get(i).getPostId();
                                                String postPlayList = response.body().getData().getFeeds().get(i).getPost();

                                                String playlist_id_pl = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                                String playlist_name_pl = response.body().getData().getFeeds().get(i).getBoardName();
                                                String playlist_cover_img_pl = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String board_username_pl = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                String user_name_pl = response.body().getData().getFeeds().get(i).getUserUsername();
                                                String body_pl = response.body().getData().getFeeds().get(i).getItemDescription().trim();
                                                String pl_date_time = response.body().getData().getFeeds().get(i).getDateTime();
                                                String postLike_pl = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_pl = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_pl = response.body().getData().getFeeds().get(i).getExplicit();
                                                if (i == size - 1 && pageIndex == currentPage) {

                                                    // Both branches build the same ContentDetail. The
                                                    // playlist id is taken from getBoardId() and turned
                                                    // into text.
                                                    feedItems.add(new ContentDetail(user_id_pl, avatar_pl, username_pl, profile_photo_pl, desc_pl, post_id_pl,
                                                            postPlayList.trim(), playlist_id_pl, playlist_name_pl, body_pl,
                                                            playlist_cover_img_pl, board_username_pl, user_name_pl, pl_date_time, postLike_pl, postcomment_pl, explicit_pl));
                                                } else {
                                                    feedItems.add(new ContentDetail(user_id_pl, avatar_pl, username_pl, profile_photo_pl, desc_pl, post_id_pl,
                                                            postPlayList.trim(), playlist_id_pl, playlist_name_pl, body_pl,
                                                            playlist_cover_img_pl, board_username_pl, user_name_pl, pl_date_time, postLike_pl, postcomment_pl, explicit_pl));
                                                }

                                                break;
                                            case "Smart Playlist Post Like":
                                                int user_id_spl = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_spl = response.body().getData().getFeeds().get(i).getName();
                                                String username_spl = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_spl = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_spl = response.body().getData().getFeeds().get(i).getActivityText();
                                                int post_id_spl = response.body().getData().getFeeds().get(i).getPostId();
                                                String postSmartPlaylist = response.body().getData().getFeeds().get(i).getPost();

                                                String spl_id = String.valueOf(response.body().getData().getFeeds().get(i).getBoardId());
                                                String spl_name = response.body().getData().getFeeds().get(i).getBoardName();
                                                String spl_cover_img = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String spl_username = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                String spl_user_name = response.body().getData().getFeeds().get(i).getUserUsername();
                                                String body_spl = response.body().getData().getFeeds().get(i).getItemDescription().trim();
                                                String spl_date_time = response.body().getData().getFeeds().get(i).getDateTime();
                                                String postLike_spl = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_spl = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_spl = response.body().getData().getFeeds().get(i).getExplicit();
                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    // Both branches build the same SubscriptionDetail
                                                    // from the board fields of the entry.
                                                    feedItems.add(new
                                                            SubscriptionDetail(user_id_spl, avatar_spl, username_spl, profile_photo_spl, desc_spl, post_id_spl,
                                                            postSmartPlaylist.trim(), spl_id, spl_name, body_spl,
                                                            spl_cover_img, spl_username, spl_user_name, spl_date_time, postLike_spl, postcomment_spl, explicit_spl));
                                                } else {
                                                    feedItems.add(new
                                                            SubscriptionDetail(user_id_spl, avatar_spl, username_spl, profile_photo_spl, desc_spl, post_id_spl,
                                                            postSmartPlaylist.trim(), spl_id, spl_name, body_spl,
                                                            spl_cover_img, spl_username, spl_user_name, spl_date_time, postLike_spl, postcomment_spl, explicit_spl));
                                                }
                                                break;
                                            case "Episode Post Comment":
                                                int user_id_ep = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_ep = response.body().getData().getFeeds().get(i).getName();
                                                String username_ep = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_ep = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_ep = response.body().getData().getFeeds().get(i).getActivityText();

                                                String postCommentCountEpisode = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int post_id_ep = response.body().getData().getFeeds().get(i).getPostId();
                                                String postCommentEpisode = response.body().getData().getFeeds().get(i).getPost();
                                                String tv_text = response.body().getData().getFeeds().get(i).getEpisodeComment();

                                                int episode_id_ep = response.body().getData().getFeeds().get(i).getEpisodeId();
                                                String episode_name_ep = response.body().getData().getFeeds().get(i).getEpisodeName();
                                                String co_desc_ep = response.body().getData().getFeeds().get(i).getItemDescription();
                                                int show_id_ep = response.body().getData().getFeeds().get(i).getShowId();
                                                String show_name_ep = response.body().getData().getFeeds().get(i).getShowName();
                                                String show_cover_img_ep = response.body().getData().getFeeds().get(i).getShowCoverImage();

                                                String ep_date_time = response.body().getData().getFeeds().get(i).getDateTime();
                                                String postLike_ep = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_ep = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String postCount = response.body().getData().getFeeds().get(i).getKey();
                                                int explicit_ep = response.body().getData().getFeeds().get(i).getExplicit();
                                                String link_ep = response.body().getData().getFeeds().get(i).getAudioUrl();
                                                String date_format_ep = response.body().getData().getFeeds().get(i).getDateFormat();

                                                String share_text = response.body().getData().getFeeds().get(i).getShareLink();

                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    // Both branches build the same
                                                    // EpisodePostCommentItem. The comment count is read
                                                    // twice and passed in two argument positions.
                                                    feedItems.add(new EpisodePostCommentItem(user_id_ep, avatar_ep, username_ep, profile_photo_ep, desc_ep, postCommentCountEpisode,
                                                            post_id_ep, postCommentEpisode, tv_text, episode_id_ep, episode_name_ep, co_desc_ep,
                                                            show_id_ep, show_name_ep, show_cover_img_ep, ep_date_time, postLike_ep, postcomment_ep,
                                                            postCount, explicit_ep, link_ep, date_format_ep, share_text));
                                                } else {
                                                    feedItems.add(new EpisodePostCommentItem(user_id_ep, avatar_ep, username_ep, profile_photo_ep, desc_ep, postCommentCountEpisode,
                                                            post_id_ep, postCommentEpisode, tv_text, episode_id_ep, episode_name_ep, co_desc_ep,
                                                            show_id_ep, show_name_ep, show_cover_img_ep, ep_date_time, postLike_ep, postcomment_ep,
                                                            postCount, explicit_ep, link_ep, date_format_ep, share_text));
                                                }
                                                break;
                                            case "Show Post Comment":
                                                int user_id_sc = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_sc = response.body().getData().getFeeds().get(i).getName();
                                                String username_sc = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_sc = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_sc = response.body().getData().getFeeds().get(i).getActivityText();
                                                String postCommentCountshow = response.body().getData().getFeeds().get(i).getPostCommentCount();

                                                int post_id_sc = response.body().getData().getFeeds().get(i).getPostId();
                                                String postCommentShow = response.body().getData().getFeeds().get(i).getPost();
                                                String post_show = response.body().getData().getFeeds().get(i).getShowComment();
                                                int show_id_sc = response.body().getData().getFeeds().get(i).getShowId();

                                                String show_name_sc = response.body().getData().getFeeds().get(i).getShowName();
                                                String show_description_sc = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String show_categories_sc = response.body().getData().getFeeds().get(i).getShowCategories();
                                                String show_cover_img_sc = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                String sc_date_time = response.body().getData().getFeeds().get(i).getDateTime();


                                                String postSubs = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                                String postLike_sc = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_sc = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_sc = response.body().getData().getFeeds().get(i).getExplicit();
                                                String link_sc = response.body().getData().getFeeds().get(i).getShareLink();
                                                String tpe = response.body().getData().getFeeds().get(i).getType();

                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    // Both branches pass the same values; the entry's
                                                    // own type text is passed as the last argument.
                                                    feedItems.add(new ShowPostCommentItem(user_id_sc, avatar_sc, username_sc, profile_photo_sc, desc_sc, postCommentCountshow,
                                                            post_id_sc, postCommentShow, post_show, show_id_sc, show_name_sc, show_description_sc,
                                                            show_categories_sc, show_cover_img_sc, sc_date_time, postSubs, postLike_sc, postcomment_sc,
                                                            explicit_sc,
                                                            link_sc,
                                                            tpe));
                                                } else {
                                                    feedItems.add(new ShowPostCommentItem(user_id_sc, avatar_sc, username_sc, profile_photo_sc, desc_sc, postCommentCountshow,
                                                            post_id_sc, postCommentShow, post_show, show_id_sc, show_name_sc, show_description_sc,
                                                            show_categories_sc, show_cover_img_sc, sc_date_time, postSubs, postLike_sc, postcomment_sc, explicit_sc, link_sc, tpe));
                                                }

                                                break;
                                            case "Collection Post Comment":
                                                int user_id_cpc = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_cpc = response.body().getData().getFeeds().get(i).getName();
                                                String username_cpc = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_cpc = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_cpc = response.body().getData().getFeeds().get(i).getActivityText();
                                                String postCommentCountcollection = response.body().getData().getFeeds().get(i).getPostCommentCount();

                                                int post_id_cpc = response.body().getData().getFeeds().get(i).getPostId();
                                                String post_collection = response.body().getData().getFeeds().get(i).getPost();
                                                String post_collection_desc = response.body().getData().getFeeds().get(i).getCollectionComment();
                                                int collection_id_cpc = response.body().getData().getFeeds().get(i).getCollectionId();
                                                String cover_image_cpc = response.body().getData().getFeeds().get(i).getCollectionCoverImage();
                                                String collection_name_cpc = response.body().getData().getFeeds().get(i).getCollectionName();
                                                String cpc_description = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String cpc_date = response.body().getData().getFeeds().get(i).getDateTime();

                                                String postLike_cpc = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_cpc = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                int explicit_cpc = response.body().getData().getFeeds().get(i).getExplicit();
                                                String link_cpc = response.body().getData().getFeeds().get(i).getShareLink();
                                                String tpe1 = response.body().getData().getFeeds().get(i).getType();


                                                // Both branches build the same
                                                // CollectionPostCommentItem.
                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    feedItems.add(new CollectionPostCommentItem(user_id_cpc, avatar_cpc, username_cpc, profile_photo_cpc, desc_cpc, postCommentCountcollection, post_id_cpc, post_collection, post_collection_desc, collection_id_cpc, cover_image_cpc, collection_name_cpc,
                                                            cpc_description, cpc_date, postLike_cpc, postcomment_cpc, explicit_cpc, link_cpc, tpe1));
                                                } else {
                                                    feedItems.add(new CollectionPostCommentItem(user_id_cpc, avatar_cpc, username_cpc, profile_photo_cpc, desc_cpc, postCommentCountcollection, post_id_cpc, post_collection, post_collection_desc, collection_id_cpc, cover_image_cpc, collection_name_cpc, cpc_description, cpc_date, postLike_cpc, postcomment_cpc, explicit_cpc, link_cpc, tpe1));
                                                }

                                                break;
                                            case "Playlist Post Comment":
                                                int user_id_ppc = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_ppc = response.body().getData().getFeeds().get(i).getName();
                                                String username_ppc = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_ppc = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_ppc = response.body().getData().getFeeds().get(i).getActivityText();
                                                String postCommentCountplaylist = response.body().getData().getFeeds().get(i).getPostCommentCount();

                                                int post_id_ppc = response.body().getData().getFeeds().get(i).getPostId();
                                                String ppc_post = response.body().getData().getFeeds().get(i).getPost();
                                                String post_desc = response.body().getData().getFeeds().get(i).getPlaylistComment();
                                                int board_id_ppc = response.body().getData().getFeeds().get(i).getBoardId();
                                                String board_name_ppc = response.body().getData().getFeeds().get(i).getBoardName();
                                                String cover_img_ppc = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String board_username = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                String user_username = response.body().getData().getFeeds().get(i).getUserUsername();
                                                String board_description = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String ppc_date = response.body().getData().getFeeds().get(i).getDateTime();

                                                String postLike_ppc = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_ppc = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String postsubs = response.body().getData().getFeeds().get(i).getPostSubscriberCount();
                                                int explicit_ppc = response.body().getData().getFeeds().get(i).getExplicit();
                                                String tpe2 = response.body().getData().getFeeds().get(i).getType();

                                                // Built with a single constructor call. This type
                                                // carries no last-entry flag, so it never checks
                                                // pageIndex.
                                                feedItems.add(new PlaylistFeedItem(user_id_ppc, avatar_ppc, username_ppc, profile_photo_ppc, desc_ppc, postCommentCountplaylist, post_id_ppc, ppc_post, post_desc, board_id_ppc, board_name_ppc, cover_img_ppc, board_username, user_username,
                                                        board_description, ppc_date, postLike_ppc, postcomment_ppc, postsubs, explicit_ppc, tpe2));


                                                break;
                                            case "Smart Playlist Post Comment":
                                                int user_id_sppc = response.body().getData().getFeeds().get(i).getUserId();
                                                String avatar_sppc = response.body().getData().getFeeds().get(i).getName();
                                                String username_sppc = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_sppc = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String desc_sppc = response.body().getData().getFeeds().get(i).getActivityText();
                                                String postCommentCountsmartplaylist = response.body().getData().getFeeds().get(i).getPostCommentCount();

                                                int post_id_sppc = response.body().getData().getFeeds().get(i).getPostId();
                                                String sppc_post = response.body().getData().getFeeds().get(i).getPost();
                                                String smartplaylist_post_desc = response.body().getData().getFeeds().get(i).getPlaylistComment();
                                                int smart_playlist_id_sppc = response.body().getData().getFeeds().get(i).getBoardId();
                                                String smart_playlist_name_sppc = response.body().getData().getFeeds().get(i).getBoardName();
                                                String smart_playlist_cover_img_sppc = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String smart_playlist_username = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                String sppc_user_username = response.body().getData().getFeeds().get(i).getUserUsername();
                                                String smart_playlist_description = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String smart_playlist_date = response.body().getData().getFeeds().get(i).getDateTime();

                                                String postLike_sppc = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String postcomment_sppc = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String postsubs_sppc = response.body().getData().getFeeds().get(i).getPostSubscriberCount();
                                                int explicit_sppc = response.body().getData().getFeeds().get(i).getExplicit();
                                                String tpe3 = response.body().getData().getFeeds().get(i).getType();
                                                // Built with a single constructor call, with no
                                                // last-entry flag.
                                                feedItems.add(new SmartPlaylistPostCommentItem(user_id_sppc, avatar_sppc, username_sppc, profile_photo_sppc, desc_sppc, postCommentCountsmartplaylist, post_id_sppc, sppc_post, smartplaylist_post_desc, smart_playlist_id_sppc, smart_playlist_name_sppc, smart_playlist_cover_img_sppc, smart_playlist_username, sppc_user_username,
                                                        smart_playlist_description, smart_playlist_date, postLike_sppc, postcomment_sppc, postsubs_sppc, explicit_sppc, tpe3));

                                                break;
                                            case "Subscribe Show":

                                                String type_subscribe = response.body().getData().getFeeds().get(i).getType();
                                                String subscribe_name = response.body().getData().getFeeds().get(i).getName();
                                                String avatar_subscribe = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_subscribe = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String headrer_name = response.body().getData().getFeeds().get(i).getActivityText();
                                                int show_id_subscribe = response.body().getData().getFeeds().get(i).getShowId();
                                                // String.valueOf turns a null show name, summary or
                                                // cover image into the text "null" rather than null.
                                                String header_name_subscribe = String.valueOf(response.body().getData().getFeeds().get(i).getShowName());
                                                String title_subscribe = String.valueOf(response.body().getData().getFeeds().get(i).getShowSummary());
                                                String cover_img_subscribe = String.valueOf(response.body().getData().getFeeds().get(i).getShowCoverImage());

                                                String date_format_subscribe = response.body().getData().getFeeds().get(i).getDateTime();
                                                int action_status_subscribe = response.body().getData().getFeeds().get(i).getSubscribeStatus();
                                                String count_subscribe = response.body().getData().getFeeds().get(i).getSubscriberCount();

                                                if (i == size - 1 && pageIndex == currentPage) {
                                                    // Both branches build the same SubscribeShowItem.
                                                    feedItems.add(new SubscribeShowItem(type_subscribe, subscribe_name, avatar_subscribe, profile_photo_subscribe, headrer_name, show_id_subscribe,
                                                            header_name_subscribe, title_subscribe, cover_img_subscribe, date_format_subscribe, action_status_subscribe, count_subscribe));
                                                } else {
                                                    feedItems.add(new SubscribeShowItem(type_subscribe, subscribe_name, avatar_subscribe, profile_photo_subscribe, headrer_name, show_id_subscribe, header_name_subscribe, title_subscribe, cover_img_subscribe, date_format_subscribe, action_status_subscribe, count_subscribe));
                                                }

                                                break;
                                            case "Follow Board":
                                                String type_folowBoard = response.body().getData().getFeeds().get(i).getType();
                                                String subscribe_follow = response.body().getData().getFeeds().get(i).getName();
                                                String avatar_fb = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_fb = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String headrer_fb = response.body().getData().getFeeds().get(i).getActivityText();
                                                int board_id_fb = response.body().getData().getFeeds().get(i).getBoardId();
                                                // String.valueOf gives text for the private flag and
                                                // turns a null board name or description into
                                                // "null".
                                                String board_private_fb = String.valueOf(response.body().getData().getFeeds().get(i).getBoardPrivate());
                                                String title_fb = String.valueOf(response.body().getData().getFeeds().get(i).getBoardName());
                                                String body_fb = String.valueOf(response.body().getData().getFeeds().get(i).getBoardDescription());
                                                String cover_img_fb = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                int board_user_id_fb = response.body().getData().getFeeds().get(i).getBoardUserId();
                                                String date_format_fb = response.body().getData().getFeeds().get(i).getDateTime();
                                                String action_status_fb = response.body().getData().getFeeds().get(i).getActionStatus();
                                                String subscribe_count = response.body().getData().getFeeds().get(i).getBoardSubscriberCount();
                                                String board_username_fb = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new FollowBoardItem(type_folowBoard, subscribe_follow, avatar_fb, profile_photo_fb, headrer_fb, board_id_fb,
                                                        board_private_fb, title_fb, body_fb, cover_img_fb, board_user_id_fb, date_format_fb, action_status_fb, subscribe_count, board_username_fb
                                                ));

                                                break;
                                            case "Follow Smartlist":
                                                String type_smart = response.body().getData().getFeeds().get(i).getType();
                                                String subscribe_sm = response.body().getData().getFeeds().get(i).getName();
                                                String avatar_sm = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_photo_sm = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String headrer_sm = response.body().getData().getFeeds().get(i).getActivityText();
                                                int board_id_sm = response.body().getData().getFeeds().get(i).getBoardId();
                                                String board_private_sm = String.valueOf(response.body().getData().getFeeds().get(i).getBoardPrivate());
                                                String title_sm = String.valueOf(response.body().getData().getFeeds().get(i).getBoardName());
                                                String body_sm = String.valueOf(response.body().getData().getFeeds().get(i).getBoardDescription());
                                                String cover_img_sm = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                int board_user_id_sm = response.body().getData().getFeeds().get(i).getBoardUserId();
                                                String date_format_sm = response.body().getData().getFeeds().get(i).getDateTime();
                                                String action_status_sm = response.body().getData().getFeeds().get(i).getActionStatus();
                                                String subscribe_count_sm = response.body().getData().getFeeds().get(i).getBoardSubscriberCount();
                                                String board_username_sm = response.body().getData().getFeeds().get(i).getBoardUsername();
                                                // Added unconditionally, with no last-entry check.
                                                // The fields are read the same way as Follow Board.
                                                feedItems.add(new FollowSmartlistItem(type_smart, subscribe_sm, avatar_sm, profile_photo_sm, headrer_sm, board_id_sm, board_private_sm, title_sm, body_sm, cover_img_sm, board_user_id_sm, date_format_sm, action_status_sm, subscribe_count_sm, board_username_sm
                                                ));

                                                break;
                                            case "New Episode Post":

                                                String episode_post = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_episode = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_episode = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_episode = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_episode = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_episode = response.body().getData().getFeeds().get(i).getActivityText();
                                                int episode_id_post_episode = response.body().getData().getFeeds().get(i).getEpisodeId();
                                                String episode_name_post_episode = response.body().getData().getFeeds().get(i).getEpisodeName();
                                                int show_id_post_episode = response.body().getData().getFeeds().get(i).getShowId();
                                                String container_post_episode = response.body().getData().getFeeds().get(i).getShowName();
                                                String status_post_episode = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                String desc_post_episode = response.body().getData().getFeeds().get(i).getPost();
                                                String episode_datetime = response.body().getData().getFeeds().get(i).getDateTime();
                                                String desc_episode1 = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String date_format_episode = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String episode_follow = response.body().getData().getFeeds().get(i).getKey();
                                                String desc_episode2 = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String episode_like = response.body().getData().getFeeds().get(i).getPostLink();
                                                int explicit_click = response.body().getData().getFeeds().get(i).getExplicit();

                                                // Added unconditionally. The arguments are taken
                                                // from the getters in this order, and the
                                                // constructor receives them by position.
                                                feedItems.add(new NewEpisodePostItem(episode_post, user_post_episode, header_post_episode, sub_header_post_episode, profile_post_episode, show_name_post_episode,
                                                        episode_id_post_episode, episode_name_post_episode, show_id_post_episode, container_post_episode, status_post_episode, desc_post_episode, episode_datetime, desc_episode1, date_format_episode
                                                        , episode_follow, desc_episode2, episode_like, explicit_click));
                                                break;
                                            case "New Show Post":
                                                String show_post_new = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_show = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_show = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_show = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_show = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_show = response.body().getData().getFeeds().get(i).getActivityText();
                                                // The show id is read into episode_id_post_show and
                                                // passed in that position.
                                                int episode_id_post_show = response.body().getData().getFeeds().get(i).getShowId();
                                                String container_post_show = response.body().getData().getFeeds().get(i).getShowName();
                                                String status_post_show = response.body().getData().getFeeds().get(i).getShowCategories();
                                                String desc_post_show = response.body().getData().getFeeds().get(i).getShowCoverImage();
                                                String episode_datetime_show = response.body().getData().getFeeds().get(i).getPost();
                                                String desc_show1 = response.body().getData().getFeeds().get(i).getDateTime();
                                                String date_format_show = response.body().getData().getFeeds().get(i).getSubscriberCount();
                                                String episode_follow_show = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String desc_show2 = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String desc_show3 = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String episode_like_show = response.body().getData().getFeeds().get(i).getPostLink();

                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new NewShowPostItem(show_post_new, user_post_show, header_post_show, sub_header_post_show, profile_post_show, show_name_post_show
                                                        , episode_id_post_show, container_post_show, status_post_show, desc_post_show, episode_datetime_show, desc_show1, date_format_show, episode_follow_show
                                                        , desc_show2, desc_show3, episode_like_show));
                                                break;
                                            case "New Collection Post":
                                                String collection_post_new = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_coll = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_coll = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_coll = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_coll = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_coll = response.body().getData().getFeeds().get(i).getActivityText();
                                                // The collection id and name fill the positions used
                                                // for episode id and container in the other New Post
                                                // types.
                                                int episode_id_post_coll = response.body().getData().getFeeds().get(i).getCollectionId();
                                                String container_post_coll = response.body().getData().getFeeds().get(i).getCollectionName();

                                                String status_post_coll = response.body().getData().getFeeds().get(i).getCollectionCoverImage();
                                                String desc_post_coll = response.body().getData().getFeeds().get(i).getPost();
                                                String episode_datetime_coll = response.body().getData().getFeeds().get(i).getDateTime();
                                                String desc_coll1 = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String date_format_coll = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String desc_coll2 = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String episode_like_coll = response.body().getData().getFeeds().get(i).getPostLink();

                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new NewCollectionPostItem
                                                        (collection_post_new, user_post_coll, header_post_coll, sub_header_post_coll, profile_post_coll,
                                                                show_name_post_coll, episode_id_post_coll, container_post_coll, status_post_coll,
                                                                desc_post_coll, episode_datetime_coll, desc_coll1, date_format_coll,
                                                                desc_coll2, episode_like_coll
                                                        ));
                                                break;
                                            case "New Playlist Post":
                                                String playlist_post_new = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_play = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_play = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_play = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_play = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_play = response.body().getData().getFeeds().get(i).getActivityText();
                                                // The board id fills the episode id position, and
                                                // the board username is passed last.
                                                int episode_id_post_play = response.body().getData().getFeeds().get(i).getBoardId();
                                                String container_post_play = response.body().getData().getFeeds().get(i).getBoardName();
                                                String status_post_play = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String desc_post_play = response.body().getData().getFeeds().get(i).getPost();
                                                String episode_datetime_play = response.body().getData().getFeeds().get(i).getDateTime();
                                                String desc_play1 = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String date_format_play = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String desc_play2 = response.body().getData().getFeeds().get(i).getPostSubscriberCount();
                                                String desc_play3 = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String episode_like_play = response.body().getData().getFeeds().get(i).getPostLink();
                                                String board_pl = response.body().getData().getFeeds().get(i).getBoardUsername();

                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new NewPlaylistPostItem
                                                        (playlist_post_new, user_post_play, header_post_play, sub_header_post_play, profile_post_play,
                                                                show_name_post_play, episode_id_post_play, container_post_play, status_post_play,
                                                                desc_post_play, episode_datetime_play, desc_play1, date_format_play,
                                                                desc_play2, desc_play3, episode_like_play, board_pl));
                                                break;
                                            case "New Smart Playlist Post":
                                                String smart_playlist_post_new = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_smart = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_smart = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_smart = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_smart = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_smart = response.body().getData().getFeeds().get(i).getActivityText();
                                                int episode_id_post_smart = response.body().getData().getFeeds().get(i).getBoardId();
                                                String container_post_smart = response.body().getData().getFeeds().get(i).getBoardName();
                                                String status_post_smart = response.body().getData().getFeeds().get(i).getBoardCoverImage();
                                                String desc_post_smart = response.body().getData().getFeeds().get(i).getPost();
                                                String episode_datetime_smart = response.body().getData().getFeeds().get(i).getDateTime();
                                                String desc_smart1 = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String date_format_smart = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                String desc_smart2 = response.body().getData().getFeeds().get(i).getPostSubscriberCount();
                                                String desc_smart3 = response.body().getData().getFeeds().get(i).getItemDescription();
                                                String episode_like_smart = response.body().getData().getFeeds().get(i).getPostLink();
                                                String board_spl = response.body().getData().getFeeds().get(i).getBoardUsername();


                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new
                                                        NewSmartPlaylistPostItem(smart_playlist_post_new, user_post_smart, header_post_smart, sub_header_post_smart, profile_post_smart,
                                                        show_name_post_smart, episode_id_post_smart, container_post_smart, status_post_smart,
                                                        desc_post_smart, episode_datetime_smart, desc_smart1, date_format_smart,
                                                        desc_smart2, desc_smart3, episode_like_smart, board_spl));
                                                break;
                                            case "Individual Post":
                                                String individual_post_new = response.body().getData().getFeeds().get(i).getType();
                                                int user_post_ind = response.body().getData().getFeeds().get(i).getPostUserId();
                                                String header_post_ind = response.body().getData().getFeeds().get(i).getName();
                                                String sub_header_post_ind = response.body().getData().getFeeds().get(i).getUsername();
                                                String profile_post_ind = response.body().getData().getFeeds().get(i).getProfilePhoto();
                                                String show_name_post_ind = response.body().getData().getFeeds().get(i).getActivityText();
                                                String status_post_ind = response.body().getData().getFeeds().get(i).getPost();
                                                String desc_post_ind = response.body().getData().getFeeds().get(i).getDateTime();
                                                String desc_ind1 = response.body().getData().getFeeds().get(i).getPostLikeCount();
                                                String date_format_ind = response.body().getData().getFeeds().get(i).getPostCommentCount();
                                                // The tag user list is passed as returned, so a null
                                                // list reaches FeedItemHolder16 unchanged.
                                                List<PodcastResponse.TagUser> tag_users = response.body().getData().getFeeds().get(i).getTagUsers();
                                                String desc_ind2 = response.body().getData().getFeeds().get(i).getPostLink();
                                                // Added unconditionally, with no last-entry check.
                                                feedItems.add(new
                                                        FeedItemHolder16(individual_post_new, user_post_ind, header_post_ind, sub_header_post_ind, profile_post_ind,
                                                        show_name_post_ind, status_post_ind, desc_post_ind, desc_ind1, date_format_ind, desc_ind2, tag_users));
                                                break;

                                        }

                                    }
                                    // The adapter is notified once, after the whole page has been
                                    // appended. feedItems is never cleared in this method, so each
                                    // call adds to whatever earlier pages already put in the list.
                                    // Calling this twice for the same pageIndex therefore shows
                                    // the same entries twice.
                                    feedRecyclerView.setVisibility(View.VISIBLE);
                                    feedAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty feeds list shows the empty text and content layout
                                    // and hides the list. Items already held in feedItems from
                                    // earlier pages stay in memory, but they are not visible while
                                    // the list is hidden.
                                    emptyText.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    feedRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // The progress dialog is dismissed on this branch only; the parsed-response
                    // branch above never calls progressDialog.
                    progressDialog.dismiss();
                    // Only these values of response.code() get any reaction. 401 and 403 send the
                    // same request again, and the other listed values show response.message() as a
                    // toast. Any value not in this list only dismisses the progress dialog, so the
                    // user sees no message.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        if (response.code() != 401 && response.code() != 403) {
                            // String concatenation turns a null response.message() into the text "null".
                            utils.showToast("" + response.message());
                        } else {
                            // Resends the request with the same appContext. The access token is
                            // read again at the top of loadProfileFeed, so a token stored in the
                            // session since the first attempt is used.
                            loadProfileFeed(appContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PodcastResponse> call, @NonNull Throwable e) {
                // A failure dismisses the dialog and stops the refresh indicator. feedItems and
                // the view visibility stay as they were.
                progressDialog.dismiss();
                // e.getMessage() may be null; concatenation then shows the text "null".
                utils.showToast("" + e.getMessage());
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    // Advances to the next page and loads it while pages remain (currentPage holds the last page).
    private final Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            pageIndex++;
            if (pageIndex <= currentPage) {
                loadProfileFeed(userId);
            }
            isLoading = false;
        }
    };

    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            isLoading = true;
            handler.postDelayed(loadNextPage, 1000L);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return pageIndex >= currentPage;
        }
    };

    /**
     * Builds the Activity tab: the feed list of the user named by the host's "username" extra,
     * loaded from page 1, with pull-to-refresh and paged loading.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_uprofile__activity, container, false);
        fontHelper = new FontHelper(getActivity());
        apiClient = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        userSession = new UserSession(getActivity());
        // The like and feed requests send this as their api token.
        userId = userSession.getUserData().get("api_token");
        utils = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        databaseHelper = new DatabaseHelper(getActivity());
        episodeSession = new EpisodeSession(getActivity());
        if (getActivity().getIntent().getStringExtra("username") != null) {
            profileUsername = getActivity().getIntent().getStringExtra("username");
        }

        feedRecyclerView = rootView.findViewById(R.id.recyclerView_networkFeed);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        emptyText = rootView.findViewById(R.id.txt_feedmsg);
        contentLayout = rootView.findViewById(R.id.linear_error);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        fontHelper.applySansRegularFont(emptyText);

        layoutManager = new LinearLayoutManager(getActivity());
        feedRecyclerView.setLayoutManager(layoutManager);
        feedAdapter = new Feedadapter(feedItems, Orientation.VERTICAL, false, emptyState);
        feedRecyclerView.setAdapter(feedAdapter);

        handler = new Handler();
        feedItems.clear();
        pageIndex = 1;
        showShimmer();
        loadProfileFeed(userId);
        paginator = Paginate.with(feedRecyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(false)
                .build();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(loadNextPage);
                isLoading = false;
                feedItems.clear();
                feedAdapter.notifyDataSetChanged();
                pageIndex = 1;
                loadProfileFeed(userId);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(loadNextPage);
        paginator.unbind();
        super.onDestroyView();
    }

    public Fragment_UProfile_Activity() {
        logTag = "Fragment_UProfile_Activity";
        feedItems = new ArrayList();
        lastId = "";
        lastCursor = "";
        userId = "";
        // Paging starts at page 1 with an empty last id and cursor.
        currentPage = 1;
        emptyState = "empty";
        searchText = "";
    }

    private static int defaultPage;
    private static int defaultImageMode;

    static {
        defaultPage = 0;
        defaultImageMode = 1;
    }

    /**
     * The token is read from the session on every call rather than cached, so the currently stored
     * token is sent. onResponse makes no UI call, so only onFailure shows anything to the user.
     */
    private void likeSharedPostRequest(String channelId, int position, String requestedType) {
        this.accessToken = this.userSession.getUserData().get("access_token");
        this.apiClient.likeSharedPost("No", "No", this.accessToken, channelId, position, requestedType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();

                    // assert is checked only when assertions are enabled, which they are not by
                    // default. Otherwise a null body reaches the next line and throws
                    // NullPointerException there.
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    if (status) {
                        String message = jsonObject.get("message").getAsString();
                    }
                } else if (!(response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000)) {
                    int code = response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // "" + t.getMessage() turns a null message into the text "null".
                utils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Only hideShimmer changes the list's visibility. showShimmer leaves the list as it is.
     */
    public void showShimmer() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility( View.VISIBLE );

    }

    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility( View.GONE );
        feedRecyclerView.setVisibility( View.VISIBLE );
    }

    @Override
    public void onResume() {
        super.onResume();

        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {

        shimmerContainer.stopShimmer();
        super.onPause();
    }

    /**
     * Same flow as likeSharedPostRequest, but without a request type.
     */
    private void likeIndividualPostRequest(String channelId, int position) {
        accessToken = userSession.getUserData().get("access_token");

        apiClient.likeSharedIndividualPost("No","No", accessToken,  channelId, position).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()){


                        JsonObject jsonObject = response.body();

                        assert jsonObject != null;
                        boolean status = jsonObject.get("status").getAsBoolean();
                        if (status) {
                            String message = jsonObject.get("message").getAsString();
                        }

                } else if (!(response.code()== 401 || response.code()== 403|| response.code()== 404 || response.code()== 405 || response.code()== 422 || response.code()==500 || response.code()== 5000|| response.code() == 6000)) {
                    int code = response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                utils.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Writes to show_image/<filename> under the app's files directory and creates the folder if
     * needed. An existing file with the same name is overwritten. PNG is lossless, so the quality
     * value 100 has no effect. A null bitmap writes nothing; a null context throws inside the try
     * and is only printed.
     */
    private void saveShowImage(Context ctx, Bitmap bitmap, String filename){
        if (bitmap == null) {
            return;
        }
        try{
            File dir = new File (ctx.getFilesDir(), "show_image");
            dir.mkdirs();
            File file = new File(dir, filename);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e)   {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveShowImage, but writes into user_image.
     */
    private void saveUserImage(Context ctx, Bitmap bitmap, String filename){
        if (bitmap == null) {
            return;
        }
        try{
            File dir = new File (ctx.getFilesDir(), "user_image");
            dir.mkdirs();
            File file = new File(dir, filename);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e)   {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveShowImage, but writes into playlist_image.
     */
    private void savePlaylistImage(Context ctx, Bitmap bitmap, String filename){
        if (bitmap == null) {
            return;
        }
        try{
            File dir = new File (ctx.getFilesDir(), "playlist_image");
            dir.mkdirs();
            File file = new File(dir, filename);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e)   {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a 100 by 100 user image and hands it to saveUserImage. execute() needs two
     * strings: [0] the image URL and [1] the name the file is saved under. Fewer than two throws
     * ArrayIndexOutOfBoundsException in the background.
     */
    class UserImageTask extends AsyncTask<String, String, Bitmap> {
        String user_image = "";

        UserImageTask() {
            user_image = "";
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The name is stored in a field because onPostExecute only receives the Bitmap.
            user_image = strings[1];

            return downloadBitmap(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The file name is the given name plus "_other.png", so "ann1" becomes
            // "ann1_other.png". getActivity() returns null once the fragment is detached, and
            // result is null when the download failed.
            saveUserImage(getActivity(), result, user_image + "_other.png");
        }

        private Bitmap downloadBitmap(String path, String title) {
            Bitmap bitmap = null;
            InputStream in;
            try {
                in = new URL(path + "?w=100&h=100").openStream();
                // decodeStream returns null for data it cannot decode. Any exception is caught and
                // also leaves bitmap null, so callers must accept a null result.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            // user_image is written in doInBackground and read in onPostExecute. AsyncTask makes
            // writes from the background step visible to the main-thread callback.
            user_image = params[1];
            // params[0] is the URL and params[1] the cache key. Fewer than two arguments throw
            // here on the background thread.
            return downloadBitmap(params[0], user_image);
        }

        protected void saveBitmap(Bitmap bitmap){
            // The bind methods look for user_image/<name>_other.png under the files dir, so this
            // save has to produce that file. If it does not, every bind misses the cache and
            // downloads the picture again.
            saveUserImage(getActivity(), bitmap, user_image+"_other.png");
        }

    }

    /**
     * Same flow as UserImageTask, but requests 200 by 200 and passes the result to saveShowImage.
     * strings[1] supplies the show name used in the file name.
     */
    class ShowImageTask extends AsyncTask<String, String, Bitmap> {
        String show_name = "";

        ShowImageTask() {
            show_name = "";
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            show_name = strings[1];

            return downloadBitmap(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The file is saved as the show name plus "_other.png". Two shows with the same name
            // therefore map to the same file.
            saveShowImage(getActivity(), result, show_name + "_other.png");
        }

        private Bitmap downloadBitmap(String path, String title) {
            Bitmap bitmap = null;
            InputStream in;
            try {
                in = new URL(path + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... imageDetails) {
            // show_name is written here on the background thread and read in onPostExecute on the
            // main thread. AsyncTask runs doInBackground before onPostExecute, so the value is
            // visible there. Element 0 is the url and element 1 the base file name; fewer than two
            // elements throws.
            show_name = imageDetails[1];
            return downloadBitmap(imageDetails[0], show_name);
        }

        /**
         * The file name must match the one bindEpisode checks under "show_image". Otherwise the
         * cache is never found and every bind downloads again.
         */
        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, show_name + "_other.png");
        }

    }

    /**
     * Same flow as ShowImageTask at 200 by 200, passing the result to savePlaylistImage.
     * strings[1] becomes the file name.
     */
    class PlaylistImageTask extends AsyncTask<String, String, Bitmap> {

        String fileName = "";

        PlaylistImageTask() {
            fileName = "";
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            fileName = strings[1];

            return downloadBitmap(strings[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The file name is fileName plus "_other.png". getActivity() may be null after the
            // fragment is detached, and result may be null after a failed download.
            savePlaylistImage(getActivity(), result, fileName + "_other.png");
        }

        private Bitmap downloadBitmap(String path, String title) {
            Bitmap bitmap = null;
            InputStream in;
            try {
                in = new URL(path + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        /**
         * param[0] is the image URL and param[1] the cache key. The key is kept in a field because
         * onPostExecute needs it later to name the file.
         */
        protected Bitmap loadBitmap(String... param) {

            fileName = param[1];
            return downloadBitmap(param[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap){
            // The bind methods look for playlist_image/<name>_other.png under the files dir, so
            // this save has to produce that file. If it does not, every bind misses the cache and
            // starts another download.
            savePlaylistImage(getActivity(), bitmap, fileName+"_other.png");
        }

    }

    // Downloads an image (params: url, key) and saves it as "<key>_other.png".
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String imageKey = "";

        /**
         * Returns the decoded image, or null when opening, reading or decoding fails. Exceptions
         * are printed and never thrown to the caller.
         */
        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                // The size suffix begins with '?', so imageUrl must carry no query string of its
                // own. This call does network I/O and is reached only from doInBackground, off the
                // main thread.
                InputStream stream = new URL(imageUrl + "?w=200&h=200").openStream();
                // decodeStream returns null for data it cannot decode, so a null result can come
                // from a failed decode as well as from a caught exception.
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params must hold at least two entries, the URL at index 0 and the key at index 1;
            // with fewer, this throws on the background thread. The key is stored in a field
            // because onPostExecute only receives the bitmap.
            imageKey = params[1];
            return downloadBitmap(params[0], imageKey);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // getActivity() is read here on the main thread, after the download; it returns null
            // if the fragment has been detached in the meantime, and that null is passed on to
            // saveUserImage unchanged.
            Fragment_UProfile_Activity activity = Fragment_UProfile_Activity.this;
            // The bitmap may be null after a failed download and is passed on as is. The file name
            // is the key plus a fixed suffix, so the key "42" gives "42_other.png".
            activity.saveUserImage(activity.getActivity(), bitmap, imageKey + "_other.png");
        }
    }

    /**
     * Checks that the address returned by getDate() answers before the item is added to the
     * download queue.
     */
    class AddToQueueTask extends AsyncTask<PostDetails, Integer, PostDetails> {
        HttpURLConnection urlConnection;
        int urlExist = 0;

        /**
         * The dialog is shown from the constructor, so the task has to be created on the main
         * thread. Each instance must reach handleResult for the dialog to be dismissed.
         */
        AddToQueueTask() {
            progressDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... ex) {
            return checkDownloadUrl(ex);
        }

        @Override
        protected void onPostExecute(PostDetails ex) {
            handleResult(ex);
        }

        /**
         * Sets urlExist to 1 for a final 200, to -1 for a final 404, and to 0 for any other code
         * or an IOException. Only IOException is caught here. Returns the same PostDetails it was
         * given.
         */
        protected PostDetails checkDownloadUrl(PostDetails... ex) {
            try {
                if (!ex[0].getDate().contains("https")) {
                    String bb = ex[0].getDate().replace("http", "http");
                    ex[0].setDate(bb);
                }

                URL url = new URL(ex[0].getDate());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // Follow up to three redirects by hand
                if(urlConnection.getResponseCode() == 302 || urlConnection.getResponseCode() == 301 || urlConnection.getResponseCode() == 307 || urlConnection.getResponseCode() == 303){
                    // Only 301, 302, 303 and 307 count as redirects here. A 308 or a fourth
                    // redirect falls through to the final check and ends as 0. A missing Location
                    // header makes new URL(null) throw MalformedURLException, which is an
                    // IOException, so that case also ends as 0.
                    url = new URL(urlConnection.getHeaderField( "Location"));
                    urlConnection =  (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    if(urlConnection.getResponseCode() == 302 || urlConnection.getResponseCode() == 301 || urlConnection.getResponseCode() == 307 || urlConnection.getResponseCode() == 303){
                        url = new URL(urlConnection.getHeaderField( "Location"));
                        urlConnection =  (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.connect();

                        if(urlConnection.getResponseCode() == 302 || urlConnection.getResponseCode() == 301 || urlConnection.getResponseCode() == 307 || urlConnection.getResponseCode() == 303){
                            url = new URL(urlConnection.getHeaderField( "Location"));
                            urlConnection =  (HttpURLConnection) url.openConnection();
                            urlConnection.setRequestMethod("GET");
                            urlConnection.connect();
                        }
                    }
                }

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    urlExist = 1;
                } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    urlExist = -1;
                } else {
                    Log.d("Donload", "Episode Download " + urlConnection.getResponseCode());
                    urlExist = 0;
                }
            } catch (IOException e) {
                Log.d("Donload", "Episode11 Download " + e.getMessage());
                e.printStackTrace();
                urlExist = 0;
            }

            return ex[0];
        }

        /**
         * Runs on the main thread and reads urlExist, which was written in doInBackground. Every
         * branch ends by dismissing the dialog opened in the constructor. getString needs the
         * fragment to still be attached when the check finishes.
         */
        protected void handleResult(PostDetails ex) {
            if (urlExist == 1) {
                utils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                utils.addToDownloadQueue(ex);
            } else if (urlExist == -1) {
                utils.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                utils.showToast(getString(R.string.str_episode_download_error));
            }
            progressDialog.dismiss();
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        /**
         * The list is kept by reference, not copied, so the caller's later changes appear here
         * once the adapter is notified. The orientation and the loading flag are written to the
         * enclosing fragment, so each new adapter overwrites the fragment's values.
         */
        Feedadapter(List<Object> items, Orientation layoutOrientation, boolean isLoading, String name) {
            this.items = items;
            Fragment_UProfile_Activity.this.layoutOrientation = layoutOrientation;
            Fragment_UProfile_Activity.this.isLoading = isLoading;

        }

        /**
         * The first matching instanceof wins, so if one of these classes extends another, the
         * subclass check must stay above it. Each number must match the holder class cast in
         * onBindViewHolder, or binding throws ClassCastException.
         */
        @Override
        public int getItemViewType(int position) {
            if ( items.get( position ) instanceof com.zentalor.android.feeditems.BannerItem) {
                return 1;
            } else if ( items.get( position ) instanceof UserActivityModel) {
                return 2;
            } else if ( items.get( position ) instanceof ActivityItem) {
                return 3;
            } else if ( items.get( position ) instanceof NotificationItem) {
                return 4;
            } else if ( items.get( position ) instanceof SubscribeShowItem) {
                return 5;
            } else if ( items.get( position ) instanceof FollowBoardItem) {
                return 6;
            } else if ( items.get( position ) instanceof FollowSmartlistItem) {
                return 10;
            } else if ( items.get( position ) instanceof NewEpisodePostItem) {
                return 11;
            } else if ( items.get( position ) instanceof NewShowPostItem) {
                return 12;
            } else if ( items.get( position ) instanceof NewCollectionPostItem) {
                return 13;
            } else if ( items.get( position ) instanceof NewPlaylistPostItem) {
                return 14;
            } else if ( items.get( position ) instanceof NewSmartPlaylistPostItem) {
                return 15;
            }  else if ( items.get( position ) instanceof FeedItemHolder16) {
                return 26;
            } else if ( items.get( position ) instanceof BannerItem) {
                return 16;
            } else if ( items.get( position ) instanceof ShowPostLikeItem) {
                return 17;
            } else if ( items.get( position ) instanceof CollectionPostLikeItem) {
                return 18;
            } else if ( items.get( position ) instanceof ContentDetail) {
                return 19;
            } else if ( items.get( position ) instanceof SubscriptionDetail) {
                return 20;
            } else if ( items.get( position ) instanceof EpisodePostCommentItem) {
                return 21;
            } else if ( items.get( position ) instanceof ShowPostCommentItem) {
                return 22;
            } else if ( items.get( position ) instanceof CollectionPostCommentItem) {
                return 23;
            } else if ( items.get( position ) instanceof PlaylistFeedItem) {
                return 24;
            } else if ( items.get( position ) instanceof SmartPlaylistPostCommentItem) {
                return 25;
            } else {
                return 50;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Several view types share a layout and holder class: 1, 2, 5, 6 and 10 to 15 use the
            // same playlist feed row, and 17/18, 19/20, 22/23 and 24/25 are pairs. The viewType is
            // passed into each holder so it can still tell them apart. Each case takes its context
            // and inflater from the parent that is passed in.
            switch (viewType) {
                case 1:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);

                case 2:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 3:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View V_user_follow = inflater.inflate(R.layout.layout_user_follow_new_design, parent, false);
                    return new user_follow_holder1(V_user_follow, viewType);
                case 4:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    View S_list = inflater.inflate(R.layout.layout_show_update_new, parent, false);
                    return new show_update_holder(S_list, viewType);

                case 5:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);

                case 6:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);

                case 10:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 11:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 12:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 13:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 14:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 15:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_playlist_item_new, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
                case 16:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.layout_user_activity_my_feed_like, parent, false);
                    return new user_activity_holder_like(V_smart_playlist_follow, viewType);
                case 17:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.new_show_post_row_like, parent, false);
                    return new NewShowPostViewHolder_Show_Like(V_smart_playlist_follow, viewType);
                case 18:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.new_show_post_row_like, parent, false);
                    return new NewShowPostViewHolder_Show_Like(V_smart_playlist_follow, viewType);
                case 19:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.layout_follow_board_like, parent, false);
                    return new board_follow_holder_playlist_like(V_smart_playlist_follow, viewType);
                case 20:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.layout_follow_board_like, parent, false);
                    return new board_follow_holder_playlist_like(V_smart_playlist_follow, viewType);
                case 21:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.episode_comment_user_feed, parent, false);
                    return new Episode_Comment_ViewHolder(V_smart_playlist_follow, viewType);
                case 22:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.show_comment_user_feed, parent, false);
                    return new Show_Comment_ViewHolder(V_smart_playlist_follow, viewType);
                case 23:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.show_comment_user_feed, parent, false);
                    return new Show_Comment_ViewHolder(V_smart_playlist_follow, viewType);
                case 24:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.playlist_comment_user_feed, parent, false);
                    return new Playlist_Comment_ViewHolder(V_smart_playlist_follow, viewType);
                case 25:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    V_smart_playlist_follow = inflater.inflate(R.layout.playlist_comment_user_feed, parent, false);
                    return new Playlist_Comment_ViewHolder(V_smart_playlist_follow, viewType);
                case 26:
                    context = parent.getContext();
                    inflater = LayoutInflater.from(context);
                    // Type 26 uses its own layout but the same FeedViewHolder class as the
                    // playlist rows, so that holder has to work with both layouts.
                    V_smart_playlist_follow = inflater.inflate(R.layout.feed_individual_post, parent, false);
                    return new FeedViewHolder(V_smart_playlist_follow, viewType);
            }
            // Any view type not listed above, such as 7 to 9 or anything above 26, reaches this
            // line and returns null.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Switches on the holder's own view type instead of recomputing it from the item.
            // Several types share a holder class and differ only in the bind method: 17 and 18, 19
            // and 20, 22 and 23, 24 and 25. Types 1, 2, 5, 6, 10 to 15 and 26 all use
            // FeedViewHolder.
            switch (holder.getItemViewType()) {
                case 1:
                    com.zentalor.android.feeditems.BannerItem playlistActivityItem = (com.zentalor.android.feeditems.BannerItem) items.get(position);
                    FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
                    feedViewHolder.bindPlaylist(playlistActivityItem);
                    break;
                case 2:
                    UserActivityModel userActivityModel = (UserActivityModel) items.get(position);
                    FeedViewHolder episodeViewHolder = (FeedViewHolder) holder;
                    episodeViewHolder.bindEpisode(userActivityModel);
                    break;
                case 3:
                    com.zentalor.android.feeditems.ActivityItem activityItem = (com.zentalor.android.feeditems.ActivityItem) items.get(position);
                    user_follow_holder1 userFollowHolder1 = (user_follow_holder1) holder;
                    userFollowHolder1.bind(activityItem);
                    break;
                case 4:
                    NotificationItem notificationItem = (NotificationItem) items.get(position);
                    show_update_holder showUpdateHolder = (show_update_holder) holder;
                    showUpdateHolder.bind(notificationItem);
                    break;
                case 5:
                    SubscribeShowItem board_item = (SubscribeShowItem) items.get(position);
                    FeedViewHolder newShowPostViewHolder = (FeedViewHolder) holder;
                    newShowPostViewHolder.bindSubscribeShowItem(board_item);
                    break;
                case 6:
                    FollowBoardItem board_item1 = (FollowBoardItem) items.get(position);
                    FeedViewHolder newPlaylistViewHolder = (FeedViewHolder) holder;
                    newPlaylistViewHolder.bindFollowBoardItem(board_item1);
                    break;
                case 10:
                    FollowSmartlistItem playlist_item1 = (FollowSmartlistItem) items.get(position);
                    FeedViewHolder feedViewHolder1 = (FeedViewHolder) holder;
                    feedViewHolder1.bindSmartPlaylistItem(playlist_item1);
                    break;
                case 11:
                    NewEpisodePostItem newEpisodePostItem = (NewEpisodePostItem) items.get(position);
                    FeedViewHolder episodePostViewHolder = (FeedViewHolder) holder;
                    episodePostViewHolder.bindEpisodeItem(newEpisodePostItem);
                    break;
                case 12:
                    NewShowPostItem newShowPostItem = (NewShowPostItem) items.get(position);
                    FeedViewHolder showPostViewHolder = (FeedViewHolder) holder;
                    showPostViewHolder.bindShowItem(newShowPostItem);
                    break;
                case 13:
                    NewCollectionPostItem newCollectionPostItem = (NewCollectionPostItem) items.get(position);
                    FeedViewHolder collectionPostViewHolder = (FeedViewHolder) holder;
                    collectionPostViewHolder.bindFeedItem(newCollectionPostItem);
                    break;
                case 14:
                    NewPlaylistPostItem newPlaylistPostItem = (NewPlaylistPostItem) items.get(position);
                    FeedViewHolder playlistViewHolder = (FeedViewHolder) holder;
                    playlistViewHolder.bindPlaylistItem(newPlaylistPostItem);
                    break;
                case 15:
                    NewSmartPlaylistPostItem newSmartPlaylistPostItem = (NewSmartPlaylistPostItem) items.get(position);
                    FeedViewHolder feedViewHolder2 = (FeedViewHolder) holder;
                    feedViewHolder2.bindSmartPlaylistPostItem(newSmartPlaylistPostItem);
                    break;
                case 16:
                    BannerItem bannerItem7 = (BannerItem) items.get(position);
                    user_activity_holder_like userActivityHolderLike = (user_activity_holder_like) holder;
                    userActivityHolderLike.bind(bannerItem7);
                    break;

                case 17:
                    ShowPostLikeItem showPostLikeItem = (ShowPostLikeItem) items.get(position);
                    NewShowPostViewHolder_Show_Like newShowPostViewHolderShowLike = (NewShowPostViewHolder_Show_Like) holder;
                    newShowPostViewHolderShowLike.bindFeedPost(showPostLikeItem);
                    break;
                case 18:
                    CollectionPostLikeItem collectionPostLikeItem = (CollectionPostLikeItem) items.get(position);
                    NewShowPostViewHolder_Show_Like newShowPostViewHolderShowLike1 = (NewShowPostViewHolder_Show_Like) holder;
                    newShowPostViewHolderShowLike1.bindShowPost(collectionPostLikeItem);
                    break;

                case 19:
                    ContentDetail contentDetail = (ContentDetail) items.get(position);
                    board_follow_holder_playlist_like boardFollowHolderPlaylistLike = (board_follow_holder_playlist_like) holder;
                    boardFollowHolderPlaylistLike.bindFeedItem(contentDetail);
                    break;

                case 20:
                    SubscriptionDetail subscriptionDetail = (SubscriptionDetail) items.get(position);
                    board_follow_holder_playlist_like boardFollowHolderPlaylistLike1 = (board_follow_holder_playlist_like) holder;
                    boardFollowHolderPlaylistLike1.bindPlaylistItem(subscriptionDetail);
                    break;

                case 21:
                    EpisodePostCommentItem episodePostCommentItem = (EpisodePostCommentItem) items.get(position);
                    Episode_Comment_ViewHolder episodeCommentViewHolder = (Episode_Comment_ViewHolder) holder;
                    episodeCommentViewHolder.bindEpisode(episodePostCommentItem);
                    break;

                case 22:
                    ShowPostCommentItem showPostCommentItem = (ShowPostCommentItem) items.get(position);
                    Show_Comment_ViewHolder showCommentViewHolder = (Show_Comment_ViewHolder) holder;
                    showCommentViewHolder.bindFeedItem(showPostCommentItem);
                    break;

                case 23:
                    CollectionPostCommentItem collectionPostCommentItem = (CollectionPostCommentItem) items.get(position);
                    Show_Comment_ViewHolder showCommentViewHolder1 = (Show_Comment_ViewHolder) holder;
                    showCommentViewHolder1.bindShowItem(collectionPostCommentItem);
                    break;


                case 24:
                    PlaylistFeedItem playlistFeedItem = (PlaylistFeedItem) items.get(position);
                    Playlist_Comment_ViewHolder playlistCommentViewHolder = (Playlist_Comment_ViewHolder) holder;
                    playlistCommentViewHolder.bindPlaylistItem(playlistFeedItem);
                    break;

                case 25:
                    SmartPlaylistPostCommentItem smartPlaylistPostCommentItem = (SmartPlaylistPostCommentItem) items.get(position);
                    Playlist_Comment_ViewHolder playlistCommentViewHolder1 = (Playlist_Comment_ViewHolder) holder;
                    playlistCommentViewHolder1.bindCommentItem(smartPlaylistPostCommentItem);
                    break;
                case 26:
                    FeedItemHolder16 feedItemHolder16 = (FeedItemHolder16) items.get(position);
                    FeedViewHolder feedViewHolder9 = (FeedViewHolder) holder;
                    feedViewHolder9.bindPostItem(feedItemHolder16);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Starts playback of one post. The shared AppState playback counters are reset first, then
         * the stored shows and the episode session are cleared before the new episode is saved, so
         * the session holds only this post. The player sheet is shown after that.
         */
        public void playPost(PostDetails aim) {
            AppState.visibleItemCount = 0;
            AppState.pageSize = 1;
            AppState.isFromQueue = 0;
            AppState.bufferedSeconds = 0;
            AppState.queuePosition = 0;
            AppState.durationSeconds = 0;

            databaseHelper.clearShows();
            episodeSession.clear();
            // This overwrites the fragment's searchText field, not a local variable, and the same
            // "0" is what gets saved with the episode below.
            searchText = "0";
            // The post date is passed twice, once as the eighth argument and again as the last.
            // The three empty strings take fixed positions in the argument list, so any reordering
            // shifts every value after them.
            episodeSession.saveEpisode(aim.getName(), String.valueOf(aim.getPosition()),
                    aim.getTag(), aim.getDescription(),
                    aim.getSlug(), String.valueOf(aim.getIndex()),
                    aim.getDate(), aim.getTitle(),
                    "", "", "", searchText, String.valueOf(aim.getCount()),
                    String.valueOf(aim.getTotal()), aim.getSummary(),aim.getDate());
            AppState.maxRetryAttempts = 1;
            AppState.scrollDelta = aim.getPosition();

            AppState.notificationCount = 1;
            // The position is stored as text, so position 7 becomes "7".
            AppState.notificationTitle = (aim.getPosition())+"";
            AppState.isSubscribed = true;

            // Activity_Main.isPlaying is read at this moment and boxed, so the sheet gets a
            // snapshot of the flag rather than a live value.
            PlayerBottomSheet playerbottomsheet = new PlayerBottomSheet(aim.getName(), String.valueOf(aim.getPosition()),
                    aim.getTag(), aim.getSlug(), String.valueOf(aim.getIndex()),
                    aim.getDescription(), "0", "0", "0", Boolean.valueOf(Activity_Main.isPlaying),AppState.mainActivity);

            // getActivity() must be non-null here, which means the fragment has to be attached
            // when a post is played.
            playerbottomsheet.show(getActivity().getSupportFragmentManager(), playerbottomsheet.getTag());

            // This runs after the sheet has been shown, and it uses the AppState.mainActivity
            // reference rather than this fragment's activity.
            AppState.mainActivity.refreshPlayer();
        }

        class Individual_post extends RecyclerView.ViewHolder {
            @BindView(R.id.constraintLayout_indi)
            ConstraintLayout constraintLayout_indi;
            @BindView(R.id.user_card_indi)
            ConstraintLayout user_card_indi;
            @BindView(R.id.imgV_userPic_indi)
            CircleImageView imgV_userPic_indi;
            @BindView(R.id.txt_userName_indi)
            TextView txt_userName_indi;
            @BindView(R.id.post_date_tv_indi)
            TextView post_date_tv_indi;
            @BindView(R.id.share_post_desc_tv)
            TextView share_post_desc_tv;
            @BindView(R.id.content_detail_cl)
            ConstraintLayout content_detail_cl;
            @BindView(R.id.bottom_action_menu_cl)
            ConstraintLayout bottom_action_menu_cl;
            @BindView(R.id.like_iv)
            ImageView like_iv;
            @BindView(R.id.like_count_tv)
            TextView like_count_tv;
            @BindView(R.id.comment_iv)
            ImageView comment_iv;
            @BindView(R.id.comment_count_tv)
            TextView comment_count_tv;

            protected Individual_post() {
                super(null);
            }
        }

        class smart_playlist_follow_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;


            protected smart_playlist_follow_holder() {
                super(null);
            }
        }

        class board_follow_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;


            protected board_follow_holder1() {
                super(null);
            }
        }

        class subscribe_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_showName)
            TextView txt_showName;

            protected subscribe_show_holder() {
                super(null);
            }
        }

        class show_update_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_showMessage)
            TextView txt_showMessage;

            @BindView(R.id.txt_showUpdate)
            TextView txt_showUpdate;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_showEpisode)
            TextView txt_showEpisode;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;


            final CardView cardView;
            final View view;
            final ImageButton moreButton;
            final LinearLayout thirdLine;
            final RelativeLayout showUpdateLayout;

            show_update_holder(View view, int style) {
                super(view);
                // ButterKnife fills the @BindView fields, so it must run after super(view) and
                // before bind() reads them.
                ButterKnife.bind(this, view);

                cardView = view.findViewById(R.id.cardView_default);
                // The field named view is the marker child, not the row root passed in as the
                // parameter of the same name.
                this.view = view.findViewById(R.id.view_marker);
                moreButton = view.findViewById(R.id.imgB_moreOptions);
                thirdLine = view.findViewById(R.id.linear_thirdline);
                showUpdateLayout = view.findViewById(R.id.relative_showUpdate);
            }

            void bind(final NotificationItem item) {

                // The marker shows only when the count is exactly 1. INVISIBLE, unlike GONE, keeps
                // its space, so the row layout does not shift between items.
                if (item.getCount() == 1) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }

                // Each getter must return a non-null string, because isEmpty() on null throws. An
                // empty value hides its TextView with GONE, so the row collapses around the
                // missing text.
                if (!item.getId().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getId());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getType().isEmpty()) {
                    txt_showUpdate.setVisibility(View.VISIBLE);
                    txt_showUpdate.setText(item.getType());
                    fontHelper.applySemiBoldFont(txt_showUpdate);
                } else {
                    txt_showUpdate.setVisibility(View.GONE);
                }

                if (!item.getTitle().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(item.getTitle());
                    fontHelper.applySemiBoldFont(txt_showName);
                } else {
                    txt_showName.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_showMessage.setVisibility(View.VISIBLE);
                    txt_showMessage.setText(item.getName());
                    fontHelper.applySansRegularFont(txt_showMessage);
                } else {
                    txt_showMessage.setVisibility(View.GONE);
                }

                if (!item.getDescription().isEmpty()) {
                    txt_showEpisode.setVisibility(View.VISIBLE);
                    txt_showEpisode.setText(item.getDescription());
                    fontHelper.applySansRegularFont(txt_showEpisode);
                } else {
                    txt_showEpisode.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a recycled holder never opens the
                // item it showed before. It captures the final item of this bind.
                showUpdateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen opens only with a network connection. Without one,
                        // only a toast is shown.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            intent.putExtra("episodeId", String.valueOf(item.getShowName()));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra("episodeImageLink", item.getPosition());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Menu ids 6 and 5 added here select the matching branches of the switch
                        // below.
                        PopupMenu menu = new PopupMenu(getActivity(), moreButton);
                        menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        menu.show();
                        final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()) {
                                    case 1:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(item.getShowName()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("from", "feed");
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getCommentCount() != null) {
                                                utils.queueEpisode("" + item.getShowName(), progressDialog, userSession, utils, apiClient);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getCommentCount() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // Integer.valueOf throws NumberFormatException when
                                                // getShowName() is not numeric. The extra is stored
                                                // as an Integer, so the receiver has to read it as
                                                // an int.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getShowName()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        // requireNonNull throws immediately if the fragment is
                                        // detached, instead of passing null to the network check.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            String episodeFeaturedFlag = "0";
                                            // The flag is "1" only when getEpisodeImage() equals
                                            // exactly "true". Any other value, including "True",
                                            // gives "0". A null value throws here.
                                            if (item.getEpisodeImage().equals("true")) {
                                                episodeFeaturedFlag = "1";
                                            }
                                            // Four values go through Integer.parseInt. Any
                                            // non-numeric or empty string throws
                                            // NumberFormatException on the main thread before the
                                            // task starts.
                                            PostDetails data = new PostDetails(Integer.parseInt(item.getShowName()),
                                                    Integer.parseInt(item.getEpisodeId()), item.getDescription(),
                                                    item.getCommentCount(), item.getTitle(), item.getPosition(),
                                                    item.getDuration(), episodeFeaturedFlag, 0,
                                                    Integer.parseInt(item.getShowId()), Integer.parseInt(item.getAudio()),
                                                    item.getType());
                                            // The episode is queued only when getDate() is
                                            // non-null. Otherwise the user sees the audio error
                                            // toast and nothing is queued.
                                            if (data.getDate() != null) {
                                                new AddToQueueTask().execute(data);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            Intent nextScreen = new Intent(getActivity(), Activity_ShowsDetail.class);
                                            nextScreen.putExtra("show_id", String.valueOf(item.getEpisodeId()));
                                            nextScreen.putExtra("from", "feed");
                                            startActivity(nextScreen);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });
                        menu.show();
                    }
                });

            }
        }

        /**
         * Row holding one single avatar and six smaller ones. All views are looked up once here,
         * so bind code can reuse them without searching again.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;


            /**
             * R.id.cardView_default is cast to LinearLayout here but to CardView in
             * show_update_holder. The layout inflated for each holder must use the matching view
             * type, or the assignment throws ClassCastException.
             */
            final LinearLayout cardLayout;
            final View followBadge;
            final CircleImageView singleAvatar;
            final CircleImageView avatar1;
            final CircleImageView avatar2;
            final CircleImageView avatar3;
            final CircleImageView avatar4;
            final CircleImageView avatar5;
            final CircleImageView avatar6;

            user_follow_holder1(View view, int style) {
                super(view);
                ButterKnife.bind(this, view);

                cardLayout = view.findViewById(R.id.cardView_default);
                followBadge = view.findViewById(R.id.view_marker);

                singleAvatar = view.findViewById(R.id.imgV_userPic);
                avatar1 = view.findViewById(R.id.imgV_userPic1);
                avatar2 = view.findViewById(R.id.imgV_userPic2);
                avatar3 = view.findViewById(R.id.imgV_userPic3);
                avatar4 = view.findViewById(R.id.imgV_userPic4);
                avatar5 = view.findViewById(R.id.imgV_userPic5);
                avatar6 = view.findViewById(R.id.imgV_userPic6);
            }

            /**
             * Binds one activity row. getShareUrl(), getUserName() and getName() must not be null,
             * because isEmpty() is called on each. The avatar images come from the comma-separated
             * list in getEpisodeName().
             */
            void bind(final ActivityItem item) {
                if (!item.getShareUrl().isEmpty()) {
                    singleAvatar.setVisibility(View.VISIBLE);
                    String url = item.getShareUrl();
                    String imgName =  utils.getFileNameFromPath(url);
                    // Disk cache path for a user avatar. If imgName is "abc", the file is
                    // <filesDir>/user_image/abc_other.png, the same name UserImageTask.saveBitmap
                    // writes, so a later bind finds it and skips the download.
                    File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                    if (!file.exists()) {
                        UserImageTask task = new UserImageTask();
                        // Task arguments are the URL and the cache key, in that order. The "" +
                        // prefix turns a null key into the text "null", which matches the
                        // "null_other.png" name checked above.
                        task.execute(url, "" + imgName);
                        // The loader gets the avatar view directly, and no reference to it is kept
                        // here. The task above only fills the disk cache for later binds.
                        ImageLoader imgLoader = new ImageLoader(context, url, singleAvatar, "100", "100", 1, 0);
                    } else {

                        Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");

                        singleAvatar.setImageBitmap(myBitmap);

                    }

                } else {
                    singleAvatar.setVisibility(View.GONE);
                }


                // The follow badge appears only when the count is exactly 1.
                if (item.getCount() == 1) {
                    followBadge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space, so rows with and without it keep the same
                    // layout.
                    followBadge.setVisibility(View.INVISIBLE);
                }
                if (!item.getUserName().isEmpty()) {
                    // The view bound as date carries the user name in this row.
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUserName());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }
                if (!item.getName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    txt_userName.setText(item.getName());
                    txt_userName.setText(item.getName());
                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
                String channelTitle = item.getShowName();
                String userTitle = item.getEpisodeId();
                // getMessage() must hold an integer, or parseInt throws NumberFormatException and
                // the row fails to bind. A value of 1 names userTitle in the text; any other value
                // leaves the names to the avatars.
                if (Integer.parseInt(item.getMessage()) == 1) {

                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following "+userTitle);
                    fontHelper.applySansRegularFont(txt_userActMessage);

                } else {
                    channelTitle.split(",36");
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    fontHelper.applySansRegularFont(txt_userActMessage);
                }

                // The name click opens the profile for getEpisodeDesc(), not getName(). The
                // network is checked first, and with no connection only a toast is shown.
                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getEpisodeDesc());
                            intent.putExtra("ImageLink", item.getShareUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                singleAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar forwards its tap to the name, so both routes open the same
                        // profile with the same extras.
                        txt_userName.performClick();
                    }
                });

                // Image URLs and show names are parallel comma-separated lists. Entry i of each
                // belongs to avatar i+1.
                String show_image = item.getEpisodeName();
                String user_names = item.getShowName();
                // A comma means the field lists several image URLs. Without one, the whole string
                // is treated as a single URL in the branch below.
                if (show_image.contains(",")) {

                    String images[] = show_image.split(",");
                    String names[] = user_names.split(",");
                    
                    // This splits the same show-name string as user_names, so names[] and
                    // usernames[] hold the same entries. Either list must have at least as many
                    // entries as images[], or the indexing below throws
                    // ArrayIndexOutOfBoundsException.
                    String usernames[] = channelTitle.split(",");
                    // The session value under "username1" must be non-null by the time an avatar
                    // is tapped, because equals() is called on it.
                    final String currentUsername = userSession.getUserData().get("username1");
                    // Rows are recycled, so each branch must set every one of the six slots on
                    // each bind: the first N are shown and the rest hidden, or a previous row's
                    // avatars would stay on screen.
                    if (images.length == 2) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }

                        // Slots 3 to 6 are cleared because this row has only two images.
                        avatar3.setVisibility(View.GONE);
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);

                    }

                    else if (images.length == 3) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        // Slots 4 to 6 are cleared because this row has three images.
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);
                    }

                    else if (images.length == 4) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 =  utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }
                        // Slots 5 and 6 are cleared because this row has four images.
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);
                    } else if (images.length == 5) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 =  utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }

                        avatar5.setVisibility(View.VISIBLE);
                        avatar5.setTag(names[4]);
                        String url5 = images[4];
                        String imgName5 =  utils.getFileNameFromPath(url5);
                        File file5 = new File(getActivity().getFilesDir() + "/user_image", imgName5 + "_other.png");
                        if (!file5.exists()) {
                            UserImageTask task5 = new UserImageTask();
                            task5.execute(url5, "" + imgName5);
                            ImageLoader imgLoader5 = new ImageLoader(context, url5, avatar5, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap4 = utils.loadUserImage(getActivity(), imgName5 + "_other.png");
                            avatar5.setImageBitmap(myBitmap4);

                        }
                    }
                    else if (images.length > 5) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName = utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 = utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 = utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 = utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }

                        avatar5.setVisibility(View.VISIBLE);
                        avatar5.setTag(names[4]);
                        String url5 = images[4];
                        String imgName5 = utils.getFileNameFromPath(url5);
                        File file5 = new File(getActivity().getFilesDir() + "/user_image", imgName5 + "_other.png");
                        if (!file5.exists()) {
                            UserImageTask task5 = new UserImageTask();
                            task5.execute(url5, "" + imgName5);
                            ImageLoader imgLoader5 = new ImageLoader(context, url5, avatar5, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap4 = utils.loadUserImage(getActivity(), imgName5 + "_other.png");
                            avatar5.setImageBitmap(myBitmap4);

                        }

                        // avatar6 gets no image or tag. Its listener does not read the lists, so
                        // it works for any length.
                        avatar6.setVisibility(View.VISIBLE);

                    }



                    // Listeners are attached to all five slots in every multi-image case, but a
                    // GONE view cannot be tapped, so slot i reads images[i] only when that slot
                    // was made visible for this row.
                    avatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // Tapping your own avatar opens your own profile screen rather
                                // than the public profile view.
                                if (currentUsername.equals(usernames[0])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[0]);
                                    intent.putExtra("ImageLink", images[0]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatar2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[1])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[1]);
                                    intent.putExtra("ImageLink", images[1]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatar3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[2])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[2]);
                                    intent.putExtra("ImageLink", images[2]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[3])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[3]);
                                    intent.putExtra("ImageLink", images[3]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[4])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[4]);
                                    intent.putExtra("ImageLink", images[4]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                Intent intent = new Intent(getActivity(), Activity_UserConnections.class);
                                // The connections screen opens for the row's user. The "1" extra
                                // asks it to start on the following list.
                                intent.putExtra("username", item.getEpisodeDesc());
                                intent.putExtra("redirect_following", "1");
                                startActivity(intent);
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                } else {
                    // Single-entry case: the image is loaded straight from show_image with no disk
                    // cache check, and the tag is the whole show-name string.
                    avatar1.setVisibility(View.VISIBLE);
                    avatar1.setTag(user_names);

                    ImageLoader imgLoader = new ImageLoader(getActivity(), show_image, avatar1, "100", "100", 1, 0);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.GONE);
                    avatar4.setVisibility(View.GONE);
                    avatar5.setVisibility(View.GONE);
                    avatar6.setVisibility(View.GONE);

                    // Read once at bind time and captured by the listener, so a tap compares
                    // against the session value as it was when the row was bound.
                    final String currentUsername = userSession.getUserData().get("username1");
                    avatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // The whole show-name string is compared, since no split is done
                                // in this branch.
                                if (currentUsername.equals(channelTitle)) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", channelTitle);
                                    intent.putExtra("ImageLink", show_image);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }

            }
        }

        /**
         * One holder layout serves two item kinds. bindCommentItem binds SmartPlaylistPostCommentItem
         * and bindPlaylistItem binds PlaylistFeedItem. Both set the same views, and they differ
         * only in the extras sent on click.
         */
        class Playlist_Comment_ViewHolder extends RecyclerView.ViewHolder {

            TextView boardOwnerName;
            @BindView(R.id.imgV_default) ImageView appbar;
            final ImageView moreOptionsButton;
            @BindView(R.id.imgV_userPic) CircleImageView imgV_userPic;
            @BindView(R.id.imgV_logo) CardView imgV_playlistLogo;
            @BindView(R.id.txt_userName) TextView txt_userName;
            @BindView(R.id.txt_episodeName) TextView txt_episodeName;
            @BindView(R.id.txt_episode_des_card) TextView txt_episode_desc_user;
            @BindView(R.id.txt_userActMessage) TextView txt_userActMessage;
            final ImageView commentButton;
            final ImageView skipSilenceButton;
            @BindView(R.id.txt_timePeriod) TextView txt_timePosted;
            @BindView(R.id.txt_listenCount) TextView txt_listen_count;
            final TextView commentCount;
            final TextView likeCount;
            final LinearLayout playlistCard;
            final ImageView timeIcon;
            final View markerView;
            final LinearLayout userActLayout;
            LinearLayout secondLineLayout;
            final RelativeLayout subscribeLayout;

            Playlist_Comment_ViewHolder(View itemView, int ViewType) {
                super(itemView);
                // ButterKnife.bind fills the @BindView fields and must run after super(itemView).
                // The remaining views are looked up by id directly because their fields are final
                // and must be assigned in the constructor.
                ButterKnife.bind(this, itemView);

                moreOptionsButton = (ImageView)itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView)itemView.findViewById(R.id.imgB_comment);
                skipSilenceButton = (ImageView)itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = (TextView)itemView.findViewById(R.id.txt_commentCount);
                likeCount = (TextView)itemView.findViewById(R.id.txt_like_count);
                playlistCard = (LinearLayout)itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView)itemView.findViewById(R.id.imgV_time);
                subscribeLayout = (RelativeLayout)itemView.findViewById(R.id.relative_subscribe_show);
                markerView = itemView.findViewById(R.id.view_marker);
                userActLayout = (LinearLayout)itemView.findViewById(R.id.cardV_userAct);
                secondLineLayout = (LinearLayout)itemView.findViewById(R.id.linear_secondline);
                boardOwnerName = (TextView)itemView.findViewById(R.id.txt_boardOwnerName);
            }

            void bindCommentItem(SmartPlaylistPostCommentItem item)
            {
                // Use the cached playlist image if present, otherwise download it and load it meanwhile
                String str =item.getPlaylistImage();
                str = utils.getFileNameFromPath(str);
                // The cache file is <filesDir>/playlist_image/<key>_other.png. The key comes from
                // utils.getFileKey, so the same image URL always maps to the same file. If the
                // file is missing, the task downloads and saves it, and ImageLoader fills the view
                // for this bind. Once the file exists, later binds load it from disk.
                File checkforfile2 = new File(getActivity().getFilesDir()+"/playlist_image",str+"_other.png");
                if(!checkforfile2.exists())
                {
                    // Each AsyncTask instance can be executed only once, so a new task is created
                    // for every cache miss. The key is passed as the second argument and becomes
                    // the saved file's name.
                    new PlaylistImageTask().execute(new String[]{item.getPlaylistImage(),""+str});
                    new ImageLoader(context,item.getPlaylistImage(),appbar,"100","100",0,2);
                }
                else
                {
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), str + "_other.png"));
                }

                // An empty like count leaves the view's current text as it is. The same applies to
                // the comment count below.
                if(!item.getLikeCount().isEmpty())
                {
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty())
                {
                    commentCount.setText(""+item.getCommentCount());
                }

                if(!item.getTimePosted().isEmpty())
                {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(""+item.getOwnerName());

                // An empty user image URL hides the avatar entirely. No download is started and no
                // cache file is checked.
                if(!item.getUserImage().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    str = item.getUserImage();
                    str = utils.getFileNameFromPath(str);
                    // User pictures are cached apart from playlist images, at
                    // <filesDir>/user_image/<key>_other.png, under the same key-plus-suffix
                    // naming.
                    File checkForFileUser = new File(getActivity().getFilesDir()+"/user_image",str+"_other.png");
                    if(!checkForFileUser.exists())
                    {
                        new UserImageTask().execute(new String[]{item.getUserImage(),""+str});
                        new ImageLoader(context,item.getUserImage(), imgV_userPic,"100","100",1,0);
                    }
                    else
                    {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), str + "_other.png"));
                    }
                }
                else
                {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // Visibility is decided by the user name, but the text shown is the display name
                // followed by the activity text.
                if(!item.getUserName().isEmpty())
                {
                    txt_userName.setVisibility(View.VISIBLE);
                    String text1 = item.getDisplayName();
                    // The leading tab and space set the activity text off from the name once the
                    // two are joined.
                    String text2 = "\t "+item.getActivityText();

                    Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semi_bold_tFace = new CustomTypefaceSpan("", font1);
                    CustomTypefaceSpan regular_tFace = new CustomTypefaceSpan("", font2);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString blue = new SpannableString(text1);
                    // Span offsets are relative to each SpannableString, so both spans start at 0.
                    // For a name "Ann", the bold blue span covers 0..3. Appending to the builder
                    // then shifts the gray span to start right after the name.
                    blue.setSpan(semi_bold_tFace, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    blue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text1.length(), 0);
                    builder.append(blue);

                    SpannableString gray = new SpannableString(text2);
                    gray.setSpan(regular_tFace, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gray.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(gray);

                    // BufferType.SPANNABLE keeps the typeface and colour spans built above.
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }
                else
                {
                    txt_userName.setVisibility(View.GONE);
                }

                // The description view is made visible before the check. If an exception is thrown
                // here, for example by a null title or description, the stack trace is printed and
                // the bind goes on with whatever state the views reached.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Only an exactly empty description hides the view. One made only of
                    // whitespace, such as "  ", stays visible and shows as empty text after trim.
                    if (item.getDescription().equals(""))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        fontHelper.applySansRegularFont(txt_episode_desc_user);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // The follower count must be a decimal integer string, because Integer.parseInt
                // throws NumberFormatException on an empty or non-numeric value and this call sits
                // outside the try block above. Zero and one both take the singular: 0 gives "0
                // Follower", 1 gives "1 Follower", 5 gives "5 Followers".
                int listenCount = Integer.parseInt(item.getFollowerCount());
                if(listenCount <=1)
                {
                    txt_listen_count.setText(listenCount+" Follower");
                }
                else
                {
                    txt_listen_count.setText(listenCount+" Followers");
                }

                // Listeners are set again on every bind, replacing the previous ones. Each click
                // therefore acts on the item most recently bound to this holder.
                secondLineLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opening a profile needs a network connection; without one only a message
                        // is shown. The comment and playlist clicks below open their screens
                        // without this check.
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            // The avatar click below sends the same three extras, so the two ways
                            // into the profile behave alike.
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // Comment items always open the comment screen with the playlist-comment
                        // type.
                        intent.putExtra("type", AppState.playlistContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra,""+item.getTitle());
                        startActivity(intent);
                    }
                });


                playlistCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent show_episode_list = new Intent(getActivity(),Activity_Playlist_Playlist_Details.class);
                        show_episode_list.putExtra("ismyboard",false);
                        show_episode_list.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        show_episode_list.putExtra("Y","N");
                        show_episode_list.putExtra(AppState.playlistBoardIdExtra,item.getPlaylistId());
                        show_episode_list.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        // Comment items pass the playlist detail through, while activity items
                        // pass an empty string in its place.
                        show_episode_list.putExtra(AppState.playlistBoardDescriptionExtra,item.getPlaylistDetail());
                        show_episode_list.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        show_episode_list.putExtra("playlistImageLink",item.getPlaylistImage());
                        // Request code 201 routes the playlist screen's result back to this
                        // fragment's onActivityResult.
                        startActivityForResult(show_episode_list,201);
                    }
                });
            }

            /**
             * Binds a PlaylistFeedItem. The image caching, counts and name line follow the
             * same rules as bindCommentItem.
             */
            void bindPlaylistItem(PlaylistFeedItem item)
            {
                // Use the cached playlist image if present, otherwise download it and load it meanwhile
                String str = item.getPlaylistImage();
                str = utils.getFileNameFromPath(str);
                File checkforfile2 = new File(getActivity().getFilesDir()+"/playlist_image",str+"_other.png");
                if(!checkforfile2.exists())
                {
                    new PlaylistImageTask().execute(new String[]{item.getPlaylistImage(),""+str});
                    new ImageLoader(context,item.getPlaylistImage(),appbar,"100","100",0,2);
                }
                else
                {
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), str + "_other.png"));
                }

                if(!item.getLikeCount().isEmpty())
                {
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty())
                {
                    commentCount.setText(""+item.getCommentCount());
                }

                if(!item.getTimePosted().isEmpty())
                {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(""+item.getOwnerName());

                if(!item.getUserImage().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    str = item.getUserImage();
                    str = utils.getFileNameFromPath(str);
                    File checkForFileUser = new File(getActivity().getFilesDir()+"/user_image",str+"_other.png");
                    if(!checkForFileUser.exists())
                    {
                        new UserImageTask().execute(new String[]{item.getUserImage(),""+str});
                        new ImageLoader(context,item.getUserImage(), imgV_userPic,"100","100",1,0);
                    }
                    else
                    {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), str + "_other.png"));
                    }
                }
                else
                {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if(!item.getUserName().isEmpty())
                {
                    txt_userName.setVisibility(View.VISIBLE);
                    String text1 = item.getDisplayName();
                    String text2 = "\t "+item.getActivityText();

                    Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semi_bold_tFace = new CustomTypefaceSpan("", font1);
                    CustomTypefaceSpan regular_tFace = new CustomTypefaceSpan("", font2);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString blue = new SpannableString(text1);
                    blue.setSpan(semi_bold_tFace, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    blue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text1.length(), 0);
                    builder.append(blue);

                    SpannableString gray = new SpannableString(text2);
                    gray.setSpan(regular_tFace, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gray.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(gray);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }
                else
                {
                    txt_userName.setVisibility(View.GONE);
                }

                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getDescription().equals(""))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        fontHelper.applySansRegularFont(txt_episode_desc_user);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The follower count must parse as a decimal integer, since parseInt throws on
                // anything else and nothing here catches it. Counts of 0 and 1 read "Follower",
                // and anything above reads "Followers", so 12 shows "12 Followers".
                int listenCount = Integer.parseInt(item.getFollowerCount());
                if(listenCount <=1)
                {
                    txt_listen_count.setText(listenCount+" Follower");
                }
                else
                {
                    txt_listen_count.setText(listenCount+" Followers");
                }

                secondLineLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.playlistContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra,""+item.getTitle());
                        startActivity(intent);

                        if(item.getActivityType().equals("Playlist Post Comment"))
                        {
                            intent.putExtra("type", AppState.playlistContentType);
                        }
                        else
                        {
                            intent.putExtra("type", AppState.playlistContentType);
                        }
                        startActivity(intent);

                    }
                });

                playlistCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0)
                    {
                        Intent show_episode_list = new Intent(getActivity(),Activity_Playlist_Playlist_Details.class);
                        show_episode_list.putExtra("ismyboard",false);
                        show_episode_list.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        show_episode_list.putExtra("Y","N");
                        show_episode_list.putExtra(AppState.playlistBoardIdExtra,item.getPlaylistId());
                        show_episode_list.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        // Activity items carry no playlist detail here, so an empty string is
                        // passed in its place.
                        show_episode_list.putExtra(AppState.playlistBoardDescriptionExtra,"");
                        show_episode_list.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        show_episode_list.putExtra("playlistImageLink",item.getPlaylistImage());
                        startActivityForResult(show_episode_list,201);
                    }
                });
            }
        }

        /**
         * View holder for one card layout. bindFeedItem fills it from a ShowPostCommentItem and
         * bindShowItem from a CollectionPostCommentItem.
         */
        class Show_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptionsButton;
            final LinearLayout cardDefault,userActionCard;
            final View marker;
            final ImageView timeIcon;
            final RelativeLayout subscribeLayout;

            LinearLayout secondLine;

            File imageFile;
            Show_Comment_ViewHolder(View view, int pos){
                super(view);
                // Fills the @BindView fields. The final fields below are looked up by hand, and
                // each lookup must match an id in the inflated layout.
                ButterKnife.bind(this, view);

                commentButton = view.findViewById(R.id.imgB_comment);
                speedSkipButton = view.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = view.findViewById(R.id.txt_commentCount);
                likeCount = view.findViewById(R.id.txt_like_count);
                moreOptionsButton = view.findViewById(R.id.imgB_moreOptions);
                cardDefault = view.findViewById(R.id.cardView_default);

                timeIcon = view.findViewById(R.id.imgV_time);
                marker = view.findViewById(R.id.view_marker);
                userActionCard = view.findViewById(R.id.cardV_userAct);
                secondLine = view.findViewById(R.id.linear_secondline);
                subscribeLayout=view.findViewById(R.id.relative_subscribe_show);

            }

            /**
             * Every branch sets visibility explicitly, so a recycled card never keeps the state of
             * the item it showed before.
             */
            void bindFeedItem(final ShowPostCommentItem item){
                // Despite its name, showID holds the show image URL, which is used both as the
                // download address and to derive the cache file name.
                String showID = item.getShowImageUrl();
                String name = utils.getFileNameFromPath(showID);
                // Cache path is filesDir/show_image/<name>_other.png. If name is "abc", the file
                // is show_image/abc_other.png. ShowImageTask saves under the same "_other.png"
                // suffix.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", name + "_other.png");
                if (!imageFile.exists()) {
                    // Cache miss: ShowImageTask downloads and stores the file for later binds,
                    // while ImageLoader is handed the view to fill now.
                    ShowImageTask showImageTask = new ShowImageTask();
                    showImageTask.execute(new String[]{showID, "" + name});
                    ImageLoader imageDownloader = new ImageLoader(context, showID, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), name + "_other.png"));

                // A tap on the count behaves like a tap on the comment icon, so both open the same
                // comment screen.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });
                // getTimePosted() must not return null. An empty string hides the time view.
                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImage = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImage);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", userImageName + "_other.png");
                    if (!imageFile.exists()) {
                        UserImageTask userImageTask = new UserImageTask();
                        userImageTask.execute(new String[]{userImage, "" + userImageName});
                        ImageLoader imageDownloader = new ImageLoader(context, userImage, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userImageName + "_other.png"));
                } else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String word1 = item.getDisplayName();
                    // The leading tab and space separate the action text from the display name
                    // once both are appended.
                    String word2 = "\t "+item.getActionText();

                    // Both typefaces are read from assets on every bind of a row that has a
                    // username.
                    Typeface semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan spanTypeFaceBold =new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan spanTypeFaceRegular =new CustomTypefaceSpan("", regularFont);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

// the colored display name
                    SpannableString red = new SpannableString(word1);
                    red.setSpan(spanTypeFaceBold, 0,word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    red.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, word1.length(), 0);
                    builder.append(red);
// the action text
                    SpannableString black = new SpannableString(word2);
                    black.setSpan(spanTypeFaceRegular, 0, word2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    black.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0,word2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(black);

// now set it into the textview
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    // Sets the base typeface of the view. The spans above apply to the name and
                    // action ranges of the text.
                    fontHelper.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);

                // Any exception here is printed and the rest of the block is skipped, leaving the
                // episode views as the last bind left them.
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Hidden for an empty description or the literal text "null". The text is
                    // still set either way. A null description throws here and lands in the catch.
                    if(item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The subscriber count must be a decimal integer string. parseInt throws on empty
                // or non-numeric input, and nothing here catches it. Counts of 0 and 1 use the
                // singular: "0 Subscriber", "1 Subscriber", "2 Subscribers".
                int count=Integer.parseInt(item.getSubscriberCount());
                if(count<=1)
                txt_listen_count.setText(count+" Subscriber");
                else
                    txt_listen_count.setText(count+" Subscribers");
                // The second line and the user picture both open the poster's profile. They go
                // only when a network is available and show a toast otherwise.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // Opens the comment screen for this content as a show-type post, not as an
                // individual post.
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                            startActivity(intent);
                        } else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // Unlike the other taps, this one starts the activity without a network check.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.showContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                        // putExtra with the same key replaces the earlier value. The final "type"
                        // is "SHARE_SHOW" for "Show Post Comment" posts and collectionContentType
                        // for any other post type.
                        if (item.getPostType().equals("Show Post Comment")) {
                            intent.putExtra("type", "SHARE_SHOW");
                        } else {
                            intent.putExtra("type", AppState.collectionContentType);
                        }
                        startActivity(intent);


                    }
                });
                cardDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // requireNonNull throws if the fragment is detached when the card is
                        // tapped.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is passed as a String through concatenation.
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds a collection post into the same card. The collection image is cached in the
             * show_image directory under the same naming scheme.
             */
            void bindShowItem(final CollectionPostCommentItem item){
                String showID = item.getImageUrl();
                String name = utils.getFileNameFromPath(showID);
                imageFile = new File(getActivity().getFilesDir() + "/show_image", name + "_other.png");
                if (!imageFile.exists()) {
                    ShowImageTask showImageTask = new ShowImageTask();
                    showImageTask.execute(new String[]{showID, "" + name});
                    ImageLoader imageDownloader = new ImageLoader(context, showID, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), name + "_other.png"));

                // An empty like or comment count leaves whatever text the view already holds.
                if (!item.getLikeCount().isEmpty())
                    likeCount.setText("" + item.getLikeCount());

                if (!item.getCommentCount().isEmpty())
                    commentCount.setText("" + item.getCommentCount());

                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImage = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImage);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", userImageName + "_other.png");
                    if (!imageFile.exists()) {
                        UserImageTask userImageTask = new UserImageTask();
                        userImageTask.execute(new String[]{userImage, "" + userImageName});
                        ImageLoader imageDownloader = new ImageLoader(context, userImage, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userImageName + "_other.png"));
                } else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String word1 = item.getDisplayName();
                    String word2 = "\t "+item.getActionText();
                    Typeface semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan spanTypeFaceBold =new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan spanTypeFaceRegular =new CustomTypefaceSpan("", regularFont);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

// the colored display name
                    SpannableString red = new SpannableString(word1);
                    red.setSpan(spanTypeFaceBold, 0,word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    red.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, word1.length(), 0);
                    builder.append(red);
// the action text
                    SpannableString black = new SpannableString(word2);
                    black.setSpan(spanTypeFaceRegular, 0, word2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    black.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0,word2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(black);

// now set it into the textview
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);

                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if(item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // No network check here. The type is always collectionContentType.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.collectionContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                        startActivity(intent);


                    }
                });


                cardDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                            // The collection screen reads the id under "COLLECTION_ID" and the
                            // image link under "showImageLink".
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            intent.putExtra("COLLECTION_ID", item.getCollectionId());
                            intent.putExtra("showImageLink", item.getImageUrl());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }

        /**
         * Holds one episode activity row. Annotated fields are bound by ButterKnife and the rest
         * by findViewById.
         */
        class Episode_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            final TextView likeCountText;
            final TextView commentCountText;
            final ImageView commentButton;
            final ImageView speedSkipButton;
            final LinearLayout defaultCard;
            final ImageView timeIcon;
            final View markerView;
            final LinearLayout userActionCard;
            LinearLayout secondLine;
            final RelativeLayout userActivityContainer;
            final ImageView explicitIcon;
            final ImageView moreOptionsButton;

            Episode_Comment_ViewHolder(View itemView, int type) {
                super(itemView);
                // Must run before any annotated view is used. The explicitly looked-up views below
                // do not depend on it.
                ButterKnife.bind(this, itemView);
                moreOptionsButton = (ImageView) itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView) itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = (TextView) itemView.findViewById(R.id.txt_commentCount);
                likeCountText = (TextView) itemView.findViewById(R.id.txt_like_count);
                defaultCard = (LinearLayout) itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView) itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActionCard = (LinearLayout) itemView.findViewById(R.id.cardV_userAct);
                secondLine = (LinearLayout) itemView.findViewById(R.id.linear_secondline);
                userActivityContainer = (RelativeLayout) itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = (ImageView) itemView.findViewById(R.id.imgV_explicitOrNot);
            }


            /**
             * Fills a recycled row from one item. Views that can be hidden are given a visibility
             * in both branches, so a row reused from another item does not keep stale state.
             */
            void bindEpisode(final EpisodePostCommentItem episodeItem) {

                String imageLink = episodeItem.getEpisodeImage();
                String fileName = utils.getFileNameFromPath(imageLink);

                // Must match the name ShowImageTask saves to.
                File file = new File(getActivity().getFilesDir() + "/show_image", fileName + "_other.png");

                // On a cache miss, the download to disk and the direct load into the view run side
                // by side. The view is filled now, and the next bind of the same image reads from
                // disk instead.
                if (!file.exists()) {

                    new ShowImageTask().execute(imageLink, "" + fileName);

                    new ImageLoader(context, imageLink, linear_mainContainer, "200", "200", 0, 1);

                } else {
                    linear_mainContainer.setImageBitmap(utils.loadShowImage(getActivity(), fileName + "_other.png"));
                }

                fontHelper.applySemiBoldFont(likeCountText);
                fontHelper.applySemiBoldFont(commentCountText);

                // The count is written only when non-empty.
                if (!episodeItem.getLikeCount().isEmpty()) {
                    likeCountText.setText("" + episodeItem.getLikeCount());
                }


                if (!episodeItem.getCommentCount().isEmpty()) {
                    commentCountText.setText("" + episodeItem.getCommentCount());
                }

                if (!episodeItem.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(episodeItem.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // An empty user image hides the picture. A non-empty one follows the same
                // cache-or-download path as the show image, at 100x100.
                if (!episodeItem.getUserImage().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userItemImageLink = episodeItem.getUserImage();
                    String userFileName = utils.getFileNameFromPath(userItemImageLink);

                    File userFile = new File(getActivity().getFilesDir() + "/user_image", userFileName + "_other.png");

                    if (!userFile.exists()) {

                        new UserImageTask().execute(userItemImageLink, "" + userFileName);

                        new ImageLoader(context, userItemImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else {

                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userFileName + "_other.png"));

                    }


                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // Visibility depends on the username, but the text shown is built from the actor
                // name and the activity text.
                if (!episodeItem.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String actUserName = episodeItem.getActorName();
                    // The leading tab separates the activity text from the actor name when the two
                    // are joined below.
                    String actText = "\t" + episodeItem.getActivityText();

                    Typeface nunito_semi_bold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface nunitoSensRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan spanTypeNunitoSemiBold = new CustomTypefaceSpan("", nunito_semi_bold);
                    CustomTypefaceSpan spanTypeNunitoHeavy = new CustomTypefaceSpan("", nunitoSensRegular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString nameString = new SpannableString(actUserName);
                    nameString.setSpan(spanTypeNunitoSemiBold, 0, actUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour span has no flags (0), while the other spans use
                    // SPAN_EXCLUSIVE_EXCLUSIVE.
                    nameString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, actUserName.length(), 0);
                    builder.append(nameString);

                    SpannableString actString = new SpannableString(actText);
                    actString.setSpan(spanTypeNunitoHeavy, 0, actText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, actText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(actString);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                // trim() on a null description throws here. The catch lets the rest of the row
                // still bind, but the episode name and description may then be left half set.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(episodeItem.getEpisodeName());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setText(episodeItem.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!episodeItem.getShowName().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(episodeItem.getShowName());
                    fontHelper.applySemiBoldFont(txt_showName);
                } else {
                    txt_showName.setVisibility(View.GONE);
                }

                // Visibility is decided by the raw count, while the displayed text comes from
                // getCommentCount.
                if (!episodeItem.getRawCommentCount().isEmpty()) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(episodeItem.getCommentCount());
                    fontHelper.applySemiBoldFont(commentCountText);
                } else {
                    commentCountText.setVisibility(View.GONE);
                }

                // Only explicit types 2 and 3 show the icon. Every other value hides it.
                if (episodeItem.getExplicitType() == 2 || episodeItem.getExplicitType() == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                } else {
                    explicitIcon.setVisibility(View.GONE);
                }


                // The second line and the user picture both open the same profile screen with the
                // same extras. A change to one should be made to the other.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent userProfileIntent;
                        // The profile screen is opened only while a network is available.
                        // Otherwise a toast is shown and nothing starts.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            userProfileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", episodeItem.getUsername());
                            userProfileIntent.putExtra("ImageLink", episodeItem.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent userProfileIntent;
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            userProfileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", episodeItem.getUsername());
                            userProfileIntent.putExtra("ImageLink", episodeItem.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the comment thread for this content as an episode-type item.
                // individual_post is false here.
                userActivityContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", episodeItem.getContentId());
                        intent.putExtra("type", AppState.episodeContentType);
                        intent.putExtra("individual_post", false);

                        intent.putExtra(AppState.shareShowDataExtra, episodeItem.getShowName() + "");
                        startActivity(intent);
                    }
                });

                defaultCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent episodeDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        episodeDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id is passed as a string, while the add-to-board path below
                        // passes it as an Integer.
                        episodeDetailsIntent.putExtra("episodeId", String.valueOf(episodeItem.getEpisodeId()));
                        episodeDetailsIntent.putExtra("calledByComment", false);
                        episodeDetailsIntent.putExtra("from", "feed");
                        episodeDetailsIntent.putExtra("fromHomeToComment", "fromHomeToComment");
                        episodeDetailsIntent.putExtra("episodeImageLink", episodeItem.getEpisodeImage());
                        startActivity(episodeDetailsIntent);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only items 7 (add to queue) and 6 (add to board) are added, so only
                        // those cases can be chosen from this menu.
                        PopupMenu popUp = new PopupMenu(getActivity(), moreOptionsButton);

                        popUp.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popUp.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popUp.show();
                        Intent intentEpisode = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {

                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            utils.queueEpisode("" + episodeItem.getEpisodeId(), progressDialog, userSession, utils, apiClient);

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                            // Integer.valueOf throws NumberFormatException if the
                                            // episode id is not numeric text.
                                            intent.putExtra("episodeID", Integer.valueOf(episodeItem.getEpisodeId()));
                                            intent.putExtra("caller", "fromEpisode");
                                            startActivity(intent);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 7:
                                        // requireNonNull throws if the fragment is no longer
                                        // attached to an activity when the item is picked.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                                            // Every parseInt here needs numeric text. An empty or
                                            // non-numeric episode id, show id or raw comment count
                                            // throws NumberFormatException. The literal "0" and 0
                                            // arguments are fixed values for this entry point.
                                            PostDetails post = new PostDetails
                                                    (Integer.parseInt("" + episodeItem.getEpisodeId()),
                                                            Integer.parseInt("" + episodeItem.getShowId()),
                                                            episodeItem.getEpisodeName(),
                                                            episodeItem.getAudioUrl(),
                                                            episodeItem.getShowName(),
                                                            episodeItem.getEpisodeImage(),
                                                            episodeItem.getDuration(),
                                                            "0",
                                                            0,
                                                            Integer.parseInt(episodeItem.getRawCommentCount()),
                                                            Integer.parseInt("0"),
                                                            episodeItem.getTimePosted());

                                            // Queueing goes ahead only when the built post has a
                                            // date. Without one, an audio-file error toast is
                                            // shown instead.
                                            if (post.getDate() != null) {
                                                new AddToQueueTask().execute(post);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    default:
                                        break;
                                }

                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });

                        popUp.show();
                    }
                });
            }

        }

        class board_follow_holder_playlist_like extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_participants)
            TextView txt_timePosted;

            @BindView(R.id.imgV_board)
            ImageView appbar;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;


            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;


            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            final LinearLayout cardView;
            final ImageView moreOptions;
            final ImageButton commentButton;

            final ImageView timeIcon;
            final View markerView;

            final LinearLayout userActLayout;


            LinearLayout secondLine;


            final RelativeLayout subscribeLayout;

            TextView boardOwnerName;

            board_follow_holder_playlist_like(View view, int viewType) {
                super(view);
                ButterKnife.bind(this, view);

                moreOptions = view.findViewById(R.id.imgB_moreOptions);
                commentButton= view.findViewById(R.id.imgB_comment);

                cardView = (LinearLayout) view.findViewById(R.id.cardView_default);

                timeIcon = view.findViewById(R.id.imgV_time);

                markerView = view.findViewById(R.id.view_marker);

                userActLayout = view.findViewById(R.id.cardV_userAct);

                secondLine = (LinearLayout) view.findViewById(R.id.linear_secondline);


                subscribeLayout= view.findViewById(R.id.relative_subscribe_show);

                boardOwnerName= view.findViewById(R.id.txt_boardOwnerName);

            }

            /**
             * Fills a card from a ContentDetail. The getters serve other roles here than their
             * names: getGenre holds the playlist image url, getDescription the user picture url,
             * getSlug the username, getUrl the time text, getLanguage the owner name, getDuration
             * the playlist name, getSummary its description and getPublished the board id. getUrl,
             * getDescription and getSlug must not return null, since isEmpty runs outside any try.
             */
            void bindFeedItem(final ContentDetail item) {

                String url = item.getGenre();
                String playlist_image_local_name = utils.getFileNameFromPath(url);
                // Use the cached copy if there is one, else download and cache it while the loader shows it
                File imgFile = new File(getActivity().getFilesDir() + "/playlist_image", playlist_image_local_name+"_other.png");
                if(!imgFile.exists()){

                    // Appending "" turns a null name into "null", so the task and the file lookup
                    // both use "null" as the name.
                    new PlaylistImageTask().execute(new String[]{url, playlist_image_local_name+""});
                    new ImageLoader(context, url, appbar, "100", "100", 1, 0);
                } else{
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), playlist_image_local_name+"_other.png"));
                }

                // Each visibility is set in both branches because the holder is recycled. A view
                // left GONE by an earlier item would otherwise stay hidden.
                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // String.valueOf turns a null language into the text "null".
                boardOwnerName.setText(String.valueOf(item.getLanguage()));

                if (!item.getDescription().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String img_link =  item.getDescription();
                    String img_name = utils.getFileNameFromPath(img_link);
                    File imgFile1 = new File(getActivity().getFilesDir() + "/user_image", img_name+"_other.png");
                    if(!imgFile1.exists()){

                        new UserImageTask().execute(new String[]{img_link, img_name+""});
                        new ImageLoader(context, img_link, imgV_userPic, "100", "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), img_name+"_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // getSlug only decides whether the line shows; the text comes from getTitle and
                // getImageUrl. For example, title "Ann" and image url "liked" give "Ann\t liked",
                // with the first spans over 0..3 and the second over 3..10.
                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String text1 = item.getTitle();

                    String text2 = "\t "+item.getImageUrl();

                    Typeface myTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");

                    Typeface myTypeface2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan serifFontSpan1 = new CustomTypefaceSpan("",myTypeface1);

                    CustomTypefaceSpan serifFontSpan2 = new CustomTypefaceSpan("",myTypeface2);

                    SpannableStringBuilder finalText = new SpannableStringBuilder();

                    SpannableString firstText = new SpannableString(text1);
                    firstText.setSpan( serifFontSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluish));
                    firstText.setSpan(foregroundSpan,0,text1.length(),0);

                    finalText.append(firstText);


                    SpannableString thiredText   = new   SpannableString(text2);
                    thiredText.setSpan(serifFontSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.user_activity));
                    thiredText.setSpan(colorSpan2,0,text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalText.append(thiredText);

                    txt_userName.setText(finalText, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }else {
                    txt_userName.setVisibility(View.GONE);
                }

                // A null summary throws at the equals check. The catch only prints, so the
                // description view stays VISIBLE with the text of the card it last showed.
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);

                    // The literal text "null" counts as empty. The text is still set on the hidden
                    // view.
                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getSummary().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                }catch (Exception e){
                    e.printStackTrace();
                }


                // The listeners are set again on every bind so that a recycled holder acts on the
                // current item, captured through the final parameter.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                // The picture opens the same profile with the same extras as the second line.
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // Unlike the other clicks, this one opens the playlist without a network check.
                // The result comes back to this fragment with request code 201.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getGenre());

                        startActivityForResult(intent, 201);

                    }
                });

            }

            /**
             * Uses the same layout and getter roles as bindFeedItem, here for a
             * SubscriptionDetail. The only difference is the ImageLoader arguments for the
             * playlist image, so a change to one method usually belongs in both.
             */
            void bindPlaylistItem(final SubscriptionDetail item) {


                String url = item.getGenre();
                String playlist_image_local_name = utils.getFileNameFromPath(url);
                Log.e("image_url1",url);
                File imgFile = new File(getActivity().getFilesDir() + "/playlist_image", playlist_image_local_name+"_other.png");
                if(!imgFile.exists()){
                    new PlaylistImageTask().execute(new String[]{url, playlist_image_local_name+""});
                    new ImageLoader(context, url, appbar, "100", "100", 0, 3);
                } else{
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), playlist_image_local_name+"_other.png"));
                }


                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(String.valueOf(item.getLanguage()));

                if (!item.getDescription().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String img_link =  item.getDescription();
                    String img_name = utils.getFileNameFromPath(img_link);
                    File imgFile1 = new File(getActivity().getFilesDir() + "/user_image", img_name+"_other.png");
                    if(!imgFile1.exists()){

                        new UserImageTask().execute(new String[]{img_link, img_name+""});
                        new ImageLoader(context, img_link, imgV_userPic, "100", "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), img_name+"_other.png"));
                    }

                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String text1 = item.getTitle();

                    String text2 = "\t "+item.getImageUrl();

                    Typeface myTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");

                    Typeface myTypeface2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan serifFontSpan1 = new CustomTypefaceSpan("",myTypeface1);

                    CustomTypefaceSpan serifFontSpan2 = new CustomTypefaceSpan("",myTypeface2);

                    SpannableStringBuilder finalText = new SpannableStringBuilder();

                    SpannableString firstText = new SpannableString(text1);
                    firstText.setSpan( serifFontSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluish));
                    firstText.setSpan(foregroundSpan,0,text1.length(),0);

                    finalText.append(firstText);


                    SpannableString thiredText   = new   SpannableString(text2);
                    thiredText.setSpan(serifFontSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.user_activity));
                    thiredText.setSpan(colorSpan2,0,text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalText.append(thiredText);

                    txt_userName.setText(finalText, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }else {
                    txt_userName.setVisibility(View.GONE);
                }
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);

                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getSummary().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                }catch (Exception e){
                    e.printStackTrace();
                }


                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (AppHelper.isNetworkConnected(getActivity())) {


                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getGenre());

                        startActivityForResult(intent, 201);

                    }
                });

            }
        }

        class NewShowPostViewHolder_Show_Like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptions;
            final LinearLayout cardDefault;
            final ImageView timeIcon;
            final LinearLayout userActCard;
            final View markerView;
            File imageFile;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;

            NewShowPostViewHolder_Show_Like(View itemView, int viewType) {
                super(itemView);
                // ButterKnife fills the annotated fields. The final fields below are looked up by
                // id by hand.
                ButterKnife.bind(this, itemView);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = itemView.findViewById(R.id.txt_commentCount);
                likeCount = itemView.findViewById(R.id.txt_like_count);
                moreOptions = itemView.findViewById(R.id.imgB_moreOptions);
                cardDefault = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }

            @SuppressLint("SetTextI18n")
            void bindFeedPost(final ShowPostLikeItem post) {
//            Show Image
                String imageUrl = post.getShowImage();
                String imageK = utils.getFileNameFromPath(imageUrl);
                // This is a cache check. When the file is missing, ShowImageTask stores a copy for
                // later binds and ImageLoader shows the image from the network in the meantime.
                // When the file exists, it is shown directly.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", imageK + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageUrl, "" + imageK);
                    new ImageLoader(context, imageUrl, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), imageK + "_other.png"));
                }
//            Like count
                if (!post.getLikeCount().isEmpty()) {
                    this.likeCount.setText("" + post.getLikeCount());
                }
//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", post.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + post.getTitle());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Comment Count click
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count simply forwards to the comment button, so it always runs
                        // whichever listener was set on the button last.
                        commentButton.performClick();
                    }
                });
//            Time
                if (!post.getTimePosted().isEmpty()) {
                    this.txt_timePosted.setVisibility(View.VISIBLE);
                    this.txt_timePosted.setText(post.getTimePosted());
                    fontHelper.applySansRegularFont(this.txt_timePosted);
                } else {
                    this.txt_timePosted.setVisibility(View.GONE);
                }
//            User Image
                if (!post.getUserImage().isEmpty()) {
                    this.imgV_userPic.setVisibility(View.VISIBLE);
                    String imgK;
                    String img = post.getUserImage();
                    imgK = utils.getFileNameFromPath(img);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", imgK + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(img, "" + imgK);
                        new ImageLoader(context, img, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), imgK + "_other.png"));
                    }
                } else {
                    this.imgV_userPic.setVisibility(View.GONE);
                }
//            Action Message
                if (!post.getUsername().isEmpty()) {
                    this.txt_userName.setVisibility(View.VISIBLE);
                    String stmt = post.getDisplayName();
                    // The tab and space separate the display name from the action message in the
                    // combined text.
                    String stmt1 = "\t " + post.getActionMessage();

                    Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan custom_typefaceSpan_semiBold = new CustomTypefaceSpan("", fontSemiBold);
                    CustomTypefaceSpan custom_typefaceSpan_Regular = new CustomTypefaceSpan("", fontRegular);
                    SpannableStringBuilder SS = new SpannableStringBuilder();
                    SpannableString nameSpan = new SpannableString(stmt);
                    // The display name is semibold and bluish. The action message after it is
                    // regular weight in the user activity colour.
                    nameSpan.setSpan(custom_typefaceSpan_semiBold, 0, stmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, stmt.length(), 0);

                    SS.append(nameSpan);

                    SpannableString nameRegular = new SpannableString(stmt1);
                    nameRegular.setSpan(custom_typefaceSpan_Regular, 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameRegular.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SS.append(nameRegular);
                    this.txt_userName.setText(SS, TextView.BufferType.SPANNABLE);

                    fontHelper.applySemiBoldFont(this.txt_userName);
                } else {
                    this.txt_userName.setVisibility(View.GONE);
                }

//            Show TItle
                try {

                    this.txt_episodeName.setVisibility(View.VISIBLE);
                    this.txt_episodeName.setText(post.getTitle());
                    fontHelper.applySansRegularFont(this.txt_episodeName);

                    this.txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The literal text "null" counts as empty. The description is still written on
                    // the next line, even when the view has just been hidden.
                    if (post.getDescription().equals("") || post.getDescription().equals("null")) {
                        this.txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    this.txt_episode_desc_user.setText(post.getDescription().trim());
                    fontHelper.applySansRegularFont(this.txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This parse sits outside the try above. An empty or non-numeric count throws
                // NumberFormatException out of bindFeedPost.
                int subscriberCount = Integer.parseInt(post.getSubscriberCount());
                // Zero, one or any negative count gets the singular label: 1 shows "1 Subscriber"
                // and 2 shows "2 Subscribers".
                if (subscriberCount <= 1) {
                    this.txt_listen_count.setText(subscriberCount + " Subscriber");
                } else {
                    this.txt_listen_count.setText(subscriberCount + " Subscribers");
                }
//            Click second line
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Click User image
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", post.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + post.getTitle());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requireNonNull throws if the fragment is no longer attached when the
                        // click arrives.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is sent as a string, built by joining it to an empty
                            // string.
                            intent.putExtra("show_id", "" + post.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", post.getShowImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            @SuppressLint("SetTextI18n")
            void bindShowPost(final CollectionPostLikeItem post) {
                //show image
                String imageUrl = post.getCollectionImage();
                String imageK = utils.getFileNameFromPath(imageUrl);
                // Collection images share the show_image cache, ShowImageTask and its file naming
                // with show images.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", imageK + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageUrl, "" + imageK);
                    new ImageLoader(context, imageUrl, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), imageK + "_other.png"));
                }
//            Like count
                if (!post.getLikeCount().isEmpty()) {
                    likeCount.setText("" + post.getLikeCount());
                }
//            User pic
                if (!post.getUserImage().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String img = post.getUserImage();
                    String imgK = utils.getFileNameFromPath(img);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", imgK + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(img, "" + imgK);
                        new ImageLoader(context, img, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), imgK + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
//            Action message
                if (!post.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String stmt = post.getDisplayName();
                    String stmt1 = "\t " + post.getActionMessage();

                    Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan custom_typefaceSpan_semiBold = new CustomTypefaceSpan("", fontSemiBold);
                    CustomTypefaceSpan custom_typefaceSpan_Regular = new CustomTypefaceSpan("", fontRegular);
                    SpannableStringBuilder SS = new SpannableStringBuilder();
                    SpannableString nameSpan = new SpannableString(stmt);
                    nameSpan.setSpan(custom_typefaceSpan_semiBold, 0, stmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, stmt.length(), 0);

                    SS.append(nameSpan);

                    SpannableString nameRegular = new SpannableString(stmt1);
                    nameRegular.setSpan(custom_typefaceSpan_Regular, 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameRegular.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SS.append(nameRegular);
                    txt_userName.setText(SS, TextView.BufferType.SPANNABLE);

                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
//            Show Title
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(post.getTitle());
                    fontHelper.applySansRegularFont(this.txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (post.getDescription().equals("") || post.getDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(post.getDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }
//            Click second line
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Click User image
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            // The collection id is sent as an int, so a non-numeric id throws
                            // NumberFormatException when the user taps.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(post.getCollectionId()));
                            intent.putExtra("showImageLink", post.getCollectionImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }
        }

        class user_activity_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;


            protected user_activity_holder1() {
                super(null);
            }
        }

        class user_activity_holder_like extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            ImageView moreOptionsButton;
            ImageButton commentButton;
            LinearLayout cardContainer;
            ImageView timeIcon;
            View marker;
            LinearLayout userActivityCard;
            LinearLayout secondLine;
            RelativeLayout activityLayout;
            ImageView explicitIcon;


            user_activity_holder_like(View itemView, int app_version) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                cardContainer = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActivityCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                activityLayout = itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = itemView.findViewById(R.id.imgV_explicitOrNot);

            }

            /**
             * BannerItem getters carry this row's data. getAction() is the episode image link,
             * getBannerTitle() the user image link, getBannerImage() the username, getBannerId()
             * the posted-time text, getDescription() the episode name, getStartDate() the
             * description, getSubtitle() the show name and getCategory() the episode id.
             */
            void bind(BannerItem item) {

                // getAction() must be non-null. Log.e rejects a null message, and the same link
                // also keys the show image cache.
                Log.e("episode_like5", item.getAction());

                String imageLink = item.getAction();


                // The cache key is whatever getFileNameFromPath returns for the link, so links
                // that map to the same key share one cached file.
                String fileName = utils.getFileNameFromPath(imageLink);

                // Use the cached copy if it was saved before, otherwise download it.
                File photo = new File(getActivity().getFilesDir() + "/show_image", fileName + "_other" + ".png");

                // On a cache miss, two things happen. The task downloads and saves a copy for
                // later binds, while ImageLoader fills the view now, so the row does not wait for
                // the save.
                if (!photo.exists()) {
                    // "" + fileName turns a null key into the text "null" instead of failing.
                    new ShowImageTask().execute(new String[]{imageLink, "" + fileName});
                    new ImageLoader(context, imageLink, linear_mainContainer, "100", "100", 0, 1);
                } else {
                    linear_mainContainer.setImageBitmap(
                            utils.loadShowImage(getActivity(), fileName + "_other" + ".png"));

                }



                // Every field below sets both VISIBLE and GONE, so a recycled row never keeps a
                // previous item's state. getBannerId() must be non-null, because isEmpty() is
                // called on it.
                if (!(item.getBannerId().isEmpty())) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getBannerId());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // An empty user image link hides the picture and skips any download. The click
                // listener below is still attached.
                if (item.getBannerTitle().isEmpty()) {
                    imgV_userPic.setVisibility(View.GONE);
                } else {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String userLink = item.getBannerTitle();

                    String userFileName = utils.getFileNameFromPath(userLink);

                    File userPhoto = new File(getActivity().getFilesDir() + "/user_image", userFileName + "_other" + ".png");

                    if (!userPhoto.exists()) {
                        new UserImageTask().execute(new String[]{userLink, "" + userFileName});
                        new ImageLoader(context, userLink, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(
                                utils.loadUserImage(getActivity(), userFileName + "_other" + ".png"));

                    }


                }

                // Visibility follows getBannerImage(), which is also the username sent on click,
                // but the text shown comes from getLinkUrl() and getEndDate().
                if (item.getBannerImage().isEmpty()) {
                    txt_userName.setVisibility(View.GONE);
                } else {
                    txt_userName.setVisibility(View.VISIBLE);
                    String nameText = item.getLinkUrl();
                    // A tab separates the name from the rest. For name "X" and end date "Y" the
                    // text is "X\tY": the first character is semi-bold in the bluish color, and
                    // the remaining two are regular in the user_activity color.
                    String suffixText = "\t" + item.getEndDate();
                    Typeface semiBoldFont =
                            Typeface.createFromAsset(getActivity()
                                    .getAssets(), "nunito_semi_bold.ttf");

                    Typeface regularFont =
                            Typeface.createFromAsset(getActivity()
                                    .getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regularFont);
                    SpannableStringBuilder cs = new SpannableStringBuilder();
                    SpannableString text1 = new SpannableString(nameText);
                    text1.setSpan(semiBoldSpan, 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, nameText.length(), 0);
                    cs.append(text1);
                    SpannableString text2 = new SpannableString(suffixText);
                    text2.setSpan(regularSpan, 0, suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.append(text2);
                    txt_userName.setText(cs, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }

                // A null description or start date throws inside this block. The catch keeps
                // bind() going, but views not yet set in the block keep whatever they showed
                // before.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDescription());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Only an exactly empty start date hides the line. Whitespace-only text stays
                    // visible and is trimmed to blank.
                    if (item.getStartDate().equals("")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getStartDate().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (item.getSubtitle().isEmpty()) {
                    txt_showName.setVisibility(View.GONE);
                } else {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(item.getSubtitle());
                    fontHelper.applySemiBoldFont(txt_showName);
                }

                // Only view counts of exactly 2 or 3 show the icon; every other value hides it.
                if (item.getViewCount() == 2 || item.getViewCount() == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                } else {
                    explicitIcon.setVisibility(View.GONE);
                }

                // The second line and the user picture open the same profile with the same extras.
                // Both check the network first and show a toast when offline.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", item.getBannerImage());
                            i.putExtra("ImageLink", item.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", item.getBannerImage());
                            i.putExtra("ImageLink", item.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Unlike the other click targets, this opens the episode detail without a network
                // check. The episode id is passed as the String form of getCategory().
                activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        i.putExtra("episodeId", String.valueOf(item.getCategory()));
                        i.putExtra("calledByComment", false);
                        i.putExtra("from", "feed");
                        i.putExtra("fromHomeToComment", "fromHomeToComment");
                        i.putExtra("episodeImageLink", item.getAction());
                        startActivity(i);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupMenu popup = new PopupMenu(getActivity(), moreOptionsButton);

                        // The ids 7 and 6, not the order of adding, decide which switch branch
                        // runs when an item is tapped.
                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popup.show();

                        // This intent is shared by the branches that open episode detail; each of
                        // them fills in its own extras before starting it.
                        Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()) {

                                    case 4:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            i.putExtra("episodeId", String.valueOf(item.getCategory()));
                                            i.putExtra("calledByComment", true);
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 1:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            i.putExtra("episodeId", String.valueOf(item.getCategory()));
                                            i.putExtra("calledByComment", false);
                                            i.putExtra("from", "feed");
                                            i.putExtra("episodeImageLink", "");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getPosition() != null) {
                                                utils.queueEpisode(String.valueOf(item.getCategory()), progressDialog, userSession, utils, apiClient);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getPosition() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // This sends an Integer extra under "episodeID",
                                                // unlike the String "episodeId" sent to
                                                // Activity_EpisodeDetail, so the receiver must read
                                                // it by this key and as an int. A non-numeric
                                                // category throws here.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getCategory()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 7:
                                        // getCategory(), getColour() and getTagline() must hold
                                        // decimal integers here; Integer.parseInt throws on
                                        // anything else, including an empty string, and nothing in
                                        // this listener catches it. requireNonNull throws as well
                                        // if the fragment has no activity at that moment.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            PostDetails postDetails =
                                                    new PostDetails(Integer.parseInt(item.getCategory()), Integer.parseInt(item.getColour()), item.getDescription(), item.getPosition(), item.getSubtitle(), item.getAction(), item.getLabel(), "0", 0, Integer.parseInt(item.getTagline()), Integer.parseInt("0"), item.getBannerId());
                                            // The queue task starts only when getDate() is
                                            // non-null; otherwise the audio-file error toast is
                                            // shown, matching the getPosition() checks in the
                                            // other branches.
                                            if (postDetails.getDate() != null) {
                                                new Fragment_UProfile_Activity.AddToQueueTask().execute(new PostDetails[]{postDetails});
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 8:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                                            i.putExtra("username", item.getBannerImage());
                                            i.putExtra("ImageLink", item.getBannerTitle());
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                }

                                return false;
                            }
                        });

                        popup.show();
                    }
                });
            }

        }

        class board_update_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_boardName)
            TextView txt_boardName;
            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;
            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;
            @BindView(R.id.txt_like_count)
            TextView txt_like_count;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;
            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;

            protected board_update_holder1() {
                super(null);
            }
        }

        class NewEpisodePostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_showLogo;

            @BindView(R.id.content_image_overlay_iv)
            ImageView linear_mainContainer;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewEpisodePostViewHolder() {
                super(null);
            }
        }

        class NewShowPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_showLogo;

            @BindView(R.id.content_image_iv_usebar)
            ImageView appbar_feed;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewShowPostViewHolder() {
                super(null);
            }
        }

        class NewCollectionsPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView cardView;

            @BindView(R.id.content_image_iv_usebar)
            ImageView collection_small_logo;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewCollectionsPostViewHolder() {
                super(null);
            }
        }

        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_playlistLogo;

            @BindView(R.id.content_image_iv_usebar)
            ImageView appbar;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewPlaylistPostViewHolder() {
                super(null);
            }
        }

        // Generic feed card holder; views are looked up manually in the constructor
        class FeedViewHolder extends RecyclerView.ViewHolder {

            TextView txt_timePosted;

            TextView txt_userActMessage;

            CircleImageView imgV_userPic;

            TextView txt_userName;

            ImageView imgV_showLogo;

            ImageView appbar;

            ImageView linear_mainContainer;

            TextView txt_episodeName;

            TextView txt_showName;

            ImageView imgV_explicit;

            TextView txt_episode_duration;

            TextView txt_episode_desc_user;

            TextView txt_like_count;

            TextView txt_listen_count;

            TextView txt_comment_count;

            TextView txt_userName_board;

            TextView txt_playlist_count;

            TextView txt_post_date;

            TextView txt_user_name;

            CircleImageView imgV_userPic_indi;

            CardView cardView_indi;

            ConstraintLayout constraintLayout_indi;

            ConstraintLayout constraintLayout_usercard_indi;

            ImageView imgV_subscribe;

            ImageView imgV_listen;

            ImageView imgV_like;

            ImageView imgV_comment;

            ConstraintLayout linear_user;

            ConstraintLayout linear_board;

            ConstraintLayout linear_menus;

            ImageButton imgB_menuOptions;

            /**
             * Every bind method dereferences these fields, and findViewById returns null for ids
             * missing from the inflated layout. The layout must contain every id used by the bind
             * that is called on it. Each cast must match the view type in that layout, or
             * construction throws ClassCastException.
             */
            FeedViewHolder(View itemView, int viewType) {
                super(itemView);
                imgV_userPic = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                appbar = (ImageView) itemView.findViewById(R.id.content_image_iv_usebar);
                txt_timePosted = (TextView) itemView.findViewById(R.id.post_date_tv);
                txt_userName = (TextView) itemView.findViewById(R.id.txt_userName);
                txt_userActMessage = (TextView) itemView.findViewById(R.id.user_action_tv);
                imgV_showLogo = (ImageView) itemView.findViewById(R.id.content_image_iv);
                linear_mainContainer = (ImageView) itemView.findViewById(R.id.content_image_overlay_iv);
                imgV_explicit = (ImageView) itemView.findViewById(R.id.imgV_explicit);
                txt_episodeName = (TextView) itemView.findViewById(R.id.content_title_tv1);
                txt_showName = (TextView) itemView.findViewById(R.id.content_subtitle_tv);
                txt_episode_duration = (TextView) itemView.findViewById(R.id.content_duration_tv);
                txt_episode_desc_user = (TextView) itemView.findViewById(R.id.share_post_desc_tv);
                txt_userName_board = (TextView) itemView.findViewById(R.id.desc_tv);
                txt_playlist_count = (TextView) itemView.findViewById(R.id.subscriber_count_tv);
                txt_listen_count = (TextView) itemView.findViewById(R.id.listen_count_tv);
                txt_like_count = (TextView) itemView.findViewById(R.id.like_count_tv);
                txt_comment_count = (TextView) itemView.findViewById(R.id.comment_count_tv);
                imgV_subscribe = (ImageView) itemView.findViewById(R.id.subscribe_iv);
                imgV_listen = (ImageView) itemView.findViewById(R.id.listen_iv);
                imgV_like = (ImageView) itemView.findViewById(R.id.like_iv);
                imgV_comment = (ImageView) itemView.findViewById(R.id.comment_iv);
                linear_user = (ConstraintLayout) itemView.findViewById(R.id.user_card_cl);
                linear_board = (ConstraintLayout) itemView.findViewById(R.id.content_detail_cl);
                linear_menus = (ConstraintLayout) itemView.findViewById(R.id.bottom_action_menu_cl);
                imgB_menuOptions = (ImageButton) itemView.findViewById(R.id.imgB_moreOptions);
                imgV_userPic_indi = (CircleImageView) itemView.findViewById(R.id.imgV_userPic_indi);
                cardView_indi = (CardView) itemView.findViewById(R.id.cardView_indi);
                constraintLayout_indi = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout_indi);
                constraintLayout_usercard_indi = (ConstraintLayout) itemView.findViewById(R.id.user_card_indi);
                txt_user_name = (TextView) itemView.findViewById(R.id.txt_userName_indi);
                txt_post_date = (TextView) itemView.findViewById(R.id.post_date_tv_indi);
            }



            void bindEpisode(final UserActivityModel model) {
                final String episodeImageData = model.getEpisodeImage();
                // The cache key comes only from the file name of the path, so two URLs ending in
                // the same file name share one cached image.
                String pic_name =  utils.getFileNameFromPath(episodeImageData);
                // The cache is checked by file existence only, so a file left over from an earlier
                // run is reused without a network call. The name built here (key + "_other.png")
                // must stay in step with the name ShowImageTask hands to saveShowImage, or the
                // image is downloaded again on every bind.
                File pic_file = new File(getActivity().getFilesDir()+"/show_image",pic_name+"_other.png");
                if(!pic_file.exists()){
                    new ShowImageTask().execute(episodeImageData,""+pic_name);
                    // The download task only writes the cache file. ImageLoader fills the view for
                    // this bind; later binds read the saved file instead.
                    new ImageLoader(context, episodeImageData, imgV_showLogo, "100", "100", 0, 1);
                }else {
                    imgV_showLogo.setImageBitmap(utils.loadShowImage(getActivity(),pic_name+"_other.png"));
                }

                // An empty time hides the label. A null value is not checked and would throw here.
                if(!model.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String insert02 = model.getTimePosted();
                    txt_timePosted.setText(insert02);
                }
                else txt_timePosted.setVisibility(View.GONE);

                // An empty picture URL hides the avatar. Otherwise the cached copy under
                // user_image is used, or the image is downloaded and cached.
                if(!model.getUserPic().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    final String imageData = model.getUserPic();
                    String picName = utils.getFileNameFromPath(imageData);
                    File picFile = new File(getActivity().getFilesDir()+"/user_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new UserImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, imgV_userPic, "100", "100", 1, 0);
                    }else {

                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(),picName+"_other.png"));
                    }
                }else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                txt_userName.setText(model.getName());
                txt_userActMessage.setText(model.getUserActMessage());
                txt_episodeName.setText(model.getEpisodeName());
                // trim() requires a non-null value from each of these three getters.
                txt_showName.setText(model.getShowName().trim());
                txt_userName_board.setText(model.getEpisodeDesc().trim());
                txt_episode_duration.setText(model.getDuration().trim());
                txt_listen_count.setText(""+model.getListenCount());
                // The same card layout serves several item kinds. Counts and action icons not used
                // for an episode card are hidden here.
                txt_playlist_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_subscribe.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);
                // Only the values 2 and 3 show the explicit marker; every other value hides it.
                if(model.getExplicit() == 2 || model.getExplicit() == 3)
                    imgV_explicit.setVisibility(View.VISIBLE);
                else
                    imgV_explicit.setVisibility(View.GONE);


                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation happens only when a network is available; offline, a toast is
                        // shown instead.
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", model.getUserName());
                            i.putExtra("ImageLink", model.getUserPic());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(logTag, "onClick: "+ model.toString() );
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            String episodeAudio = model.getAudio();
                            // Only a null audio value is rejected; an empty string still goes on
                            // to playback.
                            if (episodeAudio != null) {


                                String episodeTitle = model.getEpisodeName();
                                String mEpisodeId = model.getEpisodeId();
                                String mShareUrl = model.getShareUrl();
                                String mShowId = model.getShowId();
                                String mShowName = model.getShowName();
                                String mEpisodeImage = model.getEpisodeImage();
                                String mDuration = model.getDuration();
                                String timePosted = model.getTimePosted();
                                // Both ids go through Integer.parseInt, so they must be decimal
                                // integer strings. A null or non-numeric id throws
                                // NumberFormatException inside the click handler.
                                PostDetails episodesModel = new PostDetails(Integer.parseInt(mEpisodeId), Integer.parseInt(mShowId), episodeTitle,
                                        episodeAudio, mShowName, mEpisodeImage, mDuration, "0", 0, 0, 0,timePosted, mShareUrl);
                                Feedadapter.this.playPost(episodesModel);

                            } else {
                                utils.showToast("No Valid Audio File Detected..Try Again Later");
                            }
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // One Intent is created per bind and reused by every tap. Each tap puts the same
                // keys again, so the extras are overwritten rather than accumulated.
                Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink",model.getEpisodeImage());
                        startActivity(intent);
                    }
                });
            }

            /**
             * The item's getters are read here under other names: getShareUrl is the show image
             * URL, getEpisodeDesc the playlist image URL, getUserPic the name shown and passed as
             * the board name, getName the board id, getEpisodeId the title, and getShowId the
             * episode id. Keep the reads in this method consistent with that mapping rather than
             * with the getter names.
             */
            void bindPlaylist(final com.zentalor.android.feeditems.BannerItem sub) {

                // The show image is loaded only when the URL is non-empty. An empty URL leaves
                // whatever image the view already shows.
                if(!sub.getShareUrl().isEmpty()) {
                    final String imageData = sub.getShareUrl();
                    String picName = utils.getFileNameFromPath(imageData);
                    File picFile = new File(getActivity().getFilesDir()+"/show_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new ShowImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, imgV_showLogo, "200", "200", 0, 1);
                    }else {
                        imgV_showLogo.setImageBitmap(utils.loadShowImage(getActivity(),picName+"_other.png"));
                    }
                }
                // The playlist image goes into appbar and is cached under playlist_image, separate
                // from show images.
                if(!sub.getEpisodeDesc().isEmpty()) {
                    final String imageData = sub.getEpisodeDesc();
                    String picName = utils.getFileNameFromPath(imageData);
                    // Cached under playlist_image with the same "_other.png" suffix the
                    // PlaylistImageTask save uses.
                    File picFile = new File(getActivity().getFilesDir()+"/playlist_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new PlaylistImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, appbar, "200", "200", 0, 2);
                    }else {
                        appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(),picName+"_other.png"));
                    }
                }

                // Following the mapping above, getUserPic supplies the name text and
                // getEpisodeName the action message.
                txt_userName.setText(sub.getUserPic());
                txt_userActMessage.setText(sub.getEpisodeName());
                txt_episodeName.setText(sub.getEpisodeId());
                txt_showName.setText(sub.getShowName().trim());
                txt_episode_duration.setText(sub.getEpisodeImage().trim());
                txt_timePosted.setText(sub.getTimePosted());

                // An empty user name hides the board line instead of showing blank text.
                if(!sub.getUserName().equals(""))
                txt_userName_board.setText(sub.getUserName().trim());
                else
                    txt_userName_board.setVisibility(View.GONE);

                // The listen count label shows getCommentCount for playlist cards.
                txt_listen_count.setText(""+sub.getCommentCount());

                txt_playlist_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_subscribe.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                // INVISIBLE keeps the avatar's space in the layout, so the card keeps the same
                // shape as other cards, unlike GONE.
                imgV_userPic.setVisibility(View.INVISIBLE);
                imgB_menuOptions.setVisibility(View.GONE);



                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Log.d("BOARD_ID", sub.getName());
                            Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            // The board id comes from getName and must parse as an int. The result
                            // of this screen comes back to this fragment with request code 201.
                            intent.putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(sub.getName()));
                            intent.putExtra(AppState.playlistBoardNameExtra, sub.getUserPic());
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            startActivityForResult(intent, 201);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            // The episode id passed to the detail screen comes from getShowId.
                            intent.putExtra("episodeId", String.valueOf(sub.getShowId()));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra( "fromHomeToComment", "");
                            // The image link is the same getShareUrl value used above for the show
                            // image.
                            intent.putExtra("episodeImageLink",sub.getShareUrl());
                            startActivity(intent);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                        String episodeAudio = sub.getAudio();
                        if (episodeAudio != null) {
                            // Following the mapping above, the title comes from getEpisodeId and
                            // the episode id from getShowId.
                            String episodeTitle = sub.getEpisodeId();
                            String mEpisodeId = sub.getShowId();
                            String mEpisodeImage = sub.getListenCount();
                            String mShowId = sub.getShowName();
                            String mShowName =sub.getShareUrl();
                            String mShareUrl =sub.getEpisodeImage();
                            String timePosted =sub.getTimePosted();
                            // The first two int arguments are parsed from getShowId and
                            // getListenCount. Either one being non-numeric throws inside the click
                            // handler.
                            PostDetails episodesModel = new PostDetails(Integer.parseInt(mEpisodeId), Integer.parseInt(mEpisodeImage), episodeTitle,
                                    episodeAudio, mShowId, mShowName, mShareUrl, "0", 0, 0, 0, timePosted, "");
                            Feedadapter.this.playPost(episodesModel);
                        } else {
                            utils.showToast("No Valid Audio File Detected..Try Again Later");
                        }

                    }else
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
                });

            }

            void bindSubscribeShowItem(SubscribeShowItem item) {
                // Use the cached image file when present, otherwise download and cache it
                String imageUrl = item.getImageUrl();
                // The cache file is named from the URL's file name plus "_other.png", the same
                // name ShowImageTask saves under.
                String fileName = utils.getFileNameFromPath(imageUrl);
                String fullPath = getActivity().getFilesDir() + "/" + "show_image";
                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    // On a cache miss the task fills the cache for later binds, while ImageLoader
                    // shows the image in this row right away.
                    new ShowImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, imgV_showLogo, "100", "100", 0, 3);
                } else {
                    Bitmap BImage = utils.loadShowImage(getActivity(), fileName + "_other.png");
                    imgV_showLogo.setImageBitmap(BImage);
                }

                if (!item.getTitle().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getDate());
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }
                // An empty user image hides the imgV_userPic, so neither a download nor a profile
                // picture appears for this row.
                if (!item.getUserImage().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {

                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        imgV_userPic.setImageBitmap(BImage);
                    }

                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
                txt_userName.setText(item.getDisplayName());
                txt_userActMessage.setText(item.getDescription());
                txt_episodeName.setText(item.getShowName());
                txt_userName_board.setText(item.getBody().trim());
                // The count must be a decimal integer string. An empty or non-numeric value throws
                // NumberFormatException. Parsing also drops leading zeros, e.g. "007" is shown as
                // "7".
                int count = Integer.parseInt(item.getCount()) ;
                txt_playlist_count.setText("" + count);

                    /*like and comment layout*/
                txt_listen_count.setVisibility(View.GONE);
                // Row views are reused by RecyclerView, so every bind sets these parts to GONE
                // again. This keeps a recycled row from showing state left by another item kind.
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_listen.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);

                /*To profile activty*/
                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only while a network is available; otherwise a toast
                        // is shown.
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireNonNull throws if the fragment is no longer attached when the row
                        // is tapped.
                        if(AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))){
                            Intent i4 = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is sent as a String, whatever type getShowId() returns.
                            i4.putExtra("show_id", item.getShowId()+"");

                            i4.putExtra("from", "discover");
                            i4.putExtra("showImageLink", item.getImageUrl());
                            startActivity(i4);
                        }else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));

                        }

                    }
                });
            }

            //PLAYLIST ITEM
            void bindFollowBoardItem(FollowBoardItem item) {

                new ImageLoader(getActivity(), item.getImageUrl(), imgV_showLogo, "100", "100", 0, 1);

                String imageUrl = item.getImageUrl();
                String fileName = utils.getFileNameFromPath(imageUrl);
                // Boards and smart playlists share this cache directory. Entries are keyed only by
                // the file name taken from the URL.
                String fullPath = getActivity().getFilesDir() + "/" + "playlist_image";

                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, imgV_showLogo, "100", "100", 0, 0);
                } else {
                    Bitmap BImage = utils.loadPlaylistImage(getActivity(), fileName + "_other.png");
                    imgV_showLogo.setImageBitmap(BImage);
                }


                if (!item.getUserImage().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {
                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        imgV_userPic.setImageBitmap(BImage);
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }


                txt_userName.setText(item.getTitle());
                txt_userActMessage.setText(item.getOwnerName());
                txt_episodeName.setText(item.getName());
                // Author text is trimmed and prefixed, e.g. "  Sam " becomes "By Sam".
                txt_showName.setText("By " + item.getAuthor().trim());
                // An empty description hides the description text instead of showing a blank line.
                if (!item.getDescription().equals("")) {
                    txt_userName_board.setText(item.getDescription().trim());
                } else {
                    txt_userName_board.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount()) ;
                txt_playlist_count.setText("" + count);
                txt_timePosted.setText(item.getLabel());
                /*like and comment layout*/
                txt_listen_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_listen.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);

                /*To profile activty*/
                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the board details without a network check, unlike the profile and
                        // smart playlist taps.
                        Intent i111 = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        i111.putExtra("ismyboard", false);
                        i111.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        // The board link is passed under the key "Y"; the details screen must read
                        // the same key.
                        i111.putExtra("Y", item.getBoardLink());
                        i111.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        i111.putExtra(AppState.playlistBoardNameExtra, item.getName());
                        i111.putExtra(AppState.playlistBoardDescriptionExtra, item.getDescription());
                        // This extra always carries the fixed text "SMARTPLAYLIST_OR_NOT", not a
                        // value taken from the item.
                        i111.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        i111.putExtra("playlistImageLink", item.getImageUrl());
                        // Request code 201 is shared with the smart playlist tap. Because it is
                        // started from the fragment, the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(i111, 201);
                    }
                });
            }

            //Smart-Playlist ITEM
            void bindSmartPlaylistItem(FollowSmartlistItem item) {
                String imageUrl = item.getImageUrl();
                String fileName = utils.getFileNameFromPath(imageUrl);
                // Smart playlist covers go in the same directory as board covers and are saved by
                // PlaylistImageTask.
                String fullPath = getActivity().getFilesDir() + "/" + "playlist_image";

                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, imgV_showLogo, "100", "100", 0, 2);
                } else {
                    Bitmap BImage = utils.loadPlaylistImage(getActivity(), fileName + "_other.png");
                    imgV_showLogo.setImageBitmap(BImage);
                }




                if (!item.getUserImage().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {
                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        imgV_userPic.setImageBitmap(BImage);
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }


                //logic for setText()
                txt_userName.setText(item.getTitle());
                txt_userActMessage.setText(item.getOwnerName());
                txt_episodeName.setText(item.getName());
                txt_showName.setText("By " + item.getAuthor().trim());
                if (!item.getDescription().equals("")) {
                    txt_userName_board.setText(item.getDescription().trim());
                } else {
                    txt_userName_board.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount()) ;
                txt_playlist_count.setText("" + count);
                txt_timePosted.setText(item.getLabel());


                /*like and comment layout*/
                txt_listen_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_listen.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);


                /*To profile activty*/
                linear_user.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent i111 = new Intent(getActivity(), Activity_Playlist_SmartPlaylist_Details.class);
                            i111.putExtra("ismyboard", false);
                            i111.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            i111.putExtra("Y", item.getBoardLink());
                            // The smart playlist screen gets the board id under the literal key
                            // "BOARD_ID", not the AppState extra used for boards.
                            i111.putExtra("BOARD_ID", item.getBoardId());
                            i111.putExtra(AppState.playlistBoardNameExtra, item.getName());
                            i111.putExtra("playlistImageLink", item.getImageUrl());
                            // Uses the same request code 201 as the board tap, so a result handler
                            // cannot tell the two apart by code.
                            startActivityForResult(i111, 201);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds an episode post. The show-only episode count, the first icon, share and play
             * are hidden here.
             */
            void bindEpisodeItem(NewEpisodePostItem item) {

                String imagePath = item.getImageUrl();
                String imageKey = utils.getFileNameFromPath(imagePath);
                File showImagePath = new File(getActivity().getFilesDir() + "/" + "show_image", imageKey + "_other.png");

                if (!showImagePath.exists()) {
                    new ShowImageTask().execute(imagePath, "" + imageKey);
                    new ImageLoader(context, imagePath, imgV_showLogo, "200","200", 0,1);
                } else {
                    Bitmap showBitmap = utils.loadShowImage(getActivity(), imageKey + "_other.png");
                    imgV_showLogo.setImageBitmap(showBitmap);
                }

                // An empty picture link hides the imgV_userPic entirely. Otherwise the imgV_userPic uses the
                // same cache-or-download rule as the badge image, under "user_image" at 100 by
                // 100.
                if (!item.getUserPic().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserPic();
                    String fileNameFromPath = utils.getFileNameFromPath(userImageLink);

                    File imagePath1 = new File(getActivity().getFilesDir() + "/" + "user_image", fileNameFromPath + "_other.png");

                    if (!imagePath1.exists()) {
                        new UserImageTask().execute(userImageLink, "" + fileNameFromPath);
                        new ImageLoader(context, userImageLink, imgV_userPic, "100","100", 1,0);
                    } else {
                        Bitmap userBitmap = utils.loadUserImage(getActivity(), fileNameFromPath + "_other.png");
                        imgV_userPic.setImageBitmap(userBitmap);
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }


                // When the count is empty the text view is left as it was, so a recycled row keeps
                // its earlier text.
                if (!item.getLikeCount().isEmpty()) {
                    txt_like_count.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    txt_comment_count.setText("" + item.getCommentCount());
                }

                // Only the exact string "true" counts as liked. "false", an empty string or any
                // other value shows the empty icon. The status must not be null.
                if (item.getLikedStatus().equals("true")) {
                    imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    imgV_like.setImageResource(R.drawable.icon_like);
                }

                imgV_like.setTag("" + item.getPostId());

                imgV_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            // The like state flips locally before likeSharedPostRequest is called, so
                            // the icon and count change without waiting for it. The stored like
                            // count must be a decimal integer string, or parseInt throws.
                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                imgV_like.setImageResource(R.drawable.icon_like);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount - 1;
                                // A count that falls below one is shown and stored as "0". For
                                // example, 1 becomes 0 and shows "0". A stored 0 would become -1,
                                // and that is also shown as "0".
                                txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");

                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setLiked("true");
                                imgV_like.setImageResource(R.drawable.icon_like_filled);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount + 1;
                                txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }

                            likeSharedPostRequest(userId,item.getPostId(),"Episode");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                linear_mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String url = item.getAudioFile();
                            if (url != null) {
                                searchText = "0";

                                searchText = "";

                                String episodeTitle = item.getEpisodeTitle();

                                String episodeNumber = String.valueOf(item.getEpisodeNumber());

                                String showSlug = item.getShowSlug();

                                String showId = String.valueOf(item.getShowId());

                                String showName = item.getShowName();

                                String Image_url = item.getImageUrl();

                                String duration = item.getDuration();

                                columnCount = 0;

                                // Log.e throws if duration is null, so a play click needs a
                                // non-null duration.
                                Log.e("Data", duration);

                                String time = item.getTimeAgo();

                                // The episode number and show id must convert to int, or parseInt
                                // throws. The trailing arguments are an empty search text, zeros
                                // and the column count, which is reset to 0 just above.
                                PostDetails collection = new PostDetails(Integer.parseInt(episodeNumber), Integer.parseInt(showId), episodeTitle, url, showName, Image_url, duration, searchText, 0, columnCount, 0, time, showSlug);
                                Feedadapter.this.playPost(collection);
                            } else {
                                utils.showToast("No Valid Audio File Detected..Try Again Later");
                            }
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                imgV_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);

                            intent.putExtra("content_id", item.getPostId());

                            intent.putExtra("type", AppState.episodeContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, ""+item.getShowName());

                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the comment count defers to imgV_comment, so the network check and the
                // intent extras live in one place.
                txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        imgV_comment.performClick();
                    }
                });


                txt_userName.setText(item.getName());
                txt_userActMessage.setText(item.getSubtitle());
                txt_episodeName.setText(item.getEpisodeTitle());
                txt_showName.setText(item.getShowName().trim());
                txt_timePosted.setText(item.getTimeAgo());
                txt_listen_count.setText(""+ item.getListenCount());

                // Play is hidden, but its listener above is still attached.
                txt_playlist_count.setVisibility(View.GONE);
                appbar.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);

                String summary = item.getSummary().trim();

                // The summary is checked after trimming, so text made only of whitespace counts as
                // empty and shows the fallback text instead.
                if (summary.isEmpty()) {
                    txt_userName_board.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setVisibility(View.GONE);
                    txt_userName_board.setText("" + item.getFallbackText());
                } else {
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_userName_board.setVisibility(View.GONE);
                    txt_episode_desc_user.setText("" + summary);
                }

                // The second cover shows only for content types 2 and 3.
                if (item.getContentType() == 2 || item.getContentType() == 3) {

                    imgV_explicit.setVisibility(View.VISIBLE);
                } else {
                    imgV_explicit.setVisibility(View.GONE);
                }

                if (item.getContentType() == 2 || item.getContentType() == 3) {

                    imgV_explicit.setVisibility(View.VISIBLE);
                } else {
                    imgV_explicit.setVisibility(View.GONE);
                }

                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeNumber()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment","fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getImageUrl());
                        startActivity(intent);
                    }
                });


                // The whole bottom bar opens comments in the same way as the comment button.
                linear_menus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgV_comment.performClick();
                    }
                });

            }

            /**
             * Binds a show post. The listen count, the second icon, play, the second cover and
             * share are hidden for show rows.
             */
            void bindShowItem(NewShowPostItem item) {
                String showImageLink = item.getShowImage();
                String fileNameFromPath = utils.getFileNameFromPath(showImageLink);

                File imagePath = new File(getActivity().getFilesDir() + "/" + "show_image", fileNameFromPath + "_other.png");

                if (!imagePath.exists()) {
                    new ShowImageTask().execute(showImageLink, "" + fileNameFromPath);
                    // Show rows ask ImageLoader for 100 by 100. The stored copy from ShowImageTask
                    // is still 200 by 200.
                    new ImageLoader(context, showImageLink, imgV_showLogo, "100", "100", 0,3);
                } else {
                    Bitmap showBitmap = utils.loadShowImage(getActivity(), fileNameFromPath + "_other.png");
                    imgV_showLogo.setImageBitmap(showBitmap);
                }
                if (!item.getUserPic().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserPic();
                    String fileNameFromPath1 = utils.getFileNameFromPath(userImageLink);

                    File imagePath1 = new File(getActivity().getFilesDir() + "/" + "user_image", fileNameFromPath1 + "_other.png");

                    if (!imagePath1.exists()) {
                        new UserImageTask().execute(userImageLink, "" + fileNameFromPath1);
                        new ImageLoader(context, userImageLink, imgV_userPic, "100","100", 1,0);

                    } else {
                        Bitmap userBitmap = utils.loadUserImage(getActivity(), fileNameFromPath1 + "_other.png");
                        imgV_userPic.setImageBitmap(userBitmap);
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }


                if (!item.getLikeCount().isEmpty()) {
                    txt_like_count.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    txt_comment_count.setText("" + item.getCommentCount());
                }

                if (item.getLikedStatus().equals("true")) {
                    imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    imgV_like.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the show id for this row. In episode rows it holds the episode id.
                imgV_like.setTag("" + item.getContentId());

                imgV_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                imgV_like.setImageResource(R.drawable.icon_like);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount - 1;
                                txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");

                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setLiked("true");
                                imgV_like.setImageResource(R.drawable.icon_like_filled);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount + 1;
                                txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }

                            // Show likes are sent with the show id and the type "Show". Episode
                            // likes use the episode id and "Episode".
                            likeSharedPostRequest(userId,item.getContentId(),"Show");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);

                            intent.putExtra("content_id", item.getContentId());

                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            // Show comments carry the author name in the share extra, where
                            // episode comments carry the user name.
                            intent.putExtra(AppState.shareShowDataExtra, ""+item.getAuthorName());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        imgV_comment.performClick();
                    }
                });


                txt_userName.setText(item.getName());
                txt_userActMessage.setText(item.getSubtitle());
                txt_episodeName.setText(item.getAuthorName());
                txt_timePosted.setText(item.getPostDate());
                txt_listen_count.setVisibility(View.GONE);
                imgV_listen.setVisibility(View.GONE);
                txt_userName_board.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);

                String summary = item.getSummary().trim();

                if (summary.isEmpty()) {
                    txt_userName_board.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setVisibility(View.GONE);
                    txt_userName_board.setText("" + item.getDescription());
                } else {
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_userName_board.setVisibility(View.GONE);
                    txt_episode_desc_user.setText("" + summary);
                }


                // The episode count must be a decimal integer string, or parseInt throws.
                // Converting to int and back drops leading zeros, so "007" shows as "7".
                int episodeCount = Integer.parseInt(item.getEpisodeCount());
                txt_playlist_count.setText("" + episodeCount);

                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {


                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireNonNull throws a NullPointerException if the fragment is no
                        // longer attached, instead of passing null on.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            intent.putExtra("show_id", ""+item.getShowSlug());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                linear_menus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This passes the network check before delegating to imgV_comment, which
                        // performs the same check again itself.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            imgV_comment.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            /**
             * Binds a collection post. Listeners are set again on every bind so that they capture
             * the item now shown, not one from a recycled row.
             */
            void bindFeedItem(final NewCollectionPostItem item) {
                new ImageLoader(Fragment_UProfile_Activity.this.getActivity(), item.getImageLink(), this.imgV_showLogo, "100", "100", 0, 1);
                // getUserImage must not be null; an empty string hides the imgV_userPic instead.
                if (!item.getUserImage().isEmpty()) {
                    // It is set explicitly because a recycled holder may have
                    // had the imgV_userPic hidden by an earlier bind.
                    this.imgV_userPic.setVisibility(View.VISIBLE);
                    String url = item.getUserImage();
                    String imageFileName = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url);
                    // Download and cache the user image unless it is already stored locally
                    if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/user_image", imageFileName + "_other.png").exists()) {
                        // Argument order matters: index 0 is the URL to download and index 1 is
                        // the cache key that becomes the saved file name.
                        new UserImageTask().execute(new String[]{url, "" + imageFileName});
                        // The task only fills the cache for later binds; ImageLoader shows the
                        // image on this bind.
                        new ImageLoader(Feedadapter.this.context, url, this.imgV_userPic, "100", "100", 1, 0);
                    } else {
                        this.imgV_userPic.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadUserImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName + "_other.png"));
                    }
                } else {
                    this.imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getLikeCount().isEmpty()) {
                    this.txt_like_count.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    this.txt_comment_count.setText("" + item.getCommentCount());
                }
                // Only the exact string "true" counts as liked. Any other value, including "TRUE",
                // shows the empty icon.
                if (item.getIsLiked().equals("true")) {
                    this.imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    this.imgV_like.setImageResource(R.drawable.icon_like);
                }
                // The tag holds the content id of the item bound last to this holder.
                this.imgV_like.setTag("" + item.getContentId());
                this.imgV_like.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int likeCount;
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                FeedViewHolder.this.imgV_like.setImageResource(R.drawable.icon_like);
                                // Optimistic toggle: the icon, the shown count and the item's
                                // stored count all change before the request is sent. The item in
                                // the list therefore keeps the new state if this row is bound
                                // again. getLikeCount must hold a plain decimal integer here, or
                                // parseInt throws NumberFormatException.
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // Counts below one are shown and stored as "0". Unliking at 1
                                // gives "0", and unliking at 0 gives -1, which is also stored as
                                // "0".
                                FeedViewHolder.this.txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setIsLiked("true");
                                FeedViewHolder.this.imgV_like.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                FeedViewHolder.this.txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }
                            // Sent after the local state has changed, with "Collection" as the
                            // content type. It is sent the same way whichever direction the like
                            // was toggled.
                            Fragment_UProfile_Activity.this.likeSharedPostRequest(Fragment_UProfile_Activity.this.userId, item.getContentId(), "Collection");
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.imgV_comment.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.collectionContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping the comment count reuses the comment button's handler, including
                        // its connectivity check.
                        FeedViewHolder.this.imgV_comment.performClick();
                    }
                });
                this.txt_userName.setText(item.getTitle());
                this.txt_userActMessage.setText(item.getSubtitle());
                this.txt_episodeName.setText(item.getCollectionName());
                this.txt_timePosted.setText(item.getHeading());
                // Widgets this row type does not use are hidden on every bind, since a recycled
                // holder may come from a row that showed them.
                this.txt_listen_count.setVisibility(View.GONE);
                this.imgV_listen.setVisibility(View.GONE);
                this.linear_mainContainer.setVisibility(View.GONE);
                this.imgV_explicit.setVisibility(View.GONE);
                this.txt_playlist_count.setVisibility(View.GONE);
                this.imgV_subscribe.setVisibility(View.GONE);
                this.imgB_menuOptions.setVisibility(View.GONE);
                this.imgB_menuOptions.setVisibility(View.GONE);
                String bodyTxt = item.getDescription().trim();
                // Both the body and the placeholder get their visibility set on every bind because
                // holders are reused. A row that showed the placeholder before must not keep it
                // once it has a description.
                if (bodyTxt.isEmpty()) {
                    this.txt_userName_board.setVisibility(View.VISIBLE);
                    this.txt_episode_desc_user.setVisibility(View.GONE);
                    this.txt_userName_board.setText("" + item.getDefaultText());
                } else {
                    this.txt_episode_desc_user.setVisibility(View.VISIBLE);
                    this.txt_userName_board.setVisibility(View.GONE);
                    this.txt_episode_desc_user.setText("" + bodyTxt);
                }
                this.linear_user.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.linear_board.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_CollectionDetail.class);
                            // The id goes through "" + and parseInt so the extra is always put as
                            // an int, whatever type getCollectionId returns. It must read as a
                            // decimal integer.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent.putExtra("showImageLink", item.getImageLink());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.linear_menus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            // Connectivity is checked here and again inside the comment button's
                            // handler.
                            FeedViewHolder.this.imgV_comment.performClick();
                        } else {
                            Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds a playlist post. The playlist image is loaded first, from the cache when
             * present, then the imgV_userPic, counts, text and listeners.
             */
            void bindPlaylistItem(final NewPlaylistPostItem item) {
                String url = item.getPlaylistImage();
                String imageFileName = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url);
                // Download and cache the playlist image unless it is already stored locally
                if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/playlist_image", imageFileName + "_other.png").exists()) {
                    new PlaylistImageTask().execute(new String[]{url, "" + imageFileName});
                    new ImageLoader(Feedadapter.this.context, url, this.imgV_showLogo, "100", "100", 0, 2);
                } else {
                    this.imgV_showLogo.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadPlaylistImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName + "_other.png"));
                }
                if (!item.getUserImage().isEmpty()) {
                    this.imgV_userPic.setVisibility(View.VISIBLE);
                    String url2 = item.getUserImage();
                    String imageFileName2 = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url2);
                    if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/user_image", imageFileName2 + "_other.png").exists()) {
                        new UserImageTask().execute(new String[]{url2, "" + imageFileName2});
                        new ImageLoader(Feedadapter.this.context, url2, this.imgV_userPic, "100", "100", 1, 0);
                    } else {
                        this.imgV_userPic.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadUserImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName2 + "_other.png"));
                    }
                } else {
                    this.imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getLikeCount().isEmpty()) {
                    this.txt_like_count.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    this.txt_comment_count.setText("" + item.getCommentCount());
                }
                if (item.getIsLiked().equals("true")) {
                    this.imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    this.imgV_like.setImageResource(R.drawable.icon_like);
                }
                this.imgV_like.setTag("" + item.getContentId());
                this.imgV_like.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int likeCount;
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                FeedViewHolder.this.imgV_like.setImageResource(R.drawable.icon_like);
                                // Same optimistic toggle as for collections; the stored count must
                                // parse as an integer and never drops below "0".
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                FeedViewHolder.this.txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setIsLiked("true");
                                FeedViewHolder.this.imgV_like.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                FeedViewHolder.this.txt_like_count.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }
                            // Same request as for collections, with "Playlist" as the content
                            // type.
                            Fragment_UProfile_Activity.this.likeSharedPostRequest(Fragment_UProfile_Activity.this.userId, item.getContentId(), "Playlist");
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.imgV_comment.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.playlistContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FeedViewHolder.this.imgV_comment.performClick();
                    }
                });
                this.txt_userName.setText(item.getTitle());
                this.txt_userActMessage.setText(item.getSubtitle());
                this.txt_episodeName.setText(item.getPlaylistName());
                // The author name is trimmed before the prefix, so " x " shows as "By x".
                this.txt_showName.setText("By " + item.getAuthor().trim());
                this.txt_timePosted.setText(item.getHeading());
                // Unlike collection rows, txt_playlist_count and imgV_subscribe stay untouched here, because
                // txt_playlist_count is filled below.
                this.txt_listen_count.setVisibility(View.GONE);
                this.imgV_listen.setVisibility(View.GONE);
                this.linear_mainContainer.setVisibility(View.GONE);
                this.imgV_explicit.setVisibility(View.GONE);
                this.imgB_menuOptions.setVisibility(View.GONE);
                String bodyTxt = item.getDescription().trim();
                if (bodyTxt.isEmpty()) {
                    this.txt_userName_board.setVisibility(View.VISIBLE);
                    this.txt_episode_desc_user.setVisibility(View.GONE);
                    this.txt_userName_board.setText("" + item.getDefaultText());
                } else {
                    this.txt_episode_desc_user.setVisibility(View.VISIBLE);
                    this.txt_userName_board.setVisibility(View.GONE);
                    this.txt_episode_desc_user.setText("" + bodyTxt);
                }
                // Parsing and re-printing normalizes the count, so "007" shows as "7". A
                // non-numeric or empty count throws NumberFormatException.
                this.txt_playlist_count.setText("" + Integer.parseInt(item.getCount()));
                this.linear_user.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.linear_board.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getPlaylistImage());
                        // 201 is the request code handed back to this fragment's onActivityResult
                        // when the details screen finishes.
                        Fragment_UProfile_Activity.this.startActivityForResult(intent, 201);
                    }
                });
                this.linear_menus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            FeedViewHolder.this.imgV_comment.performClick();
                        } else {
                            Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds a smart playlist card: the cover and imgV_userPic from the file cache or the
             * network, the like and comment state, the texts, and the tap targets for the profile,
             * the comments and the board details.
             */
            void bindSmartPlaylistPostItem(NewSmartPlaylistPostItem item) {
                String imageUrl = item.getPlaylistImageUrl();
                // The cached copy is stored under a name derived from the image URL.
                final String fileName = utils.getFileNameFromPath(imageUrl);

                // On a cache miss, two things run at once. The task downloads and saves the image
                // under fileName + "_other.png", and ImageLoader fills the view for this bind.
                // Later binds read the saved file.
                File file = new File(getActivity().getFilesDir() + "/" + "playlist_image", fileName + "_other.png");
                if (!file.exists()) {
                    PlaylistImageTask imageTask = new PlaylistImageTask();
                    imageTask.execute(new String[]{imageUrl, fileName + ""});

                    // Draws the image now, because the background task only writes the cache and
                    // never touches this view.
                    new ImageLoader(context, imageUrl, imgV_showLogo, "100", "100", 0, 2);
                } else {
                    Bitmap bitmap = utils.loadPlaylistImage(getActivity(),
                            fileName + "_other" + ".png");
                    imgV_showLogo.setImageBitmap(bitmap);
                }

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String userImageUrl = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImageUrl);

                    // Avatars are cached the same way as playlist images, but in "user_image" and
                    // fetched at 100x100 by UserImageTask.
                    File userImageFile = new File(getActivity().getFilesDir() + "/" + "user_image", userImageName + "_other.png");
                    if (!userImageFile.exists()) {
                        UserImageTask imageTask = new UserImageTask();
                        imageTask.execute(new String[]{userImageUrl, userImageName + ""});

                        new ImageLoader(context, userImageUrl, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap bitmap = utils.loadUserImage(getActivity(),
                                userImageName + "_other" + ".png");
                        imgV_userPic.setImageBitmap(bitmap);
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // An empty count leaves the text view with whatever value it already had.
                if (!item.getLikeCount().isEmpty()) {
                    txt_like_count.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    txt_comment_count.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value, including "True",
                // shows the empty icon.
                if (item.getLikedStatus().equals("true")) {
                    imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    imgV_like.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the content id as a string.
                imgV_like.setTag(item.getContentId() + "");
                imgV_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int currentCount = 0;
                            if (item.getLikedStatus().equals("true")) {
                                // Already liked, so just unlike it
                                item.setLikedStatus("false");
                                imgV_like.setImageResource(R.drawable.icon_like);
                                // Integer.parseInt requires the stored like count to be a numeric
                                // string. An empty or non-numeric value throws here, even though
                                // the bind step above simply skips empty counts.
                                currentCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // Results of zero or below are shown and stored as "0". Unliking
                                // "1" gives 0, which becomes "0". Unliking "0" gives -1, which is
                                // also stored as "0".
                                txt_like_count.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            } else {
                                // Not liked, so just like it
                                item.setLikedStatus("true");
                                imgV_like.setImageResource(R.drawable.icon_like_filled);
                                currentCount = Integer.parseInt(item.getLikeCount()) + 1;
                                txt_like_count.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            }

                            // The icon, the count and the item's fields are all changed before
                            // this request is sent, so the screen reflects the new state
                            // immediately.
                            likeSharedPostRequest(userId, item.getContentId(), "Smart_Playlist");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.smartPlaylistContentType);
                            // Playlist cards open comments with individual_post false and the
                            // board name as extra data. Post cards pass true and an empty string.
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getBoardName() + "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the comment count does exactly what tapping the comment button does,
                // network check included.
                txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgV_comment.performClick();
                    }
                });

                txt_userName.setText(item.getSecondaryTitle());
                txt_userActMessage.setText(item.getSubtitle());
                txt_episodeName.setText(item.getBoardName());

                // The author name is trimmed so stray spaces do not appear after "By ".
                txt_showName.setText("By " + item.getAuthorName().trim());

                txt_timePosted.setText(item.getTitle());

                // This holder layout carries views that playlist cards do not use, so they are
                // hidden on every playlist bind.
                txt_listen_count.setVisibility(View.GONE);
                imgV_listen.setVisibility(View.GONE);
                linear_mainContainer.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);

                String string = item.getBodyText().trim();

                // Because the body is trimmed first, whitespace-only text counts as empty and the
                // playlist description is shown instead.
                if (string.isEmpty()) {
                    txt_userName_board.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setVisibility(View.GONE);

                    txt_userName_board.setText("" + item.getPlaylistDescription());
                } else {
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_userName_board.setVisibility(View.GONE);

                    txt_episode_desc_user.setText("" + string);
                }

                String collectionCount = item.getCountText();
                // parseInt throws on an empty or non-numeric count. The round trip also normalizes
                // the text, so "007" is shown as "7".
                int collection_Count = Integer.parseInt(collectionCount);

                txt_playlist_count.setText(collection_Count + "");

                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                linear_menus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // Delegates to the comment button, whose own listener checks the
                            // network again before opening comments.
                            imgV_comment.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            intent.putExtra("BOARD_ID", item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra("playlistImageLink", item.getPlaylistImageUrl());
                            // The result of the board details screen comes back under request code
                            // 201.
                            startActivityForResult(intent, 201);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds an individual post card. It shares the like and comment handling with playlist
             * cards, and renders "@<id>" mentions in the body as tappable names when a
             * mentioned-users list is present.
             */
            void bindPostItem(FeedItemHolder16 item) {
                if (!item.getAvatarUrl().isEmpty()) {
                    imgV_userPic_indi.setVisibility(View.VISIBLE);

                    String imageUrl = item.getAvatarUrl();
                    final String fileName = utils.getFileNameFromPath(imageUrl);

                    File file = new File(getActivity().getFilesDir() + "/" + "user_image", fileName + "_other.png");
                    if (!file.exists()) {
                        UserImageTask imageTask = new UserImageTask();
                        imageTask.execute(new String[]{imageUrl, fileName + ""});

                        new ImageLoader(context, imageUrl, imgV_userPic_indi, "100", "100", 1, 0);
                    } else {
                        Bitmap bitmap = utils.loadUserImage(getActivity(),
                                fileName + "_other" + ".png");
                        imgV_userPic_indi.setImageBitmap(bitmap);
                    }
                } else {
                    imgV_userPic_indi.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    txt_like_count.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    txt_comment_count.setText(item.getCommentCount() + "");
                }

                if (item.getLikedStatus().equals("true")) {
                    imgV_like.setImageResource(R.drawable.icon_like_filled);
                } else {
                    imgV_like.setImageResource(R.drawable.icon_like);
                }

                imgV_like.setTag(item.getContentId() + "");
                imgV_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int currentCount = 0;
                            if (item.getLikedStatus().equals("true")) {
                                // Already liked, so just unlike it
                                item.setLikedStatus("false");
                                imgV_like.setImageResource(R.drawable.icon_like);
                                currentCount = Integer.parseInt(item.getLikeCount()) - 1;
                                txt_like_count.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            } else {
                                // Not liked, so just like it
                                item.setLikedStatus("true");
                                imgV_like.setImageResource(R.drawable.icon_like_filled);
                                currentCount = Integer.parseInt(item.getLikeCount()) + 1;
                                txt_like_count.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            }

                            // Same optimistic toggle as on playlist cards, but it reports through
                            // the individual-post call instead of the Smart_Playlist one.
                            likeIndividualPostRequest(userId, item.getContentId());
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                txt_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgV_comment.performClick();
                    }
                });

                txt_user_name.setText(item.getCommentTitle());
                txt_post_date.setText(item.getCommentAuthor());

                // The list being null is what separates plain comments from comments with
                // mentions. A non-null list is always treated as the mention case.
                if (item.getMentionedUsers() != null) {
                    String mentionComment = item.getCommentText();
                    String p = "";

                    // Each "@<id>" in the comment text becomes "@<name>", and the names are joined
                    // into one alternation. For example, users (12, Ann) and (40, Bo) turn "hi @12
                    // and @40" into "hi @Ann and @Bo", with p = "\QAnn\E|\QBo\E".
                    for (int i = 0; i < item.getMentionedUsers().size(); i++) {
                        String userID = ((PodcastResponse.TagUser) item.getMentionedUsers().get(i)).getId() + "";
                        String mentionID = ((PodcastResponse.TagUser) item.getMentionedUsers().get(i)).getName();
                        mentionComment = mentionComment.replace("@" + userID, "@" + mentionID);

                        if (i == 0) {
                            // Pattern.quote makes names containing regex characters such as "." or
                            // "(" match literally instead of being read as pattern syntax.
                            p += Pattern.quote(mentionID);
                            Log.e("If_patter", p);
                        } else {
                            p += "|" + Pattern.quote(mentionID);
                            Log.e("else_patter", p);
                        }
                    }

                    SpannableString mentionCommentFinal = new SpannableString(mentionComment);
                    // The "@" sits outside the group, so group(0) includes it. The click handler
                    // below relies on this when it compares against "@" + name.
                    Pattern cmail = Pattern.compile("@(" + p + ")");
                    Matcher matcher = cmail.matcher(mentionCommentFinal);
                    Log.e("If_patter", matcher.toString());

                    while (matcher.find()) {
                        mentionCommentFinal.setSpan(new ForegroundColorSpan(Color.parseColor("#1363f5")), matcher.start(), matcher.end(), 0);
                        final String matched = matcher.group(0);
                        mentionCommentFinal.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }

                            @Override
                            public void onClick(View view) {
                                // A tap finds the first mentioned user whose "@name" equals the
                                // tapped text and opens that profile. If no name matches, nothing
                                // happens.
                                for (int i = 0; i < item.getMentionedUsers().size(); i++) {
                                    String matchedL = ((PodcastResponse.TagUser) item.getMentionedUsers().get(i)).getName();
                                    String userName = ((PodcastResponse.TagUser) item.getMentionedUsers().get(i)).getUsername();
                                    String userImage = ((PodcastResponse.TagUser) item.getMentionedUsers().get(i)).getImage();

                                    if (matched.equals("@" + matchedL)) {
                                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                        intent.putExtra("username", userName);
                                        intent.putExtra("ImageLink", userImage);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    txt_episode_desc_user.setText(mentionCommentFinal);
                    // ClickableSpan only receives taps when the TextView has a LinkMovementMethod,
                    // so this line is what makes the mentions clickable.
                    txt_episode_desc_user.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Without a mentioned-users list, the comment is shown as plain trimmed text
                    // with no spans.
                    txt_episode_desc_user.setText(item.getCommentText().trim());
                }

                constraintLayout_usercard_indi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getAvatarUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                linear_menus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            imgV_comment.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }
}
