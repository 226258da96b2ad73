package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Expression Input Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ExpressionInputTypeImpl extends ExpressionNodeTypeImpl implements IExpressionInputType {

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ExpressionInputTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_INPUT_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The user property value itself.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluate(Number value) {
		if (value == null) {
			return failed("No property value to evaluate " + this);
		}
		return new ExpressionValue(value);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The user property value that gives the required value.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluateReverse(ExpressionValue value) {
		return new ExpressionValue(value);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isDependingOnUserPropertyValue() {
		return true;
	}

} //ExpressionInputTypeImpl
