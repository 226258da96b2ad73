/*
 * Shared state for DCD commands: a random UUID id, a type, a byte length, an optional argument and
 * a selection flag. Subclasses set the length and argument in their constructors and implement
 * getArgumentsByte and getBinary from ICommandBinary. Every setter except setId fires a
 * property-change event through propertySupport, which PropertyChangeSupport skips when the old
 * and new values are equal.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.beans.PropertyChangeSupport;
import java.util.UUID;

/**
 * Command is a base class for DCD commands.
 */
public abstract class Command  implements ICommandBinary{


	@NonNull
	private String id = UtilsText.safeString(UUID.randomUUID().toString());

	public Command(@NonNull CommandType type) {
		super();
		this.type = type;
	}

	@NonNull
	protected CommandType type;
	/**
	 * Encoded command size in bytes; subclasses' getBinary writes it into the header's length
	 * field.
	 */
	protected short length;
	@Nullable
	protected CommandArgument argument;
	protected boolean isSelected;
	@NonNull
	protected final PropertyChangeSupport propertySupport =new PropertyChangeSupport(this);

	
	  
	
	public @NonNull CommandType getType() {
		return type;
	}

	public void setType(@NonNull CommandType type) {
		CommandType oldVal = this.type;
		this.type = type;
		propertySupport.firePropertyChange("type", oldVal, type);
	}

	
	
	
	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		int  oldVal = this.length;
		this.length = length;
		propertySupport.firePropertyChange("length", oldVal, length);
	}

	public @Nullable CommandArgument getArgument() {
		return argument;
	}
	
	public void setArgument(@Nullable CommandArgument commandArgument) {
		CommandArgument oldVal = this.argument;
		this.argument = commandArgument;
		propertySupport.firePropertyChange("argument", oldVal, commandArgument);
	}

	public void setSelection(boolean selection) {
		boolean oldVal = isSelected;
		isSelected = selection;
		propertySupport.firePropertyChange("isSelected", oldVal, selection);
	}
	
	
	public boolean getSelection() {
		return isSelected;
	}
	
	
	/**
	 * Packs the command's argument settings into the single header parameters byte; commands
	 * without arguments return 0.
	 */
	public abstract byte getArgumentsByte();

	@NonNull
	public String getId() {
		return id;
	}

	public void setId(@NonNull String id) {
		this.id = id;
	}
	
	
}
