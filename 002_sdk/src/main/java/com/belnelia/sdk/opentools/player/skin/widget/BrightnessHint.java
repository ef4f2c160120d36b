package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;

public class BrightnessHint extends FloatingHint {
    /**
     * One shared instance, built again when a caller brings another context, so a new or
     * recreated activity gets views of its own.
     */
    public static BrightnessHint getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new BrightnessHint(context);
        }
        return instance;
    }
    private BrightnessHint(Context context) {
        super(context);    
        mode = 1;
    }
    private static BrightnessHint instance;
}
