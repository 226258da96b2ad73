package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Provides pin signal queries on top of a configured signal route.
 * 
 */
public class SignalRouteQuery implements IPinSignal {
	/** The associated Signal route linked with the peripheral ref group in the model */
	private ConfiguredSignalRoute signalRoute;

	protected final RegisterConfigurations registerConfigurations;

	/**
	 * Leaves signalRoute null; equals and hashCode accept that state.
	 */
	protected SignalRouteQuery(PinsModelQuery model) {
		this.registerConfigurations = model.getRegistersConfigurations();
	}

	/**
	 * Creates a query for the given signal route
	 * 
	 * @param signalRoute
	 *            the configured signal route
	 * @param model
	 *            the pins model
	 */
	public SignalRouteQuery(ConfiguredSignalRoute signalRoute, PinsModelQuery model) {
		this(model);
		this.signalRoute = signalRoute;
	}

	protected ConfiguredRoute getConfigurableRoute() {
		return this.signalRoute;
	}

	/*
	 * IPinSignal interface
	 */

	@Override
	public String getId() {
		return UtilsText.safeString(signalRoute.getModelSignalRoute().getId());
	}

	/**
	 * Gets the name of this group.
	 * 
	 * @return the name, never null
	 */
	@Override
	public String getName() {
		return UtilsText.safeString(this.signalRoute.getModelSignalRoute().getName());
	}

	@Override
	public String getDescription() {
		return this.signalRoute.getModelSignalRoute().getDescription();
	}

	/**
	 * @return the pin signal info
	 */
	@Override
	public Collection<IPinSignal.IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo() {
		// Every route query holds the monitor of the shared registerConfigurations object, so
		// queries of all routes that share it run one at a time.
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getPeripheralsRoutingInfo();
		}
	}

	/**
	 * Obtain the routing info of the pin signal attached to the peripheral instances for each of the pins signals of this group.
	 * 
	 * @param peripheralType
	 *            filter only for given periph type
	 * 
	 * @return the routing info of the pin signal attached to the peripheral instances for each of the pins signals of this group.
	 */
	@Override
	public Collection<IPinSignal.IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo(
			@NonNull String peripheralType) {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getPeripheralsRoutingInfo(peripheralType);
		}
	}

	/**
	 * Retrieves the peripheral types this signal can be routed to
	 * 
	 * @return the routable peripheral types
	 */
	@Override
	@Nullable
	public Collection<String> getRoutablePeriperalTypes() {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getRoutablePeriperalTypes();
		}
	}

	/**
	 * Retrieves the designated routing (routing vector) for this pin signal.
	 * 
	 * @return the default routing vector
	 */
	@Override
	public IRoutingVector getDefaultPinSigRoutingVector() {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getDefaultPeripheralRoutingVector();
		}
	}

	/**
	 * Retrieves the actual routing info currently associated with the pins of this folder.
	 * 
	 * @return the connected routing info
	 */
	@Override
	public IPinSignal.IPinSigPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo() {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getConnectedPeripheralsRoutingInfo();
		}
	}

	/**
	 * Retrieves the routing info corresponding to the peripherals prevalent in the designated routing (routing vector) for this signal.
	 * 
	 * @return the default routing info
	 */
	@Override
	public IPinSignal.IPinSigPeripheralSignalWithSelectedDirection[] getDefaultPinSigRoutingInfo() {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getDefaultPeripheralsRoutingInfo();
		}
	}

	/**
	 * Get the routing info of a pin signal group
	 * 
	 * @param ownerItem
	 *            -the filter
	 * @return the {@link IPinSigPeripheralSignalWithSelectedDirection} object encapsulating peripheral selected name,instance and signal
	 */
	@Override
	public IPinSignal.IPinSigPeripheralSignalWithSelectedDirection getAssignedPinSigRoutingInfo(
			IReqOwner ownerItem) {
		synchronized (registerConfigurations) {
			return getConfigurableRoute().getConnectedPeripheralRoutingInfo(ownerItem);
		}
	}

	/**
	 * Get the routing info of a pin signal group
	 * 
	 * @param component
	 *            -filter for the IComponent ref
	 * @return the {@link IPinSigPeripheralSignalWithSelectedDirection} object encapsulating peripheral selected name,instance and signal
	 */
	@Override
	@Nullable
	public Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSelectedDirection> getAssignedPinSigRoutingInfo(
			@NonNull IComponent component) {
		Collection<IPinSigPeripheralSignalWithSelectedDirection> ret;
		// Only the lookup runs under the lock; the result is returned after it is released.
		synchronized (registerConfigurations) {
			ret = getConfigurableRoute().getConnectedPeripheralRoutingInfo(component);
		}
		return ret;
	}

	@Override
	public RGB[] getPinSigRoutingColors() {
		// No routing colors are provided; callers get null.
		return null;
	}

	/**
	 * If this is configured for static non-peripheral I/O function route, obtain the id of the function
	 * 
	 * @return null if not that type of route.
	 */
	@Override
	public String getNonPeripheralFunctionId() {
		// Returns the id of the first connection in iteration order that has a non-peripheral
		// function reference. Unlike the other queries, this runs without the lock.
		for (IPeripheralConnection pc : getConfigurableRoute().getAllPeripheralConnections()) {
			INonPeripheralPinFunctionRefType npref = pc.getNonPeripheralPinFunctionRef();
			if (npref != null) {
				return npref.getId();
			}
		}
		return null;
	}

	@Override
	public List<IReqOwner> getAllPinSigOwners() {
		Collection<IReqOwner> owners;
		synchronized (registerConfigurations) {
			// The owners are copied into a new list outside the lock, so callers get a list of
			// their own.
			owners = getConfigurableRoute().getPinConnectionsOwners();
		}
		List<IReqOwner> connectionsOwners = new ArrayList<IReqOwner>();
		for (IReqOwner owner : owners) {
			// Null and AUTO_OWNER entries are dropped with a warning on stderr. AUTO_OWNER is
			// matched by identity.
			if ((null != owner) && (IConfig.AUTO_OWNER != owner)) {
				connectionsOwners.add(owner);
			} else {
				String ownerName = (null != owner) ? owner.toString() : ""; //$NON-NLS-1$
				System.err.println("Warning: " + ownerName + " was set as owner property but it is not a IOwner"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return connectionsOwners;
	}

	/**
	 * Get the pin signal in conflict
	 * 
	 * @param ownerItem
	 *            -filter for owner
	 * @return bitset describing the conflict encountered
	 */
	@Override
	public int getPinSigConflictType(IReqOwner ownerItem) {
		// A ModelException gives 0, the same value as no conflict.
		try {
			synchronized (registerConfigurations) {
				Set<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);
				return getErrorCode(conflicts, ownerItem);
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return 0;
	}

	protected int getErrorCode(Collection<IConflict> conflicts, @NonNull IReqOwner owner) {
		int ret = 0;
		// Null or empty input gives 0.
		if ((conflicts == null) || conflicts.isEmpty()) {
			return ret;
		}
		for (IConflict conflict : conflicts) {
			int errorCode = conflict.getErrorCode(owner);
			// The codes of all conflicts are ORed together, e.g. 0x08 and 0x10 give 0x18.
			ret |= errorCode;
		}
		return ret;
	}

	/**
	 * Get the error message related to a pin signal conflict
	 * 
	 * @param ownerItem
	 *            -filter for owner
	 * @return the error message for the conflict, null if no message exist
	 */
	@Override
	public String getPinSigConflictMessage(IReqOwner ownerItem) {

		/*
		 * Collect the messages of all the conflicts of the owner, without duplicates.
		 */

		try {
			synchronized (registerConfigurations) {
				StringBuilder messages = new StringBuilder();
				List<String> sortedMessages = new ArrayList<String>();

				Collection<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);
				boolean isDynamicConflictIgnored = ownerItem.isPinRoutingDynamicConflictIgnored();

				// Check if there is any conflict. If yes, then add its message to the messages.
				if ((conflicts != null) && !conflicts.isEmpty()) {

					boolean registerConflictPresent = false;
					List<IConflict> filteredConflicts = new ArrayList<IConflict>();
					List<IConflict> nonRegisterFilteredConflicts = new ArrayList<IConflict>();

					// Keep only conflicts with an error code, register conflicts first
					for (IConflict conflict : conflicts) {
						int errorCode = conflict.getErrorCode(ownerItem);
						if (errorCode == 0) {
							continue;
						}

						// Ignore all dynamic conflict problems as requested (use the other path to really display them
						// in UI context problem markers):
						boolean isOnlyDynamicError = (errorCode & ~8) == 0;
						if (isOnlyDynamicError && isDynamicConflictIgnored) {
							continue;
						}

						boolean isRegisterConflict = (conflict instanceof RegisterConflict);
						if (isRegisterConflict) {
							registerConflictPresent = true;
							filteredConflicts.add(conflict);
						} else {
							// Tweak: show first message other than register conflicts (and message problems)
							if (!(conflict instanceof FunctionsMessage)) {
								nonRegisterFilteredConflicts.add(0, conflict);
							}

							// Tweak: add message problems at the end
							if (conflict instanceof FunctionsMessage) {
								nonRegisterFilteredConflicts.add(conflict);
							}
						}
					}
					// Register conflicts keep their encounter order and always come before all
					// other conflicts in the output.
					filteredConflicts.addAll(nonRegisterFilteredConflicts);

					for (IConflict conflict : filteredConflicts) {
						StringBuilder message = new StringBuilder();

						// Exclusivity conflicts are dropped only when at least one register
						// conflict passed the filter above.
						if (registerConflictPresent && (conflict instanceof ExclusivityConflict)) {
							// Register conflicts take precedence over exclusivity conflicts
							continue; // skip exclusivity conflict
						}

						// Tweak: Add error and warning messages of message constraints
						boolean isRegisterConflict = (conflict instanceof RegisterConflict);

						if (!isRegisterConflict) {
							int counter = 0;
							for (String error : conflict.getErrors()) {
								assert error != null;
								// One counter spans errors, warnings and infos, so "; " goes
								// between every pair of items of one conflict.
								if (counter++ > 0) {
									message.append("; "); //$NON-NLS-1$
								}
								message.append(error);
							}
							for (String warning : conflict.getWarnings()) {
								assert warning != null;
								if (counter++ > 0) {
									message.append("; "); //$NON-NLS-1$
									// TODO: MESSAGE: Remove usage of removeBeginning()
									warning = UtilsText.removeBeginning(warning, "Message constraint: ");//$NON-NLS-1$
								}
								message.append(warning);
							}
							if (conflict instanceof FunctionsMessage) {
								for (@NonNull
								String info : ((FunctionsMessage) conflict).getInfos()) {
									if (counter++ > 0) {
										message.append("; "); //$NON-NLS-1$

										// TODO: MESSAGE: Remove usage of removeBeginning()
										info = UtilsText.removeBeginning(info, "Message constraint: ");//$NON-NLS-1$
									}
									message.append(info);
								}
							}
						} else {
							RegisterConflict regConflict = (RegisterConflict) conflict;
							message.append(regConflict.getErrorMessage(ownerItem));
							// The trailing space is harmless because the text is split on
							// whitespace before comparison.
							message.append(" "); //$NON-NLS-1$
						}

						if (message.length() > 0) {
							// Remove duplicates
							String[] splitMessage = message.toString().split("\\s"); //$NON-NLS-1$

							Arrays.sort(splitMessage);
							String sortedMessage = Arrays.toString(splitMessage);

							if (!sortedMessages.contains(sortedMessage)) {
								sortedMessages.add(sortedMessage);
								if (messages.length() > 0) {
									messages.append("\n"); //$NON-NLS-1$
								}

								messages.append(message);
							}
						}
					}

					// Null rather than an empty string when every conflict was filtered out or
					// produced no text.
					return (messages.length() > 0) ? messages.toString() : null;
				}
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		// Reached on a ModelException or when the owner has no conflicts.
		return null;
	}

	/**
	 * Checks potential conflicts for a pin function and its {@code IReqOwner} ownerItem. This method checks for conflicts that may happen once prphInst/signal/channel are selected, but before
	 * the configuration is actually set.
	 * 
	 * @param ownerItem
	 *            The requirements owner. This can be a IComponent (or child) or a IBoardRequirements (or child).
	 * @param prphInst
	 *            The peripheral instance associated with the current signal. Null is accepted to remove any currently set peripheral instance.
	 * @param signal
	 *            The peripheral signal currently set (should be not null). It can be the name of a requirement signal group, unless IBoardRequirements are used as owner.
	 * @param channel
	 *            The channel string currently set. Can be null (or any empty string) to keep the current one when selecting a new prphInst. If using null, there should be only one channel linked to this
	 *            connection.
	 * @param filteringFeatures
	 *            the features used to filter peripheral connection or null if not relevant
	 * @param currentInitType
	 *            the current init type to use in the "potential" context to detect errors, based on the from {@link IRoutingVector}.DefaultValue_*
	 * @return the code representing the conflict
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(@NonNull IReqOwner ownerItem, @Nullable String prphInst,
			@NonNull String signal, @Nullable String channel, @Nullable List<String> filteringFeatures,
			int currentInitType) {
		try {
			synchronized (registerConfigurations) {
				int ret = 0;

				RegistersSettings regSettings = null;
				IPeripheralConnection periphConnection = null;
				// "special" selects the non-peripheral (manual) routing and "n/a" the unrouted
				// connection; any other value is a peripheral instance name.
				if ("special".equals(prphInst)) { //$NON-NLS-1$
					regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(ownerItem,
							signal, null);
					periphConnection = getConfigurableRoute()
							.getPossiblePeripheralConnectionForNonPeriphFunction(signal);
				} else if ("n/a".equals(prphInst)) { //$NON-NLS-1$
					regSettings = getConfigurableRoute().getRegistersForConnectionToUnrouted(signal);
					periphConnection = getConfigurableRoute()
							.getPossiblePeripheralConnectionForUnroutedPinFunction(signal);
				} else {
					regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(ownerItem,
							prphInst, signal, channel, null);
					periphConnection = getConfigurableRoute().getPossiblePeripheralConnection(prphInst, signal,
							channel, filteringFeatures);
				}

				assert regSettings != null;
				if (periphConnection == null) {
					// No connection matches the requested instance, signal, channel or features,
					// so 128 is returned without any register validation.
					return 128;
				}

				Collection<RegisterConflict> RegisterConflicts;
				// Mode-specific connections are checked against the settings required for them;
				// other connections are checked for conflicts of this owner with that connection.
				if (ConfiguredRoute.hasModeSpecificConfiguration(periphConnection)) {
					assert regSettings != null;
					RegisterConflicts = registerConfigurations.validateAgainstRequiredRegistersSettings(regSettings);
				} else {
					RegisterConflicts = registerConfigurations.validateRegistersForPotentialConflicts(ownerItem,
							periphConnection);
				}

				// Skip conflicts on the same owner, stop at the first error
				for (RegisterConflict conflict : RegisterConflicts) {
					Collection<IReqOwner> conflictOwners = conflict.getOwners();

					// Conflicts with no owners, or owned by ownerItem itself, do not count against
					// a potential assignment.
					if (!conflictOwners.isEmpty() && !conflictOwners.contains(ownerItem)) {
						ret |= conflict.getPotentialErrorCode(ownerItem, periphConnection, currentInitType);
						// Stops at the first potential code with any bit in 0xf0 set. For example,
						// 0x08 keeps the loop going and 0x18 ends it; lower bits from earlier
						// conflicts stay ORed in.
						if ((ret & 0xf0) != 0) {
							break;
						}
					}
				}

				return ret;
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			return 0;
		}
	}

	/**
	 * Obtain the safe combined routing init sequence for the signal routing
	 * 
	 * @param ownerItem
	 *            {@link IReqOwner}
	 * @return the sequence of routing sequence, null if an error occurs
	 */
	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IReqOwner ownerItem) {

		// A null owner gives null without taking the lock.
		if (ownerItem == null) {
			return null;
		}

		try {
			synchronized (registerConfigurations) {
				// Only PinsModelException is caught here; any resulting sequence is combined with
				// the shared non-null configuration sequence.
				RegistersSettings regSettings = getConfigurableRoute().getRegistersForConnectionsByOwner(ownerItem);
				IRegisterConfigSequence sequence = new RegisterConfigSequence(regSettings.getAssignments(),
						registerConfigurations.getNonNullConfigurationSequence());
				return sequence;
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * This method returns an ordered collection of RegisterConfigs to apply for a prposive peripheral routing assignment, using the supplied signal group routing configuration.
	 * 
	 * @param prphInst
	 *            the requested peripheral instance. Pass "special" to reference the static non pin routing assignment mode (Manual Routing), or "n/a" for an unrouted
	 *            connection.
	 * @param prphSignal
	 *            the requested signal of the peripheral interface
	 * @param channel
	 *            the peripheral instance channel name to filter on, or null for default
	 * @param dir
	 *            the connection direction filter
	 * @return the initialization sequence on the model side. Return null if an internal error occurs.
	 */
	public IRegisterConfigSequence getPinSigRoutingInitSequence(String prphInst, String prphSignal, String channel,
			@Nullable SignalDirection dir) {
		// Both the instance and the signal are required. The channel may be null, and a null
		// direction means no direction filter.
		assert (prphInst != null) && (prphSignal != null);

		Direction direction = null;
		if (dir != null) {
			direction = PinsModelQuery.convertToolToModelDirection(dir);
		}

		try {
			synchronized (registerConfigurations) {
				RegistersSettings regSettings;

				if (prphInst.equals("special")) { //$NON-NLS-1$
					// There is no owner in this form, so null is passed as the owner to every
					// register lookup.
					regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(null, prphSignal,
							direction);
				} else if (prphInst.equals("n/a")) { //$NON-NLS-1$
					regSettings = getConfigurableRoute().getRegistersForConnectionToUnrouted(prphSignal);
				} else {
					// Note that channel can be null
					regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(null, prphInst,
							prphSignal, channel, direction);
				}
				IRegisterConfigSequence sequence = new RegisterConfigSequence(regSettings.getAssignments(),
						registerConfigurations.getNonNullConfigurationSequence());
				return sequence;
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * Obtain the global direction of this pin signal group
	 * 
	 * @param forOwnerItem
	 *            the optional owner the direction is computed for to retrieve the direction
	 * @return the Direction from model
	 */
	@Override
	public SignalDirection getPinSigRoutingDirection(IReqOwner forOwnerItem) {

		synchronized (registerConfigurations) {
			ConfiguredRoute group = getConfigurableRoute();

			// filter conflict for the owner only (or all if no owner)
			Set<IConflict> ownerConflicts = new HashSet<>();
			for (IConflict conflict : group.getAllConflicts()) {
				// With an owner, only conflicts that have a bit in 0xf0 for that owner are kept;
				// without an owner, every conflict is kept. Any kept conflict leaves the direction
				// NOT_SPECIFIED.
				if ((forOwnerItem != null) && ((conflict.getErrorCode(forOwnerItem) & 0xf0) == 0)) {
					continue;
				}
				ownerConflicts.add(conflict);
			}

			// Direction is only determined when there is no error conflict
			if (ownerConflicts.isEmpty()) {

				Set<RouteConfig> connectingRoutes = group.getAllConnectingRoutes(false);
				Set<Direction> dirs = new HashSet<>();
				Set<Direction> ownersDirs = new HashSet<>();

				// look for matching comp
				IComponent ownerComp = (forOwnerItem != null) ? forOwnerItem.getComponent() : null;

				// Loop on all possible connections of this pin signal group.
				for (RouteConfig routeCfg : connectingRoutes) {

					// AUTO_OWNER is treated as no owner, both for the component comparison and for
					// the register-based direction lookup.
					IReqOwner cnxOwner = (routeCfg.getOwner() != IConfig.AUTO_OWNER) ? routeCfg.getOwner() : null;
					IComponent rcOwnerComp = (cnxOwner != null) ? cnxOwner.getComponent() : null;

					// compare components, we skip if not the owner one and not a static route
					boolean compDifferent = (ownerComp != null) && (rcOwnerComp != null)
							&& !ownerComp.equals(rcOwnerComp);
					// Routes of another component are skipped unless their init type is 0. Routes
					// whose owner has no component are never skipped.
					boolean staticRoute = routeCfg.getInitType() == 0;
					if (compDifferent && !staticRoute) {
						continue;
					}

					// Takes into account the possibility to find the direction in the config data
					Direction d;
					try {
						d = routeCfg.getConfiguredRouteDirection();
					} catch (PinsModelException e) {
						d = null;
					}
					// Direction comes from the configuration first. Registers are used only when
					// it is missing, UNSPECIFIED or cannot be read.
					if ((d == null) || Direction.UNSPECIFIED.equals(d)) {
						// fall back to the direction set by the registers
						d = routeCfg.getPeripheralConnection().fetchDirectionFromRegisters(cnxOwner);
					}
					if ((d != null) && !Direction.UNSPECIFIED.equals(d)) {
						dirs.add(d);
						// A direction counts for the owner when the route is owned by it, or when
						// the route has an automatic or null owner and its connection lists the
						// owner among its automatic requirements.
						if ((forOwnerItem != null)
								&& (forOwnerItem.equals(routeCfg.getOwner())
										|| (((IConfig.AUTO_OWNER.equals(routeCfg.getOwner())) || (routeCfg.getOwner() == null))
								&& routeCfg.getPeripheralConnection().getAutomaticRequirements()
										.contains(forOwnerItem)))) {
							ownersDirs.add(d);
						}
					}
				}

				// Single add so one predominant
				if (!ownersDirs.isEmpty()) {
					if (ownersDirs.size() == 1) {
						return PinsModelQuery.convertModelToToolDirection(CollectionsUtils.first(ownersDirs));
					} else {
						return SignalDirection.NOT_SPECIFIED;
					}
				} else if (dirs.size() == 1) {
					return PinsModelQuery.convertModelToToolDirection(CollectionsUtils.first(dirs));
				}
			}
		}

		return SignalDirection.NOT_SPECIFIED;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on signalRoute, matching equals, which compares signalRoute by
		// identity.
		result = prime * result + ((this.signalRoute == null) ? 0 : this.signalRoute.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SignalRouteQuery)) {
			return false;
		}
		SignalRouteQuery other = (SignalRouteQuery) obj;
		if (this.signalRoute == null) {
			if (other.signalRoute != null) {
				return false;
			}
		} else if (this.signalRoute != other.signalRoute) {
			return false;
		}
		return true;
	}

}
