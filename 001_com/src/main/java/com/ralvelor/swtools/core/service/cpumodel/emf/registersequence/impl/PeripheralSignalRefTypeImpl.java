package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Signal Ref Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralSignalRefTypeImpl#getDirections <em>Directions</em>}</li>
 * </ul>
 * </p>
 * @generated
 */
public class PeripheralSignalRefTypeImpl extends PeripheralSignalRefImpl implements IPeripheralSignalRefType {
	/**
	 * The default value of the '{@link #getDirections() <em>Directions</em>}'
	 * attribute list.
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = (java.util.List<Direction>)IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "unspecified");

	/**
	 * The cached value of the '{@link #getDirections() <em>Directions</em>}'
	 * attribute list.
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * This is true if the Directions attribute has been set.
	 * @generated
	 * @ordered
	 */
	protected boolean directionsESet;

	protected PeripheralSignalRefTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.PERIPHERAL_SIGNAL_REF_TYPE;
	}

	@Override
	public List<Direction> getDirections() {
		return directions;
	}

	@Override
	public void setDirections(List<Direction> newDirections) {
		List<Direction> oldDirections = directions;
		directions = newDirections;
		boolean oldDirectionsESet = directionsESet;
		directionsESet = true;
		if(eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDirections, directions, !oldDirectionsESet));
	}

	@Override
	public void unsetDirections() {
		List<Direction> oldDirections = directions;
		boolean oldDirectionsESet = directionsESet;
		directions = DIRECTIONS_EDEFAULT;
		directionsESet = false;
		if(eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
	}

	@Override
	public boolean isSetDirections() {
		return directionsESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
		case 4:
			return getDirections();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
		case 4:
			setDirections((List<Direction>)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
		case 4:
			unsetDirections();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
		case 4:
			return isSetDirections();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if(eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (directions: ");
		if(directionsESet) result.append(directions);
		else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} // PeripheralSignalRefTypeImpl
