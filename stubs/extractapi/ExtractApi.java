/* Replacement for the video extract API (<extract.api>api/download?url=...): fetches the given url and answers with its bytes. */
package extractapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;

import okio.Okio;

public final class ExtractApi {
    /** Serves api/download on 127.0.0.1:port (0: any free port); point the system property extract.api at it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String url = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("url=")) url = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
            byte[] body = new byte[0];
            int code = 404;
            if (url != null && exchange.getRequestURI().getPath().endsWith("api/download")) {
                try (InputStream in = new URL(url).openStream()) {
                    body = Okio.buffer(Okio.source(in)).readByteArray();
                    code = 200;
                } catch (IOException e) {
                    code = 502;
                }
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("extract.api=http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort() + "/");
    }
}
