package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;

import java.util.List;

class LoadVideosRunnable implements Runnable {
	final VideoListWindow owner;

	LoadVideosRunnable(VideoListWindow owner2) {
		this.owner = owner2;
	}

	@Override
	public void run() {
		// Runs on a worker thread. It copies the cached entries into the list the adapter reads,
		// so removing rows here leaves the cache unchanged.
		owner.videos.clear();
		List cachedVideos = RecorderStorage.loadVideos(owner.context);

		owner.videos.addAll(cachedVideos);
		owner.videoListView.post(owner.refreshTask);
	}
}
