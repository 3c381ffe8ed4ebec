/* Replacement for EpMedia's VideoUitls (Jni): a video's duration, read with Debian's ffprobe. */
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUitls {
    /** The duration in microseconds, 0 when it cannot be read. */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line = r.readLine();
                p.waitFor();
                return (long) (Double.parseDouble(line.trim()) * 1_000_000);
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
