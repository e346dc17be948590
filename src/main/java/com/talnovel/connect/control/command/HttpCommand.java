/*
 * Runs one HTTP or HTTPS request on a new thread and returns the reply text to the subclass. A
 * subclass describes the request through isSecure, getUrl, getHost, getBody and isPost. start
 * launches a RequestTask, which builds the connection, writes any body, reads a 200 reply and
 * posts onResponse through MainHandler. Failures that occur before the request is written are
 * retried up to two more times, with a three-second pause between tries. Any other failure, or any
 * non-200 code, yields an empty string.
 */
package com.talnovel.connect.control.command;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.StringUtils;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public abstract class HttpCommand {

    /**
     * Consulted only by getPort, and only when isSecure returns true.
     */
    public interface PortProvider {
        int getPort();
    }

    private PortProvider portProvider;
    private String response = "";
    /**
     * Fixed for the life of the command, so every attempt and log line of one request shares a
     * single id through toString.
     */
    private String requestId = UUID.randomUUID().toString();

    public HttpCommand(PortProvider portProvider) {
        this.portProvider = portProvider;
    }

    /**
     * Each call starts a new thread with a new RequestTask, so the retry counter starts at zero.
     */
    public void start() {
        Thread thread = new Thread(new RequestTask());
        thread.start();
    }

    public abstract boolean isPost();
    public abstract boolean isSecure();
    public abstract String getUrl();
    public abstract String getHost();
    public abstract JSONObject getBody();
    public abstract void onResponse(String response);

    /**
     * Sets the size of the read buffer. The read loop continues until the stream ends, so a longer
     * reply simply takes several reads.
     */
    public int getMaxResponseSize() {
        return 3072;
    }

    /**
     * Given in milliseconds and used as both the connect timeout and the read timeout.
     */
    protected int getTimeout() {
        return 10000;
    }

    /**
     * Plain HTTP uses 8080. For HTTPS the provider's port is used, and a null provider gives 8443.
     */
    public int getPort() {
        int port;
        if (!isSecure()) {
            port = 8080;
        } else if (portProvider != null) {
            port = portProvider.getPort();
        } else {
            port = 8443;
        }

        return port;
    }

    protected String getRequestId() {
        return requestId;
    }

    private class RequestTask implements Runnable {

        /**
         * Persists across the recursive run calls of this task. With the limit of 2, a request is
         * tried at most three times.
         */
        private int retries;

        @Override
        public void run() {
            int retry;
            response = "";

            DataOutputStream dos = null;
            DataInputStream dis = null;
            retry = 0;
            // Only failures that happen before the request has been sent are retried
            boolean requestSent = false;
            try {
                int responseCode;
                SSLSocketFactory socketFactory = null;
                // Builds an SSL socket factory from a key store that is created empty and then
                // given only the certificate bundled as a raw resource.
                if (isSecure()) {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    Certificate certificate;
                    try (InputStream caInput = AppResources.getResources().openRawResource(R.raw.localhost)) {
                        certificate = certificateFactory.generateCertificate(caInput);
                    }

                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("caCert", certificate);

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);

                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                    socketFactory = sslContext.getSocketFactory();
                }

                JSONObject bodyJson = getBody();
                String body = "";
                if (bodyJson != null) {
                    body = bodyJson.toString();
                }

                // The body, not isPost, decides whether output is written. A null or empty body
                // sends Content-Length 0 with no output stream, while isPost only picks the method
                // name.
                boolean get = StringUtils.isEmpty(body);
                String url = getUrl();
                HttpURLConnection connection;
                URL urlObject = new URL(url);
                if (get) {
                    log("Command", String.format(Locale.US, "%s.GET(%s)", HttpCommand.this.toString(), url));
                } else {
                    log("Command", String.format(Locale.US, "%s.POST(%s)", HttpCommand.this.toString(), url));
                }
                if (isSecure()) {
                    // Accepts the connection when the host in the URL matches the session's peer
                    // host, ignoring case.
                    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return StringUtils.equalsIgnoreCase(hostname, session.getPeerHost());
                        }
                    };
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlObject.openConnection();
                    connection = httpsURLConnection;
                    httpsURLConnection.setHostnameVerifier(hostnameVerifier);
                    httpsURLConnection.setSSLSocketFactory(socketFactory);
                } else {
                    connection = (HttpURLConnection) urlObject.openConnection();
                }
                connection.setConnectTimeout(getTimeout());
                connection.setReadTimeout(getTimeout());
                connection.setDoInput(true);
                connection.setDoOutput(!get);
                connection.setUseCaches(false);
                connection.setRequestMethod(isPost() ? "POST" : "GET");
                connection.setRequestProperty("Connection", "Keep-Alive");

                if (get) {
                    connection.setRequestProperty("Content-Length", "0");
                } else {

                    // Encodes the body with the default charset, and Content-Length counts bytes.
                    // For example, ten two-byte characters send 20.
                    byte[] bodyBytes = body.getBytes();
                    connection.setRequestProperty("Content-Length", String.format(Locale.US, "%d", bodyBytes.length));
                    dos = new DataOutputStream(connection.getOutputStream());
                    dos.write(bodyBytes, 0, bodyBytes.length);
                    dos.flush();
                }

                if (dos != null) {
                    dos.close();
                    dos = null;
                }
                // Once this is set, a failed read or a bad status is reported at once as an empty
                // reply instead of being retried.
                requestSent = true;

                responseCode = connection.getResponseCode();
                log("Command", String.format(Locale.US, "%s.responseCode: %d", HttpCommand.this.toString(), responseCode));
                // Any other status leaves response empty, so subclasses see the same text as after
                // a network error.
                if (responseCode == 200) {
                    dis = new DataInputStream(connection.getInputStream());
                    ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();

                    int maxSize = getMaxResponseSize();
                    int read1 = 0;
                    int read2;
                    byte[] b = new byte[maxSize];
                    do {
                        read2 = dis.read(b);
                        if (read2 > 0) {
                            responseBuilder.write(b, 0, read2);
                        }
                        read1 += read2;
                    } while (read2 > 0);
                    log("Command", String.format(Locale.US, "%s.readResponse: %d bytes", HttpCommand.this.toString(), read1));
                    dis.close();
                    // The reply is decoded with the default charset and trimmed of surrounding
                    // whitespace before it is logged and delivered.
                    response = new String(responseBuilder.toByteArray()).trim();
                    log("Command", String.format(Locale.US, "%s.response: %s", HttpCommand.this.toString(), response));
                }
            } catch (Exception ex) {
                if (!requestSent) {
                    retry = 1;
                }
                response = "";
                logWithThrowable("Command", String.format(Locale.US, "%s.error", HttpCommand.this.toString()), ex);
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (Exception ignored) {}
                }

                if (dis != null) {
                    try {
                        dis.close();
                    } catch (Exception ignored) {}
                }
            }

            // A retry sleeps 3000 ms and calls run again on this same thread. Otherwise the
            // result, success or not, is posted once through MainHandler. For example, three
            // connect failures in a row give two sleeps and then onResponse with an empty string.
            if ((retry != 0) && (retries < 2)) {
                retries++;

                try {
                    Thread.sleep(3000);
                } catch (Exception ignored) {}

                run();
            } else {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        onResponse(response);
                    }});
            }
        }
    }
}
