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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.ContentDetail;
import com.zentalor.android.models.SubscriptionDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Profile tab listing a user's activity. The image tasks save pictures to the files dir so that
 * later binds can load them from disk instead of the network.
 */
public class Fragment_UProfile_Activity extends Fragment {
    /**
     * Being static, these are shared by every instance of this fragment and outlive a single view.
     */
    private static int pageIndex = 1;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginate;
    View rootView;
    private String logTag = "Fragment_UProfile_Activity";
    String searchText = "";
    private LinearLayout contentLayout;
    private AppHelper utils;
    private FontHelper fontHelper;
    private static int totalPages;
    public String emptyState = "empty";
    /**
     * Downloads a 200x200 show image and saves it under the base name; it never puts the image on
     * screen. Execute with {url, baseName}.
     */
    class ShowImageTask extends AsyncTask {

        String file_name = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is null when the download or decode failed, and it is passed on as is.
            // getActivity() is read when the task finishes, not when it started.
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as is, so "x/a.jpg" becomes "x/a.jpg?w=200&h=200".
                // This assumes the url carries no query of its own. Any exception, including one
                // from a malformed or null url, is only printed, and null is returned.
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... imageDetails) {
            // file_name is written here on the background thread and read in onPostExecute on the
            // main thread. AsyncTask runs doInBackground before onPostExecute, so the value is
            // visible there. Element 0 is the url and element 1 the base file name; fewer than two
            // elements throws.
            file_name = imageDetails[1];
            return downloadBitmap(imageDetails[0], file_name);
        }

        protected void saveBitmap(Bitmap bitmap){
            saveShowImage(getActivity(), bitmap, file_name+"_other.png");
        }
    }

    /**
     * Downloads a 200x200 playlist image and saves it for later binds. Showing it is left to the
     * ImageLoader started alongside. Execute with {url, baseName}.
     */
    class PlaylistImageTask extends AsyncTask {

        String file_name = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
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

        protected Bitmap loadBitmap(String... imageDetails) {
            file_name = imageDetails[1];
            return downloadBitmap(imageDetails[0], file_name);
        }

        protected void saveBitmap(Bitmap bitmap){
            // The bind methods look for playlist_image/<name>_other.png under the files dir, so
            // this save has to produce that file. If it does not, every bind misses the cache and
            // starts another download.
            savePlaylistImage(getActivity(), bitmap, file_name+"_other.png");
        }
    }

    /**
     * Downloads a 100x100 user picture and saves it for later binds. Execute with {url, baseName}.
     */
    class UserImageTask extends AsyncTask {

        String file_name = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap bitmap = null;
            try {
                // The user picture is fetched at 100x100, half the size used for show and playlist
                // images.
                InputStream in = new java.net.URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... imageDetails) {
            file_name = imageDetails[1];
            return downloadBitmap(imageDetails[0], file_name);
        }

        protected void saveBitmap(Bitmap bitmap){
            // The bind methods look for user_image/<name>_other.png under the files dir, so this
            // save has to produce that file. If it does not, every bind misses the cache and
            // downloads the picture again.
            saveUserImage(getActivity(), bitmap, file_name+"_other.png");
        }
    }
    /**
     * context is what ImageLoader receives, while cache paths and fonts come from getActivity().
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private List<Object> items;
        private Context context;

        class board_follow_holder_playlist_like extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_participants)
            TextView txt_timePosted;

            @BindView(R.id.imgV_board)
            ImageView appbar;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;


            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;


            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            final LinearLayout cardView;
            final ImageView moreOptions;
            final ImageButton commentButton;

            final ImageView timeIcon;
            final View markerView;

            final LinearLayout userActLayout;


            LinearLayout secondLine;


            final RelativeLayout subscribeLayout;

            TextView boardOwnerName;

            board_follow_holder_playlist_like(View view, int viewType) {
                super(view);
                ButterKnife.bind(this, view);

                moreOptions = view.findViewById(R.id.imgB_moreOptions);
                commentButton= view.findViewById(R.id.imgB_comment);

                cardView = (LinearLayout) view.findViewById(R.id.cardView_default);

                timeIcon = view.findViewById(R.id.imgV_time);

                markerView = view.findViewById(R.id.view_marker);

                userActLayout = view.findViewById(R.id.cardV_userAct);

                secondLine = (LinearLayout) view.findViewById(R.id.linear_secondline);


                subscribeLayout= view.findViewById(R.id.relative_subscribe_show);

                boardOwnerName= view.findViewById(R.id.txt_boardOwnerName);

            }

            /**
             * Fills a card from a ContentDetail. The getters serve other roles here than their
             * names: getGenre holds the playlist image url, getDescription the user picture url,
             * getSlug the username, getUrl the time text, getLanguage the owner name, getDuration
             * the playlist name, getSummary its description and getPublished the board id. getUrl,
             * getDescription and getSlug must not return null, since isEmpty runs outside any try.
             */
            void bindFeedItem(final ContentDetail item) {

                String url = item.getGenre();
                String playlist_image_local_name = utils.getFileNameFromPath(url);
                // Use the cached copy if there is one, else download and cache it while the loader shows it
                File imgFile = new File(getActivity().getFilesDir() + "/playlist_image", playlist_image_local_name+"_other.png");
                if(!imgFile.exists()){

                    // Appending "" turns a null name into "null", so the task and the file lookup
                    // both use "null" as the name.
                    new PlaylistImageTask().execute(new String[]{url, playlist_image_local_name+""});
                    new ImageLoader(context, url, appbar, "100", "100", 1, 0);
                } else{
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), playlist_image_local_name+"_other.png"));
                }

                // Each visibility is set in both branches because the holder is recycled. A view
                // left GONE by an earlier item would otherwise stay hidden.
                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                // String.valueOf turns a null language into the text "null".
                boardOwnerName.setText(""+String.valueOf(item.getLanguage()));

                if (!item.getDescription().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String img_link =  item.getDescription();
                    String img_name = utils.getFileNameFromPath(img_link);
                    File imgFile1 = new File(getActivity().getFilesDir() + "/user_image", img_name+"_other.png");
                    if(!imgFile1.exists()){

                        new UserImageTask().execute(new String[]{img_link, img_name+""});
                        new ImageLoader(context, img_link, imgV_userPic, "100", "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), img_name+"_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // getSlug only decides whether the line shows; the text comes from getTitle and
                // getImageUrl. For example, title "Ann" and image url "liked" give "Ann\t liked",
                // with the first spans over 0..3 and the second over 3..10.
                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String text1 = item.getTitle();

                    String text2 = "\t "+item.getImageUrl();

                    Typeface myTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");

                    Typeface myTypeface2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan serifFontSpan1 = new CustomTypefaceSpan("",myTypeface1);

                    CustomTypefaceSpan serifFontSpan2 = new CustomTypefaceSpan("",myTypeface2);

                    SpannableStringBuilder finalText = new SpannableStringBuilder();

                    SpannableString firstText = new SpannableString(text1);
                    firstText.setSpan( serifFontSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluish));
                    firstText.setSpan(foregroundSpan,0,text1.length(),0);

                    finalText.append(firstText);


                    SpannableString thiredText   = new   SpannableString(text2);
                    thiredText.setSpan(serifFontSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.user_activity));
                    thiredText.setSpan(colorSpan2,0,text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalText.append(thiredText);

                    txt_userName.setText(finalText, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }else {
                    txt_userName.setVisibility(View.GONE);
                }

                // A null summary throws at the equals check. The catch only prints, so the
                // description view stays VISIBLE with the text of the card it last showed.
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);

                    // The literal text "null" counts as empty. The text is still set on the hidden
                    // view.
                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getSummary().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                }catch (Exception e){
                    e.printStackTrace();
                }


                // The listeners are set again on every bind so that a recycled holder acts on the
                // current item, captured through the final parameter.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                // The picture opens the same profile with the same extras as the second line.
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getActivity())) {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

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
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                // Unlike the other clicks, this one opens the playlist without a network check.
                // The result comes back to this fragment with request code 201.
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getGenre());

                        startActivityForResult(intent, 201);

                    }
                });

            }

            /**
             * Uses the same layout and getter roles as bindFeedItem, here for a
             * SubscriptionDetail. The only difference is the ImageLoader arguments for the
             * playlist image, so a change to one method usually belongs in both.
             */
            void bindPlaylistItem(final SubscriptionDetail item) {


                String url = item.getGenre();
                String playlist_image_local_name = utils.getFileNameFromPath(url);
                Log.e("image_url1",url);
                File imgFile = new File(getActivity().getFilesDir() + "/playlist_image", playlist_image_local_name+"_other.png");
                if(!imgFile.exists()){
                    new PlaylistImageTask().execute(new String[]{url, playlist_image_local_name+""});
                    new ImageLoader(context, url, appbar, "100", "100", 0, 3);
                } else{
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), playlist_image_local_name+"_other.png"));
                }


                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(""+String.valueOf(item.getLanguage()));

                if (!item.getDescription().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String img_link =  item.getDescription();
                    String img_name = utils.getFileNameFromPath(img_link);
                    File imgFile1 = new File(getActivity().getFilesDir() + "/user_image", img_name+"_other.png");
                    if(!imgFile1.exists()){

                        new UserImageTask().execute(new String[]{img_link, img_name+""});
                        new ImageLoader(context, img_link, imgV_userPic, "100", "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), img_name+"_other.png"));
                    }

                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String text1 = item.getTitle();

                    String text2 = "\t "+item.getImageUrl();

                    Typeface myTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");

                    Typeface myTypeface2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan serifFontSpan1 = new CustomTypefaceSpan("",myTypeface1);

                    CustomTypefaceSpan serifFontSpan2 = new CustomTypefaceSpan("",myTypeface2);

                    SpannableStringBuilder finalText = new SpannableStringBuilder();

                    SpannableString firstText = new SpannableString(text1);
                    firstText.setSpan( serifFontSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluish));
                    firstText.setSpan(foregroundSpan,0,text1.length(),0);

                    finalText.append(firstText);


                    SpannableString thiredText   = new   SpannableString(text2);
                    thiredText.setSpan(serifFontSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.user_activity));
                    thiredText.setSpan(colorSpan2,0,text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalText.append(thiredText);

                    txt_userName.setText(finalText, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }else {
                    txt_userName.setVisibility(View.GONE);
                }
                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);

                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getSummary().trim());
                    fontHelper.applySansRegularFont(txt_episode_desc_user);
                }catch (Exception e){
                    e.printStackTrace();
                }


                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (AppHelper.isNetworkConnected(getActivity())) {


                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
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
                            intent.putExtra("username", item.getSlug());
                            intent.putExtra("ImageLink", item.getDescription());
                            intent.putExtra("from", "feed");
                            startActivity(intent);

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
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getGenre());

                        startActivityForResult(intent, 201);

                    }
                });

            }
        }

    }
}
