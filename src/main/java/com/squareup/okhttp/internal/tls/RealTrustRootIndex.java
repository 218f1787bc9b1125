/*
 * Indexes CA certificates by subject name. A certificate's issuer is found by looking up its
 * issuer name, then checking which candidate's public key verifies its signature.
 */
package com.squareup.okhttp.internal.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public final class RealTrustRootIndex implements TrustRootIndex {
    /**
     * Several certificates can share one subject, so each subject maps to a list, kept in
     * insertion order.
     */
    private final Map<X500Principal, List<X509Certificate>> subjectToCaCerts = new LinkedHashMap();

    public RealTrustRootIndex(X509Certificate... certificates) {
        for (X509Certificate certificate : certificates) {
            X500Principal subject = certificate.getSubjectX500Principal();
            List<X509Certificate> subjectCertificates = this.subjectToCaCerts.get(subject);
            if (subjectCertificates == null) {
                subjectCertificates = new ArrayList(1);
                this.subjectToCaCerts.put(subject, subjectCertificates);
            }
            subjectCertificates.add(certificate);
        }
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        List<X509Certificate> subjectCertificates = this.subjectToCaCerts.get(cert.getIssuerX500Principal());
        if (subjectCertificates == null) {
            return null;
        }
        for (X509Certificate caCert : subjectCertificates) {
            PublicKey publicKey = caCert.getPublicKey();
            try {
                // verify throws when the key does not match or cannot be used. Any exception moves
                // on to the next candidate, and null means no candidate verified.
                cert.verify(publicKey);
                return caCert;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
