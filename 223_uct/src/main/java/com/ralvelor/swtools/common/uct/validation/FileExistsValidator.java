/*
 * Checks a text field value as a file path. A path that exists passes, and so does the literal
 * "N/A". Any other value gets an ERROR status with the file-not-found message. The format is
 * always reported valid.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;

import java.io.File;

import org.eclipse.core.runtime.Status;

public class FileExistsValidator implements ITextFieldValidator {

	@Override
	public @NonNull Status validate(@NonNull String _pluginId, @NonNull String _value) {
		return isValidPath(_pluginId, _value);
	}

	public Status isValidPath(String _pluginId, String path) {

		Status result = new Status(Status.OK, _pluginId, "");

		File f = new File(path);
		if (!f.exists()) {
			if (!path.equals("N/A")) {
				result = new Status(Status.ERROR, _pluginId, Messages.ErrMsg_FileCannotBeFound);
			}
		}

		return result;

	}

	@Override
	public boolean isFormatValid() {
		return true;
	}

}
