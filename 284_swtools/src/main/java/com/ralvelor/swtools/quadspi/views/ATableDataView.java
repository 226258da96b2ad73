/*
 * Presents one table row: a name label, a validated value field and a description label, taken
 * from an ATableDataBinder. The field's text is bound both ways to the binder's value property,
 * and every text change runs through validateNewValue. That method converts decimal input to hex
 * and pushes the value into the matching register's storage. It then validates the field, checks
 * reserved values and bitfield limits, and styles the field by comparing it with the register's
 * default. If the controller holds no QuadSPI image, validation does nothing. dispose detaches the
 * recorded listeners and clears the field's problems.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.binders.ATableDataBinder;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;

public abstract class ATableDataView {
    
    private Label name;
    private QuadSPIValidatedTextField value;
    private Label description;
    private ATableDataBinder<?> dataBinder;
    
    /**
     * Maps each added listener to the observable it was added to, so dispose removes exactly these
     * listeners.
     */
    private Map<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();
    
    public ATableDataView(ATableDataBinder<?> dataBinder) {
        this.dataBinder = dataBinder;
        name = new Label(dataBinder.getName());
        value = new QuadSPIValidatedTextField();
        description = new Label(dataBinder.getDescription());
        
        createListenersAndBindProperties();
    }
    
    private void createListenersAndBindProperties() {
        // With a bidirectional binding, the field first takes the binder property's current value.
        // Because the listener is added afterwards, that initial value is not validated.
        value.textProperty().bindBidirectional(dataBinder.getValueProperty());
               
        ChangeListener<String> valueListener = (observable, oldValue, newValue) -> {
            // validateNewValue expects strings, so both values first pass through
            // UtilsText.safeString.
            validateNewValue(UtilsText.safeString(oldValue), UtilsText.safeString(newValue));
        };
        value.textProperty().addListener(valueListener);
        listenersMap.put(valueListener, value.textProperty());
    }
    
    public ATableDataBinder<?> getDataBinder() {
        return dataBinder;
    }

    public Label getName() {
        return name;
    }

    public void setName(Label name) {
        this.name = name;
    }

    public QuadSPIValidatedTextField getValue() {
        return value;
    }
    
    public Label getDescription() {
        return description;
    }

    public void setDescription(Label description) {
        this.description = description;
    }
    
    /**
     * Linear search by exact name that returns the first match, or null when no register matches.
     */
    public static @Nullable RegisterDataBinder getQspiRegisterByName(QuadSPIImage quadSpiImage, String name) {
        for (RegisterDataBinder register : quadSpiImage.getAllQuadSpiRegisters()) {
            if (register.getName().equals(name)) {
                return register;
            }
        }
        return null;
    }
    
    /**
     * Decimal input is converted for the validators and the reserved check only: "16" becomes
     * "0x10" through Long.decode and toHexString, while hex input stays as typed. Storage,
     * bitfield checks and the default comparison still receive the original newValue.
     */
    public void validateNewValue(String oldValue, String newValue) {
        long registerDefaultValue;
        String newValueHex = newValue;
        if (NumberFormatValidator.isValidDecimal(newValue)) {
            newValueHex = "0x" + Long.toHexString(Long.decode(newValue)); //$NON-NLS-1$
        }
        
        QuadSPIImage quadSpiImage = QuadSPIController.getInstance().getQuadSPIImage();
        if (quadSpiImage != null) {
            RegisterDataBinder registerDataBinder = getQspiRegisterByName(quadSpiImage, dataBinder.getName());
            
            // Update new value to storage
            if (registerDataBinder != null && BootUtils.isTextFieldFormatValid(value)) {
                // Runs before the validation below. A value that passes this format check is
                // stored even if it is later flagged as reserved.
                registerDataBinder.updateStorageValue(oldValue, newValue);
            }
            
            // Validate new value against validators
            if (value.isNewValueValid(newValueHex, UtilsText.safeString(Messages.RegistersTable_Title) , dataBinder.getName(), null)) {
                // Check for criteria of reserved address
                if (dataBinder.isValueReserved(newValueHex)) {
                    // The field itself is the problem source, and the message comes from
                    // Messages.ReservedFieldValue, so errorMsg is empty.
                    value.setError(AUctProblem.Type.RESERVED_ADDRESS_VALUE, Messages.RegistersTable_Title +
                            ": " + dataBinder.getName(), "", value); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    // Check for criteria of restricted & excluded bitfield values
                    if (registerDataBinder != null) {
                        registerDataBinder.checkBitfieldsValues(oldValue, newValue);
                    }
                    
                    // Register value differs from default
                    Long tempLong = quadSpiImage.getDefaultRegisterValues().get(dataBinder.getName());
                    // A register without a default entry is compared against 0. For example, "0"
                    // then gets the default style and "0x4" gets the reset style.
                    if (tempLong != null) {
                        registerDefaultValue = tempLong;
                    } else {
                        registerDefaultValue = 0L;
                    }
                    // The comparison is numeric, so "16" and "0x10" both match a default of 16.
                    if (registerDefaultValue != Long.decode(newValue)) {
                        value.setResetStyle();
                    } else {
                        value.setDefaultStyle();
                    }
                }
            }
        }
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void dispose() {
        // The raw cast is needed because the map's value type is a wildcard, which would not
        // accept the typed listener.
        listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
        listenersMap.clear();

        // Clears problems registered with this field as their source.
        QuadSPIController.getInstance().getProblemsManager().clearProblems(value);
    }
}
