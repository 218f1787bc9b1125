package com.zentalor.android.user_profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.preferences.UserSession;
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

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.paginate.Paginate;
import com.google.gson.JsonObject;
import retrofit2.Callback;
import retrofit2.Call;

public class Fragment_UProfile_Activity extends Fragment {

    View rootView;
    private CustomProgressDialog apiHelper;
    private LinearLayout contentLayout;
    private UserSession audioPlayer;
    private AppHelper utils;

    public String emptyState = "empty";

    private RecyclerView feedRecyclerView;
    private List<Object> feedItems = new ArrayList<>();
    private Orientation layoutOrientation;
    private boolean isLoading;

    private TextView emptyText;

    private String lastId = "";
    private String  lastCursor = "";
    private String userId = "";


    /**
     * Static, so this page state is shared by every instance of the fragment and outlives any one
     * of them. currentPage below is per instance.
     */
    private static int pageIndex = 1;
    private static int totalPages;
    private int currentPage = 1;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;

    String searchText="";


    /**
     * The token is read from the session on every call rather than cached, so the currently stored
     * token is sent. onResponse makes no UI call, so only onFailure shows anything to the user.
     */
    private void likeSharedPostRequest(String channelId, int position, String requestedType) {
        this.accessToken = (String) this.audioPlayer.getUserData().get("access_token");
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
                apiHelper.dismiss();
                // "" + t.getMessage() turns a null message into the text "null".
                utils.showToast("" + t.getMessage());
            }
        });
    }


    private ShimmerFrameLayout shimmerContainer;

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
        accessToken = (String) audioPlayer.getUserData().get("access_token");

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
                apiHelper.dismiss();
                utils.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Writes to show_image/<filename> under the app's files directory and creates the folder if
     * needed. An existing file with the same name is overwritten. PNG is lossless, so the quality
     * value 100 has no effect. A null bitmap or context throws inside the try and is only printed.
     * If the stream was already opened, an empty file remains.
     */
    private void saveShowImage(Context ctx, Bitmap bitmap, String filename){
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
     * params[0] is the image URL and params[1] the file key. Fewer than two params throws
     * ArrayIndexOutOfBoundsException. The result is saved as <key>_other.png; for example, key 42
     * gives 42_other.png in user_image.
     */
    class UserImageTask extends AsyncTask<String, Integer, Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            saveBitmap(bmp);
        }

        private Bitmap downloadBitmap(String urlS, String finalUrls) {
            Bitmap bitmap = null;
            try {
                // w=100 and h=100 are appended after "?", so a URL that already has a query gets a
                // second "?". Show and playlist images use 200 instead.
                String  url = urlS + "?w=100&h=100";
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void saveBitmap(Bitmap bmp) {
            // getActivity() is null once the fragment is detached. The resulting exception is
            // caught in saveUserImage, and nothing is written.
            Fragment_UProfile_Activity.this.saveUserImage(Fragment_UProfile_Activity.this.getActivity(), bmp, fileKey + "_other.png");
        }
    }

    /**
     * Same as UserImageTask, but with w and h of 200 and saving into show_image.
     */
    class ShowImageTask extends AsyncTask<String, Integer, Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            saveBitmap(bmp);
        }

        private Bitmap downloadBitmap(String urlS, String finalUrls) {
            Bitmap bitmap = null;
            try {
                String  url = urlS + "?w=200&h=200";
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void saveBitmap(Bitmap bmp) {
            Fragment_UProfile_Activity.this.saveShowImage(Fragment_UProfile_Activity.this.getActivity(), bmp, fileKey + "_other.png");
        }
    }

    /**
     * Same as ShowImageTask, but saving into playlist_image.
     */
    class PlaylistImageTask extends AsyncTask<String, Integer, Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            saveBitmap(bmp);
        }

        private Bitmap downloadBitmap(String urlS, String finalUrls) {
            Bitmap bitmap = null;
            try {
                String  url = urlS + "?w=200&h=200";
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void saveBitmap(Bitmap bmp) {
            Fragment_UProfile_Activity.this.savePlaylistImage(Fragment_UProfile_Activity.this.getActivity(), bmp, fileKey + "_other.png");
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
            apiHelper.show();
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
                // setFollowRedirects is static, so it changes the default for every
                // HttpURLConnection created afterwards in the whole process, not only for this
                // connection.
                HttpURLConnection.setFollowRedirects(false);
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
            apiHelper.dismiss();
        }
    }

    private String accessToken;
    /**
     * Static and shared by all instances. The like requests use it without a null check, so it
     * must be set before they run.
     */
    private static ZentalorApi apiClient;
    private DatabaseHelper databaseHelper;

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
    }

}
