/*
 * Checks whether a message constraint applies to the routes connected to a configured pin or
 * route, and records the owners that trigger it. check() keeps only routes with a real owner and
 * matches each route's peripheral connection against the routed-function selectors, minus any
 * except selectors. When routing matched, or when there are no routing selectors, it also collects
 * owners of matching functional properties on a pin. The owners go into a shared set, and isFixed
 * turns false when addOwners reports an addition. getOwners and getErrorCode report nothing while
 * isFixed is true, so they reflect the configuration only after check() has run.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

@NonNullByDefault
abstract public class AMessageConstraint extends AbstractConflict implements IMessageConstraint {
	/**
	 * Whose connecting routes are examined; property owners are gathered only when this is a
	 * ConfiguredPin.
	 */
	protected ConfiguredRoute configuredRoute;
	/**
	 * The constructor asserts that at least one of this and functionalProperties is non-null, but
	 * only when assertions are enabled.
	 */
	protected @Nullable IRoutedFunctionsType routedFunctions = null;
	protected @Nullable IFunctionalPropertiesType functionalProperties = null;
	/**
	 * Owners found by the last check(); the set is cleared at the start of each call, so results
	 * never carry over.
	 */
	protected Collection<IReqOwner> owners = new HashSet<>();
	/**
	 * True means the last check collected no owner; it starts true so queries made before any
	 * check report nothing.
	 */
	protected boolean isFixed = true;

	public AMessageConstraint(ConfiguredRoute configRoute, @Nullable IRoutedFunctionsType routedFunctions, @Nullable IFunctionalPropertiesType functionalProperties)
	{
		assert routedFunctions != null || functionalProperties != null;
		this.configuredRoute = configRoute;
		this.routedFunctions = routedFunctions;
		this.functionalProperties = functionalProperties;
	}

	@Override
	public boolean check() {
		// Reset first, because check() may be called repeatedly on the same instance.
		isFixed = true;
		owners.clear();
		List<IReqOwner> routingOwners = new ArrayList<>();
		List<IReqOwner> propertyOwners = new ArrayList<>();
		IRoutedFunctionsType routedFunctionsLoc = this.routedFunctions;

		// Already excludes null routes, ownerless routes and routes owned by IConfig.AUTO_OWNER.
		ArrayList<RouteConfig> routes = getRoutes();
		Set<RoutingVector> routingVectors = new HashSet<>();

		if(routedFunctionsLoc != null)
		{
			for (RouteConfig route : routes)
			{
				// Routes owned by a de-init component never count toward the constraint.
				if(isInDeInitComponent(route.getOwner()))
				{
					continue;
				}

				IPeripheralConnection peripheralConnection = route.getPeripheralConnection();

				// True if any one selector kind matches, including the case where only modes or
				// nothing is given.
				boolean connectionMatches = connectionMatches(peripheralConnection,
						routedFunctionsLoc.getPeripheralSignalRef(),
						routedFunctionsLoc.getUnroutedPinFunctionRef(),
						routedFunctionsLoc.getAllPeripheralSignalRefs(),
						routedFunctionsLoc.getPeripheralTypeSignalRef(),
						routedFunctionsLoc.getAllPeripheralTypeSignalRefs(),
						routedFunctionsLoc.getSignalModeRefs());

				IAllFunctionRefsType allFunctionRefs = routedFunctionsLoc.getAllFunctionRefs();
				IExceptType except = allFunctionRefs != null ? allFunctionRefs.getExcept() : null;

				// The except selectors subtract: a connection they match is dropped even though
				// the positive selectors matched it. Only the except under allFunctionRefs is
				// consulted.
				connectionMatches = connectionMatches &&
						( except == null
									|| !connectionMatches(peripheralConnection,
									except.getPeripheralSignalRef(),
									except.getUnroutedPinFunctionRef(),
									except.getAllPeripheralSignalRefs(),
									except.getPeripheralTypeSignalRef(),
									except.getAllPeripheralTypeSignalRefs(),
									except.getSignalModeRefs() ));

				if(connectionMatches)
				{
					IReqOwner owner = route.getOwner();
					if (owner != null)
					{
						routingOwners.add(owner);
						// Records the vector of each matched route so that property owners are
						// looked up only on matched routes.
						RoutingVector value = peripheralConnection.getRoutingVector();
						routingVectors.add(value);
					}
				}
			}
		}
		// 1) If there are no routing owners,
		// the property owner is also not relevant (for constraints with Routing and Function properties)
		// 2) If there is no routedFunctionsLoc, you should still get owners
		if(routedFunctionsLoc == null || !routingOwners.isEmpty())
		{
			if(routedFunctionsLoc == null)
			{
				// With no routing selectors, every kept route's vector limits the property lookup;
				// null vectors are not added.
				for (RouteConfig route : routes)
				{
					// collect the routing vectors of all routes
					CollectionsUtils.addIfNonNull(route.getPeripheralConnection().getRoutingVector(), routingVectors);
				}
			}

			IFunctionalPropertiesType functionalPropertiesLoc = this.functionalProperties;
			if(functionalPropertiesLoc != null)
			{
				// Any other kind of configured route yields no property owners.
				if (configuredRoute instanceof ConfiguredPin)
				{
					ConfiguredPin configuredPin = (ConfiguredPin) configuredRoute;
					for (IFunctionalPropertyType property : functionalPropertiesLoc.getFunctionalProperty())
					{
						propertyOwners.addAll(configuredPin.getPropertyOwners(property.getId(), property.getState(), routingVectors));
					}
					if(routedFunctionsLoc != null)
					{
						// Only when both routing and properties are specified must the two owner
						// groups be related to each other.
						filterOnwersInSameComponent(routingOwners, propertyOwners);
					}
				}
			}
		}

		if (addOwners(routingOwners, propertyOwners))
		{
			isFixed = false;
		}

		return isFixed;
	}

	/**
	 * Prunes list1 to owners related to some owner in list2, then prunes list2 against the already
	 * pruned list1, so the order of the two passes matters. Example: routing [A, B] and property
	 * [C], where only A is related to C, leaves [A] and [C]. If no pair is related, both lists end
	 * up empty.
	 */
	protected void filterOnwersInSameComponent(List<IReqOwner> list1, List<IReqOwner> list2)
	{
		list1.removeIf(o1 -> {
			for(IReqOwner o2 : list2)
			{
				if(o1.isOwnerRelated(o2))
				{
					return false;
				}
			}
			return true;
		});
		list2.removeIf(o2 -> {
			for(IReqOwner o1 : list1)
			{
				if(o2.isOwnerRelated(o1))
				{
					return false;
				}
			}
			return true;
		});
	}
	
	/**
	 * Expects a non-null owner; an owner without a component counts as not de-init.
	 */
	protected boolean isInDeInitComponent(IReqOwner owner) {
	    IComponent component = owner.getComponent();
	    if (component != null) {
	            return component.isDeInitComponent();
	        }
	    return false;
	}

	/* can be overridden */
	protected boolean addOwners(Collection<IReqOwner> routingOwners, Collection<IReqOwner> propertyOwners) {
	    boolean routingOwnersAdded = owners.addAll(routingOwners.stream()
	        .filter(owner -> !isInDeInitComponent(owner))
	        .collect(Collectors.toList()));
	    boolean propertyOwnersAdded = owners.addAll(propertyOwners.stream()
	        .filter(owner -> !isInDeInitComponent(owner))
	        .collect(Collectors.toList()));
	
	    if (!routingOwnersAdded && !propertyOwnersAdded) {
	        return false;
	    }
	    return true;
	}
	

	@Override
	public boolean isFixed() {
		return isFixed;
	}

	@Override
	public String[] getErrors() {
		return getConflictMessages(MessageLevel.ERROR);
	}

	@Override
	public String[] getWarnings() {
		return getConflictMessages(MessageLevel.WARNING);
	}

	@Override
	public String[] getInfos() {
		return getConflictMessages(MessageLevel.INFO);
	}

	/**
	 * Supplies the constraint's message texts for one level; getErrors, getWarnings and getInfos
	 * delegate here.
	 */
	abstract public String[] getConflictMessages(MessageLevel level);

	@Override
	public Collection<IReqOwner> getOwners() throws PinsModelException {
		// Returns the live internal set, not a copy, when the constraint fired.
		if(isFixed)
		{
			return CollectionsUtils.emptyList();
		}
		else
		{
			return owners;
		}
	}

	@Override
	public int getErrorCode(@NonNull final IReqOwner owner) {
		// Gives 0 for an owner that is not part of the result, and otherwise maps the subclass
		// severity: INFO 1, WARNING 2, ERROR 128.
		if(isFixed || !owners.contains(owner))
		{
			return 0;
		}
		else
		{
			return convertLevelToErrorCode(getErrorCode());
		}
	}

	abstract protected MessageLevel getErrorCode();

	/**
	 * Tries five selector kinds in order and returns at the first match. Signal-based selectors
	 * also require the connection's directions and modes to match, while unrouted pin function
	 * refs only compare the signal. Null lists and null entries are skipped.
	 */
	private static boolean connectionMatches(IPeripheralConnection peripheralConnection,
			@Nullable EList<@Nullable IPeripheralSignalRefType> peripheralSignalRef,
			@Nullable EList<@Nullable IUnroutedPinFunctionRef> unroutedPinFunctionRef,
			@Nullable EList<@Nullable IAllPeripheralSignalRefsType> allPeripheralSignalRefs,
			@Nullable EList<@Nullable IPeripheralTypeSignalRefType> peripheralTypeSignalRef,
			@Nullable EList<@Nullable IAllPeripheralTypeSignalRefsType> allPeripheralTypeSignalRefs,
			@Nullable List<@Nullable ISignalModeRefsType> signalModeRefs) {
		// Modes come from all signal mode refs together and apply to every signal-based selector
		// below.
		Set<Mode> reqModes = MessageConstraintsHelper.getAllModes(signalModeRefs);

		// annotation @NonNullByDefault does not catch nullified List of @Nullable objects
		if (peripheralSignalRef != null) {
			for (IPeripheralSignalRefType prphSignalRef : peripheralSignalRef) {
				if (prphSignalRef != null) {
					List<Direction> reqDirs = prphSignalRef.getDirections();
					// Compares against the connection's peripheral signal ref, while the later
					// kinds compare against its routing vector.
					if(prphSignalRef.isSamePeripheralSignal(peripheralConnection.getPeripheralSignalRef()))
					{
						if( MessageConstraintsHelper.directionsMatch(peripheralConnection, reqDirs))
						{
							if( MessageConstraintsHelper.modesMatch(peripheralConnection, reqModes))
							{
								return true;
							}
						}
					}
				}
			}
		}
		if(unroutedPinFunctionRef != null)
		{
			for (IUnroutedPinFunctionRef unroutedFuncRef : unroutedPinFunctionRef)
			{
				if(unroutedFuncRef!=null && unroutedFuncRef.isSamePeripheralSignal(peripheralConnection.getUnroutedPinFunctionRef()))
				{
					return true;
				}
			}
		}
		if(allPeripheralSignalRefs != null)
		{
			for (IAllPeripheralSignalRefsType allPrphSignalRef : allPeripheralSignalRefs) {
				if (allPrphSignalRef != null) {
					List<Direction> reqDirs = allPrphSignalRef.getDirections();
					if(allPrphSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector()))
					{
						if( MessageConstraintsHelper.directionsMatch(peripheralConnection, reqDirs))
						{
							if( MessageConstraintsHelper.modesMatch(peripheralConnection, reqModes))
							{
								return true;
							}
						}
					}
				}
			}
		}
		if(peripheralTypeSignalRef != null)
		{
			for (IPeripheralTypeSignalRefType prphTypeSignalRef : peripheralTypeSignalRef) {
				if (prphTypeSignalRef != null) {
					List<Direction> reqDirs = prphTypeSignalRef.getDirections();
					if(prphTypeSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector()))
					{
						if( MessageConstraintsHelper.directionsMatch(peripheralConnection, reqDirs))
						{
							if( MessageConstraintsHelper.modesMatch(peripheralConnection, reqModes))
							{
								return true;
							}
						}
					}
				}
			}
		}
		if(allPeripheralTypeSignalRefs != null)
		{
			for (IAllPeripheralTypeSignalRefsType allPrphTypeSignalRef : allPeripheralTypeSignalRefs) {
				if (allPrphTypeSignalRef != null) {
					List<Direction> reqDirs = allPrphTypeSignalRef.getDirections();
					if(allPrphTypeSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector()))
					{
						if( MessageConstraintsHelper.directionsMatch(peripheralConnection, reqDirs))
						{
							if( MessageConstraintsHelper.modesMatch(peripheralConnection, reqModes))
							{
								return true;
							}
						}
					}
				}
			}
		}

		// When all five selector lists are null or empty, modes alone decide. If any list is
		// non-empty but nothing matched, the result is false whatever the modes are.
		if(CollectionsUtils.isNullOrEmpty(peripheralSignalRef) &&
				CollectionsUtils.isNullOrEmpty(unroutedPinFunctionRef) &&
				CollectionsUtils.isNullOrEmpty(allPeripheralSignalRefs) &&
				CollectionsUtils.isNullOrEmpty(peripheralTypeSignalRef) &&
				CollectionsUtils.isNullOrEmpty(allPeripheralTypeSignalRefs))
		{
			// only signal mode or nothing was specified
			// either case, check for modes
			if( MessageConstraintsHelper.modesMatch(peripheralConnection, reqModes))
			{
				return true;
			}
		}

		return false;
	}

	private ArrayList<RouteConfig> getRoutes() {
		ArrayList<RouteConfig> routes = new ArrayList<>();
		Set<@Nullable RouteConfig> connectingRoutes = configuredRoute.getAllConnectingRoutes(false);
		// skip routes without an owner or owned by the automatic owner
		for (RouteConfig route : connectingRoutes)
		{
			if (route != null && route.getOwner() != null && route.getOwner() != IConfig.AUTO_OWNER)
				routes.add(route);
		}
		return routes;
	}
	
	/**
	 * Any level other than INFO, WARNING or ERROR, including null, falls back to 1.
	 */
	private static int convertLevelToErrorCode (MessageLevel level) {
    	if (MessageLevel.INFO.equals(level)) {
    		return 1;
    	} else if (MessageLevel.WARNING.equals(level)) {
    		return 2;
    	} else if (MessageLevel.ERROR.equals(level)) {
    		return 128;
    	}
    	return 1;
    }
}
