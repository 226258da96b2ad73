package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * Both the Conflict Level getter and setter are NonNull, unlike the other attributes here, which
 * may be null.
 */
public interface IAssign
extends ISetClearMask
{
  // Return the value of the 'Bit Field' attribute. The name of the bit-field to set.
    @Nullable
    public abstract String getBitField();

    // Store the new value of the 'Bit Field' attribute.
    public abstract void setBitField(@Nullable final String value);

    // Returns the value of the 'Bit Field Mask' attribute. BitFieldMask is used to pick-out the active bits. It is required if these
    // bits are discontiguous.
    @Nullable
    public abstract BigInteger getBitFieldMask();

    // Store the new value of the 'Bit Field Mask' attribute.
    public abstract void setBitFieldMask(@Nullable final BigInteger value);

    // Return the value of the 'Configuration Step' attribute. This is the ID for the step in the configuration sequence.
    @Nullable
    public abstract String getConfigurationStep();

    // Store the new value of the 'Configuration Step' attribute.
    public abstract void setConfigurationStep(@Nullable final String value);

    // Return the value of the 'Conflict Level' attribute. This is the severity of the assignment conflict.
    @NonNull
    public abstract ConflictLevel getConflictLevel();

    // Store the new value of the 'Conflict Level' attribute.
    public abstract void setConflictLevel(@NonNull final ConflictLevel value);

    // Return the value of the 'Conflict Message' attribute. This is the message to be displayed when a conflict is found.
    @Nullable
    public abstract String getConflictMessage();

    // Store the new value of the 'Conflict Message' attribute.
    public abstract void setConflictMessage(@Nullable final String value);

    // Return the value of the 'Register' attribute. The name of the register.
    @Nullable
    public abstract String getRegister();

    // Store the new value of the 'Register' attribute.
    public abstract void setRegister(@Nullable final String value);

	
	/**
	 * Active state can be set either through activate and deactivate or through setActive.
	 */
	public void activate();
	
	public void deactivate();
	
	public boolean isActive();
	
	public void setActive(boolean active);

	/**
	 * Two conflict flags are kept: one set by setAssignmentConflictFlag and read by
	 * isInAssignmentConflict, the other set by setDisallowConflictFlag and read by
	 * isInDisallowConflict. isInConflict is a separate query.
	 */
	public boolean isCheckConflictTrue();

	public void setAssignmentConflictFlag(boolean assignmentCoflict);

    // disallow conflict
	public void setDisallowConflictFlag(boolean disallowConflict);
	public boolean isInConflict();

	public boolean isInAssignmentConflict();
    public boolean isInDisallowConflict();
	/**
	 * Each kind of conflict is removed from the configurable on its own.
	 */
	public void removeAssignConflictsFromConfigurable();
	public void removeDisallowConflictsFromConfigurable();

}
