/*
 * Decodes a 72-character hex string into 36 bytes, checks them against a CRC32 and extracts a
 * 10-digit string. verify splits the bytes into 32 content bytes and 4 check bytes; on success it
 * copies bytes 0 to 9 into the serial buffer and bytes 10 to 19 into the mac buffer. getMac then
 * permutes each mac byte's bits and subtracts '0'. Call verify before getMac, whose result is
 * cached.
 */
package com.brivetor.stv.autologin;

import java.math.BigInteger;
import java.util.zip.CRC32;

public class CRCSNMAC {

	private byte[] macBytes;
	private byte[] serialBytes;
	private byte[] rawBytes;
	private static String hexInput;
	private boolean verified = false;
	private String mac;

	public CRCSNMAC(String input) {
		this.hexInput = input;
		macBytes = new byte[10];
		serialBytes = new byte[10];
		rawBytes = new byte[36];
	}

	public boolean verify() {
		rawBytes = decodeHex();

		byte content[] = new byte[32];
		byte crc[] = new byte[4];

		for (int i = 0; i < 36; i++)
			if (i < 32)
				content[i] = rawBytes[i];
			else
				crc[i - 32] = rawBytes[i];

		CRC32 crc32 = new CRC32();
		crc32.update(content);// 计算字节串的校验值，
		long tempCrcValue = crc32.getValue();

		boolean verified = true;

		// 每个校验字节与存储的校验字节之和须为 0xFF
		for (int i = 0; i < 4; i++) {
			// Check byte i must complement CRC byte i, taken most significant first. For example,
			// a CRC of 0x12345678 needs stored bytes 0xED, 0xCB, 0xA9, 0x87. The byte cast makes
			// the sum compare modulo 256.
			long tempCrc = (0x000000FF & (tempCrcValue >> (8 * (3 - i))));
			if (((byte) (tempCrc + crc[i])) != ((byte) 0xFF))
				verified = false;
		}

		if (verified) {
			this.verified = verified;
			splitBuffers();
		}

		return verified;
	}

	private static byte[] decodeHex() {
		byte[] source = new byte[36];
		for (int i = 0; i < source.length; i++) {
			String val = (String) hexInput.subSequence(i * 2, i * 2 + 2);
			BigInteger bi = new BigInteger(val, 16);
			source[i] = (byte) bi.intValue();
		}
		return source;
	}

	/**
	 * Moves input bit 3 to output bit 0, 7 to 1, 4 to 2, 0 to 3, 2 to 4, 6 to 5, 5 to 6 and 1 to
	 * 7.
	 */
	private static byte permuteBits(byte input) {
		byte output = 0x0;

		if ((input & 0x08) > 0)
			output |= (byte) 1;
		if ((input & 0x80) > 0)
			output |= 2;
		if ((input & 0x10) > 0)
			output |= 4;
		if ((input & 0x01) > 0)
			output |= 8;
		if ((input & 0x04) > 0)
			output |= 0x10;
		if ((input & 0x40) > 0)
			output |= 0x20;
		if ((input & 0x20) > 0)
			output |= 0x40;
		if ((input & 0x02) > 0)
			output |= 0x80;

		return output;
	}

	private String toDigitString(byte input[], int length) {
		byte output[] = new byte[length];
		String res = "";

		for (int i = 0; i < output.length; i++) {
			output[i] = permuteBits(input[i]);
			// Example: mac byte 0x5C permutes to 0x35, and 0x35 - 0x30 appends "5". Permuted
			// values outside '0' to '9' append other numbers, possibly negative.
			res += ((int) (output[i] - 0x30));
		}

		return res;
	}

	public String getMac() {

		if (mac == null)
			mac = toDigitString(macBytes, 10);
		

		return mac;
	}
	

	private void splitBuffers() {
		for (int i = 0; i < 10; i++) {
			macBytes[i] = rawBytes[i + 10];
			serialBytes[i] = rawBytes[i];
		}
	}	

}
