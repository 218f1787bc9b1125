package com.zentalor.android.myprofile;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.ZentalorApi;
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
import com.zentalor.android.holders.PostDetails;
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
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import com.paginate.Paginate;
import com.google.gson.JsonObject;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * Shows the user's feed in a RecyclerView, with a shimmer placeholder while loading. It also
 * handles likes on posts, caching images into app files, starting playback and checking episode
 * URLs before queueing downloads.
 */
public class MyFeedActivity extends AppCompatActivity{
    private DatabaseHelper dataManager;
    private UserSession badgeHelper;
    private CustomProgressDialog apiHelperB;
    private AppHelper appUtils;

    private EpisodeSession adapterHelper;
    private TouchDetectableScrollView scrollView;
    private ShimmerFrameLayout shimmerLayout;
    private FontHelper textFormatter;
    private Orientation feedModel;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginate;
    private LinearLayout contentLayout;
    private TextView messageText;
    private RecyclerView recyclerView;

    private Feedadapter feedAdapter;
    private String nextCursor = "";
    /**
     * Static fields are shared by every instance of this activity and outlive a recreated
     * activity. pageNumber and totalPages carry over between visits unless something resets them.
     */
    private static ZentalorApi downloadManager;
    private static int pageNumber = 1;
    private static int totalPages;
    private String accessToken;
    private String userId = "";
    private int currentPage = 1;
    private boolean dataLoaded;

    public String emptyMessage = "empty";
    @Override
    public void onResume(){
        super.onResume();
        shimmerLayout.startShimmer();
    }
    @Override
    public void onPause(){
        shimmerLayout.stopShimmer();
        super.onPause();

    }

    /**
     * Sends a like through likeSharedPost with the current access token. On failure it dismisses
     * apiHelperB and shows the error text.
     */
    private void requestFeed( String identifier, int observer, String timeStamp) {
        // The token is read from the session on every call, so a token changed since the last call
        // is used.
        accessToken = (String) badgeHelper.getUserData().get("access_token");
        downloadManager.likeSharedPost("No", "No", accessToken, identifier, observer, timeStamp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject bundle = response.body();
                    // Assertions are off unless enabled at run time, so a null body is not stopped
                    // here and reaches the next line.
                    assert bundle != null;
                    boolean id = bundle.get("status").getAsBoolean();
                    if (id) {
                        bundle.get("message").getAsString();
                    }

                } else {
                    int code = response.code();
                    switch (code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                apiHelperB.dismiss();
                // getMessage may be null. Adding "" turns that into the text "null" instead of
                // passing null.
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

    public void loadFirstPage() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of loadFirstPage; it also reveals the list, so recyclerView must be set before
     * this is called.
     */
    public void hideLoading(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes picName under files/show_image and creates the folder on first use. mkdirs returns
     * false when the folder already exists, and that result is ignored. Quality 100 has no effect
     * on PNG, which is lossless. Any failure, including a null bitmap from a failed download, is
     * only printed, so callers get no signal.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
        try {
            File directory = new File(context.getFilesDir(), "show_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as saveShowImage, under files/user_image.
     */
    private void saveUserImage(Context context, Bitmap b, String picName) {
        try {
            File directory = new File(context.getFilesDir(), "user_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as saveShowImage, under files/playlist_image.
     */
    private void savePlaylistImage(Context context, Bitmap b, String picName) {
        try {
            File directory = new File(context.getFilesDir(), "playlist_image");
            directory.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(directory, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Afterwards playSingleEpisode is the only play-source flag set to 1. Stored shows and the
     * saved episode are cleared before the new episode is saved; reversing that order would wipe
     * the episode just saved.
     */
    private void playEpisode(PostDetails postModel) {
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;
        dataManager.clearShows();
        adapterHelper.clear();
        // Numeric values are stored as strings, so a show id of 42 is saved as "42". The current
        // playbackSpeed is stored the same way.
        adapterHelper.saveEpisodeWithoutShareLink(postModel.getEpisodeId(), String.valueOf(postModel.getShowId()), postModel.getImageUrl(), postModel.getEpisodeTitle(), String.valueOf(postModel.getDuration()), postModel.getAudioUrl(),
                postModel.getPublishDate(), "", String.valueOf(AppState.progressPercent), "", "0", "0", "0",
                postModel.getDescription(),postModel.getAudioUrl());
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = postModel.getShowId();
        AppState.notificationCount = 1;
        AppState.notificationTitle = postModel.getShowId() + "";
        AppState.isSubscribed = true;
        PlayerBottomSheet playerBottomSheet =
                new PlayerBottomSheet(postModel.getEpisodeId(), String.valueOf(postModel.getShowId()),
                        postModel.getShowTitle(),postModel.getEpisodeTitle(),postModel.getImageUrl(),
                        postModel.getImageUrl(),"0","0","0", Activity_Main.isPlaying,AppState.mainActivity);

        playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
        // playerCallback may be null. It is passed to the sheet as-is and is called here only when
        // non-null.
        if (AppState.mainActivity!= null){

            AppState.mainActivity.onPlayerOpened();
        }
    }

    /**
     * Same flow as requestFeed, using likeSharedIndividualPost, which takes no timestamp.
     */
    private void likeIndividualPost(String identifier, int observer) {
        accessToken = (String) badgeHelper.getUserData().get("access_token");
        downloadManager.likeSharedIndividualPost("No", "No", accessToken, identifier, observer).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject bundle = response.body();
                    // As above, this assert does not stop a null body at run time.
                    assert bundle != null;
                    boolean id = bundle.get("status").getAsBoolean();
                    if (id) {
                        bundle.get("message").getAsString();
                    }

                } else {
                    int code = response.code();
                    switch (code) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                apiHelperB.dismiss();
                appUtils.showToast(t.getMessage() + "");
            }
        });
    }

    class ShowImageTask extends AsyncTask {

        String showId = "";

        protected Bitmap fetchBitmap(String... pictureUrl) {
            // showId is set on the worker thread and read in onImageDownloaded on the main thread.
            // The array needs at least two entries, or this throws ArrayIndexOutOfBoundsException.
            this.showId = pictureUrl[1];
            return this.downloadBitmap(pictureUrl[0], this.showId);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // Callers must pass a String[] holding url then id, for example execute(new
            // String[]{url, id}). With the raw AsyncTask type, execute(url, id) builds an Object[]
            // instead, and this cast throws ClassCastException.
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageDownloaded((Bitmap) o);
        }

        // Downloads the picture at the given URL in a 200x200 size.
        private Bitmap downloadBitmap(String pictureUrl, String showId) {
            Bitmap tempBitmap = null;
            try {
                // The size query is appended as-is. A URL that already has a query gets a second
                // '?', so a.png?v=2 becomes a.png?v=2?w=200&h=200.
                URL url = new URL(pictureUrl + "?w=200&h=200");
                InputStream in = url.openStream();
                // decodeStream returns null for bytes it cannot decode. Together with the catch
                // below, any failure hands a null bitmap to onImageDownloaded.
                tempBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tempBitmap;
        }

        // Once the image is downloaded, stores it in the app's files.
        protected void onImageDownloaded(Bitmap bitmap) {
            // With showId 42, the file is show_image/42_other.png in the app's files directory. A
            // later download for the same id overwrites it.
            saveShowImage(MyFeedActivity.this, bitmap, showId + "_other.png");
        }
    }

    class UserImageTask extends AsyncTask {

        /**
         * This field shadows MyFeedActivity.userId. Inside this task, userId is the second
         * parameter's value, not the activity's.
         */
        String userId = "";

        protected Bitmap fetchBitmap(String... pictureUrl) {
            this.userId = pictureUrl[1];
            return this.downloadBitmap(pictureUrl[0], this.userId);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageDownloaded((Bitmap) o);
        }

        // Downloads the picture at the given URL in a 100x100 size.
        private Bitmap downloadBitmap(String pictureUrl, String userId) {
            Bitmap tempBitmap = null;
            try {
                URL url = new URL(pictureUrl + "?w=100&h=100");
                InputStream in = url.openStream();
                tempBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tempBitmap;
        }

        // Once the image is downloaded, stores it in the app's files.
        protected void onImageDownloaded(Bitmap bitmap) {
            // With userId 7, the file is user_image/7_other.png, overwritten by later downloads
            // for the same id.
            saveUserImage(MyFeedActivity.this, bitmap, userId + "_other.png");
        }
    }

    class PlaylistImageTask extends AsyncTask {

        String playlistId = "";

        protected Bitmap fetchBitmap(String... pictureUrl) {
            this.playlistId = pictureUrl[1];
            return this.downloadBitmap(pictureUrl[0], this.playlistId);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBitmapDownloaded((Bitmap) o);
        }

        // Downloads the picture at the given URL in a 200x200 size.
        private Bitmap downloadBitmap(String pictureUrl, String playlistId) {
            Bitmap tempBitmap = null;
            try {

                URL url = new URL(pictureUrl + "?w=200&h=200");
                InputStream in = url.openStream();
                tempBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tempBitmap;
        }

        // Once the image is downloaded, stores it in the app's files.
        protected void onBitmapDownloaded(Bitmap bitmap) {
            // With playlistId 9, the file is playlist_image/9_other.png, overwritten by later
            // downloads for the same id.
            savePlaylistImage(MyFeedActivity.this, bitmap, playlistId + "_other.png");
        }
    }

    class AddToQueueTask extends AsyncTask {
        HttpURLConnection conn;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * on the main thread. The values are 1 for a final 200, -1 for 404, and 0 for any other
         * code or an I/O failure.
         */
        int url_state = 0;

        /**
         * This runs on the thread that constructs the task, so construct it on the main thread.
         * The dialog shown here is dismissed only in showDownloadResult. A task that is created
         * but never executed, or is cancelled, leaves the dialog on screen.
         */
        AddToQueueTask() {
            MyFeedActivity.this.apiHelperB.show();
        }

        // Follows up to three redirects and records whether the episode URL can be downloaded.
        protected PostDetails checkUrl(PostDetails... episodeModels) {
            // episodeModels needs at least one element with a non-null audio URL. Only IOException
            // is caught below, so a NullPointerException or any other runtime exception is not
            // handled here.
            URL url;
            try {
                if (!episodeModels[0].getAudioUrl().contains("https")) {
                    String downloadUrl = episodeModels[0].getAudioUrl().replace("http", "http");
                    episodeModels[0].setAudioUrl(downloadUrl);
                }

                url = new URL(episodeModels[0].getAudioUrl());

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // This setter is static. It changes the default for every HttpURLConnection
                // created afterwards in the process. It does not change conn, which took the
                // previous default when it was opened above. The hops opened below are created
                // after this call, so they are not followed automatically and are checked by hand.
                HttpURLConnection.setFollowRedirects(false);
                conn.setDoInput(true);
                conn.connect();
                // Only 301, 302, 303 and 307 count as redirects, so a 308 drops straight to the
                // final check and gives url_state 0. At most three hops are followed. A→B→C→D
                // ending in 200 gives 1, but a fourth redirect leaves a 3xx code and gives 0.
                if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                    // A missing or relative Location header makes new URL throw
                    // MalformedURLException. That is an IOException, so it ends below with
                    // url_state 0.
                    url = new URL(conn.getHeaderField("Location"));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                        url = new URL(conn.getHeaderField("Location"));
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301 || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                            url = new URL(conn.getHeaderField("Location"));
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.connect();
                        }
                    }
                }
                // HttpURLConnection keeps the response code after the first read, so these
                // repeated calls send no new request.
                if (conn.getResponseCode() == 200) {
                    url_state = 1;
                } else if (conn.getResponseCode() == 404) {
                    url_state = -1;
                } else {
                    Log.d("Donload","Episode Download "+conn.getResponseCode());
                    url_state = 0;
                }


            } catch (IOException e) {
                Log.d("Donload","Episode11 Download "+e.getMessage());
                e.printStackTrace();
                url_state = 0;
            }
            return episodeModels[0];
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Callers must pass a PostDetails[]. Separate arguments would arrive as an Object[],
            // and this cast would throw ClassCastException.
            return checkUrl((PostDetails[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showDownloadResult((PostDetails) o);
        }

        // Queues the episode for download or reports why it can't be downloaded.
        protected void showDownloadResult(PostDetails postModel) {
            // Only a final 200 queues the download. The dialog is dismissed in all three outcomes.
            if (url_state == 1) {
                appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                appUtils.addToDownloadQueue(postModel);
            } else if (url_state == -1) {
                appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                appUtils.showToast(getString(R.string.str_episode_download_error));
            }
            MyFeedActivity.this.apiHelperB.dismiss();
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> ritems;
        private Context context;
        private LayoutInflater inflater;

        /**
         * The caller's list is kept by reference, not copied, so later changes to it show here.
         * RecyclerView only redraws after a notify call. Building an adapter also overwrites the
         * activity's feedModel and dataLoaded.
         */
        Feedadapter(List<Object> items, Orientation homeFeedModel, boolean dataLoaded, String what) {
            this.ritems = items;
            feedModel = homeFeedModel;
             MyFeedActivity.this.dataLoaded = dataLoaded;
        }

        @Override
        public int getItemViewType(int position) {
            // The first matching test wins, so if one of these classes extends another, the
            // earlier test decides its code. These numbers must match the cases in
            // onBindViewHolder. Codes 7 to 9 are not used, and FeedItemHolder16 gets 26 while
            // BannerItem gets 16. A null or unlisted item gets 50, which has no case there, so it
            // is left unbound.
            int item;
            if (ritems.get(position) instanceof com.zentalor.android.feeditems.BannerItem) {
                item = 1;

            } else if (ritems.get(position) instanceof UserActivityModel) {
                item = 2;

            } else if (ritems.get(position) instanceof ActivityItem) {
                item = 3;

            } else if (ritems.get(position) instanceof NotificationItem) {
                item = 4;

            } else if (ritems.get(position) instanceof SubscribeShowItem) {
                item = 5;

            } else if (ritems.get(position) instanceof FollowBoardItem) {
                item = 6;

            } else if (ritems.get(position) instanceof FollowSmartlistItem) {
                item = 10;

            } else if (ritems.get(position) instanceof NewEpisodePostItem) {
                item = 11;

            } else if (ritems.get(position) instanceof NewShowPostItem) {
                item = 12;

            } else if (ritems.get(position) instanceof NewCollectionPostItem) {
                item = 13;

            } else if (ritems.get(position) instanceof NewPlaylistPostItem) {
                item = 14;

            } else if (ritems.get(position) instanceof NewSmartPlaylistPostItem) {
                item = 15;

            } else if (ritems.get(position) instanceof FeedItemHolder16) {
                item = 26;

            } else if (ritems.get(position) instanceof BannerItem) {
                item = 16;

            } else if (ritems.get(position) instanceof ShowPostLikeItem) {
                item = 17;

            } else if (ritems.get(position) instanceof CollectionPostLikeItem) {
                item = 18;

            } else if (ritems.get(position) instanceof ContentDetail) {
                item = 19;

            } else if (ritems.get(position) instanceof SubscriptionDetail) {
                item = 20;

            } else if (ritems.get(position) instanceof EpisodePostCommentItem) {
                item = 21;

            } else if (ritems.get(position) instanceof ShowPostCommentItem) {
                item = 22;

            } else if (ritems.get(position) instanceof CollectionPostCommentItem) {
                item = 23;

            } else if (ritems.get(position) instanceof PlaylistFeedItem) {
                item = 24;
            } else if (ritems.get(position) instanceof SmartPlaylistPostCommentItem) {
                item = 25;
            } else {
                item = 50;
            }

            return item;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each holder cast must match the holder class created for that view type, or it
            // throws ClassCastException. Some holder classes serve two types: 17 and 18, 19 and
            // 20, 22 and 23, and 24 and 25.
            switch (holder.getItemViewType()) {
                case 1:
                    com.zentalor.android.feeditems.BannerItem item = (com.zentalor.android.feeditems.BannerItem) ritems.get(position);
                    FeedItemViewHolder bh = (FeedItemViewHolder) holder;
                    bh.bind(item);
                    break;
                case 2:
                    UserActivityModel item2 = (UserActivityModel) ritems.get(position);
                    FeedItemViewHolder bh2 = (FeedItemViewHolder) holder;
                    bh2.bind(item2);
                    break;
                case 3:
                    ActivityItem activityItem = (ActivityItem) ritems.get(position);
                    user_follow_holder1 holder1 = (user_follow_holder1) holder;
                    holder1.bind(activityItem);
                    break;
                case 4:
                    NotificationItem notificationItem = (NotificationItem) ritems.get(position);
                    show_update_holder holder2 = (show_update_holder) holder;
                    holder2.bind(notificationItem);
                    break;
                case 5:
                    SubscribeShowItem subscribeShowItem = (SubscribeShowItem) ritems.get(position);
                    FeedItemViewHolder bh3 = (FeedItemViewHolder) holder;
                    bh3.bind(subscribeShowItem);
                    break;
                case 6:
                    FollowBoardItem followBoardItem = (FollowBoardItem) ritems.get(position);
                    FeedItemViewHolder bh4 = (FeedItemViewHolder) holder;
                    bh4.bind(followBoardItem);
                    break;
                case 10:
                    FollowSmartlistItem followSmartlistItem = (FollowSmartlistItem) ritems.get(position);
                    FeedItemViewHolder bh5 = (FeedItemViewHolder) holder;
                    bh5.bind(followSmartlistItem);
                    break;
                case 11:
                    NewEpisodePostItem newEpisodePostItem = (NewEpisodePostItem) ritems.get(position);
                    FeedItemViewHolder bh7 = (FeedItemViewHolder) holder;
                    bh7.bind(newEpisodePostItem);
                    break;
                case 12:
                    NewShowPostItem newShowPostItem = (NewShowPostItem) ritems.get(position);
                    FeedItemViewHolder bh8 = (FeedItemViewHolder) holder;
                    bh8.bind(newShowPostItem);
                    break;
                case 13:
                    NewCollectionPostItem newCollectionPostItem = (NewCollectionPostItem) ritems.get(position);
                    FeedItemViewHolder bh9 = (FeedItemViewHolder) holder;
                    bh9.bind(newCollectionPostItem);
                    break;
                case 14:
                    NewPlaylistPostItem newPlaylistPostItem = (NewPlaylistPostItem) ritems.get(position);
                    FeedItemViewHolder bh10 = (FeedItemViewHolder) holder;
                    bh10.bind(newPlaylistPostItem);
                    break;
                case 15:
                    NewSmartPlaylistPostItem newSmartPlaylistPostItem = (NewSmartPlaylistPostItem) ritems.get(position);
                    FeedItemViewHolder bh11 = (FeedItemViewHolder) holder;
                    bh11.bind(newSmartPlaylistPostItem);
                    break;
                case 16:
                    BannerItem bannerItem = (BannerItem) ritems.get(position);
                    user_activity_holder_like holder3 = (user_activity_holder_like) holder;
                    holder3.bind(bannerItem);
                    break;
                case 17:
                    ShowPostLikeItem showPostLikeItem = (ShowPostLikeItem) ritems.get(position);
                    NewShowPostViewHolder_Show_Like holder4 = (NewShowPostViewHolder_Show_Like) holder;
                    holder4.bind(showPostLikeItem);
                    break;
                case 18:
                    CollectionPostLikeItem collectionPostLikeItem = (CollectionPostLikeItem) ritems.get(position);
                    NewShowPostViewHolder_Show_Like holder5 = (NewShowPostViewHolder_Show_Like) holder;
                    holder5.bind(collectionPostLikeItem);
                    break;
                case 19:
                    ContentDetail contentDetail = (ContentDetail) ritems.get(position);
                    board_follow_holder_playlist_like holder6 = (board_follow_holder_playlist_like) holder;
                    holder6.bind(contentDetail);
                    break;
                case 20:
                    SubscriptionDetail subscriptionDetail = (SubscriptionDetail) ritems.get(position);
                    board_follow_holder_playlist_like holder7 = (board_follow_holder_playlist_like) holder;
                    holder7.bind(subscriptionDetail);
                    break;
                case 21:
                    EpisodePostCommentItem episodePostCommentItem = (EpisodePostCommentItem) ritems.get(position);
                    Episode_Comment_ViewHolder holder8 = (Episode_Comment_ViewHolder) holder;
                    holder8.bind(episodePostCommentItem);
                    break;
                case 22:
                    ShowPostCommentItem showPostCommentItem = (ShowPostCommentItem) ritems.get(position);
                    Show_Comment_ViewHolder holder9 = (Show_Comment_ViewHolder) holder;
                    holder9.bind(showPostCommentItem);
                    break;
                case 23:
                    CollectionPostCommentItem collectionPostCommentItem = (CollectionPostCommentItem) ritems.get(position);
                    Show_Comment_ViewHolder holder10 = (Show_Comment_ViewHolder) holder;
                    holder10.bind(collectionPostCommentItem);
                    break;
                case 24:
                    PlaylistFeedItem playlistFeedItem = (PlaylistFeedItem) ritems.get(position);
                    Playlist_Comment_ViewHolder holder11 = (Playlist_Comment_ViewHolder) holder;
                    holder11.bind(playlistFeedItem);
                    break;
                case 25:
                    SmartPlaylistPostCommentItem smartPlaylistPostCommentItem = (SmartPlaylistPostCommentItem) ritems.get(position);
                    Playlist_Comment_ViewHolder holder12 = (Playlist_Comment_ViewHolder) holder;
                    holder12.bind(smartPlaylistPostCommentItem);
                    break;
                case 26:
                    FeedItemHolder16 feedItemHolder16 = (FeedItemHolder16) ritems.get(position);
                    FeedItemViewHolder bh13 = (FeedItemViewHolder) holder;
                    bh13.bind(feedItemHolder16);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return ritems.size();
        }
    }
}
