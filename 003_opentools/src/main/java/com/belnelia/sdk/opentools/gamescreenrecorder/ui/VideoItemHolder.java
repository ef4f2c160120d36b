/*
 * Holds the views of one list row. VideoListAdapter sets it as the row's tag and on the row's
 * clickable views, so a click can find its row.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class VideoItemHolder {
	/**
	 * Stays -1 until bindData sets the row's current position, which changes whenever the row view
	 * is recycled.
	 */
	public int position = -1;
	public TextView nameText;
	public TextView timeText;
	public TextView durationText;
	public TextView sizeText;
	public Button playButton;
	public Button editButton;
	public Button deleteButton;
	public ViewGroup container;
	public Button uploadButton;
	public SeekBar uploadBar;
	public ImageView iconImage;
	public TextView uploadProgressText;
	public ImageView thumbImage;
}
