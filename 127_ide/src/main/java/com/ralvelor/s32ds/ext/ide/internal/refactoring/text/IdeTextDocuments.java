package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Helper class for creation of {@code IdeTextDocumentContext} depending on the
 * current situation.
 *
 */
public class IdeTextDocuments {

    /**
     * Identifier of the status handler that provides the map of the dirty documents.
     */
    public static final String DIRTY_DOCUMENTS_HANDLER = "com.ralvelor.s32ds.ext.ide.refactoring.text.dirty.documents.handler"; //$NON-NLS-1$

    /**
     * Dirty documents.
     */
    private final Map<IFile, IdeTextDocumentContext> dirtyDocuments;

    /**
     * Initializes a new instance of the {@code IdeTextDocuments} class.
     */
    public IdeTextDocuments() {
        // The handler is asked only once, here, so this instance never sees documents that become
        // dirty later.
        dirtyDocuments = initDirtyDocuments();
    }

    /**
     * Returns a Map of the dirty document files and their corresponding document
     * contexts.
     *
     * @return a Map of the dirty document files and their corresponding document
     *         contexts
     */
    public Map<IFile, IdeTextDocumentContext> getDirtyDocuments() {
        return dirtyDocuments;
    }

    /**
     * Creates document context depending on whether the document is dirty or not.
     * In case the document is dirty returns the context registered for the
     * dirty document.
     *
     * @param file    the file for which the context should be created
     * @param monitor the monitor for connecting text file buffers
     * @return the created context
     * @throws CoreException
     */
    public IdeTextDocumentContext createDocumentContext(IFile file, IProgressMonitor monitor) throws CoreException {
        // Files in the dirty map get their registered context back unchanged. Every other file
        // gets a new buffered context that connects the file buffer and has to be closed.
        IdeTextDocumentContext ctx = dirtyDocuments.get(file);
        return ctx != null ? ctx : new IdeTextBufferedDocumentContext(file, monitor);
    }

    /**
     * Returns an empty immutable map when no handler is registered or the handler throws. The
     * handler's result is cast without checking, so wrong key or value types fail only when the
     * map is used.
     */
    private static Map<IFile, IdeTextDocumentContext> initDirtyDocuments() {
        RcpStatusHandler handler = RcpStatusHandlers.getStatusHandlerService()
                .getStatusHandler(DIRTY_DOCUMENTS_HANDLER);
        if (handler != null) {
            try {
                @SuppressWarnings("unchecked")
                Map<IFile, IdeTextDocumentContext> dirtyDocs = (Map<IFile, IdeTextDocumentContext>) handler
                        .handleStatus(Status.OK_STATUS, null);
                return dirtyDocs;
            } catch (CoreException ex) {
                IdeRefactoringActivator.getInstance().log(ex.getStatus());
            }
        }
        return Collections.emptyMap();
    }
}
