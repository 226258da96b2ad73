/*
 * Static shortcuts that reach the build tool registry held by the started activator, so callers
 * need no bundle reference.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.extension;

import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolDescriptor;
import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolRegistry;

import java.util.List;

/**
 * Retrieves information about build tools in the context
 *
 */
public class BuildToolExtensions {
	
	public static BuildToolRegistry getRegistry(){
		// Throws NullPointerException before start or after stop, because getInstance then returns
		// null.
		return BuildToolsExtensionActivator.getInstance().getRegistry();
	}
	
	public static List<BuildToolDescriptor> getBuildToolOptionDescriptors(){
		return getRegistry().getBuildToolDescriptor();
	}
}
