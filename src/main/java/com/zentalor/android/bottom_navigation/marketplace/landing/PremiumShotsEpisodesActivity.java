/*
 * Shows a paged list of premium short episodes and lets the user buy, add to cart, download or
 * play each one from its row. On creation, Paginate is attached to the list and calls
 * paginateCallbacks.onLoadMore. That calls loadEpisodes, whose Retrofit callback appends each page
 * to the shared episodes list and notifies the adapter. The activity owns that list, and
 * PremiumEpisodesAdapter binds rows from the same instance, so every change to a row's flags must
 * be followed by a notify call for the screen to update. pageNumber, totalPages, totalItems and
 * isLoading are shared by the refresh listener, the Paginate callbacks and the delayed
 * pageIncrementTask. Purchase and cart results return through the CartActionListener methods,
 * onActivityResult and purchaseEpisode. Download-complete broadcasts, received between onResume
 * and onPause, rebind the matching row.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.model.ShortsEpisodesResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements CartActionListener so the CartManager built in onCreate with this as its listener
 * reports cart results to onItemAdded and onError.
 */
public class PremiumShotsEpisodesActivity extends AppCompatActivity implements CartActionListener {
  private RecyclerView recyclerView;
  /**
   * Same list instance the adapter holds, so edits here show on screen only after an adapter
   * notify call.
   */
  ArrayList<ShortsEpisodesResponse.ShortsEpisodeItem> episodes;
  PremiumEpisodesAdapter adapter;
  /**
   * Static, so it is shared by every instance of this activity; each onCreate replaces it with a
   * newly built service.
   */
  private static ZentalorApi shotsService;
  private PaymentHelper paymentHelper;
  private UserSession sessionManager;
  private String apiToken = "";
  private String accessToken = "";
  private PowerMenu powerMenu;
  private AppHelper messenger;
  private EpisodeSession episodeSession;
  private CustomProgressDialog loadingDialog;
  private CartManager cartManager;
  private Group errorGroup;
  private DatabaseHelper episodeRepository;
  /**
   * totalPages starts at 1, so hasLoadedAllItems() is false before the first response (0 >= 1 is
   * false), which lets the first load happen.
   */
  private int totalPages = 1, totalItems;
  private Paginate paginate;
  private boolean isLoading = false;
  /**
   * Last page number requested; 0 means no page has been requested yet.
   */
  private int pageNumber = 0;
  /**
   * Posts pageIncrementTask; the task itself can swap in a new Handler when totalItems is below
   * 10.
   */
  private Handler handler;
  private Sensor sensor;
  private SensorManager sensorManager;
  private ShakeDetector shakeDetector;
  private ShimmerFrameLayout shimmerContainer;
  private LocalBroadcastManager localBroadcastManager;
  private TextView pageTitle;
  private String flag;
  private SwipeRefreshLayout swipeRefresh;
  private ImageButton backButton;
  Context context=this;
  /**
   * Scratch value rewritten while each row is bound; a null premium value counts as paid.
   */
  private boolean isPaid=true;
  /**
   * Gate for row-container clicks: a click closes it and enableClicksAfterDelay reopens it about
   * one second later.
   */
  private boolean clickEnabled = true;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium_shots_episodes);
    // The activity is passed both as context and as the listener that receives addToCart results.
    cartManager = new CartManager(this, this);
    RegisterSession registerSession = new RegisterSession(this);
    HashMap<String, String> userDetails = registerSession.getRegistrationData();
    // Registration flag; the price button compares it with "11" to send the user to the landing
    // screen instead of the cart menu.
    flag = userDetails.get("flag");
    shimmerContainer =(ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
    errorGroup =findViewById(R.id.error_group);
    pageTitle = (TextView) findViewById(R.id.txt_pagetitle);
    pageTitle.setText(getResources().getString(R.string.recently_added_shots));
    paymentHelper = new PaymentHelper();
    loadingDialog = new CustomProgressDialog(this);
    episodeSession = new EpisodeSession(context);
    backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView_pre_episodes);
    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(mLayoutManager);
    episodes = new ArrayList<>();
    // The adapter starts empty; rows appear only after loadEpisodes adds a page.
    adapter = new PremiumEpisodesAdapter(PremiumShotsEpisodesActivity.this, episodes);
    recyclerView.setAdapter(adapter);
    StatusBarHelper statusBar = new StatusBarHelper(this);
    statusBar.applyWindowTheme(7);
    shotsService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
    sessionManager = new UserSession(this);
    HashMap<String, String> user = sessionManager.getUserData();
    // Tokens come from the stored user session; accessToken is read again from the session on
    // every loadEpisodes call.
    apiToken = user.get("api_token");
    accessToken = user.get("access_token");
    messenger = new AppHelper(this);
    episodeRepository = new DatabaseHelper(PremiumShotsEpisodesActivity.this);
    // Created on the main thread in onCreate, so posted tasks run on the UI thread and may touch
    // views.
    handler = new Handler();
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A refresh resets paging only when online; offline, it only stops the spinner and shows a
        // toast.
        if (AppHelper.isNetworkConnected(context)) {
          episodes.clear();
          adapter.notifyDataSetChanged();
          pageNumber=0;
          // Drops a pending pageIncrementTask from an earlier onLoadMore so it can't advance
          // pageNumber after the reset to 0.
          handler.removeCallbacks(pageIncrementTask);
          isLoading=false;
          swipeRefresh.setRefreshing(false);
          showShimmer();
          // Requests page 0 straight away; only a page-1 response clears the list, so this
          // response is appended to what is already there.
          loadEpisodes(pageNumber);
          // After pageNumber is reset to 0, onLoadMore() advances it to 1 and loads page 1. The page-1
          // response clears the list before adding items, so rows are not kept twice across a
          // refresh.
          paginateCallbacks.onLoadMore();
        } else {
          swipeRefresh.setRefreshing(false);
          messenger.showToast(getResources().getString(R.string.noInternetConnection));
        }
      }
    });
    swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
    // onCreate never calls loadEpisodes itself; the first page is requested when Paginate calls
    // paginateCallbacks.onLoadMore. Paginate checks isLoading() and hasLoadedAllItems() before
    // asking for more, and the threshold of 2 asks when the list is within two rows of its end. A
    // null item creator leaves the loading row to the library default, and the span lookup gives
    // that row a span of 1 in the linear layout.
    paginate = Paginate.with(recyclerView, paginateCallbacks)
            .setLoadingTriggerThreshold(2)
            .addLoadingListItem(true)
            .setLoadingListItemCreator((LoadingListItemCreator) null)
            .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
              @Override
              public int getSpanSize() {
                return 1;
              }
            }).build();
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    assert sensorManager != null;
    // The accelerometer listener is registered in onResume and removed in onPause and onStop, so
    // shake detection only works while the screen is in the foreground.
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    shakeDetector = new ShakeDetector();
    // Each detected shake sets the shake threshold and opens the bug-reporting screen; the shake
    // count is not used.
    shakeDetector.setListener(new ShakeDetector.ShakeListener() {
      @Override
      public void onShake(int count) {
        BugReporting.setShakingThreshold(800);
        Instabug.show();
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Used in onResume and onPause to add and remove episodeReceiver for "download_events"
    // broadcasts.
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    // The list stays hidden behind the shimmer until a response calls hideShimmer.
    showShimmer();
  }

  /**
   * Fetches one page of premium shorts, asking for 10 items per page with the user's country and
   * currency market ids. A successful response with a true status stores the totals, clears the
   * list on page 1 and appends the items, or shows the error group when totalItems is 0. A false
   * status closes the screen through onBackPressed. An HTTP error or network failure hides the
   * shimmer and shows a toast with the message.
   */
  private void loadEpisodes(int currentPage) {
    HashMap<String, String> user = sessionManager.getUserData();
    accessToken = user.get("access_token");
    // The page size of 10 here is the same 10 that pageIncrementTask compares totalItems against.
    retrofit2.Call<ShortsEpisodesResponse> call = shotsService.getPremiumShots("No" , "No", accessToken, "en", currentPage, 10, sessionManager.getCountryMarketId(),sessionManager.getCurrencyMarketId());
    call.enqueue(new retrofit2.Callback<ShortsEpisodesResponse>() {
      @Override
      public void onResponse(@NonNull retrofit2.Call<ShortsEpisodesResponse> call, @NonNull Response<ShortsEpisodesResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getStatus()) {
            hideShimmer();
            totalPages = response.body().getData().getTotalPages();
            totalItems = response.body().getData().getTotalItems();
            // Example: a refresh loads page 0 and then page 1. The page-1 response empties the
            // list first, so only its items and later pages stay.
            if (currentPage == 1) {
              episodes.clear();
            }
            // totalItems counts the whole result, not this page, so once it is above 0 the error
            // group stays hidden even if a later page returns no items.
            if (totalItems > 0) {
              errorGroup.setVisibility(View.GONE);
              recyclerView.setVisibility(View.VISIBLE);
              episodes.addAll((ArrayList<ShortsEpisodesResponse.ShortsEpisodeItem>) response.body().getData().getItems());
              adapter.notifyDataSetChanged();
            } else {
              errorGroup.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          } else {
            // onBackPressed also dismisses the loading dialog if it is showing; the shimmer is not
            // hidden on this path.
            onBackPressed();
            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
              messenger.showToast("" + response.message());
            }
          }
        } else {
          hideShimmer();
          messenger.showToast("" + response.message());
        }
      }

      @Override
      public void onFailure(@NonNull retrofit2.Call<ShortsEpisodesResponse> call, @NonNull Throwable t) {
        hideShimmer();
        messenger.showToast("" + t.getMessage());
      }
    });
  }

  @Override
  public void onItemAdded(String response, boolean status, String type, int id, String ref) {
    Toast.makeText(context, "" + response, Toast.LENGTH_SHORT).show();
    loadingDialog.dismiss();
    updateEpisodeAccess(id, status);
  }

  /**
   * Sets the selected flag on every row whose id matches and notifies each of those rows;
   * onBindViewHolder shows the cart icon on the price button when the flag is true.
   */
  public void updateEpisodeAccess(int id, Boolean status) {
    for (int i = 0; i < episodes.size(); i++) {
      if (id == episodes.get(i).getId()) {
        episodes.get(i).setSelected(status);
        adapter.notifyItemChanged(i);
      }
    }
  }

  @Override
  public void onError(String message) {
    loadingDialog.dismiss();
    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Posted 5000 ms after each onLoadMore() call. It advances pageNumber and loads that page while
   * pageNumber <= totalPages, then clears isLoading. When totalItems < 10, everything fits in one
   * request of size 10, so it pins pageNumber to totalPages, which makes hasLoadedAllItems()
   * return true.
   */
  private final Runnable pageIncrementTask = new Runnable() {
    @Override
    public void run() {
      // Example with totalItems 7 and totalPages 1: onLoadMore loads page 1, then this run moves
      // pageNumber to 2, skips the load because 2 > 1, and resets it to 1. hasLoadedAllItems() is
      // then true.
      pageNumber++;
      if (pageNumber <= totalPages) {
        Log.e("page_increment", "" + pageNumber);
        loadEpisodes(pageNumber);
        // Cleared right after the request is queued, not when it returns, so Paginate may ask for
        // the next page while this one is still loading.
        isLoading = false;
      }
      if (totalItems < 10) {
        // When totalItems is 10 or more and pageNumber has passed totalPages, neither branch runs
        // and isLoading stays true.
        handler = new Handler();
        handler.removeCallbacks(pageIncrementTask);
        isLoading = false;
        pageNumber = totalPages;
      }
    }
  };

  /**
   * pageNumber starts at 0 and onLoadMore() increments before loading, so the first request is
   * page 1. hasLoadedAllItems() reports done once pageNumber reaches or passes totalPages (the
   * delayed task can step past it). Example: totalPages 3 gives pages 1, 2, 3, and then
   * hasLoadedAllItems() is true.
   */
  private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
    @Override
    public void onLoadMore() {
      // Set before the request so Paginate does not call onLoadMore again while this page is
      // pending.
      isLoading = true;
      pageNumber += 1;
      Log.e("Callbacks", "onLoadMore: " + pageNumber);
      loadEpisodes(pageNumber);
      // This delayed task is the only place isLoading is set back to false, so isLoading() stays true
      // until it runs or a refresh resets the flag.
      handler.postDelayed(pageIncrementTask, 5000);
    }


    @Override
    public boolean isLoading() {
      return isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
      return pageNumber >= totalPages;
    }
  };

  /**
   * The shimmer and the list are shown in turn, never together: showShimmer hides the list and
   * hideShimmer hides the shimmer.
   */
  public void showShimmer() {
    shimmerContainer.startShimmer();
    shimmerContainer.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  private void hideShimmer() {
    recyclerView.setVisibility(View.VISIBLE);
    shimmerContainer.stopShimmer();
    shimmerContainer.setVisibility(View.GONE);
  }

  /**
   * Reopens clickEnabled after about one second. The counter starts at 1. The first run, posted at
   * once, makes it 2 and reposts after 1000 ms. The second run makes it 3, reposts, sees 3, sets
   * clickEnabled and removes the repost it just made. Every call builds its own handler and
   * counter, so repeated clicks start separate chains.
   */
  public void enableClicksAfterDelay() {
    final int[] counter = {1};
    final Handler handler = new Handler();
    handler.post(new Runnable() {

      @Override
      public void run() {
        counter[0]++;
        handler.postDelayed(this, 1000);
        if (counter[0] == 3) {
          clickEnabled = true;
          handler.removeCallbacks(this);
        }
      }
    });
  }


  @Override
  protected void onStop() {
    // Also unregistered in onPause; registration happens only in onResume.
    super.onStop();
    sensorManager.unregisterListener(shakeDetector);
  }

  @Override
  public void onPause() {
    super.onPause();
    sensorManager.unregisterListener(shakeDetector);
    // Pairs with the registration in onResume, so download broadcasts sent while the screen is
    // paused do not refresh rows.
    localBroadcastManager.unregisterReceiver(episodeReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    localBroadcastManager.registerReceiver(episodeReceiver, new IntentFilter("download_events"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 200) {
      if (data.getExtras().getBoolean("payment_status")) {
        int contentId = data.getExtras().getInt("id");
        markEpisodePurchased(data.getExtras().getString("type"), contentId, data.getExtras().getBoolean("payment_status"));
      }
    }
  }

  /**
   * Sets purchase to "yes" on each row with a matching id, so the rebind swaps the price button
   * for the download button. It then sets this activity's own result with the same status, id and
   * type for whatever screen opened it. The result is set even when no row matches.
   */
  public void markEpisodePurchased(String type, int mediaId, Boolean purchaseStatus) {
    for (int i = 0; i < episodes.size(); i++) {
      if (mediaId == episodes.get(i).getId()) {
        episodes.get(i).setPurchase("yes");
        adapter.notifyItemChanged(i);
      }
    }
    Intent intent = new Intent();
    intent.putExtra("payment_status", purchaseStatus);
    intent.putExtra("id", mediaId);
    intent.putExtra("type", type);
    setResult(RESULT_OK, intent);
  }

  /**
   * Orders an episode whose purchase value is "free". It builds its own Retrofit service from ctx
   * and shows the dialog before the call. Both callbacks dismiss the dialog. Success with a true
   * status marks the row purchased. A false status shows the server message, an HTTP error shows a
   * fixed failure text, and a network failure shows nothing.
   */
  public void purchaseEpisode(Context ctx, CustomProgressDialog dialog, String accessToken, int id, String type) {

    dialog.show();
    ZentalorApi api = RetrofitProvider.buildRetrofit(ctx).create(ZentalorApi.class);
    retrofit2.Call<PaymentResponse> call = api.createEpisodeOrder(accessToken, "en", id, type, "android", "app");
    call.enqueue(new retrofit2.Callback<PaymentResponse>() {
      @Override
      public void onResponse(@NonNull retrofit2.Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
        dialog.dismiss();
        if (response.isSuccessful()) {
          if (response.body().getStatus()) {
            Toast.makeText(ctx, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            markEpisodePurchased(type, id, true);
          } else {
            Toast.makeText(ctx, response.body().getMessage(), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(ctx, "Transaction Fail", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(@NonNull retrofit2.Call<PaymentResponse> call, @NonNull Throwable t) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Inner class, so binding reads the activity's repository, helper, session, isPaid and
   * clickEnabled fields directly.
   */
  public class PremiumEpisodesAdapter extends RecyclerView.Adapter {
    private ArrayList<ShortsEpisodesResponse.ShortsEpisodeItem> episodes;
    private Activity activity;

    public PremiumEpisodesAdapter(Activity activity, ArrayList<ShortsEpisodesResponse.ShortsEpisodeItem> episodes) {
      this.activity = activity;
      this.episodes = episodes;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.
              from(parent.getContext()).
              inflate(R.layout.layout_premium_episodes, parent, false);
      return new EpisodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      final EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;

      // Text used when the item has no selling price; it is placed after the currency symbol on
      // the price button.
      String price = "null";
      if(episodes.get(position).getSellingPrice()!=null){
        price = episodes.get(position).getSellingPrice();
      }

      final int episodeId = episodes.get(position).getId();
      final int showId = episodes.get(position).getShowId();
      final String showImage = episodes.get(position).getShowImage();
      final String duration = episodes.get(position).getDuration();
      final String publishedDate = episodes.get(position).getCreatedDate();
      final String name = episodes.get(position).getTitle();
      final String image = episodes.get(position).getImage();
      final String showTitle = episodes.get(position).getShowTitle();

      // A premium value of null or "yes" makes the row paid; any other value makes it free.
      if(episodes.get(position).getPremium()==null ){
        isPaid=true;
      }else {
        if(episodes.get(position).getPremium().equals("yes")){
          isPaid=true;
        }else {
          isPaid=false;
        }
      }
      // Clicks use the flag of this row, not of the row bound last.
      final boolean itemPaid = isPaid;

      // Built for every bind and captured by the click listeners, which either play it or put it
      // in the download queue.
      PostDetails currentEpisode = new PostDetails(episodeId, showId, name, "audio_url", showTitle, image, duration, "1", 0, 0, 0, publishedDate, true);

      episodeViewHolder.episodeName.setText(episodes.get(position).getTitle());
      episodeViewHolder.duration.setText(episodes.get(position).getShowTitle());
      Glide.with(activity).load((episodes.get(position).getImage())).into(episodeViewHolder.logo);


      Log.e("Prem Episode", "::" + episodes.get(position).getPurchase());

      // Row controls are chosen in this order. A local download shows the play icon. Otherwise a
      // free row, or a paid row with purchase "yes", shows the download button, or a spinner if
      // the episode is already queued. A paid row with purchase "no" shows the price, with a cart
      // icon when the row is selected or its cart flag is "Yes". Any other purchase value shows a
      // "Free" button.
      if (episodeRepository.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0) {

        episodeViewHolder.priceButton.setVisibility(View.GONE);
        episodeViewHolder.downloadButton.setVisibility(View.VISIBLE);
        episodeViewHolder.downloadingIndicator.setVisibility(View.GONE);
        episodeViewHolder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));

      } else {
        episodeViewHolder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));

        if(!isPaid){
          Boolean isDownloading = false;
          // Linear scan of the service's download queue; a matching episode id means the download
          // is already under way, so the spinner is shown.
          for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
            if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
              isDownloading = true;
              break;
            }
          }
          if (isDownloading) {
            episodeViewHolder.priceButton.setVisibility(View.GONE);
            episodeViewHolder.downloadButton.setVisibility(View.GONE);
            episodeViewHolder.downloadingIndicator.setVisibility(View.VISIBLE);
          } else {
            episodeViewHolder.priceButton.setVisibility(View.GONE);
            episodeViewHolder.downloadButton.setVisibility(View.VISIBLE);
            episodeViewHolder.downloadingIndicator.setVisibility(View.GONE);
          }
        }else {
          // For paid rows getPurchase() must not be null, since equals is called on it directly.
          if(episodes.get(position).getPurchase().equals("yes")){
            Boolean isDownloading = false;
            for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
              if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
                isDownloading = true;
                break;
              }
            }
            if (isDownloading) {
              episodeViewHolder.priceButton.setVisibility(View.GONE);
              episodeViewHolder.downloadButton.setVisibility(View.GONE);
              episodeViewHolder.downloadingIndicator.setVisibility(View.VISIBLE);
            } else {
              episodeViewHolder.priceButton.setVisibility(View.GONE);
              episodeViewHolder.downloadButton.setVisibility(View.VISIBLE);
              episodeViewHolder.downloadingIndicator.setVisibility(View.GONE);
            }
          }else if(episodes.get(position).getPurchase().equals("no")){

            episodeViewHolder.downloadButton.setVisibility(View.GONE);
            if (episodes.get(position).getSelected() || episodes.get(position).getDoesExistInCarts().equals("Yes")) {
              episodeViewHolder.priceButton.setText(messenger.formatCurrencySymbol(sessionManager.getCurrencyMarketName())+ price);
              episodeViewHolder.priceButton.setVisibility(View.VISIBLE);
              Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);
              // The cart icon sits at the end position (index 2); the price click reads that slot
              // to tell whether the item is already in the cart.
              episodeViewHolder.priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

            } else {
              episodeViewHolder.priceButton.setTextColor(Color.parseColor("#1363f5"));
              episodeViewHolder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn);
              episodeViewHolder.priceButton.setText(messenger.formatCurrencySymbol(sessionManager.getCurrencyMarketName())+ price);
              episodeViewHolder.priceButton.setVisibility(View.VISIBLE);
              Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);
              // With no end drawable, the price click's lookup of index 2 gets null, and the call
              // on it throws into the catch block that opens the cart menu.
              episodeViewHolder.priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

          }else {

            // Reached when purchase is neither "yes" nor "no"; a click calls purchaseEpisode only
            // when the value is exactly "free".
            episodeViewHolder.priceButton.setText("Free");
            episodeViewHolder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
            episodeViewHolder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
            episodeViewHolder.priceButton.setVisibility(View.VISIBLE);
            episodeViewHolder.downloadButton.setVisibility(View.GONE);
          }
        }
      }

      episodeViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          if (AppHelper.isNetworkConnected(PremiumShotsEpisodesActivity.this)) {
            if (!hasPermissions(PremiumShotsEpisodesActivity.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {

              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean deniedCamera = PermissionPrefs.isPermissionDeniedPermanently(PremiumShotsEpisodesActivity.this, "android.permission.CAMERA");
                boolean deniedReadStorage = PermissionPrefs.isPermissionDeniedPermanently(PremiumShotsEpisodesActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                boolean deniedWriteStorage = PermissionPrefs.isPermissionDeniedPermanently(PremiumShotsEpisodesActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (deniedCamera && deniedReadStorage && deniedWriteStorage) {
                  showPermissionDialog();
                } else {
                  requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                }
              }
            } else {
              if (episodeRepository.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0) {

                if (Activity_Main.hasInstance() && Activity_Main.isPlaying) {
                  Activity_Main.instance.getPlayer().pause();
                }
                AppState.enableSleepTimer = true;
                playEpisode(currentEpisode);
              } else {
                episodeViewHolder.downloadButton.setVisibility(View.GONE);
                episodeViewHolder.downloadingIndicator.setVisibility(View.VISIBLE);
                if (itemPaid) {
                  messenger.markAndQueueEpisode(accessToken, currentEpisode, shotsService);
                } else {
                  currentEpisode.setOrder(0);
                  messenger.addToDownloadQueue(currentEpisode);
                }
              }
            }
          } else {
            messenger.showToast(getResources().getString(R.string.noInternetConnection));
          }
        }
      });

      episodeViewHolder.priceButton.setOnClickListener(new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View view) {
          if (AppHelper.isNetworkConnected(PremiumShotsEpisodesActivity.this)) {
            if (episodes.get(position).getPurchase().equals("free")) {
              purchaseEpisode(activity, loadingDialog, accessToken, episodes.get(position).getId(), "Episode");
            } else {
              if (flag.equals("11")) {
                Intent intent = new Intent(activity, Activity_Landing.class);
                intent.putExtra("isInnerFlow", true);
                startActivity(intent);
              }else {
                try {
                  Drawable img = episodeViewHolder.priceButton.getCompoundDrawables()[2];
                  boolean isVisible = img.isVisible();
                  Toast.makeText(PremiumShotsEpisodesActivity.this, "Item Already added in Cart", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                  powerMenu = new PowerMenu.Builder(PremiumShotsEpisodesActivity.this)
                          .addItem(new PowerMenuItem("Add to Cart", false)) // add an item.
                          .addItem(new PowerMenuItem("Buy Now", false)) // add an item.
                          .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                          .setWidth(400)
                          .setMenuRadius(20.0F)
                          .setMenuShadow(10.0F)
                          .setTextColor(ContextCompat.getColor(PremiumShotsEpisodesActivity.this, R.color.primary_text))
                          .setTextGravity(Gravity.CENTER)
                          .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                          .setMenuColor(Color.WHITE)
                          .setShowBackground(false)
                          .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                          .setDividerHeight(1)
                          .setSelectedTextColor(ContextCompat.getColor(PremiumShotsEpisodesActivity.this, R.color.colorPrimary))
                          .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                            @Override
                            public void onItemClick(int itemPosition, PowerMenuItem item) {
                              powerMenu.setSelectedPosition(itemPosition);
                              powerMenu.dismiss();
                              if (item.getTitle().equals("Add to Cart")) {
                                cartManager.addToCart(Integer.parseInt("" + episodes.get(position).getId()), "episode");
                              } else if (item.getTitle().equals("Buy Now")) {
                                PaymentHelper.launchPaymentStatus(accessToken, activity, Integer.parseInt("" + episodes.get(position).getId()), "Episode");
                              }
                            }
                          })
                          .build();
                  // The negative x offset moves the 400-wide menu left of the price button's left
                  // edge.
                  powerMenu.showAsDropDown(view, -370, 0);
                }
              }
            }
          } else {
            messenger.showToast(getResources().getString(R.string.noInternetConnection));
          }
        }
      });

      episodeViewHolder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (AppHelper.isNetworkConnected(PremiumShotsEpisodesActivity.this)) {
            if (clickEnabled) {
              clickEnabled = false;

              if (itemPaid){
                Intent intent = new Intent(activity, Premium_EpisodeDetailsActivity.class);
                intent.putExtra("episodeId", episodes.get(position).getId());
                intent.putExtra("is_premium", true);
                startActivity(intent);
              }
            }
            enableClicksAfterDelay();
          } else {
            messenger.showToast(getResources().getString(R.string.noInternetConnection));
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return episodes.size();
    }

    /**
     * Looks up each row view once so rebinds can reuse them.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
      final TextView episodeName, duration;
      final Button priceButton;
      final ImageView downloadButton;
      final ImageView logo;
      final ProgressBar downloadingIndicator;
      final ConstraintLayout container;

      public EpisodeViewHolder(View itemView) {
        super(itemView);
        episodeName = (TextView) itemView.findViewById(R.id.txt_episodeName);
        duration = (TextView) itemView.findViewById(R.id.txt_time);
        priceButton = (Button) itemView.findViewById(R.id.btn_price);
        downloadButton = (ImageView) itemView.findViewById(R.id.btn_download);
        downloadingIndicator = (ProgressBar) itemView.findViewById(R.id.downloading_indicator);
        logo = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
        container = (ConstraintLayout) itemView.findViewById(R.id.constarin_gotoepisode);

      }
    }
  }

  /**
   * Starts playback of one downloaded episode. It resets the shared playback counters in AppState,
   * clears the stored shows and the episode session, then saves only this episode. It opens the
   * player sheet with the main activity's playing state and refreshes the main activity's player
   * if that activity exists.
   */
  private void playEpisode(PostDetails currentEpisode) {
    AppState.visibleItemCount = 0;
    AppState.pageSize = 1;
    AppState.isFromQueue = 0;
    AppState.bufferedSeconds = 0;
    AppState.queuePosition = 0;
    AppState.durationSeconds = 0;
    episodeRepository.clearShows();
    // Cleared before saveEpisode so that only this episode remains in the session.
    episodeSession.clear();
    episodeSession.saveEpisode(currentEpisode.getName(), String.valueOf(currentEpisode.getPosition()), currentEpisode.getTag(),
            currentEpisode.getDescription(), currentEpisode.getSlug(), String.valueOf(currentEpisode.getIndex()),
            currentEpisode.getDate(), currentEpisode.getTitle(), "", String.valueOf(0), "", "0", "0", "0", "0", currentEpisode.getDate());
    AppState.maxRetryAttempts = 1;
    AppState.scrollDelta = currentEpisode.getPosition();
    AppState.notificationCount = 1;
    AppState.notificationTitle = "" + currentEpisode.getPosition();
    AppState.isSubscribed = true;
    PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(currentEpisode.getName(), String.valueOf(currentEpisode.getPosition()), currentEpisode.getTag(),
            currentEpisode.getSlug(), currentEpisode.getDescription(), currentEpisode.getDescription(), "0", "0", "0",
            Activity_Main.isPlaying, AppState.mainActivity);
    playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
    if (AppState.mainActivity != null)
      AppState.mainActivity.refreshPlayer();
  }

  /**
   * Handles "download_events" broadcasts while the screen is resumed.
   */
  private BroadcastReceiver episodeReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (AppHelper.isNetworkConnected(PremiumShotsEpisodesActivity.this)) {
        // Acts only when the episode id is nonzero and the status is "complete"; the extras and
        // the status string must be present, or the lookups throw.
        if (intent.getExtras().getInt("episode_id", 0) != 0 && intent.getExtras().getString("status").equals("complete")) {
          for (int i = 0; i < episodes.size(); i++) {
            // Only the first matching row is rebound; its bind then finds the local download and
            // shows the play icon.
            if (episodes.get(i).getId()==(intent.getExtras().getInt("episode_id", 0))) {
              adapter.notifyItemChanged(i);
              break;
            }
          }
        }
      } else {
        messenger.showToast(getResources().getString(R.string.noInternetConnection));
      }
    }
  };

  @Override
  public void onBackPressed() {
    // Also called from loadEpisodes when the server returns a false status, so any open loading
    // dialog is dismissed as the screen closes.
    super.onBackPressed();
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Not cancelable by tapping outside. "Allow Permission" opens this app's system settings page,
   * and Cancel just closes the dialog.
   */
  private void showPermissionDialog() {

    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setMessage("Allow Zentalor to access Camera and Storage.");
    alertDialogBuilder.setCancelable(false);

    alertDialogBuilder.setPositiveButton("Allow Permission",
        (dialog, id) -> {
          dialog.dismiss();
          Intent intent = new Intent();
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          intent.setData(uri);
          startActivity(intent);
        });
    alertDialogBuilder.setNegativeButton("Cancel", null);
    AlertDialog alertDialog = alertDialogBuilder.show();
  }

  /**
   * A null context or null array counts as granted, and so does an empty array. The first
   * permission that is not granted returns false.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (context == null || permissions == null) {
      return true;
    }
    for (String permission : permissions) {
      if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is checked. A denial marks all three permissions as requested,
    // and the download click later reads those marks to choose between asking again and showing
    // the settings dialog.
    if (100 == requestCode) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.i("TAG", "Permission granted successfully");
      } else {
        PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
        PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    }
  }
}
