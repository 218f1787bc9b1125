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
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.model.NetworkFeedItem;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * The feed screen for network activity. It binds NetworkFeedItem rows and caches their images
 * through the download tasks below. It also receives cart, cast-session and share callbacks.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareListener {

    /**
     * Static, so a single api instance is shared by every Fragment_Network and outlives any one of
     * them.
     */
    private static ZentalorApi apiService;
    private UserSession userSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    ProgressBar progressBar;
    private CardView featureContentCard;
    CardView headerCard;
    private int lastFeedOffset;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CardView cardView;
    String currentUserId;
    String boardName;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    String feedType2;
    public String emptyState = "empty";
    /**
     * Final with no initializer, so Java requires every constructor to assign it exactly once.
     */
    final String feedType3;
    private boolean isLoading;
    /**
     * These are Boolean wrappers and start as null. Reading one in a plain if or with ! before it
     * is assigned throws NullPointerException from unboxing.
     */
    Boolean hasMore;
    Boolean isRefreshing;
    Boolean hasMore2;
    Boolean isVisible;
    String feedType;
    String accessToken2;
    String value;
    String boardType;

    /**
     * Downloads the image at its full size, with no size query, and stores it through
     * saveDashboardImage under the base name plus "_other.png".
     */
    @SuppressLint("StaticFieldLeak")
    class FullImageTask extends AsyncTask<String, String, Bitmap> {

        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs these in that order on
         * one instance, and a task instance can only execute once, so the name cannot change
         * between them.
         */
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;

            // Any failure while opening or decoding is caught and printed, and the method returns
            // null. That null bitmap is still handed to the save step in onPostExecute.
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;

        }

        /**
         * params[0] is the image URL and params[1] the base file name. Fewer than two arguments
         * throws ArrayIndexOutOfBoundsException on the background thread.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    class Thumbnail200Task extends AsyncTask<String, String, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;

            try {
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;

        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same as Thumbnail200Task, but it requests 100x100 and stores through saveUserImage. bind
     * uses it for avatars, whose cache is checked under filesDir/user_image.
     */
    class Thumbnail100Task extends AsyncTask<String, String, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;

            try {
                InputStream in = new java.net.URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;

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
     * Downloads a 200x200 variant and stores it through saveShowImage. bind uses it for episode
     * images, whose cache is checked under filesDir/show_image.
     */
    class ShowImageTask extends AsyncTask<String, String, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return fetchBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;

            try {
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;

        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    public interface FeedListener {
        void onRefresh2();

        /**
         * Reports progress as a current value against a maximum.
         */
        void onProgress(int progress, int ProgressMax);
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        /**
         * The list holds plain Objects, so rows are not restricted to one model type at compile
         * time.
         */
        private List<Object> items;

        class FeedViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatarImage;
            ImageView coverImage;
            TextView titleText;
            TextView subtitleText;
            TextView dateText;
            ImageView episodeImage;
            ImageView audioButton;
            ImageView commentIcon;
            TextView durationText;
            TextView authorText;
            TextView contentDuration;
            TextView likesText;
            TextView tagText;
            TextView countText;
            TextView countText2;
            TextView likeCount;
            TextView commentCount;
            ImageView badgeIcon;
            ImageView likeButton;
            ImageView commentButton;
            ConstraintLayout userLayout;
            ConstraintLayout episodeRow;
            ImageButton menuButton;
            TextView footerText;

            /**
             * Fills one feed row from the model and wires its click handlers. It runs again each
             * time the holder is recycled for another item.
             */
            @SuppressLint("SetTextI18n")
            void bind(final NetworkFeedItem model) {
                // Use the locally cached image if present, otherwise download and cache it
                String thumbnail = model.getEpisodeImage();
                String tnImage = appUtils.getFileNameFromPath(thumbnail);
                // The cache check looks for filesDir/show_image/<name>_other.png, where <name> is
                // whatever getFileNameFromPath returns, for example "abc" gives
                // show_image/abc_other.png. ShowImageTask appends the same "_other.png" suffix, so
                // both sides must change together for later binds to hit the cache.
                File f = new File(getContext().getFilesDir() + "/show_image", tnImage + "_other.png");
                if (!f.exists()) {
                    // On a cache miss, two things happen. The background task stores a 200x200
                    // copy for later binds, and ImageLoader fills the view now, so the row does
                    // not wait for the download.
                    new ShowImageTask().execute(thumbnail, tnImage + "");
                    new ImageLoader(context, thumbnail,
                            episodeImage, "100", "100", 0, 1);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(
                            getContext(),
                            tnImage + "_other.png"
                    ));
                }

                // getTimePosted() must not be null, because isEmpty() would throw. An empty string
                // hides the title instead of showing a blank line.
                if (!model.getTimePosted().isEmpty()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(model.getTimePosted());
                } else titleText.setVisibility(View.GONE);
                // An empty user picture hides the avatar and skips both the cache lookup and the
                // download.
                if (!model.getUserPic().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String userImage = model.getUserPic();
                    String userImage2 = appUtils.getFileNameFromPath(userImage);

                    File f1 = new File(getContext().getFilesDir() + "/user_image", userImage2 + "_other.png");
                    if (!f1.exists()) {
                        new Thumbnail100Task().execute(userImage, userImage2 + "");
                        new ImageLoader(context, userImage,
                                avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(
                                getContext(),
                                userImage2 + "_other.png"
                        ));
                    }

                } else {
                    avatarImage.setVisibility(View.GONE);
                }
                subtitleText.setText(model.getName());
                dateText.setText(model.getUserActMessage());
                durationText.setText(model.getEpisodeName());
                // trim() requires show name, description and duration to be non-null.
                authorText.setText(model.getShowName().trim());
                tagText.setText(model.getEpisodeDesc().trim());
                contentDuration.setText(model.getDuration().trim());
                // Concatenating with "" turns a null listen count into the text "null" rather than
                // throwing.
                countText2.setText(model.getListenCount() + "");

                // These counters and buttons are hidden on every bind, not toggled per item, so a
                // recycled row never shows them in this feed.
                countText.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);

                badgeIcon.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                // Rows are recycled, so both branches must set visibility. Otherwise a row would
                // keep the icon state of the item it showed before. Only explicit values 2 and 3
                // show the icon.
                if (model.getExplicit() == 2 || model.getExplicit() == 3)
                    commentIcon.setVisibility(View.VISIBLE);
                else
                    commentIcon.setVisibility(View.GONE);

                // User profile
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the profile needs a connection. Offline, the user gets a toast
                        // and no activity is started.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", model.getUserName());
                            intent.putExtra("ImageLink", model.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }

                });

                // Play audio
                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audio = model.getAudio();

                            // Only null is rejected. An empty audio string still builds a
                            // PostDetails and reaches playEpisode.
                            if (audio != null) {
                                // These two assignments write fragment fields, not locals, so
                                // starting playback from a feed row overwrites boardType and
                                // lastFeedOffset for the whole fragment.
                                boardType = "0";
                                String title = model.getEpisodeName();
                                String showID = model.getEpisodeId();
                                String shareURL = model.getShareUrl();
                                String showName = model.getShowId();
                                String id = model.getShowName();
                                String imagelink = model.getEpisodeImage();
                                String duration = model.getDuration();
                                int sub = 0;
                                lastFeedOffset = 0;
                                String time = model.getTimePosted();
                                // Integer.parseInt throws NumberFormatException for an episode or
                                // show id that is empty, null or not numeric. Nothing catches it
                                // inside this click handler. The same holds for the parseInt and
                                // valueOf calls in the menu branches.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(showID),
                                        Integer.parseInt(showName), title, audio, id, imagelink, duration,
                                        boardType, sub, lastFeedOffset, 0, time, shareURL);
                                playEpisode(postDetails);

                            } else
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");

                        } else
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // Show episode details
                final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", model.getEpisodeImage());
                        startActivity(intent);
                    }
                });


                // Show popup menu
                menuButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint({"RestrictedApi", "RtlHardcoded"})
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // These ids pick the switch branch in the click listener below. An id
                        // added here needs a matching case there, and changing one means changing
                        // the other.
                        menu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(0, 8, 0, R.string.share);
                        menu.show();

                        final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);

                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case 1:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                                                intent.putExtra("calledByComment", false);
                                                intent.putExtra("from", "feed");
                                                intent.putExtra("episodeImageLink", "");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 4:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                                                intent.putExtra("calledByComment", true);
                                                intent.putExtra("from", "feed");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 5:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                // A null audio link blocks queueing and adding to a
                                                // board. An empty string still passes this check.
                                                if (model.getAudio() != null) {
                                                    Log.e("sepisode id", model.getEpisodeId());
                                                    appUtils.queueEpisode(model.getEpisodeId() + "", loadingDialog, userSession, appUtils, apiService);
                                                } else
                                                    appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 6:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                if (model.getAudio() != null) {
                                                    Intent addToBoardIntent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                    // The key is "episodeID", not the "episodeId" used
                                                    // for the episode detail screen. The value is an
                                                    // Integer extra, not a String.
                                                    addToBoardIntent.putExtra("episodeID", Integer.valueOf(model.getEpisodeId()));
                                                    addToBoardIntent.putExtra("caller", "fromEpisode");
                                                    startActivity(addToBoardIntent);
                                                } else
                                                    appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 7:
                                            if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                                PostDetails postDetails = new PostDetails(Integer.parseInt(model.getEpisodeId()),
                                                        Integer.parseInt(model.getShowId()), model.getEpisodeName(),
                                                        model.getAudio(), model.getShowName(), model.getEpisodeImage(),
                                                        model.getDuration(), "0",
                                                        0, Integer.parseInt(model.getListenCount()),
                                                        Integer.parseInt("0"), model.getTimePosted());
                                                if (postDetails.getDate() != null) {
                                                    new EpisodeDownloadTask().execute(postDetails);
                                                } else appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 8:
                                            // This fragment is passed as the ShareListener, so
                                            // share callbacks come back to this instance.
                                            shareHelper = new ShareOptionsDialog(getActivity(), model.getShareUrl(), model.getEpisodeName(), "Listen ",
                                                    " on podcasts.example \n", Fragment_Network.this);
                                            shareHelper.showShareOptions(AppState.episodeContentType, Integer.parseInt(model.getEpisodeId()),
                                                    model.getEpisodeName(), model.getEpisodeImage(), model.getEpisodeDesc());
                                            break;

                                        default:
                                            break;
                                    }
                                    // Every item returns false, so the click is reported as not
                                    // consumed.
                                    return false;
                                }
                            });
                            menu.show();

                    }
                });
            }
        }
    }
}
