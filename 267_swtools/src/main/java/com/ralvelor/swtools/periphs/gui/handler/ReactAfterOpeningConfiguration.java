package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.IOpenConfigurationExtension;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implements extension for notifying that new configuration was
 * opened
 *
 */
public class ReactAfterOpeningConfiguration implements IOpenConfigurationExtension {

	/**
	 * The open action and progress monitor are not used; only the migration offer reacts to the
	 * opening.
	 */
	@Override
	public void afterConfigurationOpened(@Nullable Shell shell, ISharedConfiguration configuration, ConfigurationUtils.OpenAction openAction, IProgressMonitor monitor) {
		openMigrationOfferDialog(shell, configuration);
	}

	/**
	 * Offers migration for a non-empty configuration when not running headless.
	 * @param shell parent shell
	 * @param configuration opened configuration
	 */
	private static void openMigrationOfferDialog(@Nullable Shell shell, ISharedConfiguration configuration) {
		// An empty configuration or a headless run gets no offer. The shell parameter is not used
		// here.
		if (configuration.isEmpty() || SWToolsProperties.isHeadlessOn())
			return;

		MigrationOfferDialogHelper.openNowOrWhenPeripheralsPerspectiveIsActive();
	}

}
