package com.ralvelor.swtools.ui.inspector.ui;

/**
 *
 * Interface, which support modal mode apply, restored feature.
 * 
 */
public interface IInspectorGraphicalPropertyEditorModal extends IInspectorGraphicalPropertyEditor,
        IInspectorPropertyApplyRestore {

}
