package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Imply</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getConstraintExpressionElement <em>Constraint Expression Element</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getOneOf <em>One Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getAnyOf <em>Any Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getAllOf <em>All Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getCount <em>Count</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getNot <em>Not</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getImply <em>Imply</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getIsRegisterSet <em>Is Register Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getIsConnected <em>Is Connected</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getIsEnumPropertySet <em>Is Enum Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ImplyImpl extends ConstraintExpressionImpl implements IImply {
	protected FeatureMap constraintExpressionElement;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ImplyImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IMPLY;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getConstraintExpressionElement() {
		if (constraintExpressionElement == null) {
			constraintExpressionElement = new BasicFeatureMap(this, IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT);
		}
		return constraintExpressionElement;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IOneOf> getOneOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__ONE_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAnyOf> getAnyOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__ANY_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllOf> getAllOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__ALL_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ICount> getCount() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__COUNT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INot> getNot() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__NOT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IImply> getImply() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IMPLY);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsRegisterSet> getIsRegisterSet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IS_REGISTER_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsConnected> getIsConnected() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IS_CONNECTED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IS_FUNCTIONAL_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsEnumPropertySet> getIsEnumPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IS_ENUM_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsNumeralPropertySet> getIsNumeralPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.IMPLY__IS_NUMERAL_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT:
				return ((InternalEList<?>)getConstraintExpressionElement()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__ONE_OF:
				return ((InternalEList<?>)getOneOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__ANY_OF:
				return ((InternalEList<?>)getAnyOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__ALL_OF:
				return ((InternalEList<?>)getAllOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__COUNT:
				return ((InternalEList<?>)getCount()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__NOT:
				return ((InternalEList<?>)getNot()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IMPLY:
				return ((InternalEList<?>)getImply()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IS_REGISTER_SET:
				return ((InternalEList<?>)getIsRegisterSet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IS_CONNECTED:
				return ((InternalEList<?>)getIsConnected()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IS_FUNCTIONAL_PROPERTY_SET:
				return ((InternalEList<?>)getIsFunctionalPropertySet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IS_ENUM_PROPERTY_SET:
				return ((InternalEList<?>)getIsEnumPropertySet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.IMPLY__IS_NUMERAL_PROPERTY_SET:
				return ((InternalEList<?>)getIsNumeralPropertySet()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT:
				if (coreType) return getConstraintExpressionElement();
				return ((FeatureMap.Internal)getConstraintExpressionElement()).getWrapper();
			case IRegisterSequencePackage.IMPLY__ONE_OF:
				return getOneOf();
			case IRegisterSequencePackage.IMPLY__ANY_OF:
				return getAnyOf();
			case IRegisterSequencePackage.IMPLY__ALL_OF:
				return getAllOf();
			case IRegisterSequencePackage.IMPLY__COUNT:
				return getCount();
			case IRegisterSequencePackage.IMPLY__NOT:
				return getNot();
			case IRegisterSequencePackage.IMPLY__IMPLY:
				return getImply();
			case IRegisterSequencePackage.IMPLY__IS_REGISTER_SET:
				return getIsRegisterSet();
			case IRegisterSequencePackage.IMPLY__IS_CONNECTED:
				return getIsConnected();
			case IRegisterSequencePackage.IMPLY__IS_FUNCTIONAL_PROPERTY_SET:
				return getIsFunctionalPropertySet();
			case IRegisterSequencePackage.IMPLY__IS_ENUM_PROPERTY_SET:
				return getIsEnumPropertySet();
			case IRegisterSequencePackage.IMPLY__IS_NUMERAL_PROPERTY_SET:
				return getIsNumeralPropertySet();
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
			case IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT:
				((FeatureMap.Internal)getConstraintExpressionElement()).set(newValue);
				return;
			case IRegisterSequencePackage.IMPLY__ONE_OF:
				getOneOf().clear();
				getOneOf().addAll((Collection<? extends IOneOf>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__ANY_OF:
				getAnyOf().clear();
				getAnyOf().addAll((Collection<? extends IAnyOf>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__ALL_OF:
				getAllOf().clear();
				getAllOf().addAll((Collection<? extends IAllOf>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__COUNT:
				getCount().clear();
				getCount().addAll((Collection<? extends ICount>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__NOT:
				getNot().clear();
				getNot().addAll((Collection<? extends INot>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IMPLY:
				getImply().clear();
				getImply().addAll((Collection<? extends IImply>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IS_REGISTER_SET:
				getIsRegisterSet().clear();
				getIsRegisterSet().addAll((Collection<? extends IIsRegisterSet>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IS_CONNECTED:
				getIsConnected().clear();
				getIsConnected().addAll((Collection<? extends IIsConnected>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IS_FUNCTIONAL_PROPERTY_SET:
				getIsFunctionalPropertySet().clear();
				getIsFunctionalPropertySet().addAll((Collection<? extends IIsFunctionalPropertyConfigured>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IS_ENUM_PROPERTY_SET:
				getIsEnumPropertySet().clear();
				getIsEnumPropertySet().addAll((Collection<? extends IIsEnumPropertySet>)newValue);
				return;
			case IRegisterSequencePackage.IMPLY__IS_NUMERAL_PROPERTY_SET:
				getIsNumeralPropertySet().clear();
				getIsNumeralPropertySet().addAll((Collection<? extends IIsNumeralPropertySet>)newValue);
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
			case IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT:
				getConstraintExpressionElement().clear();
				return;
			case IRegisterSequencePackage.IMPLY__ONE_OF:
				getOneOf().clear();
				return;
			case IRegisterSequencePackage.IMPLY__ANY_OF:
				getAnyOf().clear();
				return;
			case IRegisterSequencePackage.IMPLY__ALL_OF:
				getAllOf().clear();
				return;
			case IRegisterSequencePackage.IMPLY__COUNT:
				getCount().clear();
				return;
			case IRegisterSequencePackage.IMPLY__NOT:
				getNot().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IMPLY:
				getImply().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IS_REGISTER_SET:
				getIsRegisterSet().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IS_CONNECTED:
				getIsConnected().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IS_FUNCTIONAL_PROPERTY_SET:
				getIsFunctionalPropertySet().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IS_ENUM_PROPERTY_SET:
				getIsEnumPropertySet().clear();
				return;
			case IRegisterSequencePackage.IMPLY__IS_NUMERAL_PROPERTY_SET:
				getIsNumeralPropertySet().clear();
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
			case IRegisterSequencePackage.IMPLY__CONSTRAINT_EXPRESSION_ELEMENT:
				return constraintExpressionElement != null && !constraintExpressionElement.isEmpty();
			case IRegisterSequencePackage.IMPLY__ONE_OF:
				return !getOneOf().isEmpty();
			case IRegisterSequencePackage.IMPLY__ANY_OF:
				return !getAnyOf().isEmpty();
			case IRegisterSequencePackage.IMPLY__ALL_OF:
				return !getAllOf().isEmpty();
			case IRegisterSequencePackage.IMPLY__COUNT:
				return !getCount().isEmpty();
			case IRegisterSequencePackage.IMPLY__NOT:
				return !getNot().isEmpty();
			case IRegisterSequencePackage.IMPLY__IMPLY:
				return !getImply().isEmpty();
			case IRegisterSequencePackage.IMPLY__IS_REGISTER_SET:
				return !getIsRegisterSet().isEmpty();
			case IRegisterSequencePackage.IMPLY__IS_CONNECTED:
				return !getIsConnected().isEmpty();
			case IRegisterSequencePackage.IMPLY__IS_FUNCTIONAL_PROPERTY_SET:
				return !getIsFunctionalPropertySet().isEmpty();
			case IRegisterSequencePackage.IMPLY__IS_ENUM_PROPERTY_SET:
				return !getIsEnumPropertySet().isEmpty();
			case IRegisterSequencePackage.IMPLY__IS_NUMERAL_PROPERTY_SET:
				return !getIsNumeralPropertySet().isEmpty();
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
		result.append(" (constraintExpressionElement: ");
		result.append(constraintExpressionElement);
		result.append(')');
		return result.toString();
	}
} //ImplyImpl
