/*
 * Checks that a bound value names an existing regular file after Eclipse string variables in it
 * are expanded, returning an ERROR status with a bound message or an OK status with an empty
 * message. validate casts the value and delegates to the private check.
 */
package com.ralvelor.s32ds.debug.ide.internal.validation;

import com.ralvelor.s32ds.debug.ide.validation.ErrorMessages;

import java.io.File;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

public class FileExistenceValidator implements IValidator
{
    private Status checkFileExistence(String relativeFilePath)
    {
        String absoluteFilePath;
        try
        {
            // Expands variable references into the path that is tested; a CoreException from this
            // call is reported with the same "does not exist" message.
            absoluteFilePath = VariablesPlugin.getDefault().getStringVariableManager()
                    .performStringSubstitution(relativeFilePath);
            File file = new Path(absoluteFilePath).toFile();
            if (!file.exists())
            {
                // Messages quote the text as entered, not the expanded path.
                return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.validation",
                        NLS.bind(ErrorMessages.FileExistenceValidator_file_does_not_exist, relativeFilePath));
            }
            // An existing directory fails here rather than passing.
            if (!file.isFile())
            {
                return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.validation",
                        NLS.bind(ErrorMessages.FileExistenceValidator_is_not_a_file, relativeFilePath));
            }
        }
        catch (CoreException e) // thrown by performStringSubstitution()
        {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.validation",
                    NLS.bind(ErrorMessages.FileExistenceValidator_file_does_not_exist, relativeFilePath));
        }
        return new Status(IStatus.OK, "com.ralvelor.s32ds.debug.ide.validation", "");
    }

    public IStatus validate(Object value)
    {
        // The cast throws ClassCastException for any non-String value.
        return checkFileExistence((String) value);
    }

}
