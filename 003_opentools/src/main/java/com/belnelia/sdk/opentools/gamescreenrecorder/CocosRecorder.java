/*
 * Lazily creates one shared recorder for a Cocos game and forwards GL surface events to the
 * screenRecorder inherited from BaseRecorder. The host passes in the surface size through
 * initContext, each drawn frame through onDrawFrame, and size changes through OnSurfaceChanged.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import android.content.Context;

import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.BaseRecorder;
import com.belnelia.sdk.platformtools.Log;

public class CocosRecorder extends BaseRecorder {

    private CocosRecorder(Context context) {
        this.context = context;

    }

    /**
     * The context argument is only stored on first creation and is ignored on later calls. The
     * instance field comes from BaseRecorder.
     */
    public synchronized static CocosRecorder getInstance(Context context) {
        if (instance == null) {
            Log.d("CocosRecorder","new CocosRecorder");
            instance = new CocosRecorder(context);
        }

        return (CocosRecorder) instance;
    }

    public void onDrawFrame()
    {
        screenRecorder.onDrawFrame();
    }

    public void initContext(int width,int height){
        screenRecorder.initContext(width,height);
    }

    public void OnSurfaceChanged()
    {
        screenRecorder.OnSurfaceChanged();
    }
}
