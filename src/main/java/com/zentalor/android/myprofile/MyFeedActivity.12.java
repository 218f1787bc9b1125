package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.android.FontHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lists the user's feed rows. It keeps downloaded show, user and playlist images as
 * "<name>_other.png" files under folders in getFilesDir(), so that later binds can read the file
 * instead of going to the network.
 */
public class MyFeedActivity extends AppCompatActivity {

    private String userId = "";
    private String nextCursor = "";
    private String feedKey = "";
    private int currentPage = 1;
    private boolean hasMore = false;
    private boolean refreshing = false;
    public String emptyMessage = "empty";
    private final List<Object> items = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance of this activity and outlives a recreated
     * activity for as long as the process lives.
     */
    private static int totalPages;
    private static int pageNumber = 1;
    private boolean dataLoaded = false;
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout container;
    private RecyclerView recyclerView;
    private MyFeedActivity.Feedadapter feedAdapter;
    Paginate paginator;
    SwipeRefreshLayout swipeRefresh;
    private UserSession badgeHelper;
    private EpisodeSession adapterHelper;
    private CustomProgressDialog progressDialog;
    private FontHelper textFormatter;
    private TouchDetectableScrollView scrollView;
    private AppHelper appUtils;
    private String accessToken;
    private ShimmerFrameLayout shimmerLayout;
    private Orientation feedModel;
    private ImageView headerImage;
    private TextView emptyText;
    private DatabaseHelper dataManager;
    private String pendingTitle = "";


    // Downloads a 200x200 playlist image and caches it under the given name.
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes from the
         * background step visible to onPostExecute. A task can run only once, so this field always
         * belongs to one download.
         */
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {

            Bitmap bitmap = null;
            InputStream in;

            try {

                in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {

            // execute() must be passed two strings, the image URL and then the cache name. With
            // fewer, this throws on the background thread. The name is kept in a field because
            // onPostExecute receives only the bitmap.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void onBitmapDownloaded(Bitmap result) {
            // The "_other.png" suffix must match the name bindPlaylistPost looks up under
            // "playlist_image". If they differ, the cache is never found and every bind downloads
            // the image again.
            savePlaylistImage(MyFeedActivity.this, result, fileName + "_other.png");
        }
    }

    // Downloads a 100x100 user picture and caches it under the given name.
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {

            Bitmap bitmap = null;
            InputStream in;

            try {

                in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {

            // Same two-argument contract as the other image tasks: index 0 is the URL and index 1
            // is the cache name.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void onImageDownloaded(Bitmap result) {
            // The saved name must match the "_other.png" name the bind methods check under
            // "user_image".
            saveUserImage(MyFeedActivity.this, result, fileName + "_other.png");
        }
    }

    // Downloads a 200x200 show image and caches it under the given name.
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {

            Bitmap bitmap = null;
            InputStream in;

            try {

                in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {

            // Same two-argument contract as the other image tasks: index 0 is the URL and index 1
            // is the cache name.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void onImageDownloaded(Bitmap result) {
            // The saved name must match the "_other.png" name the bind methods check under
            // "show_image". bindEpisodePost and bindPlaylistPost both use this task for their
            // content image.
            saveShowImage(MyFeedActivity.this, result, fileName + "_other.png");
        }
    }

    /**
     * Adapter for the mixed feed list. Rows hold either UserActivityModel or BannerItem objects,
     * which is why the list is typed as Object.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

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
            ImageView shareIcon;
            CircleImageView userAvatar;
            ImageView contentImageBar;//usebar
            ImageView contentImage;
            TextView createdText;//post_date_tv
            TextView titleText;//txt_userName
            TextView subtitleText;// user_action_tv
            TextView authorText;//content_title_tv1
            TextView countText;//subs_Count
            TextView iconOne;//listen_count_tv
            TextView iconTwo;//like_count_tv
            TextView commentCount;//comment text
            TextView byText;
            TextView bodyText;//share Desc
            TextView placeholderText;
            TextView contentDuration;//duration
            ImageView flagIcon;
            ImageView iconFour;//listen_iv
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
                shareIcon = itemView.findViewById(R.id.content_image_overlay_iv);
                playIcon = itemView.findViewById(R.id.imgV_explicit);
                authorText = itemView.findViewById(R.id.content_title_tv1);
                byText = itemView.findViewById(R.id.content_subtitle_tv);//content_subtitle_tv
                contentDuration = itemView.findViewById(R.id.content_duration_tv);//content_duration_tv
                bodyText = itemView.findViewById(R.id.share_post_desc_tv);//share_post_desc_tv
                placeholderText = itemView.findViewById(R.id.desc_tv);
                countText = itemView.findViewById(R.id.subscriber_count_tv);//subscriber_count_tv
                iconOne = itemView.findViewById(R.id.listen_count_tv);//listen_count_tv
                iconTwo = itemView.findViewById(R.id.like_count_tv);//like_count_tv
                commentCount = itemView.findViewById(R.id.comment_count_tv);//comment_count_tv
                flagIcon = itemView.findViewById(R.id.subscribe_iv);
                iconFour = itemView.findViewById(R.id.listen_iv);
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
            void bindEpisodePost(final UserActivityModel item) {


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
                iconOne.setText("" + item.getListenCount());
                // This row type uses none of these views, so they are hidden on every bind.
                countText.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                flagIcon.setVisibility(View.GONE);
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


                shareIcon.setOnClickListener(new View.OnClickListener() {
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
            void bindPlaylistPost(final BannerItem item) {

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
                iconOne.setText("" + item.getCommentCount());
                countText.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                flagIcon.setVisibility(View.GONE);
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

                shareIcon.setOnClickListener(new View.OnClickListener() {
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
        }
    }
}
