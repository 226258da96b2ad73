/*
 * Reads a per-processor, per-package peripheralsClocksMapping.xml into a list of Entry key/value
 * pairs and copies them into the shared peripheral-clock map held by AsrImporterHelper. The static
 * loader builds the file path from the shared configuration (MCU, SDK version, package) and the
 * processor database. It deserializes the file with Simple XML into a temporary instance and fills
 * the map only while that map is still empty. Instances themselves just carry the inline entry
 * list and compare by it.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.asr.convertor.AsrImporterHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * A class representing peripheralsClocksMapping.xml's entries for a specific processor.
 */
@Root(name = "peripherals_clocks_mappings")
public class PeripheralsClocksMappings
{
	private static final Logger LOGGER = LogManager.getLogger(PeripheralsClocksMappings.class);

    private static final String PERIPHERAL_CLOCKS_MAPPING_FILE_NAME = "peripheralsClocksMapping.xml";

	/**
	 * Inline list: each Entry element sits directly under the root element with no wrapper.
	 */
	@ElementList(type = Entry.class, required = true, inline = true)
	private List<Entry> entries;

	@SuppressWarnings("unused")
	protected PeripheralsClocksMappings()
	{
		this(new ArrayList<Entry>());
	}

	public PeripheralsClocksMappings(List<Entry> entries)
	{
		this.entries = entries;
	}

	/**
     * Performs loading of peripherals clocks file (peripheralsClocksMapping.xml)
     * from the data folder of the selected processor and package.
     */
	public static void loadClocksPeripheralsMappingFile()
	{
    	// lookup peripherals clocks mapping xml file
        ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
		String clocksMappingFilePath;
        String mcu = commonConfig.getMcu();
        String sdkVersion = commonConfig.getSdkVersion();

		IProcessorMasterToolInfo processorMasterToolInfo = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(mcu, sdkVersion);

		// An MCU and SDK version pair that the processor database does not know yields null. Then
		// nothing is loaded and nothing is logged.
		if (processorMasterToolInfo != null) {
			String mcuDataDir = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();
			String subDir = processorMasterToolInfo.getSubDir();
			String selectedMcuPackage = commonConfig.getPackage();
			// Example: data dir "data", subdir "procA" and package "pkg1" give
			// data/procA/pkg1/peripheralsClocksMapping.xml where the separator is /.
			clocksMappingFilePath = mcuDataDir + File.separator + subDir + File.separator + selectedMcuPackage + File.separator + PERIPHERAL_CLOCKS_MAPPING_FILE_NAME;

			File clocksMappingFile = new File(clocksMappingFilePath);

			// A missing path, or one naming a directory, is skipped without a log message, leaving
			// the shared map as it was.
			if (clocksMappingFile.exists() && clocksMappingFile.isFile()) {
				try {
					// try-with-resources closes the stream even when parsing fails, and the outer
					// catch then handles errors from both opening and parsing.
					try (InputStream configClassesInStr = UtilsDecryption.getFileInputStream(clocksMappingFile)) {
						Serializer serializer = new Persister();
						PeripheralsClocksMappings peripheralsClocksMappings = serializer.read(PeripheralsClocksMappings.class, configClassesInStr);

						Map<String, String> peripheralsClocksMapping = AsrImporterHelper.getInstance().getPeripheralClocksMapping();
						// Filling only an empty map makes repeat calls harmless: the first
						// successful load wins and later files are not merged in. Within one file,
						// a repeated key ends with the last entry's value, because Map.put
						// replaces.
						if (peripheralsClocksMapping.isEmpty()) {
							for (Entry entry : peripheralsClocksMappings.getEntries()) {
								peripheralsClocksMapping.put(entry.getKey(), entry.getValue());
							}
						}
					}
				} catch (Exception e) {
					// Every failure becomes only a warning, so callers get no signal, and the map
					// stays as it was if reading failed.
					LOGGER.warning(MessageFormat.format("[DATA] The following exception occured when trying to read the content of {0} file {1}.", PERIPHERAL_CLOCKS_MAPPING_FILE_NAME, e.getLocalizedMessage()));
				}
			}
		}
	}

	public List<Entry> getEntries()
	{
		return entries;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(entries);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		PeripheralsClocksMappings other = (PeripheralsClocksMappings) obj;
		return Objects.equals(entries, other.entries);
	}
}
