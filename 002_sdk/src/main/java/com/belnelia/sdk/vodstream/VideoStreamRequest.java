/*
 * Request for a video's stream information: a signed GET, with its callback on the UI thread,
 * whose only parameter is vid sent as _id.
 */
package com.belnelia.sdk.vodstream;

import com.belnelia.sdk.openapi.BaseHttpReq;

import java.util.HashMap;
import java.util.Map;

public class VideoStreamRequest extends BaseHttpReq
{

    public String vid;

    public VideoStreamRequest()
    {
        this.action = "youku.api.vod.get.videostream";
    }

    @Override
    public String getUrl()
    {

        // The endpoint depends on isSign(), which returns true here; a subclass returning false
        // gets the direct host joined with VOD_STREAM_GET.
        return isSign() ? "https://openapi.example/router/rest.json"
                : "http://203.0.113.10:80" + VodStreamConstants.VOD_STREAM_GET;
    }

    @Override
    public boolean checkArgs()
    {
        // No argument check is made, so a null vid is put into the map as a null value.
        return true;
    }

    @Override
    public boolean isPost()
    {
        return false;
    }

    @Override
    public boolean isSign()
    {
        return true;
    }

    @Override
    public boolean isCallBackOnUIThread()
    {
        return true;
    }

    @Override
    public Map toMap()
    {
        Map params = new HashMap();
        params.put("_id", vid);
        return params;
    }

}
