package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ui.inspector.graphical.api.IGraphicalPropertyEditor;

import org.eclipse.swt.widgets.Composite;

/**
 * SWT property editor that can be nested inside a parent editor.
 */
public interface ISWTPropertyEditor extends IGraphicalPropertyEditor<Composite> {
    void setParentEditor(ISWTPropertyEditor parentEditor);

    /**
     * Gets the parent editor, which could be the container of the sub view
     * 
     * @return the parent editor
     */
    public @Nullable ISWTPropertyEditor getParentEditor();

    /**
     * Default width, in pixels, used for the editor's text field.
     */
    void setDefaultTextWidth(int width);
    
    /**
     * Get editor minimum width for auto table size
     * @return the minimum editor width
     */
    int computeEditorMinWidth();

}
