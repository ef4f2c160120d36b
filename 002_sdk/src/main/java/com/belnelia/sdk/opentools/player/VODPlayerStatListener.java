/*
 * Callback for player state changes; the constants are the state codes passed as stats, from -1
 * for error through 10 for completed.
 */
package com.belnelia.sdk.opentools.player;

public interface VODPlayerStatListener {
	int stat_error = -1;
	int stat_none = 0;
	int stat_authing = 1;
	int stat_authed = 2;
	int stat_parareing = 3;
	int stat_parared = 4;
	int stat_started = 5;
	int stat_resumed = 6;
	int stat_stoped = 7;
	int stat_paused = 8;
	int stat_seeked = 9;
	int stat_completed = 10;
	
	/**调用该函数时 会返回播放器当前的状态
	 * @param stats 播放器状态
	 * @param reason 原因 
	 */
	public void onPlayerStat(int stats,int reason);

}
