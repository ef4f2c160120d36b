/*
 * Popup hint centred over the player view, showing a seek time, a brightness percent or a volume
 * percent with a matching icon, chosen by mode. Subclasses set mode in their constructors, after
 * BaseWidget has already inflated and measured the view. showAt builds a new PopupWindow and
 * resets the seek direction. updateProgress then refreshes the text and, for seeks, flips the icon
 * when the value changes direction.
 */
package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.sdk.opentools.player.R;
import com.belnelia.sdk.opentools.player.VODPlayer;
import com.belnelia.sdk.utils.ContentUtils;

/**
 * 悬浮指示层
 */
public abstract class FloatingHint extends BaseWidget {
    private View floatView;
    private ImageView opIcon;
    private TextView descText;
    private PopupWindow popupWindow;

    protected int mode; // 0: seek, 1: light, 2: sound
    // for seek only
    boolean forward = true;
    long lastValue = 0;

    public FloatingHint(Context context) {
        super(context);

    }

    public void showAt(VODPlayer player) {

        View anchor = player.getPlayerView();
        // A new window is made on each call, and the reference to any earlier one is replaced.
        popupWindow = new PopupWindow(floatView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        Rect videoViewRect = new Rect();

        anchor.getGlobalVisibleRect(videoViewRect);
        // Centres within the visible rect, in window coordinates. Example: a rect from 0 to 1080
        // and a view 200 wide give x = 440; the same rect 100 lower gives y 100 more.
        int y = videoViewRect.top + (videoViewRect.bottom - videoViewRect.top - floatView.getMeasuredHeight()) / 2;
        int x = videoViewRect.left + (videoViewRect.right - videoViewRect.left - floatView.getMeasuredWidth()) / 2;
        popupWindow.showAtLocation(player.getPlayerView(), Gravity.LEFT | Gravity.TOP, x, y);
        forward = true;
        lastValue = 0;
        updateIcon(forward);
    }

    @Override
    protected void initViews() {
        floatView = inflater.inflate(R.layout.view_float,null);
        // Measured once without limits so showAt can centre it by size before it has ever been
        // laid out.
        floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        descText = (TextView) floatView.findViewById(R.id.ttVwDesc);
        opIcon = (ImageView) floatView.findViewById(R.id.imgOp);
    }
    @Override
    protected void initData() {
        
    }
    
    public boolean isShowing(){
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void updateProgress(int value) {
        checkDirection(value);
        switch (mode) {
        // Mode 0 treats value as a time for ContentUtils.formatDurTime; modes 1 and 2 treat it as
        // a percent, and mode 2 also sets the icon level.
        case 0:
            descText.setText(ContentUtils.formatDurTime(value));
            break;
        case 1:
            descText.setText(value + "%");
            break;
        case 2:
            descText.setText(value + "%");
            opIcon.setImageLevel(value);
            break;
        }
    }

    public void checkDirection(int value) {
        if (mode == 0) {// 快进/快退
            // The first value after showAt is only recorded. Example: 5000 then 4000 while forward
            // switches to the rewind icon, and a later 4500 switches back.
            if (lastValue != 0 && value > lastValue && !forward) {
                updateIcon(true);
            }else if (lastValue != 0 && value < lastValue && forward) {
                updateIcon(false);
            }
            lastValue = value;
            
        }
    }

    private void updateIcon(boolean isForward) {
        switch (mode) {
        case 0:
            // forward changes only here, so in other modes it keeps its reset value.
            forward = isForward;
            opIcon.setImageResource(isForward ? R.drawable.icon_forward : R.drawable.icon_rewind);
            break;
        case 1:
            opIcon.setImageResource(R.drawable.icon_light);
            break;
        case 2:
            opIcon.setImageResource(R.drawable.level_sound_big_image);
            break;
        }

    }
}
