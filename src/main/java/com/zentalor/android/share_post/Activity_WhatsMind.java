/*
 * Lets the user write a post that can mention connections as "@name", turning names into user ids
 * before the post is sent. onCreate reads the session tokens and starts loadComments, which
 * fetches the user's connections through getMyConnections and fills allComments and
 * filteredComments with equal entries, then attaches a MentionAdapter to the input. On share,
 * submitComment rejects empty text, and parseMentions rewrites the comment field and builds a
 * comma-separated id list before calling sendComment. sendComment posts both through
 * addSharedIndividualPost under a loading dialog and closes the activity on success. Until the
 * connection list arrives, filteredComments is empty and no names are replaced. An accelerometer
 * shake listener opens Instabug, registered in onResume and removed in onPause.
 */
package com.zentalor.android.share_post;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FollowingResponse;
import com.zentalor.android.bottom_navigation.my_feed.comment.CommentEntry;
import com.zentalor.android.bottom_navigation.my_feed.comment.MentionAdapter;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class Activity_WhatsMind extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    private ImageView backButton;
    private Button shareButton;
    private FontHelper fontHelper;
    private AppHelper messageHelper;
    private CustomProgressDialog loadingDialog;
    private DatabaseHelper databaseHelper;
    /**
     * Static, so it is shared by all instances of this activity and replaced each time initViews
     * runs.
     */
    private static ZentalorApi apiService;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    private UserSession sessionManager;
    AutoCompleteTextView mentionInput;
    /**
     * comment starts empty, is set from the input on each share click, and is then rewritten in
     * place by parseMentions.
     */
    String apiToken, accessToken, comment = "";
    /**
     * allComments feeds the mention adapter, while filteredComments is the list parseMentions
     * matches against; loadComments fills each with separate but equal entries.
     */
    ArrayList<CommentEntry> allComments, filteredComments;
    MentionAdapter mentionAdapter;
    /**
     * Rebuilt on every parse; it holds the joined ids of the users found in the current comment.
     */
    private String mentionedIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_mind);
        initViews();
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        sessionManager = new UserSession(this);
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        /* For Instabug Shake Detector */
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener()
        {
            @Override
            public void onShake(int count)
            {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        /* For Instabug Shake Detector */
        allComments = new ArrayList<>();
        filteredComments = new ArrayList<>();
        // The request is asynchronous, so onCreate returns before the connection list has arrived.
        loadComments(apiToken);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews()
    {
        fontHelper = new FontHelper(this);
        messageHelper = new AppHelper(this);
        loadingDialog = new CustomProgressDialog(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        databaseHelper = new DatabaseHelper(this);
        toolbar = findViewById(R.id.toolbar_boards);
        mentionInput = findViewById(R.id.et_comment);
        shareButton = findViewById(R.id.btn_share_post);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch(id)
        {
            case R.id.img_back :
                onBackPressed();
                break;
            case R.id.btn_share_post :
                submitComment();
                break;
        }
    }

    private void submitComment()
    {
        comment = mentionInput.getText().toString().trim();
        // Text that is empty after trimming is rejected with a toast, so parseMentions never
        // receives an empty string from here.
        if(comment.equals(""))
        {
            messageHelper.showToast("Please post a comment");
        }
        else
        {
            // No request is sent here; parseMentions finishes by calling sendComment.
            parseMentions(comment);
        }
    }

    /**
     * mentionedUserIds is the comma-joined list from parseMentions, for example "12,7", or an
     * empty string when no name matched.
     */
    private void sendComment(String apiToken, String mentionedUserIds)
    {
        loadingDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // Sends the comment as rewritten by parseMentions, with ids in place of names, and a fixed
        // id of 0.
        apiService
                .addSharedIndividualPost("No", "No", accessToken, apiToken, 0, comment, mentionedUserIds)
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
                    {
                        // Every branch below therefore leaves the dialog hidden before any toast
                        // is shown.
                        loadingDialog.dismiss();
                        if(response.isSuccessful())
                        {
                            // The body must exist and hold a "message" member, or requireNonNull
                            // or the lookup throws.
                            String message = Objects.requireNonNull(response.body()).get("message").getAsString();
                            mentionInput.setText("");
                            // The activity finishes before the server's message is shown.
                            onBackPressed();
                            messageHelper.showToast(message);
                        }
                        else
                        if(!response.isSuccessful())
                        {
                            loadingDialog.dismiss();
                            // Only the listed codes show a toast, each with the value of
                            // response.message(); any other code ends silently.
                            if(response.code() == 401)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 403)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 404)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 405)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 422)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 500)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 5000)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 6000)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 429)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                        }
                        // Closes the dialog again after either branch has run.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error)
                    {
                        loadingDialog.dismiss();
                        // Appending an empty string turns a null error message into the text
                        // "null".
                        messageHelper.showToast(error.getMessage() + "");
                    }
                });
    }

    /**
     * Fetches the user's connections and turns each into a CommentEntry for mention suggestions
     * and matching; it shows no loading dialog.
     */
    private void loadComments(String apiToken)
    {
        HashMap<String, String> user = sessionManager.getUserData();
        // The access token is re-read from the session before the request is built.
        accessToken = user.get("access_token");
        apiService
                .getMyConnections("No", "No", accessToken, apiToken)
                .enqueue(new Callback<FollowingResponse>()
                {
                    @Override
                    public void onResponse(@NonNull Call<FollowingResponse> call, @NonNull Response<FollowingResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            // The lists are replaced only when the body reports a true status; a
                            // false status leaves them unchanged and shows nothing.
                            if(response.body().getStatus())
                            {
                                // Clearing first means a repeated load replaces the entries
                                // instead of adding duplicates.
                                allComments.clear();
                                filteredComments.clear();
                                int commentSize = response.body().getData().getUsers().size();
                                // With zero users the lists stay empty and no adapter is attached,
                                // so the input offers no suggestions.
                                if(commentSize != 0)
                                {
                                    for(int i = 0; i<commentSize; i++)
                                    {
                                        Log.e("Comments", response.body().getData().getUsers().get(i).getId()+" / "+response.body().getData().getUsers().get(i).getName());
                                        // Each user gives its id, image, name and username, in
                                        // that order, to the CommentEntry constructor.
                                        allComments.add(new CommentEntry(
                                                response.body().getData().getUsers().get(i).getId(),
                                                response.body().getData().getUsers().get(i).getImage(),
                                                response.body().getData().getUsers().get(i).getName(),
                                                response.body().getData().getUsers().get(i).getUsername()));
                                        // A separate but equal entry goes into the matching list,
                                        // so the adapter and parseMentions never share entry
                                        // objects.
                                        filteredComments.add(new CommentEntry(
                                                response.body().getData().getUsers().get(i).getId(),
                                                response.body().getData().getUsers().get(i).getImage(),
                                                response.body().getData().getUsers().get(i).getName(),
                                                response.body().getData().getUsers().get(i).getUsername()));
                                    }
                                    // The adapter is built once, after the loop, from the complete
                                    // list.
                                    mentionAdapter = new MentionAdapter(Activity_WhatsMind.this, allComments);
                                    mentionInput.setAdapter(mentionAdapter);
                                }
                            }
                        }
                        else
                        if(!response.isSuccessful())
                        {
                            if(response.code() == 401)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 403)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 404)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 405)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 422)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 500)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 5000)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 6000)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                            else
                            if(response.code() == 429)
                            {
                                messageHelper.showToast(response.message() + "");
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<FollowingResponse> call, @NonNull Throwable error)
                    {
                        // On a network or conversion failure only the error text is shown, and
                        // both lists stay as they were.
                        messageHelper.showToast(error.getMessage() + "");
                    }
                });
    }

    private void parseMentions(String inputText)
    {
        // Cleared so that ids from an earlier share attempt are not carried into this one.
        mentionedIds = "";
        List<String> mentions = new ArrayList<>();
        // Split result is not used
        inputText.split("[ \\.]");
        // Longer names first, so that "@Asha Rao" becomes an id before "@Asha" is looked for.
        List<CommentEntry> byLongestName = new ArrayList<>(this.filteredComments);
        // Sorts by name length, longest first: for "Asha" (4) against "Asha Rao" (8), the
        // comparator returns 8 - 4 = 4, so "Asha Rao" comes first.
        Collections.sort(byLongestName, (first, second) -> second.getName().length() - first.getName().length());
        for(CommentEntry mentionedUser : byLongestName)
        {
            // The mention field shows "@" and the display name (MentionAdapter), so the name is
            // what is matched and replaced.
            String mentionedUsername = mentionedUser.getName();
            int mentionedId = mentionedUser.getId();
            // Pattern.quote makes any regex characters in a name literal, and the lookahead
            // rejects a following letter, digit or underscore, so "@Ann" matches in "hi @Ann." but
            // not in "hi @Anna".
            Pattern mentionPattern = Pattern.compile("@" + Pattern.quote(mentionedUsername) + "(?![\\p{L}\\p{N}_])");
            // The match tests the comment as rewritten for the longer names before, so a name
            // already replaced as part of a longer one does not match again. The match needs "@"
            // and the whole name, so a name inside a longer word does not match. A null name
            // would throw a NullPointerException here.
            if (inputText.length() > 0 && mentionPattern.matcher(comment).find())
            {
                // The entry's mention tag is collected, and the join loop below strips its "@"
                // characters to form the id list.
                mentions.add(mentionedUser.getMentionTag());
                // Every "@name" in the comment becomes "@id". With text "hi @Ann" and Ann's id
                // 12, the comment becomes "hi @12". A name written twice is replaced in both
                // places but collected once.
                comment = mentionPattern.matcher(comment).replaceAll("@"+mentionedId);
                mentionInput.requestFocus();
                Log.e("split_data", mentionedUser.getMentionTag()+" / "+comment);
            }
        }
        // Joins the tags in match order, longest name first, with commas and every "@" removed:
        // tags "@12" and "@7" give "12,7", and no match gives an empty string.
        for(int i = 0; i<mentions.size(); i++)
        {
            if(i == 0)
            {
                mentionedIds = mentionedIds+mentions.get(i).replace("@", "");
            }
            else
            {
                mentionedIds = mentionedIds+","+mentions.get(i).replace("@", "");
            }
        }
        // The rewritten comment field, not inputText, is what sendComment posts, together with the
        // joined ids.
        sendComment(apiToken, mentionedIds);
    }
}
