package com.ralvelor.swtools.tee.model.config.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTriggerInput;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTriggerOutput;
import com.ralvelor.swtools.tee.model.config.AModelConfigBase;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Represents handler for interconnect between trigger input and the specific trigger output
 */
public class TriggerOutputConfig extends AModelConfigBase<TriggerOutput> {

    private static final Logger LOGGER = LogManager.getLogger(TriggerOutputConfig.class);

    /**
     * list of trigger inputs for the paired trigger output
     */
    private List<TriggerInputConfig> triggerInputs;

    /**
     * Create configuration handler for trigger output
     * 
     * @param model trust model data wrapped by this trigger output config handler
     * @param triggerInputs list of all trigger inputs configuration handlers
     */
    public TriggerOutputConfig(TriggerOutput model, List<TriggerInputConfig> triggerInputs) {
        super(model);
        // The list is copied so later changes to the caller's list do not affect this config. The
        // input config objects themselves are shared, not copied.
        this.triggerInputs = new ArrayList<>(triggerInputs);
    }

    /**
     * @return the triggerInputs
     */
    public List<TriggerInputConfig> getTriggerInputs() {
        // Returns the internal list. Changes made through it alter this config and its equality
        // and hash.
        return triggerInputs;
    }

    /**
     * @param triggerInputs the triggerInputs to set
     */
    public void setTriggerInputs(List<TriggerInputConfig> triggerInputs) {
        this.triggerInputs = new ArrayList<>(triggerInputs);
    }

    public String getAlias() {
        return this.getModel().getAlias();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal configs hash equally.
        return super.hashCode() + triggerInputs.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof TriggerOutputConfig other)) {
            return false;
        }

        return triggerInputs.equals(other.triggerInputs);
    }

    /**
     * Apply data from this config object to storage equivalent
     * 
     * @param storageTriggerOutput storage equivalent to apply
     */
    public void applyToStorage(StorageTeeTriggerOutput storageTriggerOutput) {
        // construct trigger output
        storageTriggerOutput.setId(this.getId());

        // construct trigger inputs configs
        if (!triggerInputs.isEmpty()) {
            // Only reached when there are inputs. With none, setTriggerInputs is not called and
            // the storage object keeps whatever input list it already had.
            ArrayList<StorageTeeTriggerInput> storageTeeTriggerInputs = new ArrayList<>();

            // Stored inputs follow the order of triggerInputs, not an id order.
            triggerInputs.stream().forEach(triggerInput -> {
                StorageTeeTriggerInput storageTeeTriggerInput = new StorageTeeTriggerInput();
                triggerInput.applyToStorage(storageTeeTriggerInput);
                storageTeeTriggerInputs.add(storageTeeTriggerInput);
            });
            storageTriggerOutput.setTriggerInputs(storageTeeTriggerInputs);
        }
    }

    /**
     * Update configuration from the storage to related data object
     * @param triggerOutputStorage input trigger output data to update from
     */
    public void updateFromStorage(StorageTeeTriggerOutput triggerOutputStorage) {
        List<StorageTeeTriggerInput> triggerInputStorages = triggerOutputStorage.getTriggerInputs();
        for (StorageTeeTriggerInput triggerInputStorage : triggerInputStorages) {
            // Matches by input model id. If several configs share an id, any one of them may be
            // updated. Inputs missing from storage keep their current state.
            TriggerInputConfig configToUpdate = CollectionsUtils.findAny(triggerInputs,
                    config -> config.getModel().getId().equals(triggerInputStorage.getId()));

            if (configToUpdate != null) {
                configToUpdate.updateFromStorage(triggerInputStorage);
            } else {
                // An unknown stored id is logged and skipped, so the rest of the restore still
                // proceeds.
                LOGGER.warning(() -> "Trigger input configuration could not be restored from MEX due to unknown trigger id: "
                        + triggerInputStorage.getId());
            }
        }
    }
}
