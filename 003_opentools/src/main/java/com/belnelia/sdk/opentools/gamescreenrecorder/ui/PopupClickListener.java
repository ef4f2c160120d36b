/*
 * Edit-window click handler that, while the popup is showing, saves the title from the clicked
 * view and then dismisses; otherwise it does nothing.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
	final VideoEditWindow owner;

	PopupClickListener(VideoEditWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.saveTitle(v);
			owner.popup.dismiss();
		}
	}
}
