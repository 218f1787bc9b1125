package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.network.model.FeedResponse;
import com.zentalor.android.network.model.feed.FeedEntry;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

/**
 * Suppresses the lint check that fragments be instantiable through a public no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver,
        ShareActionListener {

    public String emptyState = "empty";
    /**
     * Static, so these values are shared by every instance of the fragment and outlive a single
     * instance within the process.
     */
    private static int pageIndex = 1;
    private static int feedItemCount;
    RecyclerView.LayoutManager layoutManager;

    private AppHelper appUtils;

    public List<FeedEntry> feedItems;

    CardView noContentText;
    CardView headerCard;

    private WeakReference<Context> contextRef;
    ProgressBar progressBar;
    ImageButton noResultBackBtn;
    SharedPreferences preferences;
    private UserSession userSession;
    private String apiToken = "";

    private ImageView imageView;

    public ShareOptionsDialog shareHelper;

    EpisodeAdapter feedAdapter3;

    public interface FeedListener {
        void onProgress(int feedSize, int cartCount);
        void onRefresh2();
    }

    String feedType2;
    final String feedType3;
    String boardType;
    String currentType;

    Boolean hasMore2;

    /**
     * Adapter for individual feed posts: avatar, like and comment counts, post text with tappable
     * mentions, and navigation to comments or a profile.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        public Feedadapter(Context context, List<Object> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
                // viewType is ignored: every row uses feed_entry_view_2 and FeedViewHolder, which
                // is what the cast in onBindViewHolder relies on.
                return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_entry_view_2, parent, false));

        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Every element of items must be a FeedItemHolder16, despite the List<Object> type, or
            // this cast throws ClassCastException.
            FeedItemHolder16 item = (FeedItemHolder16) items.get(position);

            {
                ((FeedViewHolder) holder).bind(item);

            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class FeedViewHolder extends RecyclerView.ViewHolder{
            CircleImageView avatarImage,userImageIndi;
            ImageView coverImage,episodeImage,audioButton;
            TextView titleText,subtitleText,dateText,durationText,postDateIndi,
            authorText,contentDuration,footerText,likesText,likeCount,commentCount;
            ImageView likeButton,commentButton;
            ConstraintLayout userCardIndi;
            ConstraintLayout commentLayout;

            public FeedViewHolder(View itemView) {

                super(itemView);

                episodeImage = itemView.findViewById(R.id.picture);
                titleText = itemView.findViewById(R.id.titlePost);
                subtitleText = itemView.findViewById(R.id.subordinateTitlePost);
                // dateText and likesText both point at R.id.likesText. The post content set later
                // goes into that view.
                dateText = itemView.findViewById(R.id.likesText);
                audioButton = itemView.findViewById(R.id.audio_button);
                durationText = itemView.findViewById(R.id.time);
                authorText = itemView.findViewById(R.id.authorTxt);
                contentDuration = itemView.findViewById(R.id.durationTxt);
                footerText = itemView.findViewById(R.id.txtFooter);
                likesText = itemView.findViewById(R.id.likesText);
                likeButton = itemView.findViewById(R.id.likeBtn);
                commentButton = itemView.findViewById(R.id.commentBtn);
                likeCount = itemView.findViewById(R.id.likeCount);
                commentCount = itemView.findViewById(R.id.commentCount);
                userImageIndi = itemView.findViewById(R.id.user_image);
                postDateIndi = itemView.findViewById(R.id.postDate);
                userCardIndi = itemView.findViewById(R.id.user_card);
                commentLayout = itemView.findViewById(R.id.commentLayout);


            }

            /**
             * Called for every bind, including recycled rows, so each listener is replaced with
             * one for the current item.
             */
            void bind(final FeedItemHolder16 item){

                String userImagePath = item.getUserImage();

                // getUserImage() must not be null, since isEmpty() would throw. An empty path
                // hides the avatar.
                if (!userImagePath.isEmpty()) {

                    userImageIndi.setVisibility(View.VISIBLE);

                    String fileName = appUtils.getFileNameFromPath(userImagePath);

                    // The cache key must stay "<fileName>_other.png" under files/user_image.
                    // Thumbnail100Task saves with the same suffix, and the else branch below reads
                    // it back.
                    File file = new File(getContext().getFilesDir() + "/user_image",fileName+"_other.png" );

                    // Use the cached image if present, else download it and cache it
                    if(!file.exists()) {
                        // On a cache miss two loads start: the task downloads and caches the file
                        // for later binds, and ImageLoader fills this view now.
                        new Thumbnail100Task().execute(new String[]{userImagePath, "" + fileName});
                        new ImageLoader(context, userImagePath, userImageIndi, "100", "100", 1, 0);

                    } else {
                        userImageIndi.setImageBitmap(appUtils.loadUserImage(getContext(), fileName+"_other.png"));
                    }


                } else {
                    userImageIndi.setVisibility(View.GONE);
                }

                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                // The liked flag is kept as the string "true"/"false". Any other value is shown as
                // not liked.
                if(item.getLiked().equals("true")){
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                likeButton.setTag(item.getId()+"");

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like state and count change locally before loadFeed is called, so
                        // the UI updates without waiting for the network. Offline, nothing
                        // changes.
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            if(item.getLiked().equals("true")){
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                // getLikeCount() must hold a plain integer, or parseInt throws.
                                // The result is clamped at zero: unliking with count "0" gives -1,
                                // which is shown and stored as "0".
                                int likeNum = (Integer.parseInt(item.getLikeCount()))-1;
                                likeCount.setText(likeNum>0 ? ""+likeNum : "0");
                                item.setLikeCount(likeNum>0 ? ""+likeNum : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likeNum = (Integer.parseInt(item.getLikeCount()))+1;
                                likeCount.setText(likeNum>0 ? ""+likeNum : "0");
                                item.setLikeCount(likeNum>0 ? ""+likeNum : "0");
                            }
                            loadFeed(apiToken, item.getId());
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.smartPlaylistContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the comment button so both targets share the same
                        // connectivity check and extras.
                        commentButton.performClick();
                    }
                });

                footerText.setText(item.getDisplayName());
                postDateIndi.setText(item.getPostDate());

                // Replace "@id" mentions with "@name" and link each name to the user's profile
                if(item.getMentions()!=null){
                    String content = item.getContent();
                    String names = "";

                    for(int i=0; i<item.getMentions().size(); i++){

                        String substr = ""+((FeedResponse.TaggedUser) item.getMentions().get(i)).getId();

                        String nameStr = ((FeedResponse.TaggedUser) item.getMentions().get(i)).getName();

                        // Each "@id" in the content becomes "@name" before matching, so the regex
                        // below searches for names, not ids.
                        content = content.replace("@"+substr,"@"+nameStr);

                        if(i==0) {

                            // Pattern.quote makes a name with regex characters match literally.
                            // For "Ann" and "Bo.b" the pattern becomes "@(\QAnn\E|\QBo.b\E)".
                            // Alternation tries names in list order, so an earlier name wins when
                            // it is a prefix of a later one.
                            names = names + Pattern.quote(nameStr);

                            Log.e("If_patter",names+"");

                        } else {

                            names = names + '|' + Pattern.quote(nameStr);

                            Log.e("else_patter",names+"");
                        }

                    }

                    SpannableString spannableString = new SpannableString(content);
                    // With an empty mention list, names stays "" and the pattern becomes "@()",
                    // which matches every "@" in the text, so each bare "@" gets coloured and made
                    // clickable, but its click finds no user.
                    Pattern pattern = Pattern.compile("@"+"("+names+")");
                    Matcher matcher = pattern.matcher(spannableString);

                    Log.e("If_patter",matcher+"");

                    while (matcher.find()) {
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#1363f5"));
                        spannableString.setSpan(fcs, matcher.start(), matcher.end() , 0);
                        // group(0) includes the leading "@", which is why the click handler
                        // compares against "@" + name.
                        final String matched = matcher.group(0);

                        ClickableSpan cs = new ClickableSpan() {

                            @Override
                            public void onClick(@NonNull View widget) {
                                for(int j=0; j<item.getMentions().size(); j++) {

                                    String nameStr = ((FeedResponse.TaggedUser) item.getMentions().get(j)).getName();

                                    String username = ((FeedResponse.TaggedUser) item.getMentions().get(j)).getUsername();

                                    String imageLink = ((FeedResponse.TaggedUser) item.getMentions().get(j)).getImageLink();

                                    // With duplicate display names, the first mention in the list
                                    // decides which profile opens.
                                    if(matched.equals("@"+nameStr)){

                                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                        intent.putExtra("username",username);
                                        intent.putExtra("ImageLink",imageLink);
                                        startActivity(intent);
                                        break;

                                    }

                                }

                            }

                            // This empty override replaces ClickableSpan's default drawing, which
                            // would underline the text and apply the link colour. Only the
                            // ForegroundColorSpan colour above is shown.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Leave the text style unchanged
                            }
                        };

                        spannableString.setSpan(cs, matcher.start(), matcher.end() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    likesText.setText(spannableString);
                    // Without LinkMovementMethod the ClickableSpans never receive touches and the
                    // mentions are plain coloured text.
                    likesText.setMovementMethod(LinkMovementMethod.getInstance());

                } else {

                    // Only this branch trims the content. Mention text keeps its surrounding
                    // whitespace so that span offsets match the replaced string.
                    likesText.setText(item.getContent().trim());
                }

                userCardIndi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(AppHelper.isNetworkConnected(getActivity())){
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink",item.getUserImage());
                            intent.putExtra("from","feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                likesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }
        }



    }

    /**
     * params[0] is the image URL and params[1] the base file name. The image is requested without
     * size parameters and saved as "<name>_other.png" through saveDashboardImage.
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {

        String fileName = "";

            private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // Any failure to open or decode leaves bitmap null, and that null is still passed
                // to the save method.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // fileName is set here on the worker thread and read in onPostExecute on the main
            // thread. AsyncTask guarantees fields set in doInBackground are visible in
            // onPostExecute.
            fileName = params[1];
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            saveBitmap(bitmap);
        }

        protected Bitmap fetchBitmap(String... params) {
            Bitmap bitmap = null;
            String url = params[0];
            String display = params[1];
            bitmap = downloadBitmap(url,display);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            saveDashboardImage(getActivity(),bitmap, fileName +"_other.png");
        }
    }

    /**
     * Same flow as FullImageTask, but it requests a 200x200 rendition and saves through
     * saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

            String fileName = "";

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", so the URL must not already carry a query
                // string.
                InputStream in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            saveBitmap(bitmap);
        }

        protected Bitmap fetchBitmap(String... params) {
            Bitmap bitmap = null;
            String url = params[0];
            String display = params[1];
            bitmap = downloadBitmap(url,display);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            saveShowImage(getActivity(),bitmap, fileName +"_other.png");
        }
    }

    /**
     * Same as ShowImageTask except the result goes through savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {

            String fileName = "";

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            saveBitmap(bitmap);
        }

        protected Bitmap fetchBitmap(String... params) {
            Bitmap bitmap = null;
            String url = params[0];
            String display = params[1];
            bitmap = downloadBitmap(url,display);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            savePlaylistImage(getActivity(),bitmap, fileName +"_other.png");
        }
    }

    /**
     * Produces the avatar cache that bind checks: a 100x100 rendition saved as "<name>_other.png"
     * through saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                // As in the other tasks, the URL must have no existing query string for this
                // suffix to form a valid request.
                InputStream in = new URL(url+"?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            saveBitmap(bitmap);
        }

        protected Bitmap fetchBitmap(String... params) {
            Bitmap bitmap = null;
            String url = params[0];
            String display = params[1];
            bitmap = downloadBitmap(url,display);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            saveUserImage(getActivity(),bitmap, fileName +"_other.png");
        }
    }

}
