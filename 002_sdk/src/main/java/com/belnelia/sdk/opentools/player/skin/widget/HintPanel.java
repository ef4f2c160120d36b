/*
 * A FloatingHint built only through getInstance and kept in one static slot, with mode set to 2.
 */
package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;

public class HintPanel extends FloatingHint {
    /**
     * One shared instance, built again when a caller brings another context.
     */
    public static HintPanel getInstance(Context context) {
        // Contexts compare by reference, so another activity replaces the panel and the slot stops
        // holding the old one.
        if (instance == null || instance.context != context) {
            instance = new HintPanel(context);
        }
        return instance;
    }
    private HintPanel(Context context) {
        super(context);    
        mode = 2;
    }

    private static HintPanel instance;
}
