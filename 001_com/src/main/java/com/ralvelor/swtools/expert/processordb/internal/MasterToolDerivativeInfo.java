/*
 * Holds the description of one processor master tool: id, producer, family, series, default part
 * number, data subfolder, SW tools data folder and the lists of target products and enabled tools.
 * Paths are resolved against the data directory of the ISupportedDerivativesForSwTools passed in,
 * so getPartNumbers and getVersion read the file system when called, not at construction. The part
 * number list starts with the default part number and grows as getPartNumbers finds further XML
 * files in the subfolder.
 */
package com.ralvelor.swtools.expert.processordb.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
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
 * Implementation class for IProcessorMasterToolInfo.
 */
public class MasterToolDerivativeInfo implements IProcessorMasterToolInfo {

	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(MasterToolDerivativeInfo.class);

	@NonNull
	final String id;

	@NonNull
	final String producer;

	@NonNull
	final String family;

	@NonNull
	final String series;

	@NonNull
	final String defaultPartNumber;

	/**
	 * Mutable list returned as is by getPartNumbers; the scan adds a name only when absent, so
	 * rescans add no duplicates.
	 */
	@NonNull
	final Collection<String> partNumbers = new ArrayList<>();

	/**
	 * While this is false, getPartNumbers rescans the folder on each call.
	 */
	boolean isListVariantsComplete = false;

	@NonNull
	final String relDir;

	@NonNull
	final String swtools_dataID;

	@NonNull
	final String swtools_data_name;

	@Nullable
	SdkComponentsTable sdkComponents;

	@NonNull
	Collection<@NonNull String> targetProducts;

	@NonNull
	Collection<@NonNull String> enabledTools;

	@NonNull
	final ISupportedDerivativesForSwTools derivatives;


	public MasterToolDerivativeInfo(@NonNull String id, @NonNull String producer, @NonNull String family,
			@NonNull String series, @NonNull String defaultVariant, @NonNull String dir, @NonNull String swtools_dataID,
			@NonNull String swtools_dataName, @NonNull Collection<@NonNull String> targetProducts,
			@NonNull Collection<@NonNull String> toolsEnabled, @NonNull ISupportedDerivativesForSwTools derivatives) {
		// Identity strings are interned through StringPool; the folder strings and both
		// collections are kept by reference, so later changes to those collections show through
		// the getters.
		this.id = StringPool.intern(id);
		this.producer = StringPool.intern(producer);
		this.family = StringPool.intern(family);
		this.series = StringPool.intern(series);
		this.defaultPartNumber = StringPool.intern(defaultVariant);
		this.partNumbers.add(defaultPartNumber);
		this.relDir = dir;
		this.swtools_dataID = swtools_dataID;
		this.swtools_data_name = swtools_dataName;
		this.targetProducts = targetProducts;
		this.enabledTools = toolsEnabled;
		this.derivatives = derivatives;
	}


	@Override
	public String toString() {
		return new StringBuilder()
		    .append(id)
		    .append(": ")
		    .append(series)
		    .append(": ")
		    .append((partNumbers.isEmpty() ? defaultPartNumber : partNumbers.toString()))
		    .toString();
	}

	@Override
	public String getId() {
		return this.id;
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
		// Example: with id T1, default part number P1 and files T1.xml, P1.xml, P2.xml and
		// cores_info.xml, the list becomes [P1, P2], since the id, names already listed and
		// cores_info are skipped.
		if (!isListVariantsComplete) {
			File[] xmlDerivatives =
			    SupportedDerivativesForSwTools.listXmlFiles(new File(getDataDir() + File.separator + relDir));
			for (File xmlDeriv : xmlDerivatives) {
				String name = xmlDeriv.getName();
				// The assert checks that the listed files end in .xml when assertions are on; the
				// substring then strips that four-character suffix.
				assert name.endsWith(".xml");
				name = name.substring(0, name.length() - ".xml".length());
				if (!id.equals(name) && !partNumbers.contains(name)) {
					if (!"cores_info".equals(name)) {
						partNumbers.add(name);
					}
				}
			}
		}
		return partNumbers;
	}


	@Override
	public @NonNull String getSWToolsDataFolderID() {
		return swtools_dataID;
	}


	@Override
	public @NonNull String getSWToolsDataFolderName() {
		return swtools_data_name;
	}

	@Override
	public @NonNull String getSeries() {
		return series;
	}

	@Override
	public String getVersion() {
		File f = new File(
		    getDataDir() + File.separator + this.relDir + File.separator + "processor.properties");
		// A missing processor.properties, a missing version key and a read failure all give
		// ZERO_VERSION; only the failure is logged.
		if (!f.exists()) {
			return VersionUtils.ZERO_VERSION;
		}
		try (InputStream is = new FileInputStream(f)){
			Properties properties = new Properties();
			properties.load(is);
			String version = properties.getProperty("version", VersionUtils.ZERO_VERSION);
			assert version != null;
			return version;
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return VersionUtils.ZERO_VERSION;
	}

	@Override
	public String getFamily() {
		return family;
	}


	@Override
	public @NonNull String getProducer() {
		return this.producer;
	}

	public @NonNull String getDataDir() {
		return derivatives.getDataDir();
	}
	
	@Override
	public @NonNull Collection<@NonNull String> getTargetProducts() {
		// A new wrapper is made on each call around the stored collection.
		return CollectionsUtils.unmodifiableCollection(targetProducts);
	}
	
	@Override
	public @NonNull Collection<@NonNull String> getEnabledTools() {
		return CollectionsUtils.unmodifiableCollection(enabledTools);
	}
}
