/*
 * Keeps the control-word fields of one DCF record register in step with JavaFX properties. The
 * constructor creates five properties whose bean is the given RecordRegister model, then adds a
 * listener to each. Each listener writes the new value back through the matching setter on that
 * model and sets the parent record binder's modified flag. The properties start at JavaFX defaults
 * (null, 0 or false) and are not loaded from the model here, so the listeners act only when a view
 * later writes a different value. Views bind to these properties through the getters.
 */
package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcf.model.RecordRegister;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * A class that binds the properties of the controlWord of a DCF record to a RecordRegister model instance.
 *
 */
public class RecordControlWordBinder {
    private ObjectProperty<RegisterAddress> controlWordProperty;
    private IntegerProperty chipSelect;
    private ObjectProperty<RegisterAddress> addressInChip;
    private BooleanProperty parityBit;
    private BooleanProperty stopBit;

    public RecordControlWordBinder(RecordRegister model, DCFRecordBinder parent) {
        // The model is passed as the property bean so that each listener can reach the register
        // through getBean() without holding another reference to it.
        controlWordProperty = new SimpleObjectProperty<>(model, "controlWord");
        chipSelect = new SimpleIntegerProperty(model, "chipSelect");
        addressInChip = new SimpleObjectProperty<>(model, "address");
        parityBit = new SimpleBooleanProperty(model, "parityBit");
        stopBit = new SimpleBooleanProperty(model, "stopBit");

        // The cast always succeeds because the bean is the RecordRegister given to the
        // constructor. A null address is passed on to the model unchanged, since this listener has
        // no null check.
        controlWordProperty.addListener((observable, oldValue, newValue) -> {
            ((RecordRegister) controlWordProperty.getBean()).setRegisterAddress(newValue);
            parent.getModifiedProperty().set(true);
        });

        // The listener receives a Number, so intValue() turns it into the int the chip-selection
        // setter takes.
        chipSelect.addListener((observable, oldValue, newValue) -> {
            ((RecordRegister) chipSelect.getBean()).setChipSelection(newValue.intValue());
            parent.getModifiedProperty().set(true);
        });

        addressInChip.addListener((observable, oldValue, newValue) -> {
            ((RecordRegister) addressInChip.getBean()).setAddressInChip(newValue);
            parent.getModifiedProperty().set(true);
        });

        // Unlike the object-valued properties, the two bit listeners skip a null value, so such a
        // change neither reaches the model nor marks the parent modified.
        parityBit.addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                ((RecordRegister) parityBit.getBean()).setParityBit(newValue);
                parent.getModifiedProperty().set(true);
            }
        });

        stopBit.addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                ((RecordRegister) stopBit.getBean()).setStopBit(newValue);
                parent.getModifiedProperty().set(true);
            }
        });
    }

    public ObjectProperty<RegisterAddress> getControlWordProperty() {
        return controlWordProperty;
    }

    public IntegerProperty getChipSelectProperty() {
        return chipSelect;
    }

    public ObjectProperty<RegisterAddress> getAddressInChipProperty() {
        return addressInChip;
    }

    public BooleanProperty getParityProperty() {
        return parityBit;
    }

    public BooleanProperty getStopProperty() {
        return stopBit;
    }
}
