package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

/**
 *
 * Helper class to raise/remove problem for MCU not selected.
 *
 */
@NonNullByDefault
public class McuNotSelectedProblemHelper {

    /**
     * Checks the MCU not selected problem and registers a listener that re-checks it on configuration changes.
     */
    public static void registerMcuSelectedListener(ISharedConfiguration sharedConfig) {

        // run the problem check at the start
        checkMcuNotSelectedProblem(sharedConfig);

        // run the problem check on every change of common config
        sharedConfig.addListener(new SharedConfigurationAdapter() {
            // Both a reload and a common-config edit can change the MCU, so both re-run the check.
            @Override
            public void configurationReloaded(ISharedConfiguration sender, ConfigChangeReason reason) {
                // Uses the sender, which is the configuration that changed.
                checkMcuNotSelectedProblem(sender);
            }

            @Override
            public void commonConfigurationChanged(ISharedConfiguration sender) {
                checkMcuNotSelectedProblem(sender);
            }
        });
    }

    /**
     * Adds problem if the selected MCU is empty, removes it otherwise.
     */
    protected static void checkMcuNotSelectedProblem(ISharedConfiguration sharedConfiguration) {
        // add a MCU not selected problem to the validation engine
        UIJobHelper.runUIJob(() -> {
            // The problem is built with the same fields on every run, so the add and delete calls
            // both receive the same description of it.
            String mcuNotSelectedMsg = Messages.get().Tools_McuNotSelected;
            IGenericProblem problem = ValidationEngineFactory.createProblem( //
                    "McuConfiguration", // affected component id
                    0, // severity
                    mcuNotSelectedMsg, // message displayed in Problems view
                    "McuConfiguration", // group (tab) name in Problems view
                    "McuConfiguration", // category name in Problems view
                    mcuNotSelectedMsg); // short message

            // get the currently selected MCU
            IMcuSelection topLevelSelection = sharedConfiguration.getCommonConfig();

            // if no MCU is selected in the current configuration, add a problem to the Problems view
            if (topLevelSelection.getMcu().isEmpty()) {
                ValidationEngineFactory.addProblem(problem);
            } else {
                // The check runs on every change, so delete is also called when no problem was
                // added before.
                ValidationEngineFactory.deleteProblem(problem);
            }

        }, "Check the MCU is not selected problem", true);
    }

}
