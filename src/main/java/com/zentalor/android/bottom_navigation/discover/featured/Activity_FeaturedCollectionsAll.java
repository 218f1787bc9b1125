/*
 * Shows collections in a two-column grid, fetched from the API one page at a time. Pull-to-refresh
 * restarts from page 1, and Paginate asks for the next page as the user scrolls toward the end.
 * onCreate wires the views, adapter, refresh listener and paging callbacks. loadCollections is the
 * only code that calls the API and changes the shared state: the collections list, currentPage,
 * lastPage and isLoading. The adapter reads the same list that the callbacks fill, so every change
 * to that list is followed by notifyDataSetChanged.
 */
package com.zentalor.android.bottom_navigation.discover.featured;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.paginate.Paginate;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.CollectionPageResponse;
import com.zentalor.android.preferences.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All featured collections, a page of 10 at a time; a tap opens the collection. Started for one
 * collection (COLLECTION_ID with fragmentToCollDetails "true"), it hands the extras on to
 * Activity_CollectionDetail and closes.
 */
public class Activity_FeaturedCollectionsAll extends AppCompatActivity {

    private Activity activity;
    private ZentalorApi apiService;
    private UserSession sessionManager;
    private AppHelper utils;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private List<Collection2> collections = new ArrayList<>();
    private CollectionAdapter adapter;
    /**
     * True while a request is running, so that Paginate does not start a second request for the
     * same page.
     */
    private boolean isLoading = false;
    /**
     * Number of the last page loaded; 0 means nothing has been loaded yet, so the first onLoadMore
     * asks for page 0 + 1 = 1.
     */
    private int currentPage = 0;
    /**
     * Total page count reported by the server. It starts at 1 so that hasLoadedAllItems (0 >= 1)
     * is false before the first response.
     */
    private int lastPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = Activity_FeaturedCollectionsAll.this;
        // The redirect runs before setContentView, and the return skips the rest of setup, so no
        // views or API client are created for an activity that is already finishing.
        if ("true".equals(getIntent().getStringExtra("fragmentToCollDetails"))) {
            Intent intent = new Intent(activity, Activity_CollectionDetail.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_featured_collections_all);
        sessionManager = new UserSession(activity);
        utils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        recyclerView = findViewById(R.id.recyclerView_collections);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        errorLayout = findViewById(R.id.linear_error_collections);
        TextView pageTitle = findViewById(R.id.txt_pagetitle);
        pageTitle.setText(R.string.featured_collections);
        ImageButton backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new CollectionAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkConnected(activity)) {
                    // Both fields are reset before the call so that paging stays enabled, and page
                    // 1 makes the response handler clear the old list.
                    currentPage = 0;
                    lastPage = 1;
                    loadCollections(1);
                } else {
                    swipeRefresh.setRefreshing(false);
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        Paginate.with(recyclerView, new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                loadCollections(currentPage + 1);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // For example, after page 3 loads with 3 total pages, 3 >= 3 holds and no further
                // onLoadMore is made.
                return currentPage >= lastPage;
            }
        }).setLoadingTriggerThreshold(2).addLoadingListItem(false).build();
    }

    private void loadCollections(final int page) {
        isLoading = true;
        String accessToken = sessionManager.getUserData().get("access_token");
        // Each request asks for 10 items of the given page, using the access token saved in the
        // user session.
        apiService.getCollections("No", "No", accessToken, page, 10, "").enqueue(new Callback<CollectionPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionPageResponse> call, @NonNull Response<CollectionPageResponse> response) {
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    // Page 1 replaces the list, as on refresh; any later page is appended to it.
                    if (page == 1) {
                        collections.clear();
                    }
                    currentPage = page;
                    // If the server reports 0 pages, then currentPage 1 >= 0 and paging stops
                    // after this first response.
                    lastPage = response.body().getData().getTotalPages();
                    collections.addAll(response.body().getData().getItems());
                    adapter.notifyDataSetChanged();
                    // The error layout appears only when the list is still empty after a
                    // successful load.
                    errorLayout.setVisibility(collections.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // Setting lastPage to currentPage makes hasLoadedAllItems true. For example, a
                    // failed load of page 3 leaves currentPage at 2, sets lastPage to 2, and stops
                    // paging until a pull-to-refresh resets lastPage to 1.
                    lastPage = currentPage;
                    utils.showToast("" + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionPageResponse> call, @NonNull Throwable t) {
                isLoading = false;
                // Same stop rule as an unsuccessful response: paging halts at the current page
                // until a refresh.
                lastPage = currentPage;
                swipeRefresh.setRefreshing(false);
                utils.showToast("" + t.getMessage());
            }
        });
    }

    class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

        @NonNull
        @Override
        public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pod_pop_col, parent, false);
            return new CollectionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
            // The click listener captures this position's item, so a tap opens the collection that
            // was bound to the card.
            final Collection2 collection = collections.get(position);
            new ImageLoader(activity, collection.getImage(), holder.image, "200", "200", 0, 3);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Activity_CollectionDetail.class);
                    // Only the collection id and image link are passed on to the detail screen.
                    intent.putExtra("COLLECTION_ID", collection.getId());
                    intent.putExtra("showImageLink", collection.getImage());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }

        class CollectionViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView image;
            LinearLayout container;

            CollectionViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.roundImg_common);
                container = itemView.findViewById(R.id.linear_card_common);
            }
        }
    }
}
