/* Replacement for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg): runs Debian's ffmpeg with the given arguments. */
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Subscriber;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Runs on an io thread; disposing the subscriber kills ffmpeg and calls its onCancel(). */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return new Flowable<RxFFmpegProgress>() {
            @Override
            protected void subscribeActual(Subscriber<? super RxFFmpegProgress> s) {
                Flowable.<RxFFmpegProgress>create(e -> {
                    try {
                        run(command, e, s);
                    } catch (Exception ex) { // also an interrupt after a cancel: only reported while still wanted
                        if (!e.isCancelled()) e.onError(ex);
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io()).subscribe(s);
            }
        };
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter, Subscriber<?> s) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) args.remove(0);
        // RxFFmpeg runs its own bundled ffmpeg inside the app process through native code. This
        // stub instead starts /usr/bin/ffmpeg as a child process, so that executable must exist on
        // the host. It swaps a leading "ffmpeg" argument for that path.
        args.add(0, "/usr/bin/ffmpeg");
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        emitter.setCancellable(() -> {
            if (p.isAlive()) {
                p.destroy();
                if (s instanceof RxFFmpegSubscriber) ((RxFFmpegSubscriber) s).onCancel();
            }
        });
        ArrayDeque<String> last = new ArrayDeque<>();
        long duration = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (debug) System.out.println(line);
                if (last.size() == 5) last.removeFirst();
                last.addLast(line);
                Matcher m = DURATION.matcher(line);
                if (duration == 0 && m.find()) duration = micros(m);
                m = TIME.matcher(line);
                if (m.find() && duration > 0) {
                    long t = micros(m);
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, (int) Math.min(100, t * 100 / duration), t));
                }
            }
        }
        int code = p.waitFor();
        if (emitter.isCancelled()) return;
        if (code == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, duration));
            emitter.onComplete();
        } else {
            emitter.onError(new Exception(String.join("\n", last)));
        }
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3))) * 1_000_000);
    }
}
