package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewShowPostItem;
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
 * This fragment lists a user's activity feed. Episode posts and show posts are bound by the same
 * view holder, which shows or hides parts of one shared layout.
 */
public class Fragment_UProfile_Activity extends Fragment {

    View rootView;
    public String emptyState = "empty";
    /**
     * The API client is static, so all instances share one.
     */
    private static ZentalorApi apiClient;
    private LinearLayout contentLayout;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private UserSession audioPlayer;
    private EpisodeSession audioManager;
    private AppHelper utils;
    private TextView headerTitle;

    //paginate
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;
    private int currentPage = 1;
    private String lastCursor = "";
    /**
     * This is static, so every instance of this fragment shares it, and it outlives any single
     * fragment.
     */
    private static int pageIndex = 1;
    /**
     * This is static as well and is shared across instances.
     */
    private static int totalPages;

    String searchText = "";
    private List<Object> feedItems = new ArrayList<>();
    private int columnCount;
    private String lastId = "";
    private CustomProgressDialog apiHelper;
    private String userId = "", accessToken;

    private String logTag = "Fragment_UProfile_Activity";

    class UserImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {

            // Callers must pass two strings, the image URL and then the file key. The key is kept
            // in a field because onPostExecute needs it to name the saved file.
            fileKey = urls[1];

            return downloadBitmap(urls[0], fileKey);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // The name built here, key plus "_other.png", must stay the same as the one
            // bindEpisodeItem and bindShowItem look for. Otherwise the cache check never finds the
            // file and every bind downloads again. The result is null when opening or decoding
            // failed, and it is still passed on.
            saveUserImage(getActivity(), result, fileKey + "_other.png");
        }

        private Bitmap downloadBitmap(String url, String key) {

            int width_170_xxxhdpi = 100;
            int height_170_xxxhdpi = 100;

            Bitmap bitmap = null;

            try {

                // The size is sent as query parameters, so a URL u becomes u?w=100&h=100. This
                // assumes the URL has no query of its own.
                String imageUrl = url + "?w=" + width_170_xxxhdpi + "&h=" + height_170_xxxhdpi;
                URL getUrl = new URL(imageUrl);

                InputStream stream = getUrl.openStream();

                bitmap = BitmapFactory.decodeStream(stream);

                stream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }

    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {

            fileKey = urls[1];

            return downloadBitmap(urls[0], fileKey);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Same naming rule as the user task: key plus "_other.png" must match the file that
            // the show bindings check under "show_image".
            saveShowImage(getActivity(), result, fileKey + "_other.png");
        }

        private Bitmap downloadBitmap(String url, String key) {

            int width_170_xxxhdpi = 200;
            int height_170_xxxhdpi = 200;

            Bitmap bitmap = null;

            try {

                // Show images are requested at 200 by 200, so u becomes u?w=200&h=200. Every
                // cached show file is at this size, whichever binding started the download.
                String imageUrl = url + "?w=" + width_170_xxxhdpi + "&h=" + height_170_xxxhdpi;
                URL getUrl = new URL(imageUrl);

                InputStream stream = getUrl.openStream();

                bitmap = BitmapFactory.decodeStream(stream);

                stream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }

    /**
     * This adapter holds a mixed list of posts. An item is expected to be either a
     * NewEpisodePostItem or a NewShowPostItem.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;


        class EpisodeViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatar;
            ImageView coverImage, badgeImage, playButton, coverImage2, iconOne, iconTwo, likeButton, commentButton;
            ImageButton shareButton;
            TextView dateText, titleText, titleText2, subtitleText, authorText, authorNameText, bodyText, placeholderText, episodeCountText, countText, likeCountText, commentCountText2;
            ConstraintLayout profileLayout, collectionLayout, bottomMenu;

            /**
             * Binds an episode post. The show-only episode count, the first icon, share and play
             * are hidden here.
             */
            void bindEpisodeItem(NewEpisodePostItem item) {

                String imagePath = item.getImageUrl();
                String imageKey = utils.getFileNameFromPath(imagePath);
                File showImagePath = new File(getActivity().getFilesDir() + "/" + "show_image", imageKey + "_other.png");

                if (!showImagePath.exists()) {
                    new ShowImageTask().execute(imagePath, "" + imageKey);
                    new ImageLoader(context, imagePath, badgeImage, "200","200", 0,1);
                } else {
                    Bitmap showBitmap = utils.loadShowImage(getActivity(), imageKey + "_other.png");
                    badgeImage.setImageBitmap(showBitmap);
                }

                // An empty picture link hides the avatar entirely. Otherwise the avatar uses the
                // same cache-or-download rule as the badge image, under "user_image" at 100 by
                // 100.
                if (!item.getUserPic().isEmpty()) {
                    avatar.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserPic();
                    String fileNameFromPath = utils.getFileNameFromPath(userImageLink);

                    File imagePath1 = new File(getActivity().getFilesDir() + "/" + "user_image", fileNameFromPath + "_other.png");

                    if (!imagePath1.exists()) {
                        new UserImageTask().execute(userImageLink, "" + fileNameFromPath);
                        new ImageLoader(context, userImageLink, avatar, "100","100", 1,0);
                    } else {
                        Bitmap userBitmap = utils.loadUserImage(getActivity(), fileNameFromPath + "_other.png");
                        avatar.setImageBitmap(userBitmap);
                    }
                } else {
                    avatar.setVisibility(View.GONE);
                }


                // When the count is empty the text view is left as it was, so a recycled row keeps
                // its earlier text.
                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCountText2.setText("" + item.getCommentCount());
                }

                // Only the exact string "true" counts as liked. "false", an empty string or any
                // other value shows the empty icon. The status must not be null.
                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                likeButton.setTag("" + item.getEpisodeId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            // The like state flips locally before sendCommentAction is called, so
                            // the icon and count change without waiting for it. The stored like
                            // count must be a decimal integer string, or parseInt throws.
                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount - 1;
                                // A count that falls below one is shown and stored as "0". For
                                // example, 1 becomes 0 and shows "0". A stored 0 would become -1,
                                // and that is also shown as "0".
                                likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");

                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount + 1;
                                likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }

                            sendCommentAction(userId,item.getEpisodeId(),"Episode");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String url = item.getAudioFile();
                            if (url != null) {
                                searchText = "0";

                                searchText = "";

                                String showName = item.getShowName();

                                String episodeNumber = String.valueOf(item.getEpisodeNumber());

                                String showSlug = item.getShowSlug();

                                String duration = String.valueOf(item.getDuration());

                                String showAuthor = item.getUserName();

                                String Image_url = item.getImageUrl();

                                String description = item.getEpisodeDesc();

                                columnCount = 0;

                                // Log.e throws if description is null, so a play click needs a
                                // non-null description.
                                Log.e("Data", description);

                                String time = item.getTimeAgo();

                                // The episode number and duration must convert to int, or parseInt
                                // throws. The trailing arguments are an empty search text, zeros
                                // and the column count, which is reset to 0 just above.
                                PostDetails collection = new PostDetails(Integer.parseInt(episodeNumber), Integer.parseInt(duration), showName, url, showAuthor, Image_url, description, searchText, 0, columnCount, 0, time, showSlug);
                                Feedadapter.this.playEpisode(collection);
                            } else {
                                utils.showToast("No Valid Audio File Detected..Try Again Later");
                            }
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);

                            intent.putExtra("content_id", item.getEpisodeId());

                            intent.putExtra("type", AppState.episodeContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, ""+item.getUserName());

                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the comment count defers to commentButton, so the network check and the
                // intent extras live in one place.
                commentCountText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentButton.performClick();
                    }
                });


                titleText.setText(item.getEpisodeName());
                titleText2.setText(item.getSubtitle());
                subtitleText.setText(item.getShowName());
                authorText.setText(item.getUserName().trim());
                dateText.setText(item.getTimeAgo());
                countText.setText(""+ item.getListenCount());

                // Play is hidden, but its listener above is still attached.
                episodeCountText.setVisibility(View.GONE);
                iconOne.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);

                String summary = item.getSummary().trim();

                // The summary is checked after trimming, so text made only of whitespace counts as
                // empty and shows the fallback text instead.
                if (summary.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText("" + item.getFallbackText());
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText("" + summary);
                }

                // The second cover shows only for content types 2 and 3.
                if (item.getContentType() == 2 || item.getContentType() == 3) {

                    coverImage2.setVisibility(View.VISIBLE);
                } else {
                    coverImage2.setVisibility(View.GONE);
                }

                if (item.getContentType() == 2 || item.getContentType() == 3) {

                    coverImage2.setVisibility(View.VISIBLE);
                } else {
                    coverImage2.setVisibility(View.GONE);
                }

                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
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
                        Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeNumber()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment","fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getImageUrl());
                        startActivity(intent);
                    }
                });


                // The whole bottom bar opens comments in the same way as the comment button.
                bottomMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

            }

            /**
             * Binds a show post. The listen count, the second icon, play, the second cover and
             * share are hidden for show rows.
             */
            void bindShowItem(NewShowPostItem item) {
                String showImageLink = item.getShowImage();
                String fileNameFromPath = utils.getFileNameFromPath(showImageLink);

                File imagePath = new File(getActivity().getFilesDir() + "/" + "show_image", fileNameFromPath + "_other.png");

                if (!imagePath.exists()) {
                    new ShowImageTask().execute(showImageLink, "" + fileNameFromPath);
                    // Show rows ask ImageLoader for 100 by 100. The stored copy from ShowImageTask
                    // is still 200 by 200.
                    new ImageLoader(context, showImageLink, badgeImage, "100", "100", 0,3);
                } else {
                    Bitmap showBitmap = utils.loadShowImage(getActivity(), fileNameFromPath + "_other.png");
                    badgeImage.setImageBitmap(showBitmap);
                }
                if (!item.getUserPic().isEmpty()) {
                    avatar.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserPic();
                    String fileNameFromPath1 = utils.getFileNameFromPath(userImageLink);

                    File imagePath1 = new File(getActivity().getFilesDir() + "/" + "user_image", fileNameFromPath1 + "_other.png");

                    if (!imagePath1.exists()) {
                        new UserImageTask().execute(userImageLink, "" + fileNameFromPath1);
                        new ImageLoader(context, userImageLink, avatar, "100","100", 1,0);

                    } else {
                        Bitmap userBitmap = utils.loadUserImage(getActivity(), fileNameFromPath1 + "_other.png");
                        avatar.setImageBitmap(userBitmap);
                    }
                } else {
                    avatar.setVisibility(View.GONE);
                }


                if (!item.getLikeCount().isEmpty()) {
                    likeCountText.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCountText2.setText("" + item.getCommentCount());
                }

                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                // The tag holds the show id for this row. In episode rows it holds the episode id.
                likeButton.setTag("" + item.getShowId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            if (item.getLikedStatus().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount - 1;
                                likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");

                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likeCount = Integer.parseInt(item.getLikeCount());

                                likeCount = likeCount + 1;
                                likeCountText.setText(likeCount > 0 ? "" + likeCount : "0");
                                item.setLikeCount(likeCount > 0 ? "" + likeCount : "0");
                            }

                            // Show likes are sent with the show id and the type "Show". Episode
                            // likes use the episode id and "Episode".
                            sendCommentAction(userId,item.getShowId(),"Show");
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);

                            intent.putExtra("content_id", item.getShowId());

                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            // Show comments carry the author name in the share extra, where
                            // episode comments carry the user name.
                            intent.putExtra(AppState.shareShowDataExtra, ""+item.getAuthorName());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCountText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentButton.performClick();
                    }
                });


                titleText.setText(item.getShowTitle());
                titleText2.setText(item.getSubtitle());
                subtitleText.setText(item.getAuthorName());
                dateText.setText(item.getPostDate());
                countText.setVisibility(View.GONE);
                iconTwo.setVisibility(View.GONE);
                placeholderText.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                coverImage2.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                String summary = item.getSummary().trim();

                if (summary.isEmpty()) {
                    placeholderText.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.GONE);
                    placeholderText.setText("" + item.getDescription());
                } else {
                    bodyText.setVisibility(View.VISIBLE);
                    placeholderText.setVisibility(View.GONE);
                    bodyText.setText("" + summary);
                }


                // The episode count must be a decimal integer string, or parseInt throws.
                // Converting to int and back drops leading zeros, so "007" shows as "7".
                int episodeCount = Integer.parseInt(item.getEpisodeCount());
                episodeCountText.setText("" + episodeCount);

                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {


                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserPic());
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
                        // requireNonNull throws a NullPointerException if the fragment is no
                        // longer attached, instead of passing null on.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            intent.putExtra("show_id", ""+item.getShowSlug());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                bottomMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This passes the network check before delegating to commentButton, which
                        // performs the same check again itself.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            commentButton.performClick();
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }



        }
    }

}
