/*
 * Lets Unity-side code create and drive a FloatBar from any thread. Each call posts a numbered
 * message to a main-looper handler, and handleMessage does all the view work. Codes: 1 creates the
 * bar, 2 sets the recorder, 4 shows, 5 hides, 6 positions and 7 stops. The constructor posts
 * message 1, and the main looper handles messages in the order they arrive. Later calls made
 * through this object therefore reach the handler after floatBar exists.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.belnelia.sdk.opentools.YKRecordUploader;
import com.belnelia.sdk.opentools.gamescreenrecorder.UnityRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.UnityUtils;

public class UnityFloatBar implements Handler.Callback {
    FloatBar floatBar;
    Handler handler;

    public UnityFloatBar(){
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "new UnityFloatBar");
        handler = new Handler(Looper.getMainLooper(), this);
        // Creation is deferred to the main thread because views must be built and attached there.
        handler.sendEmptyMessage(1);
    }

    public void showRecBar(){
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "showRecBar");
        handler.sendEmptyMessage(4);
    }

    public void hideRecBar(){
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "hideRecBar");
        handler.sendEmptyMessage(5);
    }

    public void setBarPostion(int position) {
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "setBarPostion " + position);
        Message msg = new Message();
        msg.what = 6;
        // arg1 carries the position index, which FloatPosition.fromIndex maps, e.g. 2 to left.
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public void stopRecorder(){
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "stopRecorder ");
        Message msg = new Message();
        msg.what = 7;
        handler.sendMessage(msg);
    }
    @Override
    public boolean handleMessage(Message message) {
        com.belnelia.sdk.platformtools.Log.i("UnityFloatBar", "handleMessage");
        switch (message.what){
            case 1:
                UnityPlayer unityPlayer = UnityUtils.findUnityPlayer();
                // The bar is added to the Unity player's parent as a sibling that fills it.
                // bringToFront then puts it above the player in drawing order.
                ViewGroup parent = (ViewGroup) unityPlayer.getParent();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                floatBar = new FloatBar(unityPlayer.getContext());
                parent.addView(floatBar,params);
                floatBar.setVisibility(View.VISIBLE);
                floatBar.postInvalidate();
                floatBar.bringToFront();
                {
                    floatBar.setRecorder(YKRecordUploader.getUnity3dScrRecorder());
                }
                break;
            case 2:
                // The message object must be a UnityRecorder or the cast throws. The recorder
                // attached to the bar still comes from YKRecordUploader.
                unityRecorder = (UnityRecorder)message.obj;
                floatBar.setRecorder(YKRecordUploader.getUnity3dScrRecorder());
                break;
            case 4:
                floatBar.setVisibility(View.VISIBLE);
                floatBar.bringToFront();
                floatBar.requestFocus();
                break;
            case 5:
                // GONE also drops the bar from layout, and through setVisibility the icon stops
                // drawing and handling touches.
                floatBar.setVisibility(View.GONE);
                break;
            case 6:
                floatBar.setPostion(message.arg1);
                break;
            case 7:
                floatBar.stop();
                break;
        }
        // Returning false lets the Handler's own handleMessage run too; a plain Handler's version
        // does nothing.
        return false;
    }

    private UnityRecorder unityRecorder;
}
