package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

/**
 * Lint's ValidFragment check is suppressed. The fragment system recreates fragments through a
 * public no-argument constructor, so any state given another way is lost when the fragment is
 * recreated.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    private UserSession userSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    ProgressBar progressBar;
    private LinearLayout closePlaylistLayout;
    private LinearLayout closeSmartPlaylistLayout;
    private ConstraintLayout contentLayout;
    private CartActionListener actionCallback;
    private TextView emptyText;
    CardView headerCard;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CardView cardView;
    String feedType2, accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    String pageName;
    PostListAdapter postListAdapter;
    /**
     * An empty token is what the like, follow and share requests send until apiToken is assigned.
     */
    private String apiToken = "";
    public String emptyState = "empty";
    final String screenName;
    Boolean isRefreshing;
    Boolean hasMore;
    Boolean hasMore2;
    Boolean isVisible;
    private boolean isFetching;
    int currentPosition;
    String itemType, boardName, userName;

    /**
     * Downloads the full-size image and saves it through saveDashboardImage as stem +
     * "_other.png". Like the other tasks here, it uses execute(), which queues on AsyncTask's
     * shared serial executor. Downloads from all these tasks therefore run one at a time.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] urls) {

            Bitmap map = fetchBitmap((String[]) urls);

            return map;
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap1 = (Bitmap) result;

            saveBitmap(bitmap1);
        }

        /**
         * Downloads an image from a URL.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap map = null;
            try {

                URL urlx = new URL((url));
                InputStream in = urlx.openStream();
                map = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // A failed open or decode is only printed, and the method returns null.
                // onPostExecute then passes null on to the save call.
                e.printStackTrace();
            }


            return map;
        }

        protected Bitmap fetchBitmap(String... urls) {
            // The first argument is the image URL. The second is the cache file stem, later saved
            // as stem + "_other.png". Passing fewer than two strings throws
            // ArrayIndexOutOfBoundsException in the background thread.
            fileName = urls[1];
            // fileName is set here, in the background thread. AsyncTask delivers the result to
            // onPostExecute only after this returns, so saveBitmap on the main thread sees the
            // value.
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, (fileName + "_other.png"));
        }
    }

    /**
     * Downloads a 200x200 copy and saves it through savePlaylistImage. bindPlaylist looks for that
     * name in playlist_image, so both must keep the "_other.png" suffix.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] urls) {

            Bitmap map = fetchBitmap((String[]) urls);

            return map;
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap1 = (Bitmap) result;

            saveBitmap(bitmap1);
        }

        /**
         * Downloads an image from a URL.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap map = null;
            try {

                // The size query is appended as-is, so the URL is expected to have no query string
                // of its own. "a.png" becomes "a.png?w=200&h=200".
                URL urlx = new URL((url + "?w=200&h=200"));
                InputStream in = urlx.openStream();
                map = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return map;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, (fileName + "_other.png"));
        }
    }

    /**
     * Downloads a 100x100 copy and saves it through saveUserImage. The bind methods look for the
     * same stem + "_other.png" in user_image.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] urls) {

            Bitmap map = fetchBitmap((String[]) urls);

            return map;
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap1 = (Bitmap) result;

            saveBitmap(bitmap1);
        }

        /**
         * Downloads an image from a URL.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap map = null;
            try {

                URL urlx = new URL((url + "?w=100&h=100"));
                InputStream in = urlx.openStream();
                map = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return map;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, (fileName + "_other.png"));
        }
    }

    /**
     * Requests the same 200x200 size as Thumbnail200Task, but saves through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] urls) {

            Bitmap map = fetchBitmap((String[]) urls);

            return map;
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap1 = (Bitmap) result;

            saveBitmap(bitmap1);
        }

        /**
         * Downloads an image from a URL.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap map = null;
            try {

                URL urlx = new URL((url + "?w=200&h=200"));
                InputStream in = urlx.openStream();
                map = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return map;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, (fileName + "_other.png"));
        }
    }

    /**
     * Implementers receive the visible item count against the total, and a request to refresh.
     */
    public interface FeedListener {
        void onProgress(int currentVisibleItems, int total);

        void onRefresh2();
    }

    /**
     * Binds feed rows for collection and playlist posts. The binds read appUtils, apiToken and
     * loadingDialog from the enclosing fragment.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarImage;
            ImageView coverImage;
            TextView countText;
            TextView subtitleText;
            TextView dateText;
            ImageView episodeImage;
            ImageView badgeIcon2;
            ImageView audioButton;
            TextView durationText;
            TextView authorText;
            TextView titleText;
            TextView likesText;
            TextView tagText;
            TextView countText2;
            TextView contentDuration;
            TextView likeCount;
            TextView commentCount;
            ImageView commentIcon;
            ImageView badgeIcon;
            ImageView likeButton;
            ImageView commentButton;
            ConstraintLayout userLayout;
            ConstraintLayout episodeRow;
            ConstraintLayout commentLayout;
            ImageButton menuButton;

            /**
             * Fills a row for a collection post and wires its like, comment, profile and detail
             * actions. Every tap except the count checks connectivity first and shows a toast when
             * offline.
             */
            void bindCollection(final NewCollectionPostItem item) {
                new ImageLoader(getContext(), item.getImageLink(), episodeImage, "100", "100", 0, 1);

                // An empty user image hides the avatar entirely. Otherwise the avatar comes from
                // the cached file or a fresh download.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    {
                        String showImageLink = item.getUserImage();
                        final String fileName12 = appUtils.getFileNameFromPath(showImageLink);

                        // Use the cached avatar when present, otherwise download it
                        String root = getContext().getFilesDir().toString();
                        File myDir = new File(root + "/user_image");
                        String fname = (fileName12 + "_other.png");
                        File file = new File(myDir, fname);

                        if (file.exists()) {
                            Bitmap bitmap = appUtils.loadUserImage(getContext(), (fileName12 + "_other.png"));
                            avatarImage.setImageBitmap(bitmap);
                        } else {

                            // On a cache miss, two loads start. The task downloads and saves the
                            // avatar so later binds take the file branch, and ImageLoader fills
                            // the view now. Until that file is written, every rebind of a row with
                            // the same image starts another download.
                            new Thumbnail100Task().execute(new String[]{showImageLink, "" + fileName12});
                            new ImageLoader(context, showImageLink, avatarImage, "100", "100", 1, 0);
                        }
                    }

                }

                else {
                    avatarImage.setVisibility(View.GONE);
                }

                // An empty count leaves the view's current text unchanged.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());

                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                if (item.getIsLiked().equals("true")) {

                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                // The button is tagged with the content id as a string.
                likeButton.setTag("" + item.getContentId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // The like state and count are updated on the item before the request
                            // is sent. A rebind of this row then shows the new state without
                            // waiting for the server.
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount - 1;
                                // Worked example: unliking at "1" gives 0, shown as "0". At "0" it
                                // gives -1, which is clamped to "0", so the stored count never
                                // goes negative. The count must hold plain digits, or
                                // Integer.parseInt throws NumberFormatException.
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            } else {
                                item.setIsLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount + 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            }
                            String userToken = apiToken;
                            int collectionID = item.getContentId();
                            String itemType = "Collection";
                            // The type string tells sendBoardAction which kind of item was liked.
                            // Here it is "Collection". bindPlaylist sends "Playlist".
                            sendBoardAction(userToken, collectionID, itemType);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            // getContentId is used as an int elsewhere, so content_id is an int
                            // extra. The comment screen must read it as an int.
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
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count reuses the comment button's handler, so the
                        // connectivity check and extras stay in one place.
                        commentButton.performClick();
                    }
                });

                subtitleText.setText(item.getDisplayName());
                dateText.setText(item.getDate());
                durationText.setText(item.getCollectionName());
                countText.setText(item.getDescription());

                // Collection posts hide the duration, badges, audio button, second count, comment
                // icon and overflow menu.
                contentDuration.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                countText2.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                String liked_by_count = item.getLikedByText().trim();

                // Exactly one of tagText and likesText is visible. The liked-by line wins when it
                // has non-blank text; otherwise the activity text is shown.
                if (liked_by_count.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getActivityText());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + liked_by_count);
                }


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent in_profile = new Intent(getActivity(), Activity_UserProfile_New.class);
                            in_profile.putExtra("username", item.getUserName());
                            in_profile.putExtra("ImageLink", item.getUserImage());
                            in_profile.putExtra("from", "feed");
                            startActivity(in_profile);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            // COLLECTION_ID goes in as an int extra, so the receiving activity
                            // must read it with getIntExtra. A non-numeric id throws
                            // NumberFormatException here.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent.putExtra("showImageLink", item.getImageLink());

                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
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

            }

            /**
             * Fills a row for a playlist post. The playlist image follows the same
             * cache-or-download rule as the avatar, using the playlist_image folder and a 200-size
             * save task.
             */
            void bindPlaylist(final NewPlaylistPostItem item) {

                String showImageLink = item.getImageLink();

                final String fileName12 = appUtils.getFileNameFromPath(showImageLink);

                // Use the cached playlist image when present, otherwise download it
                String root = getContext().getFilesDir().toString();
                File myDir = new File(root + "/playlist_image");
                String fname = (fileName12 + "_other.png");
                File file = new File(myDir, fname);


                // The cached file exists, so it is decoded directly and no network request is
                // made.
                if (file.exists()) {

                    Bitmap bitmap = appUtils.loadPlaylistImage(getContext(), (fileName12 + "_other.png"));
                    episodeImage.setImageBitmap(bitmap);

                } else {

                    new Thumbnail200Task().execute(new String[]{showImageLink, "" + fileName12});
                    new ImageLoader(context, showImageLink, episodeImage, "100", "100", 0, 2);
                }
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    {
                        String showImageLink1 = item.getUserImage();
                        final String fileName121 = appUtils.getFileNameFromPath(showImageLink1);
                        String root2 = getContext().getFilesDir().toString();
                        File myDir2 = new File(root2 + "/user_image");
                        String fname2 = (fileName121 + "_other.png");
                        File file2 = new File(myDir2, fname2);
                        if (file2.exists()) {
                            Bitmap bitmap2 = appUtils.loadUserImage(getContext(), (fileName121 + "_other.png"));

                            avatarImage.setImageBitmap(bitmap2);

                        } else {

                            new Thumbnail100Task().execute(new String[]{showImageLink1, "" + fileName121});
                            new ImageLoader(context, showImageLink1, avatarImage, "100", "100", 1, 0);
                        }
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                if (item.getIsLiked().equals("true")) {

                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                likeButton.setTag("" + item.getContentId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount - 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);

                            } else {
                                item.setIsLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount + 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            }
                            String userToken = apiToken;
                            int collectionID = item.getContentId();
                            String itemType = "Playlist";
                            sendBoardAction(userToken, collectionID, itemType);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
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

                subtitleText.setText(item.getDisplayName());
                dateText.setText(item.getDate());
                durationText.setText(item.getPlaylistName());
                // The owner's name is trimmed before "By " is prepended, so stray spaces do not
                // widen the gap.
                authorText.setText("By " + item.getOwnerName().trim());
                countText.setText(item.getDescription());

                contentDuration.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);

                String liked_by_count = item.getLikedByText().trim();

                if (liked_by_count.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getActivityText());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + liked_by_count);
                }
                String comment_count = item.getFollowState();
                int commentCount1 = Integer.parseInt(comment_count);


                countText2.setText("" + commentCount1);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent in_profile = new Intent(getActivity(), Activity_UserProfile_New.class);
                            in_profile.putExtra("username", item.getUserName());
                            in_profile.putExtra("ImageLink", item.getUserImage());
                            in_profile.putExtra("from", "feed");
                            startActivity(in_profile);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other click handlers, this one opens the screen without a
                        // connectivity check.
                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);

                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageLink());
                        // The details screen is started for a result. Its result comes back to
                        // this fragment's onActivityResult with request code 201.
                        startActivityForResult(intent, 201);
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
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
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        Log.e("sa", item.getFollowState());

                        // Only the exact string "false" offers Follow (id 2). Any other follow
                        // state offers Unfollow (id 3). The ids in the switch below must match
                        // these add() calls.
                        if (item.getFollowState().equals("false")) {
                            popup.getMenu().add(0, 2, 0, R.string.str_follow);
                        } else {
                            popup.getMenu().add(0, 3, 0, R.string.str_unfollow);
                        }
                        popup.getMenu().add(0, 4, 0, R.string.share);

                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                switch (item1.getItemId()) {
                                    case 2: {
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The loading dialog is shown before the follow
                                            // request is sent.
                                            loadingDialog.show();
                                            // The follow state is flipped before the request. The
                                            // next popup then offers the opposite action, whatever
                                            // the request's outcome.
                                            item.setFollowState("true");
                                            followBoard(apiToken, item.getPlaylistId(), 0);

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                    }
                                    break;

                                    case 3: {
                                        // Same early flip for unfollow. This branch does not check
                                        // the network first.
                                        item.setFollowState("false");
                                        sendStatusRequest(apiToken, item.getPlaylistId());
                                    }
                                    break;
                                    case 4: {
                                        // The share dialog gets empty strings and reports back
                                        // through this fragment's ShareActionListener methods.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        // The share options use the playlist's id, name and image,
                                        // plus the activity text of this row.
                                        shareHelper.showPlaylistShareOptions(AppState.playlistContentType, item.getPlaylistId(), item.getPlaylistName(), item.getImageLink(), item.getActivityText());
                                    }
                                    break;
                                    default:
                                        break;

                                }
                                // Returning false reports the menu click as not consumed.
                                return false;
                            }
                        });
                    }
                });

            }

        }


    }
}
