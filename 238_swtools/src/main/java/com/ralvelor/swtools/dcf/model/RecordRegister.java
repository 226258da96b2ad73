package com.ralvelor.swtools.dcf.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;

import java.beans.PropertyChangeListener;

/**
 * RecordedRegister item - Modifiable.
 */
public class RecordRegister extends Register {

    private DataRecordSetting recordCommandSetting;

    /**
     * Chip select parsed from control word.
     */
    int chipSelect = 0;

    /**
     * Address in chip parsed from the {@link Register}'s {@link RegisterAddress}.
     */
    RegisterAddress addressInChip;

    /**
     * Parity Bit.
     */
    boolean parityBitState = false;

    /**
     * Stop Bit / End of Register list.
     */
    boolean stopBitState = false;

    /**
     * Construct a recorded register from record setting.
     * 
     * @param dataRecordSetting the record command setting item given by the model class
     */
    public RecordRegister(DataRecordSetting dataRecordSetting) {

        this.recordCommandSetting = dataRecordSetting;

        // The register address holds the whole control word and the mask holds the data word, each
        // with its own size and byte order.
        RecordControlWordSetting controlWordSetting = dataRecordSetting.getRegisterSetting().getControlWord();
        // The address in chip uses only the address part of the control word, so it is a separate
        // value from the register address.
        addressInChip = new RegisterAddress(controlWordSetting.getAddress().getSize(), controlWordSetting.getAddress().getByteOrder());

        // control word
        getRegisterAddress().setCommandFieldSize(controlWordSetting.getSize());
        getRegisterAddress().setByteOrder(controlWordSetting.getByteOrder());
        // mask value
        getRegisterMask().setMaskSize(dataRecordSetting.getRegisterSetting().getDataWord().getSize());
        getRegisterMask().setByteOrder(dataRecordSetting.getRegisterSetting().getDataWord().getByteOrder());
    }

    public DataRecordSetting getRecordCommandSetting() {
        return recordCommandSetting;
    }

    /* CHIP SELECT */
    /**
     * @return the chip selection from the control word.
     */
    public int getChipSelection() {
        return chipSelect;
    }

    /**
     * Set the chip selection.
     * 
     * @param newChipSelect the new chip selection
     */
    public void setChipSelection(int newChipSelect) {

        int oldVal = this.chipSelect;
        this.chipSelect = newChipSelect;
        propertySupport.firePropertyChange("chipSelect", oldVal, this.chipSelect);
    }

    /* ADDRESS IN CHIP */
    /**
     * Set the register address.
     * 
     * @param newAddress the given register address item.
     */
    public void setAddressInChip(RegisterAddress newAddress) {

        RegisterAddress oldVal = this.addressInChip;
        this.addressInChip = newAddress;
        // The property is named "address", not "addressInChip". Listeners must match this name.
        propertySupport.firePropertyChange("address", oldVal, this.addressInChip);
    }

    public RegisterAddress getAddressInChip() {
        return addressInChip;
    }

    /* PARITY BIT */
    /**
     * Set parity bit state.
     */
    public void setParityBit(boolean newState) {

        boolean oldVal = this.parityBitState;
        this.parityBitState = newState;
        propertySupport.firePropertyChange("parityBit", oldVal, this.parityBitState);
    }

    /**
     * @return <code>true</code> if parity bit is set.
     */
    public boolean isParityBitSet() {
        return parityBitState;
    }

    /* STOP BIT */
    /**
     * Set stop bit state.
     */
    public void setStopBit(boolean newState) {

        boolean oldVal = this.stopBitState;
        this.stopBitState = newState;
        propertySupport.firePropertyChange("stopBit", oldVal, this.stopBitState);
    }

    /**
     * Add listener to observe the state of chip select, address in chip, parity bit and stop bit
     * 
     * @param listener - the registering listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners receive the "chipSelect", "address", "parityBit" and "stopBit" events fired by
        // this class.
        propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove property change listener to observe chip select, address in chip, parity bit and stop bit
     * 
     * @param listener - the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    @Override
    public @NonNull String getStateForUI() {

        StringBuilder uiText = new StringBuilder();
        DataRecordSetting.RecordRegisterSetting registerSetting = recordCommandSetting.getRegisterSetting();
        uiText.append(registerSetting.getDataWord().getUILabel()).append(" ").append(mask.getMask());
        uiText.append(", ");
        uiText.append(registerSetting.getControlWord().getUILabel()).append(" ").append(address.getAddress());
        return UtilsText.safeString(uiText.toString());
    }
}
