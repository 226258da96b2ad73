/*
 * Offers a modal dialog in which the user picks a hardware family, then a device of that family,
 * then a core of that device, and saves the choice into the project's context settings. The three
 * read-only combos form a cascade: each selection listener resolves the shown text back to a
 * registry id, refills the next combo and disables the combos below it. The resolved ids live in
 * shared fields, which okPressed reads. Every listener ends in validate, which keeps the OK button
 * disabled and shows an error until all three combos hold a value.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.cdt.validation.internal.ui.Messages;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class HardwareSettingsProjectFixDialog extends TitleAreaDialog {

	/***********************************************************
	 * CONSTANTS
	 ***********************************************************/

	private final static String DIALOG_FAMILY_TEXT = "Family:"; //$NON-NLS-1$
	private final static String DIALOG_DEVICE_TEXT = "Device:"; //$NON-NLS-1$
	private final static String DIALOG_CORE_TEXT = "Core:"; //$NON-NLS-1$
	/**
	 * Language ids passed to storeProjectContext, chosen in okPressed from the project's CDT
	 * natures.
	 */
	private final static String C_NATURE = "c"; //$NON-NLS-1$
	private final static String CC_NATURE = "c++"; //$NON-NLS-1$

	/***********************************************************
	 * FIELDS
	 ***********************************************************/

	private CCombo cmbFamily;
	private CCombo cmbDevice;
	private CCombo cmbCore;
	/**
	 * Stays null until createButtonBar looks it up, which is why validate checks it first.
	 */
	private Button butOK;

	private IProject project;

	/**
	 * Set by the selection listeners and read by okPressed, so they stay null for any level the
	 * user never selected.
	 */
	private String familyId;
	private String deviceId;
	private String deviceCoreId;
	private String coreId;

	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/

	public HardwareSettingsProjectFixDialog(final Shell parentShell, final IProject project) {
		super(parentShell);
		this.project = project;
	}

	/***********************************************************
	 * OVERRIDE FUNCTIONS
	 ***********************************************************/

	@Override
	public void create() {
		super.create();
		setTitle(Messages.HardwareSettingsProjectSetterDialog_entire_title_message);
	}

	@Override
	public Control createDialogArea(final Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		initializeDialogUnits(parentComposite);
		Composite innerComposite = new Composite(parentComposite, SWT.BORDER);
		GridData horizontalFill = new GridData(SWT.FILL, GridData.CENTER, true, false);
		innerComposite.setLayoutData(horizontalFill);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.horizontalSpacing = 5;
		innerComposite.setLayout(gridLayout);

		// The family listener refers to cmbDevice and cmbCore, which are created only after it.
		// This works because the fields are read when an event fires, and by then all three blocks
		// exist.
		createFamilyBlock(innerComposite);
		cmbFamily.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		createDeviceBlock(innerComposite);
		cmbDevice.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		createCoreBlock(innerComposite);
		cmbCore.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		getShell().setText(Messages.HardwareSettingsProjectSetterDialog_title_message);
		setHelpAvailable(false);
		return innerComposite;
	}

	private void createFamilyBlock(final Composite parent) {
		Label lblFamily = new Label(parent, SWT.LEFT);
		lblFamily.setText(DIALOG_FAMILY_TEXT);
		cmbFamily = new CCombo(parent, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);

		// The case-insensitive comparator both sorts the names and collapses names that differ
		// only in case. For "Abc" and "ABC", only the first one added is kept.
		Collection<String> families = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(final String o1, final String o2) {
				return o1.compareToIgnoreCase(o2);
			}
		});

		final List<FamilyDescriptor> familyDescriptors = FamilyDescriptors.getFamilyDescriptors();
		for (FamilyDescriptor family : familyDescriptors) {
			families.add(family.getName());
		}

		cmbFamily.setItems(families.toArray(new String[families.size()]));
		cmbFamily.setVisibleItemCount(10);
		cmbFamily.addListener(SWT.Selection, (event) -> {
			String familyName = cmbFamily.getText();
			if (!familyName.isEmpty()) {
				// Cleared first so that a name with no matching descriptor leaves an empty id, not
				// the previous family's id.
				familyId = "";

				for (FamilyDescriptor candidateFamily : familyDescriptors) {
					if (familyName.equals(candidateFamily.getName())) {
						familyId = candidateFamily.getId();
						break;
					}
				}

				List<DeviceDescriptor> devices = FamilyDescriptors.getDeviceDescriptors(familyId);
				// The device combo lists device ids, not names, sorted in natural String order.
				Collection<String> devicesNames = new TreeSet<String>();

				for (DeviceDescriptor device : devices)
					devicesNames.add(device.getId());

				// Changing the family empties and disables the core combo, so validate sees an
				// empty core and keeps OK disabled until a core is chosen again.
				cmbDevice.removeAll();
				cmbDevice.setItems(devicesNames.toArray(new String[devicesNames.size()]));
				cmbDevice.setEnabled(true);
				cmbCore.removeAll();
				cmbCore.setEnabled(false);
			} else {
				cmbDevice.setEnabled(false);
				cmbCore.setEnabled(false);
			}

			validate();
		});
	}

	private void createDeviceBlock(final Composite parent) {
		Label lblDevice = new Label(parent, SWT.LEFT);
		lblDevice.setText(DIALOG_DEVICE_TEXT);
		cmbDevice = new CCombo(parent, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);
		cmbDevice.setEnabled(false);

		cmbDevice.addListener(SWT.Selection, (event) -> {
			String deviceName = cmbDevice.getText();
			if (!deviceName.isEmpty()) {
				deviceId = "";
				List<DeviceDescriptor> devices = FamilyDescriptors.getDeviceDescriptors(familyId);

				for (DeviceDescriptor device : devices) {
					// Entries filled by the family listener are ids, so the id comparison is the
					// one that matches them; a name is accepted as well. The first match wins.
					if (deviceName.equals(device.getName()) || deviceName.equals(device.getId())) {
						deviceId = device.getId();
						break;
					}
				}

				// If nothing matched, deviceId is the empty string when the cores are looked up.
				List<DeviceCoreDescriptor> deviceCores = DeviceDescriptors.getDeviceCoreDescriptors(deviceId);
				Collection<String> deviceCoresNames = new TreeSet<String>();

				for (DeviceCoreDescriptor deviceCore : deviceCores) {
					deviceCoresNames.add(deviceCore.getName());
				}

				cmbCore.removeAll();
				cmbCore.setItems(deviceCoresNames.toArray(new String[deviceCoresNames.size()]));
				cmbCore.setEnabled(true);
			} else {
				cmbCore.setEnabled(false);
			}

			validate();
		});
	}

	private void createCoreBlock(final Composite parent) {
		Label lblCore = new Label(parent, SWT.LEFT);
		lblCore.setText(DIALOG_CORE_TEXT);
		cmbCore = new CCombo(parent, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);
		cmbCore.setEnabled(false);

		// Cores are listed by name and resolved back to both the device-core id and the core id,
		// taking the first descriptor whose name matches.
		cmbCore.addListener(SWT.Selection, (event) -> {
			if (!cmbCore.getText().isEmpty()) {
				coreId = "";
				deviceCoreId = "";
				String deviceCoreName = cmbCore.getText();
				List<DeviceCoreDescriptor> deviceCores = DeviceDescriptors.getDeviceCoreDescriptors(deviceId);

				for (DeviceCoreDescriptor deviceCore : deviceCores) {
					if (deviceCoreName.equals(deviceCore.getName())) {
						deviceCoreId = deviceCore.getId();
						coreId = deviceCore.getCoreId();
						break;
					}
				}

				// Validation runs only when the core text is non-empty.
				validate();
			}
		});
	}

	/**
	 * Returns true when the combo has text. On empty text it disables OK and shows errorMsg as a
	 * side effect.
	 */
	private boolean validateField(final CCombo toValidate, final String errorMsg) {
		boolean isEmpty = toValidate.getText().isEmpty();

		if (isEmpty) {
			butOK.setEnabled(false);
			setErrorMessage(errorMsg);
		}

		return !isEmpty;
	}

	/**
	 * Checks family, then device, then core, stopping at the first empty one. For example, with a
	 * family chosen and no device, the device error is shown and OK stays disabled. Only when all
	 * three are filled is the error cleared and OK enabled.
	 */
	private void validate() {
		if (butOK != null) {
			if (validateField(cmbFamily, Messages.HardwareSettingsProjectSetterDialog_select_family_error_message)) {
				if (validateField(cmbDevice, Messages.HardwareSettingsProjectSetterDialog_select_device_error_message)) {
					if (validateField(cmbCore, Messages.HardwareSettingsProjectSetterDialog_select_core_error_message)) {
						setErrorMessage(null);
						butOK.setEnabled(true);
					}
				}
			}
		}
	}

	@Override
	protected Control createButtonBar(final Composite parent) {
		Control butBar = super.createButtonBar(parent);
		// JFace builds the dialog area before the button bar, so the combos already exist here.
		// With all of them still empty, this first validate disables OK and shows the family
		// error.
		butOK = getButton(IDialogConstants.OK_ID);
		validate();
		return butBar;
	}

	@Override
	protected void okPressed() {
		ProjectContextSettings projectContextSettings = new ProjectContextSettings(project);
		// Stays empty when the project has neither nature.
		String langId = "";

		try {
			if (project.hasNature("org.eclipse.cdt.core.cnature")) { //$NON-NLS-1$
				langId = C_NATURE;
			}

			// Checked after the C nature, so a project with both natures is stored as C++.
			if (project.hasNature("org.eclipse.cdt.core.ccnature")) { //$NON-NLS-1$
				langId = CC_NATURE;
			}
		} catch (CoreException ex) {
			CdtUiActivator.getInstance().logError("An exception was thrown in the project nature verification process", ex); //$NON-NLS-1$
		}

		// Reads the current platform id and writes it back unchanged alongside the new hardware
		// ids.
		String platformId = projectContextSettings.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.component.registry.archetype.platform.id"); //$NON-NLS-1$
		projectContextSettings.storeProjectContext(familyId, deviceId, coreId, deviceCoreId, null, "", langId, platformId);

		// Called after the settings are stored, so the dialog closes with the OK return code only
		// once the store call has returned.
		super.okPressed();
	}

}
