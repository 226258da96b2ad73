package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl#getPexInitComponent <em>Pex Init Component</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralTypeImpl extends MinimalEObjectImpl.Container implements IPeripheralType {
	protected IPexInitComponentType pexInitComponent;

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
	protected PeripheralTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PERIPHERAL_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPexInitComponentType getPexInitComponent() {
		return pexInitComponent;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPexInitComponent(IPexInitComponentType newPexInitComponent, NotificationChain msgs) {
		IPexInitComponentType oldPexInitComponent = pexInitComponent;
		pexInitComponent = newPexInitComponent;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT, oldPexInitComponent, newPexInitComponent);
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
	public void setPexInitComponent(IPexInitComponentType newPexInitComponent) {
		if (newPexInitComponent != pexInitComponent) {
			NotificationChain msgs = null;
			if (pexInitComponent != null)
				msgs = ((InternalEObject)pexInitComponent).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT, null, msgs);
			if (newPexInitComponent != null)
				msgs = ((InternalEObject)newPexInitComponent).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT, null, msgs);
			msgs = basicSetPexInitComponent(newPexInitComponent, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT, newPexInitComponent, newPexInitComponent));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PERIPHERAL_TYPE__DESCRIPTION, oldDescription, description));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PERIPHERAL_TYPE__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PERIPHERAL_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT:
				return basicSetPexInitComponent(null, msgs);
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
			case IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT:
				return getPexInitComponent();
			case IPropertyModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				return getDescription();
			case IPropertyModelPackage.PERIPHERAL_TYPE__ID:
				return getId();
			case IPropertyModelPackage.PERIPHERAL_TYPE__NAME:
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
			case IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT:
				setPexInitComponent((IPexInitComponentType)newValue);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__ID:
				setId((String)newValue);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__NAME:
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
			case IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT:
				setPexInitComponent((IPexInitComponentType)null);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPropertyModelPackage.PERIPHERAL_TYPE__NAME:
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
			case IPropertyModelPackage.PERIPHERAL_TYPE__PEX_INIT_COMPONENT:
				return pexInitComponent != null;
			case IPropertyModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPropertyModelPackage.PERIPHERAL_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPropertyModelPackage.PERIPHERAL_TYPE__NAME:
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
} //PeripheralTypeImpl
