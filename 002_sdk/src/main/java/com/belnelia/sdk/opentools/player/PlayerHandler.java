/*
 * Main-thread message handler: message 0 refreshes the time labels and seek bars and reschedules
 * itself each second, and message 1 hides the floating controls.
 */
package com.belnelia.sdk.opentools.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
		final VODPlayer player;

		PlayerHandler(VODPlayer player) {
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				player.setCurrentTimeText(player.getCurrentPosition());
				player.setTotalTimeText((int)player.getTotalDuration());
				// The buffered position is the buffer percent of the duration: 40 percent of
				// 600000 gives 240000.
				player.updateSeekBars((int)player.getTotalDuration(), player.getCurrentPosition(), player.getBufferPercentage()*(int)player.getTotalDuration()/100);
				// The refresh keeps repeating until pending messages with what 0 are removed.
				player.playerHandler.sendEmptyMessageDelayed(0, 1000);
				break;
			}
			case 1: {
				player.hideFloatingView();
				break;
			}
			}            
		}
	}
