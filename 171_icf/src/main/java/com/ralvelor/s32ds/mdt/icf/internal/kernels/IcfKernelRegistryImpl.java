/*
 * Stores the kernels found for one root, indexed by kernel equality and by type and name, along
 * with the statuses gathered while scanning. The registry manager rebuilds it by calling clear,
 * then addStatuses and addKernels for each scanned directory, and finally setKernelsHash to record
 * which directory set the content came from. Readers then use getKernels and getKernel.
 */
package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

/**
 * Implementation of {@link IcfKernelRegistry}
 */
public class IcfKernelRegistryImpl<T extends EObject> implements IcfKernelRegistry {

	// Fields

	private MultiStatus status;
	/**
	 * Maps each kernel to itself, so when an equal kernel arrives the one kept first can be
	 * fetched back for the warning.
	 */
	private final Map<IcfKernel, IcfKernel> kernelsMap;
	private final Map<IcfKernelType, Map<String, IcfKernel>> typeToKernelsMap;
	/**
	 * Hash of the directory set the content was built from. It is 0 after construction and after
	 * clear, and an empty directory set also hashes to 0, so the manager treats such a registry as
	 * already loaded.
	 */
	private int kernelsHash;

	// Constructors

	/**
	 * Create instance of {@link IcfKernelRegistryImpl}
	 */
	public IcfKernelRegistryImpl() {
		status = IcfKernelsActivator.getInstance().createMultiStatus();
		kernelsMap = new HashMap<>();
		typeToKernelsMap = new HashMap<>();
		kernelsHash = 0;
	}

	// Methods

	public void clear() {
		// A new status object replaces the old one, so a status returned earlier by getStatus
		// keeps its old entries.
		status = IcfKernelsActivator.getInstance().createMultiStatus();
		kernelsMap.clear();
		typeToKernelsMap.clear();
		kernelsHash = 0;
	}

	public void addStatuses(IStatus status) {
		this.status.addAll(status);
	}

	public void addKernels(Collection<IcfKernel> kernels) {
		for (IcfKernel kernel : kernels) {
			// Among equal kernels the first one added is kept; each later one only adds a warning
			// naming both paths.
			if (kernelsMap.containsKey(kernel)) {
				IcfKernel original = kernelsMap.get(kernel);
				status.add(IcfKernelScaner.createDublicateKernelStatus(kernel, original));
			} else {
				kernelsMap.put(kernel, kernel);
				IcfKernelType type = kernel.getType();
				Map<String, IcfKernel> map = typeToKernelsMap.get(type);
				if (map == null) {
					map = new HashMap<>();
					typeToKernelsMap.put(type, map);
				}
				map.put(kernel.getName(), kernel);
			}
		}
	}

	public int getKernelsHash() {
		return kernelsHash;
	}

	public void setKernelsHash(int kernelsHash) {
		this.kernelsHash = kernelsHash;
	}

	@Override
	public Collection<IcfKernel> getKernels() {
		// Unmodifiable view over the live key set, so it reflects later clear and addKernels
		// calls.
		return Collections.unmodifiableCollection(kernelsMap.keySet());
	}

	@Override
	public IStatus getStatus() {
		return status;
	}

	@Override
	public IcfKernel getKernel(String name, IcfKernelType type) throws CoreException {
		if (name == null) {
			throw new IllegalArgumentException("name argument is null"); //$NON-NLS-1$
		}
		if (type == null) {
			throw new IllegalArgumentException("type argument is null"); //$NON-NLS-1$
		}
		IcfKernel kernel = null;
		Map<String, IcfKernel> map = typeToKernelsMap.get(type);
		if (map != null) {
			kernel = map.get(name);
		}
		if (kernel == null) {
			// Reached when the type has no kernels or none with that name. The message gets the
			// lower-cased type as {0} and the name as {1}.
			throw new CoreException(IcfKernelsActivator.getInstance().createError(
					NLS.bind(IcfKernelMessages.IcfKernelRegistryImpl_cannot_find_kernel, type.name().toLowerCase(), name)));
		}
		return kernel;
	}

	@Override
	public Collection<IcfKernel> getKernels(IcfKernelType type) {
		if (type == null) {
			throw new IllegalArgumentException("type argument is null"); //$NON-NLS-1$
		}
		Map<String, IcfKernel> map = typeToKernelsMap.get(type);
		if (map == null) {
			return Collections.emptyList();
		} else {
			return Collections.unmodifiableCollection(map.values());
		}
	}

}
