/*
 * Base binder for commands that exposes the command's optional argument as a JavaFX property and
 * writes changes back into the model. Setting argumentProperty copies the new value into the
 * model's argument and marks the binder modified. getArgumentObservable wraps the model's current
 * argument in a new CommandArgumentBinder, and isAlignedWithTargetWidth checks an address against
 * that argument's target width.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.util.Optional;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public abstract class ADCDCommandBinder<C extends Command> extends ACommandBinder<C> {
    protected ObjectProperty<@Nullable CommandArgument> argumentProperty;

    protected ADCDCommandBinder(C model, DCDImageBinder parent) {
        super(model, parent);

        // The bean is the model itself, so the listener reaches the command through getBean; the
        // starting value is the model's argument at construction.
        argumentProperty = new SimpleObjectProperty<>(model, "argument", model.getArgument());
        argumentProperty.addListener((obs, oldVal, newVal) -> {
            if (argumentProperty.getBean() instanceof Command) {
                ((Command) argumentProperty.getBean()).setArgument(newVal);
                modifiedProperty.set(true);
            }
        });
    }

    public ObjectProperty<@Nullable CommandArgument> getArgumentProperty() {
        return argumentProperty;
    }

    /**
     * Reads the model's argument, not the property, and builds a fresh binder on every call, so
     * listeners added to one returned binder are not shared with the next.
     */
    public Optional<@Nullable CommandArgumentBinder> getArgumentObservable() {
        Optional<CommandArgumentBinder> op = Optional.empty();

        if (model.getArgument() != null) {
            op = Optional.of(new CommandArgumentBinder(model.getArgument(), this));
        }

        assert op != null;
        return op;
    }

    public boolean isAlignedWithTargetWidth(String address) {
        // Returns false when there is no argument, when targetWidth is null, and when the address is not aligned.
        CommandArgument commandArgument = argumentProperty.get();
        if (commandArgument != null) {
            // The target width value is a binary string, parsed to a long and narrowed to int
            // before the alignment check; the address goes through safeString first.
            HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
            if (targetWidth == null) {
                return false;
            } else {
                if (DCDUtils.checkAddressAlignment(UtilsText.safeString(address),
                        BootUtils.getLongFromBinaryString(targetWidth.getValue()).intValue())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
