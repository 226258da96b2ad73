package com.ralvelor.s32ds.ext.ide.resources;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Accepts a value whose text is a valid file system path on this platform.
 */
public class FilePathValidator implements IValidator<Object> {

	private static final String EXT_IDE_RESOURCES = "com.ralvelor.s32ds.ext.ide.resources"; //$NON-NLS-1$

	/**
	 * @return {@link Status#OK_STATUS} for a valid path, otherwise an error
	 */
	@Override
	public IStatus validate(Object value) {
		String path = String.valueOf(value);
		if (Path.ROOT.isValidPath(path)) {
			return Status.OK_STATUS;
		}
		return new Status(IStatus.ERROR, EXT_IDE_RESOURCES, NLS.bind("''{0}'' is not a valid file path", path)); //$NON-NLS-1$
	}
}
