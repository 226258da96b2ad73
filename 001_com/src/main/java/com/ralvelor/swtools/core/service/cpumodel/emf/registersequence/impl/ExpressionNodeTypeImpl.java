package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import org.eclipse.emf.ecore.EObject;
import java.util.function.BiConsumer;
import java.util.List;
import java.util.ArrayList;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Expression Node Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class ExpressionNodeTypeImpl extends MinimalEObjectImpl.Container implements IExpressionNodeType {

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ExpressionNodeTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_NODE_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The contained expression nodes, in document order.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public List<IExpressionNodeType> getExpressionChildren() {
		List<EObject> contents = eContents();
		List<IExpressionNodeType> result = new ArrayList<>(contents.size());
		for (EObject obj : contents) {
			if (obj instanceof IExpressionNodeType node) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * A node depends on the user property value when one of its children does.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isDependingOnUserPropertyValue() {
		for (IExpressionNodeType child : getExpressionChildren()) {
			if (child.isDependingOnUserPropertyValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Evaluates the children in order and folds their values from left to right with the given
	 * operation. The first failed child value is returned as the result.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected ExpressionValue evaluateChildren(Number value, BiConsumer<ExpressionValue, ExpressionValue> operation) {
		ExpressionValue result = null;
		for (IExpressionNodeType child : getExpressionChildren()) {
			ExpressionValue childValue = child.evaluate(value);
			if (childValue == null || childValue.isFailed()) {
				return childValue != null ? childValue : failed("Failed to evaluate " + child);
			}
			if (result == null) {
				result = new ExpressionValue(childValue);
			} else {
				operation.accept(result, childValue);
				if (result.isFailed()) {
					return result;
				}
			}
		}
		return result != null ? result : failed("Missing operands in " + this);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The only child that depends on the user property value, or null when there is none or more than one.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected IExpressionNodeType getDependingChild() {
		IExpressionNodeType result = null;
		for (IExpressionNodeType child : getExpressionChildren()) {
			if (child.isDependingOnUserPropertyValue()) {
				if (result != null) {
					return null;
				}
				result = child;
			}
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * A value that failed with the given message.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected static ExpressionValue failed(String message) {
		ExpressionValue result = new ExpressionValue();
		result.fail(message);
		return result;
	}

} //ExpressionNodeTypeImpl
