package com.ralvelor.s32ds.mdt.ide.launch.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * A code generation launch delegate.
 */
public interface MdtLaunchDelegate {

	/**
	 * Completes the target project after the generator wrote it.
	 *
	 * @param params  the parameters of the launch
	 * @param project the target project
	 * @param eObject the model the code was generated from
	 */
	void doPostGenerate(MdtLaunchParams params, IProject project, EObject eObject, IProgressMonitor monitor)
			throws CoreException;
}
