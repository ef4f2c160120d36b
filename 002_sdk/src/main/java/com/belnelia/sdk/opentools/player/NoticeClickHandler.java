/*
 * Handles clicks on the player's status notice. A custom NoticeClickListener gets the first
 * chance, and unless it returns true the default action restarts playback when internet is
 * available.
 */
package com.belnelia.sdk.opentools.player;

import android.view.View;
import android.widget.Toast;

import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.NetWorkUtils;

/** 视频状态的点击监听  如果自定义了NoticeClickListener  则走自定义方式
 */
class NoticeClickHandler implements View.OnClickListener {
		final VODPlayer player;

		NoticeClickHandler(VODPlayer player) {
			this.player = player;
		}
	
		@Override
		public void onClick(View v) {
			Log.i("VODPlayer", "mNoticeClickListener onclick");
			// A null listener, or one that returns false, falls through to the default action.
			if(player.noticeClickListener == null || !player.noticeClickListener.onClick(v) ) {
				if (NetWorkUtils.hasInternet(player.appContext)) {
					player.restartPlayback();
				} else if(player.isFullFeatured()){
					Toast.makeText(player.appContext, "网络还没有恢复连接，请稍后再试!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	}
