/*
 * Builds every page once into one scrolling column inside a white FrameLayout and registers each
 * page in pageSwitcher under its number. Showing a page hides the others and calls onPageShown,
 * which lays out the shared amount page for payType. Entering a method page also resets the
 * currency, the amount range and the picked product. The dropdowns report picks through
 * OptionListener to pickChannel or pickProduct, which set CurrencyInfo.current and the price text.
 * selectedProductId and CurrencyInfo.current are static, so they outlive the dialog, and any later
 * dialog overwrites them.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.adapter.PayOptionAdapter;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.model.PaymentChannel;
import com.welvaren.sdk.base.ui.LongClickButton;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.ui.dropdown.PaymentOptionListener;
import com.welvaren.sdk.base.ui.dropdown.PaymentOptionView;
import com.welvaren.sdk.pay.model.PayOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay pages: choose a method, choose or type an amount (quick-amount buttons, a decrease
 * button, the country of a Codapay channel or the product of a union pay, M18, easy card or phone
 * billing; a point card has its own amount field), confirm. Every button
 * goes to one PayPageClickListener; pageSwitcher shows one page at a time. Amounts, prices and
 * channels come from PayConfig (pay/util/config).
 */
public class PayDialog extends Dialog {

	/** The product the player picked; its currency is PayConfig.currencyMap.get(selectedProductId). */
	static String selectedProductId;

	final Activity activity;
	final PayConfig config;
	PageSwitcher pageSwitcher;
	boolean closeOnCancel = false;

	// Pages that are shown, and pay types (the method pages, which all show the amount page).
	int selectPage = 1, startPage = 1, returnPage = 1, amountSelectPage = 2, amountConfirmPage = 3,
			channelConfirmPage = 4, exitPage = 5, nextPage = 6, largeAmountPage = 7, customAmountPage = 8,
			pointCardConfirmPage = 9;
	/**
	 * All method numbers are walletPage (10) or higher, so showPage sends each of them to the
	 * amount page; for example, showPage(carrierPage), which is 22, shows page 2.
	 */
	int walletPage = 10, cardPage = 11, hongKongPage = 12, bankPage = 13, storePage = 14, smsPage = 15,
			pointCardPage = 16, voucherPage = 17, unionPayPage = 18, localUnionPayPage = 19, transferPage = 20,
			prepaidPage = 21, carrierPage = 22, m18Page = 23, easyCardPage = 24, phoneBillingPage = 25;
	/**
	 * 0 means no method, and dismissPage sets it back to 0. onPageShown lays out the amount page
	 * from this value, not from the page number.
	 */
	int payType = 0;

	Button walletButton, cardButton, hongKongButton, bankButton, storeButton, smsButton, pointCardButton,
			voucherButton, unionPayButton, transferButton, prepaidButton, carrierButton, easyCardButton, m18Button,
			phoneBillingButton, confirmButton, amountCancelButton, selectCancelButton, backButton, amountBackButton,
			largeAmountSubmitButton, amountSubmitButton, nextButton, customAmountButton, pointCardSubmitButton,
			getPointsButton, customerServiceButton, channelSubmitButton, returnButton;
	LongClickButton minusButton, channelMinusButton;

	EditText amountInput, cardAmountInput;
	TextView priceText, summaryText;
	/**
	 * Amounts are kept as strings and parsed with Double.parseDouble wherever they are compared.
	 * minAmount and maxAmount are replaced each time a method page is shown.
	 */
	String amount = "", cardAmount = "", minAmount = "0", maxAmount = "100000";
	AmountOption[] amountOptions;
	PaymentChannel selectedChannel;

	/** Country of a Codapay channel (carrier page) and product of a union pay (also M18, easy card, phone billing). */
	OptionInputView countryInputView, unionPayInputView;
	PaymentOptionView phoneBillingInputView;
	PaymentOptionView m18InputView, easyCardInputView;

	/**
	 * Created during field initialisation, before the constructor calls build, so button() can
	 * attach it to every button.
	 */
	final PayPageClickListener clickListener = new PayPageClickListener(this);
	private FrameLayout host;

	/** A quick-amount button; its text is the amount. */
	static class AmountOption {
		final Button button;

		AmountOption(Button button) {
			this.button = button;
		}
	}

	/** A payment-option dropdown whose picked option is shown in its box. */
	static class OptionInputView extends PaymentOptionView {
		OptionInputView(Activity activity, List<PayOption> options, ViewGroup parent, FrameLayout host) {
			super(activity, new PayOptionAdapter(activity, options), parent, host);
		}

		String getProductId() {
			return getSelectedId();
		}

		/**
		 * Copies the dropdown's current text into its own edit box.
		 */
		void showPicked() {
			inputField.editText.setText(getText());
		}
	}

	/** Shows one page: the method pages all show the amount page. */
	class PageSwitcher {
		/**
		 * Several numbers can map to one view: the confirm page sits under six numbers. The loop
		 * over values may therefore see that view more than once, and each pass gives it the same
		 * visibility.
		 */
		final Map<Integer, View> pages = new HashMap<Integer, View>();

		void showPage(int page) {
			// Numbers below walletPage that are not keys give null, and then every page is hidden.
			View shown = page >= walletPage ? pages.get(amountSelectPage) : pages.get(page);
			for (View v : pages.values()) {
				v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
			}
			// Runs after the visibility is set, with the requested number rather than the number
			// of the view that is shown.
			onPageShown(page);
		}
	}

	public PayDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		this.config = PayConfig.getInstance();
		// build must run first, because it fills pageSwitcher and creates every view that
		// onPageShown touches.
		build();
		pageSwitcher.showPage(startPage);
	}

	private void build() {
		host = new FrameLayout(activity);
		host.setBackgroundColor(Color.WHITE);
		LinearLayout pagesLayout = new LinearLayout(activity);
		pagesLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(pagesLayout);
		// The content column is a fixed 320 dp wide, and the scroll view takes its height.
		host.addView(scroll, new FrameLayout.LayoutParams(UiUtils.dp(320), FrameLayout.LayoutParams.WRAP_CONTENT));
		// Must exist before the first page() call, because page() registers each page in it.
		pageSwitcher = new PageSwitcher();

		LinearLayout select = page(pagesLayout, selectPage, "選擇儲值方式");
		walletButton = button(select, "Google Play");
		cardButton = button(select, "信用卡");
		unionPayButton = button(select, "銀聯");
		carrierButton = button(select, "Codapay");
		hongKongButton = button(select, "香港");
		bankButton = button(select, "銀行");
		storeButton = button(select, "超商");
		smsButton = button(select, "簡訊");
		pointCardButton = button(select, "點數卡");
		voucherButton = button(select, "禮券");
		transferButton = button(select, "轉帳");
		prepaidButton = button(select, "預付卡");
		easyCardButton = button(select, "悠遊卡");
		m18Button = button(select, "M18");
		phoneBillingButton = button(select, "電信帳單");
		customerServiceButton = button(select, "聯繫客服");
		getPointsButton = button(select, "獲取豆點");
		selectCancelButton = button(select, "取消");

		LinearLayout amountPage = page(pagesLayout, amountSelectPage, "選擇儲值金額");
		List<PayOption> countries = new ArrayList<PayOption>();
		// Read once, at build time; a null list gives an empty country dropdown, and each
		// country's text serves as both strings of its option.
		if (PayConfig.countries != null) {
			for (Object c : PayConfig.countries) {
				countries.add(new PayOption(String.valueOf(c), String.valueOf(c)));
			}
		}
		// The country dropdown is attached before the product one, and setShown's child indexes 1
		// and 2 rely on that order.
		countryInputView = new OptionInputView(activity, countries, amountPage, host);
		countryInputView.attach();
		countryInputView.setListener(new OptionListener(countryInputView));
		List<PayOption> products = new ArrayList<PayOption>();
		// One option per currencyMap key, labelled with its currency, for example "p1 (USD)"; the
		// list is built only here.
		for (Object id : PayConfig.currencyMap.keySet()) {
			products.add(new PayOption(String.valueOf(id), id + " (" + PayConfig.currencyMap.get(id) + ")"));
		}
		unionPayInputView = new OptionInputView(activity, products, amountPage, host);
		unionPayInputView.attach();
		unionPayInputView.setListener(new OptionListener(unionPayInputView));
		// The three product methods reuse the union pay dropdown, so they share one box and one
		// pick.
		m18InputView = easyCardInputView = phoneBillingInputView = unionPayInputView;

		// Without product prices there is a single quick-amount button holding
		// PayConfig.defaultPrice. amountOptions is never empty, and onPageShown's amountOptions[0]
		// depends on that.
		List prices = PayConfig.productPrices != null && !PayConfig.productPrices.isEmpty()
				? PayConfig.productPrices : java.util.Collections.singletonList(PayConfig.defaultPrice);
		LinearLayout optionRow = row(amountPage);
		amountOptions = new AmountOption[prices.size()];
		for (int i = 0; i < amountOptions.length; i++) {
			amountOptions[i] = new AmountOption(button(optionRow, ""));
			amountOptions[i].button.setText(String.valueOf(prices.get(i)));
			// Every button starts unselected; refreshAmountButtons swaps the drawables later.
			amountOptions[i].button.setBackgroundDrawable(ResourceLoader.getDrawable("btnNoSelect.png"));
		}
		LinearLayout inputRow = row(amountPage);
		minusButton = new LongClickButton(activity);
		minusButton.setText("-10");
		minusButton.setOnClickListener(new AmountClickListener(this, minusButton));
		inputRow.addView(minusButton);
		// A second -10 button with its own listener; onPageShown shows it for Codapay and union
		// pay, and shows minusButton for the plain methods.
		channelMinusButton = new LongClickButton(activity);
		channelMinusButton.setText("-10");
		channelMinusButton.setOnClickListener(new MinAmountClickListener(this, channelMinusButton));
		inputRow.addView(channelMinusButton);
		amountInput = new EditText(activity);
		cardAmountInput = new EditText(activity);
		// Both boxes take decimal numbers and get a weighted slot in the row; onPageShown shows
		// exactly one of them, the card box only for point cards.
		for (EditText input : new EditText[] {amountInput, cardAmountInput}) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The -10 buttons, greyed at the minimum, come back on once the amount is above it.
				try {
					// This watcher only enables the buttons; refreshAmountButtons greys the
					// channel button. An empty or partial entry such as "." fails to parse and
					// leaves both buttons unchanged.
					if (Double.parseDouble(s.toString()) > Double.parseDouble(minAmount)) {
						minusButton.setEnabled(true);
						minusButton.setTextColor(BaseLoginView.themeColor);
						channelMinusButton.setEnabled(true);
						channelMinusButton.setTextColor(0xFF3B579D);
					}
				} catch (NumberFormatException e) {
					// no amount
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		priceText = new TextView(activity);
		inputRow.addView(priceText);
		// onPageShown shows exactly one of the four next buttons, depending on whether the method
		// is Codapay, union pay, point card or another method.
		amountSubmitButton = button(amountPage, "下一步");
		channelSubmitButton = button(amountPage, "下一步");
		nextButton = button(amountPage, "下一步");
		pointCardSubmitButton = button(amountPage, "下一步");
		largeAmountSubmitButton = button(amountPage, "大額儲值");
		customAmountButton = button(amountPage, "自訂金額");
		amountCancelButton = button(amountPage, "返回");

		// Every page an amount leads to shows the confirm page.
		LinearLayout confirm = page(pagesLayout, amountConfirmPage, "確認儲值");
		// Showing any of these numbers shows this same page, and onPageShown then fills its
		// summary.
		for (int p : new int[] {channelConfirmPage, nextPage, largeAmountPage, customAmountPage, pointCardConfirmPage}) {
			pageSwitcher.pages.put(p, confirm);
		}
		summaryText = new TextView(activity);
		confirm.addView(summaryText);
		confirmButton = button(confirm, "確定");
		amountBackButton = button(confirm, "返回");
		returnButton = button(confirm, "更換儲值方式");

		LinearLayout exit = page(pagesLayout, exitPage, "確定離開儲值？");
		backButton = button(exit, "繼續儲值");
		Button close = new Button(activity);
		close.setText(Localizer.localize("離開"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismissPage also sets payType back to 0.
				dismissPage();
			}
		});
		exit.addView(close);
		setContentView(host);
	}

	private LinearLayout page(LinearLayout parent, int id, String title) {
		LinearLayout p = new LinearLayout(activity);
		p.setOrientation(LinearLayout.VERTICAL);
		p.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView t = new TextView(activity);
		t.setText(Localizer.localize(title));
		t.setTextColor(Color.BLACK);
		p.addView(t);
		parent.addView(p);
		// A second page under the same number would replace the first in the map.
		pageSwitcher.pages.put(id, p);
		return p;
	}

	private LinearLayout row(LinearLayout parent) {
		LinearLayout r = new LinearLayout(activity);
		r.setOrientation(LinearLayout.HORIZONTAL);
		r.setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(r);
		return r;
	}

	private Button button(LinearLayout parent, String text) {
		Button b = new Button(activity);
		b.setText(Localizer.localize(text));
		// Every button built here shares the one click listener.
		b.setOnClickListener(clickListener);
		parent.addView(b);
		return b;
	}

	/** Lays out the amount page for the pay type, and fills the confirm page. */
	void onPageShown(int page) {
		boolean channel = payType == carrierPage, card = payType == pointCardPage;
		boolean union = payType == unionPayPage || payType == localUnionPayPage;
		// Example: with payType m18Page, product is true and union is false, so the product
		// dropdown, amountSubmitButton and minusButton show, while nextButton and
		// channelMinusButton stay hidden.
		boolean product = union || payType == m18Page || payType == easyCardPage || payType == phoneBillingPage;
		setShown(countryInputView, channel);
		setShown(unionPayInputView, product);
		showIf(channel, channelSubmitButton);
		showIf(union, nextButton);
		showIf(card, cardAmountInput, pointCardSubmitButton);
		showIf(!card, amountInput, largeAmountSubmitButton, customAmountButton);
		showIf(!channel && !union && !card, amountSubmitButton, minusButton);
		showIf(channel || union, channelMinusButton);
		// Only entering a method page resets this state; returning to the selection or confirm
		// pages keeps it.
		if (page >= walletPage) {
			// A method starts without the currency or product picked for another one.
			selectedProductId = null;
			// A point card prices in "PLAT_MONEY" with no product; every other method has no
			// currency until a channel or a product is applied.
			CurrencyInfo.current = card ? new CurrencyInfo("PLAT_MONEY") : null;
			priceText.setText("");
			if (channel) {
				// For Codapay, the channel that follows the country box's current text sets the
				// range and the currency, not the quick amounts.
				pickChannel(countryInputView.getText());
			} else {
				// Other methods take the first quick amount as the floor; for example, prices
				// [100, 300] give a minimum of "100", with a fixed ceiling of 100000.
				minAmount = amountOptions[0].button.getText().toString();
				maxAmount = "100000";
				// A pick already standing in the shared dropdown is applied again, because the
				// product and the currency were just cleared.
				if (product && unionPayInputView.isValid()) {
					pickProduct(unionPayInputView.getProductId());
				}
			}
		}
		// The views are compared, so all six confirm numbers match.
		if (pageSwitcher.pages.get(page) == summaryText.getParent()) {
			// Runs first because the summary below copies priceText; the channel name is added
			// only for channelConfirmPage.
			updatePrice(amount, CurrencyInfo.current == null ? null : CurrencyInfo.current.currencyCode);
			summaryText.setText(Localizer.localize("儲值金額") + ": " + amount + " " + priceText.getText()
					+ (page == channelConfirmPage && selectedChannel != null ? " / " + selectedChannel.getName() : ""));
		}
	}

	private static void showIf(boolean shown, View... views) {
		for (View v : views) {
			v.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	private void setShown(OptionInputView view, boolean shown) {
		// The amount page is found as the parent of amountInput's row.
		View box = (View) amountInput.getParent();
		ViewGroup amountPage = (ViewGroup) box.getParent();
		// The dropdown's row sits right after the page title, in the order the views were attached.
		int index = view == countryInputView ? 1 : 2;
		amountPage.getChildAt(index).setVisibility(shown ? View.VISIBLE : View.GONE);
		if (!shown) {
			// Hiding a dropdown also closes its list, so a list opened for one method does not
			// stay open for another.
			view.dismissDropdown();
		}
	}

	/** The Codapay channel of country decides the currency and the amount range. */
	void pickChannel(String country) {
		// The channel found here is also used for the name in the confirm summary.
		selectedChannel = config.getChannelOrDefault(country);
		CurrencyInfo.current = new CurrencyInfo(selectedChannel.getCurrency());
		minAmount = selectedChannel.getMinMoney();
		maxAmount = selectedChannel.getMaxMoney();
		// The price is refreshed for the amount already in the box.
		updatePrice(amountInput.getText().toString(), CurrencyInfo.current.currencyCode);
	}

	void pickProduct(String productId) {
		selectedProductId = productId;
		// A product missing from currencyMap gives a null code, and updatePrice then shows the
		// amount with no currency.
		CurrencyInfo.current = new CurrencyInfo((String) PayConfig.currencyMap.get(productId));
		updatePrice(amountInput.getText().toString(), CurrencyInfo.current.currencyCode);
	}

	class OptionListener implements PaymentOptionListener {
		final OptionInputView view;

		OptionListener(OptionInputView view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(String text) {
		}

		@Override
		public void onDropdownShown() {
		}

		@Override
		public void onAdapterItemClick(int position) {
			// Fills the box first, then applies the pick: the country box picks a channel and the
			// shared product box picks a product.
			view.showPicked();
			if (view == countryInputView) {
				pickChannel(view.getText());
			} else {
				pickProduct(view.getProductId());
			}
		}
	}

	void setAmount(String amount) {
		this.amount = amount;
	}

	/** Shows the price of amount in currencyCode (left empty without an amount). */
	void updatePrice(String amount, String currencyCode) {
		// Examples: ("300", "USD") gives "300 USD", ("300", null) gives "300 ", and ("", anything)
		// gives "".
		priceText.setText(TextUtils.isEmpty(amount) ? "" : amount + " " + (currencyCode == null ? "" : currencyCode));
	}

	/**
	 * Keeps the amount at or above minAmount, greys the decrease button at the minimum, and marks
	 * the quick-amount button of this amount as selected.
	 */
	void refreshAmountButtons(String value) {
		double v;
		try {
			v = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			// Text that cannot be parsed counts as the minimum, so it is not rewritten into the
			// box.
			v = Double.parseDouble(minAmount);
		}
		// Example: with minAmount "100", a value of "50" rewrites the box to 100 and the price to
		// 100.
		if (v < Double.parseDouble(minAmount)) {
			v = Double.parseDouble(minAmount);
			amountInput.setText(minAmount);
			updatePrice(minAmount, (String) PayConfig.currencyMap.get(selectedProductId));
		}
		// At exactly the minimum the channel -10 button turns grey; the watcher in build only
		// turns it back on.
		boolean aboveMin = v > Double.parseDouble(minAmount);
		channelMinusButton.setEnabled(aboveMin);
		channelMinusButton.setTextColor(aboveMin ? 0xFF3B579D : Color.GRAY);
		for (AmountOption option : amountOptions) {
			boolean same;
			try {
				// An exact double compare: "100" and "100.0" both match a 100 button, while
				// "100.5" matches no button.
				same = Double.parseDouble(option.button.getText().toString()) == v;
			} catch (NumberFormatException e) {
				same = false;
			}
			option.button.setBackgroundDrawable(ResourceLoader.getDrawable(same ? "btnSelect.png" : "btnNoSelect.png"));
		}
	}

	boolean isInputReady() {
		return amountInput != null && !TextUtils.isEmpty(amountInput.getText().toString());
	}

	/** An amount is valid when it is a number within [min, max]; otherwise the reason is shown. */
	boolean isAmountValid(String input, String min, String max) {
		String msg = null;
		try {
			// A null, empty or non-numeric input throws here, and so do bad bounds; the catch then
			// shows the invalid-input message.
			double v = Double.parseDouble(input);
			if (v < Double.parseDouble(min)) {
				msg = Localizer.localize("儲值金額不能小於") + " " + min;
			} else if (v > Double.parseDouble(max)) {
				msg = Localizer.localize("儲值金額不能大於") + " " + max;
			}
		} catch (Exception e) {
			msg = Localizer.localize("請輸入正確的儲值金額");
		}
		if (msg != null) {
			// Each rejected amount shows one short Toast; for example, with bounds 100 to 100000,
			// an input of "50" shows the below-minimum message and returns false.
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
		return msg == null;
	}

	void dismissPage() {
		// The dialog closes with no method selected.
		payType = 0;
		dismiss();
	}
}
