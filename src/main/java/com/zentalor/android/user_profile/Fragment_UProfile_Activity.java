package com.zentalor.android.user_profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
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
import com.zentalor.android.models.CollectionPostCommentItem;
import com.zentalor.android.models.CollectionPostLikeItem;
import com.zentalor.android.models.ContentDetail;
import com.zentalor.android.models.EpisodePostCommentItem;
import com.zentalor.android.models.EpisodePostLikeItem;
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

import org.json.JSONException;
import org.json.JSONObject;
import com.paginate.Paginate;
import retrofit2.Callback;
import retrofit2.Call;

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
    private CustomProgressDialog apiHelper;
    private String accessToken;
    private AppHelper utils;
    private UserSession audioPlayer;

    private DatabaseHelper avatarLoader;

    private int columnCount;
    private Orientation layoutOrientation;
    private EpisodeSession audioManager;

    View rootView;
    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;

    private FontHelper fontHelper;

    /**
     * Requests page pageIndex of profileUsername's feed and appends the result to feedItems
     * asynchronously. audioPlayer, apiClient, swipeRefresh, emptyText, contentLayout,
     * feedRecyclerView, feedAdapter, apiHelper and utils are all used without null checks and must
     * be initialised before the call. appContext is passed through as a request argument and
     * reused on a resend.
     */
    public void loadProfileFeed(String appContext) {

        // The token is read from the session on every call, so a resend after 401 or 403 uses
        // whatever the session holds at that moment. The cast throws ClassCastException if the
        // stored value is not a String.
        accessToken = (String) audioPlayer.getUserData().get("access_token");

        // The page sent is the shared static pageIndex, so it must be set before calling. The
        // username sent is profileUsername.
        apiClient.getUserFeeds("No", "No", accessToken, appContext, profileUsername, pageIndex).enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The refresh indicator and loading view are cleared first, so they stop on every
                // response path: parsed pages, empty pages and the error branch alike.
                swipeRefresh.setRefreshing(false);
                hideLoading();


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
                        JSONObject obj = new JSONObject();
                        JSONObject datas = null;
                        try {

                            datas = obj.getJSONObject("data");

                            if (datas != null) Log.e("Datas", datas.toString());


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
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
                                                            avatar_list.toString(),
                                                            name_list.toString(),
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
                                                            avatar_list.toString(),
                                                            name_list.toString(),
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

                                                    feedItems.add(new BannerItem(lastupdatedboard,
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
                                                    feedItems.add(new BannerItem(lastupdatedboard,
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

                                                    feedItems.add(new EpisodePostLikeItem(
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
                                                    feedItems.add(new EpisodePostLikeItem(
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
                    // branch above never calls apiHelper.
                    apiHelper.dismiss();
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
                apiHelper.dismiss();
                // e.getMessage() may be null; concatenation then shows the text "null".
                utils.showToast("" + e.getMessage());
                swipeRefresh.setRefreshing(false);
            }
        });

    }


    /**
     * Downloads a 100 by 100 user image and hands it to saveUserImage. execute() needs two
     * strings: [0] the image URL and [1] the name the file is saved under. Fewer than two throws
     * ArrayIndexOutOfBoundsException in the background.
     */
    class UserImageTask extends AsyncTask<String, String, Bitmap> {
        String user_image = "";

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

    }

    /**
     * Same flow as UserImageTask, but requests 200 by 200 and passes the result to saveShowImage.
     * strings[1] supplies the show name used in the file name.
     */
    class ShowImageTask extends AsyncTask<String, String, Bitmap> {
        String show_name = "";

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

    }

    /**
     * Same flow as ShowImageTask at 200 by 200, passing the result to savePlaylistImage.
     * strings[1] becomes the file name.
     */
    class PlaylistImageTask extends AsyncTask<String, String, Bitmap> {

        String fileName = "";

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

    }
}
