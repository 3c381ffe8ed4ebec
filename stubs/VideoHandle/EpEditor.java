/* Replacement for EpMedia's EpEditor (VideoHandle): runs Debian's ffmpeg for a raw command or a clip/crop, on a worker thread. */
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Carries only the output path; EpMedia's OutputOption also holds settings such as width,
     * height, frame rate and bit rate, and none of these reach ffmpeg here.
     */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** cmd: ffmpeg's arguments split on spaces; duration: the input's length in microseconds, for progress. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        run(new ArrayList<>(Arrays.asList(cmd.split(" "))), duration, listener);
    }

    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        if (video.clipDuration > 0) {
            args.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
        }
        args.addAll(Arrays.asList("-i", video.path));
        if (video.crop != null) args.addAll(Arrays.asList("-vf", video.crop));
        args.add(output.outPath);
        run(args, (long) (video.clipDuration * 1_000_000), listener);
    }

    private static void run(List<String> args, long duration, OnEditorListener listener) {
        args.addAll(0, Arrays.asList("/usr/bin/ffmpeg", "-y"));
        new Thread(() -> {
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                long total = duration;
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        Matcher m = DURATION.matcher(line);
                        if (total <= 0 && m.find()) total = micros(m);
                        m = TIME.matcher(line);
                        if (m.find() && total > 0) listener.onProgress(Math.min(1f, micros(m) / (float) total));
                    }
                }
                if (p.waitFor() == 0) listener.onSuccess();
                else listener.onFailure();
            } catch (Exception e) {
                listener.onFailure();
            }
        }).start();
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3))) * 1_000_000);
    }
}
