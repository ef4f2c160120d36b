/*
 * Starts the SDK, shows the player's view and asks it to play the id from the intent extra,
 * starting playback only when the player reports it is authorised.
 */
package com.belnelia.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.player.VODPlayer;
import com.belnelia.sdk.opentools.player.VODPlayerStatListener;

/**
 * The player screen: plays the video whose id it is given, once the player has its streams.
 */
public class PlayerActivity extends Activity implements VODPlayerStatListener {

    public static final String EXTRA_VID = "vid";

    VODPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YKAPIFactory.initSDK(this, Demo.CLIENT_ID, Demo.CLIENT_SECRET);
        player = new VODPlayer(this, true);
        player.setmStatListener(this);
        setContentView(player.getPlayerView());
        // The id comes from EXTRA_VID; getStringExtra gives null if the extra is absent.
        player.playVideo(null, getIntent().getStringExtra(EXTRA_VID), "示例视频");
    }

    @Override
    public void onPlayerStat(int stats, int reason) {
        System.out.println("player stat " + stats + " reason " + reason);
        // Other states are only printed.
        if (stats == stat_authed) {
            player.startPlayVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player together with the activity.
        player.destroyVideo();
        super.onDestroy();
    }
}
