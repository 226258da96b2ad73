/*
 * Cell editor that edits a string list in a modal multi-line text dialog, one entry per line.
 * openDialogBox reads the entries from extra value 0 of the property given through
 * setPropertyElement and shows them joined by the platform line separator. On OK, the text is
 * split back into an array and written with setExtraValue. The value returned to the cell is the
 * one read before the dialog opened, so the edit reaches the model only through the property's
 * extra value.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorStrings;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Editor of strings in Inspector. Shows single text multi-line editor
 */
public class StringsEditor extends DialogCellEditor {
	
	private String retValue;
	private IPropertyView propertyElement;
	private boolean readOnly;
	
	public StringsEditor( Composite parent ) {
		super(parent);
	}
	
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		retValue = (String) getValue();
		// propertyElement must be set beforehand, and its extra value 0 must be a String array;
		// this call blocks until the dialog closes.
		editDialog(cellEditorWindow, (String[]) propertyElement.getExtraValue(0));		
		return retValue;
	}

	public void editDialog(Control parent, String []initValues) {
		editDialog(parent, initValues, InspectorStrings.StringsEditor_StringListEditor);
	}


	public void editDialog(Control parent, String []initValues, String dialogTitle){
		final Display display = parent.getDisplay();
		Shell shell = parent.getShell();
		final Shell dialog = new Shell(shell, SWT.BORDER | SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		Image[] images = Window.getDefaultImages();
		if (images != null) {
			boolean fail = false;
			for (Image image: images) {
				// Default images are applied only when every one of them exists and is not
				// disposed; one bad image skips them all.
				fail |= image == null || image.isDisposed();
			}
			if (!fail)
				dialog.setImages(Window.getDefaultImages());
		}

		dialog.setText(dialogTitle);
		
		dialog.setLayout(new GridLayout(3, true));
		
		final Text editStrings = new Text(dialog, SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER);
		
		StringBuffer str = new StringBuffer();
		for (String s:initValues) {
			str.append(s) .append(UtilsText.platformEOL);
		}
		editStrings.setText(str.toString());
		editStrings.setSize(400, 200);
		GridData gridData;
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		editStrings.setLayoutData(gridData);
		
		// The grid has three equal columns. The text spans all three, and two empty composites
		// fill the first two cells of the next row, so the buttons land in the third column.
		new Composite(dialog, SWT.NONE); //and empty one
		new Composite(dialog, SWT.NONE); 
		final Composite buttonsPanel = new Composite(dialog, SWT.NONE);
		buttonsPanel.setLayout(new FillLayout());
				
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		buttonsPanel.setLayoutData(gd);
		
		final Button ok = new Button(buttonsPanel, SWT.PUSH);
		ok.setText( InspectorStrings.StringsEditor_BtnOK);
		ok.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				valueChange(editStrings.getText());
				dialog.close();
			}
		});
		// In read-only mode only Cancel or the close box can dismiss the dialog, and the value
		// cannot change.
		if(readOnly) {
			ok.setEnabled(false);
			editStrings.setEditable(false);
		}
		
		final Button cancel = new Button(buttonsPanel, SWT.PUSH);
		cancel.setText( InspectorStrings.StringsEditor_BtnCancel);
		cancel.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});
		
		dialog.setDefaultButton(ok);
		dialog.setSize(550, 300);
		dialog.setLocation(200, 100);
		
		dialog.open();
		
		// This local event loop keeps the call modal: it returns only after OK, Cancel or the
		// close box disposes the shell.
		while(!dialog.isDisposed()){
			if(!display.readAndDispatch()){
				display.sleep();
			}
		}		
	}
	
	protected void valueChange(String text) {
		// Empty text maps to an empty array because "".split would give one empty entry. Otherwise
		// "a", separator, "b", separator becomes {"a","b"}, since split drops trailing empty
		// strings.
		if(text.equals("")) {
			propertyElement.setExtraValue(new String[0]);
		} else {
			propertyElement.setExtraValue(text.split(UtilsText.platformEOL));
		}
		
	}

	public void setPropertyElement(IPropertyView element) {
		this.propertyElement = element;
	}

	public IPropertyView getPropertyElement() {
		return propertyElement;
	}

	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
