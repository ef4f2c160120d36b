/*
 * Draws and drives the floating recorder control inside a FloatBar. Before each draw, layoutFrame
 * computes the control's rectangle from its edge position and mode. draw then picks the floating
 * icon, the record menu or the recording bar with its timer. onClick moves between modes, opens
 * the menu or setting windows, or starts and stops recording through the bar. Bitmaps are decoded
 * on first use and held only weakly, so they are decoded again after garbage collection. Mode
 * changes and the recording timer send messages 1 and 2 to a FloatIconHandler built on this icon.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;

import com.belnelia.sdk.opentools.gamescreenrecorder.ui.MenuWindow;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.SettingWindow;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.TimeUtils;

import java.lang.ref.WeakReference;

public class FloatIcon extends FloatView {
    /**
     * Each matching getter decodes the resource again when the reference is unset or has been
     * cleared.
     */
    private WeakReference floatingIconRef;
    private WeakReference backBitmapRef;
    private WeakReference settingBitmapRef;
    private WeakReference recordBitmapRef;
    private WeakReference recordIconRef;
    private WeakReference recordingIconRef;
    /**
     * Field initialisers run after the FloatView constructor, so floatBar, and with it the
     * context, is already set. The width is divided as an int, e.g. 64 gives 21, not 21.33.
     */
    private float barUnit = getRecordingIcon().getWidth()/3;

    private Bitmap getFloatingIcon() {
        if (floatingIconRef == null || floatingIconRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_floating);
            floatingIconRef = new WeakReference(bm);
        }
        return (Bitmap) floatingIconRef.get();
    }

    private Bitmap getBackBitmap() {
        if (backBitmapRef == null || backBitmapRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_back);
            backBitmapRef = new WeakReference(bm);
        }
        return (Bitmap) backBitmapRef.get();
    }

    private Bitmap getSettingBitmap() {
        if (settingBitmapRef == null || settingBitmapRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_setting);
            settingBitmapRef = new WeakReference(bm);
        }
        return (Bitmap) settingBitmapRef.get();
    }

    private Bitmap getRecordBitmap() {
        if (recordBitmapRef == null || recordBitmapRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_record);
            recordBitmapRef = new WeakReference(bm);
        }
        return (Bitmap) recordBitmapRef.get();
    }

    private Bitmap getRecordIcon() {
        if (recordIconRef == null || recordIconRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_record);
            recordIconRef = new WeakReference(bm);
        }
        return (Bitmap) recordIconRef.get();
    }

    private Bitmap getRecordingIcon() {
        if (recordingIconRef == null || recordingIconRef.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_recording);
            recordingIconRef = new WeakReference(bm);
        }
        return (Bitmap) recordingIconRef.get();
    }

    /**
     * A quarter of barUnit, e.g. 21 gives 5.25. It is the gap around the recording bar and the
     * text baseline offset.
     */
    private float barPadding = barUnit/4;
    /**
     * Half the floating icon width plus 10 pixels, e.g. a 100-pixel icon gives 60. It is the
     * half-size of the square used for layout and for the record button's hit area.
     */
    private float clickRadius = getFloatingIcon().getWidth()/2 + 10;
    private float edgeMargin = 6.0f;
    private float centerX;
    private float centerY;
    // modes: 0 and 1 floating icon, 2 record menu, 3 recording
    int mode = 0;
    /**
     * Set by showMode to the mode in force before each change.
     */
    private int previousMode = mode;
    /**
     * Shown as MM:SS in recording mode. startRecording resets it to 0.
     */
    int elapsedSeconds = 0;

    public FloatIcon(FloatBar floatBar) {
        super(floatBar);
        setDraggable(true);
    }

    @Override
    protected void layoutFrame() {
        Log.d("FloatIcon", "onLayout333 " + getRecordingIcon().getWidth() + " " + barUnit);
        // Example: a 1080x720 bar, top position, clickRadius 60 gives rectWidth 120. That yields
        // left 480, top 6, right 600, bottom 126 and a centre of (540, 66).
        int width = floatBar.getWidth();
        int height = floatBar.getHeight();
        float rectWidth = clickRadius*2;
        float rectWidthExtend = getRecordBitmap().getWidth() + 20;
        // In menu mode the box widens to the record background plus 20 pixels. For the left
        // position only the right edge moves.
        boolean isExtend = mode == 2;
        // While dragging, FloatView.onMove sets left and top, so only right, bottom and the centre
        // are recomputed here.
        if (!moving) {
            switch (position) {
                case E_FLOAT_LEFT:
                    left = 0 + edgeMargin;
                    top = (height - rectWidth) / 2;
                    break;
                case E_FLOAT_RIGHT:
                    left = width - (isExtend ? rectWidthExtend : rectWidth) - edgeMargin;
                    top = (height - rectWidth) / 2;
                    break;
                case E_FLOAT_TOP:
                    left = (width - (isExtend ? rectWidthExtend : rectWidth)) / 2;
                    top = 0 + edgeMargin;
                    break;
                case E_FLOAT_BOTTOM:
                    left = (width - (isExtend ? rectWidthExtend : rectWidth)) / 2;
                    top = height - rectWidth - edgeMargin;
                    break;
            }
        }
        right = left + (isExtend ? rectWidthExtend : rectWidth);
        bottom = top + rectWidth;
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
    }

    @Override
    public void refresh() {
        floatBar.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A mode outside 0..3 draws nothing.
        switch (mode) {
            case 0:
            case 1:
                drawIcon(canvas, paint);
                break;
            case 2:
                drawMenu(canvas, paint);
                break;
            case 3:
                drawRecording(canvas, paint);
                break;
        }
    }

    private void drawIcon(Canvas canvas, Paint paint) {
        canvas.drawBitmap(getFloatingIcon(),
                centerX - getFloatingIcon().getWidth() / 2,
                centerY - getFloatingIcon().getHeight() / 2,
                paint);
    }

    private void drawRecording(Canvas canvas, Paint paint) {
        // The recording icon is raised by barUnit so the bar drawn below it does not cover it.
        canvas.drawBitmap(getRecordingIcon(),
                centerX - getRecordingIcon().getWidth()/2,
                centerY - getRecordingIcon().getHeight()/2 - barUnit,
                paint);
        for (int i = 0; i < 1; i++ ){
            paint.setColor(floatBar.getContext().getResources().getColor(R.color.bar1));
            // The bar spans the recording icon's width and sits at the bottom of the box, barUnit
            // plus barPadding tall.
            canvas.drawRect(centerX - getRecordingIcon().getWidth()/2,
                    bottom - barUnit - barPadding,
                    centerX + getRecordingIcon().getWidth()/2,
                    bottom,
                    paint);
        }
        paint.setColor(floatBar.getContext().getResources().getColor(R.color.bar3));
        paint.setTextSize(barUnit);

        // The elapsed time is drawn at text size barUnit, starting half a clickRadius in from the
        // left edge, with its baseline barPadding above the bottom.
        canvas.drawText(TimeUtils.formatMMSS(elapsedSeconds), left + clickRadius - clickRadius/2f, bottom - barPadding, paint);
    }

    private void drawMenu(Canvas canvas, Paint paint) {
        // This is the free space left of the record icon once the back bitmap's width is taken
        // out, halved. The back bitmap therefore sits centred in that space, and the setting
        // bitmap mirrors it from the right edge.
        float paddingHori = Math.abs((centerX - getRecordIcon().getWidth()/2 - getBackBitmap().getWidth() - left)/2.0f);
        canvas.drawBitmap(getRecordBitmap(),
                centerX - getRecordBitmap().getWidth()/2,
                centerY - getRecordBitmap().getHeight()/2,
                paint);
        canvas.drawBitmap(getBackBitmap(),
                left + paddingHori,
                centerY - getBackBitmap().getHeight()/2,
                paint);
        canvas.drawBitmap(getSettingBitmap(),
                right - paddingHori - getSettingBitmap().getWidth(),
                centerY - getSettingBitmap().getHeight()/2,
                paint);
        // Drawn last so the record icon sits on top of the record background.
        canvas.drawBitmap(getRecordIcon(),
                centerX - getRecordIcon().getWidth()/2,
                centerY - getRecordIcon().getHeight()/2,
                paint);
    }

    public void showMode(int mode) {
        previousMode = this.mode;
        Log.i("FloatIcon", "show " + mode);
        // The mode is stored for any value, but message 1 is sent only for 0..3.
        this.mode = mode;
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                handler.sendEmptyMessage(1);
                break;
        }
    }

    public void stopRecording() {
        // Clearing pending message 2 ends the delayed message that startRecording queued.
        handler.removeMessages(2);
        showMode(0);
    }

    public void startRecording() {
        showMode(3);
        // The counter is reset after the mode switch, and old message 2s are cleared before a new
        // one is queued. Repeated starts thus leave only one delayed message from this method.
        elapsedSeconds = 0;
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    protected boolean hitTest(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Strict comparisons, so a touch exactly on the border is a miss.
        boolean hit = x > left && x < right
                && y > top && y < bottom;
        return hit;
    }

    protected boolean onClick(MotionEvent event) {
        Log.i("FloatIcon", "onClick " + mode);
        // In mode 1, and any other mode not listed, a click does nothing but is still reported as
        // consumed.
        switch (mode) {
            case 0:
                // The ShowMenuTask handed to the window switches this icon to mode 2 when it runs.
                openMenuWindow();
                break;
            case 2:
                onClickRecord(event.getX(), event.getY());
                break;
            case 3:
                floatBar.stop();
                break;
        }
        return true;
    }

    private void onClickRecord(float x, float y) {
        // Clicks inside the square of half-size clickRadius around the centre start recording.
        // Example: centre (540, 66), radius 60. x=500 starts, x=470 returns to mode 0 and opens
        // the menu, x=610 opens settings. A click within the horizontal band but above or below
        // the square does nothing.
        if (Math.abs(x - centerX) < clickRadius &&
                Math.abs(y - centerY) < clickRadius) {
            Log.d("FloatIcon", "onClickRecord start");
            floatBar.start();
        } else if (x < centerX - clickRadius) {
            Log.d("FloatIcon", "onClickRecord openMenuWindow");
            showMode(0);
            openMenuWindow();
        } else if (x > centerX + clickRadius) {
            Log.d("FloatIcon", "onClickRecord WindowSetting");
            SettingWindow.getInstance().show(floatBar);
        } else {
            Log.d("FloatIcon", "onClickRecord none");
        }
    }

    protected void openMenuWindow() {
        try {
            MenuWindow.getInstance().show(
                    floatBar,
                    new ShowMenuTask(this)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created last among the field initialisers, but before the constructor body runs.
     */
    private Handler handler = new FloatIconHandler(this);
}
