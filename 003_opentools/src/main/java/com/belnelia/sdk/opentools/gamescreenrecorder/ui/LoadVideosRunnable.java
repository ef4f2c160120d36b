package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;

import java.util.List;

class LoadVideosRunnable implements Runnable {
	final VideoListWindow owner;

	LoadVideosRunnable(VideoListWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on a worker thread, which only reads the stored videos. The main thread copies the
		// cached entries into the list the adapter reads, so the list changes only where the list
		// view reads it, and removing rows there leaves the cache unchanged.
		final List cachedVideos = RecorderStorage.loadVideos(owner.context);

		owner.videoListView.post(new Runnable() {
			@Override
			public void run() {
				owner.videos.clear();
				owner.videos.addAll(cachedVideos);
				owner.refreshTask.run();
			}
		});
	}
}
