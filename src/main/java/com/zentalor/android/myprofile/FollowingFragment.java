/*
 * Shows a paged, single-column list of the users the signed-in user follows, with a follow or
 * unfollow button on each row. Paginate calls onLoadMore, which raises pageCounter and calls
 * loadFollowing; each successful response appends UserItem2 rows to followerItems, the same list
 * FollowingAdapter renders. Tapping a row's button either calls followUser at once or opens a
 * confirmation dialog that leads to unfollowUser; both update the row at its bound position and
 * tell Activity_Connections' listener. Profile pictures are cached as PNG files under
 * filesDir/user_image by ImageDownloadTask and saveUserImage, and the adapter reads the cached
 * file when it exists. pageCounter is static, so every instance shares it, and onCreateView resets
 * it to 0.
 */
package com.zentalor.android.myprofile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.SuggestedUsersResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.google.gson.JsonObject;

public class FollowingFragment extends Fragment {
    /**
     * Number of the last page requested. It is static, so a new instance would inherit the
     * previous one's value; onCreateView sets it to 0 and refreshList sets it to 1.
     */
    private static int pageCounter = 0;
    /**
     * Size of the items list in the most recent successful page, or 0 before any page loads.
     */
    public int itemCount = 0;
    /**
     * Set to true after a server-confirmed unfollow.
     */
    public boolean hasUnfollowed = false;
    /**
     * fullName through followFlag act as loop scratch in loadFollowing: each item overwrites them,
     * so after a page they hold the last item's values.
     */
    public String fullName;
    public String userName;
    public String imageUrl;
    public String interests;
    public String category;
    public int followFlag;
    public ZentalorApi followApi;
    /**
     * Read from the session in onCreateView and passed to every paging and follow request made
     * from the list.
     */
    private String apiToken = "";
    private Handler mHandler;
    private Dialog dialog;
    private OnFragmentInteractionListener mListener;
    private boolean isLoading = false;
    /**
     * Allows at most one reload from page 1 after a 401 or 403. It is cleared again when a page
     * loads with status true.
     */
    private boolean authRetried = false;
    /**
     * Page count reported by the most recent successful response. Its initial value of 1 keeps
     * hasLoadedAllItems false while pageCounter is 0, so the first onLoadMore can run.
     */
    private int lastPage = 1;
    private UserSession session;
    private RecyclerView followingRecyclerView;
    private FollowingAdapter mAdapter;
    /**
     * The same instance is handed to mAdapter. loadFollowing appends to it, refreshList clears it,
     * and follow or unfollow change the element at a bound position.
     */
    private List<UserItem2> followerItems;
    private AppHelper utils;
    private CustomProgressDialog progressD;
    private TextView errorText;
    private FontHelper fontHelper;
    private LinearLayout errorLayout;
    private String accessToken;
    private ShimmerFrameLayout shimmerFollowing;
    /**
     * Holds the response's getTotal(), not a page length. It stays 0 until the first response
     * arrives, so a runnable that fires before then also takes the pageSize < 10 branch.
     */
    private int pageSize;
    /**
     * Posted 3000 ms after each paging request from callbacks.onLoadMore(). It advances pageCounter once
     * more and also loads that page while it is still within lastPage. For example, with lastPage
     * 3, onLoadMore() loads page 1 and this runnable loads page 2 three seconds later.
     */
    private final Runnable mLoadMoreRunnable = new Runnable() {
        public void run() {
            pageCounter++;
            if (pageCounter <= lastPage) {
                loadFollowing(apiToken, pageCounter);
                // Cleared as soon as the request is enqueued rather than when it completes, so
                // Paginate may ask for more while this page is still in flight.
                isLoading = false;
            }
            // fewer than 10 results in total: stop paging
            if (pageSize < 10) {
                // Drops any copy of this runnable still pending on mHandler. Pinning pageCounter
                // to lastPage then makes hasLoadedAllItems() return true.
                mHandler.removeCallbacks(mLoadMoreRunnable);
                isLoading = false;
                // Example: lastPage 1 and total 4. The runnable raises pageCounter from 1 to 2,
                // skips the load because 2 > 1, then sets it back to 1, and hasLoadedAllItems
                // reports true.
                pageCounter = lastPage;
            }
        }
    };
    private Paginate paginator;
    /**
     * Paging state lives in pageCounter, lastPage and isLoading. onLoadMore() requests the next page only
     * while pageCounter <= lastPage, yet it leaves isLoading true either way. isLoading() exposes
     * isLoading.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (pageCounter <= lastPage) {
                isLoading = true;
                // Example: on the first call pageCounter goes from 0 to 1, page 1 is requested,
                // and mLoadMoreRunnable is queued for three seconds later.
                pageCounter = pageCounter + 1;
                loadFollowing(apiToken, pageCounter);
                mHandler.postDelayed(mLoadMoreRunnable, 3000);
            }
            // Set even when no request was made. Only mLoadMoreRunnable, refreshList and
            // onCreateView clear it, so Paginate stops calling onLoadMore until one of them runs.
            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once pageCounter reaches or passes lastPage (mLoadMoreRunnable can step it
            // past). The pinning in mLoadMoreRunnable ends short lists.
            return pageCounter >= lastPage;
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so this must remain.
     */
    public FollowingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before any other code touches these four view fields; onCreateView calls it right
     * after inflating.
     */
    private void bindViews(View view) {
        followingRecyclerView = view.findViewById(R.id.recyclerView_following);
        errorText = view.findViewById(R.id.txt_errormsg);
        errorLayout = view.findViewById(R.id.linear_error);
        shimmerFollowing = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_following, container, false);
        // fontHelper must exist before the adapter creates view holders, because the
        // FollowingViewHolder constructor applies fonts with it.
        fontHelper = new FontHelper(getActivity());
        bindViews(view);
        utils = new AppHelper(getActivity());
        progressD = new CustomProgressDialog(getActivity());
        session = new UserSession(getActivity());
        HashMap<String, String> k = session.getUserData();
        // Both tokens come from the session map under the keys "api_token" and "access_token". A
        // missing key gives null.
        apiToken = k.get("api_token");
        accessToken = k.get("access_token");
        // One API instance per created view, shared by the paging, follow and unfollow calls.
        followApi = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        // A fresh Handler has nothing queued. The reset of isLoading and the static pageCounter
        // below ensures that a recreated view starts paging from page 1 instead of continuing an
        // older count.
        mHandler = new Handler();
        mHandler.removeCallbacks(mLoadMoreRunnable);
        isLoading = false;
        pageCounter = 0;
        // The list must exist before the adapter is built, because the adapter keeps this same
        // reference.
        followerItems = new ArrayList<>();
        mAdapter = new FollowingAdapter(getContext(), followerItems);
        // Always 0 px, because getItemSpacing converts 0 dp.
        int itemSpacing = getItemSpacing();
        int column = 1;
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), column);
        followingRecyclerView.setLayoutManager(gridLayoutManager);
        followingRecyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        followingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        followingRecyclerView.setAdapter(mAdapter);
        // Given to Paginate as its loading trigger threshold: how many items from the end of the
        // list scrolling may reach before onLoadMore is requested.
        int preloadAt = 2;
        // Built after the adapter is set, because Paginate wraps the RecyclerView's current
        // adapter. The span lookup returns 1 to match the single-column grid, so the loading row
        // takes one full row.
        paginator = Paginate.with(followingRecyclerView, callbacks)
                .setLoadingTriggerThreshold(preloadAt)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
        return view;
    }

    /**
     * Converts a spacing in dp to whole pixels for the current screen density. Because the input
     * is 0, the result is 0 on every device.
     */
    private int getItemSpacing() {
        float spacing = 0;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                spacing, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface declares no methods, so this only checks the host activity's type. A host
        // that does not implement it fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the departed activity.
        mListener = null;
    }

    /**
     * Fetches one page of the "following" connections and updates the list and the paging bounds.
     * access_token is read again from the session on every call, so a retry after 401 or 403 uses
     * whatever token the session holds at that moment.
     */
    private void loadFollowing(String apiToken, final int page) {
        HashMap<String, String> k = session.getUserData();
        accessToken = k.get("access_token");
        Call<SuggestedUsersResponse> followingCall = followApi.getConnections("No", "No", accessToken,
                apiToken, "following", page);
        followingCall.enqueue(new Callback<SuggestedUsersResponse>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedUsersResponse> call,
                                   @NonNull Response<SuggestedUsersResponse> response) {
                if (response.isSuccessful()) {
                    // When status is false no branch runs: the shimmer, the error views, the list
                    // and the progress dialog all stay as they are.
                    if (response.body().getStatus()) {
                        authRetried = false;
                        hideLoading();
                        // Overwritten on every successful page, so hasLoadedAllItems and
                        // mLoadMoreRunnable always compare against the latest bounds.
                        lastPage = response.body().getPages();
                        pageSize = response.body().getTotal();
                        errorText.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        followingRecyclerView.setVisibility(View.VISIBLE);
                        // A null items list shows the error layout. An empty list instead leaves
                        // the list visible with the error hidden.
                        if (response.body().getItems() != null) {
                            itemCount = response.body().getItems().size();
                            if (itemCount > 0) {
                                // Rows are appended after the existing ones in response order. A
                                // row's index in followerItems is the position that followUser and
                                // unfollowUser later update.
                                for (int i = 0; i < itemCount; i++) {
                                    fullName = response.body().getItems().get(i).getName();
                                    userName = response.body().getItems().get(i).getUsername();
                                    imageUrl = response.body().getItems().get(i).getImage();
                                    interests =
                                            response.body().getItems().get(i).getAlsoInterestedCategory();
                                    followFlag = response.body().getItems().get(i).getFollowerStatus();
                                    category = response.body().getItems().get(i).getFollowerCount();

                                    // Only the value 1 counts as following; any other followFlag
                                    // gives false.
                                    boolean isFollowing = followFlag == 1;
                                    UserItem2 followerItem =
                                            new UserItem2(isFollowing, fullName, userName, imageUrl
                                                    , interests, category, "");
                                    followerItems.add(followerItem);
                                }
                                // Rebinds every row, not just the appended range.
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            hideLoading();
                            errorText.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            followingRecyclerView.setVisibility(View.GONE);
                        }
                        if (progressD != null) {
                            progressD.dismiss();
                        }
                    }
                } else {
                    progressD.dismiss();

                    // Only these codes are handled. 401 and 403 reload from page 1 once until a page
                    // loads, the others show response.message() as a toast. Any other code leaves the shimmer and the list
                    // as they were.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        // Example: the first 401 sets authRetried and reloads page 1 through
                        // refreshList. A second 401 before any page succeeds shows the toast.
                        // hideLoading below runs after refreshList's showLoading, so the shimmer
                        // is hidden while the retry is in flight.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;
                            refreshList();
                        } else {
                            utils.showToast("" + response.message());
                        }
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedUsersResponse> call,
                                  @NonNull Throwable t) {
                // Called when the request fails without an HTTP response. The throwable's message
                // is shown and logged, and the loading UI is hidden.
                progressD.dismiss();
                utils.showToast("" + t.getMessage());
                Log.e("Hiii", "" + t.getMessage());
                hideLoading();
            }
        });
    }


    /**
     * Restarts at page 1 and clears the rows, notifying the adapter at once.
     */
    private void refreshList() {
        followerItems.clear();
        mAdapter.notifyDataSetChanged();
        mHandler = new Handler();
        mHandler.removeCallbacks(mLoadMoreRunnable);
        // Set to 1 rather than 0 because page 1 is requested directly here, without onLoadMore's
        // increment.
        pageCounter = 1;
        isLoading = false;
        showLoading();
        loadFollowing(apiToken, pageCounter);
    }

    /**
     * Asks the server to follow username, then marks the row at position as followed. The caller
     * shows progressD before calling, and every callback path dismisses it.
     */
    private void followUser(String apiToken, final String username, final int position) {
        HashMap<String, String> k = session.getUserData();
        accessToken = k.get("access_token");
        Call<JsonObject> getUsersName = followApi.followUser("No",
                "No", accessToken, apiToken, username);
        getUsersName.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    // The server's message is shown as the toast. A status of false shows an empty
                    // toast and leaves the row unchanged.
                    if (successResponse.get("status").getAsBoolean()) {
                        String message =
                                successResponse.get("message").getAsString();
                        utils.showToast(message);
                        // position was captured when the row was bound, so it indexes
                        // followerItems as it stood at that time.
                        followerItems.get(position).setFollowerStatus(1);
                        followerItems.get(position).setFollowing(true);
                        followerItems.get(position).setFollowed(true);
                        mAdapter.notifyDataSetChanged();
                        // The listener is looked up statically on Activity_Connections and may be
                        // absent; it is called only when present.
                        if (Activity_Connections.getListener() != null)
                            Activity_Connections.getListener().onConnectionsChanged();
                    } else {
                        utils.showToast("");
                    }
                } else {
                    progressD.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        utils.showToast("" + response.message());
                    }
                }
                progressD.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call,
                                  @NonNull Throwable t) {
                progressD.dismiss();
                utils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as followUser in reverse: it clears the row's follow state on success. userId
     * receives user.getUsername() from showUnfollowDialog.
     */
    private void unfollowUser(String apiToken, final String userId, final int position) {
        HashMap<String, String> k = session.getUserData();
        accessToken = k.get("access_token");
        Call<JsonObject> getUsersName = followApi.unfollowUser("No", "No", accessToken,
                apiToken, String.valueOf(userId));
        getUsersName.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    if (successResponse.get("status").getAsBoolean()) {
                        String message =
                                successResponse.get("message").getAsString();
                        utils.showToast(message);
                        followerItems.get(position).setFollowerStatus(0);
                        followerItems.get(position).setFollowing(false);
                        followerItems.get(position).setFollowed(false);
                        mAdapter.notifyDataSetChanged();
                        // After a successful unfollow, the flag is set and Activity_Connections'
                        // static viewPager is switched to page index 1.
                        hasUnfollowed = true;
                        if (Activity_Connections.getListener() != null)
                            Activity_Connections.getListener().onConnectionsChanged();
                        Activity_Connections.viewPager.setCurrentItem(1);
                    } else {
                        utils.showToast("");
                    }
                } else {
                    progressD.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        utils.showToast("" + response.message());
                    }
                }
                progressD.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call,
                                  @NonNull Throwable t) {
                utils.showToast("" + t.getMessage());
                progressD.dismiss();
            }
        });
    }

    /**
     * Builds a confirmation dialog for unfollowing user. The heading, data text and EditText are
     * hidden, so only textMessage and the two buttons are visible. Whether back or outside taps
     * dismiss the dialog follows AppState.isAutoPlayEnabled.
     */
    private void showUnfollowDialog(final int position, String dialogTitle, String dialogmsg,
                                    String ok, String cancel,
                                    final UserItem2 user) {
        // custom dialog
        dialog = new Dialog(getContext());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        // set the custom dialog components - text,image and button
        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView head = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView data = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText editData = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView textMessage = dialog.findViewById(R.id.txt_content);
        icon.setImageResource(0);
        head.setText(dialogTitle);
        data.setText(dialogmsg);
        head.setVisibility(View.GONE);
        data.setVisibility(View.GONE);
        dialogOk.setText(ok);

        dialogCancel.setText(cancel);


        fontHelper.applySemiBoldFont(head);
        fontHelper.applySansRegularFont(data);
        fontHelper.applySansRegularFont(editData);
        fontHelper.applySemiBoldFont(dialogOk);
        fontHelper.applySemiBoldFont(dialogCancel);
        fontHelper.applySansRegularFont(textMessage);

        editData.setText(dialogTitle + " " + user.getName() + "?");
        editData.setEnabled(false);
        editData.setBackground(null);
        editData.setVisibility(View.GONE);
        textMessage.setVisibility(View.VISIBLE);
        String s = dialogTitle + " " + user.getName() + " ?";
        Spannable wordToSpan = new SpannableString(s);
        // The span runs from dialogTitle.length() to title length plus name length plus 1.
        // Example: with title "Unfollow" and name "Ann", s is "Unfollow Ann ?" and the span covers
        // indices 8 to 11, the space and "Ann"; the trailing " ?" keeps its color.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), dialogTitle.length(),
                (dialogTitle + user.getName()).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textMessage.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        textMessage.setMovementMethod(new ScrollingMovementMethod());

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppHelper.isNetworkConnected(getContext())) {
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(
                            getContext());
                    // OK reads api_token again through a new UserSession instead of the apiToken
                    // field.
                    HashMap<String, String> userDetails = session.getUserData();
                    String apiToken = userDetails.get("api_token");
                    // Shown before the request starts; unfollowUser's callbacks dismiss it.
                    progressD.show();

                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(getContext())) {
                        unfollowUser(apiToken, user.getUsername(), position);
                    } else {
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any progress dialog left from an earlier action is closed before the confirmation
        // appears.
        progressD.dismiss();
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume only stop and start the animation; visibility is changed only by
        // showLoading and hideLoading.
        shimmerFollowing.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerFollowing.startShimmer();
        // A resume hides any error layout left from a failed load; it is shown again only by
        // another response with null items.
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Used by refreshList before reloading page 1, so the shimmer covers the list until a response
     * arrives.
     */
    public void showLoading() {
        shimmerFollowing.startShimmer();
        shimmerFollowing.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Called from the success, error-code and failure paths of loadFollowing.
     */
    public void hideLoading() {
        shimmerFollowing.stopShimmer();
        shimmerFollowing.setVisibility(View.GONE);
    }

    /**
     * Writes <picName> as a PNG under filesDir/user_image, creating the directory if needed. For
     * PNG the quality value 100 has no effect. A null bitmap writes nothing.
     */
    private void saveUserImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            // The same directory and name pattern that bindUser checks, so a saved file is used on
            // later binds instead of downloading again.
            File dir = new File(context.getFilesDir(), "user_image");
            dir.mkdirs();
            File file;
            file = new File(dir, picName);
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // Any I/O failure is only printed; the caller is not told, and the row keeps using the
            // network loader on its next bind.
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {

    }

    /**
     * Downloads one profile picture off the main thread, then saves it on the main thread in
     * onPostExecute. It takes two string parameters: the image URL first and the base file name
     * second.
     */
    class ImageDownloadTask extends
            AsyncTask<String, Void, Bitmap> {
        String kName = "";

        protected Bitmap downloadBitmap(String... url) {
            // Kept in a field so that onPostExecute, which receives only the bitmap, can still
            // build the file name.
            kName = url[1];
            return fetchBitmap(url[0], kName);
        }

        @Override
        protected Bitmap doInBackground(String... str) {
            return downloadBitmap(str);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap fetchBitmap(String urlString, String ss) {
            Bitmap bitMap = null;
            try {
                // The query is appended to the URL string as given, before the URL object is
                // built.
                urlString += "?w=100&h=100";

                URL url = new URL(urlString);
                InputStream in = url.openStream();
                bitMap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null whenever the download or decoding fails. saveUserImage then writes
            // nothing.
            return bitMap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The "_other.png" suffix must match the name bindUser looks for in user_image.
            saveUserImage(getActivity(), bitmap, kName + "_other.png");
        }

    }

    /**
     * Renders followerItems. It keeps the fragment's list reference, so appends and clears made
     * elsewhere show after a notify call.
     */
    class FollowingAdapter extends RecyclerView.Adapter {
        /**
         * Reassigned on every bind; it only holds the cache file of the row bound most recently.
         */
        File imgFile;
        private final Context context;
        private final List<UserItem2> users;

        private FollowingAdapter(Context context, List<UserItem2> users) {
            this.context = context;
            this.users = users;
        }


        @NonNull
        public FollowingAdapter.FollowingViewHolder inflateViewHolder(@NonNull ViewGroup parent,
                                                                      int viewType) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent,
                            false);
            return new FollowingViewHolder(itemView);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindUser((FollowingViewHolder) holder, position);
        }

        public void bindUser(@NonNull final FollowingViewHolder holder,
                             final int position) {
            // updateFollowState runs on each bind of a followed row, before the row's follow state
            // is read below.
            final UserItem2 user = users.get(position);
            if (user.isFollowed()) {
                user.updateFollowState();
            }
            String name2 = user.getImage();
            // The cache key comes from getFileNameFromPath of the image URL. Example: if that
            // returns "abc", the cached file is user_image/abc_other.png.
            name2 = utils.getFileNameFromPath(name2);
            imgFile = new File(context.getFilesDir() + "/" + "user_image", name2 + "_other.png");

            // With no cached file, a background download starts filling the cache while
            // ImageLoader shows the image now. Each bind of an uncached row starts another
            // download.
            if (!imgFile.exists()) {
                ImageDownloadTask imageDownloadTask =
                        new ImageDownloadTask();
                imageDownloadTask.execute(user.getImage(), name2);
                new ImageLoader(context,
                        user.getImage(),
                        holder.profileImage,
                        "100",
                        "100", 1, 0);
            } else {
                holder.profileImage.setImageBitmap(utils.loadUserImage(getActivity(),
                        name2 + "_other.png"));

            }
            if (user.isFollowing()) {
                holder.followButton
                        .setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                holder.followButton
                        .setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }

            // The icon shown comes from isFollowed: right_48 when true, plus_48 otherwise.
            holder.followButton
                    .setImageDrawable(user.isFollowed() ? getResources().getDrawable(R.drawable.right_48) :
                            getResources().getDrawable(R.drawable.plus_48));
            fontHelper.applySansRegularFont(holder.nameText);
            holder.nameText.setText(user.getName());

            holder.usernameText.setText(user.getUsername());
            holder.followersText.setText("Interested in " + user.getInterests());

            // Tapping the name area opens the user's profile with the username and image URL as
            // extras, but only when a network connection is present.
            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent;
                        intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", user.getUsername());
                        intent.putExtra("ImageLink", user.getImage());
                        startActivity(intent);
                    } else {
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });
            // The action is chosen by isFollowing: a row not followed is followed at once, and a
            // followed row goes through the confirmation dialog. position is the one captured at
            // bind time.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.isFollowing()) {

                        if (AppHelper.isNetworkConnected(getContext())) {
                            progressD.show();
                            followUser(apiToken, user.getUsername(), position);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    } else {
                        if (AppHelper.isNetworkConnected(getContext())) {
                            showUnfollowDialog(position,
                                    getResources().getString(R.string.unfollowUserDialogTitleText),
                                    getResources().getString(R.string.unfollowUserDialogDataText),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText)
                                    , users.get(position));
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Counts every element of the shared list; Paginate adds its own loading row outside
            // this count.
            return users.size();
        }


        /**
         * Looks up the card_follow views once per holder and applies their fonts, so recycled
         * holders keep both.
         */
        class FollowingViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView profileImage;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageButton followButton;
            final LinearLayout secondLine;

            FollowingViewHolder(View view) {
                super(view);
                profileImage = view.findViewById(R.id.imgV_userPic);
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
    }
}
