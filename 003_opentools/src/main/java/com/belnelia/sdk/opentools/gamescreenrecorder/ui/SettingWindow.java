/*
 * Shared settings popup for recording quality, microphone, Wi-Fi-only upload, save location and
 * login state. show builds the views once per anchor context and calls refresh on every show;
 * refresh reads all values back from RecorderStorage, StorageUtils and User. Each control writes
 * its value straight to storage. Quality changes and logout call refresh again to redraw, and
 * login opens LoginWindow with a task that refreshes the panel after success. storageCards is
 * shared with StorageSelectListener, which maps spinner positions into it.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.token.User;
import com.belnelia.sdk.utils.StorageUtils;
import com.belnelia.sdk.utils.StorageUtils.StorageCard;

import java.util.List;

public class SettingWindow extends BasePopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Reused as the anchor for LoginWindow when the login button is pressed.
	 */
	View anchor;

	private SettingWindow() {
	}

	private static SettingWindow instance;

	public synchronized static SettingWindow getInstance() {
		if (instance == null) {
			instance = new SettingWindow();
		}
		return instance;
	}

	public void show(View anchor) {
		this.anchor = anchor;
		// The views are built once for each screen. refresh() runs on every show so the panel
		// matches the stored values.
		if (popup == null || context != anchor.getContext()) {
			context = anchor.getContext();
			popup = new BasePopupWindow(null);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.view_setting, null);
			popup.setContentView(contentView);
			popup.setFocusable(true);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			initViews();
		}

		refresh();
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	Button qa0Button, qa1Button, qa2Button;
	CheckBox micCheck, wifiCheck;
	Button loginButton, logoutButton;
	Spinner pathSpinner;
	ViewGroup loginGroup, loginInfoGroup;
	TextView loginNameView;

	@Override
	protected void initViews() {
		super.initViews();
		qa0Button = (Button) contentView.findViewById(R.id.btnQa0);
		qa1Button = (Button) contentView.findViewById(R.id.btnQa1);
		qa2Button = (Button) contentView.findViewById(R.id.btnQa2);
		loginButton = (Button) contentView.findViewById(R.id.btnLogin);
		logoutButton = (Button) contentView.findViewById(R.id.btnLogout);
		pathSpinner = (Spinner) contentView.findViewById(R.id.spPath);
		micCheck = (CheckBox) contentView.findViewById(R.id.checkMic);
		wifiCheck = (CheckBox) contentView.findViewById(R.id.checkWifi);
		loginGroup = (ViewGroup) contentView.findViewById(R.id.llLogin);
		loginInfoGroup = (ViewGroup) contentView.findViewById(R.id.llLoginInfo);
		loginNameView = (TextView) contentView.findViewById(R.id.ttVwLoginName);

		qa0Button.setOnClickListener(this);
		qa1Button.setOnClickListener(this);
		qa2Button.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		pathSpinner.setOnItemSelectedListener(new StorageSelectListener(this));
	}

	/**
	 * Needs initViews to have run first, because it writes to the view fields.
	 */
	final void refresh() {
		storageCards = StorageUtils.getStorageCards(context);
		ERecorderQuality quality = RecorderStorage.getQuality(context);
		// The selected quality gets shape_4 and the others get shape_3; e.g. a stored QUALITY_HD
		// highlights only qa1Button.
		qa0Button.setBackgroundResource(quality == ERecorderQuality.QUALITY_SC ? R.drawable.shape_4 : R.drawable.shape_3);
		qa1Button.setBackgroundResource(quality == ERecorderQuality.QUALITY_HD ? R.drawable.shape_4 : R.drawable.shape_3);
		qa2Button.setBackgroundResource(quality == ERecorderQuality.QUALITY_SD ? R.drawable.shape_4 : R.drawable.shape_3);
		boolean micEnabled = RecorderStorage.isMicEnabled(context);
		boolean wifiEnabled = RecorderStorage.isWifiUploadEnabled(context);
		micCheck.setChecked(micEnabled);
		wifiCheck.setChecked(wifiEnabled);
		// The listeners are attached after setChecked, so the first load doesn't trigger a write.
		// On later refreshes, setChecked with the same stored value doesn't fire the listener
		// either, because CompoundButton only reports changes.
		micCheck.setOnCheckedChangeListener(this);
		wifiCheck.setOnCheckedChangeListener(this);

		// Exactly one of the two groups shows: the login group when logged out, the login info
		// group when logged in.
		loginGroup.setVisibility(!User.isLogin() ? View.VISIBLE : View.GONE);
		loginInfoGroup.setVisibility(User.isLogin() ? View.VISIBLE : View.GONE);
		loginNameView.setText(User.getName());

		// Each refresh builds a new adapter over the freshly read list, which keeps spinner
		// positions in step with storageCards.
		ArrayAdapter<StorageCard> adapter = new ArrayAdapter<>(context, R.layout.view_spinner_item,
				android.R.id.text1, storageCards);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pathSpinner.setAdapter(adapter);
		String savePath = RecorderStorage.getSavePath(context);
		// Selects the card whose path equals the stored save path; e.g. paths [/a, /b] with /b
		// stored gives index 1. With no match, the selection is left as the adapter sets it.
		int index = -1;
		for (StorageCard item : (List<StorageCard>) storageCards) {
			index++;
			if (savePath.equals(item.path)) {
				pathSpinner.setSelection(index);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// SettingRefreshTask reruns refresh after a successful login, so the login info group
			// replaces the login group.
			LoginWindow.getInstance().show(anchor, new SettingRefreshTask(this));
		}else if (v == logoutButton) {
			// Clearing the user and then refreshing switches the panel back to the login group.
			User.setUser(null, null);
			refresh();
		}else if (v == qa0Button) {
			// Each quality button stores its level and refreshes to move the highlight.
			RecorderStorage.setQuality(context, ERecorderQuality.QUALITY_SC);
			refresh();
		}else if (v == qa1Button) {
			RecorderStorage.setQuality(context, ERecorderQuality.QUALITY_HD);
			refresh();
		}else if (v == qa2Button) {
			RecorderStorage.setQuality(context, ERecorderQuality.QUALITY_SD);
			refresh();
		}
	}

	/**
	 * Replaced by each refresh; StorageSelectListener indexes it by spinner position.
	 */
	List storageCards;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("WindowSetting", "onCheckedChanged");
		if (buttonView == micCheck) {
			RecorderStorage.setMicEnabled(context, isChecked);
		} else if (buttonView == wifiCheck) {
			RecorderStorage.setWifiUploadEnabled(context, isChecked);
			UploadCenter.getInstance().setOnlyWifi(isChecked);
		}
	}
}
