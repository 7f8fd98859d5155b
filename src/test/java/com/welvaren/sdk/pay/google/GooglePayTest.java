/*
 * Runs GooglePayManager's purchase flows against billing classes whose static fields script store
 * answers (paysNext, owned, prices) and record calls (launched, buyRequests, consumed). The test
 * server records the notify request and the orders it creates. setUp clears every such field and
 * zeroes two static timestamps by reflection. It then makes a guest quick login and re-initializes
 * the shared manager. useProcessor swaps the manager's implementation for a GooglePayProcessor
 * over the in-app billing service. The tests check what notify carries, that paid and restored
 * purchases are consumed, and that unpaid or cancelled ones send nothing.
 */
package com.welvaren.sdk.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.google.core.BaseGooglePay;
import com.welvaren.sdk.pay.google.core.GooglePayProcessor;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** Google Play purchase: the game's calls on GooglePayManager after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	/**
	 * Server path of the purchase report; tests read its last request's parameters.
	 */
	static final String NOTIFY = "pay/gwallet/notify";
	StubServer server;
	Activity activity;
	String uid;
	String token;
	/**
	 * A singleton shared by all tests, so setUp must reset its state and re-init it.
	 */
	GooglePayManager pay = GooglePayManager.getInstance();

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.startServer();
		BillingClient.launched.clear();
		BillingClient.consumed.clear();
		BillingClient.owned.clear();
		BillingClient.paysNext = false;
		IInAppBillingService.buyRequests.clear();
		IInAppBillingService.consumed.clear();
		IInAppBillingService.owned.clear();
		IInAppBillingService.prices.clear();
		IInAppBillingService.paysNext = false;
		// These timestamps are static and outlive a test, so they are zeroed to keep earlier
		// tests' times from carrying into this one.
		setField(BaseGooglePay.class, null, "lastClickTime", 0L);
		setField(GooglePayProcessor.class, null, "lastPayTime", 0L);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WelvarenSDK.getInstance().init(activity, "1001", "clientkey", "4");
		AdvertisingIdClient.setAdvertisingId("gaid-p7");
		LoginManager.getInstance().openQuickLogin();
		// Waits until the server knows the guest's token, so the uid and token read next are the
		// final ones.
		SdkTestSupport.waitFor(() -> server.tokens.containsKey(LoginManager.getInstance().getUserInfo().token));
		uid = LoginManager.getInstance().getUserInfo().uid;
		token = LoginManager.getInstance().getUserInfo().token;
		// Marks the manager uninitialized so the next init runs again against this test's
		// activity.
		pay.setInitialized(false);
		pay.init(activity, "publickey");
	}

	@After
	public void tearDown() {
		AdvertisingIdClient.setAdvertisingId(null);
		server.stop();
	}

	@Test
	public void paidPurchaseIsReportedWithItsAccountAndConsumed() {
		Product product = new Product("gem_60", "p60", "cb60");
		product.setServerId("45");
		// The next purchase flow returns a paid purchase.
		BillingClient.paysNext = true;
		pay.pay(activity, product);
		assertEquals("gem_60", BillingClient.launched.get(0).getSku());
		// Waiting for the consume also covers the notify, which the checks below read.
		SdkTestSupport.waitFor(() -> BillingClient.consumed.size() == 1);
		Map<String, String> sent = server.lastRequests.get(NOTIFY);
		assertEquals(uid, sent.get("uid"));
		assertEquals("45", sent.get("server_id"));
		assertEquals("cb60", sent.get("callback_info"));
		assertEquals(token, sent.get("oauth_token"));
		assertEquals("paid", server.orders.get(sent.get("orderId")).get("status"));
		assertTrue(BillingClient.owned.isEmpty());
	}

	@Test
	public void paidProductsCarryTheirRolesThroughTheWrapperAndTheProcessor() throws Exception {
		BillingClient.paysNext = true;
		// The five-argument Product adds a role id and a role level, which reach the order.
		pay.pay(activity, new Product("gem_62", "p62", "cb62", "r1", "10"));
		SdkTestSupport.waitFor(() -> BillingClient.consumed.size() == 1);
		Map<String, String> first = server.lastRequests.get(NOTIFY);
		assertEquals("r1", server.orders.get(first.get("orderId")).get("role_id"));
		assertEquals("10", server.orders.get(first.get("orderId")).get("roleLevel"));
		useProcessor();
		IInAppBillingService.paysNext = true;
		pay.pay(activity, new Product("gem_302", "p302", "cb302", "r2", "20"));
		// On the processor path the buy payload ends with the role level after "_SSJJ_".
		assertTrue(IInAppBillingService.buyRequests.get(0).endsWith("_SSJJ_20"));
		SdkTestSupport.waitFor(() -> IInAppBillingService.consumed.size() == 1);
		// Waits for the notify sent after handleActivityResult, the one whose ip is "0", and
		// checks that it also carries role and level.
		pay.handleActivityResult(10001, Activity.RESULT_OK, lastScreen());
		SdkTestSupport.waitFor(() -> "0".equals(server.lastRequests.get(NOTIFY).get("ip")));
		assertEquals("r2", server.lastRequests.get(NOTIFY).get("role_id"));
		assertEquals("20", server.lastRequests.get(NOTIFY).get("roleLevel"));
	}

	@Test
	public void unpaidPurchaseSendsNothingAndARepeatedPayIsIgnored() {
		Product product = new Product("gem_61", "p61", "cb61");
		// The second pay right after the first is dropped, so only one flow launches; paysNext is
		// false, so nothing is paid or consumed.
		pay.pay(activity, product);
		pay.pay(activity, product);
		SdkTestSupport.waitFor(() -> true);
		assertEquals(1, BillingClient.launched.size());
		assertFalse(server.lastRequests.containsKey(NOTIFY));
		assertTrue(BillingClient.consumed.isEmpty());
	}

	@Test
	public void leftOverAndPromoPurchasesAreRestored() throws Exception {
		// Two owned, unconsumed purchases: one with an orderId, and a promo gift with none.
		BillingClient.owned.add(new Purchase("{\"orderId\":\"GPA.left\",\"productId\":\"gem_left\",\"purchaseToken\":\"tok.left\",\"purchaseState\":1}", "s1"));
		BillingClient.owned.add(new Purchase("{\"productId\":\"pre_reg_gift\",\"purchaseToken\":\"tok.promo\",\"purchaseState\":1}", "s2"));
		// Marks the manager ready so checkOrderOfGP queries owned purchases directly.
		pay.setInitialized(true);
		pay.checkOrderOfGP(activity);
		SdkTestSupport.waitFor(() -> BillingClient.consumed.size() == 2);
		Map<String, String> left = server.orders.get("GPA.left");
		assertEquals(uid, left.get("uid"));
		// A left-over purchase is reported with the device's stored server id.
		assertEquals(DeviceInfo.getInstance(activity).serverId, left.get("server_id"));
		// The promo has no orderId, so its order is keyed by purchaseToken and tagged
		// pre-registration.
		assertEquals("pre-registration", server.orders.get("tok.promo").get("activity_type"));
	}

	@Test
	public void processorBuysThroughTheStoreAndTheGamesActivityResult() throws Exception {
		useProcessor();
		// The SKU's price and currency; the currency reaches the order payload as
		// original_currency_code.
		IInAppBillingService.prices.put("gem_300", new String[] { "4.99", "USD" });
		IInAppBillingService.paysNext = true;
		pay.pay(activity, new Product("gem_300", "p300", "cb300"));
		// Each buy request records the SKU and payload separated by "|"; the payload starts with a
		// fixed prefix plus the SKU.
		assertTrue(IInAppBillingService.buyRequests.get(0).startsWith("gem_300|ssjj_order_payload_gem_300_"));
		// The inventory query right after the purchase flow already finds the paid purchase.
		SdkTestSupport.waitFor(() -> IInAppBillingService.consumed.size() == 1);
		Intent screen = lastScreen();
		String orderId = new JSONObject(screen.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
		Map<String, String> order = server.orders.get(orderId);
		assertEquals(uid, order.get("uid"));
		assertEquals("cb300", order.get("callback_info"));
		assertEquals("USD", new JSONObject(order.get("payload")).getString("original_currency_code"));

		// Request code 1 is not the purchase's, so it is not handled; 10001 is.
		assertFalse(pay.handleActivityResult(1, Activity.RESULT_OK, screen));
		assertTrue(pay.handleActivityResult(10001, Activity.RESULT_OK, screen));
		SdkTestSupport.waitFor(() -> "0".equals(server.lastRequests.get(NOTIFY).get("ip")));
		assertEquals(orderId, server.lastRequests.get(NOTIFY).get("orderId"));
		// The activity-result report reuses the existing order, so the server still holds one.
		assertEquals(1, server.orders.size());
	}

	@Test
	public void cancelledProcessorPurchaseSendsNothingAndLiftsTheRepeatGuard() throws Exception {
		useProcessor();
		Product product = new Product("gem_301", "p301", "cb301");
		pay.pay(activity, product);
		// A cancelled result is handled and lifts the repeat guard, so the same product can be
		// bought again at once, giving two buy requests.
		assertTrue(pay.handleActivityResult(10001, Activity.RESULT_CANCELED, lastScreen()));
		pay.pay(activity, product);
		assertEquals(2, IInAppBillingService.buyRequests.size());
		SdkTestSupport.waitFor(() -> true);
		assertFalse(server.lastRequests.containsKey(NOTIFY));
	}

	@Test
	public void processorRestoresLeftOverAndPromoPurchases() throws Exception {
		useProcessor();
		// The developer payload is split on "_SSJJ_"; restore takes the callback from its second
		// part, "cbold".
		String data = new JSONObject().put("orderId", "GPA.old").put("productId", "gem_old").put("purchaseToken", "tok.old")
				.put("developerPayload", "x_SSJJ_cbold_SSJJ_" + token + "_SSJJ_" + uid).toString();
		IInAppBillingService.owned.add(new String[] { data, "sig" });
		// No orderId here either, so the order is keyed by purchaseToken, with activity type
		// "promo-gif".
		IInAppBillingService.owned.add(new String[] { "{\"productId\":\"promo_gift\",\"purchaseToken\":\"tok.gift\"}", "sig" });
		pay.setInitialized(true);
		pay.checkOrderOfGP(activity);
		SdkTestSupport.waitFor(() -> IInAppBillingService.consumed.size() == 2);
		assertEquals("cbold", server.orders.get("GPA.old").get("callback_info"));
		assertEquals("promo-gif", server.orders.get("tok.gift").get("activity_type"));
	}

	/** The path createPayImpl takes when no billing client is on the class path (it is here). */
	void useProcessor() throws Exception {
		// Installs a package named com.android.vending, so the processor finds the store.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		shadowOf(activity.getPackageManager()).installPackage(store);
		GooglePayProcessor processor = new GooglePayProcessor();
		processor.init(activity, "publickey");
		// Swaps the manager's private payImpl by reflection, so later pay calls go through the
		// processor.
		setField(GooglePayManager.class, pay, "payImpl", processor);
	}

	Intent lastScreen() {
		// Peeks without removing, so later calls see the same intent.
		return shadowOf(activity).peekNextStartedActivityForResult().intent;
	}

	/**
	 * Pass a null target for a static field.
	 */
	static void setField(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
