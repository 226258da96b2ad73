package com.ralvelor.s32ds.mdt.icf.staticsequencer.impl;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Root</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class RootImpl extends MinimalEObjectImpl.Container implements Root {
	protected EList<Node> nodes;

	protected EList<Variable> starts;

	protected EList<Variable> beatDivs;

	protected static final String ERROR_MESSAGE_EDEFAULT = null;

	protected String errorMessage = ERROR_MESSAGE_EDEFAULT;

	protected EObject element;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StaticsequencerPackage.Literals.ROOT;
	}

	@Override
	public EList<Node> getNodes() {
		if (nodes == null) {
			nodes = new EObjectContainmentEList<Node>(Node.class, this, 0);
		}
		return nodes;
	}

	@Override
	public EList<Variable> getStarts() {
		if (starts == null) {
			starts = new EObjectContainmentEList<Variable>(Variable.class, this, 1);
		}
		return starts;
	}

	@Override
	public EList<Variable> getBeatDivs() {
		if (beatDivs == null) {
			beatDivs = new EObjectContainmentEList<Variable>(Variable.class, this, 2);
		}
		return beatDivs;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void setErrorMessage(String newErrorMessage) {
		String oldErrorMessage = errorMessage;
		errorMessage = newErrorMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldErrorMessage, errorMessage));
	}

	@Override
	public EObject getElement() {
		if (element != null && element.eIsProxy()) {
			InternalEObject oldElement = (InternalEObject) element;
			element = (EObject) eResolveProxy(oldElement);
			if (element != oldElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldElement, element));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldElement, element));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>) getNodes()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>) getStarts()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>) getBeatDivs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getNodes();
			case 1:
				return getStarts();
			case 2:
				return getBeatDivs();
			case 3:
				return getErrorMessage();
			case 4:
				if (resolve) return getElement();
				return basicGetElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getNodes().clear();
				getNodes().addAll((Collection<? extends Node>) newValue);
				return;
			case 1:
				getStarts().clear();
				getStarts().addAll((Collection<? extends Variable>) newValue);
				return;
			case 2:
				getBeatDivs().clear();
				getBeatDivs().addAll((Collection<? extends Variable>) newValue);
				return;
			case 3:
				setErrorMessage((String) newValue);
				return;
			case 4:
				setElement((EObject) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getNodes().clear();
				return;
			case 1:
				getStarts().clear();
				return;
			case 2:
				getBeatDivs().clear();
				return;
			case 3:
				setErrorMessage(ERROR_MESSAGE_EDEFAULT);
				return;
			case 4:
				setElement((EObject) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return nodes != null && !nodes.isEmpty();
			case 1:
				return starts != null && !starts.isEmpty();
			case 2:
				return beatDivs != null && !beatDivs.isEmpty();
			case 3:
				return ERROR_MESSAGE_EDEFAULT == null ? errorMessage != null : !ERROR_MESSAGE_EDEFAULT.equals(errorMessage);
			case 4:
				return element != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (errorMessage: ");
		result.append(errorMessage);
		result.append(')');
		return result.toString();
	}
} //RootImpl
