/*
 * Close-image handler that dismisses the owner's popup only when the popup exists and is showing.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.view.View;

class DismissButtonListener implements View.OnClickListener {
	final BasePopup owner;

	DismissButtonListener(BasePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.popup.dismiss();
		}
	}
}
