// Stand-in for Sirius's DDiagramEditor (no registry serves Sirius): the editor of a diagram
// representation.
package org.eclipse.sirius.diagram.ui.tools.api.editor;

import org.eclipse.ui.IEditorPart;

public interface DDiagramEditor extends IEditorPart {
}
