/*
 * Wraps a possibly null command argument in two observable properties, target width and command
 * action, which start from the argument's values when it is present. Listeners push each change
 * into the argument and set the owning command binder's modified flag. With no argument, the
 * properties still accept values, but nothing reaches a model or the flag.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

/**
 * Binder providing properties to the {@link CommandArgument} model class.
 *
 */
public class CommandArgumentBinder {

	@NonNull
	ObjectProperty<HeaderParameters.@Nullable ItemSetting> targetWidth;

	@NonNull
	ObjectProperty<HeaderParameters.@Nullable ItemSetting> commandAction;

	@Nullable
	CommandArgument internal;

	/**
	 * Only its modified flag is used here. CommandBinder.argumentObservable creates these binders
	 * with itself as parent, and only when its command has an argument.
	 */
	@NonNull
	CommandBinder<?> parent;

	/**
	 * Create a side <code>Binder</code> for the <code>CommandArgument</code> side.
	 * 
	 * @param commandArgument
	 * @param parent
	 */
	public CommandArgumentBinder(@Nullable CommandArgument commandArgument, @NonNull CommandBinder<?> parent) {
		this.internal = commandArgument;
		this.parent = parent;

		// In both branches the argument is the bean, so with a null argument both properties start
		// at null with a null bean, which the listeners test for.
		if (internal != null) {
			// initialise property with ItemSetting value
			targetWidth = new SimpleObjectProperty<>(internal, "targetWidth", internal.getTargetWidth());
			assert (internal != null);
			commandAction = new SimpleObjectProperty<>(internal, "commandAction", internal.getCommandAction());
		} else {
			// initialise property with null value
			targetWidth = new SimpleObjectProperty<>(internal, "targetWidth", null);
			commandAction = new SimpleObjectProperty<>(internal, "commandAction", null);
		}

		// instanceof is false for a null bean, so without an argument, changes stay in the
		// property. A null new value is passed to setTargetWidth as is.
		targetWidth.addListener((ChangeListener<HeaderParameters.ItemSetting>) (obs, oldVal, newVal) -> {
			if (targetWidth.getBean() instanceof CommandArgument) {
				((CommandArgument) targetWidth.getBean()).setTargetWidth(newVal);
				parent.modifiedProperty().set(true);
			}
		});
		commandAction.addListener((ChangeListener<HeaderParameters.ItemSetting>) (obs, oldVal, newVal) -> {
			if (commandAction.getBean() instanceof CommandArgument) {
				((CommandArgument) commandAction.getBean()).setCommandAction(newVal);
				parent.modifiedProperty().set(true);
			}
		});
	}

	/**
	 * @return target width property value
	 */
	public @NonNull ObjectProperty<HeaderParameters.@Nullable ItemSetting> targetWidthProperty() {
		return targetWidth;
	}

	/**
	 * @return command action property value
	 */
	public @NonNull ObjectProperty<HeaderParameters.@Nullable ItemSetting> commandActionProperty() {
		return commandAction;
	}

	public @NonNull CommandBinder<?> getParent() {
		return parent;
	}
}
