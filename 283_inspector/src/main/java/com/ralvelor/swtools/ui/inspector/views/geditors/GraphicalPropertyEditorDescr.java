package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor;

/**
 * Describes a graphical property editor: the editor instance and how the inspector shows it.
 */
public class GraphicalPropertyEditorDescr {

	/** ID of the editor, as the properties name it */
	public final String id;
	/** the editor; it is disposed when no longer used */
	public final IInspectorGraphicalPropertyEditor delegate;
	/**
	 * The editor is shown in a modal dialog (then it implements
	 * IInspectorGraphicalPropertyEditorModal) instead of the graphical area of the inspector.
	 */
	public final boolean hostInDialog;
	/**
	 * The property can be edited only in this editor, not in the cell of the inspector tree.
	 */
	public final boolean required;

	/**
	 * @param id
	 *            ID of the editor
	 * @param delegate
	 *            the editor
	 * @param hostInDialog
	 *            whether the editor is shown in a modal dialog
	 * @param required
	 *            whether the property can be edited only in this editor
	 */
	public GraphicalPropertyEditorDescr(String id, IInspectorGraphicalPropertyEditor delegate, boolean hostInDialog,
			boolean required) {
		this.id = id;
		this.delegate = delegate;
		this.hostInDialog = hostInDialog;
		this.required = required;
	}

	@Override
	public String toString() {
		return "GraphicalPropertyEditorDescr [id=" + id + ", hostInDialog=" + hostInDialog + ", required=" + required + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
