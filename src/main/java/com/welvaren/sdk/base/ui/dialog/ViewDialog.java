package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 可自定义布局的弹窗
 */
public class ViewDialog extends DialogBase {
    /**
     * 创建基于自定义视图的对话框
     * @param activity 上下文Activity
     * @param view 自定义视图
     * @return 视图对话框实例
     */
    public static Dialog createViewDialog(Activity activity, View view) {
        Dialog dialog = createFullScreenDialog(activity);
        // The view fills the full-screen window directly, with no centring container or dimmed
        // backdrop.
        dialog.setContentView(view);
        return dialog;
    }
}
