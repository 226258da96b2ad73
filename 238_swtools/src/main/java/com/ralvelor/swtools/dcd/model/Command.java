/*
 * Holds the state shared by DCD commands: type, byte length, optional argument and a selection
 * flag. Each is exposed through setters that fire property change events. Subclasses set the
 * length and argument in their constructors and supply the binary form, argument byte, storage
 * conversion and validation. copy dispatches on the runtime class to the matching copy
 * constructor.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.beans.PropertyChangeSupport;

/**
 * Abstract class that represents a generic DCD command .
 * Has various common fields like: Type, Length, Argument etc.
 */
public abstract class Command implements ICommandBinary{

	@NonNull
	protected CommandType type;
	protected short length;
	@Nullable
	protected CommandArgument argument;
	protected boolean isSelected;
	@NonNull
	protected final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	/** Constructor */
	public Command(@NonNull CommandType type){
		this.type = type;
	}

	public Command(@NonNull Command other){
		this.type = other.type;
		this.length  = other.length;
		this.argument = other.argument != null ? new CommandArgument(other.argument) : null;
		// A copy always starts unselected, whatever the source's selection was.
		this.isSelected = false;
	}

	// Create a deep clone of this command which is either NOP , Blank , Write or Check Command
	public Command copy() {
		
		// Any command that is not a write, check or NOP command, including a blank one, comes back
		// as a new BlankCommand. A subclass not listed here would therefore be copied as a blank
		// command.
		if(this instanceof WriteCommand) {
			return new WriteCommand((WriteCommand) this );
		} else if(this instanceof CheckCommand) {
			return new CheckCommand((CheckCommand) this );
		} else if (this instanceof NOPCommand) {
			return new NOPCommand( (NOPCommand) this);
		} else {
			return new BlankCommand();
		}
		
	}

	public @NonNull CommandType getType() {
		return type;
	}

	public void setType(@NonNull CommandType newType) {
		CommandType oldVal = type;
		this.type = newType;
		propertySupport.firePropertyChange("type", oldVal, newType);
	}

	public short getLength() {
		return length;
	}

	public void setLength(short newLength) {
		int oldVal = length;
		this.length = newLength;
		propertySupport.firePropertyChange("length", oldVal, newLength);

	}

	public @Nullable CommandArgument getArgument() {
		return argument;
	}

	public void setArgument(@Nullable CommandArgument newArgument) {
		CommandArgument oldVal = this.argument;
		this.argument = newArgument;
		propertySupport.firePropertyChange("argument", oldVal, newArgument);
	}
	
	public void setSelection(boolean isSelected) {
		boolean oldVal = this.isSelected;
		this.isSelected = isSelected;
		propertySupport.firePropertyChange("isSelected", oldVal, isSelected);
	}
	
	public boolean getSelection() {
		return isSelected;
	}
	
	public abstract byte getArgumentsByte();

	public abstract @Nullable StorageDCDxCommand createCommandStorage();

	public abstract void validate();

}
