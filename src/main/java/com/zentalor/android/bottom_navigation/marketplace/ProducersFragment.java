/*
 * Shows the producers of a show or an episode in a list and lets the user follow or unfollow each
 * one. onCreateView reads the session tokens and fragment arguments, builds the Retrofit service,
 * and binds an empty list to the adapter. It then calls loadCastCrew, which fills that same list
 * from the server. A row's icon either sends a follow request straight away or opens a
 * confirmation dialog that leads to unfollowUser. Both requests, on success, change the row's
 * follow status string in the shared list and refresh the adapter, while tapping a non-owner row
 * opens that user's profile.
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

import com.bumptech.glide.Glide;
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

public class ProducersFragment extends Fragment {

    View rootView;
    /**
     * Static, so every instance of this fragment shares one service object; each onCreateView
     * replaces it with a newly built one.
     */
    private static ZentalorApi apiService;
    private CustomProgressDialog loadingDialog;
    private UserSession sessionManager;
    private HashMap<String, String> sessionData;
    /**
     * Set in onCreateView and read again from the session just before each follow or unfollow
     * request, so those requests send the session's current value.
     */
    private String accessToken;
    private String apiToken;
    private AppHelper appUtils;
    Group errorGroup;
    /**
     * Boxed Boolean taken from the arguments; loadCastCrew unboxes it to choose between the
     * episode and the show endpoint.
     */
    Boolean isEpisode;
    /**
     * Sent as the id to whichever endpoint isEpisode selects, so it identifies an episode or a
     * show depending on that flag.
     */
    private int episodeShowId;
    private Activity activity;
    /**
     * The registration "flag" value; the row icon's click handler compares it with "11" to choose
     * between opening the landing screen and following.
     */
    private String userType;
    private Dialog dialog;
    private FontHelper fontHelper;
    private RecyclerView castCrewRecycler;
    CastCrewAdapter adapter;
    /**
     * The single list instance the adapter holds by reference. loadCastCrew appends to it and the
     * follow calls change its items in place, each followed by a notify call on the adapter.
     */
    ArrayList<CreatorListResponse.CreatorItem> castCrewList;

    public ProducersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_producers, container, false);
        activity = getActivity();
        sessionManager = new UserSession(activity);
        sessionData = sessionManager.getUserData();

        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");

        fontHelper = new FontHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        appUtils = new AppHelper(activity);
        // getArguments() must not be null here; a missing key gives false or 0 from the Bundle
        // getters rather than an error.
        isEpisode = getArguments().getBoolean("is_episode");
        episodeShowId = getArguments().getInt("epi_show_id");
        errorGroup = rootView.findViewById(R.id.error_group);
        userType = new RegisterSession(getActivity()).getRegistrationData().get("flag");

        /*Setup Cast Crew Recycler View*/
        castCrewRecycler = rootView.findViewById(R.id.recyclerView_castCrew);
        castCrewRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        castCrewRecycler.setLayoutManager(layoutManager);
        // The list starts empty and is handed to the adapter before any data arrives, so the
        // recycler begins with zero rows.
        castCrewList = new ArrayList<>();
        adapter = new CastCrewAdapter(getActivity().getApplicationContext(), castCrewList);
        castCrewRecycler.setAdapter(adapter);

        // The request is asynchronous, so the view is returned before any row exists; rows appear
        // when the response callback adds them.
        loadCastCrew();
        return rootView;
    }

    /**
     * Binds each CreatorItem to a row. It keeps the fragment's list reference rather than a copy,
     * so changes the fragment makes to castCrewList appear after a notify call.
     */
    public class CastCrewAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList<CreatorListResponse.CreatorItem> items;

        public CastCrewAdapter(Context context, ArrayList<CreatorListResponse.CreatorItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateViewHolder creates every holder for this adapter and
            // always returns a CastCrewViewHolder.
            bindItem((CastCrewViewHolder) holder, position);
        }

        public CastCrewViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_cast_crew_peoples, parent, false);
            return new CastCrewViewHolder(view);
        }

        /**
         * position is captured as final and reused by both click listeners, so a tap acts on the
         * index the row had when it was last bound.
         */
        public void bindItem(CastCrewViewHolder holder, final int position) {
            holder.userName.setText(items.get(position).getName());

            // Uses the application context passed in from onCreateView and appends a fixed query
            // string to every image URL.
            Glide.with(context)
                    .load(items.get(position).getImage()+"?w=200&h=200")
                    .into(holder.userPic);

            // Owners get no follow icon, and the rowContent listener below also ignores taps on
            // their rows.
            if (items.get(position).getOwner()){
                holder.menuIcon.setVisibility(View.GONE);
            }else{
                holder.menuIcon.setVisibility(View.VISIBLE);
            }

            // Follow status is a string: only exactly "false" shows the plus icon, and any other
            // value, including "true", shows the check icon. getFollowStatus() must not return
            // null here.
            if (items.get(position).getFollowStatus().equals("false")){
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }else{
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            }

            holder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the registration flag "11", the tap opens Activity_Landing with
                    // isInnerFlow set and sends no request.
                    if (userType.equals("11")) {
                        Intent i = new Intent(context, Activity_Landing.class);
                        i.putExtra("isInnerFlow", true);
                        startActivity(i);
                    }else {
                        // Only an exact "true" goes through the unfollow confirmation; any other
                        // status calls followUser at once, with no dialog.
                        if (items.get(position).getFollowStatus().equals("true")){
                            showConfirmDialog(getResources().getString(R.string.unfollowUserDialogTitleText),
                                    getResources().getString(R.string.unfollowUserDialogDataText),
                                    items.get(position).getUsername(),
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    position,items.get(position).getName());

                        }else {
                            /*Proceed with Follow API*/
                            followUser(apiToken, items.get(position).getUsername(), position);
                        }
                    }
                }
            });

            holder.rowContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-owner rows open the profile screen, passing the username, the image link
                    // and the source tag "feed".
                    if (!items.get(position).getOwner()) {
                        Intent in = new Intent(getActivity(), Activity_UserProfile_New.class);
                        in.putExtra("username", items.get(position).getUsername());
                        in.putExtra("ImageLink", items.get(position).getImage());
                        in.putExtra("from","feed");
                        startActivity(in);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding does not search the view
         * tree again.
         */
        public class CastCrewViewHolder extends RecyclerView.ViewHolder {
            final TextView userName;
            final ImageView menuIcon;
            final CircleImageView userPic;
            final ConstraintLayout rowContent;

            public CastCrewViewHolder(View view) {
                super(view);

                userName = view.findViewById(R.id.txt_userName);
                menuIcon = view.findViewById(R.id.imgV_menu);
                userPic = view.findViewById(R.id.imgV_userPic);
                rowContent = view.findViewById(R.id.row_content);
            }
        }
    }

    /**
     * Both endpoints take identical arguments, and isEpisode only decides which one is called.
     */
    private void loadCastCrew(){
        Call<CreatorListResponse> call;
        if (isEpisode){
            call = apiService.getEpisodeProducers("No", "No", accessToken, "en", episodeShowId,
                    "P",sessionManager.getCountryMarketId(), sessionManager.getCurrencyMarketId());

        }else {
            call = apiService.getShowProducers("No", "No", accessToken, "en", episodeShowId,
                    "P",sessionManager.getCountryMarketId(), sessionManager.getCurrencyMarketId());
        }
        call.enqueue(new Callback<CreatorListResponse>() {

            @Override
            public void onResponse(@NonNull Call<CreatorListResponse> call,
                                   @NonNull Response<CreatorListResponse> response) {

                if (response.isSuccessful()) {
                    // A successful response must carry a body here. A false status leaves the list
                    // and both visibilities unchanged.
                    if (response.body().getStatus()) {

                        // Appends to the existing list rather than replacing it.
                        castCrewList.addAll(response.body().getData().getCreators());
                        // For example, zero creators show the error group and hide the recycler,
                        // while three creators hide the error group and notify the adapter, which
                        // then shows three rows.
                        if (castCrewList.size()>0){
                            errorGroup.setVisibility(View.GONE);
                            castCrewRecycler.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }else {
                            errorGroup.setVisibility(View.VISIBLE);
                            castCrewRecycler.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // Every error code shows the error group. Only the listed values of
                    // response.code() produce a toast, and the list includes 5000 and 6000.
                    errorGroup.setVisibility(View.VISIBLE);
                    castCrewRecycler.setVisibility(View.GONE);
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreatorListResponse> call, @NonNull Throwable throwable) {
                // A network or conversion failure only shows the throwable's message; visibilities
                // are not changed.
                appUtils.showToast("" + throwable.getMessage());
            }
        });
    }

    /**
     * Follows selfUserName and marks row pos as followed. It does not check connectivity or show
     * the loading dialog before enqueueing, though its callbacks dismiss it.
     */
    private void followUser(String apiToken, String selfUserName, int pos){

        // Reads the access token from the session again, so the request uses its current value.
        accessToken = sessionManager.getUserData().get("access_token");

        Call<JsonObject> callMyFollow = apiService.followUser("No", "No",
                accessToken, apiToken, selfUserName);

        callMyFollow.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject followObj = response.body();
                    assert followObj != null;
                    // The body must be a JSON object with a boolean "status" and, when that is
                    // true, a string "message".
                    if (followObj.get("status").getAsBoolean()) {
                        String message = followObj.get("message").getAsString();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                        // pos is the position captured at bind time. Setting "true" and notifying
                        // makes bindItem show the check icon and sends the next tap to the
                        // unfollow dialog.
                        castCrewList.get(pos).setFollowStatus("true");
                        adapter.notifyDataSetChanged();

                    } else {
                        // A false status shows a toast with empty text.
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                // Runs after both branches, so the loading dialog is dismissed whatever the
                // response.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                loadingDialog.dismiss();
                appUtils.showToast("" + throwable.getMessage());
            }
        });
    }

    /**
     * When offline it only toasts noInternetConnection and sends nothing. When online it shows the
     * loading dialog, and every callback path dismisses it.
     */
    private void unfollowUser(String apiToken, String selfUserName, int pos) {
        if (AppHelper.isNetworkConnected(activity)) {

            loadingDialog.show();

            accessToken = sessionManager.getUserData().get("access_token");

            Call<JsonObject> callMyFollower = apiService.unfollowUser("No", "No",
                    accessToken, apiToken, selfUserName);

            callMyFollower.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {

                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        // A null body only closes the dialog; the row keeps its status.
                        if (response.body() != null) {
                            // The body must hold a boolean "status" and a string "message"; the
                            // message is shown whether status is true or false.
                            boolean flag = response.body().get("status").getAsBoolean();
                            String message = response.body().get("message").getAsString();
                            if (flag) {
                                appUtils.showToast(message);

                                // Setting "false" brings back the plus icon, and the next tap on
                                // the row follows directly.
                                castCrewList.get(pos).setFollowStatus("false");
                                adapter.notifyDataSetChanged();

                            } else {
                                appUtils.showToast(message);
                            }
                        }
                    } else {
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                                response.code() == 405 || response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    appUtils.showToast("" + throwable.getMessage());
                }
            });
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Pop up to Confirm of unfollow user
     *
     * @param title       Dialog Title text
     * @param data        Body text of dialog
     * @param okButton    Positive Button text
     * @param noButton    Negative Button text
     * @param displayName User name
     */
    private void showConfirmDialog(String title, String data, final String selfUserName,
                                   String okButton, String noButton, final int adapterPosition,
                                   String displayName) {
        dialog = new Dialog(activity);
        // Whether the back key or an outside tap closes the dialog follows the global
        // AppState.isAutoPlayEnabled flag.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView ok = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView textView = dialog.findViewById(R.id.txt_content);

        icon.setImageResource(0);
        headingText.setText(title);
        dataText.setText(data);

        // The heading and body text are set but hidden; txt_content shows the combined title and
        // name in their place.
        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);

        ok.setText(okButton);
        cancel.setText(noButton);

        fontHelper.applyBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etBoardName);
        fontHelper.applyBoldFont(ok);
        fontHelper.applyBoldFont(cancel);
        fontHelper.applySansRegularFont(textView);

        // The hidden edit text still holds the title, name and "?", and that text is what the ok
        // handler's isEmpty check examines.
        etBoardName.setText(title+" "+displayName+"?");
        etBoardName.setEnabled(false);
        etBoardName.setBackground(null);
        etBoardName.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        // Example: title "Unfollow" and displayName "Ann" give "Unfollow Ann ?", 14 characters
        // long.
        String content = title+" "+displayName+" ?";

        // Use a SpannableString to color different parts of String.
        Spannable wordToSpan = new SpannableString(content);
        // The span starts at title.length() and ends one character past title plus name. With
        // "Unfollow" (8) and "Ann" (3) it covers indices 8 to 11, so the space and "Ann" turn blue
        // while the title and " ?" keep their color.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(),
                (title+displayName).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(new ScrollingMovementMethod());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.isEmpty(etBoardName)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (AppHelper.isNetworkConnected(activity)) {
                        // Reads api_token from a new UserSession rather than the field, then
                        // passes the username and position captured by the dialog to unfollowUser.
                        // The dialog closes only when the device is online.
                        UserSession sessionManager = new UserSession(activity);
                        final String apiToken = sessionManager.getUserData().get("api_token");
                        unfollowUser(apiToken, selfUserName, adapterPosition);
                        dialog.dismiss();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });
        // Cancel only closes the dialog; no request is sent and the row keeps its status.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
