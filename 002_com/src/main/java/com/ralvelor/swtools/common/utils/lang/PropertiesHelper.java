package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reading and writing of properties files.
 */
public class PropertiesHelper {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(PropertiesHelper.class);

	private PropertiesHelper() {
		// static methods only
	}

	/**
	 * Loads the properties file.
	 * @param file properties file
	 * @return the loaded properties, or null when the file does not exist or cannot be read
	 */
	@SuppressWarnings("nls")
	public static @Nullable Properties getPropertiesFile(@NonNull File file) {
		if (!file.isFile()) {
			return null;
		}
		try (InputStream input = new FileInputStream(file)) {
			Properties properties = new Properties();
			properties.load(input);
			return properties;
		} catch (IOException | IllegalArgumentException e) {
			LOGGER.log(Level.SEVERE, "Cannot read properties file " + file, e);
			return null;
		}
	}

	/**
	 * Stores the properties into the file; missing parent folders are created.
	 * @param properties properties to store
	 * @param fileName path of the file
	 * @param comments comment written at the top of the file, or null for none
	 * @return true if the file was written; false (the reason is logged) otherwise
	 */
	@SuppressWarnings("nls")
	public static boolean writePropertiesFile(@NonNull Properties properties, @NonNull String fileName,
			@Nullable String comments) {
		File file = new File(fileName);
		UtilsFile.forceDirectories(file.getParentFile());
		try (OutputStream output = new FileOutputStream(file)) {
			properties.store(output, comments);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot write properties file " + fileName, e);
			return false;
		}
	}
}
