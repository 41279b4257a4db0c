/*
 * Returns the SHA-256 of the password's UTF-8 bytes as lower-case hex; equal passwords give equal
 * strings.
 */
package com.elterio.actmemo.lock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One-way hash of a password: SHA-256 as lower-case hex. */
public final class PasswordHasher {

	private PasswordHasher() {
	}

	public static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps each byte's leading zero, so every byte gives exactly two characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
