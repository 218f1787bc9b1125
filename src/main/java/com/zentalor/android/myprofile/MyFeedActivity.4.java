package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.paginate.Paginate;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFeedActivity extends AppCompatActivity {
    /**
     * Static, so the page counter is shared by every instance of this activity and survives while
     * the process lives. Pages start at 1.
     */
    private static int currentPage = 1;
    private static int lastPage;
    /**
     * Static download manager handed to AppHelper.queueEpisode from the row menus.
     */
    private static ZentalorApi downloadManager;

    RecyclerView.LayoutManager layoutManager;
    Paginate paginate;
    private LinearLayout container;
    private TouchDetectableScrollView scrollView;
    private FontHelper textFormatter;
    private TextView emptyText;
    private UserSession badgeHelper;
    private AppHelper appUtils;
    private CustomProgressDialog apiHelperB;
    private final List<Object> items = new ArrayList<>();
    /**
     * Start as empty strings so the name and picture URL are never null before they are loaded.
     */
    private String userName = "", userPicURL = "";
    SwipeRefreshLayout swipeRefresh;


    public String emptyMessage = "empty";

    /**
     * Downloads a bitmap and saves it as "<key>_other.png". For example, key "42" is saved as
     * "42_other.png". Parameters must be two Strings: the image URL first, the file key second.
     */
    class ShowImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageDownloaded((Bitmap) result);
        }

        /**
         * Appends the size query "?w=200&h=200", so the URL must not carry its own query part, or
         * the result has two '?'. Returns null when opening, reading or decoding fails, and that
         * null is what reaches saveImage.
         */
        private Bitmap downloadBitmap(String url, String key) {
            Bitmap bmp = null;
            try {
                URL ulrn = new URL(url + "?w=200&h=200");
                InputStream is = ulrn.openStream();
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        protected Bitmap fetchBitmap(String... urls) {
            // The key is kept in a field because onPostExecute on the UI thread needs it to name
            // the file. Fewer than two parameters throws ArrayIndexOutOfBoundsException here.
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap result) {
            MyFeedActivity.this.saveImage(MyFeedActivity.this, result, fileKey + "_other.png");
        }
    }

    /**
     * Adapter whose row layout depends on the view type. Types 1, 2, 5, 6 and 10 to 15 all inflate
     * feed_playlist_item_new into a FeedItemViewHolder. Type 26 uses feed_individual_post. Types
     * 17/18, 19/20, 22/23 and 24/25 share a layout in pairs, so the holder gets viewType to tell
     * the pair apart.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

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
            void bindEpisode(NotificationItem item) {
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
                        // This popup adds menu ids 6 and 7, which pick the matching cases in the
                        // switch below. A new entry needs an id that has a case there.
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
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
                                                        apiHelperB, badgeHelper, appUtils, downloadManager);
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
                                                aToQueue.execute(ePDObj);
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

    }
}
