/*
 * Modal dialog that lets the user pick one constructor from a read-only combo, where each entry is
 * labelled with the constructor's signature. The combo's selection listener keeps
 * selectedConstructor current, and OK copies it into result, which the caller reads through
 * getResult after open returns. Cancelling leaves result null. The list must not be empty, because
 * its first entry is selected when the combo is built.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.SdkUiNavigatorActivator;

import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class SelectConstructorDialog extends TitleAreaDialog {

	private List<IMethodDeclaration> constructors;
	/**
	 * Updated on every change of the combo selection, but copied to result only when OK is
	 * pressed.
	 */
	private IMethodDeclaration selectedConstructor;
	private IMethodDeclaration result;
	private ComboViewer comboViewer;

	SelectConstructorDialog(Shell parent, List<IMethodDeclaration> constructors) {
		super(parent);
		this.constructors = constructors;
	}

	IMethodDeclaration getResult() {
		return result;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Select class constructor"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		initializeDialogUnits(parentComposite);
		Composite contents = new Composite(parentComposite, SWT.NONE);
		GridDataFactory.fillDefaults().applyTo(contents);
		setTitle("Constructors"); //$NON-NLS-1$
		setMessage("Please select constructor:"); //$NON-NLS-1$
		// Two columns place the label and the combo side by side.
		contents.setLayout(new GridLayout(2, false));
		setupCombo(contents);
		applyDialogFont(parentComposite);
		return contents;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		// The choice is copied before super.okPressed closes the dialog, so getResult sees it.
		result = selectedConstructor;
		super.okPressed();
	}

	private void setupCombo(Composite body) {
		Label label = new Label(body, SWT.NONE);
		label.setText("Constructor:"); //$NON-NLS-1$
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(label);
		// READ_ONLY stops the user from typing a value that is not in the list.
		CCombo combo = new CCombo(body, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(combo);
		comboViewer = new ComboViewer(combo);
		comboViewer.setContentProvider(new IStructuredContentProvider() {

			@Override
			public Object[] getElements(Object inputElement) {
				// The input object is ignored, and the list given at construction supplies the
				// entries.
				return constructors.toArray();
			}

		});

		comboViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				String text = ""; //$NON-NLS-1$
				try {
					// If the signature cannot be read, the error is logged and the entry shows an
					// empty label.
					text = ((IMethodDeclaration) element).getSignature();
				} catch (CModelException cme) {
					SdkUiNavigatorActivator.getInstance().logError("C Model exception", cme); //$NON-NLS-1$
				}
				return text;
			}

		})

		;
		comboViewer.addSelectionChangedListener(event -> {
			IStructuredSelection sel = (IStructuredSelection) event.getSelection();
			// An empty selection keeps the previous choice rather than clearing it.
			if (!sel.isEmpty()) {
				selectedConstructor = (IMethodDeclaration) sel.getFirstElement();
			}
		})

		;

		comboViewer.setInput(constructors);
		comboViewer.refresh();
		// Selecting the first entry fires the listener, so pressing OK without any change returns
		// the first constructor.
		comboViewer.setSelection(new StructuredSelection(constructors.get(0)));
	}
}
