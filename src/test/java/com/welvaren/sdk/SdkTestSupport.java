package com.welvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared test set-up: the stand-in server on loopback with the SDK's server settings pointed at
 * it, and a wait that runs the main looper while HTTP answers come back.
 */
public final class SdkTestSupport {
	private SdkTestSupport() {
	}

	/** Starts a fresh stand-in server, points SdkConfig and SdkUrls at it and gives the app its channel meta-data. */
	public static StubServer startServer() {
		Application app = RuntimeEnvironment.getApplication();
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null) info.metaData = new Bundle();
		info.metaData.putString("com.welvaren.channelId", "channel_1");
		StubServer server = StubServer.start();
		SdkConfig.baseUrl = server.baseUrl();
		SdkUrls.apiBaseUrl = server.baseUrl();
		SdkUrls.webBaseUrl = server.baseUrl();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game's login listener: keeps what onComplete got. */
	public static class LoginListener implements WelvarenDialogListener {
		public Bundle got;

		public void onComplete(Bundle values) {
			got = values;
		}

		public void onError(DialogError e) {
		}

		public void onWelvarenException(WelvarenException e) {
		}

		public void onCancel() {
		}
	}

	/** Starts the SDK from the game's Activity, asks for login and logs in as a guest from the panel. */
	public static Bundle startAsGuest(Activity activity, String clientId, String region) {
		WelvarenSDK.getInstance().init(activity, clientId, "key", region);
		LoginListener listener = new LoginListener();
		WelvarenSDK.getInstance().login(listener);
		LoginManager.getInstance().openQuickLogin();
		waitFor(() -> listener.got != null);
		return listener.got;
	}
}
