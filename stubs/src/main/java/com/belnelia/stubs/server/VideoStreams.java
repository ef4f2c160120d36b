/*
 * Stand-in for the video cloud's stream service: the video-stream action of the open-API router
 * and the playlists and images it points at, read from the videos folder of the server's data:
 * videos/<video id>/ holds title.txt, an optional player_info.json (a relative logo_url is a file
 * of that folder), one HLS playlist <quality code 0-4>.m3u8 per quality and an optional thumb.png.
 */
package com.belnelia.stubs.server;

import com.belnelia.stubs.host.HlsPlaylist;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class VideoStreams {

    static final String VIDEOS = "/videos/";

    private VideoStreams() {
    }

    static void install(final StandInServer server) {
        final File videos = new File(server.getDataDir(), "videos");
        server.addAction(".vod.get.videostream", new StandInServer.Handler() {
            public StandInServer.Answer handle(StandInServer.Call call) throws IOException {
                return streams(server, videos, call.params.get("_id"));
            }
        });
        server.addPath(VIDEOS, new StandInServer.Handler() {
            public StandInServer.Answer handle(StandInServer.Call call) {
                return file(videos, call.path.substring(VIDEOS.length()));
            }
        });
    }

    static StandInServer.Answer streams(StandInServer server, File videos, String id) throws IOException {
        File dir = id == null || !id.matches("[A-Za-z0-9_-]+") ? null : new File(videos, id);
        if (dir == null || !dir.isDirectory()) {
            return StandInServer.Answer.envelope(-120, "video not found", null);
        }
        String url = server.getBase() + VIDEOS + id + "/";
        String thumb = new File(dir, "thumb.png").isFile() ? StandInServer.quote(url + "thumb.png") : "null";
        StringBuilder ts = new StringBuilder();
        for (int quality = 0; quality <= 4; quality++) {
            File playlist = new File(dir, quality + ".m3u8");
            if (!playlist.isFile()) {
                continue;
            }
            double seconds;
            try (InputStream in = new FileInputStream(playlist)) {
                seconds = HlsPlaylist.seconds(in);
            }
            ts.append(ts.length() == 0 ? "" : ",").append("{\"quality\":\"").append(quality)
                    .append("\",\"m3u8\":").append(StandInServer.quote(url + playlist.getName()))
                    .append(",\"post_url\":").append(thumb)
                    .append(",\"duration\":").append(Math.round(seconds)).append(",\"source\":0}");
        }
        File info = new File(dir, "player_info.json");
        String playerInfo = info.isFile() ? read(info).trim()
                .replaceAll("(\"logo_url\"\\s*:\\s*\")(?!\"|https?:)", "$1" + url) : "null";
        File title = new File(dir, "title.txt");
        return StandInServer.Answer.envelope(0, "", "{\"title\":"
                + StandInServer.quote(title.isFile() ? read(title).trim() : id)
                + ",\"ts\":[" + ts + "],\"player_info\":" + playerInfo + "}");
    }

    /** A playlist or an image of a video folder. */
    static StandInServer.Answer file(File videos, String name) {
        File file = new File(videos, name);
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".png") ? "image/png" : null;
        if (type == null || name.contains("..") || !file.isFile()) {
            return new StandInServer.Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        try {
            return new StandInServer.Answer(200, type, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return new StandInServer.Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
