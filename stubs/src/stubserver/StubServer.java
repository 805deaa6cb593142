/*
 * Stand-in for the app's server (open.service.example, open.example, api.example and the upload
 * hosts), which can't be had here. It listens on this machine (stubs/hosts points the host names
 * here) and answers POST /index.php: the form field "body" = {service, method, token, params} or a
 * multipart form with the fields "service"/"method"/"module"/"action" and files. Each service is a
 * class stubserver.<Service>Api whose public static method named after the method (dots become
 * underscores) takes a Req and returns the reply; state stays in memory (Store). Stored uploads are
 * served back under GET /files/<name>, over plain HTTP. The app's https:// URLs reach the same
 * handler over TLS (port 443, stubs/tls). Its chat part is ChatServer.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    /** The loopback address to listen on, the one the hosts file gives the app's host names. */
    public static final String IP = System.getProperty("stub.ip", "127.0.0.1");

    /** The port of plain HTTP: the stored files and the map search stand-in's index.php. */
    public static final int PORT = Integer.getInteger("stub.port", 80);

    private static HttpServer server;

    /**
     * The port of the app's https:// URLs (index.php on every host). The same server answers there over
     * TLS with the self-signed certificate in stubs/tls/server.p12; the test JVM trusts it through
     * -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12 (password "stubpass").
     */
    public static final int TLS_PORT = Integer.getInteger("stub.tls.port", 443);

    private static HttpsServer tlsServer;

    /** "service/method" of every request answered since the last reset, in order. */
    private static final java.util.List<String> log =
            java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

    public static java.util.List<String> requests() {
        return new java.util.ArrayList<String>(log);
    }

    /** Forgets the requests and goes back to the seed state. */
    public static void reset() throws IOException {
        log.clear();
        ChatServer.reset();
        Store.reset();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Store.reset();
        server = HttpServer.create(new InetSocketAddress(IP, PORT), 0);
        server.createContext("/", new StubServer());
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        tlsServer = startTls();
        ChatServer.start(ChatSettings.port());
        resolveHosts();
    }

    /**
     * Resolves the hosts file's names once, on this thread. The JVM keeps them for the run
     * (sun.net.inetaddr.ttl=-1), so the file is not read again on Volley's dispatcher threads: the
     * app restarts its queue on each request, which interrupts them, and an interrupted thread
     * cannot read the file.
     */
    private static void resolveHosts() throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && fields.length > 1) {
                InetAddress.getAllByName(fields[1]);
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            tlsServer.stop(0);
            tlsServer = null;
            ChatServer.stop();
        }
    }

    private static HttpsServer startTls() throws IOException {
        char[] password = "stubpass".toCharArray();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(System.getProperty("stub.tls.keystore", "stubs/tls/server.p12"));
            try {
                keys.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, TLS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", new StubServer());
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
            return https;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in server TLS", e);
        }
    }

    /** Requests being answered now. */
    private static final java.util.concurrent.atomic.AtomicInteger active =
            new java.util.concurrent.atomic.AtomicInteger();

    public static int active() {
        return active.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        active.incrementAndGet();
        try {
            serve(exchange);
        } finally {
            active.decrementAndGet();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = Store.file(path.substring("/files/".length()));
                if (file == null) {
                    reply(exchange, 404, "application/octet-stream", new byte[0]);
                } else {
                    reply(exchange, 200, "application/octet-stream", file);
                }
                return;
            }
            // The app's own hosts take index.php over TLS only, as the app sends it.
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            if (!(exchange instanceof HttpsExchange) && host.matches("open\\.service\\.example|open\\.example|api\\.example")) {
                reply(exchange, 403, "text/plain", "HTTPS only".getBytes("UTF-8"));
                return;
            }
            Req req = Req.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            JSONObject answer = dispatch(req);
            reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    static JSONObject dispatch(Req req) throws Exception {
        log.add(req.service + "/" + req.method);
        Method handler;
        try {
            Class<?> api = Class.forName("stubserver." + className(req.service) + "Api");
            handler = api.getMethod(req.method.replace('.', '_'), Req.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return Req.fail(404, "unknown method " + req.service + "/" + req.method);
        }
        JSONObject answer;
        try {
            answer = (JSONObject) handler.invoke(null, req);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
        if (!answer.has("errcode")) {
            answer.put("errcode", 0);
        }
        return answer;
    }

    /** "user" -> "User", "group_space" -> "GroupSpace". */
    static String className(String service) {
        StringBuilder sb = new StringBuilder();
        for (String part : service.split("[_.]")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        return bytes.toByteArray();
    }
}
