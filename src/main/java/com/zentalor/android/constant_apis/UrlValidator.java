/*
 * Reports whether a string both parses as a java.net.URL and converts to a URI, returning false
 * instead of throwing when either step fails.
 */
package com.zentalor.android.constant_apis;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class UrlValidator {

    public static boolean isValidUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (URISyntaxException | MalformedURLException exception) {
            return false;
        }
    }
}
