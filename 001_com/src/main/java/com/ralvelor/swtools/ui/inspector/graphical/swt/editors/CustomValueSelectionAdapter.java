/*
 * Handles Apply for a radio editor's custom value. It points the editor's binding target at the
 * last radio, moves the selection there from the previously selected radio, and writes the typed
 * text into the enum item as "CustomValue:" followed by the text.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CustomValueSelectionAdapter extends SelectionAdapter {
	final RadioGraphicalEditor editor;
	
	CustomValueSelectionAdapter(RadioGraphicalEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		if(editor.property.isAutomaticValueAssigned())
			editor.property.setText(editor.property.getAutoSelectedText());
		
		String customValue = editor.text.getText();
		
		// The last radio is the custom-value button, which createRadioButtons appends after every
		// drop-down value.
		Button lastRadio = editor.radios.get((editor.radios.size()-1));
		editor.target.setValue(lastRadio);
		
		if(editor.previousValue != null)
			editor.previousValue.setSelection(false);
		lastRadio.setSelection(true);
		lastRadio.setEnabled(true);
		
		editor.previousValue = lastRadio;
		editor.enumProperty.setText("CustomValue:"+customValue);
    }
}
