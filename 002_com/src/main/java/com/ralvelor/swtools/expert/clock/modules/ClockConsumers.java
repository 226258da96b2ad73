/*
 * Caches, per part number, the clock-module peripheral component data read from a database file,
 * through one shared instance handed out by getInstance. getPeripheralComponentFile first tries a
 * soft reference in a concurrent map. Only on a miss, or after the garbage collector cleared the
 * entry, does it call parse. parse finds the clocks-modules database file for the part in the
 * registered supported-derivatives database, opens it through the decryption helper and
 * deserializes it with a Simple XML Persister. Any failure is logged and yields an empty
 * PeripheralComponentFile, which is cached like a real result.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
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

public final class ClockConsumers {
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ClockConsumers.class);

	@NonNull
	private Map<@NonNull String, SoftReference<@NonNull PeripheralComponentFile>> data = new ConcurrentHashMap<>(); 
	
	@Nullable
	private static ClockConsumers INSTANCE = null;
	
	private ClockConsumers() {
	}
	
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ClockConsumers getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ClockConsumers();
		}
		return INSTANCE;
	}
	
	
	public @NonNull PeripheralComponentFile getPeripheralComponentFile(@NonNull IProcessorMasterToolInfo masterInfo, @NonNull String partNumber) {
		SoftReference<@NonNull PeripheralComponentFile> reference = data.get(partNumber);
		@Nullable
		PeripheralComponentFile componentFile = reference !=null ? reference.get() : null;
		// Lock-free fast path while the cached object is still reachable.
		if (componentFile != null) return componentFile;
		
		// Only one parse runs at a time. A thread that waited here still parses again, and its put
		// replaces the entry stored by the earlier thread.
		synchronized (ClockConsumers.class) {
			componentFile = parse(masterInfo, partNumber);
			data.put(partNumber, new SoftReference<@NonNull PeripheralComponentFile>(componentFile));
		}
		
		return componentFile;
	}

	/**
	 * Lookup errors are caught by the outer handler and file open or read errors by the inner one;
	 * both only log, so this never throws and never returns null.
	 */
	private static @NonNull PeripheralComponentFile parse(@NonNull IProcessorMasterToolInfo masterInfo, @NonNull String partNumber) {
		PeripheralComponentFile peripheralComponentFile = null;
		try {
			final ISupportedDerivativesForSwTools derivativesForSwTools = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			final String dataDir = derivativesForSwTools.getDataDir();

			// A null link means the part has no clocks-modules database. That case is logged at
			// INFO and ends in the empty fallback.
			if (derivativesForSwTools.getDbLink(masterInfo, partNumber, AProcessorFilterForSwTools.DB_TYPE_CLOCKS_MODULES) != null) {
				final Serializer serializer = new Persister();
				// The path is the registered data directory, a separator and the part's file name;
				// for example, directory D and name f.xml give D/f.xml on Unix.
				final File source = new File(dataDir + File.separator + derivativesForSwTools.getDbFileName(masterInfo, partNumber, AProcessorFilterForSwTools.DB_TYPE_CLOCKS_MODULES));

				// try-with-resources closes the stream even when deserialization throws.
				try (InputStream periphCompInStr = UtilsDecryption.getFileInputStream(source);) {
					peripheralComponentFile = serializer.read(PeripheralComponentFile.class, periphCompInStr);
				} catch (Exception ex) {
					LOGGER.log(Level.WARNING, "Could not load file with component peripheral information", ex);
				}
			} else {
				LOGGER.log(Level.INFO, "Clock tool is not supported!"); //$NON-NLS-1$
			}

		} catch (Exception e2) {
			LOGGER.log(Level.WARNING, "Could not load file with component peripheral information", e2);
		}
	
		// The same empty object stands for unsupported parts and for load failures, so callers
		// cannot tell these apart from the result.
		if (peripheralComponentFile == null) {
			peripheralComponentFile = new PeripheralComponentFile();
		}
		return peripheralComponentFile;
	}

}
