/*
 * Scans one kernel directory and gathers the kernels and statuses found there. scanKernels walks
 * the tree with IcfKernelScanerFileVisitor, which turns files with the IPUS or IPUV suffix into
 * scalar or vector kernels, and copies the visitor's output into an IcfKernelScanerResult.
 */
package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Provides scanning of directory to find MDT kernels.
 */
public class IcfKernelScaner {

	// Fields

	static final String IPUV = ".ipuv"; //$NON-NLS-1$
	/**
	 * Checked against the lower-cased file name, so the suffix matches in any letter case.
	 */
	static final String IPUS = ".ipus"; //$NON-NLS-1$

	// Inner classes

	/**
	 * Keeps result of scanning directory
	 */
	public static class IcfKernelScanerResult {

		// Fields

		private final MultiStatus scanStatus;
		private final Collection<IcfKernel> kernels;

		// Constructor

		public IcfKernelScanerResult() {
			scanStatus = IcfKernelsActivator.getInstance().createMultiStatus();
			kernels = new HashSet<>();
		}

		public MultiStatus getStatus() {
			return scanStatus;
		}

		public Collection<IcfKernel> getKernels() {
			return kernels;
		}

		public void addKernels(Collection<IcfKernel> kernels) {
			this.kernels.addAll(kernels);
		}
	}

	// Methods

	public static IcfKernelScanerResult scanKernels(Path pathToKernels) {
		IcfKernelScanerResult result = new IcfKernelScanerResult();
		// A missing or non-directory path yields an empty result to which no status has been
		// added.
		if (!Files.exists(pathToKernels)) {
			// nothing to scan
			return result;
		}
		if (!Files.isDirectory(pathToKernels)) {
			// nothing to scan
			return result;
		}
		IcfKernelScanerFileVisitor visitor = new IcfKernelScanerFileVisitor(pathToKernels);
		try {
			Files.walkFileTree(pathToKernels, visitor);
			result.getStatus().addAll(visitor.getStatus());
			result.addKernels(visitor.getKernels());
		} catch (IOException e) {
			// Statuses and kernels are copied only after a complete walk. An I/O failure therefore
			// leaves the result with no kernels and only this error, which is also logged.
			IcfKernelsActivator.getInstance().logError("Error of traversing kernels directory " + pathToKernels, e); //$NON-NLS-1$
			result.getStatus().add(IcfKernelsActivator.getInstance()
					.createError(NLS.bind(IcfKernelMessages.IcfKernelScaner_error_traversing, pathToKernels, e.getMessage())));
		}
		return result;
	}

	public static IStatus createDublicateKernelStatus(IcfKernel kernel, IcfKernel original) {
		// Binds the duplicate's name as {0}, its path as {1} and the kept kernel's path as {2}.
		return IcfKernelsActivator.getInstance().createWarning(
				NLS.bind(IcfKernelMessages.IcfKernelScaner_duplicate_kernel,
						new Object[] { kernel.getName(), kernel.getPath(), original.getPath() }));
	}

}
