/*
 * Builds the member login screen and switches it between login, register and bind modes.
 * buildLayout creates two tabs, the account and password fields, one action button, an agreement
 * row, a row of third-party icons and a hidden full-screen overlay holding the account history
 * list. All of these are wired to listeners inherited from AccountLoginView. showLoginTab,
 * showRegisterTab and showBindTab only change the text, hints, artwork and visibility of those
 * same widgets, so buildLayout must run before any of them. The history ListView is fed by
 * LoginAccountAdapter from this view's userList, and a tap on the overlay's empty area hides it
 * through LoginViewClickListener.
 */
package com.welvaren.sdk.base.login.view.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenSdkTypeUtil;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginStyle;
import com.welvaren.sdk.base.login.changeregion.view.LongPressHelper;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.base.ui.widget.input.AccountInputField;
import com.welvaren.sdk.base.ui.widget.input.InputStyle;
import com.welvaren.sdk.base.ui.widget.input.PasswordInputField;
import com.welvaren.sdk.base.login.view.page.account.AccountLoginView;
import com.welvaren.sdk.base.login.panel.view.LoginAccountAdapter;
import com.welvaren.sdk.log.Logger;
import com.welvaren.sdk.third.ThirdUiController;

import java.util.HashMap;
import java.util.Map;

public class MemberLoginView extends AccountLoginView {

	public MemberLoginView(Context context) {
		super(context);
	}
	
	@Override
	public void buildLayout(Context context) {
		// Done first because every size below goes through DensityUtil.dip2px.
		DensityUtil.init(context);
		
		// Hidden on this screen, although it still gets click and long-click listeners at the end
		// of buildLayout.
		helpButton.setVisibility(View.GONE);
		
		//tab
		{
			// The login tab starts in the selected style (orange text, check artwork), the same
			// look showLoginTab restores, and it also takes the long-click listener.
			TextView tab = new TextView(context);
			tab.setText(Localizer.getText("會員登入"));
			tab.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
			params.weight = 1;
			tab.setLayoutParams(params);
			tab.getPaint().setFakeBoldText(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(20));
			tab.setTextColor(0xFFFF6C00);
			tab.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_check.png"));
			tab.setOnClickListener(buttonListener);
			tab.setOnLongClickListener(showHistoryLongListener);
			accountTab = tab;
			tabLayout.addView(tab);
		}
		
		{
			// The register tab starts unselected with grey text and uncheck artwork.
			TextView tab = new TextView(context);
			tab.setText(Localizer.getText("會員註冊"));
			tab.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
			params.weight = 1;
			tab.setLayoutParams(params);
			tab.getPaint().setFakeBoldText(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(20));
			tab.setTextColor(0xFFB4B4B4);
			tab.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_uncheck.png"));
			tab.setOnClickListener(buttonListener);
			registerTab = tab;
			tabLayout.addView(tab);
		}
		
		{
			//input container
			LinearLayout v = new LinearLayout(context);
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			v.setOrientation(LinearLayout.VERTICAL);
			v.setGravity(Gravity.CENTER);
			GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000, 0x00000000 });
			background.setCornerRadius(DensityUtil.dip2px(3));
			background.setStroke(DensityUtil.dip2px(1), InputStyle.borderColor);
			contentLayout.addView(v);
			
			// The drop-down button opens the history list via toggleListListener. Both fields
			// share textWatcher and passwordFocusListener, so either field's edits reach the same
			// handlers.
			usernameField = new AccountInputField(context);
			usernameField.editText.setHint(Localizer.getText("請輸入4399手遊會員帳號"));
			usernameField.dropDownButton.setOnClickListener(toggleListListener);
			usernameField.clearIcon.setOnClickListener(clearNameListener);
			usernameField.addTextWatcher(textWatcher);
			usernameField.setInputChangeListener(passwordFocusListener);
			v.addView(usernameField.rootView);
			
			//separate line
			View s = new View(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1));
			s.setLayoutParams(p);
			s.setBackgroundColor(InputStyle.borderColor);
			separatorView = s;
			
			// A 6dp image strip sits under each input field.
			ImageView v1 = new ImageView(context);
			v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(6)));
			v1.setBackgroundDrawable(ResourceLoader.getDrawable("bottom.png"));
			v.addView(v1);
			
			passwordField = new PasswordInputField(context);
			passwordField.editText.setHint(Localizer.getText("請輸入登入密碼"));
			// The keyboard action from the password field goes to submitEditorListener.
			passwordField.editText.setOnEditorActionListener(submitEditorListener);
			passwordField.addTextWatcher(textWatcher);
			passwordField.setInputChangeListener(passwordFocusListener);
			v.addView(passwordField.rootView);
			
			ImageView v2 = new ImageView(context);
			v2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(6)));
			v2.setBackgroundDrawable(ResourceLoader.getDrawable("bottom.png"));
			v.addView(v2);
		}
		
		{
			//按钮
			LinearLayout v = new LinearLayout(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = 0;
			v.setLayoutParams(p);
			v.setOrientation(LinearLayout.HORIZONTAL);
			
			// This single button serves all three modes; each show method sets its text, and only
			// showBindTab can shrink its text size.
			Button button = new Button(context);
			p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40));
			p.topMargin = DensityUtil.dip2px(10);
			button.setLayoutParams(p);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(20));
			button.setTextColor(Color.WHITE);
			button.setText(Localizer.getText("登入"));
			button.setPadding(0, 0, 0, 0);
			// Flat normal and pressed fills from buttonColor and buttonPressedColor with 3dp
			// corners, combined into one state drawable.
			GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { buttonColor, buttonColor });
			GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { buttonPressedColor, buttonPressedColor });
			normal.setCornerRadius(DensityUtil.dip2px(3));
			pressed.setCornerRadius(DensityUtil.dip2px(3));
			button.setBackgroundDrawable(DensityUtil.stateDrawable(normal, pressed));
			loginButton = button;
			// The same buttonListener also gets clicks from the tabs, agreement toggle, terms link
			// and third-party icons.
			loginButton.setOnClickListener(buttonListener);
			v.addView(loginButton);
			
			contentLayout.addView(v);
		}
		
		{//同意协议
			LinearLayout v = new LinearLayout(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = DensityUtil.dip2px(5);
			p.gravity = Gravity.CENTER_HORIZONTAL;
			v.setLayoutParams(p);
			v.setOrientation(LinearLayout.HORIZONTAL);
			
			{
				// The toggle starts with point.png, the artwork setAgreementChecked(true) uses, so
				// it first shows as checked.
				ImageView iv = new ImageView(context);
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(25), DensityUtil.dip2px(25));
				p.topMargin = DensityUtil.dip2px(5);
				iv.setLayoutParams(p);
				iv.setBackgroundDrawable(ResourceLoader.getDrawable("point.png"));
				iv.setOnClickListener(buttonListener);
				agreementToggle = iv;
				v.addView(iv);
			}
			
			{
				// Both agreement texts start GONE; each show method makes them visible.
				TextView tv = new TextView(context);
				p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(33));
				p.topMargin = DensityUtil.dip2px(7);
				p.leftMargin = DensityUtil.dip2px(5);
				tv.setLayoutParams(p);
				tv.setPadding(0, 0, 0, 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(12));
				tv.setTextColor(0xFFA5A5A5);
				tv.setText(Localizer.getText("我已閱讀並接受所有"));
				tv.setVisibility(View.GONE);
				agreementText = tv;
				v.addView(tv);
			}
			
			{
				TextView tv = new TextView(context);
				p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(33));
				p.topMargin = DensityUtil.dip2px(7);
				tv.setLayoutParams(p);
				tv.setPadding(0, 0, 0, 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(12));
				tv.setTextColor(0xFF3497F4);
				tv.setText(Localizer.getText("會員規章和隱私協議"));
				tv.setVisibility(View.GONE);
				tv.setOnClickListener(buttonListener);
				termsLink = tv;
				v.addView(tv);
			}
			
			contentLayout.addView(v);
		}
		
		//VK Facebook Google
		{
			// Row of third-party and guest entries. The widgets are created first and added in the
			// region branch below, which decides both their order and which ones appear.
			LinearLayout v = new LinearLayout(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = 0;
			p.gravity = Gravity.CENTER_HORIZONTAL;
			v.setLayoutParams(p);
			contentLayout.addView(v);
			
			{
				ImageView iv = new ImageView(context);
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				// wideSpacing chooses a 20dp or 10dp gap before the icon.
				p.leftMargin = wideSpacing ? DensityUtil.dip2px(20) : DensityUtil.dip2px(10);
				iv.setLayoutParams(p);
				GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginStyle.thirdButtonColor, LoginStyle.thirdButtonColor });
				GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginStyle.thirdButtonPressedColor, LoginStyle.thirdButtonPressedColor });
				normal.setCornerRadius(DensityUtil.dip2px(3));
				pressed.setCornerRadius(DensityUtil.dip2px(3));
				iv.setBackgroundDrawable(ResourceLoader.getDrawable("facebook.png"));
				facebookButton = iv;
				iv.setOnClickListener(buttonListener);
			}
			{
				ImageView iv = new ImageView(context);
				// Region "7" uses the round Google artwork, shown later as a 40dp square; other
				// regions use the wide artwork, shown later 160dp wide.
				if(WelvarenSDK.region.equals("7")){
					iv.setBackgroundDrawable(ResourceLoader.getDrawable("google_round.png"));
				}else{
					iv.setBackgroundDrawable(ResourceLoader.getDrawable("google.png"));
				}
				// shares the Facebook button's layout params
				iv.setLayoutParams(p);
				GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				normal.setCornerRadius(DensityUtil.dip2px(3));
				pressed.setCornerRadius(DensityUtil.dip2px(3));
				googleButton = iv;
				iv.setOnClickListener(buttonListener);
			}
			{
				ImageView iv = new ImageView(context);
				// The VK icon gets its own params, so later margin changes do not reach the
				// Facebook and Google icons.
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				p.leftMargin = wideSpacing ? DensityUtil.dip2px(20) : DensityUtil.dip2px(10);
				iv.setLayoutParams(p);
				GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				normal.setCornerRadius(DensityUtil.dip2px(3));
				pressed.setCornerRadius(DensityUtil.dip2px(3));
				iv.setBackgroundDrawable(ResourceLoader.getDrawable("vk.png"));
				vkButton = iv;
				iv.setOnClickListener(buttonListener);
			}
			{
				ImageView iv = new ImageView(context);
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				p.leftMargin = wideSpacing ? DensityUtil.dip2px(20) : DensityUtil.dip2px(10);
				iv.setLayoutParams(p);
				GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFD64136, 0xFFD64136 });
				normal.setCornerRadius(DensityUtil.dip2px(3));
				pressed.setCornerRadius(DensityUtil.dip2px(3));
				iv.setBackgroundDrawable(ResourceLoader.getDrawable("try.png"));
				tryButton = iv;
				iv.setOnClickListener(buttonListener);
			}
			{
				ImageView iv = new ImageView(context);
				// It takes the try button's params here, but both region branches give it new
				// params before adding it.
				iv.setLayoutParams(p);
				iv.setBackgroundDrawable(ResourceLoader.getDrawable("apple_logo.png"));
				appleButton = iv;
				// It starts hidden; showLoginTab later passes it to ThirdUiController along with
				// the other third-party icons.
				appleButton.setVisibility(View.GONE);
				iv.setOnClickListener(buttonListener);
			}

			{
				// The guest text is added to the row only in region "7"; other regions add
				// tryButton instead.
				TextView tv = new TextView(context);
				p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(40));
				p.leftMargin = DensityUtil.dip2px(20);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(p);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(14));
				tv.setTextColor(0xFF3497F4);
				tv.setText(Localizer.getText("遊客試玩"));
				guestTrialText = tv;
				tv.setOnClickListener(buttonListener);
			}

			// Region "7" order is Google (no left gap), Apple, VK, Facebook, then the guest text;
			// tryButton is not added. The else branch adds Apple (no left gap), Facebook, try,
			// then a 160dp-wide Google; there vkButton and guestTrialText are never added, so
			// later visibility changes on them have no effect in that branch.
			if(WelvarenSDK.region.equals("7")){
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				googleButton.setLayoutParams(p);
				v.addView(googleButton);

				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				p.leftMargin = wideSpacing ? DensityUtil.dip2px(20) : DensityUtil.dip2px(10);
				appleButton.setLayoutParams(p);
				v.addView(appleButton);
				v.addView(vkButton);
				v.addView(facebookButton);
				v.addView(guestTrialText);
			}else{
				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
				appleButton.setLayoutParams(p);
				v.addView(appleButton);
				v.addView(facebookButton);
				v.addView(tryButton);

				p = new LinearLayout.LayoutParams(DensityUtil.dip2px(160), DensityUtil.dip2px(40));
				p.leftMargin = wideSpacing ? DensityUtil.dip2px(20) : DensityUtil.dip2px(10);
				googleButton.setLayoutParams(p);
				v.addView(googleButton);
			}
		}
		
		// A full-screen overlay; a tap on its empty area calls hideHistory.
		RelativeLayout panel = new RelativeLayout(context);
		panel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		panel.setOnClickListener(new LoginViewClickListener(this));
		{
			RelativeLayout v = new RelativeLayout(context);
			// Inner white box holding the list, with a 1dp border.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			//手动设置位置
			int topMargin = DensityUtil.dip2px(InputStyle.fieldHeight - 5);
			p.topMargin = ((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin + topMargin;
			// The height goes through toPx, while the side margins come from dip2px of leftInset
			// and rightInset.
			p.height = toPx(138);
			p.leftMargin = DensityUtil.dip2px(leftInset);
			p.rightMargin = DensityUtil.dip2px(rightInset);
			v.setLayoutParams(p);
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
			gd.setStroke(DensityUtil.dip2px(1), InputStyle.borderColor);
			v.setBackgroundDrawable(gd);
			int i = toPx(1);
			v.setPadding(i, i, i, i);
			panel.addView(v);
			// historyPanel refers to the outer overlay, not the inner box, so showing or hiding it
			// covers the whole screen.
			historyPanel = panel;
		}
		// Added after the other content, so it draws above it, and then hidden until the history
		// is opened.
		rootLayout.addView(panel);
		panel.setVisibility(View.GONE);
		
		{
			ListView list = new ListView(context);
			list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// The adapter reads userList and historyList from this view when it builds rows.
			historyAdapter = new LoginAccountAdapter(this);
			list.setAdapter(historyAdapter);
			list.setDivider(new ColorDrawable(0xffDadada));
			list.setDividerHeight(DensityUtil.dip2px(1));
			// A transparent cache hint stops the list from drawing a dark background while scrolling over
			// the white box.
			list.setCacheColorHint(Color.TRANSPARENT);
			// No fading edge, no scrolling cache and a scrollbar that stays visible.
			list.setFadingEdgeLength(0);
			list.setScrollingCacheEnabled(false);
			list.setFooterDividersEnabled(false);
			list.setScrollbarFadingEnabled(false);
			((RelativeLayout)panel.getChildAt(0)).addView(list);
			// It must be set before rows are built, because LoginAccountAdapter.getView takes its
			// context from historyList.
			historyList = list;
		}

		// The help button gets listeners even though it is hidden. Long-press on the login button,
		// both input areas and the drop-down button all go to showHistoryLongListener.
		helpButton.setOnClickListener(buttonListener);
		helpButton.setOnLongClickListener(showHistoryLongListener);
		loginButton.setOnLongClickListener(showHistoryLongListener);
		usernameField.inputLayout.setOnLongClickListener(showHistoryLongListener);
		usernameField.dropDownButton.setOnLongClickListener(showHistoryLongListener);
		passwordField.inputLayout.setOnLongClickListener(showHistoryLongListener);

		// Only for the AOF SDK type: the register tab is bound to LongPressHelper with a 1000 ms
		// threshold and both listeners. showLoginTab repeats this bind, and showRegisterTab binds
		// it with a null long-press listener.
		if(WelvarenSdkTypeUtil.getIsAOFSdk()){
			Logger.log("是亚欧非sdk，设置会员注册长按回调");
			LongPressHelper.bind(new Handler(Looper.getMainLooper()),registerTab,1000L, buttonListener,showHistoryLongListener);
		}
	}

	@Override
	public void showLoginTab() {
		// The login tab uses the loaded drawables directly, while register and bind wrap them into
		// new BitmapDrawables via MetaDataReader.toBitmap.
		accountTab.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_check.png"));
		registerTab.setBackgroundDrawable(ResourceLoader.getDrawable("base_login_title_uncheck.png"));
		accountTab.setTextColor(selectedTextColor);
		registerTab.setTextColor(unselectedTextColor);
		loginButton.setText(Localizer.getText("登入"));
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(20));
		loginButton.setVisibility(View.VISIBLE);

		// Keys map each third-party icon to its provider, and ThirdUiController decides each
		// icon's visibility; only try and guest entries are forced visible here.
		Map views = new HashMap<>();
		views.put("Google",googleButton);
		views.put("FB",facebookButton);
		views.put("VK",vkButton);
		views.put("Apple",appleButton);
		ThirdUiController.getInstance().updateButtons(views);
		tryButton.setVisibility(View.VISIBLE);
		guestTrialText.setVisibility(View.VISIBLE);

		accountTab.setVisibility(View.VISIBLE);
		registerTab.setVisibility(View.VISIBLE);
		// The password toggle is unchecked in login mode; register and bind set it checked.
		passwordField.showPasswordToggle.setChecked(false);
		agreementToggle.setVisibility(View.VISIBLE);
		agreementText.setVisibility(View.VISIBLE);
		termsLink.setVisibility(View.VISIBLE);
		// The drop-down comes back here because register and bind hide it.
		usernameField.dropDownButton.setVisibility(View.VISIBLE);
		usernameField.editText.setHint(Localizer.getText("請輸入4399手遊會員帳號"));
		passwordField.editText.setHint(Localizer.getText("請輸入登入密碼"));

		// Restores the long-press listener that showRegisterTab replaced with null.
		if(WelvarenSdkTypeUtil.getIsAOFSdk()){
			LongPressHelper.bind(new Handler(Looper.getMainLooper()),registerTab,1000L, buttonListener,showHistoryLongListener);
		}
		// Runs last, after the widgets are back in login state.
		refreshUserList();
	}

	@Override
	public void showRegisterTab() {
		accountTab.setBackgroundDrawable(new BitmapDrawable(MetaDataReader.toBitmap(ResourceLoader.getDrawable("base_login_title_uncheck.png"))));
		registerTab.setBackgroundDrawable(new BitmapDrawable(MetaDataReader.toBitmap(ResourceLoader.getDrawable("base_login_title_check.png"))));
		accountTab.setTextColor(unselectedTextColor);
		registerTab.setTextColor(selectedTextColor);
		// The text size is set back to 20 because showBindTab may have shrunk it to 15.
		loginButton.setText(Localizer.getText("確認註冊"));
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(20));
		loginButton.setVisibility(View.VISIBLE);
		// Register mode hides every third-party icon and both guest entries.
		googleButton.setVisibility(View.GONE);
		vkButton.setVisibility(View.GONE);
		facebookButton.setVisibility(View.GONE);
		appleButton.setVisibility(View.GONE);
		tryButton.setVisibility(View.GONE);
		guestTrialText.setVisibility(View.GONE);

		accountTab.setVisibility(View.VISIBLE);
		registerTab.setVisibility(View.VISIBLE);
		if(WelvarenSdkTypeUtil.getIsAOFSdk()){
			// A null long-click callback means a long press on the register tab only reaches
			// buttonListener while in register mode.
			LongPressHelper.bind(new Handler(Looper.getMainLooper()),registerTab,1000L, buttonListener,null);
		}
		agreementToggle.setVisibility(View.VISIBLE);
		agreementText.setVisibility(View.VISIBLE);
		termsLink.setVisibility(View.VISIBLE);
		// With the drop-down hidden and both fields cleared, an account picked in login mode does
		// not carry over into registration.
		usernameField.dropDownButton.setVisibility(View.GONE);

		usernameField.editText.setText("");
		passwordField.editText.setText("");
		usernameField.editText.setHint(Localizer.getText("請輸入您常用的email信箱"));
		passwordField.editText.setHint(Localizer.getText("請輸入登入密碼"));

		// Checked here, unlike login mode.
		passwordField.showPasswordToggle.setChecked(true);
	}

	@Override
	public void showBindTab() {
		// Bind mode reuses the register tab's selected look; only the button text and the RU size
		// rule differ. It leaves tab visibility and the LongPressHelper binding as they were.
		accountTab.setBackgroundDrawable(new BitmapDrawable(MetaDataReader.toBitmap(ResourceLoader.getDrawable("base_login_title_uncheck.png"))));
		registerTab.setBackgroundDrawable(new BitmapDrawable(MetaDataReader.toBitmap(ResourceLoader.getDrawable("base_login_title_check.png"))));
		accountTab.setTextColor(unselectedTextColor);
		registerTab.setTextColor(selectedTextColor);
		loginButton.setText(Localizer.getText("註冊並綁定"));
		// Only for "RU" the text shrinks to 15; other languages keep whatever size the last mode
		// set.
		if("RU".equals(WelvarenSDK.getInstance().getCurrentLanguage())){
			loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(15));
		}
		facebookButton.setVisibility(View.GONE);
		googleButton.setVisibility(View.GONE);
		vkButton.setVisibility(View.GONE);
		tryButton.setVisibility(View.GONE);
		guestTrialText.setVisibility(View.GONE);
		appleButton.setVisibility(View.GONE);

		agreementToggle.setVisibility(View.VISIBLE);
		agreementText.setVisibility(View.VISIBLE);
		termsLink.setVisibility(View.VISIBLE);
		usernameField.dropDownButton.setVisibility(View.GONE);

		usernameField.editText.setText("");
		passwordField.editText.setText("");
		usernameField.editText.setHint(Localizer.getText("請輸入您常用的email信箱"));
		passwordField.editText.setHint(Localizer.getText("請輸入登入密碼"));

		passwordField.showPasswordToggle.setChecked(true);
	}

	@Override
	public void setAgreementChecked(boolean checked)
	{
		// The parent's state is updated first, then the artwork changes: point.png when checked,
		// off.png when not.
		super.setAgreementChecked(checked);
		if (checked) {
			agreementToggle.setBackground(ResourceLoader.getDrawable("point.png"));
		}
		else {
			agreementToggle.setBackground(ResourceLoader.getDrawable("off.png"));
		}
	}
}
