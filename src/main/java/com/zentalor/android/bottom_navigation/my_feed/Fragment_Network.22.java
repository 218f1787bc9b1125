package com.zentalor.android.bottom_navigation.my_feed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.PremiumEpisodes.EpisodeItem;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

@SuppressLint("ValidFragment")
public class Fragment_Network  extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {
    public String emptyState = "empty";
    final String feedType3;
    Context context;
    String feedType2;
    String accessToken2;
    private boolean isLoading;
    Boolean hasMore;
    ProgressBar progressBar;
    CardView cardView;
    ImageButton actionButton;
    public List<Collection2> feedItems2;
    RecyclerView.LayoutManager layoutManager;
    CardView headerCard;
    private static ZentalorApi apiService;
    private static ZentalorApi apiService2;
    private CartManager cacheShareHelper;
    private UserSession userSession;
    private EpisodeSession accountStore;
    private DatabaseHelper cacheManager;
    private PowerMenu optionsMenu;
    private AppHelper appUtils;
    private String accessToken;
    private boolean clickEnabled;
    private String feedType;

    public ShareOptionsDialog shareHelper;

    // Downloads a 100x100 image and stores it as "<name>_other.png".
    class Thumbnail100Task extends AsyncTask<String, Integer,
            Bitmap> {
        String fileName="";
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            // params[0] is the image URL and params[1] is the base file name that onPostExecute
            // saves under.
            fileName = params[1];
            bitmap = downloadBitmap(params[0],fileName);
            return bitmap;
        }
        private Bitmap downloadBitmap(String url,String key) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as is, so a URL that already has a query string ends
                // up with a second '?'.
                InputStream in = new URL(url+ "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            // getActivity() returns null if the fragment was detached before the download
            // finished.
            saveUserImage(getActivity(),result,fileName+"_other.png");
        }
    }

    // Downloads a 200x200 image and stores it as "<name>_other.png".
    class Thumbnail200Task extends AsyncTask<String, Integer,
            Bitmap> {
        String fileName="";
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            fileName = params[1];
            bitmap = downloadBitmap(params[0],fileName);
            return bitmap;
        }
        private Bitmap downloadBitmap(String url,String key) {
            Bitmap bitmap = null;
            try {
                // A 200x200 variant is requested, and a failure returns null just as in the 100px
                // task.
                InputStream in = new URL(url+ "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            savePlaylistImage(getActivity(),result,fileName+"_other.png");
        }
    }

    // Downloads the image in its original size and stores it as "<name>_other.png".
    class FullImageTask extends AsyncTask<String, Integer,
            Bitmap> {
        String fileName="";
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            fileName = params[1];
            bitmap = downloadBitmap(params[0],fileName);
            return bitmap;
        }
        private Bitmap downloadBitmap(String url,String key) {
            Bitmap bitmap = null;
            try {
                // No size parameters are appended, so the server's full image is fetched.
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            saveDashboardImage(getActivity(),result,fileName+"_other.png");
        }
    }

    // Downloads a 250x250 image and stores it as "<name>_other.png".
    class LargeImageTask extends AsyncTask<String, Integer,
            Bitmap> {
        String fileName="";
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            fileName = params[1];
            bitmap = downloadBitmap(params[0],fileName);
            return bitmap;
        }
        private Bitmap downloadBitmap(String url,String key) {
            Bitmap bitmap = null;
            try {
                // A 250x250 variant is requested. Errors are only printed, and null is passed on.
                InputStream in = new URL(url+ "?w=250&h=250").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            saveImageToCache(getActivity(),result,fileName+"_other.png");
        }
    }

    /**
     * This adapter binds premium episode rows, and each row's price, cart or download state
     * decides which controls are visible. It reads the fragment's appUtils, userSession,
     * cacheManager and feedType, so it only works as an inner class of an attached fragment.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
        private Context context;
        private ArrayList<EpisodeItem> episodes;

        CustomProgressDialog downloadHelper;


        public EpisodeAdapter(Context context, ArrayList<EpisodeItem> episodes) {
            this.context = context;
            this.episodes = episodes;
            downloadHelper = new CustomProgressDialog(context);
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_premium_episodes_home, parent, false);

            return new EpisodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, final int position) {
            // This first price text uses the user's market currency with no space. The unpurchased
            // branch below overwrites it with the episode's own selling currency and a space.
            final String price = episodes.get(position).getSellingPrice();
            ((EpisodeViewHolder) holder).titleText.setText(episodes.get(position).getTitle());
            ((EpisodeViewHolder) holder).priceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + price);
            ((EpisodeViewHolder) holder).durationText.setText(episodes.get(position).getShowTitle());
            // Glide loads the 200x200 variant of the episode image into the logo view.
            Glide.with(context).load(episodes.get(position).getImage() + "?w=200&h=200").into(((EpisodeViewHolder) holder).showLogo);
            // The intent is built on every bind, and its extras are added only when the row is
            // clicked.
            final Intent premiumIntent = new Intent(Fragment_Network.this.getActivity().getApplicationContext(), Premium_EpisodeDetailsActivity.class);

            ((EpisodeViewHolder) holder).episodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One clickEnabled flag is shared by every row and by the price button, so a
                    // tap anywhere blocks taps on all rows until enableClickAfterDelay turns it
                    // back on. Opening the same screen twice from a double tap is prevented this
                    // way.
                    if (clickEnabled) {
                        clickEnabled = false;
                        premiumIntent.putExtra("episodeId", episodes.get(position).getId());
                        premiumIntent.putExtra("is_premium", true);
                        premiumIntent.putExtra("episodeImageLink", episodes.get(position).getImage());
                        // The result comes back to this fragment with request code 200.
                        Fragment_Network.this.startActivityForResult(premiumIntent, 200);
                        enableClickAfterDelay();
                    }
                }
            });

            // A download count above zero means the episode is already stored. The row then shows
            // the play icon and hides pricing whatever the purchase state. Otherwise the purchase
            // value picks one of three layouts.
            if (!(cacheManager.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0)) {

                ((EpisodeViewHolder) holder).downloadButton.setImageDrawable(Fragment_Network.this.getResources().getDrawable(R.drawable.icon_download_144));

                // Only "yes" and "no" are matched here. Any other value, "free" included, falls
                // through to the Free layout. A null purchase value throws NullPointerException.
                if (episodes.get(position).getPurchase().equals("yes")) {

                    // This static default is overwritten on every bind, so it holds the type of
                    // whichever row was bound last, not of the visible or clicked one.
                    EpisodeSession.defaultEpisodeType = "Premium";
                    Boolean isThere = false;
                    // This is a linear scan of the shared download queue. A match means the
                    // episode is queued but not yet stored, so only the spinner is shown.
                    for (int ii = 0; ii < DownloadService.downloadQueue.size(); ii++) {
                        if (DownloadService.downloadQueue.get(ii).getEpisodeId() == episodes.get(position).getId()) {
                            isThere = true;
                            break;
                        }
                    }
                    if (isThere) {
                        ((EpisodeViewHolder) holder).priceButton.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).downloadingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        ((EpisodeViewHolder) holder).priceButton.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.VISIBLE);
                        ((EpisodeViewHolder) holder).downloadingIndicator.setVisibility(View.GONE);
                    }
                } else if (episodes.get(position).getPurchase().equals("no")) {


                    EpisodeSession.defaultEpisodeType = "Premium";
                    ((EpisodeViewHolder) holder).priceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + price);
                    ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.GONE);
                    // The cart check compares against "Yes" with a capital Y, unlike the purchase
                    // values. If the episode is selected or already in a cart, the price panel
                    // replaces the button.
                    if (!(episodes.get(position).getSelected()) && !(episodes.get(position).getDoesExistInCarts().equals("Yes"))) {
                        ((EpisodeViewHolder) holder).priceButton.setText(appUtils.formatCurrencySymbol(episodes.get(position).getSellingCurrency()) + " " + episodes.get(position).getSellingPrice());
                        ((EpisodeViewHolder) holder).priceButton.setVisibility(View.VISIBLE);
                        ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.GONE);
                        ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.GONE);
                    } else {
                        ((EpisodeViewHolder) holder).priceLabel.setText(appUtils.formatCurrencySymbol(episodes.get(position).getSellingCurrency()) + " " + episodes.get(position).getSellingPrice());
                        ((EpisodeViewHolder) holder).priceButton.setVisibility(View.INVISIBLE);
                        ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.VISIBLE);
                        // Selected is cleared once it has been drawn. A later rebind then shows
                        // the panel only if the cart flag still says "Yes".
                        episodes.get(position).setSelected(false);

                    }

                } else {

                    EpisodeSession.defaultEpisodeType = "Freemium";
                    ((EpisodeViewHolder) holder).priceButton.setText("Free");
                    ((EpisodeViewHolder) holder).priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                    ((EpisodeViewHolder) holder).priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                    ((EpisodeViewHolder) holder).priceButton.setVisibility(View.VISIBLE);
                    ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.GONE);
                    ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.GONE);

                }

            } else {
                ((EpisodeViewHolder) holder).priceButton.setVisibility(View.GONE);
                ((EpisodeViewHolder) holder).pricePanel.setVisibility(View.GONE);
                ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.VISIBLE);
                ((EpisodeViewHolder) holder).downloadingIndicator.setVisibility(View.GONE);
                ((EpisodeViewHolder) holder).downloadButton.setImageDrawable(Fragment_Network.this.getResources().getDrawable(R.drawable.play_circular));
            }
            final EpisodeItem episodeItem = episodes.get(position);
            final int episodeId = episodeItem.getId();
            final int showId = episodeItem.getShowId();
            // The return value is discarded here, and the show image plays no part in this row.
            episodeItem.getShowImage();
            final String audioDuration = episodeItem.getDuration();
            final String createdDate = episodeItem.getCreatedDate();
            final String episodeTitle = episodeItem.getTitle();
            final String episodeImageUrl = episodeItem.getImage();
            final String showTitle = episodeItem.getShowTitle();

            // The details are built once per bind and captured by the download listener, so a
            // click uses the values from bind time.
            final PostDetails episodeDetails = new PostDetails(episodeId, showId, episodeTitle, "audio_url",
                    showTitle, episodeImageUrl, audioDuration, "1", 0, 0, 0, createdDate, Boolean.valueOf(true));
            ((EpisodeViewHolder) holder).downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permissions are only requested on API 23 and up, so below that a tap without
                    // permissions does nothing. The dialog appears only when camera, read and
                    // write are all permanently denied. Any one still askable triggers a normal
                    // request with code 100.
                    if (!hasPermissions(Fragment_Network.this.getContext(), Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean camera = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.CAMERA);
                            boolean readDisk = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                            boolean writeDisk = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (camera && readDisk && writeDisk) {
                                showPermissionDialog();
                            } else {
                                Fragment_Network.this.requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                            }
                        }
                    } else {

                        // The download count is read again at click time because a download may
                        // have finished or started since the row was bound. Zero queues the
                        // episode and swaps the button for the spinner. Above zero plays the local
                        // copy.
                        if (!((cacheManager.getDownloadCountByEpisodeId(episodes.get(position).getId())) > 0)) {
                            ((EpisodeViewHolder) holder).downloadButton.setVisibility(View.GONE);
                            ((EpisodeViewHolder) holder).downloadingIndicator.setVisibility(View.VISIBLE);
                            appUtils.markAndQueueEpisode(accessToken, episodeDetails, apiService);
                        } else {

                            // The player is paused only when bound and active, so playerService is
                            // never touched while it is unbound.
                            if (Activity_Main.isPlayerBound() && Activity_Main.isPlayerActive) {
                                Activity_Main.playerService.getPlayback().pause();
                            }
                            AppState.enableSleepTimer = true;
                            playEpisode(episodeDetails);
                        }
                    }
                }

            });

            ((EpisodeViewHolder) holder).priceButton.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {

                    if (clickEnabled) {
                        clickEnabled = false;
                        // Purchase value "free" goes straight to startPurchase as an "Episode".
                        // Every other value reaching this button goes to the landing screen or to
                        // the cart/buy menu.
                        if (episodes.get(position).getPurchase().equals("free")) {
                            startPurchase(context, downloadHelper, accessToken, episodes.get(position).getId(), "Episode");
                        } else {
                            // Feed type "11" sends the user to the landing flow instead of
                            // offering purchase options. A null feedType throws
                            // NullPointerException.
                            if (feedType.equals("11")) {
                                final Intent landing = new Intent(context, Activity_Landing.class);
                                landing.putExtra("isInnerFlow", true);
                                Fragment_Network.this.startActivity(landing);
                            } else {
                                optionsMenu = new PowerMenu.Builder(getActivity())
                                        .addItem(new PowerMenuItem("Add to Cart", false))
                                        .addItem(new PowerMenuItem("Buy Now", false))
                                        .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                        .setWidth(400)
                                        .setMenuRadius(20f)
                                        .setMenuShadow(10f)
                                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text))
                                        .setTextSize(17)
                                        .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                        .setMenuColor(-1)
                                        .setShowBackground(false)
                                        .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                        .setDividerHeight(1)
                                        .setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                                        .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                            @Override
                                            public void onItemClick(int index, PowerMenuItem item) {
                                                optionsMenu.setSelectedPosition(index);
                                                optionsMenu.dismiss();
                                                // The menu items are matched by their title text, so
                                                // these strings must match the items added above.
                                                if (item.getTitle().equals("Add to Cart")) {
                                                    cacheShareHelper.addToCart(episodeId, "episode");
                                                } else if (item.getTitle().equals("Buy Now")) {
                                                    // The id is turned into a string and parsed back,
                                                    // which yields the same int.
                                                    PaymentHelper.launchPaymentStatus(accessToken, getActivity(), Integer.parseInt("" + episodes.get(position).getId()), "Episode");
                                                }
                                            }
                                        }).build();
                                optionsMenu.showAsDropDown(v, -370, 0);
                            }
                        }
                        enableClickAfterDelay();
                    }

                }
            });

            ((EpisodeViewHolder) holder).pricePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel click adds to the cart directly, without the clickEnabled guard,
                    // so repeated taps each call addToCart.
                    cacheShareHelper.addToCart(episodeId, "episode");
                }
            });

        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }


        /**
         * The holder looks up all row views once, so binds reuse them instead of searching the
         * layout each time.
         */
        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final Button priceButton;
            final TextView durationText;
            final ImageView downloadButton;
            final ProgressBar downloadingIndicator;
            final ImageView showLogo;
            final ConstraintLayout episodeLayout;
            final LinearLayout pricePanel;
            final TextView priceLabel;
            final View priceDivider;
            final ImageView priceIcon;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.txt_episodeName);
                durationText = (TextView) itemView.findViewById(R.id.txt_time);
                priceButton = (Button) itemView.findViewById(R.id.btn_price);
                downloadButton = (ImageView) itemView.findViewById(R.id.btn_download);
                downloadingIndicator = (ProgressBar) itemView.findViewById(R.id.downloading_indicator);
                showLogo = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                episodeLayout = (ConstraintLayout) itemView.findViewById(R.id.constarin_gotoepisode);
                pricePanel = (LinearLayout) itemView.findViewById(R.id.rv_price);
                priceLabel = (TextView) itemView.findViewById(R.id.tv_price);
                priceDivider = itemView.findViewById(R.id.v_price);
                priceIcon = (ImageView) itemView.findViewById(R.id.im_price);
            }
        }


    }
    /**
     * This is the callback contract for feed owners: a refresh signal plus progress reported as a
     * value and a count.
     */
    public interface FeedListener {

        void onRefresh2();
        void onProgress(int progress, int count);


    }
}
