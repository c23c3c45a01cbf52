/*
 * Encrypts byte arrays into Base64 text with XTEA under a 128-bit key, and decrypts them back. The
 * key is built once, in the constructor. encode writes a length header, copies the data after it,
 * enciphers each 8-byte block in place and Base64-encodes the result. decode undoes those steps
 * and trims the output to the header's length. getInt and putInt keep every word big-endian, for
 * the key, the header and the blocks alike.
 */
package Core;

// XTEA (64-bit blocks, 128-bit key) in ECB over the text form:
// Base64 of a 4-byte big-endian length, then the data padded with zeros to whole 8-byte blocks
public final class CipherDecoder {
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 32;

	private int[] key = new int[4];

	public CipherDecoder() {
		this(new byte[16]);
	}

	// the first 16 bytes of keyBytes, zero-padded
	public CipherDecoder(byte[] keyBytes) {
		// Packs bytes big-endian into four words: byte i goes to word i/4 at shift 24 - 8*(i%4),
		// so byte 5 lands in bits 16-23 of key[1].
		for (int i = 0; i < 16 && i < keyBytes.length; i++)
			key[i >> 2] |= (keyBytes[i] & 0xFF) << (24 - ((i & 3) << 3));
	}

	public final byte[] encode(byte[] data) {
		// Rounds up to whole blocks: 10 bytes give 2 blocks, so a 20-byte buffer whose last 6
		// bytes stay zero.
		int blocks = (data.length + 7) >> 3;
		byte[] out = new byte[4 + (blocks << 3)];
		putInt(out, 0, data.length);
		System.arraycopy(data, 0, out, 4, data.length);
		for (int i = 0; i < blocks; i++)
			crypt(out, 4 + (i << 3), true);
		return toBase64(out);
	}

	public final byte[] decode(byte[] text) {
		byte[] in = fromBase64(text);
		if (in.length < 4)
			return new byte[0];
		// Only whole blocks after the header are deciphered; a trailing partial block is left as
		// it is.
		for (int off = 4; off + 8 <= in.length; off += 8)
			crypt(in, off, false);
		int length = getInt(in, 0);
		// A header that is negative or longer than the data falls back to all bytes after the
		// header.
		if (length < 0 || length > in.length - 4)
			length = in.length - 4;
		byte[] out = new byte[length];
		System.arraycopy(in, 4, out, 0, length);
		return out;
	}

	private void crypt(byte[] b, int off, boolean encrypt) {
		int v0 = getInt(b, off);
		int v1 = getInt(b, off + 4);
		if (encrypt) {
			int sum = 0;
			for (int i = 0; i < ROUNDS; i++) {
				v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
				sum += DELTA;
				v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
			}
		} else {
			// Starts from the wrapped sum that 32 encrypt rounds reach, and undoes the two
			// half-steps in reverse order.
			int sum = DELTA * ROUNDS;
			for (int i = 0; i < ROUNDS; i++) {
				v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
				sum -= DELTA;
				v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
			}
		}
		putInt(b, off, v0);
		putInt(b, off + 4, v1);
	}

	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	private static byte[] toBase64(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xFF) << 16;
			if (i + 1 < data.length)
				n |= (data[i + 1] & 0xFF) << 8;
			if (i + 2 < data.length)
				n |= data[i + 2] & 0xFF;
			for (int j = 0; j < 4; j++)
				sb.append(i + j - 1 < data.length ? BASE64.charAt((n >> (18 - 6 * j)) & 63) : '=');
		}
		return sb.toString().getBytes();
	}

	private static byte[] fromBase64(byte[] text) {
		byte[] out = new byte[text.length * 3 / 4];
		int count = 0, bits = 0, n = 0;
		for (int i = 0; i < text.length; i++) {
			// Skips characters outside the alphabet, '=' among them; once 8 bits are held, a byte
			// is emitted from just above the leftover bits.
			int v = BASE64.indexOf(text[i]);
			if (v < 0)
				continue;
			n = (n << 6) | v;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out[count++] = (byte) (n >> bits);
			}
		}
		byte[] result = new byte[count];
		System.arraycopy(out, 0, result, 0, count);
		return result;
	}
}
