/*
 * Maps one double input value to one BigInteger output value as an EMF model node, and translates
 * in either direction. Input is feature 0 and output is feature 1. The reflective eGet, eSet,
 * eUnset and eIsSet send these ids to the typed accessors and pass any other id to
 * MappingNodeTypeImpl. evaluate matches a number against the input, evaluateReverse matches a
 * register value against the output, and a miss returns createFailedToEvaluate's result.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;

import java.math.BigInteger;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ValueMappingTypeImpl extends MappingNodeTypeImpl implements IValueMappingType {
	
	/**
	 * The default value of the '{@link #getInputValue() <em>Input Value</em>}' attribute.
	 * @see #getInputValue()
	 */
	protected static final double INPUT_VALUE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInputValue() <em>Input Value</em>}' attribute.
	 * @see #getInputValue()
	 */
	protected double inputValue = INPUT_VALUE_EDEFAULT;

	/**
	 * This is true if the Input Value attribute has been set.
	 */
	protected boolean inputValueESet;

	/**
	 * The default value of the '{@link #getOutputValue() <em>Output Value</em>}' attribute.
	 * @see #getOutputValue()
	 */
	protected static final BigInteger OUTPUT_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOutputValue() <em>Output Value</em>}' attribute.
	 * @see #getOutputValue()
	 */
	protected BigInteger outputValue = OUTPUT_VALUE_EDEFAULT;

	protected ValueMappingTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.VALUE_MAPPING_TYPE;
	}

	@Override
	public double getInputValue() {
		return inputValue;
	}

	@Override
	public void setInputValue(double newInputValue) {
		double oldInputValue = inputValue;
		inputValue = newInputValue;
		// The previous flag is kept so the notification's isSet-change argument is true only when
		// this set moves the attribute from unset to set.
		boolean oldInputValueESet = inputValueESet;
		inputValueESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldInputValue, inputValue, !oldInputValueESet));
	}

	@Override
	public void unsetInputValue() {
		// Unsetting restores 0.0 and clears the flag, and the notification reports a set-state
		// change only if the attribute was set before.
		double oldInputValue = inputValue;
		boolean oldInputValueESet = inputValueESet;
		inputValue = INPUT_VALUE_EDEFAULT;
		inputValueESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldInputValue, INPUT_VALUE_EDEFAULT, oldInputValueESet));
	}

	@Override
	public boolean isSetInputValue() {
		return inputValueESet;
	}

	@Override
	public BigInteger getOutputValue() {
		return outputValue;
	}

	@Override
	public void setOutputValue(BigInteger newOutputValue) {
		BigInteger oldOutputValue = outputValue;
		outputValue = newOutputValue;
		// The output has no set flag, so its notification carries no set-state change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOutputValue, outputValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getInputValue();
			case 1:
				return getOutputValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The cast needs a Double object: another Number subtype throws
				// ClassCastException, and null throws NullPointerException on unboxing.
				setInputValue((Double)newValue);
				return;
			case 1:
				setOutputValue((BigInteger)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				unsetInputValue();
				return;
			case 1:
				// Unsetting the output only routes null through the setter, so listeners receive a
				// SET notification, not an UNSET one.
				setOutputValue(OUTPUT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return isSetInputValue();
			case 1:
				// The default is null, so the output counts as set exactly when it is non-null.
				return OUTPUT_VALUE_EDEFAULT == null ? outputValue != null : !OUTPUT_VALUE_EDEFAULT.equals(outputValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (inputValue: ");
		// The flag decides the text, so an unset input prints "<unset>" even though the field
		// holds 0.0.
		if (inputValueESet) result.append(inputValue); else result.append("<unset>");
		result.append(", outputValue: ");
		result.append(outputValue);
		result.append(')');
		return result.toString();
	}

	@Override
	public ExpressionValue evaluate(Number inputValue) {
		ExpressionValue expVal = new ExpressionValue();
		// The match uses exact double equality. An Integer 3 becomes 3.0 and matches an input of
		// 3.0, but 2.9999 does not. If the output was never set, a match returns a value holding
		// null.
		if(inputValue.doubleValue() == getInputValue()){
			expVal.setBigIntValue(getOutputValue());
			return expVal;
		}
		return createFailedToEvaluate(inputValue.toString());
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		// Assert.isNotNull throws if the register value cannot be converted to a BigInteger.
		// Otherwise an output of 5 matched by a register value of 5 returns the input as a double.
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		Assert.isNotNull(regVal);
		ExpressionValue expVal = new ExpressionValue();
		if(regVal.equals(getOutputValue())){
			expVal.setDoubleValue(getInputValue());
			return expVal;
		}
		return createFailedToEvaluate(regVal.toString());
	}
}
