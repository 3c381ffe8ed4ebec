/* Replacement for RxHttp's CookieStore (rxhttp.wrapper.cookie): an OkHttp CookieJar keeping cookies in a folder, one file per host. */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {
    private final File directory;

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = new LinkedHashMap<>();
        for (Cookie c : read(url)) kept.put(c.name() + ";" + c.domain() + ";" + c.path(), c);
        for (Cookie c : cookies) kept.put(c.name() + ";" + c.domain() + ";" + c.path(), c);
        StringBuilder text = new StringBuilder();
        for (Cookie c : kept.values()) if (c.expiresAt() > System.currentTimeMillis()) text.append(c).append('\n');
        directory.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(directory, url.host())))) {
            sink.writeUtf8(text.toString());
        } catch (IOException ignored) {
            // cookies are kept only as far as the folder allows
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie c : read(url)) if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) cookies.add(c);
        return cookies;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        File file = new File(directory, url.host());
        if (!file.exists()) return cookies;
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            for (String line; (line = source.readUtf8Line()) != null; ) {
                Cookie c = Cookie.parse(url, line);
                if (c != null) cookies.add(c);
            }
        } catch (IOException ignored) {
            // an unreadable file holds no cookies
        }
        return cookies;
    }
}
