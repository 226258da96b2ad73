/*
 * Lays out the table view as a single column: a global settings strip across the top at its
 * natural height, and a bordered configuration area below that takes the remaining width and
 * height. The parent composite becomes the view's main control and receives focus requests.
 */
package com.ralvelor.swtools.clocks.view;

import com.ralvelor.swtools.clocks.ui.GlobalSettingsConfiguration;
import com.ralvelor.swtools.clocks.ui.TableWindow;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class TableView extends ToolView {

	@NonNull
	public static final String ID = "com.ralvelor.swtools.clocks.TableView"; //$NON-NLS-1$

	@Override
	public void createPartControl(final Composite composite) {
		assert composite != null;

		// Registering the composite here is what setFocus later reads back through
		// getToolMainControl.
		setToolMainControl(composite);

		final var layout = new GridLayout(1, false /* equal widths */);
		composite.setLayout(layout);
		{
			final var globalSettingsComposite = new Composite(composite, SWT.NONE);
			// Fills the width but does not grab vertical space, so the strip keeps its natural
			// height above the configuration area.
			globalSettingsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true /* grab horizontal size */,
					false /* grab vertical size */));

			createGlobalSettingsComposite(globalSettingsComposite);

			final var configComposite = new Composite(composite, SWT.BORDER);
			// Grabs both directions, so the configuration window takes all space left below the
			// settings strip.
			configComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true /* grab horizontal size */,
					true /* grab vertical size */));

			createConfigurationsWindow(configComposite);
		}
	}

	private static @NonNull GlobalSettingsConfiguration createGlobalSettingsComposite(@NonNull final Composite parent) {
		return new GlobalSettingsConfiguration(parent);
	}

	private static @NonNull TableWindow createConfigurationsWindow(@NonNull final Composite parent) {
		return new TableWindow(parent);
	}

	@Override
	public void setFocus() {
		// The main control is null until createPartControl has run, so focus is set only after the
		// view is built.
		final var mainControl = getToolMainControl();
		if (mainControl != null) {
			mainControl.setFocus();
		}
	}

}
