/*
 * Text cell editor with a "..." button beside the text, both inside a wrapper composite laid out
 * by DialogCellLayout. Pressing the button calls openDialogBox, which returns null here, so
 * subclasses supply the dialog. A non-null result is either stored or reported as an error, and
 * then applied. Focus loss is deferred to a UI job so that moving focus onto the button does not
 * end the edit.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class TextCellEditorDlg extends TextCellEditor {
	public TextCellEditorDlg(Composite parent) {
		super ( parent );
	}
	
	Composite editor;
	Button button;
	/**
	 * Captured in createControl so the deferred focus job can reach the display.
	 */
	Display fDisplay;
	
	@Override
	protected Control createControl ( Composite parent ) {
		fDisplay = parent.getDisplay ();
		Font font = parent.getFont ();
		Color bg = parent.getBackground ();
		editor = new Composite ( parent, getStyle () );
		editor.setFont ( font );
		editor.setBackground ( bg );
		
		// The superclass builds the text widget inside the wrapper, so text exists only after this
		// call.
		super.createControl ( editor );
		
		//text takes the parent's background
		text.setBackground ( parent.getBackground () );
		//text needs to be emptied
		text.setText ( "" );
		
		button = new Button ( editor, SWT.PUSH );
		button.setText ( "..." );
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				Object newValue = openDialogBox ( editor );
				
				if ( newValue != null ) {
					if ( isCorrect ( newValue ) ) {
						markDirty ();
						doSetValue ( newValue );
					} else {
						// The error message is used as a pattern, with the rejected value as its
						// first argument.
						setErrorMessage ( MessageFormat.format(getErrorMessage(),
								newValue.toString()) );
					}
					// Applied whether or not the value passed validation.
					fireApplyEditorValue();
				}
			}
		});
		
		editor.setLayout ( new DialogCellLayout ( text, button ) );
			
		return editor;
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		return null;
	}
	
	@Override
	protected boolean dependsOnExternalFocusListener() {
		return super.dependsOnExternalFocusListener();
	}

	@Override
	protected void focusLost() {
		
		if ( isActivated() ) {
			
			//don't inform listeners immediately - do it in the UIJob
			UIJobHelper.runUIJobSystem ( new Runnable() {
				public void run() {
					Display displayLoc = fDisplay;
					// The display may already be disposed if the shell closed before the job ran.
					if (displayLoc == null || displayLoc.isDisposed()) {
						return;
					}
					// keep editing when the focus moved to the dialog button
					if (TextCellEditorDlg.this.isActivated()
						&& displayLoc.getFocusControl() != button) {
						fireApplyEditorValue();
						deactivate();
					}
				}
			}, fDisplay );
		}
	}
}
