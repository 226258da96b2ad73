package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * "Routing message" constraint.
 */
@NonNullByDefault
public class RoutingMessageConstraint extends AMessageConstraint {

	/**
	 * Routed functions are required here, since getRoutedFunctions depends on them; functional
	 * properties may be null.
	 */
	public RoutingMessageConstraint(ConfiguredRoute configRoute, IRoutedFunctionsType routedFunctions,
			@Nullable IFunctionalPropertiesType functionalProperties) {
		super(configRoute, routedFunctions, functionalProperties);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NonNull String @NonNull [] getConflictMessages(@NonNull MessageLevel level) {
		IRoutedFunctionsType routedFunctionsLoc = getRoutedFunctions();
		// Only messages at the route's own level are reported; other levels get an empty array,
		// never null.
		if (!routedFunctionsLoc.getLevel().equals(level)) {
			return new String[0];
		}

		String result;
		// isLog chooses the prefix, and a null message leaves the prefix alone.
		if (routedFunctionsLoc.isLog()) {
			result = "Problematic message constraint: "; //$NON-NLS-1$
		} else {
			result = "Message constraint: "; //$NON-NLS-1$
		}
		String message = routedFunctionsLoc.getMessage();
		if (message != null) {
			result += message;
		}
		return new String[] { result };
	}

	/**
	 * {@inheritDoc} For routing constraint, use directly the generic method with
	 * parent class
	 */
	@Override
	protected boolean addOwners(Collection<IReqOwner> routingOwners, Collection<IReqOwner> propertyOwners) {
		// Property owners are dropped; only routing owners reach the parent logic.
		return super.addOwners(routingOwners, Collections.emptyList());
	}

	/**
	 * @return the error code of the constraint
	 */
	@Override
	protected MessageLevel getErrorCode() {
		return getRoutedFunctions().getLevel();
	}

	/**
	 * @return the routed functions constraint this object is part of.
	 */
	// here we are sure we have a routing constraint !
	private IRoutedFunctionsType getRoutedFunctions() {
		// Throws NullPointerException if routed functions were not set.
		return Objects.requireNonNull(this.routedFunctions);
	}
}
