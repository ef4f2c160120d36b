/*
 * Error notice overlay that inflates its layout into itself and shows a message with an optional
 * retry button. showNotice uses the given message when it is non-empty, or else picks a text from
 * the error code. The code is stored as the button's tag so the click listener can read it back.
 */
package com.belnelia.sdk.opentools.player.skin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.sdk.opentools.player.R;

public class NoticeView extends LinearLayout {
    private ImageView refreshButton;
    private TextView errMsgView;
    private TextView errCodeView;
    public OnClickListener clickListener;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_floating_notice, this);
        errCodeView = (TextView) findViewById(R.id.ttVwErrCode);
        errMsgView = (TextView) findViewById(R.id.ttVwErrmsg);
        refreshButton = (ImageView) findViewById(R.id.btnRefresh);
        // clickListener is still null during construction, so a listener takes effect only through
        // setNoticeOnClickListener.
        refreshButton.setOnClickListener(clickListener);
    }

    public void setNoticeOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        refreshButton.setOnClickListener(clickListener);
    }

    public void showNotice(int errCode, String message, boolean showRefresh) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            showMessage(message, errCode, showRefresh);
            return;
        }
        // Codes 0, 1, 6, 8 and 9 have their own text; any other code, including negative ones,
        // gets the unknown-error text.
        switch (errCode) {
        case 0:
            message = "播放失败,点击重试";
            break;
        case 6:
            message = "网络连接失败,点击重试";
            break;
        case 8:
            message = "播放的文件不存在,点击重试";
            break;
        case 9:
            message = "未授权无法播放,点击重试";
            break;
        case 1:
            message = "SDK对接参数不正确,点击重试";
            break;
        default:
            message = "未知错误,点击重试";
            break;
        }
        showMessage(message, errCode, showRefresh);
    }

    private void showMessage(String message, int errCode, boolean showFreshView) {
        errMsgView.setVisibility(VISIBLE);
        errMsgView.setText(message);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        refreshButton.setVisibility(showFreshView ? VISIBLE : INVISIBLE);
        refreshButton.setTag(errCode);
    }

    public void hide() {
        // isShown is false while any ancestor is hidden or the view is detached, and in that case
        // the visibility is left unchanged.
        if (isShown()) {
            setVisibility(GONE);
        }
    }
}
