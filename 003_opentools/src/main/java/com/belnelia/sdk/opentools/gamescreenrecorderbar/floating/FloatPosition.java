/*
 * Edge positions with ordinals 0 right, 1 top, 2 left and 3 bottom. fromIndex maps any other
 * index, e.g. 7 or -1, to right.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

public enum FloatPosition {
    E_FLOAT_RIGHT,
    E_FLOAT_TOP,
    E_FLOAT_LEFT,
    E_FLOAT_BOTTOM,
    ;

    static FloatPosition fromIndex(int index) {
        if (index >= E_FLOAT_RIGHT.ordinal() && index <= E_FLOAT_BOTTOM.ordinal())
            return values()[index];
        else
            return E_FLOAT_RIGHT;
    }
}
