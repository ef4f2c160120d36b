/*
 * Stand-in for the GL screen encoder (a native library that reads the game's GL frames and game or
 * microphone audio and encodes them to an MP4 file). It cannot run here, so this plain stand-in
 * records what it is given instead: the output file gets a header (the record resolution, the GL
 * context size and the microphone setting), then one record per frame and per audio chunk, in the
 * order they arrive while recording and not paused. It answers through the callback with the
 * file's real size and the recorded time without pauses.
 *
 * File layout (big-endian): "TDREC" 1, int width, int height, int context width, int context height,
 * byte mic; then 'V' long ms int texture (-1 for the current framebuffer), or 'A' long ms int n and
 * n bytes of 16-bit PCM.
 */
package com.tudou.tdscreenrecordlib;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TDOpenGLESScreenRecorder {

    private static final String TAG = "TDOpenGLESScreenRecorder";
    private static TDOpenGLESScreenRecorder instance;

    private int contextWidth;
    private int contextHeight;
    private int width;
    private int height;
    private boolean audioFromMic;
    private TDScreenRecorderCallback callback;

    private String path;
    private DataOutputStream out;
    private boolean paused;
    /** Recorded time before the last start or resume, and when that was. */
    private long recordedMs;
    private long runningSince;

    public static synchronized TDOpenGLESScreenRecorder GetInstance() {
        if (instance == null) {
            instance = new TDOpenGLESScreenRecorder();
        }
        return instance;
    }

    /** The size of the game's GL context. */
    public synchronized void initContext(int width, int height) {
        contextWidth = width;
        contextHeight = height;
    }

    /** The size of the encoded video. */
    public synchronized void setRecordResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void setScreenRecorderCallback(TDScreenRecorderCallback callback) {
        this.callback = callback;
    }

    /** Whether the audio comes from the microphone instead of the game (Unity). */
    public synchronized void setU3dAudioFromMic(boolean fromMic) {
        audioFromMic = fromMic;
    }

    /** The GL surface changed; the stand-in draws nothing, so there is nothing to set up again. */
    public synchronized void OnSurfaceChanged() {
        Log.i(TAG, "OnSurfaceChanged");
    }

    public synchronized void startRecord(String path) {
        closeQuietly();
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            out.writeBytes("TDREC");
            out.writeByte(1);
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(contextWidth);
            out.writeInt(contextHeight);
            out.writeByte(audioFromMic ? 1 : 0);
        } catch (IOException e) {
            Log.e(TAG, "cannot make " + path + ": " + e);
            out = null;
            if (callback != null) {
                callback.onStartRecordingFailedCallback(1);
            }
            return;
        }
        this.path = path;
        paused = false;
        recordedMs = 0;
        runningSince = System.currentTimeMillis();
        if (callback != null) {
            callback.onStartRecordingSuccessCallback(path);
        }
    }

    public synchronized void pauseRecord() {
        if (out != null && !paused) {
            recordedMs = elapsedMs();
            paused = true;
        }
    }

    public synchronized void resumeRecord() {
        if (out != null && paused) {
            paused = false;
            runningSince = System.currentTimeMillis();
        }
    }

    public synchronized void stopRecord() {
        if (out == null) {
            return;
        }
        long ms = elapsedMs();
        closeQuietly();
        int size = (int) new File(path).length();
        if (callback != null) {
            callback.onRecordingStoppedCallback(path, path, size, (int) (ms / 1000), 0);
        }
    }

    /** A frame of the current framebuffer. */
    public synchronized void onDrawFrame() {
        onDrawFrame(-1);
    }

    /** A frame of the given texture. */
    public synchronized void onDrawFrame(int textureId) {
        if (out == null || paused) {
            return;
        }
        try {
            out.writeByte('V');
            out.writeLong(elapsedMs());
            out.writeInt(textureId);
        } catch (IOException e) {
            Log.e(TAG, "frame lost: " + e);
        }
    }

    /** 16-bit PCM bytes of the game audio. */
    public synchronized void putAudio(byte[] data, int offsetInBytes, int sizeInBytes) {
        if (out == null || paused || data == null) {
            return;
        }
        int n = Math.max(0, Math.min(sizeInBytes, data.length - offsetInBytes));
        try {
            out.writeByte('A');
            out.writeLong(elapsedMs());
            out.writeInt(n);
            out.write(data, offsetInBytes, n);
        } catch (IOException e) {
            Log.e(TAG, "audio lost: " + e);
        }
    }

    private long elapsedMs() {
        return paused ? recordedMs : recordedMs + System.currentTimeMillis() - runningSince;
    }

    private void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
            out = null;
        }
    }
}
