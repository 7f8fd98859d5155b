/*
 * Builds the full-screen, translucent, non-cancelable Dialog that FrameDialog and ViewDialog start
 * from. createFullScreenDialog creates the dialog and passes it to setupDialogWindow. That sets a
 * full-screen, title-less, MATCH_PARENT window, then calls applySystemUiFlags, which on Android 9+
 * copies the activity's window attributes and hides the system bars. The caller sets the content
 * view and shows the dialog.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基础配置类
 */
public class DialogBase {
    /**
     * 创建全屏半透明对话框
     * @param activity 上下文Activity
     * @return 基础对话框实例
     */
    public static Dialog createFullScreenDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        // Back presses and outside touches do not close the dialog, so closing it is left to the
        // caller's buttons.
        dialog.setCancelable(false);
        setupDialogWindow(activity, dialog);
        return dialog;
    }

    /**
     * 配置对话框窗口基础属性
     * @param activity 上下文Activity
     * @param dialog 目标对话框
     */
    protected static void setupDialogWindow(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // This runs before any setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // 安卓9以上兼容系统状态栏
        applySystemUiFlags(activity, window);
    }

    /**
     * 应用系统UI标志位（Android 9+）
     * @param activity 上下文Activity
     * @param window 目标窗口
     */
    protected static void applySystemUiFlags(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Copying the activity's attributes replaces the MATCH_PARENT size set in
            // setupDialogWindow with the activity window's own values.
            window.setAttributes(activity.getWindow().getAttributes());
            // Hides the status and navigation bars; with sticky immersive mode they come back only
            // briefly after a swipe.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
}
