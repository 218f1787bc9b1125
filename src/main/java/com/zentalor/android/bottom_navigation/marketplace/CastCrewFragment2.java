/*
 * Shows the cast and crew of one show or episode as a list and lets the user follow or unfollow
 * each person. onCreateView reads session tokens and fragment arguments, builds the API service,
 * attaches an adapter to an empty list and then calls loadCastCrew, whose callback fills that same
 * list and switches between the list and an error group. Tapping a row's menu icon opens the
 * landing screen, starts followUser, or opens showConfirmDialog, whose OK button calls
 * unfollowUser. A successful follow or unfollow rewrites that item's follow status and refreshes
 * the adapter, which redraws the icon.
 */
package com.zentalor.android.bottom_navigation.marketplace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.model.CreatorListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are filled in onCreateView and then read by the network callbacks and the adapter, so
 * loading, following and binding all depend on the view having been created first.
 */
public class CastCrewFragment2 extends Fragment {
    View rootView;
    private RecyclerView recyclerView;
    CastCrewAdapter adapter;
    /**
     * The adapter keeps this same list object, so the screen updates by changing this list and
     * then notifying the adapter.
     */
    ArrayList<CreatorListResponse.CreatorItem> castCrewList;
    /**
     * Static, so one service object is shared by every instance of this fragment; each
     * onCreateView replaces it with a newly built one.
     */
    private static ZentalorApi apiService;
    /**
     * Sent with every request; read when the view is created and read again from the session
     * before each follow or unfollow call.
     */
    private String accessToken;
    private Dialog dialog;
    private FontHelper viewStyler;
    private CustomProgressDialog loadingDialog;
    private AppHelper utils;
    private Activity activity;
    /**
     * The session's api_token, passed as the caller's token when following a person.
     */
    private String apiToken;
    private UserSession sessionManager;
    private HashMap<String, String> sessionData;
    /**
     * Chooses between the episode and the show request in loadCastCrew; epiShowId is the id sent
     * to whichever one is chosen.
     */
    Boolean isEpisode;
    private int epiShowId;
    Group errorGroup;
    /**
     * Registration value checked on every menu tap; when it equals "11" the tap opens the landing
     * screen instead of following or unfollowing.
     */
    private String countryFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_narrators, container, false);
        activity = getActivity();
        sessionManager = new UserSession(activity);
        sessionData = sessionManager.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        viewStyler = new FontHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        utils = new AppHelper(activity);


        // The arguments bundle must be set before the view is created; a missing key yields
        // Bundle's defaults, false and 0, which picks the show request with id 0.
        isEpisode = getArguments().getBoolean("is_episode");
        epiShowId = getArguments().getInt("epi_show_id");
        errorGroup = rootView.findViewById(R.id.error_group);

        countryFlag = new RegisterSession(getActivity()).getRegistrationData().get("flag");
        recyclerView = rootView.findViewById(R.id.recyclerView_castCrew);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        //Initialize necessary variables with empty values
        castCrewList = new ArrayList<>();
        // The adapter receives the very object held in castCrewList, so the later addAll in the
        // load callback shows up as soon as notifyDataSetChanged runs.
        adapter = new CastCrewAdapter(getActivity().getApplicationContext(), castCrewList);
        //Setting Adapter to recycler view.
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the callback always has an adapter
        // to notify.
        loadCastCrew();

        return rootView;
    }

    private void loadCastCrew() {
        Call<CreatorListResponse> call;
        // Both requests take the same arguments in the same order; only the API method called
        // differs with isEpisode.
        if (isEpisode) {
            call = apiService.getEpisodeCastCrewList("No", "No", accessToken, "en", epiShowId,
                    "N", sessionManager.getCountryMarketId(), sessionManager.getCurrencyMarketId());
        } else {
            call = apiService.getShowCastCrewList("No", "No", accessToken, "en", epiShowId,
                    "N", sessionManager.getCountryMarketId(), sessionManager.getCurrencyMarketId());
        }
        call.enqueue(new Callback<CreatorListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreatorListResponse> call, @NonNull Response<CreatorListResponse> response) {
                // Data counts as loaded only when the HTTP call succeeded and the body's status
                // flag is true; anything else falls through to the error branch.
                if (response.isSuccessful() && response.body().getStatus()) {
                        // addAll appends to whatever the list already holds rather than replacing
                        // it.
                        castCrewList.addAll(response.body().getData().getItems());
                        // An empty item list is handled like an error: the error group is shown
                        // and the list is hidden, with no toast.
                        if (castCrewList.size() > 0) {
                            errorGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            errorGroup.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } else {
                        errorGroup.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Only these codes produce a toast. Any other code shows only the error
                        // view.
                        if (response.code() == 401 ||
                                response.code() == 403 ||
                                response.code() == 404 ||
                                response.code() == 405 ||
                                response.code() == 422 ||
                                response.code() == 500 ||
                                response.code() == 5000 ||
                                response.code() == 6000 || response.code() == 429) {
                            utils.showToast(response.message() + "");
                        }
                    }
            }

            @Override
            public void onFailure(@NonNull Call<CreatorListResponse> call, @NonNull Throwable ex) {
                // On a network failure only a toast appears; the visibility of the list and the
                // error group stays as it was.
                utils.showToast(ex.getMessage() + "");
            }
        });
    }


    //Follow user
    private void followUser(String mAccessToken, String mUserId, final int position) {
        // Refresh the access token from the session
        accessToken = sessionManager.getUserData().get("access_token");
        // mAccessToken carries the caller's api token and mUserId the followed person's username;
        // the freshly read accessToken goes as the separate access token argument.
        Call<JsonObject> call = apiService.followUser("No",
                "No", accessToken, mAccessToken, mUserId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // Only a true status marks the item as followed; the refresh then makes
                    // bindCastCrewView draw the right_48 icon for that row.
                    if (jsonObject.get("status").getAsBoolean()) {
                        String toast = jsonObject.get("message").getAsString();
                        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();

                        // The item is found by the position captured when the row's click listener
                        // was created.
                        castCrewList.get(position).setFollowStatus("true");
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadingDialog.dismiss();
                    // The same set of codes as in loadCastCrew decides whether the server's
                    // message is toasted; for any other code nothing is shown.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 || response.code() == 429) {
                        utils.showToast(response.message() + "");
                    }
                }
                // Runs after every response branch, so the progress dialog is dismissed whether
                // the follow succeeded or not.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable ex) {
                loadingDialog.dismiss();
                utils.showToast(ex.getMessage() + "");
            }
        });
    }

    /**
     * Runs only when the device reports a network connection; otherwise it toasts the no-internet
     * string and sends no request. The progress dialog shown here is dismissed on every response
     * and failure path.
     */
    private void unfollowUser(String mAccessToken, String mUserId, final int position) {
        if (AppHelper.isNetworkConnected(activity)) {
            loadingDialog.show();
            // Refresh the access token from the session
            accessToken = sessionManager.getUserData().get("access_token");
            Call<JsonObject> call = apiService.unfollowUser("No", "No",
                    accessToken, mAccessToken, mUserId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A successful response with no body leaves the list unchanged and shows
                        // no message.
                        if (response.body() != null) {
                            // Status and message are read before branching, so the server's
                            // message is toasted whether or not the unfollow succeeded.
                            boolean status = response.body().get("status").getAsBoolean();
                            String message = response.body().get("message").getAsString();
                            if (status) {
                                utils.showToast(message);
                                // Writing "false" makes bindCastCrewView show the plus_48 icon and
                                // makes the next menu tap on this row call followUser.
                                castCrewList.get(position).setFollowStatus("false");
                                adapter.notifyDataSetChanged();
                            } else {
                                utils.showToast(message);
                            }

                        }
                    } else {
                        loadingDialog.dismiss();
                        if (response.code() == 401 ||
                                response.code() == 403 ||
                                response.code() == 404 ||
                                response.code() == 405 ||
                                response.code() == 422 ||
                                response.code() == 500 ||
                                response.code() == 5000 ||
                                response.code() == 6000 || response.code() == 429) {
                            utils.showToast(response.message() + "");
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable ex) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    utils.showToast(ex.getMessage() + "");
                }
            });
        } else {
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    //Function to show custom dialog for confirmation
    private void showConfirmDialog(String titleText, String dataText, final String mUserId, String okButtonText, String cancelButtonText, final int position, String username) {
        // A new Dialog is built on each call and kept in the dialog field, which the OK and Cancel
        // listeners use to close it. Whether back or outside taps may cancel it follows
        // AppState.isAutoPlayEnabled.
        dialog = new Dialog(activity);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView ivDialogIcon = (ImageView) dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDialogData = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etDialogBoard = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        TextView tvDialogOk = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvDialogCancel = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.txt_content);

        //Set texts
        ivDialogIcon.setImageResource(0);
        tvDialogTitle.setText(titleText);
        tvDialogData.setText(dataText);
        // Title and data texts are set but hidden; the visible question is the colored text built
        // in tvDialogContent below.
        tvDialogTitle.setVisibility(View.GONE);
        tvDialogData.setVisibility(View.GONE);
        tvDialogOk.setText(okButtonText);
        tvDialogCancel.setText(cancelButtonText);

        viewStyler.applySemiBoldFont(tvDialogTitle);
        viewStyler.applySansRegularFont(tvDialogData);
        viewStyler.applySansRegularFont(etDialogBoard);
        viewStyler.applySemiBoldFont(tvDialogOk);
        viewStyler.applySemiBoldFont(tvDialogCancel);
        viewStyler.applySansRegularFont(tvDialogContent);


        // The edit field holds the question text but is disabled and hidden; its content is what
        // the OK handler checks with utils.isEmpty.
        etDialogBoard.setText(titleText + " " + username + "?");
        etDialogBoard.setEnabled(false);
        etDialogBoard.setBackground(null);
        etDialogBoard.setVisibility(View.GONE);
        tvDialogContent.setVisibility(View.VISIBLE);


        String comments = titleText + " " + username + " ?";
        //Change the name color to blue
        Spannable wordToSpan = new SpannableString(comments);
        // Example: title "Ab" and username "Cat" give "Ab Cat ?", 8 characters; the span runs from
        // index 2 to 2 + 3 + 1 = 6, coloring " Cat", the space before the name plus the name,
        // while the trailing " ?" stays uncolored.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), titleText.length(),
                titleText.length() + username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDialogContent.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        // Enable ScrollingMovementMethod on TextView to make it scrollable
        tvDialogContent.setMovementMethod(new ScrollingMovementMethod());

        //Click listener on OK button
        tvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, field content and then connectivity; if either fails a
                // toast is shown and the dialog stays open.
                if (utils.isEmpty(etDialogBoard)) {
                    utils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession userSession = new UserSession(activity);
                    HashMap<String, String> user = userSession.getUserData();
                    // The api token is read from a new UserSession at tap time; mUserId is the
                    // username handed in by the adapter, while the username parameter only feeds
                    // the displayed question.
                    String mAccessToken = user.get("api_token");
                    unfollowUser(mAccessToken, mUserId, position);
                    dialog.dismiss();
                }
            }
        });
        //Click listener on CANCEL button
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //RecyclerView adapter
    public class CastCrewAdapter extends RecyclerView.Adapter {

        //Initializing variables
        private Context context;
        /**
         * Same list object as the fragment's castCrewList, so getItemCount and binding reflect
         * whatever the load and follow callbacks wrote.
         */
        private ArrayList<CreatorListResponse.CreatorItem> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns a CastCrewViewHolder for every
            // viewType.
            bindCastCrewView((CastCrewViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCastCrewViewHolder(parent, viewType);
        }

        public CastCrewAdapter(Context context, ArrayList<CreatorListResponse.CreatorItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Looks up the four row views once per inflated row, so binding only sets values on them.
         */
        public class CastCrewViewHolder extends RecyclerView.ViewHolder {

            final TextView nameText;
            final ImageView menuIcon;
            final CircleImageView profileImage;
            final ConstraintLayout rowContent;

            public CastCrewViewHolder(View rowView) {
                super(rowView);
                nameText = rowView.findViewById(R.id.txt_userName);
                menuIcon = rowView.findViewById(R.id.imgV_menu);
                profileImage = rowView.findViewById(R.id.imgV_userPic);
                rowContent = rowView.findViewById(R.id.row_content);

            }
        }

        /**
         * viewType is not used; every row is inflated from layout_cast_crew_peoples.
         */
        public CastCrewViewHolder createCastCrewViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cast_crew_peoples, parent, false);
            //Inflating view from xml
            return new CastCrewViewHolder(rowView);
        }

        public void bindCastCrewView(CastCrewViewHolder castCrewViewHolder, final int position) {

            // Populate cast and crew name
            castCrewViewHolder.nameText.setText(items.get(position).getName());
            //loading Image in imageView
            com.bumptech.glide.Glide.with(context)
                    .load(items.get(position).getImage() + "?w=200&h=200")
                    .into(castCrewViewHolder.profileImage);

            // For the owner's own row the menu icon is hidden, and the row click below does
            // nothing, so owners can neither follow themselves nor open a profile.
            if (items.get(position).getOwner()) {

                castCrewViewHolder.menuIcon.setVisibility(View.GONE);
            } else {
                castCrewViewHolder.menuIcon.setVisibility(View.VISIBLE);
            }
            // Only the exact string "false" shows the plus icon; any other value, including
            // "true", shows the right icon.
            if (items.get(position).getFollowStatus().equals("false")) {
                castCrewViewHolder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            } else {
                castCrewViewHolder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));

            }
            castCrewViewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag check comes before the follow status is looked at, so with flag
                    // "11" neither following nor unfollowing is reachable from this icon.
                    if (countryFlag.equals("11")) {

                        Intent intent = new Intent(context, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);

                    } else {
                        // Status "true" asks for confirmation before unfollowing; any other value
                        // follows at once, with no dialog.
                        if (items.get(position).getFollowStatus().equals("true")) {
                            String dialogTitle = getResources().getString(R.string.unfollowUserDialogTitleText);
                            String dialogData = getResources().getString(R.string.unfollowUserDialogDataText);
                            String okButtonText = getResources().getString(R.string.dialogOkCancelOkButtonTextYES);
                            String cancelButtonText = getResources().getString(R.string.dialogOkCancelCancelButtonText);

                            // The username is passed as the id for the unfollow request, and the
                            // display name is what the dialog shows in blue.
                            showConfirmDialog(dialogTitle, dialogData, items.get(position).getUsername(), okButtonText, cancelButtonText, position, items.get(position).getName());
                        } else {
                            // apiToken was read once in onCreateView, unlike the unfollow path,
                            // which reads the api token again when OK is tapped.
                            followUser(apiToken, items.get(position).getUsername(), position);
                        }
                    }
                }
            });


            castCrewViewHolder.rowContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Non-owner rows open the profile screen with the username, the unmodified
                    // image link and "feed" as the source.
                    if (!items.get(position).getOwner()) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", items.get(position).getUsername());
                        intent.putExtra("ImageLink", items.get(position).getImage());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so rows appended by loadCastCrew are counted once the
            // adapter is notified.
            return items.size();
        }
    }
}
