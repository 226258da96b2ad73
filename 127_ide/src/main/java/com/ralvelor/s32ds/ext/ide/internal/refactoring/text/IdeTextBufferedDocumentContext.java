/*
 * Gives access to a file's document through the shared text file buffer manager. The constructor
 * connects the file's workspace path and fetches its buffer, and getDocument returns that buffer's
 * document. close disconnects the path, so each instance should be closed exactly once to release
 * its connection.
 */
package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;

/**
 * Text buffered document context.
 * <p>
 * Rely on file buffering.
 *
 */
public class IdeTextBufferedDocumentContext implements IdeTextDocumentContext {
    private static final LocationKind LOCATION_KIND = LocationKind.IFILE;
    private static final ITextFileBufferManager MANAGER = FileBuffers.getTextFileBufferManager();

    private final IPath path;
    private final IProgressMonitor monitor;
    private final ITextFileBuffer buffer;

    public IdeTextBufferedDocumentContext(IFile file, IProgressMonitor monitor) throws CoreException {
        path = file.getFullPath();
        this.monitor = monitor;
        // Connecting must come first, because the manager hands out a buffer only for a path that
        // is connected.
        MANAGER.connect(path, LOCATION_KIND, monitor);
        buffer = MANAGER.getTextFileBuffer(path, LOCATION_KIND);
    }

    @Override
    public IDocument getDocument() {
        return buffer.getDocument();
    }

    @Override
    public void close() throws CoreException {
        if (buffer != null) {
            // Uses the same path, location kind and monitor as connect, so the matching connection
            // is released.
            MANAGER.disconnect(path, LOCATION_KIND, monitor);
        }
    }
}
