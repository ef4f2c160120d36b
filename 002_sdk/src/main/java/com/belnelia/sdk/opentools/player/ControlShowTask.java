/*
 * Wraps the player's showFloatingView call as a Runnable, bound to the VODPlayer given at
 * construction.
 */
package com.belnelia.sdk.opentools.player;

class ControlShowTask implements Runnable {
	final VODPlayer player;
	
	ControlShowTask(VODPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// Calls showFloatingView, so running this task makes the floating controls visible.
		player.showFloatingView();
	}
}
