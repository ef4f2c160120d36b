package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoItemHolder;
import com.belnelia.sdk.platformtools.Log;

public class ContentUtils2
{

    public ContentUtils2()
    {
    }

    /**
     * Turns seconds into "MM:SS", e.g. 125 gives "02:05". Minutes are not capped, so 6000 gives
     * "100:00".
     */
    public static String formatTime(int i)
    {
        int j = i % 60;
        i /= 60;
        String s;
        if (i > 9)
        {
            s = String.valueOf(i);
        } else
        {
            s = "0" + i;
        }
        String s1;
        if (j > 9)
        {
            s1 = String.valueOf(j);
        } else
        {
            s1 = "0" + j;
        }
        return s + ":" + s1;
    }

    /**
     * Maps the upload state code to the upload button's label.
     */
    public static String getUploadStatusText(VideoInfo videoinfo, boolean flag)
    {
        if (videoinfo == null)
        {
            // A null video gets the literal "NULL" and not a state label.
            return "NULL";
        }
        // Codes outside 0 to 4 fall to the default label.
        switch (videoinfo.upload)
        {
        default:
            return "\u672A\u77E5\u72B6\u6001";

        case 4:
            return "\u51C6\u5907\u4E2D...";

        // The label for 3 depends on whether the upload can resume.
        case 3:
            if (videoinfo.canResumeUpload())
            {
                return "\u7EE7\u7EED\u4E0A\u4F20";
            } else
            {
                return "\u91CD\u65B0\u4E0A\u4F20";
            }

        // For 2, flag picks the retry label over the finished label.
        case 2:
            if (flag)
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
     * Refreshes one list item from a video's upload state. flag picks the edit label; flag1 is
     * passed to getUploadStatusText.
     */
    public static void updateItemViews(VideoInfo videoinfo, VideoItemHolder videoitemholder, boolean flag, boolean flag1)
    {
        if (videoinfo == null || videoitemholder == null)
        {
            Log.i("ContentUtils", "UploadUIRunable videoInfo null");
            return;
        }
        // Each view is optional except editButton, which is always written.
        if (videoitemholder.uploadButton != null)
        {
            videoitemholder.uploadButton.setText(getUploadStatusText(videoinfo, flag1));
        }
        int i = videoinfo.uploadEntity.getProgress();
        if (videoitemholder.uploadBar != null)
        {
            videoitemholder.uploadBar.setProgress(i);
        }
        if (videoitemholder.uploadProgressText != null)
        {
            // States 0 and 2 show no percentage and a play icon. Every other state shows e.g.
            // "42%" and the uploading icon.
            if (videoinfo.upload == 0 || videoinfo.upload == 2)
            {
                videoitemholder.uploadProgressText.setText("");
                // The icon only changes when the progress text view exists.
                if (videoitemholder.iconImage != null)
                {
                    videoitemholder.iconImage.setImageResource(com.belnelia.sdk.opentools.ykrecordupload.R.drawable.icon_play);
                }
            } else
            {
                videoitemholder.uploadProgressText.setText(videoinfo.uploadEntity.getProgress() + "%");
                if (videoitemholder.iconImage != null)
                {
                    videoitemholder.iconImage.setImageResource(com.belnelia.sdk.opentools.ykrecordupload.R.drawable.bg_uploading);
                }
            }
        }
        // An uploadable video takes this label whatever flag says.
        if (UploadCenter.isUploadable(videoinfo))
        {
            videoitemholder.editButton.setText("\u653E\u5F03\u4E0A\u4F20");
            return;
        }
        if (flag)
        {
            videoitemholder.editButton.setText("\u7F16\u8F91");
        } else
        {
            videoitemholder.editButton.setText("\u5220\u9664\u672C\u5730\u6587\u4EF6");
        }
    }
}
