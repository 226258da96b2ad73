/*
 * Answers the extension-point enablement test for the update-project-code command: it returns true
 * exactly when no blocker stops updating the shared configuration's project code.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.command.handlers.UpdateProjectCodeBlocker;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Property tester providing access to "update project code" for use in property tester in extension point
 * 
 */
public class UpdateProjectCodePropertyTester extends PropertyTester {
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Only the updateProjectCodeEnabled property with an expected value of TRUE is meant to
		// reach this tester, and other inputs trip the assertion when assertions are on.
		assert UpdateProjectCodeHandler.COMMAND_ENABLE_SERVICE_PROPERTY.equals(property) && Boolean.TRUE.equals(expectedValue);
		final UpdateProjectCodeBlocker problem= UpdateProjectCodeBlocker.getReasonBlockingUpdateProjectCode(SharedConfigurationFactory.getSharedConfigurationSingleton());
        if (problem == null)
            return true;

        return false;
	}
}
