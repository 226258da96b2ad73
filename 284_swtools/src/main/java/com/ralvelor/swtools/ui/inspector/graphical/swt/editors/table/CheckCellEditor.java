package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Implements an Cell Editor for a checkbox item in Inspector table. Currently the user cannot directly edit the cell, it just forwards the changes to the InspItem
 *
 */
public class CheckCellEditor extends CellEditor {
	/**
	 * Reference to the property which is being edited
	 */
	InspItem property;
	/**
	 * This component only displays the content of the editor
	 */
	Control control;

	/**
	 * Keeps the new value (requested by the user)
	 */
	String changedValue;

	/**
	 * Constructor
	 *
	 * @param parent Parent table control
	 * @param property
	 */
	public CheckCellEditor(Composite parent, InspItem property) {
		super();
		this.property = property;

		this.control = createControl(parent);

		// The editor starts hidden; isActivated reports true only while the control is visible.
		this.deactivate();
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	protected Control createControl(Composite parent) {

		Composite wrapper = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 2;
		wrapper.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.CENTER;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		Label label = new Label(wrapper, SWT.NONE);
		label.setLayoutData(gridData);
		label.setBackground(parent.getBackground());

		wrapper.setBackground(parent.getBackground());

		// The auto-selected text is preferred once an automatic value is assigned. The same text
		// seeds changedValue, which doGetValue returns.
		String value = property.isAutomaticValueAssigned() ? property.getAutoSelectedText() : property.getText();
		changedValue = value;

		if (!isCheckBoxWithoutText(property)) {
			label.setText(changedValue);

			if (property.isAutomaticValueAssignable()) {
				gridLayout.marginLeft = 3;
			}
		} else {
			// Under RAP a textless checkbox gets neither text nor image, so the label stays blank.
			if (!Rap.isActive()) {
				Image image = MasterColumnLabelProvider.getCheckBoxImage(changedValue, property);
				gridData.horizontalAlignment = GridData.CENTER;
				gridLayout.marginHeight = 0;
				gridLayout.marginLeft = 1;
				label.setImage(image);
			}

		}

		return wrapper;
	}

	/**
	 * Check if the item is from CheckBox without text (rendered with a CheckCellEditor)
	 *
	 * @param item
	 * @return true if the item is a checkbox without text
	 */
	public static boolean isCheckBoxWithoutText(InspItem item) {
		// Only the CHECKBOX style is rendered as an image; every other style shows text.
		if (item.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX) {
			return true;
		}
		return false;
	}

	@Override
	public LayoutData getLayoutData() {
		LayoutData lyt = new LayoutData();
		// A minimum width of 0 lets the column shrink below the label's width.
		lyt.minimumWidth = 0;
		return lyt;
	}

	@Override
	protected Object doGetValue() {
		return changedValue;
	}

	@Override
	protected void doSetFocus() {
		control.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// A non-String value throws ClassCastException here. changedValue is not updated, so
		// doGetValue still returns the text read at creation.
		property.setTextOnBackground((String) (value));

		// The apply notification runs as a UI job on the control's display, and is skipped once
		// the control is disposed.
		if (control != null && !control.isDisposed()) {
			UIJobHelper.runUIJob(new Runnable() {
				@Override
				public void run() {

					fireApplyEditorValue();
				}
			}, "Inspector view - apply editor value", true, control.getDisplay()); //$NON-NLS-1$
		}
	}

	@Override
	public void dispose() {
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		// Nulled so isActivated and deactivate treat a disposed editor as inactive.
		control = null;
	}

	public boolean isActivated() {
		if (control != null && control.getVisible()) {
			return true;
		}
		return false;
	}

	public void deactivate() {
		if (control != null && !control.isDisposed()) {
			control.setVisible(false);
		}
	}

}
