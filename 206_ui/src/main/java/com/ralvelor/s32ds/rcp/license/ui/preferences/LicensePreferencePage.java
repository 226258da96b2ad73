/*
 * Preference page for the license expiry warning. It has a checkbox that turns the warning on and
 * two radio buttons that choose between the license's own delay and a custom number of days, typed
 * into a text field. The controls take their starting values from LicenseUiUtils.getStore() when
 * they are built. performOk and performDefaults work on the store that init installs.
 * arrangeEnabledStates derives which controls are enabled from the current selections. Every edit
 * of the day field after setup runs validate through modifyListener, and validate gates the Apply
 * button and the page's valid flag.
 */
package com.ralvelor.s32ds.rcp.license.ui.preferences;

import static com.ralvelor.s32ds.rcp.license.ui.preferences.PreferenceConstants.*;

import com.ralvelor.s32ds.rcp.license.ui.LicenseUiUtils;
import com.ralvelor.s32ds.rcp.license.ui.Messages;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class LicensePreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * These controls stay null until createButtons runs; arrangeEnabledStates, performOk and
	 * performDefaults all dereference them, so those calls depend on createContents having run
	 * first.
	 */
	private Button showWarningButton;
	private Button useDefaultLicenseWarningDelayButton;
	private Button useCustomWarningDelayButton;
	private Label daysLabel;
	private Text customWarningDelayText;

	@Override
	protected Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(parent, "org.eclipse.ui.workbench_preference_page_context"); //$NON-NLS-1$
		Composite composite = createComposite(parent);
		createButtons(composite);
		// Called after every child exists so that the dialog font reaches all of them.
		applyDialogFont(composite);
		return composite;
	}

	/**
	 * Added to the day field only after its initial setText, so only later changes trigger
	 * validate, such as typing or the setText in performDefaults.
	 */
	private ModifyListener modifyListener = new ModifyListener() {

		@Override
		public void modifyText(ModifyEvent e) {
			validate();
		}

	};

	/**
	 * The day field is valid when its trimmed text parses as an int. On failure it shows an error,
	 * disables Apply and marks the page invalid; on success it clears all three.
	 */
	private void validate() {
		String value = customWarningDelayText.getText();

		Button applyButton = this.getApplyButton();
		if (applyButton == null) {
			/*
			 * When initializing the dialog, its called widgetModified as well. But the
			 * applyButton does not exist yet. 
			 */
			return;
		}

		if (value != null) {
			try {
				// Because the verify listener admits only digits, failures come from empty text or
				// overflow: "" and "2147483648" both throw, while "045" parses as 45.
				Integer.parseInt(value.trim());
			} catch (NumberFormatException nfe) {
				this.setErrorMessage(Messages.getString("PreferencePage_DayValueIsInvalid", null)); //$NON-NLS-1$
				applyButton.setEnabled(false);
				setValid(false);
				return;
			}
		}

		this.setErrorMessage(null);
		applyButton.setEnabled(true);
		setValid(true);
	}

	protected void createButtons(Composite composite) {
		showWarningButton = new Button(composite, SWT.CHECK);
		showWarningButton.setText(Messages.getString("LicensePreferencePage_1", null)); //$NON-NLS-1$
		showWarningButton.setSelection(LicenseUiUtils.getStore().getBoolean(P_DISPLAY_WARNING_WINDOW));
		showWarningButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDisplayWarning(showWarningButton.getSelection());
			}
		});

		useDefaultLicenseWarningDelayButton = createRadioButton(composite, Messages.getString("LicensePreferencePage_2", null)); //$NON-NLS-1$
		// Each radio is selected only when the stored delay type equals its own constant, so a
		// stored value matching neither leaves both radios unselected.
		useDefaultLicenseWarningDelayButton.setSelection(LicenseUiUtils.getStore().getString(P_DELAY_TYPE).equals(P_DELAY_TYPE_LICENSE_DEFAULT));
		useDefaultLicenseWarningDelayButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				setDefaultLicenseWarningDelay(useDefaultLicenseWarningDelayButton.getSelection());
			}
		});

		GridData data = new GridData();
		data.horizontalIndent = 20;
		useDefaultLicenseWarningDelayButton.setLayoutData(data);

		// Three-column row holding the custom radio, the day field and the days label side by
		// side.
		Composite childComp = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		childComp.setLayout(layout);
		childComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		// This GridData replaces the one set on childComp just above, so the row keeps only the
		// 20-pixel indent that matches the default radio.
		data = new GridData();
		data.horizontalIndent = 20;
		childComp.setLayoutData(data);

		useCustomWarningDelayButton = createRadioButton(childComp, Messages.getString("LicensePreferencePage_3", null)); //$NON-NLS-1$
		useCustomWarningDelayButton.setSelection(LicenseUiUtils.getStore().getString(P_DELAY_TYPE).equals(P_DELAY_TYPE_CUSTOM));
		useCustomWarningDelayButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				setCustomWarningDelay(useCustomWarningDelayButton.getSelection());
			}
		});

		customWarningDelayText = new Text(childComp, SWT.SINGLE | SWT.BORDER
				| SWT.CENTER);
		customWarningDelayText.setText(Integer.toString(LicenseUiUtils.getStore().getInt(P_NUMBER_OF_DAYS)));
		
		// Standard error marker from the decoration registry, hidden until focus leaves an empty
		// day field.
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		Image img = fieldDecoration.getImage();
		final ControlDecoration txtDecorator = new ControlDecoration(customWarningDelayText, SWT.TOP | SWT.RIGHT);
		txtDecorator.setImage(img);
		txtDecorator.setDescriptionText(Messages.getString("PreferencePage_NotNullNumericField", null)); //$NON-NLS-1$
		
		txtDecorator.hide();

		customWarningDelayText.addModifyListener(modifyListener);
		
		// Vetoes any insertion that contains a non-digit, so pasting "3a" or typing "-5" is
		// rejected whole. A deletion carries empty text, passes the loop and hides the marker.
		customWarningDelayText.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
				txtDecorator.hide();
			}
		});
		

		// Leaving the field while it is empty pulls focus back and shows the marker, so tabbing
		// away cannot leave the day count blank.
		customWarningDelayText.addFocusListener(new FocusListener() {
		      public void focusLost(FocusEvent e) {
		        if (e.widget instanceof Text) {
		          Text textCtr = (Text)e.widget;
		          if (textCtr.getText().isEmpty()) {
		        	  	textCtr.setFocus();
			            txtDecorator.show();
		          }
		        }
		      }

		      public void focusGained(FocusEvent e) {
		      }
		    });
		 
		
		data = new GridData();
		data.widthHint = 15;
		customWarningDelayText.setLayoutData(data);

		daysLabel = new Label(childComp, SWT.SINGLE);
		daysLabel.setText(Messages.getString("LicensePreferencePage_4", null)); //$NON-NLS-1$

		// Runs last because it reads and changes every control created above.
		arrangeEnabledStates();
	}

	/**
	 * The radios and the label follow the checkbox. The day field is enabled only when the warning
	 * is on and the custom radio is chosen; for example, with the checkbox on and the default
	 * radio selected, the field stays disabled.
	 */
	void arrangeEnabledStates() {
		boolean showWarning = showWarningButton.getSelection();
		useDefaultLicenseWarningDelayButton.setEnabled(showWarning);
		useCustomWarningDelayButton.setEnabled(showWarning);
		boolean customSelected = useCustomWarningDelayButton.getSelection();
		customWarningDelayText.setEnabled(showWarning && customSelected);
		daysLabel.setEnabled(showWarning);
	}

	/**
	 * The two radios sit in different parent composites, so SWT does not group them; these setters
	 * keep them mutually exclusive by clearing the other radio.
	 */
	void setCustomWarningDelay(boolean b) {
		useDefaultLicenseWarningDelayButton.setSelection(!b);
		arrangeEnabledStates();
	}

	void setDefaultLicenseWarningDelay(boolean b) {
		useCustomWarningDelayButton.setSelection(!b);
		arrangeEnabledStates();
	}

	/**
	 * The argument is not used; the checkbox state is read again in arrangeEnabledStates.
	 */
	void setDisplayWarning(boolean b) {
		arrangeEnabledStates();
	}

	/**
	 * Creates a radio button.
	 * 
	 * @param parent
	 *            the parent
	 * @param label
	 *            the label
	 * @return the new radio button
	 */
	protected static Button createRadioButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.RADIO | SWT.LEFT);
		button.setText(label);
		return button;
	}

	@Override
	public void init(IWorkbench workbench) {
		// Installs the store that performOk and performDefaults read through getPreferenceStore().
		setPreferenceStore(LicenseUiUtils.getStore());
	}

	/**
	 * Copies the store's default values into the controls without writing to the store. The
	 * setText on the day field fires modifyListener and so revalidates the page.
	 */
	protected void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			showWarningButton.setSelection(store
					.getDefaultBoolean(P_DISPLAY_WARNING_WINDOW));
			useDefaultLicenseWarningDelayButton
					.setSelection(store.getDefaultString(P_DELAY_TYPE).equals(
							P_DELAY_TYPE_LICENSE_DEFAULT));
			useCustomWarningDelayButton.setSelection(store.getDefaultString(
					P_DELAY_TYPE).equals(P_DELAY_TYPE_CUSTOM));
			customWarningDelayText.setText(Integer.toString(store
					.getDefaultInt(P_NUMBER_OF_DAYS)));
		}
		arrangeEnabledStates();
		super.performDefaults();
	}

	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			store.setValue(P_DISPLAY_WARNING_WINDOW, showWarningButton.getSelection());
			// Any state other than the default radio selected, including neither radio selected,
			// saves the custom delay type.
			if (useDefaultLicenseWarningDelayButton.getSelection()) {
				store.setValue(P_DELAY_TYPE, P_DELAY_TYPE_LICENSE_DEFAULT);
			} else {
				store.setValue(P_DELAY_TYPE, P_DELAY_TYPE_CUSTOM);
			}
		}

		if (store != null) {
			String value = customWarningDelayText.getText();
			// Blank text leaves the previously stored day count untouched.
			if (value != null && !value.trim().isEmpty()) {
				
				store.setValue(P_NUMBER_OF_DAYS,
						Integer.parseInt(value));
			
			}
		}

		return super.performOk();
	}

	/**
	 * Creates a new composite.
	 * 
	 * @param parent
	 * @return new composite
	 */
	protected Composite createComposite(Composite parent) {
		// Zero margins keep the content flush with the page. The default single-column GridLayout
		// stacks the checkbox, the default radio and the custom row vertically.
		Composite newComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		newComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
		newComposite.setLayoutData(gridData);
		return newComposite;
	}
}
