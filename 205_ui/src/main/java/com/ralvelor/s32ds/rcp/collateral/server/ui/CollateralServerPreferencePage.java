/*
 * Lets the user edit three integer settings of the collateral server: a default port and the low
 * and high ends of an alternative port range. createContents builds the fields through
 * createPortInput, then initialize loads the stored instance-scope values into them. Every edit
 * fires validate, which turns Apply and the page's valid flag on or off. performDefaults refills
 * the fields from the default scope of the core bundle without saving, and performOk writes all
 * three values to the instance node and flushes it. The three Text fields are set once during
 * createContents and are then read by validation, loading and saving.
 */
package com.ralvelor.s32ds.rcp.collateral.server.ui;

import com.ralvelor.s32ds.rcp.collateral.server.core.CollateralServerActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class CollateralServerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private Text defaultPortInput;
	private Text minPortInput;
	private Text maxPortInput;
	/**
	 * One shared listener instance is added to all three fields, so a change in any of them
	 * revalidates the whole page.
	 */
	private ModifyListener modifyListener = e -> validate();

	/**
	 * Checks only that each field parses as an int, in the order default, minimum, maximum, and
	 * reports the first failure alone. For example, an empty field or "99999999999" (beyond int
	 * range) makes parseInt throw, which shows that field's message and disables Apply.
	 */
	private void validate() {
		String defaultPort = defaultPortInput.getText();
		String minPort = minPortInput.getText();
		String maxPort = maxPortInput.getText();

		// The listeners also fire on the setText calls made by initialize inside createContents,
		// and PreferencePage adds its buttons only after createContents returns, so at that point
		// there is no Apply button and validation is skipped.
		Button apply = getApplyButton();
		if (apply == null)
			return;

		if (defaultPort != null)
		{
			try {
				Integer.parseInt(defaultPort.trim());
			} catch (NumberFormatException e) {
				setErrorMessage(Messages.CollateralServerPreferencePage_DefaultPortIsInvalid);
				apply.setEnabled(false);
				setValid(false);
				return;
			}
		}
		
		if (minPort != null)
		{
			try {
				Integer.parseInt(minPort.trim());
			} catch (NumberFormatException e) {
				setErrorMessage(Messages.CollateralServerPreferencePage_MinimalPortRangeIsInvalid);
				apply.setEnabled(false);
				setValid(false);
				return;
			}
		}
		
		if (maxPort != null)
		{
			try {
				Integer.parseInt(maxPort.trim());
			} catch (NumberFormatException e) {
				setErrorMessage(Messages.CollateralServerPreferencePage_MaximalPortRangeIsInvalid);
				apply.setEnabled(false);
				setValid(false);
				return;
			}
		}
		
		// This point is reached only when all three fields parse, so any earlier error message is
		// cleared.
		setErrorMessage(null);
		apply.setEnabled(true);
		setValid(true);
	}
	
	public CollateralServerPreferencePage() {
		super();
	}

	public CollateralServerPreferencePage(String title) {
		super(title);

	}

	public CollateralServerPreferencePage(String title, ImageDescriptor image) {
		super(title, image);

	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ralvelor.s32ds.rcp.collateral.server.ui.Collateral_Preferences_context"); //$NON-NLS-1$
		
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createDefaultPortComposite(container);
		createPortRangeComposite(container);
		
		// The fields must already exist here, because initialize writes the stored values straight
		// into them.
		initialize();
		Dialog.applyDialogFont(container);

		return container;
	}
	
	private void createDefaultPortComposite(Composite container) {
		Composite defaultPortComposite = new Composite(container, SWT.NONE);
		GridLayout defaultPortLayout = new GridLayout();
		defaultPortLayout.marginHeight = 0;
		defaultPortLayout.marginWidth = 0;
		defaultPortLayout.numColumns = 2;
		defaultPortComposite.setLayout(defaultPortLayout);

		GridData defaultPorGridData = new GridData(GridData.FILL_HORIZONTAL);
		defaultPortComposite.setLayoutData(defaultPorGridData);
		
		Label defaultPortLabel = new Label(defaultPortComposite, SWT.NONE);
		defaultPortLabel.setText(NLS.bind(Messages.DefaultPort, null));

		defaultPortInput = createPortInput(defaultPortComposite, "");
	}
	
	private void createPortRangeComposite(Composite container) {
		Group portRangeGroup = new Group(container, SWT.NONE);
		portRangeGroup.setText(NLS.bind(Messages.AlternativePortsRange, null));
		GridLayout portRangeGroupLayout = new GridLayout();
		portRangeGroupLayout.numColumns = 3;
		portRangeGroup.setLayout(portRangeGroupLayout);
		GridData portRangeGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		portRangeGroup.setLayoutData(portRangeGroupGridData);
		
		minPortInput = createPortInput(portRangeGroup, "");
		
		Label hyphenLabel = new Label(portRangeGroup, SWT.NONE);
		hyphenLabel.setText("\u00ad");
		
		maxPortInput = createPortInput(portRangeGroup, "");
	}
	
	/**
	 * Builds a fixed-width, single-line numeric field with an error marker attached, hidden until
	 * focus leaves the field while it is empty. The text argument is set before the listeners are
	 * added, so it does not trigger validation.
	 */
	private Text createPortInput(Composite container, String text) {
		GridData portInputGridData = new GridData();
		portInputGridData.widthHint = 100;
		Text portInput = new Text(container, SWT.BORDER | SWT.SINGLE);
		portInput.setLayoutData(portInputGridData);
		
		FieldDecoration fieldDecoration = 
				FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		Image img = fieldDecoration.getImage();
		ControlDecoration txtDecorator = new ControlDecoration(portInput, SWT.TOP | SWT.RIGHT);	 
		txtDecorator.setImage(img);	 
		txtDecorator.setDescriptionText(Messages.CollateralServerPreferencePage_NotNullNumericField);	

		txtDecorator.hide();
		
		portInput.setText(text);
		portInput.addModifyListener(this.modifyListener);
		// The verify listener looks at each inserted chunk as a whole: pasting "80a" is rejected
		// entirely because of the 'a'. Empty inserted text, as in a deletion, has no characters to
		// check and passes.
		portInput.addListener(SWT.Verify, new Listener() {
			
			@Override
			public void handleEvent(Event e) {
				// do not allow non-numeric input
				String string = e.text;
			    char[] chars = new char[string.length()];
			    string.getChars(0, chars.length, chars, 0);
			    for (int i = 0; i < chars.length; i++) {
			        if (!('0' <= chars[i] && chars[i] <= '9')) {
			            e.doit = false;
			            return;
			        }
			    }
			    // accepted input clears the empty-field error decoration
			    txtDecorator.hide();
			}
		});
		
		portInput.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				// An empty field pulls focus back to itself and shows the marker, so the user
				// cannot leave it blank by moving to another control.
				if (e.widget instanceof Text)
				{
					Text text = (Text) e.widget;
					if (text.getText().isEmpty())
					{
						text.setFocus();
						txtDecorator.show();
					}
				}
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				
			}
		});
		return portInput;
	}
	
	/**
	 * Initialize the preference page.
	 */
	private void initialize() {
		// Reads from the instance scope under a fixed node name, which is the same node performOk
		// writes to.
		Preferences pref = Platform.getPreferencesService().getRootNode().node(InstanceScope.SCOPE).node("com.ralvelor.s32ds.rcp.collateral.server"); //$NON-NLS-1$
	    setPrefenceToUi(pref);
	}
	
	/*
	 * Set the preferences to the ui
	 */
	private void setPrefenceToUi(Preferences pref) {
		// The numbers given here are used only when a key is missing from the node, for example
		// before the first save.
		defaultPortInput.setText(Integer.toString(pref.getInt("port-def", 8087)));
		minPortInput.setText(Integer.toString(pref.getInt("port-min", 1027)));
		maxPortInput.setText(Integer.toString(pref.getInt("port-max", 49157)));
	}
	
	/**
	 * @see IPreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		super.performDefaults();
		// The default-scope node is looked up by the core bundle's id, not by the fixed node name
		// used for loading and saving. Nothing is stored here; only the fields change until OK is
		// pressed.
		Preferences node = DefaultScope.INSTANCE.getNode(CollateralServerActivator.getInstance().getBundleId());
		setPrefenceToUi(node);
	}
	

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		try {
			Preferences pref = Platform.getPreferencesService().getRootNode().node(InstanceScope.SCOPE).node("com.ralvelor.s32ds.rcp.collateral.server");
			if (pref == null) {
				return false;
			}
			if (defaultPortInput.getText() == null || minPortInput.getText() == null || maxPortInput.getText() == null)
				return false;
			
			// Values are parsed again here, so OK only saves correctly when validate has already
			// accepted all three fields.
			pref.putInt("port-def", Integer.parseInt(defaultPortInput.getText()));
			pref.putInt("port-min", Integer.parseInt(minPortInput.getText()));
			pref.putInt("port-max", Integer.parseInt(maxPortInput.getText()));

			// Flushing writes the node to its backing store; a failure there is logged and OK
			// returns false, which keeps the dialog open.
			pref.flush();
			return true;
		} catch (BackingStoreException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.collateral.server", e.getMessage(), e);
			Activator.getDefault().getLog().log(status);
			return false;
		}
	}   
}
