package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import java.math.BigInteger;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;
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
 * An implementation of the model object '<em><b>Expression Left Shift Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getExpressionNode <em>Expression Node</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getPropertyValue <em>Property Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getConst <em>Const</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getAdd <em>Add</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getSub <em>Sub</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getMul <em>Mul</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getDiv <em>Div</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getBitwiseAnd <em>Bitwise And</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getBitwiseOr <em>Bitwise Or</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getRightShift <em>Right Shift</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getLeftShift <em>Left Shift</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl#getMapping <em>Mapping</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExpressionLeftShiftTypeImpl extends ExpressionNodeTypeImpl implements IExpressionLeftShiftType {
	protected FeatureMap expressionNode;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ExpressionLeftShiftTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getExpressionNode() {
		if (expressionNode == null) {
			expressionNode = new BasicFeatureMap(this, IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE);
		}
		return expressionNode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionInputType> getPropertyValue() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionConstType> getConst() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__CONST);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionAddType> getAdd() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__ADD);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionSubType> getSub() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__SUB);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionMulType> getMul() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__MUL);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionDivType> getDiv() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__DIV);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionBitwiseAndType> getBitwiseAnd() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionBitwiseOrType> getBitwiseOr() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionRightShiftType> getRightShift() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExpressionLeftShiftType> getLeftShift() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IMapping> getMapping() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE:
				return ((InternalEList<?>)getExpressionNode()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE:
				return ((InternalEList<?>)getPropertyValue()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__CONST:
				return ((InternalEList<?>)getConst()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__ADD:
				return ((InternalEList<?>)getAdd()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__SUB:
				return ((InternalEList<?>)getSub()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MUL:
				return ((InternalEList<?>)getMul()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__DIV:
				return ((InternalEList<?>)getDiv()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND:
				return ((InternalEList<?>)getBitwiseAnd()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR:
				return ((InternalEList<?>)getBitwiseOr()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT:
				return ((InternalEList<?>)getRightShift()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT:
				return ((InternalEList<?>)getLeftShift()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING:
				return ((InternalEList<?>)getMapping()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE:
				if (coreType) return getExpressionNode();
				return ((FeatureMap.Internal)getExpressionNode()).getWrapper();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE:
				return getPropertyValue();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__CONST:
				return getConst();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__ADD:
				return getAdd();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__SUB:
				return getSub();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MUL:
				return getMul();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__DIV:
				return getDiv();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND:
				return getBitwiseAnd();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR:
				return getBitwiseOr();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT:
				return getRightShift();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT:
				return getLeftShift();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING:
				return getMapping();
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
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE:
				((FeatureMap.Internal)getExpressionNode()).set(newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE:
				getPropertyValue().clear();
				getPropertyValue().addAll((Collection<? extends IExpressionInputType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__CONST:
				getConst().clear();
				getConst().addAll((Collection<? extends IExpressionConstType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__ADD:
				getAdd().clear();
				getAdd().addAll((Collection<? extends IExpressionAddType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__SUB:
				getSub().clear();
				getSub().addAll((Collection<? extends IExpressionSubType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MUL:
				getMul().clear();
				getMul().addAll((Collection<? extends IExpressionMulType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__DIV:
				getDiv().clear();
				getDiv().addAll((Collection<? extends IExpressionDivType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND:
				getBitwiseAnd().clear();
				getBitwiseAnd().addAll((Collection<? extends IExpressionBitwiseAndType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR:
				getBitwiseOr().clear();
				getBitwiseOr().addAll((Collection<? extends IExpressionBitwiseOrType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT:
				getRightShift().clear();
				getRightShift().addAll((Collection<? extends IExpressionRightShiftType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT:
				getLeftShift().clear();
				getLeftShift().addAll((Collection<? extends IExpressionLeftShiftType>)newValue);
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING:
				getMapping().clear();
				getMapping().addAll((Collection<? extends IMapping>)newValue);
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
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE:
				getExpressionNode().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE:
				getPropertyValue().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__CONST:
				getConst().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__ADD:
				getAdd().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__SUB:
				getSub().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MUL:
				getMul().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__DIV:
				getDiv().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND:
				getBitwiseAnd().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR:
				getBitwiseOr().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT:
				getRightShift().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT:
				getLeftShift().clear();
				return;
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING:
				getMapping().clear();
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
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE:
				return expressionNode != null && !expressionNode.isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE:
				return !getPropertyValue().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__CONST:
				return !getConst().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__ADD:
				return !getAdd().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__SUB:
				return !getSub().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MUL:
				return !getMul().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__DIV:
				return !getDiv().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND:
				return !getBitwiseAnd().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR:
				return !getBitwiseOr().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT:
				return !getRightShift().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT:
				return !getLeftShift().isEmpty();
			case IRegisterSequencePackage.EXPRESSION_LEFT_SHIFT_TYPE__MAPPING:
				return !getMapping().isEmpty();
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
		result.append(" (expressionNode: ");
		result.append(expressionNode);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * First operand shifted left by the other operands.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluate(Number value) {
		return evaluateChildren(value, ExpressionValue::leftShift);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Finds the operand value that gives the required result and passes it to the only operand
	 * that depends on the user property value.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluateReverse(ExpressionValue value) {
		IExpressionNodeType depending = getDependingChild();
		if (depending == null || value == null || value.isFailed()) {
			return failed("Failed to evaluate reverse of " + this);
		}
		List<IExpressionNodeType> children = getExpressionChildren();
		boolean dependingFirst = children.get(0) == depending;
		ExpressionValue others = null;
		ExpressionValue first = null;
		ExpressionValue input = new ExpressionValue(value);
		for (IExpressionNodeType child : children) {
			if (child == depending) {
				continue;
			}
			ExpressionValue childValue = child.evaluate(null);
			if (childValue == null || childValue.isFailed()) {
				return childValue != null ? childValue : failed("Failed to evaluate " + child);
			}
			if (!dependingFirst && first == null && child == children.get(0)) {
				first = new ExpressionValue(childValue);
			} else if (others == null) {
				others = new ExpressionValue(childValue);
			} else {
				input.rightShift(childValue);
			}
		}
		if (!dependingFirst) {
			return failed("The shift amount of " + this + " cannot be evaluated reverse");
		}
		if (others != null) {
			input.rightShift(others);
		}
		if (input.isFailed()) {
			return input;
		}
		return depending.evaluateReverse(input);
	}

} //ExpressionLeftShiftTypeImpl
