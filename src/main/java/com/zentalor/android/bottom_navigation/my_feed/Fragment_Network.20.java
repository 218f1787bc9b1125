package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.bottom_navigation.my_feed.FeedListener;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

/**
 * Lint's ValidFragment check is suppressed for this class, and the class also acts as the listener
 * for cart, share and permission-result callbacks.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener,
        CartActionListener,
        CartObserver,
        ShareActionListener {

    private FeedListener feedListener;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    ProgressBar progressBar;
    private LinearLayout containerLayout;
    private ConstraintLayout contentLayout;
    private ImageView badgeIcon;
    CardView headerCard;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CardView bottomCard;
    String boardName, currentUserId;

    CustomSwipeToRefresh swipeRefresh;

    public ShareOptionsDialog shareHelper;
    String feedType2, accessToken2;
    Episodeadapter feedAdapter3;
    private String apiToken = "";
    public String status = "empty";
    /**
     * This is a blank final, so every constructor must assign it exactly once.
     */
    final String feedType3;
    Boolean hasMore2;
    Boolean hasMore3;
    Boolean hasMore;
    int pageNumber;
    String userName;
    String itemType;

    /**
     * Downloads the image at urls[0] in full size and saves it as urls[1] + "_other.png" through
     * saveDashboardImage. fileName is set on the background thread before onPostExecute reads it.
     * Passing fewer than two strings throws ArrayIndexOutOfBoundsException.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        /**
         * Any failure to open or decode the stream is printed and ends up as a null bitmap. That
         * null is still handed to the save step.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                //log the exception
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast only works when execute() gets a String[]. Since a String[] is an Object[],
            // it arrives here as the whole varargs array.
            return fetchBitmap((String[]) objects);
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap result) {
            // If the fragment has detached by the time the download finishes, getActivity()
            // returns null here.
            saveDashboardImage(getActivity(), result, fileName + "_other.png");
        }
    }

    /**
     * Same flow as FullImageTask, but it asks for a 200x200 variant and stores the result through
     * savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                //log the exception
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap result) {
            savePlaylistImage(getActivity(), result, fileName + "_other.png");
        }
    }

    /**
     * Same flow, with a 100x100 variant stored through saveUserImage. Its file names match the
     * user_image check in bindFeedItem.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                //log the exception
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap result) {
            saveUserImage(getActivity(), result, fileName + "_other.png");
        }
    }

    /**
     * Same flow, with a 200x200 variant stored through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                //log the exception
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap result) {
            saveShowImage(getActivity(), result, fileName + "_other.png");
        }
    }

    public interface FeedCallback {
        void update(int first, int second);

        void refresh();
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        // stores and recycles views as they are scrolled off screen
        class FeedViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, subtitleText, dateText, durationText, authorText, infoText,
                    likesText, tagText, countText, contentDuration, likeCount, commentCount;
            ImageView previewImage, episodeImage, audioButton, extraIcon, coverImage, likeButton, commentButton;
            CircleImageView avatarImage;
            ImageButton menuButton;
            ConstraintLayout userLayout, episodeRow, commentLayout;

            @SuppressLint("SetTextI18n")
            void bindFeedItem(NewSmartPlaylistPostItem item) {

                String smartPlaylistImageLink = item.getImageUrl();
                String fileName = appUtils.getFileNameFromPath(smartPlaylistImageLink);
                File imgFile = new File(getContext().getFilesDir() + "/" + "playlist_image" + "/" + fileName + "_other.png");

                // On a cache miss, two things happen at once. The thumbnail task writes the file
                // under the same name checked here, and ImageLoader fills the view right away.
                if (!imgFile.exists()) {
                    new Thumbnail200Task().execute(new String[]{smartPlaylistImageLink, "" + fileName});
                    new com.zentalor.android.imageloader.ImageLoader(context, smartPlaylistImageLink, episodeImage, "100", "100", 0, 2);
                } else {
                    Bitmap image = appUtils.loadPlaylistImage(getContext(), fileName + "_other.png");
                    episodeImage.setImageBitmap(image);
                }

                // An empty user image hides the avatar instead of loading anything. A null value
                // throws here, because isEmpty is called on it.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserImage();
                    String fileName1 = appUtils.getFileNameFromPath(userImageLink);

                    File imgFile1 = new File(getContext().getFilesDir() + "/" + "user_image" + "/" + fileName1 + "_other.png");
                    if (!imgFile1.exists()) {
                        new Thumbnail100Task().execute(new String[]{userImageLink, "" + fileName1});
                        new com.zentalor.android.imageloader.ImageLoader(context, userImageLink, avatarImage, "100", "100", 1, 0);
                    } else {
                        Bitmap image = appUtils.loadUserImage(getContext(), fileName1 + "_other.png");
                        avatarImage.setImageBitmap(image);
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }
                // An empty count leaves the TextView holding whatever it showed before.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                // Only the exact string "true" counts as liked. Any other value shows the outline
                // icon.
                if (item.getLiked().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                likeButton.setTag("" + item.getContentId());
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The like state changes locally before the request is sent. The item and
                        // the view both get the new count, so rebinding the row shows the same
                        // state.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int updatedCount;
                            if (item.getLiked().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                // Unliking at "0" computes -1, which the ternary turns into "0".
                                // parseInt throws NumberFormatException on an empty or non-numeric
                                // count.
                                updatedCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCount.setText(updatedCount > 0 ? "" + updatedCount : "0");
                                item.setLikeCount(updatedCount > 0 ? "" + updatedCount : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                updatedCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCount.setText(updatedCount > 0 ? "" + updatedCount : "0");
                                item.setLikeCount(updatedCount > 0 ? "" + updatedCount : "0");
                            }

                            // The request is sent after the local toggle, using the current
                            // apiToken and the content id.
                            sendBoardAction(apiToken, item.getContentId(), "Smart_Playlist");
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
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getDuration());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count behaves exactly like tapping the comment icon,
                        // including the connectivity check.
                        commentButton.performClick();
                    }
                });
                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                durationText.setText(item.getDuration());
                // Throws if the author is null. Otherwise surrounding spaces are dropped before
                // the "By " prefix, so " Ann " shows as "By Ann".
                String authorName = "By " + item.getAuthor().trim();
                authorText.setText(authorName);
                titleText.setText(item.getName());
                contentDuration.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                extraIcon.setVisibility(View.GONE);

                String tags;

                tags = item.getTags().trim();
                // Exactly one of tagText and likesText is visible. With no tags, tagText shows the
                // title; otherwise likesText shows the trimmed tags.
                if (tags.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getTitle());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + tags);
                }

                // The follow status must be a numeric string here. parseInt throws
                // NumberFormatException on anything else.
                int count = Integer.parseInt(item.getFollowStatus());

                countText.setText("" + count);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent profileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the same comment screen with the same extras as the comment icon.
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getDuration());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the playlist details with the board id and image link, unless the device
                // is offline.
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent smartPlaylist_intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            smartPlaylist_intent.putExtra("ismyboard", false);
                            smartPlaylist_intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            smartPlaylist_intent.putExtra("Y", "N");
                            smartPlaylist_intent.putExtra("BOARD_ID", item.getBoardId());
                            smartPlaylist_intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                            smartPlaylist_intent.putExtra("playlistImageLink", item.getImageUrl());
                            // The result comes back to this fragment tagged with request code 201,
                            // so the code handling it must check for that number.
                            startActivityForResult(smartPlaylist_intent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), menuButton);
                        // Menu ids: 2 is follow, 3 is unfollow, 4 is share. Only one of follow or
                        // unfollow is added. Only the exact string "false" offers follow; any
                        // other value offers unfollow.
                        if (item.getFollowStatus().equals("false")) {
                            popupMenu.getMenu().add(0, 2, 0, R.string.str_follow);
                        } else {
                            popupMenu.getMenu().add(0, 3, 0, R.string.str_unfollow);
                        }
                        popupMenu.getMenu().add(0, 4, 0, R.string.share);

                        // Setting the listener after show() still catches every tap, because taps
                        // are handled on this same main thread after this method returns.
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case 2:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            //following action
                                            loadingDialog.show();
                                            item.setFollowStatus("true");
                                            postBoardAction(apiToken, item.getBoardId());
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 3:
                                        // delete action
                                        item.setFollowStatus("false");
                                        deleteBoardAction(apiToken, item.getBoardId());
                                        break;
                                    case 4:
                                        // A new dialog is made on each tap. It is kept in the
                                        // public field, and this fragment is passed in as its
                                        // ShareActionListener.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        shareHelper.showPlaylistShareOptions(AppState.playlistContentType, item.getBoardId(), item.getDuration(), item.getImageUrl(), item.getTitle());
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the menu click as not consumed by this
                                // listener.
                                return false;
                            }
                        });
                    }
                });
            }
        }
    }
}
