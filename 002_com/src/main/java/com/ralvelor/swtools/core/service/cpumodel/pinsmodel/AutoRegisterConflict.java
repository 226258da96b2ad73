/*
 * Detects register conflicts between the different configuration values that the automatic owner
 * requests for one configurable item. All the work happens in the constructor. If more than one
 * distinct automatic value exists and automatic owners are known, each value's register settings
 * are validated. Every restriction found in a reported conflict is then linked to that conflict's
 * owners and to each automatic owner. getErrors builds one message per register and bit field for
 * the property owner, and isStillValid reports whether any restriction was recorded.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AutoRegisterConflict extends AbstractConflict {
	/**
	 * Maps each automatic owner to the restrictions of its values that appear in some register
	 * conflict; the keys are what getOwners returns.
	 */
	private HashMap<IReqOwner, HashSet<ISetClearMask>> conflictingRestrictions = new HashMap<>();
	/**
	 * Maps each restriction to the owners of the conflicts containing it; getErrors lists these
	 * owners in its messages.
	 */
	private HashMap<ISetClearMask, Set<IReqOwner>> restrictionToOwners = new HashMap<>();

	public AutoRegisterConflict(IConfigurable configurable) {
		HashMap<IConfigValue, IConfig> differentConfigs = new HashMap<>();
		// Starts empty so the early return fires when no automatic configuration exists.
		Collection<IReqOwner> autoOwners = Collections.emptySet();
		
		IGlobalContextProvider globalContextProvider = null;
		try {
			// A failure is logged and leaves the provider null, so no conflict is recorded.
			globalContextProvider = Utils.getParent(configurable, IGlobalContextProvider.class);
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		
		if (globalContextProvider != null) {	
			RegisterConfigurations registerConfigurations = globalContextProvider.getRegisterConfigurations();
			
			// Collect the distinct configuration values requested by the automatic (or missing) owner
			for (IConfig config: configurable.getConfigurations()) {
				IReqOwner owner = config.getOwner();
				// Only configurations with no owner or with the automatic owner are considered.
				if (owner != null && owner != IConfig.AUTO_OWNER)
					continue;
				
				// Keyed by value, so configurations requesting the same value collapse into one
				// entry, and the later configuration wins.
				differentConfigs.put(config.getConfigValue(), config);
				// Taken from the last automatic configuration visited.
				autoOwners = config.getAutomaticOwners();
			}
			
			// A single distinct value cannot conflict with itself; for example, two automatic
			// configs requesting the same value give size 1 and nothing is recorded.
			if ((differentConfigs.size() <= 1) || autoOwners.isEmpty())
				return;
			
			// Check each configuration for register conflicts
			for (IConfig config : differentConfigs.values()) {
				Set<RegisterConflict> regConflicts = null;
				
				try {
					regConflicts = registerConfigurations.validateRegisters(config.getRegistersSettings());
				} catch (ModelException e) {
					ServiceActivator.logError(e);
					// A value whose registers fail to validate is skipped; the other values are
					// still checked.
					continue;
				}
				
				for (ISetClearMask restriction: config.getRegistersSettings().getAllRegisterRestrictions()) {
					for (RegisterConflict conflict: regConflicts) {
						List<ISetClearMask> conflictsRestrictions = conflict.getRegistersSettings().getAllRegisterRestrictions();
						
						if (conflictsRestrictions.contains(restriction)) {
							Set<IReqOwner> conflicts = restrictionToOwners.get(restriction);
							
							if (conflicts == null) {
								conflicts = new HashSet<IReqOwner>();
								restrictionToOwners.put(restriction, conflicts);
							}
							
							try {
								// If the conflict's owners cannot be read, the error is logged but
								// the restriction is still attributed to the automatic owners
								// below.
								conflicts.addAll(conflict.getOwners());
							} catch (ModelException e) {
								ServiceActivator.logError(e);
							}

							for (IReqOwner autoOwner: autoOwners) {
								HashSet<ISetClearMask> restrictions = conflictingRestrictions.get(autoOwner);
								
								if (restrictions == null) {
									restrictions = new HashSet<ISetClearMask>();
									conflictingRestrictions.put(autoOwner, restrictions);
								}
								
								restrictions.add(restriction);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public String[] getErrors() {
		IReqOwner owner = getPropertyOwner();
		
		if (owner != null) {
			ArrayList<String> result = new ArrayList<String>();
			HashMap<String, HashMap<String, HashSet<IReqOwner>>> conflicts 
				= new HashMap<String, HashMap<String, HashSet<IReqOwner>>>();
			
			// Throws NullPointerException if this owner has no recorded restrictions.
			for (ISetClearMask restriction: Objects.requireNonNull(conflictingRestrictions.get(owner))) {
				String registerName = "";
				String bitFieldName = "";

				// Only assign and disallow restrictions supply names; other kinds keep empty
				// strings and are skipped below.
				if (restriction instanceof IAssign) {
					IAssign assign = (IAssign)restriction;
					
					registerName = assign.getRegister();
					bitFieldName = assign.getBitField();
				}
				else if (restriction instanceof IDisallow) {
					IDisallow disallow = (IDisallow)restriction;
					
					registerName = disallow.getRegister();					
					bitFieldName = disallow.getBitField();
				}

				if (UtilsText.isEmpty(registerName) || UtilsText.isEmpty(bitFieldName))
					continue;
				
				// Groups by register and then bit field, so several restrictions on the same bit
				// field give one message. For example, owners {X} and {Y} on register R, bit field
				// F, merge into one message listing both.
				HashMap<String, HashSet<IReqOwner>> registerConflicts = conflicts.get(registerName);
				
				if (registerConflicts == null) {
					registerConflicts = new HashMap<String, HashSet<IReqOwner>>();
					conflicts.put(registerName, registerConflicts);
				}
				
				HashSet<IReqOwner> bitFieldConflicts = registerConflicts.get(bitFieldName);

				if (bitFieldConflicts == null) {
					bitFieldConflicts = new HashSet<IReqOwner>();
					registerConflicts.put(bitFieldName, bitFieldConflicts);
				}

				bitFieldConflicts.addAll(restrictionToOwners.get(restriction));					
			}

			for (Map.Entry<String, HashMap<String, HashSet<IReqOwner>>> conflictEntry: conflicts.entrySet()) {
				String registerName = conflictEntry.getKey();
				
				for (Map.Entry<String, HashSet<IReqOwner>> registerConflictsEntry: conflictEntry.getValue().entrySet()) {
					String bitFieldName = registerConflictsEntry.getKey();
					
					// The owner set is passed as the third argument and formatted through its
					// toString.
					result.add(MessageFormat.format(owner.getMessages().AutoRegisterConflict_ConflictInBitfield,
							registerName, bitFieldName, registerConflictsEntry.getValue()));
				}
			}
			
			// Message order follows HashMap iteration and is not stable.
			return result.toArray(new String[result.size()]);
		}
		else
			return new String[0];
	}

	@Override
	public String[] getWarnings() {
		return new String[0];
	}

	@Override
	public Collection<IReqOwner> getOwners() throws ModelException {
		// Returns a copy of the keys, so changes made by callers do not touch the internal map.
		Collection<IReqOwner> result = new HashSet<>(conflictingRestrictions.keySet());
		
		return result;
	}

	@Override
	public boolean isStillValid() {
		return !conflictingRestrictions.isEmpty();
	}
}
