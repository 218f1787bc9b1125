/*
 * Holds helpers bound to one Activity: network and IP lookups, loading bitmaps from app-private
 * folders, input checks, and string and price formatting. Downloads go through addToDownloadQueue,
 * which checks connectivity, storage permission, the local database and the static DownloadService
 * queue before starting or feeding the service. The listening queue runs queueEpisode, then
 * fetchAndQueueEpisodes through Retrofit, then rows in DatabaseHelper, then addToFirestoreQueue,
 * which signs in anonymously and overwrites a per-user Firestore document. The static methods need
 * only a Context.
 */
package com.zentalor.android.constant_apis;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Strings;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.EpisodeSearchResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.payment.PaymentRecord;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final Activity activity;
    /**
     * Built from the activity in the constructor; serves both the downloaded-episode count check
     * and the queue rows.
     */
    private final DatabaseHelper queueDatabase;

    public AppHelper(Activity activity) {
        this.activity = activity;
        queueDatabase = new DatabaseHelper(activity);
    }

    //TODO this method checks the network connectivity of the device
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager or an empty network list all count as
        // offline. Any single CONNECTED network is enough to return true.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo[] info = mConnectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static Bitmap decodeProgressBackground(Context context) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_progress_background, opt);
        } catch (Error | Exception e) {
        }
        return bitmap;
    }

    public void showToast(String message) {
        try {
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Boolean isEmpty(EditText editText) {
        // Whitespace-only input counts as empty, because the text is trimmed before the
        // comparison.
        if (editText.getText().toString().trim().equals(""))
            return true;
        else
            return false;
    }

    public Bitmap loadInternalImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            // openFileInput resolves the name inside the app's private files folder, so it must be
            // a bare file name. A missing or undecodable file gives null.
            FileInputStream fiStream = context.openFileInput(fullFilePath);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public Bitmap loadUserImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "user_image");
            // mkdirs creates the folder on first use. A missing file then throws
            // FileNotFoundException, which is caught, so the method returns null. The load methods
            // below work the same way and differ only in their folder.
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public Bitmap loadNetworkImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "network_image");
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public Bitmap loadShowImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "show_image");
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public Bitmap loadPlaylistImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "playlist_image");
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public Bitmap loadDashboardImage(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "dashboard_image");
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    /**
     * Reads the same dashboard_image folder in the same way as loadDashboardImage.
     */
    public Bitmap loadDashboardImageCached(Context context, String fullFilePath) {
        Bitmap obmp = null;
        try {
            File dir = new File(context.getFilesDir(), "dashboard_image");
            dir.mkdirs();
            File file = new File(dir, fullFilePath);
            FileInputStream fiStream = new FileInputStream(file);
            obmp = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obmp;
    }

    public String getDeviceInfo() {
        StringBuilder version = new StringBuilder()
                .append("android : ")
                .append(Build.VERSION.RELEASE);
        // Scans Build.VERSION_CODES by reflection and appends the name of each constant whose
        // value equals SDK_INT, giving text shaped like "android : <release> : <CODE> :
        // sdk=<level>".
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The fields are static, so the object argument is ignored. A non-int field throws
                // and leaves -1, which never matches SDK_INT.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
            }
            if (fieldValue == Build.VERSION.SDK_INT)
                version.append(" : ")
                        .append(fieldName)
                        .append(" : ")
                        .append("sdk=")
                        .append(fieldValue);
        }
        return version.toString();
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on fully qualified class name against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void addToDownloadQueue(PostDetails postDetails) {
        // Any order other than 1 is reset to 0, so only markAndQueueEpisode's value of 1 survives.
        if (postDetails.getOrder() != 1)
            postDetails.setOrder(0);

        if (isNetworkConnected(activity)) {
            if (!Activity_ShowsDetail.hasStoragePermissions(activity))
                ActivityCompat.requestPermissions(activity, Activity_ShowsDetail.REQUIRED_PERMISSIONS, 1000);
            else {
                // getPosition is used as the episode id both here and in the in-memory queue scan.
                // A non-zero count means the episode is already downloaded.
                if (queueDatabase.getDownloadCountByEpisodeId(postDetails.getPosition()) == 0) {
                    Boolean isExist = false;
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getPosition() == postDetails.getPosition()) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist)
                        showToast(activity.getString(R.string.episode_is_already_in_download_queue));
                    else {
                        if (!isServiceRunning(DownloadService.class)) {
                            // The item is added before startService, so it is already in the
                            // static queue when the service starts. When the service is already
                            // running, appending is enough.
                            DownloadService.downloadQueue.add(postDetails);
                            Intent intent = new Intent(activity, DownloadService.class);
                            intent.setAction("com.zentalor.android.downloadservice.action.startforeground");
                            intent.putExtra("IS_DOWNLOAD_ALL", false);
                            activity.startService(intent);
                        } else
                            DownloadService.downloadQueue.add(postDetails);
                    }
                } else {
                    showToast(activity.getResources().getString(R.string.episode_already_downloaded));
                }
            }
        } else
            showToast(activity.getResources().getString(R.string.noInternetConnection));
    }

    public void markAndQueueEpisode(String episodeId, PostDetails gridEpisodeList, ZentalorApi apiService) {
        // Sets order to 1 so that addToDownloadQueue keeps it instead of resetting it to 0.
        gridEpisodeList.setOrder(1);
        addToDownloadQueue(gridEpisodeList);
    }

    public boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;

        // Requires at least one digit, at least one symbol from the listed set, no whitespace and
        // at least four characters. For example "ab1!" passes, while "abcd" and "ab 1!" fail. The
        // password must not be null.
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[@#$%^&+=_!*()?])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public boolean isEqual(String password, String confirmPassord) {
        // Case-sensitive. A null first argument throws NullPointerException.
        return password.equals(confirmPassord);

    }

    public String getFileNameFromPath(String mediaUrl) {
        String parts = "";
        try {
            // Returns the text after the last "/", so "a/b/c.mp3" gives "c.mp3". With no slash,
            // lastIndexOf gives -1 and the whole string comes back. Null input is caught and gives
            // "".
            parts = mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }


    public ArrayList<String> splitCsv(String inputString) {
        ArrayList<String> imagesList = new ArrayList<>();
        // Parts are not trimmed, and String.split drops trailing empty parts, so "a,,b," gives [a,
        // "", b]. An empty input gives a single empty element.
        String[] strArr = inputString.split(",");
        for (int i = 0; i < strArr.length; i++) {
            imagesList.add(strArr[i]);
        }
        return imagesList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only shows the request code, for example 1000 from addToDownloadQueue, as a toast;
        // nothing is queued here.
        Toast.makeText(activity, "" + requestCode, Toast.LENGTH_SHORT).show();
    }

    public void queueEpisode(final String episodeId, final CustomProgressDialog progressDialog, UserSession userSession, AppHelper appHelper, ZentalorApi apiService) {
        if (isNetworkConnected(activity)) {
            // episodeId must be numeric, or parseInt throws NumberFormatException. The network
            // request runs only when no local queue row exists for this id.
            List<EpisodeRecord> queueList = queueDatabase.getQueueEpisodesByEpisodeId(Integer.parseInt(episodeId));

            if (queueList.size() == 0) {
                progressDialog.show();
                HashMap<String, String> userDetails = userSession.getUserData();
                fetchAndQueueEpisodes(userDetails.get("api_token"), userDetails.get("access_token"), Integer.parseInt(episodeId), activity, progressDialog, appHelper, apiService, userSession);
            } else {
                appHelper.showToast("This episode is already in Queue");
            }
        } else {
            appHelper.showToast(activity.getString(R.string.str_audio_file_error));
        }
    }


    private void fetchAndQueueEpisodes(String apiToken, String accessToken, final int episodeId, final Context context, final CustomProgressDialog progressDialog, final AppHelper appHelper, ZentalorApi apiService, UserSession userSession) {
        if (isNetworkConnected(context)) {
            progressDialog.show();
            // The accessToken parameter is not read; the access token is taken from userSession
            // again. The call is asynchronous, and its result arrives in the callbacks below.
            apiService.getEpisodeQueueListing("No", "No", userSession.getUserData().get("access_token"), apiToken, episodeId + "")
                    .enqueue(new Callback<EpisodeSearchResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<EpisodeSearchResponse> call, @NonNull Response<EpisodeSearchResponse> response) {
                            // The dialog is dismissed first in both onResponse and onFailure, so
                            // it never stays up after the call ends, whatever the outcome.
                            progressDialog.dismiss();
                            // Needs an HTTP success, a true status flag and a non-null data list.
                            // Otherwise nothing is stored and no message is shown.
                            if (response.isSuccessful() && response.body().getStatus() && response.body().getData() != null) {
                                if (response.body().getData().size() > 0) {
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        String queueEpisodeId = "" + response.body().getData().get(i).getId();
                                        int id = response.body().getData().get(i).getId();
                                        int explicit = response.body().getData().get(i).getExplicit();
                                        int showId = response.body().getData().get(i).getShowId();
                                        String name = response.body().getData().get(i).getTitle();
                                        String showName = response.body().getData().get(i).getShowName();
                                        String image = response.body().getData().get(i).getImage();
                                        String audioLength = response.body().getData().get(i).getDuration();
                                        String audioFile = response.body().getData().get(i).getAudioFile();
                                        int order = response.body().getData().get(i).getExplicit();
                                        int commentCount = response.body().getData().get(i).getCommentCount();
                                        // Deleting an existing row before inserting makes a
                                        // repeated episode replace its queue entry instead of
                                        // duplicating it.
                                        if (queueDatabase.getQueueEpisodesByEpisodeId(id).size() != 0) {
                                            queueDatabase.deleteQueueEpisode(id);
                                        }
                                        queueDatabase.insertQueueEpisode(new EpisodeRecord(id, explicit, name, showId, showName, image, audioLength, audioFile, "", 0, 0, 0, "0", order, 0));
                                        appHelper.showToast("Added into Queue");
                                        // Runs once for each returned episode. Each call replaces
                                        // the whole Firestore queue document, so the document ends
                                        // up holding a single id plus the stored sequence.
                                        AppHelper.this.addToFirestoreQueue(id + ",", userSession);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<EpisodeSearchResponse> call, @NonNull Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
        } else {
            appHelper.showToast(activity.getResources().getString(R.string.noInternetConnection));
            progressDialog.dismiss();
        }
    }


    public void addToFirestoreQueue(String s, UserSession userSession) {
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The sequence is built now, before sign-in completes: s "42," with a stored sequence
        // "7,9" gives "42,7,9".
        final String sq = s + userSession.getQueueSequence();

        // Signs in anonymously on every call. The listener is tied to the activity's lifecycle,
        // and a failed sign-in writes nothing and logs nothing.
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String firebaseUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    Log.e("FirebaseUID", "::" + firebaseUid);
                    Map<String, Object> item = new HashMap<>();
                    item.put("sequence", sq);
                    item.put("uid", firebaseUid);
                    String userId = userSession.getUserData().get("user_id");
                    Log.e("FirebaseUID", ":userId:" + userId);
                    // set replaces the whole "queue" document in the "prod_<user_id>" collection
                    // with the sequence and the anonymous uid.
                    firestore.collection("prod_" + userId).document("queue").set(item)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d("FirestoreTest", "queue Success");
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("FirestoreTest", "queue fail");
                                }
                            });
                }
            }
        });

    }

    public String getActiveIpAddress(Context context) {
        boolean isWifiConntected;
        boolean isMobileConnected;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        isWifiConntected = isMobileConnected = false;

        // Type names are compared ignoring case, and every network is checked before the result is
        // chosen.
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    isWifiConntected = true;
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfo.isConnected())
                    isMobileConnected = true;
        }

        // Wi-Fi wins when both are connected. With neither connected the result is "".
        if (isWifiConntected == true)
            return getWifiIpAddress(context);
        else if (isMobileConnected == true)
            return getLocalIpAddress(true, context);
        else
            return "";
    }

    /**
     * Returns the first non-loopback address of the wanted family found across all interfaces,
     * which is not necessarily the mobile one. The presence of a ":" separates IPv6 from IPv4, and
     * "fe80::1%wlan0" gives "FE80::1". Any exception or no match gives "".
     */
    public static String getLocalIpAddress(boolean useIPv4, Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // exceptions are ignored
        return "";
    }

    private String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Turns a duration "HH:mm:ss" into milliseconds by parsing it as a time on 1970-01-01 UTC, so
     * "01:02:03" gives 3,723,000. The parser is lenient by default, so "25:00:00" still gives
     * 90,000,000. Quotes are stripped first, "02:03" (minutes and seconds only) gives 123,000, and
     * null or empty input gives 0.
     */
    public long parseTimeToMillis(String string) {
        Date dateObj = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (string != null && !string.equals(""))
                dateObj = sdf.parse("1970-01-01 " + (string.split(":").length == 2 ? "00:" : "") + string.replaceAll("\"", ""));
            else
                dateObj = sdf.parse("1970-01-01 " + "00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Assertions are off by default on Android, so after a parse failure dateObj is null
            // and getTime throws NullPointerException. The method then returns 100, for example
            // for "abc".
            assert dateObj != null;
            return dateObj.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    public String capitalizeWords(String payment_status) {
        // Splits on single spaces, so "pAYMENT done" gives "Payment Done". Every word must be
        // non-empty: an empty string, or two spaces in a row, makes substring throw
        // StringIndexOutOfBoundsException.
        String[] words = payment_status.split(" ");
        String fullString = "";
        for (int i = 0; i < words.length; i++) {
            String cap = words[i].substring(0, 1).toUpperCase() + words[i].substring(1).toLowerCase();
            fullString += (cap + " ");
        }
        return fullString.trim();
    }


    public ArrayList<PaymentRecord> getCountryList() {
        JSONObject jsonObject;
        ArrayList<PaymentRecord> countryRecordList = new ArrayList<>();
        try {
            // Expects an object with a "list" array whose items each have "name", "alpha-3" and
            // "country-code". A JSON error stops the loop and returns the entries already parsed.
            jsonObject = new JSONObject(readCountryJson());
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject countryObject = jsonArray.getJSONObject(i);
                String name = countryObject.getString("name");
                String countryCode = countryObject.getString("alpha-3");
                String countryQuickCode = countryObject.getString("country-code");
                PaymentRecord paymentRecord = new PaymentRecord(name, countryCode, countryQuickCode);
                countryRecordList.add(paymentRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return countryRecordList;
    }

    public String readCountryJson() {
        String json = null;
        try {
            InputStream inputStream = activity.getAssets().open("country_list.json");
            // The buffer is sized from available(), and the whole asset is read with one read call
            // and decoded as UTF-8. An IOException gives null.
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Shows a price with two decimals, so "12.5" gives "12.50". Text that is not a number comes
     * back unchanged, and null gives "".
     */
    public String formatPrice(String price) {
        if (price == null) {
            return "";
        }
        try {
            // Locale.US forces "." as the decimal separator whatever the device locale is, so the
            // output does not change with language settings.
            return String.format(java.util.Locale.US, "%.2f", Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * INR and USD map to their symbols; any other code comes back with a trailing space, e.g.
     * "EUR" gives "EUR ". When Strings.isNullOrEmpty accepts the input, it is replaced by an empty string, which
     * yields a single space.
     */
    public String formatCurrencySymbol(String currencyCode) {

        // A switch on a null String throws NullPointerException, so null is turned into "" first.
        if (Strings.isNullOrEmpty(currencyCode)) {
            currencyCode = "";
        }

        switch (currencyCode) {

            case "INR":
                 return "₹ ";

            case "USD":
                return  "$ ";
        }

        return currencyCode + " ";
    }

    /**
     * Keeps the first occurrence of each element in its original order, comparing with equals: [3,
     * 1, 3, 2, 1] gives [3, 1, 2]. Each contains call scans newList, so the cost grows with the
     * square of the list size.
     */
    public static <T> List<T> removeDuplicates(List<T> list) {
        // Create a new ArrayList
        List<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }
}
