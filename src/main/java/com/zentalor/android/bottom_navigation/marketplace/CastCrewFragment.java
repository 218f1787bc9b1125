/*
 * Shows the cast and crew of a show or episode in a list and lets the user follow or unfollow each
 * person. onCreateView reads the session tokens, the fragment arguments and the registration flag.
 * It then binds the adapter to the castCrew list and starts loadCastCrew, which fills that same
 * list from one of two endpoints. Tapping a row's icon either calls followUser directly or opens
 * showConfirmDialog, whose OK button calls unfollowUser. On success, both callbacks rewrite the
 * item's follow status in place and refresh the adapter, so any change to castCrew must be
 * followed by notifyDataSetChanged.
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
import androidx.annotation.Nullable;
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

/**
 * Fragment that owns the list data and the network calls; the inner adapter reads fragment fields
 * such as userFlag and apiToken and calls back into its private methods.
 */
public class CastCrewFragment extends Fragment {

    View rootView;
    private RecyclerView recyclerView;
    CastCrewAdapter adapter;
    /**
     * The same ArrayList instance is handed to the adapter, so filling or editing it here changes
     * what the adapter shows once it is notified.
     */
    ArrayList<CreatorListResponse.CreatorItem> castCrew;
    private Activity activity;
    private UserSession session;
    private HashMap<String, String> sessionData;
    /**
     * Static, so it is shared by every instance of this fragment and rebuilt each time a view is
     * created.
     */
    private static ZentalorApi api;
    /**
     * apiToken is sent as the follower's token in followUser; accessToken is re-read from the
     * session before each follow or unfollow call.
     */
    private String apiToken, accessToken;
    private AppHelper appUtils;
    /**
     * Unboxed in loadCastCrew; it comes from getBoolean, which returns false when the argument is
     * absent.
     */
    Boolean isEpisode;
    /**
     * Compared with "11" on every icon tap, so the registration data must hold a flag or the tap
     * throws.
     */
    private String userFlag;
    /**
     * Used as the id for both endpoints; whether it names a show or an episode depends on
     * isEpisode.
     */
    private int episodeShowId;
    private Dialog dialog;
    /**
     * Shown instead of the list when the load yields no items or an unsuccessful response.
     */
    Group errorGroup;
    private FontHelper fontHelper;
    private CustomProgressDialog loadingDialog;


    /**
     * Requires non-null arguments, because getArguments() is dereferenced directly. Session data
     * is read once here, so later token changes are seen only where a method re-reads the session.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authors, container, false);
        activity = getActivity();
        session = new UserSession(activity);
        sessionData = session.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        // The API is built before loadCastCrew runs at the end of this method, which depends on
        // it.
        api = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        appUtils = new AppHelper(activity);
        fontHelper = new FontHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getActivity());
        isEpisode = getArguments().getBoolean("is_episode");
        episodeShowId = getArguments().getInt("epi_show_id");
        errorGroup = rootView.findViewById(R.id.error_group);

        // The registration flag is read here so the adapter's click handler can route unregistered
        // users to the landing screen.
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> data = registerSession.getRegistrationData();
        this.userFlag = data.get("flag");

        recyclerView = rootView.findViewById(R.id.recyclerView_castCrew);
        // Row content changes do not resize the RecyclerView, so it can skip re-measuring itself
        // on adapter updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list is made each time the view is created, so the items of an earlier view are
        // not carried over.
        castCrew = new ArrayList<>();

        adapter = new CastCrewAdapter(getActivity().getApplicationContext(), castCrew);
        recyclerView.setAdapter(adapter);

        // Called last, after the adapter and error group exist, because the callback touches both.
        loadCastCrew();
        return rootView;
    }


    /**
     * Requests the people list once and appends the results to castCrew. Apart from the isEpisode
     * choice of endpoint, both requests send the same arguments.
     */
    private void loadCastCrew() {
        Call<CreatorListResponse> call;
        if (isEpisode) {
            call = api.getEpisodeCastCrew("No", "No", accessToken,
                    "en", episodeShowId, "A",
                    session.getCountryMarketId(),
                    session.getCurrencyMarketId()
            );
        } else {
            call = api.getShowCastCrew("No", "No", accessToken,
                    "en", episodeShowId, "A",
                    session.getCountryMarketId(),
                    session.getCurrencyMarketId()
            );
        }

        // The callback runs later, so it appends to the list the adapter already holds rather than
        // replacing it.
        call.enqueue(new Callback<CreatorListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreatorListResponse> request, @NonNull Response<CreatorListResponse> response) {
                if (response.isSuccessful()) {
                    // The body is dereferenced without a null check. When the status flag is
                    // false, neither the list nor the error group changes.
                    if (response.body().getStatus()) {
                        // The response nests the item list one level deep, so the inner getData()
                        // holds the rows.
                        castCrew.addAll(response.body().getData().getData());
                        // An empty result goes to the else branch and shows the error group. For
                        // example, zero rows hides the list, while any non-zero count shows it and
                        // refreshes the adapter.
                        if (castCrew.size() > 0) {
                            errorGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                        } else {
                            errorGroup.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Only these codes raise a toast. Every error code shows the error group.
                    errorGroup.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
            }

            // A transport failure only raises a toast; the visibility of the list and the error
            // group is left as it was.
            @Override
            public void onFailure(@NonNull Call<CreatorListResponse> call, @NonNull Throwable throwable) {
                appUtils.showToast(throwable.getMessage() + "");
            }
        });
    }


    /**
     * Follows otherOtherUserToken's person, here the listed item's username, with userToken passed
     * as the follower's token. The position is the bind-time index into castCrew, so the matching
     * item's status can be set to "true" on success.
     */
    private void followUser(String userToken, final String otherUserToken, final int position) {
        // The access token is re-read so a token updated in the session since onCreateView is
        // used.
        accessToken = session.getUserData().get("access_token");
        Call<JsonObject> call = api.followUser("No", "No", accessToken, userToken, otherUserToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    final JsonObject userResponse = response.body();
                    assert userResponse != null;
                    // The body is expected to carry a boolean "status" and a string "message"; a
                    // missing key would throw here.
                    if (userResponse.get("status").getAsBoolean()) {
                        String message = userResponse.get("message").getAsString();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        // The item is changed in place and the whole list redrawn, which turns its
                        // icon from the plus drawable to the tick drawable.
                        castCrew.get(position).setFollowStatus("true");
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
                // Runs after both branches, so the progress dialog is dismissed on every response,
                // including successful ones.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Checks connectivity before showing the progress dialog, then sends the unfollow request. On
     * a true status it sets the item at position back to "false"; offline, it only shows a toast
     * and sends nothing.
     */
    private void unfollowUser(final String currentUserAccessToken, final String toFollowUsername, final int position) {
        if (AppHelper.isNetworkConnected(activity)) {
            loadingDialog.show();
            accessToken = session.getUserData().get("access_token");
            // Unlike followUser, the second token comes from the caller; the confirm dialog passes
            // the session's api_token here.
            Call<JsonObject> call = api.unfollowUser("No", "No", accessToken, currentUserAccessToken, toFollowUsername);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // A null body still dismisses the dialog above but leaves the item's
                        // status unchanged.
                        if (response.body() != null) {
                            boolean status = response.body().get("status").getAsBoolean();
                            String msg = response.body().get("message").getAsString();
                            if (status) {
                                appUtils.showToast(msg);
                                // Setting "false" makes onBindViewHolder show the plus drawable
                                // again.
                                castCrew.get(position).setFollowStatus("false");
                                adapter.notifyDataSetChanged();

                            } else {
                                appUtils.showToast(msg);
                            }
                        }
                    } else {
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast(response.message() + "");
                        }
                    }
                    // Repeated after the branches so the dialog is closed on every response path.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    appUtils.showToast("" + t.getMessage());
                }
            });
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Builds and shows a yes/no dialog whose only visible text is the action and the person's
     * name, with the name coloured blue. The username argument is what the OK button sends to
     * unfollowUser. The heading, message and text field are filled but hidden.
     */
    private void showConfirmDialog(String dialogType, String message, final String username, String okString, String cancelString, final int position, String userName) {
        dialog = new Dialog(activity);
        // Whether a back press or outside tap closes the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView ivDialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvMessage = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content = dialog.findViewById(R.id.txt_content);

        ivDialogIcon.setImageResource(0);
        tvHeading.setText(dialogType);
        tvMessage.setText(message);
        tvHeading.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);

        tvOk.setText(okString);
        tvCancel.setText(cancelString);
        fontHelper.applySemiBoldFont(tvHeading);
        fontHelper.applySansRegularFont(tvMessage);
        fontHelper.applySansRegularFont(etBoardName);
        fontHelper.applySemiBoldFont(tvOk);
        fontHelper.applySemiBoldFont(tvCancel);
        fontHelper.applySansRegularFont(content);
        // The hidden field is filled before the OK handler checks it for emptiness, so the
        // board-name check does not block the unfollow.
        etBoardName.setText(dialogType+" "+ userName+ "?");
        etBoardName.setEnabled(false);
        etBoardName.setBackground(null);
        etBoardName.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        // The text is built as type, space, name, space and question mark; the span below relies
        // on this layout.
        String dialogTww = dialogType+" "+userName+" ?";
        Spannable spannableString = new SpannableString(dialogTww);
        int color = Color.BLUE;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The span runs from dialogType.length() to dialogType.length() + userName.length() + 1.
        // With a type of "Ab" and a name of "Cd", the text is "Ab Cd ?" and the span covers
        // indices 2 to 5, which is " Cd": the space before the name plus the name, but not the
        // trailing " ?".
        spannableString.setSpan(foregroundColorSpan, dialogType.length(), (dialogType + userName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString, TextView.BufferType.SPANNABLE);
        content.setMovementMethod(new ScrollingMovementMethod());

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again inside unfollowUser; this check keeps the
                // dialog open when offline.
                if (appUtils.isEmpty(etBoardName)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The session's api_token is passed as the current user's token, matching what
                    // followUser receives from apiToken.
                    String currentUserAccessToken = new UserSession(activity).getUserData().get("api_token");
                    unfollowUser(currentUserAccessToken, username, position);
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inner, non-static adapter, so it can read userFlag and apiToken and call the fragment's
     * follow, unfollow and dialog methods.
     */
    public class CastCrewAdapter extends RecyclerView.Adapter<CastCrewAdapter.CastCrewViewHolder> {
        private ArrayList<CreatorListResponse.CreatorItem> items;
        private Context context;

        /**
         * Keeps the caller's list reference rather than a copy, which is how additions made by
         * loadCastCrew reach the adapter.
         */
        public CastCrewAdapter(Context context, ArrayList<CreatorListResponse.CreatorItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CastCrewAdapter.CastCrewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cast_crew_peoples, parent, false);
            return new CastCrewViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final CastCrewViewHolder holder, final int position) {
            holder.nameText.setText(items.get(position).getName());
            // A width and height query is appended to the image URL before Glide loads it into the
            // circular view.
            Glide.with(context).load(items.get(position).getImage() + "?w=200&h=200").into(holder.userPic);
            // Rows whose owner flag is true get no follow icon, and their row tap opens nothing.
            if (items.get(position).getOwner()) {
                holder.menuIcon.setVisibility(View.GONE);
            } else {
                holder.menuIcon.setVisibility(View.VISIBLE);
            }
            // Only the exact string "false" gets the plus drawable; "true" or any other value gets
            // the tick drawable.
            if (items.get(position).getFollowStatus().equals("false")) {
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            } else {
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            }

            holder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A flag of "11" sends the user to the landing screen with isInnerFlow set,
                    // instead of following or unfollowing.
                    if (userFlag.equals("11")) {
                        Intent intent = new Intent(context, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        // Only "true" asks for confirmation before unfollowing; any other status,
                        // including "false", follows at once without a dialog.
                        if (items.get(position).getFollowStatus().equals("true")) {
                            showConfirmDialog(getResources().getString(R.string.unfollowUserDialogTitleText),
                                    getResources().getString(R.string.unfollowUserDialogDataText), items.get(position).getUsername(),
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText), position, items.get(position).getName());

                        }else {
                            // The position captured at bind time lets the callback update the
                            // matching list item.
                            followUser(apiToken, items.get(position).getUsername(), position);
                        }
                    }
                }
            });


            // The whole row opens the person's profile, passing the username, the unsized image
            // link and a "from" value of "feed".
            holder.rowContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        /**
         * Reads the shared list, so the count grows after loadCastCrew appends and notifies.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the four row views looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        public class CastCrewViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final ImageView menuIcon;
            final CircleImageView userPic;
            final ConstraintLayout rowContent;

            public CastCrewViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.txt_userName);
                menuIcon = view.findViewById(R.id.imgV_menu);
                userPic = view.findViewById(R.id.imgV_userPic);
                rowContent = view.findViewById(R.id.row_content);
            }
        }
    }


}
