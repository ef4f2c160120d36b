package com.belnelia.sdk.opentools.player;

import android.view.View;

/**
 * Returning true from onClick skips the default handling, which replays the video.
 */
public interface NoticeClickListener {
	
	/** 属于自定义须处理的点击事件
	 * @param v
	 * @return  true 不在执行默认的处理方式，默认的处理方式指的就是去重新播放视频
	 */
	public boolean onClick(View v);

}
