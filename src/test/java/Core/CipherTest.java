/*
 * Checks CipherDecoder with the key "0123456789abcdef". encode and decode round-trip on their own.
 * Plaintexts that share their leading bytes give the same leading output. Another key does not
 * give the text back.
 */
package Core;

import static org.junit.Assert.*;

import org.junit.Test;

public class CipherTest {

	@Test
	public void decodeUndoesEncode() throws Exception {
		CipherDecoder cipher = new CipherDecoder("0123456789abcdef".getBytes());
		// The lengths 0, 1, 7, 8 and 9 fall on both sides of an 8-byte boundary, and the last text
		// is multi-byte UTF-8.
		String[] texts = { "", "a", "1234567", "12345678", "123456789", "Điểm cao: 7 viên ngọc rồng" };
		for (int i = 0; i < texts.length; i++) {
			byte[] encoded = cipher.encode(texts[i].getBytes("UTF-8"));
			assertEquals(texts[i], new String(cipher.decode(encoded), "UTF-8"));
			// A fresh decoder with the same key must also decode, so no state carries over from
			// encode.
			assertEquals(texts[i], new String(new CipherDecoder("0123456789abcdef".getBytes()).decode(encoded), "UTF-8"));
		}
	}

	@Test
	public void theTextIsALengthThenWholeBlocksInEcbUnderTheKey() throws Exception {
		CipherDecoder cipher = new CipherDecoder("0123456789abcdef".getBytes());
		String a = new String(cipher.encode("same8by!tail one".getBytes()));
		String b = new String(cipher.encode("same8by!tail two".getBytes()));
		assertEquals("AAAAE", a.substring(0, 5));
		// The two texts share only their first 8 bytes, and that is enough for their first 16
		// output characters to match.
		assertEquals(a.substring(0, 16), b.substring(0, 16));
		assertFalse(a.equals(b));
		assertEquals(28, a.length());

		byte[] other = new CipherDecoder("fedcba9876543210".getBytes()).decode(a.getBytes());
		assertEquals(16, other.length);
		assertFalse("same8by!tail one".equals(new String(other)));
		// A decoder made without a key turns this fixed 16-character string into 6 bytes.
		assertEquals(6, new CipherDecoder().decode("AAAABuL3EDFeTmgD".getBytes()).length);
	}
}
