/*
 * Drives PayDialog page by page after a guest login, checking which page of its pageSwitcher is
 * visible, the amount text and the latest toast. Before each dialog, loadConfig asks the test
 * server for pay config and waits for the answer. openDialog(String) first sets the JSON the
 * server will return, so the config must be loaded before the dialog is built. PayConfig keeps its
 * data in static fields, so each load replaces what an earlier test left. The helpers find views
 * by type, pick the one visible view among alternatives, and compare a button's background bitmap
 * with the select image.
 */
package com.welvaren.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.pay.order.PayOrderManager;
import com.welvaren.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
	/** Pay settings made for these tests: a Codapay channel and product ids, then neither. */
	static final String WITH_ALL = "{\"product_list\":[{\"price\":\"90\",\"product_id\":\"p90\",\"currency\":\"USD\"},"
			+ "{\"price\":\"300\",\"product_id\":\"p300\",\"currency\":\"USD\"}],"
			+ "\"codapay\":{\"sub_payment\":{\"THB\":{\"331\":{\"name\":\"TrueMoney\",\"min_money\":\"50\",\"max_money\":\"5000\"}}}}}";
	/**
	 * Products carry only prices, with no ids or currencies, and there is no codapay block, so no
	 * channel or product can be picked.
	 */
	static final String WITH_NONE = "{\"product_list\":[{\"price\":\"90\"},{\"price\":\"300\"}]}";
	/**
	 * Started anew in logIn and stopped in stop; tests set payConfig on it and read lastRequests,
	 * orders and tokens.
	 */
	StubServer server;
	Activity activity;

	@Before
	public void logIn() {
		// The guest login must come before any config request, because that request sends the
		// player's token, as payConfigComesFromServer checks.
		server = SdkTestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.startAsGuest(activity, "1", "");
	}

	@After
	public void stop() {
		// Stops the server started in logIn, so each test gets its own.
		server.stop();
	}

	/** Pay configuration of the stand-in server (stub_server/pay_config.json), got with the player's token. */
	@Test
	public void payConfigComesFromServer() {
		// No payConfig is set here, so the server's default answers: quick amounts 30 and 150,
		// three countries, and a Thailand maximum of 5000. The other tests rely on these numbers.
		loadConfig();
		assertEquals(LoginManager.getInstance().getUserInfo().token, server.lastRequests.get("pay/util/config").get("oauth_token"));
		assertEquals("[30, 150]", String.valueOf(PayConfig.productPrices));
		assertEquals("[Thailand, Philippines, Indonesia]", String.valueOf(PayConfig.countries));
		assertEquals("5000", PayConfig.getInstance().getChannelOrDefault("Thailand").getMaxMoney());
		assertFalse(PayConfig.isNonTaiwanRegion);
	}

	/** Google Play: quick amount, decrease (once to below the minimum), a refused and a valid amount, confirm, back, cancel. */
	@Test
	public void pagesOfAWalletPayment() {
		// Default config, so the quick amounts are 30 and 150 and the minimum is 30.
		PayDialog d = openDialog();
		assertTrue(d.isShowing() && shown(d, d.selectPage));
		d.walletButton.performClick();
		assertTrue(shown(d, d.amountSelectPage));
		d.amountOptions[1].button.performClick();
		assertEquals("150", d.amountInput.getText().toString());
		assertTrue(selected(d.amountOptions[1].button) && !selected(d.amountOptions[0].button));
		// Each decrease takes 10 off: 150 becomes 140.
		d.minusButton.performClick();
		assertEquals("140", d.amountInput.getText().toString());
		// From 35, a step of 10 would give 25, below the minimum 30, so the field stops at 30
		// instead.
		d.amountInput.setText("35");
		d.minusButton.performClick();
		assertEquals("30", d.amountInput.getText().toString());
		// Typing 25 is refused with a toast naming the minimum 30, and the amount page stays.
		d.amountInput.setText("25");
		d.amountSubmitButton.performClick();
		assertEquals(Localizer.localize("儲值金額不能小於") + " 30", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(d, d.amountSelectPage));
		d.amountInput.setText("140");
		d.amountSubmitButton.performClick();
		assertTrue(shown(d, d.amountConfirmPage));
		d.amountBackButton.performClick();
		assertTrue(shown(d, d.amountSelectPage));
		// The amount field still holds 140, so submit reaches confirm again, and confirming
		// returns to the select page with payType 0.
		d.amountSubmitButton.performClick();
		d.confirmButton.performClick();
		assertTrue(shown(d, d.selectPage) && d.payType == 0);
		// Cancel on the select page leads to the exit page, and its back button returns to
		// selection.
		d.selectCancelButton.performClick();
		assertTrue(shown(d, d.exitPage));
		d.backButton.performClick();
		assertTrue(shown(d, d.selectPage));
	}

	/** Codapay: the channel's range bounds the amount (MinAmountClickListener, isAmountValid). */
	@Test
	public void channelAmountStaysInItsRange() {
		PayDialog d = openDialog();
		// The carrier button opens the Codapay channel page; Thailand's channel in the default
		// config has minimum 10.
		d.carrierButton.performClick();
		assertEquals("10", d.minAmount);
		// 15 minus 10 gives 5, below 10, so the field lands on 10 and the decrease button turns
		// off.
		d.amountInput.setText("15");
		d.channelMinusButton.performClick();
		assertEquals("10", d.amountInput.getText().toString());
		assertFalse(d.channelMinusButton.isEnabled());
		// 6000 is above Thailand's maximum of 5000, so it is refused with a toast naming that
		// maximum.
		d.amountInput.setText("6000");
		d.channelSubmitButton.performClick();
		assertEquals(Localizer.localize("儲值金額不能大於") + " 5000", ShadowToast.getTextOfLatestToast());
		// 100 lies within 10 to 5000, so it passes to the channel confirm page.
		d.amountInput.setText("100");
		d.channelSubmitButton.performClick();
		assertTrue(shown(d, d.channelConfirmPage));
	}

	/** The country dropdown: opens, picking an option gives its name and id and hides it, the arrow hides it. */
	@Test
	public void countryDropdown() {
		PayDialog d = openDialog();
		d.carrierButton.performClick();
		// The dropdown arrow sits in the second child of the row group two levels above the amount
		// input; the popup is the country list's grandparent.
		ViewGroup row = (ViewGroup) ((ViewGroup) d.amountInput.getParent().getParent()).getChildAt(1);
		ImageButton arrow = find(row, ImageButton.class);
		ListView list = find(d.amountInput.getRootView(), ListView.class);
		View popup = (View) list.getParent().getParent();
		arrow.performClick();
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Position 1 is the second country, Philippines, in the order Thailand, Philippines,
		// Indonesia. Its id equals its name, and its minimum 20 replaces Thailand's 10.
		list.performItemClick(null, 1, 1);
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals("Philippines", d.countryInputView.getText());
		assertEquals("Philippines", d.countryInputView.getSelectedId());
		assertEquals("20", d.minAmount);
		// The first click opens the popup and the second closes it, so it ends GONE.
		arrow.performClick();
		arrow.performClick();
		assertEquals(View.GONE, popup.getVisibility());
	}

	/** With channels and product ids, every method's page checks its amount (walkEveryMethod); then large and custom amounts. */
	@Test
	public void everyMethodOpensItsPage() {
		// WITH_ALL gives the THB channel a minimum of 50 and gives every product an id, so Codapay
		// refuses with 50 and product pages keep their confirm page.
		PayDialog d = openDialog(WITH_ALL);
		walkEveryMethod(d, "50", true);
		d.walletButton.performClick();
		// checkedPerformClick also fails the test if the button is hidden or disabled. The
		// large-amount button names 30 as its minimum, unlike the custom-amount button below,
		// which names 90.
		d.amountInput.setText("20");
		shadowOf(d.largeAmountSubmitButton).checkedPerformClick();
		assertEquals(Localizer.localize("儲值金額不能小於") + " 30", ShadowToast.getTextOfLatestToast());
		// 150000 passes the check and opens the large-amount page.
		d.amountInput.setText("150000");
		d.largeAmountSubmitButton.performClick();
		assertTrue(shown(d, d.largeAmountPage));
		d.amountBackButton.performClick();
		// The custom-amount button refuses 40 with the first quick amount, 90, as its minimum, and
		// accepts 100.
		d.amountInput.setText("40");
		shadowOf(d.customAmountButton).checkedPerformClick();
		assertEquals(Localizer.localize("儲值金額不能小於") + " 90", ShadowToast.getTextOfLatestToast());
		d.amountInput.setText("100");
		d.customAmountButton.performClick();
		assertTrue(shown(d, d.customAmountPage));
	}

	/** Without channels or product ids every method's page still checks its amount; Codapay and union pay offer nothing to pick. */
	@Test
	public void pagesWithNothingToPick() {
		PayDialog d = openDialog(WITH_NONE);
		// With no channel, Codapay's refusal names 0. With no product ids, confirm never keeps a
		// method on its page.
		walkEveryMethod(d, "0", false);
		d.carrierButton.performClick();
		assertEquals("", d.countryInputView.getText());
		d.amountCancelButton.performClick();
		d.unionPayButton.performClick();
		assertEquals("", d.unionPayInputView.getText());
		// An empty amount gets a toast asking for a valid amount, not one naming a minimum.
		d.amountInput.setText("");
		d.nextButton.performClick();
		assertEquals(Localizer.localize("請輸入正確的儲值金額"), ShadowToast.getTextOfLatestToast());
	}

	/** The -10 buttons come back on once the amount is above the minimum: after a quick amount, after typing. */
	@Test
	public void decreaseComesBackAboveTheMinimum() {
		// WITH_ALL quick amounts are 90 and 300.
		PayDialog d = openDialog(WITH_ALL);
		d.walletButton.performClick();
		// 90 minus 10 would fall below 90, so the field stays and the decrease button turns off.
		d.amountOptions[0].button.performClick();
		d.minusButton.performClick();
		assertFalse(d.minusButton.isEnabled());
		// Picking 300 turns decrease back on, and 300 − 10 gives 290.
		d.amountOptions[1].button.performClick();
		assertTrue(shadowOf(d.minusButton).checkedPerformClick());
		assertEquals("290", d.amountInput.getText().toString());
		d.amountCancelButton.performClick();
		// The channel minimum here is 50: decreasing from 50 turns the button off, typing 70 turns
		// it back on, and 70 − 10 gives 60.
		d.carrierButton.performClick();
		d.amountInput.setText("50");
		d.channelMinusButton.performClick();
		assertFalse(d.channelMinusButton.isEnabled());
		d.amountInput.setText("70");
		assertTrue(shadowOf(d.channelMinusButton).checkedPerformClick());
		assertEquals("60", d.amountInput.getText().toString());
	}

	/** The confirm summary prices the typed amount, and a union pay's currency does not follow to Google Play. */
	@Test
	public void confirmShowsThePriceOfTheConfirmedAmount() {
		PayDialog d = openDialog(WITH_ALL);
		d.unionPayButton.performClick();
		// The first quick amount picks union pay's first product (USD); the typed 135 then
		// replaces the amount, and the summary prices 135 in that product's currency.
		d.amountOptions[0].button.performClick();
		d.amountInput.setText("135");
		d.nextButton.performClick();
		assertEquals(Localizer.localize("儲值金額") + ": 135 135 USD", d.summaryText.getText().toString());
		// Back on the wallet, submit reuses 135 with no currency after the price.
		d.returnButton.performClick();
		d.walletButton.performClick();
		d.amountSubmitButton.performClick();
		assertEquals(Localizer.localize("儲值金額") + ": 135 135 ", d.summaryText.getText().toString());
	}

	/** Each pay config answer (here after a new login, whose token asks anew) replaces the union pay's products. */
	@Test
	public void eachAnswerReplacesTheProducts() {
		// The first dialog loads WITH_ALL. The second guest login brings a new token, so the next
		// load asks again and gets a single EUR product.
		openDialog(WITH_ALL);
		SdkTestSupport.startAsGuest(activity, "1", "");
		PayDialog d = openDialog("{\"product_list\":[{\"price\":\"50\",\"product_id\":\"p50\",\"currency\":\"EUR\"}]}");
		d.unionPayButton.performClick();
		// Union pay's product list is a ListView inside the last child of the ancestor three
		// levels above the country list.
		ViewGroup host = (ViewGroup) find(d.amountInput.getRootView(), ListView.class).getParent().getParent().getParent();
		ListView products = find(host.getChildAt(host.getChildCount() - 1), ListView.class);
		// Only the new answer's product is listed, so the earlier p90 and p300 are gone.
		assertEquals(1, products.getCount());
		assertEquals("p50", d.unionPayInputView.getProductId());
	}

	/** SMS order: the composer opens with the server's number and text; a refused order shows code and result. */
	@Test
	public void smsOrder() {
		WelvarenTradeInfo trade = new WelvarenTradeInfo();
		trade.callbackInfo = "role_7";
		// requestPay runs asynchronously; the wait ends when the SMS composer intent has been
		// started.
		PayOrderManager.getInstance().requestPay(activity, trade);
		ShadowActivity sa = shadowOf(activity);
		SdkTestSupport.waitFor(() -> sa.peekNextStartedActivity() != null);
		Intent sms = sa.getNextStartedActivity();
		// The request made the server's only order so far, and its callback_info is the trade's.
		String orderId = server.orders.keySet().iterator().next();
		assertEquals("role_7", server.orders.get(orderId).get("callback_info"));
		assertEquals("smsto:5550100", sms.getDataString());
		assertEquals("PAY " + orderId, sms.getStringExtra("sms_body"));
		// With the server's tokens gone, the second request is answered with code -1, shown as a
		// toast.
		server.tokens.clear();
		PayOrderManager.getInstance().requestPay(activity, trade);
		SdkTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("code="));
		assertEquals("code=-1 result=invalid oauth_token", ShadowToast.getTextOfLatestToast());
	}

	private void loadConfig() {
		// Clearing the flag first makes the wait below end on this request's answer, not on a flag
		// left true by an earlier load.
		PayConfig.passionConfigLoaded = false;
		PayConfig.getInstance().requestPayConfig(activity);
		SdkTestSupport.waitFor(() -> PayConfig.passionConfigLoaded);
	}

	/**
	 * Clicks every method button and the page's next step: -1 is refused with the page's minimum
	 * (Codapay's channel, else the first quick amount) and 100 goes to confirm, where the confirm
	 * button keeps the page only for a picked product (M18, easy card, union pay, phone billing).
	 */
	private static void walkEveryMethod(PayDialog d, String codapayMin, boolean productPicked) {
		for (Button method : new Button[] {d.walletButton, d.cardButton, d.hongKongButton, d.bankButton, d.storeButton,
				d.smsButton, d.pointCardButton, d.voucherButton, d.unionPayButton, d.transferButton, d.prepaidButton,
				d.carrierButton, d.easyCardButton, d.m18Button, d.phoneBillingButton}) {
			// Clears the latest toast, so the refusal read below comes from this method's click.
			ShadowToast.reset();
			assertTrue(shadowOf(method).checkedPerformClick() && shown(d, d.amountSelectPage));
			// Each method shows one amount input and one next button; shownOf fails if two of them
			// are visible.
			EditText input = shownOf(d.amountInput, d.cardAmountInput);
			Button next = shownOf(d.amountSubmitButton, d.channelSubmitButton, d.nextButton, d.pointCardSubmitButton);
			// -1 lies below every minimum, so every page must refuse it.
			input.setText("-1");
			next.performClick();
			assertEquals(Localizer.localize("儲值金額不能小於") + " " + (method == d.carrierButton ? codapayMin : "90"),
					ShadowToast.getTextOfLatestToast());
			input.setText("100");
			next.performClick();
			assertTrue(shown(d, d.amountConfirmPage));
			d.confirmButton.performClick();
			// Confirm leaves the confirm page open only for methods that need a picked product,
			// and only when one exists; the return button then goes back.
			boolean kept = shown(d, d.amountConfirmPage);
			assertEquals(productPicked && (method == d.m18Button || method == d.easyCardButton || method == d.unionPayButton
					|| method == d.phoneBillingButton), kept);
			if (kept) shadowOf(d.returnButton).checkedPerformClick();
			assertTrue(shown(d, d.selectPage));
		}
	}

	private PayDialog openDialog(String config) {
		// Set before loadConfig, so the next config request is answered with this JSON.
		server.payConfig = config;
		return openDialog();
	}

	private PayDialog openDialog() {
		loadConfig();
		// A new dialog over the test's activity for each call, built after the config has loaded.
		PayDialog d = new PayDialog(activity);
		d.show();
		return d;
	}

	private static boolean shown(PayDialog d, int page) {
		// Tests only the page's own visibility flag, not whether its parents are shown.
		return d.pageSwitcher.pages.get(page).getVisibility() == View.VISIBLE;
	}

	/** The one of views that is shown. */
	@SafeVarargs
	private static <T extends View> T shownOf(T... views) {
		// Stays null when no view is shown, and that null is what the method returns.
		T shown = null;
		for (T v : views) {
			if (v.isShown()) {
				// A second shown view fails here, so at most one of the given views may be
				// visible.
				assertEquals(null, shown);
				shown = v;
			}
		}
		return shown;
	}

	private static boolean selected(Button b) {
		// Compares pixels with sameAs rather than drawable identity; a background that is not a
		// BitmapDrawable throws ClassCastException.
		return ((BitmapDrawable) b.getBackground()).getBitmap().sameAs(((BitmapDrawable) ResourceLoader.getDrawable("btnSelect.png")).getBitmap());
	}

	private static <T> T find(View v, Class<T> type) {
		// Depth-first search in child order, starting with v itself; returns the first match, or
		// null when none is found.
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}
}
