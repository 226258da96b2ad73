/*
 * Loads and caches clock consumer data per part number. A caller gets the single instance, then
 * asks for a part number; the cache map holds soft references, so a parsed file may be dropped
 * under memory pressure and is then parsed again on the next request. Parsing builds the file path
 * from the registered supported derivatives, reads it through the decryption helper and
 * deserializes it with Simple XML. Any failure is logged and turns into an empty data object, so
 * callers always get a non-null result.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Class provides clock consumer data.
 */
public final class ClockConsumers {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ClockConsumers.class);

	/**
	 * Keyed by part number alone; the master info passed with a request does not take part in the
	 * key, so two requests with the same part number share one entry.
	 */
	@NonNull
	private Map<@NonNull String, SoftReference<@NonNull PeripheralComponentFile>> data = new ConcurrentHashMap<>();

	/**
	 * Created lazily by getInstance and never reset.
	 */
	@Nullable
	private static ClockConsumers INSTANCE = null;

	private ClockConsumers() {
	}

	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized ClockConsumers getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ClockConsumers();
		}
		return INSTANCE;

	}

	public @NonNull PeripheralComponentFile getPeripheralComponentFile(@NonNull IProcessorMasterToolInfo masterInfo,
			@NonNull String partNumber) {

		PeripheralComponentFile peripheralComponentFile;

		SoftReference<@NonNull PeripheralComponentFile> reference = data.get(partNumber);
		@Nullable
		PeripheralComponentFile componentFile = reference != null ? reference.get() : null;
		if (componentFile != null) {
			return componentFile;
		}
		// Locks on the class object, the same lock getInstance uses; parsing and storing happen
		// under it, but the cache lookup above does not.
		synchronized (ClockConsumers.class) {

			peripheralComponentFile = parse(masterInfo, partNumber);
			// A new entry replaces any cleared one; an empty result after a failed parse is cached
			// the same way as a real one.
			data.put(partNumber, new SoftReference<>(peripheralComponentFile));

		}

		return peripheralComponentFile;

	}

	private static @NonNull PeripheralComponentFile parse(@NonNull IProcessorMasterToolInfo masterInfo,
			@NonNull String partNumber) {

		PeripheralComponentFile peripheralComponentFile = null;

		try {

			ISupportedDerivativesForSwTools supportedDerivatives = SupportedDerivativesForSwTools
					.getSupportedDerivativesForSwTools();
			String dataDir = supportedDerivatives.getDataDir();
			Serializer serializer = new Persister();
			// The file name comes from the supported derivatives database for this master and part
			// number, with a fixed name and two fixed numbers passed along; the directory is the
			// one the registry reports.
			File source = new File(dataDir + File.separator + supportedDerivatives.getDbFileName(masterInfo, partNumber,
					"module_clocks", 1, 0));

			// The stream is closed by try-with-resources whether deserialization succeeds or not.
			try (InputStream periphCompInStr = UtilsDecryption.getFileInputStream(source)) {

				peripheralComponentFile = serializer.read(PeripheralComponentFile.class, periphCompInStr);

			} catch (Exception ex) {

				LOGGER.log(Level.WARNING, "Could not load file with component peripheral information", ex);

			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Could not load file with component peripheral information", e);

		}
		// Reached after any failure in lookup, opening or parsing; the fallback has empty signal
		// and component lists.
		if (peripheralComponentFile == null) {
			peripheralComponentFile = new PeripheralComponentFile();
		}

		return peripheralComponentFile;
	}

}
