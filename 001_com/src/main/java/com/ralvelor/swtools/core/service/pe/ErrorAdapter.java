/*
 * Holds the device name used to mark timing-settings problems in the error hierarchy, and a module
 * initializer. The initializer runs each dependency's initializeModule only on its first call,
 * guarded by a static flag.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class ErrorAdapter {

	/**
	 * appears in error hierarchy to highlight that a problem inside timing
	 * info(at cpu settings or options) has caused malfunction of a bean/device
	 */
	public static final @NonNull String TimingSettingsErrorDeviceName = "Timing settings";


	/**
	 * Set on the first initializeModule call and never reset, so initialization happens only once.
	 */
	static boolean ErrorAdapter_loaded = false;

	public static void initializeModule() {
		if (ErrorAdapter_loaded) return;
		// Set before the dependencies run, so a cycle that leads back here returns at once instead
		// of recursing.
		ErrorAdapter_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Cnfgrtns.initializeModule();
		Utils_Console.initializeModule();
		Utils_Text.initializeModule();
		Utils_System.initializeModule();
		Cmpnts.initializeModule();
		Beans.initializeModule();
		Idea2Text.initializeModule();
		SysUtils.initializeModule();
		Utils_Mem.initializeModule();
		Utils_XML_Cnv.initializeModule();
		// Reaches this class's own initializer again, which returns immediately because the flag
		// is already true.
		initializeModule();
	}
}
