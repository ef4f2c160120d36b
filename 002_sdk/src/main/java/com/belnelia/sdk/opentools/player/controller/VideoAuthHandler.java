/*
 * Receives the VideoAuth result started by startPlayback. A VideoLists result is stored in
 * PlayData and reported as event 4 with 0; any other result is reported as event 4 with -1, and an
 * error string as event 6.
 */
package com.belnelia.sdk.opentools.player.controller;

import com.belnelia.sdk.opentools.player.auth.VideoAuthCallback;
import com.belnelia.sdk.opentools.player.entity.VideoLists;
import com.belnelia.sdk.platformtools.Log;

class VideoAuthHandler implements VideoAuthCallback{
    final PlayerController controller;

    VideoAuthHandler(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAuthComplete(Object list) {
        if (list instanceof VideoLists) {
            controller.playData.setVideoLists((VideoLists)list);
            controller.notifyEvent(4,0);
        } else {
            controller.notifyEvent(4,-1);
            Log.e(controller.TAG,"onAuthComplete is not m3u8");
        }
    }

    @Override public void onError(String error) {
        Log.e(controller.TAG,"startAuth error:"+ error);
        controller.notifyEvent(6,error);
    }
}
