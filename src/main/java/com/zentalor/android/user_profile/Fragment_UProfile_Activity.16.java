package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.paginate.Paginate;

public class Fragment_UProfile_Activity extends Fragment {

    /**
     * These fields are static, so their values are shared by every instance of this fragment.
     */
    private static int pageIndex = 1;
    private static int totalPages = 0;
    private static ZentalorApi apiClient;

    View rootView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;

    private LinearLayout contentLayout;

    private Orientation layoutOrientation;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private UserSession audioPlayer;
    private EpisodeSession audioManager;
    private AppHelper utils;
    private CustomProgressDialog apiHelper;

    private String accessToken;
    private DatabaseHelper avatarLoader;

    private String logTag = "Fragment_UProfile_Activity";

    private List<Object> feedItems = new ArrayList<>();

    private boolean isLoading;

    private String lastId = "";
    private String lastCursor = "";

    private String userId = "";

    private int currentPage = 1;

    private boolean hasLoaded = false;

    public String emptyState = "empty";
    String searchText = "";

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private List<Object> items;
        private Context context;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            TextView commentCountText, countText;
            TextView commentCountText2, likeCountText;
            TextView bodyText;
            TextView placeholderText;
            TextView authorText;
            TextView titleText, titleText2, subtitleText, dateText, likesText;

            ImageView iconTwo;
            ImageButton shareButton;
            CircleImageView avatar, commentAvatar;
            ImageView likeButton, commentButton;

            ImageView badgeImage, badgeImage2, badgeImage3;
            ImageView coverImage;

            TextView commentTitle, commentAuthor;

            ConstraintLayout collectionLayout, headerRow;
            ConstraintLayout profileLayout, bottomMenu;

            /**
             * Binds a smart playlist card: the cover and avatar from the file cache or the
             * network, the like and comment state, the texts, and the tap targets for the profile,
             * the comments and the board details.
             */
            void bindPlaylistItem(NewSmartPlaylistPostItem item) {
                String imageUrl = item.getPlaylistImageUrl();
                // The cached copy is stored under a name derived from the image URL.
                final String fileName = utils.getFileNameFromPath(imageUrl);

                // On a cache miss, two things run at once. The task downloads and saves the image
                // under fileName + "_other.png", and ImageLoader fills the view for this bind.
                // Later binds read the saved file.
                File file = new File(getActivity().getFilesDir() + "/" + "playlist_image", fileName + "_other.png");
                if (!file.exists()) {
                    PlaylistImageTask imageTask = new PlaylistImageTask();
                    imageTask.execute(new String[]{imageUrl, fileName + ""});

                    // Draws the image now, because the background task only writes the cache and
                    // never touches this view.
                    new ImageLoader(context, imageUrl, badgeImage, "100", "100", 0, 2);
                } else {
                    Bitmap bitmap = utils.loadPlaylistImage(getActivity(),
                            fileName + "_other" + ".png");
                    badgeImage.setImageBitmap(bitmap);
                }

                if (!item.getUserImageUrl().isEmpty()) {
                    avatar.setVisibility(View.VISIBLE);

                    String userImageUrl = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImageUrl);

                    // Avatars are cached the same way as playlist images, but in "user_image" and
                    // fetched at 100x100 by UserImageTask.
                    File userImageFile = new File(getActivity().getFilesDir() + "/" + "user_image", userImageName + "_other.png");
                    if (!userImageFile.exists()) {
                        UserImageTask imageTask = new UserImageTask();
                        imageTask.execute(new String[]{userImageUrl, userImageName + ""});

                        new ImageLoader(context, userImageUrl, avatar, "100", "100", 1, 0);
                    } else {
                        Bitmap bitmap = utils.loadUserImage(getActivity(),
                                userImageName + "_other" + ".png");
                        avatar.setImageBitmap(bitmap);
                    }
                } else {
                    avatar.setVisibility(View.GONE);
                }

                // An empty count leaves the text view with whatever value it already had.
                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCountText2.setText(item.getCommentCount() + "");
                }

                // Only the exact string "true" counts as liked. Any other value, including "True",
                // shows the empty icon.
                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the content id as a string.
                likeButton.setTag(item.getContentId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int currentCount = 0;
                            if (item.getLikedStatus().equals("true")) {
                                // Already liked, so just unlike it
                                item.setLikedStatus("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                // Integer.parseInt requires the stored like count to be a numeric
                                // string. An empty or non-numeric value throws here, even though
                                // the bind step above simply skips empty counts.
                                currentCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // Results of zero or below are shown and stored as "0". Unliking
                                // "1" gives 0, which becomes "0". Unliking "0" gives -1, which is
                                // also stored as "0".
                                likeCountText.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            } else {
                                // Not liked, so just like it
                                item.setLikedStatus("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                currentCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            }

                            // The icon, the count and the item's fields are all changed before
                            // this request is sent, so the screen reflects the new state
                            // immediately.
                            likeFeedItem(userId, item.getContentId(), "Smart_Playlist");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.smartPlaylistContentType);
                            // Playlist cards open comments with individual_post false and the
                            // board name as extra data. Post cards pass true and an empty string.
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, item.getBoardName() + "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the comment count does exactly what tapping the comment button does,
                // network check included.
                commentCountText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });

                titleText2.setText(item.getSecondaryTitle());
                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getBoardName());

                // The author name is trimmed so stray spaces do not appear after "By ".
                authorText.setText("By " + item.getAuthorName().trim());

                titleText.setText(item.getTitle());

                // This holder layout carries views that playlist cards do not use, so they are
                // hidden on every playlist bind.
                commentCountText.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                badgeImage2.setVisibility(View.GONE);
                badgeImage3.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                String string = item.getBodyText().trim();

                // Because the body is trimmed first, whitespace-only text counts as empty and the
                // playlist description is shown instead.
                if (string.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);

                    placeholderText.setText("" + item.getPlaylistDescription());
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);

                    bodyText.setText("" + string);
                }

                String collectionCount = item.getCountText();
                // parseInt throws on an empty or non-numeric count. The round trip also normalizes
                // the text, so "007" is shown as "7".
                int collection_Count = Integer.parseInt(collectionCount);

                countText.setText(collection_Count + "");

                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                bottomMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // Delegates to the comment button, whose own listener checks the
                            // network again before opening comments.
                            commentButton.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            intent.putExtra("BOARD_ID", item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra("playlistImageLink", item.getPlaylistImageUrl());
                            // The result of the board details screen comes back under request code
                            // 201.
                            startActivityForResult(intent, 201);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds an individual post card. It shares the like and comment handling with playlist
             * cards, and renders "@<id>" mentions in the body as tappable names when a
             * mentioned-users list is present.
             */
            void bindPostItem(FeedItemHolder16 item) {
                if (!item.getAvatarUrl().isEmpty()) {
                    commentAvatar.setVisibility(View.VISIBLE);

                    String imageUrl = item.getAvatarUrl();
                    final String fileName = utils.getFileNameFromPath(imageUrl);

                    File file = new File(getActivity().getFilesDir() + "/" + "user_image", fileName + "_other.png");
                    if (!file.exists()) {
                        UserImageTask imageTask = new UserImageTask();
                        imageTask.execute(new String[]{imageUrl, fileName + ""});

                        new ImageLoader(context, imageUrl, commentAvatar, "100", "100", 1, 0);
                    } else {
                        Bitmap bitmap = utils.loadUserImage(getActivity(),
                                fileName + "_other" + ".png");
                        commentAvatar.setImageBitmap(bitmap);
                    }
                } else {
                    commentAvatar.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCountText2.setText(item.getCommentCount() + "");
                }

                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                likeButton.setTag(item.getContentId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int currentCount = 0;
                            if (item.getLikedStatus().equals("true")) {
                                // Already liked, so just unlike it
                                item.setLikedStatus("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                currentCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCountText.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            } else {
                                // Not liked, so just like it
                                item.setLikedStatus("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                currentCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCountText.setText((currentCount > 0) ? (currentCount + "") : "0");
                                item.setLikeCount((currentCount > 0) ? (currentCount + "") : "0");
                            }

                            // Same optimistic toggle as on playlist cards, but it reports through
                            // the individual-post call instead of the Smart_Playlist one.
                            likeIndividualPost(userId, item.getContentId());
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCountText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });

                commentTitle.setText(item.getCommentTitle());
                commentAuthor.setText(item.getCommentAuthor());

                // The list being null is what separates plain comments from comments with
                // mentions. A non-null list is always treated as the mention case.
                if (item.getMentionedUsers() != null) {
                    String mentionComment = item.getCommentText();
                    String p = "";

                    // Each "@<id>" in the comment text becomes "@<name>", and the names are joined
                    // into one alternation. For example, users (12, Ann) and (40, Bo) turn "hi @12
                    // and @40" into "hi @Ann and @Bo", with p = "\QAnn\E|\QBo\E".
                    for (int i = 0; i < item.getMentionedUsers().size(); i++) {
                        String userID = ((PodcastResponse.MentionedUser) item.getMentionedUsers().get(i)).getId() + "";
                        String mentionID = ((PodcastResponse.MentionedUser) item.getMentionedUsers().get(i)).getName();
                        mentionComment = mentionComment.replace("@" + userID, "@" + mentionID);

                        if (i == 0) {
                            // Pattern.quote makes names containing regex characters such as "." or
                            // "(" match literally instead of being read as pattern syntax.
                            p += Pattern.quote(mentionID);
                            Log.e("If_patter", p);
                        } else {
                            p += "|" + Pattern.quote(mentionID);
                            Log.e("else_patter", p);
                        }
                    }

                    SpannableString mentionCommentFinal = new SpannableString(mentionComment);
                    // The "@" sits outside the group, so group(0) includes it. The click handler
                    // below relies on this when it compares against "@" + name.
                    Pattern cmail = Pattern.compile("@(" + p + ")");
                    Matcher matcher = cmail.matcher(mentionCommentFinal);
                    Log.e("If_patter", matcher.toString());

                    while (matcher.find()) {
                        mentionCommentFinal.setSpan(new ForegroundColorSpan(Color.parseColor("#1363f5")), matcher.start(), matcher.end(), 0);
                        final String matched = matcher.group(0);
                        mentionCommentFinal.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }

                            @Override
                            public void onClick(View view) {
                                // A tap finds the first mentioned user whose "@name" equals the
                                // tapped text and opens that profile. If no name matches, nothing
                                // happens.
                                for (int i = 0; i < item.getMentionedUsers().size(); i++) {
                                    String matchedL = ((PodcastResponse.MentionedUser) item.getMentionedUsers().get(i)).getName();
                                    String userName = ((PodcastResponse.MentionedUser) item.getMentionedUsers().get(i)).getUsername();
                                    String userImage = ((PodcastResponse.MentionedUser) item.getMentionedUsers().get(i)).getImage();

                                    if (matched.equals("@" + matchedL)) {
                                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                        intent.putExtra("username", userName);
                                        intent.putExtra("ImageLink", userImage);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    bodyText.setText(mentionCommentFinal);
                    // ClickableSpan only receives taps when the TextView has a LinkMovementMethod,
                    // so this line is what makes the mentions clickable.
                    bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Without a mentioned-users list, the comment is shown as plain trimmed text
                    // with no spans.
                    bodyText.setText(item.getCommentText().trim());
                }

                headerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getAvatarUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                bottomMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            commentButton.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads a playlist image in the background and saves it to the playlist image cache. Each
     * instance can run once, so a new task is created for every cache miss.
     */
    class PlaylistImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        /**
         * Runs on the main thread after doInBackground, so it sees the fileKey set in loadBitmap.
         */
        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String bitmapName) {
            Bitmap bitmap = null;
            try {
                // The size is requested through query parameters appended to the image URL,
                // 200x200 for playlist images.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            // params[0] is the image URL and params[1] is the cache file key without the
            // "_other.png" suffix.
            fileKey = params[1];
            Bitmap bitmap = downloadBitmap(params[0], fileKey);

            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The saved name must match the name bindPlaylistItem checks: key + "_other.png".
            savePlaylistImage(getActivity(), bitmap, fileKey + "_other" + ".png");
        }
    }

    /**
     * Same flow as PlaylistImageTask, but it requests 100x100 and writes through saveUserImage.
     */
    class UserImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String bitmapName) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            Bitmap bitmap = downloadBitmap(params[0], fileKey);

            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The saved name must match the name bindPostItem and bindPlaylistItem check for
            // avatars.
            saveUserImage(getActivity(), bitmap, fileKey + "_other" + ".png");
        }
    }

    /**
     * Same flow as PlaylistImageTask, but the result is written through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String bitmapName) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            Bitmap bitmap = downloadBitmap(params[0], fileKey);

            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileKey + "_other" + ".png");
        }
    }
}
