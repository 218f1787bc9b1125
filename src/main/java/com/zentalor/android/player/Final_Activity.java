/*
 * Handles a return from an external payment page. The data URI of the launching intent is split on
 * '/', and its first segment decides whether the purchase succeeded. That flag is written to
 * Firestore after an anonymous Firebase sign-in, in the "premium" document of a collection named
 * "prod_" plus the stored user id. The activity closes itself once the write succeeds or fails.
 */
package com.zentalor.android.player;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zentalor.android.R;
import com.zentalor.android.preferences.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Final_Activity extends AppCompatActivity {

    FirebaseFirestore database;
    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        session = new UserSession(this);
        database = FirebaseFirestore.getInstance();
        // For a URI such as "x:success/42", the scheme-specific part is "success/42", which
        // parsePath splits into ["success", "42"].
        String path = getIntent().getData().getSchemeSpecificPart();
        // The returned list and its string are discarded; the call is made for the savePurchase it
        // triggers.
        parsePath(path).toString();
    }

    public ArrayList<String> parsePath(String path) {
        ArrayList<String> parsedPath = new ArrayList<>();
        String p[] = path.split("/");
        for (int i = 0; i < p.length; i++) {
            parsedPath.add(p[i]);
        }
        // Only an exact "success" first segment counts as purchased. Any other value, including
        // the empty string that splitting "" gives, records false.
        boolean purchased = parsedPath.get(0).equals("success");
        savePurchase(purchased);
        return parsedPath;
    }

    /**
     * The anonymous sign-in must finish first, so the uid stored in the document comes from a live
     * Firebase user.
     */
    public void savePurchase(Boolean purchased) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            Map<String, Object> data = new HashMap<>();
                            data.put("isPurchased", purchased);
                            // The id is always 1, whatever the URI held.
                            data.put("id", 1);
                            data.put("uid", uid);
                            // The Firestore collection name comes from the locally saved session,
                            // not from Firebase, so it is tied to the app's own user id.
                            HashMap<String, String> user = session.getUserData();
                            String userId = user.get("user_id");
                            // set replaces the whole "premium" document with these three fields.
                            database.collection("prod_" + userId).document("premium").set(data)
                                    .addOnSuccessListener(new OnSuccessListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // Firestore reports a completed write with a Void
                                            // result, hence the cast.
                                            handleSuccess((Void) o);
                                        }

                                        public void handleSuccess(Void aVoid) {
                                            // The toast appears only for a successful purchase,
                                            // but the activity finishes in both cases.
                                            if (purchased)
                                                Toast.makeText(Final_Activity.this, "Success", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            finish();
                                        }
                                    });

                        }
                    }
                });
    }
}
