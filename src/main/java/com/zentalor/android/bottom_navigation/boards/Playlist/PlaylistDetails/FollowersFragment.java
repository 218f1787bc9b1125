/*
 * Shows the users returned for one playlist board as a single-column list, fetched page by page
 * from the API using a board id read from the host activity's intent. onCreateView binds the views
 * and reads tokens from the stored sessions. onActivityCreated then builds the followers list,
 * which the fragment shares with its adapter, and requests the first page. Each successful reply
 * appends its users to that list before the adapter is told to redraw. Each row can open the
 * user's profile or follow the user, and unfollowing is confirmed through a dialog first. Profile
 * pictures are cached as PNG files under the app's files directory and read back on later binds.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.AppState;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ProfileInfo;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_Connections;
import com.zentalor.android.preferences.RegisterSession;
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

/**
 * The host context must implement FollowersFragmentListener, because onAttach throws a
 * RuntimeException otherwise.
 */
public class FollowersFragment extends Fragment {

    /**
     * Board id taken from the host intent, 0 when the extra is absent; loadFollowers sends it as
     * the board id on every page request.
     */
    int extraType;
    View rootView;
    private FontHelper typefaceHelper;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    private SwipeRefreshLayout swipeRefresh;
    private TextView errorText;
    private LinearLayout errorLayout;
    private ZentalorApi apiService;
    /**
     * Both start empty and are filled from UserSession in onCreateView. Each request re-reads
     * accessToken from the session, so a token stored later elsewhere is picked up.
     */
    private String accessToken="",apiToken="";
    /**
     * The adapter holds this same list instance, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<ProfileInfo> followers;
    private FollowersFragmentListener listener;
    private FollowersAdapter adapter;
    /**
     * pageNumber starts at 0 for the first request and is set to 1 by a pull-to-refresh.
     * currentPage and lastPage are overwritten from every reply that has at least one user.
     */
    private int lastPage=1,currentPage=1,pageNumber=0;
    /**
     * Set to true by onLoadMore and set back to false by loadMoreRunnable only after that runnable
     * issues a request.
     */
    private boolean loading=false;
    private CustomProgressDialog loadingDialog;
    private com.zentalor.android.preferences.UserSession session;
    private AppHelper appUtils;
    private Dialog dialog;
    private Handler handler;
    /**
     * Registration flag; the follow button handler compares it with "11" to send the user to
     * Activity_Landing instead of following.
     */
    private String userFlag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_followers2, container, false);
        typefaceHelper = new FontHelper(getActivity());
        // bindViews must run before the font is applied, because errorText is only assigned inside
        // it.
        bindViews(rootView);
        typefaceHelper.applySemiBoldFont(errorText);
        appUtils=new AppHelper(getActivity());
        apiService=RetrofitProvider.getInstance(getActivity()).create(ZentalorApi.class);
        loadingDialog=new CustomProgressDialog(getActivity());
        session=new UserSession(getActivity());
        // Read from the activity's intent rather than from fragment arguments, so every instance
        // in the same activity shows the same board.
        extraType = getActivity().getIntent().getIntExtra(AppState.playlistBoardIdExtra,0);
        HashMap<String,String> userDetail=session.getUserData();
        apiToken = userDetail.get("api_token");
        accessToken = userDetail.get("access_token");
        userFlag = new RegisterSession(getActivity()).getRegistrationData().get("flag");
        return rootView;
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView_followers);
        errorText = rootView.findViewById(R.id.txt_errormsg);
        errorLayout = rootView.findViewById(R.id.linear_error);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh_followers);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
        // A refresh clears the list before reloading, so the page that arrives replaces the rows
        // instead of extending them. It relies on followers having been created in
        // onActivityCreated.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                followers.clear();
                // A refresh restarts from page 1, while the first load in onActivityCreated asks
                // for page 0.
                pageNumber = 1;
                recyclerView.setVisibility(View.GONE);
                showShimmer();
                loadFollowers(apiToken,extraType,pageNumber);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are created here, after onCreateView has bound the recycler view
        // they attach to.
        followers = new ArrayList<>();
        adapter = new FollowersAdapter(getContext(),followers);
        // One column makes the grid layout behave as a plain vertical list.
        int gridColumns = 1;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(),gridColumns);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // First request, sent with pageNumber still at its initial value of 0.
        loadFollowers(apiToken,extraType,pageNumber);
    }

    /**
     * Requests one page of users for boardId. On success the page's users are appended; an empty
     * page shows the error views; failures hide the loading UI and show a toast.
     */
    private void loadFollowers(String apiToken,int boardId,int pageNumber) {
        accessToken = session.getUserData().get("access_token");
        // Keeps the token actually sent, so a 401 or 403 reply can tell whether the session has
        // received a different token since the request left.
        final String sentToken = accessToken;
        apiService.getPlaylistFollowers("No","No",accessToken,apiToken,String.valueOf(boardId), pageNumber).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {
                if (response.isSuccessful()) {
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    // When status is false or data is null, only the shimmer and the refresh
                    // indicator are cleared, and no rows or error views change.
                    if (response.body().getStatus() && response.body().getData() != null) {
                        int dataSize = response.body().getData().getUsers().size();
                        if (dataSize > 0) {
                            errorText.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // These page bounds are what loadMoreRunnable and hasLoadedAllItems
                            // compare pageNumber against.
                            currentPage = response.body().getData().getCurrentPage();
                            lastPage = response.body().getData().getLastPage();
                            for (int i = 0; i < dataSize; i++) {
                                String  name = response.body().getData().getUsers().get(i).getName(),
                                        userName = response.body().getData().getUsers().get(i).getUsername(),
                                        profilePicUrl = response.body().getData().getUsers().get(i).getImage(),
                                        followersCount = response.body().getData().getUsers().get(i).getAlsoInterestedCategory();
                                int  followStatus = response.body().getData().getUsers().get(i).getFollowStatus();
                                // Each user becomes a ProfileInfo built from name, username, image
                                // URL, the also-interested-category text and the follow status, in
                                // that order.
                                ProfileInfo profileInfo = new ProfileInfo(name, userName, profilePicUrl, followersCount, followStatus);
                                followers.add(profileInfo);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // A page with zero users hides the list and shows the error views,
                            // even when earlier pages had already filled it.
                            errorText.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }


                    // Closes the progress dialog only if one is open, for example one left showing
                    // by a follow action.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();

                } else {
                    // Only these codes show a message or retry. Every unsuccessful code hides the
                    // shimmer, stops the refresh indicator and dismisses the progress dialog.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {


                        // authorization errors repeat the request when the session holds a newer
                        // token, others are shown to the user
                         if ((response.code() == 401||response.code() == 403)
                                 && !TextUtils.equals(sentToken, session.getUserData().get("access_token")))
                        {
                            // The retry repeats the same page, because the captured pageNumber is
                            // this method's parameter, not the field. A further retry happens only
                            // if the token changes again before the next 401 or 403 reply.
                            loadFollowers(apiToken,extraType,pageNumber);
                        } else appUtils.showToast("" + response.message());

                    }

                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse> call, @NonNull Throwable t) {
                // Network or conversion failure: clears every loading indicator and shows the
                // throwable's message.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                hideShimmer();
                appUtils.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Second step of a load-more. It runs after a delay, advances pageNumber again and requests
     * that page unless the page lies past lastPage. Example with pageNumber 1 and lastPage 3:
     * onLoadMore moves to 2 and loads page 2, then this moves to 3, loads page 3 and clears
     * loading. With lastPage 2 it reaches 3, returns without a request, and loading stays true.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageNumber++;
            if (pageNumber>lastPage) return;
            loadFollowers(apiToken,extraType, pageNumber);
            loading=false;
        }
    };


    /**
     * Callbacks in the shape the Paginate library expects. onLoadMore loads the next page and
     * posts loadMoreRunnable on handler three seconds later. isLoading reports the flag, and
     * hasLoadedAllItems compares the page counters.
     */
    private final com.paginate.Paginate.Callbacks paginationCallback=new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            pageNumber++;
            loading=true;
            loadFollowers(apiToken,extraType, pageNumber);
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Returns true once pageNumber has reached or passed lastPage.
            return pageNumber>=lastPage;
        }
    };


    /**
     * Reuses the generic OK/cancel board layout as a confirmation dialog. msg1 is the question
     * prefix, msg2 is set but hidden, and msg3 and msg4 label the buttons. Confirming unfollows
     * profileInfo and resets its count to 0.
     */
    private void showUnfollowDialog(final int position,String msg1,String msg2,String msg3,String msg4,final ProfileInfo profileInfo) {
        dialog = new Dialog(getContext());
        // Whether a back press or an outside touch closes the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView ivDialogOkCancelIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvDialogOkCancelHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText),
                tvDialogOkCancelDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvDialogOkCancelOk = dialog.findViewById(R.id.tvDialogOkCancelOk),
                tvDialogOkCancelCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txtContent = dialog.findViewById(R.id.txt_content);

        // Resource id 0 clears the icon, so the dialog shows no image.
        ivDialogOkCancelIcon.setImageResource(0);

        tvDialogOkCancelHeadingText.setText(msg1);
        tvDialogOkCancelDataText.setText(msg2);
        tvDialogOkCancelHeadingText.setVisibility(View.GONE);
        tvDialogOkCancelDataText.setVisibility(View.GONE);

        tvDialogOkCancelOk.setText(msg3);
        tvDialogOkCancelCancel.setText(msg4);

        typefaceHelper.applySemiBoldFont(tvDialogOkCancelHeadingText);
        typefaceHelper.applySansRegularFont(tvDialogOkCancelDataText);
        typefaceHelper.applySansRegularFont(etAddNewBoard);
        typefaceHelper.applySemiBoldFont(tvDialogOkCancelOk);
        typefaceHelper.applySemiBoldFont(tvDialogOkCancelCancel);
        typefaceHelper.applySansRegularFont(txtContent);
        // The edit text receives the question but is then disabled and hidden; txt_content shows
        // the styled version instead.
        etAddNewBoard.setText(msg1 + " " + profileInfo.getName() + "?");

        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        txtContent.setVisibility(View.VISIBLE);
        String display = msg1 + " " + profileInfo.getName() + " ?";
        Spannable spannable = new SpannableString(display);
        // highlights the user's name
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), msg1.length(), (msg1 + profileInfo.getName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContent.setText(spannable, TextView.BufferType.SPANNABLE);

        // Lets a long question scroll inside the text view instead of being cut off.
        txtContent.setMovementMethod(new ScrollingMovementMethod());

        tvDialogOkCancelOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first network check returns before the dialog is dismissed, so with no
                // connection the dialog stays open and the user can retry or cancel.
                if (!AppHelper.isNetworkConnected(getContext())) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                // Reads api_token from a new UserSession here rather than from the fragment's
                // field.
                UserSession  session = new UserSession(getContext());
                String  apiToken = session.getUserData().get("api_token");
                loadingDialog.show();
                dialog.dismiss();

                if (AppHelper.isNetworkConnected(getContext())) {
                    unfollowUser(apiToken,profileInfo.getSlug(),position);
                    // The count is reset as soon as the request is queued, before any reply, and
                    // neither callback sets it back. The reply's notifyDataSetChanged then redraws
                    // the button from this value.
                    profileInfo.setCount(0);
                }
                else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        tvDialogOkCancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Any progress dialog still open is closed before the confirmation appears.
        loadingDialog.dismiss();
        dialog.show();
    }

    /**
     * Converts 0 dp to pixels for the item decoration, which gives 0 at any screen density, so
     * rows get no extra spacing.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked once, at attach time, so a host that does not implement the
        // interface fails immediately.
        if (context instanceof FollowersFragmentListener) {
            listener = (FollowersFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFollowersFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Declares no methods, so implementing it only satisfies the check in onAttach.
     */
    public interface FollowersFragmentListener {
    }


    /**
     * Adapter over the fragment's followers list. It keeps the same list instance, so its item
     * count follows every append and clear the fragment makes.
     */
    class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowerViewHolder> {

        private final Context context;
        private final List<ProfileInfo> followerList;
        /**
         * Overwritten on every bind, so it holds only the most recently bound row's cache path.
         */
        File cacheFile;

        private FollowersAdapter(Context context, List<ProfileInfo> followerList) {
            this.context = context;
            this.followerList = followerList;
        }

        @NonNull
        @Override
        public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @NonNull
        public FollowerViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated without attaching it to the parent, because RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            return new FollowerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull FollowerViewHolder holder, int position) {
            bindFollower(holder, position);
        }

        /**
         * Fills one row: picture from cache or network, follow icon from the count, username with
         * an "@" prefix and a two-font category line. It also wires the profile and follow clicks
         * for this row's ProfileInfo.
         */
        public void bindFollower(@NonNull FollowerViewHolder holder, int position) {
            final ProfileInfo profileInfo = followerList.get(position);
                String   profilePicUrl= profileInfo.getImage();
                String fname = appUtils.getFileNameFromPath(profilePicUrl);
                cacheFile = new File(getActivity().getFilesDir() + "/user_image", "" + fname + "_other.png");
            if (!cacheFile.exists()) {
                // On a cache miss the picture is both downloaded for saving and shown through
                // ImageLoader, so the next bind for this user reads the file instead.
                new ImageDownloadTask().execute(profilePicUrl,fname);
                new ImageLoader(context, profilePicUrl, holder.profileImage, "150", "150", 1, 0);
            } else {
                holder.profileImage.setImageBitmap(appUtils.loadUserImage(getActivity(), fname + "_other.png"));
            }
            // A count of 1 shows right_48; any other value shows plus_48.
            holder.followButton.setImageDrawable(profileInfo.getCount() == 1 ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.followButton.setImageDrawable(profileInfo.getCount() == 1 ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.nameText.setText(profileInfo.getName());
            holder.usernameText.setText("@" + profileInfo.getSlug());
            // Set first as plain text; the styled text built below replaces it.
            holder.followersText.setText("Also intrested in " + profileInfo.getUrl());

            String seeAllData = profileInfo.getUrl()+" ";
            // Both typefaces are loaded from assets on every bind.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
            Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", font);
            CustomTypefaceSpan customTypefaceSpanSemiBold = new CustomTypefaceSpan("", font1);

            SpannableStringBuilder seeAllWithData = new SpannableStringBuilder();

            SpannableString seeAll = new SpannableString("Also intrested in ");
            // 18 is the length of "Also intrested in ", so the regular font and the grey colour
            // cover exactly that prefix.
            seeAll.setSpan(customTypefaceSpan, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            seeAll.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_txt)), 0, 18, 0);
            seeAllWithData.append(seeAll);

            SpannableString categoryText = new SpannableString(seeAllData);
            // The category text, with its trailing space, gets the semi-bold font and dark grey
            // colour over its whole length.
            categoryText.setSpan(customTypefaceSpanSemiBold, 0, seeAllData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            categoryText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), 0, seeAllData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            seeAllWithData.append(categoryText);
            holder.followersText.setText(seeAllWithData, TextView.BufferType.SPANNABLE);

            // opens the user's profile
            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile screen with the slug and the image link only when the
                    // network is reachable; otherwise it shows a toast.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intentToProfile = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intentToProfile.putExtra("username",profileInfo.getSlug());
                        intentToProfile.putExtra("ImageLink", profileInfo.getImage());
                        startActivity(intentToProfile);
                    }else appUtils.showToast(getResources().getString(R.string.noInternetConnection));

                }
            });

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A flag of "11" routes to Activity_Landing with isInnerFlow set to true
                    // instead of following.
                    if (userFlag.equals("11")) {
                        Intent loginIntent = new Intent(getActivity(), Activity_Landing.class);
                        loginIntent.putExtra("isInnerFlow", true);
                        startActivity(loginIntent);
                    }else {
                        // A count of 0 follows at once behind the progress dialog; any other count
                        // asks for confirmation first.
                        if (profileInfo.getCount() == 0) {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                loadingDialog.show();
                                followUser(apiToken, profileInfo.getSlug(), position);
                                // Set right after the request is queued, before any reply. The
                                // reply's notifyDataSetChanged then redraws this button as
                                // right_48.
                                profileInfo.setCount(1);
                            }else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }else {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                // Passes followerList.get(position), which is the same object as
                                // profileInfo as long as the list has not changed since this row
                                // was bound.
                                showUnfollowDialog(position,
                                        getResources().getString(R.string.unfollowUserDialogTitleText),
                                        getResources().getString(R.string.unfollowUserDialogDataText),
                                        getResources().getString(R.string.dialogOkCancelOkButtonText),
                                        getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                        followerList.get(position));
                            } else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return followerList.size();
        }

        /**
         * Looks up the row views once and applies their fonts when the holder is created, so
         * binding only sets content.
         */
        class FollowerViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView profileImage;
            final TextView nameText, usernameText, followersText;
            final ImageButton followButton;
            final LinearLayout secondLine;

            FollowerViewHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.imgV_userPic);
                nameText = itemView.findViewById(R.id.txt_userName);
                usernameText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLine = itemView.findViewById(R.id.linear_secondline);

                typefaceHelper.applySemiBoldFont(nameText);
                typefaceHelper.applySemiBoldFont(usernameText);
                typefaceHelper.applySansRegularFont(followersText);
            }
        }
    }

    /**
     * Follows a user by slug using a freshly read access token. On a true status it shows the
     * server message, redraws the list and notifies the Activity_Connections listener when one is
     * registered. A false status shows an empty toast.
     */
    private void followUser(String apiToken, String slug, final int position) {
        accessToken = session.getUserData().get("access_token");
        apiService.followUser("No", "No", accessToken, apiToken, slug).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    if (response.body().get("status").getAsBoolean()) {
                        String msg = response.body().get("message").getAsString();
                        appUtils.showToast(msg);
                        adapter.notifyDataSetChanged();
                        if (Activity_Connections.getListener() != null) Activity_Connections.getListener().onConnectionsChanged();
                    } else appUtils.showToast("");
                } else {
                    // Only these codes show the HTTP message; any other unsuccessful code just
                    // dismisses the progress dialog below.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        appUtils.showToast(""+response.message());
                    }
                }
                // Reached on every response path, so the dialog opened before the request always
                // closes when a reply arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Same flow as followUser against the unfollow endpoint: server message, list redraw and
     * connections notification on success, toasts for the listed codes.
     */
    private void unfollowUser(String apiToken, String slug, final int position) {
        accessToken = session.getUserData().get("access_token");
        // String.valueOf turns a null slug into the text "null" instead of passing null.
        apiService.unfollowUser("No", "No", accessToken, apiToken, String.valueOf(slug)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    if (response.body().get("status").getAsBoolean()) {
                        String msg = response.body().get("message").getAsString();
                        appUtils.showToast(msg);
                        adapter.notifyDataSetChanged();
                        if (Activity_Connections.getListener() != null) Activity_Connections.getListener().onConnectionsChanged();
                    } else appUtils.showToast("");
                } else {
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        appUtils.showToast(""+response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast(""+t.getMessage());
            }
        });
    }

    public void showShimmer(){
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Also stops the refresh indicator, so callers that hide the shimmer need not stop the swipe
     * spinner separately.
     */
    public void hideShimmer(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer animation on resume; the layout's visibility is left as it was.
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        // Stops the animation before the fragment pauses, so it does not run while the fragment is
        // paused.
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * Downloads a profile picture in the background and saves it to the cache on the main thread
     * once finished. params[0] is the URL and params[1] the name used for the file.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>{

        String fileSuffix="";

        protected Bitmap runDownload(String... params) {
            // Kept in a field because onPostExecute receives only the bitmap but still needs the
            // file name.
            fileSuffix=params[1];
            return downloadBitmap(params[0],fileSuffix);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveImage(bitmap);
        }

        @Override
        protected Bitmap doInBackground(String... params) { return runDownload(params); }

        private Bitmap downloadBitmap(String url,String fileSuffix) {
            Bitmap bitmap = null;
            try {
                // Appends a width and height of 150 as query parameters to the picture URL.
                InputStream in = new URL(url+"?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // Any error leaves the bitmap null, and saveBitmap then writes nothing.
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Writes <fileSuffix>_other.png, matching the path bindFollower checks before downloading.
         */
        protected void saveImage(Bitmap finalBitmap) { saveBitmap(getActivity(),finalBitmap,fileSuffix+"_other.png"); }
    }

    /**
     * Creates the user_image directory even when the bitmap is null, then writes the bitmap as
     * PNG. PNG is lossless, so the quality value of 100 has no effect. Any exception is printed
     * and swallowed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String name) {
        try {
            File directory = new File(context.getFilesDir(), "user_image");
            directory.mkdirs();
            if (bitmap == null) return;
            FileOutputStream fos = new FileOutputStream(new File(directory, name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
