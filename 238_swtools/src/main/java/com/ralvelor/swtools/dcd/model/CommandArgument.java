/*
 * Holds the target width and command action chosen for a command; either may be null, and the
 * setters fire property change events. The target width is also mirrored into a validated string
 * property, so the shared problems manager can attach problems to it. The clear and check methods
 * use that same property as the problem source.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.beans.PropertyChangeSupport;

/**
 * Class that encapsulates a command argument.
 * 
 * This class represents the argument of a command and holds the selected Target
 * Width and Command Action.
 */
public class CommandArgument {
	private HeaderParameters.@Nullable ItemSetting targetWidth;
	private HeaderParameters.@Nullable ItemSetting commandAction;
	@NonNull
	private final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	/**
	 * Problem source for the target width. The constructors do not fill it; only setTargetWidth
	 * writes to it.
	 */
	@NonNull
	private ValidatedSimpleStringProperty targetWidthProperty = new ValidatedSimpleStringProperty();

	/** Constructor */
	public CommandArgument(HeaderParameters.@Nullable ItemSetting targetWidth,
			HeaderParameters.@Nullable ItemSetting commandAction) {
		this.targetWidth = targetWidth;
		this.commandAction = commandAction;
	}

	/**
	 * Each non-null item is copied so the two arguments share no items. The copy gets its own
	 * change support and a fresh width property, so listeners and recorded problems stay with the
	 * source.
	 */
	public CommandArgument(CommandArgument other) {
		if (other.targetWidth != null)
			this.targetWidth = other.targetWidth.copy();
		if (other.commandAction != null)
			this.commandAction = other.commandAction.copy();
	}

	/** Getters & Setters */
	public HeaderParameters.@Nullable ItemSetting getTargetWidth() {
		return targetWidth;
	}

	public void setTargetWidth(HeaderParameters.@Nullable ItemSetting newTargetWidth) {
		HeaderParameters.ItemSetting oldVal = targetWidth;
		this.targetWidth = newTargetWidth;
		// A null width is stored in the property as the empty string, which keeps the property in
		// step for the problem checks.
		this.targetWidthProperty.set(newTargetWidth != null ? newTargetWidth.getValue() : "");
		this.propertySupport.firePropertyChange("targetWidth", oldVal, newTargetWidth);
	}

	public HeaderParameters.@Nullable ItemSetting getCommandAction() {
		return commandAction;
	}

	public void setCommandAction(HeaderParameters.@Nullable ItemSetting newCommandAction) {
		HeaderParameters.ItemSetting oldVal = commandAction;
		this.commandAction = newCommandAction;
		this.propertySupport.firePropertyChange("commandAction", oldVal, newCommandAction);
	}

	public @NonNull PropertyChangeSupport getPropertySupport() {
		return propertySupport;
	}

	public @NonNull ValidatedSimpleStringProperty getTargetWidthProperty() {
		return targetWidthProperty;
	}

	public void clearTargetWidthPropertyProblems() {
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		problemsManager.clearProblems(this.targetWidthProperty);
	}

	/**
	 * Returns true when any problem of any kind is registered for the width property.
	 */
	public boolean hasTargetWidthTooLargeProblem() {
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		return !problemsManager.getProblemListForSource(targetWidthProperty).isEmpty();
	}

}
