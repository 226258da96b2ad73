package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Graphical editor of a text property. The typed text is set to the property when Enter is pressed
 * or the field loses the focus, if it meets the constraints of the property.
 */
public class TextPropertyEditor extends AbstractGraphicalPropertyEditor {

	protected Text fText;

	/**
	 * @return style of the text field
	 */
	protected int getTextStyle() {
		return SWT.SINGLE | SWT.BORDER;
	}

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fText = new Text(parent, getTextStyle());
		fText.addListener(SWT.DefaultSelection, e -> applyText());
		fText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				applyText();
			}
		});
		return fText;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	/**
	 * @return the value of the property as shown in the field
	 */
	protected String getPropertyText() {
		Object value = getProperty().getValue();
		return (value == null) ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * Sets the text of the field to the property when it differs and meets the constraints.
	 */
	protected void applyText() {
		IPropertyView property = getProperty();
		if ((fText == null) || fText.isDisposed() || (property == null) || property.isReadOnly()) {
			return;
		}
		String text = UtilsText.safeString(fText.getText());
		if (!text.equals(getPropertyText()) && property.checkConstraints(text)) {
			applyValue(text);
		}
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fText == null) || fText.isDisposed() || (property == null)) {
			return;
		}
		fText.setText(getPropertyText());
		fText.setEditable(!property.isReadOnly() && !property.isDisabled());
	}
}
