/*
 * Handles clicks on a video row's edit button, upload button and thumbnail. Each of these views
 * carries the row's holder as its tag, and the item is looked up by the holder's position at click
 * time. Edit opens a discard-upload confirmation for uploadable items and the edit window
 * otherwise. Upload hands the item to the list window's upload center, and the thumbnail opens an
 * external player.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.VideoItemUtils;
import com.belnelia.sdk.platformtools.Log;

public class VideoItemClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;

	public VideoItemClickListener(VideoListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Views without a holder tag are ignored.
		if (tag instanceof VideoItemHolder) {
			VideoItemHolder holder = (VideoItemHolder) tag;
			VideoInfo item = (VideoInfo) adapter.getItem(holder.position);
			if (view == holder.editButton) {
				if (UploadCenter.isUploadable(item)) {
					confirmDiscardUpload(view, holder, item);
				} else {
					showEditWindow(view, holder, item);
				}
			} else if (view == holder.uploadButton) {
				uploadVideo(view, holder, item);
			} else if (view == holder.thumbImage) {
				playVideo(view, holder, item);
			}
		}
	}

	/**
	 * Example: with upload 2 the progress is reset and the row redrawn before the upload call,
	 * while with upload 1 or 3 the item goes to the upload center unchanged.
	 */
	private void uploadVideo(View view, VideoItemHolder holder, VideoInfo item) {
		// reset the upload progress before uploading again from these states
		if (item.upload != 1
				&& item.upload != 4) {
			if (item.upload == 0
					|| item.upload == 2) {
				item.uploadEntity.reset();
				VideoItemUtils.updateItemViews(item, holder, true, true);
			}

		}

		adapter.owner.uploadCenter.upload(item, adapter.owner.anchorView,
				adapter.owner.refreshTask);
	}

	/**
	 * The list window's context must be an Activity to start the player.
	 */
	private void playVideo(View view, VideoItemHolder holder, VideoInfo item) {
		Uri uri = Uri.parse(item.path);
		Intent it = new Intent(Intent.ACTION_VIEW);

		Log.v("VideoEditWindow", "URI:::::::::" + uri.toString());
		it.setDataAndType(uri, "video/mp4");
		((Activity) adapter.owner.context).startActivity(it);
	}

	/**
	 * DeleteItemCallback removes this row from the list when the edit window reports a confirmed
	 * delete.
	 */
	private void showEditWindow(View view, VideoItemHolder holder,
			VideoInfo videoInfo) {
		VideoEditWindow.getInstance().show(adapter.owner.anchorView,
				videoInfo, new DeleteItemCallback(this, holder),
				adapter.owner.refreshTask);
	}

	private void confirmDiscardUpload(View view, VideoItemHolder holder,
			VideoInfo item) {
		String message = "确定放弃上传视频: " + item.name + " 吗?";
		new ConfirmWindow().show(adapter.owner.anchorView, new DiscardRowUploadTask(
				this, item), message);
	}
}
