// Stand-in for the app's servers (push messages, update check, image upload): serves the data folder it is given.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valradex.aloha.framework.AlohaConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loopback HTTP server at the settings' paths: GET PUSH_MESSAGE_URL?messageId=N gives
 * messages/N.json, GET UPDATE_URL gives update.json, POST IMAGE_UPLOAD_URL?name=F stores the body
 * in files/ and GET FILE_URL_PREFIX/F serves it.
 */
public class StubServer {
    private final HttpServer server;
    private final File dataDir;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path("PUSH_MESSAGE_URL"), ex -> {
            String id = query(ex, "messageId");
            send(ex, id == null || !id.matches("\\d+") ? null : new File(dataDir, "messages/" + id + ".json"));
        });
        server.createContext(path("UPDATE_URL"), ex -> send(ex, new File(dataDir, "update.json")));
        server.createContext(path("IMAGE_UPLOAD_URL"), this::upload);
        String files = path("FILE_URL_PREFIX") + "/";
        server.createContext(files, ex -> send(ex, safe(ex.getRequestURI().getPath().substring(files.length()))));
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer stub = new StubServer(port, dataDir);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private static String path(String key) {
        return URI.create(AlohaConfig.getProperty(key)).getPath();
    }

    private static String query(HttpExchange ex, String key) {
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return null;
    }

    /** A stored file by plain name, or null for a name that would leave files/. */
    private File safe(String name) {
        return name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                ? null : new File(dataDir, "files/" + name);
    }

    private void upload(HttpExchange ex) throws IOException {
        File target = safe(query(ex, "name"));
        if (!"POST".equals(ex.getRequestMethod()) || target == null) {
            reply(ex, 400, "{\"code\":1,\"msg\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = ex.getRequestBody()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String json = "{\"code\":0,\"msg\":\"ok\",\"url\":\"" + AlohaConfig.getProperty("FILE_URL_PREFIX") + "/" + target.getName() + "\"}";
        reply(ex, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            reply(ex, 404, new byte[0]);
        } else {
            reply(ex, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
