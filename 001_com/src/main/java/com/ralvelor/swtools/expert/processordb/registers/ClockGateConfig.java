/*
 * Builds and holds one clock gate definition read from the register database XML: the peripheral,
 * register and bit field that control the gate, its named states, and the peripherals it applies
 * to. load reads the control element and resolves the peripheral name against the supplied map. It
 * loads each state through ClockGateConfigState.load and requires the state names to be unique. It
 * then maps each listed peripheral to its register names, where an empty list means every
 * register. updateClockGatePerPeripheralMap later moves those whole-peripheral entries into a map
 * shared by all clock gates, then freezes what remains.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * DB model that represents loaded clock gate config data
 */
class ClockGateConfig implements IRegClockGateConfigAPI {

	/**
	 * Interned in the constructor; load also appends it to the duplicated-peripheral error
	 * message.
	 */
	@NonNull
	private final String name;

	/**
	 * Resolved from the peripherals map at load time; the register and bit field are kept only as
	 * names and looked up through this peripheral on demand.
	 */
	@NonNull
	private final IRegParentPeripheralAPI ctrlPeripheral;

	@NonNull
	private final String ctrlRegisterName;

	@NonNull
	private final String ctrlBitFieldName;

	/**
	 * Keeps the order of the state elements, with names unique per load; the constructor wraps it
	 * unmodifiable.
	 */
	@NonNull
	private final Collection<IRegClockGateConfigStateAPI> states;

	/**
	 * Maps each applicable peripheral to register names, and an empty collection means all of its
	 * registers. Not final because updateClockGatePerPeripheralMap removes the all-register
	 * entries and then replaces the map with an unmodifiable view.
	 */
	@NonNull
	private Map<IRegParentPeripheralAPI, Collection<String>> applicablePrphsAndRegisters;

	// --------------------------------------------------------------------------------
	// Utility static methods
	// --------------------------------------------------------------------------------

	public static ClockGateConfig load(@NonNull Element clockGateElem, @NonNull Map<String, IRegParentPeripheralAPI> prpheralsMap) throws DatabaseLoadingException
	{

		final String cgName = DatabaseXmlLoader.getAttribute_Id_MustExist(clockGateElem, "name");

		// control section
		final Element controlElem = DatabaseXmlLoader.getChildElement_MustExist(clockGateElem, "control");

		final String ctrlPrphName = DatabaseXmlLoader.getAttribute_Id_MustExist(controlElem, "peripheral");
		// The statements after throwInvalidFormatException run only if that call returns; they
		// then take the first peripheral of the map so the object still gets a control peripheral,
		// and the assert requires that map to be non-empty.
		IRegParentPeripheralAPI ctrlPrph = prpheralsMap.get(ctrlPrphName);
		if (ctrlPrph == null) {
			// THIS SHOULD NEVER HAPPEN - DATABASE INTEGRITY ERROR
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_PERIPHERAL_REFERENCE + ctrlPrphName, controlElem);

			// try to recover - select first peripheral as control Peripheral
			final Collection<IRegParentPeripheralAPI> peripherals = prpheralsMap.values();
			assert peripherals != null && !peripherals.isEmpty();
			ctrlPrph = CollectionsUtils.first(peripherals);
		}

		final String ctrlReg = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(controlElem, "register");
		final String ctrlBitFld = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(controlElem, "bit_field");

		final ArrayList<IRegClockGateConfigStateAPI> states = new ArrayList<IRegClockGateConfigStateAPI>();
		final List<Element> stateElemList = DatabaseXmlLoader.getChildElements(controlElem, "state", false);
		final Set<String> uniqueStateNames = new HashSet<String>();
		// HashSet.add returns false for a repeated name, so two states both named "on" raise the
		// not-unique error, reported against controlElem.
		for (final Element stateElem : stateElemList) {
			assert stateElem != null;

			final ClockGateConfigState state = ClockGateConfigState.load(stateElem);
			if (!uniqueStateNames.add(state.getName())) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_STATE_NAME_NOT_UNIQUE + state.getName(), controlElem);
			}
			states.add(state);
		}

		// applicability section
		Map<IRegParentPeripheralAPI, Collection<String>> applicablePrphsAndRegisters = new HashMap<>();

		// Each peripheral child of the clock gate element is resolved by name; an unknown name is
		// reported against clockGateElem, and if that call returns, the peripheral is skipped.
		final List<Element> aplPrphsElemList = DatabaseXmlLoader.getChildElements(clockGateElem, "peripheral", false);
		for (final Element aplPrphElem : aplPrphsElemList) {
			assert aplPrphElem != null;

			final String aplPrphName = DatabaseXmlLoader.getAttribute_Id_MustExist(aplPrphElem, "name");
			IRegParentPeripheralAPI aplPrph = prpheralsMap.get(aplPrphName);
			if (aplPrph == null) {
				DatabaseXmlLoader.throwInvalidFormatException("Unknown peripheral name referenced from clock gate state: " + aplPrphName, clockGateElem);

			} else {
				Collection<String> applicableRegs;
				final List<Element> relElemList = DatabaseXmlLoader.getChildElements(aplPrphElem, "register", true);
				// Register children limit the gate to those names; with none, the shared empty
				// list stands for all registers, so a peripheral A with no register children maps
				// to an empty list and isApplicableTo(A, anyRegister) is true.
				if (!relElemList.isEmpty()) {
					applicableRegs = new ArrayList<String>();

					for (final Element regElem : relElemList) {
						assert regElem != null;

						applicableRegs.add(DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(regElem, "name"));
					}
				} else {
					applicableRegs = CollectionsUtils.emptyUnmodifiableList();
				}

				// register the new list per peripheral
				if (applicablePrphsAndRegisters.put(aplPrph, applicableRegs) != null) {
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATE + cgName, clockGateElem);
				}
			}
		}

		// The applicability map is handed over still mutable, because
		// updateClockGatePerPeripheralMap removes entries from it later.
		ClockGateConfig result = new ClockGateConfig( //
				cgName, //
				ctrlPrph, //
				ctrlReg, //
				ctrlBitFld, //
				states, //
				applicablePrphsAndRegisters);

		return result;
	}

	// --------------------------------------------------------------------------------
	// Constructor methods
	// --------------------------------------------------------------------------------

	ClockGateConfig( //
			@NonNull String name, //
			@NonNull IRegParentPeripheralAPI ctrlPeripheral, //
			@NonNull String ctrlRegisterName, //
			@NonNull String ctrlBitFieldName, //
			@NonNull Collection<IRegClockGateConfigStateAPI> states, //
			@NonNull Map<IRegParentPeripheralAPI, Collection<String>> applicablePrphsAndRegisters)
	{
		this.name = StringPool.intern(name);
		this.ctrlPeripheral = ctrlPeripheral;
		this.ctrlRegisterName = StringPool.intern(ctrlRegisterName);
		this.ctrlBitFieldName = StringPool.intern(ctrlBitFieldName);
		this.states = CollectionsUtils.unmodifiableCollection(states);

		// Stored without wrapping so updateClockGatePerPeripheralMap can still remove entries;
		// that method makes it read-only.
		this.applicablePrphsAndRegisters = applicablePrphsAndRegisters;
	}

	// --------------------------------------------------------------------------------
	// Database access methods
	// --------------------------------------------------------------------------------
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getControlPeripheralName()
	{
		return ctrlPeripheral.getName();
	}

	@Override
	public IRegParentPeripheralAPI getControlPeripheral()
	{
		return ctrlPeripheral;
	}

	@Override
	public String getControlRegisterName()
	{
		return ctrlRegisterName;
	}

	@Override
	public IRegisterAPI getControlRegister()
	{
		// Looked up by name on every call; the result may be null when the peripheral has no such
		// register, which getControlBitField checks for.
		return ctrlPeripheral.getRegisterByName(ctrlRegisterName);
	}

	@Override
	public String getControlBitFieldName()
	{
		return ctrlBitFieldName;
	}

	@Override
	public IRegBitFieldAPI getControlBitField()
	{
		final IRegisterAPI reg = getControlRegister();
		return reg == null ? null : reg.findBitFieldByName(ctrlBitFieldName);
	}

	@Override
	public @NonNull IRegClockGateConfigStateAPI @NonNull [] getStates()
	{
		// Builds a new array on each call, so callers can change it without touching the stored
		// states.
		return states.toArray(new IRegClockGateConfigStateAPI[0]);
	}

	@Override
	public IRegClockGateConfigStateAPI getState(String stateName)
	{
		// Linear scan returning the first match; load keeps names unique, so at most one can
		// match, and an unknown or null stateName gives null.
		for (IRegClockGateConfigStateAPI state : states) {
			if (state.getName().equals(stateName)) {
				return state;
			}
		}

		// state not found in the collection
		return null;
	}

	/**
	 * Three outcomes: peripheral not in the map gives false, an empty register list gives true,
	 * otherwise the register name must be listed. After updateClockGatePerPeripheralMap, the
	 * all-register entries are gone, so this returns false for those peripherals and they are
	 * found through the shared per-peripheral map instead.
	 */
	boolean isApplicableTo(IRegParentPeripheralAPI peripheral, IRegisterAPI register)
	{
		Collection<String> applicableRegisters = applicablePrphsAndRegisters.get(peripheral);

		if (applicableRegisters == null) {
			return false; // peripheral is not within our list
		}

		// check if applicable to all or applicable to a specific list
		if (applicableRegisters.isEmpty()) {
			// yes, is applicable to all registers
			return true;
		} else {
			// register must be non-null on this path since its name is read; the match is
			// case-sensitive String equality.
			return applicableRegisters.contains(register.getName());
		}
	}

	/**
	 * For each peripheral whose register list is empty, records this gate in the map shared by all
	 * clock gates and reports an error if another gate already claimed it. It removes the entry
	 * through the iterator, because Map.remove inside the loop would make the HashMap iterator
	 * fail. The final wrap leaves only the register-limited entries, read-only.
	 */
	void updateClockGatePerPeripheralMap(Map<IRegParentPeripheralAPI, ClockGateConfig> clkGatePerPrphMap) throws DatabaseLoadingException
	{

		Iterator<Map.Entry<IRegParentPeripheralAPI, Collection<String>>> iterator = applicablePrphsAndRegisters.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<IRegParentPeripheralAPI, Collection<String>> entry = iterator.next();
			Collection<String> applicableRegisters = entry.getValue();

			// check if applicable to all or applicable to a specific list
			if (applicableRegisters.isEmpty()) {
				// here is the part where we only want peripherals that are completely controlled by this clock gate
				if (clkGatePerPrphMap.put(entry.getKey(), this) != null) {
					// the same peripheral was listed in multiple clock gates
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATES + entry.getKey().getName(), null);
				}

				// remove the peripheral from the list of peripherals that still need to be checked via applicable registers
				iterator.remove();
			}
		}

		// we should now prevent further changes in our internal data
		applicablePrphsAndRegisters = CollectionsUtils.unmodifiableMap(applicablePrphsAndRegisters);
	}

}
