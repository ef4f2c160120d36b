package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class UploadStartTask extends ChoiceRunnable {
	final VideoEditWindow owner;

	UploadStartTask(VideoEditWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// On confirm, discards the upload with the edit window's handlers and closes. Cancel
		// leaves the window open.
		if (confirmed) {
			owner.recordManager.toggleUpload(owner.videoInfo, owner.onSaved,
					owner.onCompleteTask);
			owner.popup.dismiss();
		}
	}
}
