/*
 * Adapter that shows the list window's videos, reading owner.videos on each call so changes appear
 * after notifyDataSetChanged. getView reuses a recycled row with its tagged holder or inflates a
 * new one. It then binds the item's text, thumbnail and upload state and attaches a fresh click
 * listener. Binding also asks the upload center to resume the item's upload with the window's
 * refresh task.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.ThumbnailUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.VideoItemUtils;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.utils.ContentUtils;
import com.belnelia.sdk.utils.TimeUtils;

public class VideoListAdapter extends BaseAdapter {
	final VideoListWindow owner;

	public VideoListAdapter(VideoListWindow owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.videos.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.videos.get(position);
	}

	/**
	 * The id is the position, so it identifies a row only until the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfo item = (VideoInfo) getItem(position);

		VideoItemHolder holder;
		// A recycled row already carries its holder as its tag, set in createHolder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) owner.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_video_item, null);
			holder = createHolder(convertView, item);
		} else {
			holder = (VideoItemHolder) convertView.getTag();
		}


		bindData(holder, item, position);
		bindClicks(holder, item, position);
		return convertView;
	}

	private VideoItemHolder createHolder(View convertView, VideoInfo item) {
		VideoItemHolder holder = new VideoItemHolder();
		holder.nameText = (TextView) convertView.findViewById(R.id.ttVwName);
		holder.timeText = (TextView) convertView.findViewById(R.id.ttTime);
		holder.durationText = (TextView) convertView.findViewById(R.id.ttDur);
		holder.sizeText = (TextView) convertView.findViewById(R.id.ttSize);
		holder.playButton = (Button) convertView.findViewById(R.id.btnPlay);
		holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
		holder.editButton = (Button) convertView.findViewById(R.id.btnEdit);
		holder.container = (ViewGroup) convertView.findViewById(R.id.llVideo);
		holder.uploadButton = (Button) convertView.findViewById(R.id.btnUpload);
		holder.uploadBar = (SeekBar) convertView.findViewById(R.id.uploadBar);
		holder.uploadProgressText = (TextView) convertView.findViewById(R.id.ttVwUploadProcess);
		holder.thumbImage = (ImageView) convertView.findViewById(R.id.imgThumb);
		holder.iconImage = (ImageView) convertView.findViewById(R.id.imgIcon);
		// The seek bar only displays progress; disabling it keeps the user from dragging it.
		holder.uploadBar.setEnabled(false);

		convertView.setTag(holder);
		return holder;
	}

	private void bindData(VideoItemHolder holder, VideoInfo item, int position) {

		// Set on every bind because a recycled row may now show another position. The tags let the
		// click listener reach this holder from the clicked view.
		holder.position = position;
		holder.uploadButton.setTag(holder);
		holder.editButton.setTag(holder);
		holder.thumbImage.setTag(holder);
		VideoItemUtils.updateItemViews(item, holder, true, true);
		// Needs uploadCenter, which is set only between show and dismiss.
		owner.uploadCenter.resumeUpload(item, owner.refreshTask);
		holder.nameText.setText(item.name);
		holder.durationText.setText(TimeUtils.formatMMSS(item.dur));
		// The long literal makes the product long, so a time of 1,700,000,000 becomes
		// 1,700,000,000,000 without int overflow.
		holder.timeText.setText(TimeUtils.getTime(item.time * 1000L, "yyyy-MM-dd HH:mm"));
		holder.sizeText.setText(ContentUtils.formatFileSize(item.size, false,
				false));
		ThumbnailUtils.loadThumbnail(holder.thumbImage, item.thumb);

	}

	/**
	 * Each bind sets a new listener, replacing the one a recycled row had.
	 */
	private void bindClicks(VideoItemHolder holder, VideoInfo item, int position) {
		VideoItemClickListener listener = new VideoItemClickListener(this);
		holder.editButton.setOnClickListener(listener);
		holder.thumbImage.setOnClickListener(listener);
		holder.uploadButton.setOnClickListener(listener);
	}
}
