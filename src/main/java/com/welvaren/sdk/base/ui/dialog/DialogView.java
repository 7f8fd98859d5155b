/*
 * Turns one DialogBuilder into a view tree that getRootView hands out, for example to
 * FrameDialog.createFrameDialog, which centres it in a full-screen dialog. The constructor copies
 * every builder field first and only then runs the create steps, because each step reads those
 * copies rather than the builder. Each step adds its children to rootLayout, so the constructor's
 * call order is the top-to-bottom order on screen. Setter calls on the builder after construction
 * do not reach an existing DialogView, since its fields are reassigned rather than read again.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.IconTextButton;
import com.welvaren.sdk.base.ui.ViewStyler;
import com.welvaren.sdk.util.Logger;

/**
 * Builds the dialog content as a vertical card: title, message, icon, then up to three buttons.
 * Each part is added only when set. All sizes taken from the builder are in pixels.
 */
public class DialogView {
    // 可自定义属性
    private String title; //标题
    private String message; //内容
    private Drawable icon; //图标
    private int iconWidth;
    private int iconHeight;
    private String firstText; //按钮1
    private String secondText; //按钮2
    private String thirdText; //按钮3
    private String firstTextColor; //按钮1文字颜色
    private String secondTextColor; //按钮2文字颜色
    private String thirdTextColor; //按钮3文字颜色
    private String messageColor; //内容文字颜色
    private boolean firstBold; //按钮1阴影
    private boolean secondBold; //按钮2阴影
    private boolean thirdBold; //按钮3阴影
    /**
     * These initial values are always overwritten by the constructor from the builder, whose own
     * defaults are the same: highlight on for the first two buttons and off for the third.
     */
    private boolean firstButtonHighlight = true;  // 默认启用文字样式
    private boolean secondButtonHighlight = true;  // 默认启用文字样式
    private boolean thirdButtonHighlight = false; // 默认不启用文字样式
    /**
     * Pixel sizes. DialogBuilder.build has already replaced any zero with a dp-based default for
     * the build context before these are copied.
     */
    private int titleTextSize;
    private int buttonTextSize;
    private int width;
    private int messageTextSize;
    private Drawable firstBackground;
    private Drawable secondBackground;
    private Drawable thirdBackground;
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    private View.OnClickListener thirdListener;

    // 创建的UI元素
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView messageView;
    private IconTextButton firstButton;
    private IconTextButton secondButton;
    private IconTextButton thirdButton;
    private ImageView iconView;
    /**
     * Scratch field reused by every create step. Each step assigns a fresh LayoutParams before
     * adding its child, so no two children share one params object.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * 构造函数，通过Builder初始化所有参数
     */
    public DialogView(Context context, DialogBuilder builder) {
        // 从Builder获取所有属性
        this.title = builder.title;
        this.message = builder.message;
        this.icon = builder.icon;
        this.iconWidth = builder.iconWidth;
        this.iconHeight = builder.iconHeight;
        this.firstText = builder.firstText;
        this.secondText = builder.secondText;
        this.thirdText = builder.thirdText;
        this.firstTextColor = builder.firstTextColor;
        this.secondTextColor = builder.secondTextColor;
        this.thirdTextColor = builder.thirdTextColor;
        this.messageColor = builder.messageColor;
        this.firstBold = builder.firstBold;
        this.secondBold = builder.secondBold;
        this.thirdBold = builder.thirdBold;
        this.firstButtonHighlight = builder.firstHighlight;
        this.titleTextSize = builder.titleTextSize;
        this.secondButtonHighlight = builder.secondHighlight;
        this.buttonTextSize = builder.buttonTextSize;
        this.width = builder.width;
        this.messageTextSize = builder.messageTextSize;
        this.thirdButtonHighlight = builder.thirdHighlight;
        this.firstBackground = builder.firstBackground;
        this.secondBackground = builder.secondBackground;
        this.thirdBackground = builder.thirdBackground;
        this.firstListener = builder.firstListener;
        this.secondListener = builder.secondListener;
        this.thirdListener = builder.thirdListener;

        // 创建UI元素
        createRootLayout(context);
        // These run after createRootLayout because each of them adds into rootLayout. Moving one
        // changes where it appears, e.g. swapping the message and icon calls puts the icon above
        // the message.
        createTitleView(context);
        createMessageView(context);
        createIconView(context);
        createButtons(context);
    }

    /**
     * Returns the same instance on each call with all children attached. An Android view can have
     * only one parent, so it can be placed in only one container at a time.
     */
    public View getRootView(){
        return rootLayout;
    }

    /**
     * 创建根布局
     */
    private void createRootLayout(Context context) {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The builder width is in pixels. FrameDialog.attachContentToFrame copies these params, so
        // they must be set here.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // The 20dp padding sits inside the pixel width, so with the default 330dp the children get
        // 290dp across.
        rootLayout.setPadding(
                DensityUtil.dpToPx(context, 20),
                DensityUtil.dpToPx(context, 20),
                DensityUtil.dpToPx(context, 20),
                DensityUtil.dpToPx(context, 20)
        );
        //默认背景
        ViewStyler.applyBackground(rootLayout, "#FFFFFFFF", DensityUtil.dpToPx(context, 10));
    }

    /**
     * 创建标题视图
     */
    private void createTitleView(Context context) {
        // A null or empty title adds no view.
        if (!TextUtils.isEmpty(title)) {
            titleView = new TextView(context);
            titleView.setText(title);
            // The title colour is fixed here; the builder has no title colour field.
            titleView.setTextColor(Color.parseColor("#333333"));
            // The size is in pixels, already converted by DialogBuilder.build. It is 0 only when
            // the builder was not built through build.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            ViewStyler.applyTextStyle(titleView);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.addView(titleView, layoutParams);
        }
    }

    /**
     * 创建消息视图
     */
    private void createMessageView(Context context) {
        if (!TextUtils.isEmpty(message)) {
            messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
            messageView.setGravity(Gravity.CENTER);
            // Dark grey is set first as a fallback that a non-empty messageColor overrides. The
            // builder's default is already grey, so the fallback shows only when messageColor is
            // set to null or empty.
            messageView.setTextColor(Color.parseColor("#333333"));
            if (!Logger.isEmpty(messageColor)) {
                messageView.setTextColor(Color.parseColor(messageColor));
            }
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // 12dp above and 8dp below separate the message from the title and from whatever
            // follows.
            layoutParams.topMargin = DensityUtil.dpToPx(context, 12);
            layoutParams.bottomMargin = DensityUtil.dpToPx(context, 8);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.addView(messageView, layoutParams);
        }
    }

    /**
     * 创建图标视图
     */
    private void createIconView(Context context) {
        // A null drawable skips the icon entirely, and iconWidth and iconHeight are then unused.
        if (icon != null) {
            iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.topMargin = DensityUtil.dpToPx(context, 12);
            layoutParams.bottomMargin = DensityUtil.dpToPx(context, 8);
            layoutParams.gravity = Gravity.CENTER;
            // A fixed pixel size replaces WRAP_CONTENT. 0 makes the icon zero-sized, not wrapped.
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            rootLayout.addView(iconView, layoutParams);
        }
    }

    /**
     * 创建按钮
     */
    private void createButtons(Context context) {
        // 按钮1
        firstButton = createButton(context);
        // A button object is created for every slot even when its text is empty. Only a slot with
        // text is styled and added to the root, so an empty slot leaves an unattached button in
        // its field.
        if (!Logger.isEmpty(firstText)) {
            firstButton.setText(firstText);
            if(firstBackground!=null){
                // A caller's drawable replaces the default two-colour gradient with 16dp corners.
                firstButton.setBackground(firstBackground);
            } else {
                firstButton.setBackground(ViewStyler.createGradientBackground(
                        "#FFDCA973",
                        "#FFE6CB96",
                        DensityUtil.dpToPx(context, 16)
                ));
            }
            // Color.parseColor throws IllegalArgumentException for a malformed colour string.
            if (!Logger.isEmpty(firstTextColor)) {
                firstButton.setTextColor(Color.parseColor(firstTextColor));
            }
            // The "Bold" flag switches elevation (the shadow), not text weight.
            firstButton.setElevationEnabled(firstBold);
            // Passed through as given, null included. This class holds no Dialog, so closing the
            // dialog on click is up to the listener.
            firstButton.setOnClickListener(firstListener);
            if(firstButtonHighlight){
                // Highlight and Bold are separate flags: Highlight calls ViewStyler.applyTextStyle
                // on the label, while Bold only sets the card's elevation.
                firstButton.applyTextStyle();
            }
            addButtonToRoot(context, firstButton);
        }

        // 按钮2
        secondButton = createButton(context);
        // Same steps as the first slot, using the second slot's fields; its default colour,
        // gradient, shadow and highlight match the first.
        if (!Logger.isEmpty(secondText)) {
            secondButton.setText(secondText);
            if(secondBackground!=null){
                secondButton.setBackground(secondBackground);
            } else {
                secondButton.setBackground(ViewStyler.createGradientBackground(
                        "#FFDCA973",
                        "#FFE6CB96",
                        DensityUtil.dpToPx(context, 16)
                ));
            }
            if (!Logger.isEmpty(secondTextColor)) {
                secondButton.setTextColor(Color.parseColor(secondTextColor));
            }
            secondButton.setElevationEnabled(secondBold);
            secondButton.setOnClickListener(secondListener);
            if(secondButtonHighlight){
                secondButton.applyTextStyle();
            }
            addButtonToRoot(context, secondButton);
        }
        // 按钮3
        thirdButton = createButton(context);
        if (!Logger.isEmpty(thirdText)) {
            thirdButton.setText(thirdText);
            if(thirdBackground!=null){
                thirdButton.setBackground(thirdBackground);
            } else {
                // Unlike the first two slots, the default here is a white fill with a 1dp
                // light-grey stroke and 16dp corners.
                thirdButton.setBackground(ViewStyler.createStrokedBackground(
                        "#FFFFFFFF",
                        "#FFE9E9E9",
                        DensityUtil.dpToPx(context, 1),
                        DensityUtil.dpToPx(context, 16)
                ));
            }
            if (!Logger.isEmpty(thirdTextColor)) {
                thirdButton.setTextColor(Color.parseColor(thirdTextColor));
            }
            // thirdBold defaults to false, so the third button has no shadow unless
            // setThirdBold(true) was called on the builder.
            thirdButton.setElevationEnabled(thirdBold);
            thirdButton.setOnClickListener(thirdListener);
            if(thirdButtonHighlight){
                thirdButton.applyTextStyle();
            }
            addButtonToRoot(context, thirdButton);
        }
    }

    /**
     * 创建单个按钮
     */
    private IconTextButton createButton(Context context) {
        // Each IconTextButton starts with elevation and ripple enabled; createButtons later sets
        // elevation from the slot's Bold flag.
        IconTextButton button = new IconTextButton(context);
        // For every button that is shown, createButtons replaces this white background.
        button.setBackgroundStyle("#FFFFFFFF", DensityUtil.dpToPx(context, 16));
        // buttonTextSize is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
        // time.
        button.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        // Zero margins keep the text exactly centred.
        button.setIconMargin(0);
        button.setTextMargin(0);
        // The row fills the card, so CENTER places its contents in the middle. No image is ever
        // given to the icon here, so only the text shows.
        button.setContentGravity(Gravity.CENTER);
        return button;
    }

    /**
     * 将按钮添加到根布局
     */
    private void addButtonToRoot(Context context, IconTextButton button) {
        // Buttons are full width and 36dp tall. With 4dp above and below, stacked buttons are 8dp
        // apart.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 36)
        );
        // Each button takes 4 + 36 + 4 = 44dp of height, so three buttons stack to 132dp. The 1dp
        // side margins inset each button slightly from the padded edge.
        layoutParams.topMargin = DensityUtil.dpToPx(context, 4);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 1);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 1);
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 4);
        if (rootLayout != null) {
            rootLayout.addView(button, layoutParams);
        }
    }
}
