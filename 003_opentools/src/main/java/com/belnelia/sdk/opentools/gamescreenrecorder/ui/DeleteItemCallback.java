/*
 * Row callback: when confirmed it removes the entry at holder.position from the list window's
 * videos, and in either case it redraws the adapter.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class DeleteItemCallback extends ResultRunnable {
	final VideoItemClickListener listener;
	final VideoItemHolder holder;

	DeleteItemCallback(VideoItemClickListener listener, VideoItemHolder holder) {
		this.listener = listener;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (confirmed) {
			listener.adapter.owner.videos.remove(holder.position);
		}
		listener.adapter.notifyDataSetChanged();
	}
}
