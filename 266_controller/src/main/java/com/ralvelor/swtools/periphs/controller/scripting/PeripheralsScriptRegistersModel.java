package com.ralvelor.swtools.periphs.controller.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionFunctions;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.data.RegisterModelAPI;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.math.BigInteger;

/**
 * Peripherals specific implementation for register information
 *
 */
public class PeripheralsScriptRegistersModel extends RegisterModelAPI {

	/**
	 * The registers database is taken from the MCU once, at construction.
	 */
	public PeripheralsScriptRegistersModel(ICommonMcu mcu) {
		super(mcu.getRegistersDb());
	}

	/**
	 * Get the value of the bit field located in the given peripheral and register.
	 * The functional group is needed since core specific differences in the headers are possible.
	 */
	public @Nullable BigInteger getBitFieldValue(PeripheralsScriptFunctionalGroup group, String peripheralIdentification, String registerIdentification,
			String bitfieldIdentification) {
		// Value lookups take a functional group so its core-specific headers apply. Description
		// and access lookups take no group and are core independent.
		return ExpressionFunctions.getBitFieldValueInternal(group.getInternalFunctionalGroup(), peripheralIdentification, registerIdentification,
				bitfieldIdentification);
	}

	/**
	 * Get the value of the register located in the given peripheral.
	 * The functional group is needed since core specific differences in the headers are possible.
	 */
	public @Nullable BigInteger getRegisterValue(PeripheralsScriptFunctionalGroup group, String peripheralIdentification, String registerIdentification) {
		return ExpressionFunctions.getRegisterValueInternal(group.getInternalFunctionalGroup(), peripheralIdentification, registerIdentification);
	}

	/**
	 * Get the description of the bit field located in the given peripheral and register.
	 * The returned value is not core specific.
	 */
	public String getBitFieldDescription(String peripheralIdentification, String registerIdentification, String bitfieldIdentification) {
		return ExpressionFunctions.getBitFieldDescriptionInternal(peripheralIdentification, registerIdentification, bitfieldIdentification);
	}

	/**
	 * Get the description of the register located in the given peripheral.
	 * The returned value is not core specific.
	 */
	public String getRegisterDescription(String peripheralIdentification, String registerIdentification) {
		return ExpressionFunctions.getRegisterDescriptionInternal(peripheralIdentification,registerIdentification);
	}

	/**
	 * Get the access of the bit field located in the given peripheral and register.
	 * The returned value is not core specific.
	 */
	public String getBitFieldAccess(String peripheralIdentification, String registerIdentification, String bitfieldIdentification) {
		return ExpressionFunctions.getBitFieldAccessInternal(peripheralIdentification, registerIdentification, bitfieldIdentification);
	}

	/**
	 * Retrieve ALL peripherals in functional group.
	 */
	public String[] getAssignedPeripherals(PeripheralsScriptFunctionalGroup group) {
		// Group overloads unwrap the script wrapper and pass the internal group. Each call copies
		// the result into a new String array of matching size.
		return ExpressionFunctions.getAssignedPeripheralsInternal(group.getInternalFunctionalGroup()).toArray(new String[0]);
	}

	/**
	 * Retrieve ALL peripherals in functional group or child.
	 * 
	 * If called with the functional group node:
	 * Result will include all peripherals.
	 * 
	 * If called with a component instance node:
	 * Result will include only the connected peripherals.
	 */
	public String[] getAssignedPeripherals(IChild node) {
		// Passing a component instance instead of a group narrows the result to the peripherals
		// connected to that instance.
		return ExpressionFunctions.getAssignedPeripheralsInternal(node).toArray(new String[0]);
	}

	/**
	 * Retrieve ALL registers of a peripheral in functional group.
	 */
	public String[] getAssignedRegisters(PeripheralsScriptFunctionalGroup group, String peripheralIdentification) {
		return ExpressionFunctions.getAssignedRegistersInternal(group.getInternalFunctionalGroup(), peripheralIdentification).toArray(new String[0]);
	}

	/**
	 * Retrieve ALL registers of a peripheral in functional group or child.
	 * 
	 * If called with the functional group node:
	 * Result will include all registers.
	 * 
	 * If called with a component instance node:
	 * Result will include only the connected registers.
	 */
	public String[] getAssignedRegisters(IChild node, String peripheralIdentification) {
		return ExpressionFunctions.getAssignedRegistersInternal(node, peripheralIdentification).toArray(new String[0]);
	}

	/**
	 * Retrieve all bitfields of a register in functional group.
	 */
	public String[] getAssignedBitFields(PeripheralsScriptFunctionalGroup group, String peripheralIdentification, String registerIdentification) {
		return ExpressionFunctions.getAssignedBitFieldsInternal(group.getInternalFunctionalGroup(), peripheralIdentification, registerIdentification).toArray(new String[0]);
	}

	/**
	 * Retrieve all bitfields of a register in functional group or child.
	 * 
	 * If called with the functional group node:
	 * Result will include all bitfields.
	 * 
	 * If called with a component instance node:
	 * Result will include only the connected bitfields.
	 */
	public String[] getAssignedBitFields(IChild node, String peripheralIdentification, String registerIdentification) {
		return ExpressionFunctions.getAssignedBitFieldsInternal(node, peripheralIdentification, registerIdentification).toArray(new String[0]);
	}

}
