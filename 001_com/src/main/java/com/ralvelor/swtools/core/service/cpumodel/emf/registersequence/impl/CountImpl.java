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
import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Count</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getConstraintExpressionElement <em>Constraint Expression Element</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getOneOf <em>One Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getAnyOf <em>Any Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getAllOf <em>All Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getCount <em>Count</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getNot <em>Not</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getImply <em>Imply</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getIsRegisterSet <em>Is Register Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getIsConnected <em>Is Connected</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getIsEnumPropertySet <em>Is Enum Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getMax <em>Max</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl#getMin <em>Min</em>}</li>
 * </ul>
 *
 * @generated
 */
public class CountImpl extends ConstraintExpressionImpl implements ICount {
	protected FeatureMap constraintExpressionElement;

	protected static final BigInteger MAX_EDEFAULT = null;

	protected BigInteger max = MAX_EDEFAULT;

	protected static final BigInteger MIN_EDEFAULT = null;

	protected BigInteger min = MIN_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CountImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.COUNT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getConstraintExpressionElement() {
		if (constraintExpressionElement == null) {
			constraintExpressionElement = new BasicFeatureMap(this, IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT);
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
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__ONE_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAnyOf> getAnyOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__ANY_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllOf> getAllOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__ALL_OF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ICount> getCount() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__COUNT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INot> getNot() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__NOT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IImply> getImply() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IMPLY);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsRegisterSet> getIsRegisterSet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IS_REGISTER_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsConnected> getIsConnected() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IS_CONNECTED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IS_FUNCTIONAL_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsEnumPropertySet> getIsEnumPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IS_ENUM_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IIsNumeralPropertySet> getIsNumeralPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.COUNT__IS_NUMERAL_PROPERTY_SET);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public BigInteger getMax() {
		return max;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMax(BigInteger newMax) {
		BigInteger oldMax = max;
		max = newMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.COUNT__MAX, oldMax, max));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public BigInteger getMin() {
		return min;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMin(BigInteger newMin) {
		BigInteger oldMin = min;
		min = newMin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.COUNT__MIN, oldMin, min));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT:
				return ((InternalEList<?>)getConstraintExpressionElement()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__ONE_OF:
				return ((InternalEList<?>)getOneOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__ANY_OF:
				return ((InternalEList<?>)getAnyOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__ALL_OF:
				return ((InternalEList<?>)getAllOf()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__COUNT:
				return ((InternalEList<?>)getCount()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__NOT:
				return ((InternalEList<?>)getNot()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IMPLY:
				return ((InternalEList<?>)getImply()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IS_REGISTER_SET:
				return ((InternalEList<?>)getIsRegisterSet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IS_CONNECTED:
				return ((InternalEList<?>)getIsConnected()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IS_FUNCTIONAL_PROPERTY_SET:
				return ((InternalEList<?>)getIsFunctionalPropertySet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IS_ENUM_PROPERTY_SET:
				return ((InternalEList<?>)getIsEnumPropertySet()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.COUNT__IS_NUMERAL_PROPERTY_SET:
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
			case IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT:
				if (coreType) return getConstraintExpressionElement();
				return ((FeatureMap.Internal)getConstraintExpressionElement()).getWrapper();
			case IRegisterSequencePackage.COUNT__ONE_OF:
				return getOneOf();
			case IRegisterSequencePackage.COUNT__ANY_OF:
				return getAnyOf();
			case IRegisterSequencePackage.COUNT__ALL_OF:
				return getAllOf();
			case IRegisterSequencePackage.COUNT__COUNT:
				return getCount();
			case IRegisterSequencePackage.COUNT__NOT:
				return getNot();
			case IRegisterSequencePackage.COUNT__IMPLY:
				return getImply();
			case IRegisterSequencePackage.COUNT__IS_REGISTER_SET:
				return getIsRegisterSet();
			case IRegisterSequencePackage.COUNT__IS_CONNECTED:
				return getIsConnected();
			case IRegisterSequencePackage.COUNT__IS_FUNCTIONAL_PROPERTY_SET:
				return getIsFunctionalPropertySet();
			case IRegisterSequencePackage.COUNT__IS_ENUM_PROPERTY_SET:
				return getIsEnumPropertySet();
			case IRegisterSequencePackage.COUNT__IS_NUMERAL_PROPERTY_SET:
				return getIsNumeralPropertySet();
			case IRegisterSequencePackage.COUNT__MAX:
				return getMax();
			case IRegisterSequencePackage.COUNT__MIN:
				return getMin();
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
			case IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT:
				((FeatureMap.Internal)getConstraintExpressionElement()).set(newValue);
				return;
			case IRegisterSequencePackage.COUNT__ONE_OF:
				getOneOf().clear();
				getOneOf().addAll((Collection<? extends IOneOf>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__ANY_OF:
				getAnyOf().clear();
				getAnyOf().addAll((Collection<? extends IAnyOf>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__ALL_OF:
				getAllOf().clear();
				getAllOf().addAll((Collection<? extends IAllOf>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__COUNT:
				getCount().clear();
				getCount().addAll((Collection<? extends ICount>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__NOT:
				getNot().clear();
				getNot().addAll((Collection<? extends INot>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IMPLY:
				getImply().clear();
				getImply().addAll((Collection<? extends IImply>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IS_REGISTER_SET:
				getIsRegisterSet().clear();
				getIsRegisterSet().addAll((Collection<? extends IIsRegisterSet>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IS_CONNECTED:
				getIsConnected().clear();
				getIsConnected().addAll((Collection<? extends IIsConnected>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IS_FUNCTIONAL_PROPERTY_SET:
				getIsFunctionalPropertySet().clear();
				getIsFunctionalPropertySet().addAll((Collection<? extends IIsFunctionalPropertyConfigured>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IS_ENUM_PROPERTY_SET:
				getIsEnumPropertySet().clear();
				getIsEnumPropertySet().addAll((Collection<? extends IIsEnumPropertySet>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__IS_NUMERAL_PROPERTY_SET:
				getIsNumeralPropertySet().clear();
				getIsNumeralPropertySet().addAll((Collection<? extends IIsNumeralPropertySet>)newValue);
				return;
			case IRegisterSequencePackage.COUNT__MAX:
				setMax((BigInteger)newValue);
				return;
			case IRegisterSequencePackage.COUNT__MIN:
				setMin((BigInteger)newValue);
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
			case IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT:
				getConstraintExpressionElement().clear();
				return;
			case IRegisterSequencePackage.COUNT__ONE_OF:
				getOneOf().clear();
				return;
			case IRegisterSequencePackage.COUNT__ANY_OF:
				getAnyOf().clear();
				return;
			case IRegisterSequencePackage.COUNT__ALL_OF:
				getAllOf().clear();
				return;
			case IRegisterSequencePackage.COUNT__COUNT:
				getCount().clear();
				return;
			case IRegisterSequencePackage.COUNT__NOT:
				getNot().clear();
				return;
			case IRegisterSequencePackage.COUNT__IMPLY:
				getImply().clear();
				return;
			case IRegisterSequencePackage.COUNT__IS_REGISTER_SET:
				getIsRegisterSet().clear();
				return;
			case IRegisterSequencePackage.COUNT__IS_CONNECTED:
				getIsConnected().clear();
				return;
			case IRegisterSequencePackage.COUNT__IS_FUNCTIONAL_PROPERTY_SET:
				getIsFunctionalPropertySet().clear();
				return;
			case IRegisterSequencePackage.COUNT__IS_ENUM_PROPERTY_SET:
				getIsEnumPropertySet().clear();
				return;
			case IRegisterSequencePackage.COUNT__IS_NUMERAL_PROPERTY_SET:
				getIsNumeralPropertySet().clear();
				return;
			case IRegisterSequencePackage.COUNT__MAX:
				setMax(MAX_EDEFAULT);
				return;
			case IRegisterSequencePackage.COUNT__MIN:
				setMin(MIN_EDEFAULT);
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
			case IRegisterSequencePackage.COUNT__CONSTRAINT_EXPRESSION_ELEMENT:
				return constraintExpressionElement != null && !constraintExpressionElement.isEmpty();
			case IRegisterSequencePackage.COUNT__ONE_OF:
				return !getOneOf().isEmpty();
			case IRegisterSequencePackage.COUNT__ANY_OF:
				return !getAnyOf().isEmpty();
			case IRegisterSequencePackage.COUNT__ALL_OF:
				return !getAllOf().isEmpty();
			case IRegisterSequencePackage.COUNT__COUNT:
				return !getCount().isEmpty();
			case IRegisterSequencePackage.COUNT__NOT:
				return !getNot().isEmpty();
			case IRegisterSequencePackage.COUNT__IMPLY:
				return !getImply().isEmpty();
			case IRegisterSequencePackage.COUNT__IS_REGISTER_SET:
				return !getIsRegisterSet().isEmpty();
			case IRegisterSequencePackage.COUNT__IS_CONNECTED:
				return !getIsConnected().isEmpty();
			case IRegisterSequencePackage.COUNT__IS_FUNCTIONAL_PROPERTY_SET:
				return !getIsFunctionalPropertySet().isEmpty();
			case IRegisterSequencePackage.COUNT__IS_ENUM_PROPERTY_SET:
				return !getIsEnumPropertySet().isEmpty();
			case IRegisterSequencePackage.COUNT__IS_NUMERAL_PROPERTY_SET:
				return !getIsNumeralPropertySet().isEmpty();
			case IRegisterSequencePackage.COUNT__MAX:
				return MAX_EDEFAULT == null ? max != null : !MAX_EDEFAULT.equals(max);
			case IRegisterSequencePackage.COUNT__MIN:
				return MIN_EDEFAULT == null ? min != null : !MIN_EDEFAULT.equals(min);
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
		result.append(", max: ");
		result.append(max);
		result.append(", min: ");
		result.append(min);
		result.append(')');
		return result.toString();
	}
} //CountImpl
