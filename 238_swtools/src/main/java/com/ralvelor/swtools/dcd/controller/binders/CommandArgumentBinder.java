/*
 * Wraps a possibly null command argument, exposing its target width and command action as JavaFX
 * properties; setting either one updates the argument and marks the owning command binder
 * modified.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class CommandArgumentBinder {
    private ObjectProperty<HeaderParameters.@Nullable ItemSetting> targetWidth;
    private ObjectProperty<HeaderParameters.@Nullable ItemSetting> commandAction;

    @Nullable
    private CommandArgument internal;
    private ACommandBinder<?> parent;

    public CommandArgumentBinder(@Nullable CommandArgument commandArgument, ACommandBinder<?> parent) {
        this.internal = commandArgument;
        this.parent = parent;

        // With a null argument both properties start null with a null bean, so the listeners'
        // instanceof checks fail and edits stay only in the properties, never reaching a model or
        // the modified flag.
        if (this.internal != null) {
            this.targetWidth = new SimpleObjectProperty<>(internal, "targetWidth", internal.getTargetWidth());
            assert internal != null;
            this.commandAction = new SimpleObjectProperty<>(internal, "commandAction", internal.getCommandAction());
        } else {
            this.targetWidth = new SimpleObjectProperty<>(internal, "targetWidth", null);
            this.commandAction = new SimpleObjectProperty<>(internal, "commandAction", null);
        }

        // The bean is the wrapped argument itself, so the listener writes back into the same
        // object whose values seeded the property.
        targetWidth.addListener((obs, oldVal, newVal) -> {
            if (this.targetWidth.getBean() instanceof CommandArgument) {
                ((CommandArgument) this.targetWidth.getBean()).setTargetWidth(newVal);
                parent.getModifiedProperty().set(true);
            }
        });

        commandAction.addListener((obs, oldVal, newVal) -> {
            if (this.commandAction.getBean() instanceof CommandArgument) {
                ((CommandArgument) this.commandAction.getBean()).setCommandAction(newVal);
                parent.getModifiedProperty().set(true);
            }
        });
    }

    public ObjectProperty<HeaderParameters.@Nullable ItemSetting> targetWidthProperty() {
        return targetWidth;
    }

    public ObjectProperty<HeaderParameters.@Nullable ItemSetting> commandActionProperty() {
        return commandAction;
    }

    /**
     * Returns the command binder given at construction, whose modified flag both listeners set.
     */
    public ACommandBinder<?> getParent() {
        return parent;
    }
}
