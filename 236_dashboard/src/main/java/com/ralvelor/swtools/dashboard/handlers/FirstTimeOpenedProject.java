/*
 * Opens the dashboard dialog, titled for a first-time open, after a configuration has been opened
 * or created. Both extension callbacks pass to one static check, which opens the dialog only for a
 * non-empty configuration opened for the first time when several products are registered and no
 * suppressing setting applies.
 */
package com.ralvelor.swtools.dashboard.handlers;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.dashboard.ui.DashboardDialog;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ICreateConfigurationExtension;
import com.ralvelor.swtools.utils.IOpenConfigurationExtension;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler for opening the Dashboard dialog when a project is opened for the first time.
 */
@NonNullByDefault
public class FirstTimeOpenedProject implements IOpenConfigurationExtension, ICreateConfigurationExtension {

    public FirstTimeOpenedProject() {
        super();
    }

    @Override
    public void afterConfigurationOpened(@Nullable Shell shell, ISharedConfiguration configuration, ConfigurationUtils.OpenAction action, @NonNull IProgressMonitor monitor) {
        openFirstTimeDialog(shell, configuration);
    }

    @Override
    public void afterConfigurationCreated(@Nullable Shell shell, ISharedConfiguration configuration, IProgressMonitor monitor) {
        openFirstTimeDialog(shell, configuration);        
    }
    
    
    /**
     * Returns early for an empty configuration, headless or silent test mode, the overview-dialog
     * preference turned off, running inside the Eclipse IDE, or fewer than two registered
     * products. Example: with exactly one registered product the dialog is never shown.
     */
    private static void openFirstTimeDialog(@Nullable Shell shell, ISharedConfiguration configuration) {
        // do not show this dialog in IDE products
        if (configuration.isEmpty() || SWToolsProperties.isHeadlessOn() || SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") ||
                !KEPreferences.isShowOverviewDialogOnFirstTimeOpenConfig() || SWToolsPlatform.isRunningInEclipseIde()
                || SwToolsProductConfiguration.getRegisteredProducts().size() < 2){
            return;
        }       
        // Only a first-time open shows the dialog, so later opens of the same configuration do
        // nothing.
        if (configuration.isFirstTimeOpen()) {
            // Runs as a system UI job on the shell's display when a shell is given; false opens
            // the dialog without forcing tool selection.
            UIJobHelper.runUIJobSystem(() -> DashboardDialog.createAndOpen(shell, Messages.get().FirstTimeOpenedProject_DialogTitle, false)
                , "Open Overview dialog", shell != null ? shell.getDisplay() : null); //$NON-NLS-1$
        }
    }
}
