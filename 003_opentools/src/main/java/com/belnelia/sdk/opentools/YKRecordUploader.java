/*
 * Static entry points hand out the SDK's recording and upload tools: the uploader singleton, the
 * Cocos and Unity recorders, and the floating control bars. The Cocos recorder and both bar
 * getters call YKAPIFactory.checkSDK() first. The Cocos recorder singleton is built from the
 * factory's context, so the SDK has to be initialized before that getter runs.
 */
package com.belnelia.sdk.opentools;

import android.content.Context;

import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.gamescreenrecorder.CocosRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorder.UnityRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.UnityFloatBar;
import com.belnelia.sdk.opentools.uploader.YKUploader;

public class YKRecordUploader {
    private static String logTag = "YKRecordUploader";

    public static YKUploader getVideoUploader() {
        return YKUploader.getInstance();
    }

    public static CocosRecorder getCocosScrRecorder() {
        YKAPIFactory.checkSDK();

        // getInstance only uses the context when it creates the recorder, so every later call
        // returns the same object built with the first context.
        return CocosRecorder.getInstance(YKAPIFactory.getContext());
    }

    public static FloatBar getCocosFloatBar(Context context) {
        YKAPIFactory.checkSDK();

        return new FloatBar(context);
    }

    public static UnityFloatBar getUnity3dFloatBar() {
        YKAPIFactory.checkSDK();

        return new UnityFloatBar();
    }

    public static UnityRecorder getUnity3dScrRecorder() {
        return UnityRecorder.getInstance();
    }

}
