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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.CollectionPostCommentItem;
import com.zentalor.android.models.ShowPostCommentItem;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Profile screen fragment listing a user's activity. One card layout shows either a show post
 * comment or a collection post comment.
 */
public class Fragment_UProfile_Activity extends Fragment {
    private FontHelper fontHelper;

    private AppHelper utils;

    /**
     * Static, so every instance of this fragment shares one session.
     */
    private static UserSession session;

    View rootView;

    RecyclerView.LayoutManager layoutManager;

    Paginate paginate;

    /**
     * Static, so the page position is shared by all instances of this fragment and outlives a
     * single view. It starts at 1, not 0.
     */
    private static int pageIndex = 1;
    SwipeRefreshLayout swipeRefresh;
    private String logTag = "Fragment_UProfile_Activity";
    private List<Object> feedItems = new ArrayList<>();

    String searchText = "";

    public String emptyState = "empty";
    /**
     * Static like pageIndex, so it keeps the last stored total even after the fragment is
     * recreated.
     */
    private static int totalPages;

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Object> items;

        private LayoutInflater inflater;
        /**
         * View holder for one card layout. bindFeedItem fills it from a ShowPostCommentItem and
         * bindShowItem from a CollectionPostCommentItem.
         */
        class Show_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptionsButton;
            final LinearLayout cardDefault,userActionCard;
            final View marker;
            final ImageView timeIcon;
            final RelativeLayout subscribeLayout;

            LinearLayout secondLine;

            File imageFile;
            Show_Comment_ViewHolder(View view, int pos){
                super(view);
                // Fills the @BindView fields. The final fields below are looked up by hand, and
                // each lookup must match an id in the inflated layout.
                ButterKnife.bind(this, view);

                commentButton = view.findViewById(R.id.imgB_comment);
                speedSkipButton = view.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = view.findViewById(R.id.txt_commentCount);
                likeCount = view.findViewById(R.id.txt_like_count);
                moreOptionsButton = view.findViewById(R.id.imgB_moreOptions);
                cardDefault = view.findViewById(R.id.cardView_default);

                timeIcon = view.findViewById(R.id.imgV_time);
                marker = view.findViewById(R.id.view_marker);
                userActionCard = view.findViewById(R.id.cardV_userAct);
                secondLine = view.findViewById(R.id.linear_secondline);
                subscribeLayout=view.findViewById(R.id.relative_subscribe_show);

            }

            /**
             * Every branch sets visibility explicitly, so a recycled card never keeps the state of
             * the item it showed before.
             */
            void bindFeedItem(final ShowPostCommentItem item){
                // Despite its name, showID holds the show image URL, which is used both as the
                // download address and to derive the cache file name.
                String showID = item.getShowImageUrl();
                String name = utils.getFileNameFromPath(showID);
                // Cache path is filesDir/show_image/<name>_other.png. If name is "abc", the file
                // is show_image/abc_other.png. ShowImageTask saves under the same "_other.png"
                // suffix.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", name + "_other.png");
                if (!imageFile.exists()) {
                    // Cache miss: ShowImageTask downloads and stores the file for later binds,
                    // while ImageLoader is handed the view to fill now.
                    ShowImageTask showImageTask = new ShowImageTask();
                    showImageTask.execute(new String[]{showID, "" + name});
                    ImageLoader imageDownloader = new ImageLoader(context, showID, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), name + "_other.png"));

                // A tap on the count behaves like a tap on the comment icon, so both open the same
                // comment screen.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });
                // getTimePosted() must not return null. An empty string hides the time view.
                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImage = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImage);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", userImageName + "_other.png");
                    if (!imageFile.exists()) {
                        UserImageTask userImageTask = new UserImageTask();
                        userImageTask.execute(new String[]{userImage, "" + userImageName});
                        ImageLoader imageDownloader = new ImageLoader(context, userImage, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userImageName + "_other.png"));
                } else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String word1 = item.getDisplayName();
                    // The leading tab and space separate the action text from the display name
                    // once both are appended.
                    String word2 = "\t "+item.getActionText();

                    // Both typefaces are read from assets on every bind of a row that has a
                    // username.
                    Typeface semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan spanTypeFaceBold =new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan spanTypeFaceRegular =new CustomTypefaceSpan("", regularFont);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

// the colored display name
                    SpannableString red = new SpannableString(word1);
                    red.setSpan(spanTypeFaceBold, 0,word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    red.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, word1.length(), 0);
                    builder.append(red);
// the action text
                    SpannableString black = new SpannableString(word2);
                    black.setSpan(spanTypeFaceRegular, 0, word2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    black.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0,word2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(black);

// now set it into the textview
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    // Sets the base typeface of the view. The spans above apply to the name and
                    // action ranges of the text.
                    fontHelper.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);

                // Any exception here is printed and the rest of the block is skipped, leaving the
                // episode views as the last bind left them.
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Hidden for an empty description or the literal text "null". The text is
                    // still set either way. A null description throws here and lands in the catch.
                    if(item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The subscriber count must be a decimal integer string. parseInt throws on empty
                // or non-numeric input, and nothing here catches it. Counts of 0 and 1 use the
                // singular: "0 Subscriber", "1 Subscriber", "2 Subscribers".
                int count=Integer.parseInt(item.getSubscriberCount());
                if(count<=1)
                txt_listen_count.setText(count+" Subscriber");
                else
                    txt_listen_count.setText(count+" Subscribers");
                // The second line and the user picture both open the poster's profile. They go
                // only when a network is available and show a toast otherwise.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // Opens the comment screen for this content as a show-type post, not as an
                // individual post.
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                            startActivity(intent);
                        } else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // Unlike the other taps, this one starts the activity without a network check.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.showContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                        // putExtra with the same key replaces the earlier value. The final "type"
                        // is "SHARE_SHOW" for "Show Post Comment" posts and collectionContentType
                        // for any other post type.
                        if (item.getPostType().equals("Show Post Comment")) {
                            intent.putExtra("type", "SHARE_SHOW");
                        } else {
                            intent.putExtra("type", AppState.collectionContentType);
                        }
                        startActivity(intent);


                    }
                });
                cardDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // requireNonNull throws if the fragment is detached when the card is
                        // tapped.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is passed as a String through concatenation.
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            /**
             * Binds a collection post into the same card. The collection image is cached in the
             * show_image directory under the same naming scheme.
             */
            void bindShowItem(final CollectionPostCommentItem item){
                String showID = item.getImageUrl();
                String name = utils.getFileNameFromPath(showID);
                imageFile = new File(getActivity().getFilesDir() + "/show_image", name + "_other.png");
                if (!imageFile.exists()) {
                    ShowImageTask showImageTask = new ShowImageTask();
                    showImageTask.execute(new String[]{showID, "" + name});
                    ImageLoader imageDownloader = new ImageLoader(context, showID, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), name + "_other.png"));

                // An empty like or comment count leaves whatever text the view already holds.
                if (!item.getLikeCount().isEmpty())
                    likeCount.setText("" + item.getLikeCount());

                if (!item.getCommentCount().isEmpty())
                    commentCount.setText("" + item.getCommentCount());

                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImage = item.getUserImageUrl();
                    String userImageName = utils.getFileNameFromPath(userImage);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", userImageName + "_other.png");
                    if (!imageFile.exists()) {
                        UserImageTask userImageTask = new UserImageTask();
                        userImageTask.execute(new String[]{userImage, "" + userImageName});
                        ImageLoader imageDownloader = new ImageLoader(context, userImage, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), userImageName + "_other.png"));
                } else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String word1 = item.getDisplayName();
                    String word2 = "\t "+item.getActionText();
                    Typeface semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan spanTypeFaceBold =new CustomTypefaceSpan("", semiBoldFont);
                    CustomTypefaceSpan spanTypeFaceRegular =new CustomTypefaceSpan("", regularFont);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

// the colored display name
                    SpannableString red = new SpannableString(word1);
                    red.setSpan(spanTypeFaceBold, 0,word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    red.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, word1.length(), 0);
                    builder.append(red);
// the action text
                    SpannableString black = new SpannableString(word2);
                    black.setSpan(spanTypeFaceRegular, 0, word2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    black.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0,word2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(black);

// now set it into the textview
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);

                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if(item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // No network check here. The type is always collectionContentType.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.collectionContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getEpisodeTitle());
                        startActivity(intent);


                    }
                });


                cardDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {

                            // The collection screen reads the id under "COLLECTION_ID" and the
                            // image link under "showImageLink".
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            intent.putExtra("COLLECTION_ID", item.getCollectionId());
                            intent.putExtra("showImageLink", item.getImageUrl());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }
        // Downloads a 200x200 image and caches it through savePlaylistImage
        class PlaylistImageTask extends AsyncTask {
            /**
             * Set on the background thread in loadBitmap and read in onPostExecute. AsyncTask runs
             * doInBackground before onPostExecute, so the write is visible there.
             */
            String fileKey = "";

            @Override
            protected Object doInBackground(Object[] params) {
                // params must be a String[] of {image URL, cache key}. Any other array type fails
                // this cast.
                return loadBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Receives null when the download or decode failed, and passes it on unchanged.
                saveBitmap((Bitmap) o);
            }

            private Bitmap downloadBitmap(String url, String key) {
                Bitmap bitmap = null;
                try {
                    // The size is requested by appending a query string, so url is expected to
                    // carry no query of its own.
                    URL img_url = new URL(url + "?w=200&h=200");
                    InputStream in = img_url.openStream();
                    // decodeStream returns null for data it cannot decode. Any exception is
                    // printed and also yields null.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected Bitmap loadBitmap(String... params) {
                fileKey = params[1];
                return downloadBitmap(params[0], fileKey);
            }

            protected void saveBitmap(Bitmap bitmap) {
                // getActivity() is null if the fragment was detached before the download finished.
                savePlaylistImage(getActivity(), bitmap, fileKey + "_other.png");
            }
        }
        // Downloads a 100x100 user image and caches it through saveUserImage
        class UserImageTask extends AsyncTask {
            String fileKey = "";

            @Override
            protected Object doInBackground(Object[] params) {
                // params must be a String[] of {image URL, cache key}, as built by the bind
                // methods.
                return loadBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Receives null when the download or decode failed.
                saveBitmap((Bitmap) o);
            }

            private Bitmap downloadBitmap(String url, String key) {
                Bitmap bitmap = null;
                try {
                    // Asks for a 100x100 image by appending a query string, so url is expected to
                    // carry no query of its own.
                    URL img_url = new URL(url + "?w=100&h=100");
                    InputStream in = img_url.openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected Bitmap loadBitmap(String... params) {
                // The key becomes the cache file name. Saving as "<key>_other.png" matches the
                // file the bind methods check in user_image.
                fileKey = params[1];
                return downloadBitmap(params[0], fileKey);
            }

            protected void saveBitmap(Bitmap bitmap) {
                // getActivity() is null if the fragment was detached before the download finished.
                saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
            }
        }
        // Downloads a 200x200 show image and caches it through saveShowImage
        class ShowImageTask extends AsyncTask {
            String fileKey = "";

            @Override
            protected Object doInBackground(Object[] params) {
                // params must be a String[] of {image URL, cache key}, as built by the bind
                // methods.
                return loadBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Receives null when the download or decode failed.
                saveBitmap((Bitmap) o);
            }

            private Bitmap downloadBitmap(String url, String key) {
                Bitmap bitmap = null;
                try {
                    // Asks for a 200x200 image by appending a query string, so url is expected to
                    // carry no query of its own.
                    URL img_url = new URL(url + "?w=200&h=200");
                    InputStream in = img_url.openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected Bitmap loadBitmap(String... params) {
                fileKey = params[1];
                // The key becomes the cache file name. Saving as "<key>_other.png" matches the
                // file the bind methods check in show_image.
                return downloadBitmap(params[0], fileKey);
            }

            protected void saveBitmap(Bitmap bitmap) {
                // getActivity() is null if the fragment was detached before the download finished.
                saveShowImage(getActivity(), bitmap, fileKey + "_other.png");
            }
        }
}
