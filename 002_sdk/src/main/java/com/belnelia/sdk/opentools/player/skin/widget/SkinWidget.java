package com.belnelia.sdk.opentools.player.skin.widget;

/**
 *
 * 皮肤控件接口
 */
public interface SkinWidget
{
}
