package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The lint rule on fragment instantiation is silenced here. Android recreates fragments through
 * the public no-argument constructor, which this class must keep.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, com.google.android.exoplayer2.ext.cast.CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    private FontHelper fontHelper;
    ProgressBar progressBar;
    CardView cardView;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CardView headerCard;
    private UserSession userSession;
    private AppHelper appUtils;
    public String feedType = "empty";

    //region Image download tasks

    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        /**
         * Downloads a 100x100 copy and stores it through saveUserImage. As an inner class it holds
         * a reference to the fragment until the task completes.
         */
        String fileName = "";

        protected Bitmap doInBackground(String... paths) {
            return fetchBitmap(paths);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String path, String name) {
            URL img_value = null;
            Bitmap bm = null;
            try {
                // The size is requested with an appended query string, so path must not already
                // carry one. Example: ".../a.jpg" becomes ".../a.jpg?w=100&h=100".
                img_value = new URL(path + "?w=100&h=100");
                InputStream is = img_value.openStream();
                bm = BitmapFactory.decodeStream(is);

                is.close();
            } catch (Exception e) {
                // Any failure is only logged and leaves bm null, whether a malformed URL, a
                // network error or data BitmapFactory cannot decode. That null is still returned
                // and reaches saveBitmap.
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            // params[0] is the image URL and params[1] the file name stem; both are required, or
            // indexing throws. fileName is written here on the worker thread and read in
            // onPostExecute. AsyncTask runs that only after doInBackground, and an instance
            // executes once, so the field belongs to a single download.
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // getActivity() is read when the download finishes, not when it starts, so it is null
            // if the fragment has detached in the meantime. Example: stem "abc" is saved as
            // "abc_other.png".
            saveUserImage(getActivity(), bitmap, fileName + "_other" + ".png");
        }
    }

    /**
     * Same flow as Thumbnail100Task, but it asks for 200x200 and stores through savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        protected Bitmap doInBackground(String... paths) {
            return fetchBitmap(paths);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String path, String name) {
            URL img_value = null;
            Bitmap bm = null;
            try {
                img_value = new URL(path + "?w=200&h=200");
                InputStream is = img_value.openStream();
                bm = BitmapFactory.decodeStream(is);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, fileName + "_other" + ".png");
        }
    }

    /**
     * Same 200x200 request as Thumbnail200Task; only the save target differs, going through
     * saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        protected Bitmap doInBackground(String... paths) {
            return fetchBitmap(paths);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String path, String name) {
            URL img_value = null;
            Bitmap bm = null;
            try {
                img_value = new URL(path + "?w=200&h=200");
                InputStream is = img_value.openStream();
                bm = BitmapFactory.decodeStream(is);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other" + ".png");
        }
    }

    /**
     * Fetches the URL as given, with no size query, and stores through saveDashboardImage.
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        protected Bitmap doInBackground(String... paths) {
            return fetchBitmap(paths);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String path, String name) {
            URL img_value = null;
            Bitmap bm = null;
            try {
                // No size parameters are added here, so the image is fetched at whatever size the
                // URL itself yields.
                img_value = new URL(path);
                InputStream is = img_value.openStream();
                bm = BitmapFactory.decodeStream(is);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, fileName + "_other" + ".png");
        }
    }

    //endregion

    //region My Feed Adapter Class

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context context;
        private LayoutInflater inflater;

        private List<Object> items;

        /**
         * Holder for one follow activity row: the actor's avatar and name, up to five
         * followed-user avatars, and a "more" avatar.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {

            final CircleImageView avatarFirst;
            final CircleImageView avatarSecond;
            final CircleImageView avatarThird;
            final CircleImageView avatarFourth;
            final CircleImageView avatarFifth;
            final CircleImageView avatarSixth;
            final CircleImageView avatarSeventh;
            final LinearLayout cardLayout;
            final View activityBadge;
            @BindView(R.id.tv_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_commentName)
            TextView txt_userName;
            @BindView(R.id.txt_comment)
            TextView txt_userActMessage;

            public user_follow_holder1(View v) {
                super(v);
                activityBadge = v.findViewById(R.id.activity_badge);
                cardLayout = v.findViewById(R.id.activity_di_root);
                avatarFirst = v.findViewById(R.id.avatar1);
                avatarSecond = v.findViewById(R.id.avatar2);
                avatarThird = v.findViewById(R.id.avatar3);
                avatarFourth = v.findViewById(R.id.avatar4);
                avatarFifth = v.findViewById(R.id.avatar5);
                avatarSixth = v.findViewById(R.id.avatar6);
                // avatarSeventh is bound to the avatar4_more view and serves as the "more" entry
                // when there are over five users.
                avatarSeventh = v.findViewById(R.id.avatar4_more);
                ButterKnife.bind(this, v);


            }

            /**
             * Resets every view and listener from item. The getters used here must return non-null
             * strings, since isEmpty, split and contains are called on them directly.
             */
            void bindItem(final ActivityItem item) {

                // getShareUrl() must not be null. An empty string hides the avatar and starts no
                // download.
                if (!item.getShareUrl().isEmpty()) {
                    avatarFirst.setVisibility(View.VISIBLE);
                    String shareUrl = item.getShareUrl();

                    String userImageName = appUtils.getFileNameFromPath(shareUrl);
                    File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                    // The cache file uses the same stem and "_other.png" suffix that
                    // Thumbnail100Task hands to saveUserImage. Keep the two names in step, or
                    // every bind downloads again. The task only saves and never touches a view, so
                    // ImageLoader is what fills avatarFirst on a cache miss.
                    if (!f.exists()) {
                        new Thumbnail100Task().execute(shareUrl, "" + userImageName);
                        new ImageLoader(context, shareUrl, avatarFirst, "100", "100", 1, 0);
                    } else {
                        avatarFirst.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                    }
                } else {
                    avatarFirst.setVisibility(View.GONE);
                }

                // INVISIBLE rather than GONE, so the row keeps the badge's space and does not
                // shift between items with different counts.
                if (item.getCount() == 1) {
                    activityBadge.setVisibility(View.VISIBLE);
                } else {
                    activityBadge.setVisibility(View.INVISIBLE);
                }

                // This view shows getUserName(), whatever its id suggests.
                if (!item.getUserName().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUserName());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    txt_userName.setText(item.getName());
                    txt_userName.setText(item.getName());
                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }


                // Both episodeDesc here and episodeName below read getShowName(). The same list
                // serves as avatar tags and as the user names sent on tap, so its order must match
                // the URL order.
                String episodeDesc = item.getShowName();
                String episodeId = item.getEpisodeId();
                // getMessage() must be a decimal integer string; parseInt throws
                // NumberFormatException on empty, null or non-numeric text, and the bind fails.
                // Only the value 1 appends getEpisodeId() to the message.
                if (Integer.parseInt(item.getMessage()) == 1) {
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following " + episodeId);
                    fontHelper.applySansRegularFont(txt_userActMessage);
                } else {
                    episodeDesc.split(",36");
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    fontHelper.applySansRegularFont(txt_userActMessage);
                }

                // Listeners are replaced on every bind, so a recycled holder never acts on a
                // previous item. The profile opened uses getEpisodeDesc(), not the getName() text
                // shown in the view.
                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                            iv.putExtra("username", item.getEpisodeDesc());
                            iv.putExtra("ImageLink", item.getShareUrl());
                            iv.putExtra("from", "feed");
                            startActivity(iv);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                avatarFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the name, so the avatar and the name share one network
                        // check and one target.
                        txt_userName.performClick();
                    }
                });

                // Followed users: comma-separated avatar URLs and user names, up to five shown
                String avatarImageUrl = item.getEpisodeName();
                String episodeName = item.getShowName();
                // A trailing comma alone, as in "u1,", splits to a single element because split
                // drops trailing empty strings. None of the length branches then run, and the
                // avatar views keep whatever visibility and image the recycled holder last had.
                if (avatarImageUrl.contains(",")) {
                    String[] avatar_arr = avatarImageUrl.split(",");
                    String[] avatarName_arr = episodeName.split(",");
                    String[] episode_desc_arr = episodeDesc.split(",");
                    // Slots are filled by index: URL i goes to avatar slot i+2, and name i from
                    // getShowName() becomes its tag. The name list must therefore have at least as
                    // many entries as the URLs shown, or setTag throws. Example: "u1,u2,u3" fills
                    // avatarSecond to avatarFourth and hides the rest.
                    if (avatar_arr.length == 2) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        // Same cache rule as for avatarFirst: the file name must match what
                        // Thumbnail100Task saves, or the image is fetched on every bind.
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.GONE);
                        avatarFifth.setVisibility(View.GONE);
                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 3) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.GONE);
                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 4) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 5) {

                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.VISIBLE);
                        avatarSixth.setTag(avatarName_arr[4]);
                        String avatar5 = avatar_arr[4];

                        String userImageName4 = appUtils.getFileNameFromPath(avatar5);
                        File f4 = new File(getContext().getFilesDir() + "/user_image", userImageName4 + "_other" + ".png");
                        if (!f4.exists()) {
                            new Thumbnail100Task().execute(avatar5, "" + userImageName4);
                            new ImageLoader(context, avatar5, avatarSixth, "100", "100", 1, 0);
                        } else {
                            avatarSixth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName4 + "_other" + ".png"));
                        }

                    } else if (avatar_arr.length > 5) {

                        // With more than five URLs, only the first five are drawn and
                        // avatarSeventh becomes the way to the full list. Example: seven URLs fill
                        // avatarSecond to avatarSixth from indices 0 to 4, and indices 5 and 6 are
                        // not shown.
                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.VISIBLE);
                        avatarSixth.setTag(avatarName_arr[4]);
                        String avatar5 = avatar_arr[4];

                        String userImageName4 = appUtils.getFileNameFromPath(avatar5);
                        File f4 = new File(getContext().getFilesDir() + "/user_image", userImageName4 + "_other" + ".png");
                        if (!f4.exists()) {
                            new Thumbnail100Task().execute(avatar5, "" + userImageName4);
                            new ImageLoader(context, avatar5, avatarSixth, "100", "100", 1, 0);
                        } else {
                            avatarSixth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName4 + "_other" + ".png"));
                        }

                        avatarSeventh.setVisibility(View.VISIBLE);
                    }


                    // Read once per bind and captured by the five listeners below. equals() is
                    // called on it, so the session must hold a "username1" string by the time an
                    // avatar is tapped.
                    String loggedInUser = (String) userSession.getUserData().get("username1");
                    // The five listeners are attached whatever the URL count, and they index the
                    // arrays without bounds checks. Slots beyond the count are kept out of reach
                    // only by being GONE, so the hiding in the branches above must stay in step
                    // with these indices.
                    avatarSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // Tapping your own entry opens Activity_MyProfile; any other user
                                // opens Activity_UserProfile_New with that user's name and avatar
                                // URL.
                                if (loggedInUser.equals(episode_desc_arr[0])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[0]);
                                    iv.putExtra("ImageLink", avatar_arr[0]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarThird.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[1])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[1]);
                                    iv.putExtra("ImageLink", avatar_arr[1]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarFourth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[2])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[2]);
                                    iv.putExtra("ImageLink", avatar_arr[2]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }

                        }
                    });
                    avatarFifth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[3])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[3]);
                                    iv.putExtra("ImageLink", avatar_arr[3]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarSixth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[4])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[4]);
                                    iv.putExtra("ImageLink", avatar_arr[4]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    // Opens the full connection list for the item's user, taken from
                    // getEpisodeDesc(), with redirect_following set to "1". It needs no array
                    // index, so it works for any count.
                    avatarSeventh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {


                                Intent iv = new Intent(getActivity(), Activity_UserConnections.class);
                                iv.putExtra("username", item.getEpisodeDesc());
                                iv.putExtra("redirect_following", "1");
                                startActivity(iv);

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                } else {
                    // No comma, so the whole getEpisodeName() string is one URL and the whole
                    // getShowName() string is one user name.
                    avatarSecond.setVisibility(View.VISIBLE);
                    avatarSecond.setTag(episodeName);

                    // This single-URL case skips the disk cache check used above and goes straight
                    // to ImageLoader.
                    new ImageLoader(getContext(), avatarImageUrl, avatarSecond, "100", "100", 1, 0);


                    avatarThird.setVisibility(View.GONE);
                    avatarFourth.setVisibility(View.GONE);
                    avatarFifth.setVisibility(View.GONE);
                    avatarSixth.setVisibility(View.GONE);
                    avatarSeventh.setVisibility(View.GONE);


                    // Read the same way as in the multi-user branch. equals() is called on it, so
                    // "username1" must be present in the session when the avatar is tapped.
                    String loggedInUser = (String) userSession.getUserData().get("username1");
                    avatarSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episodeDesc)) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episodeDesc);
                                    iv.putExtra("ImageLink", avatarImageUrl);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }
            }

        }

    }

    public interface FeedListener {
        void onProgress(int offset, int limit);

        void onRefresh2();
    }

    //endregion

}
