package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.Collection;

/**
 * The Interface IRegister.
 */
@Deprecated
public interface IRegister {

	/**
	 * Gets the parent register.
	 *
	 * @return the parent register
	 */
	@Nullable
	IRegister getParentRegister();

	/**
	 * Sets the parent register.
	 *
	 * @param parentRegister to sets
	 */
	void setParentRegister(@Nullable IRegister parentRegister);

	/**
	 * Gets the name of parent peripheral.
	 *
	 * @return the name of the parent peripheral
	 */
	@NonNull
	String getParentPeripheral();

	/**
	 * Gets register name.
	 *
	 * @return name of the register
	 */
	@NonNull
	String getName();

	/**
	 * Gets the value which was set for this register.
	 *
	 * @return value which was set for this register
	 */
	@NonNull
	String getSetValue();

	/**
	 * @param setValue	the value which was set for this register
	 */
	void setSetValue(@NonNull String setValue);

	/**
	 * Gets the reset value.
	 *
	 * @return reset value of the register
	 */
	@NonNull
	String getResetValue();

	/**
	 * Description of the register.
	 *
	 * @return the string containing register description
	 */
	@NonNull
	String getDescription();

	/**
	 * Gets the address.
	 *
	 * @return value of address where register is located
	 */
	@Nullable
	BigInteger getAddr();

	/**
	 * Gets the value description.
	 *
	 * @return value description of the register
	 */
	@Nullable
	String getValueDescription();

	/**
	 * Gets the combined string of bit field and value description (if applicable).
	 *
	 * @return the bit field and value description
	 */
	@NonNull
	String getBitFieldAndValueDescription();

	/**
	 * Gets the reset description.
	 *
	 * @return reset description of the register
	 */
	@Nullable
	String getResetDescription();

	/**
	 * Gets the bit fields.
	 *
	 * @return collection of bit fields in the register
	 */
	@NonNull
	Collection<IRegister> getBitFields();

	/**
	 * @param bitFields the bit fields to set
	 */
	void setBitFields(@NonNull Collection<IRegister> bitFields);

	/**
	 * @return	true if the register or any of its bitfields was updated
	 */
	boolean isConfigured();
	
	/**
	 * @param isConfigured - has register some setting from db?
	 */
	void setIsConfigured(boolean isConfigured);
	
	/**
	 * 
	 * @return true if the register or any of its bitfields is qualified
	 */
	boolean isQualified();
	
	/**
	 * 
	 * @param isQualified - new state of quialification
	 */
	void setIsQualified(boolean isQualified);
	
	/**
	 * @return true if the value of register or any of its bit fields have been changed since previously uploaded pin configuration
	 */
	boolean isChangedFromPreviousState();

	/**
	 * Setter for isChangedFromPreviousState.
	 */
	void setIsChangedFromPreviousState(boolean isChangedFromPreviousState);
	
	/**
	 * Bit fields are modeled as IRegister too (see getBitFields). This separates them from whole
	 * registers, and getOffset applies to bit fields.
	 */
	boolean isBitField();
	
	/**
	 * @return the offset for a bitfield. Defaults to 0. 
	 */
	int getOffset();
	
	/**
	 * @param offset - Set the offset for a bitfield. Defaults to 0.
	 */
	void setOffset(int offset);

	/**
	 * Rendered value of all bit fields (if applicable).
	 * Bit fields which has not their reset values are included. 
	 * @return rendered value
	 */
	@NonNull
	String getSetValueByBitFields();
	
	/**
	 * Rendered set value of all bit fields (if applicable).<br>
	 * Empty string sets reset value
	 * @param value to set
	 */
	void setSetValueByBitFields(@NonNull String value);
	
	/**
	 * Sets rendered reset value of all bit fields (if applicable).
	 * Bit fields which has not reset values are ignored.<br> 
	 * Empty string sets all bit fields to reset values  
	 * @param value to set
	 */
	void setResetValueByBitFields(@NonNull String value);
	
	/**
	 * Rendered reset value of all bit fields (if applicable).
	 * Bit fields which has not their reset values are included.
	 * @return rendered reset value
	 */
	@NonNull
	String getResetValueByBitFields();

	/**
	 * Sets the reset value.
	 *
	 * @param resetValue the reset value of the register
	 */
	void setResetValue(@NonNull String resetValue);
	
}
