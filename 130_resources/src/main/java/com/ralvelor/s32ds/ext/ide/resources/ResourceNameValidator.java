package com.ralvelor.s32ds.ext.ide.resources;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Accepts a value whose text is a valid name for a workspace file on this platform.
 */
public class ResourceNameValidator implements IValidator<Object> {

	/**
	 * @return {@link Status#OK_STATUS} for a valid name, otherwise the workspace's reason
	 */
	@Override
	public IStatus validate(Object value) {
		IStatus status = ResourcesPlugin.getWorkspace().validateName(String.valueOf(value), IResource.FILE);
		return status.isOK() ? Status.OK_STATUS : status;
	}
}
