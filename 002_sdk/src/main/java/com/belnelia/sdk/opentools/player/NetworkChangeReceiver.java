/*
 * Broadcast receiver that passes the device's current internet availability to the player's
 * noticeStatus, with an empty message.
 */
package com.belnelia.sdk.opentools.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnelia.sdk.utils.NetWorkUtils;

class NetworkChangeReceiver extends BroadcastReceiver{
final VODPlayer player;
	
	NetworkChangeReceiver(VODPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A broadcast with a null context or intent is ignored.
		if(context!= null && intent != null)
		{
			player.noticeStatus(NetWorkUtils.hasInternet(context),"");
		}
	}

}
