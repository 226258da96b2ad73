/*
 * Static helpers for opening Eclipse editors on workspace files, local file-system paths, a
 * specific line or raw stream content, and for building a compare control. Each opener finds the
 * active workbench window and page, then hands the actual editor creation to
 * SWTFactoryProxy.INSTANCE. Most failures are reported as a null or false result rather than an
 * exception.
 */
package com.ralvelor.swtools.common.ui.utils.editors;

import com.ralvelor.swtools.common.ui.utils.swt.CompareContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class EditorHelper {

	@NonNull
	@SuppressWarnings("null") // suppress warning in Eclipse, as getLogger should never return null
	private static final Logger LOGGER = LogManager.getLogger(EditorHelper.class);

	/**
	 * Returns null, without logging, when there is no active workbench window or the editor fails
	 * to initialise.
	 */
	public static IEditorPart openInEditor(@NonNull IFile resource) {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		IWorkbenchPage page = window.getActivePage();
		assert (page != null);
		try {
			return SWTFactoryProxy.INSTANCE.openEditorForFile(page, resource);
		} catch (PartInitException e) {
			return null;
		}

	}

	/**
	 * The marker is passed through to the proxy, which positions the opened editor.
	 */
	public static IEditorPart openInEditor(IPath path, IMarker marker) {
		// get active page
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}

		// if no file store, don't try to open the file
		final IFileStore fileStore = EFS.getLocalFileSystem().getStore(path);
		if (fileStore == null) {
			return null;
		}

		// return if directory
		if (fileStore.fetchInfo().isDirectory() || !(fileStore.fetchInfo().exists())) {
			return null;
		}

		// open the file store
		IWorkbenchPage page = window.getActivePage();
		assert (page != null);
		try {
			return SWTFactoryProxy.INSTANCE.openEditorFileStore(page, fileStore, marker);
		} catch (PartInitException e) {
			LOGGER.severe(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns true only when the proxy hands back a non-null editor. Unlike the openInEditor
	 * methods, a missing active window is not reported as false: requireNonNull throws a
	 * NullPointerException instead.
	 */
	public static boolean openEditor(IFile file, int line) {

		IWorkbenchPage page = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow())
				.getActivePage();

		try {
			HashMap<String, Object> map = new HashMap<>();
			map.put("lineNumber", Integer.valueOf(line)); //$NON-NLS-1$
			// The marker is temporary and only carries the lineNumber attribute so the editor can
			// jump to that line.
			IMarker marker = file.createMarker("org.eclipse.core.resources.textmarker"); //$NON-NLS-1$
			marker.setAttributes(map);
			assert (page != null);
			IEditorPart editor;
			try {
				editor = SWTFactoryProxy.INSTANCE.openMarkerInEditor(page, marker);
			} finally {
				marker.delete();
			}
			if (editor != null) {
				return true;
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens an Eclipse editor with the file content provided by the inputstream.
	 *
	 * @param label  The code name
	 * @param fileContent input stream with file content
	 */
	public static void openFileEditor(String label, InputStream fileContent) {
		// A null label or stream is silently ignored, so no editor opens.
		if ((label == null) || (fileContent == null)) {
			return;
		}

		SWTFactoryProxy.INSTANCE.openEditorWithFileContent(label, fileContent);
	}

	public static @Nullable Control createCompareControl(@NonNull Composite parent, @NonNull CompareContentProvider contentProvider,
			@NonNull IProgressMonitor progress) {
		// Pure delegation: a null result comes straight from the proxy.
		return SWTFactoryProxy.INSTANCE.createCompareControl(parent, contentProvider, progress);
	}
}
