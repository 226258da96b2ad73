/*
 * Evaluates the handler's enablement property: true exactly when no blocker is reported for the
 * shared configuration singleton.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.command.handlers.UpdateCodeBlocker;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests whether update project code is currently possible, i.e. nothing blocks it.
 */
public class UpdateCodePropertyTester extends PropertyTester {

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Only the handler's property with expected value TRUE is meant here; other arguments are
        // caught only by assertion.
        assert UpdateCodeHandler.COMMAND_ENABLE_SERVICE_PROPERTY.equals(property) && Boolean.TRUE.equals(expectedValue);
        UpdateCodeBlocker problem =
            UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(SharedConfigurationFactory.getSharedConfigurationSingleton());
        if (problem == null) {
            return true;
        }
        return false;
    }

}
