package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import java.util.List;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mapping Input Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getPropertyValue <em>Property Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getConst <em>Const</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getAdd <em>Add</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getSub <em>Sub</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getMul <em>Mul</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getDiv <em>Div</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getBitwiseAnd <em>Bitwise And</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getBitwiseOr <em>Bitwise Or</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getRightShift <em>Right Shift</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getLeftShift <em>Left Shift</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl#getMapping <em>Mapping</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MappingInputTypeImpl extends ExpressionNodeTypeImpl implements IMappingInputType {
	protected IExpressionInputType propertyValue;

	protected IExpressionConstType const_;

	protected IExpressionAddType add;

	protected IExpressionSubType sub;

	protected IExpressionMulType mul;

	protected IExpressionDivType div;

	protected IExpressionBitwiseAndType bitwiseAnd;

	protected IExpressionBitwiseOrType bitwiseOr;

	protected IExpressionRightShiftType rightShift;

	protected IExpressionLeftShiftType leftShift;

	protected IMapping mapping;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected MappingInputTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MAPPING_INPUT_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionInputType getPropertyValue() {
		return propertyValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPropertyValue(IExpressionInputType newPropertyValue, NotificationChain msgs) {
		IExpressionInputType oldPropertyValue = propertyValue;
		propertyValue = newPropertyValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE, oldPropertyValue, newPropertyValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPropertyValue(IExpressionInputType newPropertyValue) {
		if (newPropertyValue != propertyValue) {
			NotificationChain msgs = null;
			if (propertyValue != null)
				msgs = ((InternalEObject)propertyValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE, null, msgs);
			if (newPropertyValue != null)
				msgs = ((InternalEObject)newPropertyValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE, null, msgs);
			msgs = basicSetPropertyValue(newPropertyValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE, newPropertyValue, newPropertyValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionConstType getConst() {
		return const_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConst(IExpressionConstType newConst, NotificationChain msgs) {
		IExpressionConstType oldConst = const_;
		const_ = newConst;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST, oldConst, newConst);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConst(IExpressionConstType newConst) {
		if (newConst != const_) {
			NotificationChain msgs = null;
			if (const_ != null)
				msgs = ((InternalEObject)const_).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST, null, msgs);
			if (newConst != null)
				msgs = ((InternalEObject)newConst).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST, null, msgs);
			msgs = basicSetConst(newConst, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST, newConst, newConst));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionAddType getAdd() {
		return add;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAdd(IExpressionAddType newAdd, NotificationChain msgs) {
		IExpressionAddType oldAdd = add;
		add = newAdd;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD, oldAdd, newAdd);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAdd(IExpressionAddType newAdd) {
		if (newAdd != add) {
			NotificationChain msgs = null;
			if (add != null)
				msgs = ((InternalEObject)add).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD, null, msgs);
			if (newAdd != null)
				msgs = ((InternalEObject)newAdd).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD, null, msgs);
			msgs = basicSetAdd(newAdd, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD, newAdd, newAdd));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionSubType getSub() {
		return sub;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSub(IExpressionSubType newSub, NotificationChain msgs) {
		IExpressionSubType oldSub = sub;
		sub = newSub;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB, oldSub, newSub);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSub(IExpressionSubType newSub) {
		if (newSub != sub) {
			NotificationChain msgs = null;
			if (sub != null)
				msgs = ((InternalEObject)sub).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB, null, msgs);
			if (newSub != null)
				msgs = ((InternalEObject)newSub).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB, null, msgs);
			msgs = basicSetSub(newSub, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB, newSub, newSub));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionMulType getMul() {
		return mul;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetMul(IExpressionMulType newMul, NotificationChain msgs) {
		IExpressionMulType oldMul = mul;
		mul = newMul;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL, oldMul, newMul);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMul(IExpressionMulType newMul) {
		if (newMul != mul) {
			NotificationChain msgs = null;
			if (mul != null)
				msgs = ((InternalEObject)mul).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL, null, msgs);
			if (newMul != null)
				msgs = ((InternalEObject)newMul).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL, null, msgs);
			msgs = basicSetMul(newMul, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL, newMul, newMul));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionDivType getDiv() {
		return div;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDiv(IExpressionDivType newDiv, NotificationChain msgs) {
		IExpressionDivType oldDiv = div;
		div = newDiv;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV, oldDiv, newDiv);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDiv(IExpressionDivType newDiv) {
		if (newDiv != div) {
			NotificationChain msgs = null;
			if (div != null)
				msgs = ((InternalEObject)div).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV, null, msgs);
			if (newDiv != null)
				msgs = ((InternalEObject)newDiv).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV, null, msgs);
			msgs = basicSetDiv(newDiv, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV, newDiv, newDiv));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionBitwiseAndType getBitwiseAnd() {
		return bitwiseAnd;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetBitwiseAnd(IExpressionBitwiseAndType newBitwiseAnd, NotificationChain msgs) {
		IExpressionBitwiseAndType oldBitwiseAnd = bitwiseAnd;
		bitwiseAnd = newBitwiseAnd;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND, oldBitwiseAnd, newBitwiseAnd);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBitwiseAnd(IExpressionBitwiseAndType newBitwiseAnd) {
		if (newBitwiseAnd != bitwiseAnd) {
			NotificationChain msgs = null;
			if (bitwiseAnd != null)
				msgs = ((InternalEObject)bitwiseAnd).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND, null, msgs);
			if (newBitwiseAnd != null)
				msgs = ((InternalEObject)newBitwiseAnd).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND, null, msgs);
			msgs = basicSetBitwiseAnd(newBitwiseAnd, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND, newBitwiseAnd, newBitwiseAnd));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionBitwiseOrType getBitwiseOr() {
		return bitwiseOr;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetBitwiseOr(IExpressionBitwiseOrType newBitwiseOr, NotificationChain msgs) {
		IExpressionBitwiseOrType oldBitwiseOr = bitwiseOr;
		bitwiseOr = newBitwiseOr;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR, oldBitwiseOr, newBitwiseOr);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBitwiseOr(IExpressionBitwiseOrType newBitwiseOr) {
		if (newBitwiseOr != bitwiseOr) {
			NotificationChain msgs = null;
			if (bitwiseOr != null)
				msgs = ((InternalEObject)bitwiseOr).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR, null, msgs);
			if (newBitwiseOr != null)
				msgs = ((InternalEObject)newBitwiseOr).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR, null, msgs);
			msgs = basicSetBitwiseOr(newBitwiseOr, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR, newBitwiseOr, newBitwiseOr));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionRightShiftType getRightShift() {
		return rightShift;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetRightShift(IExpressionRightShiftType newRightShift, NotificationChain msgs) {
		IExpressionRightShiftType oldRightShift = rightShift;
		rightShift = newRightShift;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT, oldRightShift, newRightShift);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRightShift(IExpressionRightShiftType newRightShift) {
		if (newRightShift != rightShift) {
			NotificationChain msgs = null;
			if (rightShift != null)
				msgs = ((InternalEObject)rightShift).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT, null, msgs);
			if (newRightShift != null)
				msgs = ((InternalEObject)newRightShift).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT, null, msgs);
			msgs = basicSetRightShift(newRightShift, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT, newRightShift, newRightShift));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IExpressionLeftShiftType getLeftShift() {
		return leftShift;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetLeftShift(IExpressionLeftShiftType newLeftShift, NotificationChain msgs) {
		IExpressionLeftShiftType oldLeftShift = leftShift;
		leftShift = newLeftShift;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT, oldLeftShift, newLeftShift);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLeftShift(IExpressionLeftShiftType newLeftShift) {
		if (newLeftShift != leftShift) {
			NotificationChain msgs = null;
			if (leftShift != null)
				msgs = ((InternalEObject)leftShift).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT, null, msgs);
			if (newLeftShift != null)
				msgs = ((InternalEObject)newLeftShift).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT, null, msgs);
			msgs = basicSetLeftShift(newLeftShift, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT, newLeftShift, newLeftShift));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IMapping getMapping() {
		return mapping;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetMapping(IMapping newMapping, NotificationChain msgs) {
		IMapping oldMapping = mapping;
		mapping = newMapping;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING, oldMapping, newMapping);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMapping(IMapping newMapping) {
		if (newMapping != mapping) {
			NotificationChain msgs = null;
			if (mapping != null)
				msgs = ((InternalEObject)mapping).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING, null, msgs);
			if (newMapping != null)
				msgs = ((InternalEObject)newMapping).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING, null, msgs);
			msgs = basicSetMapping(newMapping, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING, newMapping, newMapping));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE:
				return basicSetPropertyValue(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST:
				return basicSetConst(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD:
				return basicSetAdd(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB:
				return basicSetSub(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL:
				return basicSetMul(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV:
				return basicSetDiv(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND:
				return basicSetBitwiseAnd(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR:
				return basicSetBitwiseOr(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT:
				return basicSetRightShift(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT:
				return basicSetLeftShift(null, msgs);
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING:
				return basicSetMapping(null, msgs);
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
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE:
				return getPropertyValue();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST:
				return getConst();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD:
				return getAdd();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB:
				return getSub();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL:
				return getMul();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV:
				return getDiv();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND:
				return getBitwiseAnd();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR:
				return getBitwiseOr();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT:
				return getRightShift();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT:
				return getLeftShift();
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING:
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
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE:
				setPropertyValue((IExpressionInputType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST:
				setConst((IExpressionConstType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD:
				setAdd((IExpressionAddType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB:
				setSub((IExpressionSubType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL:
				setMul((IExpressionMulType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV:
				setDiv((IExpressionDivType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND:
				setBitwiseAnd((IExpressionBitwiseAndType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR:
				setBitwiseOr((IExpressionBitwiseOrType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT:
				setRightShift((IExpressionRightShiftType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT:
				setLeftShift((IExpressionLeftShiftType)newValue);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING:
				setMapping((IMapping)newValue);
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
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE:
				setPropertyValue((IExpressionInputType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST:
				setConst((IExpressionConstType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD:
				setAdd((IExpressionAddType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB:
				setSub((IExpressionSubType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL:
				setMul((IExpressionMulType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV:
				setDiv((IExpressionDivType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND:
				setBitwiseAnd((IExpressionBitwiseAndType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR:
				setBitwiseOr((IExpressionBitwiseOrType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT:
				setRightShift((IExpressionRightShiftType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT:
				setLeftShift((IExpressionLeftShiftType)null);
				return;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING:
				setMapping((IMapping)null);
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
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__PROPERTY_VALUE:
				return propertyValue != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__CONST:
				return const_ != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__ADD:
				return add != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__SUB:
				return sub != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MUL:
				return mul != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__DIV:
				return div != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_AND:
				return bitwiseAnd != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__BITWISE_OR:
				return bitwiseOr != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__RIGHT_SHIFT:
				return rightShift != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__LEFT_SHIFT:
				return leftShift != null;
			case IRegisterSequencePackage.MAPPING_INPUT_TYPE__MAPPING:
				return mapping != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The value of the contained expression.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluate(Number value) {
		List<IExpressionNodeType> children = getExpressionChildren();
		if (children.isEmpty()) {
			return failed("Missing expression in " + this);
		}
		return children.get(0).evaluate(value);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The reverse value of the contained expression.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ExpressionValue evaluateReverse(ExpressionValue value) {
		List<IExpressionNodeType> children = getExpressionChildren();
		if (children.isEmpty()) {
			return failed("Missing expression in " + this);
		}
		return children.get(0).evaluateReverse(value);
	}

} //MappingInputTypeImpl
