package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelException;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingRequirement;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Connection</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getConfiguration <em>Configuration</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#isDefault <em>Default</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#isDependentOnDirection <em>Dependent On Direction</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#getDirections <em>Directions</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl#isExclusive <em>Exclusive</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralConnectionImpl extends EObjectImpl implements IPeripheralConnection {

	@Nullable
	private HashMap<IReqOwner, Direction> directionRequirements = null;

	@Nullable
	private Set<IReqOwner> automaticConfigs = null;

	/**
	 * The configuration to be used, can be null (i.e. wake through not configured)
	 */
	private IConfigurationType configurationUsed;

	/**
	 * Stores the connection active state.
	 * Active flag is set when connection is selected & currently configured (when register settings for its selected direction are modifying registers' values).
	 */
	private boolean active;

	private IConfigurable parentConfigurableInstance = null;

	/**
	 * The cached value of the '{@link #getPeripheralSignalRef() <em>Peripheral Signal Ref</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getPeripheralSignalRef()
	 * @generated
	 * @ordered
	 */
	protected IPeripheralSignalRefType peripheralSignalRef;

	/**
	 * The cached value of the '{@link #getNonPeripheralPinFunctionRef() <em>Non Peripheral Pin Function Ref</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getNonPeripheralPinFunctionRef()
	 * @generated
	 * @ordered
	 */
	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	/**
	 * The cached value of the '{@link #getUnroutedPinFunctionRef() <em>Unrouted Pin Function Ref</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUnroutedPinFunctionRef()
	 * @generated
	 * @ordered
	 */
	protected IUnroutedPinFunctionRefType unroutedPinFunctionRef;

	/**
	 * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' containment reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getConfiguration()
	 * @generated
	 * @ordered
	 */
	protected EList<IConfigurationType> configuration;

	/**
	 * The default value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * @see #getConfiguredByCore()
	 */
	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * @see #getConfiguredByCore()
	 */
	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	/**
	 * The default value of the '{@link #isDefault() <em>Default</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isDefault()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DEFAULT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDefault() <em>Default</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isDefault()
	 * @generated
	 * @ordered
	 */
	protected boolean default_ = DEFAULT_EDEFAULT;

	/**
	 * The flag representing whether the Default attribute has been set. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected boolean defaultESet;

	/**
	 * The default value of the '{@link #isDependentOnDirection() <em>Dependent On Direction</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isDependentOnDirection()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DEPENDENT_ON_DIRECTION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDependentOnDirection() <em>Dependent On Direction</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isDependentOnDirection()
	 * @generated
	 * @ordered
	 */
	protected boolean dependentOnDirection = DEPENDENT_ON_DIRECTION_EDEFAULT;

	/**
	 * The flag representing whether the Dependent On Direction attribute has been set. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected boolean dependentOnDirectionESet;

	/**
	 * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * The default value of the '{@link #isExclusive() <em>Exclusive</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isExclusive()
	 * @generated
	 * @ordered
	 */
	protected static final boolean EXCLUSIVE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isExclusive() <em>Exclusive</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isExclusive()
	 * @generated
	 * @ordered
	 */
	protected boolean exclusive = EXCLUSIVE_EDEFAULT;

	/**
	 * The flag representing whether the Exclusive attribute has been set. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected boolean exclusiveESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected PeripheralConnectionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_CONNECTION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					0, oldPeripheralSignalRef, newPeripheralSignalRef);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef) {
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			if (peripheralSignalRef != null)
				msgs = ((InternalEObject) peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0,
						null, msgs);
			if (newPeripheralSignalRef != null)
				msgs = ((InternalEObject) newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- 0, null, msgs);
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPeripheralSignalRef,
					newPeripheralSignalRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					1, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) nonPeripheralPinFunctionRef).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newNonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) newNonPeripheralPinFunctionRef).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionRefType getUnroutedPinFunctionRef() {
		return unroutedPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef, NotificationChain msgs) {
		IUnroutedPinFunctionRefType oldUnroutedPinFunctionRef = unroutedPinFunctionRef;
		unroutedPinFunctionRef = newUnroutedPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2,
					oldUnroutedPinFunctionRef, newUnroutedPinFunctionRef);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef) {
		if (newUnroutedPinFunctionRef != unroutedPinFunctionRef) {
			NotificationChain msgs = null;
			if (unroutedPinFunctionRef != null)
				msgs = ((InternalEObject) unroutedPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2,
						null, msgs);
			if (newUnroutedPinFunctionRef != null)
				msgs = ((InternalEObject) newUnroutedPinFunctionRef).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetUnroutedPinFunctionRef(newUnroutedPinFunctionRef, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newUnroutedPinFunctionRef,
					newUnroutedPinFunctionRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EList<IConfigurationType> getConfiguration() {
		if (configuration == null) {
			configuration = new EObjectContainmentEList<IConfigurationType>(IConfigurationType.class, this, 3);
		}
		return configuration;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldConfiguredByCore, configuredByCore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isDefault() {
		return default_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setDefault(boolean newDefault) {
		boolean oldDefault = default_;
		default_ = newDefault;
		boolean oldDefaultESet = defaultESet;
		defaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefault, default_, !oldDefaultESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void unsetDefault() {
		boolean oldDefault = default_;
		boolean oldDefaultESet = defaultESet;
		default_ = DEFAULT_EDEFAULT;
		defaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldDefault, DEFAULT_EDEFAULT,
					oldDefaultESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isSetDefault() {
		return defaultESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isDependentOnDirection() {
		return dependentOnDirection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setDependentOnDirection(boolean newDependentOnDirection) {
		boolean oldDependentOnDirection = dependentOnDirection;
		dependentOnDirection = newDependentOnDirection;
		boolean oldDependentOnDirectionESet = dependentOnDirectionESet;
		dependentOnDirectionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDependentOnDirection,
					dependentOnDirection, !oldDependentOnDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void unsetDependentOnDirection() {
		boolean oldDependentOnDirection = dependentOnDirection;
		boolean oldDependentOnDirectionESet = dependentOnDirectionESet;
		dependentOnDirection = DEPENDENT_ON_DIRECTION_EDEFAULT;
		dependentOnDirectionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldDependentOnDirection,
					DEPENDENT_ON_DIRECTION_EDEFAULT, oldDependentOnDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isSetDependentOnDirection() {
		return dependentOnDirectionESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public List<Direction> getDirections() {
		return directions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setDirections(List<Direction> newDirections) {
		List<Direction> oldDirections = directions;
		directions = newDirections;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDirections, directions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setExclusive(boolean newExclusive) {
		boolean oldExclusive = exclusive;
		exclusive = newExclusive;
		boolean oldExclusiveESet = exclusiveESet;
		exclusiveESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldExclusive, exclusive, !oldExclusiveESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void unsetExclusive() {
		boolean oldExclusive = exclusive;
		boolean oldExclusiveESet = exclusiveESet;
		exclusive = EXCLUSIVE_EDEFAULT;
		exclusiveESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 8, oldExclusive, EXCLUSIVE_EDEFAULT,
					oldExclusiveESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean isSetExclusive() {
		return exclusiveESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return basicSetPeripheralSignalRef(null, msgs);
		case 1:
			return basicSetNonPeripheralPinFunctionRef(null, msgs);
		case 2:
			return basicSetUnroutedPinFunctionRef(null, msgs);
		case 3:
			return ((InternalEList<?>) getConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheralSignalRef();
		case 1:
			return getNonPeripheralPinFunctionRef();
		case 2:
			return getUnroutedPinFunctionRef();
		case 3:
			return getConfiguration();
		case 4:
			return getConfiguredByCore();
		case 5:
			return isDefault();
		case 6:
			return isDependentOnDirection();
		case 7:
			return getDirections();
		case 8:
			return isExclusive();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setPeripheralSignalRef((IPeripheralSignalRefType) newValue);
			return;
		case 1:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) newValue);
			return;
		case 2:
			setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType) newValue);
			return;
		case 3:
			getConfiguration().clear();
			getConfiguration().addAll((Collection<? extends IConfigurationType>) newValue);
			return;
		case 4:
			setConfiguredByCore((List<String>) newValue);
			return;
		case 5:
			setDefault((Boolean) newValue);
			return;
		case 6:
			setDependentOnDirection((Boolean) newValue);
			return;
		case 7:
			setDirections((List<Direction>) newValue);
			return;
		case 8:
			setExclusive((Boolean) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setPeripheralSignalRef((IPeripheralSignalRefType) null);
			return;
		case 1:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) null);
			return;
		case 2:
			setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType) null);
			return;
		case 3:
			getConfiguration().clear();
			return;
		case 4:
			setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
			return;
		case 5:
			unsetDefault();
			return;
		case 6:
			unsetDependentOnDirection();
			return;
		case 7:
			setDirections(DIRECTIONS_EDEFAULT);
			return;
		case 8:
			unsetExclusive();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return peripheralSignalRef != null;
		case 1:
			return nonPeripheralPinFunctionRef != null;
		case 2:
			return unroutedPinFunctionRef != null;
		case 3:
			return configuration != null && !configuration.isEmpty();
		case 4:
			return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
		case 5:
			return isSetDefault();
		case 6:
			return isSetDependentOnDirection();
		case 7:
			return DIRECTIONS_EDEFAULT == null ? directions != null : !DIRECTIONS_EDEFAULT.equals(directions);
		case 8:
			return isSetExclusive();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(getClass().getSimpleName());
		result.append(String.format(" (hash: %d)", hashCode()));

		// Identify the connection based on the non-null target reference
		IPeripheralSignalRefType ref = getPeripheralSignalRef();
		if (ref != null) {
			result.append(String.format("(ref = %s) ", ref));
		} else {
			INonPeripheralPinFunctionRefType nonPriphRef = getNonPeripheralPinFunctionRef();
			if (nonPriphRef != null) {
				result.append(String.format("(ref = %s) ", nonPriphRef));
			} else {
				IUnroutedPinFunctionRefType unroutedPinFuncRef = getUnroutedPinFunctionRef();
				if (unroutedPinFuncRef != null) {
					result.append(String.format("(ref = %s) ", unroutedPinFuncRef));
				}
			}
		}

		result.append(" (configuredByCore: ");
		result.append(configuredByCore);
		result.append(", default: ");
		if (defaultESet)
			result.append(default_);
		else
			result.append("<unset>");
		result.append(", dependentOnDirection: ");
		if (dependentOnDirectionESet)
			result.append(dependentOnDirection);
		else
			result.append("<unset>");
		result.append(", directions: ");
		result.append(this.directions);
		result.append(", exclusive: ");
		if (exclusiveESet)
			result.append(exclusive);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

	@Override
	public Collection<IConflict> setDirection(Direction routingDir, IReqOwner owner) throws ModelException {
		Direction removedDirection = null;
		if (routingDir == null || routingDir == Direction.UNSPECIFIED) {
			if (directionRequirements != null) {
				removedDirection = directionRequirements.remove(owner);
			}
		} else {
			// Validate direction setting
			String validationMsg = ConfiguredRoute.validateDirectionForPeripheral(this, routingDir);
			if (validationMsg != null) {
				throw new ModelException(validationMsg);
			}

			if (directionRequirements == null) {
				directionRequirements = new HashMap<>();
			}
			assert directionRequirements != null;
			removedDirection = directionRequirements.put(owner, routingDir);
			if (getRoutes().size() > 0) {
				updateRegistersForDirection(routingDir, true);
			}
		}
		if (removedDirection != null && routingDir != removedDirection
		        && (directionRequirements == null || !directionRequirements.containsValue(removedDirection))) {
			updateRegistersForDirection(removedDirection, false);
		}
		ConfiguredRoute parentConfiguredRoute = getParentConfiguredRoute();
		if (parentConfiguredRoute != null)
			return parentConfiguredRoute.checkPinConnectionsDirConflicts(this);
		return Collections.emptySet();
	}

	@Override
	public boolean removeDirectionRequirement(IReqOwner owner) {
		Direction removedDirection = null;
		if (directionRequirements != null) {
			removedDirection = directionRequirements.remove(owner);
			// If the removed direction is no longer required by anyone, remove all registers associated with it
			assert directionRequirements != null;
			Set<Direction> directionsLeft = new HashSet<>(directionRequirements.values());
			if (removedDirection != null && (directionsLeft.isEmpty() || !directionsLeft.contains(removedDirection))) {
				updateRegistersForDirection(removedDirection, false);
			}
		}
		if (removedDirection != null) {
			return true;
		}

		return false;
	}

	@Override
	public void clearDirectionRequirements() {
		if (directionRequirements != null) {
			directionRequirements.clear();
		}
	}

	@Override
	public Direction getDirectionRequired(IReqOwner owner) {
		HashMap<IReqOwner, Direction> directionReqsMap = directionRequirements;

		assert owner != IConfig.AUTO_OWNER;

		if (directionReqsMap != null) {
			Set<@Nullable Direction> directionReqs = new HashSet<>();
			for (Map.Entry<IReqOwner, Direction> directionReqsEntry : directionReqsMap.entrySet()) {
				IReqOwner reqOwner = directionReqsEntry.getKey() != IConfig.AUTO_OWNER ? directionReqsEntry.getKey() : null;
				if (owner == null || reqOwner == null || owner.isOwnerRelated(reqOwner)) {
					directionReqs.add(directionReqsEntry.getValue());
				}
			}

			if (directionReqs.size() == 1) {
				return CollectionsUtils.first(directionReqs);
			} else if (directionReqs.size() > 1) {
				return Direction.UNSPECIFIED;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * @return the only supported direction of the connection or null if the connection allows multiple directions
	 * @throws PinsModelException
	 *             - if signal refs are wrongly defined
	 */
	@Nullable
	private Direction getOnlyOneSupportedDirection() throws PinsModelException {
		List<Direction> supportedDirections = getSupportedDirections();
		if (supportedDirections.size() == 1) {
			return supportedDirections.get(0);
		}
		return null;
	}

	@Override
	public List<Direction> getSupportedDirections() throws PinsModelException {
		List<Direction> supportedDirections = getDirections();
		if (supportedDirections == null) {
			IPeripheralSignalRefType periphSignalRef = getPeripheralSignalRef();
			if (periphSignalRef != null) {
				IPeripheralSignalType periphSignal = periphSignalRef.getPeripheralSignal();
				supportedDirections = periphSignal.getDirections();
				IConnectableSignal channel = periphSignalRef.getChannelInstance();
				if (channel != null) {
					List<Direction> channelSupportedDirections = channel.getDirections();
					if (channelSupportedDirections != null) {
						supportedDirections = channelSupportedDirections;
					}
				}
			}
		}
		if (supportedDirections != null) {
			return Collections.unmodifiableList(supportedDirections);
		}
		return Collections.emptyList();
	}

	@Override
	public List<Mode> getSupportedModes() throws PinsModelException {
		List<Mode> supportedModes = null;
		IPeripheralSignalRefType periphSignalRef = getPeripheralSignalRef();
		if (periphSignalRef != null) {
			IPeripheralSignalType periphSignal = periphSignalRef.getPeripheralSignal();
			supportedModes = periphSignal.getModes();
			IConnectableSignal channel = periphSignalRef.getChannelInstance();
			if (channel != null) {
				List<Mode> channelSupportedModes = channel.getModes();
				if (channelSupportedModes != null) {
					supportedModes = channelSupportedModes;
				}
			}
		}
		if (supportedModes != null) {
			return Collections.unmodifiableList(supportedModes);
		}
		return Collections.emptyList();
	}

	@Override
	public boolean isSamePeripheralSignal(IPeripheralConnection peripheralConnection) {
		IPeripheralSignalRefType periphRef = getPeripheralSignalRef();
		IPeripheralSignalRefType periphRefToCompare = peripheralConnection.getPeripheralSignalRef();
		if (periphRef != null && periphRefToCompare != null) {
			return periphRef.isSamePeripheralSignal(periphRefToCompare);
		}
		return equals(peripheralConnection);
	}

	@SuppressWarnings("null")
	@Override
	public Map<IReqOwner, Direction> getDirectionRequirements() {
		if (directionRequirements != null) {
			return Collections.unmodifiableMap(directionRequirements);
		} else {
			return Collections.unmodifiableMap(Collections.emptyMap());
		}
	}

	@Nullable
	@Override
	public Direction getDirection(@Nullable IReqOwner owner) throws PinsModelException {
		if (directionRequirements == null || directionRequirements.isEmpty()) {
			return getOnlyOneSupportedDirection();
		}
		return getDirectionRequired(owner);
	}

	@Override
	public Collection<IReqOwner> getAutomaticRequirements() {
		if (automaticConfigs == null) {
			automaticConfigs = new HashSet<>();
		}
		return automaticConfigs;
	}

	@Override
	public IAssignConfiguration getRegistersConfiguration() {
		IAssignConfiguration usedConfiguration = getConfigurationUsed();
		if (usedConfiguration != null) {
			return usedConfiguration;
		}
		return new IAssignConfiguration() {

			@Override
			public boolean isActive() {
				return false;
			}

			@Override
			public RegistersSettings getRegistersSettings(@Nullable Direction dir) {
				return new RegistersSettings();
			}

			@Override
			public void updateParentConfigValue() {
			}
		};
	}

	/**
	 * Gets the configuration used by this peripheral connection.<br>
	 * If there is none selected, then it will select one and return it. The selected configuration will be the first one marked as default.<br>
	 * If there are no configurations marked as default, then it will select the first from the list.<br>
	 * If there are no configurations, it will return null.
	 * 
	 * A configuration can be set using {@link #setRegistersConfiguration(IAssignConfiguration)}.
	 * 
	 * @return the configuration used, or null if there is none.
	 */
	@Nullable
	@Override
	public IConfigurationType getConfigurationUsed() {
		if (this.configurationUsed == null) {
			List<IConfigurationType> availableConfigs = getConfiguration();
			// Look for the first default among the configs
			for (IConfigurationType configurationType : availableConfigs) {
				if (configurationType.isDefault()) {
					this.configurationUsed = configurationType;
					break;
				}
			}
			// If there was no default, look for the first usable one
			if (this.configurationUsed == null) {
				if (!availableConfigs.isEmpty()) {
					this.configurationUsed = availableConfigs.get(0);
				}
			}
		}
		return this.configurationUsed;
	}

	@Override
	public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations() {
		return getConfiguration();
	}

	@Override
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		// Only accept the configuration if it is included in the list
		if (getConfiguration().contains(configuration)) {
			this.configurationUsed = (IConfigurationType) configuration;
		} else {
			ServiceActivator.logAppend(IStatus.ERROR, "Wrong configuration " + configuration + " for " + this);
		}
	}

	@Override
	public String getLabel() {
		// Identify the connection based on the non-null target reference
		IPeripheralSignalRefType routingVector = getPeripheralSignalRef();
		if (routingVector != null) {
			return routingVector.toString();
		} else {
			INonPeripheralPinFunctionRefType nonPeripheralRef = getNonPeripheralPinFunctionRef();
			if (nonPeripheralRef != null) {
				return nonPeripheralRef.toString();
			} else {
				IUnroutedPinFunctionRefType unroutedPinFuncRef = getUnroutedPinFunctionRef();
				if (unroutedPinFuncRef != null) {
					return unroutedPinFuncRef.toString();
				}
			}
		}
		return null;
	}

	@Override
	public Direction fetchDirectionFromRegisters(@Nullable IReqOwner owner) {
		if (owner == null || owner.getPinsModelInitType() == 0) {
			Set<Direction> directionsRequired = new HashSet<Direction>();
			IConfigurationType currentConfiguration = getConfigurationUsed();
			if (currentConfiguration != null) {
				Collection<IAssign> regs = currentConfiguration.getRegistersSettingsForAllModes().getAssignments();
				Set<IAssign> checkedRegs = new HashSet<IAssign>();
				RegistersSettings directionDisallows = new RegistersSettings();
				for (IAssign reg : regs) {
					// Look for extra information which requires direction registers to be applied
					if (!reg.isActive() || !(reg.eContainer() instanceof IModeSpecificType) || checkedRegs.contains(reg)) {
						continue;
					}
					checkedRegs.add(reg);
					IModeSpecificType modeSpecific = (IModeSpecificType) reg.eContainer();
					// verify if all mode registers are active in order to connect directions from modes
					ArrayList<IAssign> modeRegisters = new ArrayList<IAssign>(modeSpecific.getAssign());
					modeRegisters.addAll(modeSpecific.getConstAssign());
					boolean allModeRegistersActive = true;
					for (IAssign assignReg : modeRegisters) {
						checkedRegs.add(assignReg);
						if (!assignReg.isActive()) {
							allModeRegistersActive = false;
							break;
						}
					}
					if (allModeRegistersActive) {
						List<IApplicableModeType> applicableModes = modeSpecific.getApplicableMode();
						for (IApplicableModeType mode : applicableModes) {
							directionsRequired.addAll(mode.getDirections());
						}
						directionDisallows.getDisallows().addAll(modeSpecific.getDisallow());
					}
				}
				if (directionsRequired.size() == 1) {
					return CollectionsUtils.first(directionsRequired);
				} else if (directionsRequired.size() > 1 && directionsRequired.contains(Direction.IN) && directionsRequired.contains(Direction.OUT)
				        && directionsRequired.contains(Direction.IN_OUT)) {
					return Direction.IN_OUT;
				}
			}
		}
		return Direction.UNSPECIFIED;

	}

	/**
	 * Updates register information specific to a direction
	 * 
	 * @param dir
	 *            - direction whose registers are updated
	 * @param addFlag
	 *            - select add or removal for dependent registers
	 * @return the register settings that were added or removed
	 */
	@NonNull
	private RegistersSettings updateRegistersForDirection(Direction dir, boolean addFlag) {
		RegistersSettings rs = new RegistersSettings();
		IConfigurationType currentConfiguration = getConfigurationUsed();
		if (currentConfiguration != null) {
			Collection<Direction> dirReqsValues = directionRequirements != null ? directionRequirements.values() : Collections.emptySet();
			Set<Direction> currentDirections = new HashSet<>(dirReqsValues);
			// only if this connection is dependent on direction, then add/remove all of registers
			if (isDependentOnDirection() && (addFlag || currentDirections.isEmpty())) {
				// Add all constAssign registers
				rs.getAssignments().addAll(currentConfiguration.getConstAssign());
				// Add all assign registers
				rs.getAssignments().addAll(currentConfiguration.getAssign());
				// Add all disallow registers
				rs.getDisallows().addAll(currentConfiguration.getDisallow());
			}
			// update dependent registers according to selected direction
			rs.add(currentConfiguration.getRegistersForDirection((dir)));
		}

		try {
			IGlobalContextProvider globalContext = Utils.getParent(this, IGlobalContextProvider.class);
			if (globalContext != null) {
				if (addFlag) {
					globalContext.getRegisterConfigurations().getGlobalRegisterRequirements().add(rs);
				} else {
					globalContext.getRegisterConfigurations().getGlobalRegisterRequirements().remove(rs);
				}
			} else {
				ServiceActivator.logAppend(IStatus.ERROR, "No global context provider was found in model root for element " + this);
			}
		} catch (ModelException ex) {
			ServiceActivator.logAppend(IStatus.ERROR, toString() + " element doesn't have a parent configuration!", ex);
		}
		return rs;
	}

	@Override
	public Set<RouteConfig> getRoutes() {
		HashSet<RouteConfig> routes = new HashSet<RouteConfig>();
		try {
			IConfigurable configurable = Utils.getParent(this, IConfigurable.class);
			if (configurable != null) {
				Collection<? extends IConfig> configs = configurable.getConfigurations(this);
				for (IConfig config : configs) {
					routes.add((RouteConfig) config);
				}
				return routes;
			}
		} catch (ModelException ex) {
			ServiceActivator.logAppend(IStatus.ERROR, toString() + " element doesn't have a IConfigurable!", ex);
		}
		return routes;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public void updateActiveState() {
		updateActiveState(active);
	}

	@Override
	public void updateActiveState(boolean activeState) {
		List<IConfigurationType> registerConfigurations = getConfiguration();
		if (!registerConfigurations.isEmpty()) {
			activeState = false;
			for (IConfigurationType registerConfiguration : registerConfigurations) {
				if (registerConfiguration.isActive()) {
					activeState = true;
					break;
				}
			}
		}
		if (!activeState) {
			for (RoutingRequirement routingReq : getRoutingRequirements()) {
				if (!routingReq.isAutomatic()) {
					activeState = true;
					break;
				}
			}
		}

		if (activeState != active) {
			setActiveState(activeState);
		}
	}

	@Override
	public void setActiveState(boolean activeState) {
		if (ServiceActivator.DEBUG_REGISTER_ACTIVATION) {
			StringBuilder description = new StringBuilder((activeState) ? "Activating " : "Deactivating ");
			description.append("connection ").append(getParentConfiguredRoute().getName()).append(" to");
			IPeripheralSignalRefType ref = getPeripheralSignalRef();
			if (ref != null) {
				description.append(" peripheral ").append(ref.toString());
			} else {
				INonPeripheralPinFunctionRefType nonPriphRef = getNonPeripheralPinFunctionRef();
				if (nonPriphRef != null) {
					description.append(" non-peripheral ").append(nonPriphRef.toString());
				} else {
					IUnroutedPinFunctionRefType unroutedPinFuncRef = getUnroutedPinFunctionRef();
					if (unroutedPinFuncRef != null) {
						description.append(" unrouted-pin ").append(unroutedPinFuncRef.toString());
					}
				}
			}
			System.out.println(description.toString());
		}
		active = activeState;
		if (!active) {
			Collection<RegisterConflict> conflictsToCheck = new HashSet<>();
			try {
				IConfigurable configurable = Utils.getParent(this, IConfigurable.class);
				if (configurable != null) {
					Collection<? extends IConfig> configs = configurable.getConfigurations(this);
					configurable.getConfigurations().removeAll(configs);
					if (this.isDefault()) {
						//The deactivated connection was default, registers should be re-added to pending config list
						getPinsModel().getRegistersConfigurations().registerPendingAutoConfig(configurable, this);
					}
					conflictsToCheck.addAll(configurable.getConflicts());
				}
			} catch (ModelException ex) {
				ServiceActivator.logAppend(IStatus.ERROR, toString() + " element doesn't have parent IConfigurable!", ex);
			}
			// Remove the conflicts that are no longer valid
			for (RegisterConflict conflict : conflictsToCheck) {
				try {
					if (!conflict.isStillValid()) {
						conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
			}
		}
		ConfiguredRoute confPinSig = this.getParentConfiguredRoute();
		confPinSig.updateExclusivityConflict();
		// Update also the properties exclusivity conflict
		confPinSig.updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(this);

		RoutingVector routingVector = getRoutingVector();
		if (routingVector != null) {
			getPinsModel().updateOneItemPerRoutingVectorConflicts(routingVector);
		}
		getPinsModel().refreshConnectionRequirementsOwners(this);
		getPinsModel().clearRoutingCaches();
	}

	@Override
	public RoutingVector getRoutingVector() {
		if (getNonPeripheralPinFunctionRef() != null) {
			return getNonPeripheralPinFunctionRef().getRoutingVector();
		} else if (getPeripheralSignalRef() != null) {
			return getPeripheralSignalRef().getRoutingVector();
		} else if (getUnroutedPinFunctionRef() != null) {
			return getUnroutedPinFunctionRef().getRoutingVector();
		}
		return null;
	}

	/**
	 * Gets the parent configurable without exceptions.
	 * 
	 * @return the parent configurable, or null if it cannot be found
	 */
	public IConfigurable getParentConfigurable() {
		if (this.parentConfigurableInstance == null) {
			try {
				this.parentConfigurableInstance = Utils.getParent(this, IConfigurable.class);
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
		}
		return this.parentConfigurableInstance;
	}

	@Override
	@Nullable
	public ConfiguredRoute getParentConfiguredRoute() {
		// Return the route of this connection
		// For a signal route it is its configurator, otherwise the configurator of the parent pin
		IConfigurable parentConfigurable = getParentConfigurable();
		if (parentConfigurable != null) {
			if (parentConfigurable instanceof ISignalRouteType) {
				return ((ISignalRouteType) parentConfigurable).getConfigurator();
			}
			// Must be a pin connection
			IPinType parentPin = null;
			try {
				parentPin = Utils.getParent(this, IPinType.class);
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
			if (parentPin != null) {
				return parentPin.getConfigurator();
			}
		}
		// not found
		return null;
	}

	private PinsModelQuery getPinsModel() {
		try {
			ISignalConfigurationType signalConfiguration = Utils.getParent(this, ISignalConfigurationType.class);
			if (signalConfiguration == null) {
				return null;
			}
			return signalConfiguration.getPinsModelReference();
		} catch (ModelException ex) {
			ServiceActivator.logAppend(IStatus.ERROR, toString() + " element doesn't have a IConfigurable!", ex);
			return null;
		}
	}

	@Override
	public Collection<RoutingRequirement> getRoutingRequirements() {
		return getPinsModel().getRoutingRequirements(this);
	}

	@Override
	public boolean isRequired() {
		for (RoutingRequirement req : getRoutingRequirements()) {
			if (!req.isAutomatic()) {
				return true;
			}
		}

		if (this.isActive() && !getConfiguration().isEmpty()) {
			// Search within active registers settings for required registers
			for (IConfigurationType registerConfiguration : getConfiguration()) {
				if (registerConfiguration.isActive() && RegisterConfigurations.registerSettingsRequired(registerConfiguration.getRegistersSettings(),
				        getPinsModel().getRegistersConfigurations(), false)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void deactivate() {
		// remove all registers associated with this connection
		List<IConfigurationType> registerConfigurations = getConfiguration();
		if (!registerConfigurations.isEmpty()) {
			for (IConfigurationType registerConfiguration : registerConfigurations) {
				getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(registerConfiguration.getRegistersSettingsForAllModes());
			}
		}
		if (active) {
			updateActiveState(false);
		}
	}

	@Override
	public int getInitType() {
		if (isActive()) {
			int result = 1;
			for (RoutingRequirement req : getRoutingRequirements()) {
				if (req.getInitType() == 0) {
					if (req.isAutomatic()) {
						result = 0;
					} else {
						return 0;
					}
				}
			}

			if (result == 0 && !getConfiguration().isEmpty()) {
				result = 1;
				for (IConfigurationType registerConfiguration : getConfiguration()) {
					if (registerConfiguration.isActive()
					        && RegisterConfigurations.registerSettingsRequired(registerConfiguration.getRegistersSettings(), getPinsModel().getRegistersConfigurations(), true)) {
						result = 0;
					}
				}
				return result;

			}
			return result;
		}
		return 0;
	}

	@Override
	public void updateDirection() {
		getPinsModel().refreshConnectionRequirementsOwners(this);
	}

	@Override
	public RegistersSettings getRegistersConfigurationForSelectedDirection() {
		IConfigurationType config = this.getConfigurationUsed();
		RegistersSettings result = null;
		if (config != null) {
			result = new RegistersSettings(config.getAssign(), config.getDisallow());
			Direction direction = null;
			try {
				direction = getDirection(null);
			} catch (PinsModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
			List<IModeSpecificType> modeSpecificStuff = config.getModeSpecific();
			if (direction == null || modeSpecificStuff == null) {
				return result;
			}
			for (IModeSpecificType modeSpecific : modeSpecificStuff) {
				for (IApplicableModeType applicableMode : modeSpecific.getApplicableMode()) {
					List<Direction> applicableDirections = applicableMode.getDirections();
					if (applicableDirections != null && applicableDirections.contains(direction)) {
						result.add(modeSpecific.getAssign());
						result.add(modeSpecific.getConstAssign());
						result.add(modeSpecific.getDisallow());
					}
				}
			}
		} else {
			// Result RegisterSettings empty because there are no config
			result = new RegistersSettings();
		}
		return result;
	}

	@Override
	public boolean isDedicated() {
		// The connection is dedicated if it has no configurations and no other connection of its route is exclusive
		if (this.getConfiguration().isEmpty()) {
			ConfiguredRoute parentConfiguredRoute = this.getParentConfiguredRoute();
			if (parentConfiguredRoute != null) {
				return !parentConfiguredRoute.getAllPeripheralConnections().stream()
				        .anyMatch(c -> c != this && c.isExclusive());
			} else {
				assert false;
			}
		}
		return false;
	}
} // PeripheralConnectionImpl
