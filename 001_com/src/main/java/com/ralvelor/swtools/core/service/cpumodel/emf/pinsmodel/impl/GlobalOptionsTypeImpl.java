package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Global Options Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GlobalOptionsTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GlobalOptionsTypeImpl#getBool <em>Bool</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GlobalOptionsTypeImpl#getString <em>String</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GlobalOptionsTypeImpl#getEnum <em>Enum</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.GlobalOptionsTypeImpl#getGroup1 <em>Group1</em>}</li>
 * </ul>
 *
 * @generated
 */
public class GlobalOptionsTypeImpl extends MinimalEObjectImpl.Container implements IGlobalOptionsType {
	protected FeatureMap group;

	protected EList<IEnumType> enum_;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected GlobalOptionsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.GLOBAL_OPTIONS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP);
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
		return getGroup().list(IPinsModelPackage.Literals.GLOBAL_OPTIONS_TYPE__BOOL);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IStringType> getString() {
		return getGroup().list(IPinsModelPackage.Literals.GLOBAL_OPTIONS_TYPE__STRING);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IEnumType> getEnum() {
		if (enum_ == null) {
			enum_ = new EObjectContainmentEList<IEnumType>(IEnumType.class, this, IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM);
		}
		return enum_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IGroupType> getGroup1() {
		return getGroup().list(IPinsModelPackage.Literals.GLOBAL_OPTIONS_TYPE__GROUP1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__BOOL:
				return ((InternalEList<?>)getBool()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__STRING:
				return ((InternalEList<?>)getString()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM:
				return ((InternalEList<?>)getEnum()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP1:
				return ((InternalEList<?>)getGroup1()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__BOOL:
				return getBool();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__STRING:
				return getString();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM:
				return getEnum();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP1:
				return getGroup1();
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
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__BOOL:
				getBool().clear();
				getBool().addAll((Collection<? extends IBoolType>)newValue);
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__STRING:
				getString().clear();
				getString().addAll((Collection<? extends IStringType>)newValue);
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM:
				getEnum().clear();
				getEnum().addAll((Collection<? extends IEnumType>)newValue);
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP1:
				getGroup1().clear();
				getGroup1().addAll((Collection<? extends IGroupType>)newValue);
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
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP:
				getGroup().clear();
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__BOOL:
				getBool().clear();
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__STRING:
				getString().clear();
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM:
				getEnum().clear();
				return;
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP1:
				getGroup1().clear();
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
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__BOOL:
				return !getBool().isEmpty();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__STRING:
				return !getString().isEmpty();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__ENUM:
				return enum_ != null && !enum_.isEmpty();
			case IPinsModelPackage.GLOBAL_OPTIONS_TYPE__GROUP1:
				return !getGroup1().isEmpty();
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
		result.append(')');
		return result.toString();
	}
} //GlobalOptionsTypeImpl
