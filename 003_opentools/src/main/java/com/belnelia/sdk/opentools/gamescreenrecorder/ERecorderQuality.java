/*
 * Three fixed capture sizes, each with a width and height in pixels, plus a lookup that maps a
 * stored ordinal back to a size.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

public enum ERecorderQuality {
	QUALITY_SC(1280, 720),
	QUALITY_HD(720, 480),
	QUALITY_SD(352, 288);
	
	public int w;

	public int h;
    static public ERecorderQuality defalutQa = QUALITY_SC;

	ERecorderQuality(int w, int h) {
		this.w = w;
		this.h = h;
	}

    static public ERecorderQuality get(int index) {
        // Out-of-range ordinals fall back to defalutQa. For example, get(5) or get(-1) returns
        // QUALITY_SC, while get(1) returns QUALITY_HD.
        if (index < QUALITY_SC.ordinal() || index > QUALITY_SD.ordinal())
            return defalutQa;
        return ERecorderQuality.values()[index];
    }
}
