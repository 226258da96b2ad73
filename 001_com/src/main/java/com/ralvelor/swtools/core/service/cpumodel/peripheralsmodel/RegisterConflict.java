/*
 * Models a conflict between register settings: up to two assignments and one disallow, each taken
 * from a requirement of a configurable model element. The setters gather these restrictions into
 * registerRestrictions and record each one's assignment hash at that moment; equality, hashing,
 * validity checks and most model lookups iterate that set. Owners of each restriction are found by
 * walking up to its IConfigurable parent and scanning its configurations, and are cached per
 * restriction; the cache is reused only after setOwnersLocked, until invalidateOwners clears it.
 * Callers link the conflict to its configurables through updateParentModelElements, then use
 * resolveAutomatic, the error-code methods and getErrorMessage to decide and report what to do.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * Keeps no reference to its configurables; every query derives them from the restrictions' model
 * parents at call time, so results follow later model changes.
 */
public class RegisterConflict extends AbstractConflict {
	
	/**
	 * Register name; read by toString and by the bit-field fallback of getErrorMessage, and copied
	 * by the copy constructor.
	 */
	private String register;
	private IAssign firstAssignment;
	private IAssign secondAssignment;
	private IDisallow disallow;
	
	/**
	 * Every restriction passed to the three setters; as a HashSet, the same restriction set twice
	 * counts once. Iteration order is unspecified, so methods that return on the first match over
	 * this set may pick either restriction.
	 */
	private Set<@NonNull ISetClearMask> registerRestrictions = new HashSet<@NonNull ISetClearMask>(2);
	/**
	 * Assignment hash of each restriction captured when it was set; isStillValid compares it with
	 * the current hash to tell whether the restriction changed since. Part of equals and hashCode,
	 * so two conflicts over the same restrictions differ if their snapshots were taken at
	 * different states.
	 */
	private Map<ISetClearMask, Long> assigStateHashCodes = new HashMap<ISetClearMask, Long>(2);
	/**
	 * Cache from restriction to the owners of requirements that contain it; null until first
	 * computed or after invalidateOwners. Restrictions without an IConfigurable parent get no
	 * entry.
	 */
	private @Nullable HashMap<ISetClearMask, Collection<@Nullable IReqOwner>> ownersPerAssignment;

	/**
	 * Only setOwnersLocked changes it, to true; the copy constructor leaves it false.
	 */
	private boolean ownersLocked = false;
	
	/**
	 * Direction for updateParentModelElements: ADD links this conflict into each configurable's
	 * conflict list, REMOVE unlinks it.
	 */
	public enum Operation  {
		ADD,
		REMOVE
	}
	
	/**
	 * Leaves all restrictions unset; the setters must be called before the conflict reports
	 * anything.
	 */
	public RegisterConflict(){
		
	}
	
	/**
	 * Copies through the setters, so the copy re-reads each restriction's current assignment hash
	 * instead of keeping the source's snapshot.
	 */
	public RegisterConflict(@NonNull RegisterConflict conflict){
		this.register = conflict.register;
		if (conflict.firstAssignment!=null){
			this.setFirstAssignment(conflict.firstAssignment);
		}
		if (conflict.secondAssignment!=null){
			this.setSecondAssignment(conflict.secondAssignment);
		}
		if (conflict.disallow!=null){
			this.setDisallow(conflict.disallow);
		}
		// HashMap's copy constructor copies the entries only; the per-restriction owner
		// collections stay shared with the source.
		if (conflict.ownersPerAssignment!=null) {
			this.ownersPerAssignment = new HashMap<>(conflict.ownersPerAssignment);
		}
		this.setPropertyOwner(conflict.getPropertyOwner());
	}
	
	public String getRegister() {
		return register;
	}
	public void setRegister(String register) {
		this.register = register;
	}
	public IAssign getFirstAssignment() {
		return firstAssignment;
	}
	/**
	 * Precondition: not null, since its hash is read at once. Replacing a first assignment leaves
	 * the old one in registerRestrictions and its hash entry in place.
	 */
	public void setFirstAssignment(IAssign firstAssignment) {
		this.firstAssignment = firstAssignment;
		this.assigStateHashCodes.put(firstAssignment ,firstAssignment.getAssignmentHash());
		this.registerRestrictions.add(firstAssignment);
	}

	public IAssign getSecondAssignment() {
		return secondAssignment;
	}
	/**
	 * Same bookkeeping as setFirstAssignment, applied to the second assignment.
	 */
	public void setSecondAssignment(IAssign secondAssignment) {
		this.secondAssignment = secondAssignment;
		this.assigStateHashCodes.put(secondAssignment ,secondAssignment.getAssignmentHash());
		this.registerRestrictions.add(secondAssignment);
	}
	public IDisallow getDisallow() {
		return disallow;
	}
	/**
	 * Registers the disallow like the assignments, so owner lookups, validity checks and equality
	 * treat it as one more restriction.
	 */
	public void setDisallow(IDisallow disallow) {
		this.disallow = disallow;
		this.assigStateHashCodes.put(disallow ,disallow.getAssignmentHash());
		this.registerRestrictions.add(disallow);
	}

	/**
	 * Collects the conflict messages of restrictions whose level is ERROR, in the order disallow,
	 * first, second; restrictions without a message are skipped, so the array may be empty even at
	 * error level.
	 */
	@Override
	public String[] getErrors() {
		ArrayList<String> errors = new ArrayList<String>(2);
		
		if (disallow != null && disallow.getConflictLevel().equals(ConflictLevel.ERROR)){
			String msg = disallow.getConflictMessage();
			if (msg != null){
				errors.add(msg);
			}
		}
		
		if (firstAssignment != null && firstAssignment.getConflictLevel().equals(ConflictLevel.ERROR)){
			String msg = firstAssignment.getConflictMessage();
			if (msg != null){
				errors.add(msg);
			}
		}
		if (secondAssignment != null && secondAssignment.getConflictLevel().equals(ConflictLevel.ERROR)){
			String msg = secondAssignment.getConflictMessage();
			if (msg != null){
				errors.add(msg);
			}
		}
	
		return errors.toArray(new String[errors.size()]);
	}
	
	/**
	 * Mirror of getErrors for WARNING level; getErrorMessage uses it only when getErrors returns
	 * nothing.
	 */
	@Override
	public String[] getWarnings() {
		ArrayList<String> warnings = new ArrayList<String>(2);
		
		if (disallow != null && disallow.getConflictLevel().equals(ConflictLevel.WARNING)){
			String msg = disallow.getConflictMessage();
			if (msg != null) {
				warnings.add(msg);
			}
		}
		
		if (firstAssignment != null && firstAssignment.getConflictLevel().equals(ConflictLevel.WARNING)){
			String msg = firstAssignment.getConflictMessage();
			if (msg != null){
				warnings.add(msg);
			}
		}
		if (secondAssignment != null && secondAssignment.getConflictLevel().equals(ConflictLevel.WARNING)){
			String msg = secondAssignment.getConflictMessage();
			if (msg != null){
				warnings.add(msg);
			}
		}
	
		return warnings.toArray(new String[warnings.size()]);
	}

	/**
	 * Packs the set assignments, first before second, and the disallow into a new
	 * RegistersSettings, omitting unset ones.
	 */
	public @NonNull RegistersSettings getRegistersSettings() {
		RegistersSettings rs = new RegistersSettings();
		
		IAssign firstAssig = this.firstAssignment;
		if(null != firstAssig) {
			rs.getAssignments().add(firstAssig);
		}
		
		IAssign secondAssig = this.secondAssignment;
		if(null != secondAssig) {
			rs.getAssignments().add(secondAssig);
		}
		
		if(null != disallow) {
			rs.getDisallows().add(disallow);
		}
		return rs;
	}
	
	/**
	 * Sums the hashes of the restriction set and of the snapshot map onto 31, matching the two
	 * fields equals compares; register name, owners and lock state are ignored.
	 */
	@Override
	@SuppressWarnings("null")
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((registerRestrictions == null) ? 0 : registerRestrictions.hashCode())
				+ ((assigStateHashCodes == null) ? 0 : assigStateHashCodes.hashCode());
		return result;
	}

	/**
	 * Two conflicts are equal when they hold the same restrictions with the same captured hashes;
	 * register name, owners and lock state play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RegisterConflict other = (RegisterConflict) obj;
		if (registerRestrictions == null) {
			if (other.registerRestrictions != null) {
				return false;
			}
		} 
		else if (!registerRestrictions.equals(other.registerRestrictions)) {
			return false;
		} else {
			if (assigStateHashCodes == null) {
				if (other.assigStateHashCodes != null) {
					return false;
				}
			} else if (!assigStateHashCodes.equals(other.assigStateHashCodes)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Concatenates each restriction's owners, so an owner holding requirements for several
	 * restrictions appears once per restriction. Restrictions with no cached entry or no owners
	 * contribute nothing.
	 */
	@Override
	public Collection<IReqOwner> getOwners() throws ModelException {
		ArrayList<IReqOwner> result = new ArrayList<IReqOwner>();
		
		for(ISetClearMask assig : registerRestrictions) {
			Collection<IReqOwner> assigOwners = getOwners(assig);
			if((assigOwners != null) && !assigOwners.isEmpty()) {
				result.addAll(assigOwners);
			}
		}
		return result;
	}
	
	/**
	 * Returns the owners of one restriction from the cache, first rebuilding the whole map for
	 * every restriction unless owners are locked and a map exists. An owner counts when one of the
	 * configurable's requirements lists the restriction among all its register restrictions and
	 * the owner is neither null nor AUTO_OWNER. Returns null for a restriction with no entry,
	 * including null or one outside this conflict.
	 */
	@SuppressWarnings("null")
	public Collection<@Nullable IReqOwner> getOwners(ISetClearMask assignment) throws ModelException {
		
		HashMap<ISetClearMask, Collection<@Nullable IReqOwner>> ownersPerAssignmentLoc = this.ownersPerAssignment;

		// Unlocked conflicts rebuild on every call, so the cache only saves work after
		// setOwnersLocked.
		if((ownersPerAssignmentLoc == null) || !ownersLocked) {
			
			ownersPerAssignmentLoc = new HashMap<ISetClearMask, Collection<@Nullable IReqOwner>>();
			
			for(ISetClearMask assig : registerRestrictions) {
				
				IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
				if(null != configurableElement) {
					Collection<? extends @NonNull IConfig> requirements = configurableElement.getConfigurations();
					Collection<IReqOwner> ownersForPeriph = new HashSet<IReqOwner>();
					for(IConfig req : requirements) {
						List<ISetClearMask> configAssignments = req.getRegistersSettings().getAllRegisterRestrictions(); //retrieve all master and slave assignments
						if((req.getOwner() != null) && (IConfig.AUTO_OWNER != req.getOwner()) && configAssignments.contains(assig)) {
							ownersForPeriph.add(req.getOwner());
						}
					}
					ownersPerAssignmentLoc.put(assig, ownersForPeriph);
				}
			}
			
			// Stored even when unlocked, so a later lock starts from the latest computation.
			ownersPerAssignment = ownersPerAssignmentLoc;
		}
		
		return ownersPerAssignmentLoc.get(assignment);
	}
	
	/**
	 * This method clears the cache holding precomputed conflicts owners
	 */
	void invalidateOwners() {
		// Forces the next getOwners call to rebuild; this matters only once owners are locked,
		// since unlocked calls rebuild anyway.
		ownersPerAssignment = null;
	}

	/**
	 * Calls getOwners, so printing may rebuild the owner cache; a model lookup failure falls back
	 * to the default object text.
	 */
	@Override
	public String toString() {
		try {
			return new StringBuilder("RegisterConflict ").append(register)
					.append(" [getOwners()=").append(this.getOwners()).append("]")
					.toString();
		} catch (ModelException e) {
			return super.toString();
		}
	}

	/**
	 * Valid while every restriction with a configurable parent is still among the restrictions of
	 * that parent's fully active requirements and still has the assignment hash captured when it
	 * was set. Example: if a restriction's hash changed after setFirstAssignment, the stored value
	 * differs and false is returned. A restriction whose parent lookup fails or finds nothing is
	 * logged and does not make the conflict invalid.
	 */
	@Override
	public boolean isStillValid() {
		
		for(ISetClearMask assig : registerRestrictions) {
			IConfigurable configurableElement = null;
			try {
				configurableElement = Utils.getParent(assig, IConfigurable.class);
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
			if(null != configurableElement) {
				Collection<? extends @NonNull IConfig> requirements = configurableElement.getConfigurations();
				ArrayList<ISetClearMask> assignmentsForConfigurable = new ArrayList<ISetClearMask>();
				Set<IConfig> inactiveRequirements = new HashSet<IConfig>();
				for(IConfig req : requirements) {
					
					boolean isActive = true;
					
					Collection<IAssign> regsAssignments = req.getRegistersSettings().getAssignments();
					for(IAssign reqsAssign : regsAssignments) {
						if(!reqsAssign.isActive()) { // all assignments must be active, otherwise the requirement is not valid (ex. the bitfield must match an existing bitfield in the parent)
							isActive = false;
							break;
						}
					}
					if(isActive) {
						assignmentsForConfigurable.addAll(req.getRegistersSettings().getAllRegisterRestrictions());// retrieve all master and slave assignments
					}
					else {
						inactiveRequirements.add(req); // we keep requirement with non-active ASSIGNMENTS aside, they're not considered as valid
					}
				}
				requirements.removeAll(inactiveRequirements);
				
				if(!assignmentsForConfigurable.contains(assig)) {
					return false;
				}
				
				// Every restriction here got its snapshot from a setter; a differing current hash
				// means the restriction changed after the conflict was recorded.
				if(!assig.getAssignmentHash().equals(assigStateHashCodes.get(assig))) {
					return false;
				}
			}
			else {
				ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found into the model for registers assignment " + assig);
			}
		}
		
		return true;
	}

	/**
	 * This method is for checking conflict for requirement deletion, and eventually for 
	 * actually deleting the requirement if the conflict is auto-resolvable. A requirement is 
	 * considered as the originator of the conflict if it uses the SAME configuration value.
	 * 
	 * @return null if no conflict, and if we have an existing conflict : a list (most of the
	 * times an empty list) of the requirement settings that caused the conflict (returns the union
	 * of all the ones found)
	 * @throws ModelException
	 */
	@Override
	public List<ISetClearMask> resolveAutomatic() throws ModelException {
		// Delegates with deletion enabled, so matching automatic requirements are removed from the
		// model.
		return resolveAutomatic(false);
	}

	/**
	 * This method checks if a conflict can be resolved automatically, and in this case returns
	 * the requirement that are resulting in the conflict. 
	 * 
	 * @return null if no conflict, and if we have an existing conflict : a list (most of the times an empty list) of the 
	 *  requirement settings that caused the conflict (returns the union of all the ones found) 
	 * @throws ModelException
	 */
	@Nullable
	public List<ISetClearMask> canResolveAutomatic() throws ModelException {
		// Same search with deletion disabled: nothing is removed or registered, and a configurable
		// with no requirements yields null instead of an empty list.
		return resolveAutomatic(true);
	}
	
	/**
	 * Works per restriction in set order and returns at the first one that yields a result, so
	 * later restrictions are not touched. For each, it takes the parent's requirements whose
	 * config value equals the restriction's; if any of them was set by the user, none is deleted.
	 * Otherwise each matching automatic requirement is collected and, unless only checking,
	 * removed. The result joins the restrictions of the collected requirements; null means no
	 * restriction produced anything.
	 */
	@Nullable
	private List<ISetClearMask> resolveAutomatic(boolean isPotentialConflictCheck) throws ModelException {
		
		for(ISetClearMask assig : registerRestrictions) {
			IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
			IConfigValue configValue = Utils.getParent(assig, IConfigValue.class);
			if(null != configurableElement && null != configValue) {
				Collection<? extends @NonNull IConfig> requirements = configurableElement.getConfigurations(); // all requirements for the assignment
				
				if(!requirements.isEmpty()) {
					Collection<IConfig> automaticReqsToDelete = new HashSet<IConfig>();
					for(IConfig req : requirements) {
						if(!configValue.equals(req.getConfigValue())) { // the configuration of the configurable element must match the configuration value related to the assignment
							continue;
						}

						// a requirement set by the user is not allowed to be replaced
						boolean isConservativeReconfigAllowed = !req.isSetByUser();
						
						if(isConservativeReconfigAllowed) {
							automaticReqsToDelete.add(req);
						}
						else {
							// Example: with matching requirements A (automatic) then B (user set),
							// A is collected first, then the set is cleared on reaching B, leaving
							// nothing to delete for this restriction.
							automaticReqsToDelete.clear();
							break;
						}
					}
					
					List<ISetClearMask> result = new ArrayList<ISetClearMask>();
					for(IConfig automaticReqToDel : automaticReqsToDelete) {
						if(!isPotentialConflictCheck) {
							// Only default-set requirements are handed to the context's register
							// configurations as pending automatic configurations, before their
							// removal.
							if(automaticReqToDel.isSetByDefault()) {
								IGlobalContextProvider contextProvider = Utils.getParent(assig, IGlobalContextProvider.class);
								if(null != contextProvider) {
									contextProvider.getRegisterConfigurations().registerPendingAutoConfig(configurableElement, configValue);
								}
							}
							requirements.remove(automaticReqToDel);
						}
						// Collected in both modes, so the check reports the same restrictions the
						// deletion would remove.
						result.addAll(automaticReqToDel.getRegistersSettings().getAllRegisterRestrictions());
					}
					
					// An empty result, e.g. when a user-set requirement blocked deletion, falls
					// through to the next restriction instead of returning.
					if(!result.isEmpty()) {
						return result;
					}
				}
				else {
					if(!isPotentialConflictCheck) { // a conflict has been solved so far by attempting to delete a requirement that was not in the model 
						return Collections.emptyList(); // an empty list means the conflict has been properly solved
					}
				}
			}
			else {
				ServiceActivator.logAppend(IStatus.ERROR, "No configurable or config value item was found into the model for registers assignment " + assig);
			}
		}
		
		return null;
	}

	/**
	 * Lists each restriction's IConfigurable parent in set order; a parent shared by two
	 * restrictions appears twice and restrictions without one are skipped. A lookup failure
	 * propagates as ModelException.
	 */
	public Collection<IConfigurable> getConfigurables() throws ModelException {
	
		ArrayList<IConfigurable> result = new ArrayList<IConfigurable>();
		
		for(ISetClearMask assig : registerRestrictions) {
			IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
			if(null != configurableElement) {
				result.add(configurableElement);
			}
		}

		return result;
	}
	
	/**
	 * Assuming that a conflict is between 2 config values, retrieves the other config value.
	 * 
	 * @param oneConfigValue one of the two presumed config values
	 * @return the other config value different or <code>null</code> if the config values from the restrictions are same
	 */
	private @Nullable IConfigValue getOtherConfigValue(@NonNull IConfigValue oneConfigValue) {
		
		// Compares by identity and returns the first restriction whose config value is a different
		// object; with set order unspecified, the pick is not fixed when several differ. A lookup
		// failure is logged and yields null.
		try {

			for(ISetClearMask assig : registerRestrictions) {
				IConfigValue confValue = Utils.getParent(assig, IConfigValue.class);
				if(oneConfigValue != confValue) {
					return confValue;
				}
			}
		} catch (ModelException e1) {
			ServiceActivator.logAppend(IStatus.ERROR, "No config value item was found in the model for a restriction in the register conflict " + this);
		}
		
		return null;
	}

	/**
	 * Scores how this conflict affects the given owner as 0, 2, 8 or 128. The owner's config is
	 * the first config it owns in the configurables, and the other side is a configurable where
	 * none was found; both are needed for a non-zero score. A non-zero init type of the owner's
	 * config gives 8, init type 0 gives conflictLevel, and the rules below may change either.
	 */
	@Override
	public int getErrorCode(IReqOwner owner) {
		
		int result = 0;
		
		int conflictLevel = 128;
		List<IConfig> otherConfigs = null;
		List<IReqOwner> otherOwners = new ArrayList<IReqOwner>();
		IConfigurable otherConfigurable = null;
		IConfig thisConfig = null;
		int thisConfigInitType = 0;
		boolean isSameOrInitComponent = false;
		
		// Any one WARNING restriction lowers the level to 2 for the whole conflict, even if
		// another restriction is at ERROR.
		if (disallow != null && disallow.getConflictLevel().equals(ConflictLevel.WARNING))
				conflictLevel = 2;
		
		if (firstAssignment != null && firstAssignment.getConflictLevel().equals(ConflictLevel.WARNING))
			conflictLevel = 2;
		
		if (secondAssignment != null && secondAssignment.getConflictLevel().equals(ConflictLevel.WARNING))
			conflictLevel = 2;
		
		try {
			Collection<IConfigurable> configurables = getConfigurables();
			for (IConfigurable configurable : configurables) {
				boolean isConfigurableForOwner = false;
				// Once the owner's config is found, later configurables are not searched and count
				// as the other side.
				if(null == thisConfig) {
					for(IConfig config : configurable.getConfigurations()) {
						if(owner.equals(config.getOwner())) {
							isConfigurableForOwner = true;
							thisConfig = config;
							thisConfigInitType = thisConfig.getInitType();
							break;
						}
					}
				}

				// Overwritten on each miss, so with several candidates the last one in iteration
				// order wins.
				if(!isConfigurableForOwner) {
					otherConfigurable = configurable;
				}
			}
			
			if(otherConfigurable != null) {
								
				otherConfigs = new ArrayList<IConfig>();
				Collection<? extends @NonNull IConfig> configs = otherConfigurable.getConfigurations();
				if(!configs.isEmpty()) {
					
					// A single config is taken as the other side without checking its config
					// value; with several, only those holding this conflict's other config value
					// are kept, and none are kept if the owner's config was not found.
					if(configs.size() == 1) {
						otherConfigs.add(CollectionsUtils.first(configs));
					}
					else {
						if(null != thisConfig) {
							IConfigValue thisConfigValue = thisConfig.getConfigValue();
							assert(null != thisConfigValue);
							IConfigValue theOtherConfigValue = getOtherConfigValue(thisConfigValue);
							if(null != theOtherConfigValue) {
								for (IConfig config : configs) {
									if(theOtherConfigValue == config.getConfigValue()) {
										otherConfigs.add(config);
									}
								}
							}
						}
					}
				}
				
				// Collected for the dynamic check below, which passes them to isOwnerRelated.
				otherConfigs.forEach(c-> otherOwners.add(c.getOwner()));
			}
			
		} catch (ModelException e) {
			ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found in the model for a restriction in the register conflict " + this);
			// A model lookup failure scores as the highest value, 128.
			return 128;
		}
		
		// Without both sides the result stays 0, e.g. with a single configurable that holds the
		// owner's config, or when the owner owns no config at all.
		if((null != thisConfig) && (null != otherConfigs)) {
			
			if(thisConfigInitType != 0) {
				result = 8;
			}
			else {
				result = conflictLevel;
			}
			
			IComponent ownerComp = owner.getComponent();
			// For init type 1 with a component, the score drops from 8 to the conflict level only
			// when isOwnerRelated reports the other owners as related.
			if((thisConfigInitType == 1/*dynamic*/) && (null != ownerComp)) {
				isSameOrInitComponent = owner.isOwnerRelated(otherOwners);
				
				if(isSameOrInitComponent) { // dynamic conflict, error or warning depending on conflict
					result = conflictLevel;
				}
			}
			
			// Init type 0 keeps the conflict level unless every other config is init type 3, or
			// init type 1 owned by a different component. Example: conflict at WARNING and one
			// other config of init type 1 owned by the same component gives 2; an empty other list
			// gives 0.
			if(thisConfigInitType == 0/*STATIC KEEP CURRENT*/) {
				boolean isNonConflict = true;
				
				for (IConfig config : otherConfigs) {
					// Null or AUTO owners, and owners without a component, count as a different
					// component.
					boolean isDifferentParentComponent = true;
					IReqOwner configOwner = config.getOwner();
					if((configOwner != null) && (configOwner != IConfig.AUTO_OWNER)) {
						IComponent configCompToCheck = configOwner.getComponent();
						if(null != configCompToCheck) {
							isDifferentParentComponent = !configCompToCheck.equals(ownerComp);
						}
					}
									
					boolean isDynamicCompPart = config.getInitType() == 3;
					boolean isDynamicDifferentComp = isDifferentParentComponent && (config.getInitType() == 1/*dynamic*/);
					
					if(!isDynamicCompPart && !isDynamicDifferentComp) {
						isNonConflict = false;
						break;
					}
				}
				
				if(isNonConflict) {
					result = 0;
				}
				
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * Scores as getErrorCode would for an owner that has not yet configured confValue with the
	 * given init type, so no config of the owner is looked up. The other side is the first
	 * restriction whose config value is a different object from confValue, and only configs with
	 * that same value count. Unlike getErrorCode, the base score applies even when no other
	 * configs are found; example: init type 2 with no other side returns 8.
	 */
	public int getPotentialErrorCode(final @NonNull IReqOwner owner, final @NonNull IConfigValue confValue, int initType) {
		
		int result = 0;
		
		int conflictLevel = 128;
		List<IConfig> otherConfigs = null;
		List<IReqOwner> otherOwners = new ArrayList<IReqOwner>();
		IConfigurable otherConfigurable = null;
		boolean isSameOrInitComponent = false;
		
		if (disallow != null && disallow.getConflictLevel().equals(ConflictLevel.WARNING))
				conflictLevel = 2;
		
		if (firstAssignment != null && firstAssignment.getConflictLevel().equals(ConflictLevel.WARNING))
			conflictLevel = 2;
		
		if (secondAssignment != null && secondAssignment.getConflictLevel().equals(ConflictLevel.WARNING))
			conflictLevel = 2;
		
		try {
			IConfigValue otherConfigValue = null;
			for(ISetClearMask assig : registerRestrictions) {
				IConfigValue assignConfValue = Utils.getParent(assig, IConfigValue.class);
				// Identity comparison; restrictions whose value lookup gives null are skipped.
				if(null != assignConfValue && confValue != assignConfValue) {
					otherConfigurable = Utils.getParent(assig, IConfigurable.class);
					otherConfigValue = assignConfValue;
					break;
				}
			}

			if (otherConfigurable != null) {
				Collection<? extends @NonNull IConfig> configs = otherConfigurable.getConfigurations();
				// otherConfigs stays null when the other configurable has no configs, which skips
				// both refinements below.
				if(!configs.isEmpty() && (null != otherConfigValue)) {
					otherConfigs = new ArrayList<IConfig>();
					for (IConfig config : configs) {
						if(otherConfigValue == config.getConfigValue()) {
							otherConfigs.add(config);
							otherOwners.add(config.getOwner());
						}
					}
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found in the model for a restriction in the register conflict " + this);
			return 128;
		}
		
		if(initType != 0) {
			result = 8;
		}
		else {
			result = conflictLevel;
		}
		
		if(otherConfigs != null) {
								
			IComponent ownerComp = owner.getComponent();
			if((initType == 1/*dynamic*/) && (null != ownerComp)) {
				isSameOrInitComponent = owner.isOwnerRelated(otherOwners);
				
				if(isSameOrInitComponent) { // dynamic conflict, error or warning depending on conflict
					result = conflictLevel;
				}
			}
			
			// Same rule as in getErrorCode: a zero result needs every other config to be init type
			// 3, or init type 1 from another component.
			if(initType == 0/*STATIC KEEP CURRENT*/) {
				boolean isNonConflict = true;

				for (IConfig config : otherConfigs) {
					boolean isDifferentParentComponent = true;
					IReqOwner configOwner = config.getOwner();
					if((configOwner != null) && (configOwner != IConfig.AUTO_OWNER)) {
						IComponent configCompToCheck = configOwner.getComponent();
						if(null != configCompToCheck) {
							isDifferentParentComponent = !configCompToCheck.equals(ownerComp);
						}
					}

					boolean isDynamicCompPart = config.getInitType() == 3;
					boolean isDynamicDifferentComp = isDifferentParentComponent && (config.getInitType() == 1/*dynamic*/);

					if (!isDynamicCompPart && !isDynamicDifferentComp) {
						isNonConflict = false;
						break;
					}
				}

				if (isNonConflict) {
					result = 0;
				}

				return result;
			}
		}
		
		return result;
	}

	/**
	 * Builds the localized text for ownerItem: a fixed beginning, the owners on the opposite side
	 * of the conflict, then a separator and either the predefined error messages, else the
	 * warnings, else a bit-field and register description. Returns an empty string when ownerItem
	 * is on no side or no owner text can be produced. Can change the model: an ownerless config
	 * whose registers configuration is inactive is removed from its configurable.
	 */
	public @NonNull String getErrorMessage(@NonNull IReqOwner ownerItem) throws ModelException {
		
		StringBuilder errorMessage = new StringBuilder();
		
		Messages messages = ownerItem.getMessages();
		
		errorMessage.append(messages.RegisterConflict_errorMessageBeginning);
		
		// getOwners on an unset restriction gives null, since the cache holds only set
		// restrictions.
		Collection<IReqOwner> firstAssignOwners = getOwners(this.firstAssignment); // first assignment owners 
		Collection<IReqOwner> secondAssignOwners = getOwners(this.secondAssignment); // second assignment owners
		Collection<IReqOwner> disallowOwners = getOwners(this.disallow); // disallow assignment owners
		Collection<IReqOwner> conflictOwners = null; // owners that are relevant here as leading to this conflict: either FirstAssignOwners or SecondAssignOwners depending on the owner we're displaying
		ISetClearMask autoConflictRegRestr = null; // the assignment where the owner list is null, so it's an assignment leading to a conflict that is set automatically and thus an "abstract" owner should be displayed
		BigInteger conflictMask = BigInteger.ZERO;
		
		// No cached owners for the first assignment, e.g. when it is unset or has no configurable
		// parent, means nothing can be described.
		if(firstAssignOwners == null) {
			return "";
		}
		else if(firstAssignOwners.contains(ownerItem)) { 
			if(null != secondAssignment) { // priority to the comparison of suite of assignments (= valid peripheral part A) 
				if(null != secondAssignOwners && !secondAssignOwners.isEmpty()) {
					conflictOwners = secondAssignOwners;
				}
				else {
					// The opposite side has no real owner, so the text is derived from its
					// automatic configuration below.
					autoConflictRegRestr = secondAssignment;
				}
			}
			else if(null != disallow) { // then comparison of a suite of assignments with a disallow
				if(null != disallowOwners && !disallowOwners.isEmpty()) {
					conflictOwners = disallowOwners;
				}
				else {
					autoConflictRegRestr = disallow;
				}
			}
		}
		else if(null != secondAssignOwners && secondAssignOwners.contains(ownerItem)) { // comparison of suite of assignments
			if(null != firstAssignment) {
				if(!firstAssignOwners.isEmpty()) {
					conflictOwners = firstAssignOwners;
				}
				else {
					autoConflictRegRestr = firstAssignment;
				}
			}
		}
		else if(null != disallowOwners && disallowOwners.contains(ownerItem)) { // comparison of a suite of assignment with a disallow
			if(null != firstAssignment) {
				if(!firstAssignOwners.isEmpty()) {
					conflictOwners = firstAssignOwners;
				}
				else {
					autoConflictRegRestr = firstAssignment;
				}
			}
		}
		else {
			return ""; // security, no conflict
		}
		
		if(null != conflictOwners) {
			// The counter puts a separator between listed owners; unrelated owners are skipped
			// and, if none remain, the whole message is empty.
			int messageForConfigCntr = 0;
			StringBuilder errorMessageOwners = new StringBuilder();
			for(IReqOwner conflictOwner : conflictOwners) {
				if((null == conflictOwner) || (conflictOwner == IConfig.AUTO_OWNER) || ownerItem.isOwnerRelated(conflictOwner)) { // also retrieve potential AUTO values from the owner list (typically a component config)
					if(messageForConfigCntr++ > 0) {
						errorMessageOwners.append(", ");
					}
					
					assert(null != conflictOwner);
					errorMessageOwners.append(OwnerReference.getOwnerTextReference(ownerItem, conflictOwner));
				}
			}
			
			if(errorMessageOwners.length() <= 0) {
				assert(false);
				return "";
			}
			
			errorMessage.append(errorMessageOwners);
		}
		else if(null != autoConflictRegRestr) { // if automatic resolution leads to this conflict
			
			// Looks up the configs of the opposing restriction's configurable that hold its config
			// value; without any, this is logged and the message is empty.
			IConfigurable configurableItem = Utils.getParent(autoConflictRegRestr, IConfigurable.class);
			IConfigValue confValue = Utils.getParent(autoConflictRegRestr, IConfigValue.class);
			if(null != confValue && null != configurableItem) {
				Collection<? extends @NonNull IConfig> configs = configurableItem.getConfigurations(confValue);
				if(configs.isEmpty()) {
					Utils_Console.logConsole_Internal(messages.RegisterConflict_logNoConfigFound);
					return "";
				}
				
				int messageForConfigCntr = 0;
				for(IConfig config : configs) {
					if(messageForConfigCntr++ > 0) {
						errorMessage.append(", ");
					}
					Object configOwner = config.getOwner();
					if(configOwner == null) { // configuration leads to a conflict and has no other owner than pins or internal configs (ex. sibling modes)
						
						int messageForConflictOwnerCntr = 0;
						
						// An ownerless config is described by its automatic owners instead, each
						// separated by a comma.
						@Nullable Collection<@Nullable IReqOwner> conflictOwners2 = config.getAutomaticOwners();
						for(IReqOwner conflictOwner : conflictOwners2) {
							assert(null != conflictOwner);
							if(messageForConflictOwnerCntr++ > 0) {
								errorMessage.append(", ");
							}
							errorMessage.append(OwnerReference.getOwnerTextReference(ownerItem, conflictOwner));
						}
						
						// When the config value's registers configuration is inactive, the config
						// is removed from its configurable, a warning is logged and an empty
						// message returned, so later configs are not processed.
						if(!confValue.getRegistersConfiguration().isActive()) {
							
							configurableItem.getConfigurations().remove(config);
							ServiceActivator.logAppend(IStatus.WARNING, String.format(messages.RegisterConflict_errorMessageWrongConflict,
									CommonStrings.AUTOMATIC_ITEM_VALUE, config.toString(), configurableItem.toString()));
							// The config leading to the conflict is automatic and is not in the context. That may be an error, so this should be deleted.
							
							return "";
						}
						
						IGlobalContextProvider contextProvider = Utils.getParent(configurableItem, IGlobalContextProvider.class);
						if(null != contextProvider) {
							// A disallow has no required active assignments to trace, so only a
							// console error is logged.
							if(autoConflictRegRestr == disallow) {
								Utils_Console.logConsoleError_Internal(messages.RegisterConflict_logConflictWithDisallow);
							}
							else {
								IConfig originalConfig = null;
								
								IAssign autoConflictAssign = null;
								if(autoConflictRegRestr == this.firstAssignment) {
									autoConflictAssign = this.firstAssignment;
								}
								else if(autoConflictRegRestr == this.secondAssignment) {
									autoConflictAssign = this.secondAssignment;
								}
								
								if(null != autoConflictAssign) {
									// Searches the context's active assignments related to the
									// opposing assignment for required ones; for each, the first
									// config with an owner is named as the cause. The break leaves
									// only the config loop, so several required assignments can
									// each add a cause.
									for(IAssign activeAssign : contextProvider.getRegisterConfigurations().getActiveAssignMents(autoConflictAssign)) {
										if(activeAssign.isRequired()) {
											IConfigurable activeConfigurable = Utils.getParent(activeAssign, IConfigurable.class);
											IConfigValue activeConfigValue = Utils.getParent(activeAssign, IConfigValue.class);
											if(null != activeConfigurable && null != activeConfigValue) {
												for(IConfig activeConfig : activeConfigurable.getConfigurations(activeConfigValue)) {
													IReqOwner activeOwner = activeConfig.getOwner(); // if current owner is a required setting leading to the conflict, display it as the owner
													if(null != activeOwner) {
														errorMessage.append(String.format(messages.RegisterConflict_errorMessageCausedBy, OwnerReference.getOwnerTextReference(ownerItem, activeOwner)));
														Utils_Console.logConsole_Internal(String.format(messages.RegisterConflict_logOrigReq, activeConfig.toString()));
														originalConfig = activeConfig;
														break;
													}
												}
											}
										}
									}
								}
								
								if(null == originalConfig) {
									Utils_Console.logConsoleError_Internal(messages.RegisterConflict_logOrigReqNotFound);
								}
							}
						}
					}
					
					// Logged for every config of the opposing value, ownerless or not.
					Utils_Console.logConsole_Internal(String.format(messages.RegisterConflict_logConflictWithAuto, CommonStrings.AUTOMATIC_ITEM_VALUE,
							config.toString(), configurableItem.toString()));
				}
			}
		}
		
		// Predefined messages take priority: error texts, else warning texts, joined with commas.
		String[] msgs = getErrors();
		StringBuilder predefinedMessage = new StringBuilder();
		if(msgs == null || msgs.length == 0) {
			msgs = getWarnings();
		}
		if (!(msgs == null) && msgs.length != 0) {	
			for(int i=0; i < msgs.length; i++) {
				if(i>0) {
					predefinedMessage.append(", ");
				}
				predefinedMessage.append(msgs[i]);
			}
		}
		// The separator is appended even when no owner text came before it.
		errorMessage.append(", ");
		
		if (!predefinedMessage.toString().isEmpty()) {
			errorMessage.append(predefinedMessage);
		}
		else {
			// Falls back to the first non-null bit field among first, second and disallow, else to
			// the decimal text of conflictMask, formatted together with the register name.
			String bitField = null;
			
			if(firstAssignment != null) {
				bitField = firstAssignment.getBitField();
			}
			if((bitField == null) && (secondAssignment != null)) {
				bitField = secondAssignment.getBitField();
			}
			if((bitField == null) && (disallow != null)) {
				bitField = disallow.getBitField();
			}
			
			String bitFieldMask = conflictMask.toString();
			
			errorMessage.append(String.format(messages.RegisterConflict_errorMessageBitFieldSpec, bitField!=null? bitField : bitFieldMask,this.register));
		}
		
		return UtilsText.safeToString(errorMessage);
	}

	/**
	 * Makes getOwners keep its cached map; after a model change, invalidateOwners forces one
	 * rebuild.
	 */
	public void setOwnersLocked() {
		ownersLocked = true;
	}

	/**
	 * ADD links this conflict into the conflict list of each restriction's configurable and
	 * invalidates the owner caches of conflicts there sharing that restriction, this one included;
	 * REMOVE only unlinks. Restrictions without a configurable are logged and skipped; a lookup
	 * failure propagates after earlier configurables were already updated.
	 */
	public void updateParentModelElements(Operation op) throws ModelException {
		for(ISetClearMask assig : registerRestrictions) {
			IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
			if(null != configurableElement) {
				
				if(op == Operation.ADD) {
					configurableElement.getConflicts().add(this);
					invalidateConflictsOwners(assig);
				}
				else if(op == Operation.REMOVE) {
					configurableElement.getConflicts().remove(this);
				}
			}
			else {
				ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found into the model for registers assignment " + assig);
			}
		}
	}

	/**
	 * Abstract owners computed in the conflict depend on the user interaction that can modify the model and require to invalidate and recompute the conflict owners 
	 * @param assign the restriction from a conflict that lead to a reconfiguration 
	 * @throws ModelException 
	 */
	private static void invalidateConflictsOwners(ISetClearMask assign) throws ModelException {
		// Compares with equals against the three restriction fields of each listed conflict, so an
		// unset field never matches.
		IConfigurable configurableElement = Utils.getParent(assign, IConfigurable.class);
		if(null != configurableElement) {
			for(RegisterConflict conflict : configurableElement.getConflicts()) {
				if(assign.equals(conflict.getFirstAssignment()) || assign.equals(conflict.getSecondAssignment()) || assign.equals(conflict.getDisallow())) {
					conflict.invalidateOwners();
				}
			}
		}
	}

	/**
	 * Method to retrieve all the configvalues from conflict restrictions
	 * @return all configvalues from conflict restrictions
	 */
	public @NonNull Collection<@NonNull IConfigValue> getConflictualConfigValues(){
		// Pas de restrictions nulles dans registerRestrictions
		ArrayList<@NonNull IConfigValue> result = new ArrayList<@NonNull IConfigValue>(2);
		
		// Lookup failures are logged per restriction and skipped, as are restrictions without a
		// config value; a value shared by two restrictions appears twice, in set order.
		for (
			ISetClearMask assig : registerRestrictions) {
			try {
				IConfigValue confValue = Utils.getParent(assig, IConfigValue.class);
			if(null != confValue) 
				result.add(confValue);
			} catch (ModelException ex) {
				ServiceActivator.logError(ex);
			}
		}
		
		return result;
	}
	
}
