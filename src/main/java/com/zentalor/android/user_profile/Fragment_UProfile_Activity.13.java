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
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows followed shows, boards and smart playlists as feed rows. Row images are cached as files
 * under the app's files directory and downloaded only when no cached file exists.
 */
public class Fragment_UProfile_Activity extends Fragment {

    RecyclerView.LayoutManager layoutManager;
    Paginate paginator;
    SwipeRefreshLayout swipeRefresh;
    View rootView;
    private String logTag = "Fragment_UProfile_Activity";
    private LinearLayout contentLayout;
    private List<Object> feedItems = new ArrayList<Object>();
    private static ZentalorApi apiClient;
    /**
     * Static, so the page index and total pages are shared by every instance of this fragment and
     * outlive any one instance.
     */
    private static int pageIndex = 1;
    private String lastId = "", lastCursor = "";
    private static int totalPages;
    private String userId = "";
    private UserSession audioPlayer;
    private EpisodeSession audioManager;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private CustomProgressDialog apiHelper;
    private AppHelper utils;


    private String accessToken;
    public String emptyState = "empty";
    String searchText="";

    /**
     * Downloads a board or smart playlist cover in the background and saves it to the playlist
     * image cache.
     */
    class PlaylistImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works only because callers pass one String[] to execute(). Passing the URL
            // and key as separate arguments would build an Object[] and throw ClassCastException
            // here.
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            // Runs on the main thread after the download. The bitmap is null when the download or
            // decode failed.
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fName) {
            Bitmap bitmap = null;
            try {

                // The cover is requested at 200x200 by appending query parameters, so the URL must
                // not already carry a query string.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e) {
                // Any failure, network or decode, is only printed and yields a null bitmap.
                e.printStackTrace();
            }
            return bitmap;
        }


        /**
         * param[0] is the image URL and param[1] the cache key. The key is kept in a field because
         * onPostExecute needs it later to name the file.
         */
        protected Bitmap loadBitmap(String... param) {

            fileKey = param[1];
            return downloadBitmap(param[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {

            // The "_other.png" suffix must match the name the bind methods check for, or the
            // cached file is never found.
            savePlaylistImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same flow as PlaylistImageTask, but for user avatars: a 100x100 download stored in the user
     * image cache.
     */
    class UserImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fName) {
            Bitmap bitmap = null;
            try {

                // Avatars are requested at 100x100, half the size of covers.
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }


        protected Bitmap loadBitmap(String... param) {

            fileKey = param[1];
            return downloadBitmap(param[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same flow as PlaylistImageTask, but for show artwork stored in the show image cache.
     */
    class ShowImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fName) {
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


        protected Bitmap loadBitmap(String... param) {

            fileKey = param[1];
            return downloadBitmap(param[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveShowImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Binds the three feed item kinds into one shared row layout, hiding the parts each kind does
     * not use.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        class FeedViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout collectionLayout, profileLayout;
            ImageView itemImage, badgeImage, badgeImage2, badgeImage3, likeButton, commentButton, iconTwo;
            CircleImageView avatar;
            ImageButton shareButton;
            TextView titleText2, titleText, subtitleText, dateText, countText, commentCountText, commentCountText2, likeCountText, authorText, placeholderText, coverImage2, bodyText;


            void bindShowItem(SubscribeShowItem item) {
                // Use the cached image file when present, otherwise download and cache it
                String imageUrl = item.getImageUrl();
                // The cache file is named from the URL's file name plus "_other.png", the same
                // name ShowImageTask saves under.
                String fileName = utils.getFileNameFromPath(imageUrl);
                String fullPath = getActivity().getFilesDir() + "/" + "show_image";
                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    // On a cache miss the task fills the cache for later binds, while ImageLoader
                    // shows the image in this row right away.
                    new ShowImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, badgeImage, "100", "100", 0, 3);
                } else {
                    Bitmap BImage = utils.loadShowImage(getActivity(), fileName + "_other.png");
                    badgeImage.setImageBitmap(BImage);
                }

                if (!item.getTitle().isEmpty()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                // An empty user image hides the avatar, so neither a download nor a profile
                // picture appears for this row.
                if (!item.getUserImage().isEmpty()) {

                    avatar.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {

                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, avatar, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        avatar.setImageBitmap(BImage);
                    }

                } else {
                    avatar.setVisibility(View.GONE);
                }
                titleText2.setText(item.getDisplayName());
                subtitleText.setText(item.getDescription());
                dateText.setText(item.getDate());
                placeholderText.setText(item.getBody().trim());
                // The count must be a decimal integer string. An empty or non-numeric value throws
                // NumberFormatException. Parsing also drops leading zeros, e.g. "007" is shown as
                // "7".
                int count = Integer.parseInt(item.getCount()) ;
                countText.setText("" + count);

                    /*like and comment layout*/
                coverImage2.setVisibility(View.GONE);
                // Row views are reused by RecyclerView, so every bind sets these parts to GONE
                // again. This keeps a recycled row from showing state left by another item kind.
                likeCountText.setVisibility(View.GONE);
                commentCountText2.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                badgeImage2.setVisibility(View.GONE);
                badgeImage3.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                /*To profile activty*/
                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only while a network is available; otherwise a toast
                        // is shown.
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireNonNull throws if the fragment is no longer attached when the row
                        // is tapped.
                        if(AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))){
                            Intent i4 = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is sent as a String, whatever type getShowId() returns.
                            i4.putExtra("show_id", item.getShowId()+"");

                            i4.putExtra("from", "discover");
                            i4.putExtra("showImageLink", item.getImageUrl());
                            startActivity(i4);
                        }else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));

                        }

                    }
                });
            }

            //PLAYLIST ITEM
            void bindPlaylistItem(FollowBoardItem item) {

                new ImageLoader(getActivity(), item.getImageUrl(), badgeImage, "100", "100", 0, 1);

                String imageUrl = item.getImageUrl();
                String fileName = utils.getFileNameFromPath(imageUrl);
                // Boards and smart playlists share this cache directory. Entries are keyed only by
                // the file name taken from the URL.
                String fullPath = getActivity().getFilesDir() + "/" + "playlist_image";

                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, badgeImage, "100", "100", 0, 0);
                } else {
                    Bitmap BImage = utils.loadPlaylistImage(getActivity(), fileName + "_other.png");
                    badgeImage.setImageBitmap(BImage);
                }


                if (!item.getUserImage().isEmpty()) {

                    avatar.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {
                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, avatar, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        avatar.setImageBitmap(BImage);
                    }
                } else {
                    avatar.setVisibility(View.GONE);
                }


                titleText2.setText(item.getTitle());
                subtitleText.setText(item.getOwnerName());
                dateText.setText(item.getName());
                // Author text is trimmed and prefixed, e.g. "  Sam " becomes "By Sam".
                authorText.setText("By " + item.getAuthor().trim());
                // An empty description hides the description text instead of showing a blank line.
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount()) ;
                countText.setText("" + count);
                titleText.setText(item.getLabel());
                /*like and comment layout*/
                coverImage2.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCountText2.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                badgeImage2.setVisibility(View.GONE);
                badgeImage3.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                /*To profile activty*/
                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
                collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the board details without a network check, unlike the profile and
                        // smart playlist taps.
                        Intent i111 = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        i111.putExtra("ismyboard", false);
                        i111.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        // The board link is passed under the key "Y"; the details screen must read
                        // the same key.
                        i111.putExtra("Y", item.getBoardLink());
                        i111.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        i111.putExtra(AppState.playlistBoardNameExtra, item.getName());
                        i111.putExtra(AppState.playlistBoardDescriptionExtra, item.getDescription());
                        // This extra always carries the fixed text "SMARTPLAYLIST_OR_NOT", not a
                        // value taken from the item.
                        i111.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        i111.putExtra("playlistImageLink", item.getImageUrl());
                        // Request code 201 is shared with the smart playlist tap. Because it is
                        // started from the fragment, the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(i111, 201);
                    }
                });
            }

            //Smart-Playlist ITEM
            void bindSmartPlaylistItem(FollowSmartlistItem item) {
                String imageUrl = item.getImageUrl();
                String fileName = utils.getFileNameFromPath(imageUrl);
                // Smart playlist covers go in the same directory as board covers and are saved by
                // PlaylistImageTask.
                String fullPath = getActivity().getFilesDir() + "/" + "playlist_image";

                File mediaFile = new File(fullPath, fileName + "_other.png");
                if (!mediaFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{imageUrl, "" + fileName});
                    new ImageLoader(context, imageUrl, badgeImage, "100", "100", 0, 2);
                } else {
                    Bitmap BImage = utils.loadPlaylistImage(getActivity(), fileName + "_other.png");
                    badgeImage.setImageBitmap(BImage);
                }




                if (!item.getUserImage().isEmpty()) {

                    avatar.setVisibility(View.VISIBLE);
                    String imageUrl1 = item.getUserImage();
                    String fileName1 = utils.getFileNameFromPath(imageUrl1);
                    String fullPath1 = getActivity().getFilesDir() + "/" + "user_image";

                    File mediaFile1 = new File(fullPath1, fileName1 + "_other.png");
                    if (!mediaFile1.exists()) {
                        new UserImageTask().execute(new String[]{imageUrl1, "" + fileName1});
                        new ImageLoader(context, imageUrl1, avatar, "100", "100", 1, 0);
                    } else {
                        Bitmap BImage = utils.loadUserImage(getActivity(), fileName1 + "_other.png");
                        avatar.setImageBitmap(BImage);
                    }
                } else {
                    avatar.setVisibility(View.GONE);
                }


                //logic for setText()
                titleText2.setText(item.getTitle());
                subtitleText.setText(item.getOwnerName());
                dateText.setText(item.getName());
                authorText.setText("By " + item.getAuthor().trim());
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount()) ;
                countText.setText("" + count);
                titleText.setText(item.getLabel());


                /*like and comment layout*/
                coverImage2.setVisibility(View.GONE);
                likeCountText.setVisibility(View.GONE);
                commentCountText2.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                badgeImage2.setVisibility(View.GONE);
                badgeImage3.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);


                /*To profile activty*/
                profileLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent i111 = new Intent(getActivity(), Activity_Playlist_SmartPlaylist_Details.class);
                            i111.putExtra("ismyboard", false);
                            i111.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            i111.putExtra("Y", item.getBoardLink());
                            // The smart playlist screen gets the board id under the literal key
                            // "BOARD_ID", not the AppState extra used for boards.
                            i111.putExtra("BOARD_ID", item.getBoardId());
                            i111.putExtra(AppState.playlistBoardNameExtra, item.getName());
                            i111.putExtra("playlistImageLink", item.getImageUrl());
                            // Uses the same request code 201 as the board tap, so a result handler
                            // cannot tell the two apart by code.
                            startActivityForResult(i111, 201);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

        }


    }
}
