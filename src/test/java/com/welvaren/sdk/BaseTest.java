package com.welvaren.sdk;

import static org.junit.Assert.*;

import android.os.Looper;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stub.server.StubServer;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base the jobs rest on: the HTTP client and MetaDataReader's digests and cipher. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
	@Test
	public void httpClientSendsTheBodyAndAnswersOnTheMainThread() {
		StubServer server = SdkTestSupport.startServer();
		server.passwords.put("alice@mail.com", "secret1");
		server.uids.put("alice@mail.com", "501");
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", "alice@mail.com");
		params.addBodyParameter("password", "secret1");
		final SsjjHaiWaiParams[] answer = new SsjjHaiWaiParams[1];
		final boolean[] onMain = new boolean[1];
		new HttpClient().send(RuntimeEnvironment.getApplication(), HttpMethod.POST, SdkConfig.baseUrl + "user/entry/login", params,
				(code, msg, p) -> {
					onMain[0] = Looper.myLooper() == Looper.getMainLooper();
					answer[0] = p;
				});
		SdkTestSupport.waitFor(() -> answer[0] != null);
		server.stop();
		assertTrue(onMain[0]);
		assertEquals("secret1", server.lastRequests.get("user/entry/login").get("password"));
		assertTrue(answer[0].get("result").contains("\"code\":0"));
	}

	@Test
	public void digestsAndCipher() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MetaDataReader.md5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MetaDataReader.digest(""));
		String secret = MetaDataReader.encrypt("token-123", "501");
		assertNotEquals("token-123", secret);
		assertEquals("token-123", MetaDataReader.decrypt(secret, "501"));
		assertEquals("", MetaDataReader.decrypt(secret, "502"));
	}
}
