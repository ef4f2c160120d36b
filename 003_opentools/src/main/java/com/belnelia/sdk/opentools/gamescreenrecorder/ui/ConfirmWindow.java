/*
 * Shows a full-screen confirmation popup with a message and two buttons, and reports the choice to
 * a ChoiceRunnable before closing. An instance builds its views on its first show and reuses them
 * afterwards, replacing only the callback and the message.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.platformtools.Log;

public class ConfirmWindow extends BasePopup implements View.OnClickListener {
	String message;
	Button cancelButton;
	Button confirmButton;
	TextView messageText;
	ChoiceRunnable callback;
	private View anchorView;

	/**
	 * The anchor's context must be an Activity, since it is cast to one to set the soft input
	 * mode.
	 */
	public void show(View view, ChoiceRunnable callback, String message) {
		this.anchorView = view;
		if (popup == null) {

			context = view.getContext();

			// A null host window means BasePopupWindow never dims or restores a background for
			// this popup.
			popup = new BasePopupWindow(null);

			Log.i("VideoEditWindow", context.toString());

			((Activity) context).getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.view_confirm, null);
			popup.setContentView(contentView);
			popup.setFocusable(true);

			popup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup.setWidth(LayoutParams.FILL_PARENT);
			popup.setHeight(LayoutParams.FILL_PARENT);

			// Runs only after contentView is inflated, because initViews looks its views up in it.
			initViews();
		}

		this.callback = callback;
		this.message = message;

		bindMessage();
		popup.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private void bindMessage() {
		messageText.setText(message);
	}

	@Override
	protected void initViews() {
		super.initViews();
		messageText = (TextView) contentView.findViewById(R.id.ttVwNotice);
		cancelButton = (Button) contentView.findViewById(R.id.btnCancle);
		confirmButton = (Button) contentView.findViewById(R.id.btnConfirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Any view other than the confirm button, such as the cancel button, reports false. The
	 * callback runs before the dismiss starts. The close image from BasePopup dismisses without
	 * running the callback.
	 */
	@Override
	public void onClick(View v) {

		boolean confirmed = v == confirmButton;
		if (callback != null) {
			callback.setConfirmed(confirmed).run();
		}
		popup.dismiss();

	}
}
