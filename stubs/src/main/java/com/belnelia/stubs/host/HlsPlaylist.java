/*
 * Reads an HLS playlist the way the stand-in players and the stand-in server need it: the
 * duration is the sum of its #EXTINF entries.
 */
package com.belnelia.stubs.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HlsPlaylist {

    private HlsPlaylist() {
    }

    /** Seconds of the playlist read from in. */
    public static double seconds(InputStream in) throws IOException {
        double sum = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                sum += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
            }
        }
        return sum;
    }

    /** Milliseconds of the playlist at a URL (http, file) or a file path. */
    public static long durationMs(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no playlist");
        }
        try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(new File(path))) {
            return Math.round(seconds(in) * 1000);
        }
    }
}
