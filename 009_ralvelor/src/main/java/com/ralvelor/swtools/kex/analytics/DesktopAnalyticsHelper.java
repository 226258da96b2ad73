package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Helpers for Desktop Analytics
 *
 */
public class DesktopAnalyticsHelper {
	/** Logger for this class */ 
	private static Logger LOGGER = Logger.getLogger(DesktopAnalyticsHelper.class.getName());

	public static final @NonNull String UNKNOWN = "unknown"; //$NON-NLS-1$

	/**
	 * Initialize {@link DesktopAnalytics} machine-ID from the file.
	 * IF there is no file, create one and write actual machine ID there.
	 *
	 * @param analytics analytics object, not <code>null</code>
	 * @param machineFile file to persist machine-ID, not <code>null</code>
	 *
	 * @throws IOException in case of I/O errors
	 */
	public static void initializeMachineHashFromFile(@NonNull DesktopAnalytics analytics, @NonNull Path machineFile) throws IOException {

		// An existing valid file overrides the ID generated in the DesktopAnalytics constructor,
		// keeping the ID stable across runs.
		if (Files.exists(machineFile)) {
			String id = new String(Files.readAllBytes(machineFile), StandardCharsets.UTF_8);
			// Accepted content is 32 to 64 characters inclusive after UTF-8 decoding, with no NUL.
			// A trailing newline counts toward the length.
			if (id.length() < 32 || id.length() > 64 || id.contains("\0")) { //$NON-NLS-1$
				// Looks like invalid data -> delete old file and write that data here.
				if ( ! Files.deleteIfExists(machineFile)) {
					LOGGER.warning("Cannot delete file " + machineFile.toString()); //$NON-NLS-1$
				}
				// The file is replaced with the freshly generated ID, and the analytics object
				// keeps that same ID.
				Files.write(machineFile, analytics.getMachineID().getBytes(StandardCharsets.UTF_8));
			} else {
				analytics.setMachineID(id);
			}
		} else {
			Files.write(machineFile, analytics.getMachineID().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Collect system and language variables.
	 *
	 * @param product tool ID, not <code>null</code>
	 * @param kind type of environment -- PC, buildserver, ..., not <code>null</code>
	 * @return set of environment descriptive data
	 */
	public static @NonNull String @NonNull [] populateSessionData(@Nullable String product, @Nullable String kind) {
		// Flat key/value pairs in the layout logSessionData expects: 16 elements, 8 pairs. Null
		// product or kind and missing system properties become "unknown".
		return new String[] {
					"product", (product != null)?product:UNKNOWN, //$NON-NLS-1$
					"kind", (kind != null)?kind:UNKNOWN, //$NON-NLS-1$
					"os.arch", System.getProperties().getProperty("os.arch", UNKNOWN), //$NON-NLS-1$ //$NON-NLS-2$
					"os.name", System.getProperties().getProperty("os.name", UNKNOWN), //$NON-NLS-1$ //$NON-NLS-2$
					"os.version", System.getProperties().getProperty("os.version", UNKNOWN), //$NON-NLS-1$ //$NON-NLS-2$
					"language", Locale.getDefault().getLanguage(), //$NON-NLS-1$
					"user.language", System.getProperties().getProperty("user.language", UNKNOWN), //$NON-NLS-1$ //$NON-NLS-2$
					"user.country", System.getProperties().getProperty("user.country", UNKNOWN) //$NON-NLS-1$ //$NON-NLS-2$
				};
	}

}
