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
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

/**
 * The lint check for fragment constructors is suppressed because feedType3 is final, so every
 * constructor must assign it.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {


    private UserSession userSession;
    private CustomSwipeToRefresh swipeRefresh;

    private AppHelper appHelper;
    private CustomProgressDialog progressDialog;

    /**
     * Static, so one API client is shared by every instance of this fragment and outlives any
     * single one.
     */
    private static ZentalorApi apiService;
    ProgressBar progressBar;

    RecyclerView.LayoutManager layoutManager;


    /**
     * Final, so it is fixed for the life of the fragment.
     */
    final String feedType3;
    String feedType2, accessToken2;
    private LinearLayout closePlaylistLayout;
    private LinearLayout closeSmartPlaylistLayout;
    ImageButton actionButton;
    private TextView emptyText2;

    CardView cardView,headerCard;


    public String emptyValue = "empty";



    Boolean hasMore, hasMore2, isRefreshing,isVisible;


    /**
     * Reset to 0 before each play request and passed into PostDetails as a position.
     */
    private int lastFeedOffset;

    public ShareOptionsDialog shareHelper;




    /**
     * Callback for feed loading; onProgress reports done out of total items.
     */
    public interface FeedListener {
        void onProgress(int done, int total);
        void onRefresh2();

    }



    private boolean isLoading = false;





    /**
     * Downloads a 250x250 variant by appending a size query to the URL and caches it through
     * saveImageToCache. params[0] is the image URL and params[1] the base file name.
     */
    class LargeImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        /**
         * fileName is written here on the worker thread and read in onPostExecute, which AsyncTask
         * runs on the main thread after this returns.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The cached file name is fileName + "_other.png"; lookups elsewhere use the same
            // suffix.
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String filename) {
            // Stays null if opening, reading or decoding fails; that null is what reaches
            // onPostExecute.
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", so the URL passed in is expected to have no
                // query of its own.
                InputStream in = new URL(url + "?w=250&h=250").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0],fileName);
        }

        protected void saveBitmap(Bitmap result) {
            saveImageToCache(getActivity(), result, fileName + "_other.png");
        }


    }

    /**
     * Same as LargeImageTask but fetches the URL as given, with no size query, and saves through
     * saveDashboardImage.
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String filename) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0],fileName);
        }

        protected void saveBitmap(Bitmap result) {
            saveDashboardImage(getActivity(), result, fileName + "_other.png");
        }


    }

    /**
     * Fetches a 200x200 variant and saves through savePlaylistImage. bindFeedItem checks for this
     * file under "playlist_image" before starting the task.
     */
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String filename) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0],fileName);
        }

        protected void saveBitmap(Bitmap result) {
            savePlaylistImage(getActivity(), result, fileName + "_other.png");
        }


    }

    /**
     * Fetches a 100x100 variant and saves through saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String filename) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0],fileName);
        }

        protected void saveBitmap(Bitmap result) {
            saveUserImage(getActivity(), result, fileName + "_other.png");
        }


    }



    String currentUserId;

    String itemType,boardName,userName,boardType;



    /**
     * Adapter for the feed list. Items are held as plain Objects; the holder binds them as
     * BannerItem.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;


        class FeedViewHolder extends RecyclerView.ViewHolder {

            TextView authorText, tagText, subtitleText, countText,countText2, likesText, contentDuration,durationText, dateText,titleText, likeCount, commentCount;
            ImageView episodeImage, audioButton, likeButton, commentButton, commentIcon, badgeIcon,coverImage;
            ConstraintLayout episodeRow, userLayout;
            ImageButton menuButton;
            CircleImageView avatarImage;
            TextView footerText;


            /**
             * Binds one feed row. Images are taken from the local cache when present; otherwise a
             * background download fills the cache while ImageLoader shows the image for this bind.
             */
            void bindFeedItem(final BannerItem item) {

                // getShareUrl() holds the show image URL. It is also passed on as
                // "episodeImageLink" when the row is opened.
                if(!item.getShareUrl().isEmpty()) {

                    String url = item.getShareUrl();
                    String filename = appHelper.getFileNameFromPath(url);
                    // This path and the file name must match what ShowImageTask writes, or the
                    // cache is never hit and the image is downloaded on every bind.
                    File image = new File(getContext().getFilesDir() + "/show_image", filename + "_other.png");
                    if (!image.exists()) {
                        new ShowImageTask().execute(new String[]{url, "" + filename});
                        new ImageLoader(context, url, episodeImage, "200", "200", 0,1);


                    } else {

                        episodeImage.setImageBitmap(appHelper.loadShowImage(getContext(), filename + "_other.png"));
                    }
                }
                // getEpisodeDesc() holds the cover image URL, cached under "playlist_image".
                if(!item.getEpisodeDesc().isEmpty()){

                    String url = item.getEpisodeDesc();
                    String filename = appHelper.getFileNameFromPath(url);
                    File image = new File(getContext().getFilesDir() + "/playlist_image", filename + "_other.png");
                    if (!image.exists()) {
                        new Thumbnail200Task().execute(new String[]{url, "" + filename});
                        new ImageLoader(context, url, coverImage, "200", "200", 0,2);


                    } else {

                        // Only reached when the file already exists, so the load reads a completed
                        // earlier download.
                        coverImage.setImageBitmap(appHelper.loadPlaylistImage(getContext(), filename + "_other.png"));
                    }

                }



                subtitleText.setText(item.getUserPic());
                dateText.setText(item.getEpisodeName());
                titleText.setText(item.getTimePosted());
                durationText.setText(item.getEpisodeId());
                authorText.setText(item.getShowName().trim());
                contentDuration.setText(item.getEpisodeImage().trim());

                // The tag is hidden only when the user name is exactly empty.
                if (!item.getUserName().equals("")) {
                    tagText.setText(item.getUserName().trim());
                } else {

                    tagText.setVisibility(View.GONE);

                }
                // Only countText2 is shown; every other counter, icon and the avatar are hidden
                // for this row type.
                countText2.setText(""+item.getCommentCount());
                countText.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
                avatarImage.setVisibility(View.INVISIBLE);

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getContext())) {

                            // getName() holds the board id here. It is parsed as an int below and
                            // throws NumberFormatException if it is not numeric.
                            Log.d("BOARD_ID",item.getName());
                            Intent playlistDetailsIntent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                            playlistDetailsIntent.putExtra("ismyboard", false);
                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            playlistDetailsIntent.putExtra("Y", "N");

                            playlistDetailsIntent.putExtra(AppState.playlistBoardIdExtra,Integer.parseInt(item.getName()));
                            // The board name comes from getUserPic(), the same value shown in
                            // subtitleText.
                            playlistDetailsIntent.putExtra(AppState.playlistBoardNameExtra, item.getUserPic());
                            playlistDetailsIntent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            // Request code 201 identifies this launch when the result comes back.
                            startActivityForResult(playlistDetailsIntent, 201);
                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }

                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getContext())) {

                            Intent playlistDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            // The "episodeId" extra is filled from getShowId().
                            playlistDetailsIntent.putExtra("episodeId", String.valueOf(item.getShowId()));
                            playlistDetailsIntent.putExtra("calledByComment", false);
                            playlistDetailsIntent.putExtra("fromHomeToComment", "");
                            playlistDetailsIntent.putExtra("episodeImageLink", item.getShareUrl());
                            startActivity(playlistDetailsIntent);
                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }


                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only ids 7 and 6 are added to this menu; the switch below acts on the
                        // selected id.
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popup.show();

                        final Intent playlistDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item1) {

                                // item ids: 5 queue via server, 6 add to playlist, 7 local task, 1 open comments
                                switch (item1.getItemId()) {


                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if(item.getAudio()!=null){
                                                appHelper.queueEpisode("" + item.getShowId(), progressDialog, userSession, appHelper, apiService);

                                            }else {

                                                appHelper.showToast(getString(R.string.str_audio_file_error));

                                            }

                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }


                                        break;

                                    case 6:


                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if(item.getAudio()!=null){
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // Integer.valueOf throws NumberFormatException if
                                                // the show id is not numeric.
                                                intent.putExtra("episodeID",Integer.valueOf(item.getShowId()));
                                                intent.putExtra("caller","fromEpisode");
                                                startActivity(intent);

                                            }else {

                                                appHelper.showToast(getString(R.string.str_audio_file_error));

                                            }
                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }
                                        break;

                                    case 7:

                                        // requireNonNull throws if the fragment is no longer
                                        // attached to an activity.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            // Show id, listen count, comment count and duration
                                            // must all be numeric strings, or parseInt throws
                                            // before any download starts.
                                            PostDetails episodeModel = new PostDetails(Integer.parseInt(item.getShowId()), Integer.parseInt(item.getListenCount()), item.getEpisodeId(), item.getAudio(),
                                                    item.getShowName(), item.getShareUrl(), item.getEpisodeImage(), "0", 0, Integer.parseInt(item.getCommentCount()), Integer.parseInt(item.getDuration()),item.getUserActMessage());

                                                // The download starts only when the built model's
                                                // getDate() is non-null; otherwise the audio-file
                                                // error toast is shown.
                                                if(episodeModel.getDate()!=null){
                                                    new EpisodeDownloadTask().execute(episodeModel);
                                                }
                                                else {

                                                    appHelper.showToast(getString(R.string.str_audio_file_error));

                                                }
                                        } else {

                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }
                                        break;

                                    case 1:

                                     if (AppHelper.isNetworkConnected(getActivity())) {
                                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            playlistDetailsIntent.putExtra("episodeId", String.valueOf(item.getShowId()));
                                            playlistDetailsIntent.putExtra("calledByComment", false);
                                            playlistDetailsIntent.putExtra("from", "feed");
                                            playlistDetailsIntent.putExtra("fromHomeToComment", "");
                                            playlistDetailsIntent.putExtra("episodeImageLink", "");
                                            startActivity(playlistDetailsIntent);
                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }


                                        break;
                                }

                                // Returning false reports the click as not consumed by this
                                // listener.
                                return false;
                            }
                        });
                        popup.show();
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Playback needs a connection; the check comes before the item is read.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audioURL = item.getAudio();

                        if(audioURL!=null)
                        {
                            // Writes the shared fragment field, so any later reader of boardType
                            // sees "0" after a play.
                            boardType = "0";
                            String audioName = item.getEpisodeId();
                            String audioShowId = item.getShowId();
                            String audioListenCount = item.getListenCount();
                            String audioShowName = item.getShowName();
                            String audioImageUrl = item.getShareUrl();
                            String episodeImage = item.getEpisodeImage();
                            lastFeedOffset=0;
                            String date = item.getTimePosted();

                            // parseInt throws NumberFormatException if the show id or listen count
                            // is not numeric.
                            PostDetails postDetails = new PostDetails(Integer.parseInt(audioShowId), Integer.parseInt(audioListenCount), audioName, audioURL, audioShowName, audioImageUrl, episodeImage, boardType, 0, lastFeedOffset,0, date,"");

                                playEpisode(postDetails);

                        }else {


                            appHelper.showToast("No Valid Audio File Detected..Try Again Later");

                        }


                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }





                    }
                });

            }

        }

    }
}
