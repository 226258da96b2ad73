/*
 * Resolves validation problems about a peripheral dependency that is not initialized. canHandle
 * accepts only an IValidationProblem whose dependency has resource type "Peripheral" and whose
 * feature is named "initialized". resolveProblem repeats that check, then looks up the functional
 * group named by the problem's configuration in the controller's profile. It opens the
 * peripheral's configuration in that group through PeripheralsView. getResolveProblemLabel puts
 * the dependency's resource id into the localized label.
 */
package com.ralvelor.swtools.periphs.gui.view.provider;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.PeripheralsView;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 * Resolves a validation problem that requires a peripheral to be initialized: the peripheral is
 * configured in the functional group named by the problem's configuration.
 */
public enum PeripheralInitResolveHandler implements IPeripheralsProblemResolveHandler {
    /**
     * The single enum constant makes this handler a singleton.
     */
    INSTANCE;

    private static final Logger LOGGER = LogManager.getLogger(PeripheralInitResolveHandler.class);

    /**
     * Resource type and feature of the dependency this handler resolves, as the peripherals tool
     * query answers them.
     */
    private static final String RESOURCE_TYPE_PERIPHERAL = "Peripheral"; //$NON-NLS-1$
    private static final String FEATURE_INITIALIZED = "initialized"; //$NON-NLS-1$

    @Override
    public boolean canHandle(@NonNull IBaseProblem problem) {
        if (!(problem instanceof IValidationProblem)) {
            return false;
        }
        IValidationProblem validationProblem = (IValidationProblem) problem;
        // Both comparisons ignore case, so "PERIPHERAL" with "Initialized" still matches. The
        // constant comes first, so a null resource type or feature name gives false instead of an
        // exception.
        return RESOURCE_TYPE_PERIPHERAL.equalsIgnoreCase(validationProblem.getDependency().getResourceType())
                && FEATURE_INITIALIZED.equalsIgnoreCase(validationProblem.getFeature().getName());
    }

    @Override
    public boolean resolveProblem(IBaseProblem problem) {
        // This check runs first, so the cast below cannot fail.
        if (!canHandle(problem)) {
            return false;
        }
        IValidationProblem validationProblem = (IValidationProblem) problem;
        String groupName = validationProblem.getConfiguration().getConfigurationName();
        IFunctionalGroup group = Controller.getInstance().getProfile().getFunctionalGroup(UtilsText.safeString(groupName));
        // A null group means the profile has no group with the configuration's name. In that case
        // the error is logged and false tells the caller that nothing was resolved.
        if (group == null) {
            LOGGER.severe(() -> MessageFormat.format("[TOOL] Cannot configure peripheral, functional group {0} not found", groupName)); //$NON-NLS-1$
            return false;
        }
        // The dependency's resource id names the peripheral to configure. This handler and the
        // wrapper singleton are passed along with the group.
        PeripheralsView.configurePeripheral(validationProblem.getDependency().getResourceId(), group, this,
                PeriphControllerWrapper.getInstance());
        return true;
    }

    @Override
    public String getResolveProblemLabel(IBaseProblem problem) {
        // A problem that is not a validation problem still gets a label, with an empty peripheral
        // name.
        String peripheral = (problem instanceof IValidationProblem)
                ? ((IValidationProblem) problem).getDependency().getResourceId()
                : ""; //$NON-NLS-1$
        return MessageFormat.format(UtilsText.safeString(Messages.get().PeripheralInitResolveHandler_ConfigurePeripheral), peripheral);
    }
}
