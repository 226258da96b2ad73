package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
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
 * An implementation of the model object '<em><b>Mode Specific Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ModeSpecificTypeImpl#getApplicableMode <em>Applicable Mode</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ModeSpecificTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ModeSpecificTypeImpl#getAssign <em>Assign</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ModeSpecificTypeImpl#getConstAssign <em>Const Assign</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ModeSpecificTypeImpl#getDisallow <em>Disallow</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ModeSpecificTypeImpl extends MinimalEObjectImpl.Container implements IModeSpecificType {
	protected EList<IApplicableModeType> applicableMode;

	protected FeatureMap group;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ModeSpecificTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IApplicableModeType> getApplicableMode() {
		if (applicableMode == null) {
			applicableMode = new EObjectContainmentEList<IApplicableModeType>(IApplicableModeType.class, this, IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE);
		}
		return applicableMode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConstAssign> getAssign() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__ASSIGN);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConstAssign> getConstAssign() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__CONST_ASSIGN);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IDisallow> getDisallow() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__DISALLOW);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE:
				return ((InternalEList<?>)getApplicableMode()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__ASSIGN:
				return ((InternalEList<?>)getAssign()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__CONST_ASSIGN:
				return ((InternalEList<?>)getConstAssign()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__DISALLOW:
				return ((InternalEList<?>)getDisallow()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE:
				return getApplicableMode();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__ASSIGN:
				return getAssign();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__CONST_ASSIGN:
				return getConstAssign();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__DISALLOW:
				return getDisallow();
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
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE:
				getApplicableMode().clear();
				getApplicableMode().addAll((Collection<? extends IApplicableModeType>)newValue);
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__ASSIGN:
				getAssign().clear();
				getAssign().addAll((Collection<? extends IConstAssign>)newValue);
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__CONST_ASSIGN:
				getConstAssign().clear();
				getConstAssign().addAll((Collection<? extends IConstAssign>)newValue);
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__DISALLOW:
				getDisallow().clear();
				getDisallow().addAll((Collection<? extends IDisallow>)newValue);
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
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE:
				getApplicableMode().clear();
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP:
				getGroup().clear();
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__ASSIGN:
				getAssign().clear();
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__CONST_ASSIGN:
				getConstAssign().clear();
				return;
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__DISALLOW:
				getDisallow().clear();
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
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__APPLICABLE_MODE:
				return applicableMode != null && !applicableMode.isEmpty();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__ASSIGN:
				return !getAssign().isEmpty();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__CONST_ASSIGN:
				return !getConstAssign().isEmpty();
			case IPinsModelPackage.MODE_SPECIFIC_TYPE__DISALLOW:
				return !getDisallow().isEmpty();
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

	/**
	 * <!-- begin-user-doc -->
	 * The mode specific settings are active when they hold assignments and all of them are active.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isActive() {
		int count = 0;
		for (IConstAssign assign : getAssign()) {
			if (!assign.isActive()) {
				return false;
			}
			count++;
		}
		for (IConstAssign assign : getConstAssign()) {
			if (!assign.isActive()) {
				return false;
			}
			count++;
		}
		return count > 0;
	}

} //ModeSpecificTypeImpl
