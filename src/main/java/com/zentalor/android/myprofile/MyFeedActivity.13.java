package com.zentalor.android.myprofile;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.paginate.Paginate;

public class MyFeedActivity extends AppCompatActivity {

    SwipeRefreshLayout swipeRefresh;
    private LinearLayout container;
    private TouchDetectableScrollView scrollView;
    private TextView emptyText;
    private AppHelper appUtils;
    private FontHelper textFormatter;
    private UserSession badgeHelper;
    private EpisodeSession adapterHelper;
    private DatabaseHelper dataManager;
    private RecyclerView recyclerView;
    private Feedadapter feedAdapter;

    /**
     * Final, so the list object stays the same for the activity's lifetime; content changes go
     * through it rather than by swapping in a new list.
     */
    private final List<Object> items = new ArrayList<>();

    private String accessToken;
    private String userId = "";
    private String nextCursor = "";
    private String feedKey = "";
    /**
     * Pages are counted from 1.
     */
    private int currentPage = 1;
    public String emptyMessage = "empty";
    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so these are shared by every instance of this activity and outlive any single one.
     */
    private static int pageNumber = 1;
    private static int totalPages;

    // Downloads a user avatar and hands it to saveUserImage.
    class UserImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works only because callers hand execute a ready String[], which then
            // becomes the params array itself. Passing the two strings one by one would build an
            // Object[] instead, and this cast would throw ClassCastException.
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageDownloaded((Bitmap) result);
        }

        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                // Size is requested by appending a query string, so the image URL is expected to
                // carry none of its own. Avatars ask for 100 by 100, covers for 200 by 200.
                URL url = new URL(imageUrl + "?w=100&h=100");
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the URL is malformed, the request fails or the data cannot be decoded,
            // since every exception ends in the catch above.
            return bitmap;
        }

        /**
         * Runs on the worker thread via doInBackground; the key is kept so the save step can name
         * the file.
         */
        protected Bitmap fetchBitmap(String... params) {
            // Expects two elements, the image URL first and the cache key second; fewer throws
            // ArrayIndexOutOfBoundsException. fileKey is written here on the worker thread and
            // read in onPostExecute, which AsyncTask runs on the main thread after this returns.
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            // This name must match the one the bind methods test for before downloading: key plus
            // "_other.png", so key "cover" gives "cover_other.png". If the two drift apart, the
            // stored copy is never found and every bind downloads again.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other" + ".png");
        }
    }

    // Downloads a playlist cover and hands it to savePlaylistImage.
    class PlaylistImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBitmapDownloaded((Bitmap) result);
        }

        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl + "?w=200&h=200");
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onBitmapDownloaded(Bitmap bitmap) {
            // Same naming rule as the avatar task; playlists and smart playlists share this file,
            // so one image URL yields one stored copy for both.
            savePlaylistImage(MyFeedActivity.this, bitmap, fileKey + "_other" + ".png");
        }
    }

    // Downloads a show cover and hands it to saveShowImage.
    class ShowImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageDownloaded((Bitmap) result);
        }

        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl + "?w=200&h=200");
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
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
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other" + ".png");
        }
    }

    /**
     * Adapter whose holder binds three kinds of feed item: a subscribed show, a followed playlist
     * and a followed smart playlist. Each kind caches its cover in its own folder under the app's
     * files directory.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;



        /**
         * One holder layout serves every row kind, so each bind method hides the views its kind
         * does not use.
         */
        class FeedItemViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout collectionContainer, userContainer;
            CircleImageView userAvatar;
            TextView titleText, subtitleText, contentDuration, placeholderText, createdText, authorText,countText;
            TextView byText, iconOne, iconTwo, commentCount;
            TextView bodyText;
            ImageView shareIcon, contentImage, playIcon, likeIcon;
            ImageView commentButton, contentImageBar, iconFour;
            ImageButton menuButton;

            /**
             * Binds a subscribed show: the cover is cached under show_image, the poster's avatar
             * under user_image, and tapping either area opens the matching screen.
             */
            void bindShow(final SubscribeShowItem item) {
                String showImageUrl = item.getShowImageUrl();
                String showFileName = appUtils.getFileNameFromPath(showImageUrl);
                String showFilePath = getFilesDir() + "/show_image";
                File showImageFile = new File(showFilePath, showFileName + "_other" + ".png");

                // With no stored copy, two loads start: the task saves a copy for later binds, and
                // ImageLoader fills the view now. Once the file exists, later binds read it from
                // storage and skip the network.
                if (!showImageFile.exists()) {
                    new ShowImageTask().execute(new String[]{showImageUrl, showFileName + ""});
                    new ImageLoader(context, showImageUrl, contentImage, "100", "100", 0, 3);
                } else {
                    contentImage.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showFileName + "_other" + ".png"));
                }

                // Holders are recycled, so both branches set visibility; setting only one would
                // let a GONE from an earlier row carry over.
                if (!item.getCreatedAt().isEmpty()) {
                    createdText.setVisibility(View.VISIBLE);
                    createdText.setText(item.getCreatedAt());
                } else {
                    createdText.setVisibility(View.GONE);
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");

                    if (!userImageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getAuthor());
                placeholderText.setText(item.getBody().trim());
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric count,
                // which stops the bind. Round-tripping through int also normalises the text, so
                // "007" shows as "7".
                int count = Integer.parseInt(item.getCount());
                countText.setText("" + count);
                // These views serve other row kinds; hiding them on every bind keeps them off a
                // recycled holder.
                iconOne.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);


                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The profile screen opens only while a network is available; otherwise
                        // the tap just shows a toast.
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            // Extra keys are literal strings, so they must keep the exact spelling
                            // the opened screen reads.
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });



                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            // Concatenating with "" stores the id as a String extra whatever type
                            // getShowId returns.
                            intent.putExtra("show_id",""+item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            /**
             * Binds a followed playlist; its cover is cached under playlist_image and the owner is
             * shown as "By " plus the trimmed owner name.
             */
            void bindPlaylist(final FollowBoardItem item) {
                new ImageLoader(MyFeedActivity.this, item.getImageUrl(), contentImage, "100", "100", 0, 1);
                String playlistImageUrl = item.getImageUrl();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                String playlistFilePath = getFilesDir() + "/playlist_image";
                File playlistImageFile = new File(playlistFilePath, playlistFileName + "_other" + ".png");
                if (!playlistImageFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{playlistImageUrl, playlistFileName + ""});
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 0);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, playlistFileName + "_other" + ".png"));
                }
                // Avatar handling matches bindShow: user_image folder, same "_other.png" name, and
                // GONE when the item has no avatar URL.
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");

                    if (!userImageFile.exists()) {
                        //if image not exists then lets download the image , save it in storage , to use any where offline or somewhere else too!
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        //set your downloaded image directly , if its available in storage
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getOwnerName().trim());
                // An empty description hides the text view instead of showing a blank line.
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                // Same parsing rule as in bindShow: a non-numeric count throws
                // NumberFormatException.
                int count = Integer.parseInt(item.getCount());
                countText.setText("" + count);
                createdText.setText(item.getCreatedAt());
                iconOne.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                            Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", item.getOwnerId());
                            intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getDescription());
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            intent.putExtra("playlistImageLink", item.getImageUrl());
                            // Request code 201 is shared with the smart playlist row, so a
                            // returned result cannot be told apart by code alone.
                            startActivityForResult(intent, 201);

                    }
                });
            }

            /**
             * Binds a followed smart playlist. It uses the same cover folder and file naming as
             * bindPlaylist, and opens the smart playlist details screen.
             */
            void bindSmartPlaylist(final FollowSmartlistItem item) {
                String playlistImageUrl = item.getImageUrl();
                String playlistFileName = appUtils.getFileNameFromPath(playlistImageUrl);
                String playlistFilePath = getFilesDir() + "/playlist_image";
                File playlistImageFile = new File(playlistFilePath, playlistFileName + "_other" + ".png");
                if (!playlistImageFile.exists()) {
                    new PlaylistImageTask().execute(new String[]{playlistImageUrl, playlistFileName + ""});
                    new ImageLoader(context, playlistImageUrl, contentImage, "100", "100", 0, 2);
                } else {
                    contentImage.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, playlistFileName + "_other" + ".png"));
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    userAvatar.setVisibility(View.VISIBLE);
                    String userImageUrl = item.getUserImageUrl();
                    String userFileName = appUtils.getFileNameFromPath(userImageUrl);
                    String userFilePath = getFilesDir() + "/user_image";
                    File userImageFile = new File(userFilePath, userFileName + "_other" + ".png");
                    if (!userImageFile.exists()) {
                        //if image not exists then lets download the image , save it in storage , to use any where offline or somewhere else too!
                        new UserImageTask().execute(new String[]{userImageUrl, userFileName + ""});
                        new ImageLoader(context, userImageUrl, userAvatar, "100", "100", 1, 0);
                    } else {
                        //set your downloaded image directly , if its available in storage
                        userAvatar.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, userFileName + "_other" + ".png"));
                    }
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                authorText.setText(item.getBoardName());
                byText.setText("By " + item.getOwnerName().trim());
                if (!item.getDescription().equals("")) {
                    placeholderText.setText(item.getDescription().trim());
                } else {
                    placeholderText.setVisibility(View.GONE);
                }

                int count = Integer.parseInt(item.getCount());

                countText.setText("" + count);
                createdText.setText(item.getCreatedAt());
                iconOne.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                iconFour.setVisibility(View.GONE);
                likeIcon.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                userContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                collectionContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(MyFeedActivity.this)){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", item.getOwnerId());
                            intent.putExtra("BOARD_ID", item.getBoardId());
                            intent.putExtra(AppState.playlistBoardNameExtra, item.getBoardName());
                            intent.putExtra("playlistImageLink", item.getImageUrl());
                            // Same request code as the plain playlist row; the board id travels
                            // here under "BOARD_ID" rather than the AppState key.
                            startActivityForResult(intent, 201);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

        }

    }
}
