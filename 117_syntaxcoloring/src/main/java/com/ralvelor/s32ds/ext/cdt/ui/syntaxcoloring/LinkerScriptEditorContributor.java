/*
 * Adds one open-reference action to the workbench Navigate menu and keeps it pointed at whichever
 * editor is active. The menu is filled once in contributeToMenu, while setActiveEditor runs on
 * each editor switch. Both share the same action instance, so the menu entry follows the current
 * editor.
 */
package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.texteditor.BasicTextEditorActionContributor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The linker script editor contributor for the action bars
 */
public class LinkerScriptEditorContributor extends BasicTextEditorActionContributor {
	/**
	 * One instance is shared by every editor this contributor serves, and its editor is swapped on
	 * activation.
	 */
	private final OpenReferenceAction fOpenReferenceAction = new OpenReferenceAction();

	/*
	 * @see org.eclipse.ui.part.EditorActionBarContributor#contributeToMenu(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	public void contributeToMenu(IMenuManager menu) {
		super.contributeToMenu(menu);

		IMenuManager navigateMenu = menu.findMenuUsingPath(IWorkbenchActionConstants.M_NAVIGATE);

		// If there is no Navigate menu, the action is simply not added to any menu.
		if (navigateMenu != null) {

			navigateMenu.appendToGroup("open.ext", fOpenReferenceAction); //$NON-NLS-1$
			navigateMenu.setVisible(true);
		}
	}

	/*
	 * @see org.eclipse.ui.part.EditorActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
	 */
	@Override
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);

		ITextEditor editor = null;
		if (part instanceof ITextEditor) {
			editor = (ITextEditor) part;
		}
		// A part that is not a text editor leaves the action with a null editor, and update then
		// recomputes its enablement.
		fOpenReferenceAction.setEditor(editor);
		fOpenReferenceAction.update();
	}

}
