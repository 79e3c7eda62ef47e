/*
 * Fetches a URL and returns its body as text. Each HTTPS call builds a fresh TLS context whose
 * trust managers come from the platform's default store. The whole response is read into memory
 * before it is returned.
 */
package eu.selveza.elmerio.ro.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Loads a page over HTTPS, on a TLS context of the platform's trusted certificates.
 */
public class ServiceHandler {

    private static final int TIMEOUT_MS = 60000;

    /** GETs the URL and returns the body; an HTTP error status throws IOException. */
    public String secureLoadData(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException,
            URISyntaxException, KeyStoreException, UnrecoverableKeyException {
        // A URL that is not HTTPS gives another connection type, so the TLS factory is skipped and
        // the request goes out without it.
        URLConnection connection = new URI(url).toURL().openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(tlsContext().getSocketFactory());
        }
        // Connecting and each read may each wait up to 60 seconds before a SocketTimeoutException.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // For an HTTP connection, getInputStream throws IOException on an error status such as
        // 404, so no error body is ever returned.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) body.write(buffer, 0, read);
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static SSLContext tlsContext() throws NoSuchAlgorithmException, KeyStoreException,
            UnrecoverableKeyException, KeyManagementException {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the trust manager factory use the platform's default trusted
        // certificates.
        trustManagers.init((KeyStore) null);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(null, null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }
}
