package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.EpisodePostCommentItem;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists a user's activity feed. Episode artwork and user pictures are cached on disk under
 * "<key>_other.png" so later binds can skip the network.
 */
public class Fragment_UProfile_Activity extends Fragment {
    private static ZentalorApi apiClient;
    private AppHelper utils;
    private CustomProgressDialog apiHelper;
    private String logTag = "Fragment_UProfile_Activity";
    private FontHelper fontHelper;
    private TextView emptyText;
    private LinearLayout contentLayout;
    private List<Object> feedItems = new ArrayList<>();
    private UserSession audioPlayer;
    View rootView;
    SwipeRefreshLayout swipeRefresh;

    RecyclerView.LayoutManager layoutManager;
    private String lastId = "";
    private String lastCursor = "";
    public String emptyState = "empty";
    Paginate paginator;
    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them.
     */
    private static int pageIndex = 1;
    private static int totalPages;
    String searchText = "";
    private TouchDetectableScrollView scrollView;

    /**
     * Downloads an episode's show image at 200x200 for the disk cache. The execute arguments are,
     * in order, the image URL and the cache key.
     */
    class ShowImageTask extends AsyncTask {

        /**
         * Set on the background thread in loadBitmap and read later in onPostExecute, which names
         * the saved file.
         */
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        /**
         * Any exception while opening or decoding is printed and swallowed, and the method then
         * returns null. The id argument is not read here.
         */
        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bm = null;

            try {

                InputStream inputStream = new URL(url + "?w=200&h=200").openStream();
                bm = BitmapFactory.decodeStream(inputStream);

                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap loadBitmap(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        /**
         * The file name must match the one bindEpisode checks under "show_image". Otherwise the
         * cache is never found and every bind downloads again.
         */
        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same as ShowImageTask, but for user pictures at 100x100. The result is saved through
     * saveUserImage to the "user_image" cache.
     */
    class UserImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bm = null;

            try {

                InputStream inputStream = new URL(url + "?w=100&h=100").openStream();
                bm = BitmapFactory.decodeStream(inputStream);

                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap loadBitmap(String... urls) {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // Must stay in step with the "user_image" path built in bindEpisode.
            saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        /**
         * Holds one episode activity row. Annotated fields are bound by ButterKnife and the rest
         * by findViewById.
         */
        class Episode_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView
            CircleImageView imgV_userPic;

            @BindView
            TextView txt_userName, txt_episodeName, txt_showName, txt_timePosted, txt_episode_desc_user, txt_listen_count, txt_userActMessage;
            @BindView
            ImageView linear_mainContainer;
            @BindView
            CardView imgV_showLogo;

            final TextView likeCountText;
            final TextView commentCountText;
            final ImageView commentButton;
            final ImageView speedSkipButton;
            final LinearLayout defaultCard;
            final ImageView timeIcon;
            final View markerView;
            final LinearLayout userActionCard;
            LinearLayout secondLine;
            final RelativeLayout userActivityContainer;
            final ImageView explicitIcon;
            final ImageView moreOptionsButton;

            Episode_Comment_ViewHolder(View itemView, int type) {
                super(itemView);
                // Must run before any annotated view is used. The explicitly looked-up views below
                // do not depend on it.
                ButterKnife.bind(this, itemView);
                moreOptionsButton = (ImageView) itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView) itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = (TextView) itemView.findViewById(R.id.txt_commentCount);
                likeCountText = (TextView) itemView.findViewById(R.id.txt_like_count);
                defaultCard = (LinearLayout) itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView) itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActionCard = (LinearLayout) itemView.findViewById(R.id.cardV_userAct);
                secondLine = (LinearLayout) itemView.findViewById(R.id.linear_secondline);
                userActivityContainer = (RelativeLayout) itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = (ImageView) itemView.findViewById(R.id.imgV_explicitOrNot);
            }


            /**
             * Fills a recycled row from one item. Views that can be hidden are given a visibility
             * in both branches, so a row reused from another item does not keep stale state.
             */
            void bindEpisode(final EpisodePostCommentItem episodeItem) {

                String imageLink = episodeItem.getEpisodeImage();
                String fileName = utils.getFileNameFromPath(imageLink);

                // Must match the name ShowImageTask saves to.
                File file = new File(getActivity().getFilesDir() + "/show_image", fileName + "_other.png");

                // On a cache miss, the download to disk and the direct load into the view run side
                // by side. The view is filled now, and the next bind of the same image reads from
                // disk instead.
                if (!file.exists()) {

                    new ShowImageTask().execute(imageLink, "" + fileName);

                    new ImageLoader(context, imageLink, linear_mainContainer, "200", "200", 0, 1);

                } else {
                    linear_mainContainer.setImageBitmap(utils.loadShowImage(getActivity(), fileName + "_other.png"));
                }

                fontHelper.applySemiBoldFont(likeCountText);
                fontHelper.applySemiBoldFont(commentCountText);

                // The count is written only when non-empty.
                if (!episodeItem.getLikeCount().isEmpty()) {
                    likeCountText.setText("" + episodeItem.getLikeCount());
                }


                if (!episodeItem.getCommentCount().isEmpty()) {
                    commentCountText.setText("" + episodeItem.getCommentCount());
                }

                if (!episodeItem.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(episodeItem.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // An empty user image hides the picture. A non-empty one follows the same
                // cache-or-download path as the show image, at 100x100.
                if (!episodeItem.getUserImage().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userItemImageLink = episodeItem.getUserImage();
                    String userFileName = utils.getFileNameFromPath(userItemImageLink);

                    File userFile = new File(getActivity().getFilesDir() + "/user_image", userFileName + "_other.png");

                    if (!userFile.exists()) {

                        new UserImageTask().execute(userItemImageLink, "" + userFileName);

                        new ImageLoader(context, userItemImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else {

                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userFileName + "_other.png"));

                    }


                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // Visibility depends on the username, but the text shown is built from the actor
                // name and the activity text.
                if (!episodeItem.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String actUserName = episodeItem.getActorName();
                    // The leading tab separates the activity text from the actor name when the two
                    // are joined below.
                    String actText = "\t" + episodeItem.getActivityText();

                    Typeface nunito_semi_bold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface nunitoSensRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan spanTypeNunitoSemiBold = new CustomTypefaceSpan("", nunito_semi_bold);
                    CustomTypefaceSpan spanTypeNunitoHeavy = new CustomTypefaceSpan("", nunitoSensRegular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString nameString = new SpannableString(actUserName);
                    nameString.setSpan(spanTypeNunitoSemiBold, 0, actUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour span has no flags (0), while the other spans use
                    // SPAN_EXCLUSIVE_EXCLUSIVE.
                    nameString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, actUserName.length(), 0);
                    builder.append(nameString);

                    SpannableString actString = new SpannableString(actText);
                    actString.setSpan(spanTypeNunitoHeavy, 0, actText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, actText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(actString);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                // trim() on a null description throws here. The catch lets the rest of the row
                // still bind, but the episode name and description may then be left half set.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(episodeItem.getEpisodeName());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setText(episodeItem.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!episodeItem.getShowName().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(episodeItem.getShowName());
                    fontHelper.applySemiBoldFont(txt_showName);
                } else {
                    txt_showName.setVisibility(View.GONE);
                }

                // Visibility is decided by the raw count, while the displayed text comes from
                // getCommentCount.
                if (!episodeItem.getRawCommentCount().isEmpty()) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(episodeItem.getCommentCount());
                    fontHelper.applySemiBoldFont(commentCountText);
                } else {
                    commentCountText.setVisibility(View.GONE);
                }

                // Only explicit types 2 and 3 show the icon. Every other value hides it.
                if (episodeItem.getExplicitType() == 2 || episodeItem.getExplicitType() == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                } else {
                    explicitIcon.setVisibility(View.GONE);
                }


                // The second line and the user picture both open the same profile screen with the
                // same extras. A change to one should be made to the other.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent userProfileIntent;
                        // The profile screen is opened only while a network is available.
                        // Otherwise a toast is shown and nothing starts.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            userProfileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", episodeItem.getUsername());
                            userProfileIntent.putExtra("ImageLink", episodeItem.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent userProfileIntent;
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            userProfileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            userProfileIntent.putExtra("username", episodeItem.getUsername());
                            userProfileIntent.putExtra("ImageLink", episodeItem.getUserImage());
                            userProfileIntent.putExtra("from", "feed");
                            startActivity(userProfileIntent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the comment thread for this content as an episode-type item.
                // individual_post is false here.
                userActivityContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", episodeItem.getContentId());
                        intent.putExtra("type", AppState.episodeContentType);
                        intent.putExtra("individual_post", false);

                        intent.putExtra(AppState.shareShowDataExtra, episodeItem.getShowName() + "");
                        startActivity(intent);
                    }
                });

                defaultCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent episodeDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        episodeDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id is passed as a string, while the add-to-board path below
                        // passes it as an Integer.
                        episodeDetailsIntent.putExtra("episodeId", String.valueOf(episodeItem.getEpisodeId()));
                        episodeDetailsIntent.putExtra("calledByComment", false);
                        episodeDetailsIntent.putExtra("from", "feed");
                        episodeDetailsIntent.putExtra("fromHomeToComment", "fromHomeToComment");
                        episodeDetailsIntent.putExtra("episodeImageLink", episodeItem.getEpisodeImage());
                        startActivity(episodeDetailsIntent);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only items 7 (add to queue) and 6 (add to board) are added, so only
                        // those cases can be chosen from this menu.
                        PopupMenu popUp = new PopupMenu(getActivity(), moreOptionsButton);

                        popUp.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popUp.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popUp.show();
                        Intent intentEpisode = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {

                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            utils.queueEpisode("" + episodeItem.getEpisodeId(), apiHelper, audioPlayer, utils, apiClient);

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                            // Integer.valueOf throws NumberFormatException if the
                                            // episode id is not numeric text.
                                            intent.putExtra("episodeID", Integer.valueOf(episodeItem.getEpisodeId()));
                                            intent.putExtra("caller", "fromEpisode");
                                            startActivity(intent);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 7:
                                        // requireNonNull throws if the fragment is no longer
                                        // attached to an activity when the item is picked.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                                            // Every parseInt here needs numeric text. An empty or
                                            // non-numeric episode id, show id or raw comment count
                                            // throws NumberFormatException. The literal "0" and 0
                                            // arguments are fixed values for this entry point.
                                            PostDetails post = new PostDetails
                                                    (Integer.parseInt("" + episodeItem.getEpisodeId()),
                                                            Integer.parseInt("" + episodeItem.getShowId()),
                                                            episodeItem.getEpisodeName(),
                                                            episodeItem.getAudioUrl(),
                                                            episodeItem.getShowName(),
                                                            episodeItem.getEpisodeImage(),
                                                            episodeItem.getDuration(),
                                                            "0",
                                                            0,
                                                            Integer.parseInt(episodeItem.getRawCommentCount()),
                                                            Integer.parseInt("0"),
                                                            episodeItem.getTimePosted());

                                            // Queueing goes ahead only when the built post has a
                                            // date. Without one, an audio-file error toast is
                                            // shown instead.
                                            if (post.getDate() != null) {
                                                new AddToQueueTask().execute(post);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    default:
                                        break;
                                }

                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });

                        popUp.show();
                    }
                });
            }

        }
    }
}
