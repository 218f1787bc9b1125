/*
 * Checks whether a TLS peer certificate is valid for a hostname. A regex picks the path. Hosts
 * shaped like IP addresses are compared as text against the certificate's iPAddress subject
 * alternative names. All other hosts are compared against its dNSName entries, lowercased and with
 * trailing dots normalised, allowing at most one leftmost wildcard label. The subject common name
 * is consulted only when the certificate has no dNSName entries. An SSLException from the session
 * or a CertificateParsingException while reading names leads to false or to no names instead of an
 * exception.
 */
package com.squareup.okhttp.internal.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class OkHostnameVerifier implements HostnameVerifier {
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();
    private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private OkHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first certificate of the peer chain is checked. An SSLException thrown by
            // getPeerCertificates, such as when the peer is unverified, yields false.
            return verify(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verify(String hostname, X509Certificate certificate) {
        return verifyAsIpAddress(hostname) ? verifyIpAddress(hostname, certificate) : verifyHostName(hostname, certificate);
    }

    static boolean verifyAsIpAddress(String host) {
        // matches() requires the whole host to fit one alternative, so "a1.b2" is not treated as
        // an address even though it contains digits and dots.
        return VERIFY_AS_IP_ADDRESS.matcher(host).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        // 7 = iPAddress entries of the subject alternative names
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int altNamesSize = altNames.size();
        for (int i = 0; i < altNamesSize; i++) {
            // This is a plain case-insensitive text comparison, so differently written forms of
            // the same address do not match.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyHostName(String hostname, X509Certificate certificate) {
        boolean hasDns = false;
        // Locale.US keeps the lowercasing independent of the device's default locale, whose case
        // rules for letters such as i can differ.
        hostname = hostname.toLowerCase(Locale.US);
        // 2 = dNSName entries of the subject alternative names
        List<String> altNames = getSubjectAltNames(certificate, 2);
        int altNamesSize = altNames.size();
        for (int i = 0; i < altNamesSize; i++) {
            // This is set on the first dNSName entry, so once any exists the common name is never
            // used, even if no entry matched.
            hasDns = true;
            if (verifyHostName(hostname, altNames.get(i))) {
                return true;
            }
        }
        if (hasDns) {
            return false;
        }
        // Without DNS names fall back to the subject's common name
        X500Principal principal = certificate.getSubjectX500Principal();
        DistinguishedNameParser nameParser = new DistinguishedNameParser(principal);
        // The value the parser returns for attribute cn is matched by the same rules. A
        // certificate with neither dNSName entries nor a cn fails.
        String cn = nameParser.findMostSpecific("cn");
        return cn != null ? verifyHostName(hostname, cn) : false;
    }

    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        // IP entries come first in the result, followed by DNS entries.
        List<String> ipSubjectAltNames = getSubjectAltNames(certificate, 7);
        List<String> dnsSubjectAltNames = getSubjectAltNames(certificate, 2);
        List<String> result = new ArrayList(ipSubjectAltNames.size() + dnsSubjectAltNames.size());
        result.addAll(ipSubjectAltNames);
        result.addAll(dnsSubjectAltNames);
        return result;
    }

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            // getSubjectAlternativeNames returns null when the certificate has no such extension.
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : subjectAltNames) {
                // Each entry is a list of [Integer type, value]. Entries that are null, shorter
                // than two, or have a null type or value are skipped.
                if (subjectAltName != null && subjectAltName.size() >= 2) {
                    Integer altNameType = (Integer) subjectAltName.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        // For types 2 and 7 the JDK supplies the value as a String, so the cast
                        // holds for the two types this class requests.
                        String altName = (String) subjectAltName.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // An unparseable extension is treated as having no names. For hostnames this leads on
            // to the common-name fallback.
            return Collections.emptyList();
        }
    }

    private boolean verifyHostName(String hostname, String pattern) {
        // This rejects empty input, a leading dot, and an empty last label such as
        // "example.com..".
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Appending a dot makes "example.com" and "example.com." compare equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + ".";
        }
        // Only the pattern is lowercased here; verifyHostName(String, X509Certificate) lowercased the
        // hostname before calling.
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return hostname.equals(pattern);
        }
        // A wildcard is accepted only as the whole leftmost label, and only once. "f*.com." and
        // "*.*.com." are rejected.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }
        // A hostname shorter than the pattern cannot fill the wildcard with at least one
        // character. The bare pattern "*." would otherwise match any single-label name such as
        // "foo.".
        if (hostname.length() < pattern.length() || "*.".equals(pattern)) {
            return false;
        }
        String suffix = pattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        return suffixStartIndexInHostname <= 0 || hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
    }
}
