/*
 * Applies the configuration of each variated cell carried by a validation session event, and only
 * in the CELL_START phase. Each non-null cell gets applyConfiguration with two false flags and the
 * generate-code option read from its parent's options. Any other phase, or a null cell array,
 * falls straight through to a success result.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.logging.Logger;

/**
 * Listener that applies the configuration of the variated cells when a cell starts.
 *
 */
public class ConfigurationUpdater implements IValidationSessionEventListener {

    /** Logger for this class. */
    private static final Logger LOGGER = LogManager.getLogger(ConfigurationUpdater.class);

    @Override
    public IValidationSessionEventListener.VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event,
            VSessionModel.VEventPhase phase) {
        if (phase == VSessionModel.VEventPhase.CELL_START) {
            // Update configurator's actual configuration from selected key
            @Nullable
            VParamVariation cells[] = event.getCells();

            if (cells != null) {
                try {
                    // The first exception ends the loop, so cells after the failing one are left
                    // unapplied.
                    for (VParamVariation cell : cells) {
                        if (cell != null) {
                            /* Do not replay previous keys */
                            cell.applyConfiguration(false, false, cell.getParent().getOptions().genCodeEn());
                        }
                    }
                } catch (Exception e) {
                    LOGGER.info(e.getMessage());
                    // The failure result carries the exception, so the session can see why the
                    // cell start failed.
                    return new VEventListenerResult(event, phase, false, e);
                }
            }
        }
        // Reached for every phase other than CELL_START, for a null cell array and when all cells
        // were applied.
        return new VEventListenerResult(event, phase, true, null);
    }

}
