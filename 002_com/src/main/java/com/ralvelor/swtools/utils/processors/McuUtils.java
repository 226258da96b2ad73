package com.ralvelor.swtools.utils.processors;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

/**
 * MCU related utility methods.
 */
@NonNullByDefault
public class McuUtils {


	/**
	 * Extracts the <b>Master core ID</b> from the given collection of cores.<br>
	 * A core marked as master by default is preferred over any other master core.
	 * 
	 * @param cores The collection of cores to search
	 * @return The master's id, or <code>null</code> if no master core is found
	 */
	public static @Nullable String getMasterCoreId(Collection<ProcessorCore> cores) {

		// A core flagged as default master wins even when another master core comes before it.
		// Only when no default master exists does the plain master flag decide.
		ProcessorCore masterByDefaultOptional = CollectionsUtils.findFirst(cores, ProcessorCore::isMasterDefault);
		if (masterByDefaultOptional != null) {
			return masterByDefaultOptional.getID();
		}

		ProcessorCore masterOptional = CollectionsUtils.findFirst(cores, ProcessorCore::isMaster);
		if (masterOptional != null) {
			return masterOptional.getID();
		}

		return null;
	}


	/**
	 * Extracts <b>first slave core ID</b> from the given collection of cores.<br>
	 * 
	 * @param cores The collection of cores to search
	 * @return The slave's id, or <code>null</code> if no slave core is found
	 */
	public static @Nullable String getSlaveCoreId(Collection<ProcessorCore> cores) {

		final String masterCore = getMasterCoreId(cores);
		// Both the chosen master ID and any core flagged as master are excluded, so with two
		// master cores neither is returned as the slave. A null master ID matches no core, so then
		// only the master flag filters.
		ProcessorCore slaveOptional = CollectionsUtils.findFirst(cores, core -> !core.getID().equals(masterCore) && !core.isMaster());
		if (slaveOptional != null) {
			return slaveOptional.getID();
		}

		return null;
	}
}
