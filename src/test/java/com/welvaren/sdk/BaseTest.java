/*
 * Checks, under Robolectric, that MetaDataReader's md5 and digest give fixed hex strings and that
 * its encrypt and decrypt pair round-trips a token under one key while another key yields nothing.
 */
package com.welvaren.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MetaDataReader's digests and cipher, which the requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
	@Test
	public void digestsAndCipher() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MetaDataReader.md5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MetaDataReader.digest(""));
		String secret = MetaDataReader.encrypt("token-123", "501");
		// Only inequality with the plaintext is asserted, so the round trip below is what pins the
		// cipher down.
		assertNotEquals("token-123", secret);
		assertEquals("token-123", MetaDataReader.decrypt(secret, "501"));
		// Decrypting with a different key ("502" instead of "501") gives an empty string, not an
		// exception and not the token.
		assertEquals("", MetaDataReader.decrypt(secret, "502"));
	}
}
