/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the start and account
 * jobs: version check, countries, email check, register, verify, resend code, login, guest and
 * social login, forgotten password. Users live in State's "users" list; a user's pending one-time
 * codes are its members otp (email check), reset_otp (forgotten password) and pending_email /
 * pending_email_otp (change of email, written by the settings endpoints).
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Holds only static endpoint handlers and is never instantiated; Backend reaches them through the
 * two maps that register fills.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    /**
     * Handlers put in the plain map get the request as it came in. Those in the encrypted map get
     * request.decrypted(), and their reply is sent back through Cipher.encrypt. That is why the
     * encrypted handlers read payloadStr while the plain ones read str. Both guest names share one
     * handler, so guestRegister behaves exactly like guestLogin.
     */
    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("checkAppVersion", AccountEndpoints::checkAppVersion);
        plain.put("getCountries", AccountEndpoints::getCountries);
        plain.put("checkEmail", AccountEndpoints::checkEmail);
        plain.put("verifyAccountEmail", AccountEndpoints::verifyAccountEmail);
        plain.put("guestLogin", AccountEndpoints::guestLogin);
        plain.put("guestRegister", AccountEndpoints::guestLogin);
        encrypted.put("login", AccountEndpoints::login);
        encrypted.put("register", AccountEndpoints::register);
        encrypted.put("verifyEmail", AccountEndpoints::verifyEmail);
        encrypted.put("resendOtp", AccountEndpoints::resendOtp);
        encrypted.put("socialLogin", AccountEndpoints::socialLogin);
        encrypted.put("forgotPassword", AccountEndpoints::forgotPassword);
        encrypted.put("verifyForgotPasswordEmail", AccountEndpoints::verifyForgotPasswordEmail);
        encrypted.put("resetPassword", AccountEndpoints::resetPassword);
    }

    /**
     * Backend.serve calls every handler inside synchronized(state), so the reads and changes made
     * through this state need no locking of their own.
     */
    private static State state() {
        return Backend.state();
    }

    /** The user as the login replies carry it, with the session's tokens. */
    static JsonObject userData(JsonObject user, String accessToken) {
        // A user without country_id gets an empty country name and a country_id of 0 in the reply.
        JsonObject country = user.has("country_id") ? state().find("countries", user.get("country_id").getAsInt()) : null;
        // A reply built with an empty accessToken also has an empty refresh_token, as when
        // register answers an unverified direct user. Only a real session token makes
        // state().token() give a refresh token.
        return Json.obj(
                "id", user.get("id").getAsInt(),
                "provider", Json.str(user, "provider"),
                "provider_id", Json.str(user, "provider_id"),
                "first_name", Json.str(user, "first_name"),
                "last_name", Json.str(user, "last_name"),
                "username", Json.str(user, "username"),
                "email", Json.str(user, "email"),
                "type", Json.str(user, "type"),
                "image", state().url(Json.str(user, "image")),
                "country", country == null ? "" : Json.str(country, "name"),
                "state", Json.str(user, "state"),
                "city", Json.str(user, "city"),
                "country_id", user.has("country_id") ? user.get("country_id").getAsInt() : 0,
                "api_token", Json.str(user, "api_token"),
                "discreet", Json.str(user, "discreet"),
                "access_token", accessToken,
                "refresh_token", accessToken.isEmpty() ? "" : state().token(),
                "expires_in", 86400,
                "sendbird_flag", false,
                "sendbird_id", Json.str(user, "username"));
    }

    /** Where a signed-in user goes next: the category picker until some categories are chosen. */
    private static String nextScreen(JsonObject user) {
        // A missing or empty category_ids list both mean the category picker. A user with
        // category_ids [3] goes to feed.
        return !user.has("category_ids") || user.getAsJsonArray("category_ids").size() == 0 ? "select_category" : "feed";
    }

    /**
     * The email match is tried first. So if one user's email equals another user's username, the
     * login string finds the user with that email.
     */
    private static JsonObject userByLogin(String login) {
        JsonObject user = state().findBy("users", "email", login);
        return user != null ? user : state().findBy("users", "username", login);
    }

    /**
     * Writes a fresh code over any code already in that member, so only the last code sent is
     * accepted. The mail text is purpose + " code: " + code, which is what Backend.mailbox hands
     * to tests.
     */
    private static void sendCode(JsonObject user, String member, String purpose) {
        String code = state().code();
        user.addProperty(member, code);
        state().sendMail(Json.str(user, "email"), purpose + " code: " + code);
    }

    /** "1.2.10" against "1.3": negative when a is older. */
    private static int compareVersions(String a, String b) {
        // Compares the dot-separated parts as numbers, left to right. For "1.2.10" against "1.3",
        // the first parts are 1 and 1, then 2 is less than 3, so the result is negative. A missing
        // part counts as 0, so "1.2" equals "1.2.0". Each non-digit character becomes '0' before
        // parsing, so "2b" reads as 20.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static JsonElement checkAppVersion(Request request) {
        JsonObject version = state().appVersion();
        // With no versionName, the app counts as version "0", which is older than any latest with
        // a nonzero part.
        String installed = request.str("versionName").isEmpty() ? "0" : request.str("versionName");
        boolean marketPlace = version.get("market_place").getAsBoolean();
        // An installed version equal to or newer than latest is up to date and gets playlist_sync.
        // Anything older gets status false with an update notice.
        if (compareVersions(installed, Json.str(version, "latest")) >= 0) {
            return Json.obj("status", true, "market_place", marketPlace,
                    "playlist_sync", version.get("playlist_sync").getAsInt());
        }
        // The update is forced only below minimum. With latest 1.3 and minimum 1.2, an installed
        // 1.2.5 gets force_update "No", and 1.1 gets "Yes".
        boolean forced = compareVersions(installed, Json.str(version, "minimum")) < 0;
        return Json.obj("status", false, "market_place", marketPlace,
                "data", Json.obj("force_update", forced ? "Yes" : "No",
                        "title", "Update available",
                        "description", "Version " + Json.str(version, "latest") + " is out; you have " + installed + "."));
    }

    private static JsonElement getCountries(Request request) {
        JsonArray countries = new JsonArray();
        // Makes one reply entry per stored country. The name is repeated as title, and the stored
        // iso3 goes out as countries_iso_code_3.
        for (JsonElement item : state().list("countries")) {
            JsonObject country = item.getAsJsonObject();
            countries.add(Json.obj("id", country.get("id").getAsInt(), "name", Json.str(country, "name"),
                    "title", Json.str(country, "name"), "code", Json.str(country, "code"),
                    "countries_iso_code_3", Json.str(country, "iso3")));
        }
        return Json.obj("status", true, "message", "", "data", countries);
    }

    private static JsonElement checkEmail(Request request) {
        // The only format check is the '@'. The trimmed address decides whether the app is sent to
        // register or to login.
        String email = request.str("email").trim();
        if (!email.contains("@")) {
            return Json.obj("status", false, "message", "Enter a valid email address", "navigate", "");
        }
        if (state().findBy("users", "email", email) == null) {
            return Json.obj("status", true, "message", "No account uses this email yet", "navigate", "register");
        }
        return Json.obj("status", true, "message", "Enter your password", "navigate", "login");
    }

    private static JsonElement login(Request request) {
        // Fails with the same message whether the user is missing or the password differs.
        JsonObject user = userByLogin(request.payloadStr("username"));
        if (user == null || !Json.str(user, "password").equals(request.payloadStr("password"))) {
            return Json.obj("status", false, "message", "The email or password is wrong", "navigate", "");
        }
        // A correct password on an unverified account sends a new code on every attempt, replacing
        // the previous one, and opens no session.
        if (!user.get("verified").getAsBoolean()) {
            sendCode(user, "otp", "Your verification");
            return Json.obj("status", false, "message", "Verify your email first", "navigate", "verify_email",
                    "email", Json.str(user, "email"));
        }
        // A session opens only after both checks pass. category_notification_data is "0" while the
        // user still has no categories.
        String token = state().openSession(user);
        return Json.obj("status", true, "message", "Welcome back", "data", userData(user, token),
                "category_notification_data", "select_category".equals(nextScreen(user)) ? "0" : "1");
    }

    /**
     * A registration counts as direct when provider is empty or "Direct". Only direct
     * registrations must pass the password checks and verify by code.
     */
    private static JsonElement register(Request request) {
        String email = request.payloadStr("email").trim();
        String provider = request.payloadStr("provider");
        boolean direct = provider.isEmpty() || provider.equals("Direct");
        if (!email.contains("@")) {
            return Json.obj("status", false, "message", "Enter a valid email address", "navigate", "");
        }
        // A taken email is refused before any guest account is looked at, so a guest cannot take
        // over another user's address.
        if (state().findBy("users", "email", email) != null) {
            return Json.obj("status", false, "message", "The email has already been taken", "navigate", "");
        }
        String password = request.payloadStr("password");
        if (direct && (password.length() < 6 || !password.equals(request.payloadStr("password_confirmation")))) {
            return Json.obj("status", false, "message", "The passwords must match and have 6 characters or more", "navigate", "");
        }
        // A guest who registers keeps the guest account, which becomes a full one.
        JsonObject user = state().findBy("users", "username", request.payloadStr("guest_username"));
        // A new record is made unless guest_username names a user whose type is guest. When a
        // guest is reused, its id, image and categories stay.
        if (user == null || !Json.str(user, "type").equals("guest")) {
            user = new JsonObject();
            user.addProperty("id", state().nextId("users"));
            user.add("category_ids", new JsonArray());
            user.addProperty("image", "images/user-" + state().nextId("users") + ".png");
            user.addProperty("discreet", "N");
            state().list("users").add(user);
        }
        // The username is built from the part before '@', keeping only letters, digits and
        // underscore. While that name is taken, trailing digits are cut and n is appended: ann
        // becomes ann2, then ann3. A taken bob7 becomes bob2.
        String username = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_]", "");
        for (int n = 2; state().findBy("users", "username", username) != null; n++) {
            username = username.replaceAll("\\d+$", "") + n;
        }
        user.addProperty("first_name", request.payloadStr("first_name"));
        user.addProperty("last_name", "");
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("type", "user");
        user.addProperty("provider", direct ? "Direct" : provider);
        user.addProperty("provider_id", request.payloadStr("provider_id"));
        // Social registrations are verified at once. A direct one stays unverified until
        // verifyEmail.
        user.addProperty("verified", !direct);
        if (direct) {
            // The direct reply carries userData with an empty token, so no session or refresh
            // token exists yet.
            sendCode(user, "otp", "Your verification");
            return Json.obj("status", true, "message", "We sent a code to " + email, "navigate", "verify_email",
                    "data", userData(user, ""));
        }
        String token = state().openSession(user);
        return Json.obj("status", true, "message", "Welcome", "navigate", nextScreen(user), "data", userData(user, token));
    }

    private static JsonElement verifyEmail(Request request) {
        JsonObject user = state().findBy("users", "email", request.payloadStr("email"));
        // An empty stored otp fails, so a user with no pending code cannot pass by sending an
        // empty otp.
        if (user == null || Json.str(user, "otp").isEmpty() || !Json.str(user, "otp").equals(request.payloadStr("otp"))) {
            return Json.obj("status", false, "message", "The code is not valid");
        }
        // Removing the code makes it single-use. Verifying also signs the user in.
        user.remove("otp");
        user.addProperty("verified", true);
        String token = state().openSession(user);
        return Json.obj("status", true, "message", "Your email is verified", "navigate", nextScreen(user),
                "data", userData(user, token));
    }

    private static JsonElement resendOtp(Request request) {
        JsonObject user = state().findBy("users", "email", request.payloadStr("email"));
        // Verified users get no new code, because resend only serves registration and login of
        // unverified accounts.
        if (user == null || user.get("verified").getAsBoolean()) {
            return Json.obj("status", false, "message", "There is no email to verify");
        }
        sendCode(user, "otp", "Your verification");
        return Json.obj("status", true, "message", "A new code was sent");
    }

    /**
     * Acts on the user request.user() gives, comparing the plain "pin" field with
     * pending_email_otp.
     */
    private static JsonElement verifyAccountEmail(Request request) {
        JsonObject user = request.user();
        // An empty pending code fails, so the email cannot be swapped when no change is pending.
        if (Json.str(user, "pending_email_otp").isEmpty() || !Json.str(user, "pending_email_otp").equals(request.str("pin"))) {
            return Json.obj("status", false, "message", "The code is not valid");
        }
        // The new address takes effect only here. Both pending members are then removed, so the
        // same pin cannot be used again.
        user.addProperty("email", Json.str(user, "pending_email"));
        user.remove("pending_email");
        user.remove("pending_email_otp");
        return Json.obj("status", true, "message", "Your email is changed");
    }

    /** guestLogin and guestRegister: the device's guest account, made on its first call. */
    private static JsonElement guestLogin(Request request) {
        // Keeps one guest account per androidId. Later calls with the same id reuse it and open a
        // new session each time.
        String device = request.str("androidId");
        if (device.isEmpty()) {
            return Json.obj("status", false, "message", "No device id", "navigate", "");
        }
        JsonObject user = state().findBy("users", "android_id", device);
        if (user == null) {
            int id = state().nextId("users");
            // deviceToken and ipAddress are recorded only when the guest is first made.
            user = Json.obj("id", id, "first_name", "Guest", "last_name", "", "username", "guest" + id,
                    "email", "", "password", "", "type", "guest", "provider", "Guest", "provider_id", "",
                    "verified", true, "image", "images/user-guest.png", "state", "", "city", "",
                    "discreet", "N", "android_id", device, "device_token", request.str("deviceToken"),
                    "ip_address", request.str("ipAddress"));
            user.add("category_ids", new JsonArray());
            state().list("users").add(user);
        }
        String token = state().openSession(user);
        return Json.obj("status", true, "message", "Welcome", "navigate", nextScreen(user), "data", userData(user, token));
    }

    private static JsonElement socialLogin(Request request) {
        String provider = request.payloadStr("provider");
        JsonObject user = null;
        // A user matches when the provider agrees ignoring case and the provider_id is non-empty
        // and exactly equal. The loop does not stop early, so if several match, the last one in
        // the list wins.
        for (JsonElement item : state().list("users")) {
            JsonObject candidate = item.getAsJsonObject();
            if (Json.str(candidate, "provider").equalsIgnoreCase(provider)
                    && !request.payloadStr("provider_id").isEmpty()
                    && Json.str(candidate, "provider_id").equals(request.payloadStr("provider_id"))) {
                user = candidate;
            }
        }
        // With no match, the app is sent to register with blocked false. A user whose blocked
        // member is true is refused before any session opens.
        if (user == null) {
            return Json.obj("status", false, "blocked", false, "message", "No account is linked to this " + provider + " login",
                    "navigate", "register");
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            return Json.obj("status", false, "blocked", true, "message", "This account is blocked", "navigate", "");
        }
        String token = state().openSession(user);
        return Json.obj("status", true, "message", "Welcome back", "navigate", nextScreen(user), "data", userData(user, token));
    }

    private static JsonElement forgotPassword(Request request) {
        JsonObject user = state().findBy("users", "email", request.payloadStr("email"));
        // Guests cannot reset a password. The code goes into reset_otp, apart from otp, so a
        // pending verification code is left as it was.
        if (user == null || Json.str(user, "type").equals("guest")) {
            return Json.obj("status", false, "message", "No account uses this email");
        }
        sendCode(user, "reset_otp", "Your password reset");
        return Json.obj("status", true, "message", "We sent a code to " + Json.str(user, "email"),
                "data", Json.obj("email", Json.str(user, "email")));
    }

    private static JsonElement verifyForgotPasswordEmail(Request request) {
        JsonObject user = state().findBy("users", "email", request.payloadStr("email"));
        // Both an empty stored code and a wrong one fail.
        if (user == null || Json.str(user, "reset_otp").isEmpty() || !Json.str(user, "reset_otp").equals(request.payloadStr("otp"))) {
            return Json.obj("status", false, "message", "The code is not valid");
        }
        // Exchanges the single-use code for the reset_allowed flag, which resetPassword requires.
        user.remove("reset_otp");
        user.addProperty("reset_allowed", true);
        return Json.obj("status", true, "message", "Choose a new password", "email", Json.str(user, "email"),
                "navigate", "forgot_password_reset");
    }

    private static JsonElement resetPassword(Request request) {
        JsonObject user = state().findBy("users", "email", request.payloadStr("email"));
        // Without the flag, meaning no verified reset code, the password cannot be changed.
        if (user == null || !user.has("reset_allowed")) {
            return Json.obj("status", false, "message", "Verify the code from the email first", "navigate", "");
        }
        String password = request.payloadStr("password");
        // Uses the same six-character and confirmation rules as direct registration.
        if (password.length() < 6 || !password.equals(request.payloadStr("password_confirmation"))) {
            return Json.obj("status", false, "message", "The passwords must match and have 6 characters or more", "navigate", "");
        }
        // The flag is removed once the password changes, so each verified code allows one reset.
        // closeSessions is then called for the user, and the app is sent to login.
        user.addProperty("password", password);
        user.remove("reset_allowed");
        state().closeSessions(user);
        return Json.obj("status", true, "message", "Your password is changed", "navigate", "login");
    }
}
