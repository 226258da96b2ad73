// Stand-in for CDT managed build's NewVarDialog: edits the name and value of a build variable of
// a configuration; getDefinedMacro gives the variable as entered.
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.cdtvariables.CdtVariable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewVarDialog extends Dialog {

	private final ICdtVariable variable;
	private final ICConfigurationDescription configuration;
	private Text nameText;
	private Text valueText;
	private ICdtVariable definedMacro;

	/**
	 * The existing variables are ignored, so no entered name is checked against them.
	 */
	public NewVarDialog(Shell parentShell, ICdtVariable variable, ICConfigurationDescription cfg,
			ICdtVariable[] variables) {
		super(parentShell);
		this.variable = variable;
		this.configuration = cfg;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(configuration != null ? "Build Variable (" + configuration.getName() + ")" : "Build Variable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(composite, SWT.NONE).setText("Value:"); //$NON-NLS-1$
		valueText = new Text(composite, SWT.BORDER);
		valueText.setLayoutData(new GridData(300, SWT.DEFAULT));
		if (variable != null) {
			nameText.setText(variable.getName());
			try {
				String value = variable.getStringValue();
				valueText.setText(value != null ? value : ""); //$NON-NLS-1$
			} catch (CoreException e) {
				valueText.setText(""); //$NON-NLS-1$
			}
		}
		return composite;
	}

	@Override
	protected void okPressed() {
		// Any name is accepted, and the type is kept from the edited variable or set to text,
		// where CDT's dialog lets the user choose the type.
		int type = variable != null ? variable.getValueType() : ICdtVariable.VALUE_TEXT;
		definedMacro = new CdtVariable(nameText.getText().trim(), type, valueText.getText());
		super.okPressed();
	}

	/** The variable as entered, or null before the dialog was confirmed. */
	public ICdtVariable getDefinedMacro() {
		return definedMacro;
	}
}
