/*
 * Collects settings for one DialogView. Each setter returns the builder, so calls can be chained.
 * The fields are package-private so that DialogView, in the same package, can read them. build
 * fills any size left at 0 with a dp default and then hands the builder itself to the DialogView
 * constructor. Only some fields have setters; the rest always keep their defaults.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 构建者类，用于配置自定义弹窗属性
 */
public class DialogBuilder {
    // 可自定义属性
    String title; //标题
    String message; //内容
    Drawable icon; //图标
    /**
     * Stays 0 unless setIconWidth or setIconHeight is called, and build does not replace it.
     */
    int iconWidth;
    int iconHeight;
    String firstText; //按钮1
    String secondText; //按钮2
    String thirdText; //按钮3
    Drawable firstBackground;
    Drawable secondBackground;
    Drawable thirdBackground;
    /**
     * Colours use the Color.parseColor format. By default the first two buttons get white text,
     * the third button and the message grey.
     */
    String firstTextColor = "#FFFFFF"; //白色
    String secondTextColor = "#FFFFFF"; //白色
    String thirdTextColor = "#696969"; // 灰色
    String messageColor = "#696969"; // 灰色
    boolean firstBold = true; //按钮1阴影
    boolean secondBold = true; //按钮2阴影
    boolean thirdBold = false; //按钮3阴影
    boolean firstHighlight = true;  // 默认启用文字样式
    boolean secondHighlight = true;  // 默认启用文字样式
    boolean thirdHighlight = false; // 默认不启用文字样式
    /**
     * For the three text sizes and width, 0 means "use the default chosen in build".
     */
    int titleTextSize = 0;
    int buttonTextSize = 0;
    int messageTextSize = 0;
    int width;
    /**
     * Each button's click listener is stored together with its text by setFirstButton or
     * setThirdButton.
     */
    View.OnClickListener firstListener;
    View.OnClickListener secondListener;
    View.OnClickListener thirdListener;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
        return this;
    }

    public DialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public DialogBuilder setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        return this;
    }

    public DialogBuilder setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        return this;
    }

    /**
     * The text and listener are set together, so a second call replaces both.
     */
    public DialogBuilder setFirstButton(String firstText, View.OnClickListener listener) {
        this.firstText = firstText;
        this.firstListener = listener;
        return this;
    }

    public DialogBuilder setThirdButton(String thirdText, View.OnClickListener listener) {
        this.thirdText = thirdText;
        this.thirdListener = listener;
        return this;
    }

    public DialogBuilder setMessageColor(String color) {
        this.messageColor = color;
        return this;
    }

    public DialogBuilder setThirdBold(boolean thirdBold) {
        this.thirdBold = thirdBold;
        return this;
    }

    public DialogBuilder setFirstBackground(Drawable firstBackground) {
        this.firstBackground = firstBackground;
        return this;
    }

    public DialogBuilder setThirdBackground(Drawable thirdBackground) {
        this.thirdBackground = thirdBackground;
        return this;
    }

    /**
     * Zero fields are replaced in place: title 14dp, message 12dp, buttons 12dp, width 330dp. An
     * explicit value is kept, so setMessageTextSize(20) stays at 20 px.
     */
    public DialogView build(Context context) {
        if (titleTextSize == 0) {
            titleTextSize = DensityUtil.dpToPx(context, 14);
        }
        if (messageTextSize == 0) {
            messageTextSize = DensityUtil.dpToPx(context, 12);
        }
        if (buttonTextSize == 0) {
            buttonTextSize = DensityUtil.dpToPx(context, 12);
        }
        if (width == 0) {
            width = DensityUtil.dpToPx(context, 330);
        }
        // Because build writes the defaults back into the builder, a second build keeps the pixel
        // values computed for the first context.
        return new DialogView(context, this);
    }
}
