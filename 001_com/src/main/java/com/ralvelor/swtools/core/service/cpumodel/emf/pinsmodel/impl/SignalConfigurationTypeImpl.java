package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Configuration Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPartInformation <em>Part Information</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPeripheralTypes <em>Peripheral Types</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPeripherals <em>Peripherals</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getRoutingAliases <em>Routing Aliases</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPackageFunctions <em>Package Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getNonPeripheralPinFunctions <em>Non Peripheral Pin Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getUnroutedPinFunctions <em>Unrouted Pin Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getFunctionalPropertiesDeclarations <em>Functional Properties Declarations</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getConfigurationSequence <em>Configuration Sequence</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPowerGroups <em>Power Groups</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getPins <em>Pins</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getSignalRoutes <em>Signal Routes</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getSignalRelatedFunctionalProperties <em>Signal Related Functional Properties</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getGlobalConstraints <em>Global Constraints</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SignalConfigurationTypeImpl extends EObjectImpl implements ISignalConfigurationType
{
	/**
	 * The cached value of the '{@link #getPartInformation() <em>Part Information</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPartInformation()
	 * @generated
	 * @ordered
	 */
	protected IPartInformationType partInformation;

	/**
	 * The cached value of the '{@link #getPeripheralTypes() <em>Peripheral Types</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeripheralTypes()
	 * @generated
	 * @ordered
	 */
	protected IPeripheralTypesType peripheralTypes;

	/**
	 * The cached value of the '{@link #getPeripherals() <em>Peripherals</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeripherals()
	 * @generated
	 * @ordered
	 */
	protected IPeripheralsType peripherals;

	/**
	 * The cached value of the '{@link #getRoutingAliases() <em>Routing Aliases</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRoutingAliases()
	 * @generated
	 * @ordered
	 */
	protected IRoutingAliasesType routingAliases;

	/**
	 * The cached value of the '{@link #getPackageFunctions() <em>Package Functions</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPackageFunctions()
	 * @generated
	 * @ordered
	 */
	protected IPackageFunctionsType packageFunctions;

	/**
	 * The cached value of the '{@link #getNonPeripheralPinFunctions() <em>Non Peripheral Pin Functions</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNonPeripheralPinFunctions()
	 * @generated
	 * @ordered
	 */
	protected INonPeripheralPinFunctionsType nonPeripheralPinFunctions;

	/**
	 * The cached value of the '{@link #getUnroutedPinFunctions() <em>Unrouted Pin Functions</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnroutedPinFunctions()
	 * @generated
	 * @ordered
	 */
	protected IUnroutedPinFunctionsType unroutedPinFunctions;

	/**
	 * The cached value of the '{@link #getFunctionalPropertiesDeclarations() <em>Functional Properties Declarations</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFunctionalPropertiesDeclarations()
	 * @generated
	 * @ordered
	 */
	protected IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarations;

	/**
	 * The cached value of the '{@link #getConfigurationSequence() <em>Configuration Sequence</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationSequence()
	 * @generated
	 * @ordered
	 */
	protected IConfigurationSequenceType configurationSequence;

	/**
	 * The cached value of the '{@link #getPowerGroups() <em>Power Groups</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPowerGroups()
	 * @generated
	 * @ordered
	 */
	protected IPowerGroupsType powerGroups;

	/**
	 * The cached value of the '{@link #getPins() <em>Pins</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPins()
	 * @generated
	 * @ordered
	 */
	protected IPinsType pins;

	/**
	 * The cached value of the '{@link #getSignalRoutes() <em>Signal Routes</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSignalRoutes()
	 * @generated
	 * @ordered
	 */
	protected ISignalRoutesType signalRoutes;

	/**
	 * The cached value of the '{@link #getSignalRelatedFunctionalProperties() <em>Signal Related Functional Properties</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSignalRelatedFunctionalProperties()
	 * @generated
	 * @ordered
	 */
	protected ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalProperties;

	/**
	 * The cached value of the '{@link #getGlobalConstraints() <em>Global Constraints</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGlobalConstraints()
	 * @generated
	 * @ordered
	 */
	protected IGlobalConstraintsType globalConstraints;

	private RegisterConfigurations globalRegConfigurations;

	private PinsModelQuery pinsModelRef;

	// peripheral model which is used for this pins model
	@Nullable
	private IPeripheralsModel peripheralsModel;

	/*
	 * XML File where the model originates from
	 */
	@Nullable
	private String xmlModelFileName;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SignalConfigurationTypeImpl()
	{
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return IPinsModelPackage.Literals.SIGNAL_CONFIGURATION_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPartInformationType getPartInformation()
	{
		return partInformation;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPartInformation(IPartInformationType newPartInformation, NotificationChain msgs)
	{
		IPartInformationType oldPartInformation = partInformation;
		partInformation = newPartInformation;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION, oldPartInformation, newPartInformation);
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
	 * @generated
	 */
	@Override
	public void setPartInformation(IPartInformationType newPartInformation)
	{
		if (newPartInformation != partInformation)
		{
			NotificationChain msgs = null;
			if (partInformation != null)
				msgs = ((InternalEObject) partInformation).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION, null, msgs);
			if (newPartInformation != null)
				msgs = ((InternalEObject) newPartInformation).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION, null, msgs);
			msgs = basicSetPartInformation(newPartInformation, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION,
					newPartInformation, newPartInformation));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralTypesType getPeripheralTypes()
	{
		return peripheralTypes;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripheralTypes(IPeripheralTypesType newPeripheralTypes, NotificationChain msgs)
	{
		IPeripheralTypesType oldPeripheralTypes = peripheralTypes;
		peripheralTypes = newPeripheralTypes;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES, oldPeripheralTypes, newPeripheralTypes);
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
	 * @generated
	 */
	@Override
	public void setPeripheralTypes(IPeripheralTypesType newPeripheralTypes)
	{
		if (newPeripheralTypes != peripheralTypes)
		{
			NotificationChain msgs = null;
			if (peripheralTypes != null)
				msgs = ((InternalEObject) peripheralTypes).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES, null, msgs);
			if (newPeripheralTypes != null)
				msgs = ((InternalEObject) newPeripheralTypes).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES, null, msgs);
			msgs = basicSetPeripheralTypes(newPeripheralTypes, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES,
					newPeripheralTypes, newPeripheralTypes));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsType getPeripherals()
	{
		return peripherals;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripherals(IPeripheralsType newPeripherals, NotificationChain msgs)
	{
		IPeripheralsType oldPeripherals = peripherals;
		peripherals = newPeripherals;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS, oldPeripherals, newPeripherals);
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
	 * @generated
	 */
	@Override
	public void setPeripherals(IPeripheralsType newPeripherals)
	{
		if (newPeripherals != peripherals)
		{
			NotificationChain msgs = null;
			if (peripherals != null)
				msgs = ((InternalEObject) peripherals).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS, null, msgs);
			if (newPeripherals != null)
				msgs = ((InternalEObject) newPeripherals).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS, null, msgs);
			msgs = basicSetPeripherals(newPeripherals, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS, newPeripherals,
					newPeripherals));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IRoutingAliasesType getRoutingAliases()
	{
		return routingAliases;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetRoutingAliases(IRoutingAliasesType newRoutingAliases, NotificationChain msgs)
	{
		IRoutingAliasesType oldRoutingAliases = routingAliases;
		routingAliases = newRoutingAliases;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES, oldRoutingAliases, newRoutingAliases);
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
	 * @generated
	 */
	@Override
	public void setRoutingAliases(IRoutingAliasesType newRoutingAliases)
	{
		if (newRoutingAliases != routingAliases)
		{
			NotificationChain msgs = null;
			if (routingAliases != null)
				msgs = ((InternalEObject) routingAliases).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES, null, msgs);
			if (newRoutingAliases != null)
				msgs = ((InternalEObject) newRoutingAliases).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES, null, msgs);
			msgs = basicSetRoutingAliases(newRoutingAliases, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES,
					newRoutingAliases, newRoutingAliases));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPackageFunctionsType getPackageFunctions()
	{
		return packageFunctions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPackageFunctions(IPackageFunctionsType newPackageFunctions, NotificationChain msgs)
	{
		IPackageFunctionsType oldPackageFunctions = packageFunctions;
		packageFunctions = newPackageFunctions;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS, oldPackageFunctions, newPackageFunctions);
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
	 * @generated
	 */
	@Override
	public void setPackageFunctions(IPackageFunctionsType newPackageFunctions)
	{
		if (newPackageFunctions != packageFunctions)
		{
			NotificationChain msgs = null;
			if (packageFunctions != null)
				msgs = ((InternalEObject) packageFunctions).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS, null, msgs);
			if (newPackageFunctions != null)
				msgs = ((InternalEObject) newPackageFunctions).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS, null, msgs);
			msgs = basicSetPackageFunctions(newPackageFunctions, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS,
					newPackageFunctions, newPackageFunctions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionsType getNonPeripheralPinFunctions()
	{
		return nonPeripheralPinFunctions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions,
			NotificationChain msgs)
	{
		INonPeripheralPinFunctionsType oldNonPeripheralPinFunctions = nonPeripheralPinFunctions;
		nonPeripheralPinFunctions = newNonPeripheralPinFunctions;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS, oldNonPeripheralPinFunctions,
					newNonPeripheralPinFunctions);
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
	 * @generated
	 */
	@Override
	public void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions)
	{
		if (newNonPeripheralPinFunctions != nonPeripheralPinFunctions)
		{
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctions != null)
				msgs = ((InternalEObject) nonPeripheralPinFunctions).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS, null, msgs);
			if (newNonPeripheralPinFunctions != null)
				msgs = ((InternalEObject) newNonPeripheralPinFunctions).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS, null, msgs);
			msgs = basicSetNonPeripheralPinFunctions(newNonPeripheralPinFunctions, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS,
					newNonPeripheralPinFunctions, newNonPeripheralPinFunctions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionsType getUnroutedPinFunctions()
	{
		return unroutedPinFunctions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetUnroutedPinFunctions(IUnroutedPinFunctionsType newUnroutedPinFunctions, NotificationChain msgs)
	{
		IUnroutedPinFunctionsType oldUnroutedPinFunctions = unroutedPinFunctions;
		unroutedPinFunctions = newUnroutedPinFunctions;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS, oldUnroutedPinFunctions,
					newUnroutedPinFunctions);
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
	 * @generated
	 */
	@Override
	public void setUnroutedPinFunctions(IUnroutedPinFunctionsType newUnroutedPinFunctions)
	{
		if (newUnroutedPinFunctions != unroutedPinFunctions)
		{
			NotificationChain msgs = null;
			if (unroutedPinFunctions != null)
				msgs = ((InternalEObject) unroutedPinFunctions).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS, null, msgs);
			if (newUnroutedPinFunctions != null)
				msgs = ((InternalEObject) newUnroutedPinFunctions).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS, null, msgs);
			msgs = basicSetUnroutedPinFunctions(newUnroutedPinFunctions, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS,
					newUnroutedPinFunctions, newUnroutedPinFunctions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations()
	{
		return functionalPropertiesDeclarations;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations,
			NotificationChain msgs)
	{
		IFunctionalPropertiesDeclarationsType oldFunctionalPropertiesDeclarations = functionalPropertiesDeclarations;
		functionalPropertiesDeclarations = newFunctionalPropertiesDeclarations;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS, oldFunctionalPropertiesDeclarations,
					newFunctionalPropertiesDeclarations);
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
	 * @generated
	 */
	@Override
	public void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations)
	{
		if (newFunctionalPropertiesDeclarations != functionalPropertiesDeclarations)
		{
			NotificationChain msgs = null;
			if (functionalPropertiesDeclarations != null)
				msgs = ((InternalEObject) functionalPropertiesDeclarations).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS, null, msgs);
			if (newFunctionalPropertiesDeclarations != null)
				msgs = ((InternalEObject) newFunctionalPropertiesDeclarations).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS, null, msgs);
			msgs = basicSetFunctionalPropertiesDeclarations(newFunctionalPropertiesDeclarations, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS,
					newFunctionalPropertiesDeclarations, newFunctionalPropertiesDeclarations));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConfigurationSequenceType getConfigurationSequence()
	{
		return configurationSequence;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConfigurationSequence(IConfigurationSequenceType newConfigurationSequence, NotificationChain msgs)
	{
		IConfigurationSequenceType oldConfigurationSequence = configurationSequence;
		configurationSequence = newConfigurationSequence;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE, oldConfigurationSequence,
					newConfigurationSequence);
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
	 * @generated
	 */
	@Override
	public void setConfigurationSequence(IConfigurationSequenceType newConfigurationSequence)
	{
		if (newConfigurationSequence != configurationSequence)
		{
			NotificationChain msgs = null;
			if (configurationSequence != null)
				msgs = ((InternalEObject) configurationSequence).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE, null, msgs);
			if (newConfigurationSequence != null)
				msgs = ((InternalEObject) newConfigurationSequence).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE, null, msgs);
			msgs = basicSetConfigurationSequence(newConfigurationSequence, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE,
					newConfigurationSequence, newConfigurationSequence));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPowerGroupsType getPowerGroups()
	{
		return powerGroups;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPowerGroups(IPowerGroupsType newPowerGroups, NotificationChain msgs)
	{
		IPowerGroupsType oldPowerGroups = powerGroups;
		powerGroups = newPowerGroups;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS, oldPowerGroups, newPowerGroups);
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
	 * @generated
	 */
	@Override
	public void setPowerGroups(IPowerGroupsType newPowerGroups)
	{
		if (newPowerGroups != powerGroups)
		{
			NotificationChain msgs = null;
			if (powerGroups != null)
				msgs = ((InternalEObject) powerGroups).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS, null, msgs);
			if (newPowerGroups != null)
				msgs = ((InternalEObject) newPowerGroups).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS, null, msgs);
			msgs = basicSetPowerGroups(newPowerGroups, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS, newPowerGroups,
					newPowerGroups));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinsType getPins()
	{
		return pins;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPins(IPinsType newPins, NotificationChain msgs)
	{
		IPinsType oldPins = pins;
		pins = newPins;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS, oldPins, newPins);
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
	 * @generated
	 */
	@Override
	public void setPins(IPinsType newPins)
	{
		if (newPins != pins)
		{
			NotificationChain msgs = null;
			if (pins != null)
				msgs = ((InternalEObject) pins).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS, null, msgs);
			if (newPins != null)
				msgs = ((InternalEObject) newPins).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS,
						null, msgs);
			msgs = basicSetPins(newPins, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS, newPins, newPins));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalRoutesType getSignalRoutes()
	{
		return signalRoutes;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSignalRoutes(ISignalRoutesType newSignalRoutes, NotificationChain msgs)
	{
		ISignalRoutesType oldSignalRoutes = signalRoutes;
		signalRoutes = newSignalRoutes;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES, oldSignalRoutes, newSignalRoutes);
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
	 * @generated
	 */
	@Override
	public void setSignalRoutes(ISignalRoutesType newSignalRoutes)
	{
		if (newSignalRoutes != signalRoutes)
		{
			NotificationChain msgs = null;
			if (signalRoutes != null)
				msgs = ((InternalEObject) signalRoutes).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES, null, msgs);
			if (newSignalRoutes != null)
				msgs = ((InternalEObject) newSignalRoutes).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES, null, msgs);
			msgs = basicSetSignalRoutes(newSignalRoutes, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES,
					newSignalRoutes, newSignalRoutes));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties()
	{
		return signalRelatedFunctionalProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSignalRelatedFunctionalProperties(
			ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties, NotificationChain msgs)
	{
		ISignalRelatedFunctionalPropertiesType oldSignalRelatedFunctionalProperties = signalRelatedFunctionalProperties;
		signalRelatedFunctionalProperties = newSignalRelatedFunctionalProperties;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES, oldSignalRelatedFunctionalProperties,
					newSignalRelatedFunctionalProperties);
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
	 * @generated
	 */
	@Override
	public void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties)
	{
		if (newSignalRelatedFunctionalProperties != signalRelatedFunctionalProperties)
		{
			NotificationChain msgs = null;
			if (signalRelatedFunctionalProperties != null)
				msgs = ((InternalEObject) signalRelatedFunctionalProperties).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES, null, msgs);
			if (newSignalRelatedFunctionalProperties != null)
				msgs = ((InternalEObject) newSignalRelatedFunctionalProperties).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES, null, msgs);
			msgs = basicSetSignalRelatedFunctionalProperties(newSignalRelatedFunctionalProperties, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES, newSignalRelatedFunctionalProperties,
					newSignalRelatedFunctionalProperties));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IGlobalConstraintsType getGlobalConstraints()
	{
		return globalConstraints;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetGlobalConstraints(IGlobalConstraintsType newGlobalConstraints, NotificationChain msgs)
	{
		IGlobalConstraintsType oldGlobalConstraints = globalConstraints;
		globalConstraints = newGlobalConstraints;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS, oldGlobalConstraints, newGlobalConstraints);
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
	 * @generated
	 */
	@Override
	public void setGlobalConstraints(IGlobalConstraintsType newGlobalConstraints)
	{
		if (newGlobalConstraints != globalConstraints)
		{
			NotificationChain msgs = null;
			if (globalConstraints != null)
				msgs = ((InternalEObject) globalConstraints).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS, null, msgs);
			if (newGlobalConstraints != null)
				msgs = ((InternalEObject) newGlobalConstraints).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS, null, msgs);
			msgs = basicSetGlobalConstraints(newGlobalConstraints, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS,
					newGlobalConstraints, newGlobalConstraints));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION:
			return basicSetPartInformation(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES:
			return basicSetPeripheralTypes(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS:
			return basicSetPeripherals(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES:
			return basicSetRoutingAliases(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS:
			return basicSetPackageFunctions(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS:
			return basicSetNonPeripheralPinFunctions(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS:
			return basicSetUnroutedPinFunctions(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS:
			return basicSetFunctionalPropertiesDeclarations(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE:
			return basicSetConfigurationSequence(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS:
			return basicSetPowerGroups(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS:
			return basicSetPins(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES:
			return basicSetSignalRoutes(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES:
			return basicSetSignalRelatedFunctionalProperties(null, msgs);
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS:
			return basicSetGlobalConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION:
			return getPartInformation();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES:
			return getPeripheralTypes();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS:
			return getPeripherals();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES:
			return getRoutingAliases();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS:
			return getPackageFunctions();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS:
			return getNonPeripheralPinFunctions();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS:
			return getUnroutedPinFunctions();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS:
			return getFunctionalPropertiesDeclarations();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE:
			return getConfigurationSequence();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS:
			return getPowerGroups();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS:
			return getPins();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES:
			return getSignalRoutes();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES:
			return getSignalRelatedFunctionalProperties();
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS:
			return getGlobalConstraints();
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
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION:
			setPartInformation((IPartInformationType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES:
			setPeripheralTypes((IPeripheralTypesType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS:
			setPeripherals((IPeripheralsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES:
			setRoutingAliases((IRoutingAliasesType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS:
			setPackageFunctions((IPackageFunctionsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS:
			setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS:
			setUnroutedPinFunctions((IUnroutedPinFunctionsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS:
			setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE:
			setConfigurationSequence((IConfigurationSequenceType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS:
			setPowerGroups((IPowerGroupsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS:
			setPins((IPinsType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES:
			setSignalRoutes((ISignalRoutesType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES:
			setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType) newValue);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS:
			setGlobalConstraints((IGlobalConstraintsType) newValue);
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
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION:
			setPartInformation((IPartInformationType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES:
			setPeripheralTypes((IPeripheralTypesType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS:
			setPeripherals((IPeripheralsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES:
			setRoutingAliases((IRoutingAliasesType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS:
			setPackageFunctions((IPackageFunctionsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS:
			setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS:
			setUnroutedPinFunctions((IUnroutedPinFunctionsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS:
			setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE:
			setConfigurationSequence((IConfigurationSequenceType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS:
			setPowerGroups((IPowerGroupsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS:
			setPins((IPinsType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES:
			setSignalRoutes((ISignalRoutesType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES:
			setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType) null);
			return;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS:
			setGlobalConstraints((IGlobalConstraintsType) null);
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
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION:
			return partInformation != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES:
			return peripheralTypes != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PERIPHERALS:
			return peripherals != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES:
			return routingAliases != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS:
			return packageFunctions != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS:
			return nonPeripheralPinFunctions != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS:
			return unroutedPinFunctions != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS:
			return functionalPropertiesDeclarations != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE:
			return configurationSequence != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS:
			return powerGroups != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__PINS:
			return pins != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES:
			return signalRoutes != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES:
			return signalRelatedFunctionalProperties != null;
		case IPinsModelPackage.SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS:
			return globalConstraints != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public void setRegisterConfigurations(RegisterConfigurations regConf)
	{
		globalRegConfigurations = regConf;
	}

	@Override
	public RegisterConfigurations getRegisterConfigurations()
	{
		return globalRegConfigurations;
	}

	@Override
	public void setPinsModelReference(PinsModelQuery query)
	{
		pinsModelRef = query;

	}

	@Override
	public PinsModelQuery getPinsModelReference()
	{
		return pinsModelRef;
	}

	@Override
	public void setPeripheralsModel(IPeripheralsModel prphsModel)
	{
		peripheralsModel = prphsModel;
	}

	@Override
	public IPeripheralsModel getPeripheralsModel()
	{
		return peripheralsModel;
	}

	@Override
	public void setFileName(String fileName)
	{
		xmlModelFileName = fileName;
	}

	@Override
	public String getFileName()
	{
		return xmlModelFileName;
	}

	@Override
	public int getModelType()
	{
		return 1;
	}

} //SignalConfigurationTypeImpl
