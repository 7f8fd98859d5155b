package com.welvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvaren.stub.server.StubServer;

import java.util.function.BooleanSupplier;

/**
 * Shared test set-up: the stand-in server on loopback with the SDK's server settings pointed at
 * it, and a wait that runs the main looper while HTTP answers come back.
 */
public final class SdkTestSupport {
	private SdkTestSupport() {
	}

	/** Starts a fresh stand-in server and points SdkConfig and SdkUrls at it. */
	public static StubServer startServer() {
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
}
