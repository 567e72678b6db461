/*
 * Stand-in (stubs/) for the house-ads server, which cannot be had here: a small HTTP server on
 * this machine that answers the library's requests from its own data (apps.json, img/), with
 * "data" encrypted by the protocol's MCrypt, and records the monitor reports it is sent.
 * It also answers the IP-information lookup that MonitorApp makes first (https://ipinfo.io/json)
 * over HTTPS on port 443, with a certificate it makes; the JVM that looks it up maps that host to
 * this machine (-Djdk.net.hosts.file=stubs/server/houseads/hosts) and trusts the certificate
 * (-Djavax.net.ssl.trustStore=<the file it writes>, password "changeit").
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=houseads.HouseAdsServer [-Dhouseads.port=8089]
 */
package houseads;

import com.brarelix.house.ads.helper.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HouseAdsServer {
    private final HttpServer server;
    private HttpsServer ipInfo;
    private final JSONArray apps;
    /** The monitor reports received, each as its query parameters. */
    public final List<Map<String, String>> monitorReports = Collections.synchronizedList(new ArrayList<>());

    public HouseAdsServer(int port) throws Exception {
        apps = new JSONArray(read("apps.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/V3_MonApp/api/api.php", this::api);
        server.createContext("/V3_MonApp/api/img/", this::image);
        server.createContext("/V3_MonApp/monitor/api.php", this::monitor);
        server.start();
    }

    /**
     * Starts the HTTPS IP-information lookup on the port; its certificate, for ipinfo.io, is put in
     * a trust store at trustStore.
     */
    public void startIpInfo(int port, File trustStore) throws Exception {
        File dir = Files.createTempDirectory("ipinfo").toFile();
        File keys = new File(dir, "server.p12"), cert = new File(dir, "ipinfo.crt");
        trustStore.delete();
        keytool("-genkeypair", "-alias", "ipinfo", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=ipinfo.io", "-ext", "SAN=dns:ipinfo.io", "-keystore", keys.getPath(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-alias", "ipinfo", "-keystore", keys.getPath(), "-storepass", "changeit", "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "ipinfo", "-file", cert.getPath(), "-keystore", trustStore.getPath(),
                "-storetype", "PKCS12", "-storepass", "changeit");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        JSONObject place = new JSONObject(read("ipinfo.json"));
        ipInfo = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ipInfo.setHttpsConfigurator(new HttpsConfigurator(tls));
        ipInfo.createContext("/json", exchange -> {
            try {
                // Every reply has the same fields, read once from ipinfo.json. Only "ip" changes:
                // it is set to the caller's address, which is the loopback address because the
                // server listens on 127.0.0.1. ipinfo.io, by contrast, looks up the location and
                // other details for whatever address is asking.
                JSONObject reply = new JSONObject(place.toString())
                        .put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        ipInfo.start();
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/keytool");
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        if (ipInfo != null) ipInfo.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String req = query.getOrDefault("req", "");
        Object data = null;
        try {
            if (req.equals("DataApp")) {
                JSONObject app = find("paket", query.get("comApk"));
                if (app != null) data = app.getJSONObject("config");
            } else if (req.equals("DataBadai")) {
                JSONObject app = find("id", query.get("id_apk"));
                if (app != null) data = new JSONObject()
                        .put("paket_badai", app.getString("paket_badai"))
                        .put("badai_aktif", app.getString("badai_aktif"));
            } else if (req.equals("ListAds2")) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    if (app.getString("id").equals(query.get("id_apk"))) continue;
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"paket", "title", "id", "deskripsi"}) item.put(key, app.getString(key));
                    for (String key : new String[]{"icon", "img_lands", "img_potr", "url_v_l", "url_v_p"}) {
                        String file = app.getString(key);
                        item.put(key, file.isEmpty() ? "" : baseUrl() + "V3_MonApp/api/img/" + file);
                    }
                    list.put(item);
                }
                data = list;
            }
            JSONObject reply = new JSONObject();
            if (data == null) {
                reply.put("result", "not found");
            } else {
                reply.put("result", "ok");
                reply.put("data", MCrypt.bytesToHex(new MCrypt().encrypt(data.toString())));
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/V3_MonApp/api/img/".length());
        InputStream in = name.contains("/") ? null : HouseAdsServer.class.getResourceAsStream("img/" + name);
        if (in == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", readAll(in));
    }

    private void monitor(HttpExchange exchange) throws IOException {
        monitorReports.add(query(exchange));
        send(exchange, 200, "application/json", "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject find(String key, String value) throws Exception {
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString(key).equals(value)) return apps.getJSONObject(i);
        }
        return null;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(String resource) throws IOException {
        return new String(readAll(HouseAdsServer.class.getResourceAsStream(resource)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        HouseAdsServer server = new HouseAdsServer(Integer.parseInt(System.getProperty("houseads.port", "8089")));
        System.out.println("house-ads stand-in server at " + server.baseUrl());
        File trustStore = new File(System.getProperty("houseads.truststore", "target/houseads-trust.p12"));
        try {
            server.startIpInfo(443, trustStore);
            System.out.println("IP-information lookup at https://127.0.0.1:443/json, certificate trusted by " + trustStore);
        } catch (Exception e) {
            System.out.println("no IP-information lookup (port 443): " + e);
        }
    }
}
