/*
 * Loads kernel descriptions for the external-kernels protocol. It resolves the protocol id through
 * the variable manager, collects every resource that matches the inherited kernel file pattern,
 * and merges the kernel infos read from each one into a single list.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.external;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2ExternalProtocolKernelLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;

public class Apex2ExternalKernelLoader extends Apex2ExternalProtocolKernelLoader {

	@Override
	public List<ApuKernelInfo> load() {

		Collection<URI> userKernelsURI = null;
		try {
			userKernelsURI = EmfResources.getAllInternalResources(
					VariableManager.INSTANCE.resolve(getProtocolId()), KERNEL_FILE_PATTERN);
		} catch (CoreException e) {
			// The list returned here is immutable, unlike the ArrayList returned on success, so
			// callers must not add to it.
			return Collections.emptyList();
		}

		List<ApuKernelInfo> userKernels = new ArrayList<>();

		userKernelsURI.forEach(kUri -> {
			final List<ApuKernelInfo> kernelInfos = loadKernelInfos(kUri);
			// A null result from loadKernelInfos is skipped, so the remaining files still
			// contribute their kernels.
			if (kernelInfos != null) {
				userKernels.addAll(kernelInfos);
			}
		});

		return userKernels;
	}

	@Override
	public String getArchetypeId() {
		return Apex2ExternalKernelConstants.ARCHETYPE_ID;
	}
	
	@Override
	protected String getProtocolId() {
		return Apex2ExternalKernelConstants.PROTOCOL_ID;
	}

}
