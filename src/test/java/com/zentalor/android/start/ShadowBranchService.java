package com.zentalor.android.start;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import io.branch.referral.Branch;

/**
 * The Branch link service, which cannot be reached here: a session started (or started again) by
 * the app answers with the data of the link the phone opened last, as Branch's servers would.
 */
@Implements(Branch.InitSessionBuilder.class)
public class ShadowBranchService {

    /** The data the opened link was made with; an empty object when no link was opened. */
    static JSONObject openedLink = new JSONObject();

    @RealObject
    private Branch.InitSessionBuilder session;

    @Implementation
    protected void init() {
        Branch.BranchReferralInitListener callback = ReflectionHelpers.getField(session, "callback");
        if (callback != null) {
            callback.onInitFinished(openedLink, null);
        }
    }

    @Implementation
    protected void reInit() {
        init();
    }
}
