/*
 * Opens the new-configuration wizard from a command, first offering to save any unsaved shared
 * configuration, and once the wizard closes it can bring the dashboard view forward through a UI
 * job. A flag shared across calls stops a second wizard from opening while one is already running.
 */
package com.ralvelor.swtools.framework.commands;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.framework.ui.newconfig.NewConfigWizard;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class NewConfigurationCommandHandler extends AbstractHandler {

	/**
	 * Set for as long as launchWizard runs, and cleared in its finally block, so early returns and
	 * exceptions also clear it.
	 */
	protected AtomicBoolean dialogShown = new AtomicBoolean(false);

	public void launchWizard(WizardData.@NonNull WizardType wizardType) {

		// Atomic check-and-set. A call that arrives while a wizard is already open returns here,
		// before the try, so it does not clear the first caller's flag.
		if (!dialogShown.compareAndSet(false, true))
			return;

		try {
			// requireNonNull throws NullPointerException if there is no active workbench window,
			// and the finally block still resets the flag.
			Shell shell = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getShell();

			ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
			// check if there are changes to save first
			if (configuration.isDirty() && shell != null) {

				int result = ConfigurationUtils.saveDirtyConfiguration(shell, null, null, true);
				// Cancelling the save prompt stops the launch, so no wizard opens.
				if (result == SWT.CANCEL)
					return;
			}

			final NewConfigWizard wizard = new NewConfigWizard(wizardType);
			final WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			wd.setTitle(wizard.getWindowTitle());
			wd.open();

			// This runs only after open() returns, which happens once the blocking dialog has
			// closed.
			if (wizard.showDashboard()) {
				UIJobHelper.runUIJob(() -> {
					if (PerspectivesHelper.getActivePerspectiveId() != null) {
						PerspectivesHelper.focusView("com.ralvelor.swtools.dashboard.DashboardView");
					}
				}, "Open Dashboard", false);
			}
		} finally {
			dialogShown.set(false);
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A null event, as from a direct call rather than a command, chooses STARTUP; any real
		// event chooses NEW_CONFIGURATION.
		launchWizard(Objects.isNull(event) ? WizardData.WizardType.STARTUP : WizardData.WizardType.NEW_CONFIGURATION);
		return null;
	}

}
