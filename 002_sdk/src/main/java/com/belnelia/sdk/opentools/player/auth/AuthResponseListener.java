/*
 * Turns the reply to a video stream request into one call on a VideoAuthCallback: onAuthComplete
 * with a parsed VideoLists, or onError with a message. onSuccess checks the reply in a fixed order
 * and stops at the first problem: no data, a failure code, a missing data object, then a missing
 * or empty ts array. So each reply yields at most one callback call. A null callback is allowed,
 * and every branch checks for it before calling.
 */
package com.belnelia.sdk.opentools.player.auth;

import com.belnelia.sdk.net.JsonResponse;
import com.belnelia.sdk.openapi.BaseHttpListener;
import com.belnelia.sdk.opentools.player.entity.PlayerInfo;
import com.belnelia.sdk.opentools.player.entity.VideoLists;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AuthResponseListener extends BaseHttpListener {

    final VideoAuthCallback callback;

    AuthResponseListener(VideoAuthCallback authCallback) {
        super();
        this.callback = authCallback;
    }

    @Override
    public void onSuccess(int code, Map mapHeaders, final JSONObject response) {
        Log.i(VideoAuth.TAG, "onResponse" + response.toString());

        JsonResponse jsonResponse = new JsonResponse(response);
        // No-data is tested first, so it takes priority over the generic failure branch below,
        // which reports the reply's code and desc.
        if (jsonResponse.isNoData()) {
            if (callback != null) {
                callback.onError("视频不存在");
            }
            return;
        }

        if (!jsonResponse.isSuccess()) {
            if (callback != null) {
                callback.onError("查询失败" + " " + jsonResponse.code + " " + jsonResponse.desc);
            }
            return;
        }

        final JSONObject data = jsonResponse.data;
        if (data == null) {
            if (callback != null) {
                callback.onError("json response data is null");
            }
            return;
        }

        JSONArray ts = JSONUtils.getJSONArray(data, "ts", null);
        // A ts array that is absent or has length 0 counts as an error, so onAuthComplete never
        // gets lists built from an empty ts array.
        if (ts == null || ts.length() == 0) {
            if (callback != null) {
                callback.onError("json response ts is null");
            }
            return;
        }
        final VideoLists lists = new VideoLists().parseJSON(ts);
        JSONObject jsonPlayerInfo = JSONUtils.getJSONObject(data, "player_info", null);
        // The player info is attached before the callback, so onAuthComplete receives both
        // together.
        lists.setPlayerInfo(new PlayerInfo().parseJSON(jsonPlayerInfo));
        if (callback != null) {
            callback.onAuthComplete(lists);
        }
    }

    @Override
    public void onFailure(int code, Map mapHeaders, final String response, final Throwable throwable) {
        Log.i(VideoAuth.TAG, "onErrorResponse" + response);
        if (callback != null) {
            callback.onError("network error " + response);
        }
    }

}
