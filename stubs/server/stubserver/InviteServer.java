/*
 * Stand-in for the servers the app talks to, which can't be had here: its own PHP scripts
 * (invitations, names, photo upload and listing, view counts, answer history and the guests'
 * invitation page), the link shortener and the host of the uploaded photos. One small server on
 * 127.0.0.1, plain HTTP on port 80 and HTTPS on port 443, answering by the script's name whatever
 * folder stands before it. The host names the app uses are pointed here by stubs/hosts
 * (-Djdk.net.hosts.file); the HTTPS key is the trust store the JVM is given.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InviteServer implements HttpHandler {

    /** An invitation as the sender's app sent it. */
    public static class Invite {
        public String senderMobile, message, title, comment;
        public int views;
    }

    private static InviteServer running;

    final Map<String, Invite> invites = new HashMap<>();
    final Map<String, String> names = new HashMap<>();
    final Map<String, List<String>> history = new HashMap<>();
    final Map<String, String> shortLinks = new HashMap<>();
    /** The scheme, host and path of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** While set, every request is answered 503, as by a server that is down. */
    public volatile boolean unavailable;
    final File root;

    private InviteServer(File root) {
        this.root = root;
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized InviteServer start() throws Exception {
        if (running == null) {
            InviteServer server = new InviteServer(Files.createTempDirectory("invite-server").toFile());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "invite-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            running = server;
        }
        return running;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Invite stub server on 127.0.0.1:80 and :443; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add((exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + path);
            String script = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                if (unavailable) {
                    send(exchange, 503, "text/plain", "Unavailable");
                } else if (path.startsWith("/files/")) {
                    serveFile(exchange, path);
                } else if (path.contains("/s/")) {
                    redirect(exchange, shortLinks.get(script));
                } else if (script.equals("url")) {
                    shorten(exchange, new String(body, StandardCharsets.UTF_8));
                } else if (script.equals("uploadToAttach.php")) {
                    upload(exchange, body);
                } else {
                    Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                    form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                    script(exchange, script, form);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
    }

    private void script(HttpExchange exchange, String script, Map<String, String> form) throws IOException {
        switch (script) {
            case "quickSendPush.php":
            case "reScheduleQuickSendPush.php": {
                Invite old = invites.get(form.get("data4"));
                Invite invite = new Invite();
                invite.senderMobile = form.get("data1");
                invite.message = form.get("data2");
                invite.title = between(invite.message, "#Tital=", "#Comment=");
                invite.comment = between(invite.message, "#Comment=", null);
                invite.views = old == null ? 0 : old.views;
                invites.put(form.get("data4"), invite);
                send(exchange, 200, "text/plain", "OK");
                break;
            }
            case "changeUserName.php":
                names.put(form.get("mobileno"), form.get("newName"));
                send(exchange, 200, "text/plain", "OK");
                break;
            case "downloadFromAttach.php": {
                String id = form.get("inviteId");
                String[] files = attachFolder(id).list();
                List<String> listing = new ArrayList<>(Arrays.asList(".", ".."));
                if (files != null) {
                    Arrays.sort(files);
                    listing.addAll(Arrays.asList(files));
                }
                send(exchange, 200, "application/json", jsonArray(listing, false));
                break;
            }
            case "getViewCountForInvite.php": {
                Invite invite = invites.get(form.get("id"));
                send(exchange, invite == null ? 404 : 200, "application/json",
                        "[{\"HITS\": \"" + (invite == null ? 0 : invite.views) + "\"}]");
                break;
            }
            case "manageHistorySync.php": {
                List<String> entries = history.remove(form.get("myMobileNumber"));
                send(exchange, 200, "application/json", jsonArray(entries == null ? new ArrayList<>() : entries, true));
                break;
            }
            case "showBirthdayInvitation.php":
                invitationPage(exchange, form);
                break;
            default:
                send(exchange, 404, "text/plain", "No such script: " + script);
        }
    }

    /** The guest's page: a GET counts a view and shows the form, a POST queues the answer. */
    private void invitationPage(HttpExchange exchange, Map<String, String> form) throws IOException {
        String id = form.get("id");
        Invite invite = invites.get(id);
        if (invite == null) {
            send(exchange, 404, "text/html", "<html><body>No such invitation</body></html>");
        } else if (exchange.getRequestMethod().equals("POST")) {
            String name = clean(form.get("name")), mobile = clean(form.get("mobile"));
            String message = "Message_Category=Invite#Response_Action=" + clean(form.get("action"))
                    + "#ID=" + id + "#Individual_Id=" + id + "_" + mobile
                    + "#noOfAttendees=" + clean(form.get("attendees"))
                    + "#Tital=" + invite.title + "#Comment=" + form.get("comment");
            history.computeIfAbsent(invite.senderMobile, k -> new ArrayList<>()).add(name + "^" + mobile + "^" + message);
            send(exchange, 200, "text/html", "<html><body>Thank you, " + escape(name) + "</body></html>");
        } else {
            invite.views++;
            send(exchange, 200, "text/html", "<html><body><h1>" + escape(invite.title) + "</h1><p>"
                    + escape(invite.comment) + "</p><form method=\"post\">"
                    + "Name <input name=\"name\"><br>Mobile number <input name=\"mobile\"><br>"
                    + "<label><input type=\"radio\" name=\"action\" value=\"Invite_Accept\">Yes</label>"
                    + "<label><input type=\"radio\" name=\"action\" value=\"Invite_Denied\">No</label>"
                    + "<label><input type=\"radio\" name=\"action\" value=\"Invite_MayBe\">Maybe</label><br>"
                    + "Comment <input name=\"comment\"><br>Attendees <input name=\"attendees\" value=\"1\"><br>"
                    + "<input type=\"submit\" value=\"Reply\"></form></body></html>");
        }
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> values = new HashMap<>();
        String fileName = null;
        for (String part : all.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);
            values.put(name.group(1), content);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (file.find()) {
                fileName = new File(file.group(1)).getName();
            }
        }
        File folder = attachFolder(values.get("inviteId"));
        folder.mkdirs();
        Files.write(new File(folder, fileName).toPath(), values.get("uploadedfile1").getBytes(StandardCharsets.ISO_8859_1));
        send(exchange, 200, "text/plain", "The file " + fileName + " has been uploaded");
    }

    /** files/attach/<the yyyyMMdd in the id's timestamp>/<id>, as the app builds it. */
    public File attachFolder(String id) {
        String date = id.substring(id.length() - 17, id.length() - 9);
        return new File(root, "files/attach/" + date + "/" + new File(id).getName());
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(root, path.substring(1));
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found");
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
        }
    }

    private void shorten(HttpExchange exchange, String json) throws IOException {
        Matcher matcher = Pattern.compile("\"longUrl\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!matcher.find()) {
            send(exchange, 400, "application/json", "{\"error\": \"no longUrl\"}");
            return;
        }
        String longUrl = matcher.group(1).replace("\\/", "/");
        String code = Integer.toString(shortLinks.size() + 1, 36);
        shortLinks.put(code, longUrl);
        String shortUrl = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/s/" + code;
        send(exchange, 200, "application/json",
                "{\"kind\": \"urlshortener#url\", \"id\": \"" + shortUrl + "\", \"longUrl\": \"" + longUrl + "\"}");
    }

    private void redirect(HttpExchange exchange, String location) throws IOException {
        if (location == null) {
            send(exchange, 404, "text/plain", "Not found");
        } else {
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(301, -1);
        }
    }

    public synchronized Invite invite(String id) {
        return invites.get(id);
    }

    public synchronized String name(String mobile) {
        return names.get(mobile);
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = end == null ? -1 : text.indexOf(end, from);
        return to < 0 ? text.substring(from) : text.substring(from, to);
    }

    /** Leaves out the characters that separate the parts of an answer message. */
    private static String clean(String value) {
        return value == null ? "" : value.replaceAll("[#=^]", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String jsonArray(List<String> values, boolean asMsg) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values) {
            String quoted = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
            json.append(json.length() > 1 ? ", " : "").append(asMsg ? "{\"msg\": " + quoted + "}" : quoted);
        }
        return json.append("]").toString();
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
    }
}
