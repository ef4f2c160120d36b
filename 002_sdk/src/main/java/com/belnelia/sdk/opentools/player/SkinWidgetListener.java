/*
 * Implements SkinWidget with no members of its own beyond a player reference.
 */
package com.belnelia.sdk.opentools.player;

import com.belnelia.sdk.opentools.player.skin.widget.SkinWidget;

class SkinWidgetListener implements SkinWidget {
	final VODPlayer player;
	SkinWidgetListener(VODPlayer player) {
		this.player = player;
	}
}
