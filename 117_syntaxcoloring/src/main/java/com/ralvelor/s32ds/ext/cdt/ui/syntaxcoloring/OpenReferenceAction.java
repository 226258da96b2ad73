package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import java.util.ResourceBundle;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.ILocationProvider;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorActionBarContributor;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

public class OpenReferenceAction extends TextEditorAction {
	private static final String INCLUDE_KEYWORD = "INCLUDE"; //$NON-NLS-1$

	/**
	 * False means always enabled; true means enabled only when the caret line holds an INCLUDE
	 * literal.
	 */
	private boolean dynamicEnablement = false;

	public OpenReferenceAction(LinkerScriptEditor editor) {
		super(ResourceBundle.getBundle(Messages.BUNDLE_NAME), Messages.OpenReferenceAction, editor != null ? editor
				: null);
	}

	/**
	 * In this constructor only the label will be initialized. Be aware that 'run' may not work, because there is no
	 * document provider and so on
	 *
	 */
	public OpenReferenceAction() {
		this(null);
	}

	/**
	 * Enables or disables on demand the enablement of this action
	 *
	 * @param value
	 *            True to switch to always enabled false to act dynamically
	 */
	public void setAlwaysEnabled(boolean value) {
		// The field stores the negation, so passing true turns the dynamic check off.
		dynamicEnablement = !value;
	}

	@Override
	public void run() {
		String literal = getStringLiteral();
		if (literal == null) {
			return;
		}
		IEditorInput input = getTextEditor().getEditorInput();

		IPath path1 = null;
		IPath path = null;

		// Resolution order: an absolute literal is used as is, without checking that it exists.
		// Next comes a path relative to the edited file's folder, used only if that file exists.
		// Last, the last segment is looked up under the workspace root, then searched for in the
		// whole workspace.
		if (Path.fromOSString(literal).isAbsolute()) {
			path = Path.fromOSString(literal);
		}

		if (path == null) {
			// try to resolve the literal relative to the directory of the edited file
			IPath location = null;
			ILocationProvider locationProvider = input.getAdapter(ILocationProvider.class);

			if (locationProvider != null) {
				location = locationProvider.getPath(input);

				// When the provider's path names a workspace member, that member's filesystem
				// location replaces it.
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(location);
				if (res != null) {
					location = res.getLocation();
				}
			} else {
				IResource res = input.getAdapter(IResource.class);
				if (res != null) {
					location = res.getLocation();
				}
			}

			if (location != null) {
				// For example, edited file /p/ld/main.ld with literal mem.ld gives /p/ld/mem.ld.
				path1 = location.removeLastSegments(1).append(literal);
				if (path1.toFile().exists()) {
					path = path1;
				}
			}
		}

		if (path == null) {
			// finally try to find within workspace
			IPath npath = Path.fromOSString(literal);
			String name = npath.lastSegment();
			// Only the file name is used, first relative to the workspace root and then searched for
			// inside the workspace, and phantom members are excluded.
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(name, false);
			if (res == null) {
				res = findFileByName(name);
			}
			if (res != null) {
				path = res.getLocation();
			}
		}

		if (path != null) {
			try {
				open(path);
			} catch (CoreException e) {
				// A failed open and an unresolved literal report the same status message.
				showStatusLineMessage(Messages.bind(Messages.OpenReferenceAction_0, literal));
			}
		} else {
			showStatusLineMessage(Messages.bind(Messages.OpenReferenceAction_0, literal));
		}
	}

	private static IResource findFileByName(final String name) {
		final IResource[] found = new IResource[1];
		try {
			ResourcesPlugin.getWorkspace().getRoot().accept(new IResourceProxyVisitor() {
				@Override
				public boolean visit(IResourceProxy proxy) {
					if (found[0] != null) {
						return false;
					}
					if (proxy.getType() == IResource.FILE && proxy.getName().equals(name)) {
						found[0] = proxy.requestResource();
						return false;
					}
					return true;
				}
			}, IResource.NONE);
		} catch (CoreException e) {
			// ignore
		}
		return found[0];
	}

	private String getCurrentLine() {
		String lineStr = null;
		if (getTextEditor() != null) {
			final IDocument document = getDocument(getTextEditor());
			final ITextSelection textSelection = getSelection(getTextEditor());
			if (textSelection != null && document != null) {
				try {
					// Uses the line holding the start of the selection; the region excludes the
					// line delimiter.
					final int line = document.getLineOfOffset(textSelection.getOffset());
					final IRegion region = document.getLineInformation(line);
					lineStr = document.get(region.getOffset(), region.getLength());
				} catch (BadLocationException e) {
					// ignore
				}
			}
		}
		return lineStr;
	}

	/**
	 * Returns the quoted literal of the current line if that line is an INCLUDE statement.
	 *
	 * @return the string literal using single or double quotes syntax
	 */
	private String getStringLiteral() {
		String string = getCurrentLine();
		// The line must start with INCLUDE at column 0, so indented lines give null.
		if (string == null || !string.startsWith(INCLUDE_KEYWORD)) {
			return null;
		}
		return searchLiteral(string);
	}

	/**
	 * Double quotes are tried before single ones, and null is returned when the line has neither.
	 * For example, INCLUDE "a.ld" gives a.ld; with no closing quote the rest of the line is
	 * returned, so INCLUDE 'a.ld also gives a.ld.
	 */
	private static String searchLiteral(String string) {
		for (char c : new char[] { '"', '\'' }) {

			int pos = string.indexOf(c);
			if (pos != -1) {
				string = string.substring(pos + 1);
				pos = string.indexOf(c);
				if (pos != -1) {
					string = string.substring(0, pos);
				}
				return string;
			}
		}

		return null;
	}

	/**
	 * Returns the document managed by the given editor.
	 * 
	 * @param editor
	 *            the editor
	 * @return the editor's document
	 */
	private static IDocument getDocument(final ITextEditor editor) {
		final IDocumentProvider provider = editor.getDocumentProvider();
		if (provider == null) {
			return null;
		}
		final IDocument document = provider.getDocument(editor.getEditorInput());

		if (document == null) {
			return null;
		}
		return document;
	}

	/**
	 * Returns the text selection of the given editor, <code>null</code> if it has an invalid text selection.
	 * 
	 * @param editor
	 *            the editor
	 * @return the selection
	 */
	private static ITextSelection getSelection(final ITextEditor editor) {
		final ISelectionProvider provider = editor.getSelectionProvider();
		if (provider == null) {
			return null;
		}

		final ISelection selection = provider.getSelection();
		if (!(selection instanceof ITextSelection)) {
			return null;
		}

		return (ITextSelection) selection;
	}

	/**
	 * Opens an editor for the given file.
	 *
	 * @param path
	 *            to the file
	 * @exception CoreException
	 *                if opening the file fails
	 */
	protected void open(IPath path) throws CoreException {

		// Clears any earlier error before trying to open.
		showStatusLineMessage(null);

		// Opens through the local file system, so files outside the workspace can be opened too.
		IFileStore store = EFS.getLocalFileSystem().getStore(path);
		IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), store);
	}

	/**
	 * Show the message in the status bar.
	 *
	 * @param message
	 *            the message
	 *
	 */
	protected void showStatusLineMessage(String message) {
		// the message is set through the editor's action bar contributor
		IEditorActionBarContributor contributor = getTextEditor().getEditorSite().getActionBarContributor();
		// Only an EditorActionBarContributor can show the message; otherwise it is dropped.
		// Passing null clears the message.
		if (contributor instanceof EditorActionBarContributor) {
			IStatusLineManager m = ((EditorActionBarContributor) contributor).getActionBars().getStatusLineManager();
			m.setErrorMessage(message);
		}
	}

	@Override
	public void update() {
		super.update();

		// The dynamic check can only disable further, never override the base class disabling.
		if (!isEnabled()) {
			return;
		}
		// When dynamic, the current line is parsed again on every update.
		setEnabled(!dynamicEnablement || getStringLiteral() != null);
	}

}
