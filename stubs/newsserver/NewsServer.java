// Stand-in for the app's own news server (the "amuc" content and member API, the SSO, invite and cover pages and the
// article images), which can't be had here. Serves 127.0.0.1 (port 18080 by default); content comes from seed.json
// next to this file, state lives in memory (see Api). Run alone: main; from tests: NewsServer.start(port) / stop().
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request to the single root context runs on one of four daemon threads, is parsed into an
 * Api.Req (query string first, then either a multipart body or a URL-encoded form body) and
 * answered by Api.handle; an exception while parsing or handling becomes a 500 whose body is the
 * exception text. Only one instance is kept in the static current field, so start stops the
 * previous server before binding a new one, and stop does nothing when none is running. HEAD
 * requests and empty bodies get headers only, and multipart parts with a filename become uploads
 * while the others become parameters.
 */
public class NewsServer {
    public static final int DEFAULT_PORT = 18080;
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static NewsServer current;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    final Api api;

    private NewsServer(int port) throws IOException {
        this.port = port;
        api = new Api("http://127.0.0.1:" + port + "/", readSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "newsserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port with fresh state (an earlier one is stopped first). */
    public static synchronized NewsServer start(int port) throws IOException {
        stop();
        current = new NewsServer(port);
        return current;
    }

    public static NewsServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.pool.shutdownNow();
            current = null;
        }
    }

    public static synchronized NewsServer current() {
        return current;
    }

    public int port() {
        return port;
    }

    /** The app's base address on this server, e.g. http://127.0.0.1:18080/amuc/ */
    public String baseUrl() {
        return api.base;
    }

    /** The last e-mail code sent to this address (the stand-in mails nothing), or null. */
    public String sentCode(String email) {
        return api.sentCode(email);
    }

    public static void main(String[] args) throws Exception {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                NewsServer.stop();
            }
        });
        System.out.println("news server stand-in on " + s.baseUrl() + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    static String readSeed() throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File(System.getProperty("newsserver.seed", "stubs/newsserver/seed.json"));
            if (!f.isFile()) {
                throw new IOException("seed.json not found (set -Dnewsserver.seed=PATH): " + f.getAbsolutePath());
            }
            return new String(Files.readAllBytes(f.toPath()), UTF8);
        }
        try {
            return new String(readAll(in), UTF8);
        } finally {
            in.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Api.Res res;
        try {
            res = api.handle(parse(ex));
        } catch (Exception e) {
            e.printStackTrace();
            res = Api.Res.text(500, String.valueOf(e));
        }
        if (res.location != null) {
            ex.getResponseHeaders().set("Location", res.location);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, head || res.body.length == 0 ? -1 : res.body.length);
        if (!head && res.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(res.body);
        }
        ex.close();
    }

    private static Api.Req parse(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("content-type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, UTF8), r.p);
        }
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        byte[] gap = "\r\n\r\n".getBytes(UTF8);
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, gap, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher f = file.matcher(headers);
            Matcher n = name.matcher(headers);
            if (f.find()) {
                r.files.add(new Api.Upload(f.group(1), data));
            } else if (n.find()) {
                r.p.put(n.group(1), new String(data, UTF8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
