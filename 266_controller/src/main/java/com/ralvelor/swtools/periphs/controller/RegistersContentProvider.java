/*
 * Supplies the Registers View with one row per configured bitfield and writes values edited in the
 * view back into the register model. getBitfieldInfos goes through the registers configured for
 * the controller's functional group, splits each "peripheral::register" name, and builds a
 * BitFieldInfo for each bitfield. A row is marked changed when its value differs from the value
 * recorded on the previous read. The previousValues map is shared by every read and replaced after
 * each one. create registers a controller listener that refreshes the view through the manager
 * given to setRefreshManager, and dispose removes that listener.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.RegisterConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton.BitFieldValue;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton.RegisterNotFoundException;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.RegistersContentProviderProperties;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provider of information about register bitfields and their assigned values
 * used in Registers View
 */
public class RegistersContentProvider implements IRegistersContentProvider, IViewRefreshManagerHandler {
	protected static final Logger LOGGER = LogManager.getLogger(RegistersContentProvider.class);
	
	/**
	 * Maps each full bitfield name to the value from the last getBitfieldInfos call. Filtered and
	 * unfiltered reads both overwrite it, so after a filtered read, every bitfield outside the
	 * filter is reported as changed on the next full read.
	 */
	private final Map<String, BigInteger> previousValues = new HashMap<>();
	@Nullable
	protected IViewRefreshManager refreshManager;
	/**
	 * Ignores the event's contents: any event triggers a refresh, but only once a refresh manager
	 * has been set.
	 */
	private IEventListener eventListener = (event) -> {
		if (refreshManager != null) {
			refreshManager.refresh();
		}
	};
	
	@Override
	public Collection<BitFieldInfo> getContent() {
		// Empty collections mean no filtering, as the isEmpty checks in getBitfieldInfos show.
		return getBitfieldInfos(Collections.emptyList(),Collections.emptyList());
	}

	/**
	 * An empty allowedRegisters or allowedBitfields disables that filter. Bitfields are matched by
	 * name alone, so an allowed bitfield name passes in any allowed register.
	 */
	private Collection<BitFieldInfo> getBitfieldInfos(Collection<String> allowedRegisters, Collection<String> allowedBitfields) {
		IRegistersDatabaseAPI registersDb = Controller.getInstance().getMcu().getRegistersDb();
		// Returns before previousValues is touched, so change marks still refer to the last
		// successful read.
		if (registersDb == null) {
			return Collections.emptyList();
		}

		// New values are gathered apart from previousValues so every comparison in the loop still
		// sees the old values.
		Map<String, BigInteger> newValues = new HashMap<>();

		LinkedList<BitFieldInfo> bitfields = new LinkedList<>();
		RegistersModelSingleton registerMapConfig = RegistersModelSingleton.getInstance();

		IFunctionalGroup functionalGroup = Controller.getInstance().getFunctionalGroup();
		// Copying into a HashSet removes duplicate names, and the result follows hash order rather
		// than configured order.
		for (String registerAll : new HashSet<>(registerMapConfig.getConfiguredRegisterNames(functionalGroup))) {
			if (registerAll.equals("") || (!allowedRegisters.isEmpty() && !allowedRegisters.contains(registerAll))) {
				continue;
			}

			// For example, "ADC::CFG1" gives peripheral "ADC" and register "CFG1", while "A::B::C"
			// splits into three parts and is logged and skipped.
			String[] split = registerAll.split("::");
			if (split.length != 2) {
				LOGGER.log(Level.SEVERE, "[TOOL] Register name {0} does not contain peripheral and register separated by two colons", registerAll);
				continue;
			}
			String peripheral = split[0];
			String name = split[1];

			for (Iterator<Entry<String, BitFieldValue>> iterator = new HashMap<>(
					registerMapConfig.getBitFields(functionalGroup, registerAll)).entrySet().iterator(); iterator
					.hasNext();) {

				Entry<String, BitFieldValue> entry = iterator.next();

				boolean changed = false;
				String bitfieldName = entry.getKey();
				if (!allowedBitfields.isEmpty() && !allowedBitfields.contains(bitfieldName)) {
					continue;
				}
				BitFieldValue bitfieldValue = entry.getValue();
				BigInteger unknownBitsMask = bitfieldValue.getUnknownBitsMask();
				BigInteger newValue = bitfieldValue.getValue();

				String fullBitfieldName = RegistersModelSingleton.computeFullNameOfBitfield(registerAll,
						bitfieldName);
				// For example, a previous value of 3 and a new value of 3 give changed=false. A
				// bitfield with no recorded value always counts as changed.
				BigInteger previousValue = previousValues.get(fullBitfieldName);
				if (previousValue != null) {
					changed = previousValue.compareTo(newValue) != 0;
				} else {
					changed = true;
				}

				BitFieldInfo bitfield = BitFieldInfo.create(peripheral, name, bitfieldName, newValue, unknownBitsMask,
						changed, registersDb);

				// A null result is neither shown nor remembered, so that bitfield counts as
				// changed again on the next read.
				if (bitfield != null) {
					bitfields.add(bitfield);
					newValues.put(fullBitfieldName, newValue);
				}
			}
		}
		// Cleared and refilled only after the loop, so the map holds just the bitfields returned
		// by this call.
		previousValues.clear();
		previousValues.putAll(newValues);
		return bitfields;
	}
	
	@Override
	public Collection<BitFieldInfo> getContent(RegistersContentProviderProperties properties) {
		// Falls back to the interface default when the option is off or no instance is selected.
		if(properties.getShowOnlyCurrentSource()) {
			IComponentInstanceConfig instance = RegistersModelSingleton.getInstance().getSelectedInstance();
			if(instance!=null) {
				Set<String> allowedRegisters = new HashSet<>();
				Set<String> allowedBitfields = new HashSet<>();
				
				for(AssignConfig assign: instance.getAllAssigns()) {
					IContext context = assign.getParent().getExpressionContext();
					for (RegisterConfig register : assign.getRegisters()) {
						try {
							String peripheral = register.getPeripheral(context);
							String name = register.getName(context);
							// The name is built from the selected instance's peripheral together
							// with the peripheral and name resolved in the assign's expression
							// context.
							allowedRegisters.add(RegistersModelSingleton.computeFullNameOfRegister(instance.getPeripheral(),peripheral,name));
							allowedBitfields.add(register.getBitfield(context));
						} catch (RegisterNotFoundException e) {
							// A register that cannot be resolved is logged with its assign's
							// parent id and skipped, and the other registers are still collected.
							e.log(assign.getParent().getId());
						}
					}
				}
				// If nothing was collected, both sets are empty, and getBitfieldInfos then treats
				// them as no filter.
				return getBitfieldInfos(allowedRegisters,allowedBitfields);
			}
		}
		return IRegistersContentProvider.super.getContent(properties);
	}
	
	@Override
	public boolean isCurrentComponentOnlySupported() {
		return true;
	}
	
	@Override
	public @NonNull String getCurrentComponentOnlySuffix() {
		IComponentInstanceConfig instance = RegistersModelSingleton.getInstance().getSelectedInstance();
		// An empty suffix is returned when no instance is selected.
		if(instance==null)
			return "";
		return instance.getName();
	}
	
	
	@Override
	public @NonNull CollectionMap<String, BitFieldInfo> changeValues(List<BitFieldInfo> infos) {
		CollectionMap<String, BitFieldInfo> messagesBitFieldsInfos = new CollectionMap<>();

		for (BitFieldInfo info : infos) {
			BigInteger value = info.getValue();
			if(value == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] BitFieldInfo with null value was given to make change: {0}", value);
				continue;
			}
			IFunctionalGroup group = Controller.getInstance().getFunctionalGroup();
			String fullRegisterName = RegistersModelSingleton.computeFullNameOfRegister(info.getPeripheral(),
					info.getRegister());

			IRegBitFieldAPI bitFieldApi = info.getBitFieldAPI();

			// A bitfield with an empty API name is treated as reserved and reported instead of
			// changed.
			if (bitFieldApi.getName().isEmpty()) {
				messagesBitFieldsInfos.add(Messages.get().RegistersView_ReservedValue_InfoMsg, info);
				continue;
			}

			BitFieldValue bitFieldValue = RegistersModelSingleton.getInstance()
					.getBitFields(group, fullRegisterName).get(info.getBitFieldName());

			if (bitFieldValue != null) {
				int bitFiledWidth = group.getExpressionContext().getBitFiledWidth(fullRegisterName, info.getBitFieldName());
				// All-ones mask of the bitfield's width: for a width of 3, 1 shifted left by 3 is
				// 8, and 8 minus 1 gives 7 (binary 111).
				BigInteger mask = BigInteger.ONE.shiftLeft(bitFiledWidth).subtract(BigInteger.ONE);
				// The stored value is updated only when the model accepts the change notification.
				// Otherwise the entry is reported under the disabled-setting message.
				if (RegistersModelSingleton.getInstance().notifyAboutValueChange(group, info.getPeripheral(),
						info.getRegister(), info.getBitFieldName(), null, value, mask)) {
					bitFieldValue.setValue(value);
				} else {
					messagesBitFieldsInfos.add(Messages.get().RegistersView_ReverseValueDisabledSetting_InfoMsg, info);
				}
			} else {
				LOGGER.log(Level.SEVERE, "[TOOL] BitFieldInfo that was not configured yet was given to make change: {0}", value);
				messagesBitFieldsInfos.add(Messages.get().RegistersView_ReverseValueNoSetting_InfoMsg, info);
			}
		}
		// Fired once after the loop, even when no entry was applied or the list was empty.
		Controller.getInstance().handleSettingChange(EventTypes.SETTING_CHANGE, RegistersContentProvider.class,
				Messages.get().RegisterContentProvider_RefreshAfterSettingValueInRegistersView);
		return messagesBitFieldsInfos;
	}
	
	@Override
	public boolean isValueEditingSupported() {
		return true;
	}
	
	@Override
	public void setRefreshManager(IViewRefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}
	
	@Override
	public void create() {
		// Pair this with dispose, because the listener stays registered with the controller until
		// removed.
		Controller.getInstance().addListener(Integer.MAX_VALUE, eventListener);
		Controller.getInstance().setRegistersRefreshManager(this);
	}
	
	public void refresh() {
		// Reading the field once keeps the null check and the call on the same reference if
		// setRefreshManager runs in between.
		IViewRefreshManager refreshManagerLoc = refreshManager;
		if(refreshManagerLoc != null) {
			refreshManagerLoc.refresh();
		}
	}
	
	@Override
	public void dispose() {
		// Only the listener is removed, and the registers refresh manager set in create is left in
		// place.
		Controller.getInstance().removeListener(eventListener);
	}

}
