package com.ralvelor.s32ds.ext.sirius;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManager;
import org.eclipse.sirius.diagram.DDiagram;
import org.eclipse.sirius.diagram.ui.tools.api.editor.DDiagramEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Finds the diagrams of semantic elements in their Sirius sessions, opens them, and reloads them
 * after their semantic model changed on disk.
 */
public final class SiriusCore {

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.ext.sirius"; //$NON-NLS-1$

	private SiriusCore() {
	}

	/**
	 * @param semantic a semantic element
	 * @return the diagrams of the element's session whose target is the element
	 */
	public static List<DDiagram> findDiagrams(EObject semantic) {
		Session session = SessionManager.INSTANCE.getSession(semantic);
		if (session == null) {
			return Collections.emptyList();
		}
		List<DDiagram> diagrams = new ArrayList<>();
		ResourceSet resourceSet = session.getTransactionalEditingDomain().getResourceSet();
		for (Resource resource : new ArrayList<>(resourceSet.getResources())) {
			for (Iterator<EObject> contents = resource.getAllContents(); contents.hasNext();) {
				EObject content = contents.next();
				if (content instanceof DDiagram && ((DDiagram) content).getTarget() == semantic) {
					diagrams.add((DDiagram) content);
				}
			}
		}
		return diagrams;
	}

	/**
	 * Opens the representation file holding the first diagram of the semantic element, in the
	 * active workbench page.
	 *
	 * @param semantic a semantic element
	 * @param monitor  the progress monitor
	 * @return the editor opened, or null when the element has no diagram in a workspace file or
	 *         the editor could not be opened
	 */
	public static IEditorPart findAndOpenDiagram(EObject semantic, IProgressMonitor monitor) {
		monitor.beginTask("", 1); //$NON-NLS-1$
		try {
			for (DDiagram diagram : findDiagrams(semantic)) {
				IFile file = toWorkspaceFile(diagram.eResource());
				if (file != null) {
					return openEditor(file);
				}
			}
			return null;
		} finally {
			monitor.done();
		}
	}

	/**
	 * Reloads the resource of the semantic element from its file, closes the diagram editor and
	 * opens the diagram of the reloaded element.
	 *
	 * @param semantic a semantic element
	 * @param monitor  the progress monitor
	 * @param editor   the editor showing the element's diagram, or null
	 * @return OK, or an error telling why the diagram could not be reloaded
	 */
	public static IStatus reloadDiagram(EObject semantic, IProgressMonitor monitor, DDiagramEditor editor) {
		Resource resource = semantic.eResource();
		if (resource == null) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "The element is not in a resource"); //$NON-NLS-1$
		}
		URI uri = EcoreUtil.getURI(semantic);
		ResourceSet resourceSet = resource.getResourceSet();
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		try {
			resource.unload();
			try {
				resource.load(resourceSet == null ? null : resourceSet.getLoadOptions());
			} catch (IOException e) {
				return new Status(IStatus.ERROR, PLUGIN_ID, "Cannot reload " + resource.getURI(), e); //$NON-NLS-1$
			}
			progress.worked(1);
			EObject reloaded = resourceSet == null ? resource.getEObject(uri.fragment())
					: resourceSet.getEObject(uri, true);
			if (reloaded == null) {
				return new Status(IStatus.ERROR, PLUGIN_ID, "The element " + uri + " is gone after the reload"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (editor != null) {
				PlatformUI.getWorkbench().getDisplay()
						.syncExec(() -> editor.getSite().getPage().closeEditor(editor, false));
			}
			if (findAndOpenDiagram(reloaded, progress.split(1)) == null) {
				return new Status(IStatus.WARNING, PLUGIN_ID, "The diagram of " + uri + " could not be opened again"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return Status.OK_STATUS;
		} finally {
			progress.done();
		}
	}

	private static IFile toWorkspaceFile(Resource resource) {
		if (resource == null || resource.getURI() == null || !resource.getURI().isPlatformResource()) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
	}

	private static IEditorPart openEditor(IFile file) {
		IEditorPart[] opened = new IEditorPart[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			if (page == null) {
				return;
			}
			try {
				opened[0] = IDE.openEditor(page, file);
			} catch (PartInitException e) {
				// The editor stays closed; the caller gets null.
				opened[0] = null;
			}
		});
		return opened[0];
	}
}
