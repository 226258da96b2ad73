/*
 * Holds the global constraint data of a register-sequence model: three lazily created containment
 * lists (asserts, conflicts, messages) with feature IDs 0 to 2, and three single contained
 * validation objects with IDs 3 to 5. Typed getters and setters do the work, and the reflective
 * eGet, eSet, eUnset, eIsSet and eInverseRemove switch on the same IDs to reach them. The IDs
 * passed to the list constructors, to notifications and to EOPPOSITE_FEATURE_BASE must match the
 * case labels. Any other ID goes to EObjectImpl. Each single-valued setter detaches the old child,
 * attaches the new one, stores it and then dispatches the batched notifications.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class GlobalConstraintsTypeImpl extends EObjectImpl implements IGlobalConstraintsType {

	/**
	 * The three lists stay null until their getter first runs; eIsSet reads these fields directly
	 * so that a query does not create them.
	 */
	protected EList<IAssert> assert_;
	protected EList<IConflict> conflict;
	protected EList<IMessage> message;
	/**
	 * Single contained children for features 3, 4 and 5; null means unset.
	 */
	protected IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation;
	protected IFunctionalPropertiesSetForActiveConnectionsOnlyValidation functionalPropertiesSetForActiveConnectionsOnlyValidation;
	protected IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation;
	
	
	protected GlobalConstraintsTypeImpl()
	{
		super();
	}
	
	
	@Override
	protected EClass eStaticClass() 
	{
		return IRegisterSequencePackage.Literals.GLOBAL_CONSTRAINTS_TYPE;
	}
	
	
	@Override
	public EList<IAssert> getAssert() 
	{
		// Lazy creation: the first call builds a containment list bound to this object with
		// feature ID 0. Adding an element to it makes this object that element's container and
		// moves it out of any earlier container.
		if (assert_ == null) {
			assert_ = new EObjectContainmentEList<IAssert>(IAssert.class, this, 0);
		}
		return assert_;
	}


	@Override
	public EList<IConflict> getConflict() 
	{
		if (conflict == null) {
			conflict = new EObjectContainmentEList<IConflict>(IConflict.class, this, 1);
		}
		return conflict;
	}
	
	
	@Override
	public EList<IMessage> getMessage() 
	{
		if (message == null) {
			message = new EObjectContainmentEList<IMessage>(IMessage.class, this, 2);
		}
		return message;
	}
	
	
	@Override
	public IOneItemPerRoutingVectorValidation getOneItemPerRoutingVectorValidation() 
	{
		return oneItemPerRoutingVectorValidation;
	}


	
	/**
	 * Raw store for feature 3 with no container bookkeeping. It appends a SET notification to msgs
	 * when listeners exist and returns the chain for the caller to dispatch. eInverseRemove calls
	 * it with null when the child leaves from its own side.
	 */
	public NotificationChain basicSetOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation newOneItemPerRoutingVectorValidation, NotificationChain msgs) 
	{
		IOneItemPerRoutingVectorValidation oldOneItemPerRoutingVectorValidation = oneItemPerRoutingVectorValidation;
		oneItemPerRoutingVectorValidation = newOneItemPerRoutingVectorValidation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldOneItemPerRoutingVectorValidation, newOneItemPerRoutingVectorValidation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	@Override
	public void setOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation newOneItemPerRoutingVectorValidation) 
	{
		// Same identity rule as the other setters: assigning the current object again only sends a
		// notification with equal old and new values. For a different value, the old child gets
		// eInverseRemove and the new one gets eInverseAdd with EOPPOSITE_FEATURE_BASE - 3, both
		// adding to one chain. The field is then stored and the chain dispatched once.
		if (newOneItemPerRoutingVectorValidation != oneItemPerRoutingVectorValidation) {
			NotificationChain msgs = null;
			if (oneItemPerRoutingVectorValidation != null)
				msgs = ((InternalEObject)oneItemPerRoutingVectorValidation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newOneItemPerRoutingVectorValidation != null)
				msgs = ((InternalEObject)newOneItemPerRoutingVectorValidation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetOneItemPerRoutingVectorValidation(newOneItemPerRoutingVectorValidation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newOneItemPerRoutingVectorValidation, newOneItemPerRoutingVectorValidation));
	}


	@Override
	public IFunctionalPropertiesSetForActiveConnectionsOnlyValidation getFunctionalPropertiesSetForActiveConnectionsOnlyValidation() 
	{
		return functionalPropertiesSetForActiveConnectionsOnlyValidation;
	}


	/**
	 * Same raw-store pattern as basicSetOneItemPerRoutingVectorValidation, but for feature 4.
	 */
	public NotificationChain basicSetFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation newFunctionalPropertiesSetForActiveConnectionsOnlyValidation, NotificationChain msgs) 
	{
		IFunctionalPropertiesSetForActiveConnectionsOnlyValidation oldFunctionalPropertiesSetForActiveConnectionsOnlyValidation = functionalPropertiesSetForActiveConnectionsOnlyValidation;
		functionalPropertiesSetForActiveConnectionsOnlyValidation = newFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldFunctionalPropertiesSetForActiveConnectionsOnlyValidation, newFunctionalPropertiesSetForActiveConnectionsOnlyValidation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	@Override
	public void setFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation newFunctionalPropertiesSetForActiveConnectionsOnlyValidation) 
	{
		// Follows the setter pattern for feature 3, using feature ID 4 in the inverse calls and
		// notifications.
		if (newFunctionalPropertiesSetForActiveConnectionsOnlyValidation != functionalPropertiesSetForActiveConnectionsOnlyValidation) {
			NotificationChain msgs = null;
			if (functionalPropertiesSetForActiveConnectionsOnlyValidation != null)
				msgs = ((InternalEObject)functionalPropertiesSetForActiveConnectionsOnlyValidation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newFunctionalPropertiesSetForActiveConnectionsOnlyValidation != null)
				msgs = ((InternalEObject)newFunctionalPropertiesSetForActiveConnectionsOnlyValidation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetFunctionalPropertiesSetForActiveConnectionsOnlyValidation(newFunctionalPropertiesSetForActiveConnectionsOnlyValidation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newFunctionalPropertiesSetForActiveConnectionsOnlyValidation, newFunctionalPropertiesSetForActiveConnectionsOnlyValidation));
	}


	@Override
	public IConnectionsExclusiveForDirectionsValidation getConnectionsExclusiveForDirectionsValidation() 
	{
		return connectionsExclusiveForDirectionsValidation;
	}


	/**
	 * Raw store for feature 5; the caller dispatches the returned chain.
	 */
	public NotificationChain basicSetConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation newConnectionsExclusiveForDirectionsValidation, NotificationChain msgs) 
	{
		IConnectionsExclusiveForDirectionsValidation oldConnectionsExclusiveForDirectionsValidation = connectionsExclusiveForDirectionsValidation;
		connectionsExclusiveForDirectionsValidation = newConnectionsExclusiveForDirectionsValidation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldConnectionsExclusiveForDirectionsValidation, newConnectionsExclusiveForDirectionsValidation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	@Override
	public void setConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation newConnectionsExclusiveForDirectionsValidation) 
	{
		// Setter pattern for feature 5: detach old, attach new, store, dispatch.
		if (newConnectionsExclusiveForDirectionsValidation != connectionsExclusiveForDirectionsValidation) {
			NotificationChain msgs = null;
			if (connectionsExclusiveForDirectionsValidation != null)
				msgs = ((InternalEObject)connectionsExclusiveForDirectionsValidation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newConnectionsExclusiveForDirectionsValidation != null)
				msgs = ((InternalEObject)newConnectionsExclusiveForDirectionsValidation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetConnectionsExclusiveForDirectionsValidation(newConnectionsExclusiveForDirectionsValidation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newConnectionsExclusiveForDirectionsValidation, newConnectionsExclusiveForDirectionsValidation));
	}


	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) 
	{
		// Reached when a contained child is detached from its own side, for example when it moves
		// to another container. List features remove the element without sending it back through
		// the inverse protocol, and single features are just nulled.
		switch (featureID) {
			case 0:
				// The getter may create the list here; the cast to InternalEList gives access to
				// basicRemove.
				return ((InternalEList<?>)getAssert()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getConflict()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getMessage()).basicRemove(otherEnd, msgs);
			case 3:
				return basicSetOneItemPerRoutingVectorValidation(null, msgs);
			case 4:
				return basicSetFunctionalPropertiesSetForActiveConnectionsOnlyValidation(null, msgs);
			case 5:
				return basicSetConnectionsExclusiveForDirectionsValidation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) 
	{
		// List features return the live list, so changes to the returned object change this
		// element directly.
		switch (featureID) {
			case 0:
				return getAssert();
			case 1:
				return getConflict();
			case 2:
				return getMessage();
			case 3:
				return getOneItemPerRoutingVectorValidation();
			case 4:
				return getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();
			case 5:
				return getConnectionsExclusiveForDirectionsValidation();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	
	/**
	 * The casts are unchecked, so for the list features newValue must be a Collection whose
	 * elements have the list's type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) 
	{
		switch (featureID) {
			case 0:
				// List features are replaced, not merged: the current contents are cleared and
				// then every element of newValue is added. For example, eSet(0, [a, b]) on a list
				// holding [c] leaves [a, b], with c no longer contained here.
				getAssert().clear();
				getAssert().addAll((Collection<? extends IAssert>)newValue);
				return;
			case 1:
				getConflict().clear();
				getConflict().addAll((Collection<? extends IConflict>)newValue);
				return;
			case 2:
				getMessage().clear();
				getMessage().addAll((Collection<? extends IMessage>)newValue);
				return;
			case 3:
				// Single features go through the typed setters, so reflective sets get the same
				// container bookkeeping and notifications.
				setOneItemPerRoutingVectorValidation((IOneItemPerRoutingVectorValidation)newValue);
				return;
			case 4:
				setFunctionalPropertiesSetForActiveConnectionsOnlyValidation((IFunctionalPropertiesSetForActiveConnectionsOnlyValidation)newValue);
				return;
			case 5:
				setConnectionsExclusiveForDirectionsValidation((IConnectionsExclusiveForDirectionsValidation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}


	@Override
	public void eUnset(int featureID) 
	{
		switch (featureID) {
			case 0:
				// Unsetting a list empties it but keeps the list object; unsetting a single
				// feature sets it to null through its setter.
				getAssert().clear();
				return;
			case 1:
				getConflict().clear();
				return;
			case 2:
				getMessage().clear();
				return;
			case 3:
				setOneItemPerRoutingVectorValidation((IOneItemPerRoutingVectorValidation)null);
				return;
			case 4:
				setFunctionalPropertiesSetForActiveConnectionsOnlyValidation((IFunctionalPropertiesSetForActiveConnectionsOnlyValidation)null);
				return;
			case 5:
				setConnectionsExclusiveForDirectionsValidation((IConnectionsExclusiveForDirectionsValidation)null);
				return;
		}
		super.eUnset(featureID);
	}
	
	
	@Override
	public boolean eIsSet(int featureID) 
	{
		// A list counts as set only when it exists and holds at least one element, so a list that
		// was created but then emptied reports false, the same as one that was never created.
		switch (featureID) {
			case 0:
				return assert_ != null && !assert_.isEmpty();
			case 1:
				return conflict != null && !conflict.isEmpty();
			case 2:
				return message != null && !message.isEmpty();
			case 3:
				// Single features count as set whenever they are non-null.
				return oneItemPerRoutingVectorValidation != null;
			case 4:
				return functionalPropertiesSetForActiveConnectionsOnlyValidation != null;
			case 5:
				return connectionsExclusiveForDirectionsValidation != null;
		}
		return super.eIsSet(featureID);
	}

}
