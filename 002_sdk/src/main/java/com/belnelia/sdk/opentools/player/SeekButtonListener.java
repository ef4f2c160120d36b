/*
 * Click listener shared by the rewind and forward buttons, told apart by view identity; it passes
 * player.defaultVolume to either call.
 */
package com.belnelia.sdk.opentools.player;

import android.view.View;

class SeekButtonListener implements View.OnClickListener {
		final VODPlayer player;

		SeekButtonListener(VODPlayer player) {
			this.player = player;
		}

		public void onClick(View v) {
			if (v == player.rewindButton) {
				player.rewind(player.defaultVolume);
			} else if (v == player.forwardButton) {
				player.forward(player.defaultVolume);
			}
		}
	}
