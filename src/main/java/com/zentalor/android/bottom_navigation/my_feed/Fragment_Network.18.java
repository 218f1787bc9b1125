package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

/**
 * Lint's ValidFragment check is suppressed for this fragment. Likes, subscriptions and shares act
 * on each feed item locally first and then hand the change to the matching request method.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {
    /**
     * The feed type starts as "empty" until it is set.
     */
    public String feedType = "empty";
    public ShareOptionsDialog shareHelper;
    CustomSwipeToRefresh swipeRefresh;
    FeedAdapterNew2 feedAdapter2;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    Boolean hasMore, isRefreshing, hasMore2;
    int pageNumber;
    String itemType;
    String boardName, userName;
    String feedType2, accessToken2;
    String tagName;
    final String feedType3;
    /**
     * This token starts empty and is the one sent with like and subscribe requests.
     */
    private String apiToken = "";
    private Dialog confirmDialog;
    private FontHelper fontHelper;
    private UserSession userSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private TextView feedTitle;
    CardView headerCard;
    CardView infoCard;
    ImageButton actionButton;

    /**
     * This adapter binds NewShowPostItem entries, each a show post with its like, comment,
     * profile, show-detail and overflow-menu actions.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarImage;
            ImageView coverImage;
            TextView titleText, subtitleText, dateText;
            ImageView episodeImage, audioButton, commentIcon;
            TextView durationText, contentDuration, authorText;
            TextView likesText, tagText, countText, countText2;
            // Likes & Comment
            TextView likeCount, commentCount;
            ImageView badgeIcon2;
            ImageView likeButton, commentButton;
            ConstraintLayout userLayout, episodeRow, commentLayout;
            ImageButton menuButton;

            /**
             * This fills one row from the item and attaches all click handlers. Every handler
             * captures this item, so state changes go to the bound item object.
             */
            void bind(final NewShowPostItem item) {
                String imagePath = item.getShowImageUrl();
                String imageFileName = appUtils.getFileNameFromPath(imagePath);
                String fileLocation = getContext().getFilesDir() + "/show_image";
                // The cache file name is the name taken from the URL plus "_other.png".
                // ShowImageTask saves under the same suffix, so both must change together or the
                // cache never hits.
                File showImageFile = new File(fileLocation, imageFileName + "_other.png");
                if (!showImageFile.exists()) {
                    // On a cache miss, two things start at once. The task downloads and stores the
                    // file for the next bind, and ImageLoader fills the view now.
                    new Fragment_Network.ShowImageTask().execute(imagePath, imageFileName + "");
                    new ImageLoader(context, imagePath, episodeImage, "100", "100", 0, 3);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), imageFileName + "_other.png"));
                }

                // An empty user image URL hides the avatar instead of loading anything.
                if (!item.getUserImageUrl().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String imagePathUser = item.getUserImageUrl();
                    String imageFileNameUser = appUtils.getFileNameFromPath(imagePathUser);
                    String fileLocationUser = getContext().getFilesDir() + "/user_image";
                    File userImageFile = new File(fileLocationUser, imageFileNameUser + "_other.png");
                    if (!userImageFile.exists()) {
                        // User images are cached under "user_image" with the same "_other.png"
                        // suffix that Thumbnail100Task writes.
                        new Fragment_Network.Thumbnail100Task().execute(imagePathUser, imageFileNameUser + "");
                        new ImageLoader(context, imagePathUser, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), imageFileNameUser + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                // LIKES & COMMENT

                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                if(item.getLikedFlag().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                // The content id string is stored as the view's tag.
                likeButton.setTag(item.getContentId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // The liked flag is a string, and only the exact value "true" counts
                            // as liked.
                            if (item.getLikedFlag().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);

                                // The like state and count change on screen before sendBoardAction
                                // runs and do not wait for its result. The count must be a decimal
                                // string or parseInt throws, and it is clamped at zero. "0"
                                // unliked gives -1, shown as "0"; "5" liked gives "6".
                                int likeCnt = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCount.setText(likeCnt > 0 ? likeCnt + "" : "0");
                                item.setLikeCount(likeCnt > 0 ? likeCnt + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);

                                int likeCnt = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCount.setText(likeCnt > 0 ? likeCnt + "" : "0");
                                item.setLikeCount(likeCnt > 0 ? likeCnt + "" : "0");
                            }
                            sendBoardAction(apiToken,item.getContentId(),"Show");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            // The show name goes through string concatenation, so a null name
                            // arrives as the text "null" instead of a null extra.
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the count reuses the comment button's click, so the network
                        // check and intent extras stay in one place.
                        commentButton.performClick();
                    }
                });

                // Like & Comment ends

                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                durationText.setText(item.getShowName());
                titleText.setText(item.getTitle());
                countText2.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);

                String categoryTag = item.getTagLabel().trim();
                // The item shows either its category or its tag label, never both. A blank or
                // whitespace-only tag label falls back to the category.
                if (categoryTag.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getCategory());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + categoryTag);
                }

                // getCount must hold a decimal integer; anything else, including an empty string,
                // makes parseInt throw while binding.
                int mCount = Integer.parseInt(item.getCount());
                countText.setText("" + mCount);

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requireNonNull throws if the fragment has no context when tapped.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);
                        // Only one of subscribe (id 2) and unsubscribe (id 3) is offered, chosen
                        // by whether the status is 0. The ids must match the switch cases below.
                        if (item.getSubscribedStatus() == 0) {
                            popup.getMenu().add(0, 2, 0, R.string.str_subscribe);
                        } else {
                            popup.getMenu().add(0, 3, 0, R.string.unsubscribeshowTitle);
                        }
                        popup.getMenu().add(0, 4, 0, R.string.str_add_to_smart_playlist);
                        popup.getMenu().add(0, 5, 0, R.string.share);
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                switch (item1.getItemId()) {
                                    case 2:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The subscribed state is set locally before saveItem
                                            // is called, and only when online.
                                            item.setSubscribed(1);
                                            saveItem(apiToken, item.getShowId());
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 3:
                                        item.setSubscribed(0);
                                        String unsubscribePodcast = getResources().getString(R.string.unsubscribeshowTitle);
                                        String podcastName = getResources().getString(R.string.unsubscribeshowName);
                                        String okbtn = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                        String cancelbtn = getResources().getString(R.string.dialogOkCancelCancelButtonText);

                                        confirmDialog = new Dialog(getContext());
                                        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
                                        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
                                        TextView confirm_header = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                                        TextView podcast_name = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
                                        EditText new_board = (EditText) confirmDialog.findViewById(R.id.etAddNewBoard);
                                        TextView ok_btn = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
                                        TextView cancel_btn = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
                                        TextView text_content = (TextView) confirmDialog.findViewById(R.id.txt_content);


                                        confirm_header.setText(unsubscribePodcast + "?");
                                        podcast_name.setText(podcastName);
                                        confirm_header.setVisibility(View.GONE);
                                        podcast_name.setVisibility(View.GONE);
                                        ok_btn.setText(okbtn);
                                        cancel_btn.setText(cancelbtn);
                                        fontHelper.applySemiBoldFont(confirm_header);
                                        fontHelper.applySansRegularFont(podcast_name);
                                        fontHelper.applySansRegularFont(new_board);
                                        fontHelper.applySemiBoldFont(ok_btn);
                                        fontHelper.applySemiBoldFont(cancel_btn);
                                        fontHelper.applySansRegularFont(text_content);

                                        // The show name is copied into a disabled, hidden field.
                                        // The visible prompt is the spannable text built below.
                                        new_board.setText(item.getShowName());
                                        new_board.setEnabled(false);
                                        new_board.setBackground(null);
                                        new_board.setVisibility(View.GONE);
                                        text_content.setVisibility(View.VISIBLE);
                                        String yourString = unsubscribePodcast + " " + item.getShowName() + " " + "?";
                                        Spannable spannable = new SpannableString(yourString);
                                        // The span starts at the title's length and ends one
                                        // character past title plus name, covering the space and
                                        // the show name. With an 11-character title and the name
                                        // "Abc", the text is "Unsubscribe Abc ?" and the span
                                        // covers positions 11 to 15, which is " Abc".
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), unsubscribePodcast.length(), (unsubscribePodcast + item.getShowName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        text_content.setText(spannable, TextView.BufferType.SPANNABLE);
                                        text_content.setMovementMethod(new ScrollingMovementMethod());


                                        ok_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppHelper.isNetworkConnected(getContext())) {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                                // The token is read fresh from UserSession here, not
                                                // from apiToken.
                                                String api_token = (String) new UserSession(getContext()).getUserData().get("api_token");
                                                // The request runs, the menu icon resets and the
                                                // dialog closes only when online. Offline, the
                                                // dialog stays open.
                                                if (AppHelper.isNetworkConnected(getContext())) {
                                                    loadingDialog.show();
                                                    connectSendbird(api_token, item.getShowId(), item.getShowName());
                                                    menuButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                                    confirmDialog.dismiss();
                                                } else {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                            }
                                        });
                                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });

                                        // Any loading dialog still showing is dismissed before the
                                        // confirmation appears.
                                        loadingDialog.dismiss();
                                        confirmDialog.show();

                                        break;
                                    case 4:
                                        Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                        intent.putExtra("caller", "fromShow");
                                        intent.putExtra("showID", item.getShowId());
                                        startActivity(intent);
                                        break;
                                    case 5:
                                        // This fragment is passed as the ShareActionListener that
                                        // receives the share callbacks.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getShareImage(), item.getShowName(), "Listen " ,
                                                " on podcastapp.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.showContentType, item.getShowId(), item.getShowName(), item.getShowImageUrl(), item.getCategory());
                                        break;
                                }
                                // Returning false reports the menu click as not consumed.
                                return false;
                            }
                        });
                    }

                });
            }
        }
    }

    /**
     * This downloads a show image and saves it through saveShowImage as name + "_other.png". Each
     * instance can execute only once.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            InputStream stream;
            try {
                // This asks for a 200x200 rendition. A failed download or decode is logged, and
                // null is returned and passed on to saveBitmap.
                stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            // urls[0] is the image URL and urls[1] the base file name, so execute needs both
            // arguments. fileName is set here on the background thread and read in onPostExecute
            // on the main thread, which AsyncTask runs only after this returns.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This downloads a user avatar and saves it through saveUserImage as name + "_other.png".
     */
    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            InputStream stream;
            try {
                // User avatars are fetched at 100x100, half the show image size.
                stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This downloads a 200x200 thumbnail and saves it through saveThumbnailImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            InputStream stream;
            try {
                // This is the same 200x200 size as ShowImageTask but saved through
                // saveThumbnailImage instead.
                stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveThumbnailImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This downloads an image at full size and saves it through saveFullImage.
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            InputStream stream;
            try {
                // No size parameters are added, so the image is fetched at whatever size the
                // server returns.
                stream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveFullImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This is a callback for feed refresh and progress, where progress is reported against a
     * total.
     */
    public interface FeedListener {
        void onRefresh2();

        void onProgress(int progress, int total);
    }
}
