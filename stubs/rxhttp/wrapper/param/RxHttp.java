/* Replacement for RxHttp's generated class (rxhttp.wrapper.param.RxHttp): OkHttp requests run as RxJava 3 Observables on Schedulers.io().
   Relative URLs resolve against the app's default domain, HttpInitializer.appServerUrl(). */
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.syderia.rnine.util.HttpInitializer;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.Progress;

public class RxHttp {
    private static final Gson GSON = new Gson();
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    final Map<String, Object> params = new LinkedHashMap<>();
    private final String url;
    private final boolean form;

    RxHttp(String url, boolean form) {
        this.url = url;
        this.form = form;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored. Debug output is one line per response on standard output, where
     * RxHttp writes its request and response logs to the Android log.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(formatArgs.length == 0 ? url : String.format(url, formatArgs));
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(formatArgs.length == 0 ? url : String.format(url, formatArgs));
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return run((call, emitter) -> GSON.fromJson(RxHttpPlugins.requestOrCache(call.request(), () -> {
            try (Response response = execute(call)) {
                return response.body().string();
            }
        }), type)).cast(type);
    }

    public Observable<String> asDownload(String destPath) {
        return download(destPath, false).cast(String.class);
    }

    public Observable<String> asDownload(String destPath, Scheduler observeOn, Consumer<Progress> progress) {
        return download(destPath, true).observeOn(observeOn)
                .doOnNext(o -> {
                    if (o instanceof Progress) progress.accept((Progress) o);
                })
                .ofType(String.class);
    }

    /** Writes the body to destPath, emitting a Progress each time the percentage changes (if asked), then the path. */
    private Observable<Object> download(String destPath, boolean withProgress) {
        return run((call, emitter) -> {
            try (Response response = execute(call);
                 BufferedSource in = response.body().source();
                 BufferedSink out = Okio.buffer(Okio.sink(new File(destPath)))) {
                long total = response.body().contentLength(), done = 0, n;
                int last = -1;
                while ((n = in.read(out.buffer(), 8192)) != -1) {
                    out.emitCompleteSegments();
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (withProgress && percent != last) emitter.onNext(new Progress(percent));
                    last = percent;
                }
            }
            return destPath;
        });
    }

    /** Runs the request on Schedulers.io(); disposing cancels it. */
    private Observable<Object> run(BiFunction<Call, ObservableEmitter<Object>, Object> exchange) {
        return Observable.create(emitter -> {
            try {
                Call call = newCall();
                emitter.setCancellable(call::cancel);
                emitter.onNext(exchange.apply(call, emitter));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Call newCall() {
        // HttpUrl resolves url as a link against appServerUrl(). A path starting with a slash
        // replaces the base's path, and a full URL replaces the base entirely. RxHttp instead
        // joins its default domain in front of any url that does not start with http.
        HttpUrl.Builder httpUrl = HttpUrl.get(HttpInitializer.appServerUrl()).newBuilder(url);
        Request.Builder request = new Request.Builder();
        if (form) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) body.add(e.getKey(), String.valueOf(e.getValue()));
            request.post(body.build());
        } else {
            for (Map.Entry<String, Object> e : params.entrySet()) httpUrl.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return client.newCall(request.url(httpUrl.build()).build());
    }

    private static Response execute(Call call) throws IOException {
        Response response = call.execute();
        if (debug) System.out.println("RxHttp: " + call.request().method() + " " + call.request().url() + " -> " + response.code());
        // RxHttp reports an unsuccessful status with its HttpStatusCodeException. This stub throws
        // a plain IOException that names the code and the URL.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " from " + call.request().url());
        }
        return response;
    }
}
