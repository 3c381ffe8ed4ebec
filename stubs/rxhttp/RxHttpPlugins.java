/* Replacement for RxHttp's RxHttpPlugins (rxhttp): the cache settings, and the cache that answers when the network fails. */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static Set<String> excludeCacheKeys = Collections.emptySet();

    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cacheDir = directory;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    /** Query or form keys left out of the cache key (e.g. a timestamp). */
    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = new HashSet<>(Arrays.asList(keys));
    }

    /** Answers network's body; under REQUEST_NETWORK_FAILED_READ_CACHE keeps it, and on failure answers the kept one if any. */
    public static String requestOrCache(Request request, Callable<String> network) throws Exception {
        if (cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) return network.call();
        HttpUrl.Builder url = request.url().newBuilder();
        for (String k : excludeCacheKeys) url.removeAllQueryParameters(k);
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(url.build());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                if (!excludeCacheKeys.contains(form.name(i))) key.append('&').append(form.name(i)).append('=').append(form.value(i));
            }
        }
        File file = new File(cacheDir, ByteString.encodeUtf8(key.toString()).md5().hex());
        String body;
        try {
            body = network.call();
        } catch (Exception e) {
            if (!file.exists()) throw e;
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                return source.readUtf8();
            }
        }
        cacheDir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(body);
        } catch (IOException ignored) {
            // a cache that cannot be written only means no fallback later
        }
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File f : files) if ((total += f.length()) > cacheMaxSize) f.delete();
        return body;
    }
}
