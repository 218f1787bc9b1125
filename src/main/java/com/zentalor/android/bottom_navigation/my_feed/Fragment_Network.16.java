package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, CastPlayer.SessionAvailabilityListener,
        CartActionListener, CartObserver, ShareActionListener {

    private UserSession userSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;

    ProgressBar progressBar;

    private LinearLayout closePlaylistLayout, closeSmartPlaylistLayout;

    private ConstraintLayout contentLayout;
    private TextView emptyText2;

    CardView feedCard;
    ImageButton actionButton;

    RecyclerView.LayoutManager layoutManager;

    CardView promptCard;
    String accessToken, feedType;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    String currentUserId;
    private String apiToken = "";
    public String emptyState = "empty";
    final String feedType2;
    Boolean isRefreshing;
    Boolean hasMore;
    Boolean isLoadingMore;
    private boolean isFetching;
    int pageNumber;
    String feedUrl, emptyText, token;

    public interface FeedListener {
        public void onRefresh2();

        void onProgress(int i, int i2);

    }

    /**
     * Downloads one image off the main thread and stores it as a PNG named from the given file
     * name. It is driven through execute(link, fileName). Android does not allow network reads on
     * the main thread, which is why the fetch sits in doInBackground.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] is the image link and params[1] is the base file name. Any other order
            // saves the image under the wrong name.
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread once the download is done. The result is null if the
            // download or decode failed.
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String v, String imageName) {
            Bitmap computedBitmap = null;
            try {
                // The link is used as given, with no size query, so the full-size image is
                // decoded.
                URL url = new URL(v);
                InputStream stream;
                stream = url.openStream();
                computedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return computedBitmap;
        }

        protected Bitmap fetchBitmap(String... p1) {
            // fileName is set in the background and read in onPostExecute. AsyncTask makes that
            // write visible to the main thread, and an instance runs only once, so the field
            // always belongs to this run.
            fileName = p1[1];
            return downloadBitmap(p1[0], fileName);
        }

        protected void saveBitmap(Bitmap u) {
            // The saved name is the base name plus "_other.png", for example "cover" becomes
            // "cover_other.png". The exists checks in the adapter look for the same suffix.
            saveDashboardImage(getActivity(), u, fileName + "_other.png");
        }
    }


    /**
     * Same download-and-save flow, but asks for a 200x200 copy and stores it through
     * savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String v, String imageName) {
            Bitmap computedBitmap = null;
            try {
                // The size query is appended as raw text, so the link must not already carry a
                // query string. A link ending in cover.jpg becomes cover.jpg?w=200&h=200.
                URL url = new URL(v + "?w=200&h=200");
                InputStream stream;
                stream = url.openStream();
                computedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return computedBitmap;
        }

        protected Bitmap fetchBitmap(String... p1) {
            fileName = p1[1];
            return downloadBitmap(p1[0], fileName);
        }

        protected void saveBitmap(Bitmap u) {
            savePlaylistImage(getActivity(), u, fileName + "_other.png");
        }
    }

    /**
     * Same flow with a 100x100 copy, stored through saveUserImage. Used for author avatars.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String v, String imageName) {
            Bitmap computedBitmap = null;
            try {
                URL url = new URL(v + "?w=100&h=100");
                InputStream stream;
                stream = url.openStream();
                computedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return computedBitmap;
        }

        protected Bitmap fetchBitmap(String... p1) {
            fileName = p1[1];
            return downloadBitmap(p1[0], fileName);
        }

        protected void saveBitmap(Bitmap u) {
            saveUserImage(getActivity(), u, fileName + "_other.png");
        }
    }

    /**
     * Same flow with a 200x200 copy, stored through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String v, String imageName) {
            Bitmap computedBitmap = null;
            try {
                URL url = new URL(v + "?w=200&h=200");
                InputStream stream;
                stream = url.openStream();
                computedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return computedBitmap;
        }

        protected Bitmap fetchBitmap(String... p1) {
            fileName = p1[1];
            return downloadBitmap(p1[0], fileName);
        }

        protected void saveBitmap(Bitmap u) {
            saveShowImage(getActivity(), u, fileName + "_other.png");
        }
    }

    /**
     * Binds follow rows for two item types: boards through bindData and smart playlists through
     * bindData2.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarImage;
            ImageView coverImage, episodeImage, audioButton, commentIcon;
            TextView titleText, subtitleText, dateText, durationText, authorText, infoText,
                    likesText, tagText, countText, countText2, likeCount, commentCount;
            ImageView badgeIcon2, likeButton, commentButton;
            ConstraintLayout userLayout, episodeRow;
            ImageButton menuButton;


            /**
             * Fills a row for a followed board. The cover and avatar are cached as files under the
             * app's files directory.
             */
            void bindData(final FollowBoardItem content) {

                ImageLoader imageLoader6 = new ImageLoader(getContext(), content.getListingImagethumbUrl(),
                            episodeImage, "100", "100", 0, 1
                    );


                //***Downloading Cover Image***//
                String coverImageLink = content.getListingImagethumbUrl();
                String fileName4 = appUtils.getFileNameFromPath(coverImageLink);
                // The cache key is the link's file name plus "_other.png" in the playlist_image
                // folder. It must match the folder and suffix the save side uses, or every bind
                // downloads again.
                File dirFile4 = new File(getContext().getFilesDir() + "/playlist_image", fileName4 + "_other.png");
                if (dirFile4.exists() == false) {
                    // On a cache miss the 200px copy is saved in the background. ImageLoader fills
                    // the view now so the row is not blank while that runs. Later binds read the
                    // file instead.
                    new Thumbnail200Task().execute(coverImageLink, fileName4 + "");
                    ImageLoader imageLoader = new ImageLoader(
                            context,
                            coverImageLink,
                            episodeImage,
                            "100",
                            "100",
                            0, 0
                    );
                } else {
                    Bitmap bitmap5 = appUtils.loadPlaylistImage(getContext(), fileName4 + "_other.png");
                    episodeImage.setImageBitmap(bitmap5);
                }

                // An empty author image link hides the avatar. Holders are reused, so visibility
                // is set in both branches.
                if (!content.getAuthorImageThumbNail().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String accountImageLink = content.getAuthorImageThumbNail();
                    String fileName5 = appUtils.getFileNameFromPath(accountImageLink);
                    // Avatars use the user_image folder with the same "_other.png" suffix rule.
                    File dirFile5 = new File(getContext().getFilesDir() + "/user_image", fileName5 + "_other.png");
                    if (dirFile5.exists() == false) {
                        new Thumbnail100Task().execute(accountImageLink, fileName5 + "");
                        ImageLoader imageLoader7 = new ImageLoader(
                                context,
                                accountImageLink,
                                avatarImage,
                                "100",
                                "100",
                                1, 0
                        );
                    } else {
                        Bitmap bitmap6 = appUtils.loadUserImage(getContext(), fileName5 + "_other.png");
                        avatarImage.setImageBitmap(bitmap6);
                    }
                }else {
                	avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(content.getListingSubtitle());
                dateText.setText(content.getListingDate());
                durationText.setText(content.getListingDuration());
                // getListingAuthor() must not be null, or trim() throws.
                authorText.setText("By "+content.getListingAuthor().trim());
                if(!content.getListingTag().equals("")){
                    tagText.setText(content.getListingTag().trim());
                }else{
                    tagText.setVisibility(View.GONE);
                }

                // The follow count arrives as text and must be a plain decimal integer. An empty
                // or non-numeric value throws NumberFormatException and fails the bind.
                final int followCount = Integer.parseInt(content.getListingFollowCount());
                countText.setText(followCount + "");

                titleText.setText(content.getListingTitle());
               

                // Follow rows show only the follow count. The like, comment, badge and audio
                // widgets in this holder are hidden.
                countText2.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);

            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", content.getAuthorUsername());
                        intent.putExtra("ImageLink", content.getAuthorImageThumbNail());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });
             // Opens the board details screen with request code 201. The name extra is filled from
             // getListingDuration and the description from getListingTag.
             episodeRow.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	
                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", content.getListingType());
                        intent.putExtra(AppState.playlistBoardIdExtra, content.getListingId());
                        intent.putExtra(AppState.playlistBoardNameExtra, content.getListingDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, content.getListingTag());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", content.getListingImagethumbUrl());

                        startActivityForResult(intent, 201);
                    
                 }
             });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // The bookmark flag is a string. Only the exact value "false" offers
                        // Follow; any other value, including "true", offers Unfollow.
                        if (content.getListingIsBookmarked().equals("false")) {
                            // Item ids 2, 3 and 4 are matched by the switch below, so they must
                            // stay in step.
                            menu.getMenu().add(Menu.NONE, 2, 0, R.string.str_follow);
                        } else {
                            menu.getMenu().add(Menu.NONE, 3, 0, R.string.str_unfollow);
                        }
                        menu.getMenu().add(Menu.NONE, 4, 0, R.string.share);

                        menu.show();

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case 2:

                                        // Follow needs a connection. Without one only a toast is
                                        // shown and the flag is left unchanged.
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            loadingDialog.show();
                                            // The flag is flipped before the request is sent, so
                                            // the next menu already offers the opposite action.
                                            content.setListingIsBookmarked("true");
                                            followBoard(apiToken, content.getListingId(), 0);


                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }


                                        break;
                                    case 3:

                                        // Unfollow flips the flag and sends the request without
                                        // checking the connection or showing the loading dialog.
                                        content.setListingIsBookmarked("false");
                                        sendStatusRequest(apiToken, content.getListingId());


                                        break;
                                    case 4:
                                        // Share passes the same duration and tag values the
                                        // details screen receives as name and description.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "",
                                                "", "", Fragment_Network.this);
                                        shareHelper.shareContent(AppState.playlistContentType, content.getListingId(),
                                                content.getListingDuration(), content.getListingImagethumbUrl(),content.getListingTag());
                                        break;

                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }

                        });


                    }
                });

            }


            /**
             * Fills a row for a followed smart playlist. Caching, visibility and menu rules match
             * bindData.
             */
            void bindData2(final FollowSmartlistItem content) {

                //***Downloading Cover Image***//
                String coverImageLink = content.getListingImageThumbNail();
                String fileName4 = appUtils.getFileNameFromPath(coverImageLink);
                File dirFile4 = new File(getContext().getFilesDir() + "/playlist_image", fileName4 + "_other.png");
                // On a cache miss the 200px cover is saved in the background and ImageLoader fills
                // the view meanwhile.
                if (dirFile4.exists() == false) {
                    new Thumbnail200Task().execute(coverImageLink, fileName4 + "");
                    ImageLoader imageLoader = new ImageLoader(
                            context,
                            coverImageLink,
                            episodeImage,
                            "100",
                            "100",
                            0, 2
                    );
                } else {
                    Bitmap bitmap5 = appUtils.loadPlaylistImage(getContext(), fileName4 + "_other.png");
                    episodeImage.setImageBitmap(bitmap5);
                }


                // An empty author image link hides the avatar. Both branches set visibility
                // because holders are reused.
                if (!content.getListingAuthorImage().isEmpty()) {
                	avatarImage.setVisibility(View.VISIBLE);
                    String accountImageLink = content.getListingAuthorImage();
                    String fileName5 = appUtils.getFileNameFromPath(accountImageLink);
                    File dirFile5 = new File(getContext().getFilesDir() + "/user_image", fileName5 + "_other.png");
                    if (dirFile5.exists() == false) {
                        new Thumbnail100Task().execute(accountImageLink, fileName5 + "");
                        ImageLoader imageLoader7 = new ImageLoader(
                                context,
                                accountImageLink,
                                avatarImage,
                                "100",
                                "100",
                                1, 0
                        );
                    } else {
                        Bitmap bitmap6 = appUtils.loadUserImage(getContext(), fileName5 + "_other.png");
                        avatarImage.setImageBitmap(bitmap6);
                    }
                }else {
                	avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(content.getListingSubtitle());
                dateText.setText(content.getListingDate());
                durationText.setText(content.getListingDuration());
                authorText.setText("By "+content.getListingAuthor().trim());
                if(!content.getListingTag().equals("")){
                    tagText.setText(content.getListingTag().trim());
                }else{
                    tagText.setVisibility(View.GONE);
                }

                // Same rule as for boards: the count must parse as an integer, or the bind throws.
                final int followCount = Integer.parseInt(content.getListingFollowCount());
                countText.setText(followCount + "");

                titleText.setText(content.getListingTitle());

                countText2.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", content.getAuthorUsername());
                            intent.putExtra("ImageLink", content.getListingAuthorImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike the board row, opening a smart playlist first checks the
                        // connection.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", content.getListingType());
                            // The smart playlist details screen receives the id under the literal
                            // "BOARD_ID" key, not the AppState extra used for boards.
                            intent.putExtra("BOARD_ID", content.getListingId());
                            intent.putExtra(AppState.playlistBoardNameExtra, content.getListingDuration());
                            intent.putExtra("playlistImageLink", content.getListingImageThumbNail());

                            startActivityForResult(intent,201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });


                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // Only the exact string "false" offers Follow. Ids 2, 3 and 4 must match
                        // the switch below.
                        if (content.getListingIsBookmarked().equals("false")) {
                            menu.getMenu().add(Menu.NONE, 2, 0, R.string.str_follow);
                        } else {
                            menu.getMenu().add(Menu.NONE, 3, 0, R.string.str_unfollow);
                        }
                        menu.getMenu().add(Menu.NONE, 4, 0, R.string.share);
                        menu.show();

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case 2:


                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The flag is set to "true" before postBoardAction
                                            // runs, so the menu changes at once.
                                            loadingDialog.show();
                                            content.setListingIsBookmarked("true");
                                            postBoardAction(apiToken, content.getListingId());

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }


                                        break;
                                    case 3:

                                        // Unfollow flips the flag and calls deleteBoardAction
                                        // without a connection check.
                                        content.setListingIsBookmarked("false");
                                        deleteBoardAction(apiToken, content.getListingId());
                                        break;
                                    case 4:
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        shareHelper.shareContent(AppState.playlistContentType, content.getListingId(),
                                                content.getListingDuration(), content.getListingImageThumbNail(),content.getListingTag());
                                        break;

                                }
                                return false;
                            }

                        });

                    }
                });

            }
        }
     }
}
