/*
 * Shows a pull-to-refresh list of the users returned by the smart playlist followers call, loads
 * further pages as the list scrolls, and lets the user follow or unfollow each one. onCreateView
 * binds the views and reads the tokens, the flag and the board id. onActivityCreated then builds
 * the shared followers list, its adapter and the Paginate helper, whose onLoadMore starts the
 * first and later page loads. loadFollowers appends each page to that list, and refreshFollowers
 * clears it and starts again from page 1. Row buttons call followUser directly, or unfollowUser
 * after a confirm dialog, and flip the row's count at once; avatars are cached as PNG files by a
 * background task.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.FontHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ProfileInfo;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.myprofile.Activity_Connections;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowersFragment extends Fragment {
    /**
     * Posts loadMoreRunnable three seconds after each onLoadMore that makes a request.
     * onCreateView and refreshFollowers each replace it with a new Handler.
     */
    private Handler handler;
    /**
     * The "flag" value from the registration data. When it equals "11", the follow button opens
     * Activity_Landing instead of calling the API.
     */
    private String userFlag;

    /**
     * Has no methods. onAttach throws unless the host context implements it.
     */
    public interface OnFollowersFragmentInteractionListener {}

    private OnFollowersFragmentInteractionListener listener;

    private ShimmerFrameLayout shimmerView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView errorText;
    private LinearLayout errorLayout;

    private FollowersAdapter adapter;
    private com.paginate.Paginate paginator;
    private CustomProgressDialog progressDialog;
    /**
     * The same list instance is given to the adapter, so appends and clears here are what the
     * adapter shows after a notify. It is created in onActivityCreated, and any load or refresh
     * needs that to have run first.
     */
    private List<ProfileInfo> followers;
    private ZentalorApi api;
    private Dialog dialog;
    private com.zentalor.android.preferences.UserSession userSession;
    private AppHelper appHelper;
    /**
     * Read once in onCreateView, then passed as the first argument of loadFollowers and
     * followUser. accessToken, in contrast, is read again from the session before each request.
     */
    private String apiToken = "";
    private String accessToken = "";
    /**
     * Starts at 1 while pageNumber starts at 0, so hasLoadedAllItems is false until the first
     * reply sets the real total.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private FontHelper fontHelper;
    /**
     * Reported to Paginate through paginateCallbacks.isLoading(). onLoadMore sets it to true. Only
     * loadMoreRunnable, refreshFollowers and onCreateView set it back to false.
     */
    private boolean isLoading = false;
    /**
     * The page counter sent as the last argument of the followers call, read at the moment of each
     * request. It is 0 after onCreateView, so the first onLoadMore asks for page 1.
     */
    int pageNumber = 0;
    /**
     * Set from the reply's current page. loadMoreRunnable compares it with 10 to decide whether to
     * jump pageNumber to the last page.
     */
    private int pageSize;
    /**
     * Taken from the BOARD_ID extra of the host activity's intent; it is 0 when the extra is
     * absent. It is sent as the second argument of loadFollowers.
     */
    int boardId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the rootView field declared further down.
        rootView = inflater.inflate(R.layout.fragment_smartplaylist_followers2, container, false);
        fontHelper = new FontHelper(getActivity());
        bindViews(rootView);
        fontHelper.applySemiBoldFont(errorText);
        appHelper = new AppHelper(getActivity());
        api = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(getActivity());
        userSession = new com.zentalor.android.preferences.UserSession(getActivity());
        // Read from the activity's intent rather than the fragment's arguments, so every fragment
        // in that activity sees the same board.
        boardId =  getActivity().getIntent().getIntExtra("BOARD_ID",0);

        HashMap<String, String> userData = userSession.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        com.zentalor.android.preferences.RegisterSession sessionRegistration=new com.zentalor.android.preferences.RegisterSession(getActivity());
        HashMap<String, String> registrationData=sessionRegistration.getRegistrationData();
        // Used only by the follow button's click handler in the adapter.
        userFlag=registrationData.get("flag");
        handler=new Handler();
        // Resets the paging state, so a view created again starts at page 0 with no load marked in
        // progress.
        handler.removeCallbacks(loadMoreRunnable);
        isLoading=false;
        pageNumber=0;
        // Pulling down calls refreshFollowers, which needs the list and the adapter made in
        // onActivityCreated.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFollowers();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return rootView;
    }

    /**
     * Restarts the list from page 1. The list is cleared before the request because loadFollowers
     * only appends, so keeping old rows would show them twice. It also runs again after a 401 or
     * 403 reply once a different token has been stored.
     */
    private void refreshFollowers() {
        // loadFollowers sends this field as the page, so a refresh requests page 1 directly rather
        // than going through onLoadMore.
        pageNumber=1;
        handler=new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        showShimmer();
        followers.clear();
        adapter.notifyDataSetChanged();
        loadFollowers(apiToken,boardId);
    }

    View rootView;

    /**
     * Must run before any use of these views. onCreateView sets the error text's font right after
     * this call.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_followers);
        swipeRefresh = view.findViewById(R.id.swipeRefresh_followers);
        errorText = view.findViewById(R.id.txt_errormsg);
        errorLayout = view.findViewById(R.id.linear_error);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and the adapter are built here, after onCreateView. A refresh triggered before
        // this point would find them null.
        followers = new ArrayList<>();
        adapter = new FollowersAdapter(getContext(), followers);
        // A grid with one column, which behaves as a plain vertical list. The span lookup below
        // returns 1 to match it.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemDecorationSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Paginate watches the scroll and calls paginateCallbacks. It also adds a loading row at
        // the foot of the list. No page is requested until Paginate first calls onLoadMore.
        paginator = com.paginate.Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();
    }

    /**
     * Fetches one page and appends its users. At every call site the first argument is apiToken
     * and the second is boardId. They are sent in that order after the access token, with boardId
     * as a string and the field pageNumber as the last value. Callers must set pageNumber before
     * calling.
     */
    private void loadFollowers(String BOARD_ID, int PAGE_NUMBER) {
        HashMap<String, String> userData = userSession.getUserData();
        // Read again for each request, so a token stored since the last call is the one used.
        accessToken = userData.get("access_token");
        // Captured so the 401/403 branch can tell whether the stored token changed while this
        // request was in flight.
        final String usedToken = accessToken;
        Call<UserListResponse> call = api.getSmartPlaylistFollowers("No", "No", accessToken,BOARD_ID, String.valueOf(PAGE_NUMBER),pageNumber);
        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {
                if (response.isSuccessful()) {
                    // Any successful reply stops the spinner and the shimmer before its status is
                    // checked.
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    // A false status or null data leaves the list untouched; only the progress
                    // dialog is dismissed below.
                    if (response.body().getStatus() && response.body().getData() != null) {
                        int size = response.body().getData().getUsers().size();
                        // A reply with no users shows the error layout and hides the list,
                        // whichever page it answered.
                        if (size > 0) {
                            errorText.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Each reply overwrites these values. totalPages then bounds
                            // hasLoadedAllItems and loadMoreRunnable.
                            currentPage = response.body().getData().getCurrentPage();
                            pageSize = response.body().getData().getCurrentPage();
                            totalPages = response.body().getData().getTotalPages();

                            for (int i = 0; i < size; i++) {
                                String name = response.body().getData().getUsers().get(i).getName();
                                String ownerSlug = response.body().getData().getUsers().get(i).getUsername();
                                String imageLink = response.body().getData().getUsers().get(i).getImage();
                                // This local String shadows the followers field. That is why the
                                // add below goes through FollowersFragment.this.
                                String followers = response.body().getData().getUsers().get(i).getAlsoInterestedCategory();
                                int count = response.body().getData().getUsers().get(i).getFollowStatus();
                                ProfileInfo profileInfo = new ProfileInfo(name, ownerSlug, imageLink, followers, count);
                                // Rows are appended in reply order after those of earlier pages. A
                                // refresh clears the list beforehand.
                                FollowersFragment.this.followers.add(profileInfo);
                            }
                            // Redraws the whole list rather than only the new range.
                            adapter.notifyDataSetChanged();

                        } else {
                            errorText.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else {
                    progressDialog.dismiss();
                    // Only these codes stop the spinner and shimmer. Any other code leaves them
                    // running, after only the progress dialog is dismissed. 401 and 403 reload
                    // from page 1 when a different token has been stored since the request; the
                    // rest show the reply's text as a toast.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        swipeRefresh.setRefreshing(false);
                        hideShimmer();
                        // The token now in the session, compared with the one this request was
                        // sent with.
                        String storedToken = userSession.getUserData().get("access_token");
                        if((response.code() == 401 || response.code() == 403) && storedToken != null && !storedToken.equals(usedToken)){
                            refreshFollowers();
                        }else {

                            appHelper.showToast(response.message() + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                hideShimmer();
                appHelper.showToast(t.getMessage() + "");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Sends a follow request. At its one call site the first argument is apiToken; it is sent
     * after the access token, followed by the row's username. The click handler has already set
     * the row's count to 1, so the notify on success redraws the row with the check icon.
     */
    private void followUser(String BOARD_ID, String username, final int position) {
        HashMap<String, String> userData = userSession.getUserData();
        accessToken = userData.get("access_token");
        Call<JsonObject> call = api.followUser("No", "No", accessToken,BOARD_ID, username);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    if (status) {
                        progressDialog.dismiss();
                        String message = jsonObject.get("message").getAsString();
                        appHelper.showToast( message);
                        adapter.notifyDataSetChanged();
                        // A static listener held by Activity_Connections. It is told of the change
                        // only when one is registered.
                        if(Activity_Connections.getListener()!=null){
                            Activity_Connections.getListener().onConnectionsChanged();
                        }

                    } else {
                        // A false status shows a toast with empty text.
                        appHelper.showToast("");
                        progressDialog.dismiss();
                    }
                }else {
                    progressDialog.dismiss();
                    // Codes outside this list get no toast; only the progress dialog is dismissed.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                appHelper.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * The apiToken parameter shadows the field and is sent after the access token. String.valueOf
     * turns a null slug into the text "null".
     */
    private void unfollowUser(String apiToken, String slug, final int position) {
        HashMap<String, String> userData = userSession.getUserData();
        accessToken = userData.get("access_token");
        // Uses the same response handling as followUser. The row's count was already set to 0 in
        // the dialog's OK handler.
        Call<JsonObject> call = api.unfollowUser("No", "No", accessToken,apiToken, String.valueOf(slug));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    if (status) {
                        progressDialog.dismiss();
                        String message = jsonObject.get("message").getAsString();
                        appHelper.showToast( message);
                        adapter.notifyDataSetChanged();
                        if(Activity_Connections.getListener()!=null){
                            Activity_Connections.getListener().onConnectionsChanged();
                        }
                    } else {
                        appHelper.showToast("");
                        progressDialog.dismiss();
                    }
                }else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                appHelper.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Builds a confirm dialog from a shared layout. The heading, the data text and the edit text
     * are set but hidden. Only txt_content is shown, reading "title name ?" with the name
     * coloured. Each call replaces the dialog field with a new Dialog.
     */
    private void showUnfollowDialog(final int position, String titleText, String dataText, String buttonYesText, String buttonNoText,
                                    final ProfileInfo profileInfo){
        dialog = new Dialog(getContext());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView ivIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content=dialog.findViewById(R.id.txt_content);

        ivIcon.setImageResource(0);
        tvHeadingText.setText(titleText);
        tvDataText.setText(dataText);
        tvHeadingText.setVisibility(View.GONE);
        tvDataText.setVisibility(View.GONE);
        tvOk.setText(buttonYesText);
        tvCancel.setText(buttonNoText);

        fontHelper.applySemiBoldFont(tvHeadingText);
        fontHelper.applySansRegularFont(tvDataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(tvOk);
        fontHelper.applySemiBoldFont(tvCancel);
        fontHelper.applySansRegularFont(txt_content);

        etAddNewBoard.setText(titleText+" "+profileInfo.getName()+"?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);

        txt_content.setVisibility(View.VISIBLE);
        String content =titleText+" "+ profileInfo.getName()+" ?";
        Spannable span = new SpannableString(content);
        // The span starts at the space after the title and ends after the name. For an 8-character
        // title and the name "Ann", content is "Title123 Ann ?" and the span runs from 8 to 12,
        // covering " Ann".
        span.setSpan(new ForegroundColorSpan(Color.BLUE), titleText.length(), (titleText+profileInfo.getName()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(span, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());

        // OK checks the network, reads api_token fresh from a new session, shows progress and
        // closes the dialog. It then calls unfollowUser and sets the row's count to 0 without
        // waiting for the reply.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkConnected(FollowersFragment.this.getContext())){
                    appHelper.showToast(FollowersFragment.this.getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession userSession = new UserSession(FollowersFragment.this.getContext());
                    HashMap<String, String> userData = userSession.getUserData();
                    String apiToken = userData.get("api_token");
                    progressDialog.show();
                    dialog.dismiss();
                    // The connection is checked a second time, just before the request is sent.
                    if (AppHelper.isNetworkConnected(getContext())) {
                        unfollowUser(apiToken, profileInfo.getSlug(),position);
                        profileInfo.setCount(0);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        // Cancel only closes the dialog; the row's count stays as it was.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clears any progress dialog still open before the confirm dialog appears.
        progressDialog.dismiss();
        dialog.show();
    }


    /**
     * Converts the spacing from dp to pixels for the current screen. With 0 dp the result is 0
     * pixels at any density, so rows get no extra gap.
     */
    private int getItemDecorationSpacing() {
        float spacing = 0;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enforces that the host implements the interface. Attaching to any other context throws a
        // RuntimeException.
        if (context instanceof OnFollowersFragmentInteractionListener) {
            listener = (OnFollowersFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFollowersFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Runs three seconds after an onLoadMore that made a request. Example: with totalPages 3 and
     * pageNumber 1, it raises pageNumber to 2, requests page 2 and clears isLoading. If the
     * pageSize from an earlier reply is below 10, it then sets pageNumber to 3, so
     * hasLoadedAllItems returns true.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageNumber++;
            // The bound check keeps the counter from requesting past the last known page.
            // pageNumber is still raised even when no request follows.
            if (pageNumber <= totalPages) {
                loadFollowers(apiToken,boardId);
                isLoading = false;
            }
            if (pageSize < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                pageNumber = totalPages;
            }
        }
    };

    public void showShimmer() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the swipe spinner, so every path that hides the shimmer ends the pull-to-refresh
     * state too.
     */
    public void hideShimmer() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation on every resume, without changing the shimmer's visibility.
        shimmerView.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerView.stopShimmer();
        super.onPause();
    }

    private final com.paginate.Paginate.Callbacks paginateCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (pageNumber <= totalPages) {
                isLoading = true;
                pageNumber = pageNumber + 1;
                loadFollowers(apiToken,boardId);
                // Schedules a second, delayed step that can request the next page as well.
                handler.postDelayed(loadMoreRunnable, 3000);
            }
            // Set even when no request was made, so isLoading stays true until loadMoreRunnable or
            // a refresh clears it.
            isLoading = true;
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
     * Writes the bitmap as PNG to filesDir/user_image/imageName and creates the folder if needed.
     * PNG is lossless, so the quality value has no effect. A null bitmap writes nothing; any
     * other error is printed and not rethrown.
     */
    private void saveUserImage(Context context, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        FileOutputStream foStream;
        try {
            File userImagesFile = new File(context.getFilesDir(), "user_image");
            // The result of mkdirs is not checked. If the folder already exists, the write below
            // still goes into it.
            userImagesFile.mkdirs();
            foStream = new FileOutputStream(new File(userImagesFile, imageName));
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an avatar on a background thread, then saves it as a PNG on the main thread. It
     * expects the link as the first parameter and the file base name as the second.
     */
    class AvatarDownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set in doInBackground and read in onPostExecute, so each task instance handles one
         * image.
         */
        String fileName="";

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveAvatar(result);
        }

        private Bitmap fetchBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            try {
                // Opens the link with w and h parameters of 150 added to it.
                InputStream input = new java.net.URL(url + "?w=150" + "&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the download or decode fails. saveUserImage then writes nothing.
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileName = params[1];
            return fetchBitmap(params[0], fileName);
        }

        protected void saveAvatar(Bitmap result) {
            Context context = FollowersFragment.this.getActivity();
            // The "_other.png" suffix matches the path onBindViewHolder checks, so later binds
            // read the saved file instead of downloading again.
            saveUserImage(context, result, fileName+"_other.png");
        }
    }

    /**
     * Holds the same list object as the fragment. Rows change only when the fragment appends or
     * clears that list and then notifies.
     */
    class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowerViewHolder> {
        private final Context context;
        private final List<ProfileInfo> followers;
        /**
         * Overwritten on every bind; it holds only the file checked for the last bound row.
         */
        File avatarFile;

        private FollowersAdapter(Context context, List<ProfileInfo> followers) {
            this.context = context;
            this.followers = followers;
        }

        class FollowerViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatar;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageButton followButton;
            final LinearLayout secondLine;

            /**
             * Fonts are applied once per holder here, not on each bind.
             */
            FollowerViewHolder(View view) {
                super(view);
                avatar = view.findViewById(R.id.imgV_userPic);
                nameText = view.findViewById(R.id.txt_userName);
                usernameText = view.findViewById(R.id.txt_user_name);
                followersText = view.findViewById(R.id.txt_userfollowers);
                followButton = view.findViewById(R.id.imgB_followUser);
                secondLine = view.findViewById(R.id.linear_secondline);
                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);
            }
        }

        @NonNull
        @Override
        public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            FollowerViewHolder holder = new FollowerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull FollowerViewHolder holder, final int position) {
            final ProfileInfo profileInfo = followers.get(position);

            String imgLink = profileInfo.getImage();
            // The cached file is filesDir/user_image/<name>_other.png. This is the same path
            // AvatarDownloadTask saves to, so a row's first bind downloads the image and later
            // binds load it from disk.
            String fileName = appHelper.getFileNameFromPath(imgLink);
            avatarFile = new File(getActivity().getFilesDir() + "/user_image", fileName + "_other.png");
            if (!avatarFile.exists()) {
                // When the file is missing, the download task starts and an ImageLoader is also
                // built with the link, the avatar view and a 150 by 150 size.
                new AvatarDownloadTask().execute(imgLink, fileName);
                ImageLoader imageLoader = new ImageLoader(context, imgLink, holder.avatar, "150", "150", 1, 0);
            } else {
                holder.avatar.setImageBitmap(appHelper.loadUserImage(getActivity(), fileName + "_other.png"));
            }

            // A count of 1 shows right_48 and any other value shows plus_48. The if below sets the
            // same drawable again.
            Drawable drawable = profileInfo.getCount() == 1 ? FollowersFragment.this.getResources().getDrawable(R.drawable.right_48) : FollowersFragment.this.getResources().getDrawable(R.drawable.plus_48);
            holder.followButton.setImageDrawable(drawable);

            // Changing follow/following icon
            if (profileInfo.getCount() == 1) {
                holder.followButton.setImageDrawable(FollowersFragment.this.getResources().getDrawable(R.drawable.right_48));
            } else {
                holder.followButton.setImageDrawable(FollowersFragment.this.getResources().getDrawable(R.drawable.plus_48));
            }
            holder.nameText.setText(profileInfo.getName());
            holder.usernameText.setText("@" + profileInfo.getSlug());
            // This plain text is replaced further down by the styled version of the same sentence.
            holder.followersText.setText("Also intrested in "+profileInfo.getUrl());

            // The trailing space separates the value from the end of the text.
            String text = profileInfo.getUrl() + " ";
            // Both typefaces are loaded from the assets on every bind.
            Typeface typefaceAlso = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
            Typeface typefacename = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");

            CustomTypefaceSpan spannableIntrest = new CustomTypefaceSpan("", typefaceAlso);
            CustomTypefaceSpan spannablename = new CustomTypefaceSpan("", typefacename);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The prefix is regular and grey; the value that follows is semi-bold and dark grey.
            SpannableString SpIntrest = new SpannableString("Also intrested in ");
            SpIntrest.setSpan(spannableIntrest, 0, SpIntrest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpIntrest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_txt)), 0, SpIntrest.length(), 0);
            ssb.append(SpIntrest);
            SpannableString SpName = new SpannableString(text);
            SpName.setSpan(spannablename, 0, SpName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), 0, SpName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(SpName);
            holder.followersText.setText(ssb, TextView.BufferType.SPANNABLE);
            // Tapping the second line opens the user's profile, passing the slug as "username" and
            // the image link. Without a connection it shows a toast instead.
            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppHelper.isNetworkConnected(FollowersFragment.this.getActivity())) {
                        Intent intent=new Intent(FollowersFragment.this.getActivity(),Activity_UserProfile_New.class);
                        intent.putExtra("username",profileInfo.getSlug());
                        intent.putExtra("ImageLink",profileInfo.getImage());
                        FollowersFragment.this.startActivity(intent);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            // A count of 0 follows at once. Any other count asks for confirmation in a dialog
            // before unfollowing.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userFlag.equals("11")){
                        Intent intent=new Intent(FollowersFragment.this.getActivity(),Activity_Landing.class);
                        intent.putExtra("isInnerFlow",true);
                        startActivity(intent);
                    }else{
                        if (profileInfo.getCount() == 0) {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                progressDialog.show();
                                // The count is set right after the request is queued, before any
                                // reply arrives.
                                followUser(apiToken, profileInfo.getSlug(),position);
                                profileInfo.setCount(1);
                            } else {
                                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                // Passes the row captured at bind time. The dialog's OK handler
                                // changes that same object's count.
                                showUnfollowDialog(position, getResources().getString(R.string.unfollowUserDialogTitleText),
                                        getResources().getString(R.string.unfollowUserDialogDataText),
                                        getResources().getString(R.string.dialogOkCancelOkButtonText),
                                        getResources().getString(R.string.dialogOkCancelCancelButtonText), followers.get(position));
                            } else {
                                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    }


                }
            });
        }
            /**
             * Reads the shared list, so rows appended by loadFollowers appear once the adapter is
             * notified.
             */
            @Override
            public int getItemCount () {
                return followers.size();
            }

        }
    }
