package com.zentalor.android.user_profile;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.paginate.Paginate;

public class Fragment_UProfile_Activity extends Fragment {
    private String accessToken;
    private List<Object> feedItems;
    private int currentPage;
    View rootView;
    private TouchDetectableScrollView scrollView;
    private LinearLayout contentLayout;
    Paginate paginator;
    SwipeRefreshLayout swipeRefresh;
    private String logTag;
    private AppHelper utils;
    private EpisodeSession audioManager;
    private UserSession audioPlayer;
    private FontHelper fontHelper;
    RecyclerView.LayoutManager layoutManager;
    private CustomProgressDialog apiHelper;
    private static ZentalorApi zentalorApi;
    private String lastId;
    private String lastCursor;
    private TextView emptyText;
    private String userId;
    public String emptyState;
    String searchText;
    private static int defaultPage;
    private static int defaultImageMode;

    public Fragment_UProfile_Activity() {
        logTag = "Fragment_UProfile_Activity";
        feedItems = new ArrayList();
        lastId = "";
        lastCursor = "";
        userId = "";
        // Paging starts at page 1 with an empty last id and cursor.
        currentPage = 1;
        emptyState = "empty";
        searchText = "";
    }

    static {
        defaultPage = 0;
        defaultImageMode = 1;
    }

    // Adapter for the profile feed list.
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        /**
         * Holds the views of one feed row. bindFeedItem fills it for a collection post and
         * bindPlaylistItem for a playlist post; each hides the widgets its type does not use.
         */
        class FeedViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatar;
            TextView authorText;
            ImageView badgeImage;
            ImageView badgeImage2;
            ImageView badgeImage3;
            TextView bodyText;
            TextView commentCountText;
            TextView commentCountText2;
            ImageView coverImage;
            TextView coverImage2;
            TextView countText;
            TextView dateText;
            ConstraintLayout bottomMenu;
            ImageButton shareButton;
            ImageView iconOne;
            ImageView iconTwo;
            TextView subtitleText;
            TextView titleText;
            TextView titleText2;
            ConstraintLayout profileLayout;
            ConstraintLayout collectionLayout;
            TextView placeholderText;
            ImageView likeButton;
            ImageView commentButton;
            TextView likeCountText;

            /**
             * Binds a collection post. Listeners are set again on every bind so that they capture
             * the item now shown, not one from a recycled row.
             */
            void bindFeedItem(final NewCollectionPostItem item) {
                new ImageLoader(Fragment_UProfile_Activity.this.getActivity(), item.getImageLink(), this.badgeImage, "100", "100", 0, 1);
                // getUserImage must not be null; an empty string hides the avatar instead.
                if (!item.getUserImage().isEmpty()) {
                    // 0 is View.VISIBLE. It is set explicitly because a recycled holder may have
                    // had the avatar hidden by an earlier bind.
                    this.avatar.setVisibility(0);
                    String url = item.getUserImage();
                    String imageFileName = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url);
                    // Download and cache the user image unless it is already stored locally
                    if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/user_image", imageFileName + "_other.png").exists()) {
                        // Argument order matters: index 0 is the URL to download and index 1 is
                        // the cache key that becomes the saved file name.
                        new UserImageTask().execute(new String[]{url, "" + imageFileName});
                        // The task only fills the cache for later binds; ImageLoader shows the
                        // image on this bind.
                        new ImageLoader(Feedadapter.this.context, url, this.avatar, "100", "100", 1, 0);
                    } else {
                        this.avatar.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadUserImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName + "_other.png"));
                    }
                } else {
                    this.avatar.setVisibility(View.GONE);
                }
                if (!item.getLikeCount().isEmpty()) {
                    this.likeCountText.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    this.commentCountText2.setText("" + item.getCommentCount());
                }
                // Only the exact string "true" counts as liked. Any other value, including "TRUE",
                // shows the empty icon.
                if (item.getIsLiked().equals("true")) {
                    this.likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    this.likeButton.setImageResource(R.drawable.icon_like);
                }
                // The tag holds the content id of the item bound last to this holder.
                this.likeButton.setTag("" + item.getContentId());
                this.likeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int likeCount;
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                FeedViewHolder.this.likeButton.setImageResource(R.drawable.icon_like);
                                // Optimistic toggle: the icon, the shown count and the item's
                                // stored count all change before the request is sent. The item in
                                // the list therefore keeps the new state if this row is bound
                                // again. getLikeCount must hold a plain decimal integer here, or
                                // parseInt throws NumberFormatException.
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                // Counts below one are shown and stored as "0". Unliking at 1
                                // gives "0", and unliking at 0 gives -1, which is also stored as
                                // "0".
                                FeedViewHolder.this.likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setIsLiked("true");
                                FeedViewHolder.this.likeButton.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                FeedViewHolder.this.likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }
                            // Sent after the local state has changed, with "Collection" as the
                            // content type. It is sent the same way whichever direction the like
                            // was toggled.
                            Fragment_UProfile_Activity.this.sendLikeAction(Fragment_UProfile_Activity.this.userId, item.getContentId(), "Collection");
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.commentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.collectionContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.commentCountText2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping the comment count reuses the comment button's handler, including
                        // its connectivity check.
                        FeedViewHolder.this.commentButton.performClick();
                    }
                });
                this.titleText.setText(item.getTitle());
                this.subtitleText.setText(item.getSubtitle());
                this.dateText.setText(item.getCollectionName());
                this.titleText2.setText(item.getHeading());
                // Widgets this row type does not use are hidden on every bind, since a recycled
                // holder may come from a row that showed them.
                this.coverImage2.setVisibility(View.GONE);
                this.iconTwo.setVisibility(View.GONE);
                this.badgeImage2.setVisibility(View.GONE);
                this.badgeImage3.setVisibility(View.GONE);
                this.countText.setVisibility(View.GONE);
                this.iconOne.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                String bodyTxt = item.getDescription().trim();
                // Both the body and the placeholder get their visibility set on every bind because
                // holders are reused. A row that showed the placeholder before must not keep it
                // once it has a description.
                if (bodyTxt.isEmpty()) {
                    this.placeholderText.setVisibility(View.VISIBLE);
                    this.bodyText.setVisibility(View.GONE);
                    this.placeholderText.setText("" + item.getDefaultText());
                } else {
                    this.bodyText.setVisibility(View.VISIBLE);
                    this.placeholderText.setVisibility(View.GONE);
                    this.bodyText.setText("" + bodyTxt);
                }
                this.profileLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.collectionLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_CollectionDetail.class);
                            // The id goes through "" + and parseInt so the extra is always put as
                            // an int, whatever type getCollectionId returns. It must read as a
                            // decimal integer.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent.putExtra("showImageLink", item.getImageLink());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.bottomMenu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            // Connectivity is checked here and again inside the comment button's
                            // handler.
                            FeedViewHolder.this.commentButton.performClick();
                        } else {
                            Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds a playlist post. The playlist image is loaded first, from the cache when
             * present, then the avatar, counts, text and listeners.
             */
            void bindPlaylistItem(final NewPlaylistPostItem item) {
                String url = item.getPlaylistImage();
                String imageFileName = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url);
                // Download and cache the playlist image unless it is already stored locally
                if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/playlist_image", imageFileName + "_other.png").exists()) {
                    new PlaylistImageTask().execute(new String[]{url, "" + imageFileName});
                    new ImageLoader(Feedadapter.this.context, url, this.badgeImage, "100", "100", 0, 2);
                } else {
                    this.badgeImage.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadPlaylistImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName + "_other.png"));
                }
                if (!item.getUserImage().isEmpty()) {
                    this.avatar.setVisibility(0);
                    String url2 = item.getUserImage();
                    String imageFileName2 = Fragment_UProfile_Activity.this.utils.getFileNameFromPath(url2);
                    if (!new File(Fragment_UProfile_Activity.this.getActivity().getFilesDir() + "/user_image", imageFileName2 + "_other.png").exists()) {
                        new UserImageTask().execute(new String[]{url2, "" + imageFileName2});
                        new ImageLoader(Feedadapter.this.context, url2, this.avatar, "100", "100", 1, 0);
                    } else {
                        this.avatar.setImageBitmap(Fragment_UProfile_Activity.this.utils.loadUserImage(Fragment_UProfile_Activity.this.getActivity(), imageFileName2 + "_other.png"));
                    }
                } else {
                    this.avatar.setVisibility(View.GONE);
                }
                if (!item.getLikeCount().isEmpty()) {
                    this.likeCountText.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    this.commentCountText2.setText("" + item.getCommentCount());
                }
                if (item.getIsLiked().equals("true")) {
                    this.likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    this.likeButton.setImageResource(R.drawable.icon_like);
                }
                this.likeButton.setTag("" + item.getContentId());
                this.likeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int likeCount;
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                FeedViewHolder.this.likeButton.setImageResource(R.drawable.icon_like);
                                // Same optimistic toggle as for collections; the stored count must
                                // parse as an integer and never drops below "0".
                                likeCount = Integer.parseInt(item.getLikeCount()) - 1;
                                FeedViewHolder.this.likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setIsLiked("true");
                                FeedViewHolder.this.likeButton.setImageResource(R.drawable.icon_like_filled);
                                likeCount = Integer.parseInt(item.getLikeCount()) + 1;
                                FeedViewHolder.this.likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }
                            // Same request as for collections, with "Playlist" as the content
                            // type.
                            Fragment_UProfile_Activity.this.sendLikeAction(Fragment_UProfile_Activity.this.userId, item.getContentId(), "Playlist");
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.commentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.playlistContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.commentCountText2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FeedViewHolder.this.commentButton.performClick();
                    }
                });
                this.titleText.setText(item.getTitle());
                this.subtitleText.setText(item.getSubtitle());
                this.dateText.setText(item.getPlaylistName());
                // The author name is trimmed before the prefix, so " x " shows as "By x".
                this.authorText.setText("By " + item.getAuthor().trim());
                this.titleText2.setText(item.getHeading());
                // Unlike collection rows, countText and iconOne stay untouched here, because
                // countText is filled below.
                this.coverImage2.setVisibility(View.GONE);
                this.iconTwo.setVisibility(View.GONE);
                this.badgeImage2.setVisibility(View.GONE);
                this.badgeImage3.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                String bodyTxt = item.getDescription().trim();
                if (bodyTxt.isEmpty()) {
                    this.placeholderText.setVisibility(View.VISIBLE);
                    this.bodyText.setVisibility(View.GONE);
                    this.placeholderText.setText("" + item.getDefaultText());
                } else {
                    this.bodyText.setVisibility(View.VISIBLE);
                    this.placeholderText.setVisibility(View.GONE);
                    this.bodyText.setText("" + bodyTxt);
                }
                // Parsing and re-printing normalizes the count, so "007" shows as "7". A
                // non-numeric or empty count throws NumberFormatException.
                this.countText.setText("" + Integer.parseInt(item.getCount()));
                this.profileLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            Fragment_UProfile_Activity.this.startActivity(intent);
                            return;
                        }
                        Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                    }
                });
                this.collectionLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(Fragment_UProfile_Activity.this.getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getPlaylistImage());
                        // 201 is the request code handed back to this fragment's onActivityResult
                        // when the details screen finishes.
                        Fragment_UProfile_Activity.this.startActivityForResult(intent, 201);
                    }
                });
                this.bottomMenu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(Fragment_UProfile_Activity.this.getActivity())) {
                            FeedViewHolder.this.commentButton.performClick();
                        } else {
                            Fragment_UProfile_Activity.this.utils.showToast(Fragment_UProfile_Activity.this.getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }

    }

    /**
     * Downloads a show image at 200 by 200 and saves it as fileKey + "_other.png". As with any
     * AsyncTask, an instance can be executed only once.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey;

        ShowImageTask() {
            fileKey = "";
        }

        /**
         * Runs on a background thread. onPostExecute runs on the main thread afterwards, so saving
         * happens there.
         */
        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileKey) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", so the image URL is taken to have no query
                // string of its own.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... urls) {
            // fileKey is kept on the task so onPostExecute can name the file. urls must hold at
            // least two entries or this throws ArrayIndexOutOfBoundsException.
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(Fragment_UProfile_Activity.this.getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a playlist image at 200 by 200 and saves it as fileKey + "_other.png" through
     * savePlaylistImage. A new instance is needed for every download.
     */
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey;

        PlaylistImageTask() {
            fileKey = "";
        }

        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileKey) {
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

        protected Bitmap loadBitmap(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(Fragment_UProfile_Activity.this.getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a user image at 100 by 100 and saves it as fileKey + "_other.png" through
     * saveUserImage. A new instance is needed for every download.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey;

        UserImageTask() {
            fileKey = "";
        }

        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileKey) {
            Bitmap bitmap = null;
            try {
                // User images are requested at 100 by 100, half the size used for show and
                // playlist images.
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(Fragment_UProfile_Activity.this.getActivity(), bitmap, fileKey + "_other.png");
        }
    }
}
