/*
 * Holds the pixel width and height a UnityRecorder captures at, with a back-reference to that
 * recorder.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

public class RenderSize {
    public int width;
    public int height;
    final UnityRecorder recorder;

    public RenderSize(UnityRecorder recorder) {
        this.recorder = recorder;
    }
}
