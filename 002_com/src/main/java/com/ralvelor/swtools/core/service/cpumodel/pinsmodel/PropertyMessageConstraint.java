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
 * "Property message" constraint.
 */
@NonNullByDefault
public class PropertyMessageConstraint extends AMessageConstraint {

	/**
	 * Functional properties are required here although the parent accepts null, because
	 * getFunctionalProperties depends on them being set.
	 */
	@SuppressWarnings("null")
	public PropertyMessageConstraint(ConfiguredRoute configRoute, @Nullable IRoutedFunctionsType routedFunctions,
			IFunctionalPropertiesType functionalProperties) {
		super(configRoute, routedFunctions, functionalProperties);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NonNull String @NonNull [] getConflictMessages(@NonNull MessageLevel level) {
		IFunctionalPropertiesType functionalPropertiesLoc = getFunctionalProperties();
		// Only messages at the property's own level are reported; other levels get an empty array,
		// never null.
		if (!functionalPropertiesLoc.getLevel().equals(level)) {
			return new String[0];
		}

		String result;
		// isLog chooses the prefix, and a null message leaves the prefix alone, e.g. "Message
		// constraint: ".
		if (functionalPropertiesLoc.isLog()) {
			result = "Problematic message constraint: "; //$NON-NLS-1$
		} else {
			result = "Message constraint: "; //$NON-NLS-1$
		}
		String message = functionalPropertiesLoc.getMessage();
		if (message != null) {
			result += message;
		}
		return new String[] { result };
	}

	/**
	 * {@inheritDoc} For property constraint, use directly the generic method with
	 * parent class
	 */
	@Override
	protected boolean addOwners(Collection<IReqOwner> routingOwners, Collection<IReqOwner> propertyOwners) {
		// Routing owners are dropped; only property owners reach the parent logic.
		return super.addOwners(Collections.emptyList(), propertyOwners);
	}

	/**
	 * @return the error code of the constraint
	 */
	@Override
	protected MessageLevel getErrorCode() {
		return getFunctionalProperties().getLevel();
	}

	/**
	 * @return the functional property constraint this object is part of.
	 */
	// here we are sure we have a property constraint !
	private IFunctionalPropertiesType getFunctionalProperties() {
		// Throws NullPointerException if functional properties were not set.
		return Objects.requireNonNull(this.functionalProperties);
	}
}
