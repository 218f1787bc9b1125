package com.zentalor.android.user_profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

// User profile fragment: holds the activity feed adapter with its view holders,
// and the task that downloads a profile image and saves it locally.
public class Fragment_UProfile_Activity extends Fragment {
    View rootView;
    private RecyclerView feedRecyclerView;
    private String logTag = "Fragment_UProfile_Activity";
    RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so the value is shared by every instance of this fragment rather than kept per
     * screen.
     */
    private static int startPage = 1;
    Paginate paginator;
    private String lastId = "";
    private String lastCursor = "";
    /**
     * Static like startPage, so it outlives any single fragment instance and is shared between
     * them.
     */
    private static int lastPageLoaded;
    public String emptyState = "empty";
    /**
     * Static, so one instance is shared by every fragment of this class.
     */
    private static ZentalorApi sharedApi;
    SwipeRefreshLayout swipeRefresh;
    private TouchDetectableScrollView scrollView;
    private EpisodeSession audioManager;
    private DatabaseHelper avatarLoader;
    String searchText = "";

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

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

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

            avatarLoader.clearShows();
            audioManager.clear();
            // This overwrites the fragment's searchText field, not a local variable, and the same
            // "0" is what gets saved with the episode below.
            searchText = "0";
            // The post date is passed twice, once as the eighth argument and again as the last.
            // The three empty strings take fixed positions in the argument list, so any reordering
            // shifts every value after them.
            audioManager.saveEpisode(aim.getName(), String.valueOf(aim.getPosition()),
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


    }

}
