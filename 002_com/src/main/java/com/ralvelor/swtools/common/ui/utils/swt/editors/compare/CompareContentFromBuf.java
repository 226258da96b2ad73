/*
 * Compare-editor content built from a name and a byte array handed to setContent at construction;
 * unlike file-backed content it supplies no stream and throws if one is requested.
 */
package com.ralvelor.swtools.common.ui.utils.swt.editors.compare;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

public class CompareContentFromBuf extends ACompareContent {

	public CompareContentFromBuf(@NonNull String fileName, byte @NonNull [] content) {
		super(fileName);
		setContent(content);
	}

	@Override
	protected InputStream createStream() throws CoreException {
		// should never be called
		throw new UnsupportedOperationException("createStream should not be used after content was provided");
	}
}
