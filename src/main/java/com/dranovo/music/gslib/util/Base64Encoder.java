/*
 * Encodes a byte array, or its first lenLimit bytes, as standard Base64 into a padded char array.
 * A static block fills the 64-char alphabet and a 128-entry reverse table.
 */
package com.dranovo.music.gslib.util;

public class Base64Encoder {
	private static char[] alphabet;
	private static byte[] decodeTable;

	static {
		int j;
		alphabet = new char[64];
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c = (char) (c + 1))
			alphabet[i++] = c;
		for (char c = 'a'; c <= 'z'; c = (char) (c + 1))
			alphabet[i++] = c;
		for (char c = '0'; c <= '9'; c = (char) (c + 1))
			alphabet[i++] = c;
		alphabet[i++] = '+';
		alphabet[i++] = '/';

		// Maps each ASCII code to its alphabet index, with -1 for characters outside the alphabet.
		decodeTable = new byte[128];
		for (j = 0; j < decodeTable.length; j++)
			decodeTable[j] = -1;
		for (j = 0; j < 64; j++)
			decodeTable[alphabet[j]] = (byte) j;
	}

	public static char[] encode(byte[] buffer) {
		return encodeLength(buffer, buffer.length);
	}

	public static char[] encodeLength(byte[] buffer, int lenLimit) {
		// r is the number of real characters, ceil(4n/3), and the array is padded to a multiple of
		// 4. For n=1, r=2 and the length is 4, so positions 2 and 3 get '='.
		int r = (lenLimit * 4 + 2) / 3;
		char[] out = new char[((lenLimit + 2) / 3) * 4];
		int i = 0;
		int o = 0;
		while (i < lenLimit) {
			int b0 = buffer[i++] & 0xff;
			// Missing trailing bytes count as zero. A lenLimit above buffer.length throws
			// ArrayIndexOutOfBoundsException.
			int b1 = i < lenLimit ? buffer[i++] & 0xff : 0;
			int b2 = i < lenLimit ? buffer[i++] & 0xff : 0;
			int b3 = b0 >>> 2;
			int b4 = ((b0 & 3) << 4) | (b1 >>> 4);
			int b5 = ((b1 & 0xf) << 2) | (b2 >>> 6);
			int b6 = b2 & 0x3f;
			out[o++] = alphabet[b3];
			out[o++] = alphabet[b4];
			out[o] = o < r ? alphabet[b5] : '=';
			o++;
			out[o] = o < r ? alphabet[b6] : '=';
			o++;
		}
		return out;
	}
}
