/*
 * Holds a command's two header parameter selections, target width and action, and either of them
 * may be null. CheckCommand fills both from the configured default items and ORs their values into
 * its argument byte, while NOPCommand sets no argument. Setters fire property-change events on
 * this object's own PropertyChangeSupport, and getPropertySupport exposes it for listener
 * registration.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import java.beans.PropertyChangeSupport;

/**
 * CommandArgument is the DTO for the entire set of options associated with a DCD command
 * 
 * @see Command
 */
public class CommandArgument {



	public CommandArgument(HeaderParameters.@Nullable ItemSetting targetWidth,
			HeaderParameters.@Nullable ItemSetting commandAction) {
		super();
		this.targetWidth = targetWidth;
		this.commandAction = commandAction;
	}
	/**
	 * Target width for the command.
	 */
	@Nullable
	private HeaderParameters.ItemSetting targetWidth;

	/**
	 * Selects the command action.
	 */
	@Nullable
	private HeaderParameters.ItemSetting commandAction;


	/**
	 * This is separate from the owning command's support, so listeners on a command do not receive
	 * changes made inside its argument object.
	 */
	@NonNull
	private final PropertyChangeSupport propertySupport =new PropertyChangeSupport(this);
	
	public HeaderParameters.@Nullable ItemSetting getTargetWidth() {
		return targetWidth;
	}
	public void setTargetWidth(HeaderParameters.@Nullable ItemSetting targetWidth) {
		HeaderParameters.ItemSetting oldVal = this.targetWidth;
		this.targetWidth = targetWidth;
		propertySupport.firePropertyChange("targetWidth", oldVal, targetWidth);
	}
	public HeaderParameters.@Nullable ItemSetting getCommandAction() {
		return commandAction;
	}
	public void setCommandAction(HeaderParameters.@Nullable ItemSetting commandAction) {
		HeaderParameters.ItemSetting oldVal = this.commandAction;
		this.commandAction = commandAction;
		propertySupport.firePropertyChange("commandAction", oldVal, commandAction);
	}
	
	@NonNull
	public PropertyChangeSupport getPropertySupport() {
		return propertySupport;
	}
	
	
	
	
}
