package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * The fragment serves as the permission-result, cast-session, cart and share listener. The feed
 * rows call back into it for playback, image saving and like actions.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements  ActivityCompat.OnRequestPermissionsResultCallback, CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    private CustomProgressDialog loadingDialog;
    private AppHelper appUtils;
    private UserSession userSession;
    /**
     * Static, so every instance of this fragment shares one API client. The queue action passes it
     * through to appUtils.
     */
    private static ZentalorApi apiService;
    private String apiToken = "";

    ProgressBar progressBar;
    private CardView headerCard;
    CardView emptyCard;
    CardView retryCard;
    ImageButton scrollTopButton;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    String pageToken;

    String feedType2;
    String accessToken2;
    private int lastFeedOffset;
    RecyclerView.LayoutManager layoutManager;

    EpisodeAdapter feedAdapter3;

    public String emptyState = "empty";
    final String feedOwner;
    private boolean hasLoadedOnce;

    Boolean hasMore2;
    Boolean isLoading1;
    Boolean isVisible;
    Boolean isLastPage;
    int currentPage2;
    String boardName;
    String userName;
    String feedTitle;
    String boardType;

    /**
     * Fetches a 200x200 version of the image by appending "?w=200&h=200" to the URL. The result
     * goes to savePlaylistImage as "<name>_other.png".
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String folderName) {
            // Any failure leaves image null: a malformed URL, a connection error, or data
            // BitmapFactory cannot decode. onPostExecute then passes null on to the save method.
            Bitmap image = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                image = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
            return image;
        }

        protected Bitmap fetchBitmap(String... params) {
            // The name is kept on the task because onPostExecute receives only the bitmap and
            // needs it to build the target file name.
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as Thumbnail200Task, but it requests 100x100 and saves through saveUserImage.
     * bindFeedItem checks filesDir/user_image for the same "<name>_other.png" name before starting
     * it.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String folderName) {
            Bitmap image = null;
            try {
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                image = BitmapFactory.decodeStream(stream);
                stream.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return image;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Requests 200x200 and saves through saveShowImage. bindFeedItem checks filesDir/show_image
     * for the same "<name>_other.png" name to decide whether to start this task.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String folderName) {
            Bitmap image = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                image = BitmapFactory.decodeStream(stream);
                stream.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return image;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Unlike the other tasks, this one fetches the URL unchanged, with no size query, and saves
     * through saveDashboardImage.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String folderName) {
            Bitmap image = null;
            try {
                InputStream stream = new URL(url).openStream();
                image = BitmapFactory.decodeStream(stream);
                stream.close();

            } catch (Exception e) {
                // log exception
                e.printStackTrace();
            }
            return image;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, subtitleText, countText, countText2, likesText, tagText, dateText, durationText, authorText, contentDuration, likeCount, commentCount;
            ImageView episodeImage, likeButton, commentButton, coverImage, commentIcon, badgeIcon, badgeIcon2;
            ImageButton menuButton;
            CircleImageView avatarImage;
            ConstraintLayout userLayout, episodeRow, commentLayout;
            ImageView audioButton;

            TextView footerText;

            /**
             * This runs on every bind of a reused row. Every listener is reattached here so that
             * it captures the current item rather than one shown earlier in this row.
             */
            void bindFeedItem(final NewEpisodePostItem item) {

                // Images are cached on disk; download only those not stored yet
                String imageurl = item.getShowImage();
                // The cache key is appUtils.getImageName(url), stored as "<name>_other.png". On a
                // miss the image is downloaded for the cache and also shown directly through
                // ImageLoader at the same 200 size, so the first display does not wait for the
                // disk write. Later binds read the file instead.
                String imageName = appUtils.getFileNameFromPath(imageurl);
                File f5 = new File(getContext().getFilesDir() + "/show_image", imageName + "_other.png");
                // Rows bound before the first download's file exists each start their own download
                // of the same show image.
                if (!f5.exists()) {
                    new ShowImageTask().execute(new String[]{imageurl, "" + imageName});
                    new ImageLoader(context, imageurl, episodeImage, "200", "200", 0, 1);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), imageName + "_other.png"));
                }

                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String imageurl1 = item.getUserImage();
                    String imageName1 = appUtils.getFileNameFromPath(imageurl1);
                    File f55 = new File(getContext().getFilesDir() + "/user_image", imageName1 + "_other.png");
                    if (!f55.exists()) {
                        new Thumbnail100Task().execute(new String[]{imageurl1, "" + imageName1});
                        new ImageLoader(context, imageurl1, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), imageName1 + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                // An empty count leaves the view's current text in place.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                // The liked state is a string. Only the exact value "true" shows the filled icon;
                // anything else shows the outline.
                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                // The tag holds the post id as text.
                likeButton.setTag(item.getPostId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            // Optimistic toggle: the liked flag, icon and count change locally
                            // before the request goes out. The count is clamped at zero, so
                            // unliking a count of "1" gives "0", and unliking "0" also shows "0"
                            // rather than "-1".
                            if (item.getLikedStatus().equals("true")) {
                                item.setLikedStatus("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int count = Integer.parseInt(item.getLikeCount());
                                count = count - 1;
                                likeCount.setText((count > 0) ? "" + count : "0");
                                item.setLikeCount((count > 0) ? "" + count : "0");
                            } else {
                                item.setLikedStatus("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount());
                                count = count + 1;
                                likeCount.setText((count > 0) ? "" + count : "0");
                                item.setLikeCount((count > 0) ? "" + count : "0");
                            }
                            // The same request is sent for like and unlike. It carries only the
                            // token, the post id and the "Episode" type, so the direction is not
                            // part of this call.
                            sendBoardAction(apiToken, item.getPostId(), "Episode");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audiopath = item.getAudioUrl();
                            // Only a null audio URL is rejected. An empty string still goes on to
                            // playEpisode.
                            if (audiopath != null) {
                                boardType = "0";
                                boardType = "";

                                String epTitle = item.getEpisodeTitle();
                                String epId = item.getEpisodeId() + "";
                                String epDescription = item.getEpisodeDescription();
                                String showId = item.getShowId() + "";
                                String showName = item.getShowName();
                                String showImage = item.getShowImage();
                                String epDuration = item.getDuration();
                                lastFeedOffset = 0;
                                Log.e("Data", epDuration);
                                String feedItemType = item.getPostTitle();

                                // Episode and show ids are turned into text above and parsed back
                                // to int here, so both must be numeric.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(epId), Integer.parseInt(showId), epTitle, audiopath, showName, showImage, epDuration, boardType, 0, lastFeedOffset, 0, feedItemType, epDescription);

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
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getPostId());
                            intent.putExtra("type", AppState.episodeContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the count behaves exactly like the comment button, including its
                // connectivity check.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });

                subtitleText.setText(item.getActionText());
                dateText.setText(item.getPostDate());
                durationText.setText(item.getEpisodeTitle());
                authorText.setText(item.getShowName().trim());
                titleText.setText(item.getPostTitle());
                contentDuration.setText(item.getDuration().trim());

                countText2.setText("" + item.getListenCount());
                countText.setVisibility(View.GONE);

                badgeIcon.setVisibility(View.GONE);

                String listens = item.getListens().trim();

                // Exactly one of tagText and likesText is visible. The listens text wins when it
                // is not blank after trimming; otherwise the tag is shown.
                if (listens.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getTag());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + listens);
                }

                // The comment icon is shown only for activity types 2 and 3.
                if ((item.getActivityType() == 2) || (item.getActivityType() == 3)) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }

                if ((item.getActivityType() == 2) || (item.getActivityType() == 3)) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }

                // Set on click to user view
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUserName());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // This opens episode detail without a connectivity check, unlike the user row. The
                // episode id is sent as a String extra.
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getShowImage());
                        startActivity(intent);
                    }
                });

                // Same extras as the comment button, but this path opens the comments without
                // checking connectivity.
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getPostId());
                        intent.putExtra("type", AppState.episodeContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                        startActivity(intent);
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new popup is built on every tap with item ids 6, 7 and 8, and the
                        // switch below dispatches on those ids.
                        final PopupMenu menu = new PopupMenu(getActivity(), menuButton);
                        menu.getMenu().add(Menu.NONE, 7, 0, R.string.menuItemAddToQueue);
                        menu.getMenu().add(Menu.NONE, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(Menu.NONE, 8, 0, R.string.share);

                        menu.show();//显示菜单
                        new Intent(getActivity(), Activity_EpisodeDetail.class);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case 5:

                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getAudioUrl() != null) {
                                                appUtils.queueEpisode("" + item.getEpisodeId(), loadingDialog, userSession, appUtils, apiService);
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getAudioUrl() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // The episode id goes out as an Integer extra, so
                                                // the receiving activity must read it as an int.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getEpisodeId()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        // Objects.requireNonNull throws if the fragment is no
                                        // longer attached when the item is chosen.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            // The listen count is parsed as an int, so a
                                            // non-numeric count throws NumberFormatException here.
                                            PostDetails item1 = new PostDetails(item.getEpisodeId(), item.getShowId(), item.getEpisodeTitle(), item.getAudioUrl(), item.getShowName(), item.getShowImage(), item.getDuration(), "0", 0, Integer.parseInt(item.getListenCount()), Integer.parseInt("0"), item.getPostTitle());
                                            if (item1.getAudioPath() != null) {
                                                new EpisodeDownloadTask().execute(new PostDetails[]{item1});
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        // This fragment is passed as the ShareActionListener, so
                                        // share callbacks come back to it.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getEpisodeDescription(), item.getEpisodeTitle(), "Listen ", " on listen.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.episodeContentType, item.getEpisodeId(), item.getEpisodeTitle(), item.getShowImage(), item.getTag());
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });
                        menu.show();
                    }
                });
            }
        }
    }

    /**
     * onProgress receives the current step together with the total number of steps.
     */
    public interface FeedListener {
        void onProgress(int currentStep, int maxSteps);

        void onRefresh2();
    }
}
