/*
 * Shows a paged, three-column grid of networks fetched from the Zentalor API, with
 * pull-to-refresh, endless scrolling and an on-disk image cache. The items and their ids live in
 * static collections shared by every instance, so a recreated view reuses data already loaded
 * instead of fetching it again. loadNetworks requests the current page, drops ids already seen and
 * appends the rest, while Paginate's callback and a delayed runnable move the page counter forward
 * against the totalPages of the last response. Each card opens that network's show list. Its image
 * is read from app storage when cached, and otherwise loaded for display and saved in the
 * background. onCreateView prepares the views and the handler that onActivityCreated then uses to
 * build the adapter and pagination.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.paginate.Paginate;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.ItemListResponse;
import com.zentalor.android.bottom_navigation.networks.Activity_FeaturedNetworkAllShows;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.NetworkItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class DiscoverNetworksFragment extends Fragment {
    /**
     * Static, so the list outlives this fragment; it is emptied only by a refresh or by the page 1
     * response that follows one.
     */
    public static List<NetworkItem> networkItems = new ArrayList<>();
    /**
     * Ids already placed in networkItems; HashSet.add returning false is what keeps an item
     * repeated across pages out of the list.
     */
    public static HashSet<Integer> networkIds = new HashSet<>();
    private static ZentalorApi apiService;
    View rootView;

    private TextView errorTextView;
    private LinearLayout featuredLayout;
    private LinearLayout errorLayout;
    private CustomProgressDialog loadingDialog;
    private UserSession sessionManager;
    private AppHelper networkUtils;
    private HashMap<String, String> sessionData;
    private String apiToken, accessToken;
    private NetworkAdapter adapter;
    private RecyclerView recyclerView;
    private Activity activity;
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout shimmerLayout;
    private Handler handler;
    private boolean loadingMore = false; // Flag to prevent multiple requests
    /**
     * Page number sent to the API; reset to 0 when the view is created and on refresh.
     */
    private int page = 0;
    /**
     * Replaced by each successful response; the pagination checks and the delayed runnable both
     * compare page against it.
     */
    private int totalPages = 1;
    private boolean clearOnFirstPage = false; // Set by pull-to-refresh
    /**
     * Runs three seconds after each onLoadMore and fetches one more page. For example, with
     * totalPages 2 and page 1 it moves to page 2 and loads it; at page 2 it moves to 3 and loads
     * nothing.
     */
    private final Runnable loadNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            page++;
            if (page <= totalPages) {
                loadNetworks();  // Call loadNetworks to fetch next page of data
                loadingMore = false;  // Reset loading flag
            }
        }
    };
    /**
     * Paginate checks isLoading and hasLoadedAllItems before calling onLoadMore as the grid nears
     * its last item.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
                // Advances one page and fetches it at once, then schedules loadNextPageRunnable to
                // fetch the page after it.
                page++;
                loadingMore = true;
                loadNetworks();

            handler.postDelayed(loadNextPageRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once page has reached or passed totalPages.
            return page >= totalPages;
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_disc_network, container, false);
        initViews();

        // A non-empty static list means an earlier view already loaded data, so the grid is
        // redrawn and the shimmer hidden without a request.
        if (networkItems.size() > 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            hideLoading();
        } else {
            loadNetworks();
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Trace: page is set to 0, loadNetworks requests page 0, onLoadMore moves to page
                // 1 and requests it, and the runnable requests page 2 three seconds later. Only
                // the page 1 response clears the lists again, because clearOnFirstPage is set
                // here.
                if (AppHelper.isNetworkConnected(getContext())) {
                    // refresh the fragment
                    networkItems.clear();
                    networkIds.clear();

                    // Cancels a pending next-page fetch so it cannot add a page from before the
                    // refresh.
                    handler.removeCallbacks(loadNextPageRunnable);
                    loadingMore = false; // Reset flag on refresh
                    page = 0;
                    clearOnFirstPage = true;

                    swipeRefresh.setRefreshing(true);
                    recyclerView.setVisibility(View.GONE);
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);

                    loadNetworks();
                    paginationCallback.onLoadMore();
                } else {
                    swipeRefresh.setRefreshing(false);
                    networkUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );


        // Created here, before onActivityCreated wires Paginate, whose onLoadMore posts to this
        // handler.
        handler = new Handler();
        handler.removeCallbacks(loadNextPageRunnable);
        loadingMore = false; // Reset flag
        page = 0;


        // Offline, the whole refreshable area is hidden; when the list was empty, loadNetworks has
        // already shown the no-connection toast.
        if (!AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {

            swipeRefresh.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Must run before loadNetworks, which reads sessionManager, apiService, apiToken and the views
     * found here. apiService is static, so each new view replaces the client shared by all
     * instances.
     */
    private void initViews() {
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        sessionManager = new UserSession(getActivity());
        sessionData = sessionManager.getUserData();

        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        activity = getActivity();
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        networkUtils = new AppHelper(activity);

        errorTextView = rootView.findViewById(R.id.txt_errormsgS_networks);
        featuredLayout = rootView.findViewById(R.id.linear_featured_networks);
        errorLayout = rootView.findViewById(R.id.linear_errorS_networks);
        recyclerView = rootView.findViewById(R.id.recyclerView_Network);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Converts 0 dp to pixels, which is 0 at any density, so the decoration is given a spacing of
     * 0.
     */
    private int getSpacingPx() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()
        ));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the static networkItems list itself, so items appended in loadNetworks
        // show once notifyDataSetChanged runs.
        adapter = new NetworkAdapter(getContext(), networkItems);
        int spanCount = 3; // 3 columns
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setAdapter(adapter);

        // A threshold of 1 asks for more when the grid is within one item of its end; the span
        // lookup makes the loading row fill all 3 columns.
        Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(1)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 3;
                    }
                })
                .build();
    }

    /**
     * Saves a PNG under the app's private network_image folder. The folder is created even when
     * the bitmap is null, and a failed write only prints its stack trace.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String filename) {
        try {
            File storageDir = new File(context.getFilesDir(), "network_image");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            if (bitmap == null) {
                return;
            }
            File imageFile = new File(storageDir, filename);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Offline, no request is made and only the loading state is cleared.
     */
    private void loadNetworks() {


        if (AppHelper.isNetworkConnected(getActivity())) {
            loadingDialog = new CustomProgressDialog(getActivity());

            accessToken = sessionManager.getUserData().get("access_token");
            // Captures the page number now, because page can move on before this request's
            // callback runs.
            final int requestedPage = page;
            retrofit2.Call<ItemListResponse> call = apiService.getNetworksPaged("No","No", accessToken, apiToken, page);

            call.enqueue(new retrofit2.Callback<ItemListResponse>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ItemListResponse> call, @NonNull Response<ItemListResponse> response) {
                    if (response.isSuccessful()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        hideLoading();
                        if (response != null) {

                                if (response.body().isSuccess()) {
                                    int apiSize = response.body().getData().getItems().size();
                                    // This totalPages drives hasLoadedAllItems and the page check
                                    // in loadNextPageRunnable.
                                    totalPages = response.body().getData().getTotalPages();
                                    if (apiSize >= 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // Only the page 1 response requested after a refresh
                                        // empties both lists before adding.
                                        if (requestedPage == 1 && clearOnFirstPage) {
                                        clearOnFirstPage = false;
                                        networkItems.clear();
                                        networkIds.clear();
                                        }

                                        featuredLayout.setVisibility(View.VISIBLE);
                                        errorLayout.setVisibility(View.GONE);

                                        // Builds a NetworkItem from each returned entry, storing
                                        // id, title and image as strings.
                                        for (int i = 0; i < apiSize; i++) {
                                            NetworkItem item = new NetworkItem();
                                            item.setId(String.valueOf(response.body().getData().getItems().get(i).getId()));
                                            item.setTitle(String.valueOf(response.body().getData().getItems().get(i).getTitle()));
                                            item.setImage(String.valueOf(response.body().getData().getItems().get(i).getImage()));

                                            // Appends only ids not seen before, so overlapping
                                            // pages or repeated requests add no duplicate cards.
                                            if (networkIds.add(response.body().getData().getItems().get(i).getId())) {
                                                networkItems.add(item);
                                                adapter.notifyDataSetChanged();
                                            }



                                }

                                    } else {

                                        errorLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A response that is successful over HTTP but reports failure
                                    // in its body shows the body's message as a toast.
                                    String resonseMsg = response.body().getMessage();
                                    networkUtils.showToast(resonseMsg);
                                    loadingDialog.dismiss();
                                }
                                swipeRefresh.setRefreshing(false);
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                        }


                    } else {
                        loadingDialog.dismiss();
                        // Only these codes show the error body; every code hides the loading state.
                        switch (response.code()) {
                            case 401:
                            case 403:
                            case 404:
                            case 405:
                            case 422:
                            case 500:
                            case 5000:
                            case 6000:
                            case 429:
                                networkUtils.showToast("" + response.message());
                                hideLoading();

                                break;
                            default:
                                hideLoading();
                                break;
                        }
                    }


                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ItemListResponse> call, @NonNull Throwable t) {
                    hideLoading();
                    networkUtils.showToast("" + t.getMessage());
                    featuredLayout.setVisibility(LinearLayout.VISIBLE);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

            loadingDialog.dismiss();

        } else {

            hideLoading();
            networkUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation when the fragment comes back; onPause stops it.
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * Stops the shimmer placeholder, ends the refresh spinner and shows the list; called on
     * success, on any error code, on failure and when offline.
     */
    private void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // Adapter class to display data in the RecyclerView
    class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.NetworkViewHolder> {
        private final Context context;
        private final List<NetworkItem> items;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final int screenHeight;
        final int screenWidth;
        File imageFile;

        /**
         * Reads the screen size once, when the adapter is built.
         */
        private NetworkAdapter(Context context,List<NetworkItem> items) {
            this.context = context;
            this.items = items;
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.screenHeight = displayMetrics.heightPixels;
            this.screenWidth = displayMetrics.widthPixels;

        }

        @NonNull
        @Override
        public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_network, parent, false);
            return new NetworkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NetworkViewHolder holder, int position) {
            // The cache name comes from the image URL plus "_other.png", the same name
            // ImageDownloadTask saves under, so a later bind finds the file.
            String imageUrl = items.get(position).getImage();
            String imageName =  networkUtils.getFileNameFromPath(imageUrl);
            // The click uses the position given to this bind to pick which network's id and title
            // go to the show list.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), Activity_FeaturedNetworkAllShows.class);
                    intent.putExtra("NETWORK_ID", items.get(position).getId());
                    intent.putExtra("NETWORK_TITLE", items.get(position).getTitle());
                    startActivity(intent);
                }
            });
            // imageFile is one field reused by every bind, so it holds only the file for the last
            // position bound.
            imageFile= new File(getContext().getFilesDir() + "/network_image", imageName + "_other.png");


            // When the file is missing, the image is downloaded and saved in the background while
            // ImageLoader shows it in the card; later binds decode the saved file instead.
            if (!imageFile.exists()) {
                new ImageDownloadTask().execute(new String[]{imageUrl, imageName});
                new ImageLoader(context, imageUrl, holder.roundImage, "200", "200", 0, 3);

            } else {
                Bitmap decodedStringImage = networkUtils.loadNetworkImage(getContext(), imageName + "_other.png");
                holder.roundImage.setImageBitmap(decodedStringImage);

            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class NetworkViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView roundImage;
            LinearLayout cardLayout;

            NetworkViewHolder(@NonNull View itemView) {
                super(itemView);
                roundImage = itemView.findViewById(R.id.roundImg_Network);
                cardLayout = itemView.findViewById(R.id.linear_card_network);
            }
        }
    }

    /**
     * Takes two parameters, the image URL and its cache key. The key is stored during the
     * background work and read in onPostExecute to name the saved file.
     */
    class ImageDownloadTask extends AsyncTask {
        String imageKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            saveDownloadedBitmap((Bitmap) bitmap);
        }

        private Bitmap fetchBitmap(String value,String key){

            Bitmap bmp = null;
            try {
                String img_url = value;
                // Requests a 200 by 200 version of the image. Any error leaves bmp null, and
                // saveBitmap then writes nothing.
                String imageUrl = img_url+"?w=200&h=200";
                InputStream in = new URL(imageUrl).openStream();
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();;
            }
            return bmp;

        }

        protected Bitmap downloadImage(String... URL) {
            imageKey = URL[1];
            return fetchBitmap(URL[0],imageKey);
        }

        protected void saveDownloadedBitmap(Bitmap image) {
            // Saved in the activity's private files folder under the key plus "_other.png",
            // matching the file onBindViewHolder checks for.
            saveBitmap(activity, image, imageKey + "_other.png");
        }
    }

}
