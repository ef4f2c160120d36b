package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;

public class SeekHint extends FloatingHint {
    /**
     * One shared instance, built again when a caller brings another context.
     */
    public static SeekHint getInstance(Context context) {
        if (instance == null || instance.context != context) {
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
