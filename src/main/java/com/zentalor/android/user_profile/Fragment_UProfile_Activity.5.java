package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import com.paginate.Paginate;

/**
 * Fragment for the activity tab of a user profile. Its adapter draws "started following" rows with
 * one to five avatars plus an overflow slot.
 */
public class Fragment_UProfile_Activity extends Fragment {


    /*Initalisation of Variables*/
    private static int pageIndex = 1;
    View rootView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;
    private FontHelper fontHelper;
    /**
     * Session store, read here only for the current user's data map.
     */
    private UserSession audioPlayer;
    private AppHelper utils;
    private String logTag = "Fragment_UProfile_Activity";
    public String emptyState = "empty";
    String searchText = "";


    /*Adapter for holding views*/
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        /**
         * The TextViews are bound by ButterKnife annotations. avatar1 to avatar5 show followed
         * users, and avatar6 is the overflow entry.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.userName)
            TextView txt_userName;
            @BindView(R.id.date)
            TextView txt_timePosted;

            final CircleImageView singleAvatar;
            final CircleImageView avatar1;
            final CircleImageView avatar2;
            final CircleImageView avatar3;
            final CircleImageView avatar4;
            final CircleImageView avatar5;
            final CircleImageView avatar6;
            final LinearLayout cardLayout;
            final View followBadge;

            /**
             * Binds one activity row. getShareUrl(), getUserName() and getName() must not be null,
             * because isEmpty() is called on each. The avatar images come from the comma-separated
             * list in getEpisodeName().
             */
            void bind(final ActivityItem item) {
                if (!item.getShareUrl().isEmpty()) {
                    singleAvatar.setVisibility(View.VISIBLE);
                    String url = item.getShareUrl();
                    String imgName =  utils.getFileNameFromPath(url);
                    // Disk cache path for a user avatar. If imgName is "abc", the file is
                    // <filesDir>/user_image/abc_other.png, the same name UserImageTask.saveBitmap
                    // writes, so a later bind finds it and skips the download.
                    File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                    if (!file.exists()) {
                        UserImageTask task = new UserImageTask();
                        // Task arguments are the URL and the cache key, in that order. The "" +
                        // prefix turns a null key into the text "null", which matches the
                        // "null_other.png" name checked above.
                        task.execute(url, "" + imgName);
                        // The loader gets the avatar view directly, and no reference to it is kept
                        // here. The task above only fills the disk cache for later binds.
                        ImageLoader imgLoader = new ImageLoader(context, url, singleAvatar, "100", "100", 1, 0);
                    } else {

                        Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");

                        singleAvatar.setImageBitmap(myBitmap);

                    }

                } else {
                    singleAvatar.setVisibility(View.GONE);
                }


                // The follow badge appears only when the count is exactly 1.
                if (item.getCount() == 1) {
                    followBadge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space, so rows with and without it keep the same
                    // layout.
                    followBadge.setVisibility(View.INVISIBLE);
                }
                if (!item.getUserName().isEmpty()) {
                    // The view bound as date carries the user name in this row.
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
                String channelTitle = item.getShowName();
                String userTitle = item.getEpisodeId();
                // getMessage() must hold an integer, or parseInt throws NumberFormatException and
                // the row fails to bind. A value of 1 names userTitle in the text; any other value
                // leaves the names to the avatars.
                if (Integer.parseInt(item.getMessage()) == 1) {

                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following "+userTitle);
                    fontHelper.applySansRegularFont(txt_userActMessage);

                } else {
                    channelTitle.split(",36");
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    fontHelper.applySansRegularFont(txt_userActMessage);
                }

                // The name click opens the profile for getEpisodeDesc(), not getName(). The
                // network is checked first, and with no connection only a toast is shown.
                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getEpisodeDesc());
                            intent.putExtra("ImageLink", item.getShareUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                singleAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar forwards its tap to the name, so both routes open the same
                        // profile with the same extras.
                        txt_userName.performClick();
                    }
                });

                // Image URLs and show names are parallel comma-separated lists. Entry i of each
                // belongs to avatar i+1.
                String show_image = item.getEpisodeName();
                String user_names = item.getShowName();
                // A comma means the field lists several image URLs. Without one, the whole string
                // is treated as a single URL in the branch below.
                if (show_image.contains(",")) {

                    String images[] = show_image.split(",");
                    String names[] = user_names.split(",");
                    
                    // This splits the same show-name string as user_names, so names[] and
                    // usernames[] hold the same entries. Either list must have at least as many
                    // entries as images[], or the indexing below throws
                    // ArrayIndexOutOfBoundsException.
                    String usernames[] = channelTitle.split(",");
                    // The session value under "username1" must be non-null by the time an avatar
                    // is tapped, because equals() is called on it.
                    final String currentUsername = (String) audioPlayer.getUserData().get("username1");
                    // Rows are recycled, so each branch must set every one of the six slots on
                    // each bind: the first N are shown and the rest hidden, or a previous row's
                    // avatars would stay on screen.
                    if (images.length == 2) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), (String) imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }

                        // Slots 3 to 6 are cleared because this row has only two images.
                        avatar3.setVisibility(View.GONE);
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);

                    }

                    else if (images.length == 3) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), (String) imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), (String) imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        // Slots 4 to 6 are cleared because this row has three images.
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);
                    }

                    else if (images.length == 4) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), (String) imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), (String) imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 =  utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), (String) imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }
                        // Slots 5 and 6 are cleared because this row has four images.
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.GONE);
                    } else if (images.length == 5) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName =  utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 =  utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), (String) imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 =  utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), (String) imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 =  utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), (String) imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }

                        avatar5.setVisibility(View.VISIBLE);
                        avatar5.setTag(names[4]);
                        String url5 = images[4];
                        String imgName5 =  utils.getFileNameFromPath(url5);
                        File file5 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName5 + "_other.png");
                        if (!file5.exists()) {
                            UserImageTask task5 = new UserImageTask();
                            task5.execute(url5, "" + imgName5);
                            ImageLoader imgLoader5 = new ImageLoader(context, url5, avatar5, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap4 = utils.loadUserImage(getActivity(), (String) imgName5 + "_other.png");
                            avatar5.setImageBitmap(myBitmap4);

                        }
                    }
                    else if (images.length > 5) {

                        avatar1.setVisibility(View.VISIBLE);
                        avatar1.setTag(names[0]);
                        String url = images[0];
                        String imgName = utils.getFileNameFromPath(url);
                        File file = new File(getActivity().getFilesDir() + "/user_image", (String) imgName + "_other.png");
                        if (!file.exists()) {
                            UserImageTask task = new UserImageTask();
                            task.execute(url, "" + imgName);
                            ImageLoader imgLoader = new ImageLoader(context, url, avatar1, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap = utils.loadUserImage(getActivity(), (String) imgName + "_other.png");
                            avatar1.setImageBitmap(myBitmap);

                        }

                        avatar2.setVisibility(View.VISIBLE);
                        avatar2.setTag(names[1]);
                        String url2 = images[1];
                        String imgName2 = utils.getFileNameFromPath(url2);
                        File file2 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName2 + "_other.png");
                        if (!file2.exists()) {
                            UserImageTask task2 = new UserImageTask();
                            task2.execute(url2, "" + imgName2);
                            ImageLoader imgLoader2 = new ImageLoader(context, url2, avatar2, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap1 = utils.loadUserImage(getActivity(), (String) imgName2 + "_other.png");
                            avatar2.setImageBitmap(myBitmap1);

                        }
                        avatar3.setVisibility(View.VISIBLE);
                        avatar3.setTag(names[2]);
                        String url3 = images[2];
                        String imgName3 = utils.getFileNameFromPath(url3);
                        File file3 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName3 + "_other.png");
                        if (!file3.exists()) {
                            UserImageTask task3 = new UserImageTask();
                            task3.execute(url3, "" + imgName3);
                            ImageLoader imgLoader3 = new ImageLoader(context, url3, avatar3, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap2 = utils.loadUserImage(getActivity(), (String) imgName3 + "_other.png");
                            avatar3.setImageBitmap(myBitmap2);

                        }

                        avatar4.setVisibility(View.VISIBLE);
                        avatar4.setTag(names[3]);
                        String url4 = images[3];
                        String imgName4 = utils.getFileNameFromPath(url4);
                        File file4 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName4 + "_other.png");
                        if (!file4.exists()) {
                            UserImageTask task4 = new UserImageTask();
                            task4.execute(url4, "" + imgName4);
                            ImageLoader imgLoader4 = new ImageLoader(context, url4, avatar4, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap3 = utils.loadUserImage(getActivity(), (String) imgName4 + "_other.png");
                            avatar4.setImageBitmap(myBitmap3);

                        }

                        avatar5.setVisibility(View.VISIBLE);
                        avatar5.setTag(names[4]);
                        String url5 = images[4];
                        String imgName5 = utils.getFileNameFromPath(url5);
                        File file5 = new File(getActivity().getFilesDir() + "/user_image", (String) imgName5 + "_other.png");
                        if (!file5.exists()) {
                            UserImageTask task5 = new UserImageTask();
                            task5.execute(url5, "" + imgName5);
                            ImageLoader imgLoader5 = new ImageLoader(context, url5, avatar5, "100", "100", 1, 0);
                        } else {
                            Bitmap myBitmap4 = utils.loadUserImage(getActivity(), (String) imgName5 + "_other.png");
                            avatar5.setImageBitmap(myBitmap4);

                        }

                        // avatar6 gets no image or tag. Its listener does not read the lists, so
                        // it works for any length.
                        avatar6.setVisibility(View.VISIBLE);

                    }



                    // Listeners are attached to all five slots in every multi-image case, but a
                    // GONE view cannot be tapped, so slot i reads images[i] only when that slot
                    // was made visible for this row.
                    avatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // Tapping your own avatar opens your own profile screen rather
                                // than the public profile view.
                                if (currentUsername.equals(usernames[0])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[0]);
                                    intent.putExtra("ImageLink", images[0]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatar2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[1])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[1]);
                                    intent.putExtra("ImageLink", images[1]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatar3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[2])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[2]);
                                    intent.putExtra("ImageLink", images[2]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[3])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[3]);
                                    intent.putExtra("ImageLink", images[3]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (currentUsername.equals(usernames[4])) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", usernames[4]);
                                    intent.putExtra("ImageLink", images[4]);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatar6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                Intent intent = new Intent(getActivity(), Activity_UserConnections.class);
                                // The connections screen opens for the row's user. The "1" extra
                                // asks it to start on the following list.
                                intent.putExtra("username", item.getEpisodeDesc());
                                intent.putExtra("redirect_following", "1");
                                startActivity(intent);
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                } else {
                    // Single-entry case: the image is loaded straight from show_image with no disk
                    // cache check, and the tag is the whole show-name string.
                    avatar1.setVisibility(View.VISIBLE);
                    avatar1.setTag(user_names);

                    ImageLoader imgLoader = new ImageLoader(getActivity(), show_image, avatar1, "100", "100", 1, 0);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.GONE);
                    avatar4.setVisibility(View.GONE);
                    avatar5.setVisibility(View.GONE);
                    avatar6.setVisibility(View.GONE);

                    // Read once at bind time and captured by the listener, so a tap compares
                    // against the session value as it was when the row was bound.
                    final String currentUsername = (String) audioPlayer.getUserData().get("username1");
                    avatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // The whole show-name string is compared, since no split is done
                                // in this branch.
                                if (currentUsername.equals(channelTitle)) {
                                    Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    intent.putExtra("username", channelTitle);
                                    intent.putExtra("ImageLink", show_image);
                                    intent.putExtra("from", "feed");
                                    startActivity(intent);
                                }
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }

            }


        }


    }

    /**
     * Downloads a 100x100 user avatar in the background and stores it under the key + "_other.png"
     * name that bind() looks for.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // On any download or decode failure the bitmap passed on here is null.
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String imgName) {
            Bitmap mIcon11 = null;
            try {
                // The size hint is appended as a query string, so "a.png" becomes
                // "a.png?w=100&h=100". The URL passed in must not already carry a query string.
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                // decodeStream returns null when the bytes are not a decodable image. No exception
                // is raised, so that case also ends in a null result.
                mIcon11 = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e1) {
                // Bad URLs and I/O errors are only printed. The method then returns null instead
                // of throwing.
                e1.printStackTrace();
            }
            return mIcon11;
        }

        protected Bitmap loadBitmap(String... params) {
            // fileKey is written in doInBackground and read in onPostExecute. AsyncTask makes
            // writes from the background step visible to the main-thread callback.
            fileKey = params[1];
            // params[0] is the URL and params[1] the cache key. Fewer than two arguments throw
            // here on the background thread.
            return downloadBitmap(params[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
        }

    }

    /**
     * Same flow as UserImageTask but asks for 200x200 and stores the result through saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String imgName) {
            Bitmap mIcon11 = null;
            try {
                // Same query-string rule as the user task. "a.png" becomes "a.png?w=200&h=200".
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                mIcon11 = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return mIcon11;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The same "_other.png" suffix as user images, written through the show-image store.
            saveShowImage(getActivity(), bitmap, fileKey + "_other.png");
        }

    }

}
