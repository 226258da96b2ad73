package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.PinsModelResourceFactoryImpl;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This is a wrapper for PinsModelQuery to handle aliases in
 * {@link ISignalConfigurationType} in case the routing from a peripherals and
 * signal to the pin is not uniform among all pins.
 * <p>
 * If the model is not initialized by aliases, then this class is simply a
 * wrapper for an instance of the {@link PinsModelQuery PinsModelQuery} class
 * and the behavior is exactly the same.
 * </p>
 * 
 */
public class PinsModelQueryWithAliases extends PinsModelQuery {
	
	protected PinsModelQueryWithAliases(
			@NonNull ISignalConfigurationType modelFromXml,
			@NonNull IPeripheralsModel prphsModel,
			RegisterConfigurations registersConfig) {
		super(modelFromXml, registersConfig);
	}
	
	/**
	 * Initialization of the query with model for this module.
	 * 
	 * @param prphsModel
	 *            - peripherals model assigned to the loaded pins model
	 * @param inputStream
	 *            - stream with XML model
	 * @param fileName name of the file the model is loaded from
	 * @param registersConfig register configurations assigned to the loaded model
	 * @return PinsModelQuery instance that should be used by clients to query
	 *         the model.
	 * @throws IOException
	 *             - in case on stream reading error
	 */
	public final static IPinsModel initModel(@NonNull IPeripheralsModel prphsModel,
			InputStream inputStream, @NonNull String fileName, RegisterConfigurations registersConfig) throws IOException {
		IPinsModelPackage eINSTANCE = IPinsModelPackage.eINSTANCE;
		// This must run before the resource is created so that the package is initialized for
		// loading.
		eINSTANCE.eClass(); // triggers initialization of the factory

		/* Create the resource using the pins model resource factory */
		Resource resource = (new PinsModelResourceFactoryImpl()).createResource(URI.createURI("pinsmodel"));
		
		/* Load the resource through the input stream */
		resource.load(inputStream, null);
		
		EList<EObject> modelObjects = resource.getContents();
		// Only the first root object is used, and only if it is an IPinsModelRoot.
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPinsModelRoot) {
				ISignalConfigurationType modelFromXml = ((IPinsModelRoot) modelEntry).getSignalConfiguration();
				// The model gets its register configuration, peripherals model and file name
				// before it is handed to registerAssignsAndDisallows and wrapped in the query.
				modelFromXml.setRegisterConfigurations(registersConfig);
				modelFromXml.setPeripheralsModel(prphsModel);
				modelFromXml.setFileName(fileName);
				
				// Inform the main configuration about assigns and disallows
				registersConfig.registerAssignsAndDisallows(modelFromXml);

				
				// The debug flag only adds a logging wrapper around the same query.
				if (ServiceActivator.DEBUG_PINS_MODEL_API){
					return new LoggingWrapperPinsModel(new PinsModelQueryWithAliases(modelFromXml, prphsModel, registersConfig));
				}
				return new PinsModelQueryWithAliases(modelFromXml, prphsModel, registersConfig);
			}
		}
		// Null when the stream holds no content or the root is of another type, so callers must
		// check it.
		return null;
	}
	
	/**
	 * Aliased peripheral signal and features mapped to the pinsmodel.
	 */
	private static class RoutingVectorAlias {
		String peripheryInstance;
		String peripherySignal;
		String channel;
		List<String> features;
		
		RoutingVectorAlias(final String aPeripheryInstance, final String aPeripherySignal, @Nullable final String aChannel,
				@Nullable final List<String> aFeatures) {
			this.peripheryInstance = aPeripheryInstance;
			this.peripherySignal = aPeripherySignal;
			// An empty channel is stored as null so that it means "no channel" when passed on to
			// the superclass.
			this.channel = (aChannel == null) || aChannel.isEmpty() ? null
					: aChannel;
			this.features = aFeatures;
		}
		
		@Override
		public String toString() {
			// Features are left out of the text.
			return new StringBuilder().append('[').append(peripheryInstance)
					.append(',').append(peripherySignal).append(',')
					.append(channel).append(']').toString();
		}
	}
	
	/**
	 * Aliases are matched with pin signal. If connection from pin named
	 * 'pinSignal' is not available to peripheral signal defined by alias then
	 * the alias is not matching.
	 * 
	 * @param pinSignal
	 *            Pin signal to be checked against the alias. If it's null then
	 *            matching is successful from definition.
	 * @param mappedToPrph peripheral instance name from alias
	 * @param mappedToSignal peripheral signal from alias
	 * @param mapToChannel peripheral channel from alias
	 * @return <code>true</code> if the <code>pinSignal</code> is matching to
	 *         the aliased peripheral or <code>false</code> if there is not
	 *         connection between pin and periphery defined by alias.
	 */
	private boolean pinSigMatchesToPrphAlias(@Nullable ConfiguredRoute pinSignal,
			@Nullable String mappedToPrph, @NonNull String mappedToSignal, @Nullable String mapToChannel) {
		
		if (pinSignal == null) {
			return true;
		}
		
		// A target without a peripheral instance is looked up as the "special" (non-peripheral)
		// instance.
		PinSigAndRoutingVector routingVector = new PinSigAndRoutingVector(pinSignal.getModel(),
				mappedToPrph != null ? mappedToPrph : "special", mappedToSignal, mapToChannel);
		
		Collection<IPeripheralConnection> foundConnections = getPeripheralConnections(routingVector);
		if (!foundConnections.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Finds routing vector aliases matching the given vector if there exists
	 * any. In case a suitable alias is not found, <code>null</code> is
	 * returned.
	 * 
	 * @param pinSigId
	 *            pin signal to which the returned alias should match, if null
	 *            then the match is done from {@code aliases} definitions.
	 * @param prphInst
	 *            peripheral instance
	 * @param prphSignal
	 *            peripheral signal
	 * @param channel
	 *            peripheral channel
	 * @param features
	 *            peripheral features
	 * @return list of routing vector alias which may be empty, <code>null</code>
	 *         in case there are no aliases for the given vector.
	 */
	private Collection<RoutingVectorAlias> findAliases(
			@Nullable String pinSigId,
			@Nullable String prphInst, String prphSignal,
			@Nullable String channel, @Nullable List<String> features) {
		
		// Null or empty from this method means no aliasing applies. Every caller then delegates to
		// the superclass with the original vector. One alias is substituted; more than one is
		// treated as ambiguous.
		if (prphSignal == null) {
			return null;
		}
		
		IRoutingAliasesType aliasesModel = getModel().getRoutingAliases();
		if (aliasesModel == null) {
			return null;
		}
		
		// For "special" the result is always null, whatever the non-peripheral aliases hold, so
		// callers use the unaliased vector.
		if ("special".equals(prphInst)) {
			EList<INonPeripheralAliasType> nonPrphAliases = aliasesModel
					.getNonPeripheralAlias();
			if (nonPrphAliases == null) {
				return null;
			}
			// non-peripheral aliases are not handled
			return null;
		}
		if ("n/a".equals(prphInst)) {
			return null;
		}
		
		EList<IPeripheralAliasType> prphAliases = aliasesModel.getPeripheralAlias();
		if (prphAliases == null) {
			return null;
		}
		
		Collection<RoutingVectorAlias> result = new ArrayList<>();
		// List of pin matches which don't match to mapped signal 
		Collection<RoutingVectorAlias> notMatchingPins = null;
		
		// The id is looked up among pins first, then among pin signals. If neither knows it,
		// pinSignal stays null and every mapped target counts as matching.
		ConfiguredRoute pinSignal = null;
		if (pinSigId != null) {
			pinSignal = getPinsMap().get(pinSigId);
			if (pinSignal == null) {
				pinSignal = getPinSignalsMap().get(pinSigId);
			}
		}
		
		for (IPeripheralAliasType alias : prphAliases) {
			if (alias.matchesRoutingVector(prphInst, prphSignal, channel)) {
				// An alias that declares its own channel was already filtered by
				// matchesRoutingVector. Without one, a mapped target bound to a channel other than
				// the requested one is skipped.
				boolean aliasMapsChannel = (alias.getChannel() != null);
				
				for (IMappedPeripheral mappedTo : alias.getMappedTo()) {
					if (!aliasMapsChannel) {
						if ((mappedTo.getChannel() != null)
								&& (channel != null)
								&& !channel.equals(mappedTo.getChannel())) {
							continue;
						}
					}
					// The mapped channel overrides the requested one. For example, if channel "2"
					// is requested and the target has no channel, "2" is used; if the target has
					// "5", "5" is used.
					String mapToChannel = mappedTo.getChannel() == null ? channel
							: mappedTo.getChannel();
					if (pinSigMatchesToPrphAlias(pinSignal,
							mappedTo.getPeripheral(), mappedTo.getSignal(),
							mapToChannel)) {
						result.add(new RoutingVectorAlias(mappedTo
								.getPeripheral(), mappedTo.getSignal(),
								mapToChannel, mappedTo
										.getMappedFeatures(features)));
					} else if (result.size() == 0) {
						if (notMatchingPins == null) {
							notMatchingPins = new ArrayList<>();
						}
						notMatchingPins.add(
								new RoutingVectorAlias(mappedTo.getPeripheral(), mappedTo.getSignal(),
								mapToChannel, mappedTo.getMappedFeatures(features)));
					}
				}
			}
		}
		// When no mapped target connects to the given pin, all the non-matching targets are
		// returned instead of an empty list. Callers then still resolve through the alias rather
		// than falling back to the unaliased vector.
		if (notMatchingPins != null && result.size() == 0) {
			return notMatchingPins;
		}
		return result;
	}
	
	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypeMask, final String prphInst, final String prphSignal, final String channel, final List<String> features) {
		Collection<RoutingVectorAlias> aliases = findAliases(
				null, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getPinSigList(pinTypeMask, prphInst, prphSignal, channel, features);
		}
		
		// This is the union over all aliases. The set drops pins reachable through several
		// aliases, and the order is not kept.
		Set<IPinSignal> result = new HashSet<>();
		for (RoutingVectorAlias alias : aliases) {
			result.addAll(super.getPinSigList(pinTypeMask, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features));
		}
		return result;
	}

	@Override
	public String checkPinSigRoutingParameters(final String pinSigId, final IReqOwner ownerItem, final String prphInst,
			final String prphSignal, final String channel, final List<String> features) {
		
		Collection<RoutingVectorAlias> aliases = findAliases(
				pinSigId, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.checkPinSigRoutingParameters(pinSigId, ownerItem, prphInst, prphSignal, channel, features);
		}
		
		// Several aliases mean the vector is under-specified. The message differs depending on
		// whether a concrete pin was requested.
		if (aliases.size() > 1) {
			if (pinSigId == null) {
				return "<Automatic> value cannot be used in this property, because routing parameters (peripheral and function) are not fully specified."; //$NON-NLS-1$
			}
			return "The routing parameters are not specified correctly, " + //$NON-NLS-1$
					"there are several peripherals matching the 'alias' query."; //$NON-NLS-1$
		}
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.checkPinSigRoutingParameters(pinSigId, ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
	}

	@Override
	public boolean setPinSigRouting(final String pinSigId,
			final IReqOwner ownerItem, final String prphInst, final String prphSignal,
			 final String channel, final List<String> features, final SignalDirection dir, final int initType, final String cfgStrategy) {
		// Only for an explicitly chosen pin; automatic selection goes through
		// registerAutomaticPinSigRoutingAndDir.
		assert !ownerItem.isAutomaticValueRequested();
		
		Collection<RoutingVectorAlias> aliases = findAliases(pinSigId, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.setPinSigRouting(pinSigId, ownerItem, prphInst, prphSignal, channel, features, dir, initType, cfgStrategy);
		}

		// Ambiguous aliases route nothing and report failure.
		if (aliases.size() > 1) {
			return false;
		}
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.setPinSigRouting(pinSigId, ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features, dir, initType, cfgStrategy);
	}

	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem,
			final String prphInst, final String prphSignal, final String channel,
			final List<String> features, final SignalDirection dir, String cfgStrategy) {
		assert ownerItem.isAutomaticValueRequested();
		
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.registerAutomaticPinSigRoutingAndDir(ownerItem, prphInst, prphSignal, channel, features, dir, cfgStrategy);
		}

		// With automatic selection there is no pin to narrow the aliases, so ambiguity is only
		// logged and registration fails.
		if (aliases.size() > 1) {
			Utils_Console.logConsole_Internal("Failed to find matching " + //$NON-NLS-1$
					"aliases, more instances found " + //$NON-NLS-1$
					" for vector (" + prphInst + "," + prphSignal + "," + //$NON-NLS-1$ //$NON-NLS-2$
					channel + ") from property " + ownerItem.getItemReferenceStr()); //$NON-NLS-1$
			return false;
		}
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.registerAutomaticPinSigRoutingAndDir(ownerItem,
				alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features,
				dir, cfgStrategy);
	}

	@Override
	public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem,
			final String prphInst, final String prphSignal, final String channel, final List<String> features, final SignalDirection dir) {
		
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.isDefaultRoutedPinAutoSelected(ownerItem, prphInst, prphSignal, channel, features, dir);
		}

		// Ambiguous aliases are never reported as auto-selected.
		if (aliases.size() > 1) {
			return false;
		}
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.isDefaultRoutedPinAutoSelected(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features,
				dir);
	}
	
	
	@Override
	public SignalDirection getPinSigRoutingDirection(
			final IReqOwner ownerItem, final String prphInst,
			final String prphSignal, final String channel,
			final List<String> features) {
		
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(ownerItem, prphInst,
				prphSignal, channel, features, null);
		
		// The cache is read under its own lock so that hits don't wait for the register
		// configuration lock taken below.
		synchronized (pinSigRoutingDirectionCache) {
			if (pinSigRoutingDirectionCache.containsKey(extendedRoutingVector)) {
				return pinSigRoutingDirectionCache.get(extendedRoutingVector);
			}
		}
		
		SignalDirection result = null;
		synchronized (getRegistersConfigurations()) {
			// The direction of an already routed pin signal is preferred,
			// the aliases are resolved only when no pin signal is routed
			IPinSignal routedPinSignal = null;
			
			// Without an owner, the first routed pin signal is taken. Which one that is depends on
			// the order of the returned map.
			if (ownerItem == null) {
				Map<IPinSignal, IPeripheralConnection> pinSignals = getRoutedPinSignals(prphInst, prphSignal, channel, features);
				if (!pinSignals.isEmpty()) {
					routedPinSignal = CollectionsUtils.first(pinSignals.entrySet()).getKey();
				}
			} else 	{
				routedPinSignal = getRoutedPinSignal(ownerItem, prphInst, prphSignal, channel, features);
			}
			
			if (routedPinSignal != null) {
				// first try configured routed pin signal
				result = routedPinSignal.getPinSigRoutingDirection(ownerItem);
			} else {
				Collection<RoutingVectorAlias> aliases = findAliases(null, prphInst, prphSignal, channel, features);
				if ((aliases == null) || (aliases.size() == 0)) {
					result = super.getPinSigRoutingDirection(ownerItem, prphInst, prphSignal, channel, features);
				} else if (ownerItem == null) {
					Utils_Console.logConsole_Internal("PinsModelQueryWithAliases.getPinSigRoutingDirection(" + ownerItem + ", " + prphInst	+ ", " + prphSignal + 
							", " + channel + ", " + features +
							"): invoked without ownerItem specified, that's not supported for aliases");
					result = SignalDirection.NOT_SPECIFIED;
				} else if (aliases.size() > 1) {
					result = SignalDirection.NOT_SPECIFIED;
				} else {
					RoutingVectorAlias alias = CollectionsUtils.first(aliases);
					result = super.getPinSigRoutingDirection(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
				}
			}
			
			// Stored only if absent, because another thread may have cached a value while this one
			// computed. The first stored value wins, and a null result is cached too.
			synchronized (pinSigRoutingDirectionCache) {
				if (!pinSigRoutingDirectionCache.containsKey(extendedRoutingVector)) {
					pinSigRoutingDirectionCache.put(extendedRoutingVector, result);
				}
			}
		}
		
		return result;
	}

	@Override
	public Collection<SignalDirection> getSupportedPinSigRoutingDirections(
			final String pinSigId, final String prphInst, final String prphSignal, final String channel,
			final List<String> features) {
		Collection<RoutingVectorAlias> aliases = findAliases(
				null, prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getSupportedPinSigRoutingDirections(pinSigId, prphInst, prphSignal, channel, features);
		}

		// This is the union of directions supported by any alias target.
		Set<SignalDirection> result = new HashSet<>();
		for (RoutingVectorAlias alias : aliases) {
			result.addAll(super.getSupportedPinSigRoutingDirections(pinSigId, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features));
		}
		return result;
	}
	

	@Override
	public IPinSignal getRoutedPinSignal(final IReqOwner ownerItem, 
			final String prphInst, final String prphSignal, final String channel,
			final List<String> features) {
		
		String pinSigId = null;
		if (ownerItem != null) {
			pinSigId = ownerItem.getText();
			// An empty text or the automatic-selection marker means no specific pin, so the
			// aliases are not filtered by a pin.
			if (pinSigId.isEmpty() || pinSigId.equals(TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ)) {
				pinSigId = null;
			}
		}
		
		// If a peripheral is not specified cannot be a routed pin signal either
		if (!prphInst.isEmpty() && !prphSignal.isEmpty()) {
			Collection<RoutingVectorAlias> aliases = findAliases(
					pinSigId,
					prphInst, prphSignal, channel, features);
			if ((aliases == null) || (aliases.size() == 0)) {
				return super.getRoutedPinSignal(ownerItem, prphInst, prphSignal, channel, features);
			}
			
			IPinSignal result = null;
			for (RoutingVectorAlias alias : aliases) {
				IPinSignal result4alias = super.getRoutedPinSignal(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
				if (result4alias != null) {
					if (result == null) {
						result = result4alias;
					} else if (result4alias != result) {
						// different results for different aliases
						return null;
					}
				}
			}
			return result;
		}

		return null;
	}
	

	@Override
	public PinSigAndRoutingVector getRoutingVector(IReqOwner ownerItem, 
			final String prphInst, final String prphSignal, final String channel,
			final List<String> features) {
		Collection<RoutingVectorAlias> aliases = findAliases(
				null,
				prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
		}
		
		PinSigAndRoutingVector result = null;
		for (RoutingVectorAlias alias : aliases) {
			PinSigAndRoutingVector result4alias = super.getRoutingVector(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
			if (result4alias != null) {
				if (result == null) {
					result = result4alias;
				} else if (result4alias != result) {
					// different results for different aliases
					return null;
				}
			}
		}
		return result;
	}


	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(final String prphInst, final String prphSignal, final String channel,
			final List<String> features) {
		Collection<RoutingVectorAlias> aliases = findAliases(
				null,
				prphInst, prphSignal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getRoutedPinSignals(prphInst, prphSignal, channel, features);
		}
		
		Map<IPinSignal, IPeripheralConnection> result = new HashMap<IPinSignal, IPeripheralConnection>();
		for (RoutingVectorAlias alias : aliases) {
			Map<IPinSignal, IPeripheralConnection> map4alias = super.getRoutedPinSignals(alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
			// If two aliases route the same pin signal, the connection from the later alias
			// replaces the earlier one.
			for (Map.Entry<IPinSignal, IPeripheralConnection> entry : map4alias.entrySet()) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal,
			IReqOwner ownerItem, final String prphInst,
			final String signal, final String channel, final List<String> features,
			int initType) {
		assert pinSignal != null;
		
		Collection<RoutingVectorAlias> aliases = findAliases(
				pinSignal.getId(),
				prphInst, signal, channel, features);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getPotentialPinSigRoutingConflictType(pinSignal, ownerItem, prphInst, signal, channel, features, initType);
		}

		int result = 0;
		for (RoutingVectorAlias alias : aliases) {
			// Only aliases whose parameters pass validation (null message) contribute. Their
			// conflict flags are OR-ed, giving 0 when none is valid.
			if (super.checkPinSigRoutingParameters(pinSignal.getId(), ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features) == null) {
				result |= super.getPotentialPinSigRoutingConflictType(pinSignal, ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features, initType);
			}
		}
		return result;
	}
	
	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(
			IPinSignal pinSignal, final String prphInst, final String prphSignal,
			final String channel, final SignalDirection dir) {
		assert pinSignal != null;
		
		// Features are passed as null, so the mapped features of the alias play no part in finding
		// the init sequence.
		Collection<RoutingVectorAlias> aliases = findAliases(
				pinSignal.getId(),
				prphInst, prphSignal, channel, null);
		if ((aliases == null) || (aliases.size() == 0)) {
			return super.getPinSigRoutingInitSequence(pinSignal, prphInst, prphSignal, channel, dir);
		}

		// An ambiguous alias yields no init sequence.
		if (aliases.size() > 1) {
			return null;
		}

		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.getPinSigRoutingInitSequence(pinSignal, alias.peripheryInstance, alias.peripherySignal, alias.channel, dir);
	}
}
