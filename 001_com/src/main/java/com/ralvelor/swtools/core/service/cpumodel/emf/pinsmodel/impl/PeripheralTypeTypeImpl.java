package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Type Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeTypeImpl#getGui <em>Gui</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeTypeImpl#getPeripheralSignals <em>Peripheral Signals</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralTypeTypeImpl extends MinimalEObjectImpl.Container implements IPeripheralTypeType {
	protected IGuiType gui;

	protected IPeripheralSignalsType peripheralSignals;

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
	protected PeripheralTypeTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPE_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IGuiType getGui() {
		return gui;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetGui(IGuiType newGui, NotificationChain msgs) {
		IGuiType oldGui = gui;
		gui = newGui;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI, oldGui, newGui);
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
	public void setGui(IGuiType newGui) {
		if (newGui != gui) {
			NotificationChain msgs = null;
			if (gui != null)
				msgs = ((InternalEObject)gui).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI, null, msgs);
			if (newGui != null)
				msgs = ((InternalEObject)newGui).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI, null, msgs);
			msgs = basicSetGui(newGui, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI, newGui, newGui));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralSignalsType getPeripheralSignals() {
		return peripheralSignals;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripheralSignals(IPeripheralSignalsType newPeripheralSignals, NotificationChain msgs) {
		IPeripheralSignalsType oldPeripheralSignals = peripheralSignals;
		peripheralSignals = newPeripheralSignals;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS, oldPeripheralSignals, newPeripheralSignals);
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
	public void setPeripheralSignals(IPeripheralSignalsType newPeripheralSignals) {
		if (newPeripheralSignals != peripheralSignals) {
			NotificationChain msgs = null;
			if (peripheralSignals != null)
				msgs = ((InternalEObject)peripheralSignals).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS, null, msgs);
			if (newPeripheralSignals != null)
				msgs = ((InternalEObject)newPeripheralSignals).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS, null, msgs);
			msgs = basicSetPeripheralSignals(newPeripheralSignals, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS, newPeripheralSignals, newPeripheralSignals));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__DESCRIPTION, oldDescription, description));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI:
				return basicSetGui(null, msgs);
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS:
				return basicSetPeripheralSignals(null, msgs);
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
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI:
				return getGui();
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS:
				return getPeripheralSignals();
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__ID:
				return getId();
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__NAME:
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
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI:
				setGui((IGuiType)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS:
				setPeripheralSignals((IPeripheralSignalsType)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__NAME:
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
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI:
				setGui((IGuiType)null);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS:
				setPeripheralSignals((IPeripheralSignalsType)null);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__NAME:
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
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__GUI:
				return gui != null;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS:
				return peripheralSignals != null;
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.PERIPHERAL_TYPE_TYPE__NAME:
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
		result.append(" (description: ");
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
	 * The peripheral signal of this type with the given id, or null when there is none.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public IPeripheralSignalType getPeripheralSignal(String signal) {
		if ((signal != null) && (peripheralSignals != null)) {
			for (IPeripheralSignalType peripheralSignal : peripheralSignals.getPeripheralSignal()) {
				if (signal.equals(peripheralSignal.getId())) {
					return peripheralSignal;
				}
			}
		}
		return null;
	}

} //PeripheralTypeTypeImpl
