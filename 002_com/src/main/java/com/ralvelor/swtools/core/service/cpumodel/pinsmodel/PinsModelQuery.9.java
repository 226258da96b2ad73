package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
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
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PinsModelQuery implements IPinsModel {
	private static final Logger LOGGER;

	@NonNull private final ISignalConfigurationType model;
	private RegisterConfigurations registersConfigurations;
	@NonNull private Map<RoutingVector, IPeripheralConnection> routingVectorToConnectionMap = new HashMap<>();
	@NonNull private Map<RoutingVector, Collection<RoutingVector>> generalToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull private Map<PinSigAndRoutingVector, Collection<RoutingVector>> pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull private volatile Map<String, Collection<PinSigAndRoutingVector>> peripheralInstanceToPinSigAndRoutingVectorsMap = new HashMap<>();
	@NonNull private volatile Map<String, Collection<RoutingVector>> peripheralInstanceToGeneralRoutingVectorsMap = new HashMap<>();
	@NonNull private Map<RoutingVector, Set<OneItemPerRoutingVectorConflict>> oneItemPerRoutingVectorConflictsByRoutingVector = new HashMap<>();
	@NonNull private Map<ConfiguredRoute, Set<OneItemPerRoutingVectorConflict>> oneItemPerRoutingVectorConflictsByPinSig = new HashMap<>();

	/**
	 * Never returns null: a missing entry is created and stored, so callers may add to the
	 * returned set directly.
	 */
	private Set<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflictsByRoutingVector(RoutingVector routingVector) {
		Set<OneItemPerRoutingVectorConflict> result = oneItemPerRoutingVectorConflictsByRoutingVector.get(routingVector);
		if (result == null) {
			result = new HashSet<>();
			oneItemPerRoutingVectorConflictsByRoutingVector.put(routingVector, result);
		}
		return result;
	}


	/**
	 * Same lazy creation as the per-vector lookup; the returned set is the one held in the index.
	 */
	Set<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflictsByPinSig(ConfiguredRoute pinSig) {
		Set<OneItemPerRoutingVectorConflict> result = oneItemPerRoutingVectorConflictsByPinSig.get(pinSig);
		if (result == null) {
			result = new HashSet<>();
			oneItemPerRoutingVectorConflictsByPinSig.put(pinSig, result);
		}
		return result;
	}

	/**
	 * Rebuilds the conflict indexes for one routing vector. Old conflicts are first detached from
	 * the per-pin-signal index and only then is the per-vector set cleared; the reverse order
	 * would lose the list of pin signals to detach.
	 */
	public void updateOneItemPerRoutingVectorConflicts(@NonNull RoutingVector routingVector){
		// Owners of both the old and the new conflicts are collected, so an owner whose conflict
		// just disappeared is refreshed too.
		HashSet<IReqOwner> ownersToRefresh = new HashSet<>();
		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector)) {
			ownersToRefresh.addAll(oneItemPerRoutingVectorConflict.getOwners());
			for (ConfiguredRoute pinSig : oneItemPerRoutingVectorConflict.getRoutedPinSigs()) {
				getOneItemPerRoutingVectorConflictsByPinSig(pinSig).remove(oneItemPerRoutingVectorConflict);
			}
		}
		getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector).clear();

		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflict(routingVector)) {
			ownersToRefresh.addAll(oneItemPerRoutingVectorConflict.getOwners());
			getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector).add(oneItemPerRoutingVectorConflict);
			for (ConfiguredRoute pinSig : oneItemPerRoutingVectorConflict.getRoutedPinSigs()) {
				getOneItemPerRoutingVectorConflictsByPinSig(pinSig).add(oneItemPerRoutingVectorConflict);
			}
		}
		// Null owners and the automatic owner are never queued for refresh.
		for (IReqOwner ownerToRefresh : ownersToRefresh) {
			if (ownerToRefresh != null && ownerToRefresh != IConfig.AUTO_OWNER) {
				registersConfigurations.getOwnersRefresher().addOwnerToRefresh(ownerToRefresh);
			}
		}
	}
	

	@Override
	public String getPeripheralDescription(String prphId) {
		// Returns null for an unknown peripheral id.
		IPeripheralType prphInst = getPeripheral(prphId);
		String result = null;
		if (prphInst != null){
			result = prphInst.getDescription();
			// With no own description, builds one from the type description and the instance name,
			// for example type description "Timer" and name "T1" give "Timer (T1)".
			if (UtilsText.isEmpty(result)) {
				String prphTypeId = getPeripheralTypeId(prphId);
				if (prphTypeId != null) {
					String prphTypeDesc = getPeripheralTypeDescription(prphTypeId);
					if (prphTypeDesc != null) {
						result = new StringBuilder(prphTypeDesc).append(" (").append(prphInst.getName()).append(")").toString();
					}
				} else {
					// Every known peripheral is expected to have a type id.
					assert false;
				}
			}
		}
		
		return result;
	}

	@Override
	public String getPeripheralTypeId(String prphId) {
		IPeripheralType prphInst = getPeripheral(prphId);
		if (prphInst != null){
			return prphInst.getPeripheralType();
		}
		// "MISC" is not a peripheral in the model but is accepted as its own type id.
		if ("MISC".equals(prphId)) {
			return prphId;
		}
		
		return null;
	}

	@Override
	public String getPeripheralTypeName(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null){
			return prphType.getName();
		}
		if ("MISC".equals(prphTypeId)) {
			return prphTypeId;
		}
		
		return null;
	}
	

	@Override
	public String getPeripheralTypeDescription(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null) {
			return prphType.getDescription();
		}
		if ("MISC".equals(prphTypeId)) {
			return "Miscellaneous non-peripheral pins";
		}

		return null;
	}
	@Override
	public Collection<IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask) {
		return getPeripheralRoutingInfo(prphId, pinTypeMask, Collections.emptySet());
	}

/*
 PinTypeMask:
	1 : PinSignalQuery pin signals
	4 : other pin signals
	7 : general routing vectors with any pin type
*/
	@Override
	public Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask, @NonNull Collection<@NonNull String> filteredFeatures) {
		Collection<RoutingVector> helperRoutingVectors =  new HashSet<>();

		if (pinTypeMask == 7) {
			helperRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap.get(prphId);
		} else {
			Collection<PinSigAndRoutingVector> pinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap.get(prphId);
			if (pinSigAndRoutingVectors != null) {
				for (PinSigAndRoutingVector pinSigAndRoutingVector : pinSigAndRoutingVectors) {
					assert pinSigAndRoutingVector != null;
					IPinSignal pinSignal = pinSigAndRoutingVector.getPinSignal();
					if (((pinTypeMask & 1) != 0 && pinSignal instanceof PinSignalQuery) ||
							((pinTypeMask & 4) != 0 && ! (pinSignal instanceof PinSignalQuery))) {
						// Several pin signals can share one routing vector; the set keeps each
						// vector once.
						RoutingVector basicRoutingVector = RoutingVector.valueOf( new RoutingVector(pinSigAndRoutingVector));
						helperRoutingVectors.add(basicRoutingVector);
					}
				}
			}
		}
		if (helperRoutingVectors != null && !helperRoutingVectors.isEmpty()) {
			List<@NonNull IPeripheralSignal> peripheralSignals = new ArrayList<>();
			for (RoutingVector routingVector : helperRoutingVectors) {
				assert routingVector != null;
				IPeripheralSignal peripheralSignal = new PeripheralSignalRoutingInfo(this, routingVector);
				List<@NonNull String> signalFeatures = CollectionsUtils.safeCollection(peripheralSignal.getAllSignalFeatures()).stream().filter(Objects::nonNull).map(ISignalFeatureType::getId).collect(Collectors.toList());
				// A signal is kept only when its feature ids include every filtered feature, so an
				// empty filter keeps all signals.
				if (signalFeatures.containsAll(filteredFeatures)) {
					peripheralSignals.add(peripheralSignal);
				}
			}
			return peripheralSignals;
		}
		return null;
	}

	@Override
	public boolean hasRegistersConfigurationDependingOnDirection(IRoutingVector routingVector, IPinSignal pinSignal) {
		// True as soon as any mode-specific entry has an assign, a constant assign or a disallow.
		Collection<IModeSpecificType> modeSpecifics = getModeSpecifics(routingVector, pinSignal);
		for (IModeSpecificType modeSpecific : modeSpecifics) {
			if (! modeSpecific.getAssign().isEmpty()     || 
				! modeSpecific.getConstAssign().isEmpty()|| 
				! modeSpecific.getDisallow().isEmpty()) { 
				return true;
			}
		}
		return false;
	}

	@Override
	public @NonNull List<IModeSpecificType>  getModeSpecifics(@NonNull IRoutingVector routingVector, @Nullable IPinSignal pinSignal) {
		// Never null: gives an empty list when no specific vectors are mapped.
		List<IModeSpecificType> modeSpecificStuff = new ArrayList<>();
		Collection<RoutingVector> specificRoutingVectors;
		// With a pin signal the lookup is keyed by that pin signal plus the vector; without one,
		// the general-to-specific map for the vector alone is used.
		if (pinSignal != null) {
			PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingVector, pinSignal));
			specificRoutingVectors = pinSigAndGeneralToSpecificRoutingVectorsMap.get(pinSigAndRoutingVector);
		} else {
			specificRoutingVectors = generalToSpecificRoutingVectorsMap.get(routingVector);
		}
		if (specificRoutingVectors != null) {
			for (RoutingVector specificRoutingVector : specificRoutingVectors) {
				// Specific vectors without a connection contribute nothing.
				IPeripheralConnection peripheralConnection = routingVectorToConnectionMap.get(specificRoutingVector);
				if (peripheralConnection != null) {
					List<IConfigurationType> regConfigurations = peripheralConnection.getConfiguration();
					for (IConfigurationType regConfiguration : regConfigurations) {
						List<IModeSpecificType> list = regConfiguration.getModeSpecific();
						modeSpecificStuff.addAll(list);
					}
				}
			}
			return modeSpecificStuff;
		}
		return modeSpecificStuff;
	}

	/**
	 * Determinates if something can be configured by particular core defined by core id.
	 * Null values are treated as 'any' 
	 * @param core   a core id (can be null)
	 * @param cores  set of core ids (can be null)
	 * @return true if either value is null or the cores contain the core
	 */
	public static boolean isConfigurableByCore(@Nullable String core, @Nullable Collection<@NonNull String> cores) {
		if (core == null || cores == null) {
			return true;
		}
		return cores.contains(core);
	}

	/**
	 * Maps each duplicate register configuration to its enclosing peripheral connection, keeping
	 * the direction paired with that duplicate. Configurations that are not EObjects are skipped.
	 */
	protected @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> getParallelRouting(@NonNull IPeripheralConnection peripheralConnection, @Nullable Direction direction) {
		List<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> paralelConnections = new ArrayList<>();
		Collection<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> duplicateConfiguration = getRegistersConfigurations().getDuplicateConfigurations(peripheralConnection, direction);
		for (CollectionsUtils.Pair<@NonNull IAssignConfiguration, @Nullable Direction> duplicate : duplicateConfiguration) {
			IAssignConfiguration configuration = duplicate.getFirst();
			if (configuration instanceof EObject) {
				try {
					IPeripheralConnection parent = Utils.getParent((EObject) configuration, IPeripheralConnection.class);
					if (parent != null) {
						paralelConnections.add(new CollectionsUtils.Pair<>(parent, duplicate.getSecond()));
					}
				} catch (ModelException e) {
					// configurations without a resolvable parent connection are skipped
				}
			}
		}
		return paralelConnections;
	}

	/**
	 * The first property and state with matching ids win. When none matches, a severe message is
	 * logged and an empty string is returned rather than null.
	 */
	public @NonNull String getFunctionalPropertyStateName(@NonNull String propertyId, @NonNull String stateId) {
		IFunctionalPropertiesDeclarationsType funcPropDecType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDecType != null) {
			for(IFunctionalPropertyDeclarationType propertyDeclaration : funcPropDecType.getFunctionalPropertyDeclaration()) {
				if (propertyId.equals(propertyDeclaration.getId())) {
					for (IStateDeclarationType stateDeclaration : propertyDeclaration.getStateDeclaration()) {
						if (stateId.equals(stateDeclaration.getId())) {
							return stateDeclaration.getName();
						}
					}
				}
			}
		}
		LOGGER.severe(MessageFormat.format("Failed to find name for property {0}, state {1}", propertyId, stateId));
		return "";
	}

	protected static class LabelProvider implements EValidator.SubstitutionLabelProvider {

	    @Override
        public String getObjectLabel(EObject eObject) {
	    	// Falls back to the generic EMF identification for other classes and for pins with no
	    	// name.
	    	int classId = eObject.eClass().getClassifierID();
        	switch (classId) {
        	// classifier ID of pin objects
        	case 50: {
	        	IPinType pin = (IPinType) eObject;
	        	String pinName = pin.getName();
	        	if (pinName != null && pinName.length() > 0) {
	        		return "pin " + pinName;
	        	}
        	}
	    	}
	        return EcoreUtil.getIdentification(eObject);
	    }

	    @Override
        public String getFeatureLabel(EStructuralFeature eStructuralFeature) {
	        return eStructuralFeature.getName();
	    }
	    
	    @Override
        public String getValueLabel(EDataType eDataType, Object value) {
	        return EcoreUtil.convertToString(eDataType, value);
	    }
	}
}
