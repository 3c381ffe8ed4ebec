/*
 * Probes the file once, in the constructor, and caches the result; getBitRate and print only read
 * it.
 */
package com.syderia.rnine.entity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * A video's bit rate (kbit/s), read with ffprobe; 0 when the file gives none.
 */
public class RxFFmpegMediaInfo {
    private final String path;
    private long bitRate;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=bit_rate",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                // ffprobe prints the rate in bit/s and integer division turns it into kbit/s, e.g.
                // 1536000 gives 1536.
                bitRate = Long.parseLong(r.readLine().trim()) / 1000;
            }
        } catch (Exception e) {
            // Any failure, such as the process not starting, no output line, or text that is not a
            // number, ends here with 0.
            bitRate = 0;
        }
    }

    public long getBitRate() {
        return bitRate;
    }

    public void print() {
        System.out.println("media info " + path + ": bit rate " + bitRate + " kbit/s");
    }
}
