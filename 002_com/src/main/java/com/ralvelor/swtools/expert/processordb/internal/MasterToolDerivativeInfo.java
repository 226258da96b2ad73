/*
 * Describes one processor derivative: its interned identity strings, the SDK it belongs to, its
 * data subdirectory and the tools and products it targets. The base data directory comes from the
 * shared derivatives database passed to the constructor. Part numbers start with the default one
 * and grow by scanning the XML files in the data subdirectory, or in an external MCU data
 * directory when the base one has none. Version values are read on each call from property files
 * in the processor root directory.
 */
package com.ralvelor.swtools.expert.processordb.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Master tool derivative info
 */
public class MasterToolDerivativeInfo implements IProcessorMasterToolInfo {

	@NonNull private static final Logger LOGGER = LogManager.getLogger(MasterToolDerivativeInfo.class);

	@Override
	public String toString() {
		// Prints the part-number list when it has entries, for example "A1: S1: [P1, P2]", and the
		// default part number otherwise.
		return id + ": " + series + ": " + (!partNumbers.isEmpty() ? partNumbers.toString() : defaultPartNumber);
	}
	

	@NonNull final String id;
	@NonNull final String producer;
	@NonNull final String family;
	@NonNull final String series;
	@NonNull final String defaultPartNumber;
	public MasterToolDerivativeInfo(
			@NonNull String id,
			@NonNull String producer,
			@NonNull String family, 
			@NonNull String series,
			@NonNull String defaultVariant,
			@NonNull String dir,
			@NonNull String sdkVersion,
			@NonNull String sdkName,
			@NonNull Collection<@NonNull String> targetProducts,
			@NonNull Collection<@NonNull String> enabledTools,
			@NonNull ISupportedDerivativesForSwTools derivatives
			) {
		// Interning lets instances with equal identity strings share a single string object.
		this.id = StringPool.intern(id);
		this.producer = StringPool.intern(producer);
		this.family = StringPool.intern(family);
		this.series = StringPool.intern(series);
		this.defaultPartNumber = StringPool.intern(defaultVariant);
		// The default part number is placed first, so getPartNumbers lists it before any part
		// number found on disk.
		this.partNumbers.add(this.defaultPartNumber);
		this.relDir = dir;
		this.sdkVersion = sdkVersion;
		this.sdkName = sdkName;
		this.targetProducts = targetProducts;
		this.enabledTools = enabledTools;
		this.derivatives = derivatives;
	}

	
	/** list of all partnumbers of the variants of this processor */
	@NonNull final Collection<String> partNumbers = new ArrayList<>();
	
	/** set to true, if the list of variants are already read */
	boolean isListVariantsComplete = false;

	@NonNull final String relDir;

	@NonNull final String sdkVersion;

	@NonNull final String sdkName;

	@Nullable
	SdkComponentsTable sdkComponents;



	@NonNull Collection<@NonNull String> targetProducts;

	@NonNull Collection<@NonNull String> enabledTools;

	@NonNull final ISupportedDerivativesForSwTools derivatives;



	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getSubDir() {
		return relDir;
	}

	@Override
	public String getDefaultPartNumber() {
		return defaultPartNumber;
	}

	@Override
	public Collection<String> getPartNumbers() {

		// The directory is scanned again on every call while the flag is false; the contains check
		// keeps repeated scans from adding duplicates.
		if (isListVariantsComplete == false) {
			String externalDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(getId(), getSdkVersion());
			String dataDir;
			// The external directory is used only when one exists and the base data directory has
			// no part-number XML for this subdirectory; otherwise the base directory is scanned.
			if (externalDataDir != null && !arePartNumbersAvailable(getDataDir())) {
				dataDir = externalDataDir;
			} else {
				dataDir = getDataDir();
			}
			for (File xmlDeriv : SupportedDerivativesForSwTools
					.listXmlFiles(new File(dataDir + File.separator + this.relDir))) {
				String name = xmlDeriv.getName();
				// Files whose names do not end in ".xml" are skipped; "P1.xml" becomes "P1".
				if (name.endsWith(".xml")) {
					name = name.substring(0, name.length() - 4); // cut ".xml"
				} else {
					continue;
				}
				// The file named after the id and "cores_info" are not part numbers. With id "X"
				// and files X.xml, cores_info.xml and P1.xml, only "P1" is added.
				if (!this.id.equals(name) && !this.partNumbers.contains(name) && !"cores_info".equals(name)) {
					this.partNumbers.add(name);
				}
			}
		}
		return this.partNumbers;
	}

	/**
	 * Returns true at the first XML file that is neither the id file nor cores_info, and false for
	 * an empty or missing listing.
	 */
	private boolean arePartNumbersAvailable(String dataDir) {
		for (File xmlDeriv : SupportedDerivativesForSwTools.listXmlFiles(new File(dataDir + File.separator + this.relDir))) {
			String name = xmlDeriv.getName();
			// Assumes every name from listXmlFiles ends in ".xml"; the assert is checked only when
			// assertions are enabled.
			assert name.endsWith(".xml");
			name = name.substring(0, name.length() - 4); // cut ".xml"
			if (!this.id.equals(name) && !"cores_info".equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public @NonNull
	String getSdkVersion() {
		return sdkVersion;
	}

	@Override
	public @NonNull
	String getSdkName() {
		return sdkName;
	}

	@Override
	public @NonNull
	String getSeries() {
		return series;
	}

	/**
	 * 
	 * @return - processor root directory
	 */
	public File getProcessorRootDir() {
		// Resolves to the base data directory joined with the subdirectory, and never to the
		// external MCU directory.
		return new File(getDataDir() + File.separator + this.relDir);
	}
	
	/**
	 * Return the version of the processor from processor.properties file located in the processor root directory. If file not found, the version "0.0.0" will be returned.
	 */
	@Override
	public String getVersion() {

		File processorPropertiesFile = new File(getProcessorRootDir(), "processor.properties");
		// A missing file or a missing "version" key gives "0.0.0"; a read error is logged and also
		// falls back to "0.0.0".
		if (processorPropertiesFile.exists()) {
			try (InputStream inputStream = new FileInputStream(processorPropertiesFile)) {
				Properties properties = new Properties();
				properties.load(inputStream);
				String version = properties.getProperty("version", "0.0.0");
				assert version != null;
				return version;
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return "0.0.0";
	}

	@Override
	public String getFamily() {
		return family;
	}

	/**
	 * Return the version of the used api from frozen_api.properties file located in the processor root directory. If file not found, null will be returned.
	 */
	@Override
	public @Nullable
	String getFrozenApiVersion() {

		File frozenApiPropertiesFile = new File(getProcessorRootDir(), "frozen_api.properties");
		if (frozenApiPropertiesFile.exists()) {
			try (InputStream inputStream = new FileInputStream(frozenApiPropertiesFile)) {
				Properties properties = new Properties();
				properties.load(inputStream);
				// Yields null when the file has no "api" key.
				return properties.getProperty("api", null);
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return null;
	}

	@Override
	public @NonNull
	String getProducer() {
		return producer;
	}

	public @NonNull
	String getDataDir() {
		// Delegated to the shared derivatives database on each call, so every path built here
		// follows that database's current data directory.
		return derivatives.getDataDir();
	}

	@Override
	public @NonNull
	Collection<@NonNull String> getTargetProducts() {
		// Callers get a read-only view rather than the collection handed to the constructor.
		return CollectionsUtils.unmodifiableCollection(targetProducts);
	}

	@Override
	public @NonNull
	Collection<@NonNull String> getEnabledTools() {
		return CollectionsUtils.unmodifiableCollection(enabledTools);
	}

}
