package com.zentalor.android.user_profile;

import android.annotation.SuppressLint;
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
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.CollectionPostLikeItem;
import com.zentalor.android.models.ShowPostLikeItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.paginate.Paginate;

public class Fragment_UProfile_Activity extends Fragment {
    /**
     * These three fields are static, so every instance of this fragment shares them, and a value
     * set by one instance is still there when the next one is created.
     */
    private static int pageNumber = 1;
    private static int loadedCount;
    private static ZentalorApi profileHelper;

    private String logTag = "Fragment_UProfile_Activity";

    RecyclerView.LayoutManager layoutManager;

    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;

    private List<Object> feedItems = new ArrayList<>();

    private String lastKey = "";

    public String emptyState = "empty";

    View rootView;

    String searchText = "";

    private FontHelper fontHelper;

    private AppHelper utils;

    @SuppressLint("StaticFieldLeak")
    class UserImageTask extends AsyncTask<String, Bitmap, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            return loadBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // The size is requested by adding a query string to the URL, so an image URL
                // ending in a.jpg is fetched as a.jpg?w=100&h=100.
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... args) {
            // The key is kept in a field so that onPostExecute, which runs on the main thread
            // after the download, can name the saved file.
            fileKey = args[1];

            return downloadBitmap(args[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The saved name is the key plus _other.png. bindFeedPost and bindShowPost look for
            // this same name before they start a new download.
            saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ShowImageTask extends AsyncTask<String, Bitmap, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            return loadBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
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

        protected Bitmap loadBitmap(String... args) {
            fileKey = args[1];

            return downloadBitmap(args[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Adapter for the profile activity list. The holder below binds both show like posts and
     * collection like posts.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        class NewShowPostViewHolder_Show_Like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptions;
            final LinearLayout cardDefault;
            final ImageView timeIcon;
            final LinearLayout userActCard;
            final View markerView;
            File imageFile;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;

            NewShowPostViewHolder_Show_Like(View itemView, int viewType) {
                super(itemView);
                // ButterKnife fills the annotated fields. The final fields below are looked up by
                // id by hand.
                ButterKnife.bind(this, itemView);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = itemView.findViewById(R.id.txt_commentCount);
                likeCount = itemView.findViewById(R.id.txt_like_count);
                moreOptions = itemView.findViewById(R.id.imgB_moreOptions);
                cardDefault = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }

            @SuppressLint("SetTextI18n")
            void bindFeedPost(final ShowPostLikeItem post) {
//            Show Image
                String imageUrl = post.getShowImage();
                String imageK = utils.getFileNameFromPath(imageUrl);
                // This is a cache check. When the file is missing, ShowImageTask stores a copy for
                // later binds and ImageLoader shows the image from the network in the meantime.
                // When the file exists, it is shown directly.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", imageK + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageUrl, "" + imageK);
                    new ImageLoader(context, imageUrl, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), imageK + "_other.png"));
                }
//            Like count
                if (!post.getLikeCount().isEmpty()) {
                    this.likeCount.setText("" + post.getLikeCount());
                }
//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", post.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + post.getTitle());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Comment Count click
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count simply forwards to the comment button, so it always runs
                        // whichever listener was set on the button last.
                        commentButton.performClick();
                    }
                });
//            Time
                if (!post.getTimePosted().isEmpty()) {
                    this.txt_timePosted.setVisibility(View.VISIBLE);
                    this.txt_timePosted.setText(post.getTimePosted());
                    fontHelper.applySansRegularFont(this.txt_timePosted);
                } else {
                    this.txt_timePosted.setVisibility(View.GONE);
                }
//            User Image
                if (!post.getUserImage().isEmpty()) {
                    this.imgV_userPic.setVisibility(View.VISIBLE);
                    String imgK;
                    String img = post.getUserImage();
                    imgK = utils.getFileNameFromPath(img);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", imgK + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(img, "" + imgK);
                        new ImageLoader(context, img, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), imgK + "_other.png"));
                    }
                } else {
                    this.imgV_userPic.setVisibility(View.GONE);
                }
//            Action Message
                if (!post.getUsername().isEmpty()) {
                    this.txt_userName.setVisibility(View.VISIBLE);
                    String stmt = post.getDisplayName();
                    // The tab and space separate the display name from the action message in the
                    // combined text.
                    String stmt1 = "\t " + post.getActionMessage();

                    Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan custom_typefaceSpan_semiBold = new CustomTypefaceSpan("", fontSemiBold);
                    CustomTypefaceSpan custom_typefaceSpan_Regular = new CustomTypefaceSpan("", fontRegular);
                    SpannableStringBuilder SS = new SpannableStringBuilder();
                    SpannableString salary = new SpannableString(stmt);
                    // The display name is semibold and bluish. The action message after it is
                    // regular weight in the user activity colour.
                    salary.setSpan(custom_typefaceSpan_semiBold, 0, stmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    salary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, stmt.length(), 0);

                    SS.append(salary);

                    SpannableString nameRegular = new SpannableString(stmt1);
                    nameRegular.setSpan(custom_typefaceSpan_Regular, 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameRegular.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SS.append(nameRegular);
                    this.txt_userName.setText(SS, TextView.BufferType.SPANNABLE);

                    fontHelper.applySemiBoldFont(this.txt_userName);
                } else {
                    this.txt_userName.setVisibility(View.GONE);
                }

//            Show TItle
                try {

                    this.txt_episodeName.setVisibility(View.VISIBLE);
                    this.txt_episodeName.setText(post.getTitle());
                    fontHelper.applySansRegularFont(this.txt_episodeName);

                    this.txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The literal text "null" counts as empty. The description is still written on
                    // the next line, even when the view has just been hidden.
                    if (post.getDescription().equals("") || post.getDescription().equals("null")) {
                        this.txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    this.txt_episode_desc_user.setText(post.getDescription().trim());
                    fontHelper.applySansRegularFont(this.txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This parse sits outside the try above. An empty or non-numeric count throws
                // NumberFormatException out of bindFeedPost.
                int subscriberCount = Integer.parseInt(post.getSubscriberCount());
                // Zero, one or any negative count gets the singular label: 1 shows "1 Subscriber"
                // and 2 shows "2 Subscribers".
                if (subscriberCount <= 1) {
                    this.txt_listen_count.setText(subscriberCount + " Subscriber");
                } else {
                    this.txt_listen_count.setText(subscriberCount + " Subscribers");
                }
//            Click second line
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Click User image
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", post.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + post.getTitle());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requireNonNull throws if the fragment is no longer attached when the
                        // click arrives.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // The show id is sent as a string, built by joining it to an empty
                            // string.
                            intent.putExtra("show_id", "" + post.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", post.getShowImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }

            @SuppressLint("SetTextI18n")
            void bindShowPost(final CollectionPostLikeItem post) {
                //show image
                String imageUrl = post.getCollectionImage();
                String imageK = utils.getFileNameFromPath(imageUrl);
                // Collection images share the show_image cache, ShowImageTask and its file naming
                // with show images.
                imageFile = new File(getActivity().getFilesDir() + "/show_image", imageK + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageUrl, "" + imageK);
                    new ImageLoader(context, imageUrl, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(utils.loadShowImage(getActivity(), imageK + "_other.png"));
                }
//            Like count
                if (!post.getLikeCount().isEmpty()) {
                    likeCount.setText("" + post.getLikeCount());
                }
//            User pic
                if (!post.getUserImage().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String img = post.getUserImage();
                    String imgK = utils.getFileNameFromPath(img);
                    imageFile = new File(getActivity().getFilesDir() + "/user_image", imgK + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(img, "" + imgK);
                        new ImageLoader(context, img, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), imgK + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
//            Action message
                if (!post.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String stmt = post.getDisplayName();
                    String stmt1 = "\t " + post.getActionMessage();

                    Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan custom_typefaceSpan_semiBold = new CustomTypefaceSpan("", fontSemiBold);
                    CustomTypefaceSpan custom_typefaceSpan_Regular = new CustomTypefaceSpan("", fontRegular);
                    SpannableStringBuilder SS = new SpannableStringBuilder();
                    SpannableString salary = new SpannableString(stmt);
                    salary.setSpan(custom_typefaceSpan_semiBold, 0, stmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    salary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, stmt.length(), 0);

                    SS.append(salary);

                    SpannableString nameRegular = new SpannableString(stmt1);
                    nameRegular.setSpan(custom_typefaceSpan_Regular, 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameRegular.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, stmt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SS.append(nameRegular);
                    txt_userName.setText(SS, TextView.BufferType.SPANNABLE);

                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
//            Show Title
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(post.getTitle());
                    fontHelper.applySansRegularFont(this.txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (post.getDescription().equals("") || post.getDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(post.getDescription().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }
//            Click second line
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
//            Click User image
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", post.getUsername());
                            intent.putExtra("ImageLink", post.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

//            Comment button
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            // The collection id is sent as an int, so a non-numeric id throws
                            // NumberFormatException when the user taps.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(post.getCollectionId()));
                            intent.putExtra("showImageLink", post.getCollectionImage());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }
}
