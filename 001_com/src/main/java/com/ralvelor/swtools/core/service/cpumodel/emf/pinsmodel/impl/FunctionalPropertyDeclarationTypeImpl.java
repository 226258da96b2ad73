package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Functional Property Declaration Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyDeclarationTypeImpl#getApplicableModes <em>Applicable Modes</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyDeclarationTypeImpl#getStateDeclaration <em>State Declaration</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyDeclarationTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyDeclarationTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyDeclarationTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertyDeclarationTypeImpl extends MinimalEObjectImpl.Container implements IFunctionalPropertyDeclarationType {
	protected IApplicableModesType applicableModes;

	protected EList<IStateDeclarationType> stateDeclaration;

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
	protected FunctionalPropertyDeclarationTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTY_DECLARATION_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IApplicableModesType getApplicableModes() {
		return applicableModes;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetApplicableModes(IApplicableModesType newApplicableModes, NotificationChain msgs) {
		IApplicableModesType oldApplicableModes = applicableModes;
		applicableModes = newApplicableModes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES, oldApplicableModes, newApplicableModes);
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
	public void setApplicableModes(IApplicableModesType newApplicableModes) {
		if (newApplicableModes != applicableModes) {
			NotificationChain msgs = null;
			if (applicableModes != null)
				msgs = ((InternalEObject)applicableModes).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES, null, msgs);
			if (newApplicableModes != null)
				msgs = ((InternalEObject)newApplicableModes).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES, null, msgs);
			msgs = basicSetApplicableModes(newApplicableModes, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES, newApplicableModes, newApplicableModes));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IStateDeclarationType> getStateDeclaration() {
		if (stateDeclaration == null) {
			stateDeclaration = new EObjectContainmentEList<IStateDeclarationType>(IStateDeclarationType.class, this, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION);
		}
		return stateDeclaration;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION, oldDescription, description));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES:
				return basicSetApplicableModes(null, msgs);
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION:
				return ((InternalEList<?>)getStateDeclaration()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES:
				return getApplicableModes();
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION:
				return getStateDeclaration();
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID:
				return getId();
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME:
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES:
				setApplicableModes((IApplicableModesType)newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION:
				getStateDeclaration().clear();
				getStateDeclaration().addAll((Collection<? extends IStateDeclarationType>)newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME:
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES:
				setApplicableModes((IApplicableModesType)null);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION:
				getStateDeclaration().clear();
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME:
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES:
				return applicableModes != null;
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION:
				return stateDeclaration != null && !stateDeclaration.isEmpty();
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME:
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
} //FunctionalPropertyDeclarationTypeImpl
