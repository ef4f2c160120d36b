/*
 * Delayed step of BasePopupWindow.dismiss that closes the popup without repeating the background
 * restore.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class DismissRunnable implements Runnable {
	final BasePopupWindow popup;

	DismissRunnable(BasePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.dismissImmediately();
	}
}
