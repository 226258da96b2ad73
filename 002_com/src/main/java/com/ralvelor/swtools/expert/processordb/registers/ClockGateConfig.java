package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IControlledPeripheralAPI;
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
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Clock gate from the register database: one control bit field in a control peripheral, its named
 * states, and the peripherals or submodules it gates, each with the names of the gated registers.
 * An empty register list means all registers of that peripheral.
 */
class ClockGateConfig implements IRegClockGateConfigAPI {

	@NonNull
	public static final Logger LOGGER;

	static {
		LOGGER = LogManager.getLogger(ClockGateConfig.class);
	}

	@NonNull
	private final String name;
	@NonNull
	private final IRegParentPeripheralAPI ctrlPeripheral;
	@NonNull
	private final String ctrlRegisterName;
	@NonNull
	private final String ctrlBitFieldName;
	@NonNull
	private final Collection<@NonNull IRegClockGateConfigStateAPI> states;
	/**
	 * Not final: updateClockGatePerPeripheralMap removes the all-registers entries from this map
	 * and then swaps in an unmodifiable view of it.
	 */
	@NonNull
	private Map<@NonNull ControlledPeripheral, @NonNull Collection<@NonNull String>> applicablePrphsAndRegisters;
	@NonNull
	private Set<@NonNull ControlledPeripheral> applicablePeripherls;

	ClockGateConfig(@NonNull String name, @NonNull IRegParentPeripheralAPI ctrlPeripheral, @NonNull String ctrlRegisterName, @NonNull String ctrlBitFieldName, @NonNull Collection<@NonNull IRegClockGateConfigStateAPI> states,
			@NonNull Map<@NonNull ControlledPeripheral, @NonNull Collection<@NonNull String>> applicablePrphsAndRegisters) {
		super();
		this.name = StringPool.intern(name);
		this.ctrlPeripheral = ctrlPeripheral;
		this.ctrlRegisterName = StringPool.intern(ctrlRegisterName);
		this.ctrlBitFieldName = StringPool.intern(ctrlBitFieldName);
		this.states = CollectionsUtils.unmodifiableCollection(states);
		this.applicablePrphsAndRegisters = applicablePrphsAndRegisters;
		// Copied before updateClockGatePerPeripheralMap removes entries, so
		// getControlledPeripherals still lists every peripheral declared for this gate.
		this.applicablePeripherls = new HashSet<>(applicablePrphsAndRegisters.keySet());
	}

	/**
	 * Load single clock-gate from database.
	 * @param clockGateElem XML document element of clock gate.
	 * @param prpheralsMap list of already loaded peripherals, indexed by name.
	 * @return new {@link ClockGateConfig} object.
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull ClockGateConfig load(@NonNull Element clockGateElem, @NonNull Map<String, IRegParentPeripheralAPI> prpheralsMap) throws DatabaseLoadingException {
		final String cgName = DatabaseXmlLoader.getAttribute_Id_MustExist(clockGateElem, "name");

		final Element controlElem = DatabaseXmlLoader.getChildElement_MustExist(clockGateElem, "control");
		final String ctrlPrphName = DatabaseXmlLoader.getAttribute_Id_MustExist(controlElem, "peripheral");
		IRegParentPeripheralAPI ctrlPrph = prpheralsMap.get(ctrlPrphName);
		if (ctrlPrph == null) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_PERIPHERAL_REFERENCE + ctrlPrphName, controlElem);
			// If no exception thrown, then map all not found to first peripheral. This is needed for static analyzer which does not understand that exception will be thrown and does not like null pointer.
			final Collection<IRegParentPeripheralAPI> peripherals = prpheralsMap.values();
			assert (peripherals != null && !peripherals.isEmpty());
			ctrlPrph = CollectionsUtils.first(peripherals);
		}
		final String ctrlReg = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(controlElem, "register");
		final String ctrlBitFld = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(controlElem, "bit_field");

		// states
		final ArrayList<@NonNull IRegClockGateConfigStateAPI> states = new ArrayList<>();
		final List<Element> stateElemList = DatabaseXmlLoader.getChildElements(controlElem, "state", false);
		final Set<String> uniqueStateNames = new HashSet<>();
		for (final Element stateElem : stateElemList) {
			assert (stateElem != null);
			final ClockGateConfigState state = ClockGateConfigState.load(stateElem);
			// State names must be unique within a gate; getState returns the first match by name.
			if (!uniqueStateNames.add(state.getName())) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_STATE_NAME_NOT_UNIQUE + state.getName(), controlElem);
			}
			states.add(state);
		}

		// applicable peripherals and registers
		final Map<@NonNull ControlledPeripheral, @NonNull Collection<@NonNull String>> applicablePrphsAndRegisters = new HashMap<>();
		final List<Element> aplPrphsElemList = DatabaseXmlLoader.getChildElements(clockGateElem, "peripheral", false);
		for (final Element aplPrphElem : aplPrphsElemList) {
			assert (aplPrphElem != null);
			final String aplPrphName = DatabaseXmlLoader.getAttribute_Id_MustExist(aplPrphElem, "name");
			final IRegParentPeripheralAPI aplPrph = prpheralsMap.get(aplPrphName);
			if (aplPrph == null) {
				// The loop continues only if the call above returns without throwing; the unknown
				// peripheral is then skipped.
				DatabaseXmlLoader.throwInvalidFormatException("Unknown peripheral name referenced from clock gate state: " + aplPrphName, clockGateElem);
				continue;
			}
			final String submoduleName = DatabaseXmlLoader.getAttribute_IfExist(aplPrphElem, "submodule_name");
			final String submoduleIndex = DatabaseXmlLoader.getAttribute_IfExist(aplPrphElem, "submodule_index");
			final List<Element> relElemList = DatabaseXmlLoader.getChildElements(aplPrphElem, "register", true);
			final Collection<@NonNull String> applicableRegs;
			// Listed register children give an explicit register list. With no children the list
			// is empty, which isApplicableTo treats as all registers.
			if (!relElemList.isEmpty()) {
				applicableRegs = new ArrayList<>();
				for (final Element regElem : relElemList) {
					assert (regElem != null);
					applicableRegs.add(DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(regElem, "name"));
				}
			} else {
				// empty collection means all registers of the peripheral
				applicableRegs = CollectionsUtils.emptyUnmodifiableList();
			}
			// Keys are equal when peripheral name, submodule name and submodule index all match.
			// The same peripheral with different submodules is accepted; the same triple twice is
			// rejected.
			if (applicablePrphsAndRegisters.put(new ControlledPeripheral(aplPrph, submoduleName, submoduleIndex), applicableRegs) != null) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATE + cgName, clockGateElem);
			}
		}

		// The map is stored without copying; updateClockGatePerPeripheralMap later removes entries
		// from this same instance.
		return new ClockGateConfig(cgName, ctrlPrph, ctrlReg, ctrlBitFld, states, applicablePrphsAndRegisters);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getControlPeripheralName() {
		return ctrlPeripheral.getName();
	}

	/**
	 * Get reference to control peripheral.
	 *
	 * @return reference to register peripheral object.
	 */
	public IRegParentPeripheralAPI getControlPeripheral() {
		return ctrlPeripheral;
	}

	@Override
	public String getControlRegisterName() {
		return ctrlRegisterName;
	}

	/**
	 * Get reference to control register.
	 *
	 * @return reference to register object, null if not found.
	 */
	public IRegisterAPI getControlRegister() {
		return this.ctrlPeripheral.getRegisterByName(this.ctrlRegisterName);
	}

	@Override
	public String getControlBitFieldName() {
		return ctrlBitFieldName;
	}

	/**
	 * Get reference to control bit field.
	 *
	 * @return reference to bit field object, null if not found.
	 */
	public IRegBitFieldAPI getControlBitField() {
		final IRegisterAPI reg = getControlRegister();
		return (reg == null) ? null : reg.findBitFieldByName(this.ctrlBitFieldName);
	}

	@Override
	public @NonNull IRegClockGateConfigStateAPI @NonNull [] getStates() {
		// A new array on each call, so callers cannot alter the stored states through it.
		return states.toArray(new IRegClockGateConfigStateAPI[0]);
	}

	@Override
	public IRegClockGateConfigStateAPI getState(String stateName) {
		// Exact, case-sensitive name match. An unknown or null name returns null.
		for (final IRegClockGateConfigStateAPI state : states) {
			if (state.getName().equals(stateName)) {
				return state;
			}
		}
		return null;
	}

	/**
	 * Check if specified clock gate is applicable to specified peripheral and its register. <br>
	 * An empty collection of registers means, that all registers of <code>peripheral</code> are controlled by clock gate.
	 *
	 * @param peripheral peripheral for which check is performed.
	 * @param register register for which check is performed.
	 * @return TRUE if this clock gate controls <code>register</code>.
	 */
	boolean isApplicableTo(IRegParentPeripheralAPI peripheral, IRegisterAPI register) {
		// Only the peripheral is compared here; submodule name and index are ignored. If several
		// submodules of one peripheral are listed, the register matches if any of their entries
		// applies to it. Entries already moved out by updateClockGatePerPeripheralMap no
		// longer match, so this returns false for them.
		for (final Map.Entry<@NonNull ControlledPeripheral, @NonNull Collection<@NonNull String>> entry : this.applicablePrphsAndRegisters.entrySet()) {
			if (entry.getKey().getPeripheral().equals(peripheral)) {
				final Collection<@NonNull String> applicableRegisters = entry.getValue();
				// special case, empty collection means all registers. register must be non-null
				// whenever an explicit register list exists.
				if (applicableRegisters.isEmpty() || applicableRegisters.contains(register.getName())) {
					return true;
				}
			}
		}
		// no entry for the peripheral, or none of its entries lists the register
		return false;
	}

	/**
	 * Fill specified map with mapping peripheral->clockGate.
	 * <br> Also check that each peripheral has at most one clock gate, peripheral according to their definitions through clock gate.
	 *
	 * @param clkGatePerPrphMap list of all peripherals with their clock gates, indexed by controlled peripheral.
	 * @throws DatabaseLoadingException thrown if peripheral has more than 1 clock gate.
	 */
	void updateClockGatePerPeripheralMap(Map<ControlledPeripheral, ClockGateConfig> clkGatePerPrphMap) throws DatabaseLoadingException {
		// An explicit iterator is used so entries can be removed during the loop without a
		// ConcurrentModificationException.
		for (final Iterator<Map.Entry<ControlledPeripheral, Collection<String>>> it = this.applicablePrphsAndRegisters.entrySet().iterator(); it.hasNext();) {
			Map.Entry<ControlledPeripheral, Collection<String>> entry = it.next();
			if (!entry.getValue().isEmpty()) {
				continue; // we add only peripherals, which have all registers controlled by clock gate, not those with only some registers controlled by clock gate.
			}
			// A peripheral gated as a whole by two clock gates is a database error. The key
			// includes submodule name and index, so distinct submodules do not collide.
			if (clkGatePerPrphMap.put(entry.getKey(), this) != null) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATES + entry.getKey().getName(), null);
			}
			// From now on the shared map is the only place recording this peripheral as fully
			// gated by this clock gate.
			it.remove(); // remove from this clock gate to avoid possible duplicity of clock gates
		}
		// make the map unmodifiable once it has been updated
		this.applicablePrphsAndRegisters = CollectionsUtils.unmodifiableMap(this.applicablePrphsAndRegisters);
	}

	@Override
	public @NonNull IControlledPeripheralAPI @NonNull [] getControlledPeripherals() {
		// Built from the constructor's key copy, so it includes entries later removed by
		// updateClockGatePerPeripheralMap.
		return applicablePeripherls.toArray(new IControlledPeripheralAPI[0]);
	}
}
