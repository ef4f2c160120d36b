package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.ykrecordupload.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton list popup. Its views are built on the first show and reused afterwards, until an
 * anchor brings another context (a new or recreated screen).
 */
public class VideoListWindow extends BasePopup implements View.OnClickListener {
	private static VideoListWindow instance;
	View anchorView;
	UploadCenter uploadCenter;

	List videos = new LinkedList();
	ListView videoListView;
	ImageView closeImage;
	VideoListAdapter adapter;
	Runnable refreshTask = new RefreshAdapterRunnable(this);

	private VideoListWindow() {
	}

	public static synchronized VideoListWindow getInstance() {
		if (instance == null) {
			instance = new VideoListWindow();
		}
		return instance;
	}

	public void show(View view) {
		anchorView = view;
		if (popup == null || context != view.getContext()) {
			// The context comes from the anchor. Later shows on the same screen keep using it.
			context = view.getContext();

			popup = new BasePopupWindow(null);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentView = inflater.inflate(R.layout.view_video_list, null);
			popup.setContentView(contentView);
			popup.setFocusable(true);
			popup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popup.setWidth(LayoutParams.FILL_PARENT);
			popup.setHeight(LayoutParams.FILL_PARENT);

			initViews();
		}
		this.videos = videos;
		// Must be set before bindAdapter, because getView calls uploadCenter. clearState nulls it
		// on dismiss.
		uploadCenter = UploadCenter.getInstance();
		bindAdapter();
		popup.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Replaced on every show.
		popup.setOnDismissListener(new VideoListDismissListener(this));

	}

	public void onClick(View v) {
		if (v == closeImage) {
			popup.dismiss();
		}
	}

	/**
	 * Runs on dismiss. show() sets both the manager and the adapter again.
	 */
	final void clearState() {
		uploadCenter = null;
		videoListView.setAdapter(null);
	}

	private void bindAdapter() {
		adapter = new VideoListAdapter(this);
		videoListView.setAdapter(adapter);
		startLoadingVideos();
	}

	@Override
	protected void initViews() {
		super.initViews();
		videoListView = (ListView) contentView.findViewById(R.id.listVwVideo);
	}

	private void startLoadingVideos() {
		// Loads off the main thread. The result reaches the UI through refreshTask.
		new Thread(new LoadVideosRunnable(this)).start();
	}
}
