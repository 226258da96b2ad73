package com.ralvelor.swtools.expert.processor.properties;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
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

/**
 * @Description: get the properties to configuration of processor dependent functionality of Expert
 */
public class PackageProperties {

	/**
	 * logger for private use
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PackageProperties.class);

	/**
	 * cashing of processor properties.
	 */
	@NonNull
	private static final Map<@NonNull IMcuIdentification, SoftReference<@NonNull Properties>> PROPERTIES_CACHE = new ConcurrentHashMap<>();

	/**
	 * prefix of property to chracterize property read from package
	 */
	@NonNull
	private static final String PACKAGE_PREFIX = "$part."; //$NON-NLS-1$

	/**
	 * constructor to disable initialisation
	 */
	private PackageProperties() {
		// private none public constructor
	}
	/**
	 * Gets package properties for requested processor.
	 *
	 * @param processor processor identification
	 * @return properties for requested processor.
	 */
	@NonNull
	private static Properties getProperties(@NonNull IMcuIdentification processor) {
		// The cache holds soft references, so the garbage collector may clear an entry under
		// memory pressure; a cleared or absent entry both read as null here and trigger a reload
		// from disk.
		SoftReference<@NonNull Properties> propertiesRef = PROPERTIES_CACHE.get(processor);
		@Nullable Properties properties = propertiesRef != null ? propertiesRef.get() : null;
		if (properties == null) {
			ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(processor.getMcu(), processor.getSdkVersion());
			assert info != null : "Not valid processor: " + processor.getMcu() + " sdk:" + processor.getSdkVersion();
			// Loading runs under the class lock, but the cache is not checked again inside it, so
			// threads that miss at the same time each load the file and the last put wins.
			synchronized (PackageProperties.class) {
				String dataDir = derivatives.getDataDir();
				String path = dataDir + File.separator + derivatives.getDbFileName(info, processor.getPackage(), AProcessorFilterForSwTools.DB_TYPE_PACKAGE_PROPERTIES);
				File propertiesFile = new File(path);
				properties = new Properties();
				// A missing or unparsable file yields an empty Properties that is never cached, so
				// every later call tries the file again.
				if (propertiesFile.exists()) {
					try (InputStream input = new FileInputStream(path)) {
						properties.load(input);
						PROPERTIES_CACHE.put(processor, new SoftReference<>(properties));
					} catch (IOException e) {
						LOGGER.log(Level.WARNING, "Not able to parse properties file for " + processor.toString(), e); //$NON-NLS-1$
					}
				}
			}
		}
		return properties;
	}

	/**
	 * Gets property value from properties loaded for processor.
	 *
	 * @param key property key
	 * @param processor processor identification
	 * @return property value
	 */
	@Nullable
	public static Object getProperty(@NonNull String key, @NonNull IMcuIdentification processor) {
		if (key.startsWith(PACKAGE_PREFIX)) {
			// Strips the marker before the lookup, e.g. "$part.pins" becomes "pins".
			String propertyKey = key.replace(PACKAGE_PREFIX, ""); //$NON-NLS-1$
			Properties properties = getProperties(processor);
			return properties.getProperty(propertyKey);
		}
		// Keys without the prefix return null without touching the cache or the disk.
		return null; // this is not for Package Properties
	}

	/**
	 * Gets information if key is reading from properties.
	 *
	 * @param key key
	 * @return true if it is property, false if not
	 */
	public static boolean isProperty(@NonNull String key) {
		return key.startsWith(PACKAGE_PREFIX);
	}
}
