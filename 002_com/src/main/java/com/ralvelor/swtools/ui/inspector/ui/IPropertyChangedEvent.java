/*
 * Callbacks for property changes and cell editing: before and after a property changes, and when
 * editing starts or ends, with whether the value changed.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.CellEditor;

public interface IPropertyChangedEvent {

    public void propertyBeforeChange(IPropertyView property);
    public void propertyChanged(IPropertyView property);
    public void editingStarted(IPropertyView property, CellEditor editor);
    public void editingEnded(IPropertyView property, CellEditor editor, boolean hasChanged);

}
