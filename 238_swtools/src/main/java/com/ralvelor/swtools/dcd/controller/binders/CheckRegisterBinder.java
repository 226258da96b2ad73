/*
 * Binds one CheckRegister model to JavaFX properties so a view can edit it, with each property's
 * listener writing the new value back to the model and flagging the parent CheckCommandBinder as
 * modified. Editing the count also recomputes the parent command's length from the command
 * settings and asks the image model, when the controller has one, to recompute its image size. The
 * listeners are attached in the constructor after seeding, so they fire only on later edits, not
 * on the initial values.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

/**
 * Keeps one property per editable register field; the model is stored as each property's bean, and
 * every listener writes back through that bean.
 */
public class CheckRegisterBinder extends Binder<CheckRegister, CheckCommandBinder> {
    private ObjectProperty<RegisterAddress> address;
    private ObjectProperty<RegisterMask> mask;

    private StringProperty count;
    private StringProperty name;
    private BooleanProperty advancedOnly;

    public CheckRegisterBinder(CheckRegister model, CheckCommandBinder parent) {
        super(model, parent);

        // These properties are seeded from the model. A listener writes to the model only when a
        // value is set.
        address = new SimpleObjectProperty<>(model, "address", model.getRegisterAddress());
        mask = new SimpleObjectProperty<>(model, "mask", model.getRegisterMask());
        count = new SimpleStringProperty(model, "count", model.getCount());
        name = new SimpleStringProperty(model, "name", model.getName());
        advancedOnly = new SimpleBooleanProperty(model, "advancedOnly", model.isAdvancedOnly());

        // The command size shall be 'header size + register address size + register mask size' if the register count
        // field is not filled, while the width of command shall become 'header size + register address size + register
        // mask size + register count size' if the register count field is filled.
        int customCommandsize = model.getCheckCommandSetting().getHeader().getSize() +
                model.getCheckCommandSetting().getRegisterSetting().getAddress().getSize() +
                model.getCheckCommandSetting().getRegisterSetting().getMask().getSize();

        // Address and mask changes are written to the model unconditionally, null included, and
        // then mark the parent modified.
        address.addListener((obs, oldVal, newVal) -> {
            ((CheckRegister) address.getBean())
                    .setRegisterAddress(newVal);
            parent.getModifiedProperty().set(true);
        });

        mask.addListener((obs, oldVal, newVal) -> {
            ((CheckRegister) mask.getBean())
                    .setRegisterMask(newVal);
            parent.getModifiedProperty().set(true);
        });

        // A null name is ignored, so clearing the property to null leaves the model's name and the
        // modified flag untouched.
        name.addListener((ChangeListener<String>) (obs, oldVal, newVal) -> {
            if (newVal != null) {
                ((CheckRegister) mask.getBean())
                        .setName(newVal);
                parent.getModifiedProperty().set(true);
            }
        });

        // The fixed-field size above is computed once at construction, and this listener reuses it
        // on every count edit.
        count.addListener((ChangeListener<String>) (obs, oldVal, newVal) -> {
            if (newVal != null) {
                ((CheckRegister) mask.getBean())
                        .setCount(newVal);
                // Only the empty string counts as not filled; whitespace such as " " counts as
                // filled and adds the count field's size.
                boolean countFilled = !newVal.isEmpty();

                if (!countFilled) {
                    parent.getLengthProperty().set(customCommandsize);
                } else {
                    // With a header of 2, an address of 4, a mask of 4 and a count of 2, an empty
                    // count gives a length of 10 and a filled count gives 12.
                    parent.getLengthProperty().set(customCommandsize +
                            model.getCheckCommandSetting().getRegisterSetting().getCount().getSize());
                }

                parent.getModifiedProperty().set(true);

                // The image size depends on command lengths, so it is recomputed after the length
                // change; without an image binder this step is skipped.
                DCDController controller = DCDController.getInstance();
                DCDImageBinder imageBinder = controller.getImageBinder();
                if (imageBinder != null) {
                    imageBinder.getModel().computeImageSize();
                }
            }
        });

        advancedOnly.addListener((obs, oldVal, newVal) -> {
            if (newVal != null) {
                ((CheckRegister) advancedOnly.getBean())
                        .setAdvancedOnly(newVal);
                parent.getModifiedProperty().set(true);
            }
        });
    }

    /**
     * Accessors expose the live properties for two-way binding, so setting a value through them
     * fires the listeners above.
     */
    public ObjectProperty<RegisterMask> maskProperty() {
        return mask;
    }

    public StringProperty countProperty() {
        return count;
    }

    public ObjectProperty<RegisterAddress> addressProperty() {
        return address;
    }

    public BooleanProperty advancedOnlyProperty() {
        return advancedOnly;
    }

    public StringProperty nameProperty() {
        return name;
    }
}
