/*
 * Builds the shared frame of a login page once, in the constructor, and leaves subclasses to fill
 * headerView, tabLayout and contentLayout. contentLayout is not placed under titleLayout by a
 * layout rule; it sits in the same RelativeLayout and is pushed down by a fixed top margin. Colors
 * and insets are read at construction.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.callback.LoginCallback;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * Common frame of the SDK's login pages: a white panel (rootLayout) with a title area
 * (titleLayout: the default headerView, then tabLayout) above contentLayout. Sizes are in dp. The
 * view is its own tag, so the page switch finds it from the view.
 */
public abstract class BaseLoginView extends FrameLayout {
	/**
	 * Static, so shared by all pages; the instance colors below copy themeColor when a view is
	 * created, so changing it later affects only views made afterwards.
	 */
	public static int themeColor = 0xFFFF6C00;
	public static int titleTextColor = 0xFF333333;

	/**
	 * All sizes are dp, turned into pixels by DensityUtil.dip2px.
	 */
	protected static final int panelWidth = 360;
	protected static final int titleBarHeight = 44;
	protected static final int titleTopMargin = 12;
	protected static final int sideMargin = 20;
	protected static final int backIconSize = 20;
	protected static final int tabHeight = 45;
	/**
	 * Read by the constructor below, which runs before a subclass's own field initializers and
	 * constructor body, so changing these in a subclass does not move contentLayout.
	 */
	protected int leftInset = 20;
	protected int rightInset = 20;
	/** Wider gaps between the third-party buttons. */
	protected boolean wideSpacing = false;

	protected int buttonColor = themeColor;
	protected int buttonPressedColor = 0xFFE05F00;
	protected int selectedTextColor = themeColor;
	protected int unselectedTextColor = 0xFFB4B4B4;

	/** The page's events go here (LoginManager's click dispatcher). */
	public LoginCallback listener;

	protected final RelativeLayout rootLayout;
	protected final LinearLayout titleLayout;
	protected final LinearLayout headerView;
	protected final LinearLayout tabLayout;
	protected final LinearLayout contentLayout;

	protected View separatorView;
	protected TextView agreementText;
	protected TextView termsLink;

	public BaseLoginView(Context context) {
		super(context);
		// Comes before the first dip2px call below.
		DensityUtil.init(context);
		setTag(this);

		rootLayout = new RelativeLayout(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFFFFFFF);
		background.setCornerRadius(DensityUtil.dip2px(6));
		rootLayout.setBackgroundDrawable(background);
		// The panel is a fixed 360 dp wide, centred in this view, and as tall as its content.
		addView(rootLayout, new FrameLayout.LayoutParams(DensityUtil.dip2px(panelWidth), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(titleLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		titleLayout.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(titleBarHeight)));

		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 44 + 45 + 10 = 99 dp reserved for the title area; a title area taller than that would
		// overlap the content, since both lie in the same RelativeLayout.
		params.topMargin = DensityUtil.dip2px(titleBarHeight + tabHeight + 10);
		params.leftMargin = DensityUtil.dip2px(leftInset);
		params.rightMargin = DensityUtil.dip2px(rightInset);
		params.bottomMargin = DensityUtil.dip2px(15);
		rootLayout.addView(contentLayout, params);
	}

	public void setCallback(LoginCallback callback) {
		listener = callback;
	}

	/**
	 * Puts the focus in the field, with the cursor after its text.
	 */
	protected void focusInput(EditText input) {
		input.requestFocus();
		// Moves the cursor to the end: for the text "abc" the selection is 3.
		input.setSelection(input.getText().length());
	}

	protected int toPx(int dp) {
		return DensityUtil.dip2px(dp);
	}
}
