/*
 * Applies the same versioning scheme to APU kernel models. Any supported kernel element is
 * resolved to its ApuKernelSource through Apex2KernelSourceExtractor, and that source's version
 * string is then read or written. Unlike the graph and program delegates, it does not override
 * convertModel, and its validateVersion never reports an error.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/**
 * Package delegate for APEX Kernel models.
 *
 */
public class Apex2KernelPackageDelegate extends SimplePackageDelegate {
	
	/**
	 * Stateless extractor that every getSemanticRoot call reuses.
	 */
	private final Apex2KernelSourceExtractor extractor = new Apex2KernelSourceExtractor();
	private static final Version currentVersion = new Version(1, 0, 0);
	
	/**
	 * Constructor for Apex2KernelPackageDelegate.
	 */
	public Apex2KernelPackageDelegate() {
		// Binds this delegate to the ApuKernel EMF package.
		super(ApuKernelPackage.eINSTANCE);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getSemanticRoot(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public EObject getSemanticRoot(EObject eObject) {
		return extractor.extract(eObject);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getModelVersion(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public Version getModelVersion(EObject eObject) {
		EObject root = getSemanticRoot(eObject);
		Version version = Version.emptyVersion;
		if (root instanceof ApuKernelSource) {
			ApuKernelSource kernel = (ApuKernelSource) root;
			// Parsed with the OSGi Version constructor, which rejects malformed text; elements
			// whose source cannot be found keep emptyVersion.
			version = new Version(kernel.getVersion());
		}
		return version;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getCurrentVersion()
	 */
	@Override
	public Version getCurrentVersion() {
		return currentVersion;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#setModelVersion(org.eclipse.emf.ecore.EObject, org.osgi.framework.Version)
	 */
	@Override
	public void setModelVersion(EObject eObject, Version version) {
		EObject root = getSemanticRoot(eObject);
		if (root instanceof ApuKernelSource) {
			ApuKernelSource kernel = (ApuKernelSource) root;
			// Has no effect when the element has no resolvable kernel source.
			kernel.setVersion(version.toString());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#validateVersion(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public IStatus validateVersion(EObject eObject) {
		// Accepts every object, including non-kernel objects and sources with no version set.
		return Status.OK_STATUS;
	}
}
