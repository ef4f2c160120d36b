/*
 * Base for popups that share a content view, a PopupWindow and a main-thread handler, and that
 * wire a close image to dismiss the popup.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belnelia.sdk.opentools.ykrecordupload.R;

public abstract class BasePopup {
	protected View contentView;
	protected PopupWindow popup;
	protected Context context;
	protected ImageView dismissButton;
	protected Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Subclasses must assign contentView before calling this, and their layout needs an imgDismiss
	 * view.
	 */
	protected void initViews() {
		dismissButton = (ImageView) contentView.findViewById(R.id.imgDismiss);
		dismissButton.setOnClickListener(new DismissButtonListener(this));
	}
}
