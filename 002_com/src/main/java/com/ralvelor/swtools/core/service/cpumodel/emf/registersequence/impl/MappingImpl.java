/*
 * An expression node that picks an output from a list of mapping entries. Its contained children
 * are the value, interval and exp-interval mapping entries, held together in one feature map so
 * their relative order is kept, plus a mapping input node. evaluate first evaluates the input
 * node, found as the last expression child. It then offers that value to each mapping child in
 * order and returns the first result that did not fail. evaluateReverse runs the chain backwards.
 * mappingInput is a containment reference, so setting it also updates the child's container
 * through the inverse add and remove calls.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class MappingImpl extends ExpressionNodeTypeImpl implements IMapping {
	
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MAPPING;
	}
	
	/**
	 * The typed mapping lists are filtered views of this one map, which getGroup creates lazily.
	 */
	protected FeatureMap group;
	/**
	 * Base text for every failure returned by evaluate and evaluateReverse.
	 */
	@NonNull
	private static final String failMessage = "No value mapping found";
	
	protected IMappingInputType mappingInput;
	
	protected MappingImpl() {
		super();
	}
	
	
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, 0);
		}
		return group;
	}
	
	
	@Override
	public EList<IValueMappingType> getValueMapping() {
		return getGroup().list(IRegisterSequencePackage.Literals.MAPPING__VALUE_MAPPING);
	}
	
	
	@Override
	public EList<IIntervalMappingType> getIntervalMapping() {
		return getGroup().list(IRegisterSequencePackage.Literals.MAPPING__INTERVAL_MAPPING);
	}
	
	
	@Override
	public EList<IExpIntervalMappingType> getExpIntervalMapping() {
		return getGroup().list(IRegisterSequencePackage.Literals.MAPPING__EXP_INTERVAL_MAPPING);
	}
	
	
	@Override
	public IMappingInputType getMappingInput() {
		return mappingInput;
	}
	
	
	/**
	 * Stores the child without inverse handling and adds its SET notification to msgs, or starts a
	 * new chain with it. The caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetMappingInput(IMappingInputType newMappingInput, NotificationChain msgs) {
		IMappingInputType oldMappingInput = mappingInput;
		mappingInput = newMappingInput;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldMappingInput, newMappingInput);
			if (msgs == null)
				msgs = notification;
				else
					msgs.add(notification);
		}
		return msgs;
	}
	
	
	@Override
	public void setMappingInput(IMappingInputType newMappingInput) {
		// A different object first detaches the old child and attaches the new one, then stores
		// it, and all notifications are dispatched together. Setting the same object only sends a
		// SET notification whose old and new values are equal.
		if (newMappingInput != mappingInput) {
			NotificationChain msgs = null;
			// -5 is the opposite-feature id of the mappingInput containment (feature 4)
			if (mappingInput != null)
				msgs = ((InternalEObject)mappingInput).eInverseRemove(this, -5, null, msgs);
			if (newMappingInput != null)
				msgs = ((InternalEObject)newMappingInput).eInverseAdd(this, -5, null, msgs);
			msgs = basicSetMappingInput(newMappingInput, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newMappingInput, newMappingInput));
	}
	
	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained child leaves this object. The list features drop it from the
		// group without further inverse calls, and case 4 clears mappingInput.
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getValueMapping()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getIntervalMapping()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList<?>)getExpIntervalMapping()).basicRemove(otherEnd, msgs);
			case 4:
				return basicSetMappingInput(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				// Reflective callers asking for the core type get the raw feature map; others get
				// its wrapper.
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case 1:
				return getValueMapping();
			case 2:
				return getIntervalMapping();
			case 3:
				return getExpIntervalMapping();
			case 4:
				return getMappingInput();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case 1:
				// Each typed list is a view of group, so clearing it removes only entries of that
				// kind before the new collection is added.
				getValueMapping().clear();
				getValueMapping().addAll((Collection<? extends IValueMappingType>)newValue);
				return;
			case 2:
				getIntervalMapping().clear();
				getIntervalMapping().addAll((Collection<? extends IIntervalMappingType>)newValue);
				return;
			case 3:
				getExpIntervalMapping().clear();
				getExpIntervalMapping().addAll((Collection<? extends IExpIntervalMappingType>)newValue);
				return;
			case 4:
				setMappingInput((IMappingInputType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getGroup().clear();
				return;
			case 1:
				getValueMapping().clear();
				return;
			case 2:
				getIntervalMapping().clear();
				return;
			case 3:
				getExpIntervalMapping().clear();
				return;
			case 4:
				setMappingInput((IMappingInputType)null);
				return;
		}
		super.eUnset(featureID);
	}
	
	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Reads the field directly so that a query does not create an empty feature map.
				return group != null && !group.isEmpty();
			case 1:
				return !getValueMapping().isEmpty();
			case 2:
				return !getIntervalMapping().isEmpty();
			case 3:
				return !getExpIntervalMapping().isEmpty();
			case 4:
				return mappingInput != null;
		}
		return super.eIsSet(featureID);
	}
	
	
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(')');
		return result.toString();
	}
	
	
	/**
	 * Requires at least one child, since the last element of getExpressionChildren is taken as the
	 * input node. Children that are not MappingNodeTypeImpl are skipped. A null or failed mapping
	 * result moves on to the next mapping.
	 */
	@Override
	public ExpressionValue evaluate(Number propertyValue) {
		List<IExpressionNodeType> listChildren = getExpressionChildren();
		IExpressionNodeType mappingInputNode = listChildren.get(listChildren.size() - 1);
		ExpressionValue mappingInputValue = mappingInputNode.evaluate(propertyValue);
		if (!mappingInputValue.isFailed()) {
			for (IExpressionNodeType mapping : listChildren) {
				if (mapping instanceof MappingNodeTypeImpl) {
					ExpressionValue val = mapping.evaluate(mappingInputValue.getValue());
					if ((val != null) && (!val.isFailed())) {
						return val;
					}
				}
			}
		}
		// Reached when the input failed or no mapping matched. A non-empty input failure text is
		// appended, giving "No value mapping found. " followed by that text.
		ExpressionValue val = new ExpressionValue();
		String inputValueMessage = mappingInputValue.getFailMessage();
		if (!UtilsText.isEmpty(inputValueMessage)) {
			val.fail(failMessage + ". " + inputValueMessage);
		} else {
			val.fail(failMessage);
		}
		return val;
	}
	
	
	/**
	 * The first mapping child whose reverse succeeds yields an input value, and the last child
	 * then reverses that into the property value. Failure texts from individual mappings are
	 * discarded and only the base message is returned.
	 */
	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		List<IExpressionNodeType> listChildren = getExpressionChildren();
		ExpressionValue inputVal = null;
		for (IExpressionNodeType mapping : listChildren) {
			if (mapping instanceof MappingNodeTypeImpl) {
				inputVal = mapping.evaluateReverse(registerValue);
				if ((inputVal != null) && (!inputVal.isFailed())) {
					IExpressionNodeType mappingInputNode = listChildren.get(listChildren.size() - 1);
					return mappingInputNode.evaluateReverse(inputVal);
				}
			}
		}
		ExpressionValue val = new ExpressionValue();
		val.fail(failMessage);
		return val;
	}
	
	
	/**
	 * Builds a new list on each call from eContents, in containment order, keeping only expression
	 * nodes.
	 */
	@Override
	public List<IExpressionNodeType> getExpressionChildren() {
		EList<EObject> contents = eContents();
		List<IExpressionNodeType> result = new ArrayList<>(contents.size());
		for (EObject obj : contents) {
			if (obj instanceof IExpressionNodeType node) {
				result.add(node);
			}
		}
		return result;
	}
	
	
	@Override
	public boolean isDependingOnUserPropertyValue() {
		return true;
	}
}
