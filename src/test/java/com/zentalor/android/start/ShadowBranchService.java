package com.zentalor.android.start;

import android.net.Uri;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import io.branch.referral.Branch;

/**
 * The Branch link service, which cannot be reached here: a session started (or started again) by
 * the app with a link answers with the data that link was made with, as Branch's servers would;
 * with no link, or one it does not know, with no data.
 */
@Implements(Branch.InitSessionBuilder.class)
public class ShadowBranchService {

    /** The links Branch's servers know, by address, each with the data it was made with. */
    static final Map<String, JSONObject> links = new HashMap<>();

    @RealObject
    private Branch.InitSessionBuilder session;

    @Implementation
    protected void init() {
        Branch.BranchReferralInitListener callback = ReflectionHelpers.getField(session, "callback");
        Uri link = ReflectionHelpers.getField(session, "uri");
        if (callback != null) {
            JSONObject data = link == null ? null : links.get(link.toString());
            callback.onInitFinished(data == null ? new JSONObject() : data, null);
        }
    }

    @Implementation
    protected void reInit() {
        init();
    }
}
