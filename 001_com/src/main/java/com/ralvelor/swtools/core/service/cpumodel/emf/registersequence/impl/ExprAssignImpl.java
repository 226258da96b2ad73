package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.RegisterSetting;

import java.math.BigInteger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Expr Assign</b></em>'.
 * The bit-field value of the assignment is the result of the expression computed for it, limited
 * to the bits of the value mask when one is given.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExprAssignImpl#getValueMask <em>Value Mask</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExprAssignImpl extends AssignImpl implements IExprAssign {
	/**
	 * The default value of the '{@link #getValueMask() <em>Value Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValueMask()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger VALUE_MASK_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValueMask() <em>Value Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValueMask()
	 * @generated
	 * @ordered
	 */
	protected BigInteger valueMask = VALUE_MASK_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * The last result given to this assignment, before the value mask is applied.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected BigInteger expressionResult;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ExprAssignImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPR_ASSIGN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public BigInteger getValueMask() {
		return valueMask;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setValueMask(BigInteger newValueMask) {
		BigInteger oldValueMask = valueMask;
		valueMask = newValueMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.EXPR_ASSIGN__VALUE_MASK, oldValueMask, valueMask));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Takes a new expression result; an active assignment asks for its configuration to be
	 * computed again.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setExpressionResult(BigInteger expressionResult) {
		setExpressionResultWhatIf(expressionResult);
		if (isActive()) {
			try {
				IGlobalContextProvider globalContext = Utils.getParent(this, IGlobalContextProvider.class);
				if ((globalContext != null) && (globalContext.getRegisterConfigurations() != null)) {
					globalContext.getRegisterConfigurations().addAssignConfigurationToUpdate(getParentConfiguration());
				}
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
			}
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Takes a new expression result without asking for any configuration to be computed again.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setExpressionResultWhatIf(BigInteger expressionResult) {
		this.expressionResult = expressionResult;
		BigInteger bitFieldValue = expressionResult;
		if ((bitFieldValue != null) && (valueMask != null)) {
			bitFieldValue = bitFieldValue.and(valueMask);
		}
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldValue(bitFieldValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public BigInteger getExpressionResult() {
		return expressionResult;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.EXPR_ASSIGN__VALUE_MASK:
				return getValueMask();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IRegisterSequencePackage.EXPR_ASSIGN__VALUE_MASK:
				setValueMask((BigInteger)newValue);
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
			case IRegisterSequencePackage.EXPR_ASSIGN__VALUE_MASK:
				setValueMask(VALUE_MASK_EDEFAULT);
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
			case IRegisterSequencePackage.EXPR_ASSIGN__VALUE_MASK:
				return VALUE_MASK_EDEFAULT == null ? valueMask != null : !VALUE_MASK_EDEFAULT.equals(valueMask);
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
		result.append(" (valueMask: ");
		result.append(valueMask);
		result.append(')');
		return result.toString();
	}

} //ExprAssignImpl
