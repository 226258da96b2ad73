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
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Not</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getOneOf <em>One Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getAnyOf <em>Any Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getAllOf <em>All Of</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getCount <em>Count</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getNot <em>Not</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getImply <em>Imply</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getIsRegisterSet <em>Is Register Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getIsConnected <em>Is Connected</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getIsEnumPropertySet <em>Is Enum Property Set</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}</li>
 * </ul>
 *
 * @generated
 */
public class NotImpl extends ConstraintExpressionImpl implements INot {
	protected IOneOf oneOf;

	protected IAnyOf anyOf;

	protected IAllOf allOf;

	protected ICount count;

	protected INot not;

	protected IImply imply;

	protected IIsRegisterSet isRegisterSet;

	protected IIsConnected isConnected;

	protected IIsFunctionalPropertyConfigured isFunctionalPropertySet;

	protected IIsEnumPropertySet isEnumPropertySet;

	protected IIsNumeralPropertySet isNumeralPropertySet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected NotImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.NOT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IOneOf getOneOf() {
		return oneOf;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetOneOf(IOneOf newOneOf, NotificationChain msgs) {
		IOneOf oldOneOf = oneOf;
		oneOf = newOneOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ONE_OF, oldOneOf, newOneOf);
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
	public void setOneOf(IOneOf newOneOf) {
		if (newOneOf != oneOf) {
			NotificationChain msgs = null;
			if (oneOf != null)
				msgs = ((InternalEObject)oneOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ONE_OF, null, msgs);
			if (newOneOf != null)
				msgs = ((InternalEObject)newOneOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ONE_OF, null, msgs);
			msgs = basicSetOneOf(newOneOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ONE_OF, newOneOf, newOneOf));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAnyOf getAnyOf() {
		return anyOf;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAnyOf(IAnyOf newAnyOf, NotificationChain msgs) {
		IAnyOf oldAnyOf = anyOf;
		anyOf = newAnyOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ANY_OF, oldAnyOf, newAnyOf);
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
	public void setAnyOf(IAnyOf newAnyOf) {
		if (newAnyOf != anyOf) {
			NotificationChain msgs = null;
			if (anyOf != null)
				msgs = ((InternalEObject)anyOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ANY_OF, null, msgs);
			if (newAnyOf != null)
				msgs = ((InternalEObject)newAnyOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ANY_OF, null, msgs);
			msgs = basicSetAnyOf(newAnyOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ANY_OF, newAnyOf, newAnyOf));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAllOf getAllOf() {
		return allOf;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAllOf(IAllOf newAllOf, NotificationChain msgs) {
		IAllOf oldAllOf = allOf;
		allOf = newAllOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ALL_OF, oldAllOf, newAllOf);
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
	public void setAllOf(IAllOf newAllOf) {
		if (newAllOf != allOf) {
			NotificationChain msgs = null;
			if (allOf != null)
				msgs = ((InternalEObject)allOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ALL_OF, null, msgs);
			if (newAllOf != null)
				msgs = ((InternalEObject)newAllOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__ALL_OF, null, msgs);
			msgs = basicSetAllOf(newAllOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__ALL_OF, newAllOf, newAllOf));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ICount getCount() {
		return count;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetCount(ICount newCount, NotificationChain msgs) {
		ICount oldCount = count;
		count = newCount;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__COUNT, oldCount, newCount);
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
	public void setCount(ICount newCount) {
		if (newCount != count) {
			NotificationChain msgs = null;
			if (count != null)
				msgs = ((InternalEObject)count).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__COUNT, null, msgs);
			if (newCount != null)
				msgs = ((InternalEObject)newCount).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__COUNT, null, msgs);
			msgs = basicSetCount(newCount, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__COUNT, newCount, newCount));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INot getNot() {
		return not;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNot(INot newNot, NotificationChain msgs) {
		INot oldNot = not;
		not = newNot;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__NOT, oldNot, newNot);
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
	public void setNot(INot newNot) {
		if (newNot != not) {
			NotificationChain msgs = null;
			if (not != null)
				msgs = ((InternalEObject)not).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__NOT, null, msgs);
			if (newNot != null)
				msgs = ((InternalEObject)newNot).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__NOT, null, msgs);
			msgs = basicSetNot(newNot, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__NOT, newNot, newNot));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IImply getImply() {
		return imply;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetImply(IImply newImply, NotificationChain msgs) {
		IImply oldImply = imply;
		imply = newImply;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IMPLY, oldImply, newImply);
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
	public void setImply(IImply newImply) {
		if (newImply != imply) {
			NotificationChain msgs = null;
			if (imply != null)
				msgs = ((InternalEObject)imply).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IMPLY, null, msgs);
			if (newImply != null)
				msgs = ((InternalEObject)newImply).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IMPLY, null, msgs);
			msgs = basicSetImply(newImply, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IMPLY, newImply, newImply));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IIsRegisterSet getIsRegisterSet() {
		return isRegisterSet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIsRegisterSet(IIsRegisterSet newIsRegisterSet, NotificationChain msgs) {
		IIsRegisterSet oldIsRegisterSet = isRegisterSet;
		isRegisterSet = newIsRegisterSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_REGISTER_SET, oldIsRegisterSet, newIsRegisterSet);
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
	public void setIsRegisterSet(IIsRegisterSet newIsRegisterSet) {
		if (newIsRegisterSet != isRegisterSet) {
			NotificationChain msgs = null;
			if (isRegisterSet != null)
				msgs = ((InternalEObject)isRegisterSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_REGISTER_SET, null, msgs);
			if (newIsRegisterSet != null)
				msgs = ((InternalEObject)newIsRegisterSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_REGISTER_SET, null, msgs);
			msgs = basicSetIsRegisterSet(newIsRegisterSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_REGISTER_SET, newIsRegisterSet, newIsRegisterSet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IIsConnected getIsConnected() {
		return isConnected;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIsConnected(IIsConnected newIsConnected, NotificationChain msgs) {
		IIsConnected oldIsConnected = isConnected;
		isConnected = newIsConnected;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_CONNECTED, oldIsConnected, newIsConnected);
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
	public void setIsConnected(IIsConnected newIsConnected) {
		if (newIsConnected != isConnected) {
			NotificationChain msgs = null;
			if (isConnected != null)
				msgs = ((InternalEObject)isConnected).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_CONNECTED, null, msgs);
			if (newIsConnected != null)
				msgs = ((InternalEObject)newIsConnected).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_CONNECTED, null, msgs);
			msgs = basicSetIsConnected(newIsConnected, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_CONNECTED, newIsConnected, newIsConnected));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IIsFunctionalPropertyConfigured getIsFunctionalPropertySet() {
		return isFunctionalPropertySet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet, NotificationChain msgs) {
		IIsFunctionalPropertyConfigured oldIsFunctionalPropertySet = isFunctionalPropertySet;
		isFunctionalPropertySet = newIsFunctionalPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET, oldIsFunctionalPropertySet, newIsFunctionalPropertySet);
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
	public void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet) {
		if (newIsFunctionalPropertySet != isFunctionalPropertySet) {
			NotificationChain msgs = null;
			if (isFunctionalPropertySet != null)
				msgs = ((InternalEObject)isFunctionalPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET, null, msgs);
			if (newIsFunctionalPropertySet != null)
				msgs = ((InternalEObject)newIsFunctionalPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET, null, msgs);
			msgs = basicSetIsFunctionalPropertySet(newIsFunctionalPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET, newIsFunctionalPropertySet, newIsFunctionalPropertySet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IIsEnumPropertySet getIsEnumPropertySet() {
		return isEnumPropertySet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet, NotificationChain msgs) {
		IIsEnumPropertySet oldIsEnumPropertySet = isEnumPropertySet;
		isEnumPropertySet = newIsEnumPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET, oldIsEnumPropertySet, newIsEnumPropertySet);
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
	public void setIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet) {
		if (newIsEnumPropertySet != isEnumPropertySet) {
			NotificationChain msgs = null;
			if (isEnumPropertySet != null)
				msgs = ((InternalEObject)isEnumPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET, null, msgs);
			if (newIsEnumPropertySet != null)
				msgs = ((InternalEObject)newIsEnumPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET, null, msgs);
			msgs = basicSetIsEnumPropertySet(newIsEnumPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET, newIsEnumPropertySet, newIsEnumPropertySet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IIsNumeralPropertySet getIsNumeralPropertySet() {
		return isNumeralPropertySet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet, NotificationChain msgs) {
		IIsNumeralPropertySet oldIsNumeralPropertySet = isNumeralPropertySet;
		isNumeralPropertySet = newIsNumeralPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET, oldIsNumeralPropertySet, newIsNumeralPropertySet);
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
	public void setIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet) {
		if (newIsNumeralPropertySet != isNumeralPropertySet) {
			NotificationChain msgs = null;
			if (isNumeralPropertySet != null)
				msgs = ((InternalEObject)isNumeralPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET, null, msgs);
			if (newIsNumeralPropertySet != null)
				msgs = ((InternalEObject)newIsNumeralPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET, null, msgs);
			msgs = basicSetIsNumeralPropertySet(newIsNumeralPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET, newIsNumeralPropertySet, newIsNumeralPropertySet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.NOT__ONE_OF:
				return basicSetOneOf(null, msgs);
			case IRegisterSequencePackage.NOT__ANY_OF:
				return basicSetAnyOf(null, msgs);
			case IRegisterSequencePackage.NOT__ALL_OF:
				return basicSetAllOf(null, msgs);
			case IRegisterSequencePackage.NOT__COUNT:
				return basicSetCount(null, msgs);
			case IRegisterSequencePackage.NOT__NOT:
				return basicSetNot(null, msgs);
			case IRegisterSequencePackage.NOT__IMPLY:
				return basicSetImply(null, msgs);
			case IRegisterSequencePackage.NOT__IS_REGISTER_SET:
				return basicSetIsRegisterSet(null, msgs);
			case IRegisterSequencePackage.NOT__IS_CONNECTED:
				return basicSetIsConnected(null, msgs);
			case IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET:
				return basicSetIsFunctionalPropertySet(null, msgs);
			case IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET:
				return basicSetIsEnumPropertySet(null, msgs);
			case IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET:
				return basicSetIsNumeralPropertySet(null, msgs);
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
			case IRegisterSequencePackage.NOT__ONE_OF:
				return getOneOf();
			case IRegisterSequencePackage.NOT__ANY_OF:
				return getAnyOf();
			case IRegisterSequencePackage.NOT__ALL_OF:
				return getAllOf();
			case IRegisterSequencePackage.NOT__COUNT:
				return getCount();
			case IRegisterSequencePackage.NOT__NOT:
				return getNot();
			case IRegisterSequencePackage.NOT__IMPLY:
				return getImply();
			case IRegisterSequencePackage.NOT__IS_REGISTER_SET:
				return getIsRegisterSet();
			case IRegisterSequencePackage.NOT__IS_CONNECTED:
				return getIsConnected();
			case IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET:
				return getIsFunctionalPropertySet();
			case IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET:
				return getIsEnumPropertySet();
			case IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET:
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
			case IRegisterSequencePackage.NOT__ONE_OF:
				setOneOf((IOneOf)newValue);
				return;
			case IRegisterSequencePackage.NOT__ANY_OF:
				setAnyOf((IAnyOf)newValue);
				return;
			case IRegisterSequencePackage.NOT__ALL_OF:
				setAllOf((IAllOf)newValue);
				return;
			case IRegisterSequencePackage.NOT__COUNT:
				setCount((ICount)newValue);
				return;
			case IRegisterSequencePackage.NOT__NOT:
				setNot((INot)newValue);
				return;
			case IRegisterSequencePackage.NOT__IMPLY:
				setImply((IImply)newValue);
				return;
			case IRegisterSequencePackage.NOT__IS_REGISTER_SET:
				setIsRegisterSet((IIsRegisterSet)newValue);
				return;
			case IRegisterSequencePackage.NOT__IS_CONNECTED:
				setIsConnected((IIsConnected)newValue);
				return;
			case IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET:
				setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured)newValue);
				return;
			case IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET:
				setIsEnumPropertySet((IIsEnumPropertySet)newValue);
				return;
			case IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET:
				setIsNumeralPropertySet((IIsNumeralPropertySet)newValue);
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
			case IRegisterSequencePackage.NOT__ONE_OF:
				setOneOf((IOneOf)null);
				return;
			case IRegisterSequencePackage.NOT__ANY_OF:
				setAnyOf((IAnyOf)null);
				return;
			case IRegisterSequencePackage.NOT__ALL_OF:
				setAllOf((IAllOf)null);
				return;
			case IRegisterSequencePackage.NOT__COUNT:
				setCount((ICount)null);
				return;
			case IRegisterSequencePackage.NOT__NOT:
				setNot((INot)null);
				return;
			case IRegisterSequencePackage.NOT__IMPLY:
				setImply((IImply)null);
				return;
			case IRegisterSequencePackage.NOT__IS_REGISTER_SET:
				setIsRegisterSet((IIsRegisterSet)null);
				return;
			case IRegisterSequencePackage.NOT__IS_CONNECTED:
				setIsConnected((IIsConnected)null);
				return;
			case IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET:
				setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured)null);
				return;
			case IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET:
				setIsEnumPropertySet((IIsEnumPropertySet)null);
				return;
			case IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET:
				setIsNumeralPropertySet((IIsNumeralPropertySet)null);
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
			case IRegisterSequencePackage.NOT__ONE_OF:
				return oneOf != null;
			case IRegisterSequencePackage.NOT__ANY_OF:
				return anyOf != null;
			case IRegisterSequencePackage.NOT__ALL_OF:
				return allOf != null;
			case IRegisterSequencePackage.NOT__COUNT:
				return count != null;
			case IRegisterSequencePackage.NOT__NOT:
				return not != null;
			case IRegisterSequencePackage.NOT__IMPLY:
				return imply != null;
			case IRegisterSequencePackage.NOT__IS_REGISTER_SET:
				return isRegisterSet != null;
			case IRegisterSequencePackage.NOT__IS_CONNECTED:
				return isConnected != null;
			case IRegisterSequencePackage.NOT__IS_FUNCTIONAL_PROPERTY_SET:
				return isFunctionalPropertySet != null;
			case IRegisterSequencePackage.NOT__IS_ENUM_PROPERTY_SET:
				return isEnumPropertySet != null;
			case IRegisterSequencePackage.NOT__IS_NUMERAL_PROPERTY_SET:
				return isNumeralPropertySet != null;
		}
		return super.eIsSet(featureID);
	}
} //NotImpl
