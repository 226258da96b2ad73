/*
 * Builds an SWT group with two radio buttons that choose whether imported register values may
 * override locked values, and records the choice as "true" or "false" under one key in a settings
 * map. createContent must run before excludeContent or enableContent have any effect, because both
 * act on the group and the grid data it creates. The listeners handed out by the two getter
 * methods enable the group for modifying existing data and disable it for creating new data.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.wizards.importWizard.IToolSpecificRegistersImportSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * Clocks implementation of the importer.
 */
@NonNullByDefault
public class ClocksSpecificRegistersImportSettings implements IToolSpecificRegistersImportSettings {

	/**
	 * Map key under which the keep-or-override choice is stored.
	 */
	public static final String SETTING_OVERRIDE_LOCKED_VALUES_ID = "clocks_override_locked_values"; //$NON-NLS-1$

	@Nullable
	private GridData data;
	@Nullable
	private Group content;
	private Map<String, String> settings = new HashMap<>();

	@Override
	public String getToolId() {
		return "Clocks";
	}

	@Override
	public void createContent(final Composite parent) {
		content = new Group(parent, SWT.TOP);
		// The group spans three grid columns and fills the row horizontally; this instance is kept
		// so excludeContent can later toggle its exclude flag.
		data = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1);
		Group contentLoc = content;
		if (contentLoc != null) {
			contentLoc.setText(Messages.get().ImportRegistersWizard_LockedValueGroup); 
			contentLoc.setLayout(new RowLayout(SWT.VERTICAL));
			contentLoc.setLayoutData(data);

			Button keepLockedRadio = new Button(contentLoc, SWT.RADIO);
			keepLockedRadio.setText(Messages.get().ImportRegistersWizard_LockedValueKeepLock); 
			SWTFactoryProxy.INSTANCE.setTestId(keepLockedRadio, "ImportReg_Keep_Locked_Values");
			Button overrideLockedRadio = new Button(contentLoc, SWT.RADIO);
			overrideLockedRadio.setText(Messages.get().ImportRegistersWizard_LockedValueOverride); 
			SWTFactoryProxy.INSTANCE.setTestId(overrideLockedRadio, "ImportReg_Override_Locked_Values");

			keepLockedRadio.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@Nullable SelectionEvent e) {
					// SWT sends selection events to both the radio that loses and the one that
					// gains selection, so checking getSelection lets only the newly chosen button
					// write the setting.
					if (keepLockedRadio.getSelection()) {
						setOverrideLockedSettings(false);
					}
				}
			});
			overrideLockedRadio.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@Nullable SelectionEvent e) {
					if (overrideLockedRadio.getSelection()) {
						setOverrideLockedSettings(true);
					}
				}
			});
			// default setting
			setOverrideLockedSettings(false);
			// Setting a selection programmatically fires no selection event, so the default
			// "false" is written to the map explicitly just above.
			keepLockedRadio.setSelection(true);
		}
	}

	void setOverrideLockedSettings(final boolean override) {
		// Repeated calls overwrite the same single key, so the map always holds exactly one entry
		// after createContent.
		settings.put(SETTING_OVERRIDE_LOCKED_VALUES_ID, Boolean.toString(override));
	}

	@Override
	public Map<String, String> getSpecificSettings() {
		// Returns the live map rather than a copy, so later radio changes are visible through a
		// map obtained earlier.
		return settings;
	}

	@Override
	public void excludeContent(final boolean exclude) {
		GridData dataLoc = data;
		if (dataLoc != null) {
			// An excluded GridData takes no space once the parent lays out again, and hiding the
			// group keeps it from being painted.
			dataLoc.exclude = exclude;
			if (content != null) {
				content.setVisible(!exclude);
			}
		}
	}

	void enableContent(final boolean enabled) {
		Group contentLoc = content;
		if (contentLoc != null) {
			contentLoc.setEnabled(enabled);
			Control[] children = contentLoc.getChildren();
			if (children != null) {
				// Each radio button is disabled along with the group itself.
				Arrays.asList(children).forEach(x -> x.setEnabled(enabled));
			}
		}
	}

	@Override
	public @Nullable SelectionAdapter getModifyExistingListener() {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				enableContent(true);
			}
		};
	}

	@Override
	public @Nullable SelectionAdapter getCreateNewFGListener() {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				enableContent(false);
			}
		};
	}
}
