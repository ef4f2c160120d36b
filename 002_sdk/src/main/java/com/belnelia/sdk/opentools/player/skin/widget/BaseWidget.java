/*
 * Base for inflated UI widgets: the constructor stores the context, gets a LayoutInflater, then
 * calls initViews and initData in that order.
 */
package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;
import android.view.LayoutInflater;

/**
 *
 * UI组件基类
 */
public abstract class BaseWidget
{
    /**
     * UI组件运行的上下文环境等
     */
    protected Context context;
    
    protected LayoutInflater inflater;
 

    
    /**
     * UI组件基类构造方法，创建一个新的实例 BaseWidget.
     */
    public BaseWidget(Context context) {
        super();
        this.context = context;
        // Fetched before the hooks, which inflate with it; the hooks run before subclass field
        // initializers, so those initializers overwrite values set in the hooks.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //创建加载视图
        initViews();
        //创建加载数据
        initData();
    }
        
    /**
     * 初始化子view，在构造函数里面被调用。
     */
    protected abstract void initViews();
    
    /**
     * 初始化组件数据
     */
    protected abstract void initData();

}
