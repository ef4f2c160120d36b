/*
 * A ChoiceRunnable for one list row. When run, it acts on the inherited confirmed flag and reaches
 * the upload center through the click listener's adapter owner.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;

class DiscardRowUploadTask extends ChoiceRunnable {
	final VideoItemClickListener listener;
	final VideoInfo videoInfo;

	DiscardRowUploadTask(VideoItemClickListener listener, VideoInfo videoInfo) {
		this.listener = listener;
		this.videoInfo = videoInfo;
	}

	@Override
	public void run() {
		// On confirm, toggles the upload through the list window's manager. Cancel does nothing.
		if (confirmed) {
			listener.adapter.owner.uploadCenter.toggleUpload(
					videoInfo, listener.adapter.owner.refreshTask);
		}
	}
}
