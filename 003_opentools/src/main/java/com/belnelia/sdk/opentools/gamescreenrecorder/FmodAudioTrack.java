/*
 * An AudioTrack subclass is spliced into Unity's FMOD audio device by reflection, so each PCM
 * buffer FMOD plays is also passed to the Unity recorder. hookFmodAudio finds the running FMOD
 * device thread, swaps this track into the device's AudioTrack field and keeps the track it
 * replaced. write then plays through that kept track and copies the same bytes to
 * UnityRecorder.offerSample. Any Throwable inside the hook is caught and printed, so a failed hook
 * never throws into UnityRecorder.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.unity3d.player.UnityPlayer;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.platformtools.ReflectHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.fmod.FMODAudioDevice;

public class FmodAudioTrack extends AudioTrack {
    private UnityRecorder unityRecorder;
    private AudioTrack originalTrack;
    private String logTag = "U3dInnerAudioRecorder";

    // Puts this track in place of the AudioTrack of FMOD's audio device, so that game audio also reaches the recorder.
    final void hookFmodAudio(UnityRecorder recorder, UnityPlayer player) {
        try {
            Object target = null;
            // Reads the field named threadRefs of the current thread's group to reach its threads,
            // and picks the one named FMODAudioDevice. That thread's Runnable target is the
            // FMODAudioDevice instance patched below. If no such thread is found, target stays
            // null.
            List<WeakReference<Thread>> threadRefs = (List<WeakReference<Thread>>) ReflectHelper.getInstanceField(Thread.currentThread().getThreadGroup(), "threadRefs");
            for (WeakReference<Thread> r : threadRefs) {
                Thread t = r.get();
                if (t != null && "FMODAudioDevice".equals(t.getName())) {
                    target = ReflectHelper.getInstanceField(t, "target");
                    break;
                }
            }

            // The first declared field of type AudioTrack on FMODAudioDevice is taken as FMOD's
            // output track, and only that field is replaced.
            Field[] fields = FMODAudioDevice.class.getDeclaredFields();
            for (Field field : fields) {
                if (!field.getType().equals(AudioTrack.class))
                    continue;


                // The recorder is only attached once an AudioTrack field is found, so write
                // forwards nothing if the device has no such field.
                unityRecorder = recorder;

                field.setAccessible(true);
                AudioTrack oldTrack = (AudioTrack) field.get(target);
                // If an earlier hook already installed an FmodAudioTrack, its originalTrack is
                // used instead. Repeated hooks therefore keep pointing at FMOD's real track rather
                // than chaining one wrapper behind another.
                if (oldTrack instanceof FmodAudioTrack) {
                    oldTrack = ((FmodAudioTrack) oldTrack).originalTrack;
                }
                originalTrack = oldTrack;
                // From here on, FMOD's writes go to this object's write override.
                field.set(target, this);

                break;
            }

            // fmodGetInfo is looked up by name. If it is absent, getInfo stays null and the invoke
            // below throws into the catch.
            Method[] methods = FMODAudioDevice.class.getDeclaredMethods();
            Method getInfo = null;
            for (Method method : methods) {
                String name = method.getName();
                if (name.equals("fmodGetInfo")) {
                    getInfo = method;
                    break;
                }
            }

            // Query keys passed to fmodGetInfo for the sample rate, the bytes per sample and the
            // channel count.
            final int FMOD_TYPE_SAMPLERATE = 0;
            final int FMOD_TYPE_BYTESPERSAMPLE = 1;
            final int FMOD_TYPE_NUMCHANNELS = 2;
            getInfo.setAccessible(true);
            int sampleRate = (Integer) getInfo.invoke(target, FMOD_TYPE_SAMPLERATE);
            int bytesPerSample = (Integer) getInfo.invoke(target, FMOD_TYPE_BYTESPERSAMPLE);
            int numChannels = (Integer) getInfo.invoke(target, FMOD_TYPE_NUMCHANNELS);
            // Takes the minimum stereo 16-bit buffer size for FMOD's sample rate, adds 10 percent
            // and rounds, then masks off the low two bits to round down to a multiple of 4. For
            // example, a minimum of 3850 bytes gives round(4235.0) = 4235, and 4235 & 0xfffffffc =
            // 4232.
            int bytesPerBuffer = Math.round(AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT) * 1.1f) & 0xfffffffc;
            // The buffer is raised to at least four frames of audio. With 2 bytes per sample and 2
            // channels, that floor is 2 * 2 * 4 = 16 bytes.
            if (bytesPerSample * numChannels * 4 > bytesPerBuffer) {
                bytesPerBuffer = bytesPerSample * numChannels * 4;
            }


            Log.i(logTag, " sample " + sampleRate + " ss " + bytesPerSample + " sss " + numChannels + " buffsize " + bytesPerBuffer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public FmodAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
    }

    /**
     * Plays the buffer through the captured FMOD track when there is one, otherwise through this
     * track itself, and then hands the same bytes to the recorder. The returned count is the
     * playback track's result.
     */
    @Override
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        int len;
        if (originalTrack != null)
            len = originalTrack.write(audioData, offsetInBytes, sizeInBytes);
        else
            len = super.write(audioData, offsetInBytes, sizeInBytes);

        if (unityRecorder != null)
            unityRecorder.offerSample(audioData, offsetInBytes, sizeInBytes);

        return len;
    }
}
