package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;

public class SeekHint extends FloatingHint {
    /**
     * One shared instance; the context passed on later calls is ignored.
     */
    public static SeekHint getInstance(Context context) {
        if (instance == null) {
            instance = new SeekHint(context);
        }
        return instance;
    }
    private SeekHint(Context context) {
        super(context);    
        mode = 0;
    }

    private static SeekHint instance;
}
