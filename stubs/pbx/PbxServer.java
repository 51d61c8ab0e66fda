// Stand-in for the company PBX's HTTP API (not available here), written from the app's callers.
// It listens on 127.0.0.1 only, loads its data from stubs/pbx/seed.txt (path relative to the project
// root) and keeps it in memory, changed by the requests. A wrong password gets HTTP 401.
//
// pbx.PbxServer.start() starts it once per JVM; checkUser(user, password) tells whether that PBX user has
// that password (the SIP stack stand-in asks it).
//
// Port 9999, GET /cgi-bin/zycooapi.cgi?username=&password= (the plain password, or its lower-case MD5
// hex) and action=
//   allpbcontact                                       lines "name|number" (" " sent as %20, "#" as %23)
//   addpbcontact&phusername=&phonenum=                 "OK"; 409 if the number is taken
//   updatepbcontactuser&oldphonenum=&phusername=&phonenum=   "OK"; 404 if oldphonenum is unknown
//   calllogs&startdate=yyyy-MM-dd&enddate=yyyy-MM-dd   oldest first, lines "Name <caller>,callee,date,disposition,duration"
// Port 4242, GET /cgi-bin/CoocallSrvCgi?username=&password_md5= (lower-case MD5 hex of the password) and action=
//   account_status        the account's state for ui.Splash: first line the status of ui.SplashTimer
//                         (5 ready, 2 inactive IP, 4 configuration missing, 15 API error with the message on
//                         the second line), 3 (wrong IP) for a user this PBX does not know, 401 for a wrong password
//   phone_book_download   an SQLite file, table phonebook(name, number)
//   voicemail_list        {"default":[{origmailbox, context, macrocontext, exten, rdnis, priority, callerchan,
//                         callerid, origdate, origtime, duration, type, msg_name, audio_type}, ...]}
//   voicemail_download&type=<folder>&voicemail_file_name_audio=<msg_name>.wav   the audio (WAV)
//   voicemail_move&from=inbox&to=old&voicemail_file_name=<msg_name>           "OK"
//   voicemail_delete&type=<folder>&voicemail_file_name=<msg_name>             "OK"
//   monitor_list          {"one_touch":[...],"recording":[...]} of {from, to, file_type, duration, time, file_name_audio}
//   monitor_download&type=<one_touch|recording>&file_name_audio=   the audio (WAV)
//   monitor_delete&type=<one_touch|recording>&file_name_audio=     "OK"
// Port 4443 (HTTPS, a self-signed certificate that start() adds to the JVM's trusted certificates):
//   POST /oauth/token  client_id, client_secret, grant_type=password, username, password
//                      -> {"access_token":"...","token_type":"Bearer","expires_in":3600}
//   POST /api          with "Authorization: Bearer <token>", form object= and action=
//     audio read   domain, user, type=vmail/new (Inbox) or vmail/old, limit, start -> one line of XML
//                  <audios><audio><index/><filename/><NmsAni/><RecordTime/><length/><remotepath/></audio>...</audios>
//     call hold_orig | unhold   uid, callid -> "OK" (409 if the call is already held / not held)
//     subscriber read   domain, user -> <subscribers><subscriber><subscriberlogin/><domain/><timezone/><user/>...
//     device read       domain, user -> <devices><device><name>userm@domain</name><password/></device></devices>
//     device create     domain, user -> "OK": adds the PBX user "<user>m" (the subscriber's mobile device)
//                       with a new password, unless it exists
//     device register   domain, user -> "OK" when that device exists
// Other failures: 400 for an unknown action or a missing value, 404 for an unknown item, JSON 401 for a
// wrong OAuth client, password or token.
package pbx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PbxServer {
    public static final int ZYCOO_PORT = 9999, CGI_PORT = 4242, API_PORT = 4443;
    static final String SEED = "stubs/pbx/seed.txt";
    static final String CGI = "/cgi-bin/CoocallSrvCgi";

    record Reply(int status, String type, byte[] body) {
        Reply(int status, String text) {
            this(status, "text/plain", text);
        }

        Reply(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Reply answer(Map<String, String> query) throws Exception;
    }

    static final Reply FAIL = new Reply(401, "ERROR"), OK = new Reply(200, "OK"), NOT_FOUND = new Reply(404, "ERROR");
    static final Map<String, List<String[]>> data = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Set<String> held = new HashSet<>();
    static final SecureRandom random = new SecureRandom();
    private static boolean started;

    private PbxServer() {
    }

    /** Starts the three ports once per JVM (each Robolectric sandbox loads its own copy of this class). */
    public static void start() {
        synchronized (System.getProperties()) {
            if (started) return;
            if (System.getProperty("pbx.PbxServer") == null) {
                try {
                    data.clear();
                    for (String line : Files.readAllLines(Paths.get(SEED))) {
                        if (!line.isBlank() && !line.startsWith("#")) rows(line.split("\\|", -1)[0]).add(line.split("\\|", -1));
                    }
                    HttpServer zycoo = bind(ZYCOO_PORT, false);
                    zycoo.createContext("/cgi-bin/zycooapi.cgi", ex -> serve(ex, PbxServer::zycoo));
                    HttpServer cgi = bind(CGI_PORT, false);
                    cgi.createContext(CGI, ex -> serve(ex, PbxServer::cgi));
                    HttpsServer api = (HttpsServer) bind(API_PORT, true);
                    api.setHttpsConfigurator(new HttpsConfigurator(tls()));
                    api.createContext("/oauth/token", ex -> serve(ex, PbxServer::token));
                    api.createContext("/api", ex -> serve(ex, q -> api(q, ex.getRequestHeaders().getFirst("Authorization"))));
                    // started from a daemon thread so that the servers' threads do not keep the JVM alive
                    Thread starter = new Thread(() -> {
                        for (HttpServer server : new HttpServer[] {zycoo, cgi, api}) {
                            server.setExecutor(Executors.newCachedThreadPool(task -> {
                                Thread worker = new Thread(task);
                                worker.setDaemon(true);
                                return worker;
                            }));
                            server.start();
                        }
                    });
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                } catch (Exception e) {
                    throw new IllegalStateException("PBX stand-in failed to start", e);
                }
                System.setProperty("pbx.PbxServer", "started");
            }
            started = true;
        }
    }

    /** Binds the port on 127.0.0.1, waiting up to two minutes while another JVM on this machine holds it. */
    static HttpServer bind(int port, boolean https) throws Exception {
        for (long deadline = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
                return https ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) throw e;
            }
        }
    }

    /** True when the PBX has this user with this password (asked over HTTP, so any class-loader copy works). */
    public static boolean checkUser(String user, String password) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + CGI_PORT + CGI
                    + "?action=account_status&username=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
                    + "&password_md5=" + md5(password)).openConnection();
            if (c.getResponseCode() != 200) return false;
            try (InputStream in = c.getInputStream()) {
                return !new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")[0].equals("3");
            }
        } catch (Exception e) {
            return false;
        }
    }

    static void serve(HttpExchange ex, Handler handler) {
        Reply reply;
        try {
            Map<String, String> q = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            synchronized (data) {
                reply = handler.answer(q);
            }
        } catch (Exception e) {
            reply = new Reply(500, "ERROR " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        } catch (Exception ignored) {
        }
        ex.close();
    }

    static void parse(String form, Map<String, String> q) {
        if (form == null) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException keepRaw) {
            }
            q.put(pair.substring(0, eq), value);
        }
    }

    static Reply zycoo(Map<String, String> q) {
        String user = q.getOrDefault("username", ""), password = q.getOrDefault("password", "");
        String[] account = find("user", 1, user);
        if (account == null || !(account[2].equals(password) || md5(account[2]).equals(password))) return FAIL;
        StringBuilder out = new StringBuilder();
        switch (q.getOrDefault("action", "")) {
            case "allpbcontact":
                for (String[] c : rows("contact")) out.append(c[1].replace("#", "%23").replace(" ", "%20")).append('|').append(c[2]).append('\n');
                return new Reply(200, out.toString());
            case "addpbcontact": {
                String name = q.getOrDefault("phusername", ""), number = q.getOrDefault("phonenum", "");
                if (name.isEmpty() || number.isEmpty()) return new Reply(400, "ERROR");
                if (find("contact", 2, number) != null) return new Reply(409, "ERROR");
                rows("contact").add(new String[] {"contact", name, number});
                return OK;
            }
            case "updatepbcontactuser": {
                String[] contact = find("contact", 2, q.getOrDefault("oldphonenum", ""));
                String name = q.getOrDefault("phusername", ""), number = q.getOrDefault("phonenum", "");
                if (contact == null) return NOT_FOUND;
                if (name.isEmpty() || number.isEmpty()) return new Reply(400, "ERROR");
                if (!number.equals(contact[2]) && find("contact", 2, number) != null) return new Reply(409, "ERROR");
                contact[1] = name;
                contact[2] = number;
                return OK;
            }
            case "calllogs": {
                String from = q.getOrDefault("startdate", ""), to = q.getOrDefault("enddate", "9999");
                List<String[]> calls = new ArrayList<>();
                for (String[] c : rows("call")) {
                    String day = c[3].substring(0, 10);
                    if ((c[2].equals(user) || c[1].contains("<" + user + ">")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) calls.add(c);
                }
                calls.sort(Comparator.comparing(c -> c[3]));
                for (String[] c : calls) out.append(String.join(",", c[1], c[2], c[3], c[4], c[5])).append('\n');
                return new Reply(200, out.toString());
            }
            default:
                return new Reply(400, "ERROR");
        }
    }

    static Reply cgi(Map<String, String> q) throws Exception {
        String user = q.getOrDefault("username", ""), action = q.getOrDefault("action", "");
        String[] account = find("user", 1, user);
        boolean valid = account != null && md5(account[2]).equalsIgnoreCase(q.getOrDefault("password_md5", ""));
        if (action.equals("account_status") && account == null) return new Reply(200, "3");
        if (!valid) return FAIL;
        StringBuilder out = new StringBuilder();
        switch (action) {
            case "account_status":
                return new Reply(200, account[5].isEmpty() ? account[4] : account[4] + "\n" + account[5]);
            case "phone_book_download":
                return new Reply(200, "application/x-sqlite3", phonebook());
            case "voicemail_list":
                for (String[] v : rows("voicemail")) {
                    if (!v[1].equals(user)) continue;
                    out.append(out.length() == 0 ? "" : ",").append(json("origmailbox", v[1], "context", "default", "macrocontext", "",
                            "exten", v[1], "rdnis", v[1], "priority", "1", "callerchan", "SIP/" + number(v[4]), "callerid", v[4],
                            "origdate", date("EEE MMM dd hh:mm:ss a zzz yyyy", v[5]), "origtime", v[5], "duration", v[6],
                            "type", v[2], "msg_name", v[3], "audio_type", "wav"));
                }
                return new Reply(200, "application/json", ("{\"default\":[" + out + "]}"));
            case "voicemail_download":
                return voicemail(user, q.get("type"), q.getOrDefault("voicemail_file_name_audio", "").replaceFirst("\\.wav$", "")) == null
                        ? NOT_FOUND : new Reply(200, "audio/x-wav", wav());
            case "voicemail_move": {
                String[] v = voicemail(user, q.get("from"), q.get("voicemail_file_name"));
                String to = q.getOrDefault("to", "");
                if (v == null || to.isEmpty()) return NOT_FOUND;
                v[2] = to.substring(0, 1).toUpperCase(Locale.ROOT) + to.substring(1).toLowerCase(Locale.ROOT);
                return OK;
            }
            case "voicemail_delete":
                return rows("voicemail").remove(voicemail(user, q.get("type"), q.get("voicemail_file_name"))) ? OK : NOT_FOUND;
            case "monitor_list": {
                StringBuilder oneTouch = new StringBuilder();
                for (String[] r : rows("recording")) {
                    if (!r[2].equals(user) && !r[3].equals(user)) continue;
                    StringBuilder list = r[1].equals("one_touch") ? oneTouch : out;
                    list.append(list.length() == 0 ? "" : ",").append(json("from", r[2], "to", r[3], "file_type", r[4],
                            "duration", r[6], "time", r[5], "file_name_audio", r[7]));
                }
                return new Reply(200, "application/json",
                        ("{\"one_touch\":[" + oneTouch + "],\"recording\":[" + out + "]}"));
            }
            case "monitor_download":
                return recording(user, q.get("type"), q.get("file_name_audio")) == null ? NOT_FOUND : new Reply(200, "audio/x-wav", wav());
            case "monitor_delete":
                return rows("recording").remove(recording(user, q.get("type"), q.get("file_name_audio"))) ? OK : NOT_FOUND;
            default:
                return new Reply(400, "ERROR");
        }
    }

    static Reply token(Map<String, String> q) {
        String[] client = rows("client").get(0), account = find("user", 1, q.getOrDefault("username", ""));
        if (!client[1].equals(q.get("client_id")) || !client[2].equals(q.get("client_secret"))) return json401("invalid_client");
        if (!"password".equals(q.get("grant_type")) || account == null || !account[2].equals(q.get("password"))) return json401("invalid_grant");
        String token = randomHex(16);
        // Tokens stay valid for the life of the JVM. The expires_in of 3600 that the reply states
        // is never enforced, while an OAuth server treats the token as expired after that many
        // seconds.
        tokens.put(token, account[1]);
        return new Reply(200, "application/json", ("{\"access_token\":\"" + token
                + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}"));
    }

    static Reply api(Map<String, String> q, String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.containsKey(authorization.substring(7))) return json401("invalid_token");
        String user = q.getOrDefault("user", ""), domain = q.getOrDefault("domain", "");
        String[] site = rows("domain").get(0);
        StringBuilder out = new StringBuilder();
        switch (q.getOrDefault("object", "") + " " + q.getOrDefault("action", "")) {
            case "audio read": {
                String folder = q.getOrDefault("type", "").endsWith("new") ? "Inbox" : "Old";
                List<String[]> found = new ArrayList<>();
                for (String[] v : rows("voicemail")) if (v[1].equals(user) && v[2].equalsIgnoreCase(folder)) found.add(v);
                found.sort(Comparator.comparing((String[] v) -> Long.parseLong(v[5])).reversed());
                int start = Integer.parseInt(q.getOrDefault("start", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "10"));
                for (int i = start; i < found.size() && i < start + limit; i++) {
                    String[] v = found.get(i);
                    out.append("<audio>").append(xml("index", "" + i, "filename", v[3], "NmsAni", number(v[4]),
                            "RecordTime", date("yyyy-MM-dd HH:mm:ss", v[5]), "length", v[6],
                            "remotepath", v[2].toLowerCase(Locale.ROOT) + "/" + v[1] + "/" + v[3] + ".wav")).append("</audio>");
                }
                return new Reply(200, "text/xml", "<?xml version=\"1.0\"?><audios>" + out + "</audios>\n");
            }
            case "call hold_orig":
            case "call unhold": {
                String callId = q.getOrDefault("callid", "");
                if (callId.isEmpty()) return new Reply(400, "ERROR");
                if (q.get("action").equals("unhold") ? held.remove(callId) : held.add(callId)) return OK;
                return new Reply(409, "ERROR");
            }
            case "subscriber read":
                for (String[] u : rows("user")) {
                    if (domain.equals(site[1]) && (user.isEmpty() || u[1].equals(user))) {
                        out.append("<subscriber>").append(xml("subscriberlogin", u[1] + "@" + site[1], "domain", site[1],
                                "timezone", site[2], "user", u[1])).append("</subscriber>");
                    }
                }
                return new Reply(200, "text/xml", "<?xml version=\"1.0\"?><subscribers>" + out + "</subscribers>\n");
            case "device create":
                if (!domain.equals(site[1]) || find("user", 1, user) == null) return NOT_FOUND;
                if (find("user", 1, user + "m") == null) {
                    String[] owner = find("user", 1, user);
                    rows("user").add(new String[] {"user", user + "m", randomHex(8), owner[3], owner[4], owner[5]});
                }
                return OK;
            case "device register":
                return domain.equals(site[1]) && find("user", 1, user + "m") != null ? OK : NOT_FOUND;
            case "device read": {
                String[] device = domain.equals(site[1]) ? find("user", 1, user + "m") : null;
                if (device != null) out.append("<device>").append(xml("name", device[1] + "@" + site[1], "password", device[2])).append("</device>");
                return new Reply(200, "text/xml", "<?xml version=\"1.0\"?><devices>" + out + "</devices>\n");
            }
            default:
                return new Reply(400, "ERROR");
        }
    }

    static List<String[]> rows(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static String[] find(String kind, int field, String value) {
        for (String[] row : rows(kind)) if (row[field].equals(value)) return row;
        return null;
    }

    static String[] voicemail(String mailbox, String folder, String name) {
        for (String[] v : rows("voicemail")) if (v[1].equals(mailbox) && v[2].equalsIgnoreCase(folder) && v[3].equals(name)) return v;
        return null;
    }

    static String[] recording(String user, String kind, String file) {
        for (String[] r : rows("recording")) {
            if ((r[2].equals(user) || r[3].equals(user)) && r[1].equals(kind) && r[7].equals(file)) return r;
        }
        return null;
    }

    /** The number between "<" and ">" of a caller id such as "Bob" <102>. */
    static String number(String callerId) {
        return callerId.substring(callerId.indexOf('<') + 1, callerId.indexOf('>'));
    }

    static String date(String pattern, String epochSeconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(rows("domain").get(0)[2]));
        return format.format(new Date(Long.parseLong(epochSeconds) * 1000L));
    }

    static String json(String... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    static Reply json401(String error) {
        return new Reply(401, "application/json", "{\"error\":\"" + error + "\"}");
    }

    static String xml(String... pairs) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            out.append('<').append(pairs[i]).append('>').append(pairs[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(pairs[i]).append('>');
        }
        return out.toString();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    /** The phone book as an SQLite file, as phone_book_download serves it. */
    static byte[] phonebook() throws Exception {
        File file = File.createTempFile("phonebook", ".sqlite");
        try {
            try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new Properties())) {
                db.createStatement().execute("create table phonebook (name text, number text)");
                PreparedStatement insert = db.prepareStatement("insert into phonebook values (?, ?)");
                for (String[] c : rows("contact")) {
                    insert.setString(1, c[1]);
                    insert.setString(2, c[2]);
                    insert.executeUpdate();
                }
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    /** One second of a 440 Hz tone: 8 kHz, 16-bit mono PCM in a WAV file. */
    static byte[] wav() {
        // Every voicemail_download and monitor_download reply carries this same tone, whatever
        // file is asked for, where a PBX serves the stored recording.
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /**
     * The HTTPS context of the API port: a self-signed certificate for 127.0.0.1 made once with the JDK's keytool
     * (kept in the temp directory), added beside the JDK's own CA certificates to the trust store that this
     * JVM's default trust managers read.
     */
    static SSLContext tls() throws Exception {
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"));
        File keys = dir.resolve("pbx-stand-in.p12").toFile(), trust = File.createTempFile("pbx-trust", ".p12");
        trust.deleteOnExit();
        char[] password = "changeit".toCharArray();
        if (!keys.exists()) {
            File fresh = dir.resolve("pbx-stand-in-" + ProcessHandle.current().pid() + ".p12").toFile();
            fresh.delete();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "pbx", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", fresh.toString(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
            Files.move(fresh.toPath(), keys.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, password);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        File cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts").toFile();
        if (cacerts.exists()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, password);
            }
            for (String alias : Collections.list(jdk.aliases())) {
                if (jdk.isCertificateEntry(alias)) trusted.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trusted.setCertificateEntry("pbx", keyStore.getCertificate("pbx"));
        try (FileOutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
