/*
 * Supplies compare content read from a file on disk, labelled with the file's name and extension;
 * each createStream call opens a new stream.
 */
package com.ralvelor.swtools.common.ui.utils.swt.editors.compare;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CompareContentFromFile extends ACompareContent {

	private File file;

	public CompareContentFromFile(@NonNull String filePath) {
		super(UtilsFile.getFileNameWithExtension(filePath));
		this.file =  new File(filePath);
		// Checked only when assertions are enabled; otherwise a missing file surfaces later in
		// createStream.
		assert(file.isFile());
	}

	@Override
	protected InputStream createStream() throws CoreException {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// Reports a missing file as an ERROR status, using this class name as the plugin id
			// and keeping the original exception as its cause.
			throw new CoreException(new Status(IStatus.ERROR, CompareContentFromFile.class.getName(), e.getMessage(), e));
		}
	}
}
