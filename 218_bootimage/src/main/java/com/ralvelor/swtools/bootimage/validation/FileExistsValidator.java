package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Fails when nothing exists at the path; File.exists also accepts directories.
 */
public class FileExistsValidator implements ITextFieldValidator {

    @Override
    public @NonNull Status validate(@NonNull String pluginId, @NonNull String value) {
        return isValidPath(pluginId, value);
    }

    /**
     * Checks if the given text value is a valid path or not.
     * 
     * @param pluginId
     *            The plugin's ID.
     * @param path
     *            The path to check.
     * @return An OK or an ERROR status depending on the result of the test.
     */
    public Status isValidPath(String pluginId, String path) {
        // Set status with no message.
        Status status = new Status(IStatus.OK, pluginId, "");
        // The exact literal "N/A" is accepted without a file; the comparison is case-sensitive.
        if (!new File(path).exists() && !path.equals("N/A")) {
            status = new Status(IStatus.ERROR, pluginId, Messages.ErrMsg_FileCannotBeFound);
        }

        return status;
    }
}
