package com.ralvelor.s32ds.vgt.ide.ui.operations;

import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * A step run by {@link VgtProjectCreationRunnable} once the model project and its resources
 * exist.
 */
public interface VgtProjectConfigurator {

	/**
	 * Configures what the descriptor describes.
	 *
	 * @return the result of the step; an error or cancel status stops the project creation
	 */
	IStatus configure(VgtDescriptor descriptor, IProgressMonitor monitor);
}
