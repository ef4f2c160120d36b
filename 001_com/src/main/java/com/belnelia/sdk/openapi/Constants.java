/*
 * Shared endpoints, timeouts and payload key names used by the API request and response classes.
 */
package com.belnelia.sdk.openapi;

public class Constants {

    public static final String OPEN_URL = "https://openapi.youku.com/router/rest.json";

    public static final String LOGIN_URL = "https://openapi.youku.com/v2/oauth2/token";

    // 检查是否有SDK免费授权
    public static final String AUTH_URL = "http://10.100.111.224/openapiv3/get_app_authorize";

    // 视频share服务器哪API
    public static final String VIDEO_URL = "http://10.100.188.117:80/cloudvideo/cloudvideo/get_video_stream.json";

    /**
     * Default value returned by BaseHttpReq.getTimeOut.
     */
    public static final int TIMEOUT = 10000;
    public static final int TIMEOUT_UPLOAD_DATA = 1200000;  // 1.2 * 1000 * 1000 ,20 minute
    /**
     * Matches the default dataKey of JsonResponse.
     */
    public static final String DATA_KEY = "data";
    /**
     * Payload key that SendAppAuthorize.Resp uses to find its array.
     */
    public static final String RNT_DATA_KEY = "rtn_data";

}
