/*
 * Shows a two-column grid of recommended shows fetched for the categories picked earlier, lets the
 * user toggle shows into the static Activity_MainCustom.selectedTopicIds list, and on Next either
 * submits every selection or moves the pager on. onCreateView binds views, builds the API service
 * and sets the button listeners. onActivityCreated installs an empty adapter, and onResume calls
 * loadShows once categories are chosen but no shows are. loadShows swaps in a filled adapter when
 * the response arrives. submitCustomization posts the comma-joined id lists and opens
 * Activity_Main. Selections and the pager live as static state on Activity_MainCustom, and tokens
 * come from the UserSession preferences.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowData;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host context must implement OnFragmentInteractionListener, or onAttach throws before any
 * view is created.
 */
public class RecShowsFragment extends Fragment {
    /**
     * Backs the adapter installed after a successful load; it is cleared and refilled each time
     * loadShows gets a non-empty list.
     */
    private final List<ShowData> shows = new ArrayList<>();
    private OnFragmentInteractionListener listener;
    private TextView titleText;
    private RecyclerView recyclerView;
    private TextView recShowsText;
    private Button nextButton;
    private Button backButton;
    private FontHelper typefaceHelper;
    private FirebaseAnalytics analytics;
    private CustomProgressDialog loadingDialog;
    private AppHelper appHelper;
    private ShimmerFrameLayout shimmerView;
    private ShowsAdapter adapter;
    private TextView errorText;
    private UserSession prefs;
    private RegisterSession stepPrefs;
    /**
     * apiToken is filled in onResume and used by loadShows, while the Next path uses the token
     * captured in onCreateView; accessToken is re-read from UserSession before each request.
     */
    private String apiToken = "", accessToken = "";
    /**
     * Backs the adapter created in onActivityCreated until the first successful load installs an
     * adapter over shows and replaces this field with a new empty list.
     */
    private List<ShowData> adapterShows;
    /**
     * Read once in onCreateView from RegisterSession's registration data; only the value "10"
     * makes Next submit the selections.
     */
    private String flag;
    /**
     * Static, so all instances share one service; each onCreateView rebuilds it.
     */
    private static ZentalorApi apiService;
    private String fcmToken;
    /**
     * Allows loadShows to repeat itself once after a 401 or 403; onResume resets it before each
     * fresh load.
     */
    private boolean authRetried;

    public static RecShowsFragment newInstance() {
        return new RecShowsFragment();
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.txt_pagetitle);
        recShowsText = view.findViewById(R.id.txt_recShows);
        errorText = view.findViewById(R.id.txt_Errormsg);
        recyclerView = view.findViewById(R.id.recyclerView_recShows);
        nextButton = view.findViewById(R.id.btn_nextCustom);
        backButton = view.findViewById(R.id.btn_backCustom);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rec_shows, container, false);
        // The cast requires the host to be an AppCompatActivity; any other activity throws
        // ClassCastException here.
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        // Must run before the listeners below, which use nextButton and backButton.
        bindViews(view);

        typefaceHelper = new FontHelper(getActivity());
        appHelper = new AppHelper(getActivity());

        apiService = RetrofitProvider.buildRetrofit(getActivity())
                .create(ZentalorApi.class);
        //Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(getActivity());

        // Session class instance
        stepPrefs = new RegisterSession(getActivity());

        //flag
        flag = stepPrefs.getRegistrationData().get("flag");

        prefs = new UserSession(getActivity());
        HashMap<String, String> temp = prefs.getUserData();
        // Captured as a final local so the Next listener can pass it to submitCustomization later.
        final String userApiToken = temp.get("api_token");
        accessToken = temp.get("access_token");

        // Sent along with the selections in setRecommendations.
        fcmToken = FirebaseInstanceId.getInstance().getToken();

        loadingDialog = new CustomProgressDialog(getActivity());

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any flag other than "10" skips the request and only advances the pager.
                if (flag.equals("10")) {
                    boolean isConnected = AppHelper.isNetworkConnected(getActivity());
                    if (isConnected) {

                        // Joins ids with commas: the first id replaces the builder and later ids
                        // get a comma first, so [3, 7, 9] gives "3,7,9" and an empty list gives
                        // "". The three loops below follow the same pattern.
                        StringBuilder catArr = new StringBuilder();
                        for (int i = 0; i < Activity_MainCustom.selectedCategoryIds.size(); i++) {
                            if (i == 0)
                                catArr = new StringBuilder("" + Activity_MainCustom.selectedCategoryIds.get(i));
                            else {
                                catArr.append(",");
                                catArr.append(Activity_MainCustom.selectedCategoryIds.get(i));
                            }
                        }

                        StringBuilder topicArr = new StringBuilder();
                        for (int i = 0; i < Activity_MainCustom.selectedTopicIds.size(); i++) {
                            if (i == 0)
                                topicArr = new StringBuilder("" + Activity_MainCustom.selectedTopicIds.get(i));
                            else {
                                topicArr.append(",");
                                topicArr.append(Activity_MainCustom.selectedTopicIds.get(i));
                            }
                        }

                        StringBuilder episodeArr = new StringBuilder();
                        Log.e("Datas", Activity_MainCustom.selectedFeedIds.size() + " playlist");
                        for (int i = 0; i < Activity_MainCustom.selectedFeedIds.size(); i++) {
                            if (i == 0)
                                episodeArr = new StringBuilder("" + Activity_MainCustom.selectedFeedIds.get(i));
                            else {
                                episodeArr.append(",");
                                episodeArr.append(Activity_MainCustom.selectedFeedIds.get(i));
                            }
                        }

                        StringBuilder smartArr = new StringBuilder();
                        Log.e("Datas", Activity_MainCustom.selectedAuthorIds.size() + " smart");
                        for (int i = 0; i < Activity_MainCustom.selectedAuthorIds.size(); i++) {
                            if (i == 0)
                                smartArr = new StringBuilder("" + Activity_MainCustom.selectedAuthorIds.get(i));
                            else {
                                smartArr.append(",");
                                smartArr.append(Activity_MainCustom.selectedAuthorIds.get(i));
                            }
                        }

                        // Passed as the shows argument, so that field of the request is always
                        // empty from this screen.
                        String sumTopics = "";
                        submitCustomization(userApiToken, catArr.toString(),
                                topicArr.toString(), episodeArr.toString(),
                                smartArr.toString(), sumTopics);

                    } else appHelper.showToast(getResources()
                            .getString(R.string.noInternetConnection));
                } else {
                    // Moves to pager index 2 without contacting the server.
                    Activity_MainCustom.viewPager.setCurrentItem(2);
                }
                // Logged in both branches, including when the device is offline.
                Bundle params = new Bundle();
                params.putString("item_id", "On Boarding - Step 2");
                analytics.logEvent("eventOBPdcstTapBtnNext", params);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the pager to index 0; no selections are changed.
                Activity_MainCustom.viewPager.setCurrentItem(0);

                Bundle params = new Bundle();
                params.putString("item_id", "On Boarding - Step 2");
                analytics.logEvent("eventOBPdcstTapBtnPrev", params);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts over an empty list so the grid is in place before any data arrives.
        adapterShows = new ArrayList<>();
        adapter = new ShowsAdapter(getContext(), adapterShows);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing returns 0, so this decoration adds no visible gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Applied here rather than in onCreateView, but bindViews has already run, so all five
        // views exist.
        typefaceHelper.applySemiBoldFont(titleText);
        typefaceHelper.applySemiBoldFont(recShowsText);
        typefaceHelper.applySemiBoldFont(nextButton);
        typefaceHelper.applySemiBoldFont(backButton);
        typefaceHelper.applySemiBoldFont(errorText);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume; onPause and hideLoading stop it.
        shimmerView.startShimmer();

        boolean isConnected = AppHelper.isNetworkConnected(getActivity());
        if (isConnected) {

            // Loads only when at least one category is chosen and no show is yet in
            // selectedTopicIds. Once a show has been toggled on, returning to this page keeps the
            // current grid instead of refetching and resetting every ShowData to unselected.
            if (Activity_MainCustom.selectedCategoryIds.size() != 0 && Activity_MainCustom.selectedTopicIds.size() == 0) {
                loadingDialog = new CustomProgressDialog(getActivity());

                prefs = new UserSession(getActivity());
                HashMap<String, String> temp = prefs.getUserData();
                apiToken = temp.get("api_token");
                accessToken = temp.get("access_token");

                // Resets the retry flag so each resume gets its own single auth retry.
                authRetried = false;
                loadShows();
            }
        } else {
            // When offline, the error text and a toast appear and no request is made.
            errorText.setVisibility(View.VISIBLE);
            appHelper.showToast(getResources()
                    .getString(R.string.noInternetConnection));
        }
    }

    /**
     * Fetches page 1 of recommended shows for the selected categories and rebuilds the grid from
     * the result; it may call itself once on 401/403.
     */
    private void loadShows() {
        StringBuilder catArrayString = new StringBuilder();
        for (int i = 0; i < Activity_MainCustom.selectedCategoryIds.size(); i++) {
            if (i == 0)
                catArrayString = new StringBuilder("" + Activity_MainCustom.selectedCategoryIds.get(i));
            else {
                catArrayString.append(",");
                catArrayString.append(Activity_MainCustom.selectedCategoryIds.get(i));
            }
        }
        // Reads the access token again on each call, so a retry uses whatever token is stored at
        // that moment.
        HashMap<String, String> temp = prefs.getUserData();
        accessToken = temp.get("access_token");
        // Passes the literal "No" twice, both tokens, page 1 and the comma-joined category ids.
        apiService.getRecommendedShows("No", "No",
                accessToken, apiToken, 1, catArrayString.toString())
                .enqueue(new Callback<AllShowsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AllShowsResponse> call,
                                           @NonNull Response<AllShowsResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                // Hides the shimmer before the list is inspected, so it also
                                // disappears when the data is missing or empty.
                                hideLoading();
                                // A null data block changes nothing except dismissing the dialog
                                // below.
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getShows().size() > 0) {
                                        // Both lists are emptied so a reload replaces earlier
                                        // results rather than appending to them.
                                        shows.clear();
                                        adapterShows.clear();
                                        adapter.notifyDataSetChanged();

                                        for (int i = 0; i < response.body().getData().getShows().size(); i++) {

                                            // Each row becomes two separate ShowData objects, one
                                            // per list; the grid installed after the loop shows
                                            // the objects in shows, which hold the selection
                                            // state.
                                            int showId = response.body().getData().getShows().get(i).getId();
                                            String showTitle = response.body().getData().getShows().get(i).getTitle();
                                            String showImage = response.body().getData().getShows().get(i).getImage();
                                            String numberOfShowSubscribers = response.body().getData().getShows().get(i).getNoOfSubscriber();
                                            String numberOfShowEpisodes = response.body().getData().getShows().get(i).getNoOfEpisode();

                                            shows.add(new ShowData(showId, showTitle, showImage,
                                                    numberOfShowSubscribers, numberOfShowEpisodes));
                                            ShowData show = new ShowData(showId, showTitle, showImage,
                                                    numberOfShowSubscribers, numberOfShowEpisodes);

                                            adapterShows.add(show);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // After the loop a new adapter over shows and a new layout
                                        // manager replace the originals; the decoration added in
                                        // onActivityCreated stays on the RecyclerView.
                                        adapterShows = new ArrayList<>();
                                        adapter = new ShowsAdapter(getContext(), shows);

                                        GridLayoutManager mLayoutManager =
                                                new GridLayoutManager(getActivity(), 2);
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(adapter);

                                    } else {
                                        // An empty list shows the error text and leaves the grid
                                        // with whatever it showed before.
                                        errorText.setVisibility(View.VISIBLE);
                                    }
                                }
                                loadingDialog.dismiss();
                            } else {
                                //display the error message as a toast
                                String error_message = response.body().getMessage();
                                appHelper.showToast(error_message);
                                loadingDialog.dismiss();
                                hideLoading();
                            }
                        } else { //Displaying API ERROR
                            loadingDialog.dismiss();
                            // Only these codes give feedback; for any other error code the dialog
                            // is dismissed and the shimmer keeps running.
                            if (response.code() == 401 || response.code() == 403 ||
                                    response.code() == 404 || response.code() == 405 ||
                                    response.code() == 422 || response.code() == 500 ||
                                    response.code() == 5000 || response.code() == 6000 ||
                                    response.code() == 429) {
                                // auth errors repeat the request once with the stored access token
                                if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                                    // Set before the repeat call so a second 401 or 403 shows a
                                    // toast instead of retrying again; for example 401, retry, 401
                                    // again, then a toast.
                                    authRetried = true;
                                    loadShows();
                                } else
                                    appHelper.showToast("" + response.message());
                                // Runs even while a retry is in flight, so the shimmer is gone
                                // during the repeat request.
                                hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AllShowsResponse> call,
                                          @NonNull Throwable t) {
                        // Reached on network errors or when the body cannot be parsed; the
                        // throwable's message is shown as is.
                        appHelper.showToast("" + t.getMessage());
                        loadingDialog.dismiss();
                        hideLoading();
                    }
                });
    }

    /**
     * The apiToken and shows parameters hide the fields of the same names, so inside this method
     * they mean the arguments.
     */
    private void submitCustomization(String apiToken, String categories,
                                     String topics, String feeds, String smarts,
                                     String shows) {

        // The dialog is shown only here; every response path dismisses it.
        if (null != loadingDialog) {
            loadingDialog.show();
        }

        HashMap<String, String> temp = prefs.getUserData();
        accessToken = temp.get("access_token");

        // Built before the request so the success callback can start Activity_Main straight away.
        final Intent intent2 = new Intent(getActivity(), Activity_Main.class);
        apiService.setRecommendations("No", "No",
                accessToken, apiToken,
                categories, topics,
                feeds, smarts, shows, fcmToken)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {

                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            JsonObject jsonRes = response.body();
                            assert jsonRes != null;
                            // On a true status, the server message is shown, "11" is stored
                            // through setFlag, then Activity_Main starts and the host activity
                            // closes; a false status shows nothing.
                            if (jsonRes.get("status").getAsBoolean()) {
                                String error_message = jsonRes.get("message").getAsString();
                                appHelper.showToast(error_message);
                                stepPrefs.setFlag("11");
                                // Fragment.startActivity throws IllegalStateException if the
                                // fragment is no longer attached when the response arrives; the
                                // catch only prints it.
                                try {
                                    startActivity(intent2);
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else { //Displaying API ERROR
                            // Same code list as loadShows, but nothing is retried here; other
                            // codes only dismiss the dialog.
                            if (response.code() == 401 || response.code() == 403 ||
                                    response.code() == 404 || response.code() == 405 ||
                                    response.code() == 422 || response.code() == 500 ||
                                    response.code() == 5000 || response.code() == 6000 ||
                                    response.code() == 429) {
                                appHelper.showToast("" + response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call,
                                          @NonNull Throwable t) {
                        // Dismisses the dialog so a failed submit leaves the screen usable for
                        // another tap on Next.
                        appHelper.showToast("" + t.getMessage());
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Converts 0 dp to pixels, which is 0 at any density, so the rounded result is always 0.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getActivity().getResources().getDisplayMetrics()));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface has no methods; the check only enforces that the host declares it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detaching.
        listener = null;
    }

    /**
     * Public and called from every response path of loadShows.
     */
    public void hideLoading() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {

        // Stops the animation before the superclass pauses so it does not run while the page is
        // off screen.
        shimmerView.stopShimmer();
        super.onPause();
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Inner, not static, so it can use the fragment's getResources and typefaceHelper.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {

        private final Context context;
        private final List<ShowData> items;

        /**
         * Keeps the caller's list itself rather than a copy, so changes to that list show after
         * notifyDataSetChanged.
         */
        private ShowsAdapter(Context context, List<ShowData> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ShowsAdapter.ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowsAdapter.ShowViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
            // Selection is stored on the ShowData object, so it survives view recycling and is
            // restored by the background choice below.
            final ShowData show = items.get(position);

            holder.nameText.setText(show.getTitle());
            String episodes = show.getEpisodes() + " Episodes";
            holder.episodesText.setText(episodes);
            String subscribers = show.getSubscribers() + " Subscribers";
            holder.subscribersText.setText(subscribers);

            // Shows the right_48 drawable when selected and plus_48 when not.
            holder.followButton.setBackground(show.isSelected()
                    ? getResources().getDrawable(R.drawable.right_48)
                    : getResources().getDrawable(R.drawable.plus_48));

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the state, clears the old background, then sets the one for the new
                    // state.
                    show.setSelected(!show.isSelected());
                    holder.followButton.setBackground(null);
                    holder.followButton.setBackground(show.isSelected()
                            ? getResources().getDrawable(R.drawable.right_48)
                            : getResources().getDrawable(R.drawable.plus_48));

                    // Ids are stored as strings: show 42 adds "42", and a second tap removes the
                    // first "42" from the list.
                    if (show.isSelected())
                        Activity_MainCustom.selectedTopicIds.add(String.valueOf(show.getId()));
                    else
                        Activity_MainCustom.selectedTopicIds
                                .remove(String.valueOf(show.getId()));
                }
            });

            // Loading starts by constructing ImageLoader with the path and the target view; the
            // object is not kept.
            String imagePath = show.getImage();
            new ImageLoader(context, imagePath, holder.logoImage, "240", "240",
                    0, 3);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return items == null ? 0 : items.size();
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {

            final ImageView logoImage;
            final TextView nameText;
            final TextView episodesText;
            final TextView subscribersText;
            final ImageView followButton;

            ShowViewHolder(View itemView) {
                super(itemView);

                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                nameText = itemView.findViewById(R.id.txt_showName);
                episodesText = itemView.findViewById(R.id.txt_showEpisodeCount);
                subscribersText = itemView.findViewById(R.id.txt_showSubscriberCount);
                // Fonts are applied once when a holder is created, not on every bind.
                typefaceHelper.applySansRegularFont(nameText);
                typefaceHelper.applySemiBoldFont(episodesText);
                typefaceHelper.applySemiBoldFont(subscribersText);

                followButton = itemView.findViewById(R.id.imgB_followBoard);
                // Draws the follow button above the other views in the card.
                followButton.bringToFront();

                // Starts with no background; onBindViewHolder sets the drawable for the bound
                // show.
                followButton.setBackground(null);
            }
        }
    }
}
