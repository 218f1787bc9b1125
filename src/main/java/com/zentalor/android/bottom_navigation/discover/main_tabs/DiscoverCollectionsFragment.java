/*
 * Shows a discover screen with featured collections in a horizontal snapping list and new
 * collections as vertical rows, where each row holds its own horizontal list of shows.
 * onCreateView binds the views, then either redraws the static lists kept from an earlier instance
 * or starts loading. fetchFeaturedCollections fills the featured list and chains fetchCollections,
 * and each success sets one flag so showContentIfReady swaps the shimmer placeholder for the
 * content only once both flags are true. Pull to refresh clears both lists and restarts the chain,
 * and item images are cached as PNG files in the app's files directory by a background task.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.CollectionListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.demo.MyScrollView;
import com.zentalor.android.bottom_navigation.discover.featured.Activity_FeaturedCollectionsAll;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.GravitySnapHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.holders.MediaInfo2;
import com.zentalor.android.holders.SectionGroup;
import com.zentalor.android.holders.SectionItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DiscoverCollectionsFragment extends Fragment {
    /**
     * Static and reassigned on every onCreateView, so all instances use the service built most
     * recently.
     */
    private static ZentalorApi apiService;
    /**
     * Static, so fetched items outlive this fragment's view; a new view finding both lists
     * non-empty redraws them without a request. Each featured item stores the id as its title
     * text, the collection title as url, the image address as type and the description as
     * thumbnail.
     */
    public static ArrayList<MediaInfo2> featuredList = new ArrayList<>();
    /**
     * Static like featuredList; each group's position holds the collection id and each item holds
     * a show id, title and image address (as subtitle). The adapters keep references to these same
     * list objects, so the lists are cleared and refilled in place rather than replaced.
     */
    public static ArrayList<SectionGroup> collectionList = new ArrayList<>();

    LinearLayout allDataLayout;
    FontHelper fontHelper;
    TextView newCollectionTitle;
    TextView newCollectionMore;
    TextView featuredCollectionTitle;
    RecyclerView featuredRecycler;
    RecyclerView newCollectionRecycler;
    FeaturedAdapter featuredAdapter;
    CollectionAdapter collectionAdapter;
    MyScrollView scrollView;

    private AppHelper appUtils;
    private UserSession session;
    private HashMap<String, String> sessionData;
    private String apiToken,accessToken;
    private Activity activity;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout newPlaylistLayout;
    private LinearLayout featuredPlaylistLayout;
    private ShimmerFrameLayout shimmerContainer;
    /**
     * Passed with the startActivityForResult calls made from collection rows and featured cards.
     */
    private final int requestCode = 101;
    Boolean loading = false;

    /**
     * Set by a featured success and by a new-collections success with a true status;
     * showContentIfReady needs both, and refreshData resets both to false before reloading.
     */
    private boolean featuredLoaded = false;
    private boolean collectionsLoaded = false;
    /**
     * Limits a 401 or 403 on the featured request to one automatic refresh; a later successful
     * featured response clears it, so another auth failure may retry once more.
     */
    private boolean authRetried = false;

    public DiscoverCollectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disc_collections, container, false);
        // get session details
        session = new UserSession(getActivity());
        // apiToken read here is the value passed to both requests, while accessToken is read again
        // from the session just before each request; HashMap.get gives null for a missing key.
        sessionData = session.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        // create base service to get API Call
        Retrofit retrofit = RetrofitProvider.buildRetrofit(getActivity());
        // A fresh API service is built each time the view is created, using the host activity as
        // context.
        apiService = retrofit.create(ZentalorApi.class);
        // initialize
        activity = getActivity();
        appUtils = new AppHelper(activity);
        fontHelper = new FontHelper(getActivity());
        // Binding widgets
        bindViews(view);
        // bindViews has already created the adapters notified here. Both lists must be non-empty
        // to skip the load; if either is empty, for example after a run whose new collections came
        // back empty, the whole chain runs again.
        if(featuredList.size()>0  && collectionList.size()>0){
            featuredAdapter.notifyDataSetChanged();
            collectionAdapter.notifyDataSetChanged();
            newCollectionTitle.setVisibility(View.VISIBLE);
            newCollectionMore.setVisibility(View.VISIBLE);
            featuredCollectionTitle.setVisibility(View.VISIBLE);
            hideShimmer();
            showContentIfReady();
        }else{
            loadFeatured();
        }
        // Pull to refresh goes through refreshData, which checks connectivity before clearing
        // anything.
        swipeRefresh.setOnRefreshListener(this::refreshData);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return view;
    }

    // clears the lists and reloads all content
    private void refreshData() {
        // Offline, the pull is cancelled at once and nothing is cleared, so the earlier lists stay
        // on screen.
        if (AppHelper.isNetworkConnected(getContext())){
            // Scrolling is locked and the titles hidden while the placeholder shows;
            // showContentIfReady unlocks scrolling once both requests have succeeded.
            scrollView.setScrolling(false);
            newCollectionTitle.setVisibility(View.GONE);
            newCollectionMore.setVisibility(View.GONE);
            featuredCollectionTitle.setVisibility(View.GONE);
            // Clearing and notifying before the requests go out makes both recyclers drop their
            // old rows while the reload runs.
            featuredList.clear();
            collectionList.clear();
            featuredAdapter.notifyDataSetChanged();
            collectionAdapter.notifyDataSetChanged();
            // Animations
            showShimmer();
            // Flags are reset so showContentIfReady keeps the content hidden until both new
            // responses have succeeded.
            featuredLoaded = false;
            collectionsLoaded = false;
            // initializing the public content
            loadFeatured();
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setRefreshing(true);
        }else{
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    // load all public content
    public void loadFeatured() {
        // Fetching Featured Collections
        fetchFeaturedCollections(apiToken);
    }

    // Animations
    public void showShimmer() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Used on the failure and offline paths so a failed load stops the animated placeholder; the
     * content layout is left as it was.
     */
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * Called after each flag is set, so whichever response arrives second reveals the content,
     * stops the placeholder, unlocks scrolling and ends the pull spinner. With only one flag set
     * it does nothing.
     */
    public void showContentIfReady() {
        if (featuredLoaded && collectionsLoaded) {
            allDataLayout.setVisibility(View.VISIBLE);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            scrollView.setScrolling(true);
            swipeRefresh.setRefreshing(false);
        }
    }


    // Binding views with objects
    public void bindViews(View view) {
        // Runs from onCreateView before any data call; the view fields used by the callbacks,
        // refreshData and the lifecycle methods are assigned here.
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        newCollectionMore = view.findViewById(R.id.txt_new_collection_more);
        featuredCollectionTitle = view.findViewById(R.id.txt_featured_collection);
        newCollectionTitle = view.findViewById(R.id.txt_new_collection);
        scrollView = view.findViewById(R.id.scrollView);

        // The titles start hidden and are shown only by the response handlers, so the placeholder
        // never sits under visible headings.
        newCollectionTitle.setVisibility(View.GONE);
        newCollectionMore.setVisibility(View.GONE);
        featuredCollectionTitle.setVisibility(View.GONE);

        newCollectionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the full collections list needs a connection; offline, only a toast is
                // shown.
                if(AppHelper.isNetworkConnected(activity)){
                    Intent intent = new Intent(activity,Activity_FeaturedCollectionsAll.class);
                    startActivity(intent);
                }else{
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        fontHelper.applySemiBoldFont(newCollectionMore);
        fontHelper.applySemiBoldFont(newCollectionTitle);
        fontHelper.applySemiBoldFont(featuredCollectionTitle);
        newPlaylistLayout = view.findViewById(R.id.linear_new_playlist);
        featuredPlaylistLayout = view.findViewById(R.id.linear_featured_playlist);

        featuredRecycler = view.findViewById(R.id.recyclerView_featured_collection_one);
        newCollectionRecycler = view.findViewById(R.id.recyclerView_new_collections_one);
        // Nested scrolling is turned off for both inner lists so the vertical scrolling is done by
        // the outer scroll view.
        featuredRecycler.setNestedScrollingEnabled(false);
        newCollectionRecycler.setNestedScrollingEnabled(false);
        featuredAdapter = new FeaturedAdapter(getContext(), featuredList);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        featuredRecycler.setLayoutManager(horizontalLayoutManager);
        GravitySnapHelper helperStart = new GravitySnapHelper(Gravity.START);
        helperStart.attachToRecyclerView(featuredRecycler);
        // Fixed size tells the featured recycler that data changes do not alter its own
        // dimensions, which holds for a horizontal strip.
        featuredRecycler.setHasFixedSize(true);
        featuredRecycler.setMotionEventSplittingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);

        // Each row adapter binds one SectionGroup and builds its own nested ShowAdapter, so this
        // adapter only needs the group list.
        collectionAdapter = new CollectionAdapter(getActivity(), collectionList);
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        newCollectionRecycler.setLayoutManager(verticalLayoutManager);
        newCollectionRecycler.setAdapter(collectionAdapter);
        // Animation
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        // The shimmer container and content layout are bound last; showContentIfReady, onResume
        // and onPause all depend on them.
        allDataLayout = view.findViewById(R.id.linear_all_data);
    }

    // -------->>>>>>>>   Data Services  <<<<<<<<------------ //
    private void fetchFeaturedCollections(String apiToken){
        // Offline, only a toast appears; the shimmer keeps running and no flag changes.
        if (AppHelper.isNetworkConnected(activity)){
            // The token is read again from the session so that a value stored since onCreateView
            // is sent.
            accessToken = session.getUserData().get("access_token");
            Call<JsonObject> call = apiService.getFeaturedCollections("No","No",accessToken,apiToken);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()){
                        // The flag is set on any successful HTTP response, before the body is
                        // checked. fetchCollections is called whatever the status says, so the
                        // content is revealed once the new collections arrive.
                        featuredLoaded = true;
                        authRetried = false;
                        showContentIfReady();
                        // The body is read as a JSON object whose status field must be present and
                        // boolean, otherwise the parse throws inside this callback.
                        JsonObject jsonObject = response.body().getAsJsonObject();
                        Boolean status = jsonObject.get("status").getAsBoolean();
                        // The second request goes out before the featured items are parsed, so the
                        // two responses can overlap and either can finish the reveal.
                        fetchCollections(apiToken);
                        if (status) {
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            // Empty data leaves earlier featured items in place, since the list is
                            // cleared only when new items exist, and shows featuredPlaylistLayout.
                            if(data.size()!=0){
                                featuredList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject object = data.get(i).getAsJsonObject();
                                    MediaInfo2 mediaInfo = new MediaInfo2();
                                    // The numeric id is kept as text, e.g. id 7 becomes "7", which
                                    // the card click turns back into 7 with Integer.parseInt.
                                    mediaInfo.setTitle(""+object.get("id").getAsInt());
                                    mediaInfo.setUrl(object.get("title").getAsString());
                                    mediaInfo.setType(object.get("image").getAsString());
                                    mediaInfo.setThumbnail(object.get("description").getAsString());
                                    featuredList.add(mediaInfo);
                                }
                                // The featured heading appears only when at least one item was
                                // parsed.
                                featuredCollectionTitle.setVisibility(View.VISIBLE);
                                // Notify Adapter
                                featuredAdapter.notifyDataSetChanged();
                            }else {
                                featuredPlaylistLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }else if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        // A 401 or 403 starts one full refresh, which sends the featured request
                        // again; a repeated one shows a toast instead. Any other non-success
                        // code not listed here changes no view, and the shimmer and spinner stay
                        // as they are.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            // The flag is set before refreshData so that if the refreshed featured
                            // request fails with 401 or 403 again, it goes to the toast branch.
                            authRetried = true;
                            refreshData();
                        }else {
                            appUtils.showToast("" + response.message());
                        }
                        // These run after refreshData returns, so the spinner and shimmer that
                        // refreshData just started are cleared while the repeated request is in
                        // flight.
                        swipeRefresh.setRefreshing(false);
                        hideShimmer();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // Network or conversion failures show the throwable's message; no flag is set,
                    // so the content stays hidden.
                    appUtils.showToast(""+t.getMessage());
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                }
            });
        }else {
            // The offline toast leaves the spinner and shimmer as they are.
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * This is called only after a successful featured response. It re-reads the
     * access token so the current session value is used.
     */
    private void fetchCollections(String apiToken){
        // Offline, the spinner and shimmer are stopped here, unlike in the featured request.
        if (AppHelper.isNetworkConnected(activity)){
            accessToken = session.getUserData().get("access_token");
            Call<CollectionListResponse> call = apiService.getNewCollections("No","No",accessToken,apiToken);
            call.enqueue(new Callback<CollectionListResponse>() {
                @Override
                public void onResponse(@NonNull Call<CollectionListResponse> call, @NonNull Response<CollectionListResponse> response) {
                    if (response.isSuccessful()){
                        // collectionsLoaded is set only for a true status; a false status stops
                        // the spinner below but keeps the content hidden.
                        if (response.body().getStatus()){
                            collectionsLoaded = true;
                            showContentIfReady();
                            // Each group takes the collection id as position, its title, and its
                            // total count as text subtitle, so a count of 12 gives "12". Each item
                            // takes the show id, title and image address, the last stored as
                            // subtitle for ShowAdapter to load.
                            if (response.body().getData().size()>0){
                                SectionGroup groupInfo;
                                ArrayList<SectionItem> dataItem;
                                SectionItem sectionInfo;
                                collectionList.clear();
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    groupInfo = new SectionGroup();
                                    groupInfo.setPosition(response.body().getData().get(i).getId());
                                    groupInfo.setTitle(response.body().getData().get(i).getTitle());
                                    groupInfo.setSubtitle(""+response.body().getData().get(i).getTotalCount());
                                    dataItem = new ArrayList<>();
                                    for (int j = 0; j < response.body().getData().get(i).getItems().size(); j++) {
                                        sectionInfo = new SectionItem();
                                        sectionInfo.setPosition(response.body().getData().get(i).getItems().get(j).getId());
                                        sectionInfo.setTitle(response.body().getData().get(i).getItems().get(j).getTitle());
                                        sectionInfo.setSubtitle(response.body().getData().get(i).getItems().get(j).getImage());
                                        dataItem.add(sectionInfo);
                                    }
                                    groupInfo.setItems(dataItem);
                                    collectionList.add(groupInfo);
                                }
                            }else{
                                // Empty data hides the new playlist layout and leaves the earlier
                                // groups uncleared, but the heading and "more" link below are
                                // still shown.
                                newPlaylistLayout.setVisibility(View.GONE);
                            }
                            // The heading, "more" link and adapter refresh run for any true
                            // status, whether or not groups were added.
                            newCollectionTitle.setVisibility(View.VISIBLE);
                            newCollectionMore.setVisibility(View.VISIBLE);
                            // Notify Adapter
                            collectionAdapter.notifyDataSetChanged();

                        }
                        // Any successful HTTP response ends the pull spinner, whatever its status
                        // field says.
                        swipeRefresh.setRefreshing(false);
                    }else{
                        swipeRefresh.setRefreshing(false);
                        // Codes outside this list only stop the spinner, leaving the shimmer
                        // running. There is no auth retry here, so a 401 or 403 just shows the
                        // response message.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                || response.code() == 405 || response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429){
                            appUtils.showToast(""+response.message());
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CollectionListResponse> call, @NonNull Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    appUtils.showToast(""+t.getMessage());
                    hideShimmer();
                }
            });
        }else{
            // Offline, the second request is skipped, so collectionsLoaded stays false and the
            // content stays hidden while the featured items are already filled.
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    // All Adapters for disc collections

    public class CollectionRowHolder extends RecyclerView.ViewHolder {
        /**
         * Holds a collection row: its clickable title and the nested horizontal recycler of shows.
         */
        final TextView titleView;
        final RecyclerView rowRecycler;

        CollectionRowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_new_collection_title);
            rowRecycler = itemView.findViewById(R.id.recyclerView_new_collection_row_one);
        }
    }

    /**
     * One row per SectionGroup in collectionList, shown inside the vertical new-collections
     * recycler.
     */
    class CollectionAdapter extends RecyclerView.Adapter<CollectionRowHolder> {
        private final Context context;
        private final List<SectionGroup> collections;

        private CollectionAdapter(Context context, List<SectionGroup> collections) {
            this.context = context;
            this.collections = collections;
        }

        @NonNull
        @Override
        public CollectionRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // Inflate layout and set objects to respective fields
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.disc_collection_new_first_row, parent, false);
            return new CollectionRowHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionRowHolder holder, int position) {
            // The click listener below captures this bind's position, so it opens the group bound
            // here.
            holder.titleView.setText(collections.get(position).getTitle());
            fontHelper.applySansRegularFont(holder.titleView);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppHelper.isNetworkConnected(getActivity())){
                        // intent new Activity
                        Intent intent = new Intent(getActivity(), Activity_FeaturedCollectionsAll.class);
                        // COLLECTION_ID comes from the group's position field, which holds the
                        // collection id. showImageLink is empty because groups carry no image.
                        intent.putExtra("COLLECTION_ID", collections.get(position).getPosition());
                        intent.putExtra("fragmentToCollDetails", "true");
                        intent.putExtra("showImageLink", "");
                        startActivityForResult(intent,requestCode);
                    }else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            // A new ShowAdapter and layout manager are made on every bind, so a recycled row view
            // shows the items of the group now bound to it.
            ShowAdapter showAdapter;
            showAdapter = new ShowAdapter(getActivity(),collections.get(position).getItems());
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            holder.rowRecycler.setLayoutManager(horizontalLayoutManager);
            holder.rowRecycler.setAdapter(showAdapter);
        }

        @Override
        public int getItemViewType(int position) {
            // Every adapter here returns one constant view type, so all of its holders are
            // interchangeable when recycling.
            return 2;
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }
    }

    /**
     * Featured cards for featuredList, each showing a cached or downloaded image, the collection
     * title and the description.
     */
    class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedHolder> {
        private final Context context;
        private final List<MediaInfo2> playlists;
        /**
         * Overwritten on each bind and only read within that bind.
         */
        File imageFile;

        private FeaturedAdapter(Context context, List<MediaInfo2> playlists) {
            this.context = context;
            this.playlists = playlists;
        }

        @NonNull
        @Override
        public FeaturedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate layout and set objects to respective fields
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.disc_collection_featured_row_new, parent, false);
            return new FeaturedHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FeaturedHolder holder, int position) {
            // The item's type holds the image address, url holds the title and thumbnail holds the
            // description, as filled by fetchFeaturedCollections.
            final MediaInfo2 info = playlists.get(position);
            String filePath = info.getType();
            String imageName = appUtils.getFileNameFromPath(filePath);
            // The cache file is the derived image name plus "_other.png" in files/playlist_image,
            // the same folder and suffix that saveBitmap writes, so the next bind of that image
            // reads from disk.
            imageFile = new File(getContext().getFilesDir()+"/playlist_image", imageName+"_other.png");
            // With no cached file, a background task downloads and saves it for later binds while
            // ImageLoader loads the address into the card right away.
            if (!imageFile.exists()) {
                BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask();
                bitmapDownloadTask.execute(new String[]{filePath, ""+imageName});
                new ImageLoader(context,filePath,holder.imageView,"200","200",0, 3);
            } else {
                // The same derived file name is passed to loadPlaylistImage so it reads the file
                // checked above.
                Bitmap bitmap = appUtils.loadPlaylistImage(getContext(),imageName+"_other.png");
                holder.imageView.setImageBitmap(bitmap);
            }
            holder.nameView.setText(info.getUrl());
            holder.descView.setText(info.getThumbnail());
            holder.fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppHelper.isNetworkConnected(getActivity())){
                        // intent new Activity
                        Intent intent = new Intent(getActivity(), Activity_FeaturedCollectionsAll.class);
                        // The title holds the id as text, e.g. "7", which is parsed back to 7 for
                        // COLLECTION_ID.
                        intent.putExtra("COLLECTION_ID", Integer.parseInt(info.getTitle()));
                        intent.putExtra("fragmentToCollDetails", "true");
                        // The image address is passed along so the next screen receives the
                        // collection image.
                        intent.putExtra("showImageLink", info.getType());
                        startActivityForResult(intent,requestCode);
                    }else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            holder.menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }

        /**
         * Fonts are applied once when the holder is created, not on each bind.
         */
        public class FeaturedHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView nameView;
            final TextView descView;
            final ImageView menuView;
            final LinearLayout fullView;

            FeaturedHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imgV_latest_playlist);
                nameView = view.findViewById(R.id.txt_featured_playlist_name);
                descView = view.findViewById(R.id.txt_featured_playlist_desc);
                menuView = view.findViewById(R.id.imgV_Menu);
                fullView = view.findViewById(R.id.full_view);
                fontHelper.applySansRegularFont(nameView);
                fontHelper.applySansRegularFont(descView);
            }
        }
    }

    /**
     * Shows inside one collection row; one instance is created per row bind with that group's
     * items.
     */
    class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowHolder> {

        private final Context context;
        File imageFile;
        private final List<SectionItem> shows;

        private ShowAdapter(Context context, List<SectionItem> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate layout and set objects to respective fields
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.desc_pop_trend_new_row, parent, false);
            return new ShowHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowHolder holder, int position) {
            // The item's subtitle holds the image address and its position holds the show id, as
            // filled by fetchCollections.
            final SectionItem info = shows.get(position);
            String filePath = info.getSubtitle();
            String imageName = appUtils.getFileNameFromPath(filePath);

            // Same cache scheme as the featured cards, so an image saved by either list under the
            // same derived name is read from disk by the other.
            imageFile = new File(getContext().getFilesDir()+"/playlist_image", imageName+"_other.png");
            if (!imageFile.exists()) {
                BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask();
                bitmapDownloadTask.execute(new String[]{filePath, ""+imageName});
                new ImageLoader(context,filePath,holder.logoView,"200","200",0, 3);
            } else {
                Bitmap bitmap = appUtils.loadPlaylistImage(getContext(),imageName+"_other.png");
                holder.logoView.setImageBitmap(bitmap);
            }
            // The menu icon is always hidden for shows in these rows.
            holder.menuView.setVisibility(View.GONE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // requireNonNull throws if the fragment has no context when the card is
                    // tapped.
                    if(AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))){
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        // The show id is sent as a string, and "from" is set to "discover" for the
                        // detail screen.
                        intent.putExtra("show_id",""+info.getPosition());
                        intent.putExtra("from", "discover");
                        intent.putExtra("showImageLink", info.getSubtitle());
                        startActivity(intent);
                    }else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        /**
         * Binds the show card's logo, menu icon, layout and the card view that receives taps.
         */
        public class ShowHolder extends RecyclerView.ViewHolder {

            final ImageView logoView;
            final ImageView menuView;
            final RelativeLayout fullView;
            final CardView cardView;

            ShowHolder(View itemView) {
                super(itemView);
                logoView = itemView.findViewById(R.id.imgV_showLogo);
                menuView = itemView.findViewById(R.id.imgV_Menu);
                fullView = itemView.findViewById(R.id.full_view);
                cardView = itemView.findViewById(R.id.appbar_feed);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // shimmerContainer is assigned because onCreateView runs before onResume. The animation
        // restarts on every resume, even when the container is already GONE after content was
        // shown.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {
        // The animation stops before the superclass pause.
        shimmerContainer.stopShimmer();
        super.onPause();
    }

    // downloading and saving images inner class
    class BitmapDownloadTask extends AsyncTask {
        /**
         * Set from the second parameter in doInBackground and read in onPostExecute to name the
         * saved file.
         */
        String imageName = "";
        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute receives the String[] itself as its varargs array:
            // element 0 is the image address and element 1 the derived name.
            Bitmap bitmap = downloadImage((String[]) objects);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            // This runs on the main thread, so the file write happens there. A null bitmap from a
            // failed download is not saved, so a later bind fetches it again.
            if (bitmap != null) {
                saveBitmapFile(bitmap);
            }
        }

        /**
         * Runs on the background thread; it records the name and returns the decoded bitmap or
         * null.
         */
        protected Bitmap downloadImage(String... strings) {
            imageName = strings[1];
            return fetchBitmap(strings[0], imageName);
        }

        private Bitmap fetchBitmap(String s, String imageName) {
            Bitmap bitmap = null;
            URL url;
            InputStream in;
            try {
                // The address gets a size query added, so a path ending in a.png becomes
                // a.png?w=200&h=200. Any exception is printed and null returned, and decodeStream
                // also returns null for data it cannot decode.
                url = new URL(s+"?w=200&h=200");
                in = url.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Uses the fragment's activity field as the context for the files directory.
         */
        protected void saveBitmapFile(Bitmap bitmap) {
            saveBitmap(activity,bitmap, imageName+"_other.png");
        }
    }


    /**
     * mkdirs creates the playlist_image folder when it is missing, and its result is ignored since
     * it is false when the folder already exists. PNG is lossless, so the quality value 100 has no
     * effect. Any failure is only printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String imageName){
        try{
            File file = new File(context.getFilesDir(), "playlist_image");
            file.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(new File(file,imageName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close(); // do not forget to close the stream

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
