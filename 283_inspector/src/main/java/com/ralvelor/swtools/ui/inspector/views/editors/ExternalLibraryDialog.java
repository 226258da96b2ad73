package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor for displaying external library dialog.
 * @note no dialog is displayed, only the edited property is updated.
 * 
 *
 */
public class ExternalLibraryDialog extends DialogCellEditor {

	private IPropertyView editedProperty;
	
	public ExternalLibraryDialog(Composite parent) {
		super(parent);
	}


	/**
	 * No dialog opens. The current cell value is returned at once, while a background thread
	 * copies the property's value into its extra value. That copy may finish after the editor has
	 * applied the value.
	 */
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// update the property in a separate thread
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(editedProperty!=null) {
					// set actual value to extra value
					editedProperty.setExtraValue(editedProperty.getValue());
				}
			}
		},"Processor Expert Open Dialog Box").start(); //not nls
		return getValue();
	}

	
	public void setPropertyElement(Object element) {
		this.editedProperty = (IPropertyView)element;
	}

}
