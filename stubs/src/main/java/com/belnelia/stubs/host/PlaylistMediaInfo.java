/*
 * Stand-in for the media the device's MediaPlayer would open: tells Robolectric's
 * ShadowMediaPlayer the duration of an HLS playlist (read at its URL, as the stand-in IjkMediaPlayer
 * does), so android.media.MediaPlayer can play the stand-in server's streams. Installed by
 * ValidSurfaceView; Robolectric clears it between tests.
 */
package com.belnelia.stubs.host;

import android.media.MediaPlayer;

import java.io.IOException;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class PlaylistMediaInfo implements ShadowMediaPlayer.MediaInfoProvider {

    private PlaylistMediaInfo() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new PlaylistMediaInfo());
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        String url = ReflectionHelpers.getField(source, "dataSource");
        try {
            return new ShadowMediaPlayer.MediaInfo((int) HlsPlaylist.durationMs(url), 0);
        } catch (IOException e) {
            // unreadable media: like the device, the player fails once it tries to play
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(0, 0);
            info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        }
    }
}
