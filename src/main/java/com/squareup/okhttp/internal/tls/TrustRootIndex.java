/*
 * Finds, for a certificate, the stored certificate matching its issuer and signature.
 */
package com.squareup.okhttp.internal.tls;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
