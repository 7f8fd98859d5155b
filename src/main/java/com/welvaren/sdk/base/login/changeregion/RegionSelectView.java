/*
 * Builds a region picker in code on top of BaseLoginView. A title row with a back button goes into
 * titleLayout, and the inherited header is hidden. Two rows, each an indicator dot beside a
 * scrolling label, then a restart warning and a cancel/confirm pair go into contentLayout. Which
 * dot and label start as current comes from RegionPrefs.isAsia(), while selectedRegion starts from
 * WelvarenLanguage.getSpLocation. Every clickable view shares one RegionClickHandler, which reads
 * and writes this view's package-private fields and calls the listener passed to setListener.
 */
package com.welvaren.sdk.base.login.changeregion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenLanguage;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.changeregion.view.MarqueeText;
import com.welvaren.sdk.base.login.changeregion.view.RegionPrefs;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.ResourceLoader;

public class RegionSelectView extends BaseLoginView
{
	/**
	 * Kept for RegionClickHandler, which passes it to the location change and restart calls on
	 * confirm.
	 */
	Context context;
	ImageView backButton;
	ImageView asiaIndicator;
	ImageView europeIndicator;
	Button cancelButton;
	Button confirmButton;
	/**
	 * The region that confirm applies. Until an indicator is clicked it holds whatever
	 * getSpLocation returned; if that is null, confirm skips the restart and only calls onConfirm.
	 */
	String selectedRegion = null;
	/**
	 * Null until setListener is called; while null, every click only logs an error.
	 */
	RegionSelectListener listener  = null;
	private TextView europeLabel;
	private TextView asiaLabel;
	private TextView restartHint;
	private TextView subtitleText;
	private TextView titleText;

	public RegionSelectView(Context context)
	{
		super(context);
		this.context = context;
		selectedRegion = WelvarenLanguage.getSpLocation(context);
		// Called before the first dpToPx or dipToPx call below.
		DensityUtil.init(context);
		headerView.setVisibility(View.GONE);
		RelativeLayout r = new RelativeLayout(context);
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		r.setLayoutParams(r_lp);
		{
			backButton = new ImageView(context);
			// Explicit ids let the RelativeLayout rules below use this view and the title as
			// anchors for RIGHT_OF and BELOW.
			backButton.setId(0x6000005);
			// 返回按钮
			Drawable back_icon = DensityUtil.createStateDrawable("base_login_btn_back.png", "base_login_btn_back_pressed.png");
			backButton.setImageDrawable(back_icon);
			int padding = DensityUtil.dpToPx(12);
			backButton.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams back_button_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The extra 24dp is the 12dp padding on each side, so the drawn icon stays
			// backIconSize square while the touch box is larger.
			back_button_lp.width = DensityUtil.dpToPx(backIconSize + 24);
			back_button_lp.height = DensityUtil.dpToPx(backIconSize + 24);
			back_button_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			back_button_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Subtracting the 12dp padding positions the icon rather than its touch box: with
			// titleTopMargin 20, titleBarHeight 44 and backIconSize 24, the margin is 20 - 12 + 10
			// = 18dp and the icon's top lands at 30dp, centred in the 44dp bar.
			back_button_lp.topMargin = DensityUtil.dpToPx(titleTopMargin - 12 + (titleBarHeight - backIconSize) / 2);
			// The same padding offset applied horizontally puts the icon's left edge at
			// sideMargin.
			back_button_lp.leftMargin = DensityUtil.dpToPx(sideMargin - 12);
			backButton.setLayoutParams(back_button_lp);
			backButton.setBackgroundDrawable(null);
			backButton.setScaleType(ImageView.ScaleType.FIT_XY);
			// clickHandler is declared at the end of the class, but as a field initializer it runs
			// before this constructor body, so it is already non-null here.
			backButton.setOnClickListener(clickHandler);
			r.addView(backButton);
		}
		{
			titleText = new TextView(context);
			titleText.setId(0x6000006);
			titleText.setText(Localizer.localize("請選擇大區："));
			RelativeLayout.LayoutParams title_text_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Uses the back button's offset plus 5dp, which sets the title text slightly lower
			// than the icon's top.
			title_text_lp.topMargin = DensityUtil.dpToPx(titleTopMargin - 12 + (titleBarHeight - backIconSize) / 2 + 5);
			title_text_lp.leftMargin = DensityUtil.dpToPx(sideMargin - 12);
			title_text_lp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
			titleText.setLayoutParams(title_text_lp);
			// COMPLEX_UNIT_PX with a value already converted from dp scales the text by screen
			// density only; the user's font-scale setting is not applied as it would be with SP.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(25f));
			titleText.setTextColor(BaseLoginView.titleTextColor);
			titleText.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_check.png"));
			// On Android a null listener still marks the view clickable, so taps on the title are
			// consumed with no action; the subtitle and restart hint do the same.
			titleText.setOnClickListener(null);
			r.addView(titleText);
		}
		{
			subtitleText = new TextView(context);
			// Anchored right of the back button and below the title, so the subtitle shares the
			// title's left column.
			RelativeLayout.LayoutParams subtitle_text_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			subtitle_text_lp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
			subtitle_text_lp.addRule(RelativeLayout.BELOW, titleText.getId());
			subtitle_text_lp.bottomMargin = DensityUtil.dpToPx(titleTopMargin - 12 + (titleBarHeight - backIconSize) / 2);
			subtitleText.setText(Localizer.localize("適用跨洲登錄的帳號"));
			subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(15f));
			subtitleText.setTextColor(Color.GRAY);
			subtitleText.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_check.png"));
			int padding = DensityUtil.dpToPx(12);
			subtitleText.setPadding(padding, DensityUtil.dipToPx(2f), padding, padding);
			subtitleText.setLayoutParams(subtitle_text_lp);
			subtitleText.setOnClickListener(null);
			r.addView(subtitleText);
		}
		titleLayout.addView(r);
		{
			LinearLayout r2 = new LinearLayout(context);
			r2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams r2_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			r2_lp.topMargin = DensityUtil.dipToPx(20f);
			r2_lp.bottomMargin = DensityUtil.dipToPx(5f);
			r2.setGravity(Gravity.CENTER);
			r2.setLayoutParams(r2_lp);
			int point_size = DensityUtil.dipToPx(25f);

			/*
			 * 亞 RadioButton？
			 */
			asiaIndicator = new ImageView(context);
			LinearLayout.LayoutParams asiaIndicator_lp = new LinearLayout.LayoutParams(point_size, point_size);
			asiaIndicator.setLayoutParams(asiaIndicator_lp);
			// The dot starts lit for the region RegionPrefs reports as current; the Europe row
			// uses the opposite branches, so exactly one dot starts lit.
			if (RegionPrefs.isAsia())
			{
				asiaIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("point.png"));
			}
			else
			{
				asiaIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("off.png"));
			}

			asiaIndicator.setPadding(DensityUtil.dipToPx(5f), DensityUtil.dipToPx(5f), DensityUtil.dipToPx(15f), DensityUtil.dipToPx(5f));
			asiaIndicator.setOnClickListener(clickHandler);
			r2.addView(asiaIndicator);

			asiaLabel = new MarqueeText(context); // 跑馬燈模擬
			// Fixed 165dp width, with WRAP_CONTENT height, so long localized names scroll
			// instead of widening the row.
			asiaLabel.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(165), LayoutParams.WRAP_CONTENT));
			// The current region's label uses the key with the current-region suffix; the Europe
			// label below makes the same choice the other way round.
			if (RegionPrefs.isAsia())
			{
				asiaLabel.setText(Localizer.localize("亞服(當前)"));
			}
			else
			{
				asiaLabel.setText(Localizer.localize("亞服"));
			}

			// Single-line text is what lets MARQUEE ellipsizing scroll instead of wrapping.
			asiaLabel.setSingleLine(true);
			asiaLabel.setTextColor(Color.BLACK);
			asiaLabel.setSingleLine(true);
			asiaLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A TextView marquee only scrolls while the view is focused or selected, so the label
			// must be able to take focus.
			asiaLabel.setFocusable(true);

			asiaLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(20f));
			asiaLabel.setPadding(DensityUtil.dipToPx(15f), DensityUtil.dipToPx(5f), DensityUtil.dipToPx(10f), DensityUtil.dipToPx(5f));
			r2.addView(asiaLabel);
			// Rows are added to contentLayout in order, so Asia is listed above Europe.
			contentLayout.addView(r2);
		}
		{
			LinearLayout r2 = new LinearLayout(context);
			r2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams r2_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			r2_lp.topMargin = DensityUtil.dipToPx(5f);
			r2_lp.bottomMargin = DensityUtil.dipToPx(5f);
			r2.setGravity(Gravity.CENTER);
			r2.setLayoutParams(r2_lp);
			int point_size = DensityUtil.dipToPx(25f);

			/*
			 * 歐美
			 */
			europeIndicator = new ImageView(context);
			LinearLayout.LayoutParams europeIndicator_lp = new LinearLayout.LayoutParams(point_size, point_size);
			europeIndicator.setLayoutParams(europeIndicator_lp);
			// Mirrors the Asia row: this dot is lit only when isAsia() is false.
			if (RegionPrefs.isAsia())
			{
				europeIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("off.png"));
			}
			else
			{
				europeIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("point.png"));
			}

			europeIndicator.setPadding(DensityUtil.dipToPx(5f), DensityUtil.dipToPx(5f), DensityUtil.dipToPx(15f), DensityUtil.dipToPx(5f));
			europeIndicator.setOnClickListener(clickHandler);
			r2.addView(europeIndicator);

			europeLabel = new MarqueeText(context); // 跑馬燈模擬
			europeLabel.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(165), LayoutParams.WRAP_CONTENT));
			String europeText;
			if (RegionPrefs.isAsia())
			{
				europeText = Localizer.localize("歐美非服");
			}
			else
			{
				europeText = Localizer.localize("歐美非服(當前)");
			}
			europeLabel.setSingleLine(true);
			europeLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			europeLabel.setFocusable(true);

			europeLabel.setText(europeText);
			europeLabel.setTextColor(Color.BLACK);
			europeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(20f));
			europeLabel.setPadding(DensityUtil.dipToPx(15f), DensityUtil.dipToPx(5f), DensityUtil.dipToPx(10f), DensityUtil.dipToPx(5f));
			r2.addView(europeLabel);
			contentLayout.addView(r2);
		}
		{
			// Shown above the buttons because confirming a different region makes
			// RegionClickHandler call RegionPrefs.restartApp.
			restartHint = new TextView(context);
			LinearLayout.LayoutParams restart_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			restartHint.setGravity(Gravity.CENTER);
			restartHint.setText(Localizer.localize("確認後將重啟遊戲"));
			restartHint.setTextColor(Color.RED);
			restartHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(15f));
			restartHint.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_check.png"));
			restartHint.setOnClickListener(null);
			restartHint.setLayoutParams(restart_lp);
			contentLayout.addView(restartHint);
		}
		{
			LinearLayout l = new LinearLayout(context);
			LinearLayout.LayoutParams l_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			l_lp.topMargin = DensityUtil.dipToPx(5f);
			l.setOrientation(LinearLayout.HORIZONTAL);
			l.setLayoutParams(l_lp);
			// Identical start and end colours give a flat fill.
			GradientDrawable cancelBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE,
					Color.WHITE });
			GradientDrawable confirmBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { BaseLoginView.themeColor, BaseLoginView.themeColor });
			cancelBackground.setCornerRadius(DensityUtil.dipToPx(3f));
			// A 0.5dp grey outline gives the white cancel button a visible edge; the confirm
			// background is filled with themeColor and has no stroke.
			cancelBackground.setStroke(DensityUtil.dipToPx(0.5f), 0xff8d8d8d);
			confirmBackground.setCornerRadius(DensityUtil.dipToPx(3f));
			LinearLayout.LayoutParams cancel_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Both buttons have MATCH_PARENT width and weight 1, so the horizontal LinearLayout
			// splits the row evenly between them; the 5dp margins on their facing sides leave a
			// 10dp gap.
			cancel_lp.weight = 1;
			cancel_lp.rightMargin = DensityUtil.dipToPx(5f);
			cancelButton = new Button(context);
			cancelButton.setText(Localizer.localize("取    消"));
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(20));
			cancelButton.setGravity(Gravity.CENTER);
			int padding = DensityUtil.dpToPx(12);
			cancelButton.setPadding(padding, padding, padding, padding);
			cancelButton.setLayoutParams(cancel_lp);
			cancelButton.setTextColor(Color.GRAY);
			cancelButton.getPaint().setFakeBoldText(true);
			cancelButton.setBackgroundDrawable(cancelBackground);
			cancelButton.getPaint().setStrokeWidth(5);
			cancelButton.setOnClickListener(clickHandler);
			l.addView(cancelButton);
			confirmButton = new Button(context);
			LinearLayout.LayoutParams confirm_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			confirm_lp.weight = 1;
			confirm_lp.leftMargin = DensityUtil.dipToPx(5f);
			confirmButton.setText(Localizer.localize("確    認"));
			confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(20));
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setPadding(padding, padding, padding, padding);
			confirmButton.setLayoutParams(confirm_lp);
			confirmButton.setBackgroundDrawable(confirmBackground);
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setOnClickListener(clickHandler);
			l.addView(confirmButton);
			contentLayout.addView(l);
		}
	}
	/**
	 * Must be set before the user taps anything. The handler reads listener on every click, so
	 * replacing it later takes effect at once.
	 */
	public void setListener(RegionSelectListener l)
	{
		listener = l;
	}
	/**
	 * One handler instance serves all five clickable views and tells them apart by reference.
	 */
	private View.OnClickListener clickHandler = new RegionClickHandler(this);
}
