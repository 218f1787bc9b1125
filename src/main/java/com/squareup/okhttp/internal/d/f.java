package com.squareup.okhttp.internal.d;

import java.security.cert.X509Certificate;

public interface f {
    /**
     * Returns the known certificate that signed the given one, or null.
     */
    X509Certificate a(X509Certificate x509Certificate);
}
