/*
 * Hosts a FloatIcon in a full-size View: it draws the icon, sends touches to it, and passes start,
 * stop, pause and resume on to the recorder held in a static field. setRecorder must run before
 * start or stop; until then those calls only log. setRecorder also attaches a
 * FloatBarStateListener, which calls openVideoEditWindow when the recorder reports it has stopped.
 * That call posts a VideoEditTask to the main thread, and the task reads the same static recorder.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belnelia.sdk.openapi.ESDKAbility;
import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.IRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.floating.FloatIcon;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.floating.FloatPosition;
import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.platformtools.Log;

public class FloatBar extends View {
    FloatIcon floatIcon;
    /**
     * Static, so every FloatBar and VideoEditTask shares one recorder, and each setRecorder call
     * replaces it for all of them.
     */
    public static IRecorder recorder;
    /**
     * Bound to the main looper, so the edit window is shown on the UI thread whichever thread
     * calls openVideoEditWindow.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public FloatBar(Context context) {
        // The view is built on the context it is given, so the windows it opens get that activity.
        super(context);
        floatIcon = new FloatIcon(this);
        UploadCenter.getInstance().init(context.getApplicationContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        floatIcon.drawFrame(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the icon does not consume fall back to the default View handling.
        boolean dispatched = floatIcon.dispatchTouch(event);
        if(dispatched)
            return dispatched;
        else
            return super.onTouchEvent(event);
    }

    /**
     * The index goes through FloatPosition.fromIndex, so a value outside 0..3 puts the icon on the
     * right. postInvalidate can be called off the UI thread, and the next draw lays the icon out
     * again.
     */
    public void setPostion(int position) {
        floatIcon.setPosition(position);
        postInvalidate();
    }

    public void setPostion(FloatPosition position) {
        floatIcon.setPosition(position);
        postInvalidate();
    }

    public void setRecorder(IRecorder recorder){
        FloatBar.recorder = recorder;
        // Each call creates a new listener bound to this bar.
        FloatBar.recorder.setUseUI(true);
        FloatBar.recorder.setOnRecorderStateListener(new FloatBarStateListener(this));
    }

    public IRecorder getRecorder(){
        return recorder;
    }
    
    public void start(){
    	// Without the recorder ability, start returns without logging anything.
    	if (!AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_GAME_RECORDER)) return;
        if(recorder != null){
        	// Mic and quality settings are read again on every start, so changes made in the
        	// setting window apply to the next recording.
        	recorder.setRecordAudioFromMic(RecorderStorage.isMicEnabled(this.getContext()));
            recorder.setRecorderQuality(RecorderStorage.getQuality(this.getContext()));
            try {
            	Log.d("FloatBar", "recorder start");
                recorder.start();
                // The icon shows recording only once start has not thrown.
                floatIcon.startRecording();
            } catch (Exception e) {
                Log.e("FloatBar", "recorder start error", e);
            }
        }
        else{
            Log.e("FloatBar", "recorder = null");
        }
    }

    public void stop(){
        if(recorder != null) {
            try {
                // If stop throws, the icon is left in recording mode.
                recorder.stop();
                floatIcon.stopRecording();
            } catch (Exception e) {
                Log.e("FloatBar", "recorder stop error", e);
            }
        }
        else{
            Log.e("FloatBar", "recorder = null");
        }
    }

    public void pause(){
        if(recorder != null) {
            try {
                // pause and resume leave the icon as it is, and any exception is dropped without
                // logging.
                recorder.pause();
            } catch (Exception e){

            }
        }
        else{
            Log.e("FloatBar", "recorder = null");
        }
    }

    public void resume(){
        if(recorder != null) {
            try {
                recorder.resume();
            } catch (Exception e){

            }
        }
        else{
            Log.e("FloatBar", "recorder = null");
        }
    }

    public void openVideoEditWindow(){
        handler.post(new VideoEditTask(this));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Passes the visibility to the icon as well. When it is not VISIBLE, the icon neither
        // draws nor takes touches.
        floatIcon.setState(visibility);
    }
}
