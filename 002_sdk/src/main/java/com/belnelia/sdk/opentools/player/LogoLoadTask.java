/*
 * Runnable that loads the PlayerInfo logo URL into the player's logoView through the player's
 * shared ImageLoader.
 */
package com.belnelia.sdk.opentools.player;

import com.belnelia.sdk.opentools.player.entity.PlayerInfo;

class LogoLoadTask implements Runnable {
	final VODPlayer player;
	final PlayerInfo info;

	LogoLoadTask(VODPlayer player, PlayerInfo info) {
		this.player = player;
		this.info = info;
	}

	@Override
	public void run() {
		player.logoView.setImageUrl(info.logo_url, player.imageLoader);
	}
}
