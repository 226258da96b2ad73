/*
 * Serves parsed MCU models through a single shared instance and caches each by its descriptor.
 * Cached models are held through SoftReference, so the garbage collector may clear them and the
 * next request then parses the MCU file again. Unsupported MCUs and files that fail to parse get
 * an EmptyMcu carrying a message. That EmptyMcu is never cached, so each later call checks support
 * or retries the parse. Two concurrent misses can both parse, and the later put replaces the
 * earlier entry.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.model.EmptyMcu;
import com.ralvelor.swtools.clocks.data.parser.McuParser;
import com.ralvelor.swtools.clocks.data.parser.ParserException;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.resources.DataDirectory;
import com.ralvelor.swtools.clocks.resources.ProcessorFilterForClocksTool;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class of database of MCU descriptions. Holding parsed MCU elements.
 */

public class McuDB {
	private static final @NonNull Logger LOGGER = LogManager.getLogger(McuDB.class);

	private static final @NonNull McuDB INSTANCE = new McuDB();

	/**
	 * Entries whose referent has been cleared stay in the map until they are overwritten or
	 * removed.
	 */
	private @NonNull Map<@NonNull IMcuDescriptor, SoftReference<IMcu>> mcuDatabase = new ConcurrentHashMap<>();

	/**
	 * Method returns model of one MCU, identified by its descriptor, the result is cached for further usage.
	 *
	 */
	public @NonNull IMcu getMcu(@NonNull IMcuDescriptor mcuDesc) {

		SoftReference<IMcu> softReference = mcuDatabase.get(mcuDesc);
		IMcu cachedMcu = null;

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

		// The tool info is looked up before the cache check. It only decides whether the
		// unsupported case below gets logged.
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuDesc.getID(), mcuDesc.getSDKVersion());
		if (softReference != null) {
			cachedMcu = softReference.get();
		}
		// With verification on, the cache is bypassed and the file is parsed again on every call.
		if (!SWToolsProperties.isVerificationOn() && cachedMcu != null) {
			return cachedMcu;
		}

		if (!ProcessorFilterForClocksTool.isSupported(mcuDesc)) {
			// Logs only when no tool info exists or the Clocks tool is not disabled for the
			// processor.
			if (info == null || !SupportedToolsByProcessor.isToolDisabled(info, "Clocks")) {
				//we want to log the mcu as not supported, but only if there is some chance it should have been supported
				LOGGER.info(() -> "Using default (empty) MCU, as requested one is not supported. Missing requirements: "
						+ ProcessorFilterForClocksTool.getMissingRequirements(mcuDesc));
			}
			return new EmptyMcu(UtilsText.safeString(Messages.get().ClocksProfile_McuNotSupported));
		}

		IMcu mcu = null;

		// Path is the data directory, a separator, and the MCU's relative file name.
		String filePath = new StringBuilder(String.valueOf(DataDirectory.getDataDir())).append(File.separator).append(DataDirectory.getMcuRelFile(mcuDesc)).toString();
		File file = new File(filePath);

		// The try-with-resources closes the stream whether parsing succeeds or fails.
		try (InputStream inputStream = new BufferedInputStream(UtilsDecryption.getFileInputStream(file))) {

			mcu = McuParser.parse(inputStream, mcuDesc, filePath);

			// Only a successful parse is cached.
			mcuDatabase.put(mcuDesc, new SoftReference<IMcu>(mcu));
		} catch (IOException | SecurityException | ParserException e) {
			// Only IO, security and parser failures fall back to EmptyMcu; other exceptions
			// propagate to the caller.
			LOGGER.log(Level.SEVERE, e, () -> new StringBuilder("Error while processing '"). append(filePath).append("' for MCU: "). append(mcuDesc.getID()).append(". Empty MCU will be used instead.").toString());
			mcu = new EmptyMcu(UtilsText.safeString(Messages.get().McuDB_EmpyMCUBecauseOfParsingError));
		}
		return mcu;
	}

	/**
	 * Removes MCU identified by descriptor from the model cache.
	 *
	 * @param mcuDesc
	 *            descriptor of MCU to remove.
	 */
	public void removeMcu(@NonNull IMcuDescriptor mcuDesc) {
		// The next getMcu for this descriptor then parses the file again.
		mcuDatabase.remove(mcuDesc);
	}

	public static @NonNull McuDB getInstance() {
		return INSTANCE;
	}
}
