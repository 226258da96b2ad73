/*
 * Computes the MD5 of a file's contents as a 32-character lowercase hex string, or returns an
 * empty string when the file is null or does not exist.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SoftwareManagerIOUtils {

	private static final String MD5 = "MD5";

	public static String getMD5ForFile(File inputFile) throws IOException, NoSuchAlgorithmException {
		if (inputFile != null && inputFile.exists()) {
			byte[] digest = null;
			MessageDigest md = MessageDigest.getInstance(MD5);
			md.reset();
			try (InputStream is = Files.newInputStream(inputFile.toPath());
					DigestInputStream dis = new DigestInputStream(is, md)) {
				byte[] data = new byte[4064];
				int nRead;
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				// Bytes come from the underlying stream rather than the digest stream, so the
				// digest is fed only once, by the update after the loop, with the whole file held
				// in memory.
				while ((nRead = is.read(data, 0, data.length)) != -1) {
					buffer.write(data, 0, nRead);
				}
				md.update(buffer.toByteArray());
			}
			digest = md.digest();
			BigInteger bigInt = new BigInteger(1, digest);
			String md5Hex = bigInt.toString(16);
			// BigInteger drops leading zero digits; a digest whose first byte is 0x0a prints only
			// 31 hex digits, and one zero is put back in front.
			while (md5Hex.length() < 32) {
				md5Hex = "0" + md5Hex;
			}
			return md5Hex;
		}
		return "";
	}
}
