package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IModelElementLabelProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelException;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingRequirement;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

/**
 * Model element for one connection a pin can take: a peripheral signal, a non-peripheral pin
 * function or an unrouted pin function, each behind its own ref accessor.
 */
public interface IPeripheralConnection extends IAutomaticConfigurable, IConfigValue, IModelElementLabelProvider {

	IPeripheralSignalRefType getPeripheralSignalRef();

	void setPeripheralSignalRef(IPeripheralSignalRefType value);

	INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();

	void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

	IUnroutedPinFunctionRefType getUnroutedPinFunctionRef();

	void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType value);

	EList<IConfigurationType> getConfiguration();

	List<String> getConfiguredByCore();

	void setConfiguredByCore(List<String> value);

	boolean isDefault();

	void setDefault(boolean value);

	/**
	 * Default, dependentOnDirection and exclusive are unsettable: isSet tells an explicit value
	 * from an absent one, and unset returns the attribute to absent.
	 */
	void unsetDefault();

	boolean isSetDefault();

	boolean isDependentOnDirection();

	void setDependentOnDirection(boolean value);

	void unsetDependentOnDirection();

	boolean isSetDependentOnDirection();

	List<Direction> getDirections();

	void setDirections(List<Direction> direction);

	boolean isExclusive();

	void setExclusive(boolean value);

	void unsetExclusive();

	boolean isSetExclusive();
	
	
    /**
     * Sets required Direction for the given owner. Null direction is allowed.
     */
    Collection<IConflict> setDirection(@Nullable Direction direction, @NonNull IReqOwner owner) throws ModelException;
	
    
    /**
     * Returns the direction required by the given owner. Null means not required.
     */
    @Nullable
    Direction getDirectionRequired(@Nullable IReqOwner owner);

    /**
     * Returns the map of direction requirements by owner.
     */
    Map<IReqOwner, Direction> getDirectionRequirements();

    /**
     * Removes direction requirement for the given owner.
     */
    boolean removeDirectionRequirement(IReqOwner owner);
    
    /**
     * Clears all direction requirements
     */
    void clearDirectionRequirements();

	List<Direction> getSupportedDirections() throws PinsModelException;

	/**
	 * @return the modes of the referenced peripheral signal (those of its channel when the channel
	 *         declares any); empty when none are declared
	 * @throws PinsModelException
	 *             - if signal refs are wrongly defined
	 */
	List<Mode> getSupportedModes() throws PinsModelException;

	boolean isSamePeripheralSignal(IPeripheralConnection connection);

	/**
	 * Owner may be null here too; unlike getDirectionRequired, this reports model problems by
	 * throwing PinsModelException.
	 */
	Direction getDirection(@Nullable IReqOwner owner) throws PinsModelException;

	IConfigurationType getConfigurationUsed();

	/**
	 * Get currently configured direction directly from registers.
	 * 
	 * @param owner
	 *            - needed to validate against {@link IPin} requirement
	 */
	Direction fetchDirectionFromRegisters(@Nullable IReqOwner owner);
	
	Set<RouteConfig> getRoutes();

	boolean isActive();

	void updateActiveState();

	/**
	 * Overload that takes the connections' active state from the caller.
	 */
	void updateActiveState(boolean connectionsActive);

	void setActiveState(boolean active);
	
	/**
	 * Annotated non-null, so callers can iterate the result without a null check.
	 */
	@NonNull
	Collection<RoutingRequirement> getRoutingRequirements();

	ConfiguredRoute getParentConfiguredRoute();

	/**
	 * Checks whether connection is required by currently configured routes.
	 */
	boolean isRequired();

	void deactivate();

	int getInitType();

	RoutingVector getRoutingVector();

	/**
	 * Automatically updates configured direction.
	 */
	void updateDirection();

	/**
	 * Annotated non-null, so callers need no null check before reading the register settings.
	 */
	@NonNull
	RegistersSettings getRegistersConfigurationForSelectedDirection();

	boolean isDedicated();

}
