/*
 * Serves JSON lists and files built from a local content folder over loopback HTTP, over HTTPS,
 * and through a CONNECT tunnel. start() brings up both listeners and a daemon thread that accepts
 * tunnel sockets; each CONNECT is answered and then piped both ways to the TLS listener, whatever
 * host it names. Both listeners route requests through handle(), which matches the path to the
 * config, song, sticker or effect JSON, a zip of a folder, or a raw file, and checks by canonical
 * path that lookups stay inside the root. applySettings() writes the proxy and list-URL system
 * properties that point the JVM at this server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's remote content services (the ad/app config, the sticker-pack list, the effect list, the
 * online song list and the files they name), on this machine's loopback interface. Every answer is computed from a
 * content folder:
 * <pre>
 *   config.json                         ad settings, plus "apps": [{name, icon (a file here), link}]
 *   stickers/&lt;folder&gt;/&lt;folder&gt;/*.png      a sticker pack (zipped on request; thumb = stickers/&lt;folder&gt;/thumb.png)
 *   effects/&lt;square|portrait&gt;/&lt;name&gt;/...  an effect (&lt;name&gt;.gif, png_&lt;fps&gt;/..., thumb.png; zipped on request)
 *   songs/*.mp3                         the online songs
 * </pre>
 * The app keeps its own URLs: the JVM reaches this server as its HTTP proxy (http.proxyHost/Port) and as its HTTPS
 * proxy (https.proxyHost/Port, a CONNECT tunnel to a TLS listener whose certificate the build makes for
 * appconfig.example and songs.example). The sticker and effect list URLs and the sticker token reach the app
 * through the avcore stand-in's settings; {@link #applySettings()} sets all of them.
 */
public final class ContentServer {
    public static final String CONFIG_PATH = "/photoeffect/photoeffectvideomaker.php";
    public static final String SONGS_PATH = "/heart/effect/heartsound.php";

    private final File root;
    private final String token;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;

    public ContentServer(File root, String token, File keyStore) throws Exception {
        this.root = root;
        this.token = token;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 0, loopback);
    }

    public static ContentServer start(File root, String token, File keyStore) throws Exception {
        ContentServer server = new ContentServer(root, token, keyStore);
        server.http.start();
        server.https.start();
        Thread accept = new Thread(server::acceptTunnels, "content-server-tunnel");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /** Points the JVM and the avcore stand-in at this server. */
    public void applySettings() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("avcore.stickerUrl", baseUrl() + "/stickers");
        System.setProperty("avcore.effectUrl", baseUrl() + "/effects");
        System.setProperty("avcore.stickerToken", token);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** Serves the content folder of args[0] with the sticker token args[1] (default "local-token") until killed. */
    public static void main(String[] args) throws Exception {
        ContentServer server = start(new File(args[0]), args.length > 1 ? args[1] : "local-token",
                new File(System.getProperty("contentserver.keystore", "target/content-server.p12")));
        System.out.println("content server on port " + server.port() + ", https tunnel on " + server.tunnel.getLocalPort());
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(File keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> connect(client), "content-server-connect").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT with a tunnel to the TLS listener, whatever host it names. */
    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(target, c));
            back.start();
            pipe(c, target);
            back.join(TimeUnit.SECONDS.toMillis(30));
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            head.append((char) b);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return head.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals(CONFIG_PATH)) {
                send(exchange, 200, "application/json", config().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(SONGS_PATH)) {
                send(exchange, 200, "application/json", songs().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stickers")) {
                if (!token.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", stickers().toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/effects")) {
                send(exchange, 200, "application/json", effects().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/zip/") && path.endsWith(".zip")) {
                File dir = file(path.substring(5, path.length() - 4));
                if (dir.isDirectory()) {
                    send(exchange, 200, "application/zip", zip(dir));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/files/") && file(path.substring(7)).isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file(path.substring(7)).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private File file(String relative) throws IOException {
        File file = new File(root, relative).getCanonicalFile();
        return file.toPath().startsWith(root.getCanonicalFile().toPath()) ? file : new File(root, "-");
    }

    private String url(File file) throws IOException {
        String relative = root.getCanonicalFile().toPath().relativize(file.getCanonicalFile().toPath()).toString();
        return baseUrl() + "/files/" + relative.replace(File.separatorChar, '/');
    }

    private String zipUrl(File dir) throws IOException {
        String relative = root.getCanonicalFile().toPath().relativize(dir.getCanonicalFile().toPath()).toString();
        return baseUrl() + "/zip/" + relative.replace(File.separatorChar, '/') + ".zip";
    }

    private JSONObject config() throws IOException, JSONException {
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(new File(root, "config.json").toPath()), StandardCharsets.UTF_8));
        JSONArray apps = settings.optJSONArray("apps");
        settings.remove("apps");
        JSONArray data = new JSONArray();
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            data.put(new JSONObject().put("name_url", app.getString("name"))
                    .put("img_url", url(new File(root, app.getString("icon")))).put("link_url", app.getString("link")));
        }
        return settings.put("data", data);
    }

    private JSONObject stickers() throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (File pack : sorted(new File(root, "stickers"))) {
            if (pack.isDirectory()) {
                data.put(new JSONObject().put("id", String.valueOf(data.length() + 1)).put("name", pack.getName())
                        .put("zip", zipUrl(pack)).put("thumb", url(thumb(pack))).put("folder", pack.getName()));
            }
        }
        return new JSONObject().put("success", true).put("data", data);
    }

    private JSONObject effects() throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (File format : sorted(new File(root, "effects"))) {
            for (File effect : sorted(format)) {
                if (effect.isDirectory()) {
                    data.put(new JSONObject().put("name", effect.getName()).put("orientation", format.getName())
                            .put("zip", zipUrl(effect)).put("thumb", url(thumb(effect))));
                }
            }
        }
        return new JSONObject().put("success", true).put("data", data);
    }

    private JSONObject songs() throws IOException, JSONException {
        JSONArray sound = new JSONArray();
        for (File song : sorted(new File(root, "songs"))) {
            String name = song.getName();
            if (name.endsWith(".mp3")) {
                String title = name.substring(0, name.length() - 4);
                sound.put(new JSONObject().put("id", String.valueOf(sound.length() + 1)).put("audio_name", title)
                        .put("file_name", title).put("audio_url", url(song)).put("audio_duration", duration(song)));
            }
        }
        return new JSONObject().put("success", true).put("sound", sound);
    }

    /** The thumb.png beside the content, else its first PNG. */
    private static File thumb(File dir) {
        File thumb = new File(dir, "thumb.png");
        if (thumb.isFile()) {
            return thumb;
        }
        for (File child : sorted(dir)) {
            File found = child.isDirectory() ? thumb(child) : child.getName().endsWith(".png") ? child : null;
            if (found != null && found.isFile()) {
                return found;
            }
        }
        return thumb;
    }

    /** "mm:ss", read with ffprobe. */
    private static String duration(File song) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", song.getAbsolutePath()).start();
            String out = new String(probe.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).trim();
            int seconds = (int) Math.round(Double.parseDouble(out));
            return String.format("%02d:%02d", seconds / 60, seconds % 60);
        } catch (IOException | NumberFormatException e) {
            return "00:00";
        }
    }

    /** The directory zipped with its own name as the top folder. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, dir.getName());
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            for (File child : sorted(file)) {
                addToZip(zip, child, name + "/" + child.getName());
            }
        } else {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
