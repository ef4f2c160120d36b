/*
 * Redraws the list by notifying whichever adapter the list window holds when it runs, so it
 * follows a rebound adapter.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class RefreshAdapterRunnable implements Runnable {
	final VideoListWindow owner;

	RefreshAdapterRunnable(VideoListWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
	}
}
