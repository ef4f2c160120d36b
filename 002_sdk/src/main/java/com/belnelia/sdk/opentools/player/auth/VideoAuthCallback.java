package com.belnelia.sdk.opentools.player.auth;

/**
 * 授权回调接口
 * 
 */
public interface VideoAuthCallback {

    /**
     * 授权完成
     * 
     *@param lists {@link VideoLists} - 返回列表
     */
    public void onAuthComplete(Object lists);

    /**
     * 授权失败
     * 
     *@param error - 错误信息
     */
    public void onError(String error);
}
