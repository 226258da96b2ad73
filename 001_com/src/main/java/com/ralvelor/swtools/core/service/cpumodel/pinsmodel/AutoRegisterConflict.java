/*
 * Builds an error report at construction for a configurable whose automatically owned
 * configurations disagree. When two or more such configurations carry different values, each one's
 * register settings are validated against the global register configurations. Every register
 * restriction that also appears in a reported register conflict is then recorded twice: once under
 * each automatic owner, and once with the owners of the conflicting settings. getErrors reads
 * these two maps for the property owner and produces one message per register and bit field. Both
 * maps are filled only in the constructor.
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
	 * Maps each automatic owner to the restrictions of its settings that clash with other register
	 * settings; its keys are the owners this conflict reports.
	 */
	private HashMap<IReqOwner,HashSet<ISetClearMask>> conflictingRestrictions = new HashMap<>();
	/**
	 * Maps each clashing restriction to the union of the owners of every register conflict
	 * containing it, gathered across all automatic configurations.
	 */
	private HashMap<ISetClearMask, Set<IReqOwner>> restrictionToOwners = new HashMap<>();
	
	public AutoRegisterConflict(IConfigurable configurable) {
		final HashMap<IConfigValue,IConfig> differentConfigs = new HashMap<>();
		Collection<IReqOwner> autoOwners = Collections.emptySet();
		
		IGlobalContextProvider gcp = null;
		try {
			// Without a global context provider no register configurations can be reached, so both
			// maps stay empty and isStillValid returns false.
			gcp = Utils.getParent(configurable, IGlobalContextProvider.class);
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		final IGlobalContextProvider globalContextProvider = gcp;
		
		if (globalContextProvider != null) {
			final RegisterConfigurations registerConfigurations = globalContextProvider.getRegisterConfigurations();
	
			for(IConfig config : configurable.getConfigurations()){
				// Only configurations with no owner or the automatic owner count. Keying by config
				// value keeps one config per distinct value, with the later one winning on equal
				// values. autoOwners ends up as the automatic owners of the last matching config.
				if ((config.getOwner() == null)||(config.getOwner() == IConfig.AUTO_OWNER)) {
					differentConfigs.put(config.getConfigValue(), config);
					autoOwners = config.getAutomaticOwners();
				}
			}
			// A single distinct value, for example two automatic configs both set to the same
			// value, means no disagreement, so nothing is recorded.
			if (differentConfigs.size() > 1) {
				if (!autoOwners.isEmpty()) {
					for(IConfig config : differentConfigs.values()){
						Set<RegisterConflict> regConflicts = null;
						try {
							regConflicts = registerConfigurations.validateRegisters(config.getRegistersSettings());
						} catch (ModelException e) {
							ServiceActivator.logError(e);
							// A config whose validation fails adds nothing, but the remaining
							// configs are still checked.
							continue; //Nothing to do
						}
						
						for(ISetClearMask restriction: config.getRegistersSettings().getAllRegisterRestrictions()){
							for(RegisterConflict conflict: regConflicts){
								List<ISetClearMask> conflictsRestrictions = conflict.getRegistersSettings().getAllRegisterRestrictions();
								// Matching relies on the restrictions' equals through list
								// containment; a restriction found in two conflicts collects the
								// owners of both.
								if (conflictsRestrictions.contains(restriction)) {
									
									Set<IReqOwner> conflicts = restrictionToOwners.get(restriction);
									if (conflicts == null) {
										conflicts = new HashSet<>();
										restrictionToOwners.put(restriction, conflicts);
									}
									try {
										conflicts.addAll(conflict.getOwners());
									} catch (ModelException e) {
										ServiceActivator.logError(e);
										//Nothing to do
									}
									
									for(IReqOwner autoOwner : autoOwners) {
										HashSet<ISetClearMask> restrictions = conflictingRestrictions.get(autoOwner);
										if (restrictions == null) {
											restrictions = new HashSet<>();
											conflictingRestrictions.put(autoOwner, restrictions);
									}
									restrictions.add(restriction);
								}
							}
						}
					}
				}			
			}// end if autoowner > 0 
		 } // end if size > 1
		}
	}

	@Override
	public String[] getErrors() {
		IReqOwner owner = getPropertyOwner();
		if (owner != null) {
			ArrayList<String> result = new ArrayList<>();
			HashMap<String, HashMap<String, HashSet<IReqOwner>>> conflicts = new HashMap<>();
			// The property owner must be a key of conflictingRestrictions, otherwise
			// requireNonNull throws NullPointerException.
			for(ISetClearMask restriction : Objects.requireNonNull(conflictingRestrictions.get(owner))){
				String registerName = "";
				String bitFieldName = "";
				if (restriction instanceof IAssign){
					IAssign assign = (IAssign)restriction;
					registerName = assign.getRegister();
					bitFieldName = assign.getBitField();
				}
				else if(restriction instanceof IDisallow){
					IDisallow disallow = (IDisallow)restriction;
					registerName = disallow.getRegister();
					bitFieldName = disallow.getBitField();
				}
				
				// Restrictions other than IAssign or IDisallow keep empty names and are skipped,
				// as are those lacking a register or bit field name.
				if (!UtilsText.isEmpty(registerName) && !UtilsText.isEmpty(bitFieldName)) {
					HashMap<String, HashSet<IReqOwner>> registerConflicts = conflicts.get(registerName);
					if (registerConflicts == null) {
						registerConflicts = new HashMap<>();
						conflicts.put(registerName, registerConflicts);
					}
					
					HashSet<IReqOwner> bitFieldConflicts = registerConflicts.get(bitFieldName);
					if (bitFieldConflicts == null) {
						bitFieldConflicts = new HashSet<>();
						registerConflicts.put(bitFieldName, bitFieldConflicts);
					}
					
					// Restrictions on the same register and bit field merge into one owner set, so
					// two restrictions on one bit field yield a single message.
					bitFieldConflicts.addAll(restrictionToOwners.get(restriction));
				}
				
			}
		
			for(Map.Entry<String, HashMap<String, HashSet<IReqOwner>>> conflictEntry : conflicts.entrySet()) {
				String registerName = conflictEntry.getKey();
				for(Map.Entry<String, HashSet<IReqOwner>> registerConflictsEntry : conflictEntry.getValue().entrySet()) {
					String bitFieldName = registerConflictsEntry.getKey();
					// The third argument is the owner set rendered by its toString; message order
					// follows HashMap iteration and is not fixed.
					result.add(MessageFormat.format(owner.getMessages().AutoRegisterConflict_ConflictInBitfield, registerName, bitFieldName, registerConflictsEntry.getValue()));
				}
			}
		
			return result.toArray(new String[result.size()]);
		}
		
		// Without a property owner no errors are reported.
		return new String[0];
	}

	@Override
	public String[] getWarnings() {
		return new String[0];
	}

	@Override
	public Collection<IReqOwner> getOwners() throws ModelException {
		// Returns a new set, so callers cannot change the recorded owners through it.
		Collection<IReqOwner> result = new HashSet<>(conflictingRestrictions.keySet());
		return result;
	}

	@Override
	public boolean isStillValid() {
		// The result cannot change after construction, since conflictingRestrictions is only
		// filled there.
		return !conflictingRestrictions.isEmpty();
	}
}
