/*
 * Starts a stream lookup for one video id. It fills a VideoStreamRequest and sends it through the
 * API object from YKAPIFactory, and the reply goes to an AuthResponseListener that reports to the
 * caller's callback.
 */
package com.belnelia.sdk.opentools.player.auth;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.vodstream.VideoStreamRequest;

/**
 * 视频授权
 * 
 */
public class VideoAuth {

    static String TAG = "VideoAuth";
    static RequestQueue requestQueue;

    /**
     * 请求新的M3u8
     * 
     * @param vid - 视频id
     * @param context
     * @param callback - 授权回调
     */
    public static void requestM3u8(String vid, Context context, VideoAuthCallback callback) {
        // The Volley queue is static and is created only on the first call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        VideoStreamRequest req = new VideoStreamRequest();
        req.vid = vid;
        YKAPIFactory.createYkAPI().sendHttpReq(req, new AuthResponseListener(callback));
    }

}
