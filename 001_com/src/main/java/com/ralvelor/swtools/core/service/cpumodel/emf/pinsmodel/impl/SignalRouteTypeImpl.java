package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import java.util.Collections;
import java.util.Collection;
import java.util.ArrayList;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredSignalRoute;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Route Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getOptions <em>Options</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getConnections <em>Connections</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getConstraints <em>Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRouteTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SignalRouteTypeImpl extends MinimalEObjectImpl.Container implements ISignalRouteType {
	protected IOptionsType options;

	protected IConnectionsType connections;

	protected IConstraintsType constraints;

	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SignalRouteTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_ROUTE_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IOptionsType getOptions() {
		return options;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetOptions(IOptionsType newOptions, NotificationChain msgs) {
		IOptionsType oldOptions = options;
		options = newOptions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS, oldOptions, newOptions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOptions(IOptionsType newOptions) {
		if (newOptions != options) {
			NotificationChain msgs = null;
			if (options != null)
				msgs = ((InternalEObject)options).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS, null, msgs);
			if (newOptions != null)
				msgs = ((InternalEObject)newOptions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS, null, msgs);
			msgs = basicSetOptions(newOptions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS, newOptions, newOptions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConnectionsType getConnections() {
		return connections;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConnections(IConnectionsType newConnections, NotificationChain msgs) {
		IConnectionsType oldConnections = connections;
		connections = newConnections;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS, oldConnections, newConnections);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConnections(IConnectionsType newConnections) {
		if (newConnections != connections) {
			NotificationChain msgs = null;
			if (connections != null)
				msgs = ((InternalEObject)connections).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS, null, msgs);
			if (newConnections != null)
				msgs = ((InternalEObject)newConnections).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS, null, msgs);
			msgs = basicSetConnections(newConnections, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS, newConnections, newConnections));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConstraintsType getConstraints() {
		return constraints;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConstraints(IConstraintsType newConstraints) {
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject)constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject)newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS, newConstraints, newConstraints));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<String> getConfiguredByCore() {
		return configuredByCore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfiguredByCore(List<String> newConfiguredByCore) {
		List<String> oldConfiguredByCore = configuredByCore;
		configuredByCore = newConfiguredByCore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE, oldConfiguredByCore, configuredByCore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__ID, oldId, id));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_ROUTE_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS:
				return basicSetOptions(null, msgs);
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS:
				return basicSetConnections(null, msgs);
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS:
				return basicSetConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS:
				return getOptions();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS:
				return getConnections();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS:
				return getConstraints();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE:
				return getConfiguredByCore();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__ID:
				return getId();
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS:
				setOptions((IOptionsType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS:
				setConnections((IConnectionsType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS:
				setConstraints((IConstraintsType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore((List<String>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS:
				setOptions((IOptionsType)null);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS:
				setConnections((IConnectionsType)null);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS:
				setConstraints((IConstraintsType)null);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__OPTIONS:
				return options != null;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONNECTIONS:
				return connections != null;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONSTRAINTS:
				return constraints != null;
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE:
				return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.SIGNAL_ROUTE_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (configuredByCore: ");
		result.append(configuredByCore);
		result.append(", description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * The configured signal route that works on this route; it is not part of the stored model.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected ConfiguredSignalRoute configurator;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setConfigurator(ConfiguredSignalRoute configurator) {
		this.configurator = configurator;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ConfiguredSignalRoute getConfigurator() {
		return configurator;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The routes currently configured on this signal route.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public @NonNull Collection<? extends @NonNull IConfig> getConfigurations() {
		if (configurator == null) {
			return Collections.emptySet();
		}
		return configurator.getConfiguredRoutes();
	}

	/**
	 * <!-- begin-user-doc -->
	 * The routes currently configured on this signal route for the given connection.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public @NonNull Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
		Collection<@NonNull IConfig> result = new ArrayList<@NonNull IConfig>();
		if (configurator != null) {
			for (RouteConfig config : configurator.getConfiguredRoutes()) {
				if (config != null && config.getConfigValue() == configValue) {
					result.add(config);
				}
			}
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Removes the given routes from those configured on this signal route.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void removeConfigurations(@NonNull Collection<? extends IConfig> configs) {
		if (configurator != null) {
			configurator.removeConfiguredRoutes(configs);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * The register conflicts of this signal route.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public @NonNull Collection<RegisterConflict> getConflicts() {
		if (configurator == null) {
			return Collections.emptyList();
		}
		return configurator.getRegisterConflicts();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Routes this signal route to the given peripheral connection; succeeds when the routing
	 * brings no conflict.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean applyConfig(IConfigValue newValue, IReqOwner owner, boolean initDynamic) {
		if ((configurator == null) || !(newValue instanceof IPeripheralConnection)) {
			return false;
		}
		try {
			return configurator.setPinRouting(owner, (IPeripheralConnection) newValue, initDynamic ? 1 : 0, null, true, null).isEmpty();
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			return false;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Restores the default connections of this signal route.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setDefaultConfiguration() {
		if (configurator != null) {
			configurator.setDefaultConnections();
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public @NonNull String getSpecification() {
		return String.format("the signal route %s", getName());
	}

} //SignalRouteTypeImpl
