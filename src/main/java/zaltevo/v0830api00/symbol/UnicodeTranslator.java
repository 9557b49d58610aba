/*
 * Converts between strings and byte arrays holding two bytes per char, high byte first.
 */
package zaltevo.v0830api00.symbol;

public class UnicodeTranslator {

	public static byte[] getBytes(String str) {
		byte[] ret = new byte[2 * str.length()];

		for (int i = 0; i < ret.length / 2; ++i) {
			int bytes = str.charAt(i);

			ret[2 * i] = (byte) (bytes >> 8);
			ret[2 * i + 1] = (byte) bytes;
		}

		return ret;
	}

	public static String getString(byte[] str) {
		char buf[] = new char[str.length / 2];

		for (int i = 0; i < buf.length; ++i) {
			// Masks stop sign extension; bytes 0x00, 0x41 give 'A', and an odd final byte is
			// dropped since buf has length/2 slots.
			int c = (int) (str[2 * i] & 0x000000FF) << 8 | (int) (str[2 * i + 1] & 0x000000FF);
			buf[i] = (char) c;
		}

		return String.copyValueOf(buf);
	}

	/**
	 * Writes exactly padLen chars: longer strings are cut, shorter ones end in zero chars.
	 */
	public static byte[] getZeroPaddedBytes(String str, int padLen) {
		byte[] ret = new byte[2 * padLen];

		for (int i = 0; i < ret.length / 2; ++i) {
			int bytes;

			if (i < str.length()) {
				bytes = str.charAt(i);
			} else {
				bytes = 0;
			}

			ret[2 * i] = (byte) (bytes >> 8);
			ret[2 * i + 1] = (byte) bytes;
		}
		return ret;
	}

}
