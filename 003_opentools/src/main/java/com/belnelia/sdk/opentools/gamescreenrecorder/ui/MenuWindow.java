/*
 * Shared menu popup with three entries: recording, the video list and settings. show builds the
 * popup and views once per anchor context, stores the recording callback, shows the menu centered
 * and attaches a dismiss listener that clears that callback. A click runs the callback or opens
 * the video list or settings window at the same anchor, then dismisses the menu.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter;
import com.belnelia.sdk.opentools.ykrecordupload.R;

import java.util.List;

public class MenuWindow extends BasePopup implements View.OnClickListener {
    /**
     * Kept so the video list and settings windows open against the same view the menu was shown
     * from.
     */
    View anchor;
    private MenuWindow() {
    }
    private static MenuWindow instance;
    public synchronized static MenuWindow getInstance(){
        if(instance == null){
            instance = new MenuWindow();
        }
        return instance;
    }
    Runnable onMenuClick;
    UploadCenter uploadCenter;
    List items;
    VideoListWindow videoListWindow = VideoListWindow.getInstance();
    SettingWindow settingWindow = SettingWindow.getInstance();
    View recordItem, videoListItem, settingItem;
    public void show(final View anchor, final Runnable onMenuClick){
        this.anchor = anchor;
        // The popup is built on the first show. Later calls from the same screen reuse it and its
        // views.
        if(popup == null || context != anchor.getContext()){
            context = anchor.getContext();
            popup = new BasePopupWindow(null);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.view_menu, null);
            popup.setContentView(contentView);
            popup.setFocusable(true);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            initViews();
        }
        this.onMenuClick = onMenuClick;
        onShown();
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // A new listener is set on every show, and it calls resetState once the menu closes.
        popup.setOnDismissListener(new MenuDismissListener(this));
    }
    @Override
    public void onClick(View v) {
        if(v == recordItem){
            // Must run before the dismiss below, because dismissing triggers resetState, which
            // sets onMenuClick to null.
            onMenuClick.run();
        }else if(v == videoListItem){
            videoListWindow.show(anchor);
        }else if(v == settingItem){
            settingWindow.show(anchor);
        }
        // Each of the three entries closes the menu after its action.
        popup.dismiss();
    }
    final void resetState(){
        uploadCenter = null;
        items = null;
        onMenuClick = null;
    }
    private void onShown() {
    }
    @Override
    protected void initViews() {
        super.initViews();
        recordItem = contentView.findViewById(R.id.llMenu1);
        videoListItem = contentView.findViewById(R.id.llMenu2);
        settingItem = contentView.findViewById(R.id.llMenu3);
        recordItem.setOnClickListener(this);
        videoListItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
    }
}
