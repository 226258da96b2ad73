/*
 * Runs a one-time module initialization that first initializes the runtime modules this code
 * depends on. It also exposes the name constant for the CPU device.
 */
package com.ralvelor.swtools.core.service.cpumodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

@SuppressWarnings("unused")
public class Devices
{
	private static boolean Devices_loaded = false;

	@Deprecated
	public static void main(String[] _args)
	{
		initializeModule();
	}

	public static void initializeModule()
	{
		if (Devices_loaded)
		{
			return;
		}

		// The flag is set before the dependent modules run, so a re-entrant call made during their
		// initialization returns at once instead of recursing.
		Devices_loaded = true;

		SYSTEM.initializeModule();
		Classes.initializeModule();
		PEtypes.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();
	}

	@NonNull
	public static final String SYSTEM_DEVICE_CPU = "CPU";

}
