/*
 * PopupWindow that dims a given host window while shown. On dismiss it restores the window's
 * opacity first and closes itself 200 ms later through a main-thread handler.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belnelia.sdk.platformtools.Log;

public class BasePopupWindow extends PopupWindow {
	Handler h = new Handler(Looper.getMainLooper());
	Window window;

	public BasePopupWindow(Window wnd) {
		super();
		window = wnd;
	}

	/**
	 * Restores the background before the delayed close; DismissRunnable later calls
	 * dismissImmediately, which skips both steps.
	 */
	@Override
	public void dismiss() {
		onPreDismiss();
		restoreBackground();

		h.postDelayed(new DismissRunnable(this), 200l);
	}

	protected void onPreDismiss() {

	}

	public void dismissImmediately() {
		super.dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		dimBackground();
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		dimBackground();
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * With a null window, as ConfirmWindow passes, dimming and restoring are both skipped.
	 */
	protected void dimBackground() {
		if (window != null) {
			Log.i("BasePopupWindow", "backgroudAlpha");

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.01f;

			window.setAttributes(lp);
		}
	}

	protected void restoreBackground() {
		if (window != null) {
			Log.i("BasePopupWindow", "moveBackgroudAlpha");
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f;

			window.setAttributes(lp);
		}
	}
}
