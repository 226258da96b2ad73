package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Group Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GroupTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GroupTypeImpl#getBool <em>Bool</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GroupTypeImpl#getString <em>String</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GroupTypeImpl#getEnum <em>Enum</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GroupTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class GroupTypeImpl extends MinimalEObjectImpl.Container implements IGroupType {
	protected FeatureMap group;

	protected EList<IEnumType> enum_;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected GroupTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.GROUP_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IPinsModelPackage.GROUP_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IBoolType> getBool() {
		return getGroup().list(IPinsModelPackage.Literals.GROUP_TYPE__BOOL);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IStringType> getString() {
		return getGroup().list(IPinsModelPackage.Literals.GROUP_TYPE__STRING);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IEnumType> getEnum() {
		if (enum_ == null) {
			enum_ = new EObjectContainmentEList<IEnumType>(IEnumType.class, this, IPinsModelPackage.GROUP_TYPE__ENUM);
		}
		return enum_;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.GROUP_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.GROUP_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GROUP_TYPE__BOOL:
				return ((InternalEList<?>)getBool()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GROUP_TYPE__STRING:
				return ((InternalEList<?>)getString()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GROUP_TYPE__ENUM:
				return ((InternalEList<?>)getEnum()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.GROUP_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IPinsModelPackage.GROUP_TYPE__BOOL:
				return getBool();
			case IPinsModelPackage.GROUP_TYPE__STRING:
				return getString();
			case IPinsModelPackage.GROUP_TYPE__ENUM:
				return getEnum();
			case IPinsModelPackage.GROUP_TYPE__NAME:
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
			case IPinsModelPackage.GROUP_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IPinsModelPackage.GROUP_TYPE__BOOL:
				getBool().clear();
				getBool().addAll((Collection<? extends IBoolType>)newValue);
				return;
			case IPinsModelPackage.GROUP_TYPE__STRING:
				getString().clear();
				getString().addAll((Collection<? extends IStringType>)newValue);
				return;
			case IPinsModelPackage.GROUP_TYPE__ENUM:
				getEnum().clear();
				getEnum().addAll((Collection<? extends IEnumType>)newValue);
				return;
			case IPinsModelPackage.GROUP_TYPE__NAME:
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
			case IPinsModelPackage.GROUP_TYPE__GROUP:
				getGroup().clear();
				return;
			case IPinsModelPackage.GROUP_TYPE__BOOL:
				getBool().clear();
				return;
			case IPinsModelPackage.GROUP_TYPE__STRING:
				getString().clear();
				return;
			case IPinsModelPackage.GROUP_TYPE__ENUM:
				getEnum().clear();
				return;
			case IPinsModelPackage.GROUP_TYPE__NAME:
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
			case IPinsModelPackage.GROUP_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IPinsModelPackage.GROUP_TYPE__BOOL:
				return !getBool().isEmpty();
			case IPinsModelPackage.GROUP_TYPE__STRING:
				return !getString().isEmpty();
			case IPinsModelPackage.GROUP_TYPE__ENUM:
				return enum_ != null && !enum_.isEmpty();
			case IPinsModelPackage.GROUP_TYPE__NAME:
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
		result.append(" (group: ");
		result.append(group);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} //GroupTypeImpl
