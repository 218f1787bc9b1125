/* Stand-in for OkHttp 2's DistinguishedNameParser (com.squareup.okhttp, not served here): finds
   an attribute of a certificate subject in its RFC 2253 form, where the most specific attribute
   comes first. */
package com.squareup.okhttp.internal.d;

import javax.security.auth.x500.X500Principal;

final class DistinguishedNameParser {
    private final String dn;

    DistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * The first value of the attribute type (e.g. "cn"), with escapes undone, or null.
     */
    String findMostSpecific(String attributeType) {
        int start = 0;
        boolean escaped = false;
        for (int i = 0; i <= dn.length(); i++) {
            char c = i < dn.length() ? dn.charAt(i) : ',';
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == ',' || c == '+') {
                String part = dn.substring(start, i);
                int equals = part.indexOf('=');
                if (equals > 0 && part.substring(0, equals).trim().equalsIgnoreCase(attributeType)) {
                    return unescape(part.substring(equals + 1));
                }
                start = i + 1;
            }
        }
        return null;
    }

    private static String unescape(String value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(i + 1);
                if (i + 2 < value.length() && Character.digit(next, 16) >= 0 && Character.digit(value.charAt(i + 2), 16) >= 0) {
                    out.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    out.append(next);
                    i++;
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
