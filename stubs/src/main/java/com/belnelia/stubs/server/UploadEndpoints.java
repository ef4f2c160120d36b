/*
 * Stand-in for the video cloud's upload service: create, slice and commit, for the access tokens
 * the server's login issued. Router actions, matched by the end of their names:
 *   .upload.create  access_token, title, tags, file_name, file_size, file_md5 -> {"upload_token"}
 *                   (an access token this server did not issue: HTTP 401 in the login's error shape)
 *   .upload.slice   upload_token, offset; the raw body is the slice. It is appended only at the
 *                   offset the server holds; either way the answer is {"offset"} it holds after.
 *   .upload.commit  upload_token -> checks size and MD5, keeps the file as
 *                   <data>/uploads/<video_id>-<file_name> and answers {"video_id"}.
 * Unfinished uploads are kept in <data>/uploads/parts while the server runs.
 */
package com.belnelia.stubs.server;

import com.belnelia.stubs.server.StandInServer.Answer;
import com.belnelia.stubs.server.StandInServer.Call;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class UploadEndpoints {

    /** One upload the server has created and not yet committed. */
    private static final class Upload {
        String user;
        String title;
        String fileName;
        String md5;
        long size;
        long offset;
        File part;
    }

    private final File dir;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private UploadEndpoints(File dir) {
        this.dir = dir;
    }

    static void install(StandInServer server) {
        UploadEndpoints u = new UploadEndpoints(new File(server.getDataDir(), "uploads"));
        server.addAction(".upload.create", call -> u.create(server, call));
        server.addAction(".upload.slice", u::slice);
        server.addAction(".upload.commit", u::commit);
    }

    private Answer create(StandInServer server, Call call) throws IOException {
        Map<String, String> p = call.params;
        String user = server.userOfAccessToken(p.get("access_token"));
        if (user == null) {
            return Answer.error(401, 1002, "access_token无效");
        }
        Upload u = new Upload();
        u.user = user;
        u.title = p.get("title");
        u.fileName = p.get("file_name") == null ? "" : new File(p.get("file_name")).getName();
        u.md5 = p.get("file_md5");
        try {
            u.size = Long.parseLong(p.get("file_size"));
        } catch (NumberFormatException e) {
            return Answer.envelope(-201, "file_size missing", null);
        }
        if (u.fileName.isEmpty() || u.md5 == null || u.size < 0) {
            return Answer.envelope(-201, "file_name, file_size and file_md5 needed", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        File parts = new File(dir, "parts");
        parts.mkdirs();
        u.part = new File(parts, token);
        new FileOutputStream(u.part).close();
        uploads.put(token, u);
        return Answer.envelope(0, "ok", "{\"upload_token\":" + StandInServer.quote(token) + "}");
    }

    private Answer slice(Call call) throws IOException {
        Upload u = call.params.get("upload_token") == null ? null : uploads.get(call.params.get("upload_token"));
        if (u == null) {
            return Answer.envelope(-202, "unknown upload_token", null);
        }
        synchronized (u) {
            long offset;
            try {
                offset = Long.parseLong(call.params.get("offset"));
            } catch (NumberFormatException e) {
                offset = -1;
            }
            if (offset == u.offset) {
                if (u.offset + call.body.length > u.size) {
                    return Answer.envelope(-203, "slice past file_size", null);
                }
                try (OutputStream out = new FileOutputStream(u.part, true)) {
                    out.write(call.body);
                }
                u.offset += call.body.length;
            }
            return Answer.envelope(0, "ok", "{\"offset\":" + u.offset + "}");
        }
    }

    private Answer commit(Call call) throws IOException {
        String token = call.params.get("upload_token");
        Upload u = token == null ? null : uploads.get(token);
        if (u == null) {
            return Answer.envelope(-202, "unknown upload_token", null);
        }
        synchronized (u) {
            if (u.offset != u.size) {
                return Answer.envelope(-204, "size mismatch: " + u.offset + " of " + u.size, null);
            }
            String md5;
            try (InputStream in = new FileInputStream(u.part)) {
                md5 = StandInServer.md5(StandInServer.readAll(in));
            }
            if (!md5.equalsIgnoreCase(u.md5)) {
                return Answer.envelope(-205, "md5 mismatch", null);
            }
            String videoId = "V" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            Files.move(u.part.toPath(), new File(dir, videoId + "-" + u.fileName).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            uploads.remove(token);
            return Answer.envelope(0, "ok", "{\"video_id\":" + StandInServer.quote(videoId)
                    + ",\"title\":" + StandInServer.quote(u.title) + ",\"user\":" + StandInServer.quote(u.user) + "}");
        }
    }
}
