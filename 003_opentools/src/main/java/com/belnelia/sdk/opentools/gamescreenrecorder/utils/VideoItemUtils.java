/*
 * Turns a VideoInfo's upload state into labels, progress and icons for one list row.
 * getUploadStatusText maps the state code to a label, and updateItemViews calls it, then fills the
 * holder's progress views and edit button. Both methods are static and keep no state, writing only
 * into the holder they are given.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoItemHolder;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.platformtools.Log;

public class VideoItemUtils
{

    public VideoItemUtils()
    {
    }

    /**
     * Maps the upload state code to the upload button's label.
     */
    public static String getUploadStatusText(VideoInfo video, boolean retryWhenDone)
    {
        if (video == null)
        {
            // A null video gets the literal "NULL" and not a state label.
            return "NULL";
        }
        // Codes outside 0 to 4 fall to the default label.
        switch (video.upload)
        {
        // Every branch returns, so none falls through, and listing default first changes nothing.
        default:
            return "\u672A\u77E5\u72B6\u6001";

        case 4:
            return "\u51C6\u5907\u4E2D...";

        // The label for 3 depends on whether the upload can resume.
        case 3:
            if (video.canResumeUpload())
            {
                return "\u7EE7\u7EED\u4E0A\u4F20";
            } else
            {
                // This is the same label as state 2 with retryWhenDone.
                return "\u91CD\u65B0\u4E0A\u4F20";
            }

        // For 2, retryWhenDone picks the retry label over the finished label.
        case 2:
            if (retryWhenDone)
            {
                return "\u91CD\u65B0\u4E0A\u4F20";
            } else
            {
                return "\u4E0A\u4F20\u5B8C\u6210";
            }

        case 1:
            return "\u6682\u505C\u4E0A\u4F20";

        case 0:
            return "\u7ACB\u5373\u4E0A\u4F20";
        }
    }

    /**
     * Refreshes one list item from a video's upload state. showEditLabel picks the edit label;
     * retryWhenDone is passed to getUploadStatusText.
     */
    public static void updateItemViews(VideoInfo video, VideoItemHolder holder, boolean showEditLabel, boolean retryWhenDone)
    {
        // A null video or holder is logged and leaves every view as it was.
        if (video == null || holder == null)
        {
            Log.i("ContentUtils", "UploadUIRunable videoInfo null");
            return;
        }
        // Each view is optional except editButton, which is always written.
        if (holder.uploadButton != null)
        {
            holder.uploadButton.setText(getUploadStatusText(video, retryWhenDone));
        }
        // uploadEntity is read for every video passed here, even when the holder has no bar or
        // text.
        int progress = video.uploadEntity.getProgress();
        if (holder.uploadBar != null)
        {
            // The raw progress value goes to the bar, so its scale comes from the bar's max; the
            // text below shows the same value as a percent.
            holder.uploadBar.setProgress(progress);
        }
        if (holder.uploadProgressText != null)
        {
            // States 0 and 2 show no percentage and a play icon. Every other state shows e.g.
            // "42%" and the uploading icon.
            if (video.upload == 0 || video.upload == 2)
            {
                holder.uploadProgressText.setText("");
                // The icon only changes when the progress text view exists.
                if (holder.iconImage != null)
                {
                    holder.iconImage.setImageResource(R.drawable.icon_play);
                }
            } else
            {
                // State 1 at progress 75 shows "75%".
                holder.uploadProgressText.setText(progress + "%");
                if (holder.iconImage != null)
                {
                    holder.iconImage.setImageResource(R.drawable.bg_uploading);
                }
            }
        }
        // An uploadable video takes this label whatever showEditLabel says.
        if (UploadCenter.isUploadable(video))
        {
            holder.editButton.setText("\u653E\u5F03\u4E0A\u4F20");
            // Returning here skips the showEditLabel choice, though the progress views above are
            // already refreshed.
            return;
        }
        // Reached only for videos that are not uploadable; the flag picks one of the two remaining
        // labels.
        if (showEditLabel)
        {
            holder.editButton.setText("\u7F16\u8F91");
        } else
        {
            holder.editButton.setText("\u5220\u9664\u672C\u5730\u6587\u4EF6");
        }
    }
}
