/*
 * Stand-in for the FMOD audio device of the Unity engine (org.fmod.FMODAudioDevice), whose native
 * part only exists inside a Unity build. Plain: just what the recorder's audio hook reflects on -
 * the AudioTrack the device writes game audio to, and fmodGetInfo, which tells the output format.
 */
package org.fmod;

import android.media.AudioTrack;

public class FMODAudioDevice implements Runnable {

    /** FMOD's info types, as fmodGetInfo takes them. */
    private static final int FMOD_INFO_SAMPLERATE = 0;
    private static final int FMOD_INFO_BYTESPERSAMPLE = 1;
    private static final int FMOD_INFO_NUMCHANNELS = 2;

    /** The track game audio goes to. */
    private AudioTrack mTrack;

    /** The output format of this device: 24000 Hz, 16-bit, stereo. */
    private int fmodGetInfo(int type) {
        // These are fixed values here. In FMOD this call is native, and run() writes the game
        // audio to mTrack, which is never set here.
        switch (type) {
            case FMOD_INFO_SAMPLERATE:
                return 24000;
            case FMOD_INFO_BYTESPERSAMPLE:
                return 2;
            case FMOD_INFO_NUMCHANNELS:
                return 2;
            default:
                return 0;
        }
    }

    /** The device thread; the engine runs it as the thread named FMODAudioDevice. */
    @Override
    public void run() {
    }
}
