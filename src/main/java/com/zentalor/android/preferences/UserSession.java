package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Login state, profile, tokens, market, queue and feed state all share the "userSession"
 * preferences file.
 */
public class UserSession {

    private Context context;
    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    public UserSession(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("userSession", Context.MODE_PRIVATE);

        editor = preferences.edit();
        // There are no pending edits here, so this commit writes nothing.
        editor.commit();
    }


    // login
    public void saveLogin(String userId, String provider, String providerId, String firstName, String lastName, String email, String countryId, String type, String image, String country, String fillProfile, String apiToken, String discreetMode, String state, String city, String countryMarketName, String currencyMarketName, Long expiresIn, boolean LoggedInToSendBird, String sendBirdId){

        // Storing login value as TRUE
        editor.putBoolean("IsLoggedIn", true);
        // The SendBird state and id are written in the same commit as the main login. Every login
        // also resets premium_features_status to false and developer_id to "".
        editor.putBoolean("IsLoggedInToSendBird", LoggedInToSendBird);
        editor.putString("sendbird_id", sendBirdId);

        // user id
        editor.putString("user_id", userId);

        // provider
        editor.putString("provider", provider);

        // provider id
        editor.putString("provider_id", providerId);

        // Storing user first name
        editor.putString("first_name", firstName);

        // Storing user last name
        editor.putString("last_name", lastName);

        // Storing user email
        editor.putString("email", email);

        // Storing country id
        editor.putString("country_id", countryId);

        // Storing user status
        editor.putString("type", type);

        // Storing user image
        editor.putString("image", image);

        // Storing country name
        editor.putString("country", country);

        // Storing state name
        editor.putString("state", state);

        // Storing city name
        editor.putString("city", city);

        // user name
        editor.putString("username1", fillProfile);

        // api token
        editor.putString("api_token", apiToken);

        // discreet mode
        editor.putString("discreet_mode", discreetMode);

        // access token
        editor.putString("access_token", countryMarketName);

        // refresh token
        editor.putString("refresh_token", currencyMarketName);
        
        // expires_in
        editor.putLong("expires_in", expiresIn);

        // premium features are disabled at login
        editor.putBoolean("premium_features_status", false);

        // developer id
        editor.putString("developer_id", "");

        // commit changes
        editor.commit();
    }


    public void setLocation(String country, String countryId, String state, String city) {
        editor.putString("country", country);
        editor.putString("state", state);
        editor.putString("city", city);
        editor.putString("country_id", countryId);
        editor.commit();
    }

    // save market details
    public void saveMarket(int countryMarketId, String countryMarketName, int currencyMarketId, String currencyMarketName){
        // Market ids are stored as ints. Their getters return 0 when unset, and the currency name
        // getter returns " ".
        editor.putInt("country_mar_id", countryMarketId);
        editor.putString("country_mar_name", countryMarketName);
        editor.putInt("currency_mar_id", currencyMarketId);
        editor.putString("currency_mar_name", currencyMarketName);
        editor.commit();
    }

    public int getCountryMarketId(){
        return preferences.getInt("country_mar_id", 0);
    }

    public int getCurrencyMarketId(){
        return preferences.getInt("currency_mar_id", 0);
    }

    public String getCurrencyMarketName(){
        // The default is a single space, not "", so a caller checking for an empty string sees a
        // non-empty value.
        return preferences.getString("currency_mar_name", " ");
    }

    public void setCurrencyMarketName(String currencyMarketName) {
        editor.putString("currency_mar_name", currencyMarketName);
        editor.commit();
    }

    //Used when we want to update the user data
    public void updateProfileLocation(String first_name, String country, String country_id, String state, String city) {
        // Storing updated user first name
        editor.putString("first_name", first_name);

        // Storing updated country id
        editor.putString("country_id", country_id);

        // Storing updated country name
        editor.putString("country", country);

        // Storing updated state name
        editor.putString("state", state);

        // Storing updated city name
        editor.putString("city", city);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    //Used when we want to update the username
    public void setUsername(String username){
        // The username is kept under "username1", the same key that saveLogin fills from its
        // fillProfile argument.
        editor.putString("username1",username);

        editor.commit();
    }

    public String getUsername(){
        return preferences.getString("username1", "");
    }

    public String getUserId(){
        // This returns "" when nothing is stored, for example after clear or clearAll.
        return preferences.getString("user_id", "");
    }

    public String getImage(){
        return preferences.getString("image", "");
    }

    public void setImage(String image) {
        editor.putString("image", image);
        editor.commit();
    }

    //save 3 tokens
    public void saveTokens(String access_token, String refresh_token, Long expires_in){
        //update the tokens
        editor.putString("access_token", access_token);
        editor.putString("refresh_token", refresh_token);
        // expires_in is unboxed here, so passing null throws NullPointerException. saveLogin does
        // the same with its expiresIn argument.
        editor.putLong("expires_in", expires_in);


        // commit changes
        editor.commit();

    }

    public void setDiscreetMode(String discreetMode) {
        editor.putString("discreet_mode", discreetMode);
        editor.commit();
    }

    public void setPremiumFeaturesStatus(Boolean premiumFeaturesStatus) {
        editor.putBoolean("premium_features_status", premiumFeaturesStatus);
        editor.commit();
    }

    // get user data
    public HashMap<String, String> getUserData(){
        // Unset fields come back as null. access_token gets a "Bearer " prefix, giving "Bearer
        // null" when none is stored. expires_in and the premium status become text, for example
        // 3600 becomes "3600" and false becomes "false".
        HashMap<String, String> user = new HashMap<>();
        // user id
        user.put("user_id", preferences.getString("user_id", null));

        // user provider
        user.put("provider", preferences.getString("provider", null));

        // user provider_id
        user.put("provider_id", preferences.getString("provider_id", null));

        // user first name
        user.put("first_name", preferences.getString("first_name", null));

        // user last name
        user.put("last_name", preferences.getString("last_name", null));

        // user email
        user.put("email", preferences.getString("email", null));

        // user country id
        user.put("country_id", preferences.getString("country_id", null));

        // user status
        user.put("type", preferences.getString("type", null));

        // user image
        user.put("image", preferences.getString("image", null));

        // user country
        user.put("country", preferences.getString("country", null));

        // user state
        user.put("state", preferences.getString("state", null));

        // user city
        user.put("city", preferences.getString("city", null));

        // user name
        user.put("username1", preferences.getString("username1", null));

        // user api_token
        user.put("api_token", preferences.getString("api_token", null));

        // discreet mode
        user.put("discreet_mode", preferences.getString("discreet_mode", null));

        // access token
        user.put("access_token", "Bearer " + preferences.getString("access_token", null) );

        // refresh token
        user.put("refresh_token", preferences.getString("refresh_token", null) );

        // expires_in
        user.put("expires_in", "" + preferences.getLong("expires_in",0L) );

        // premium features status
        user.put("premium_features_status", "" + preferences.getBoolean("premium_features_status", false));

        // developer id
        user.put("developer_id", "" + preferences.getString("developer_id", ""));

        // return user
        return user;
    }

    // get login status
    public boolean isLoggedIn(){
        return readLoggedIn();
    }
    private boolean readLoggedIn(){
        // Only saveLogin stores true here. clear and clearAll remove the key, after which this
        // returns false.
        return preferences.getBoolean("IsLoggedIn", false);
    }

    // get SendBird login status
    public boolean isLoggedInToSendBird(){
        return readLoggedInToSendBird();
    }
    public boolean readLoggedInToSendBird(){
        return preferences.getBoolean("IsLoggedInToSendBird", false);
    }
    public void setLoggedInToSendBird(Boolean IsLoggedInToSendBird){
        // The Boolean is unboxed, so passing null throws NullPointerException. The same holds for
        // the other Boolean setters here.
        editor.putBoolean("IsLoggedInToSendBird",IsLoggedInToSendBird);
        editor.commit();
    }

    public void setSendbirdId(String sendbirdId) {
        editor.putString("sendbird_id", sendbirdId);
        editor.commit();
    }

    // clear session details
    public void clear(){
        // This removes every key in the file, including the login flag, tokens, queue sequences
        // and feed filter.
        editor.clear();
        editor.commit();
    }

    // clear all details of user session
    public void clearAll() {
        // This has the same effect as clear: every key in the file is removed.
        editor.clear();
        editor.commit();
    }

    // Used for saving queue sequence
    public void setQueueSequence(String queue_sequence){
        // The sequence is kept as a single opaque string, and the getter returns "" when it is
        // unset.
        editor.putString("queue_sequence",queue_sequence);

        editor.commit();
    }

    public String getQueueSequence(){
        return preferences.getString("queue_sequence", "");
    }

    public void setOfflineQueueSequence(String queue_sequence){
        editor.putString("offline_queue_sequence",queue_sequence);

        editor.commit();
    }

    public String getOfflineQueueSequence(){
        return preferences.getString("offline_queue_sequence", "");
    }

    public void setQueueChangeStatus(Boolean queue_change_status){

        editor.putBoolean("queue_change_status",queue_change_status);

        editor.commit();
    }

    public Boolean getQueueChangeStatus(){
        return preferences.getBoolean("queue_change_status", false);
    }

    public void setFeedFilter(Boolean feed_filter){

        editor.putBoolean("feed_filter",feed_filter);

        editor.commit();
    }

    public Boolean getFeedFilter(){
        // The feed filter counts as on until it is explicitly set or the file is cleared.
        return preferences.getBoolean("feed_filter", true);
    }

    public void setDeveloperId(String developerId) {
        editor.putString("developer_id", developerId);
        editor.commit();
    }

    /**
     * The SendBird token saved by saveLogin (its sendBirdId argument) and setSendbirdId; "" when
     * none is stored.
     */
    public String getChatAccessToken() {
        return preferences.getString("sendbird_id", "");
    }

    public void savePushToken(String pushToken) {
        editor.putString("push_token", pushToken);
        editor.commit();
    }

    /**
     * The cart total kept under "cart_total"; "0" when none is stored. Nothing in the app stores
     * one yet.
     */
    public String getCartTotal() {
        return preferences.getString("cart_total", "0");
    }
}
