package com.ralvelor.swtools.kex.utils;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Miscellaneous helpers of the KEx library: strings, hashes, files.
 */
public class MiscUtils {

	static final Logger LOGGER = Logger.getLogger(MiscUtils.class.getName());

	private static final String SHA_256 = "SHA-256";
	private static final char CSV_SEPARATOR = ',';
	private static final char CSV_QUOTE = '"';

	private MiscUtils() {
		super();
	}

	/**
	 * Returns the given string, or an empty string for null.
	 */
	public static @NonNull String safeString(@Nullable String value) {
		return value == null ? "" : value;
	}

	/**
	 * Makes the file or directory writable for its owner, e.g. after it was extracted from a
	 * read-only source.
	 *
	 * @return true if the file is writable afterwards
	 */
	public static boolean makeFileWritable(@NonNull File file) {
		if (file.canWrite()) {
			return true;
		}
		if (!file.setWritable(true)) {
			LOGGER.log(Level.WARNING, "Cannot make file writable: {0}", file);
			return false;
		}
		return true;
	}

	/**
	 * Returns the bytes as lower-case hex digits, two for each byte.
	 */
	private static @NonNull String toHexString(byte @NonNull [] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return safeString(sb.toString());
	}

	/**
	 * Computes SHA-256 of the whole stream. The stream is read to its end but not closed.
	 *
	 * @return hex string of the hash, or null when SHA-256 is not available
	 * @throws IOException when the stream cannot be read
	 */
	public static @Nullable String computeSha256(@NonNull InputStream is) throws IOException {
		final MessageDigest md;
		try {
			md = MessageDigest.getInstance(SHA_256);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		byte[] buffer = new byte[8192];
		int read;
		while ((read = is.read(buffer)) != -1) {
			md.update(buffer, 0, read);
		}
		byte[] digest = md.digest();
		assert digest != null;
		return toHexString(digest);
	}

	/**
	 * Computes SHA-256 of the UTF-8 bytes of the text.
	 *
	 * @return hex string of the hash; when SHA-256 is not available, the hash code of the text
	 */
	public static @NonNull String computeSha256(@NonNull String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(SHA_256);
			byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
			assert digest != null;
			return toHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return safeString(String.valueOf(text.hashCode()));
		}
	}

	/**
	 * Generates an identification of this computer from its host name and the hardware addresses
	 * of its network interfaces (loopback and virtual ones left out, sorted so the order of the
	 * interfaces does not matter). The same computer gives the same text on each call.
	 */
	public static @NonNull String generateMachineId() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			LOGGER.log(Level.FINE, e.getMessage(), e);
		}
		List<String> addresses = new ArrayList<>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (networkInterface.isLoopback() || networkInterface.isVirtual()) {
					continue;
				}
				byte[] mac = networkInterface.getHardwareAddress();
				if (mac != null && mac.length > 0) {
					addresses.add(toHexString(mac));
				}
			}
		} catch (SocketException e) {
			LOGGER.log(Level.FINE, e.getMessage(), e);
		}
		Collections.sort(addresses);
		for (String address : addresses) {
			sb.append(CSV_SEPARATOR).append(address);
		}
		sb.append(CSV_SEPARATOR).append(System.getProperty("os.name")); //$NON-NLS-1$
		sb.append(CSV_SEPARATOR).append(System.getProperty("os.arch")); //$NON-NLS-1$
		return safeString(sb.toString());
	}

	/**
	 * Joins values into one CSV line. A value holding a comma, a quote or a line break is put in
	 * quotes, with its quotes doubled; null is written as an empty value.
	 */
	public static @NonNull String joinCsvValues(@Nullable String... values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(CSV_SEPARATOR);
			}
			String value = safeString(values[i]);
			if (value.indexOf(CSV_SEPARATOR) >= 0 || value.indexOf(CSV_QUOTE) >= 0 || value.indexOf('\n') >= 0
					|| value.indexOf('\r') >= 0) {
				sb.append(CSV_QUOTE).append(value.replace("\"", "\"\"")).append(CSV_QUOTE); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sb.append(value);
			}
		}
		return safeString(sb.toString());
	}
}
