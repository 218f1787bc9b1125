/*
 * Gives access to the private "feedbackDialogSession" preferences file; its one operation,
 * clear(), removes every key in that file through the editor made in the constructor.
 */
package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackDialogSession {

    private final SharedPreferences.Editor editor;

    private final SharedPreferences preferences;

    public FeedbackDialogSession(Context context) {
        preferences = context.getSharedPreferences("feedbackDialogSession", Context.MODE_PRIVATE);


        editor = preferences.edit();
        editor.commit();
    }

	// clear session details
	public void clear(){
		editor.clear();
		editor.commit();
	}
}
