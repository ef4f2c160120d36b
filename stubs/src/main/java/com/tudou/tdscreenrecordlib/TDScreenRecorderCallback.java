/*
 * Stand-in for the GL screen encoder's callback interface (see TDOpenGLESScreenRecorder).
 */
package com.tudou.tdscreenrecordlib;

public interface TDScreenRecorderCallback {

    void onStartRecordingSuccessCallback(String path);

    /** code 1: the output file cannot be made. */
    void onStartRecordingFailedCallback(int code);

    /** The output path (twice), its size in bytes, the recorded seconds without pauses, an error code (0). */
    void onRecordingStoppedCallback(String path, String outputPath, int size, int seconds, int code);
}
