package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.BannerItem;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Fragment_UProfile_Activity extends Fragment {
    /**
     * These are static, so every instance of this fragment shares one page counter and API client,
     * and they outlive any single instance. Paging starts at 1.
     */
    private static int pageIndex = 1;
    private static int totalPages;
    private static ZentalorApi profileApi;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;
    String searchText = "";
    View rootView;
    private LinearLayout contentLayout;
    private String logTag = "Fragment_UProfile_Activity";
    private AppHelper utils;
    private CustomProgressDialog apiHelper;
    private FontHelper fontHelper;
    private UserSession audioPlayer;
    private List<Object> feedItems = new ArrayList<>();
    private String lastId = "";
    private String lastCursor = "";
    public String emptyState = "empty";

    /**
     * Downloads a user picture and saves it to the user image cache under the given key. It takes
     * a link and a key as a String array, in that order.
     */
    class UserImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] parameter) {

            return loadBitmap((String[]) parameter);
        }

        @Override
        protected void onPostExecute(Object result) {

            saveBitmap((Bitmap) result);

        }

        private Bitmap downloadBitmap(String url, String key) {

            URL imageUrl;
            Bitmap bitmap = null;
            try {
                // The size request is appended to the link as given. A link L is fetched as L +
                // "?w=100&h=100".
                imageUrl = new URL(url + "?w=100&h=100");
                InputStream in = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return bitmap;

        }

        protected Bitmap loadBitmap(String... parameter) {

            // fileKey is written on the background thread and read in onPostExecute. AsyncTask
            // runs the two in that order, so the key set here is the one used when saving.
            fileKey = parameter[1];
            return downloadBitmap(parameter[0], fileKey);
        }

        protected void saveBitmap(Bitmap result) {

            // The name must match what bind() checks under user_image, which is the key followed
            // by "_other.png".
            saveUserImage(getActivity(), result, fileKey + "_other" + ".png");


        }
    }

    /**
     * This does the same as UserImageTask, for show artwork, at a larger size and saved through
     * saveShowImage.
     */
    class ShowImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] parameter) {

            return loadBitmap((String[]) parameter);
        }

        @Override
        protected void onPostExecute(Object result) {

            saveBitmap((Bitmap) result);

        }

        private Bitmap downloadBitmap(String url, String key) {

            URL imageUrl;
            Bitmap bitmap = null;
            try {
                // This task asks for a 200 by 200 image. For link L the request is L +
                // "?w=200&h=200".
                imageUrl = new URL(url + "?w=200&h=200");
                InputStream in = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return bitmap;

        }

        protected Bitmap loadBitmap(String... parameter) {

            fileKey = parameter[1];
            return downloadBitmap(parameter[0], fileKey);
        }

        protected void saveBitmap(Bitmap result) {

            // The saved name is fileKey + "_other.png", for example "abc" becomes "abc_other.png".
            // bind() looks for this same name under show_image, so changing the suffix in one
            // place means cached files are never found.
            saveShowImage(getActivity(), result, fileKey + "_other" + ".png");


        }
    }

    /**
     * Of the holders in this adapter, user_activity_holder_like is the one that takes an inflated
     * view and binds a BannerItem.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }
        }

        class user_activity_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;


            protected user_activity_holder1() {
                super(null);
            }
        }

        class user_activity_holder_like extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            ImageView moreOptionsButton;
            ImageButton commentButton;
            LinearLayout cardContainer;
            ImageView timeIcon;
            View marker;
            LinearLayout userActivityCard;
            LinearLayout secondLine;
            RelativeLayout activityLayout;
            ImageView explicitIcon;


            user_activity_holder_like(View itemView, int app_version) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                cardContainer = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActivityCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                activityLayout = itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = itemView.findViewById(R.id.imgV_explicitOrNot);

            }

            /**
             * BannerItem getters carry this row's data. getAction() is the episode image link,
             * getBannerTitle() the user image link, getBannerImage() the username, getBannerId()
             * the posted-time text, getDescription() the episode name, getStartDate() the
             * description, getSubtitle() the show name and getCategory() the episode id.
             */
            void bind(BannerItem item) {

                // getAction() must be non-null. Log.e rejects a null message, and the same link
                // also keys the show image cache.
                Log.e("episode_like5", item.getAction());

                String imageLink = item.getAction();


                // The cache key is whatever getFileNameFromPath returns for the link, so links
                // that map to the same key share one cached file.
                String fileName = utils.getFileNameFromPath(imageLink);

                // Use the cached copy if it was saved before, otherwise download it.
                File photo = new File(getActivity().getFilesDir() + "/show_image", fileName + "_other" + ".png");

                // On a cache miss, two things happen. The task downloads and saves a copy for
                // later binds, while ImageLoader fills the view now, so the row does not wait for
                // the save.
                if (!photo.exists()) {
                    // "" + fileName turns a null key into the text "null" instead of failing.
                    new ShowImageTask().execute(new String[]{imageLink, "" + fileName});
                    new ImageLoader(context, imageLink, linear_mainContainer, "100", "100", 0, 1);
                } else {
                    linear_mainContainer.setImageBitmap(
                            utils.loadShowImage(getActivity(), fileName + "_other" + ".png"));

                }



                // Every field below sets both VISIBLE and GONE, so a recycled row never keeps a
                // previous item's state. getBannerId() must be non-null, because isEmpty() is
                // called on it.
                if (!(item.getBannerId().isEmpty())) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getBannerId());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // An empty user image link hides the picture and skips any download. The click
                // listener below is still attached.
                if (item.getBannerTitle().isEmpty()) {
                    imgV_userPic.setVisibility(View.GONE);
                } else {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String userLink = item.getBannerTitle();

                    String userFileName = utils.getFileNameFromPath(userLink);

                    File userPhoto = new File(getActivity().getFilesDir() + "/user_image", userFileName + "_other" + ".png");

                    if (!userPhoto.exists()) {
                        new UserImageTask().execute(new String[]{userLink, "" + userFileName});
                        new ImageLoader(context, userLink, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(
                                utils.loadUserImage(getActivity(), userFileName + "_other" + ".png"));

                    }


                }

                // Visibility follows getBannerImage(), which is also the username sent on click,
                // but the text shown comes from getLinkUrl() and getEndDate().
                if (item.getBannerImage().isEmpty()) {
                    txt_userName.setVisibility(View.GONE);
                } else {
                    txt_userName.setVisibility(View.VISIBLE);
                    String nameText = item.getLinkUrl();
                    // A tab separates the name from the rest. For name "X" and end date "Y" the
                    // text is "X\tY": the first character is semi-bold in the bluish color, and
                    // the remaining two are regular in the user_activity color.
                    String suffixText = "\t" + item.getEndDate();
                    Typeface semiBoldFont =
                            Typeface.createFromAsset(getActivity()
                                    .getAssets(), "nunito_semi_bold.ttf");

                    Typeface regularFont =
                            Typeface.createFromAsset(getActivity()
                                    .getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regularFont);
                    SpannableStringBuilder cs = new SpannableStringBuilder();
                    SpannableString text1 = new SpannableString(nameText);
                    text1.setSpan(semiBoldSpan, 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, nameText.length(), 0);
                    cs.append(text1);
                    SpannableString text2 = new SpannableString(suffixText);
                    text2.setSpan(regularSpan, 0, suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.append(text2);
                    txt_userName.setText(cs, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }

                // A null description or start date throws inside this block. The catch keeps
                // bind() going, but views not yet set in the block keep whatever they showed
                // before.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDescription());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Only an exactly empty start date hides the line. Whitespace-only text stays
                    // visible and is trimmed to blank.
                    if (item.getStartDate().equals("")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getStartDate().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (item.getSubtitle().isEmpty()) {
                    txt_showName.setVisibility(View.GONE);
                } else {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(item.getSubtitle());
                    fontHelper.applySemiBoldFont(txt_showName);
                }

                // Only view counts of exactly 2 or 3 show the icon; every other value hides it.
                if (item.getViewCount() == 2 || item.getViewCount() == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                } else {
                    explicitIcon.setVisibility(View.GONE);
                }

                // The second line and the user picture open the same profile with the same extras.
                // Both check the network first and show a toast when offline.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", item.getBannerImage());
                            i.putExtra("ImageLink", item.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", item.getBannerImage());
                            i.putExtra("ImageLink", item.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Unlike the other click targets, this opens the episode detail without a network
                // check. The episode id is passed as the String form of getCategory().
                activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        i.putExtra("episodeId", String.valueOf(item.getCategory()));
                        i.putExtra("calledByComment", false);
                        i.putExtra("from", "feed");
                        i.putExtra("fromHomeToComment", "fromHomeToComment");
                        i.putExtra("episodeImageLink", item.getAction());
                        startActivity(i);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupMenu popup = new PopupMenu(getActivity(), moreOptionsButton);

                        // The ids 7 and 6, not the order of adding, decide which switch branch
                        // runs when an item is tapped.
                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popup.show();

                        // This intent is shared by the branches that open episode detail; each of
                        // them fills in its own extras before starting it.
                        Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()) {

                                    case 4:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            i.putExtra("episodeId", String.valueOf(item.getCategory()));
                                            i.putExtra("calledByComment", true);
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 1:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            i.putExtra("episodeId", String.valueOf(item.getCategory()));
                                            i.putExtra("calledByComment", false);
                                            i.putExtra("from", "feed");
                                            i.putExtra("episodeImageLink", "");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getPosition() != null) {
                                                utils.queueEpisode(String.valueOf(item.getCategory()), apiHelper, audioPlayer, utils, profileApi);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getPosition() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // This sends an Integer extra under "episodeID",
                                                // unlike the String "episodeId" sent to
                                                // Activity_EpisodeDetail, so the receiver must read
                                                // it by this key and as an int. A non-numeric
                                                // category throws here.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getCategory()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 7:
                                        // getCategory(), getColour() and getTagline() must hold
                                        // decimal integers here; Integer.parseInt throws on
                                        // anything else, including an empty string, and nothing in
                                        // this listener catches it. requireNonNull throws as well
                                        // if the fragment has no activity at that moment.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            PostDetails postDetails =
                                                    new PostDetails(Integer.parseInt(item.getCategory()), Integer.parseInt(item.getColour()), item.getDescription(), item.getPosition(), item.getSubtitle(), item.getAction(), item.getLabel(), "0", 0, Integer.parseInt(item.getTagline()), Integer.parseInt("0"), item.getBannerId());
                                            // The queue task starts only when getDate() is
                                            // non-null; otherwise the audio-file error toast is
                                            // shown, matching the getPosition() checks in the
                                            // other branches.
                                            if (postDetails.getDate() != null) {
                                                new Fragment_UProfile_Activity.AddToQueueTask().execute(new PostDetails[]{postDetails});
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;

                                    case 8:
                                        if (AppHelper.isNetworkConnected(getActivity())) {

                                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                                            i.putExtra("username", item.getBannerImage());
                                            i.putExtra("ImageLink", item.getBannerTitle());
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                }

                                return false;
                            }
                        });

                        popup.show();
                    }
                });
            }

        }

        class board_update_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_boardName)
            TextView txt_boardName;
            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;
            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;
            @BindView(R.id.txt_like_count)
            TextView txt_like_count;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;
            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;

            protected board_update_holder1() {
                super(null);
            }
        }
    }
}
