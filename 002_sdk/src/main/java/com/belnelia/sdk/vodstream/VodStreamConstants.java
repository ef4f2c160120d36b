/*
 * Path of the video stream endpoint, appended to the direct host by VideoStreamRequest.
 */
package com.belnelia.sdk.vodstream;

public class VodStreamConstants
{

    public final static String VOD_STREAM_GET = "/cloudvideo/cloudvideo/get_video_stream.json";
     
    
}
