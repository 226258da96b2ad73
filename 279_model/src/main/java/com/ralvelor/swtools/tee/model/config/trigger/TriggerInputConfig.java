package com.ralvelor.swtools.tee.model.config.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTriggerInput;
import com.ralvelor.swtools.tee.model.config.AModelConfigBase;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerInput;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerOutput;

/**
 * Class represents handler for interconnect of the specific input (of the output) to the output.
 */
public class TriggerInputConfig extends AModelConfigBase<TriggerInput> {

    /**
     * Trigger output - contains info about DMA channel etc.
     */
    private TriggerOutput outputModel;

    /**
     * Selected state
     */
    private boolean selected = false;
    /**
     * Writable state
     */
    private boolean writable = true;

    /**
     * Create configuration handler for trigger input
     * 
     * @param model trust model data wrapped by this trigger input config handler
     * @param outputModel parent output model of this input
     */
    public TriggerInputConfig(TriggerInput model, TriggerOutput outputModel) {
        // Each input config is bound to a single output. The same TriggerInput model is wrapped
        // once per output, so selection and writability are kept per output and input pair.
        super(model);
        this.outputModel = outputModel;
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the writable
     */
    public boolean isWritable() {
        return writable;
    }

    /**
     * @param writable the writable to set
     */
    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    /**
     * @return parsed ID of corresponding output to this input
     */
    public int getOutputId() {
        // Throws NumberFormatException when the output id is not decimal integer text. For
        // example, "3" gives 3.
        return Integer.parseInt(outputModel.getId());
    }

    /**
     * @return the corresponding output model to this input
     */
    public TriggerOutput getOutputModel() {
        return outputModel;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + outputModel.hashCode() + Boolean.hashCode(selected) + Boolean.hashCode(writable);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof TriggerInputConfig other)) {
            return false;
        }

        // The output model is compared by reference. Two configs for the same input under
        // different TriggerOutput instances are unequal even when their flags match.
        if (outputModel == other.outputModel && selected == other.selected && writable == other.writable) {
            return true;
        }

        return false;

    }

    /**
     * Apply data from this config object to storage equivalent
     * 
     * @param storageTeeTriggerInput storage equivalent to apply
     */
    public void applyToStorage(StorageTeeTriggerInput storageTeeTriggerInput) {
        // Only the input's own id is written. The output id is held by the enclosing
        // StorageTeeTriggerOutput, which TriggerOutputConfig fills.
        storageTeeTriggerInput.setId(this.getModel().getId());
        storageTeeTriggerInput.setSelected(this.isSelected());
        storageTeeTriggerInput.setWritable(this.isWritable());
    }

    /**
     * Update data from the storage to this object
     * 
     * @param triggerInputStorage trigger input data to update from
     */
    public void updateFromStorage(StorageTeeTriggerInput triggerInputStorage) {
        // update trigger input config from stored values
        this.setSelected(triggerInputStorage.getSelected());
        // The id is not checked here. The caller must already have matched this config to the
        // stored input by id.
        this.setWritable(triggerInputStorage.getWritable());
    }

}
