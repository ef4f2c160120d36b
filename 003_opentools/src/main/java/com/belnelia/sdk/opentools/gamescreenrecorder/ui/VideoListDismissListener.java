/*
 * Dismiss hook for the list popup that clears the window's upload center and detaches its adapter,
 * so the next show must set both again before any rows bind.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.widget.PopupWindow;

import com.belnelia.sdk.platformtools.Log;

class VideoListDismissListener implements PopupWindow.OnDismissListener {
	final VideoListWindow owner;

	VideoListDismissListener(VideoListWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		Log.i("VideoEditWindow", "onDismiss");
		owner.clearState();
	}
}
