/*
 * Presents one of three account forms, for a password, email or username change, picked by the
 * "setting" argument, checks the typed values locally and sends an encrypted request through the
 * Retrofit service. Listeners wired in bindViews give per-field feedback through showErrorIcon and
 * showSuccessIcon, which share one index scheme from 0 to 6 for seven status icons. On submit,
 * settingType picks the form, and its fields become a JSON string encrypted with a key kept in
 * encryptionKey, which the response callbacks reuse to decrypt. A successful email change opens
 * Activity_Verify with request code 101, and onActivityResult then closes this screen.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_Verify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingsFragment
        extends Fragment {
    
    /**
     * Status icon beside the new-email field; index 2 in showErrorIcon and showSuccessIcon, and
     * hidden again by newEmailWatcher on every edit.
     */
    private ImageView newEmailIcon;
    
    /**
     * Status icon beside the password field of the email form; index 3 in the shared icon scheme.
     */
    private ImageView currentEmailPasswordIcon;
    
    /**
     * Status icon beside the new-username field; index 4, driven mostly by the availability check
     * that newUsernameWatcher triggers rather than by submit-time validation.
     */
    private ImageView newUsernameIcon;
    
    /**
     * Status icon beside the password field of the username form; index 5, set to a cross by
     * validateUsernameChange and by a failed changeUsername reply.
     */
    private ImageView currentUsernamePasswordIcon;
    
    /**
     * Created in onCreateView and used only in onActivityCreated, which relies on onCreateView
     * having run first so this is not null.
     */
    private FontHelper fontHelper;
    
    /**
     * Encrypts every change request body and decrypts the replies of changePassword, changeEmail
     * and changeUsername, both times with encryptionKey.
     */
    private AesCrypto cryptoHelper;
    
    /**
     * Built once in onCreateView from RetrofitProvider; every network call in this class goes
     * through it.
     */
    private ZentalorApi apiService;
    
    /**
     * Reads api_token and access_token in onCreateView; changeUsername reuses this instance to
     * store the new username, while the other request methods build their own local UserSession.
     */
    private UserSession sessionManager;
    
    /**
     * Shown by the submit handler just before a change request starts; each response and failure
     * path of the request methods dismisses it.
     */
    private CustomProgressDialog progressDialog;
    
    /**
     * Supplies the password rule (isValidPassword), the comparison (isEqual) and toasts. It is
     * assigned in onCreateView after bindViews, so listeners registered in bindViews must only
     * touch it when they fire, never during registration.
     */
    private AppHelper appUtils;

    /**
     * Holds the host activity between onAttach and onDetach; onAttach refuses any host that does
     * not implement FragmentInteractionListener.
     */
    private FragmentInteractionListener listener;
    
    /**
     * Labels of the three forms; they only receive fonts in onActivityCreated.
     */
    private TextView changePasswordLabel, changeUsernameLabel, changeEmailLabel, currentPasswordLabel,
            newPasswordLabel, confirmPasswordLabel, newUsernameLabel, currentUsernamePasswordLabel,
            newEmailLabel, currentEmailPasswordLabel;
    
    /**
     * One container per form; onCreateView leaves at most one of them visible, matching
     * settingType.
     */
    private LinearLayout passwordLayout, usernameLayout, emailLayout;
    
    /**
     * Inputs for all three forms; values are always trimmed before validation or sending.
     */
    private EditText currentPasswordInput, newPasswordInput, confirmPasswordInput,
            newUsernameInput, currentUsernamePasswordInput, newEmailInput, currentEmailPasswordInput;
    
    /**
     * Single submit button for whichever form is showing; its handler switches on settingType.
     */
    private Button accountSettingsButton;
    
    /**
     * Status icons for the password form: index 0 new password, 1 confirm password, 6 current
     * password.
     */
    private ImageView newPasswordIcon, confirmPasswordIcon, currentPasswordIcon;
    
    /**
     * Any edit to the new password clears both the new and confirm icons, because a previous match
     * or rule verdict no longer describes the text.
     */
    private final TextWatcher newPasswordWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmPasswordIcon.setVisibility(View.INVISIBLE);
            newPasswordIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Hides the current-password icon (index 6) on every edit; it reappears on the next keyboard
     * Next action or submit.
     */
    private final TextWatcher currentPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentPasswordIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Hides the new-email icon on every edit so a stale verdict is not left showing while the user
     * types.
     */
    private final TextWatcher newEmailWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newEmailIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Hides icon 3 on every edit to the email form's password field.
     */
    private final TextWatcher currentEmailPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentEmailPasswordIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Clears both password icons while the confirm field changes, then shows ticks on both once
     * the text afterwards matches the new password per appUtils.isEqual; no length or rule check
     * is made here.
     */
    private final TextWatcher confirmPasswordWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newPasswordIcon.setVisibility(View.INVISIBLE);
            confirmPasswordIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // An empty confirm field leaves both icons hidden instead of comparing.
            if (!s.toString().equals("")) {
                if (appUtils.isEqual(newPasswordInput.getText().toString(),
                                     confirmPasswordInput.getText().toString())) {
                    showSuccessIcon(0);
                    showSuccessIcon(1);
                }
            }
        }
    };
    
    /**
     * Hides icon 5 on every edit to the username form's password field.
     */
    private final TextWatcher currentUsernamePasswordWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentUsernamePasswordIcon.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * settingType defaults to "" so the submit handler does nothing when no arguments were passed.
     * apiToken and accessToken come from the session in onCreateView; encryptionKey is refreshed
     * on each submit and read later by the asynchronous reply callbacks.
     */
    private String settingType = "", apiToken = "", accessToken, encryptionKey;
    
    /**
     * TextUtils.isEmpty also returns true for null, so a null or empty value is rejected before
     * the Patterns.EMAIL_ADDRESS matcher runs.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /* Account > Password Change Validation */
    private boolean validatePasswordChange(String currentPassword, String password,
                                           String confirmPassword) {
        // Checks current, new and confirm password in that order and stops at the first failing
        // field, so one call reports at most one field through its toast and cross icon; true only
        // when all three pass.
        boolean isAccountSettingsCorrect = false;

        /* Current Password Field */
        if (currentPassword.length() == 0 ||
            currentPassword.length() < 8 ||
            !appUtils.isValidPassword(currentPassword)) {
            // The blank case gets its own message; length and rule failures share one message, and
            // the length test short-circuits, so a 5-character entry such as abc12 is rejected
            // without calling isValidPassword.
            if (currentPassword.length() == 0) {
                appUtils.showToast("Current Password cannot be Blank");
            } else {
                appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 " +
                                   "digit and 1 special symbol");
            }
            showErrorIcon(6);
            return false;
        }

        /* New Password Field */
        if (password.length() == 0 ||
            password.length() < 8 ||
            !appUtils.isValidPassword(password)) {
            // Same split as for the current password, but the cross goes on icon 0.
            if (password.length() == 0) {
                appUtils.showToast("New Password cannot be Blank");
            } else {
                appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1" +
                                   " digit and 1 special symbol");
            }
            showErrorIcon(0);
            return false;
        }

        /* Confirm Password Field */
        if (confirmPassword.length() == 0 ||
            confirmPassword.length() < 8 ||
            !appUtils.isValidPassword(confirmPassword) || !appUtils.isEqual(password,
                                                                            confirmPassword)) {
            // This block also rejects a confirm value that appUtils.isEqual does not match with
            // the new password, and chooses between the blank, mismatch and rule messages.
            if (confirmPassword.length() == 0) {
                appUtils.showToast("Confirm Password cannot be Blank");
            } else {
                if (!appUtils.isEqual(password, confirmPassword)) {
                    appUtils.showToast("Passwords Not Matching");
                    showErrorIcon(0);
                    showErrorIcon(1);
                } else {
                    appUtils.showToast("Password should be between 8 & 16 characters and be of at least" +
                                       " 1 " +
                                       "digit and 1 special symbol");
                }
            }
            showSuccessIcon(0);
            showErrorIcon(1);
            return false;
        }

        isAccountSettingsCorrect = true;
        return isAccountSettingsCorrect;
    }

    /* Account > Email Change Validation */
    private boolean validateEmailChange(String email, String password) {
        // Checks the new email first, then the password; only when both pass does it mark icons 2
        // and 3 with ticks and return true.
        boolean isAccountSettingsCorrect = false;

        /* Email Field */
        if (email.length() == 0 ||
            email.length() < 3 ||
            !isValidEmail(email)) {
            // A non-empty value that fails isValidEmail gets the generic message and a cross on
            // icon 2.
            if (email.length() == 0) {
                appUtils.showToast("Email cannot be Blank");
            } else {
                appUtils.showToast("Email Not Valid");
            }
            showErrorIcon(2);
            return false;
        }

        /* Current Password Field */
        if (password.length() == 0 ||
            password.length() < 8 ||
            !appUtils.isValidPassword(password)) {
            // A blank password gets its own toast; length or rule failures get the shared message,
            // and both put a cross on icon 3.
            if (password.length() == 0) {
                appUtils.showToast("Password cannot be Blank");
            } else {
                appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1" +
                                   " digit and 1 special symbol");
            }
            showErrorIcon(3);
            return false;
        }

        isAccountSettingsCorrect = true;
        showSuccessIcon(2);
        showSuccessIcon(3);
        return isAccountSettingsCorrect;
    }

    /* Account > Username Change Validation */
    private boolean validateUsernameChange(String username, String password) {
        // Each rule returns false on its own, showing a toast and a cross on icon 4 for the
        // username or icon 5 for the password; nothing is marked when all pass.
        if (username.length() == 0) {
            appUtils.showToast("Username cannot be Blank");
            showErrorIcon(4);
            return false;
        }

        // Usernames need at least 5 characters, the same threshold newUsernameWatcher uses before
        // asking the server about availability.
        if (username.length() < 5) {
            appUtils.showToast("Username Should be at least 3 characters long");
            showErrorIcon(4);
            return false;
        }

        if (password.length() == 0) {
            appUtils.showToast("Password cannot be Blank");
            showErrorIcon(5);
            return false;
        }

        // The length test short-circuits, so isValidPassword is consulted only for passwords of 8
        // or more characters.
        if (password.length() < 8 || !appUtils.isValidPassword(password)) {
            appUtils.showToast("Password should be between 8 & 16 characters and be of at least 1 " +
                               "digit and 1 special symbol");
            showErrorIcon(5);
            return false;
        }

        // No success icon is set for the username here; icon 4 is left to the availability check.
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }
    
    /**
     * Looks up every view of the inflated layout and attaches the watchers and keyboard-action
     * listeners; it must run before any other code touches these fields. The Next handlers
     * validate one field and, if it passes, move focus to the following field.
     */
    private void bindViews(View view) {
        passwordLayout = view.findViewById(R.id.linear_password);
        usernameLayout = view.findViewById(R.id.linear_username);
        emailLayout = view.findViewById(R.id.linear_email);
        
        changePasswordLabel = view.findViewById(R.id.txt_changePassword);
        changeUsernameLabel = view.findViewById(R.id.txt_changeUsername);
        changeEmailLabel = view.findViewById(R.id.txt_changeEmail);
        
        currentPasswordLabel = view.findViewById(R.id.txt_currentPassword);
        newPasswordLabel = view.findViewById(R.id.txt_newPassword);
        confirmPasswordLabel = view.findViewById(R.id.txt_confirmPassword);
        
        newUsernameLabel = view.findViewById(R.id.txt_newUsername);
        currentUsernamePasswordLabel = view.findViewById(R.id.txt_currentPasswordU);
        
        newEmailLabel = view.findViewById(R.id.txt_newEmail);
        currentEmailPasswordLabel = view.findViewById(R.id.txt_currentPasswordE);
        
        currentPasswordInput = view.findViewById(R.id.editTxt_currentPassword);
        newPasswordInput = view.findViewById(R.id.editTxt_newPassword);
        confirmPasswordInput = view.findViewById(R.id.editTxt_confirmPassword);
        
        newUsernameInput = view.findViewById(R.id.editTxt_newUsername);
        currentUsernamePasswordInput = view.findViewById(R.id.editTxt_currentPasswordU);
        
        newEmailInput = view.findViewById(R.id.editTxt_newEmail);
        currentEmailPasswordInput = view.findViewById(R.id.editTxt_currentPasswordE);
        
        accountSettingsButton = view.findViewById(R.id.btn_accSettings);
        
        confirmPasswordIcon = view.findViewById(R.id.imgV_confirmPassword);
        newPasswordIcon = view.findViewById(R.id.imgV_newPassword);
        currentPasswordIcon = view.findViewById(R.id.imgV_currentPassword);
        
        newEmailIcon = view.findViewById(R.id.imgV_newEmail);
        currentEmailPasswordIcon = view.findViewById(R.id.imgV_currentPasswordE);
        
        newUsernameIcon = view.findViewById(R.id.imgV_newUsername);
        currentUsernamePasswordIcon = view.findViewById(R.id.imgV_currentPasswordU);
        
        newEmailInput.addTextChangedListener(newEmailWatcher);
        currentUsernamePasswordInput.addTextChangedListener(currentUsernamePasswordWatcher);
        currentPasswordInput.addTextChangedListener(currentPasswordWatcher);
        // On Next, validates the trimmed current password with the same rules as submit: a cross
        // on icon 6 on failure, or a tick and focus moving to the new-password field.
        currentPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String password = currentPasswordInput.getText().toString().trim();
                    if (password.length() == 0 ||
                        password.length() < 8 ||
                        !appUtils.isValidPassword(password)) {
                        if (password.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be " +
                                               "of at least 1 digit and 1 special symbol");
                        }
                        showErrorIcon(6);
                    } else {
                        showSuccessIcon(6);
                        newPasswordInput.requestFocus();
                    }
                    // Returning true consumes the Next action even when validation fails, so focus
                    // stays on this field; other actions return false and keep default handling.
                    return true;
                }

                return false;
            }
        });
        
        newPasswordInput.addTextChangedListener(newPasswordWatcher);
        // Same flow for the new password: icon 0, and on success focus moves to the confirm field.
        newPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String password = newPasswordInput.getText().toString().trim();
                    if (password.length() == 0 ||
                        password.length() < 8 ||
                        !appUtils.isValidPassword(password)) {
                        if (password.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be " +
                                               "of at least 1 digit and 1 special symbol");
                        }
                        showErrorIcon(0);
                    } else {
                        // A tick here only covers the new password's own rules; matching is
                        // checked when the confirm field gains focus or its text changes.
                        showSuccessIcon(0);
                        confirmPasswordInput.requestFocus();
                    }
                    return true;
                }

                return false;
            }
        });
        confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
        // On Done, fails if the confirm value is blank, the new password is under 8 characters,
        // the confirm value fails isValidPassword, or appUtils.isEqual reports the two different.
        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();
                    String newPassword = newPasswordInput.getText().toString().trim();
                    
                    if (confirmPassword.length() == 0 || newPassword.length() < 8 || !appUtils
                            .isValidPassword(confirmPassword) || !appUtils
                                    .isEqual(newPassword, confirmPassword)) {
                        if (confirmPassword.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            // A mismatch marks both icons with crosses; other failures mark only
                            // the confirm icon, and full success puts ticks on both.
                            if (!appUtils.isEqual(newPassword, confirmPassword)) {
                                appUtils.showToast("Passwords Not Matching");
                                showErrorIcon(0);
                            } else {
                                appUtils.showToast("Password should be between 8 & 16 characters and" +
                                                   " be " +
                                                   "of at least 1 digit and 1 special symbol");
                            }
                        }
                        showErrorIcon(1);
                    } else {
                        showSuccessIcon(0);
                        showSuccessIcon(1);
                    }
                    return true;
                }
                
                return false;
            }
        });
        
        // Runs on each focus change but tests confirmPasswordInput.hasFocus(), so it only acts
        // when the confirm field gains focus. It re-checks the new password's rules first, and
        // only a valid new password goes on to the match test.
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (confirmPasswordInput.hasFocus()) {
                    String newPassword = newPasswordInput.getText().toString().trim();
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();
                    
                    if (newPassword.length() == 0 || newPassword.length() < 8 || !appUtils
                            .isValidPassword(newPassword)) {
                        if (newPassword.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be " +
                                               "of at least 1 digit and 1 special symbol");
                        }
                        showErrorIcon(0);
                    } else {
                        // The match test uses whatever the confirm field holds at that moment, so
                        // an empty or partly typed value also leads to the mismatch toast and
                        // cross on icon 0.
                        if (!appUtils.isEqual(newPassword, confirmPassword)) {
                            appUtils.showToast("Passwords Not Matching");
                            showErrorIcon(0);
                        } else {
                            showSuccessIcon(0);
                        }
                    }
                }
            }
        });
        
        currentEmailPasswordInput.addTextChangedListener(currentEmailPasswordWatcher);
        // On Next, validates the email form's password and marks icon 3; unlike the password form
        // it does not move focus.
        currentEmailPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String password = currentEmailPasswordInput.getText().toString().trim();
                    if (password.length() == 0 ||
                        password.length() < 8 ||
                        !appUtils.isValidPassword(password)) {
                        if (password.length() == 0) {
                            appUtils.showToast("Password cannot be Blank");
                        } else {
                            appUtils.showToast("Password should be between 8 & 16 characters and be " +
                                               "of at least 1 digit and 1 special symbol");
                        }
                        showErrorIcon(3);
                    } else {
                        showSuccessIcon(3);
                    }
                    return true;
                }
                
                return false;
            }
        });
        // newUsernameWatcher is declared further down, but instance field initializers run at
        // construction, so it is already set when bindViews runs.
        newUsernameInput.addTextChangedListener(newUsernameWatcher);
    }
    
    /**
     * Inflates the layout, binds views, builds the helpers and the API service, loads the tokens
     * from the session, shows the form selected by the arguments and wires the submit button.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        bindViews(view);

        fontHelper = new FontHelper(getActivity());
        cryptoHelper = new AesCrypto();
        // requireNonNull throws if the fragment has no context, so this must only run while
        // attached, as onCreateView normally is.
        sessionManager = new UserSession(Objects.requireNonNull(getContext()));
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        progressDialog = new CustomProgressDialog(Objects.requireNonNull(getActivity()));
        appUtils = new AppHelper(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity())
                .create(ZentalorApi.class);

        // All three forms start hidden, so a missing bundle or an unknown "setting" value shows no
        // form at all.
        emailLayout.setVisibility(View.GONE);

        passwordLayout.setVisibility(View.GONE);
        usernameLayout.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            settingType = bundle.getString("setting");
            // A bundle must carry a "setting" string; a null value reaching the switch throws
            // NullPointerException, and the assert only checks this when assertions are enabled.
            assert settingType != null;
            // "0" shows the password form, "1" the email form and "2" the username form; the
            // submit handler uses the same codes.
            switch (settingType) {
                case "0":
                    passwordLayout.setVisibility(View.VISIBLE);
                    usernameLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    break;
                case "1":
                    usernameLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    emailLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    usernameLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
        
        accountSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty settingType, or a value outside "0" to "2", a tap does nothing.
                if (!settingType.equals("")) {
                    switch (settingType) {
                        case "0":
                            // Fields are trimmed here, so spaces typed around a password are
                            // dropped both for validation and in the request.
                            String currentPassword = currentPasswordInput.getText().toString().trim();
                            String password = newPasswordInput.getText().toString().trim();

                            String confirmPassword = confirmPasswordInput.getText().toString().trim();
                            
                            boolean isPassDataCorrect = validatePasswordChange(currentPassword, password,
                                                                               confirmPassword);
                            if (isPassDataCorrect) {
                                // JSONObject.quote wraps each value in double quotes and escapes
                                // characters such as quotes or backslashes. The HashMap's toString
                                // form, e.g. {password="abc", api_token="t"}, can then be parsed
                                // back by JSONObject, which accepts '=' between a key and its
                                // value; key order does not matter.
                                Map<String, String> params = new HashMap<>();

                                params.put("api_token", JSONObject.quote(apiToken));
                                params.put("old_password", JSONObject.quote(currentPassword));
                                params.put("password", JSONObject.quote(password));
                                params.put("password_confirmation", JSONObject.quote(confirmPassword));

                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(params.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The key is fetched on every submit and stored in the field that
                                // the reply callback later uses to decrypt; an empty key skips the
                                // request with no dialog or toast.
                                encryptionKey= cryptoHelper.getDefaultDecrypted();
                                if (!encryptionKey.equals("")){
                                    try {
                                        assert jsonObject != null;
                                        String encryptedString = cryptoHelper.encrypt(jsonObject.toString(),
                                                encryptionKey.trim());
                                        // The dialog is shown before the asynchronous call starts;
                                        // changePassword's callbacks, or its offline branch, are
                                        // responsible for what follows.
                                        progressDialog.show();
                                        changePassword(encryptedString.trim());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            break;
                        case "1":
                            // Email flow: same steps as the password case, with email and password
                            // as the only fields besides api_token.
                            String email = newEmailInput.getText().toString().trim();
                            String password2 = currentEmailPasswordInput.getText().toString().trim();
                            
                            boolean isEmailDataCorrect = validateEmailChange(email, password2);
                            if (isEmailDataCorrect) {
                                Map<String, String> params = new HashMap<>();
                                params.put("api_token", JSONObject.quote(apiToken));
                                params.put("email", JSONObject.quote(email));
                                params.put("password", JSONObject.quote(password2));
                                
                                JSONObject jsonObject2 = null;
                                try {
                                    jsonObject2 = new JSONObject(params.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                encryptionKey= cryptoHelper.getDefaultDecrypted();
                                if (!encryptionKey.equals("")){
                                    try {
                                        assert jsonObject2 != null;
                                        String encryptedString = cryptoHelper.encrypt(jsonObject2.toString(),
                                                encryptionKey.trim());
                                        progressDialog.show();
                                        changeEmail(encryptedString.trim());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case "2":

                            // Username flow: same steps, with username and password as the only
                            // fields besides api_token.
                            String username = newUsernameInput.getText()
                                    .toString()
                                    .trim();
                            String password3 = currentUsernamePasswordInput.getText().toString().trim();
                            
                            boolean isUsernameDataCorrect = validateUsernameChange(username,
                                                                                   password3);
                            if (isUsernameDataCorrect) {
                                Map<String, String> params = new HashMap<>();
                                params.put("api_token", JSONObject.quote(apiToken));
                                params.put("username", JSONObject.quote(username));
                                params.put("password", JSONObject.quote(password3));
                                
                                JSONObject jsonObject3 = null;
                                try {
                                    jsonObject3 = new JSONObject(params.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                encryptionKey= cryptoHelper.getDefaultDecrypted();
                                if (!encryptionKey.equals("")){
                                    try {
                                        assert jsonObject3 != null;
                                        String encryptedString = cryptoHelper.encrypt(jsonObject3.toString(),
                                                encryptionKey.trim());
                                        progressDialog.show();
                                        changeUsername(encryptedString.trim());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            
                            break;
                    }
                }
            }
        });
        
        return view;
    }
    
    /**
     * Re-reads access_token from a fresh UserSession, sends the encrypted body through
     * updatePassword and handles the reply asynchronously. A successful HTTP reply is decrypted
     * with encryptionKey and parsed for "status" and "message"; the message is shown either way,
     * and success also pops back through onBackPressed.
     */
    private void changePassword(String value) {
        if (AppHelper.isNetworkConnected(getActivity())) {
            UserSession sessionManager = new UserSession(getActivity());
            HashMap<String, String> user = sessionManager.getUserData();
            String accessToken = user.get("access_token");

            Call<String> call = apiService.updatePassword("Yes",
                    "Yes", accessToken, value
            );
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        if (result != null) {
                            String decryptedResponse = cryptoHelper.decrypt(result,
                                    encryptionKey.trim());
                            // An empty decryption result or the literal "error" is treated as
                            // undecodable: the dialog closes without any message.
                            if (decryptedResponse.equals("") || decryptedResponse.equals("error")) {
                                progressDialog.dismiss();
                            } else{
                                try {
                                    JSONObject json = new JSONObject(decryptedResponse);
                                    boolean success = json.getBoolean("status");
                                    String messageString = json.getString("message");
                                    
                                    if (success) {
                                        progressDialog.dismiss();
                                        appUtils.showToast(messageString);
                                        if (getActivity() != null) {
                                            getActivity().onBackPressed();
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        appUtils.showToast(messageString);
                                    }
                                } catch (JSONException e) {
                                    // A reply without "status" or "message" lands here with no
                                    // toast; the dismiss after the if/else still closes the
                                    // dialog.
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            progressDialog.dismiss();
                        }

                    } else {
                        progressDialog.dismiss();
                        // Only the listed status codes produce a toast with the HTTP reason
                        // phrase; any other unsuccessful code just closes the dialog silently.
                        if (response.code() == 401
                                || response.code() == 403
                                || response.code() == 404
                                || response.code() == 405
                                || response.code() == 422
                                || response.code() == 500
                                || response.code() == 5000
                                || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                    // Runs on every onResponse path, so the dialog is closed even when parsing
                    // threw.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // Network or conversion failures show the throwable's message; appending ""
                    // turns a null message into the text "null" rather than passing null.
                    progressDialog.dismiss();
                    appUtils.showToast(t.getMessage() + "");
                }
            });
        } else {
            appUtils.showToast(getActivity().getResources().getString(R.string.noInternetConnection));
        }
    }
    
    /**
     * Same request and reply handling as changePassword, sent through updateEmail, except that
     * only the literal "error" counts as undecodable. On success it opens Activity_Verify instead
     * of going back.
     */
    private void changeEmail(String value) {
        if (AppHelper.isNetworkConnected(getActivity())) {
            UserSession sessionManager = new UserSession(getActivity());
            HashMap<String, String> user = sessionManager.getUserData();
            String accessToken = user.get("access_token");

            Call<String> call = apiService.updateEmail("Yes",
                    "Yes", accessToken, value
            );
            call.enqueue(new Callback<String>() {
                
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        if (result != null) {
                            String decryptedResponse = cryptoHelper.decrypt(result,
                                    encryptionKey.trim());
                            if (decryptedResponse.equals("error")) {
                                progressDialog.dismiss();
                            } else {
                                try {
                                    JSONObject json = new JSONObject(decryptedResponse);
                                    boolean success = json.getBoolean("status");
                                    String messageString = json.getString("message");
                                    
                                    if (success) {
                                        progressDialog.dismiss();
                                        appUtils.showToast(messageString);

                                        // The email passed on is read from the field when the
                                        // reply arrives, so it is whatever the field holds at that
                                        // moment. CALLED_BY tells Activity_Verify which screen
                                        // started it; request code 101 is what onActivityResult
                                        // waits for.
                                        Intent intent = new Intent(getActivity(),
                                                                   Activity_Verify.class);
                                        intent.putExtra("email",
                                                        newEmailInput.getText()
                                                                .toString()
                                                                .trim());
                                        intent.putExtra("CALLED_BY",
                                                        "CALLED_BY_FRAGMENT_ACCOUNT_SETTINGS");
                                        startActivityForResult(intent,
                                                               101);
                                    } else {
                                        progressDialog.dismiss();
                                        appUtils.showToast(messageString);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        if (response.code() == 401
                                || response.code() == 403
                                || response.code() == 404
                                || response.code() == 405
                                || response.code() == 422
                                || response.code() == 500
                                || response.code() == 5000
                                || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                    progressDialog.dismiss();
                }
                
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    appUtils.showToast(t.getMessage() + "");
                    progressDialog.dismiss();
                }
            });
        } else {
            appUtils.showToast(getActivity().getResources().getString(R.string.noInternetConnection));
        }
    }
    
    /**
     * Asks the server whether a username is free; unlike the change requests, api token and
     * username go as plain arguments and the reply is a parsed JsonObject, not an encrypted
     * string. "status" true puts a tick on icon 4; false puts a cross there and shows the server's
     * "message".
     */
    private void checkUsernameAvailable(String _apiToken, String username) {
        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
            UserSession sessionManager = new UserSession(getActivity());
            HashMap<String, String> user = sessionManager.getUserData();
            String accessToken = user.get("access_token");

            Call<JsonObject> call = apiService.checkUsername("Yes",
                    "No", accessToken,
                    _apiToken, username
            );
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call,
                                       @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        // requireNonNull throws if a successful reply has an empty body, and a
                        // missing "message" or "status" key also throws before any icon is set.
                        String message = Objects.requireNonNull(response.body())
                                .get("message").getAsString();
                        if (Objects.requireNonNull(response.body()).get("status")
                                .getAsBoolean()) {
                            showSuccessIcon(4);
                            newUsernameIcon.setVisibility(View.VISIBLE);
                        } else {
                            showErrorIcon(4);
                            newUsernameIcon.setVisibility(View.VISIBLE);
                            appUtils.showToast(message);
                        }
                    } else {
                        progressDialog.dismiss();
                        if (response.code() == 401
                                || response.code() == 403
                                || response.code() == 404
                                || response.code() == 405
                                || response.code() == 422
                                || response.code() == 500
                                || response.code() == 5000
                                || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                    progressDialog.dismiss();
                }
                
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    appUtils.showToast(t.getMessage() + "");
                    progressDialog.dismiss();
                }
            });
        } else {
            appUtils.showToast(getActivity().getResources().getString(R.string.noInternetConnection));
        }
    }
    
    /**
     * Triggers an availability check for each change once the trimmed text reaches 5 characters;
     * shorter text just hides icon 4. Typing "alice1" sends one request for "alice" and another
     * for "alice1", and whichever reply arrives last decides the icon.
     */
    private final TextWatcher newUsernameWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming first means "  bob  " counts as 3 characters and does not trigger a
            // request.
            String username = s.toString().trim();
            if (username.length() >= 5) {
                checkUsernameAvailable(apiToken, username);
            } else {
                newUsernameIcon.setVisibility(View.INVISIBLE);
            }
        }
    };
    
    /**
     * Reuses the field sessionManager and overwrites the accessToken field before calling
     * updateUsername. A decoded reply with status true shows the message, stores the trimmed
     * username from the input in the session and pops back; status false shows the message.
     */
    private void changeUsername(String value) {
        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
            HashMap<String, String> user;
            user = sessionManager.getUserData();
            accessToken = user.get("access_token");

            Call<String> call = apiService.updateUsername("Yes",
                    "Yes", accessToken, value
            );
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        String decryptedResponse = cryptoHelper.decrypt(result,
                                encryptionKey.trim());
                        // An empty decryption result skips parsing; the isShowing check after the
                        // if/else then closes the dialog.
                        if (!decryptedResponse.equals("")) {
                            try {
                                JSONObject json = new JSONObject(decryptedResponse);
                                boolean success = json.getBoolean("status");
                                String messageString = json.getString("message");
                                
                                if (success) {
                                    appUtils.showToast(messageString);

                                    sessionManager.setUsername(newUsernameInput.getText()
                                            .toString()
                                            .trim());
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    // The check is case-sensitive: "Invalid password" puts a cross
                                    // on icon 5, while "username taken" leaves the icons unchanged
                                    // and only shows the toast.
                                    if (!messageString.trim().contains("username")) {
                                        showErrorIcon(5);
                                    }
                                    appUtils.showToast(messageString);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        if (response.code() == 401
                                || response.code() == 403
                                || response.code() == 404
                                || response.code() == 405
                                || response.code() == 422
                                || response.code() == 500
                                || response.code() == 5000
                                || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                    // The success and status-false paths above never dismiss the dialog
                    // themselves, so this final check closes it for them.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    appUtils.showToast(t.getMessage() + "");
                }
            });
        } else {
            appUtils.showToast(getActivity().getResources().getString(R.string.noInternetConnection));
        }
    }
    
    /**
     * Any result for request 101, whatever its resultCode, clears both email fields and leaves
     * this screen, so closing Activity_Verify always ends the email change flow here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // look for the result code and do the desired work
        if (requestCode == 101) {
            newEmailInput.setText("");
            currentEmailPasswordInput.setText("");
            getActivity().onBackPressed();
        }
    }
    
    /**
     * Applies semi-bold fonts to titles and the button, regular fonts to labels and light fonts to
     * inputs; it relies on onCreateView having already bound the views and created fontHelper.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fontHelper.applySemiBoldFont(changePasswordLabel);
        fontHelper.applySemiBoldFont(changeUsernameLabel);
        fontHelper.applySemiBoldFont(changeEmailLabel);

        fontHelper.applySansRegularFont(currentPasswordLabel);
        fontHelper.applySansRegularFont(newPasswordLabel);
        fontHelper.applySansRegularFont(confirmPasswordLabel);

        fontHelper.applySansRegularFont(newUsernameLabel);
        fontHelper.applySansRegularFont(currentUsernamePasswordLabel);

        fontHelper.applySansRegularFont(newEmailLabel);
        fontHelper.applySansRegularFont(currentEmailPasswordLabel);

        fontHelper.applyLightFont(currentPasswordInput);
        fontHelper.applyLightFont(newPasswordInput);
        fontHelper.applyLightFont(confirmPasswordInput);
        fontHelper.applyLightFont(newUsernameInput);
        fontHelper.applyLightFont(currentUsernamePasswordInput);
        fontHelper.applyLightFont(newEmailInput);
        fontHelper.applyLightFont(currentEmailPasswordInput);
        fontHelper.applySemiBoldFont(accountSettingsButton);
    }
    
    /**
     * Attaching to a host that does not implement FragmentInteractionListener throws a
     * RuntimeException, so only implementing activities can host this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                                       "OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    /**
     * Maps a flag to its status icon (0 new password, 1 confirm, 2 new email, 3 email form
     * password, 4 new username, 5 username form password, 6 current password), makes it visible
     * and sets the red cancel drawable. Flags outside 0 to 6 leave icon null, and setVisibility
     * then throws.
     */
    private void showErrorIcon(int flag) {
        ImageView icon = null;
        switch (flag) {
            case 0:
                icon = newPasswordIcon;
                break;
            case 1:
                icon = confirmPasswordIcon;
                break;
            case 2:
                icon = newEmailIcon;
                break;
            case 3:
                icon = currentEmailPasswordIcon;
                break;
            case 4:
                icon = newUsernameIcon;
                break;
            case 5:
                icon = currentUsernamePasswordIcon;
                break;
            case 6:
                icon = currentPasswordIcon;
                break;
        }
        assert icon != null;
        icon.setVisibility(View.VISIBLE);
        
        // From Lollipop on, the theme-aware getDrawable overload is used; older versions fall back
        // to the single-argument form. The theme comes from getActivity(), so this needs the
        // fragment attached.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48,
                                                             getActivity()
                                                                     .getApplicationContext()
                                                                     .getTheme()));
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_red_48));
        }
    }
    
    /**
     * Same flag-to-icon mapping and visibility handling as showErrorIcon, but it sets the right_48
     * drawable; it must only be given flags it has a case for, or icon stays null and the call
     * throws.
     */
    private void showSuccessIcon(int flag) {
        ImageView icon = null;
        switch (flag) {
            case 0:
                icon = newPasswordIcon;
                break;
            case 1:
                icon = confirmPasswordIcon;
                break;
            case 2:
                icon = newEmailIcon;
                break;
            case 3:
                icon = currentEmailPasswordIcon;
                break;
            case 4:
                icon = newUsernameIcon;
                break;
            case 6:
                icon = currentPasswordIcon;
                break;
        }
        assert icon != null;
        icon.setVisibility(View.VISIBLE);
        // Same version split as in showErrorIcon: the theme-aware overload from Lollipop on, the
        // single-argument getDrawable below that.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.right_48,
                                                             getActivity()
                                                                     .getApplicationContext()
                                                                     .getTheme()));
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
        }
    }
    
    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface FragmentInteractionListener {
    }
}
