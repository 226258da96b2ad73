// Stand-in for CDT's CUIPlugin: the C/C++ UI's entry point (text tools, preferences, working
// copies, shell).
package org.eclipse.cdt.ui;

import java.net.URI;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class CUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.ui"; //$NON-NLS-1$

	private static final CUIPlugin INSTANCE = new CUIPlugin();

	/** Texts of the find/replace action of source viewers. */
	private static final ResourceBundle RESOURCE_BUNDLE = new ListResourceBundle() {
		@Override
		protected Object[][] getContents() {
			return new Object[][] { { "SourceViewer.Find.label", "&Find/Replace..." }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "SourceViewer.Find.tooltip", "Find/Replace" }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "SourceViewer.Find.description", "Find/Replace" } }; //$NON-NLS-1$ //$NON-NLS-2$
		}
	};

	private final CTextTools textTools = new CTextTools();
	/**
	 * An empty in-memory store that nothing fills, unlike CDT, whose combined store chains the
	 * C/C++ UI, editor and core preferences.
	 */
	private final IPreferenceStore preferenceStore = new PreferenceStore();
	private final IWorkingCopyManager workingCopyManager = CUIPlugin::workingCopy;

	private CUIPlugin() {
	}

	public static CUIPlugin getDefault() {
		return INSTANCE;
	}

	public static ResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	public static Shell getActiveWorkbenchShell() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null) {
				return window.getShell();
			}
		}
		Display display = Display.getCurrent();
		return display != null ? display.getActiveShell() : null;
	}

	public CTextTools getTextTools() {
		return textTools;
	}

	public IPreferenceStore getCombinedPreferenceStore() {
		return preferenceStore;
	}

	public IWorkingCopyManager getWorkingCopyManager() {
		return workingCopyManager;
	}

	/**
	 * Builds a new translation unit on every call, unlike CDT's manager, which returns the working
	 * copy that the C editor's document provider holds for a connected input.
	 */
	private static ITranslationUnit workingCopy(IEditorInput input) {
		IPath location = null;
		ICElement parent = CoreModel.getDefault().getCModel();
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			location = file.getLocation();
			ICProject project = CoreModel.getDefault().create(file.getProject());
			parent = project != null ? project : parent;
		} else if (input instanceof IURIEditorInput) {
			URI uri = ((IURIEditorInput) input).getURI();
			location = uri != null && "file".equals(uri.getScheme()) ? IPath.fromOSString(new java.io.File(uri).getPath()) : null; //$NON-NLS-1$
		}
		if (location == null || !TranslationUnit.isTranslationUnitName(location.lastSegment())) {
			return null;
		}
		return new TranslationUnit(parent, location);
	}
}
