/*
 * Creates a TLS socket factory whose trust store holds only the supplied certificates, with an
 * optional client key store for mutual authentication. Any exception along the way, including null
 * certificates, yields null instead of a factory.
 */
package com.iqiyi.selmeno;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS that trusts the given certificates, for the certificate retry of OkHttpEngine.
 */
public class SslUtils {

    /**
     * certificates: X.509 certificates to trust. keyStore and password: an optional client key
     * store (both null when the app has none). Null when the certificates can't be read.
     */
    public static SSLSocketFactory createSslSocketFactory(InputStream[] certificates, InputStream keyStore, String password) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so this factory does not trust the
            // platform's own certificates.
            trusted.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = factory.generateCertificate(in);
                // Aliases only need to be unique within the store, so entries are named "0", "1"
                // and so on in input order.
                trusted.setCertificateEntry(Integer.toString(index++), certificate);
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            KeyManager[] keyManagers = null;
            // The client store is used only when both the stream and the password are given; the
            // same password unlocks the store and its keys.
            if (keyStore != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance(KeyStore.getDefaultType());
                clientStore.load(keyStore, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure, closing every stream, including those after a
            // certificate that failed; errors from close are ignored.
            if (certificates != null) {
                for (InputStream in : certificates) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
