/*
 * Connects the player's seek bar to the seek panel and the actual seek. Touching or dragging the
 * bar shows the panel at the bar's progress, and releasing the thumb seeks the player to the final
 * progress.
 */
package com.belnelia.sdk.opentools.player;

import android.widget.SeekBar;

import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.ContentUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		final VODPlayer player;

		SeekBarListener(VODPlayer player) {
			this.player = player;
		}

		/* (non-Javadoc)
		 *
		 *@see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
		 */
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			Log.i("VODPlayer", "onProgressChanged " + ContentUtils.formatDurTime(seekBar.getProgress()));
			// Progress changes not made by the user are only logged and do not show the panel.
			if (fromUser) {
				player.showSeekPanel(seekBar);
			}
		}

		/**
		 * 
		 *
		 *@see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i("VODPlayer", "onStartTrackingTouch " + ContentUtils.formatDurTime(seekBar.getProgress()));
			player.showSeekPanel(seekBar);
		}

		/**
		 * 
		 *
		 *@see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens first; the panel is then refreshed with the final progress and
			// hidden, which ends the drag.
			player.seekTo(seekBar.getProgress());  
			player.showSeekPanel(seekBar);
			player.hideSeekPanel();
		}
	}
