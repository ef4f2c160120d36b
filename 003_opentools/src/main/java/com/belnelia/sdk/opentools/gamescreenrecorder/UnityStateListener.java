/*
 * Forwards recorder state changes to a Unity script by sending the numeric state, as a string, to
 * the given method on the recorder's gameObject.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import com.unity3d.player.UnityPlayer;
import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.IRecorder;

class UnityStateListener implements OnRecorderStateListener {
    final UnityRecorder owner;
    final String callbackMethod;

    UnityStateListener(UnityRecorder owner, String callbackMethod) {
        this.owner = owner;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onStateChange(IRecorder recorder, int curState, int code) {
        // gameObject is read at each call, so a later setGameObject takes effect without a new
        // listener. The cast requires the reporting recorder to be a UnityRecorder.
        UnityPlayer.UnitySendMessage(((UnityRecorder) recorder).gameObject, callbackMethod, String.valueOf(curState));

    }
}
