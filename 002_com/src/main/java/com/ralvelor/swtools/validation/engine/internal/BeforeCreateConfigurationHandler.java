/*
 * Before a configuration is created, schedules a UI job that turns off validation on the shared
 * validation service, but only when that service is the internal ValidationService; any other
 * implementation is left running. The shell and progress monitor passed in are not used.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.IBeforeCreateConfigurationExtension;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class BeforeCreateConfigurationHandler implements IBeforeCreateConfigurationExtension {

	@Override
	public void beforeConfigurationCreated(@Nullable Shell shell, IProgressMonitor monitor) {
		UIJobHelper.runUIJob(() -> {
			IValidationService validationService = ValidationEngineFactory.getValidationService();
			if (validationService instanceof ValidationService) {
				((ValidationService) validationService).enableValidations(false);
			}
			
		}, "Disable validation service", false); //$NON-NLS-1$

	}

}
