package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyFeedActivity extends AppCompatActivity {

    /**
     * Static, so both values are shared by every instance of this activity and outlive any single
     * one of them.
     */
    private static int pageNumber = 1;
    private static int totalPages = 0;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;
    private TouchDetectableScrollView scrollView;
    private UserSession badgeHelper;
    private CustomProgressDialog apiHelperB;
    private LinearLayout container;
    private DatabaseHelper dataManager;
    private FontHelper textFormatter;
    private EpisodeSession adapterHelper;
    private AppHelper appUtils;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private final List<Object> items = new ArrayList<>();
    private String accessToken;
    private Feedadapter feedAdapter;
    private Orientation feedModel;

    private String userId = "";

    private String nextCursor = "";
    private String feedKey = "";
    private int currentPage = 1;
    public String emptyMessage = "empty";

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        /**
         * One holder type serves both collection and playlist posts. Each binder therefore sets
         * the visibility of the optional views it uses or hides.
         */
        class FeedItemViewHolder extends RecyclerView.ViewHolder {


            CircleImageView userAvatar;
            ImageView contentImage, shareIcon, playIcon;
            ImageView iconFour, flagIcon, likeIcon, commentButton;
            TextView titleText, subtitleText, authorText, byText, createdText;
            TextView iconOne, iconTwo, countText, bodyText, contentDuration, placeholderText, commentCount;
            ImageView contentImageBar;
            ConstraintLayout userContainer, collectionContainer, actionContainer;
            ImageButton  menuButton;


            void bindFeedItem(final NewCollectionPostItem item) {

                new ImageLoader(MyFeedActivity.this, item.getCollectionImage(), contentImage, "100", "100", 0, 1);

                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    final String url = item.getUserImage();
                    final String filename = appUtils.getFileNameFromPath(url);

                    // Download and cache the avatar unless a cached copy already exists
                    if (!new File(getFilesDir() + "/user_image", filename + "_other.png").exists()) {
                        UserImageTask task = new UserImageTask();
                        // Order matters: index 0 is the URL and index 1 is the cache file name.
                        // fetchBitmap reads them by position.
                        task.execute(new String[]{url, "" + filename});
                        // The download above only fills the cache for later binds. This loader
                        // puts the avatar on screen now.
                        new ImageLoader(context, url, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap((appUtils.loadUserImage(MyFeedActivity.this, filename + "_other.png")));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    iconTwo.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value shows the empty
                // icon.
                if (item.getIsLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the content id as a string.
                likeIcon.setTag(item.getContentId() + "");

                likeIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            int likeCount;

                            // The icon and count change locally before the request is made,
                            // whatever the request's outcome. getLikeCount must hold a decimal
                            // integer here, or parseInt throws.
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // A count never shows below zero. For example, "0" while liked
                                // gives -1, which is shown and stored as "0".
                                iconTwo.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            } else {
                                item.setIsLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            }

                            // The same call is made from the playlist binder with the label
                            // "Playlist". Only the type label differs between the two.
                            requestFeed(feedKey, item.getContentId(), "Collection");

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.collectionContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            startActivity(commentIntent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the count reuses the comment button's handler, so the network check and
                // intent extras live in one place.
                commentCount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getCollectionName());
                createdText.setText(item.getCreatedAt());

                // Collection posts show no item count, flag, share, play or menu controls, so
                // those views are hidden for this kind.
                iconOne.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                flagIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                // Trimmed first, so whitespace-only post text is treated as empty.
                String bodyValue = item.getPostText().trim();

                // Without post text, fall back to the item's description
                if (bodyValue.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText(bodyValue + "");
                }



                userContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent profileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent_collection_detail = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                            // The collection id must be a decimal integer string, because the
                            // detail screen receives it as an int.
                            intent_collection_detail.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent_collection_detail.putExtra("showImageLink", item.getCollectionImage());
                            startActivity(intent_collection_detail);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // The whole action area behaves like the comment button. The network check runs
                // again inside that handler.
                actionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            void bindPlaylistItem(final NewPlaylistPostItem item) {


                final String url = item.getPlaylistImage();
                final String filename = appUtils.getFileNameFromPath(url);

                // Download and cache the playlist cover unless a cached copy already exists
                if (!new File(getFilesDir() + "/playlist_image", filename + "_other.png").exists()) {
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{url, "" + filename});
                    new ImageLoader(context, url, contentImage, "100", "100", 0, 2);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, filename + "_other.png"));
                }

                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    final String url2 = item.getUserImage();
                    final String filename2 = appUtils.getFileNameFromPath(url2);

                    if (!new File(getFilesDir() + "/user_image", filename2 + "_other.png").exists()) {
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{url2, "" + filename2});
                        new ImageLoader(context, url2, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap((appUtils.loadUserImage(MyFeedActivity.this, filename2 + "_other.png")));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    iconTwo.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                if (item.getIsLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getContentId() + "");

                likeIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            int likeCount;

                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                iconTwo.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            } else {
                                item.setIsLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText((likeCount > 0) ? (likeCount + "") : "0");
                                item.setLikeCount((likeCount > 0) ? (likeCount + "") : "0");
                            }

                            requestFeed(feedKey, item.getContentId(), "Playlist");

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.playlistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            startActivity(commentIntent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getPlaylistName());
                // The owner name is trimmed before the "By " prefix is added.
                byText.setText("By " + item.getOwnerName().trim());
                createdText.setText(item.getCreatedAt());

                iconOne.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                String bodyValue = item.getPostText().trim();

                // Without post text, fall back to the item's description
                if (bodyValue.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText(bodyValue + "");
                }

                // The item count must be a decimal integer string. The round trip through int
                // normalises the text, so "007" is shown as "7".
                int itemsCount = Integer.parseInt(item.getItemCount());
                countText.setText("" + itemsCount);



                userContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent profileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Unlike the collection branch, this opens the details screen without a network
                // check.
                collectionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getPlaylistImage());
                        // Started for a result; any result handling has to match request code 201.
                        startActivityForResult(intent, 201);
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

        }

    }

    /**
     * Raw AsyncTask that downloads an avatar and saves it under the user image cache. execute must
     * receive a String[] {url, fileName}. Because execute is varargs, a String[] passed whole
     * arrives as the same array, so the cast in doInBackground succeeds.
     */
    class UserImageTask extends AsyncTask {
        /**
         * Written in fetchBitmap on the background thread and read in onImageDownloaded on the
         * main thread. AsyncTask makes writes in doInBackground visible to onPostExecute.
         */
        String fileString = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageDownloaded((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap bitmap = null;
            try {

                // The size query is appended with "?". The URL is therefore expected to carry no
                // query of its own. Avatars are requested at 100x100.
                InputStream inputStream = new URL(url + "?w=100" + "&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {

            fileString = params[1];

            return downloadBitmap(params[0], fileString);
        }

        protected void onImageDownloaded(Bitmap bmp) {
            // The "_other.png" suffix must match the name checked before the task is started.
            // Otherwise the cached copy is never found and every bind downloads again.
            saveUserImage(MyFeedActivity.this, bmp, fileString + "_other.png");
        }

    }

    /**
     * Same pattern as UserImageTask, but it fetches 200x200 and saves through savePlaylistImage.
     * Params must again be {url, fileName}.
     */
    class PlaylistImageTask extends AsyncTask {
        String fileString = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBitmapDownloaded((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap bitmap = null;
            try {

                InputStream inputStream = new URL(url + "?w=200" + "&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {

            fileString = params[1];

            return downloadBitmap(params[0], fileString);
        }

        protected void onBitmapDownloaded(Bitmap bmp) {
            savePlaylistImage(MyFeedActivity.this, bmp, fileString + "_other.png");
        }

    }

    /**
     * Same pattern as PlaylistImageTask: it fetches 200x200 and saves through saveShowImage under
     * fileName plus "_other.png".
     */
    class ShowImageTask extends AsyncTask {
        String fileString = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageDownloaded((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap bitmap = null;
            try {

                InputStream inputStream = new URL(url + "?w=200" + "&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {

            fileString = params[1];

            return downloadBitmap(params[0], fileString);
        }

        protected void onImageDownloaded(Bitmap bmp) {
            saveShowImage(MyFeedActivity.this, bmp, fileString + "_other.png");
        }

    }
}
