package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/**
 * The same register, bit-field and conflict attributes as IAssign, but with no null annotations.
 * Here the mask picks the inactive bits, and the value is the one the field is cleared to. It has
 * a single conflict flag where IAssign keeps two.
 */
public interface IDisallow
extends ISetClearMask
{
   // Returns the value of the 'Bit Field' attribute.
      // The name of the bit-field to clear.
    public abstract String getBitField();

    // Store the new value of the 'Bit Field' attribute.
    public abstract void setBitField(String value);

    // Returns the value of the 'Bit Field Mask' attribute.
      // Used to pick-out the inactive bits.
    public abstract BigInteger getBitFieldMask();

    // Store the new value of the 'Bit Field Mask' attribute.
    public abstract void setBitFieldMask(BigInteger value);

    // Returns the value of the 'Bit Field Value' attribute.
      // The value the bit field should be cleared to.
    public abstract BigInteger getBitFieldValue();

    // Store the new value of the 'Bit Field Value' attribute.
    public abstract void setBitFieldValue(BigInteger value);

    // Returns the value of the 'Configuration Step' attribute.
      // This is the ID for the step in the configuration sequence.
    public abstract String getConfigurationStep();

    // Store the new value of the 'Configuration Step' attribute.
    public abstract void setConfigurationStep(String value);

    // Returns the value of the 'Conflict Level' attribute.
      // This is the severity of the disallow conflict.
    public abstract ConflictLevel getConflictLevel();

    // Store the new value of the 'Conflict Level' attribute.
    public abstract void setConflictLevel(ConflictLevel value);

    // Returns the value of the 'Conflict Message' attribute.
      // This is the message to be displayed when a conflict is found.
    public abstract String getConflictMessage();

    // Store the new value of the 'Conflict Message' attribute.
    public abstract void setConflictMessage(String value);

    // Returns the value of the 'Register' attribute.
      // The name of the register.
    public abstract String getRegister();

    // Store the new value of the 'Register' attribute.
    public abstract void setRegister(String value);

	/**
	 * Sets the one conflict flag that isInConflict reads.
	 */
	void setConflictFlag(boolean conflict);
	public boolean isInConflict();
	
}
