package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.math.BigInteger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Exp Interval Mapping Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getHiInputValue <em>Hi Input Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getHiOutputValueLog2 <em>Hi Output Value Log2</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getInputValueStep <em>Input Value Step</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getLoInputValue <em>Lo Input Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getLoOutputValueLog2 <em>Lo Output Value Log2</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getOutputValueLog2Step <em>Output Value Log2 Step</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl#getOutputValueOffset <em>Output Value Offset</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExpIntervalMappingTypeImpl extends MappingNodeTypeImpl implements IExpIntervalMappingType {
	/**
	 * The default value of the '{@link #getHiInputValue() <em>Hi Input Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHiInputValue()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger HI_INPUT_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHiInputValue() <em>Hi Input Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHiInputValue()
	 * @generated
	 * @ordered
	 */
	protected BigInteger hiInputValue = HI_INPUT_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHiOutputValueLog2() <em>Hi Output Value Log2</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHiOutputValueLog2()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger HI_OUTPUT_VALUE_LOG2_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHiOutputValueLog2() <em>Hi Output Value Log2</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHiOutputValueLog2()
	 * @generated
	 * @ordered
	 */
	protected BigInteger hiOutputValueLog2 = HI_OUTPUT_VALUE_LOG2_EDEFAULT;

	/**
	 * The default value of the '{@link #getInputValueStep() <em>Input Value Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputValueStep()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger INPUT_VALUE_STEP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInputValueStep() <em>Input Value Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputValueStep()
	 * @generated
	 * @ordered
	 */
	protected BigInteger inputValueStep = INPUT_VALUE_STEP_EDEFAULT;

	/**
	 * The default value of the '{@link #getLoInputValue() <em>Lo Input Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoInputValue()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger LO_INPUT_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLoInputValue() <em>Lo Input Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoInputValue()
	 * @generated
	 * @ordered
	 */
	protected BigInteger loInputValue = LO_INPUT_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLoOutputValueLog2() <em>Lo Output Value Log2</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoOutputValueLog2()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger LO_OUTPUT_VALUE_LOG2_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLoOutputValueLog2() <em>Lo Output Value Log2</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoOutputValueLog2()
	 * @generated
	 * @ordered
	 */
	protected BigInteger loOutputValueLog2 = LO_OUTPUT_VALUE_LOG2_EDEFAULT;

	/**
	 * The default value of the '{@link #getOutputValueLog2Step() <em>Output Value Log2 Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputValueLog2Step()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger OUTPUT_VALUE_LOG2_STEP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOutputValueLog2Step() <em>Output Value Log2 Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputValueLog2Step()
	 * @generated
	 * @ordered
	 */
	protected BigInteger outputValueLog2Step = OUTPUT_VALUE_LOG2_STEP_EDEFAULT;

	/**
	 * The default value of the '{@link #getOutputValueOffset() <em>Output Value Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputValueOffset()
	 * @generated
	 * @ordered
	 */
	@NonNull
	protected static final BigInteger OUTPUT_VALUE_OFFSET_EDEFAULT = new BigInteger("0");

	/**
	 * The cached value of the '{@link #getOutputValueOffset() <em>Output Value Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputValueOffset()
	 * @generated
	 * @ordered
	 */
	protected BigInteger outputValueOffset = OUTPUT_VALUE_OFFSET_EDEFAULT;

	/**
	 * This is true if the Output Value Offset attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean outputValueOffsetESet;

	protected ExpIntervalMappingTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXP_INTERVAL_MAPPING_TYPE;
	}

	public BigInteger getHiInputValue() {
		return hiInputValue;
	}

	public void setHiInputValue(BigInteger newHiInputValue) {
		BigInteger oldHiInputValue = hiInputValue;
		hiInputValue = newHiInputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldHiInputValue, hiInputValue));
	}

	public BigInteger getHiOutputValueLog2() {
		return hiOutputValueLog2;
	}

	public void setHiOutputValueLog2(BigInteger newHiOutputValueLog2) {
		BigInteger oldHiOutputValueLog2 = hiOutputValueLog2;
		hiOutputValueLog2 = newHiOutputValueLog2;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldHiOutputValueLog2, hiOutputValueLog2));
	}

	public BigInteger getInputValueStep() {
		return inputValueStep;
	}

	public void setInputValueStep(BigInteger newInputValueStep) {
		BigInteger oldInputValueStep = inputValueStep;
		inputValueStep = newInputValueStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldInputValueStep, inputValueStep));
	}

	public BigInteger getLoInputValue() {
		return loInputValue;
	}

	public void setLoInputValue(BigInteger newLoInputValue) {
		BigInteger oldLoInputValue = loInputValue;
		loInputValue = newLoInputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldLoInputValue, loInputValue));
	}

	public BigInteger getLoOutputValueLog2() {
		return loOutputValueLog2;
	}

	public void setLoOutputValueLog2(BigInteger newLoOutputValueLog2) {
		BigInteger oldLoOutputValueLog2 = loOutputValueLog2;
		loOutputValueLog2 = newLoOutputValueLog2;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldLoOutputValueLog2, loOutputValueLog2));
	}

	public BigInteger getOutputValueLog2Step() {
		return outputValueLog2Step;
	}

	public void setOutputValueLog2Step(BigInteger newOutputValueLog2Step) {
		BigInteger oldOutputValueLog2Step = outputValueLog2Step;
		outputValueLog2Step = newOutputValueLog2Step;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldOutputValueLog2Step, outputValueLog2Step));
	}

	public BigInteger getOutputValueOffset() {
		return outputValueOffset;
	}

	public void setOutputValueOffset(BigInteger newOutputValueOffset) {
		BigInteger oldOutputValueOffset = outputValueOffset;
		outputValueOffset = newOutputValueOffset;
		boolean oldOutputValueOffsetESet = outputValueOffsetESet;
		outputValueOffsetESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6,
					oldOutputValueOffset, outputValueOffset, !oldOutputValueOffsetESet));
	}

	public void unsetOutputValueOffset() {
		BigInteger oldOutputValueOffset = outputValueOffset;
		boolean oldOutputValueOffsetESet = outputValueOffsetESet;
		outputValueOffset = OUTPUT_VALUE_OFFSET_EDEFAULT;
		outputValueOffsetESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6,
					oldOutputValueOffset, OUTPUT_VALUE_OFFSET_EDEFAULT, oldOutputValueOffsetESet));
	}

	public boolean isSetOutputValueOffset() {
		return outputValueOffsetESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0: // hiInputValue
			return getHiInputValue();
		case 1: // hiOutputValueLog2
			return getHiOutputValueLog2();
		case 2: // inputValueStep
			return getInputValueStep();
		case 3: // loInputValue
			return getLoInputValue();
		case 4: // loOutputValueLog2
			return getLoOutputValueLog2();
		case 5: // outputValueLog2Step
			return getOutputValueLog2Step();
		case 6: // outputValueOffset
			return getOutputValueOffset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0: // hiInputValue
			setHiInputValue((BigInteger)newValue);
			return;
		case 1: // hiOutputValueLog2
			setHiOutputValueLog2((BigInteger)newValue);
			return;
		case 2: // inputValueStep
			setInputValueStep((BigInteger)newValue);
			return;
		case 3: // loInputValue
			setLoInputValue((BigInteger)newValue);
			return;
		case 4: // loOutputValueLog2
			setLoOutputValueLog2((BigInteger)newValue);
			return;
		case 5: // outputValueLog2Step
			setOutputValueLog2Step((BigInteger)newValue);
			return;
		case 6: // outputValueOffset
			setOutputValueOffset((BigInteger)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0: // hiInputValue
			setHiInputValue(HI_INPUT_VALUE_EDEFAULT);
			return;
		case 1: // hiOutputValueLog2
			setHiOutputValueLog2(HI_OUTPUT_VALUE_LOG2_EDEFAULT);
			return;
		case 2: // inputValueStep
			setInputValueStep(INPUT_VALUE_STEP_EDEFAULT);
			return;
		case 3: // loInputValue
			setLoInputValue(LO_INPUT_VALUE_EDEFAULT);
			return;
		case 4: // loOutputValueLog2
			setLoOutputValueLog2(LO_OUTPUT_VALUE_LOG2_EDEFAULT);
			return;
		case 5: // outputValueLog2Step
			setOutputValueLog2Step(OUTPUT_VALUE_LOG2_STEP_EDEFAULT);
			return;
		case 6: // outputValueOffset
			unsetOutputValueOffset();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0: // hiInputValue
			return HI_INPUT_VALUE_EDEFAULT == null ? hiInputValue != null : !HI_INPUT_VALUE_EDEFAULT.equals(hiInputValue);
		case 1: // hiOutputValueLog2
			return HI_OUTPUT_VALUE_LOG2_EDEFAULT == null ? hiOutputValueLog2 != null : !HI_OUTPUT_VALUE_LOG2_EDEFAULT
					.equals(hiOutputValueLog2);
		case 2: // inputValueStep
			return INPUT_VALUE_STEP_EDEFAULT == null ? inputValueStep != null : !INPUT_VALUE_STEP_EDEFAULT.equals(inputValueStep);
		case 3: // loInputValue
			return LO_INPUT_VALUE_EDEFAULT == null ? loInputValue != null : !LO_INPUT_VALUE_EDEFAULT.equals(loInputValue);
		case 4: // loOutputValueLog2
			return LO_OUTPUT_VALUE_LOG2_EDEFAULT == null ? loOutputValueLog2 != null : !LO_OUTPUT_VALUE_LOG2_EDEFAULT
					.equals(loOutputValueLog2);
		case 5: // outputValueLog2Step
			return OUTPUT_VALUE_LOG2_STEP_EDEFAULT == null ? outputValueLog2Step != null : !OUTPUT_VALUE_LOG2_STEP_EDEFAULT
					.equals(outputValueLog2Step);
		case 6: // outputValueOffset
			return isSetOutputValueOffset();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (hiInputValue: ");
		result.append(hiInputValue);
		result.append(", hiOutputValueLog2: ");
		result.append(hiOutputValueLog2);
		result.append(", inputValueStep: ");
		result.append(inputValueStep);
		result.append(", loInputValue: ");
		result.append(loInputValue);
		result.append(", loOutputValueLog2: ");
		result.append(loOutputValueLog2);
		result.append(", outputValueLog2Step: ");
		result.append(outputValueLog2Step);
		result.append(", outputValueOffset: ");
		if (outputValueOffsetESet)
			result.append(outputValueOffset);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

	@Override
	public ExpressionValue evaluate(Number inputValue) {
		BigInteger inputVal = ExpressionValue.convertNumberToBigInteger(inputValue);
		ExpressionValue expVal = new ExpressionValue();
		BigInteger valOutp = BigInteger.ONE;
		BigInteger valInp;

		/* Numbers that can not be converted to BigInt are not allowed! */
		if (null == inputVal) {
			expVal.fail("The value " + inputVal + "is not a BigInteger");
			return expVal;
		}

		/* Input has to be between lo and hi! */
		if ((inputVal.compareTo(this.getHiInputValue()) > 0) || (inputVal.compareTo(this.getLoInputValue()) < 0)) {
			return createFailedOutOfRange(inputVal.toString(), this.getLoInputValue().toString(),
				this.getHiInputValue().toString());
		}
		
		/* If input is equal Hi Input value then return HiOutput value */
		if (inputVal.equals(this.getHiInputValue())) {
			for (BigInteger i = BigInteger.ONE; i.compareTo(this.getHiOutputValueLog2()) <= 0; i = i.add(BigInteger.ONE)) {
				valOutp = valOutp.multiply(BigInteger.valueOf(2L));
			}
			expVal.setBigIntValue(valOutp.add(this.getOutputValueOffset()));
			return expVal;
		}

		/* Calculate first Output value and start from LoInput value */
		for (BigInteger i = BigInteger.ONE; i.compareTo(this.getLoOutputValueLog2()) <= 0; i = i.add(BigInteger.ONE)) {
			valOutp = valOutp.multiply(BigInteger.valueOf(2L));
		}
		valInp = this.getLoInputValue();

		while (valInp.compareTo(this.getHiInputValue()) <= 0) {

			/*
			 * If we found the input value return calculated actual Output value
			 */
			if (valInp.equals(inputVal)) {
				expVal.setBigIntValue(valOutp.add(this.getOutputValueOffset()));
				return expVal;
			}
			/*
			 * If Input value is greater than searched input value
			 * -FailedToEvaluate value...
			 */
			if (valInp.compareTo(inputVal) > 0) {
				break;
			}

			for (BigInteger i = BigInteger.ONE; i.compareTo(this.getOutputValueLog2Step()) <= 0; i = i.add(BigInteger.ONE)) {
				valOutp = valOutp.multiply(BigInteger.valueOf(2L));
			}
			valInp = valInp.add(this.getInputValueStep());
		}
		
		return createFailedToEvaluate(inputVal.toString());

	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		if (null == regVal) {
			return createFailedNotbigInteger(registerValue.getValue().getClass().toString());
		}
		ExpressionValue expVal = new ExpressionValue();
		BigInteger valOutp;
		BigInteger valInp;

		BigInteger loOutputValue = BigInteger.ONE;
		BigInteger hiOutputValue = null;

		valInp = this.getLoInputValue();

		for (BigInteger i = BigInteger.ONE; i.compareTo(this.getLoOutputValueLog2()) <= 0; i = i.add(BigInteger.ONE)) {
			loOutputValue = loOutputValue.multiply(BigInteger.valueOf(2L));
		}
		hiOutputValue = loOutputValue;
		for (BigInteger i = this.getLoOutputValueLog2().add(BigInteger.ONE); i.compareTo(this.getHiOutputValueLog2()) <= 0; i = i
				.add(BigInteger.ONE)) {
			hiOutputValue = hiOutputValue.multiply(BigInteger.valueOf(2L));
		}

		/*
		 * If looking for Register value is not between lo and hi -
		 * FailedOutOfRange
		 */
		if (((regVal.compareTo(hiOutputValue.add(this.getOutputValueOffset())) > 0))
				|| (regVal.compareTo(loOutputValue.add(this.getOutputValueOffset())) < 0)) {
			return createFailedOutOfRange(regVal.toString(), loOutputValue.add(this.getOutputValueOffset()).toString(),
				hiOutputValue.add(this.getOutputValueOffset()).toString());
		}
		
		/*
		 * If lookng input value is equal maximum value on register - return last
		 * Input value.
		 */
		if (regVal.equals(hiOutputValue.add(this.getOutputValueOffset()))) {
			expVal.setBigIntValue(this.getHiInputValue());
			return expVal;
		}

		valOutp = loOutputValue;

		/* Searching for user entry where we have to start */

		while (valOutp.add(this.getOutputValueOffset()).compareTo(hiOutputValue.add(this.getOutputValueOffset())) <= 0) {
			if (valOutp.add(this.getOutputValueOffset()).equals(regVal)) {
				expVal.setBigIntValue(valInp);
				return expVal;
			}
			if (valOutp.add(this.getOutputValueOffset()).compareTo(regVal) > 0) {
				break;
			}
			for (BigInteger i = BigInteger.ONE; i.compareTo(this.getOutputValueLog2Step()) <= 0; i = i.add(BigInteger.ONE)) {
				valOutp = valOutp.multiply(BigInteger.valueOf(2L));
			}
			valInp = valInp.add(this.getInputValueStep());
		}
		return createFailedToEvaluate(regVal.toString());
	}

	protected @NonNull ExpressionValue createFailedNotbigInteger(String valueClass) {
		ExpressionValue result = new ExpressionValue();
		result.fail("Expected BigInteger but the value is of class " + valueClass);
		return result;
	}
} // ExpIntervalMappingTypeImpl
