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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.android.FontHelper;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFeedActivity extends AppCompatActivity {

    //App level Objects
    private final List<Object> items = new ArrayList<>();
    private String userId = "", nextCursor = "", feedKey = "";
    private int currentPage = 1;
    public String emptyMessage = "empty";
    /**
     * Static, so these are shared by every instance of this activity and outlive a single one.
     */
    private static int totalPages;
    private static int pageNumber = 1;
    private Orientation feedModel;
    private RecyclerView recyclerView;
    private FontHelper textFormatter;
    private AppHelper appUtils;
    private String accessToken;
    private DatabaseHelper dataManager;
    private Feedadapter mAdapter;
    private TextView errorMessage;
    private UserSession userSession;
    private EpisodeSession episodeSession;

    private CustomProgressDialog progressDialog;
    private LinearLayout containerLayout;
    private TouchDetectableScrollView rootScrollView;

    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginator;
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Downloads a show or episode image off the main thread and saves it to the on-disk cache.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        /**
         * urls[0] is the image address and urls[1] the cache file key. Both must be passed or this
         * throws. fileKey is kept on the task so onPostExecute can name the saved file; AsyncTask
         * makes it visible there.
         */
        protected Bitmap doInBackground(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onPostExecute(Bitmap responseFromServer) {
            onImageDownloaded(responseFromServer);
        }

        private Bitmap downloadBitmap(String url, String fileKey) {
            URL imageURL;
            Bitmap bitmap = null;
            try {
                // The size is added with '?', so url is expected to carry no query of its own. A
                // url that already has one would end up with a second '?'.
                imageURL = new URL(url + "?w=200&h=200");
                InputStream in = imageURL.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null when opening, reading or decoding fails. BitmapFactory.decodeStream also gives
            // null for data it cannot decode.
            return bitmap;
        }

        /**
         * Runs on the main thread after the download. bitmap may be null here if the download
         * failed.
         */
        protected void onImageDownloaded(Bitmap bitmap) {
            //save show image
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same as ShowImageTask, but for user avatars at 100x100.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        protected Bitmap doInBackground(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onPostExecute(Bitmap responseFromServer) {
            onImageDownloaded(responseFromServer);
        }

        private Bitmap downloadBitmap(String url, String fileKey) {
            URL imageURL;
            Bitmap bitmap = null;
            try {

                // Avatars are fetched at 100x100 to match the ImageLoader size used for avatars in
                // the bind methods.
                imageURL = new URL(url + "?w=100&h=100");
                InputStream in = imageURL.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            //save user image
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    //RecyclerView Adapter
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        class FeedItemViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout userContainer;
            CircleImageView userAvatar;
            TextView authorText, byText, createdText, titleText, subtitleText, contentText, countText, placeholderText, bottomText;
            ImageButton menuButton;
            ImageView contentImage, contentImageBar, flagIcon, logoBar, playIcon;

            ConstraintLayout collectionContainer, actionContainer;
            TextView iconOne, iconTwo, bottomText2;
            ImageView likeIcon, commentButton, shareIcon;

            /**
             * Fills the shared holder for an episode post and sets every click handler. Handlers
             * capture item, so a rebind replaces them.
             */
            void bindEpisodeItem(NewEpisodePostItem item) {

                //episode image
                String episodeImage = item.getImageUrl();
                String fileName = appUtils.getFileNameFromPath(episodeImage);

                File file = new File(getFilesDir() + "/show_image", fileName + "_other.png");
                // On a cache miss the image is fetched twice: ShowImageTask stores it for later
                // binds, and ImageLoader shows it now. A rebind before the task ends starts
                // another download.
                if (!file.exists()) {
                    new ShowImageTask().execute(episodeImage, fileName + "");
                    new ImageLoader(context, episodeImage, contentImage, "200", "200", 0, 1);
                } else {
                    // The cached file is keyed only by the name from getFileNameFromPath. An
                    // episode and a show whose images share that name use the same file.
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                }

                //user image
                if (!item.getUserPic().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImage = item.getUserPic();
                    String fileNameUser = appUtils.getFileNameFromPath(userImage);

                    File fileUser = new File(getFilesDir() + "/user_image", fileNameUser + "_other.png");
                    if (!fileUser.exists()) {
                        new UserImageTask().execute(userImage,
                                fileNameUser + "");
                        new ImageLoader(context, userImage, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileNameUser + "_other.png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }


                if (!item.getLikeCount().isEmpty()) {
                    iconTwo.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    bottomText2.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value shows the empty
                // icon.
                if (item.getLikedStatus().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getEpisodeId() + "");
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Offline taps only show a toast; the like state and count are left
                        // unchanged.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // Optimistic toggle: the icon and count change at once and
                                // requestFeed is sent only after, without waiting for its result.
                                // The count is clamped so it never shows below zero: "5" liked
                                // becomes 4, "0" becomes -1 and is stored as "0". item.getLikeCount() must
                                // hold a plain integer or parseInt throws.
                                int count = Integer.parseInt(item.getLikeCount()) - 1;
                                iconTwo.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            }

                            // The type string tells requestFeed this like is for an episode.
                            requestFeed(feedKey, item.getEpisodeId(), "Episode");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            String audioUrl = item.getAudioFile();
                            if (audioUrl != null) {
                                String showName = item.getShowName();
                                String episodeId = String.valueOf(item.getEpisodeNumber());
                                String episodeBody = item.getShowSlug();
                                String showId = String.valueOf(item.getDuration());
                                String sharedEpisodeImage = item.getUserName();
                                String shareEpisodeLink = item.getImageUrl();
                                String shareShowLink = item.getEpisodeDesc();
                                Log.e("Data", shareShowLink);
                                String createdAt = item.getTimeAgo();

                                // Both ids go through String.valueOf and then parseInt, so
                                // item.getEpisodeNumber() and item.getDuration() must print as plain integers or this
                                // throws.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId),
                                        showName, audioUrl, sharedEpisodeImage, shareEpisodeLink, shareShowLink, "",
                                        0, 0, 0, createdAt, episodeBody);

                                playEpisode(postDetails);

                            } else {
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                            }

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            final Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getEpisodeId());
                            intent.putExtra("type", AppState.episodeContentType);
                            // The comment screen is opened with individual_post false for feed
                            // posts.
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getUserName() + "");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                bottomText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through commentButton so the same network check and extras apply.
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getEpisodeName());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getShowName());
                byText.setText(item.getUserName().trim());

                createdText.setText(item.getTimeAgo());

                iconOne.setText(item.getListenCount() + "");

                //Set these default for Episode item
                countText.setVisibility(View.GONE);
                contentImageBar.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);

                // Trimmed, so a body of only whitespace counts as empty and the placeholder is
                // shown.
                String body = item.getSummary().trim();

                if (body.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);

                    placeholderText.setText(item.getFallbackText() + "");
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    contentText.setText(body + "");
                }

                // The play icon shows only for getContentType() values 2 and 3.
                if (item.getContentType() == 2 || item.getContentType() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {

                    playIcon.setVisibility(View.GONE);

                }

                if (item.getContentType() == 2 || item.getContentType() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {

                    playIcon.setVisibility(View.GONE);

                }

                // Opens the poster's profile and passes the avatar link along.
                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the episode detail with no network check, unlike the other taps
                        // here.
                        final Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeNumber()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getImageUrl());
                        startActivity(intent);

                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentButton.performClick();

                    }
                });

            }

            /**
             * Same holder filled for a show post. Its id for likes and comments comes from
             * item.getShowId().
             */
            void bindShowItem(NewShowPostItem item) {

                //Show Image
                String showImage = item.getShowImage();
                String fileName = appUtils.getFileNameFromPath(showImage);

                File file = new File(getFilesDir() + "/show_image", fileName + "_other.png");
                if (!file.exists()) {
                    new ShowImageTask().execute(showImage,
                            fileName + "");
                    // Shown at 100x100 here, while ShowImageTask saves the file at 200x200.
                    new ImageLoader(context, showImage, contentImage, "100", "100", 0, 3);
                } else {
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, fileName + "_other.png"));
                }

                if (!item.getUserPic().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    //User Image
                    String userImage = item.getUserPic();
                    String fileNameUser = appUtils.getFileNameFromPath(userImage);

                    File fileUser = new File(getFilesDir() + "/user_image", fileNameUser + "_other.png");
                    if (!fileUser.exists()) {
                        new UserImageTask().execute(userImage, fileNameUser + "");
                        new ImageLoader(context, userImage, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileNameUser + "_other.png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    iconTwo.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    bottomText2.setText(item.getCommentCount() + "");
                }

                if (item.getLikedStatus().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }

                likeIcon.setTag(item.getShowId() + "");
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // Same optimistic toggle as for episodes. The count in item.getLikeCount()
                                // must parse as an integer, and a drop below zero is shown and
                                // stored as "0".
                                int count = Integer.parseInt(item.getLikeCount()) - 1;
                                iconTwo.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText(count > 0 ? count + "" : "0");
                                item.setLikeCount(count > 0 ? count + "" : "0");
                            }

                            // The type string tells requestFeed this like is for a show.
                            requestFeed(feedKey, item.getShowId(), "Show");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            final Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getShowId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getAuthorName() + "");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                bottomText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                titleText.setText(item.getShowTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getAuthorName());

                createdText.setText(item.getPostDate());

                //Set these default for Show Item
                iconOne.setVisibility(View.GONE);
                logoBar.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                String body = item.getSummary().trim();
                if (body.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);

                    placeholderText.setText(item.getDescription() + "");
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    contentText.setText(body + "");
                }

                // parseInt both checks and normalises the total: "007" is shown as "7". A
                // non-numeric value throws while binding.
                int intTotal = Integer.parseInt(item.getEpisodeCount());
                countText.setText(intTotal + "");

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            intent.putExtra("show_id", item.getShowSlug() + "");
                            // Show detail is opened with "from" set to "discover", not "feed" as
                            // in the episode path.
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            // Checks the network before delegating, and commentButton checks it
                            // again.
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

        }

    }

}
