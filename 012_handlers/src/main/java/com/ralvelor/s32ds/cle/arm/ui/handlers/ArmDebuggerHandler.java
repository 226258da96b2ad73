/*
 * Builds the map of debugger plug-in identifiers to short debugger names for an ARM project by
 * taking the base handler's map and adding the Trace32, iSystem and GDB entries. The IAR entry is
 * added only when the project's toolchain id and core id match one of two supported combinations,
 * with the older toolchain also depending on whether a bundle is installed.
 */
package com.ralvelor.s32ds.cle.arm.ui.handlers;

import com.elnerix.s32ds.cross.core.model.context.CProjectMasterContext;
import com.elnerix.s32ds.cross.wizard.handler.DebuggerHandler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ArmDebuggerHandler extends DebuggerHandler {
	
	private static final String 	COM_IAR_CDT_ARM_V7_TOOLCHAIN = "com.iar.cdt.arm.v7.toolchain";
	
	private static final String 	IAR = "iar";
	private static final String 	COM_IAR_CDT_ARM_DEBUGGER = "com.iar.cdt.arm.debugger";

	private static final String 	GDB = "gdb";
	
	private static final String 	ISYSTEM = "isystem";
	private static final String 	T32 = "t32";
	private static final String 	IAR_ARM_TOOLCHAIN = "iar.arm.toolchain";
	
	private static final String V8_0_0 = ".v8.0.0";
	private static final String V7_0_0 = ".v6.1.0";
	private static final String ORG_ECLIPSE_CDT = "org.eclipse.cdt";
	private static final String SI_ISYSTEM_ECLIPSE_DEBUG = "si.isystem.eclipse.debug";
	private static final String COM_LAUTERBACH_TRACE32_DEBUG_T32 = "com.lauterbach.trace32.debug.t32";
	
	/**
	 * Core ids accepted with the ".v6.1.0" and ".v8.0.0" toolchain ids respectively; only the
	 * S32K144 cores are in both sets.
	 */
	private static Set<String> hsCoreType_7x = new HashSet<String>();
	private static Set<String> hsCoreType_8x = new HashSet<String>();
	static
    {
		/* IAR Compiler v6.1.0 supports only the following cores: */
		hsCoreType_7x.add("S32K144_M4");
		hsCoreType_7x.add("S32K144_M4_1");
		hsCoreType_7x.add("SKEAZ64M4_M0plus_1");
		hsCoreType_7x.add("SKEAZ128M4_M0plus_1");
		hsCoreType_7x.add("SKEAZN16M2_M0plus_1");
		hsCoreType_7x.add("SKEAZN32M2_M0plus_1");
		hsCoreType_7x.add("SKEAZN64M2_M0plus_1");
		hsCoreType_7x.add("SKEAZN8M4_M0plus_1");
		/* IAR Compiler v8.0.0 supports only the following cores: */
		hsCoreType_8x.add("S32K144_M4");
		hsCoreType_8x.add("S32K144_M4_1");
		hsCoreType_8x.add("S32K148_M4");
		hsCoreType_8x.add("S32K148_M4_1");
		hsCoreType_8x.add("S32K142_M4");
		hsCoreType_8x.add("S32K142_M4_1");
    }
	
    @Override
	protected Map<String, String> createDebuggerMap(CProjectMasterContext context) {
		// These puts overwrite any entries the base map already holds under the same keys.
		Map<String, String> map = super.createDebuggerMap(context);
		map.put(COM_LAUTERBACH_TRACE32_DEBUG_T32, T32);
		map.put(SI_ISYSTEM_ECLIPSE_DEBUG,ISYSTEM);
		map.put(ORG_ECLIPSE_CDT,GDB);
		//IAR debugger only for a supported toolchain version and core
		String toolchainName = context.getCoreNatureId();
		String Version = context.getToolChainId();
		// A null result means the bundle is not installed, which the ".v6.1.0" branch requires.
		Bundle iar_v7Bundle = Platform.getBundle(COM_IAR_CDT_ARM_V7_TOOLCHAIN);
		// A toolchain id containing "iar.arm.toolchain.v8.0.0" with core "S32K148_M4" adds IAR,
		// while the same core with ".v6.1.0" does not, since only the ".v8.0.0" set lists it.
		if( (Version.contains(IAR_ARM_TOOLCHAIN + V7_0_0) && (iar_v7Bundle == null) && (hsCoreType_7x.contains(toolchainName))  )
				|| ( Version.contains(IAR_ARM_TOOLCHAIN + V8_0_0) && (hsCoreType_8x.contains(toolchainName)) ))
		{
			map.put(COM_IAR_CDT_ARM_DEBUGGER,IAR);
		}
		return map;
	}

}
