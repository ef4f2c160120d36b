/*
 * Shared popup for one recorded video. It edits and saves the title, uploads the video or resumes
 * its upload, deletes or discards it after confirmation, and plays the file. show builds the views
 * once per anchor context, then stores the video, result callback, UploadCenter and upload-change
 * callback in fields that populate and the click handlers read. populate fills the views and hands
 * refreshViewsTask to UploadCenter; resetState clears the per-video fields.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.ThumbnailUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.VideoItemUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.ContentUtils;
import com.belnelia.sdk.utils.KeyboardUtils;
import com.belnelia.sdk.utils.TimeUtils;

public class VideoEditWindow extends BasePopup implements View.OnClickListener{
	private VideoEditWindow(){
	}
	private View anchor;
	private static VideoEditWindow instance;
	public synchronized static VideoEditWindow getInstance(){
		if(instance == null){
			instance = new VideoEditWindow();
		}
		return instance;
	}
	/**
	 * The popup is built on the first call and again when the anchor brings another context. The
	 * video, callback and onUploadChange are replaced on every call.
	 */
	public void show(View anchor, VideoInfo videoInfo, ResultRunnable callback,
					  Runnable onUploadChange) {
		// Kept for the confirm dialogs and the upload call, which are shown against the same view.
		this.anchor = anchor;
		if(popup == null || context != anchor.getContext()){
			context = anchor.getContext();
			popup = new KeyboardHider(this, null);
			Log.i("VideoEditWindow", context.toString());
			((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.view_video_edit, null);
			popup.setContentView(contentView);
			popup.setFocusable(true);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			Log.d("VideoEditWindow", "setSoftInputMode" +  (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE));
			// Lets the title field use the soft keyboard while the focusable popup is showing.
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			initViews();
		}
		// Set before populate, which reads videoInfo, uploadCenter and onUploadChange.
		this.videoInfo = videoInfo;
		this.callback = callback;
		this.uploadCenter = UploadCenter.getInstance();
		this.onUploadChange = onUploadChange;
		populate();
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		// A new dismiss listener is attached on every show.
		popup.setOnDismissListener(new PopupDismissListener(this));
	}

	private void populate() {
		nameEdit.setText(videoInfo.name);
		// Puts the cursor after the title, or at 0 when the name is null or empty.
		nameEdit.setSelection(!TextUtils.isEmpty(videoInfo.name) ? videoInfo.name.length() : 0);
		durView.setText(TimeUtils.formatMMSS(videoInfo.dur));
		sizeView.setText(ContentUtils.formatFileSize(videoInfo.size, false, false));
		ThumbnailUtils.loadThumbnail(thumbView, videoInfo.thumb);
		VideoItemUtils.updateItemViews(videoInfo, itemHolder, false, false);

		if (uploadCenter != null) {
			// Hands the video and both callbacks to UploadCenter.resumeUpload each time the window
			// is shown.
			uploadCenter.resumeUpload(videoInfo, onUploadChange, refreshViewsTask);
		}

		// Save starts disabled on each show, whatever the title.
		saveButton.setEnabled(false);
		// The counter shows title length over the limit; e.g. a 6-character name gives 6/32, and a
		// null name gives 0/32.
		countView.setText((videoInfo.name == null ? 0 : videoInfo.name.length()) + "/" + maxTitleLength);
	}

	VideoItemHolder itemHolder;
	EditText nameEdit;
	ImageView clearImage, thumbView;
	Button uploadButton, deleteButton, saveButton, playButton;
	View clearLayout;
	TextView countView, durView, sizeView;
	SeekBar uploadBar;
	VideoInfo videoInfo;
	/**
	 * Title limit shown as the counter's denominator.
	 */
	int maxTitleLength = 32;
	@Override
	protected void initViews() {
		super.initViews();
		itemHolder = new VideoItemHolder();
		nameEdit = (EditText) contentView.findViewById(R.id.editName);
		thumbView = (ImageView) contentView.findViewById(R.id.imgThumb);
		uploadButton = (Button) contentView.findViewById(R.id.btnUpload);
		deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
		saveButton = (Button) contentView.findViewById(R.id.btnSave);
		playButton = (Button) contentView.findViewById(R.id.btnPlay);
		durView = (TextView) contentView.findViewById(R.id.ttVwDur);
		sizeView = (TextView) contentView.findViewById(R.id.ttVwSize);
		countView = (TextView) contentView.findViewById(R.id.ttVwCount);
		clearImage = (ImageView) contentView.findViewById(R.id.imgClear);
		clearLayout = contentView.findViewById(R.id.llClear);
		uploadBar = (SeekBar) contentView.findViewById(R.id.uploadBar);
		// Wires these views into a VideoItemHolder so VideoItemUtils.updateItemViews can drive
		// them. The delete button serves as its editButton.
		itemHolder.uploadButton = uploadButton;
		itemHolder.editButton = deleteButton;
		itemHolder.uploadBar = uploadBar;
		// A disabled SeekBar ignores touches, so the bar only displays progress.
		uploadBar.setEnabled(false);

		uploadButton.setOnClickListener(this);
		thumbView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		nameEdit.addTextChangedListener(new TitleTextWatcher(this));
		nameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(this)});
		dismissButton.setOnClickListener(new PopupClickListener(this));
	}

	Runnable onUploadChange;
	/**
	 * Created once per instance and passed to both resumeUpload and upload, so UploadCenter always
	 * gets the same task object.
	 */
	Runnable refreshViewsTask = new VideoEditRunnable(this);
	@Override
	public void onClick(View v) {
		if(v == uploadButton){
			// Upload needs a non-empty title. saveTitle runs first so videoInfo.name holds the
			// edited title when upload reads the video.
			if(TextUtils.isEmpty(nameEdit.getText().toString())){
				Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
				return;
			}
			saveTitle(v);
			uploadCenter.upload(videoInfo, anchor, onUploadChange, refreshViewsTask);
		}else if(v == deleteButton){
			// A video that is still uploadable gets the discard-upload confirmation; any other
			// video gets the delete confirmation.
			if(UploadCenter.isUploadable(videoInfo))
				confirmDiscard(v);
			else
				confirmDelete(v);
		}else if(v == saveButton){
			saveTitle(v);
		}else if(v == clearLayout){
			clearTitle(v);
		}else if(v == thumbView){
			playVideo(v);
		}
	}

	private void confirmDelete(View v) {
		// The prompt notes that the video is not uploaded yet only when upload is 0 or less; in
		// both cases the video name is appended.
		String prompt = videoInfo.upload > 0 ? "确定删除视频:" : "还没上传,确定删除视频:";
		new ConfirmWindow().show(anchor, new DeleteVideoTask(this), prompt + videoInfo.name +" 吗?");
	}

	private void confirmDiscard(View v) {
		new ConfirmWindow().show(anchor, new DiscardUploadTask(this), "确定放弃上传视频:" + videoInfo.name + " 吗?");
	}

	final void saveTitle(View v) {
		// Does nothing for an empty or unchanged title. Otherwise it updates videoInfo, persists
		// it with RecorderStorage.addVideo, runs the callback with setConfirmed(false) and hides
		// the keyboard.
		String text = nameEdit.getText().toString();
		if(TextUtils.isEmpty(text))
			return;
		if(!text.equals(videoInfo.name)){
			videoInfo.name = text;
			RecorderStorage.addVideo(context, videoInfo);
			if(callback != null){
				callback.setConfirmed(false).run();
			}
			KeyboardUtils.hideSoftKeyBoard((Activity)context, nameEdit);
		}
	}

	ResultRunnable callback;
	private void playVideo(View v) {
		// videoInfo.path is parsed as a URI and opened with a video/mp4 viewer; the context must
		// be an Activity.
		Uri uri = Uri.parse(videoInfo.path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.v("VideoEditWindow","URI:::::::::"+uri.toString());
		intent.setDataAndType(uri, "video/mp4");
		((Activity)context).startActivity(intent);
	}

	private void clearTitle(View v) {
		// Acts only while the clear icon is enabled: it empties the title, focuses the field and
		// shows the keyboard.
		if(clearImage.isEnabled()){
			nameEdit.setText("");
			nameEdit.requestFocus();
			KeyboardUtils.showInputMethods((Activity) context, nameEdit);
		}
	}
	UploadCenter uploadCenter;
	/**
	 * onUploadChange is not cleared here. The next show call replaces it.
	 */
	final void resetState(){
		// Clears the per-video fields so a closed window holds no video, upload center or
		// callback.
		videoInfo = null;
		uploadCenter = null;
		callback = null;
	}
}
