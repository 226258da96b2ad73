package com.ralvelor.s32ds.mdt.icf.staticsequencer.impl;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Node</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class NodeImpl extends MinimalEObjectImpl.Container implements Node {
	protected Variable start;

	protected Variable beatDiv;

	protected EObject element;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected NodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StaticsequencerPackage.Literals.NODE;
	}

	@Override
	public Variable getStart() {
		return start;
	}

	public NotificationChain basicSetStart(Variable newStart, NotificationChain msgs) {
		Variable oldStart = start;
		start = newStart;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldStart, newStart);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setStart(Variable newStart) {
		if (newStart != start) {
			NotificationChain msgs = null;
			if (start != null)
				msgs = ((InternalEObject) start).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newStart != null)
				msgs = ((InternalEObject) newStart).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetStart(newStart, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newStart, newStart));
	}

	@Override
	public Variable getBeatDiv() {
		return beatDiv;
	}

	public NotificationChain basicSetBeatDiv(Variable newBeatDiv, NotificationChain msgs) {
		Variable oldBeatDiv = beatDiv;
		beatDiv = newBeatDiv;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldBeatDiv, newBeatDiv);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setBeatDiv(Variable newBeatDiv) {
		if (newBeatDiv != beatDiv) {
			NotificationChain msgs = null;
			if (beatDiv != null)
				msgs = ((InternalEObject) beatDiv).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newBeatDiv != null)
				msgs = ((InternalEObject) newBeatDiv).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetBeatDiv(newBeatDiv, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newBeatDiv, newBeatDiv));
	}

	@Override
	public EObject getElement() {
		if (element != null && element.eIsProxy()) {
			InternalEObject oldElement = (InternalEObject) element;
			element = (EObject) eResolveProxy(oldElement);
			if (element != oldElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldElement, element));
			}
		}
		return element;
	}

	public EObject basicGetElement() {
		return element;
	}

	@Override
	public void setElement(EObject newElement) {
		EObject oldElement = element;
		element = newElement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldElement, element));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetStart(null, msgs);
			case 1:
				return basicSetBeatDiv(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getStart();
			case 1:
				return getBeatDiv();
			case 2:
				if (resolve) return getElement();
				return basicGetElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setStart((Variable) newValue);
				return;
			case 1:
				setBeatDiv((Variable) newValue);
				return;
			case 2:
				setElement((EObject) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setStart((Variable) null);
				return;
			case 1:
				setBeatDiv((Variable) null);
				return;
			case 2:
				setElement((EObject) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return start != null;
			case 1:
				return beatDiv != null;
			case 2:
				return element != null;
		}
		return super.eIsSet(featureID);
	}
} //NodeImpl
