/*
 * Confirm-window choice for VideoEditWindow: on confirm it deletes the video from storage, reports
 * true to the edit window's callback and closes the edit popup. On cancel it does nothing.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;

class DeleteVideoTask extends ChoiceRunnable {
	final VideoEditWindow owner;

	DeleteVideoTask(VideoEditWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (confirmed) {
			RecorderStorage.removeVideo(owner.context, owner.videoInfo);
			if (owner.callback != null) {
				owner.callback.setConfirmed(true).run();
			}
			owner.popup.dismiss();
		}
	}
}
