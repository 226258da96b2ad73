/*
 * Turns one problem message attached to a configuration child into a GenericProblem. From the
 * child's context it derives a numeric level, a key made of the product id and the functional
 * group name, and a resource label. The constructor also keeps the component type, the instance UI
 * name and the functional group UI name, each null when the context lacks that part. These three
 * fields join the superclass state in equals and hashCode. The child itself is kept for getChild
 * but takes no part in equality.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.validation.engine.GenericProblem;

import java.util.Objects;

/**
 * Problem representation for Components and Resources Tool problems.
 */
public class PeripheralsProblem extends GenericProblem {
	@Nullable
	private final String componentType;
	@Nullable
	private final String componentInstanceName;
	@Nullable
	private final String functionalGroupName;

	private IChild child;

	protected PeripheralsProblem(IChild child, String problem, Level problemLevel, String productId) {
		// The fourth argument is the product id, a colon and the group's internal name: product
		// "p1" with group "g" gives "p1:g", and with no functional group it gives "p1:". Static
		// helpers build these values because no instance field can be read before super returns.
		super(productId, getIntLevel(problemLevel), problem,
				productId + ":" + getFunctionalGroupName(child.getChildContext()), getResource(child),
				problem);

		IComponentConfig componentConfig = child.getChildContext().getComponentConfig();
		componentType = componentConfig == null ? null : componentConfig.getName();
		IComponentInstanceConfig componentInstanceConfig = child.getChildContext().getComponentInstanceConfig();
		componentInstanceName = componentInstanceConfig == null ? null : componentInstanceConfig.getUiName();
		IChildProvidable functionalGroup = child.getChildContext().getFunctionalGroup();
		functionalGroupName = functionalGroup == null ? null : functionalGroup.getUiName();
		
		this.child = child;
	}

	/**
	 * Uses getName rather than getUiName, so this key can differ from the stored
	 * functionalGroupName.
	 */
	private static String getFunctionalGroupName(ChildContext childContext) {
		IChildProvidable functionalGroup = childContext.getFunctionalGroup();
		return functionalGroup == null ? "" : functionalGroup.getName();
	}
	
	/**
	 * Get numerical level of the problem
	 */
	public static int getIntLevel(Level level) {
		// VERIFICATION and WARNING both map to 1, so they cannot be told apart after mapping; any
		// other constant gives -1.
		switch (level) {
		case ERROR:
			return 2;
		case VERIFICATION:
			return 1;
		case WARNING:
			return 1;
		case INFO:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * Prefers the instance UI name, falls back to the component UI name, and returns an empty
	 * string when neither is configured.
	 */
	private static String getResource(IChild child) {
		IComponentInstanceConfig compInstConfig = child.getChildContext().getComponentInstanceConfig();
		IComponentConfig comConfig = child.getChildContext().getComponentConfig();
		if (compInstConfig != null) {
			return compInstConfig.getUiName();
		}
		return comConfig != null ? comConfig.getUiName() : "";
	}

	public @Nullable String getComponentInstanceName() {
		return componentInstanceName;
	}

	public @Nullable String getComponentType() {
		return componentType;
	}

	public @Nullable String getFunctionalGroupName() {
		return functionalGroupName;
	}

	public IChild getChild() {
		return child;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(componentType);
		result = prime * result + Objects.hashCode(componentInstanceName);
		result = prime * result + Objects.hashCode(functionalGroupName);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// The assert and the cast below depend on super.equals returning false for null and for
		// objects that are not PeripheralsProblem instances.
		if (!super.equals(obj))
			return false;
		assert obj != null;
		PeripheralsProblem other = (PeripheralsProblem) obj;
		if (!Objects.equals(componentType, other.componentType))
			return false;
		if (!Objects.equals(componentInstanceName, other.componentInstanceName))
			return false;
		if (!Objects.equals(functionalGroupName, other.functionalGroupName))
			return false;
		return true;
	}
}
