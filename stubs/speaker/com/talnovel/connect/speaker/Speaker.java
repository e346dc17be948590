/*
 * Stand-in for a speaker, which is not here: HTTP on port 8080 and HTTPS on the port it announces
 * (with the key whose certificate the app ships as res/raw/localhost), UDP announcements sent to
 * 127.0.0.1:43707, and a state that the app's requests change. It binds no port 43708, where the
 * app sends its searches. In setup mode it is an access point that joins the network the app
 * sends it, then announces itself on that network.
 */
package com.talnovel.connect.speaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class Speaker implements Closeable {

    private static final List<String> LANGUAGES =
            Arrays.asList("de-DE", "en-US", "en-CA", "en-IN", "en-AU", "en-GB", "ja-JP");

    public final String serial;
    public final String ip;
    public final int httpsPort;

    // The state that requests read and change
    public volatile String name;
    public volatile String productId = "stand_in_speaker";
    public volatile String firmware = "0.1.01";
    public volatile String ssid = "Home";
    public volatile String language = "en-US";
    public volatile boolean startSound = true;
    public volatile boolean endSound = false;
    public volatile String accountName = "";
    public volatile int authState = 0;
    public volatile String timezone = "";
    public volatile String uploadTicket = "";
    public volatile String uploadStatus = "";
    private int uploadPolls;

    // Setup mode: the access point's name (null when off), and the networks the speaker sees
    public volatile String apSsid = null;
    public final JSONObject networksInRange = new JSONObject();
    private String joinSsid = "";
    private String joinPassword = "";
    private int statusPolls;

    // Conditions of the device itself: it refuses settings, stays signed in, or its log upload fails
    public volatile boolean refusesSettings = false;
    public volatile boolean staysSignedIn = false;
    public volatile boolean failsLogUpload = false;

    private final String sessionId;
    private final String codeVerifier;
    private HttpServer http;
    private HttpsServer https;
    private DatagramSocket announcer;
    private volatile boolean announcing;
    private volatile boolean closed;

    public Speaker(String serial, String name, String ip, int httpsPort) {
        this.serial = serial;
        this.name = name;
        this.ip = ip;
        this.httpsPort = httpsPort;
        this.sessionId = "session-" + serial;
        this.codeVerifier = "verifier-" + serial;
        try {
            networksInRange.put("Home", "home-secret").put("Guest", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Setup mode: off the network, an access point under the name given. */
    public void startAccessPoint(String ssid) {
        announcing = false;
        apSsid = ssid;
    }

    /** Serves HTTP and HTTPS and announces itself every two seconds. */
    public Speaker start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(ip, 8080), 0);
        http.createContext("/", this::handle);
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/speaker/localhost.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(ip, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();

        announcer = new DatagramSocket(new InetSocketAddress(ip, 0));
        announcing = true;
        Thread thread = new Thread(() -> {
            while (!closed) {
                if (announcing) {
                    announce();
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Speaker " + serial);
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stopAnnouncing() {
        announcing = false;
    }

    @Override
    public void close() {
        closed = true;
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (announcer != null) {
            announcer.close();
        }
    }

    private void announce() {
        try {
            byte[] data = new JSONObject()
                    .put("sn", serial)
                    .put("Ip", ip)
                    .put("getport", httpsPort)
                    .put("Device name", name)
                    .put("Device type", "Speaker")
                    .put("Manufacturer", "Stand-in")
                    .toString().getBytes(StandardCharsets.UTF_8);
            announcer.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 43707));
        } catch (Exception e) {
            // A closed socket ends the announcements with the speaker.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toString(StandardCharsets.UTF_8);
        }
        Object reply;
        try {
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            reply = answer(exchange.getRequestURI().getPath(), request);
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JSONObject code(boolean ok) throws Exception {
        return new JSONObject().put("code", ok ? 200 : 400);
    }

    /** The reply to a request, computed from it and the speaker's state; null for an unknown path. */
    synchronized Object answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/provision/authState":
                return new JSONObject().put("authState", authState);
            case "/api/getCurrentSsid":
                return new JSONObject().put("ssid", ssid);
            case "/api/getDeviceInfo":
                return new JSONObject().put("MCU", firmware).put("Serial number", serial)
                        .put("Device name", name).put("Language", language);
            case "/api/getRequestSoundsSetting":
                return new JSONObject().put("Start of Request", startSound).put("End of Request", endSound);
            case "/api/setRequestSoundsSetting":
                if (!refusesSettings) {
                    startSound = request.getBoolean("Start of Request");
                    endSound = request.getBoolean("End of Request");
                }
                return code(!refusesSettings);
            case "/api/setDeviceName": {
                String newName = request.getString("Device name");
                boolean ok = !refusesSettings && !newName.isEmpty();
                if (ok) {
                    name = newName;
                    announce();
                }
                return code(ok);
            }
            case "/api/setLanguage": {
                boolean ok = !refusesSettings && LANGUAGES.contains(request.getString("language"));
                if (ok) {
                    language = request.getString("language");
                }
                return code(ok);
            }
            case "/api/setTimezone":
                timezone = request.getString("TZ");
                return code(true);
            case "/api/setAccountName":
                accountName = request.getString("Account name");
                return code(true);
            case "/api/getAccountName":
                return new JSONObject().put("Account name", accountName);
            case "/provision/deviceInfo": {
                byte[] challenge = MessageDigest.getInstance("SHA-256")
                        .digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
                return new JSONObject().put("productId", productId).put("dsn", serial)
                        .put("codeChallenge", Base64.getUrlEncoder().withoutPadding().encodeToString(challenge))
                        .put("sessionId", sessionId).put("codeChallengeMethod", "S256");
            }
            case "/provision/companionInfo": {
                boolean ok = sessionId.equals(request.getString("sessionId"))
                        && !request.getString("authCode").isEmpty();
                if (ok) {
                    authState = 1;
                }
                return code(ok);
            }
            case "/provision/signOut":
                if (!staysSignedIn) {
                    authState = 0;
                    accountName = "";
                }
                return code(true);
            case "/api/uploadLog":
                uploadTicket = request.getString("ticket");
                uploadStatus = "uploading";
                uploadPolls = 0;
                return code(!uploadTicket.isEmpty());
            case "/api/scanSsid": {
                JSONArray networks = new JSONArray();
                for (java.util.Iterator<String> names = networksInRange.keys(); names.hasNext(); ) {
                    String ssid = names.next();
                    networks.put(new JSONObject().put("ssid", ssid).put("signal_dB", -55)
                            .put("isEncrypt", !networksInRange.getString(ssid).isEmpty()));
                }
                return networks;
            }
            case "/api/sendSsid":
                joinSsid = request.getString("ssid");
                joinPassword = request.getString("pwd");
                statusPolls = 0;
                return new JSONObject().put("sn", joinSsid.isEmpty() ? "" : serial);
            case "/api/getWiFiStatus": {
                String status = "WiFi connecting";
                if (++statusPolls > 1) {
                    boolean joined = joinPassword.equals(networksInRange.optString(joinSsid, null));
                    status = joined ? "WiFi connect success" : "WiFi connect fail";
                    if (joined) {
                        ssid = joinSsid;
                    }
                }
                return new JSONObject().put("WiFi status", status);
            }
            case "/api/stopSoftAP":
                apSsid = null;
                announcing = true;
                return code(true);
            case "/api/getUploadLogStatus":
                if (!uploadTicket.isEmpty() && ++uploadPolls > 1) {
                    uploadStatus = failsLogUpload ? "upload fail" : "upload success";
                }
                return new JSONObject().put("status", uploadStatus).put("ticket", uploadTicket);
            default:
                return null;
        }
    }
}
