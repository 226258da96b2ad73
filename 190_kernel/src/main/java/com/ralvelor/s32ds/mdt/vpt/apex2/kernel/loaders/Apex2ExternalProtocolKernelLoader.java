/*
 * Collects APU kernel descriptions from every resource matching KERNEL_FILE_PATTERN under the
 * location that a subclass's protocol ID resolves to. load resolves the protocol variable, lists
 * the matching resource URIs and passes each one to loadKernelInfos. loadKernelInfos parses a
 * resource with the apukernel package registered and returns the infos of its root source.
 * Resources that fail to load are skipped. If listing fails, the status is logged and an empty
 * list is returned.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.loaders.Apex2KernelLoadersActivator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public abstract class Apex2ExternalProtocolKernelLoader implements Apex2KernelLoader {
	
	@Override
	public List<ApuKernelInfo> load() {
		
		Collection<URI> userKernelsURI = null;
		try {
			userKernelsURI = EmfResources.getAllInternalResources(VariableManager.INSTANCE.resolve(getProtocolId()), KERNEL_FILE_PATTERN);
		} catch (CoreException e1) {
			Apex2KernelLoadersActivator.getInstance().log(e1.getStatus());
			return Collections.emptyList();
		}
		
		List<ApuKernelInfo> userKernels = new ArrayList<>();
		
		// A null from loadKernelInfos marks a resource that failed to load; skipping it keeps the
		// kernels of the other files.
		userKernelsURI
				.forEach(kUri -> {
					List<ApuKernelInfo> kernelInfos = loadKernelInfos(kUri);
					if (kernelInfos != null) {
						userKernels.addAll(kernelInfos);
					}
				});

		return userKernels;
	}
	
	/**
	 * Returns external resolver protocol ID.
	 * Methods need to be implemented by the sub class
	 * 
	 * @return protocol ID
	 */
	protected abstract String getProtocolId();
	
	protected List<ApuKernelInfo> loadKernelInfos(URI apuKernelUri) {
		List<ApuKernelInfo> kernelInfos = new ArrayList<>();
		
		Map<String, EPackage> loadOptions = new HashMap<>();
		loadOptions.put("http://s32ds.ralvelor.com/apukernel/1.0.0", ApuKernelPackage.eINSTANCE); //$NON-NLS-1$
		ResourceSet resourceSet = new ResourceSetImpl();
		Resource containerResource;
		try {
			// Passing true to getResource loads on demand, so a failure can surface as a
			// WrappedException as well as an IOException.
			containerResource = resourceSet.getResource(ExternalUriProtocol.deresolve(apuKernelUri, getProtocolId()), true);
			containerResource.load(loadOptions);
		} catch (IOException | WrappedException e) {
			return null;
		}
		
		// A resource without a root yields an empty list, while a load failure yields null.
		ApuKernelSource kernelSource = (ApuKernelSource) containerResource.getEObject("/"); //$NON-NLS-1$
		if (kernelSource != null) {
			return kernelSource.getKernelInfos();
		}
		
		return kernelInfos;
	}

}
