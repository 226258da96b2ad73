/*
 * Binds one DCF record register to JavaFX properties for its data word and name, plus a nested
 * RecordControlWordBinder for its control word. Each property change is written to the
 * RecordRegister model and raises the modified flag of the parent DCFRecordBinder.
 */
package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcf.model.RecordRegister;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RecordRegisterBinder extends Binder<RecordRegister, DCFRecordBinder> {
    private RecordControlWordBinder controlWordBinder;
    private ObjectProperty<RegisterMask> dataWord;
    private StringProperty name;

    public RecordRegisterBinder(RecordRegister model, DCFRecordBinder parent) {
        super(model, parent);
        // The control-word binder gets the same model and parent, so edits made through it also
        // flag the parent record as modified.
        controlWordBinder = new RecordControlWordBinder(model, parent);
        dataWord = new SimpleObjectProperty<>(model, "dataWord");
        name = new SimpleStringProperty(model, "name");

        // A null mask is forwarded to the model as is, while the name listener below ignores null.
        dataWord.addListener((observable, oldValue, newValue) -> {
            ((RecordRegister) dataWord.getBean()).setRegisterMask(newValue);
            parent.getModifiedProperty().set(true);
        });
        name.addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                ((RecordRegister) name.getBean()).setName(newValue);
                parent.getModifiedProperty().set(true);
            }
        });
    }

    public ObjectProperty<RegisterMask> getDataWordProperty() {
        return dataWord;
    }

    public RecordControlWordBinder getControlWordBinder() {
        return controlWordBinder;
    }

    public StringProperty getNameProperty() {
        return name;
    }
}
