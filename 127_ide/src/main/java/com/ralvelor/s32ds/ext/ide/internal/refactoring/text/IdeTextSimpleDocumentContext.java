/*
 * Wraps a document supplied by the caller; close does nothing because this context never opened a
 * buffer, so the caller stays responsible for the document.
 */
package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import org.eclipse.jface.text.IDocument;

/**
 * Document context that wraps a single given document.
 *
 */
public class IdeTextSimpleDocumentContext implements IdeTextDocumentContext {
    private final IDocument document;

    public IdeTextSimpleDocumentContext(IDocument document) {
        this.document = document;
    }

    @Override
    public IDocument getDocument() {
        return document;
    }

    @Override
    public void close() {
    }
}
