package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;

/**
 * Document context.
 *
 */
public interface IdeTextDocumentContext extends AutoCloseable {
    /**
     * Returns the document.
     *
     * @return the document
     */
    IDocument getDocument();

    /**
     * Close the document context.
     *
     * @throws CoreException
     */
    @Override
    void close() throws CoreException;
}
