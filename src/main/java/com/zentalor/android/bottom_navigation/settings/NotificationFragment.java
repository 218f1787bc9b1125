/*
 * Shows a paged list of shows from the API, each with a switch that turns notifications for that
 * show on or off. onCreateView binds the views, builds the API service and helpers, and reads
 * api_token and access_token from the user session. onActivityCreated then sets up the
 * RecyclerView, the adapter and the Paginate helper, and requests page 1 when the network is up.
 * loadNotifications fills the shared episodes list that NotifyAdapter displays, while lastPage,
 * currentPage and loading drive the paginator's callbacks. Toggling a row's switch calls
 * updateNotifyState, and show images are cached as PNG files under the app's files directory for
 * later binds.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.NotifyItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationFragment extends Fragment {

    private ZentalorApi apiService;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Backing list shared by reference with the adapter, so loadNotifications and
     * updateNotifyState change it directly and then call notifyDataSetChanged to redraw.
     */
    private List<NotifyItem> episodes;
    private NotifyAdapter adapter;

    private UserSession preferences;
    private AppHelper toastHelper;
    private FontHelper viewUtils;
    private TextView notificationsText;
    private TextView errorText;
    private RecyclerView episodesRecycler;
    private CustomProgressDialog progressDialog;

    /**
     * Replaced in onCreateView with the session's "api_token" entry, so the empty default only
     * holds before the view exists.
     */
    private String apiToken="";
    private String accessToken;

    /**
     * Page count from the server's "pages" field. It starts at 1, so before the first response
     * arrives currentPage 1 equals lastPage 1 and hasLoadedAllItems reports everything loaded.
     */
    private int lastPage = 1;
    /**
     * Returned to Paginate through isLoading; while it is true, Paginate makes no further
     * onLoadMore calls.
     */
    private boolean loading = false;
    private int currentPage = 0;

    private com.paginate.Paginate paginator;
    /**
     * Holds the response's "total" field rather than a page count; pageRunnable compares it with
     * 10.
     */
    private int totalPages;
    private Handler handler;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private NotificationListener listener;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Must run before onActivityCreated, which applies fonts to these views and configures the
     * recycler.
     */
    private void bindViews(View view) {

        notificationsText = view.findViewById(R.id.txt_notifications);
        errorText = view.findViewById(R.id.txt_errormsg);
        episodesRecycler = view.findViewById(R.id.recyclerView_notifyEpisodes);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // viewUtils is created in onCreateView, which runs before this callback, so it is set
        // here.
        viewUtils.applySemiBoldFont(notificationsText);
        viewUtils.applySemiBoldFont(errorText);

        handler = new Handler();
        // Drops any delayed page load still queued and resets paging state, so a recreated view
        // starts again from page 1.
        handler.removeCallbacks(pageRunnable);
        loading = false;
        currentPage = 1;

        // A fresh list and adapter are created each time, so rows from an earlier view are
        // discarded.
        episodes = new ArrayList<>();
        adapter = new NotifyAdapter(getContext(),episodes);

        // A span count of 1 makes the grid a single-column vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);

        episodesRecycler.setLayoutManager(mLayoutManager);
        // getItemSpacing converts 0 dp, so the decoration adds no pixel spacing on any screen
        // density.
        episodesRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        episodesRecycler.setItemAnimator(new DefaultItemAnimator());
        episodesRecycler.setAdapter(adapter);

        // Paginate calls onLoadMore when the list scrolls within 1 item of its end, but only while
        // isLoading and hasLoadedAllItems both return false; the loading row spans the single
        // column.
        paginator = com.paginate.Paginate.with(episodesRecycler, paginationCallbacks)
                .setLoadingTriggerThreshold(1)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        // Offline, only the no-connection message is shown; the shimmer keeps running because
        // hideShimmer is called only from the request callbacks.
        if (AppHelper.isNetworkConnected(getContext())) {
            loadNotifications(apiToken,currentPage);
        } else {
            errorText.setText(getResources().getString(R.string.noInternetConnection));
            errorText.setVisibility(View.VISIBLE);
            episodesRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        bindViews(view);

        viewUtils = new FontHelper(getActivity());
        // A new Retrofit service is built each time the view is created.
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        toastHelper = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getContext());
        preferences = new UserSession(getContext());
        // Read once here; loadNotifications and updateNotifyState re-read access_token from the
        // session on every call.
        HashMap<String, String> user = preferences.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        return view;
    }

    // Loads the next page after a delay; paging stops once the total is below 10.
    private Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with lastPage 5 and currentPage 2 when this runs 3000 ms after onLoadMore,
            // page 3 is requested; if totalPages is then below 10, currentPage jumps to 5, so
            // hasLoadedAllItems turns true.
            if (currentPage < lastPage) {
                currentPage = currentPage + 1;
                loadNotifications(apiToken, currentPage);
                loading = false;
            }
            if (totalPages < 10) {
                handler.removeCallbacks(pageRunnable);
                loading = false;
                currentPage = lastPage;
            }
        }
    };

    private com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {

        @Override
        public void onLoadMore() {

            // Example: currentPage 1 and lastPage 3 request page 2 and queue pageRunnable for 3000
            // ms later. loading is left true whether or not a request was made, and only
            // pageRunnable and onActivityCreated set it back to false.
            if (currentPage <= lastPage) {
                loading = true;
                currentPage = currentPage + 1;
                loadNotifications(apiToken, currentPage);
                handler.postDelayed(pageRunnable, 3000);
            }
            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Reports all items loaded only on exact equality of the current page and the server's
            // page count.
            return currentPage == lastPage;
        }
    };

    /**
     * Requests one page asynchronously. The currentPage parameter shadows the field, so the
     * response is handled using the page that was asked for, even if the field has moved on by
     * then.
     */
    private void loadNotifications(String apiToken, int currentPage) {

        // Re-reads access_token on each request, so a token stored since onCreateView is used.
        accessToken = preferences.getUserData().get("access_token");

        retrofit2.Call<ShowPageResponse> toShow = apiService.getMyShows("No", "No", accessToken, currentPage);
        toShow.enqueue(new retrofit2.Callback<ShowPageResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                if (response.isSuccessful()) {

                    // The shimmer is hidden for any successful HTTP response, before the body is
                    // checked.
                    hideShimmer();
                    if (response.body() != null) {

                        if (response.body().getStatus()) {

                            // Each successful page refreshes lastPage and totalPages, so paging
                            // follows the server's latest counts.
                            lastPage = response.body().getPages();
                            totalPages = response.body().getTotal();

                            if (response.body().getData() != null) {

                                // Page 1 replaces the whole list; later pages are appended to it.
                                if (currentPage == 1) {
                                    episodes.clear();
                                }
                                // Notifies even after only a clear, so old rows leave the screen
                                // when page 1 comes back empty.
                                adapter.notifyDataSetChanged();

                                // An empty page, whichever page it is, shows errorText and hides
                                // the recycler.
                                if (response.body().getData().size() > 0) {

                                    errorText.setVisibility(View.GONE);
                                    episodesRecycler.setVisibility(View.VISIBLE);

                                    // Each server entry becomes a NotifyItem holding its id,
                                    // title, image path, episode count and notify flag, where 1
                                    // means on.
                                    for (int i = 0; i < response.body().getData().size(); i++) {

                                        int id = response.body().getData().get(i).getId();
                                        String title = response.body().getData().get(i).getTitle();
                                        String image = response.body().getData().get(i).getImage();
                                        String noOfEpisode = response.body().getData().get(i).getNoOfEpisode();
                                        int isNotify = response.body().getData().get(i).getNotify();

                                        NotifyItem item = new NotifyItem(id, title, image, noOfEpisode, isNotify);
                                        episodes.add(item);
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    errorText.setVisibility(View.VISIBLE);
                                    episodesRecycler.setVisibility(View.GONE);
                                }
                            }

                            // Dismisses the dialog whatever the data held; switch clicks show it
                            // before calling updateNotifyState.
                            progressDialog.dismiss();
                        } else {
                            // When the body's status is false, the server's message is shown as a
                            // toast.
                            String message = response.body().getMessage();
                            toastHelper.showToast(message);
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    // For the listed status codes the HTTP reason phrase is toasted and the
                    // shimmer hidden. For any unsuccessful code, the fragment then leaves through
                    // onBackPressed if it is still attached.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        toastHelper.showToast(response.message() + "");
                        hideShimmer();
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ShowPageResponse> call, @NonNull Throwable t) {
                // Network or conversion failure: the throwable's message is toasted and the screen
                // stays open.
                progressDialog.dismiss();
                hideShimmer();
                toastHelper.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Sends the show id with isNotify, where 1 means on and 0 means off. pos is the adapter
     * position captured at bind time and indexes episodes. The progress dialog is dismissed on
     * every path.
     */
    private void updateNotifyState(String apiToken, int id, int isNotify, final int pos) {

        accessToken = preferences.getUserData().get("access_token");

        retrofit2.Call<JsonObject> toShow = apiService.updateSubscribeShowSetting("No", "No", accessToken, apiToken, id, isNotify);
        toShow.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject myResponse = response.body();
                    assert myResponse != null;
                    // The body must carry a boolean "status" and, when it is true, a string
                    // "message"; without them the get calls fail.
                    boolean status = myResponse.get("status").getAsBoolean();

                    if (status) {
                        String message = myResponse.get("message").getAsString();
                        toastHelper.showToast(message);
                        // The stored flag is set to the value that was sent, and the rebind makes
                        // the switch match it.
                        if (isNotify == 1) {
                            episodes.get(pos).setNotify(1);
                        } else {
                            episodes.get(pos).setNotify(0);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A false status gives a toast with empty text.
                        toastHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                            || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        toastHelper.showToast(response.message() + "");
                    }
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {

                toastHelper.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * params[0] is the image URL and params[1] the cache key. The bitmap is downloaded on a
     * background thread and saved on the UI thread as "<key>_other.png". fetchBitmap stores
     * keyName so that onPostExecute can build the file name.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        String keyName = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            saveBitmap(b);
        }

        private Bitmap downloadBitmap(String url, String keyName) {
            Bitmap bitmap = null;
            try {
                // Any exception in opening, decoding or closing is printed and null is returned;
                // saveImageToFile then writes nothing for a null bitmap.
                InputStream inputStream = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {

            keyName=params[1];
            return downloadBitmap(params[0], keyName);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveImageToFile(getActivity(), bitmap, keyName+"_other.png");
        }
    }

    /**
     * Rows come from the fragment's episodes list, and each row's switch calls back into
     * updateNotifyState.
     */
    class NotifyAdapter extends RecyclerView.Adapter<NotificationFragment.NotifyAdapter.EpisodeViewHolder> {

        private final List<NotifyItem> items;
        private final Context context;

        private NotifyAdapter(Context context, List<NotifyItem> list) {
            this.context = context;
            this.items = list;
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notifyepisodes, parent, false);
            return new EpisodeViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {

            // The position captured at bind time is what updateNotifyState later uses to index
            // episodes.
            final int pos = position;
            final NotifyItem item = items.get(position);

            viewUtils.applySemiBoldFont(holder.showNameText);
            viewUtils.applySansRegularFont(holder.episodeCountText);
            holder.showNameText.setText(item.getTitle());
            holder.episodeCountText.setText(item.getNoOfEpisode()+" Episodes");

            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // handling goes on.
                    return false;
                }
            });

            String img = item.getImage();
            // The key derived from the image path names both the file the download task writes and
            // the file looked up here.
            String keyName = toastHelper.getFileNameFromPath(img);

            // Same show_image directory and "_other.png" suffix that saveImageToFile writes to.
            File imageFile=new File(getContext().getFilesDir() + "/show_image",  keyName+"_other.png");

            // On a cache miss the image is saved in the background and also shown at once through
            // ImageLoader; later binds decode the saved PNG instead.
            if (!imageFile.exists())
            {
                new ImageDownloadTask().execute(img, keyName + "");
                new ImageLoader(context, img, holder.episodeLogo, "200", "200", 0, 3);
            }
            else {
                Bitmap myBitmap = toastHelper.loadShowImage(getContext(), keyName + "_other.png");
                holder.episodeLogo.setImageBitmap(myBitmap);
            }

            // Any flag other than 1 shows the switch as off.
            if (item.getNotify()==1) {
                holder.notifySwitch.setChecked(true);
            } else {
                holder.notifySwitch.setChecked(false);
            }

            // A Switch toggles itself before its click listener runs, so isChecked is already the
            // new state: checked sends 1 and unchecked sends 0.
            holder.notifySwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (holder.notifySwitch.isChecked()) {
                                    holder.notifySwitch.setChecked(true);
                                    progressDialog.show();
                                    updateNotifyState(apiToken, item.getId(), 1, pos);
                                } else {
                                    holder.notifySwitch.setChecked(false);
                                    progressDialog.show();
                                    updateNotifyState(apiToken, item.getId(), 0, pos);
                                }
                            } else {
                                toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the views of one card_notifyepisodes row so they are looked up only once per
         * holder.
         */
        class EpisodeViewHolder extends RecyclerView.ViewHolder {

            final ImageView episodeLogo;
            final TextView showNameText;
            final TextView episodeCountText;
            final Switch notifySwitch;
            final CardView cardView;

            EpisodeViewHolder(View v) {
                super(v);
                episodeLogo = v.findViewById(R.id.imgV_episodesLogo);
                showNameText = v.findViewById(R.id.txt_showName);
                episodeCountText = v.findViewById(R.id.txt_episode_count);
                notifySwitch = v.findViewById(R.id.switch_isNotify);
                cardView = v.findViewById(R.id.cardviewlayout);
            }
        }
    }

    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * A host context that does not implement NotificationListener makes attach throw a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotificationListener) {
            listener = (NotificationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface NotificationListener {

    }

    /**
     * Once it is GONE, onResume restarts the animation but leaves it hidden.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * A null bitmap is ignored. mkdirs creates show_image when it is missing, and a file of the
     * same name is overwritten. PNG is lossless, so the quality value of 100 has no effect. Errors
     * are printed and swallowed.
     */
    private void saveImageToFile(Context context,  Bitmap b, String fileName)
    {
        if (b == null) {
            return;
        }

        try {
            File dirFiles = new File(context.getFilesDir(), "show_image");
            dirFiles.mkdirs();

            File file = new File(dirFiles, fileName);
            FileOutputStream fileOutput = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
            fileOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
