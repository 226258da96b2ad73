package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.ExpressionParser;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registers information structure. Provides the read-only access to the set of the registers and their bit fields.
 */
@NonNullByDefault
public class RegistersInfo implements IRegistersInfo
{
	/**
	 * The registers' info keyed by the connected registers' IDs.
	 */
	private final Map<String, RegisterInfo> registers;

	/**
	 * The registers' information with changed bit fields.
	 * 
	 * @param bitFields
	 *            The list of changed bit fields, kept by this object
	 */
	public RegistersInfo(Collection<BitFieldInfo> bitFields)
	{
		this.registers = createRegisters(bitFields);
	}

	private static Map<String, RegisterInfo> createRegisters(Collection<BitFieldInfo> bitFields)
	{

		Map<String, RegisterInfo> registers = new HashMap<>();
		// Fields are first grouped by register API, then by peripheral. The same register
		// definition can be shared by several peripherals.
		CollectionMap<IRegisterAPI, BitFieldInfo> registersMap = new ScriptUtils().createRegistersMap(bitFields);
		for (Map.Entry<IRegisterAPI, Collection<BitFieldInfo>> entry : registersMap.entrySet())
		{
			Collection<BitFieldInfo> registerBfs = entry.getValue();
			// An empty group has no first element to take the register from, so it is skipped.
			if (registerBfs.isEmpty())
			{
				// let's not assume that the collection is always non-empty. Just in case an empty collection is used as
				// value
				continue;
			}
			CollectionMap<String, BitFieldInfo> groupBitFieldsByPeripheral = groupBitFieldsByPeripheral(registerBfs);
			groupBitFieldsByPeripheral.entrySet().forEach(bitFieldsByPeriph ->
			{
				Collection<BitFieldInfo> bitFieldInfos = bitFieldsByPeriph.getValue();
				// The first field supplies the register and peripheral; every field in the group
				// shares both.
				final BitField registerBf = CollectionsUtils.first(bitFieldInfos).getBitField();
				RegisterInfo registerInfo = new RegisterInfo(
						new RegisterData(registerBf.getRegister(), registerBf.getPeripheral()), bitFieldInfos);
				// The map is keyed by register id. A later group with the same id replaces the
				// earlier one.
				registers.put(registerBf.getRegisterId(), registerInfo);
			});
		}
		return registers;
	}

	/**
	 * Because register names are unique within single peripheral, the bit fields are grouped by the two properties.
	 * 
	 * @param bitFieldInfos
	 *            The collection of bit fields, which all belong to a single register (in terms of name, address and
	 *            width)
	 * @return The map of identical registers from different peripherals, keyed by the peripherals' names
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static CollectionMap<String, BitFieldInfo> groupBitFieldsByPeripheral(
			Collection<BitFieldInfo> bitFieldInfos)
	{
		// LinkedHashMap keeps peripherals in first-seen order, and HashSet drops duplicate bit
		// field infos.
		final CollectionMap<String, BitFieldInfo> result = new CollectionMap(LinkedHashMap.class, HashSet.class);
		bitFieldInfos.forEach(bf -> result.add(bf.getPeripheral(), bf));
		return result;
	}

	@Override
	public @Nullable BigInteger getRegisterValue(String peripheral, String register)
	{
		// The id must be built exactly like getRegisterId() builds the map keys, or the lookup
		// returns null.
		return getRegisterValue(RegisterData.createId(peripheral, register));
	}

	@Override
	public @Nullable BigInteger getBitFieldValue(String peripheral, String register, String bitField)
	{
		return getBitFieldValue(RegisterData.createId(peripheral, register), bitField);
	}

	@Override
	public @Nullable BigInteger getRegisterValue(String registerId)
	{
		RegisterInfo registerInfo = this.registers.get(registerId);
		return registerInfo == null ? null : registerInfo.getValue();
	}

	@Override
	public @Nullable BigInteger getBitFieldValue(String bitFieldId)
	{
		// The bit field id is split into a register id and a field name using the expression
		// parser's format.
		BitFieldVariable bitFieldVariable = ExpressionParser.constructBitFieldVariable(bitFieldId);
		String registerId = bitFieldVariable.getRegisterName();
		String bitFieldName = bitFieldVariable.getBitFieldName();
		return getBitFieldValue(registerId, bitFieldName);
	}

	@Override
	public String[] getRegisterIds()
	{
		return CollectionsUtils.toStringArr(this.registers.keySet());
	}

	@Nullable
	private BigInteger getBitFieldValue(String registerId, String bitFieldName)
	{
		RegisterInfo registerInfo = this.registers.get(registerId);
		if (registerInfo == null)
		{
			return null;
		}
		BitFieldInfo bitFieldInfo = registerInfo.getBitFieldInfo(bitFieldName);
		// This returns null both for an unknown field and for a field with no value set.
		return bitFieldInfo == null ? null : bitFieldInfo.getValue();
	}
}
