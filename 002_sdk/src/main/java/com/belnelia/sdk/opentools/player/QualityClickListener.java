/*
 * Click listener for quality options: it reads the chosen quality from the view's tag, closes the
 * quality panel, and asks the player to switch.
 */
package com.belnelia.sdk.opentools.player;

import android.view.View;

class QualityClickListener implements View.OnClickListener {
		
		final VODPlayer player;

		QualityClickListener(VODPlayer player) {
			this.player = player;
		}
	
		public void onClick(View view) {
			String value = (String) view.getTag();
			player.qualityPanel.dismiss();
			player.changeQuality(value);
		}
	}
