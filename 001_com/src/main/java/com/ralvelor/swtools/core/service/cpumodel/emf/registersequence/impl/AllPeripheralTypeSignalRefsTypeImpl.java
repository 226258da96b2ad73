/*
 * Model object that extends the peripheral-type signal-reference object with one unsettable
 * attribute, a list of Direction values. The value and an explicit set flag live in two fields
 * that setDirections and unsetDirections update together. The reflective accessors handle feature
 * id 3 themselves and pass any other id to the superclass. Change events are built only when
 * eNotificationRequired() is true.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.AllPeripheralTypeSignalRefsImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>All Peripheral Type Signal Refs Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralTypeSignalRefsTypeImpl#getDirections <em>Directions</em>}</li>
 * </ul>
 * </p>
 */
public class AllPeripheralTypeSignalRefsTypeImpl extends AllPeripheralTypeSignalRefsImpl implements IAllPeripheralTypeSignalRefsType {
	/**
	 * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute list.
	 * @see #getDirections()
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>)IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "unspecified");

	/**
	 * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute list.
	 * @see #getDirections()
	 */
	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * This is true if the Directions attribute list has been set.
	 */
	protected boolean directionsESet;

	protected AllPeripheralTypeSignalRefsTypeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Supplies the EClass that EMF reflection reports for instances of this class.
		return IRegisterSequencePackage.Literals.ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE;
	}

	@Override
	public List<Direction> getDirections()
	{
		// This is the live field, which is the shared static default list until setDirections
		// replaces it.
		return directions;
	}

	@Override
	public void setDirections(List<Direction> newDirections)
	{
		// The old value and the old flag are captured before the writes so that one notification
		// can report both.
		List<Direction> oldDirections = directions;
		directions = newDirections;
		boolean oldDirectionsESet = directionsESet;
		// The flag becomes true on every set, including a set to null or to a list equal to the
		// default.
		directionsESet = true;
		// The final argument is !oldDirectionsESet, true only for the set that moves the attribute
		// from unset to set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDirections, directions, !oldDirectionsESet));
	}

	@Override
	public void unsetDirections()
	{
		List<Direction> oldDirections = directions;
		boolean oldDirectionsESet = directionsESet;
		directions = DIRECTIONS_EDEFAULT;
		// Clearing the flag makes isSetDirections false again, while directions holds the shared
		// default.
		directionsESet = false;
		// Passing oldDirectionsESet means unsetting an already unset attribute reports no change
		// in set state.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
	}

	@Override
	public boolean isSetDirections()
	{
		return directionsESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// Feature id 3 matches the id used in the notifications; keep them in step when editing.
		switch (featureID)
		{
			case 3:
				return getDirections();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 3:
				setDirections((List<Direction>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 3:
				unsetDirections();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 3:
				return isSetDirections();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (directions: ");
		// An unset attribute prints as "<unset>" rather than as its default value.
		if (directionsESet) result.append(directions); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //AllPeripheralTypeSignalRefsTypeImpl
