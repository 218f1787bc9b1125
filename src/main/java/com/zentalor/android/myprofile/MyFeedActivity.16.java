package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.paginate.Paginate;

/**
 * Screen listing feed entries of two kinds, smart playlist posts and individual posts. Each row
 * has like, comment and profile actions, and every action is gated on a network check.
 */
public class MyFeedActivity extends AppCompatActivity {
    /**
     * Both fields are static, so their values are shared by every instance of this activity and
     * outlive a single screen.
     */
    private static int firstPage = 1;
    private static int totalPages;
    private ImageView emptyImage;
    private ShimmerFrameLayout shimmerLayout;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginate;
    private LinearLayout emptyLayout;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private TextView toolbarTitle;
    private DatabaseHelper databaseHelper;
    private boolean isLoading;
    private String profileName = "";
    private String feedKey = "";
    private boolean isLastPage = false;
    private RecyclerView recyclerView;
    private Feedadapter feedAdapter;
    /**
     * The list reference never changes. Contents are added and removed in place.
     */
    private final List<Object> items = new ArrayList<>();
    private String userId = "";
    private int currentPage = 1;
    public String emptyMessage = "empty";
    private UserSession badgeHelper;
    private EpisodeSession adapterHelper;
    private AppHelper appUtils;
    private String accessToken;
    private Orientation feedModel;

    /**
     * Downloads a 200x200 image in the background and saves it with savePlaylistImage.
     */
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The key is written by fetchBitmap on the background thread and read by onPostExecute on
         * the main thread. AsyncTask makes the write visible to onPostExecute, and the same task
         * instance carries it between the two.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", which assumes imageUrl carries no query
                // string of its own.
                String url = imageUrl + "?w=200&h=200";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                // Any failure, whether network, stream or decode, leaves bitmap null. The null is
                // then passed on to the save call.
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            // Callers must pass two arguments, the image URL and then the file key. With fewer
            // arguments this throws inside doInBackground.
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onBitmapDownloaded(Bitmap bitmap) {
            // The saved name is the key plus "_other.png". bindPlaylistItem checks for a local
            // file using that same suffix.
            savePlaylistImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a 100x100 image in the background and saves it with saveUserImage.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // User avatars are requested at 100x100, half the size the playlist and show tasks
                // ask for.
                String url = imageUrl + "?w=100&h=100";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            // Same naming rule as the playlist task: key plus "_other.png". bindPlaylistItem and
            // bindPostItem look for exactly this name under user_image.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a 200x200 image in the background and saves it with saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String fileKey) {
            Bitmap bitmap = null;
            try {
                // Show images are requested at 200x200, the same size as playlist images.
                String url = imageUrl + "?w=200&h=200";
                InputStream input = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Adapter for the feed list items.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        /**
         * ViewHolder shared by the feed's post types.
         */
        class FeedItemViewHolder extends RecyclerView.ViewHolder {
            CircleImageView userAvatar;
            ImageView iconOne;
            TextView iconTwo;
            ImageView iconFour;
            ImageView likeIcon;
            ImageView commentButton;
            ImageView contentImage;
            ImageView shareIcon;
            ImageView playIcon;
            ImageButton menuButton;
            TextView headlineText;
            TextView authorText;
            TextView byText;
            TextView createdText;
            TextView contentDuration;
            TextView bodyText;
            TextView captionText;
            TextView countText;
            TextView totalCountText;

            TextView titleText;
            TextView subtitleText;
            TextView commentCount;
            TextView placeholderText;
            CircleImageView authorAvatar;

            ConstraintLayout userContainer;
            ConstraintLayout indiUserCard;
            ConstraintLayout actionContainer;

            ConstraintLayout collectionContainer;

            /**
             * Binds data for smart playlist posts.
             * Handles loading images, like/comment interactions, and navigation.
             */
            void bindPlaylistItem(NewSmartPlaylistPostItem item) {
                // Load and display playlist image
                String playlistImageUrl = item.getPlaylistImage();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                File localImageFile = new File(
                        getFilesDir() + "/playlist_image",
                        playlistFileName + "_other.png");

                // On a miss the image is shown at once through ImageLoader, and a background task
                // is started to store a local copy. On a hit the stored bitmap is decoded instead
                // and no request is made.
                if (!localImageFile.exists()) {
                    // Concatenating "" turns a null file name into the string "null" rather than
                    // passing null to the task.
                    new ShowImageTask().execute(playlistImageUrl, playlistFileName + "");
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 2);
                } else {
                    Bitmap cachedBitmap = appUtils.loadPlaylistImage(MyFeedActivity.this,
                            playlistFileName + "_other.png");
                    contentImage.setImageBitmap(cachedBitmap);
                }

                // Load and display author avatar
                if (!item.getUserImage().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);

                    String userImageUrl = item.getUserImage();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    File localUserImage = new File(
                            getFilesDir() + "/user_image",
                            userFileName + "_other.png");

                    if (!localUserImage.exists()) {
                        new UserImageTask().execute(userImageUrl, userFileName + "");
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        Bitmap cachedUserImage = appUtils.loadUserImage(MyFeedActivity.this,
                                userFileName + "_other.png");
                        userAvatar.setImageBitmap(cachedUserImage);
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

                // Update like button state
                if (item.isLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }
                // The post id travels on the like icon as a String tag.
                likeIcon.setTag(item.getId() + "");

                // Handle like button click
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The item and the icon are changed before the request is sent, so the
                            // list reflects the new state immediately. The item copy also keeps
                            // the state when the row is rebound.
                            if (item.isLiked().equals("true")) {
                                // Unlike
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                // The count must parse as an integer or the click throws. Unliking
                                // clamps at zero: "0" becomes -1, which is shown and stored as
                                // "0". Liking "4" gives "5".
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                iconTwo.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            } else {
                                // Like
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            }

                            // Playlist likes go through requestFeed with the "Smart_Playlist"
                            // type. Individual posts use requestLike instead.
                            requestFeed(feedKey, item.getId(), "Smart_Playlist");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Handle comment button click
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getId());
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            // Playlist comments are opened with individual_post false and the
                            // board name as share data. bindPostItem sends true and an empty
                            // string.
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, item.getBoardName() + "");
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count reuses the comment button's handler, so the network
                        // check and the extras stay in one place.
                        commentButton.performClick();
                    }
                });

                // Set text content
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getAuthorName().trim());
                createdText.setText(item.getCreatedAt());

                // Hide elements not used in playlist posts
                placeholderText.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                // Handle body/description text
                String bodyText_value = item.getBodyText().trim();
                // The body is tested after trimming, so whitespace-only text counts as empty. In
                // that case the description is shown in countText and the body view is hidden.
                if (bodyText_value.isEmpty()) {
                    countText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);

                    countText.setText(item.getDescription() + "");
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);

                    bodyText.setText(bodyText_value + "");
                }

                // getCount must be numeric or binding throws. Parsing and reprinting normalizes
                // the value, for example "007" is shown as "7".
                int totalCount = Integer.parseInt(item.getCount());
                totalCountText.setText(totalCount + "");

                userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent userProfileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", item.getUsername());
                            userProfileIntent.putExtra("ImageLink", item.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The network is checked here and again inside the comment button's
                            // handler, so offline taps show the toast only once.
                            commentButton.performClick();
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent playlistIntent = new Intent(MyFeedActivity.this,
                                    Activity_Playlist_SmartPlaylist_Details.class);
                            // The details screen is opened as someone else's board and started for
                            // a result under request code 201.
                            playlistIntent.putExtra("ismyboard", false);
                            playlistIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            playlistIntent.putExtra("Y", "N");
                            playlistIntent.putExtra("BOARD_ID", item.getBoardId());
                            playlistIntent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            playlistIntent.putExtra("playlistImageLink", item.getPlaylistImage());
                            startActivityForResult(playlistIntent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds data for individual feed posts.
             * Handles loading images, like/comment interactions, mentions, and navigation.
             */
            void bindPostItem(FeedItemHolder16 item) {
                // Load and display author avatar
                if (!item.getAuthorImage().isEmpty()) {
                    authorAvatar.setVisibility(View.VISIBLE);

                    String authorImageUrl = item.getAuthorImage();
                    String authorFileName = appUtils.getFileNameFromPath(authorImageUrl);
                    File localAuthorImage = new File(
                            getFilesDir() + "/user_image",
                            authorFileName + "_other.png");

                    if (!localAuthorImage.exists()) {
                        new UserImageTask().execute(authorImageUrl, authorFileName + "");
                        new ImageLoader(context, authorImageUrl, authorAvatar, "100", "100", 1, 0);
                    } else {
                        Bitmap cachedAuthorImage = appUtils.loadUserImage(MyFeedActivity.this,
                                authorFileName + "_other.png");
                        authorAvatar.setImageBitmap(cachedAuthorImage);
                    }
                } else {
                    authorAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    iconTwo.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                // Update like button state
                if (item.isLiked().equals("true")) {
                    likeIcon.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeIcon.setImageResource(R.drawable.icon_like);
                }
                likeIcon.setTag(item.getId() + "");

                // Handle like button click
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            if (item.isLiked().equals("true")) {
                                // Unlike
                                item.setLiked("false");
                                likeIcon.setImageResource(R.drawable.icon_like);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                iconTwo.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            } else {
                                // Like
                                item.setLiked("true");
                                likeIcon.setImageResource(R.drawable.icon_like_filled);
                                int newLikeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                iconTwo.setText(newLikeCount > 0 ? newLikeCount + "" : "0");
                                item.setLikeCount(newLikeCount > 0 ? newLikeCount + "" : "0");
                            }

                            // Unlike the playlist branch, no content type is sent with a post
                            // like.
                            requestLike(feedKey, item.getId());
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Handle comment button click
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent commentIntent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getId());
                            commentIntent.putExtra("type", AppState.individualContentType);
                            commentIntent.putExtra("individual_post", true);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "");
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

                // Set headline and caption
                headlineText.setText(item.getHeadline());
                captionText.setText(item.getCaption());

                // Handle mentions in body text
                if (item.getTaggedUsers() != null) {
                    String text_val = item.getText();
                    String pattern = "";

                    // Replace user IDs with names and build regex pattern
                    for (int i = 0; i < item.getTaggedUsers().size(); i++) {
                        // Each entry is cast to PodcastResponse.TaggedUser, so the list must hold
                        // only that type or the cast throws.
                        String userIdStr = ((PodcastResponse.TaggedUser) item.getTaggedUsers().get(i)).getUserId() + "";
                        String username = ((PodcastResponse.TaggedUser) item.getTaggedUsers().get(i)).getName();

                        // The stored text refers to users as "@<userId>". String.replace is
                        // literal and replaces every occurrence, so the text becomes "@<name>"
                        // before the regex runs against names.
                        text_val = text_val.replace("@" + userIdStr, "@" + username);

                        // Only the first name is added without a leading "|". This keeps the
                        // alternation free of an empty branch.
                        if (i == 0) {
                            pattern = pattern + username;
                            Log.e("If_patter", pattern);
                        } else {
                            pattern = pattern + "|" + username;
                            Log.e("else_patter", pattern);
                        }
                    }

                    // Create spannable text with clickable mentions
                    SpannableString spannableText = new SpannableString(text_val);
                    // The names form an alternation inside one group. For tagged users Ann and Bob
                    // the regex is "@(Ann|Bob)". With a non-null but empty list it becomes "@()",
                    // so every bare '@' gets colored and clickable, and a click on it matches no
                    // user.
                    Pattern mentionPattern = Pattern.compile("@(" + pattern + ")");
                    Matcher matcher = mentionPattern.matcher(spannableText);

                    Log.e("If_patter", matcher.toString());

                    while (matcher.find()) {
                        // Apply blue color to mentions
                        spannableText.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#1363f5")),
                                matcher.start(),
                                matcher.end(),
                                0);

                        // group(0) includes the leading '@', which is why the click handler
                        // compares against "@" + name. It is captured as a final local so each
                        // span keeps its own match rather than the matcher's later state.
                        final String mention = matcher.group(0);

                        // Make mentions clickable
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                for (int i = 0; i < item.getTaggedUsers().size(); i++) {
                                    String username = ((PodcastResponse.TaggedUser) item.getTaggedUsers().get(i)).getName();
                                    String originalUsername = ((PodcastResponse.TaggedUser) item.getTaggedUsers().get(i)).getUsername();
                                    String profileImage = ((PodcastResponse.TaggedUser) item.getTaggedUsers().get(i)).getImage();

                                    // The first tagged user whose display name matches wins. Two
                                    // users sharing a name both open the earlier one's profile.
                                    if (mention.equals("@" + username)) {
                                        Intent userProfileIntent = new Intent(MyFeedActivity.this,
                                                Activity_UserProfile_New.class);
                                        userProfileIntent.putExtra("username", originalUsername);
                                        userProfileIntent.putExtra("ImageLink", profileImage);
                                        startActivity(userProfileIntent);
                                        break;
                                    }
                                }
                            }

                            // The empty override keeps the blue ForegroundColorSpan visible and
                            // drops the underline. The default ClickableSpan.updateDrawState would
                            // repaint the mention in the link color and underline it.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        };

                        spannableText.setSpan(clickableSpan, matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    bodyText.setText(spannableText);
                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    // Without this line the mentions stay colored but do nothing.
                    bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // No mentions, just set plain text
                    String text_val = item.getText();
                    bodyText.setText(text_val.trim());
                }

                indiUserCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent userProfileIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", item.getAuthorUsername());
                            userProfileIntent.putExtra("ImageLink", item.getAuthorImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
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
}
