/*
 * Loads the whole store from a private app file when constructed and writes it back only when save
 * is called. Values pass through crypt on the way in and out, and crypt rebuilds the AES key on
 * every call from a SHA1PRNG seeded with seedKey, so stored values can be read back only while the
 * generator yields the same key from that seed.
 */
package com.belmetix.mobile.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key-value store for application settings that uses a simple AES
 * encryption for values. Keys are stored in plain text. The settings
 * are kept in memory until saved via a separate call.
 */
public class EncryptedPreferences {

	private String fileName = "belmetix_keys";
	// changing this makes previously stored values unreadable
	private String seedKey = "SEED_PLACEHOLDER";
	/**
	 * Maps plain keys to uppercase hex ciphertext; replaced by a new empty instance before each
	 * load.
	 */
	private Properties properties;

	public EncryptedPreferences(Context context, String preferencesFile) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		fileName = preferencesFile;
		loadStorage(context);
	}

	/**
	 * Encrypting turns the source into bytes in the default charset, runs AES with the provider's
	 * default mode and padding, and hex-encodes the result; decrypting reverses these steps. A
	 * null or malformed source throws, and the callers turn that into null.
	 */
	private String crypt(String source, boolean encrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

		SecureRandom securePseudoRandomNumberGenerator = SecureRandom
				.getInstance("SHA1PRNG");
		securePseudoRandomNumberGenerator.setSeed(seedKey.getBytes());

		// A 128-bit key drawn from the seeded generator, so the same seed gives the same key on
		// both paths.
		keyGenerator.init(128, securePseudoRandomNumberGenerator);
		final byte[] rawAesKey = keyGenerator.generateKey().getEncoded();

		final SecretKeySpec keySpec = new SecretKeySpec(rawAesKey, "AES");
		final Cipher cipher = Cipher.getInstance("AES");

		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
		byte[] result = cipher.doFinal(encrypt ? source.getBytes() : fromHex(source));

		return encrypt ? toHex(result) : new String(result);
	}

	/**
	 * Two hex digits per byte; an odd trailing digit is ignored. "FF" parses to 255, and byteValue
	 * wraps that to -1.
	 */
	private static byte[] fromHex(final String hex) {
		final byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
		}

		return bytes;
	}

	private static String toHex(byte[] buffer) {
		if (buffer == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buffer.length);
		for (int i = 0; i < buffer.length; i++) {
			appendHexByte(result, buffer[i]);
		}

		return result.toString();
	}
    
	private final static String HEX = "0123456789ABCDEF";
	
	private static void appendHexByte(StringBuffer buffer, byte b) {
		// The mask matters because >> keeps the sign: for 0xA5 (-91), b >> 4 is -6, and -6 & 0x0f
		// is 10, giving A, then 5, giving A5.
		buffer.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private void resetProperties() {
          properties = new Properties();
	}

	private void loadStorage(Context context) {
		resetProperties();
		readStorage(context);
	}

	/**
	 * A missing file is logged and leaves the store empty; the stream is closed after loading
	 * either way.
	 */
	private void readStorage(Context context) {
		InputStream input = null;
		try {
			input = context.openFileInput(fileName);
			if (input != null) {
				resetProperties();
				properties.load(input);
			}
		} catch (FileNotFoundException e) {
	          Log.e("Belmetix SDK", "No storage file found");
		} catch (IOException e) {
	          Log.e("Belmetix SDK", "Error reading storage", e);
	        }
		
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				Log.e("Belmetix SDK", "Error closing storage file", e);
			}
		}
	}

	private boolean writeStorage(Context context) {
		boolean result = false;
		OutputStream output = null;
		try {
			output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			if (output != null) {
				properties.store(output, "");
				result = true;
			}
		} catch (FileNotFoundException e) {
			// Creates the missing file and leaves result false, so the second write attempt in
			// save can open it.
			File file = new File(context.getFilesDir(), fileName);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				Log.e("Belmetix SDK", "Error creating storage file", e1);
			}
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error opening storage file", e);
		}

		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				Log.e("Belmetix SDK", "Error closing storage file", e);
			}
		}

		return result;
	}

	/**
	 * Null when the key is absent, because decrypt turns the failing lookup into null, or when
	 * decryption fails.
	 */
	public String getValue(String plainKey) {
		return decrypt(properties.getProperty(plainKey));
	}

	/**
	 * @return the stored keys
	 */
	public Set getKeys() {
		HashSet<String> result = new HashSet<String>();

		Enumeration<?> propNames = properties.propertyNames();
		while (propNames.hasMoreElements()) {
			result.add((String) propNames.nextElement());
		}

		return result;
	}

	public void setValue(String plainKey, String value) {
		// The value is trimmed before encryption; a null value throws, and a failed encryption
		// passes null, which Properties rejects with a NullPointerException.
		properties.setProperty(plainKey, encrypt(value.trim()));
	}

	public boolean save(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		// Writes a second time only when the first attempt returns false, and reports the second
		// attempt's result.
		return writeStorage(context) ? true : writeStorage(context);
	}

	/**
	 * Encrypts plain text to encrypted form.
	 * 
	 * @param plainText text to encrypt
	 * @return hex encoded cipher text, or null on failure
	 */
	protected String encrypt(String plainText) {
		String result = null;
		try {
			result = crypt(plainText, true);
		} catch (Exception e) {}

		return result;

	}

	/**
	 * Decrypts encrypted text to plain text.
	 * 
	 * @param cypherText hex encoded cipher text
	 * @return plain text, or null on failure
	 */
	protected String decrypt(String cypherText) {
		String result = null;
		try {
			result = crypt(cypherText, false);
		} catch (Exception e) {}

		return result;

	}
}
