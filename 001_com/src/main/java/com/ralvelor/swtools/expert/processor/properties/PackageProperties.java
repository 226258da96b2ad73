/*
 * Resolves property references that start with "$part." to values read from a per-processor
 * package properties file in the processor database data directory. getProperty strips the prefix
 * and calls getProperties, which looks up the processor's master tool info, checks a shared cache
 * and, on a miss, builds the file path and loads it under a class-wide lock. Loaded Properties are
 * cached per processor behind soft references, so the garbage collector may drop them and a later
 * call reloads the file.
 */
package com.ralvelor.swtools.expert.processor.properties;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PackageProperties {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(PackageProperties.class);

	/**
	 * Keyed by IMcuIdentification, so lookups depend on that type's equals and hashCode. A cleared
	 * SoftReference returns null from get(), which the caller treats as a cache miss.
	 */
	private static @NonNull Map<@NonNull IMcuIdentification, SoftReference<@NonNull Properties>> PROPERTIES_CACHE = new ConcurrentHashMap<>();

	private static final @NonNull String PACKAGE_PREFIX = "$part.";

	private PackageProperties() {

	}

	private static @NonNull Properties getProperties(@NonNull IMcuIdentification processor) {
		ISupportedDerivativesForSwTools dbi = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

		IProcessorMasterToolInfo masterTool = dbi.getProcessorMasterToolInfo(processor.getMcu(),
				processor.getSdkVersion());

		// Checked only when assertions are enabled; without them a null master tool goes on to
		// getDbFileName.
		assert (masterTool != null) : "Not valid processor: " + processor.getMcu() + " sdk:" + processor.getSdkVersion();

		SoftReference<@NonNull Properties> temp = PROPERTIES_CACHE.get(processor);
		@Nullable
		Properties p = temp != null ? temp.get() : null;

		if (p == null) {
			synchronized (PackageProperties.class) {
				String dataDir = dbi.getDataDir();
				String file = dataDir + File.separator
						+ dbi.getDbFileName(masterTool, processor.getPackage(), "package_properties", 1, 0);
				File propertiesFile = new File(file);
				p = new Properties();
				// If the file is absent or fails to load, p is an empty Properties that is never
				// cached, so every lookup returns null and the next call tries to load the file
				// again.
				if (propertiesFile.exists()) {
					try (InputStream is = new FileInputStream(file);) {
						p.load(is);
						PROPERTIES_CACHE.put(processor, new SoftReference<>(p));
					} catch (IOException e) {
						LOGGER.log(Level.WARNING, "Not able to parse properties file for " + processor.toString(), e);
					}
				}
			}
		}
		return p;
	}

	public static @Nullable Object getProperty(@NonNull String propertyReference,
			@NonNull IMcuIdentification processor) {
		if (propertyReference.startsWith(PACKAGE_PREFIX)) {
			// For example "$part.pinCount" becomes the key "pinCount"; replace removes every
			// occurrence of the prefix, not just the leading one.
			String key = propertyReference.replace(PACKAGE_PREFIX, "");
			Properties p = getProperties(processor);
			return p.getProperty(key);
		}
		// References without the prefix return null without touching the database or the cache.
		return null;
	}

}
