/*
 * Holds a signal-configuration model as an EMF object with fifteen single-valued containment
 * slots, numbered feature IDs 0 to 14, and a containment list of references at ID 15. Each single
 * slot follows one flow: its public setter detaches the old child and attaches the new one through
 * eInverseRemove and eInverseAdd, its basicSet method swaps the field and queues a SET
 * notification, and the queued chain is dispatched last. The reflective eGet, eSet, eUnset, eIsSet
 * and eInverseRemove switches map the same integer IDs onto these accessors, so the numbering must
 * stay aligned with the EClass from IPinsModelPackage. Four further fields (register
 * configurations, a pins model query, a peripherals model and a file name) are not EMF features.
 * They are plain get/set state that sends no notification.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType;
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

import java.util.Collection;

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
 * An implementation of the model object '<em><b>Signal Configuration Type</b></em>'.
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
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getGlobalOptions <em>Global Options</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalConfigurationTypeImpl#getReference <em>Reference</em>}</li>
 * </ul>
 * </p>
 */
@SuppressWarnings("restriction")
public class SignalConfigurationTypeImpl extends EObjectImpl implements ISignalConfigurationType{

	/**
	 * Register configurations supplied from outside through setRegisterConfigurations. This is not
	 * an EMF feature, so it has no feature ID, sends no notification and is never reached by the
	 * reflective eGet, eSet, eUnset or eIsSet switches below.
	 */
	private RegisterConfigurations globalRegConfigurations;
	/**
	 * The cached value of the '{@link #getPartInformation() <em>Part Information</em>}' containment reference.
	 * @see #getPartInformation()
	 */
	protected IPartInformationType partInformation;
	/**
	 * The cached value of the '{@link #getPeripheralTypes() <em>Peripheral Types</em>}' containment reference.
	 * @see #getPeripheralTypes()
	 */
	protected IPeripheralTypesType peripheralTypes;
	/**
	 * The cached value of the '{@link #getPeripherals() <em>Peripherals</em>}' containment reference.
	 * @see #getPeripherals()
	 */
	protected IPeripheralsType peripherals;
	/**
	 * The cached value of the '{@link #getRoutingAliases() <em>Routing Aliases</em>}' containment reference.
	 * @see #getRoutingAliases()
	 */
	protected IRoutingAliasesType routingAliases;
	/**
	 * The cached value of the '{@link #getPackageFunctions() <em>Package Functions</em>}' containment reference.
	 * @see #getPackageFunctions()
	 */
	protected IPackageFunctionsType packageFunctions;
	/**
	 * The cached value of the '{@link #getNonPeripheralPinFunctions() <em>Non Peripheral Pin Functions</em>}' containment reference.
	 * @see #getNonPeripheralPinFunctions()
	 */
	protected INonPeripheralPinFunctionsType nonPeripheralPinFunctions;
	/**
	 * The cached value of the '{@link #getUnroutedPinFunctions() <em>Unrouted Pin Functions</em>}' containment reference.
	 * @see #getUnroutedPinFunctions()
	 */
	protected IUnroutedPinFunctionsType unroutedPinFunctions;
	/**
	 * The cached value of the '{@link #getFunctionalPropertiesDeclarations() <em>Functional Properties Declarations</em>}' containment reference.
	 * @see #getFunctionalPropertiesDeclarations()
	 */
	protected IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarations;
	/**
	 * The cached value of the '{@link #getConfigurationSequence() <em>Configuration Sequence</em>}' containment reference.
	 * @see #getConfigurationSequence()
	 */
	protected IConfigurationSequenceType configurationSequence;
	/**
	 * The cached value of the '{@link #getPowerGroups() <em>Power Groups</em>}' containment reference.
	 * @see #getPowerGroups()
	 */
	protected IPowerGroupsType powerGroups;
	/**
	 * The cached value of the '{@link #getPins() <em>Pins</em>}' containment reference.
	 * @see #getPins()
	 */
	protected IPinsType pins;
	/**
	 * The cached value of the '{@link #getSignalRoutes() <em>Signal Routes</em>}' containment reference.
	 * @see #getSignalRoutes()
	 */
	protected ISignalRoutesType signalRoutes;
	/**
	 * The cached value of the '{@link #getSignalRelatedFunctionalProperties() <em>Signal Related Functional Properties</em>}' containment reference.
	 * @see #getSignalRelatedFunctionalProperties()
	 */
	protected ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalProperties;
	/**
	 * The cached value of the '{@link #getGlobalConstraints() <em>Global Constraints</em>}' containment reference.
	 * @see #getGlobalConstraints()
	 */
	protected IGlobalConstraintsType globalConstraints;
	/**
	 * The cached value of the '{@link #getGlobalOptions() <em>Global Options</em>}' containment reference.
	 * @see #getGlobalOptions()
	 */
	protected IGlobalOptionsType globalOptions;
	/**
	 * The cached value of the '{@link #getReference() <em>Reference</em>}' containment reference list.
	 * @see #getReference()
	 */
	protected EList<IReferenceType> reference;
	/**
	 * Reference to the pins model query
	 */
	private PinsModelQuery pinsModelRef;
	/**
	 * The peripherals model
	 */
	@Nullable
	private IPeripheralsModel peripheralsModel;
	/**
	 * The file name - string
	 */
	@Nullable
	private String xmlModelFileName;

	/**
	 * Leaves every containment field and the reference list null; the list is created on the first
	 * getReference call. Because the constructor is protected, only subclasses or code in this
	 * package can call it.
	 */
	protected SignalConfigurationTypeImpl() {
		super();
	}

	/**
	 * Gives EMF the EClass whose feature numbering this class hard-codes, from ID 0 for part
	 * information to ID 15 for the reference list. Every switch below depends on that order.
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_CONFIGURATION_TYPE;
	}

	/**
	 * Returns the cached child directly, with no proxy resolution and no lazy creation, so it is
	 * null until set or loaded.
	 */
	@Override
	public IPartInformationType getPartInformation() {
		return partInformation;
	}

	/**
	 * Low-level swap used by setPartInformation and by eInverseRemove case 0. It changes only this
	 * side of the containment and never touches the child's container pointer. It returns the
	 * chain the caller must dispatch; with no listeners it returns msgs unchanged, which may be
	 * null.
	 */
	public NotificationChain basicSetPartInformation(IPartInformationType newPartInformation, NotificationChain msgs) {
		IPartInformationType oldPartInformation = partInformation;
		partInformation = newPartInformation;
		// eNotificationRequired is true only when adapters are attached and delivery is on, so a
		// model with no listeners builds no notification objects.
		if (eNotificationRequired()) {
			// The 0 is the feature ID of part information and must match its position in the
			// EClass, the same value the switches use for this slot.
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPartInformation, newPartInformation);
			// An ENotificationImpl is itself a NotificationChain. When no chain exists yet, the
			// single notification becomes the chain; otherwise it is appended so this SET ends up
			// as the last entry.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Replaces the contained part information while keeping both ends of the containment
	 * consistent. All notifications gathered along the way are sent together at the end.
	 */
	@Override
	public void setPartInformation(IPartInformationType newPartInformation) {
		// Compares by identity, not equals. Setting the same object again changes nothing, but
		// when listeners exist it still emits a SET whose old and new values are that same object.
		if (newPartInformation != partInformation) {
			NotificationChain msgs = null;
			// Detaches the old child. EOPPOSITE_FEATURE_BASE is -1, so the ID passed is -1 - 0 =
			// -1, the code the child keeps for being contained by feature 0. The child clears its
			// container and may add its own notification to msgs.
			if (partInformation != null)
				msgs = ((InternalEObject)partInformation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// Attaches the new child with the same code -1. If the child already sits in another
			// container, EMF first removes it there by calling that container's eInverseRemove for
			// the feature that held it, so the child is moved, not shared.
			if (newPartInformation != null)
				msgs = ((InternalEObject)newPartInformation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// The field changes only after both inverse updates, so the SET for this object is
			// appended after anything the children queued.
			msgs = basicSetPartInformation(newPartInformation, msgs);
			// Nothing reaches listeners before this point. msgs stays null when neither the
			// children nor this object produced a notification, and dispatch is then skipped.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPartInformation, newPartInformation));
	}

	/**
	 * Plain field read of feature ID 1; null until set or loaded.
	 */
	@Override
	public IPeripheralTypesType getPeripheralTypes() {
		return peripheralTypes;
	}

	/**
	 * Same swap as basicSetPartInformation, here for feature ID 1. It is also what eInverseRemove
	 * case 1 calls when the child is moved to another container.
	 */
	public NotificationChain basicSetPeripheralTypes(IPeripheralTypesType newPeripheralTypes, NotificationChain msgs) {
		IPeripheralTypesType oldPeripheralTypes = peripheralTypes;
		peripheralTypes = newPeripheralTypes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldPeripheralTypes, newPeripheralTypes);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same order as setPartInformation: detach, attach, swap, then dispatch. The opposite ID
	 * passed to the children is -1 - 1 = -2.
	 */
	@Override
	public void setPeripheralTypes(IPeripheralTypesType newPeripheralTypes) {
		if (newPeripheralTypes != peripheralTypes) {
			NotificationChain msgs = null;
			if (peripheralTypes != null)
				msgs = ((InternalEObject)peripheralTypes).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newPeripheralTypes != null)
				msgs = ((InternalEObject)newPeripheralTypes).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetPeripheralTypes(newPeripheralTypes, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newPeripheralTypes, newPeripheralTypes));
	}

	@Override
	public IPeripheralsType getPeripherals() {
		return peripherals;
	}

	/**
	 * Swaps the peripherals field without touching the child. Callers that need a consistent
	 * containment must go through setPeripherals instead.
	 */
	public NotificationChain basicSetPeripherals(IPeripheralsType newPeripherals, NotificationChain msgs) {
		IPeripheralsType oldPeripherals = peripherals;
		peripherals = newPeripherals;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldPeripherals, newPeripherals);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For feature ID 2 the children receive -3. Passing null detaches the current peripherals
	 * object and leaves the slot empty, so eIsSet(2) then returns false.
	 */
	@Override
	public void setPeripherals(IPeripheralsType newPeripherals) {
		if (newPeripherals != peripherals) {
			NotificationChain msgs = null;
			if (peripherals != null)
				msgs = ((InternalEObject)peripherals).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newPeripherals != null)
				msgs = ((InternalEObject)newPeripherals).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetPeripherals(newPeripherals, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newPeripherals, newPeripherals));
	}

	@Override
	public IRoutingAliasesType getRoutingAliases() {
		return routingAliases;
	}

	/**
	 * Raw swap for routing aliases, feature ID 3. The returned chain is either the one passed in,
	 * extended, or a new single notification.
	 */
	public NotificationChain basicSetRoutingAliases(IRoutingAliasesType newRoutingAliases, NotificationChain msgs) {
		IRoutingAliasesType oldRoutingAliases = routingAliases;
		routingAliases = newRoutingAliases;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldRoutingAliases, newRoutingAliases);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -1 - 3 = -4. A routing-aliases object taken from another container is removed
	 * from that container first.
	 */
	@Override
	public void setRoutingAliases(IRoutingAliasesType newRoutingAliases) {
		if (newRoutingAliases != routingAliases) {
			NotificationChain msgs = null;
			if (routingAliases != null)
				msgs = ((InternalEObject)routingAliases).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newRoutingAliases != null)
				msgs = ((InternalEObject)newRoutingAliases).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetRoutingAliases(newRoutingAliases, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newRoutingAliases, newRoutingAliases));
	}

	@Override
	public IPackageFunctionsType getPackageFunctions() {
		return packageFunctions;
	}

	/**
	 * Raw swap for package functions, feature ID 4. The value is not checked, so null is accepted
	 * and simply clears the slot.
	 */
	public NotificationChain basicSetPackageFunctions(IPackageFunctionsType newPackageFunctions, NotificationChain msgs) {
		IPackageFunctionsType oldPackageFunctions = packageFunctions;
		packageFunctions = newPackageFunctions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldPackageFunctions, newPackageFunctions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -5 for feature 4. In the same-object case only a notification is sent, and the
	 * child's container is left untouched.
	 */
	@Override
	public void setPackageFunctions(IPackageFunctionsType newPackageFunctions) {
		if (newPackageFunctions != packageFunctions) {
			NotificationChain msgs = null;
			if (packageFunctions != null)
				msgs = ((InternalEObject)packageFunctions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newPackageFunctions != null)
				msgs = ((InternalEObject)newPackageFunctions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetPackageFunctions(newPackageFunctions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newPackageFunctions, newPackageFunctions));
	}

	@Override
	public INonPeripheralPinFunctionsType getNonPeripheralPinFunctions() {
		return nonPeripheralPinFunctions;
	}

	/**
	 * Raw swap for feature ID 5, reached both from the setter and from eInverseRemove case 5.
	 */
	public NotificationChain basicSetNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions, NotificationChain msgs) {
		INonPeripheralPinFunctionsType oldNonPeripheralPinFunctions = nonPeripheralPinFunctions;
		nonPeripheralPinFunctions = newNonPeripheralPinFunctions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldNonPeripheralPinFunctions, newNonPeripheralPinFunctions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -6. The old child loses its container before the new one gains it, and the field
	 * itself changes last.
	 */
	@Override
	public void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions) {
		if (newNonPeripheralPinFunctions != nonPeripheralPinFunctions) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctions != null)
				msgs = ((InternalEObject)nonPeripheralPinFunctions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newNonPeripheralPinFunctions != null)
				msgs = ((InternalEObject)newNonPeripheralPinFunctions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetNonPeripheralPinFunctions(newNonPeripheralPinFunctions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newNonPeripheralPinFunctions, newNonPeripheralPinFunctions));
	}

	@Override
	public IUnroutedPinFunctionsType getUnroutedPinFunctions() {
		return unroutedPinFunctions;
	}

	/**
	 * Raw swap for feature ID 6, unrouted pin functions.
	 */
	public NotificationChain basicSetUnroutedPinFunctions(IUnroutedPinFunctionsType newUnroutedPinFunctions, NotificationChain msgs) {
		IUnroutedPinFunctionsType oldUnroutedPinFunctions = unroutedPinFunctions;
		unroutedPinFunctions = newUnroutedPinFunctions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldUnroutedPinFunctions, newUnroutedPinFunctions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -7. After this call eGet(6) returns the new value, and eIsSet(6) reports whether
	 * it is non-null.
	 */
	@Override
	public void setUnroutedPinFunctions(IUnroutedPinFunctionsType newUnroutedPinFunctions) {
		if (newUnroutedPinFunctions != unroutedPinFunctions) {
			NotificationChain msgs = null;
			if (unroutedPinFunctions != null)
				msgs = ((InternalEObject)unroutedPinFunctions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newUnroutedPinFunctions != null)
				msgs = ((InternalEObject)newUnroutedPinFunctions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetUnroutedPinFunctions(newUnroutedPinFunctions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newUnroutedPinFunctions, newUnroutedPinFunctions));
	}

	@Override
	public IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations() {
		return functionalPropertiesDeclarations;
	}

	/**
	 * Raw swap for feature ID 7. The old value is captured first so the notification can carry
	 * both the old and the new value.
	 */
	public NotificationChain basicSetFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations, NotificationChain msgs) {
		IFunctionalPropertiesDeclarationsType oldFunctionalPropertiesDeclarations = functionalPropertiesDeclarations;
		functionalPropertiesDeclarations = newFunctionalPropertiesDeclarations;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldFunctionalPropertiesDeclarations, newFunctionalPropertiesDeclarations);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -8, with the same identity check, detach, attach, swap and single dispatch as
	 * the other setters.
	 */
	@Override
	public void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations) {
		if (newFunctionalPropertiesDeclarations != functionalPropertiesDeclarations) {
			NotificationChain msgs = null;
			if (functionalPropertiesDeclarations != null)
				msgs = ((InternalEObject)functionalPropertiesDeclarations).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newFunctionalPropertiesDeclarations != null)
				msgs = ((InternalEObject)newFunctionalPropertiesDeclarations).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetFunctionalPropertiesDeclarations(newFunctionalPropertiesDeclarations, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newFunctionalPropertiesDeclarations, newFunctionalPropertiesDeclarations));
	}

	@Override
	public IConfigurationSequenceType getConfigurationSequence() {
		return configurationSequence;
	}

	/**
	 * Raw swap for feature ID 8. The configuration sequence type comes from the registersequence
	 * package, but its containment works exactly as for the pins-model children.
	 */
	public NotificationChain basicSetConfigurationSequence(IConfigurationSequenceType newConfigurationSequence, NotificationChain msgs) {
		IConfigurationSequenceType oldConfigurationSequence = configurationSequence;
		configurationSequence = newConfigurationSequence;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldConfigurationSequence, newConfigurationSequence);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -9. Replacing the sequence detaches the previous one, which then has no
	 * container unless it is placed elsewhere.
	 */
	@Override
	public void setConfigurationSequence(IConfigurationSequenceType newConfigurationSequence) {
		if (newConfigurationSequence != configurationSequence) {
			NotificationChain msgs = null;
			if (configurationSequence != null)
				msgs = ((InternalEObject)configurationSequence).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newConfigurationSequence != null)
				msgs = ((InternalEObject)newConfigurationSequence).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetConfigurationSequence(newConfigurationSequence, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newConfigurationSequence, newConfigurationSequence));
	}

	@Override
	public IPowerGroupsType getPowerGroups() {
		return powerGroups;
	}

	/**
	 * Raw swap for feature ID 9, power groups.
	 */
	public NotificationChain basicSetPowerGroups(IPowerGroupsType newPowerGroups, NotificationChain msgs) {
		IPowerGroupsType oldPowerGroups = powerGroups;
		powerGroups = newPowerGroups;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldPowerGroups, newPowerGroups);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -10. Calling this with the object already stored makes no inverse calls and,
	 * when listeners exist, sends one SET with identical old and new values.
	 */
	@Override
	public void setPowerGroups(IPowerGroupsType newPowerGroups) {
		if (newPowerGroups != powerGroups) {
			NotificationChain msgs = null;
			if (powerGroups != null)
				msgs = ((InternalEObject)powerGroups).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newPowerGroups != null)
				msgs = ((InternalEObject)newPowerGroups).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetPowerGroups(newPowerGroups, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newPowerGroups, newPowerGroups));
	}

	@Override
	public IPinsType getPins() {
		return pins;
	}

	/**
	 * Raw swap for feature ID 10; both eInverseRemove case 10 and setPins end here.
	 */
	public NotificationChain basicSetPins(IPinsType newPins, NotificationChain msgs) {
		IPinsType oldPins = pins;
		pins = newPins;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldPins, newPins);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -1 - 10 = -11. The pins object added here gets this configuration as its
	 * container.
	 */
	@Override
	public void setPins(IPinsType newPins) {
		if (newPins != pins) {
			NotificationChain msgs = null;
			if (pins != null)
				msgs = ((InternalEObject)pins).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newPins != null)
				msgs = ((InternalEObject)newPins).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetPins(newPins, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newPins, newPins));
	}

	@Override
	public ISignalRoutesType getSignalRoutes() {
		return signalRoutes;
	}

	/**
	 * Raw swap for feature ID 11, signal routes.
	 */
	public NotificationChain basicSetSignalRoutes(ISignalRoutesType newSignalRoutes, NotificationChain msgs) {
		ISignalRoutesType oldSignalRoutes = signalRoutes;
		signalRoutes = newSignalRoutes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldSignalRoutes, newSignalRoutes);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -12. Moving a signal-routes object here from another container first clears it
	 * there through that container's eInverseRemove.
	 */
	@Override
	public void setSignalRoutes(ISignalRoutesType newSignalRoutes) {
		if (newSignalRoutes != signalRoutes) {
			NotificationChain msgs = null;
			if (signalRoutes != null)
				msgs = ((InternalEObject)signalRoutes).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newSignalRoutes != null)
				msgs = ((InternalEObject)newSignalRoutes).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetSignalRoutes(newSignalRoutes, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newSignalRoutes, newSignalRoutes));
	}

	@Override
	public ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties() {
		return signalRelatedFunctionalProperties;
	}

	/**
	 * Raw swap for feature ID 12. The notification carries both the old and the new value for
	 * listeners.
	 */
	public NotificationChain basicSetSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties, NotificationChain msgs) {
		ISignalRelatedFunctionalPropertiesType oldSignalRelatedFunctionalProperties = signalRelatedFunctionalProperties;
		signalRelatedFunctionalProperties = newSignalRelatedFunctionalProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldSignalRelatedFunctionalProperties, newSignalRelatedFunctionalProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -13 for feature 12. Passing null clears the slot and detaches the previous
	 * properties object.
	 */
	@Override
	public void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties) {
		if (newSignalRelatedFunctionalProperties != signalRelatedFunctionalProperties) {
			NotificationChain msgs = null;
			if (signalRelatedFunctionalProperties != null)
				msgs = ((InternalEObject)signalRelatedFunctionalProperties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newSignalRelatedFunctionalProperties != null)
				msgs = ((InternalEObject)newSignalRelatedFunctionalProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetSignalRelatedFunctionalProperties(newSignalRelatedFunctionalProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newSignalRelatedFunctionalProperties, newSignalRelatedFunctionalProperties));
	}

	@Override
	public IGlobalConstraintsType getGlobalConstraints() {
		return globalConstraints;
	}

	/**
	 * Raw swap for feature ID 13. Global constraints also come from the registersequence package.
	 */
	public NotificationChain basicSetGlobalConstraints(IGlobalConstraintsType newGlobalConstraints, NotificationChain msgs) {
		IGlobalConstraintsType oldGlobalConstraints = globalConstraints;
		globalConstraints = newGlobalConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldGlobalConstraints, newGlobalConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -14, with the same order as the other setters and a single dispatch at the end.
	 */
	@Override
	public void setGlobalConstraints(IGlobalConstraintsType newGlobalConstraints) {
		if (newGlobalConstraints != globalConstraints) {
			NotificationChain msgs = null;
			if (globalConstraints != null)
				msgs = ((InternalEObject)globalConstraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			if (newGlobalConstraints != null)
				msgs = ((InternalEObject)newGlobalConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			msgs = basicSetGlobalConstraints(newGlobalConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newGlobalConstraints, newGlobalConstraints));
	}

	@Override
	public IGlobalOptionsType getGlobalOptions() {
		return globalOptions;
	}

	/**
	 * Raw swap for feature ID 14, the last single-valued slot.
	 */
	public NotificationChain basicSetGlobalOptions(IGlobalOptionsType newGlobalOptions, NotificationChain msgs) {
		IGlobalOptionsType oldGlobalOptions = globalOptions;
		globalOptions = newGlobalOptions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldGlobalOptions, newGlobalOptions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Opposite ID -1 - 14 = -15, the lowest code any single-valued slot here uses. The list at ID
	 * 15 handles its own containment instead.
	 */
	@Override
	public void setGlobalOptions(IGlobalOptionsType newGlobalOptions) {
		if (newGlobalOptions != globalOptions) {
			NotificationChain msgs = null;
			if (globalOptions != null)
				msgs = ((InternalEObject)globalOptions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			if (newGlobalOptions != null)
				msgs = ((InternalEObject)newGlobalOptions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			msgs = basicSetGlobalOptions(newGlobalOptions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newGlobalOptions, newGlobalOptions));
	}

	/**
	 * Creates the containment list lazily on first access, so reading the feature allocates it
	 * even when nothing is ever added. The list makes this object the container of each element
	 * added to it, and removing an element clears that.
	 */
	@Override
	public EList<IReferenceType> getReference() {
		if (reference == null) {
			// Feature ID 15 ties list changes to this object's notifications and to eInverseRemove
			// case 15; the class argument fixes the element type.
			reference = new EObjectContainmentEList<IReferenceType>(IReferenceType.class, this, 15);
		}
		return reference;
	}

	/**
	 * Called by a child that is leaving this container, for example when it is set into another
	 * container. featureID is the slot the child occupied, recovered from its -1 - n code. Single
	 * slots are cleared with basicSet(null) rather than the setter, because the child has already
	 * handled its own side and the setter would send inverse calls back to it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetPartInformation(null, msgs);
			case 1:
				return basicSetPeripheralTypes(null, msgs);
			case 2:
				return basicSetPeripherals(null, msgs);
			case 3:
				return basicSetRoutingAliases(null, msgs);
			case 4:
				return basicSetPackageFunctions(null, msgs);
			case 5:
				return basicSetNonPeripheralPinFunctions(null, msgs);
			case 6:
				return basicSetUnroutedPinFunctions(null, msgs);
			case 7:
				return basicSetFunctionalPropertiesDeclarations(null, msgs);
			case 8:
				return basicSetConfigurationSequence(null, msgs);
			case 9:
				return basicSetPowerGroups(null, msgs);
			case 10:
				return basicSetPins(null, msgs);
			case 11:
				return basicSetSignalRoutes(null, msgs);
			case 12:
				return basicSetSignalRelatedFunctionalProperties(null, msgs);
			case 13:
				return basicSetGlobalConstraints(null, msgs);
			case 14:
				return basicSetGlobalOptions(null, msgs);
			case 15:
				// For the list, only the given element is removed, with no inverse call back to
				// it. getReference may create an empty list here if none existed.
				return ((InternalEList<?>)getReference()).basicRemove(otherEnd, msgs);
		}
		// IDs outside 0 to 15 are left to the superclass.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Reflective read keyed by the same IDs. resolve and coreType are ignored because every
	 * feature here is a containment returned as stored. Case 15 goes through getReference, so a
	 * reflective read allocates the list.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPartInformation();
			case 1:
				return getPeripheralTypes();
			case 2:
				return getPeripherals();
			case 3:
				return getRoutingAliases();
			case 4:
				return getPackageFunctions();
			case 5:
				return getNonPeripheralPinFunctions();
			case 6:
				return getUnroutedPinFunctions();
			case 7:
				return getFunctionalPropertiesDeclarations();
			case 8:
				return getConfigurationSequence();
			case 9:
				return getPowerGroups();
			case 10:
				return getPins();
			case 11:
				return getSignalRoutes();
			case 12:
				return getSignalRelatedFunctionalProperties();
			case 13:
				return getGlobalConstraints();
			case 14:
				return getGlobalOptions();
			case 15:
				return getReference();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write. Each single slot goes through its public setter, so containment and
	 * notifications behave as in direct calls, and a value of the wrong type fails at the cast
	 * with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPartInformation((IPartInformationType)newValue);
				return;
			case 1:
				setPeripheralTypes((IPeripheralTypesType)newValue);
				return;
			case 2:
				setPeripherals((IPeripheralsType)newValue);
				return;
			case 3:
				setRoutingAliases((IRoutingAliasesType)newValue);
				return;
			case 4:
				setPackageFunctions((IPackageFunctionsType)newValue);
				return;
			case 5:
				setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType)newValue);
				return;
			case 6:
				setUnroutedPinFunctions((IUnroutedPinFunctionsType)newValue);
				return;
			case 7:
				setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType)newValue);
				return;
			case 8:
				setConfigurationSequence((IConfigurationSequenceType)newValue);
				return;
			case 9:
				setPowerGroups((IPowerGroupsType)newValue);
				return;
			case 10:
				setPins((IPinsType)newValue);
				return;
			case 11:
				setSignalRoutes((ISignalRoutesType)newValue);
				return;
			case 12:
				setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType)newValue);
				return;
			case 13:
				setGlobalConstraints((IGlobalConstraintsType)newValue);
				return;
			case 14:
				setGlobalOptions((IGlobalOptionsType)newValue);
				return;
			case 15:
				// Replaces the whole list. clear detaches every current element, then addAll
				// attaches the new ones, moving each out of any previous container. newValue must
				// be a Collection of IReferenceType.
				getReference().clear();
				getReference().addAll((Collection<? extends IReferenceType>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Reflective unset. Single slots are set to null through their setters, which detaches the old
	 * child and notifies listeners; the list is emptied but stays allocated.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setPartInformation((IPartInformationType)null);
				return;
			case 1:
				setPeripheralTypes((IPeripheralTypesType)null);
				return;
			case 2:
				setPeripherals((IPeripheralsType)null);
				return;
			case 3:
				setRoutingAliases((IRoutingAliasesType)null);
				return;
			case 4:
				setPackageFunctions((IPackageFunctionsType)null);
				return;
			case 5:
				setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType)null);
				return;
			case 6:
				setUnroutedPinFunctions((IUnroutedPinFunctionsType)null);
				return;
			case 7:
				setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType)null);
				return;
			case 8:
				setConfigurationSequence((IConfigurationSequenceType)null);
				return;
			case 9:
				setPowerGroups((IPowerGroupsType)null);
				return;
			case 10:
				setPins((IPinsType)null);
				return;
			case 11:
				setSignalRoutes((ISignalRoutesType)null);
				return;
			case 12:
				setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType)null);
				return;
			case 13:
				setGlobalConstraints((IGlobalConstraintsType)null);
				return;
			case 14:
				setGlobalOptions((IGlobalOptionsType)null);
				return;
			case 15:
				// Clearing removes every element from containment, after which eIsSet(15) is
				// false.
				getReference().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A single slot counts as set only when it is non-null, so storing null explicitly is
	 * indistinguishable from never setting it.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return partInformation != null;
			case 1:
				return peripheralTypes != null;
			case 2:
				return peripherals != null;
			case 3:
				return routingAliases != null;
			case 4:
				return packageFunctions != null;
			case 5:
				return nonPeripheralPinFunctions != null;
			case 6:
				return unroutedPinFunctions != null;
			case 7:
				return functionalPropertiesDeclarations != null;
			case 8:
				return configurationSequence != null;
			case 9:
				return powerGroups != null;
			case 10:
				return pins != null;
			case 11:
				return signalRoutes != null;
			case 12:
				return signalRelatedFunctionalProperties != null;
			case 13:
				return globalConstraints != null;
			case 14:
				return globalOptions != null;
			case 15:
				// Reads the field rather than calling getReference, so this check never creates
				// the list; a list that exists but is empty also counts as unset.
				return reference != null && !reference.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/* Non - EMF resource model specific... */

	@Override
	public void setRegisterConfigurations(final RegisterConfigurations regConf) {
		// Stores the object as given, replacing any previous one. null is accepted and no
		// notification is sent.
		globalRegConfigurations = regConf;
	}
	
	@Override
	public RegisterConfigurations getRegisterConfigurations() {
		// Returns whatever was last stored, or null if setRegisterConfigurations was never called.
		return globalRegConfigurations;
	}

	@Override
	public void setPinsModelReference(final PinsModelQuery pinsModelRef) {
		// The query is only referenced, not contained, so no inverse call and no notification
		// happen here.
		this.pinsModelRef = pinsModelRef;
	}

	@Override
	public PinsModelQuery getPinsModelReference() {
		// Null until setPinsModelReference has run.
		return pinsModelRef;
	}

	@Override
	public void setPeripheralsModel(final IPeripheralsModel prphsModel) {
		// Accepts null, matching the @Nullable field, so callers of getPeripheralsModel must
		// handle null.
		this.peripheralsModel = prphsModel;
	}

	@Override
	public IPeripheralsModel getPeripheralsModel() {
		return this.peripheralsModel;
	}

	@Override
	public void setFileName(final String fileName) {
		// Stores the name as given. getFileName returns null until this is called, or after null
		// is passed.
		xmlModelFileName = fileName;
	}

	@Override
	public String getFileName() {
		return xmlModelFileName;
	}
	
	/*
	 * @return	the model type identifier of this model
	 */
	@Override
	public int getModelType() {
		// Returns the fixed value 1 for every instance, whatever the model's contents.
		return 1;
	}
}
