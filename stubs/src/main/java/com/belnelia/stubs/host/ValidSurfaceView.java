/*
 * Stand-in for the device's surface (a Robolectric shadow of SurfaceView). Robolectric's own
 * holder has no Surface and never calls its callbacks; on the device the compositor gives every
 * SurfaceView a valid Surface and calls surfaceCreated/surfaceChanged once the view is attached to
 * a window. This shadow does the same: its holder's Surface is valid, and attaching the view to a
 * window tells the callbacks. It also tells the host's MediaPlayer (ShadowMediaPlayer) about the
 * HLS playlists it is asked to play (PlaylistMediaInfo), since that player renders to this
 * surface. Name it in robolectric.properties: shadows=com.belnelia.stubs.host.ValidSurfaceView
 */
package com.belnelia.stubs.host;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ValidSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView surfaceView;

    private final Surface surface = new Surface(new SurfaceTexture(0));

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    public ValidSurfaceView() {
        PlaylistMediaInfo.install();
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surfaceView.getWidth(), surfaceView.getHeight());
        }
    }
}
