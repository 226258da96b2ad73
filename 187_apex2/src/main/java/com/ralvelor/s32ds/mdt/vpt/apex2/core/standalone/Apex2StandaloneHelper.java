/*
 * Sets up APEX2 kernel support to run outside the IDE workbench by filling process-wide
 * singletons. It registers kernel loaders, a kernel registry and program and kernel validators,
 * installs an EMF resource factory for the "s32ds" URI protocol, and installs a variable resolver
 * built from the given paths. The three methods do not depend on each other, but each writes
 * global state, so calling initialize twice calls addLoader again for every loader.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.standalone;

import com.ralvelor.s32ds.ext.emf.internal.ecore.external.ExternalResourceFactoryImpl;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.ext.rcp.variables.standalone.RcpStandaloneVariablesResolver;
import com.ralvelor.s32ds.ext.rcp.variables.standalone.RcpVariableResolveFunction;
import com.ralvelor.s32ds.ext.rcp.variables.standalone.RcpWorkspaceLocArgumentFunction;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidatorProvider;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidatorProvider;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.validation.Apex2KernelModelValidatorImpl;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.validation.Apex2ProgramModelValidatorImpl;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.external.Apex2ExternalKernelLoader;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Apex2KernelRegistry;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoaders;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.vsdk.Apex2VsdkKernelLoader;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.workspace.Apex2WorkspaceKernelLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Helper class for APEX2 standalone feature.
 */
@SuppressWarnings("nls")
public class Apex2StandaloneHelper {

	/**
	 * Initialization of APEX2 standalone feature.
	 */
	public static void initialize() {
		// loaders registration
		Apex2KernelLoaders.INSTANCE.addLoader(new Apex2VsdkKernelLoader());
		Apex2KernelLoaders.INSTANCE.addLoader(new Apex2ExternalKernelLoader());
		Apex2KernelLoaders.INSTANCE.addLoader(new Apex2WorkspaceKernelLoader());

		// registry registration
		Apex2KernelRegistryManager.INSTANCE.setRegistry(new Apex2KernelRegistry());

		// validators registration
		Apex2ProgramModelValidatorProvider.INSTANCE.setValidator(new Apex2ProgramModelValidatorImpl());
		Apex2KernelModelValidatorProvider.INSTANCE.setValidator(new Apex2KernelModelValidatorImpl());
	}

	/**
	 * Registers external protocol for APEX2 standalone feature.
	 */
	public static void prepareExternalProtocol() {
	  // The map belongs to the global EMF factory registry, so the change affects every resource
	  // set that falls back to it.
	  Map<String, Object> protocolToFactoryMap = Resource.Factory.Registry.INSTANCE.getProtocolToFactoryMap();
	  Object o = protocolToFactoryMap.get("s32ds");
	  // A factory already registered for "s32ds" is kept rather than replaced.
	  if (o == null) {
	    protocolToFactoryMap.put("s32ds", new ExternalResourceFactoryImpl());
	  }
	}

	/**
	 * Prepares resolver for APEX2 standalone feature.
	 * 
	 * @param vsdkExtPath vsdk-ext path
	 * @param localKernelsDir local kernels directory
	 */
	public static void prepareResolver(String vsdkExtPath, String localKernelsDir) {
		Apex2VsdkHelper helper = Apex2VsdkHelper.getInstance();

		Map<String, String> varToPath = new HashMap<>();

		Map<String, RcpVariableResolveFunction> varToFunc = new HashMap<>();

		// With a null vsdk-ext path, neither the vsdk-ext variable nor the vsdk_kernels function
		// is registered.
		if (vsdkExtPath != null) {
			varToPath.put(helper.getVsdkExtVariable().getName(), vsdkExtPath);

			// The function ignores its argument and asks the helper for the kernels path each time
			// the variable is resolved, not once here.
			varToFunc.put("vsdk_kernels", (RcpVariableResolveFunction) v -> helper.getVsdkKernelsPath());
		}

		// With a null directory, external_kernels stays unset.
		if (localKernelsDir != null) {
			varToPath.put("external_kernels", localKernelsDir);
		}

		// The workspace_loc argument function is always registered, whatever paths were given.
		VariableManager.INSTANCE.setResolver(new RcpStandaloneVariablesResolver(varToPath, varToFunc, Collections.singletonMap("workspace_loc", RcpWorkspaceLocArgumentFunction.INSTANCE)));
	}

}
