/*
 * Holds one named state of a clock gate with its integer value. load reads the name and a binary
 * or hex value, rejects values above Integer.MAX_VALUE, and passes the new state through a static
 * cache before returning it.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;

import org.w3c.dom.Element;

/**
 * DB model that represents loaded clock gate config data - this class is
 * immutable
 */
class ClockGateConfigState implements IRegClockGateConfigStateAPI {

	/**
	 * Static, so one cache serves every state loaded in the process.
	 */
	@NonNull
	private final static GenericCache<@Nullable ClockGateConfigState> statesCache = new GenericCache<>();

	@NonNull
	private final String name;

	private final int value;

	// --------------------------------------------------------------------------------
	// Utility static methods
	// --------------------------------------------------------------------------------

	static ClockGateConfigState load(@NonNull Element element) throws DatabaseLoadingException
	{
		final String stateName = DatabaseXmlLoader.getAttribute_Id_MustExist(element, "name");
		final BigInteger stateValBigInt = RegistersFactory.getAttribute_BinaryHexBigInt(element, "value");
		// The value is read as a BigInteger first so oversize input can be detected, for example
		// 0x80000000 (2147483648) exceeds 2147483647 and is reported.
		if (stateValBigInt.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_CLKGATE_STATE_VALUE_TOO_BIG, element);
		}
		final int stateValue = stateValBigInt.intValue();

		final ClockGateConfigState result = new ClockGateConfigState(stateName, stateValue);

		// Returns whatever the cache gives back for this state rather than necessarily the object
		// just built.
		return statesCache.nonNullCache(result);
	}

	// --------------------------------------------------------------------------------
	// Constructor methods
	// --------------------------------------------------------------------------------

	ClockGateConfigState(@NonNull String name, int value)
	{
		this.name = StringPool.intern(name);
		this.value = value;
	}

	// --------------------------------------------------------------------------------
	// Database access methods
	// --------------------------------------------------------------------------------

	@Override
	public String getName()
	{
		return name;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Two states are equal only when both value and name match; the cache and any hash-based
	 * lookup depend on this agreeing with hashCode.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ClockGateConfigState)) {
			return false;
		}

		ClockGateConfigState objReg = (ClockGateConfigState) obj;

		// -------------------------------------------------------------
		// tests values
		// -------------------------------------------------------------
		if (value != objReg.value) {
			return false;
		}

		// -------------------------------------------------------------
		// tests name
		// -------------------------------------------------------------
		if (!name.equals(objReg.name)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Combines both fields used by equals, for example a name hash of 3 and value 1 give 3 *
		// 17 + 1 = 52; int overflow simply wraps.
		return name.hashCode() * 17 + value;
	}

}
