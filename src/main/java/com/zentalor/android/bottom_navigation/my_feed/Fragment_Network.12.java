package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.model.response.feed.FeedItem;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    /**
     * Because this field is final, every constructor must assign it exactly once.
     */
    final String feedType3;
    String itemType, boardType, boardName, userName;
    public List<FeedItem> feedItems2;
    public ShareOptionsDialog shareHelper;
    SharedPreferences preferences;
    int pageNumber;
    /**
     * The boxed Boolean fields default to null, not false. Unboxing one in a condition before it
     * has been assigned throws NullPointerException.
     */
    Boolean isRefreshing;
    ProgressBar progressBar;
    String accessToken2, feedType2, currentUserId;
    NetworkFeedAdapter feedAdapter3;
    CustomSwipeToRefresh swipeRefresh;
    Context context;
    Boolean isVisible;
    Boolean showFlag;
    private UserSession session;
    Boolean hasMore;
    Boolean hasMore2;
    /**
     * This counter is static, so every instance of this fragment shares it and it keeps its value
     * across fragment recreation within the same process. It starts at 1, not 0.
     */
    private static int pageIndex = 1;

    ImageButton actionButton;

    CardView cardView;

    CardView infoCardView;

    RecyclerView.LayoutManager layoutManager;
    /**
     * The empty-state marker starts as "empty" until it is reassigned.
     */
    public String emptyState = "empty";


    // Downloads the full-size image and hands it to saveDashboardImage
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The name stays empty until doInBackground has run, so it is only meaningful in
         * onPostExecute.
         */
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            // This runs on the AsyncTask worker thread. saveBitmap runs afterwards on the main
            // thread through onPostExecute.
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }


        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // Any failure here, such as a malformed url, a network error or an unreadable
                // stream, is caught and printed. The method then returns null, and saveBitmap
                // receives that null unchanged. decodeStream also yields null for data it cannot
                // decode.
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Callers must pass the image url first and the file name base second. With fewer than two
         * arguments the urls[1] read throws on the worker thread. The name is kept in a field
         * because onPostExecute only receives the bitmap.
         */
        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The saved name is the second task argument plus a fixed suffix, so "ep42" is stored
            // as "ep42_other.png". getActivity() is read here on the main thread when the download
            // finishes, not when the task was started.
            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }

    }

    // Downloads a 200x200 thumbnail and hands it to savePlaylistImage
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }


        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as-is, so the url must not already carry a query
                // string. For example, "cover.jpg" is requested as "cover.jpg?w=200&h=200".
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            // The second argument is the name base that the 200x200 result is saved under.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The thumbnail is stored as fileName + "_other.png", so "pl7" becomes
            // "pl7_other.png".
            savePlaylistImage(getActivity(), bitmap, fileName + "_other.png");
        }

    }


    // Downloads a 100x100 thumbnail and hands it to saveUserImage
    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }


        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as-is, so "avatar.png" is requested as
                // "avatar.png?w=100&h=100". The url must not already contain a '?'.
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The avatar result is stored as fileName + "_other.png". A null bitmap from a failed
            // download is passed on as well.
            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }

    }


    // Downloads a 200x200 thumbnail and hands it to saveShowImage
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }


        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // This uses the same 200x200 query as Thumbnail200Task. Only the save target
                // differs, because saveBitmap passes the result to saveShowImage.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The show image is stored as fileName + "_other.png", for example "s3" becomes
            // "s3_other.png".
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }

    }


    public interface FeedListener {
        void onRefresh2();

        /**
         * This reports progress as a total length and an amount done, both as int.
         */
        void onProgress(int length, int done);
    }


    /**
     * The adapter keeps its own item list. A null list is treated as empty rather than as an
     * error.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context ctx;
        private LayoutInflater inflater;
        private List<Object> items;


        /**
         * The BindView fields here are filled only when a binder is run against a view. Nothing in
         * this constructor binds them.
         */
        class user_activity_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;


            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_episode_duration)
            TextView txt_episode_duration;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            protected user_activity_holder1() {
                super(null);
            }
        }

        class board_update_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.txt_boardName)
            TextView txt_boardName;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_like_count)
            TextView txt_like_count;

            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;

            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;

            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;

            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;


            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            protected board_update_holder1() {
                super(null);
            }
        }

        class NewCollectionsPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.cardView)
            CardView cardView;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.collection_small_logo)
            ImageView collection_small_logo;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewCollectionsPostViewHolder() {
                super(null);
            }

        }

        class NewShowPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewShowPostViewHolder() {
                super(null);
            }

        }

        class NewEpisodePostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.txt_episode_duration)
            TextView txt_episode_duration;

            protected NewEpisodePostViewHolder() {
                super(null);
            }

        }

        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewPlaylistPostViewHolder() {
                super(null);
            }

        }

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }

        }

        class FeedViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatarImage;

            ImageView coverImage;

            TextView titleText;

            TextView subtitleText;

            TextView dateText;

            ImageView episodeImage;

            ImageView audioButton;

            ImageView commentIcon;

            TextView durationText;

            TextView authorText;

            TextView contentDuration;

            TextView likesText;

            TextView tagText;

            TextView countText;

            TextView countText2;

            TextView likeCount;

            TextView commentCount;

            ImageView badgeIcon;

            ImageView badgeIcon2;

            ImageView likeButton;

            ImageView commentButton;

            ConstraintLayout userLayout;

            ConstraintLayout episodeRow;

            ConstraintLayout commentLayout;

            ImageButton menuButton;

            CircleImageView userImageIndi;

            CardView cardViewIndi;

            ConstraintLayout constraintLayoutIndi;

            ConstraintLayout userCardIndi;

            TextView footerText;

            TextView postDateIndi;

            /**
             * Each field is looked up by id in the inflated feed_layout. findViewById returns null
             * for any id the layout does not contain, and that null is cast and stored as is.
             * viewType is accepted here but not read.
             */
            FeedViewHolder(View itemView, int viewType) {
                super(itemView);
                avatarImage = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                coverImage = (ImageView) itemView.findViewById(R.id.content_image_iv_usebar);
                titleText = (TextView) itemView.findViewById(R.id.post_date_tv);
                subtitleText = (TextView) itemView.findViewById(R.id.txt_userName);
                dateText = (TextView) itemView.findViewById(R.id.user_action_tv);
                episodeImage = (ImageView) itemView.findViewById(R.id.content_image_iv);
                audioButton = (ImageView) itemView.findViewById(R.id.content_image_overlay_iv);
                commentIcon = (ImageView) itemView.findViewById(R.id.imgV_explicit);
                durationText = (TextView) itemView.findViewById(R.id.content_title_tv1);
                authorText = (TextView) itemView.findViewById(R.id.content_subtitle_tv);
                contentDuration = (TextView) itemView.findViewById(R.id.content_duration_tv);
                likesText = (TextView) itemView.findViewById(R.id.share_post_desc_tv);
                tagText = (TextView) itemView.findViewById(R.id.desc_tv);
                countText = (TextView) itemView.findViewById(R.id.subscriber_count_tv);
                countText2 = (TextView) itemView.findViewById(R.id.listen_count_tv);
                likeCount = (TextView) itemView.findViewById(R.id.like_count_tv);
                commentCount = (TextView) itemView.findViewById(R.id.comment_count_tv);
                badgeIcon = (ImageView) itemView.findViewById(R.id.subscribe_iv);
                badgeIcon2 = (ImageView) itemView.findViewById(R.id.listen_iv);
                likeButton = (ImageView) itemView.findViewById(R.id.like_iv);
                commentButton = (ImageView) itemView.findViewById(R.id.comment_iv);
                userLayout = (ConstraintLayout) itemView.findViewById(R.id.user_card_cl);
                episodeRow = (ConstraintLayout) itemView.findViewById(R.id.content_detail_cl);
                commentLayout = (ConstraintLayout) itemView.findViewById(R.id.bottom_action_menu_cl);
                menuButton = (ImageButton) itemView.findViewById(R.id.imgB_moreOptions);
                userImageIndi = (CircleImageView) itemView.findViewById(R.id.imgV_userPic_indi);
                cardViewIndi = (CardView) itemView.findViewById(R.id.cardView_indi);
                constraintLayoutIndi = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout_indi);
                userCardIndi = (ConstraintLayout) itemView.findViewById(R.id.user_card_indi);
                footerText = (TextView) itemView.findViewById(R.id.txt_userName_indi);
                postDateIndi = (TextView) itemView.findViewById(R.id.post_date_tv_indi);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself. Passing
            // parent still lets the layout params from the XML apply.
            View v = inflater.inflate(R.layout.feed_layout, parent, false);
            return new FeedViewHolder(v, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A null item list reports zero rows instead of throwing.
            int returnVal = 0;

            if (items != null) {

                returnVal = items.size();

            }

            return returnVal;
        }

    }

}
