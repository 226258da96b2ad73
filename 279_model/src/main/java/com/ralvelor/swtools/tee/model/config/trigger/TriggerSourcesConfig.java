package com.ralvelor.swtools.tee.model.config.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTriggerOutput;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerSources;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Represents handler for configuration of all trigger sources of provided MCU and all subelements.
 */
public class TriggerSourcesConfig implements IScriptBitFieldsProvidable {

    private static final Logger LOGGER = LogManager.getLogger(TriggerSourcesConfig.class);

    /**
     * Comparator for comparing outputs by model ID
     */
    private static final Comparator<TriggerOutputConfig> COMPARATOR_BY_MODEL_ID = (o1,
            o2) -> IModelBase.COMPARATOR.compare(o1.getModel(), o2.getModel());

    /**
     * trust model for config related data
     */
    private TrustModel trustModel;

    /**
     * list of trigger outputs
     */
    private List<TriggerOutputConfig> triggerOutputConfigs = Collections.emptyList();

    /**
     * Register info bit fields related to this configuration
     */
    private List<BitFieldInfo> bitFieldsInfo = new ArrayList<>();

    /**
     * Create configuration handler for trigger output sources of config.
     * 
     * @param trustModel trust model data wrapped by this trigger source cfg handler
     */
    public TriggerSourcesConfig(TrustModel trustModel) {
        this.trustModel = trustModel;
    }

    /**
     * Creates default config objects based on current model from trust model data.
     */
    public void createDefaultConfig() {
        // Trigger sources can be null. Then the existing output list, initially an immutable empty
        // list, is left unchanged.
        TriggerSources triggerSources = trustModel.getTriggerSources();
        if (triggerSources != null) {
            // Replaces any previous configs. Every output gets its own config for every input, so
            // 4 outputs and 8 inputs give 32 input configs.
            triggerOutputConfigs = new ArrayList<>(triggerSources.getOutputs().size());
            triggerSources.getOutputs().forEach(triggerOutput -> {
                List<TriggerInputConfig> triggerInputs = triggerSources.getInputs().stream()
                        .map(triggerInput -> new TriggerInputConfig(triggerInput, triggerOutput))
                        .collect(Collectors.toList());

                // Safe to add here only because the list was just recreated as an ArrayList. The
                // initial emptyList rejects additions.
                triggerOutputConfigs.add(new TriggerOutputConfig(triggerOutput, triggerInputs));
            });
        }
    }

    /**
     * Update lists of register fields based on provided MCU and current configuration. <b>NOTE: Needs to be called after
     * {@link #createDefaultConfig()} or {@link #updateFromStorage(Iterable)} if
     * we want to get register fields information.</b>
     *
     * @param mcu MCU model data to be used for register fields info processing
     */
    public void updateBitFieldsInfo(IMcu mcu) {
        // Computed from the flattened input configs at call time. It is not refreshed
        // automatically when selections or outputs change later.
        bitFieldsInfo = RegistersUtils.getTriggersBitFields(getInputConfigs(), mcu);
    }

    /**
     * Extract all inputs from all outputs
     * 
     * @return list of all inputs
     */
    public List<TriggerInputConfig> getInputConfigs() {
        // Builds a new list on each call, ordered by output and then by input within each output.
        return triggerOutputConfigs.stream().flatMap(triggerOutput -> triggerOutput.getTriggerInputs().stream())
                .collect(Collectors.toList());
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return bitFieldsInfo;
    }

    /**
     * @return the triggerOutputs
     */
    public List<TriggerOutputConfig> getOutputConfigs() {
        // Returns the internal list. Before createDefaultConfig or setOutputConfigs it is the
        // immutable empty list, and adding to it throws UnsupportedOperationException.
        return triggerOutputConfigs;
    }

    /**
     * @param outputConfigs the outputConfigs to set
     */
    public void setOutputConfigs(List<TriggerOutputConfig> outputConfigs) {
        this.triggerOutputConfigs = new ArrayList<>(outputConfigs);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(bitFieldsInfo, triggerOutputConfigs, trustModel);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TriggerSourcesConfig other)) {
            return false;
        }

        if (Objects.equals(bitFieldsInfo, other.bitFieldsInfo)
                && Objects.equals(triggerOutputConfigs, other.triggerOutputConfigs)
                && Objects.equals(trustModel, other.trustModel)) {
            return true;
        }

        return false;
    }

    /**
     * @return true if contains no trigger output configs
     */
    public boolean isEmpty() {
        return this.triggerOutputConfigs.isEmpty();
    }

    /**
     * Apply data from this config object to storage equivalent
     * 
     * @param storage storage equivalent to apply
     */
    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        List<StorageTeeTriggerOutput> storageTriggerOutputs = new ArrayList<>();

        // Outputs are sorted by model id so stored order does not depend on list order. The sort
        // works on the stream only and leaves triggerOutputConfigs unchanged.
        triggerOutputConfigs.stream().sorted(COMPARATOR_BY_MODEL_ID).forEach(outputConfig -> {
            // construct trigger output
            StorageTeeTriggerOutput storageTriggerOutput = new StorageTeeTriggerOutput();

            outputConfig.applyToStorage(storageTriggerOutput);
            storageTriggerOutputs.add(storageTriggerOutput);
        });
        // Always set, so an empty list is stored when there are no outputs.
        storage.setTriggers(storageTriggerOutputs);
    }

    /**
     * Update configuration from the storage to the model/config objects
     * @param triggers iterable collection of input triggers to update from
     */
    public void updateFromStorage(Iterable<StorageTeeTriggerOutput> triggers) {
        // for each trigger output present in the storage
        for (StorageTeeTriggerOutput triggerOutputStorage : triggers) {
            String triggerOutputId = triggerOutputStorage.getId();
            // Matches by output model id. Outputs absent from storage keep their current state,
            // and unknown stored ids are logged and skipped.
            TriggerOutputConfig triggerOutputToUpdate = CollectionsUtils.findAny(triggerOutputConfigs,
                    triggerOutputConfig -> triggerOutputConfig.getModel().getId().equals(triggerOutputId));
            if (triggerOutputToUpdate != null) {
                // update related output
                triggerOutputToUpdate.updateFromStorage(triggerOutputStorage);
            } else {
                LOGGER.warning(() -> "Trigger output configuration could not be restored from MEX due to unknown trigger id: "
                        + triggerOutputId);
            }
        }
    }

    /**
     * @return name of the section data container
     */
    public @Nullable String getName() {
        // Returns null when the trust model has no trigger sources.
        TriggerSources triggerSources = trustModel.getTriggerSources();
        return triggerSources != null ? triggerSources.getName() : null;
    }
}
