/*
 * Provides static helpers that read pin and signal-route data for a named peripheral from the
 * target CPU of a TPE_Sts. Both lookups go through the CPU's pins model only when it is already
 * loaded, and getPinSigList receives a selector code plus the peripheral name. The
 * module-initialisation routine brings up the runtime modules this unit depends on, in a fixed
 * order, and runs at most once.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.Contnrs;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import java.util.ArrayList;
import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

public class CpuUtils {
	/**
	 * Guard flag for initializeModule; it starts false and is never reset.
	 */
	static boolean CpuUtils_loaded = false;

	/**
	 * Returns the ids of the pins that the pins model assigns to prphName, in the order
	 * getPinSigList yields them. The list is empty, never null, when the status has no target CPU
	 * or its pins model is not loaded.
	 */
	public static @NonNull TStringList getPinsForPeripheral(final @NonNull TPE_Sts peSts, @NonNull final String prphName) {
		assert peSts != null;
		final TCpu targetCpu = peSts.TgtCpu;
		final TStringList result = new TStringList();
		// getPinsModelIfLoaded does not force a load, so a CPU whose model has not been read yet
		// yields no pins here.
		final IPinsModel pinsModel = (targetCpu != null) ? targetCpu.getPinsModelIfLoaded() : null;
		if (pinsModel == null)
			return result;

		// 1 selects pins
		final Collection<IPinSignal> pins = pinsModel.getPinSigList(1, prphName, null, null, null);
		for (final IPinSignal pin : pins) {
			result.add(pin.getId());
		}

		return result;
	}

	/**
	 * Returns the names of the signal routes for prphName. It returns null when there is no target
	 * CPU. With a loaded pins model it returns the list, which may be empty.
	 */
	public static @Nullable Collection<@NonNull String> getSignalRoutesForPeripheral(final @NonNull TPE_Sts peSts,
			@NonNull final String prphName) {
		final TCpu targetCpu = peSts.TgtCpu;
		if (targetCpu == null)
			return null;

		final Collection<@NonNull String> result = new ArrayList<>();
		final IPinsModel pinsModel = targetCpu.getPinsModelIfLoaded();
		if (pinsModel != null) {
			// 4 selects signal routes
			final Collection<@NonNull IPinSignal> signalRoutes = pinsModel.getPinSigList(4, prphName,
					null, null, null);
			signalRoutes.stream().forEach(s -> result.add(s.getName()));
			return result;
		}

		// Reached only when no pins model is loaded; result is still empty at this point, so null
		// is returned.
		return !result.isEmpty() ? /* non- empty list */ result : null;
	}
	
	public static void initializeModule() {
		if (CpuUtils_loaded)
			return;
		// The flag is set before the dependent modules are initialised, so a cyclic call back into
		// this method during that sequence returns at once instead of recursing.
		CpuUtils_loaded = true;


		SYSTEM.initializeModule();
		Classes.initializeModule();
		TPE_Sts.initializeModule();
		Contnrs.initializeModule();
		Utils_System.initializeModule();
		Devices.initializeModule();
		Beans.initializeModule();
		Cmpnts.initializeModule();
		SysUtils.initializeModule();
		Cnfgrtns.initializeModule();
		Insp.initializeModule();
		Project.initializeModule();
	}
}
