/*
 * Shows a shared item whose type, title, description, image URL and board id arrive as Intent
 * extras, and posts it to the server with a comment the user types. onCreate reads the extras and
 * the session tokens into fields before any click can use them. The share button trims the
 * comment, and sendPost sends it with boardId and shareSource through addSharedPost. A loading
 * dialog covers the request and is dismissed on every response and failure path; on success the
 * activity closes and the server's message is shown. An accelerometer shake listener opens
 * Instabug, registered in onResume and removed in onPause.
 */
package com.zentalor.android.share_post;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Objects;

public class Activity_SharePost extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    private ImageView backButton;
    private Button shareButton;
    private TextView shareTitleView, shareLabelView, descriptionView;
    private FontHelper fontHelper;
    private AppHelper messageHelper;
    private CustomProgressDialog loadingDialog;
    private DatabaseHelper databaseHelper;
    /**
     * Static, so it is shared by every instance of this activity, and each call of initViews
     * replaces it with a newly built service.
     */
    private static ZentalorApi apiService;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    private UserSession sessionManager;
    private ImageView sharedImage;
    EditText commentInput;
    /**
     * Filled in onCreate; a title, image, description or type stays null when its extra is
     * missing, and comment is set again on each share click.
     */
    String apiToken, accessToken, shareTitle, shareImageUrl, shareDescription, shareSource, comment;
    /**
     * Holds 0 when the launching Intent carries no content id, and that 0 is then sent as the
     * board id.
     */
    int boardId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_post);
        // Must run before the setText calls below, because it looks up the views they write to.
        initViews();
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        // Each of these four extras is copied only when present, so a missing one leaves its field
        // null rather than failing.
        if(getIntent().getStringExtra(AppState.shareTypeExtra) != null)
        {
            shareSource = getIntent().getStringExtra(AppState.shareTypeExtra);
        }
        if(getIntent().getStringExtra(AppState.shareTitleExtra) != null)
        {
            shareTitle = getIntent().getStringExtra(AppState.shareTitleExtra);
        }
        if(getIntent().getStringExtra(AppState.shareImageExtra) != null)
        {
            shareImageUrl = getIntent().getStringExtra(AppState.shareImageExtra);
        }
        if(getIntent().getStringExtra(AppState.shareDescExtra) != null)
        {
            shareDescription = getIntent().getStringExtra(AppState.shareDescExtra);
        }
        // The default of 0 is what the request receives when the extra is absent.
        boardId = getIntent().getIntExtra(AppState.shareContentIdExtra, 0);
        Log.e("board",boardId+" sharepost");
        Log.e("ShareData",shareImageUrl+" / "+shareTitle+" / "+shareDescription);
        // Reads the fields filled just above, so these lines must follow the extra checks.
        shareTitleView.setText(shareTitle);
        descriptionView.setText(shareDescription);
        new ImageLoader(this, shareImageUrl, sharedImage, "150", "150", 0, 3);
        // The session is created here, after initViews, so its token fields are set before the
        // user can press share.
        sessionManager = new UserSession(this);
        HashMap<String, String> user = sessionManager.getUserData();
        // The API token is read once here; the access token is read again in sendPost.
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
                // The threshold is set on each shake, just before the Instabug screen is shown.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        /* For Instabug Shake Detector */
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the sensor is listened to only while the
        // activity is in the foreground.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregisters before the superclass pause runs, keeping the pairing with onResume.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void initViews()
    {
        fontHelper = new FontHelper(this);
        messageHelper = new AppHelper(this);
        loadingDialog = new CustomProgressDialog(this);
        // The service is built from this activity's context each time the views are set up.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        databaseHelper = new DatabaseHelper(this);
        toolbar = findViewById(R.id.toolbar_boards);
        shareTitleView = findViewById(R.id.txt_share_title);
        shareLabelView = findViewById(R.id.txt_share);
        descriptionView = findViewById(R.id.txt_desc);
        commentInput = findViewById(R.id.et_comment);
        shareButton = findViewById(R.id.btn_share_post);
        backButton = findViewById(R.id.img_back);
        sharedImage = findViewById(R.id.imgV_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        fontHelper.applySansRegularFont(shareTitleView);
        fontHelper.applySansRegularFont(shareLabelView);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Only the back image and the share button are handled; clicks from any other view do
        // nothing.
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
        // Only surrounding whitespace is removed, and an empty comment is still sent, since
        // nothing here checks it.
        comment = commentInput.getText().toString().trim();
        // The API token read in onCreate is the token passed on.
        sendPost(apiToken);
    }

    private void sendPost(String token)
    {
        loadingDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        // The access token is re-read from the session, so the value stored at click time is the
        // one sent.
        accessToken = user.get("access_token");
        // Sends both tokens, the board id from the Intent, the trimmed comment and the share type
        // from the Intent, with the first two arguments passed as they stand.
        apiService
                .addSharedPost("No", "No", accessToken, token, boardId, comment, shareSource)
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
                    {
                        // Dismissing first means every branch below leaves the dialog hidden
                        // before any toast appears.
                        loadingDialog.dismiss();
                        if(response.isSuccessful())
                        {
                            // The body must exist and hold a "message" member; a null body makes
                            // requireNonNull throw a NullPointerException.
                            String message = Objects.requireNonNull(response.body()).get("message").getAsString();
                            commentInput.setText("");
                            // The activity is finished first, and the message toast is then shown
                            // through the helper.
                            onBackPressed();
                            messageHelper.showToast(message);
                        }
                        else
                        if(!response.isSuccessful())
                        {
                            loadingDialog.dismiss();
                            // Only the listed codes produce a toast, each showing the value of
                            // response.message(). Any other code ends with the dialog dismissed and no
                            // message shown.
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
                        // Closes the dialog once more after either branch has run.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error)
                    {
                        loadingDialog.dismiss();
                        // Appending an empty string turns a null message into the text "null", so
                        // the toast always has text.
                        messageHelper.showToast(error.getMessage() + "");
                    }
                });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
