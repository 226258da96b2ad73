/*
 * Converts a number in a closed range [lo, hi] to a BigInteger, and back, by stepping in fixed
 * increments. Input lo maps to output lo, lo + input step maps to lo + output step, and so on. The
 * three double bounds each keep a set flag. The BigInteger features count as set only when they
 * are non-null. The reflective eGet, eSet, eUnset and eIsSet route feature ids 0 to 5 to the typed
 * accessors and pass any other id to the superclass. evaluate walks forward from the low input and
 * evaluateReverse walks forward from the low output, and each returns a failed ExpressionValue
 * when the value is out of range or not on the grid.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.math.BigInteger;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IntervalMappingTypeImpl extends MappingNodeTypeImpl implements IIntervalMappingType {
	
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.INTERVAL_MAPPING_TYPE;
	}
	
	protected static final double HI_INPUT_VALUE_EDEFAULT = 0.0;
	protected double hiInputValue = HI_INPUT_VALUE_EDEFAULT;
	/**
	 * True after setHiInputValue and false after unsetHiInputValue, so isSet and toString can tell
	 * an explicit 0.0 from the default. inputValueStepESet and loInputValueESet follow the same
	 * pattern.
	 */
	protected boolean hiInputValueESet;
	/**
	 * The three BigInteger features have no set flag: with a null default they count as set
	 * exactly when non-null, as eIsSet shows.
	 */
	protected static final BigInteger HI_OUTPUT_VALUE_EDEFAULT = null;
	protected BigInteger hiOutputValue = HI_OUTPUT_VALUE_EDEFAULT;
	protected static final double INPUT_VALUE_STEP_EDEFAULT = 0.0;
	protected double inputValueStep = INPUT_VALUE_STEP_EDEFAULT;
	protected boolean inputValueStepESet;
	protected static final double LO_INPUT_VALUE_EDEFAULT = 0.0;
	protected double loInputValue = LO_INPUT_VALUE_EDEFAULT;
	protected boolean loInputValueESet;
	protected static final BigInteger LO_OUTPUT_VALUE_EDEFAULT = null;
	protected BigInteger loOutputValue = LO_OUTPUT_VALUE_EDEFAULT;
	protected static final BigInteger OUTPUT_VALUE_STEP_EDEFAULT = null;
	protected BigInteger outputValueStep = OUTPUT_VALUE_STEP_EDEFAULT;
	
	protected IntervalMappingTypeImpl() {
		super();
	}
	
	
	@Override
	public double getHiInputValue() {
		return hiInputValue;
	}
	
	
	@Override
	public void setHiInputValue(double newHiInputValue) {
		double oldHiInputValue = hiInputValue;
		hiInputValue = newHiInputValue;
		boolean oldHiInputValueESet = hiInputValueESet;
		hiInputValueESet = true;
		if (eNotificationRequired()) {
			// The last argument flags a transition from unset to set, so listeners can tell a
			// first assignment from a change of value.
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldHiInputValue, hiInputValue, !oldHiInputValueESet));
		}
	}
	
	
	@Override
	public void unsetHiInputValue() {
		double oldHiInputValue = hiInputValue;
		boolean oldHiInputValueESet = hiInputValueESet;
		hiInputValue = HI_INPUT_VALUE_EDEFAULT;
		hiInputValueESet = false;
		if (eNotificationRequired()) {
			// Passes the previous set state so listeners know whether the unset cleared an
			// explicit value.
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldHiInputValue, HI_INPUT_VALUE_EDEFAULT, oldHiInputValueESet));
		}
	}
	
	
	@Override
	public boolean isSetHiInputValue() {
		return hiInputValueESet;
	}
	
	
	@Override
	public BigInteger getHiOutputValue() {
		return hiOutputValue;
	}
	
	
	@Override
	public void setHiOutputValue(BigInteger newHiOutputValue) {
		BigInteger oldHiOutputValue = hiOutputValue;
		hiOutputValue = newHiOutputValue;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldHiOutputValue, hiOutputValue));
		}
	}
	
	
	@Override
	public double getInputValueStep() {
		return inputValueStep;
	}
	
	
	@Override
	public void setInputValueStep(double newInputValueStep) {
		double oldInputValueStep = inputValueStep;
		inputValueStep = newInputValueStep;
		boolean oldInputValueStepESet = inputValueStepESet;
		inputValueStepESet = true;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldInputValueStep, inputValueStep, !oldInputValueStepESet));
		}
	}
	
	
	@Override
	public void unsetInputValueStep() {
		double oldInputValueStep = inputValueStep;
		boolean oldInputValueStepESet = inputValueStepESet;
		inputValueStep = INPUT_VALUE_STEP_EDEFAULT;
		inputValueStepESet = false;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldInputValueStep, INPUT_VALUE_STEP_EDEFAULT, oldInputValueStepESet));
		}
	}
	
	
	@Override
	public boolean isSetInputValueStep() {
		return inputValueStepESet;
	}
	
	
	@Override
	public double getLoInputValue() {
		return loInputValue;
	}
	
	
	@Override
	public void setLoInputValue(double newLoInputValue) {
		double oldLoInputValue = loInputValue;
		loInputValue = newLoInputValue;
		boolean oldLoInputValueESet = loInputValueESet;
		loInputValueESet = true;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLoInputValue, loInputValue, !oldLoInputValueESet));
		}
	}
	
	
	@Override
	public void unsetLoInputValue() {
		double oldLoInputValue = loInputValue;
		boolean oldLoInputValueESet = loInputValueESet;
		loInputValue = LO_INPUT_VALUE_EDEFAULT;
		loInputValueESet = false;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldLoInputValue, LO_INPUT_VALUE_EDEFAULT, oldLoInputValueESet));
		}
	}
	
	
	@Override
	public boolean isSetLoInputValue() {
		return loInputValueESet;
	}
	
	
	@Override
	public BigInteger getLoOutputValue() {
		return loOutputValue;
	}
	
	
	@Override
	public void setLoOutputValue(BigInteger newLoOutputValue) {
		BigInteger oldLoOutputValue = loOutputValue;
		loOutputValue = newLoOutputValue;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLoOutputValue, loOutputValue));
		}
	}
	
	
	@Override
	public BigInteger getOutputValueStep() {
		return outputValueStep;
	}
	
	
	@Override
	public void setOutputValueStep(BigInteger newOutputValueStep) {
		BigInteger oldOutputValueStep = outputValueStep;
		outputValueStep = newOutputValueStep;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOutputValueStep, outputValueStep));
		}
	}
	
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Ids 0 to 5 match the feature ids used in the notifications above; any other id belongs
		// to the superclass.
		switch (featureID) {
			case 0:
				return getHiInputValue();
			case 1:
				return getHiOutputValue();
			case 2:
				return getInputValueStep();
			case 3:
				return getLoInputValue();
			case 4:
				return getLoOutputValue();
			case 5:
				return getOutputValueStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setHiInputValue((Double)newValue);
				return;
			case 1:
				setHiOutputValue((BigInteger)newValue);
				return;
			case 2:
				setInputValueStep((Double)newValue);
				return;
			case 3:
				setLoInputValue((Double)newValue);
				return;
			case 4:
				setLoOutputValue((BigInteger)newValue);
				return;
			case 5:
				setOutputValueStep((BigInteger)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				unsetHiInputValue();
				return;
			case 1:
				// The BigInteger features have no unset methods, so unsetting stores the null
				// default through the setter and listeners see a SET notification, not an UNSET.
				setHiOutputValue(HI_OUTPUT_VALUE_EDEFAULT);
				return;
			case 2:
				unsetInputValueStep();
				return;
			case 3:
				unsetLoInputValue();
				return;
			case 4:
				setLoOutputValue(LO_OUTPUT_VALUE_EDEFAULT);
				return;
			case 5:
				setOutputValueStep(OUTPUT_VALUE_STEP_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	
	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return isSetHiInputValue();
			case 1:
				return HI_OUTPUT_VALUE_EDEFAULT == null ? hiOutputValue != null : !HI_OUTPUT_VALUE_EDEFAULT.equals(hiOutputValue);
			case 2:
				return isSetInputValueStep();
			case 3:
				return isSetLoInputValue();
			case 4:
				return LO_OUTPUT_VALUE_EDEFAULT == null ? loOutputValue != null : !LO_OUTPUT_VALUE_EDEFAULT.equals(loOutputValue);
			case 5:
				return OUTPUT_VALUE_STEP_EDEFAULT == null ? outputValueStep != null : !OUTPUT_VALUE_STEP_EDEFAULT.equals(outputValueStep);
		}
		return super.eIsSet(featureID);
	}
	
	
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (hiInputValue: ");
		// Unset doubles print as <unset> instead of their 0.0 default.
		if (hiInputValueESet) {
			result.append(hiInputValue);
		} else {
			result.append("<unset>");
		}
		result.append(", hiOutputValue: ");
		result.append(hiOutputValue);
		result.append(", inputValueStep: ");
		if (inputValueStepESet) {
			result.append(inputValueStep);
		} else {
			result.append("<unset>");
		}
		result.append(", loInputValue: ");
		if (loInputValueESet) {
			result.append(loInputValue);
		} else {
			result.append("<unset>");
		}
		result.append(", loOutputValue: ");
		result.append(loOutputValue);
		result.append(", outputValueStep: ");
		result.append(outputValueStep);
		result.append(')');
		return result.toString();
	}


	/**
	 * Example with lo 0, hi 10, input step 2, low output 100 and output step 5. Input 4 passes 0
	 * (output becomes 105) and 2 (output 110), then matches at 4 and returns 110. Input 3 reaches
	 * 4 with output 110, breaks because 4 > 3, and fails. Input 11 fails as out of range.
	 */
	@Override
	public ExpressionValue evaluate(Number inputValue) {
		double inputVal = inputValue.doubleValue();
		ExpressionValue expVal = new ExpressionValue();
		if(inputVal > getHiInputValue() || inputVal < getLoInputValue()){
			return createFailedOutOfRange(Double.toString(inputVal), Double.toString(getLoInputValue()), Double.toString(getHiInputValue()));
		}
		
		// The upper bound returns hiOutputValue directly, even when stepping up from the low end
		// would not land exactly on it.
		if(inputVal == getHiInputValue()){
			expVal.setBigIntValue(getHiOutputValue());
			return expVal;
		}
		BigInteger valOutp = getLoOutputValue();
		// Input and output advance in lockstep. The match uses exact double comparison, so only
		// inputs reproduced exactly by the repeated additions are found.
		for(double valInp = getLoInputValue(); valInp <= getHiInputValue(); valInp+=	getInputValueStep()){
			if(Double.compare(valInp, inputVal) == 0){
				expVal.setBigIntValue(valOutp);
				return expVal;
			}
			
			// Once the walk passes the input without a match, the input lies between grid points
			// and has no output.
			if(valInp > inputVal){
				break;
			}
			valOutp = valOutp.add(getOutputValueStep());
			
		}
		expVal.fail("Failed to evaluate " +inputValue);
		return expVal;
	}
	
	
	/**
	 * Inverse of evaluate. With the example values above, register value 110 walks outputs 100 and
	 * 105 while the input grows to 4.0, then matches and returns 4.0. Value 107 breaks at 110 and
	 * fails. The low and high outputs and the output step must be non-null, because they are
	 * compared and added directly.
	 */
	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		// A register value that converts to null stops here with an assertion failure.
		Assert.isNotNull(regVal);
		ExpressionValue expVal = new ExpressionValue();
		if(regVal.compareTo(getHiOutputValue()) > 0 || regVal.compareTo(getLoOutputValue()) < 0){
			return createFailedOutOfRange(regVal.toString(), getLoOutputValue().toString(), getHiOutputValue().toString());
		}
		
		// As in evaluate, the upper output maps straight to hiInputValue without walking.
		if(regVal.equals(getHiOutputValue())){
			expVal.setDoubleValue(getHiInputValue());
			return expVal;
		}
		double valInp = getLoInputValue();
		for(BigInteger valOutp = getLoOutputValue(); valOutp.compareTo(getHiOutputValue()) <= 0; valOutp =	valOutp.add(getOutputValueStep())){
			if(valOutp.equals(regVal)){
				expVal.setDoubleValue(valInp);
				return expVal;
			}
			
			if(valOutp.compareTo(regVal) > 0){
				break;
			}
			valInp += getInputValueStep();
			
		}
		expVal.fail("Failed to evaluate " + regVal.toString());
		return expVal;
	}
}
