package com.ralvelor.s32ds.debug.ide.validation;

import java.io.File;

import com.ralvelor.s32ds.debug.ide.internal.validation.DebuggerValidationConstants;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Base class for general fields in launch configurations.
 *
 */
public class CommonFieldValidator implements IValidator<String>
{
	/** Name of the executable file extension for Windows operating system. */
	private static final String WIN32_EXECUTABLE = ".exe"; //$NON-NLS-1$

	/** Name of the field presented to the user in the error messages. */
	protected String parameterName;

	/** Denotes whether this field is a file name. Used to determine executable attribute. */
	private boolean isFile;

	/** Denotes whether this field is an executable file. Used to check if file ends with executable extension,
	 * ex. win32 = .exe, unix = ""*/
	private boolean isExecutable;

	/**
	 * Protected constructor for subclasses which set the parameter name themselves.
	 */
	protected CommonFieldValidator()
	{
	}

	/**
	 * Constructor for a new instance of this field validator with the given parameter name.
	 *
	 * @param parameterName
	 */
	public CommonFieldValidator(String parameterName)
	{
		this.parameterName = parameterName;
		// A plain field: validate checks only for emptiness.
		isFile = false;
		isExecutable = false;
	}

	/**
	 * Constructor for a new instance of this field validator with the given parameter name and file type.
	 *
	 * @param parameterName
	 * @param isFileExecutable
	 */
	public CommonFieldValidator(String parameterName, boolean isFileExecutable)
	{
		this.parameterName = parameterName;
		// A file field: validate also checks that the file exists and is a regular file.
		isFile = true;
		isExecutable = isFileExecutable;
	}

	/**
	 * Constructor for a new instance of this field validator with the given parameter name, telling
	 * whether the field is a file and whether that file is an executable.
	 *
	 * @param parameterName
	 * @param isFile
	 * @param isFileExecutable
	 */
	public CommonFieldValidator(String parameterName, boolean isFile, boolean isFileExecutable)
	{
		this.parameterName = parameterName;
		this.isFile = isFile;
		isExecutable = isFileExecutable;
	}

	/**
	 * Checks the field value for emptiness.
	 *
	 * @param name Field value to check.
	 * @return Validation status with result.
	 */
	protected Status checkEmptiness(String name)
	{
		// Check emptiness
		if (name.isEmpty())
		{
			return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
				NLS.bind(ErrorMessages.FieldValidator_empty_field, parameterName));
		}

		return new Status(IStatus.OK, DebuggerValidationConstants.BUNDLE_ID, ""); //$NON-NLS-1$
	}

	@Override
	public IStatus validate(String valueStr)
	{
		// A null value throws a NullPointerException here, because checkEmptiness calls isEmpty on
		// it.
		IStatus status = checkEmptiness(valueStr);

		// Not a file - do not check path and file existence
		if (isFile && status.isOK())
		{
			// Try to get a path to file, maybe constructed using string variables
			IPath path;
			try
			{
				// Expands string variables before the path check. An undefined variable raises
				// CoreException, which is reported as a missing file.
				String newPathStr = VariablesPlugin.getDefault().getStringVariableManager()
					.performStringSubstitution(valueStr);

				/* Adds WIN32 executable extension only to files and only when the value is does not contain it yet */
				if (isExecutable && Platform.OS_WIN32.equals(Platform.getOS())
					&& !newPathStr.endsWith(WIN32_EXECUTABLE))
				{
					// On Windows, "tool" becomes "tool.exe", and "tool.exe" is left unchanged.
					newPathStr = newPathStr.concat(WIN32_EXECUTABLE);
				}

				path = new Path(newPathStr);

				// Check file existence
				File file = path.toFile();
				if (!file.exists())
				{
					// The message shows the value as typed, not the expanded path that was
					// checked.
					return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
							NLS.bind(ErrorMessages.FileExistenceValidator_file_does_not_exist, valueStr));
				}
				else if (!file.isFile())
				{
					return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
							NLS.bind(ErrorMessages.FileExistenceValidator_is_not_a_file, valueStr));
				}
			}
			catch (CoreException e)
			{
				return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.FileExistenceValidator_file_does_not_exist, valueStr));
			}

			// Reached only when the expanded path names an existing regular file.
			return new Status(IStatus.OK, DebuggerValidationConstants.BUNDLE_ID, ""); //$NON-NLS-1$
		}

		// Fields that are not files get only the emptiness result.
		return status;
	}
}
