/*
 * Builds a clickable card that shows an icon followed by a label. Inside the CardView is a
 * full-size horizontal LinearLayout holding an ImageView and then a TextView, both centered
 * vertically. The icon gets a 4dp left margin and the text a 2dp left margin by default. The
 * constructor turns on elevation and ripple, and the public setters change margins, gravity,
 * background and text afterwards. The layoutParams field is shared scratch storage: the
 * constructor reassigns it for each child and the margin setters reuse it.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class IconTextButton extends CardView {
	private Context context;
	private final LinearLayout container; // 容器布局
	private final ImageView icon; // 图标
	private final TextView text; // 文字
	/**
	 * After construction this refers to the text view's params. Each margin setter then points it
	 * at the params of the view it edits.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private int iconMargin; // 图标外边距
	private int textMargin; // 文字外边距

	public IconTextButton(Context context) {
		super(context);

		this.context = context;
		// 容器布局
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		// The container fills the whole card.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(container, layoutParams);
		setElevationEnabled(true);

		// 默认外边距（dp转px）
		iconMargin = DensityUtil.dpToPx(context, 4);
		textMargin = DensityUtil.dpToPx(context, 2);
		// 图标
		icon = new ImageView(context);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		layoutParams.leftMargin = iconMargin;
		container.addView(icon, layoutParams);
		// 文字（使用默认文本样式，可通过API接口更换）
		text = new TextView(context);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		layoutParams.leftMargin= textMargin;
		container.addView(text, layoutParams);

		//默认点击波纹效果
		setRippleEnabled(true);
	}

	public void setRippleEnabled(boolean clickable){
		ViewStyler.setRippleEnabled(context, clickable, this);
	}


	/**
	 * 内容居中方式
	 * gravity: Gravity.CENTER,CENTER_HORIZONTAL,CENTER_VERTICAL,LEFT,RIGHT,TOP,BOTTOM,START,END (API17+)
	 * @param gravity
	 */
	public void setContentGravity(int gravity){
		if (container != null) {
			container.setGravity(gravity);
		}
	}

	public void setElevationEnabled(boolean enabled){
		// On API levels below 21 the call does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(enabled){
				// setElevation takes pixels, so this is 4 px rather than 4 dp.
				this.setElevation(4);
			} else {
				this.setElevation(0);
			}
		}
	}

	public void setBackgroundStyle(String color, int borderRadius){
		setBackground(ViewStyler.createBackground(color, borderRadius));
	}

	/**
	 * 设置图标左外边距
	 * @param iconMargin
	 */
	public void setIconMargin(int iconMargin){
		// The value is in pixels, unlike the dp defaults: setIconMargin(4) gives 4 px.
		this.iconMargin = iconMargin;
		if(this.icon != null){
			// The cast holds because the constructor added the icon with
			// LinearLayout.LayoutParams. Setting the params again makes the layout pick up the new
			// margin.
			layoutParams = (LinearLayout.LayoutParams)this.icon.getLayoutParams();
			layoutParams.leftMargin = this.iconMargin;
			this.icon.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置文字左外边距
	 * @param textMargin
	 */
	public void setTextMargin(int textMargin){
		this.textMargin = textMargin;
		if(this.text != null){
			// Same approach as setIconMargin, applied to the text view.
			layoutParams = (LinearLayout.LayoutParams)this.text.getLayoutParams();
			layoutParams.leftMargin = this.textMargin;
			this.text.setLayoutParams(layoutParams);
		}
	}

	// ==================== 以下是API接口 ====================
	public void setText(String text){
		if (this.text != null) {
			this.text.setText(text);
		}
	}

	public void applyTextStyle() {
		if (this.text != null) {
			ViewStyler.applyTextStyle(this.text);
		}
	}
	public void setTextSizeWithUnit(int unit, float size){
		if (this.text != null) {
			this.text.setTextSize(unit, size);
		}
	}
	public void setTextColor(int color){
		if (this.text != null) {
			this.text.setTextColor(color);
		}
	}
}
