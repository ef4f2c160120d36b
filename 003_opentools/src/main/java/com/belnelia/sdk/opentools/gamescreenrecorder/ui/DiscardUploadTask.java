/*
 * A ChoiceRunnable bound to a VideoEditWindow. The inherited confirmed flag must be set before
 * run, since run reads it to choose its path.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class DiscardUploadTask extends ChoiceRunnable {
	final VideoEditWindow owner;

	DiscardUploadTask(VideoEditWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// On confirm, discards the upload with the edit window's handlers and closes. Cancel
		// leaves the window open.
		if (confirmed) {
			owner.uploadCenter.toggleUpload(owner.videoInfo, owner.onUploadChange,
					owner.refreshViewsTask);
			owner.popup.dismiss();
		}
	}
}
