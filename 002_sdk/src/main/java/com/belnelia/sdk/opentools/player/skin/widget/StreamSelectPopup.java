/*
 * Quality picker popup shown above an anchor view, with one row per known quality name and the
 * current one highlighted. getInstance keeps one instance per context, and BaseWidget's
 * constructor inflates the content in initViews before initData loads the row sizes.
 * setItemClickListener must come before showStreams, since each row takes the listener when it is
 * built and carries its quality name as its tag.
 */
package com.belnelia.sdk.opentools.player.skin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.sdk.opentools.player.R;
import com.belnelia.sdk.opentools.player.skin.QualityLabels;
import com.belnelia.sdk.platformtools.Log;

import java.util.HashMap;

public class StreamSelectPopup extends BaseWidget {

    /** 清晰度名称集合 */
    HashMap streamMap;
    private QualityLabels qualityLabels;
    /** 视频清晰度 */
    private String[] keys;
    /** 清晰度显示名称 */
    private String[] labels;
    private LinearLayout  streamLayout;
    private PopupWindow popupWindow;
    private View contentView;
    private int itemWidth;
    private int itemHeight;
    private int totalHeight;

    private View.OnClickListener clickListener;
    private static StreamSelectPopup instance;
    
    /**
     * Shared instance, built again when a caller brings another context.
     */
    public static StreamSelectPopup getInstance(Context context){
        // Contexts are compared by identity, so a recreated activity gets a fresh popup and views.
        if(instance == null || instance.context != context){
            instance = new StreamSelectPopup(context);
        }
        return instance;
    }
    
    public StreamSelectPopup(Context context) {
        super(context);
    }
 

    @Override
    protected void initViews() {
        contentView = createContentView();
        streamLayout = (LinearLayout) contentView.findViewById(R.id.streamLayout);
    }

    @Override
    protected void initData() {
       // itemWidth is used for horizontal centring and itemHeight for the popup height, both read
       // in pixels from dimension resources.
       qualityLabels = QualityLabels.getInstance();
       itemWidth = (int) context.getResources().getDimension(R.dimen.streams_item_width);
       itemHeight = (int) context.getResources().getDimension(R.dimen.streams_item_height);
    }

    
    /**
     * 显示菜单
     */
    public void showStreams(View anchor, String currentKey, String[] qualityCodes, boolean isVerticalMode) {
        if (qualityCodes == null || qualityCodes.length == 0) {
            return;
        }
        // filterQualities maps each known name to itself, so keys and labels hold the same strings
        // and currentKey must be a name too.
        streamMap = qualityLabels.filterQualities(qualityCodes);
        keys = (String[]) streamMap.keySet().toArray(new String[0]);
        labels = (String[]) streamMap.values().toArray(new String[0]);

        // Counts the rows built, one per known name. Example: 3 codes with 1 unknown and
        // itemHeight 40 give 80.
        totalHeight = itemHeight * keys.length;

        // Rows are inflated fresh on each call, so only the current one gets the highlight colour
        // and no earlier colour lingers.
        streamLayout.removeAllViews();
        for (int index = 0; index < keys.length; index++) {
            if (keys[index] == null || keys[index].equals("")) {
                continue;
            }
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_streams, null);
            itemView.setTag(keys[index]);
            TextView rateName = (TextView) itemView.findViewById(R.id.item_stream);

            String label =  labels[index];
            Log.d("StreamPopWindow", "RateName:" + label);
            rateName.setText(label);
            if (TextUtils.equals(currentKey, keys[index])) {
                rateName.setTextColor(context.getResources().getColor(R.color.color_ff00a0e9));
            }
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(clickListener);
            streamLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // When no name is known, keys is empty and the window is built with height 0.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight, false);
        // Half the difference between row width and anchor width. Example: itemWidth 120 and an
        // anchor 80 wide give 20.
        int offsetX = (itemWidth - anchor.getWidth()) / 2;

        // Shifted left by offsetX, the popup is centred over the anchor. The negative offset lifts
        // it above the anchor by its own height plus the anchor's height plus 20 px. Example:
        // 120 + 50 + 20 gives −190.
        popupWindow.showAsDropDown(anchor, -offsetX, - (totalHeight + anchor.getHeight() + 20));
    }

    public void dismiss() {
        // Only a showing window is dismissed; the reference stays, so isShowing reports false
        // afterwards.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 创建界面布局。
     */
    public View createContentView() {
        return inflater.inflate(R.layout.view_streams_layout, null);
    }

    /**
     * 当前Popupwindow是否正在显示
     * @return true为正在显示，false为已经关闭。
     */
    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }


    public void setItemClickListener(View.OnClickListener listener) {
        // Takes effect only on rows built by later showStreams calls.
        this.clickListener = listener;
    }

}
