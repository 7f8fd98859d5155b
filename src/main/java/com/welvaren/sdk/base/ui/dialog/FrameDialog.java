/*
 * Centers a content view on a full-screen FrameLayout and makes that layout a dialog's content,
 * with an optional dark backdrop. createFrameDialog makes a new dialog through DialogBase first,
 * while showInFrame fills a dialog the caller already created. Both end in attachContentToFrame,
 * and neither shows the dialog.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 帧布局对话框，内容居中显示
 */
public class FrameDialog extends DialogBase {
    /**
     * 创建全屏帧布局对话框
     * @param activity 上下文Activity
     * @param contentView 内容视图
     * @param dimBehindEnabled 是否启用背景变暗
     * @return 帧布局对话框实例
     */
    public static Dialog createFrameDialog(Activity activity, View contentView, boolean dimBehindEnabled) {
        Dialog dialog = createFullScreenDialog(activity);
        FrameLayout container = createFrameLayout(activity);
        attachContentToFrame(dialog, container, contentView, dimBehindEnabled);
        return dialog;
    }

    public static void showInFrame(Activity activity, Dialog dialog, View contentView, boolean dimBehindEnabled){
        // Each call makes a fresh container, so nothing from an earlier frame is reused.
        FrameLayout container = createFrameLayout(activity);
        attachContentToFrame(dialog, container, contentView, dimBehindEnabled);
    }

    /**
     * 创建帧布局容器
     * @param activity 上下文Activity
     * @return 帧布局容器
     */
    private static FrameLayout createFrameLayout(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return container;
    }

    /**
     * 将内容视图添加到帧布局中
     * @param dialog 目标对话框
     * @param container 帧布局容器
     * @param contentView 内容视图
     * @param dimBehindEnabled 是否启用背景变暗
     */
    public static void attachContentToFrame(Dialog dialog, FrameLayout container,
                                            View contentView, boolean dimBehindEnabled) {
        // The container is installed as the content first and then emptied, so a container passed
        // in again loses its old child.
        dialog.setContentView(container);

        // 清除已有视图并配置背景
        container.removeAllViews();
        if (dimBehindEnabled) {
            // An alpha of 0xB0 (176 of 255) gives black at about 69% opacity over the screen.
            container.setBackground(new ColorDrawable(0xB0000000));
        } else {
            container.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // 配置内容视图布局参数 (a view without layout params wraps its content)
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Only the width and height of the view's existing params are kept, not its margins. For
        // example, a 300x200 px view stays 300x200, and MATCH_PARENT fills the frame.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT
        );
        frameParams.gravity = Gravity.CENTER;
        // addView throws if contentView already has a parent, so each content view can be attached
        // only once.
        container.addView(contentView, frameParams);
    }
}
