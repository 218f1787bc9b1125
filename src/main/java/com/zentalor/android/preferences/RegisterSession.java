/*
 * Keeps registration details and the user type in the private "registerSession" preferences file.
 * saveRegistration, setFlag and setLocation write fields and commit at once. getRegistrationData
 * reads the five registration fields back as a map, with null for any field not stored.
 * resetRegistration wipes the file but keeps the user type.
 */
package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class RegisterSession {

    private final SharedPreferences.Editor editor;

    private final SharedPreferences preferences;

    public RegisterSession(Context context) {
        preferences = context.getSharedPreferences("registerSession", Context.MODE_PRIVATE);


        editor = preferences.edit();
        editor.apply();
    }

    // save registration data
    public void saveRegistration(String fullname, String email, String location, String locationId, String flag) {
        editor.putString("fullname", fullname);
        editor.putString("email", email);
        editor.putString("location", location);
        editor.putString("location_id", locationId);
        editor.putString("flag", flag);


        // commit changes
        editor.commit();
    }


    /**
     * Changes the flag alone; the other registration fields keep their values.
     */
    public void setFlag(String flag) {
        editor.putString("flag", flag);
        // commit changes
        editor.commit();
    }

    public void setUserType(String userType) {
        editor.putString("user_type", userType);
        editor.commit();
    }

    public String getUserType() {
        // Returns "register" when no user type has been stored.
        return preferences.getString("user_type", "register");
    }

    public void setLocation(String location, String locationId) {
        editor.putString("location", location);
        editor.putString("location_id", locationId);
        editor.commit();
    }

    // get user data
    public HashMap<String, String> getRegistrationData(){
        HashMap<String, String> user = new HashMap<>();

        // user fullname
        user.put("fullname", preferences.getString("fullname", null));

        // user email
        user.put("email", preferences.getString("email", null));

        // location
        user.put("location", preferences.getString("location", null));

        // location id
        user.put("location_id", preferences.getString("location_id", null));

        user.put("flag", preferences.getString("flag", null));

        return user;
    }

    public void resetRegistration() {
        // The type is read before clearing because editor.clear() removes user_type too. For
        // example, with "guest" stored, the file ends up holding only user_type "guest"; with none
        // stored, it ends up holding "register".
        String userType = getUserType();
        editor.clear();
        editor.commit();
        // save userType back
        setUserType(userType);
    }

}
