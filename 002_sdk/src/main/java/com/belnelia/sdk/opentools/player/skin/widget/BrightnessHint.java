package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;

public class BrightnessHint extends FloatingHint {
    /**
     * One shared instance built with the first caller's context. Contexts passed on later calls
     * are ignored.
     */
    public static BrightnessHint getInstance(Context context) {
        if (instance == null) {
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
