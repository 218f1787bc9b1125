package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentalor.android.R;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {


    public String emptyState = "empty";

    String itemType, currentUserId, userName, boardName;
    /**
     * Static, so the count is shared by every instance of this fragment and survives a new
     * instance being created.
     */
    private static int feedItemCount;
    private UserSession userSession;

    RecyclerView.LayoutManager layoutManager;

    ProgressBar progressBar;

    CardView cardView;

    ImageButton actionButton;

    EpisodeAdapter feedAdapter3;


    /**
     * Non-static so the task can reach getActivity() and the fragment's save methods. args[0] is
     * the image URL and args[1] the base name for the saved file.
     */
    class LargeImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                // The size is asked for through a query appended to the URL as given, so
                // ".../a.jpg" is fetched as ".../a.jpg?w=250&h=250".
                URL urlObj = new URL(url + "?w=250&h=250");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            // fileName is set on the background thread and read later in onPostExecute. That order
            // holds because AsyncTask runs onPostExecute only after doInBackground returns.
            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        /**
         * Runs on the main thread. getActivity() is read when the download finishes, not when the
         * task was started. The stored name gets "_other.png" appended, so base "42" is saved as
         * "42_other.png".
         */
        protected void saveBitmap(Bitmap bitmap) {

            saveImageToCache(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask, but it asks for no size, so the image arrives at whatever size
     * the server sends. The result goes to saveDashboardImage.
     */
    class FullImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                // No size query is appended here, unlike the other tasks.
                URL urlObj = new URL(url);
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask with a 200x200 request. The result goes to savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                URL urlObj = new URL(url + "?w=200&h=200");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            savePlaylistImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask with a 100x100 request. The result goes to saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                URL urlObj = new URL(url + "?w=100&h=100");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same request size as Thumbnail200Task (200x200), but the result goes to saveShowImage under
     * the same "_other.png" suffix.
     */
    class ShowImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {

                URL urlObj = new URL(url + "?w=200&h=200");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Shows a mixed list of feed objects. Each view type number is tied to one item class in
     * onBindViewHolder and one layout and holder class in onCreateViewHolder. Both switches must
     * change together.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private Context context;

        private List<Object> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The element at position must be the class listed for its view type, or the cast
            // throws ClassCastException. A holder whose type has no case here is left unbound.
            switch (holder.getItemViewType()) {

                case 1: {

                    BannerItem item = (BannerItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 2: {

                    com.zentalor.android.feeditems.UserActivityModel item = (com.zentalor.android.feeditems.UserActivityModel) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 3: {

                    // Type 3 is the only case bound to user_follow_holder1. onCreateViewHolder
                    // must keep creating that holder for type 3 or this cast fails.
                    com.zentalor.android.feeditems.ActivityItem item = (com.zentalor.android.feeditems.ActivityItem) items.get(
                            position);
                    ((user_follow_holder1) holder).bindItem(item);
                    break;
                }

                case 4: {

                    // Type 4 is bound to show_update_holder, matching what onCreateViewHolder
                    // builds for it.
                    com.zentalor.android.feeditems.NotificationItem item = (com.zentalor.android.feeditems.NotificationItem) items.get(position);

                    ((show_update_holder) holder).bind(item);
                    break;
                }

                case 5: {

                    SubscribeShowItem item = (SubscribeShowItem) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 6: {

                    FollowBoardItem item = (FollowBoardItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeed(item);
                    break;
                }

                case 10: {

                    // Types 10 and 14 both go through bindPlaylist, but with different item
                    // classes.
                    com.zentalor.android.feeditems.FollowSmartlistItem item = (com.zentalor.android.feeditems.FollowSmartlistItem) items.get(
                            position);
                    ((FeedViewHolder) holder).bindPlaylist(item);
                    break;
                }

                case 11: {

                    NewEpisodePostItem item = (NewEpisodePostItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 12: {

                    NewShowPostItem item = (NewShowPostItem) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 13: {

                    NewCollectionPostItem item = (NewCollectionPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindCollection(item);
                    break;
                }

                case 14: {

                    NewPlaylistPostItem item = (NewPlaylistPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindPlaylist(item);
                    break;
                }

                case 15: {
                    NewSmartPlaylistPostItem item = (NewSmartPlaylistPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 16: {

                    // Type 16 uses the same FeedViewHolder class as most types, but it is built on
                    // the feed_individual_post layout.
                    FeedItemHolder16 item = (FeedItemHolder16) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }
            }
        }

        /**
         * Gives one row per element of items, so every element needs a view type that both
         * switches handle.
         */
        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View v;

            // context and inflater are taken again from the parent on every create, so they always
            // match the RecyclerView being filled.
            switch (viewType) {

                // Types 1, 2, 5, 6 and 10 to 15 share feed_playlist_item_new and FeedViewHolder,
                // so their binds must only use views in that layout.
                case 1: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 2:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 3:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Type 3 gets its own layout and holder class.
                    v = inflater.inflate(R.layout.layout_user_follow_new_design, viewGroup, false);
                    return new user_follow_holder1(v, viewType);

                case 4:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Type 4 gets its own layout and holder class.
                    v = inflater.inflate(R.layout.layout_show_update_new, viewGroup, false);
                    return new show_update_holder(v, viewType);

                case 5:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 6:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 10: {
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 11:
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 12:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 13: {
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 14: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 15: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 16: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Only type 16 uses feed_individual_post.
                    v = inflater.inflate(R.layout.feed_individual_post, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                // Types 7 to 9, and any other number, fall through to null here.
                default:
                    return null;
            }
        }

        class board_follow_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar)
            ImageView appbar;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            protected board_follow_holder1() {

                super(null);
            }
        }

        /**
         * Uses appbar_feed and imgV_showLogo where board_follow_holder1 uses appbar and
         * imgV_playlistLogo, so it needs a layout with those ids.
         */
        class subscribe_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            protected subscribe_show_holder() {

                super(null);
            }
        }

        class smart_playlist_follow_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar)
            ImageView appbar;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            protected smart_playlist_follow_holder() {

                super(null);
            }
        }

        /**
         * Unlike the other two recom holders, it also binds linear_layout_recommended_user, typed
         * as TextView. The view under that id must be a TextView.
         */
        class recom_user_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            @BindView(R.id.linear_layout_recommended_user)
            TextView linear_layout_recommended_user;

            protected recom_user_holder() {

                super(null);
            }
        }

        /**
         * recom_show_holder and recom_board_holder bind the same three ids, so one layout shape
         * can serve both.
         */
        class recom_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            protected recom_show_holder() {

                super(null);
            }
        }

        class recom_board_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            protected recom_board_holder() {

                super(null);
            }
        }
    }

}
