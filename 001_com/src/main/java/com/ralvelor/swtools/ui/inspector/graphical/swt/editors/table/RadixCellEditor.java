/*
 * Edits an integer item inside a JFace cell through a RadixGraphicalEditor, whose edit widget is
 * either a text field or, when it has none, a combo. The constructor builds the control and
 * installs a listener that treats a mouse press or focus change outside the control's widget tree
 * as focus loss. doSetValue keeps the incoming value as a fallback, and doGetValue returns the
 * typed text only when NumberFormatter accepts it. The listener is registered as a display filter
 * in doSetFocus and removed in deactivate and dispose. Escape and Return are handled by a key
 * adapter on the edit widget.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.RadixGraphicalEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class RadixCellEditor extends CellEditor {
	IPEInspectorIntegerItem property;
	RadixGraphicalEditor radixGraphicalEditor;
	Control control;
	private Object oldValue;
	/**
	 * Set by doGetValue and cleared by createControl; deactivate disposes the control only once a
	 * value has been read.
	 */
	private boolean afterGetValue = false;
	
	@NonNull
	Listener handleCloseCellOnClickOutside;

	public RadixCellEditor(Composite parent, InspItem property) {
		this.property = (IPEInspectorIntegerItem)property;
		control = createControl(parent);
		// As a display filter this listener sees events for every widget on the display, not just
		// this editor's.
		handleCloseCellOnClickOutside = new Listener() {
			public void handleEvent(Event event) {
				final Widget actionWidget = event.widget;
				if (actionWidget != null && !actionWidget.isDisposed()) {
					switch (event.type) {
					case SWT.MouseDown:
					case SWT.FocusIn:
						// A click on a child of the edit composite is found by the recursive
						// search, so the cell stays open.
						if(!isPartOfControl(actionWidget, control))
							focusLost();
						break;
					default:
						break;
					}
				}
			}
			
			//never send nulls to this, as it will look at you really badly
			private boolean isPartOfControl(@NonNull Widget selectedWidget, @Nullable Control controlWidget){
				boolean innerControl = false;
				if(selectedWidget.equals(controlWidget)) {
					innerControl = true;
				} else if(controlWidget instanceof InstantSearchList) {
					for(Control childControl : ((InstantSearchList)controlWidget).getChildrenWithDropDown()) {
						// The results are OR-ed, so the scan goes on through the remaining
						// children after a match and the result is true if any branch matched.
						innerControl |= isPartOfControl(selectedWidget, childControl);
					}
				} else if(controlWidget instanceof Composite) {
					for(Control childControl : ((Composite)controlWidget).getChildren()) {
						innerControl |= isPartOfControl(selectedWidget, childControl);
					}
				}
				return innerControl;
			}
		};

		// Starts hidden with no filters; afterGetValue is still false here, so the control is
		// hidden but not disposed.
		deactivate();
	}

	/**
	 * Get the control used in the generic editor
	 */
	public Control	getControl() {
		return control;
	}

	/**
	 * Creates and initializes a Composite containing all the necessary widgets.
	 */
	protected Control createControl(Composite parent) {
		radixGraphicalEditor = new RadixGraphicalEditor();
		control = radixGraphicalEditor.createEditControl(parent, (InspItem)property);
		radixGraphicalEditor.bindValues();
		// The text field wins when present; doGetValue and doSetValue make the same choice.
		if(radixGraphicalEditor.getText() != null){
			radixGraphicalEditor.getText().addKeyListener(new MyKeyAdapter());
		} else
			radixGraphicalEditor.getCombo().addKeyListener(new MyKeyAdapter());

		afterGetValue = false;
		return control;
	}

	@Override
	protected Object doGetValue() {
		afterGetValue = true;
		// After dispose, control is null, so no value is returned.
		if(control == null)
			return null;
		String output;
		if(radixGraphicalEditor.getText() != null){
			output = radixGraphicalEditor.getText().getText();
		} else {
			output = radixGraphicalEditor.getCombo().getText();
		}
		try {
			// The parsed number is discarded; parsing only validates, and unparsable text makes
			// the editor return the last value given to doSetValue.
			NumberFormatter.getBigInteger(output).toString();
			return output; 
		} catch (NumberFormatException e) {
			return oldValue;
		}
	}

	@Override
	protected void doSetFocus() {
			control.setFocus();
			control.getDisplay().addFilter(SWT.MouseDown, handleCloseCellOnClickOutside);
			control.getDisplay().addFilter(SWT.FocusIn, handleCloseCellOnClickOutside);
	}

	@Override
	protected void doSetValue(Object value) {
		// The value must be non-null, since toString is called on it.
		oldValue = value;
		String radixVal = value.toString();
		int last = radixVal.length();
		if(radixGraphicalEditor.getText() != null){
			radixGraphicalEditor.getText().setText(radixVal);
			// Selects the whole text (0 to its length), so typing replaces it.
			radixGraphicalEditor.getText().setSelection(0, last);
			ComboCellEditor.turnOffAutomaticOnSameValue(radixGraphicalEditor.getText(), (InspItem)property);
		} else {
			radixGraphicalEditor.getCombo().setText(radixVal);
			radixGraphicalEditor.getCombo().setSelection(new Point(0, last));
			ComboCellEditor.turnOffAutomaticOnSameValue(radixGraphicalEditor.getCombo(), (InspItem)property);
		}
	}

	@Override
	public void dispose() {
		if (control != null && !control.isDisposed()){
			control.getDisplay().removeFilter(SWT.MouseDown, handleCloseCellOnClickOutside);
			control.getDisplay().removeFilter(SWT.FocusIn, handleCloseCellOnClickOutside);
			control.dispose();
		}
		// Cleared even if already disposed, so isActivated reports false and doGetValue returns
		// null afterwards.
		control = null;
	}

	@Override
	public boolean isActivated(){
		// Being activated means the control exists and is visible.
		if(control != null && control.getVisible())
			return true;
		return false;
	}

	/**
	 * Is executed when the Cell becomes unused
	 */
	public void deactivate(){
		if(control != null && !control.isDisposed()){
			control.getDisplay().removeFilter(SWT.MouseDown, handleCloseCellOnClickOutside);
			control.getDisplay().removeFilter(SWT.FocusIn, handleCloseCellOnClickOutside);
			control.setVisible(false);
			// The bindings are removed in either case, so a hidden control no longer tracks the
			// item.
			if(afterGetValue)
				control.dispose();
			radixGraphicalEditor.removeBindings();
		}
	}

	/**
	 * Key listener for the radix cell editor: Escape disposes the editor,
	 * Return applies the edited value.
	 */
	private class MyKeyAdapter extends KeyAdapter {

		public MyKeyAdapter() {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			if (e.character == SWT.ESC) {
				// Do not fire the cancel event.
				dispose();
			} else if (e.character == '\r') { // Return key
				// Tells the editor's listeners to apply the value, which they read back through
				// getValue and so through doGetValue.
				fireApplyEditorValue();
			}
		}
	}

}
