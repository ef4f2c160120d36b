/*
 * Broadcast receiver that holds a player reference, but its onReceive does nothing with any
 * broadcast.
 */
package com.belnelia.sdk.opentools.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerReceiver extends BroadcastReceiver {
		final VODPlayer player;
		PlayerReceiver(VODPlayer player) {
			this.player = player;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
