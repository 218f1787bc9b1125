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
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.models.ShowFeedItem;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

// The other members of Fragment_Network called below (image saving, subscribing and
// unsubscribing, the view holder's constructor) are declared in the class's other parts.
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements
        ActivityCompat.OnRequestPermissionsResultCallback, CastPlayer.SessionAvailabilityListener,
        CartActionListener, CartObserver,
        ShareActionListener {
    private AppHelper appUtils;

    private UserSession userSession;

    ProgressBar progressBar;
    CardView headerCard;
    /**
     * These flags are boxed Booleans, so they are null until assigned. Unboxing them before that
     * throws NullPointerException.
     */
    Boolean isRefreshing;
    Boolean isLoading;
    Boolean isLastPage;
    int pageNumber;
    private Dialog confirmDialog;
    String boardName;
    private CustomProgressDialog loadingDialog;
    private FontHelper fontHelper;
    private TextView feedTitle;

    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    String accessToken2;
    String feedType2;
    CardView cardView;
    public String emptyState="empty";
    public ShareOptionsDialog shareHelper;

    String userName;
    String itemType;
    String currentUserId;

    CustomSwipeToRefresh swipeRefresh;


    /**
     * Final and not initialised here, so every constructor must assign it exactly once.
     */
    final String feedType3;

    private String apiToken = "";


    /**
     * Callback for feed progress reporting (progress out of max) and for refresh requests.
     */
    public interface FeedListener {
        void onProgress(int progress, int max);

        void onRefresh2();
    }

    /**
     * Downloads the image at full size and stores it through saveFullImage as <name>_other.png. It
     * takes two arguments: the URL, then the file name base.
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... param) {
            // Runs off the main thread. onPostExecute then runs on the main thread with the
            // result, null included.
            return fetchBitmap(param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String finalFileName) {
            Bitmap bitmap1 = null;
            try {


                InputStream in = new java.net.URL(url).openStream();

                // decodeStream returns null when the bytes are not a decodable image. That null
                // then flows on to the save step.
                bitmap1 = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or a decode error, is only
                // logged, and the method returns null.
                e.printStackTrace();
            }
            return bitmap1;
        }

        protected Bitmap fetchBitmap(String... urls) {

            // Arguments are positional: urls[0] is the image URL and urls[1] is the base file
            // name. Passing fewer than two throws ArrayIndexOutOfBoundsException.
            fileName = urls[1];

            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // getActivity() returns null once the fragment is detached. Whatever it returns when
            // the download finishes is what the save call receives.
            saveFullImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... param) {
            return fetchBitmap(param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String finalFileName) {
            Bitmap bitmap2 = null;
            try {


                // Asks the server for a 200x200 version by appending query parameters to the given
                // URL.
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap2 = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap2;
        }

        protected Bitmap fetchBitmap(String... urls) {

            fileName = urls[1];

            return downloadBitmap(urls[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveMediumImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... param) {
            return fetchBitmap(param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String finalFileName) {
            Bitmap bitmap2 = null;
            try {


                InputStream in = new java.net.URL(url + "?w=100&h=100").openStream();
                bitmap2 = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap2;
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
     * Downloads a 200x200 show image and stores it through saveShowImage. This is the file bind
     * looks for under show_image.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... param) {
            return fetchBitmap(param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String finalFileName) {
            Bitmap bitmap = null;
            try {


                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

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
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Items are held as plain Objects, so each one must be cast to its real type before binding.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        class FeedViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarImage;
            ImageView coverImage,audioButton,commentIcon,badgeIcon2,likeButton,commentButton;
            TextView titleText, subtitleText, showNameText, dateText, countText,  tagText, authorText, likeCount, commentCount,likesText,contentDuration,countText2;
            ImageButton menuButton;
            ConstraintLayout userLayout, episodeRow;
            ImageView episodeImage;

            void bind(final ShowFeedItem item) {

                String show_image = item.getShowImage();
                String sImage = appUtils.getFileNameFromPath(show_image);
                // Cache key: <filesDir>/show_image/<name>_other.png. The suffix must match the one
                // ShowImageTask.saveBitmap appends, or the file is never found and the image is
                // downloaded on every bind.
                File dImageFile = new File(getContext().getFilesDir() + "/show_image", sImage + "_other.png");
                if (!dImageFile.exists()) {

                    // On a cache miss, two things start at once. The task fetches and stores the
                    // file for later binds, while ImageLoader fills the view now.
                    new ShowImageTask().execute(show_image, "" + sImage);

                    new ImageLoader(context, show_image, episodeImage, "100", "100", 0, 3);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), sImage + "_other.png"));

                }

                // getTitle() must not be null, since isEmpty() is called on it. An empty title
                // hides the view instead of leaving a blank line.
                if (!item.getTitle().isEmpty()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // An empty user image hides the avatar entirely, and no download is started.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String IMG = item.getUserImage();
                    String d_IMG = appUtils.getFileNameFromPath(IMG);
                    File dIMGFile = new File(getContext().getFilesDir() + "/user_image", d_IMG + "_other.png");
                    if (!dIMGFile.exists()) {
                        // Same cache pattern as the show image, but stored under user_image via
                        // Thumbnail100Task, which asks for a 100x100 version.
                        new Thumbnail100Task().execute(IMG, "" + d_IMG);


                        new ImageLoader(context, IMG, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), d_IMG + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                showNameText.setText(item.getShowName());

                tagText.setText(item.getCategory().trim());

                String play_count = item.getPlayCount();
                // Play count must be a plain decimal integer string. Empty, null or non-numeric
                // values make parseInt throw during bind.
                int count = Integer.parseInt(play_count);
                countText.setText("" + count);
                // Holders are recycled, so every view this row type hides is set to GONE on each
                // bind. Otherwise a view shown by an earlier bind could stay visible.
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
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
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
                        // requireNonNull throws if the fragment is no longer attached when the row
                        // is clicked.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // show_id is sent as a String here. The playlist screen gets showID
                            // with the getter's own type, so each receiver must read the matching
                            // type.
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        // Subscribe status 0 offers Subscribe. Any other value offers Unsubscribe.
                        if (item.getSubscribeStatus() == 0) {
                            popup.getMenu().add(0, R.id.menuFollow, 0, R.string.str_subscribe);
                        } else {
                            popup.getMenu().add(0, R.id.menuUnfollow, 0, R.string.unsubscribeshowTitle);
                        }
                        popup.getMenu().add(0, R.id.menuAddToPlaylist, 0, R.string.str_add_to_smart_playlist);
                        popup.getMenu().add(0, R.id.menushare, 0, R.string.share);
                        // Setting the listener after show() still works, because menu clicks
                        // arrive later on the same thread.
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {

                                    case R.id.menuFollow:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The local status flips to 1 before the request is
                                            // sent. The next menu opening reflects that, whatever
                                            // the request's outcome.
                                            item.setSubscribeStatus(1);
                                            saveItem(apiToken, item.getShowId());

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;


                                    case R.id.menuUnfollow:
                                        // The status flips to 0 as soon as this entry is picked,
                                        // before the dialog is answered. Cancel does not restore
                                        // it.
                                        item.setSubscribeStatus(0);
                                        String showName = getResources().getString(R.string.unsubscribeshowTitle);
                                        String showBoard = getResources().getString(R.string.unsubscribeshowName);
                                        String ok = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                        String cancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                                        confirmDialog = new Dialog(getContext());
                                        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
                                        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

                                        TextView heading = confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                                        TextView showText = confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
                                        EditText searchText = confirmDialog.findViewById(R.id.etAddNewBoard);
                                        TextView btnOk = confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
                                        TextView btnCancel = confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
                                        TextView content = confirmDialog.findViewById(R.id.txt_content);
                                        heading.setText(showName+"?");
                                        showText.setText(showBoard);
                                        heading.setVisibility(View.GONE);
                                        showText.setVisibility(View.GONE);

                                        btnOk.setText(ok);
                                        btnCancel.setText(cancel);
                                        fontHelper.applySemiBoldFont(heading);
                                        fontHelper.applySansRegularFont(showText);
                                        fontHelper.applySansRegularFont(searchText);
                                        fontHelper.applySemiBoldFont(btnOk);
                                        fontHelper.applySemiBoldFont(btnCancel);
                                        fontHelper.applySansRegularFont(content);
                                        searchText.setText(item.getShowName());
                                        searchText.setEnabled(false);
                                        searchText.setBackground(null);
                                        searchText.setVisibility(View.GONE);
                                        content.setVisibility(View.VISIBLE);
                                        String bText = showName+" "+item.getShowName() +" ?";
                                        Spannable spannable = new SpannableString(bText);
                                        // The heading string is built as heading + " " + show name
                                        // + " ?", and the blue span runs from heading.length() to
                                        // heading.length() + name.length() + 1. With a 4-char
                                        // heading "Abcd" and show name "Xyz", the text is "Abcd
                                        // Xyz ?" and the span covers 4..8, which is " Xyz": the
                                        // space before the name is coloured too, and " ?" is not.
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), showName.length(), (showName+item.getShowName() ).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        content.setText(spannable, TextView.BufferType.SPANNABLE);
                                        content.setMovementMethod(new ScrollingMovementMethod());

                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppHelper.isNetworkConnected(getContext())) {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                                // The token is read from the session at click time.
                                                // This local shadows the apiToken field.
                                                String apiToken = (String) new UserSession(getContext()).getUserData().get("api_token");
                                                if (AppHelper.isNetworkConnected(getContext())) {
                                                    loadingDialog.show();
                                                    connectSendbird(apiToken, item.getShowId(),  item.getShowName());
                                                    // After the request is sent, the row's menu button
                                                    // shows the plus icon.
                                                    menuButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                                    confirmDialog.dismiss();
                                                } else {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }
                                            }
                                        });
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();


                                            }
                                        });
                                        // Any loading dialog still on screen is closed before the
                                        // confirmation opens.
                                        loadingDialog.dismiss();
                                        confirmDialog.show();

                                        break;
                                    case R.id.menuAddToPlaylist: {
                                        Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                        intent.putExtra("caller", "fromShow");
                                        intent.putExtra("showID", item.getShowId());
                                        startActivity(intent);
                                    }

                                    break;

                                    case R.id.menushare: {
                                        // This fragment is passed as the ShareActionListener, so
                                        // share callbacks come back here.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getShareUrl(), item.getShowName(), "Listen ", " on podcasts.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.showContentType, item.getShowId(), item.getShowName(), item.getShowImage(),
                                                item.getCategory());
                                    }

                                    break;

                                }
                                // Returning false does not mark the menu click as handled.
                                return false;
                            }
                        });
                    }
                });


            }
        }
    }
}
