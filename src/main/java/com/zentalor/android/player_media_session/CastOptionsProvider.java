/*
 * Supplies the Cast framework's options. It selects the default media receiver application and
 * declares one custom message namespace that the app may use on a Cast session.
 */
package com.zentalor.android.player_media_session;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        List<String> supportedNamespaces = new ArrayList<>();
        // Cast namespaces must start with "urn:x-cast:"; messages sent on any other namespace are
        // not declared here.
        supportedNamespaces.add("urn:x-cast:custom_namespace");
        return new CastOptions.Builder()
                .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
                .setSupportedNamespaces(supportedNamespaces)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the standard Cast one.
        return null;
    }
}
