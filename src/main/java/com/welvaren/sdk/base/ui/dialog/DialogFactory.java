/*
 * Turns a DialogType plus texts and listeners into a styled dialog. createTypedDialog passes no
 * icon to createDialogByType, which picks one of three layouts. Each layout creates a full-screen
 * dialog through FrameDialog, sets up a DialogBuilder, builds a DialogView and puts its root view
 * centered on a dimmed frame inside that dialog. The dialog is returned without show() being
 * called, and a null activity gives null. Each listener is wrapped together with the dialog in a
 * button-specific listener class.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.ViewStyler;

/**
 * 根据类型创建对应样式的对话框
 */
public class DialogFactory {
    public static Dialog createTypedDialog(DialogType type, Activity activity,
                                           String title, String message,
                                           String firstButtonText, View.OnClickListener firstListener,
                                           String secondButtonText, View.OnClickListener secondListener) {
        // This entry passes a null icon and 0x0 size, so TYPE_TWO dialogs made through it have no
        // icon drawable.
        return createDialogByType(type, activity,
                title, message,
                null, 0, 0,
                firstButtonText, firstListener,
                secondButtonText, secondListener);
    }

    /**
     * 创建对话框
     */
    private static Dialog createDialogByType(DialogType type, Activity activity,
                                             String title, String message,
                                             Drawable icon, int iconWidth, int iconHeight,
                                             String firstButtonText, View.OnClickListener firstListener,
                                             String secondButtonText, View.OnClickListener secondListener) {
        // TYPE_ONE gives two buttons with a message, TYPE_TWO gives an icon with two buttons and
        // no message, and TYPE_THREE gives a single button. A null type matches none of them and
        // takes the fallback below.
        if (type == DialogType.TYPE_ONE) {
            return createTwoButtonDialog(activity,
                    title, message,
                    firstButtonText, firstListener,
                    secondButtonText, secondListener);
        } else if (type == DialogType.TYPE_TWO) {
            return createIconDialog(activity,
                    title,
                    icon, iconWidth, iconHeight,
                    firstButtonText, firstListener,
                    secondButtonText, secondListener);
        } else if (type == DialogType.TYPE_THREE) {
            return createOneButtonDialog(activity,
                    title,
                    message,
                    firstButtonText, firstListener);
        }
        // The fallback builds the same layout as TYPE_ONE.
        return createTwoButtonDialog(activity,
                title, message,
                firstButtonText, firstListener,
                secondButtonText, secondListener);
    }

    /**
     * 创建双按钮对话框
     * 全屏半透明背景
     */
    private static Dialog createTwoButtonDialog(Activity activity,
                                                String title, String message,
                                                String firstButtonText, View.OnClickListener firstListener,
                                                String secondButtonText, View.OnClickListener secondListener) {
        if (activity == null) {
            return null;
        }
        Dialog sdkDialog = FrameDialog.createFullScreenDialog(activity);
        // The second button goes into the builder's third slot, so its text uses the third-button
        // defaults: grey and not highlighted. The width of 360dp and the message size of 14dp
        // override the builder defaults of 330dp and 12dp.
        DialogBuilder frameDialogBuilder = new DialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setFirstButton(firstButtonText, new FirstButtonListener(firstListener, sdkDialog))
                .setFirstBackground(ViewStyler.createGradientBackground(
                        "#FFDCA973",
                        "#FFE6CB96",
                        DensityUtil.dpToPx(activity, 16)
                ))
                .setThirdButton(secondButtonText, new ThirdButtonListener(secondListener, sdkDialog))
                .setMessageColor("#696969")
                .setThirdBold(false)
                .setMessageTextSize(DensityUtil.dpToPx(activity, 14))
                .setWidth(DensityUtil.dpToPx(activity, 360))
                .setThirdBackground(ViewStyler.createStrokedBackground(
                        "#FFFFFFFF",
                        "#FFE9E9E9",
                        DensityUtil.dpToPx(activity, 1),
                        DensityUtil.dpToPx(activity, 16)
                ));
        // build still fills in the title and button sizes, which are left at 0 here.
        DialogView roundedDialog = frameDialogBuilder.build(activity);
        // true turns on the translucent black backdrop behind the centered card.
        FrameDialog.showInFrame(activity, sdkDialog, roundedDialog.getRootView(), true);
        return sdkDialog;
    }

    /**
     * 创建带图标的双按钮对话框
     */
    private static Dialog createIconDialog(Activity activity,
                                           String title,
                                           Drawable icon, int iconWidth, int iconHeight,
                                           String firstButtonText, View.OnClickListener firstListener,
                                           String secondButtonText, View.OnClickListener secondListener) {
        if (activity == null) {
            return null;
        }
        Dialog sdkDialog = FrameDialog.createFullScreenDialog(activity);
        // No message and no colour or size overrides are set, so everything except the gradient
        // first button uses builder defaults.
        DialogBuilder iconDialogBuilder = new DialogBuilder()
                .setTitle(title)
                .setIcon(icon)
                .setIconWidth(iconWidth)
                .setIconHeight(iconHeight)
                .setFirstButton(firstButtonText, new IconFirstButtonListener(firstListener, sdkDialog))
                .setFirstBackground(ViewStyler.createGradientBackground(
                        "#FFDCA973",
                        "#FFE6CB96",
                        DensityUtil.dpToPx(activity, 16)
                ))
                .setThirdButton(secondButtonText, new IconThirdButtonListener(secondListener, sdkDialog));
        DialogView roundedDialog = iconDialogBuilder.build(activity);
        FrameDialog.showInFrame(activity, sdkDialog, roundedDialog.getRootView(), true);
        return sdkDialog;
    }

    /**
     * 创建单按钮对话框
     */
    private static Dialog createOneButtonDialog(Activity activity,
                                                String title, String message,
                                                String buttonText, View.OnClickListener listener) {
        if (activity == null) {
            return null;
        }
        Dialog dialog = FrameDialog.createFullScreenDialog(activity);
        // Only the title, the message and one button are set. No second button is configured, and
        // all styling uses the builder defaults.
        DialogBuilder singleButtonBuilder = new DialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setFirstButton(buttonText, new SingleButtonListener(listener, dialog));
        DialogView singleButtonLayout = singleButtonBuilder.build(activity);
        FrameDialog.showInFrame(activity, dialog, singleButtonLayout.getRootView(), true);
        return dialog;
    }
}
