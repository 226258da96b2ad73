package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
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
 * An implementation of the model object '<em><b>Constraints Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl#getAssert <em>Assert</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl#getConflict <em>Conflict</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl#getMessage <em>Message</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConstraintsTypeImpl extends MinimalEObjectImpl.Container implements IConstraintsType {
	protected FeatureMap group;

	protected EList<IAssert> assert_;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConstraintsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAssert> getAssert() {
		if (assert_ == null) {
			assert_ = new EObjectContainmentEList<IAssert>(IAssert.class, this, IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT);
		}
		return assert_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConflict> getConflict() {
		return getGroup().list(IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE__CONFLICT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IMessage> getMessage() {
		return getGroup().list(IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE__MESSAGE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT:
				return ((InternalEList<?>)getAssert()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__CONFLICT:
				return ((InternalEList<?>)getConflict()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__MESSAGE:
				return ((InternalEList<?>)getMessage()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT:
				return getAssert();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__CONFLICT:
				return getConflict();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__MESSAGE:
				return getMessage();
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
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT:
				getAssert().clear();
				getAssert().addAll((Collection<? extends IAssert>)newValue);
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__CONFLICT:
				getConflict().clear();
				getConflict().addAll((Collection<? extends IConflict>)newValue);
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__MESSAGE:
				getMessage().clear();
				getMessage().addAll((Collection<? extends IMessage>)newValue);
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
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP:
				getGroup().clear();
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT:
				getAssert().clear();
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__CONFLICT:
				getConflict().clear();
				return;
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__MESSAGE:
				getMessage().clear();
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
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__ASSERT:
				return assert_ != null && !assert_.isEmpty();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__CONFLICT:
				return !getConflict().isEmpty();
			case IRegisterSequencePackage.CONSTRAINTS_TYPE__MESSAGE:
				return !getMessage().isEmpty();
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
} //ConstraintsTypeImpl
